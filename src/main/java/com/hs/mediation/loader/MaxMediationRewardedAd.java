/*
 * Wraps an AppLovin MAX rewarded ad as a full-screen source for the mediation layer. doStartLoadAd
 * obtains a MaxRewardedAd for the spot and the top running activity through the SDK's getInstance,
 * attaches the listener and revenue listener, and loads. A successful load sets the bid and passes
 * a FullScreenAdWrapper to onAdLoaded. The listener maps MAX events to notifyAdAction and reports
 * a granted reward as AD_ACTION_COMPLETE. releaseReward, called after a close, a display or load
 * failure and on destroy, may drop the ad, after which isAdReady is false and show only logs.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.AdError;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;

import java.util.HashMap;
import java.util.Map;

public class MaxMediationRewardedAd extends BaseMaxAd implements IFullScreenAd {

    private static final String TAG = "Max.RewardedAd";


    /**
     * Set on each doStartLoadAd and nulled by releaseReward only in the opt error test group.
     */
    private MaxRewardedAd rewardedAd;

    public MaxMediationRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    private void dealOnAdLoaded(MaxAd maxAd) {
        AdInfo adInfo = getAdInfo();
        appendAdInfoWithResult(maxAd, adInfo);
        // Bid is revenue times 1000, so 0.004 gives 4.0; non-positive revenue leaves the bid
        // unchanged.
        if (maxAd.getRevenue() > 0) {
            adInfo.setBid(maxAd.getRevenue() * 1000);
        }
        onAdLoaded(new FullScreenAdWrapper(adInfo, this));
    }

    private MaxRewardedAdListener getMaxAdListener() {
        return new MaxRewardedAdListener() {

            @Override
            public void onAdClicked(MaxAd maxAd) {
                SLog.d(TAG, "Max.RewardedAd#adClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                SLog.d(TAG, "Max.RewardedAd#adDisplayed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                SLog.d(TAG, "Max.RewardedAd#onAdDisplayFailed spotId:" + mSpotId);
                Map<String, Object> errorExt = new HashMap<>();
                // The MAX message goes under the key adError with code 6001, and the ad is
                // released afterwards.
                AdError adError = new AdError(6001, error.getMessage());
                errorExt.put("adError", adError);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, errorExt);
                releaseReward();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                SLog.d(TAG, "Max.RewardedAd#adHidden spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                releaseReward();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // MAX's code is mapped by parseToHsError; the ad is released only after the error
                // has been reported.
                onAdLoadError(parseToHsError(error.getCode()));
                SLog.i(TAG, "Max.RewardedAd#onAdLoadFailed spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", errorMsg:" + error.getMessage());
                releaseReward();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                SLog.i(TAG, "Max.RewardedAd#onAdLoaded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                dealOnAdLoaded(ad);
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                SLog.d(TAG, "Max.RewardedAd#onUserRewarded spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                // Video start and completion only run the interface defaults; no event is
                // forwarded for them.
                MaxRewardedAdListener.super.onRewardedVideoStarted(maxAd);
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                MaxRewardedAdListener.super.onRewardedVideoCompleted(maxAd);
            }
        };
    }

    private void releaseReward() {
        // Outside the opt error test group the instance is kept after a close or a failure.
        if (ConfigSpUtil.isOptErrorTestGroup()) {
            if(rewardedAd != null){
                rewardedAd = null;
            }
        }
    }


    @Override
    protected void destroy() {
        releaseReward();
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "Max.RewardedAd#startLoad spotId:" + mSpotId);
        SLog.d(TAG, "#startLoad reward spotId: activity = " + CommonActivityLifecycle.getInstance().getRunningTopActivity());
        rewardedAd = MaxRewardedAd.getInstance(mSpotId, CommonActivityLifecycle.getInstance().getRunningTopActivity());
        rewardedAd.setListener(getMaxAdListener());
        rewardedAd.setRevenueListener(getAdRevenueListener());
        rewardedAd.loadAd();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    protected MaxAdRevenueListener getAdRevenueListener() {
        // Each paid revenue event is forwarded without the network check the banner loader
        // applies.
        MaxAdRevenueListener listen = maxAd -> {
            AdInfo adInfo = getAdInfo();
            appendAdInfoWithResult(maxAd, adInfo);
            SLog.d(TAG, "Max.RewardedAd#onAdRevenuePaid adInfo=" + (adInfo.getMediationResultData() != null ? adInfo.getMediationResultData().toString() : ""));
            notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
        };
        return listen;
    }

    @Override
    public boolean isAdReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }

    @Override
    public void show() {
        // Needs a non-null instance that MAX reports ready; otherwise only a warning is logged and
        // no event fires.
        if (isAdReady()) {
            rewardedAd.showAd();
        } else {
            SLog.w(TAG, "The reward ad wasn't ready yet.");
        }
    }


}
