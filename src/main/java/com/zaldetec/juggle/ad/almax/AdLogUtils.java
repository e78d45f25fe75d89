/*
 * Formats details of a MAX ad into one log line for the close, display, load and revenue events.
 * Each public method skips a null ad, builds the line through getMaxAdInfo under its own event
 * flag, and hands it to printLogInfo, whose empty body means nothing is actually written.
 */
package com.zaldetec.juggle.ad.almax;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;

public class AdLogUtils {
    private static final String TAG = "AdLogTag";
    private static final String SDK_LOG_PREFIX = "SdkLogInfo";

    /**
     * The four public methods differ only in the flag they pass on; callerName is copied into the
     * line unchanged.
     */
    public static void closeAdInfoLog(MaxAd ad,String callerName){
        if(ad != null){
            printLogInfo(getMaxAdInfo("onCloseAdInfoLog", ad,callerName));
        }
    }

    public static void showAdInfoLog(MaxAd ad,String callerName){
        if(ad != null){
            printLogInfo(getMaxAdInfo("onAdDisplayed",ad,callerName));
        }
    }

    public static void loadedAdInfoLog(MaxAd ad,String callerName){
        if(ad != null){
            printLogInfo(getMaxAdInfo("onLoadedAdInfoLog",ad,callerName));
        }
    }

    public static void revenueAdInfoLog(MaxAd ad,String callerName){
        if(ad != null){
            printLogInfo(getMaxAdInfo("onRevenueAdInfoLog",ad,callerName));
        }
    }
    /**
     * Builds one line such as "SdkLogInfo_onAdDisplayed: <callerName> getCreativeId=..."; a null callerName shows up
     * as "null".
     */
    private static String getMaxAdInfo(String flag, @NonNull MaxAd ad,String callerName) {
        // Only a starting value; it is overwritten on both the success path and the exception
        // path.
        String result = "";
        try {
            result = SDK_LOG_PREFIX + "_" + flag + ": " + callerName
                    + " getCreativeId=" + ad.getCreativeId()
                    + ", getAdReviewCreativeId=" + ad.getAdReviewCreativeId()
                    + ", getDspId=" + ad.getDspId()
                    + ", getDspName=" + ad.getDspName()
                    + ", getNetworkName=" + ad.getNetworkName()
                    + ", getNetworkPlacement=" + ad.getNetworkPlacement()
                    + ", getAdUnitId=" + ad.getAdUnitId();
        } catch (Exception e) {
            // An exception from any ad getter replaces the whole line with its message instead of
            // propagating to the caller.
            result = "getMaxAdInfo e=" + e.getMessage();
        }

        return result;
    }

    // Log output is disabled.
    private static void printLogInfo(String logInfo) {
    }
}
