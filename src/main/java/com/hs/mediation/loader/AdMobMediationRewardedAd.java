/*
 * Wraps a Google Mobile Ads rewarded ad as an IFullScreenAd for the shared load pipeline.
 * doStartLoadAd posts startLoad to the UI thread, and RewardedAd.load then either stores the ad
 * and reports success wrapped in a FullScreenAdWrapper, or reports a converted error. show
 * registers a content callback that maps SDK display events onto notifyAdAction, passes a reward
 * callback that reports completion, and then marks the instance as shown. The response info is
 * merged into AdInfo once on load and again on every paid event through generateMediationData.
 * mRewardedAd is cleared on close, display failure, load failure or destroy only when
 * ConfigSpUtil.isOptErrorTestGroup() is true.
 */
package com.hs.mediation.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;

import java.util.HashMap;
import java.util.Map;

public class AdMobMediationRewardedAd extends BaseAdMobMediationAd implements IFullScreenAd {
    private static final String TAG = "AdMobMediation.RewardedAd";
    /**
     * Null until a load succeeds; releaseReward nulls it again only under the config check.
     */
    private RewardedAd mRewardedAd;
    /**
     * Never reset here, so a second show on the same instance only logs a warning.
     */
    private boolean hasShown;

    public AdMobMediationRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * No-op while nothing is loaded. A null adValue adds load-time data, and a non-null one adds
     * the paid amount.
     */
    private void generateMediationData(AdInfo adInfo, AdValue adValue) {
        if (mRewardedAd != null) {
            appendAdInfoWithResult(mRewardedAd.getResponseInfo(), adInfo, adValue);
        }
    }

    /**
     * If the config check is false the ad reference survives close and failure, and readiness is
     * then governed by hasShown.
     */
    private void releaseReward() {
        if (ConfigSpUtil.isOptErrorTestGroup() && mRewardedAd != null) {
            mRewardedAd = null;
        }
    }

    private void startLoad() {
        SLog.d(TAG, "AdMobMediation.RewardedAd#startLoad spotId:" + mSpotId);

        RewardedAd.load(getContext(), mSpotId, getAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                SLog.i(TAG, "AdMobMediation.RewardedAd#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                // Must precede generateMediationData and the success notification; both read this
                // field, and listeners may check isAdReady right away.
                mRewardedAd = rewardedAd;
                AdInfo adInfo = getAdInfo();
                generateMediationData(adInfo,null);
                AdMobMediationRewardedAd.this.onAdLoaded(new FullScreenAdWrapper(getAdInfo(), AdMobMediationRewardedAd.this));
                // Attached after success is reported, so each later paid event updates the AdInfo
                // that was already handed out.
                mRewardedAd.setOnPaidEventListener(getAdRevenueListener());
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                SLog.i(TAG, "AdMobMediation.RewardedAd#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + loadAdError.getMessage());
                onAdLoadError(parseToHsError(loadAdError));
                // Usually a no-op on the first load, since no ad has been stored yet.
                releaseReward();
            }
        });
    }

    @Override
    protected void doStartLoadAd() {
        // Posts the load to the UI thread, where the SDK load call is made.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    protected OnPaidEventListener getAdRevenueListener() {
        return new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                AdInfo adInfo = getAdInfo();
                generateMediationData(adInfo, adValue);
                // An empty string is logged when the AdInfo carries no mediation result data.
                SLog.d(TAG, "AdMobMediation.RewardedAd#onAdRevenuePaid adInfo=" + (adInfo.getMediationResultData() != null ? adInfo.getMediationResultData().toString() : ""));
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
            }
        };
    }

    @Override
    public boolean isAdReady() {
        // True only between a successful load and the first show, provided releaseReward has not
        // cleared the ad.
        return !hasShown && mRewardedAd != null;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // The callback is set before show so it receives this display's events.
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    SLog.d(TAG, "AdMobMediation.RewardedAd#onAdClicked spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    SLog.d(TAG, "AdMobMediation.RewardedAd#onAdDismiss spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                    releaseReward();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    SLog.d(TAG, "AdMobMediation.RewardedAd#onAdFailedToShowFullScreenContent spotId:" + mSpotId + ", errorMessage:" + adError.getMessage());
                    // The SDK error is wrapped with code 6001 and its message under "adError"; if
                    // that throws, the bare impression-error action is sent instead.
                    try {
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("adError", new com.hs.ads.AdError(6001, adError.getMessage()));
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, extra);
                    } catch (Throwable e) {
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                    }
                    releaseReward();
                }

                @Override
                public void onAdImpression() {
                    SLog.d(TAG, "AdMobMediation.RewardedAd#onAdImpression spotId:" + mSpotId);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    SLog.d(TAG, "AdMobMediation.RewardedAd#onAdShowed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                }
            });
            mRewardedAd.show(
                    CommonActivityLifecycle.getInstance().getRunningTopActivity(),
                    rewardItem -> {
                        SLog.d(TAG, "#onUserEarnedReward spotId:" + mSpotId);
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                    });
            // Marked right after show returns, before any display outcome, so a failed display
            // cannot be retried.
            hasShown = true;
        } else {
            SLog.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    @Override
    protected void destroy() {
        releaseReward();
    }
}
