/*
 * Holds the per-request state for one ad unit: its ids, network, ecpm, format and size, and its
 * load lifecycle. updateLoadStatus moves the status from INIT to START and then to SUCCEED, FAILED
 * or FAILED_CANCEL, stamping load start and end times as it goes. Placement times are stamped
 * separately by onPlacementStartLoad and onPlacementStartEnd. The detail id and loader class name
 * are computed on first use and then cached.
 */
package com.hs.adx.ad.base;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.hs.adx.ad.core.AdError;
import com.hs.adx.base.ClassLoaderManager;
import com.hs.adx.utils.ExtrasHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class AdInfo extends ExtrasHolder {

    /**
     * SOURCE retention means this constraint is checked only by lint and does not exist at
     * runtime.
     */
    @IntDef({LoadStatus.STATUS_INIT, LoadStatus.STATUS_START, LoadStatus.STATUS_SUCCEED, LoadStatus.STATUS_FAILED, LoadStatus.STATUS_FAILED_CANCEL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadStatusValue {
    }

    /**
     * hasFinished relies on the two failure codes being numerically at least STATUS_FAILED.
     */
    public interface LoadStatus {
        // initial
        int STATUS_INIT = -1;
        // start to request ad
        int STATUS_START = 1;
        // request ad success
        int STATUS_SUCCEED = 2;
        // request ad fail
        int STATUS_FAILED = 3;
        // request ad fail:cancel
        int STATUS_FAILED_CANCEL = 4;
    }

    protected String mUnitId;
    protected String mDetailId;
    protected String mNetworkName;
    protected String mSid;
    /**
     * Changed only through setEcpm, which ignores non-positive values.
     */
    private double mEcpm;

    protected String mLoaderClassName;
    protected int mLoadStatus = LoadStatus.STATUS_INIT;
    private AdError mErrorCode;
    protected AdFormat mAdFormat;
    protected AdSize mAdSize = null;
    private long mPlacementStartTime = -1;
    private long mLoadStartTime = -1;
    private long mLoadEndTime = -1;
    private long mPlacementEndTime = -1;
    private String requestId;
    private boolean hasNotifyBid = false;

    public AdInfo(String unitId, AdFormat adFormat) {
        this.mUnitId = unitId;
        this.mAdFormat = adFormat;
    }

    // Maps an ad type value to the matching AdFormat
    private void generateAdFormat(int adActionType) {
        if (AdFormat.INTERSTITIAL.getType() == adActionType) {
            this.mAdFormat = AdFormat.INTERSTITIAL;
        } else if (AdFormat.REWARDED_AD.getType() == adActionType) {
            this.mAdFormat = AdFormat.REWARDED_AD;
        } else if (AdFormat.BANNER_320.getType() == adActionType) {
            this.mAdFormat = AdFormat.BANNER_320;
        } else if (AdFormat.BANNER_300.getType() == adActionType) {
            this.mAdFormat = AdFormat.BANNER_300;
        }
    }

    public AdFormat getAdFormat() {
        return mAdFormat;
    }

    public AdSize getAdSize() {
        return mAdSize;
    }

    public String getAdType() {
        // An interstitial with no size gives "INTER"; when a size is set, its string form is
        // appended.
        return mAdFormat.getName() + (mAdSize == null ? "" : mAdSize);
    }

    public String getDetailId() {
        // Once built, the id is cached, so later changes to the session id or network name are not
        // reflected; for example it might read "[unit1_s9#AppLovin]".
        if (TextUtils.isEmpty(mDetailId)) {
            mDetailId = "[" + mUnitId + "_" + mSid + "#" + mNetworkName + "]";
        }
        return mDetailId;
    }

    public double getEcpm() {
        return mEcpm;
    }

    public long getLoadEndTime() {
        return mLoadEndTime;
    }

    public long getLoadStartTime() {
        return mLoadStartTime;
    }

    @LoadStatusValue
    public int getLoadStatus() {
        return mLoadStatus;
    }

    public String getLoaderClassName(AdFormat adFormat) {
        // The lookup runs only while no class name is cached, but the format argument always
        // overwrites mAdFormat, even on a cached hit.
        if (TextUtils.isEmpty(mLoaderClassName)) {
            mLoaderClassName = ClassLoaderManager.getMediationLoaderClazz(mNetworkName, adFormat);
        }
        setAdFormat(adFormat);
        return mLoaderClassName;
    }

    public String getNetworkName() {
        // Lower-cased with Locale.US so the result does not depend on the device locale;
        // getNetworkNameNormal returns the name as it was set.
        return mNetworkName.toLowerCase(Locale.US);
    }

    public String getNetworkNameNormal() {
        return mNetworkName;
    }

    public long getPlacementEndTime() {
        return mPlacementEndTime;
    }

    public long getPlacementStartTime() {
        return mPlacementStartTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSid() {
        return mSid;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public boolean hasFinished() {
        // True for SUCCEED (2) and for FAILED or FAILED_CANCEL (3 or more); INIT and START count
        // as unfinished.
        return mLoadStatus == LoadStatus.STATUS_SUCCEED || mLoadStatus >= LoadStatus.STATUS_FAILED;
    }

    public boolean hasNotifyBid() {
        return hasNotifyBid;
    }

    public boolean hasSucceed() {
        return mLoadStatus == LoadStatus.STATUS_SUCCEED;
    }

    public boolean hasSucceedByPassingRestrictions() {
        return hasSucceed();
    }

    public boolean isIdle() {
        return mLoadStatus == LoadStatus.STATUS_INIT;
    }

    public boolean isRunning() {
        return mLoadStatus == LoadStatus.STATUS_START;
    }

    public void onPlacementStartEnd() {
        this.mPlacementEndTime = System.currentTimeMillis();
    }

    /**
     * The session id stored here feeds getDetailId only if that id has not been cached yet.
     */
    public void onPlacementStartLoad(String sessionId) {
        this.mPlacementStartTime = System.currentTimeMillis();
        this.mSid = sessionId;
    }

    public void setAdFormat(AdFormat adFormat) {
        this.mAdFormat = adFormat;
    }

    public void setAdSize(AdSize adSize) {
        this.mAdSize = adSize;
    }

    public void setEcpm(double ecpm) {
        // Zero or negative bids are ignored; with a stored 1.5, setEcpm(0) leaves 1.5 in place.
        if (ecpm > 0 && ecpm != mEcpm) {
            mEcpm = ecpm;
        }
    }

    public void setHasNotifyBid(boolean hasNotifyBid) {
        this.hasNotifyBid = hasNotifyBid;
    }

    public void setLoadEndTime(long time) {
        mLoadEndTime = time;
    }

    public void setLoadStartTime(long time) {
        mLoadStartTime = time;
    }

    public void setLoaderClassName(String loaderClassName) {
        this.mLoaderClassName = loaderClassName;
    }

    public void setNetworkName(String networkName) {
        mNetworkName = networkName;
    }

    public void setRid(String rid) {
        this.requestId = rid;
    }

    @Override
    public String toString() {
        return "[" + mUnitId + "_" + mSid + "#" + mNetworkName + ", bid=" + mEcpm + ", hasFilled=" + hasSucceed() + ", loadStats=" + mLoadStatus + ", mAdFormat=" + (mAdFormat == null ? "" : mAdFormat.getName() + ", hasNotifyBid=" + hasNotifyBid) + "]";
    }

    public void updateLoadStatus(@LoadStatusValue int status) {
        updateLoadStatus(status, null, false);
    }

    public void updateLoadStatus(@LoadStatusValue int status, boolean addLoadTime) {
        updateLoadStatus(status, null, addLoadTime);
    }

    public void updateLoadStatus(@LoadStatusValue int status, AdError adError) {
        updateLoadStatus(status, adError, false);
    }

    public void updateLoadStatus(@LoadStatusValue int status, AdError adError, boolean addLoadTime) {
        // The error is recorded even when the status does not change.
        if (adError != null) {
            mErrorCode = adError;
        }
        // A repeated status returns early, so timestamps are not stamped again.
        if (mLoadStatus == status) {
            return;
        }
        mLoadStatus = status;
        switch (mLoadStatus) {
            case LoadStatus.STATUS_INIT:
                break;
            case LoadStatus.STATUS_START:
                // Each move into START resets the load start time.
                mLoadStartTime = System.currentTimeMillis();
                break;
            default:
                // Terminal statuses fill in a start time if the load never entered START, so the
                // end time is never earlier than the start time.
                if (mLoadStartTime <= 0) {
                    mLoadStartTime = System.currentTimeMillis();
                }
                mLoadEndTime = System.currentTimeMillis();
                break;
        }
    }
}
