/*
 * Defines eight public string constants, each naming a module, with no behaviour of its own.
 */
package com.evtalor.tv.threebears.newmoudel;

public class MoudleType {
    /**
     * This value is lowercase, as is FIND's; the other six start with a capital.
     */
    public static final String H0ME = "home";
    public static final String Log = "Log";
    public static final String USER = "User";
    public static final String GMAE = "Game";
    public static final String BASE = "Base";
    public static final String TV = "TV";
    public static final String FIND = "find";
    public static final String MINE = "Mine";

}
