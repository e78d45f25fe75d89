/*
 * Formats a one-line summary of a MaxAd's creative, DSP, network and ad unit fields for four ad
 * events (load, display, revenue, close) and hands it to printLog. Each public entry point drops a
 * null ad before formatting, so buildAdInfo only ever sees a non-null ad.
 */
package app.ads.log;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;

public class AdInfoLogger {
    /**
     * Builds "SdkLogInfo_<key>: <tag> getCreativeId=..., ..., getAdUnitId=<id>". If any getter
     * throws, the partial line is dropped and a short "getMaxAdInfo e=<message>" string is
     * returned instead.
     */
    private static String buildAdInfo(String key, @NonNull MaxAd maxAd, String tag) {
        String adInfoLine = "SdkLogInfo_";
        try {
            adInfoLine = adInfoLine + key + ": " + tag + " getCreativeId" + "=" + maxAd.getCreativeId() + ", getAdReviewCreativeId" + "=" + maxAd.getAdReviewCreativeId() + ", getDspId" + "=" + maxAd.getDspId() + ", getDspName" + "=" + maxAd.getDspName() + ", getNetworkName" + "=" + maxAd.getNetworkName() + ", getNetworkPlacement" + "=" + maxAd.getNetworkPlacement() + ", getAdUnitId" + "=" + maxAd.getAdUnitId();
            return adInfoLine;
        } catch (Exception e) {
            return "getMaxAdInfo" + " e=" + e.getMessage();
        }
    }

    public static void logCloseAdInfo(MaxAd maxAd, String tag) {
        if (maxAd != null) {
            printLog(buildAdInfo("onCloseAdInfoLog", maxAd, tag));
        }
    }

    public static void logLoadedAdInfo(MaxAd maxAd, String tag) {
        if (maxAd != null) {
            printLog(buildAdInfo("onLoadedAdInfoLog", maxAd, tag));
        }
    }

    public static void logRevenueAdInfo(MaxAd maxAd, String tag) {
        if (maxAd != null) {
            printLog(buildAdInfo("onRevenueAdInfoLog", maxAd, tag));
        }
    }

    public static void logDisplayedAdInfo(MaxAd maxAd, String tag) {
        if (maxAd != null) {
            printLog(buildAdInfo("onAdDisplayed", maxAd, tag));
        }
    }

    // Output is switched off; the message is discarded.
    private static void printLog(String msg) {
    }
}
