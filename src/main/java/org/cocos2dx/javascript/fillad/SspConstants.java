/*
 * String keys for the SSP ad flow, each optionally followed by a nested class listing the values
 * allowed under that key. Only compile-time constants are declared here, with no logic or state.
 */
package org.cocos2dx.javascript.fillad;

public class SspConstants {
    // 检测网络
    public static final String HS_SSP_NETWORK_STATE = "hs_ssp_network_state";
    /**
     * Values for HS_SSP_NETWORK_STATE: 1 when a network is present, 0 when there is none.
     */
    public static class HsSspNetworkState{
        public static final int HS_SSP_NETWORK_STATE_HAS_NET = 1;
        public static final int HS_SSP_NETWORK_STATE_NO_NET = 0;
    }

    // 激励或插屏
    public static final String HS_SSP_TYPE = "hs_ssp_type";
    /**
     * Values for HS_SSP_TYPE, choosing between a rewarded ad and an interstitial ad.
     */
    public static class HsSspType{
        public static final String HS_SSP_TYPE_REWARD = "hs_ssp_type_reward";
        public static final String HS_SSP_TYPE_INSERT = "hs_ssp_type_insert";
    }

    public static final String HS_SSP_SCENE_ID = "hs_ssp_scene_id";
    public static final String HS_SSP_CREATE_ID = "hs_ssp_create_id";
    /**
     * The six creative id values allowed under HS_SSP_CREATE_ID, kept as numeric strings rather
     * than numbers.
     */
    public static class HsSspCreateId{
        public static final String CREATE_ID_01 = "10001";
        public static final String CREATE_ID_02 = "10002";
        public static final String CREATE_ID_03 = "10003";
        public static final String CREATE_ID_04 = "10004";
        public static final String CREATE_ID_05 = "10005";
        public static final String CREATE_ID_06 = "10006";
    }

    public static final String HS_SSP_SHOW_NUM = "hs_ssp_show_num";

    // 展示成功
    public static final String HS_SSP_SHOW_SUCCESS = "hs_ssp_show_success";

    public static final String HS_SSP_BACK = "hs_ssp_back";
    public static final String HS_SSP_CLICK = "hs_ssp_click";

    public static final String HS_SSP_CLICK_AREA = "hs_ssp_click_area";

    public static final String HS_SSP_CLOSED = "hs_ssp_closed";

    // 展示的主题
    public static final String HS_SSP_THEME = "hs_ssp_theme";
    /**
     * Theme names accepted under HS_SSP_THEME.
     */
    public static class HsSspTheme{
        public static final String HS_SSP_THEME_LUCK01 = "luck01";
        public static final String HS_SSP_THEME_LUCK02 = "luck02";
        public static final String HS_SSP_THEME_LUCK03 = "luck03";
    }

    public static final String HS_SSP_SHOW_ACTION = "hs_ssp_show_action";

}
