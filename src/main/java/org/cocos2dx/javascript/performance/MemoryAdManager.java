/*
 * Gates full-screen ads on how much Java heap is in use. init stores three megabyte limits in
 * static volatile fields, shouldIntercept reports whether any limit is set, and each show check
 * measures the heap at the moment it is called. The banner limit only counts toward
 * shouldIntercept; no show check reads it.
 */
package org.cocos2dx.javascript.performance;

/**
 * Memory thresholds for showing ads, in MB of used Java heap. init sets the banner, interstitial
 * and reward limits; a limit of 0 means no limit for that type. Once any limit is set, an
 * interstitial or reward ad is shown only while the used heap stays under its limit.
 */
public class MemoryAdManager {

    /**
     * Bytes per megabyte, so 268435456 used bytes divide to 256.0.
     */
    private static final double MB = 1024d * 1024d;

    private static volatile double sBannerLimit;
    private static volatile double sInterstitialLimit;
    private static volatile double sRewardLimit;

    public static void init(double bannerLimit, double interstitialLimit, double rewardLimit) {
        sBannerLimit = bannerLimit;
        sInterstitialLimit = interstitialLimit;
        sRewardLimit = rewardLimit;
    }

    public static boolean shouldIntercept() {
        return sBannerLimit > 0 || sInterstitialLimit > 0 || sRewardLimit > 0;
    }

    public static boolean shouldShowInterstitialAd() {
        // With a limit of 200 and 180 MB in use this returns true; at exactly 200 MB it returns
        // false, because the comparison is strict.
        return sInterstitialLimit <= 0 || usedHeapMb() < sInterstitialLimit;
    }

    public static boolean shouldShowRewardAd() {
        return sRewardLimit <= 0 || usedHeapMb() < sRewardLimit;
    }

    private static double usedHeapMb() {
        Runtime runtime = Runtime.getRuntime();
        // The heap the runtime has already taken, minus the part of it still free, not the maximum
        // heap; for example, 300 MB total with 100 MB free gives 200.
        return (runtime.totalMemory() - runtime.freeMemory()) / MB;
    }
}
