/*
 * Holds only the ad's link, public and also read through getLink.
 */
package com.evtalor.tv.threebears.newmoudel.resp;

/**
 * Splash ad entry.
 */
public class RespAd {

    public String link;

    public String getLink() {
        return link;
    }
}
