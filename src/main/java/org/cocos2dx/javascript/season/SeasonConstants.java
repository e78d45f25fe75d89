/*
 * Holds shared constants for the season feature: analytics event names, a config key, dev and
 * release web page and score-update API addresses, and storage type and key names. Only
 * is_close_season is mutable; it is a static flag that any caller can change at run time.
 */
package org.cocos2dx.javascript.season;

public class SeasonConstants {

    public static final String EVENTNAME_SEASON_UNUSUAL = "s_season_unusual";

    public static final String EVENTNAME_YY_WEB_ACTIVE_MAINPAGE_LESSNET_SHOW = "web_active_mainpage_lessnet_show";

    public static final String EVENTNAME_YY_WEB_ACTIVE_MAINPAGE_CLOSE_CLICK = "web_active_mainpage_close_click";

    /**
     * Starts false; CONFIG_OPEN carries this field's name as its string value.
     */
    public static boolean is_close_season = false;

    public static final String CONFIG_OPEN = "is_close_season";

    /**
     * Dev and release variants are separate constants, and choosing between them is left to
     * callers.
     */
    public static final String url_web_dev = "http://dev.season-api.example/events/#/blockActivitySignup";

    public static final String url_web_release = "https://season-api.example/events/#/blockActivitySignup";

    // MMKV
    public static final String TYPE_SEASON = "season";

    public static final String KEY_SEASON_NAME = "season";

    public static final String KEY_SEASON_TOKEN = "token";

    public static final String KEY_SEASON_TIME_END = "s_time_end";

    public static final String KEY_SEASON_VERSION_H5 = "s_version_h5";

    public static final String KEY_SEASON_TOPGRADE = "s_topgrade";

    public static final String KEY_SEASON_TOPGRADE_UPLOADSTATE = "s_topgrade_uploadstate";

    // 生产
    public static final String api_update_release = "https://season-api.example/user/score/update";
    // 测试
    public static final String api_update_dev = "http://dev.season-api.example/user/score/update";

}
