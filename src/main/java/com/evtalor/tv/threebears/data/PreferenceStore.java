/*
 * Keeps settings in one private SharedPreferences file, which onAttached opens, so the getters and
 * setters work only after the component is attached. getUc reads one of two stored uc values,
 * chosen by whether UserSession reports a login, and returns "" when that key was never saved.
 */
package com.evtalor.tv.threebears.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;

public class PreferenceStore extends ComponentBase {
    private SharedPreferences preferences;

    @Override
    protected void onAttached() {
        super.onAttached();
        preferences = context.getSharedPreferences("preference_store", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit writes synchronously on the calling thread, so the value is on disk when this
        // returns.
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        // A key saved here as a boolean is read back with getBoolean, not getString.
        preferences.edit().putBoolean(key, value).commit();
    }

    // the logged-in user's uc, otherwise the guest uc
    public String getUc() {
        return getString(getComponent(UserSession.class).isLoggedIn() ? "user_uc" : "guest_uc", "");
    }

    public void saveGuestUc(String uc) {
        putString("guest_uc", uc);
    }

    public void saveUserUc(String uc) {
        putString("user_uc", uc);
    }
}
