/*
 * Serializable base for match records, holding a title, id and image; GameMatch and MatchAblum
 * extend it.
 */
package com.evtalor.tv.threebears.newmoudel;

import java.io.Serializable;

public class Match implements Serializable{
    public String title;
    public String id;
    public String image;

}
