/*
 * Holds app-wide constants as static fields: string keys, value strings for choices such as
 * quality, ratio and on/off, a few timing numbers, a storage path and two flags. Many of the
 * String fields and both booleans are not final, so any code can reassign them at run time and
 * every later reader sees the new value. mCacheDir is read from external storage once, when the
 * class is first loaded.
 */
package com.evtalor.tv.threebears;

import android.os.Environment;

/**
 * <p>
 * 配置文件
 * </p>
 */
public class Config
{


    /**
     * Not final and starts true, so its value at any moment is whatever was last assigned.
     */
    public static boolean isAt_View = true;

    public static final int keepLoading = 3000;

    // 记录视频播放进度
    public static final int numSpeed = 300;

    // 记录视频播放时间戳
    public static final int SpeedNum = 15000;

    public static final String MYSELF_ACTION = "com.evtalor.tv.threebrear.myself";

    public static final String ACTION_PUSH_KEY = "push";

    public static final String VIDEO_SETTING_PATH = "video_setting";

    public static String VIDEO_SET_PATH = "play_path";

    public static String DEFINITION_KEY = "defition";

    public static String RATIO_KEY = "ratio";

    public static String SCREEN_KEY = "screen";

    public static String SIZE_KEY = "screen_size";

    public static String BARRAGE_KEY = "barrage";

    public static final int dataversion = 1;

    public static String NORMAL = "normal";

    /**
     * NORMAL, HIGN, SUPER and AUTO form one set of quality choices; SUPER holds the same string as
     * the final hd2 constant below, so either matches a stored "hd2".
     */
    public static String HIGN = "high";

    public static String SUPER = "hd2";

    public static String AUTO = "auto";

    public static String ONE = "one";

    public static String TWO = "two";

    public static String OPEN = "open";

    public static String CLOSE = "close";

    public static String ANCHO = "ancho";

    public static String SPECIAL = "special";

    /**
     * Starts false and is not final, so it can be switched on at run time.
     */
    public static boolean control_log = false;

    public static final String DATA = "videoData";

    public static String GAME = "game";

    // 记录试用logo
    public static final String First_key = "first";

    public static String VIDE0ID = "video_id";

    public static final String USER = "usr";

    public static final String USERNAME = "username";

    public static final String PASSSWARD = "passward";

    public static final String KEY_HISTOTY_CACHE = "history_caches";

    // 搜索缓存
    public static final String KEY_SEARCH_CACHE = "_search_cache";

    /**
     * flv and mp4 name file formats; hd2 repeats SUPER's value as a final constant.
     */
    public static final String flv = "flv";

    public static final String mp4 = "mp4";

    public static final String hd2 = "hd2";

    // 记录播放继续记录
    public static String TOTAL = "total";

    public static String POSITION = "position";

    // 记录系统目录
    public static final String systemPath = "sysem_path";

    // SD卡缓存目录
    public static String mCacheDir = Environment
            .getExternalStorageDirectory().getPath();

    // 视频截屏图片路径
    public static String ImageFilePath = "FXTV/Cache";

}
