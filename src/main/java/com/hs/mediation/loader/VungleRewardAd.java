/*
 * Wraps a Vungle rewarded ad behind the host's full-screen ad interface. A load request is posted
 * to the UI thread, where a new RewardedAd is built with the bid token from getBidToken,
 * registered with this object as its listener, and loaded. Vungle callbacks set the hasLoaded and
 * hasShown flags and forward results to the base class through onAdLoaded, onAdLoadError and
 * notifyAdAction. isAdReady gates show. releaseReward runs after close, after any failure and on
 * destroy.
 */
package com.hs.mediation.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.hs.ads.base.AdFormat;
import com.hs.ads.base.IAdListener;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.api.IFullScreenAd;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleError;

import java.util.HashMap;
import java.util.Map;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.AdError;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;

public class VungleRewardAd extends BaseVungleAd implements IFullScreenAd, RewardedAdListener {
    private static final String TAG = "Vungle.RewardedAd";
    private RewardedAd mRewardAd;
    /**
     * Set true in onAdLoaded and false in onAdFailedToLoad; it is one of the conditions in
     * isAdReady.
     */
    private boolean hasLoaded;
    /**
     * Set on the first impression and never cleared here, so isAdReady returns false from then on,
     * even after a later load.
     */
    private boolean hasShown;
    private String mBidToken;

    public VungleRewardAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * Only drops the reference, and only when ConfigSpUtil.isOptErrorTestGroup() returns true;
     * otherwise the old ad is kept until the next startLoad replaces it.
     */
    private void releaseReward() {
        if (ConfigSpUtil.isOptErrorTestGroup()) {
            if (mRewardAd != null) {
                mRewardAd = null;
            }
        }
    }

    @Override
    protected void destroy() {
        releaseReward();
    }

    @Override
    protected void doStartLoadAd() {
        // The load is posted as a UI callback task, so startLoad runs on the UI thread and not on
        // the caller's thread.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    private void startLoad() {
        mBidToken = getBidToken();
        SLog.i(TAG, "#startLoad spotId:" + mSpotId + ", bidToken=" + mBidToken);
        // Each load builds a fresh RewardedAd. The listener is attached before load so that every
        // load callback reaches this object.
        mRewardAd = new RewardedAd(getContext(), mSpotId, new AdConfig());
        mRewardAd.setAdListener(this);
        mRewardAd.load(mBidToken);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        // All conditions must hold. For example, a loaded ad whose canPlayAd returns false, or one
        // already shown, reports not ready.
        if (hasLoaded && mRewardAd != null && mRewardAd.canPlayAd()) {
            if (!hasShown)
                return true;
        }
        return false;
    }

    @Override
    public void show() {
        // When the ad is not ready, the failure is only logged; no ad action is sent to listeners.
        if (isAdReady()) {
            mRewardAd.play(getContext());
        } else
            SLog.e(TAG, "The reward ad wasn't ready yet.");
    }

    @Override
    public void onAdStart(@NonNull BaseAd baseAd) {
        SLog.d(TAG, "#onAdStart ");
    }

    @Override
    public void onAdEnd(@NonNull BaseAd baseAd) {
        SLog.i(TAG, "#onAdEnd placementId:" + baseAd.getPlacementId());
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
        releaseReward();
    }

    @Override
    public void onAdClicked(@NonNull BaseAd baseAd) {
        SLog.i(TAG, "#onAdClick placementId:" + baseAd.getPlacementId());
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
    }

    @Override
    public void onAdLeftApplication(@NonNull BaseAd baseAd) {

    }

    @Override
    public void onAdRewarded(@NonNull BaseAd baseAd) {
        SLog.i(TAG, "#onAdRewarded placementId:" + baseAd.getPlacementId());
        notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
    }

    @Override
    public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
        SLog.e(TAG, "#onAdFailedToLoad placementId = " + baseAd.getPlacementId() + ", exception = " + vungleError.getErrorMessage());
        hasLoaded = false;
        // hasLoaded is cleared first, so the ad reads as not ready when the host handles the
        // converted error.
        onAdLoadError(parseToHsError(vungleError));
        releaseReward();
    }

    @Override
    public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
        SLog.i(TAG, "#onAdFailedToPlay placementId:" + baseAd.getPlacementId() + ", exception:" + vungleError.getErrorMessage());
        try {

            Map<String, Object> extra = new HashMap<>();
            // A play failure becomes an impression error that carries AdError code 6001 and the
            // Vungle message under "adError". If building that map throws, the error is sent
            // without extras.
            extra.put("adError", new AdError(6001, vungleError.getErrorMessage()));
            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, extra);
        } catch (Throwable e) {
            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
        }
        releaseReward();
    }

    @Override
    public void onAdImpression(@NonNull BaseAd baseAd) {
        SLog.i(TAG, "#onAdImpression placementId = " + baseAd.getPlacementId());
        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
        hasShown = true;
        // 尝试上报收益
        notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
    }

    @Override
    public void onAdLoaded(@NonNull BaseAd baseAd) {
        SLog.d(TAG, "#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
        hasLoaded = true;
        // hasLoaded is set before the wrapper is passed on, so a listener that checks isAdReady at
        // once sees true when canPlayAd allows it.
        onAdLoaded(new FullScreenAdWrapper(getAdInfo(), this));
    }

}
