/*
 * Tracks the load lifecycle of one ad unit around a single AdInfo built in the constructor. It
 * records when the load was fired, started and ended, and answers status queries for callers.
 * Moving the load timing to START_LOAD or later begins the load: this creates a session id and
 * notifies the AdInfo. Reaching a succeed or failed status ends the load and notifies the AdInfo
 * again. Start, end and fire times are each recorded only once, because a nonzero timestamp blocks
 * later writes. markFastFinished overrides the status checks, so the placement counts as finished
 * with nothing loading.
 */
package com.hs.adx.ad.commons;

import android.text.TextUtils;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.base.AdSize;
import com.hs.adx.ad.core.AdLoadStrategy;

import java.util.UUID;

/**
 * 广告位的策略
 */
public class PlacementStrategy {
    private static final String TAG = "LoaderManager.PS";

    /**
     * -1 matches neither succeed nor failed, so isFinished stays false until setLoadStatus stores
     * one of those.
     */
    protected int mLoadStatus = -1;

    /**
     * DEFAULT has value 0, below START_LOAD's 30, so a new strategy has not started loading.
     */
    protected AdLoadStrategy.AdLoadTiming mLoadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;

    private final String mUnitId;
    private AdFormat mAdFormat;
    private AdSize mAdSize;
    private long mLoadTimestamp;

    private String mSId;

    private AdInfo mRequestAdInfo;

    /**
     * time the load started
     */
    private long mStartLoadTime;

    /**
     * time the load ended
     */
    private long mEndLoadTime;


    //使用是否完成标识广告是否完成
    private boolean hasFastFinished;
    /**
     * Stays "nil" until markFastFinished stores a reason.
     */
    private String fastFinishedReason = "nil";

    public PlacementStrategy(String unitId, AdFormat adFormat) {
        mUnitId = unitId;
        mAdFormat = adFormat;
        parseItems(adFormat);
    }

    /**
     * The nonzero start time makes repeat calls no-ops, so the session id and the AdInfo start
     * notice happen once per instance.
     */
    private void onStartLoad() {
        if (mStartLoadTime > 0) return;
        mSId = UUID.randomUUID().toString();
        mStartLoadTime = System.currentTimeMillis();
        mRequestAdInfo.onPlacementStartLoad(mSId);
    }

    /**
     * Like onStartLoad, this runs at most once; the end time is written after the AdInfo is
     * notified.
     */
    private void onStartLoadEnd() {
        if (mEndLoadTime > 0) return;
        mRequestAdInfo.onPlacementStartEnd();
        mEndLoadTime = System.currentTimeMillis();
    }

    /**
     * Creates the ad info for this unit.
     */
    private void parseItems(AdFormat adFormat) {
        // A failing AdInfo constructor is swallowed and leaves mRequestAdInfo null; isValid and
        // isEmpty report that case.
        try {
            mRequestAdInfo = new AdInfo(mUnitId, adFormat);
        } catch (Exception ignored){ }
    }

    /**
     * Only the first fire is kept; later calls leave the original time in place.
     */
    public void fireLoad() {
        if (mLoadTimestamp == 0)
            mLoadTimestamp = System.currentTimeMillis();
    }

    public void forceCancelRequestingItem() {
        if (mRequestAdInfo.isRunning()) {
            mRequestAdInfo.updateLoadStatus(AdInfo.LoadStatus.STATUS_FAILED_CANCEL);
        }
    }

    public AdFormat getAdFormat() {
        return mAdFormat;
    }

    /**
     * Appends the size's string form when a size is set, otherwise returns the format name alone.
     */
    public String getAdType() {
        return mAdFormat.getName() + (mAdSize == null ? "" : mAdSize);
    }

    public long getEndLoadTime() {
        return mEndLoadTime;
    }

    public String getFastFinishedReason() {
        return fastFinishedReason;
    }

    public long getFiredTime() {
        return mLoadTimestamp;
    }

    public int getLoadStatus() {
        return mLoadStatus;
    }

    public AdLoadStrategy.AdLoadTiming getLoadTiming() {
        return mLoadTiming;
    }

    public AdInfo getRequestAdInfo() {
        return mRequestAdInfo;
    }

    public String getSId() {
        return mSId;
    }

    public long getStartLoadTime() {
        return mStartLoadTime;
    }

    public String getUnitId() {
        return mUnitId;
    }

    /**
     * A fast-finished placement never reports a loading item, whatever its AdInfo state.
     */
    public boolean hasLoadingItem() {
        if (hasFastFinished) return false;
        return !hasWaterfallFinished();
    }

    /**
     * True when there is no AdInfo, or when it is idle or already finished.
     */
    public boolean hasWaterfallFinished() {
        return mRequestAdInfo == null
                || mRequestAdInfo.isIdle() || mRequestAdInfo.hasFinished();
    }

    public boolean isEmpty() {
        return mRequestAdInfo == null;
    }

    public boolean isFinished() {
        if (hasFastFinished) return true;

        return mLoadStatus == AdInfo.LoadStatus.STATUS_SUCCEED
                || mLoadStatus == AdInfo.LoadStatus.STATUS_FAILED;

    }

    public boolean isValid() {
        return !TextUtils.isEmpty(mUnitId)
                && mRequestAdInfo != null;
    }

    public void markFastFinished(String reason) {
        hasFastFinished = true;
        fastFinishedReason = reason;
    }

    public void setAdFormat(AdFormat adFormat) {
        mAdFormat = adFormat;
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setLoadStatus(final int loadStatus) {
        final int oldStatus = mLoadStatus;
        mLoadStatus = loadStatus;
        // && binds tighter than ||, so the end step runs when the status changes to succeed, or on
        // any failed value, even a repeated one; onStartLoadEnd's own guard keeps the end from
        // being recorded twice.
        if (oldStatus != loadStatus && loadStatus == AdInfo.LoadStatus.STATUS_SUCCEED
                || loadStatus == AdInfo.LoadStatus.STATUS_FAILED) {
            onStartLoadEnd();
        }

    }

    public void setLoadTiming(AdLoadStrategy.AdLoadTiming loadTiming) {
        final AdLoadStrategy.AdLoadTiming oldTiming = mLoadTiming;
        mLoadTiming = loadTiming;

        // Example: going from PRELOAD (10) to START_LOAD (30) passes 30 >= 30 and starts the load;
        // going from DEFAULT to PRELOAD (10) does not; setting START_LOAD again is skipped because
        // the timing is unchanged.
        if (oldTiming != loadTiming
                && loadTiming.getIntValue() >= AdLoadStrategy.AdLoadTiming.START_LOAD.getIntValue()) {
            onStartLoad();
        }
    }

}
