/*
 * Keeps process-wide static copies of the server's interstitial and rewarded-video ad unit id
 * strings, plus one flag per format telling whether that string lists more than one id.
 * setAllowDynamicAdunitIds and setAllowDynamicAdunitIdsByVideo store the raw string through a
 * private setter and then recompute the flag with hasMultipleIds. The two "Add" setters only store
 * their value. Getters return the last value set, or null and false before any set.
 */
package ad.state;

import android.text.TextUtils;

public class DynamicAdunitConfig {
    /**
     * Both flags stay false until their setAllow method runs, and each call overwrites them, so a
     * later single-id or empty string turns them back off.
     */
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
     * Calling this with a null adunitIds throws NullPointerException, so callers must check for null
     * first.
     */
    public static boolean isCommaSeparated(String adunitIds) {
        // Any comma counts, so "a," returns true here even though hasMultipleIds("a,") returns
        // false.
        return adunitIds.contains(",");
    }

    public static boolean isAllowDynamicAdunitIds() {
        return allowDynamicAdunitIds;
    }

    public static boolean isAllowDynamicAdunitIdsByVideo() {
        return allowDynamicAdunitIdsByVideo;
    }

    // True only when the comma-separated list holds more than one id.
    private static boolean hasMultipleIds(String adunitIds) {
        // A null argument throws inside the try and is swallowed, which gives false.
        try {
            if (adunitIds.contains(",")) {
                // split drops trailing empty pieces, so "a,b" gives 2 and true, while "a," gives 1
                // and "," gives 0, both false.
                String[] ids = adunitIds.split(",");
                "ids.length:".concat(String.valueOf(ids.length));
                if (ids.length > 1) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void setAllowDynamicAdunitIds(String adunitIds) {
        // The raw string is stored before the check, so an empty or null value still replaces the
        // ids stored earlier.
        setServerInterstitialAdunitIds(adunitIds);
        allowDynamicAdunitIds = (!TextUtils.isEmpty(adunitIds)) && hasMultipleIds(adunitIds);
        "setAllowDynamicAdunitIds:".concat(String.valueOf(allowDynamicAdunitIds));
    }

    public static void setAllowDynamicAdunitIdsByVideo(String adunitIds) {
        setServerRvAdunitIds(adunitIds);
        // Same rule as the interstitial flag: TextUtils.isEmpty is checked first, so
        // hasMultipleIds never receives null from here.
        allowDynamicAdunitIdsByVideo = (!TextUtils.isEmpty(adunitIds)) && hasMultipleIds(
                adunitIds);
        "setAllowDynamicAdunitIdsByVideo:".concat(String.valueOf(allowDynamicAdunitIdsByVideo));

    }

    public static void setServerAddInterstitialAdunitIds(String ids) {
        "setServerAddInterstitialAdunitIds:".concat(String.valueOf(ids));
        // Only stored; neither dynamic flag is touched by the "Add" lists.
        serverAddInterstitialAdunitIds = ids;
    }

    public static void setServerAddRvAdunitIds(String ids) {
        "setServerAddRvAdunitIds:".concat(String.valueOf(ids));
        serverAddRvAdunitIds = ids;
    }

    private static void setServerInterstitialAdunitIds(String adunitIds) {
        "setServerInterstitialAdunitIds:".concat(String.valueOf(adunitIds));
        serverInterstitialAdunitIds = adunitIds;
    }

    private static void setServerRvAdunitIds(String adunitIds) {
        "setServerRvAdunitIds:".concat(String.valueOf(adunitIds));
        serverRvAdunitIds = adunitIds;
    }
}
