/*
 * Wraps a loaded ad together with its AdInfo, stamps one load time on both, and decides whether
 * the ad can still be shown: not yet shown, ready, and not expired according to AdInfo. win
 * compares this wrapper against a previous one by ecpm, and onImpression marks it shown and
 * removes it from AdCacheManager.
 */
package com.hs.ads.base;

import androidx.annotation.NonNull;

import com.hs.ads.core.AdCacheManager;
import com.hs.utils.ContextUtils;
import com.hs.adx.utils.ExtrasHolder;

/**
 * * 广告加载成功后的包装类
 */
public class AdWrapper extends ExtrasHolder {
    private final AdInfo mAdInfo;//广告单元曝光信息
    protected HSBaseAd mHsAd;//可见广告实体
    protected boolean hasShown;//广告实体是否曝光
    protected boolean isFastReturn;//是否是快速返回
    private final long mLoadedTime;//广告加载成功的时间
    private int mResponseAdCnt;//当前响应的广告数量

    public AdWrapper(AdInfo info, HSBaseAd ad) {
        mAdInfo = info;
        mHsAd = ad;
        // The same timestamp is copied into AdInfo so both report one load time; info must be
        // non-null here.
        mLoadedTime = System.currentTimeMillis();
        info.setLoadedTime(mLoadedTime);
    }

    /**
     * 广告是否失效判断
     *
     * @return false已失效，true = 有效
     */
    private boolean isNotExpired() {
        return !mAdInfo.isAdExpired();
    }

    @NonNull
    public AdInfo getAdInfo() {
        return mAdInfo;
    }

    public String getAdType() {
        return mAdInfo == null ? null : mAdInfo.getAdType();
    }

    double getEcpm() {
        // -1 without an ad, so such a wrapper ranks below one whose ad reports a non-negative
        // ecpm.
        return mHsAd == null ? -1 : mHsAd.getEcpm();
    }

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

    /**
     * 是否填充可用
     *
     * @return 填充成功
     */
    public boolean isAdReady() {
        return mHsAd != null && mHsAd.isAdReady();
    }

    public boolean isFastReturn() {
        return isFastReturn;
    }

    /**
     * 填充是否可曝光
     *
     * @return 可曝光状态
     */
    public boolean isValid() {
        // The cheap flag is checked first, and expiry, which reads config, is checked only for a
        // ready ad.
        return !hasShown && isAdReady() && isNotExpired();
    }

    public void onImpression() {
        // Set before the cache removal, so isValid returns false from here on.
        hasShown = true;
        ContextUtils.getContext();
        // Removes this wrapper from the shared cache so it is not served again.
        AdCacheManager.getInstance().removeAdOnImpression(this);//移除已经曝光的广告
    }

    public void setAdActionListener(IAdListener.AdActionListener listener) {
        if (mHsAd != null) {
            mHsAd.setAdActionListener(listener);
        }
    }

    public void setFastReturn(boolean isFast) {
        this.isFastReturn = isFast;
    }

    public void setHsAd(HSBaseAd hsAd) {
        mHsAd = hsAd;
    }

    public void setResponseAdCnt(int count) {
        this.mResponseAdCnt = count;
    }

    /**
     * 当前成功广告是否比之前广告更优
     *
     * @param old 之前对比的广告
     * @return ture, 当前胜利
     */
    public boolean win(AdWrapper old) {
        // The new ad wins when there is no previous one, when the previous one can't be shown, or
        // when its ecpm is strictly higher; a tie, e.g. 2.0 against a valid 2.0, keeps the old
        // one.
        return old == null || !old.isValid() || (getEcpm() > old.getEcpm());//ecpm更大
    }
}
