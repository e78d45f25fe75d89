/*
 * Loads and shows a Google Mobile Ads rewarded ad through BaseAdMobAd, without mediation response
 * data. doStartLoadAd posts startLoad to the UI thread; load success stores the ad and reports a
 * FullScreenAdWrapper, and failure reports a converted error. show wires SDK display events to
 * notifyAdAction, reports completion through the reward callback, and marks the instance as shown.
 * No paid-event listener is registered; AD_ACTION_REVENUE is sent together with the impression.
 * mRewardedAd is nulled on close, display failure or load failure only when
 * ConfigSpUtil.isOptErrorTestGroup() returns true.
 */
package com.hs.mediation.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;

import java.util.HashMap;
import java.util.Map;

public class AdMobRewardedAd extends BaseAdMobAd implements IFullScreenAd {
    private static final String TAG = "AdMob.RewardedAd";
    /**
     * Null before a successful load; releaseReward clears it only under the config check.
     */
    private RewardedAd mRewardedAd;
    /**
     * Set by the first ready show; never cleared, so an instance displays at most once.
     */
    private boolean hasShown;

    public AdMobRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * With the config check false the reference stays, and isAdReady then turns on hasShown alone.
     */
    private void releaseReward() {
        if (ConfigSpUtil.isOptErrorTestGroup() && mRewardedAd != null) {
            mRewardedAd = null;
        }
    }

    private void startLoad() {
        SLog.d(TAG, "AdMob.RewardedAd#startLoad spotId:" + mSpotId);

        RewardedAd.load(getContext(), mSpotId, getAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                // The SDK base callback runs first; then the field is set before success is
                // reported, so isAdReady is already true for listeners.
                super.onAdLoaded(rewardedAd);
                SLog.i(TAG, "AdMob.RewardedAd#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mRewardedAd = rewardedAd;
                AdMobRewardedAd.this.onAdLoaded(new FullScreenAdWrapper(getAdInfo(), AdMobRewardedAd.this));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                SLog.i(TAG, "AdMob.RewardedAd#onAdFailedToLoad spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + loadAdError.getMessage());
                // Reports the converted error before releasing; on a first load there is nothing
                // to release.
                onAdLoadError(parseToHsError(loadAdError));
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

    @Override
    public boolean isAdReady() {
        // False until a load succeeds, after the first show, and once the ad is released.
        return !hasShown && mRewardedAd != null;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // Attached before show so events from this display are delivered.
            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    SLog.d(TAG, "AdMob.RewardedAd#onAdClicked spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    SLog.d(TAG, "AdMob.RewardedAd#onAdDismiss spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                    releaseReward();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    SLog.d(TAG, "AdMob.RewardedAd#onAdFailedToShowFullScreenContent spotId:" + mSpotId + ", errorMessage:" + adError.getMessage());
                    // Failure is reported with fixed code 6001 and the SDK message in the extras;
                    // any throw falls back to the action without extras.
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
                    super.onAdImpression();
                    SLog.d(TAG, "AdMob.RewardedAd#onAdImpression spotId:" + mSpotId);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    SLog.d(TAG, "AdMob.RewardedAd#onAdShowed spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    // With no paid-event listener and no AdValue, revenue is signalled at display
                    // time.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
                }
            });
            mRewardedAd.show(
                    CommonActivityLifecycle.getInstance().getRunningTopActivity(),
                    rewardItem -> {
                        SLog.d(TAG, "#onUserEarnedReward spotId:" + mSpotId);
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                    });
            // Set once show returns, even if the display fails afterwards, which blocks a retry on
            // this instance.
            hasShown = true;
        } else {
            SLog.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }
}
