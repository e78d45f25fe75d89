package ad.state;

import android.text.TextUtils;

/**
 * Static holder for the ad unit id lists sent by the server. Each allow flag is set only by its
 * public setter, from the list that setter stores.
 */
public class DynamicAdunitConfig {
    private static boolean allowDynamicAdunitIds = false;
    private static boolean allowDynamicAdunitIdsByVideo = false;
    private static String serverInterstitialAdunitIds;
    private static String serverRvAdunitIds;
    private static String serverAddInterstitialAdunitIds;
    private static String serverAddRvAdunitIds;

    public static String getServerAddInterstitialAdunitIds() {
        return serverAddInterstitialAdunitIds;
    }

    public static String getServerAddRvAdunitIds() {
        return serverAddRvAdunitIds;
    }

    public static String getServerInterstitialAdunitIds() {
        return serverInterstitialAdunitIds;
    }

    public static String getServerRvAdunitIds() {
        return serverRvAdunitIds;
    }

    /**
     * Calling this with a null str throws NullPointerException, so callers must check for null
     * first.
     */
    public static boolean isCommaSeparated(String str) {
        return str.contains(",");
    }

    public static boolean isAllowDynamicAdunitIds() {
        return allowDynamicAdunitIds;
    }

    public static boolean isAllowDynamicAdunitIdsByVideo() {
        return allowDynamicAdunitIdsByVideo;
    }

    // True only when the comma-separated list holds more than one id.
    private static boolean hasMultipleIds(String str) {
        try {
            if (str.contains(",")) {
                // String.split drops trailing empty strings. "a,b" gives 2 ids and returns true,
                // but "a," gives 1 and stays false.
                String[] ids = str.split(",");
                "ids.length:".concat(String.valueOf(ids.length));
                if (ids.length > 1) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The raw string is stored even when it enables nothing. isEmpty short-circuits, so null or ""
     * never reach hasMultipleIds and set the flag false.
     */
    public static void setAllowDynamicAdunitIds(String str) {
        setServerInterstitialAdunitIds(str);
        allowDynamicAdunitIds = (!TextUtils.isEmpty(str)) && hasMultipleIds(str);
        "setAllowDynamicAdunitIds:".concat(String.valueOf(allowDynamicAdunitIds));
    }

    /**
     * This is the rewarded counterpart. A single id is still stored, but the flag only becomes
     * true for two or more ids.
     */
    public static void setAllowDynamicAdunitIdsByVideo(String str) {
        setServerRvAdunitIds(str);
        allowDynamicAdunitIdsByVideo = (!TextUtils.isEmpty(str)) && hasMultipleIds(
                str);
        "setAllowDynamicAdunitIdsByVideo:".concat(String.valueOf(allowDynamicAdunitIdsByVideo));

    }

    public static void setServerAddInterstitialAdunitIds(String ids) {
        "setServerAddInterstitialAdunitIds:".concat(String.valueOf(ids));
        serverAddInterstitialAdunitIds = ids;
    }

    public static void setServerAddRvAdunitIds(String ids) {
        "setServerAddRvAdunitIds:".concat(String.valueOf(ids));
        serverAddRvAdunitIds = ids;
    }

    private static void setServerInterstitialAdunitIds(String str) {
        "setServerInterstitialAdunitIds:".concat(String.valueOf(str));
        serverInterstitialAdunitIds = str;
    }

    private static void setServerRvAdunitIds(String str) {
        "setServerRvAdunitIds:".concat(String.valueOf(str));
        serverRvAdunitIds = str;
    }
}
