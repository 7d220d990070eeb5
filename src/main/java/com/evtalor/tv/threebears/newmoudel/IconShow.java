/*
 * Serializable set of per-feature flags held as strings and read through shouldShow.
 */
package com.evtalor.tv.threebears.newmoudel;

import android.text.TextUtils;

import java.io.Serializable;

public class IconShow implements Serializable {
    public String album;

    public String shop;
    public String lottery;
    public String friend;
    public String bbs;
    public String message;
    public String notice;
    public String give;
    public String comment;
    public String vote;
    public String relate;

    /**
     * True only for the exact string "1": null or empty gives false, and so do "0", "true" and "
     * 1".
     */
    public boolean shouldShow(String value) {
        boolean result = false;
        if (TextUtils.isEmpty(value)) {
         return false;
        }
        if (value.equals("1")) {
            result = true;
        }
        return result;
    }
}
