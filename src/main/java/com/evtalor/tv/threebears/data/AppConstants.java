/*
 * Holds shared string keys and flags as static fields, along with a cache path and the external
 * storage root, on a component whose attach and detach hooks only defer to the base class.
 */
package com.evtalor.tv.threebears.data;

import android.os.Environment;

import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;

public class AppConstants extends ComponentBase {
    public static String VIDEO_ID = "video_id";
    public static String POSITION = "position";
    public static String PLAY_PATH = "play_path";
    public static String OPEN = "open";
    public static String CLOSE = "close";
    public static String SPECIAL = "special";
    public static String SCREEN = "screen";
    public static String SCREEN_SIZE = "screen_size";
    public static String TOTAL = "total";
    public static String GAME = "game";
    public static String ANCHOR = "ancho";
    public static String DEFINITION = "defition";
    public static String BARRAGE_ENABLE = "barrageEnable";
    public static String RATIO = "ratio";
    public static String BARRAGE = "barrage";
    public static String ONE = "one";
    public static String TWO = "two";

    public static String AUTO = "auto";
    public static String HD2 = "hd2";
    public static String HIGH = "high";
    public static String NORMAL = "normal";

    /**
     * defaultEnabled starts true, while useTestServer and sessionDefault start false because
     * boolean fields default to false.
     */
    public static boolean defaultEnabled = true;

    public static boolean useTestServer;

    public static boolean sessionDefault;

    @Override
    protected void onAttached() {
        super.onAttached();
    }

    @Override
    protected void onDetached() {
        super.onDetached();
    }

    /**
     * Relative path; nothing in this class joins it to STORAGE_DIR.
     */
    public static String CACHE_DIR = "FXTV/Cache";

    /**
     * Computed once when the class initializes, from the external storage directory;
     * VersionUpdater reads it through a component instance as the APK download directory.
     */
    public static String STORAGE_DIR = Environment.getExternalStorageDirectory().getPath();


}
