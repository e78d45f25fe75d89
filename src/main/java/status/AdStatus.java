/*
 * Process-wide switches held as public static booleans that any class may set directly; each has a
 * getter that only reads it. They fall into retry modes, one showing flag per ad format, two
 * timeout-check switches and a nested flag for mediation ads.
 */
package status;

/**
 * Ad display and retry state switches read by the ad managers; all false until set.
 */
public class AdStatus {
    /**
     * Delayed and fixed retry are separate flags, and nothing here stops both from being true at
     * once.
     */
    public static boolean delayedRetryEnabled;

    public static boolean isDelayedRetryEnabled() {
        return delayedRetryEnabled;
    }

    public static boolean fixedRetryEnabled;

    public static boolean isFixedRetryEnabled() {
        return fixedRetryEnabled;
    }

    /**
     * The showing flags are independent of one another, so several formats can be marked as on
     * screen at the same time.
     */
    public static boolean bannerShowing;

    public static boolean isBannerShowing() {
        return bannerShowing;
    }

    public static boolean interstitialShowing;

    public static boolean isInterstitialShowing() {
        return interstitialShowing;
    }

    public static boolean rewardedShowing;

    public static boolean isRewardedShowing() {
        return rewardedShowing;
    }

    public static boolean appOpenShowing;

    public static boolean isAppOpenShowing() {
        return appOpenShowing;
    }

    public static boolean nativeShowing;

    public static boolean isNativeShowing() {
        return nativeShowing;
    }

    public static boolean mrecShowing;

    public static boolean isMrecShowing() {
        return mrecShowing;
    }

    public static boolean splashShowing;

    public static boolean isSplashShowing() {
        return splashShowing;
    }

    public static boolean popupShowing;

    public static boolean isPopupShowing() {
        return popupShowing;
    }

    /**
     * Two separate timeout-check flags; each is read on its own, and neither one sets the other.
     */
    public static boolean timeoutCheckDisabled;

    public static boolean isTimeoutCheckDisabled() {
        return timeoutCheckDisabled;
    }

    public static boolean timeoutCheckSkipped;

    public static boolean isTimeoutCheckSkipped() {
        return timeoutCheckSkipped;
    }

    /** Whether a mediation ad is on screen; false until set. */
    public static class Mediation {
        public static boolean showing;

        public static boolean isShowing() {
            return showing;
        }
    }
}
