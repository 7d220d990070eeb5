/*
 * A Match with one extra field, a deadline kept as a string.
 */
package com.evtalor.tv.threebears.newmoudel;

public class GameMatch extends Match {
    public String deadline;

}
