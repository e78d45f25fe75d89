/*
 * Loads and shows an AppLovin rewarded (incentivized) interstitial as an IFullScreenAd.
 * doStartLoadAd creates a new AppLovinIncentivizedInterstitial for the zone and preloads it,
 * reporting the result through onAdLoaded or onAdLoadError. show hands that object reward,
 * playback, display and click listeners, which map AppLovin events onto notifyAdAction. Readiness
 * combines the hasShown flag, the presence of mRewarded and the SDK's own ready check, and
 * mRewarded is dropped on destroy, load failure or dismissal only when the opt-error test group
 * flag is on.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;

import java.util.Map;

public class AppLovinRewardedAd extends BaseAppLovinAd implements IFullScreenAd {

    private static final String TAG = "AppLovin.RewardedAd";
    /**
     * Created at the start of each load, before its outcome is known, so it is non-null while
     * loading. isAdReady relies on isAdReadyToDisplay to tell a loaded ad apart.
     */
    private AppLovinIncentivizedInterstitial mRewarded;

    public AppLovinRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * Set by the first show call and never cleared in this class, so each instance can be shown at
     * most once.
     */
    private boolean hasShown;

    @Override
    protected void destroy() {
        releaseReward();
    }

    private void releaseReward() {
        if (ConfigSpUtil.isOptErrorTestGroup() && mRewarded != null) {
            mRewarded = null;
        }
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "AppLovin.RewardedAd#startLoad spotId:" + mSpotId);
        AppLovinSdk sdk = AppLovinSdk.getInstance(getActivityContext());
        // Each load replaces any previous mRewarded with a fresh instance for mSpotId.
        mRewarded = AppLovinIncentivizedInterstitial.create(mSpotId, sdk);
        mRewarded.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), AppLovinRewardedAd.this));
                SLog.i(TAG, "AppLovin.RewardedAd#onAdLoaded spotId:" + mSpotId
                        + ", duration:" + getLoadDuration());
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                onAdLoadError(parseToHsError(errorCode));
                SLog.i(TAG, "AppLovin.RewardedAd#onAdFailedToLoad spotId:" + mSpotId
                        + ", duration:" + getLoadDuration()
                        + ", errorCode:" + errorCode);
                releaseReward();
            }
        });
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        // All three conditions must hold. After any show, hasShown makes this false even if the
        // SDK would still report the ad as ready to display.
        return !hasShown && mRewarded != null && mRewarded.isAdReadyToDisplay();
    }

    @Override
    public void show() {
        if (isAdReady()) {
            mRewarded.show(getActivityContext(), new AppLovinAdRewardListener() {
                @Override
                public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                    SLog.d(TAG, "AppLovin.RewardedAd#userOverQuota spotId:" + mSpotId);
                }

                @Override
                public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                    SLog.d(TAG, "AppLovin.RewardedAd#userRewardRejected spotId:" + mSpotId);
                }

                @Override
                public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                    SLog.d(TAG, "AppLovin.RewardedAd#userRewardVerified spotId:" + mSpotId);
                    // Only a verified reward reports completion. Over-quota, rejected reward and
                    // failed validation only log, so listeners get no AD_ACTION_COMPLETE for them.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                }

                @Override
                public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
                    SLog.d(TAG, "AppLovin.RewardedAd#validationRequestFailed spotId:" + mSpotId);
                }
            }, new AppLovinAdVideoPlaybackListener() {
                @Override
                public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                    SLog.d(TAG, "AppLovin.RewardedAd#videoPlaybackBegan spotId:" + mSpotId);
                }

                @Override
                public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                    SLog.d(TAG, "AppLovin.RewardedAd#videoPlaybackEnded spotId:" + mSpotId);
                }
            }, new AppLovinAdDisplayListener() {
                @Override
                public void adDisplayed(AppLovinAd appLovinAd) {
                    SLog.d(TAG, "AppLovin.RewardedAd#adDisplayed spotId:" + mSpotId);
                    // Impression and revenue are reported when the ad is actually displayed, not
                    // when show is called.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
                }

                @Override
                public void adHidden(AppLovinAd appLovinAd) {
                    SLog.d(TAG, "AppLovin.RewardedAd#adHidden spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                    releaseReward();
                }
            }, appLovinAd -> {
                SLog.d(TAG, "AppLovin.RewardedAd#adClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            });
        } else {
            SLog.w(TAG, "AppLovin.RewardedAdThe rewarded ad wasn't ready yet.");
        }
        // hasShown is set whether or not the ad was ready. A show call made before loading
        // finishes therefore also leaves the instance reporting not ready afterwards.
        hasShown = true;
    }
}
