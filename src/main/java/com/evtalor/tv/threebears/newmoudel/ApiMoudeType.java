/*
 * String constants naming API calls. Only the value counts, and constant names do not always echo
 * it: STREAM holds "streamSizes" and PARISE holds "videoInteract".
 */
package com.evtalor.tv.threebears.newmoudel;

public class ApiMoudeType {
    public final static String MENU = "menu";

    public final static String VIDEOINFO = "videoInfo";
    public final static String searchVideo = "searchVideo";
    public final static String LOGGIN = "login";
    public final static String REGISTER = "register";
    public final static String VERIFYPHONE = "verifyPhoneUse";
    public final static String GET_UC = "getUC";
    public final static String INDEXBANNER = "indexBanner";
    public final static String STREAM = "streamSizes";
    public final static String PARISE = "videoInteract";
    public final static String UPDATE_VERSION = "upgradeVersion";
    public final static String USER_INFO = "userInfo";
    public final static String ANCHOSEARCH = "anchorSearch";
    public final static String ANCHOCATEREC = "anchorCateRec";
    public final static String ANCHO_LIST = "anchorList";
    public final static String ORDERVIDEO = "orderVideo";
    public final static String ORDERLIST = "orderList";
    public final static String GAMELIST = "gameList";
    public final static String competitionList = "competitionList";
    public final static String USER_DATA = "user_data";
    /**
     * ACTIVITY_CENTER and ACTIVITYCENTER are distinct values, "activity_center" with an underscore
     * and "activityCenter" without, so one cannot stand in for the other. Apart from
     * ACTIVITY_CENTER, only USER_DATA has an underscore in its value.
     */
    public final static String ACTIVITY_CENTER = "activity_center";

    public final static String ACTIVITYCENTER = "activityCenter";

    public static final String COLLECT_VIDEO = "collectVideo";

    public static final String BASE_search_hotWord = "hotWord";

    public static final String BASE_playUrl = "playUrl";
    public static final String BASE_loopVideos = "loopVideos";
    public static final String BASE_shortPlayUrl = "shortPlayUrl";
    /**
     * Holds "collectVideoList", which is distinct from COLLECT_VIDEO's "collectVideo".
     */
    public static final String COLLEXT_VIDEO_LIST = "collectVideoList";
    public static final String competitionGameList = "competitionGameList";
    public static final String competitionAlbum = "competitionAlbum";
    public static final String albumMatchVideo = "albumMatchVideo";
    public static final String indexChoiceVideo = "indexChoiceVideo";
    public static final String BASE_ad = "ad";
    public static final String BASE_loading = "loading";


    /**
     * The LOG_ constants name start and end events for the device and for playback, in matching
     * pairs.
     */
    public static final String LOG_deviceStart = "deviceStart";
    public static final String LOG_deviceEnd = "deviceEnd";
    public static final String LOG_startPlay = "startPlay";
    public static final String LOG_endPlay = "endPlay";


}
