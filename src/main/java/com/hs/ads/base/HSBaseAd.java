/*
 * Base for one network's ad. load records the start time, arms a main-thread timeout and calls the
 * subclass's innerLoad. The subclass reports back through onAdLoaded or onAdLoadError, and either
 * one cancels the timeout and forwards the result to the inner load listener, with funnel stats.
 * After loading, notifyAdAction turns show-time events into stats, trackers and AdActionListener
 * calls. AD_ACTION_CLOSED ends by calling destroy.
 */
package com.hs.ads.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.hs.ads.AdError;
import com.hs.ads.core.AdCacheManager;
import com.hs.common.NotifyAdHelper;
import com.hs.config.ConfigBidResponseHelper;
import com.hs.config.UserValueHelper;
import com.hs.stats.AdFunnelStats;
import com.hs.utils.log.Logger;

import java.util.Map;

public abstract class HSBaseAd {
    private static final String TAG = "HSBaseAd";

    /**
     * Only needs to differ from any other message this handler receives.
     */
    private static final int MSG_TIMEOUT = 7;
    private final Context mContext;

    private IAdListener.AdActionListener mAdActionListener;
    private IAdListener.AdLoadInnerListener mAdLoadInnerListener;
    protected String mSpotId;
    private AdInfo mAdInfo;
    private boolean mRewardedAdHasComplete;//全屏广告是否已播放完成
    private final Handler mHandler;

    public HSBaseAd(Context context, String spotId) {
        mContext = context;
        mSpotId = spotId;

        // Bound to the main looper, so the timeout runs on the main thread whichever thread called
        // load.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_TIMEOUT:
                        onAdLoadError(AdError.TIMEOUT_ERROR); //超时，回调load error
                        // Runs after the error has been reported; onAdLoadError has already
                        // cleared pending messages, so this hook runs once per timeout.
                        onAdLoadTimeoutError();
                        break;
                }
            }
        };
    }

    private void requestImpressionTracker() {
        NotifyAdHelper.requestImpressionTracker(getAdUnitId(),mSpotId,getNetworkId());
    }

    public AdInfo getAdInfo() {
        return mAdInfo;
    }

    public String getAdUnitId() {
        // Empty before load has set the AdInfo.
        return mAdInfo == null ? "" : mAdInfo.getUnitId();
    }

    protected String getBidTokenFromServer(@NonNull String cloudNetworkId) {
        return ConfigBidResponseHelper.getBiddingTokenFromServer(cloudNetworkId, getNetworkId());
    }

    public Context getContext() {
        return mContext;
    }

    public double getEcpm() {
        // -1 before load has set the AdInfo.
        return mAdInfo == null ? -1 : mAdInfo.getEcpm();
    }

    protected long getLoadDuration() {
        // Requires load to have run first, otherwise mAdInfo is null. Returns milliseconds since
        // the load_time stored by load.
        return System.currentTimeMillis() - mAdInfo.getLongExtra("load_time", 0);
    }

    public String getSpotId() {
        return mSpotId;
    }

    protected boolean isBiddingLoad() {
        AdInfo adInfo = getAdInfo();
        return adInfo != null && adInfo.isBidding();
    }

    public void load(AdInfo adInfo) {
        adInfo.updateLoadStatus(AdInfo.LoadStatus.STATUS_START);
        mAdInfo = adInfo;
        adInfo.putLong("load_time", System.currentTimeMillis());
        // The timer is armed before innerLoad, so a result that innerLoad reports synchronously
        // can still cancel it.
        AdFunnelStats.collectMediationLoad(getAdUnitId(), adInfo, null);

        Logger.d(TAG, "cache is null");
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, mAdInfo.getLoadTimeOut());
        try {
            // Any Throwable from the subclass becomes an UNKNOWN_ERROR code carrying the exception
            // message.
            innerLoad();
        } catch (Throwable e) {
            onAdLoadError(new AdError(AdError.UNKNOWN_ERROR.getErrorCode(), e.getMessage()));
        }
    }

    public void notifyAdAction(IAdListener.AdAction adAction) {
        notifyAdAction(adAction, null);
    }

    protected void onAdLoadError(AdError error) {
        // Clears the pending timeout so a late timer cannot report a second failure.
        mHandler.removeCallbacksAndMessages(null);
        mAdInfo.updateLoadStatus(AdInfo.LoadStatus.STATUS_FAILED, error);
        if (mAdLoadInnerListener != null) {
            mAdLoadInnerListener.onAdLoadError(mAdInfo, error);
        }
        // Identity check against the NO_FILL constant; only that instance marks the spot as having
        // no fill.
        if (error == AdError.NO_FILL) {
            AdCacheManager.getInstance().setHasNoFillError(mSpotId);
        }
        AdFunnelStats.collectMediationLoadFail(getAdUnitId(), mAdInfo, error);

    }

    protected void onAdLoaded(AdWrapper adWrapper) {
        onAdLoaded(adWrapper, false);
    }

    public void resetFullAdHasComplete() {
        mRewardedAdHasComplete = false;
    }

    void setAdActionListener(IAdListener.AdActionListener adActionListener) {
        mAdActionListener = adActionListener;
    }

    public void setAdLoadListener(IAdListener.AdLoadInnerListener adLoadListener) {
        mAdLoadInnerListener = adLoadListener;
    }


    public void notifyAdAction(IAdListener.AdAction adAction, Map<String, Object> extraParams) {
        Logger.d(TAG, "notifyAdAction mAdActionListener = %1$s, action = %2$s:", mAdActionListener, adAction.getActionName());
        switch (adAction) {
            case AD_ACTION_IMPRESSION:
                // The stats record whether a listener was attached. The tracker request and the
                // saved eCPM happen with or without a listener.
                AdFunnelStats.collectMediationShow(getAdUnitId(), getAdInfo(), mAdActionListener != null);
                if (mAdActionListener != null) {
                    mAdActionListener.onAdImpression();
                }
                requestImpressionTracker();
                UserValueHelper.saveShowAdEcpm(getAdUnitId(), getAdInfo());
                break;
            case AD_ACTION_IMPRESSION_ERROR:
                AdError error = AdError.UNKNOWN_ERROR;
                // Only an AdError stored under "adError" is used; anything else falls back to
                // UNKNOWN_ERROR.
                if (extraParams != null && extraParams.get("adError") instanceof AdError) {
                    error = (AdError) extraParams.get("adError");
                }
                AdFunnelStats.collectMediationShowFail(getAdUnitId(), getAdInfo(), error);
                if (mAdActionListener != null) {
                    mAdActionListener.onAdImpressionError(error);
                }
                break;
            case AD_ACTION_REVENUE:
                AdFunnelStats.collectMediationRevenue(getAdUnitId(), getAdInfo());
                if (mAdActionListener != null) {
                    mAdActionListener.onAdRevenue();
                }
                break;

            case AD_ACTION_CLICKED:
                AdFunnelStats.collectMediationClick(getAdUnitId(), getAdInfo(), null);
                if (mAdActionListener != null) {
                    mAdActionListener.onAdClicked();
                }
                break;
            case AD_ACTION_COMPLETE:
                // Read at AD_ACTION_CLOSED; only resetFullAdHasComplete clears it.
                mRewardedAdHasComplete = true;
                if (mAdActionListener != null) {
                    mAdActionListener.onAdCompleted();
                }
                break;
            case AD_ACTION_CLOSED:
                AdFunnelStats.collectMediationClose(getAdUnitId(), getAdInfo(), null, mRewardedAdHasComplete);
                if (mAdActionListener != null) {
                    mAdActionListener.onAdClosed(mRewardedAdHasComplete);
                }
                // destroy runs after the listener has seen the close.
                destroy();
                break;
        }
    }

    protected void onAdLoaded(AdWrapper adWrapper, boolean isMediation) {
        if (adWrapper == null) {
            // A null wrapper is reported as a no-fill failure, which also marks the spot through
            // onAdLoadError.
            onAdLoadError(AdError.NO_FILL);
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        mAdInfo.updateLoadStatus(AdInfo.LoadStatus.STATUS_SUCCEED,isMediation);
        // For mediation loads, copies the mediation result from the wrapper's AdInfo into this
        // ad's AdInfo before the stats and listener see it.
        if (isMediation && adWrapper.getAdInfo().getMediationResultData() != null) {
            mAdInfo.setMediationResultData(adWrapper.getAdInfo().getMediationResultData());
        }
        AdFunnelStats.collectMediationLoadSuccess(getAdUnitId(), mAdInfo);
        if (mAdLoadInnerListener != null) {
            mAdLoadInnerListener.onAdLoaded(mAdInfo, adWrapper);
        }
    }

    /**
     * Subclasses start their request here. If neither onAdLoaded nor onAdLoadError runs within
     * getLoadTimeOut, the handler reports TIMEOUT_ERROR.
     */
    protected void innerLoad() {
    }

    protected void destroy() {

    }

    protected void onAdLoadTimeoutError() {

    }

    /**
     * Called by BannerViewController when this ad's banner is replaced by another.
     */
    protected void onBannerDestroyed() {
    }


    public abstract int getNetworkId();

    public abstract String getNetworkName();

    public abstract AdFormat getAdFormat();

    public abstract boolean isAdReady();

    public abstract String getTrackKey();

    public String getAdDetail(){
        return "";
    }

}
