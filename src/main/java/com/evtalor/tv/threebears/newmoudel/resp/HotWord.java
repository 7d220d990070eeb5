package com.evtalor.tv.threebears.newmoudel.resp;

/**
 * Hot search word.
 */
public class HotWord {

    /**
     * Gson fills fields by name, so this must match the response key.
     */
    public String name;
}
