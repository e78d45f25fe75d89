/*
 * Wraps a loaded HSBaseAd together with its AdInfo, the time it was loaded and its show state. The
 * constructor copies the ad's ecpm into the AdInfo. isValid combines not-yet-shown, ready and
 * not-expired, and win compares this wrapper's bid with another's. onImpression marks the ad
 * shown, notifies AdCacheManager and flags it as showing.
 */
package com.hs.adx.ad.base;

import androidx.annotation.NonNull;

import com.hs.adx.ad.core.AdCacheManager;
import com.hs.adx.base.HSBaseAd;
import com.hs.adx.common.source.config.SourceConfig;
import com.hs.adx.hella.base.BaseHellaAd;
import com.hs.adx.utils.ExtrasHolder;
import com.hs.adx.utils.log.Logger;

/**
 * Wrapper of any ad.
 */
public class AdWrapper extends ExtrasHolder {

    // ad
    protected HSBaseAd mHsAd;
    private final AdInfo mAdInfo;
    // timestamp of loaded ad
    private final long mLoadedTime;
    // whether the ad is showing
    private boolean mIsShowing;
    // whether the ad has shown
    protected boolean hasShown;
    private int mResponseAdCnt;

    public AdWrapper(AdInfo adInfo, HSBaseAd ad) {
        mAdInfo = adInfo;
        mHsAd = ad;
        mLoadedTime = System.currentTimeMillis();

        // AdInfo.setEcpm ignores 0, so for an ad that is not a BaseHellaAd the AdInfo keeps
        // whatever ecpm it already had.
        adInfo.setEcpm(getEcpm());
    }

    private boolean isAdReady() {
        return mHsAd != null && mHsAd.isAdReady();
    }

    @NonNull
    public AdInfo getAdInfo() {
        return mAdInfo;
    }

    public String getAdType() {
        return mAdInfo == null ? null : mAdInfo.getAdType();
    }

    public double getEcpm() {
        try {
            // An ad that is not a BaseHellaAd, or ad data that throws, yields 0.
            return (mHsAd instanceof BaseHellaAd) ? ((BaseHellaAd) mHsAd).getAdData().getEcpm() : 0;
        } catch (Exception ignore) {
        }
        return 0;
    }

    /*
    getter
     */
    public AdFormat getFormat() {
        return mAdInfo == null ? null : mAdInfo.getAdFormat();
    }

    public HSBaseAd getHsAd() {
        return mHsAd;
    }

    public long getLoadedTime() {
        return mLoadedTime;
    }

    public String getPlatform() {
        return mAdInfo == null ? null : mAdInfo.getNetworkName();
    }

    public int getResponseAdCnt() {
        return mResponseAdCnt;
    }

    public String getSpotId() {
        return mHsAd == null ? "" : mHsAd.getSpotId();
    }

    public String getTrackKey() {
        return mHsAd == null ? "" : mHsAd.getTrackKey();
    }

    public String getUnitId() {
        return mAdInfo == null ? "" : mAdInfo.getUnitId();
    }

    public boolean isNotExpired() {
        long expireInterval = 0;
        try {
            // The expiry comes from the ad data; 0 or a failure falls back to the source config
            // value.
            expireInterval = mHsAd instanceof BaseHellaAd ? ((BaseHellaAd) mHsAd).getAdData().getExpireMillis() : 0;
        } catch (Exception e) {
            expireInterval = 0;
        }
        if (expireInterval == 0) {
            expireInterval = SourceConfig.getSourceExpireTimeDay();
        }

        long nowTime = System.currentTimeMillis();
        long loadedDuration = nowTime - mLoadedTime;
        // Expired only when the interval is positive and the elapsed time exceeds it; with an
        // interval of 1000 and 1500 ms elapsed the ad is expired, and a non-positive interval
        // never expires.
        boolean result = (expireInterval > 0 && loadedDuration > expireInterval);
        Logger.d("AdInfo", "#isAdExpired expiredTime=%1$s, duration = %2$s, isExpired = %3$s", expireInterval, (loadedDuration), result);
        return !result;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Whether the ad has not been shown yet, is ready and has not expired.
     *
     * @return true if the ad can still be shown
     */
    public boolean isValid() {
        return !hasShown && isAdReady() && isNotExpired();
    }

    public void onImpression() {
        // hasShown is set before the cache is notified, so isValid is already false when
        // AdCacheManager sees the impression.
        hasShown = true;
        AdCacheManager.getInstance().onAdImpression(this);
        setIsShowing(true);
    }

    public void setAdActionListener(final IAdListener.AdActionListener l) {
        if (mHsAd != null) {
            mHsAd.setAdActionListener(l);
        }
    }

    public void setHsAd(HSBaseAd ad) {
        this.mHsAd = ad;
    }

    public void setIsShowing(boolean isShowing) {
        this.mIsShowing = isShowing;
    }

    public void setResponseAdCnt(int adCnt) {
        this.mResponseAdCnt = adCnt;
    }

    /**
     * @param compare compare bid
     * @return true:win or false:lose
     */
    public boolean win(AdWrapper compare) {
        // Wins when the other wrapper is absent or invalid, or on a strictly higher ecpm; 2.0
        // against 2.0 loses.
        return compare == null || !compare.isValid() || getEcpm() > compare.getEcpm();
    }
}
