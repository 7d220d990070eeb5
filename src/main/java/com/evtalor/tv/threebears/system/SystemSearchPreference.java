/*
 * Wraps the "search_config" SharedPreferences file with typed save and load helpers for string and
 * boolean values. init must run before any other call, since it opens the file that every helper
 * reads or writes and destroy sets those fields back to null.
 */
package com.evtalor.tv.threebears.system;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtalor.framework.frame.SystemBase;

public class SystemSearchPreference extends SystemBase {
    private static final String TAG = "SystemSearchPreference";
    private static final String SHAREDPREFERENCES_NAME = "search_config";

    private SharedPreferences mSharedPreferences;

    private SharedPreferences.Editor mEditor;

    @Override
    protected void init() {
        super.init();
        mSharedPreferences = mContext.getSharedPreferences(
                SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    @Override
    protected void destroy() {
        super.destroy();
        mSharedPreferences = null;
        mEditor = null;
    }

    /**
     * Takes a new editor on each save and commits synchronously, so the value is on disk when the
     * call returns.
     */
    public void saveStringData(String Key, String value) {
        mEditor = mSharedPreferences.edit();
        mEditor.putString(Key, value);
        mEditor.commit();
    }

    /**
     * Returns defalutvalue when Key has never been saved or the file was cleared.
     */
    public String loadStringData(String Key, String defalutvalue) {
        return mSharedPreferences.getString(Key, defalutvalue);
    }

    public void saveBooleanData(String Key, Boolean value) {
        mEditor = mSharedPreferences.edit();
        mEditor.putBoolean(Key, value);
        mEditor.commit();
    }

    public boolean getKeyBoolean(String Key, boolean defalut) {
        return mSharedPreferences.getBoolean(Key, defalut);
    }

    /**
     * Removes every key in search_config, not just the search-related ones written here.
     */
    public void clearAll() {
        this.mEditor = mSharedPreferences.edit();
        mEditor.clear();
        mEditor.commit();
    }

}
