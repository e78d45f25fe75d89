/*
 * Per-ad-unit state shared by all channel ads. It tracks loading, loaded, revenue and load time,
 * lets only one load run at a time, and allows a show only with a live activity and a loaded,
 * usable ad before calling the subclass's do* methods. Subclasses start the SDK request in
 * doLoadInterstitial and report back through onAdLoaded2 or onAdLoadError2. Those update state and
 * forward to the listener stored when the load began.
 */
package com.zaldetec.juggle.ad.channels.base;

import android.app.Activity;

import app.ads2.AdUtils;

public abstract class ChannelAd extends ChannelAdBase implements AdLoadListener2 {
    protected final Object lock = new Object();
    public volatile String adUnitId = "";
    public volatile boolean isLoading;
    public volatile AdLoadListener2 loadListener;
    public volatile long loadTimestamp;
    /**
     * -1.0 means unknown and is restored by resetState; managers rank ads on this raw value.
     */
    protected volatile double revenue = -1.0D;
    protected volatile boolean isLoaded;

    /**
     * The load and show paths call these hooks, so a subclass can change one gate without touching
     * the others.
     */
    protected boolean isValid() {
        return this.isReady(true);
    }

    protected boolean isAdAvailable() {
        return this.isReadyToShow();
    }

    protected boolean isLoadingNow() {
        return this.isLoading;
    }

    /**
     * Returning true makes every load report the busy error.
     */
    protected boolean shouldBlockLoad() {
        return false;
    }

    protected abstract void doLoadInterstitial(String adUnitId, AdLoadListener2 loadListener);

    public abstract void doShowReward(Activity activity, String adUnitId, AdConfig2 adConfig, RewardShowListener rewardShowListener);

    protected abstract void doShowInterstitial(Activity activity, String adUnitId, AdConfig2 adConfig, InterstitialShowListener intersShowListener);

    public abstract AdFormat2 getFormat();

    public abstract AdChannelType getChannel();

    public abstract boolean isAdUsable();

    public abstract boolean shouldAutoReload();

    public ChannelAd(AdConfig2 config) {
        super(config);
    }

    public boolean isActivityValid(Activity activity) {
        return AdUtils.isActivityAlive(activity);
    }

    /**
     * Runs instead of a load when the ad is already ready; the load listener is not called in that
     * case.
     */
    public void onExpired() {
    }

    @Override
    public void onAdLoadError2(AdConfig2 adConfig, String adUnitId, int errorCode, String errorMsg) {
        // Clearing isLoading lets a retry through, and dropping the loaded state makes readiness
        // checks fail.
        isLoading = false;
        isLoaded = false;
        loadTimestamp = -1L;
        if (loadListener != null) {
            loadListener.onAdLoadError2(adConfig, adUnitId, errorCode, errorMsg);
        }
    }

    @Override
    public void onAdLoaded2(AdConfig2 config) {
        isLoading = false;
        isLoaded = true;
        // Revenue is not set here. A subclass assigns it, or revenue ranking never picks this ad.
        loadTimestamp = System.currentTimeMillis();

        if (loadListener != null) {
            loadListener.onAdLoaded2(config);
        }
    }


    /**
     * adRevenue is the revenue divided by 1000, set only when the ad is ready; for example 12.0
     * becomes 0.012. Otherwise it stays 0.0.
     */
    public AdConfig2 toAdConfig() {
        AdConfig2 config = new AdConfig2();
        config.adUnitId = this.adUnitId;
        if (this.isReadyToShow()) {
            config.adRevenue = this.getRevenue() / 1000.0;
        }
        config.adFormatType = this.getFormat();
        config.adChannelType = this.getChannel();

        return config;
    }

    public double getRevenue() {
        return this.revenue;
    }

    public boolean isReadyToShow() {
        return this.isLoaded && this.isAdUsable();
    }

    /**
     * Ignores isCheckExpired here; a subclass can override this to apply an expiry check.
     */
    public boolean isReady(boolean isCheckExpired) {
        return this.isReadyToShow();
    }

    /**
     * There are three outcomes. A ready ad triggers onExpired instead of a load. An idle,
     * unblocked ad stores the id and listener and starts the request. Otherwise the listener gets
     * the busy error.
     */
    public void loadInterstitialAd(String adUnitId, AdLoadListener2 loadListener) {
        if (this.isValid()) {
            onExpired();
        } else {
            if (!this.isLoadingNow() && !this.shouldBlockLoad()) {
                // Set before the SDK call so that a synchronous callback finds the listener and
                // its isLoading=false is not overwritten afterwards.
                this.isLoading = true;
                this.adUnitId = adUnitId;
                this.loadListener = loadListener;
                this.doLoadInterstitial(adUnitId, loadListener);
            } else {
                if (loadListener != null) {
                    AdConfig2 config = this.toAdConfig();
                    ChannelErrorType errorCode = ChannelErrorType.AD_LOAD_INTERS_AD_IS_LOADING;
                    loadListener.onAdLoadError2(config, adUnitId, errorCode.code, ChannelErrorType.getErrorMsg(this.getChannel(), errorCode));
                }
            }
        }
    }

    /**
     * Same three outcomes as loadInterstitialAd, with the reward busy code.
     */
    public void loadRewardAd(String adUnitId, AdLoadListener2 loadListener) {
        if (this.isValid()) {
            onExpired();
        } else {
            if (!this.isLoadingNow() && !this.shouldBlockLoad()) {
                this.isLoading = true;
                this.adUnitId = adUnitId;
                this.loadListener = loadListener;
                this.doLoadInterstitial(adUnitId, loadListener);
            } else {
                if (loadListener != null) {
                    AdConfig2 config = this.toAdConfig();
                    ChannelErrorType errorCode = ChannelErrorType.AD_LOAD_REWARD_AD_IS_LOADING;
                    loadListener.onAdLoadError2(config, adUnitId, errorCode.code, ChannelErrorType.getErrorMsg(this.getChannel(), errorCode));
                }
            }
        }
    }

    /**
     * Leaves isLoading, adUnitId and loadListener untouched, so a reload reuses the stored id and
     * listener.
     */
    public void resetState() {
        this.revenue = -1.0;
        this.isLoaded = false;
        this.loadTimestamp = -1L;
    }

    /**
     * A dead activity fails first, then an ad that is not loaded and usable; only when both checks
     * pass does doShowInterstitial run.
     */
    public void showInterstitialAd(Activity activity, String adUnitId, AdConfig2 adConfig, InterstitialShowListener intersShowListener) {

        if (!this.isActivityValid(activity)) {
            if (intersShowListener != null) {
                AdConfig2 config = this.toAdConfig();
                ChannelErrorType errorCode = ChannelErrorType.AD_CHANNEL_ACTIVITY_INVALID;
                intersShowListener.onAdShowFailed(config, errorCode.code, ChannelErrorType.getErrorMsg(this.getChannel(), errorCode));
            }
        } else if (!this.isAdAvailable()) {
            if (intersShowListener != null) {
                AdConfig2 config = this.toAdConfig();
                ChannelErrorType errorCode = ChannelErrorType.AD_SHOW_INTERS_AD_INVALID;
                intersShowListener.onAdShowFailed(config, errorCode.code, ChannelErrorType.getErrorMsg(this.getChannel(), errorCode));
            }
        } else {
            this.doShowInterstitial(activity, adUnitId, adConfig, intersShowListener);
        }
    }

    /**
     * Same checks in the same order as showInterstitialAd, with the reward error code and
     * doShowReward.
     */
    public void showRewardAd(Activity activity, String adUnitId, AdConfig2 adConfig, RewardShowListener rewardShowListener) {
        if (!this.isActivityValid(activity)) {
            if (rewardShowListener != null) {
                AdConfig2 config = this.toAdConfig();
                ChannelErrorType errorCode = ChannelErrorType.AD_CHANNEL_ACTIVITY_INVALID;
                rewardShowListener.onAdShowFailed(config, errorCode.code, ChannelErrorType.getErrorMsg(this.getChannel(), errorCode));
            }
        } else if (!this.isAdAvailable()) {
            if (rewardShowListener != null) {
                AdConfig2 config = this.toAdConfig();
                ChannelErrorType errorCode = ChannelErrorType.AD_SHOW_REWARD_AD_INVALID;
                rewardShowListener.onAdShowFailed(config, errorCode.code, ChannelErrorType.getErrorMsg(this.getChannel(), errorCode));
            }
        } else {
            this.doShowReward(activity, adUnitId, adConfig, rewardShowListener);
        }
    }
}
