/*
 * Decides whether Bigo ad units may be used by combining BigoConfig's channel switch and ad-unit
 * lists with a blocking string kept in a static field. setBlackSwanConfig stores that string, and
 * every readiness check reads it again through isNotBigoBlocked, so a later non-empty config
 * changes the results that follow.
 */
package app.ads2;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

import ad.bigo.BigoConfig;

public class SdkAvailability {
    public static String blackSwanConfig;

    // A black-swan config that mentions "bigoSDK" blocks the Bigo channel
    public static boolean isNotBigoBlocked() {
        // Blocking is a plain substring test, so any config text containing "bigoSDK" fails all
        // four readiness checks; a null or empty config never blocks.
        if (StringUtils.isNotEmpty(SdkAvailability.blackSwanConfig) && SdkAvailability.blackSwanConfig.contains("bigoSDK")) {
            boolean logEnabled = AdFlags.adEnabled;
            return false;
        }
        return true;
    }

    public static boolean isAdxReady() {
        // Ready when the Bigo channel is on, the Bigo insert ad-unit list is non-empty and Bigo is
        // not blocked.
        return BigoConfig.getInstance().isBigoChannel() && StringUtils.isNotEmpty(BigoConfig.getInstance().getBigoInsertAdUnits()) && isNotBigoBlocked();
    }

    public static boolean isBigoReady() {
        // Same conditions as isAdxReady, except that the Bigo reward ad-unit list must be
        // non-empty instead.
        return BigoConfig.getInstance().isBigoChannel() && StringUtils.isNotEmpty(BigoConfig.getInstance().getBigoRewardAdUnits()) && isNotBigoBlocked();
    }

    public static boolean isPreferredReady() {
        return SdkAvailability.isAdxReady();
    }

    public static boolean isFallbackReady() {
        return SdkAvailability.isBigoReady();
    }

    public static void setBlackSwanConfig(String blackSwanConfig) {
        try {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("setIsInitBlackSwanConfig blackSwanConfig: ");
                sb.append(blackSwanConfig);
            }
            // Null and empty values are ignored, so once a config is set this method cannot clear
            // it.
            if (StringUtils.isNotEmpty(blackSwanConfig)) {
                SdkAvailability.blackSwanConfig = blackSwanConfig;
            }
        } catch (Exception ignored) {

        }
    }
}
