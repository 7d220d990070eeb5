/*
 * A Match that adds a create_time and a selected value, both strings.
 */
package com.evtalor.tv.threebears.newmoudel;

public class MatchAblum extends Match {

    public String create_time;
    public String selected;
}
