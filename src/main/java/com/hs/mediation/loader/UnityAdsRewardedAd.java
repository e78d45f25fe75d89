/*
 * Wraps a Unity Ads placement as a rewarded full-screen ad. Loading is queued as a UI callback
 * task that calls UnityAds.load. The load callback records readiness in mCanShowAd and hands
 * either a FullScreenAdWrapper or a converted error to the base class. show() plays on the current
 * top activity and maps Unity's show callbacks to impression, revenue, click, completion, close
 * and impression-error actions. Completion is reported only for the COMPLETED state and always
 * comes before close.
 */
package com.hs.mediation.loader;

import android.app.Activity;
import android.content.Context;

import com.hs.ads.AdError;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class UnityAdsRewardedAd extends BaseUnityAdsAd implements IFullScreenAd {
    private static final String TAG = "UnityAds.RewardedAd";
    /**
     * True after a successful load and false after a failed one. It is not cleared by showing;
     * hasShown blocks replays instead.
     */
    private boolean mCanShowAd;
    /**
     * Flipped to true at show start and never reset, so this instance plays at most once past its
     * show start.
     */
    private boolean hasShown;

    public UnityAdsRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void destroy() {
        super.destroy();
    }

    @Override
    protected void doStartLoadAd() {
        // startLoad runs inside callBackOnUIThread of the queued task, not on the thread that
        // requested the load.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();

            }
        });
    }

    private void startLoad() {
        SLog.d(TAG, "UnityAds.RewardedAd#startLoad spotId = " + getSpotId());
        //加载广告素材
        UnityAds.load(getSpotId(), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // The flag is set before onAdLoaded, so code reacting to the loaded event sees
                // isAdReady as true.
                mCanShowAd = true;
                SLog.i(TAG, "UnityAds.RewardedAd#onAdLoaded placementId:" + placementId + ", duration:" + getLoadDuration());
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), UnityAdsRewardedAd.this));
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                mCanShowAd = false;
                SLog.i(TAG, "UnityAds.RewardedAd#onAdFailedToLoad spotId:" + placementId + ", duration:" + getLoadDuration() + ", error:" + message);
                onAdLoadError(parseToHsError(error, message));
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }


    @Override
    public boolean isAdReady() {
        // Both conditions must hold. Example: after load success and a show start, this returns
        // false even though mCanShowAd is still true.
        return !hasShown && mCanShowAd;
    }

    @Override
    public void show() {
        // If there is no running top activity, nothing is played and only the warning is logged.
        Activity mActivity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        if (isAdReady() && mActivity != null) {
            UnityAds.show(mActivity, getSpotId(), new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowStart(String placementReferenceId) {
                    SLog.d(TAG, "UnityAds.RewardedAd#onUnityAdsShowStart placementId = " + placementReferenceId);
                    // The impression is reported before hasShown is set, and revenue after. Unlike
                    // the interstitial, no showing full-screen registration is made here.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    hasShown = true;
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
                }

                @Override
                public void onUnityAdsShowClick(String placementReferenceId) {
                    SLog.d(TAG, "UnityAds.RewardedAd#onUnityAdsShowClick placementId = " + placementReferenceId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }


                @Override
                public void onUnityAdsShowComplete(String placementReferenceId, UnityAds.UnityAdsShowCompletionState state) {
                    SLog.d(TAG, "UnityAds.RewardedAd#onUnityAdsShowComplete placementId:" + placementReferenceId + "state:" + state.name());
                    // A skipped or otherwise unfinished show still produces a close, but it gets
                    // no complete action, so the host can withhold the reward.
                    if (state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                    }
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);

                }

                @Override
                public void onUnityAdsShowFailure(String placementReferenceId, UnityAds.UnityAdsShowError error, String message) {
                    SLog.d(TAG, "UnityAds.RewardedAd#onUnityAdsShowFailure placementId:" + placementReferenceId + ", message:" + message);
                    // If creating or sending the detailed error throws, a bare impression error is
                    // sent instead. The ready flags are not touched, so a retry with show is
                    // possible.
                    try {
                        Map<String, Object> map = new HashMap<>();
                        map.put("adError", new AdError(6001, message));
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, map);
                    } catch (Throwable t) {
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                    }
                }
            });
        } else {
            SLog.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }
}
