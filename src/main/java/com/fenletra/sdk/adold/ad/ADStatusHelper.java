/*
 * One lazily created instance restores the saved record and then follows a single full-screen ad.
 * Callers first announce the type with onPreRewardAdShow or onPreInterstitialAdShow.
 * onAdShowSuccess then starts the record and the show clock, clicks and revenue update it, and
 * close, show error or onAdKilled clear it. Every change is written with saveADInfo, so the stored
 * copy matches memory.
 */
package com.fenletra.sdk.adold.ad;

import androidx.annotation.Keep;

import com.fenletra.sdk.adold.ad.domain.ADInfo;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;

/**
 * Tracks the full-screen ad on screen now: its network, type, ids, clicks and how long it has
 * shown. The record is saved while the ad shows, so an ad still on screen when the process died
 * is found valid at the next start (getADInfoNow().isValid()); a closed or failed ad clears it.
 */
@Deprecated
@Keep
public class ADStatusHelper {

    public static final String AD_TYPE_REWARD = "reward";
    public static final String AD_TYPE_INTERSTITIAL = "interstitial";

    private final ADInfo adInfo = new ADInfo();
    /**
     * Used only when the show's config carries no adType.
     */
    private volatile String preAdType = "";
    /**
     * Kept in memory only, so after a restart it is 0 and shownFor falls back to the saved
     * duration.
     */
    private volatile long showStartTime = 0;

    /**
     * The instance, including its parseADInfo read, is built on the first getInstance call. Class
     * initialisation makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final ADStatusHelper INSTANCE = new ADStatusHelper();
    }

    public static ADStatusHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ADStatusHelper() {
        // the record left by the last run, if any
        adInfo.parseADInfo();
    }

    public ADInfo getADInfoNow() {
        return adInfo;
    }

    public void onPreRewardAdShow() {
        preAdType = AD_TYPE_REWARD;
    }

    public void onPreInterstitialAdShow() {
        preAdType = AD_TYPE_INTERSTITIAL;
    }

    public synchronized void onAdShowSuccess(AdqWAdConfig config) {
        showStartTime = System.currentTimeMillis();
        // A new show resets clicks and duration to 0 and replaces any earlier record.
        adInfo.updateADInfo(0, 0, networkOf(config), createIdOf(config), reviewIdOf(config), typeOf(config));
        adInfo.saveADInfo();
    }

    public synchronized void onAdClicked(AdqWAdConfig config) {
        // Clicks that arrive when the record is not valid, for example after a clear, are dropped.
        if (!adInfo.isValid()) {
            return;
        }
        // Only the click count and duration change. For example, a click 3000 ms after the show
        // turns clicks from 0 into 1 and sets the duration to 3000.
        adInfo.updateADInfo(adInfo.getClickTimes() + 1, shownFor(), adInfo.getNetworkName(),
                adInfo.getAdCreateId(), adInfo.getAdCreateReviewId(), adInfo.getAdType());
        adInfo.saveADInfo();
    }

    /**
     * The revenue callback can bring the creative ids later than the show; they replace the ones
     * recorded at show time.
     */
    public synchronized void onAdRevenue(AdqWAdConfig config) {
        if (!adInfo.isValid() || config == null) {
            return;
        }
        adInfo.updateADInfo(adInfo.getClickTimes(), shownFor(), networkOf(config), createIdOf(config),
                reviewIdOf(config), adInfo.getAdType());
        adInfo.saveADInfo();
    }

    public void onAdClosed() {
        clearADInfo();
    }

    public void onAdShowError() {
        clearADInfo();
    }

    /**
     * The saved ad was found still on screen when the process ended; once reported it is cleared.
     */
    public void onAdKilled() {
        clearADInfo();
    }

    public synchronized void clearADInfo() {
        showStartTime = 0;
        preAdType = "";
        adInfo.clear();
        adInfo.saveADInfo();
    }

    private long shownFor() {
        return showStartTime > 0 ? System.currentTimeMillis() - showStartTime : adInfo.getDuration();
    }

    private static String networkOf(AdqWAdConfig config) {
        return config == null || config.networkName == null ? "" : config.networkName;
    }

    private static String createIdOf(AdqWAdConfig config) {
        return config == null || config.adCreateId == null ? "" : config.adCreateId;
    }

    private static String reviewIdOf(AdqWAdConfig config) {
        return config == null || config.adCreateReviewId == null ? "" : config.adCreateReviewId;
    }

    /**
     * A non-empty config.adType wins. Otherwise the announced type is used, which is "" if none
     * was announced.
     */
    private String typeOf(AdqWAdConfig config) {
        if (config != null && config.adType != null && !config.adType.isEmpty()) {
            return config.adType;
        }
        return preAdType;
    }
}
