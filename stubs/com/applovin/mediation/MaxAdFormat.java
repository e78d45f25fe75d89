package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (no network here): the ad formats, by label. */
public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", "Banner", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", "Leader", 728, 90);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", "MREC", 300, 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", "Interstitial", 0, 0);
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", "App Open", 0, 0);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", "Rewarded", 0, 0);
    public static final MaxAdFormat REWARDED_INTERSTITIAL = new MaxAdFormat("REWARDED_INTER", "Rewarded Interstitial", 0, 0);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", "Native", 0, 0);

    private final String label;
    private final String displayName;
    private final int width;
    private final int height;

    private MaxAdFormat(String label, String displayName, int width, int height) {
        this.label = label;
        this.displayName = displayName;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isAdViewAd() {
        return width > 0;
    }

    public boolean isFullscreenAd() {
        return this == INTERSTITIAL || this == APP_OPEN || this == REWARDED || this == REWARDED_INTERSTITIAL;
    }

    public com.applovin.sdk.AppLovinSdkUtils.Size getSize() {
        return new com.applovin.sdk.AppLovinSdkUtils.Size(width, height);
    }

    /**
     * Size of an adaptive ad of this format across the activity's width: the width in dp, and the
     * height scaled from the format's own size, kept between the format's height and 90 dp.
     */
    public com.applovin.sdk.AppLovinSdkUtils.Size getAdaptiveSize(android.app.Activity activity) {
        android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int widthDp = (int) (dm.widthPixels / dm.density);
        return getAdaptiveSize(widthDp, activity);
    }

    public com.applovin.sdk.AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, android.content.Context context) {
        if (!isAdViewAd() || this == MREC) {
            return getSize();
        }
        int h = Math.round(widthDp * (float) height / width);
        h = Math.max(height, Math.min(90, h));
        return new com.applovin.sdk.AppLovinSdkUtils.Size(widthDp, h);
    }

    @Override
    public String toString() {
        return "MaxAdFormat{label='" + label + "'}";
    }
}
