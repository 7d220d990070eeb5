/*
 * String constants for module names. Case differs between them, with "home" and "find" in
 * lowercase against "TV", "Game" and the rest, so values must be used exactly as written.
 */
package com.evtalor.tv.threebears.newmoudel;

public class ModuleType {
    public final static String H0ME = "home";
    public final static String TV = "TV";
    public final static String GMAE = "Game";
    public final static String MINE = "Mine";

    public final static String FIND = "find";

    public final static String USER = "User";
    public final static String BASE = "Base";

    public final static String Log = "Log";
}
