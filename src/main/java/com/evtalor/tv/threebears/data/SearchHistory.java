/*
 * Keeps up to six search words, newest first, in a list that is stored as a Gson JSON array under
 * "history" in the private preferences file "search_history". On attach, the component creates an
 * empty list and then replaces it with the stored words when any exist. Each add or clear rewrites
 * the whole list with a synchronous commit. The methods need the component to be attached, because
 * detach sets the list to null.
 */
package com.evtalor.tv.threebears.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.req.SearchWord;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SearchHistory extends ComponentBase{

    /**
     * Index 0 is the most recent word; the list is public, so callers can read it directly.
     */
    public List<SearchWord> words;
    private SharedPreferences preferences;

    @Override
    protected void onAttached() {
        super.onAttached();
        words = new ArrayList<>(6);
        preferences = context.getSharedPreferences("search_history", Context.MODE_PRIVATE);
        loadWords();
    }

    @Override
    protected void onDetached() {
        super.onDetached();
        words.clear();
        words = null;
    }


    /**
     * Duplicates are matched by word text; a repeated word stays where it is rather than moving to
     * the front, but the list is still saved.
     */
    public void addWord(SearchWord word){
        boolean contains = false;
        for(SearchWord t : words){
            if(TextUtils.equals(t.word, word.word)){
                contains = true;
                break;
            }
        }
        if(!contains){
            words.add(0, word);
        }
        // Only one extra entry can be added per call, so one removal is enough; for example, with
        // six words, adding a new one gives seven, and the oldest at the end is dropped.
        if(words.size() > 6){
            words.remove(words.size() - 1);
        }
        saveWords();
    }

    /**
     * Returns the live list, so the caller sees later changes.
     */
    public List<SearchWord> getWords(){
        return words;
    }

    public void clearWords(){
        words.clear();
        saveWords();
    }

    private void saveWords(){
        SharedPreferences.Editor edit = preferences.edit();
        // An empty list is stored as an empty string, which loadWords treats the same as nothing
        // stored.
        String wordString = "";
        if(words.size() > 0){
            Gson gson = new Gson();
            wordString = gson.toJson(words, new TypeToken<List<SearchWord>>() {}.getType());
        }
        edit.putString("history", wordString);
        edit.commit();
    }
    private void loadWords(){
        String wordStr = preferences.getString("history", null);
        if(!TextUtils.isEmpty(wordStr)){
            Gson gson = new Gson();
            // Replaces the list built in onAttached with the decoded one.
            words = gson.fromJson(wordStr, new TypeToken<List<SearchWord>>() {}.getType());
        }
        Logger.debug("SystemHistory", "recent play histories size=" + words.size());
    }
}
