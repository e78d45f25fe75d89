/*
 * Picks a rewarded load order from LocalTimeConfig.isRewardInLocalTime and
 * AdController.isInterReady. Outside the time window, or when not ready, loadWithFallback runs
 * AdDispatch.reward.load first, then loadPrimaryRewarded and loadThree. Inside the window and
 * ready, the code goes straight to loadThree and loadPrimaryRewarded. showRewarded passes the
 * caller's listener straight through after setting AdController.bannerBReady.
 */
package app.reward2;

import manager.AdDispatch;
import ads.floor.AdPriceCorridor;
import ads.loader.RewardedAdLoader;
import ad.config.LocalTimeConfig;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import android.app.Activity;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

public class RewardLoadInTimeStrategy extends RewardedAdLoader {

    private final byte mode;

    public RewardLoadInTimeStrategy(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showRewarded(Activity activity, String adUnitId, String tag, AdListener2 callback) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnitId, activity, callback);
    }

    @Override
    protected void doLoad(final Activity activity, final RewardAdListener externalCallback) {
        try {
            boolean isInTime = LocalTimeConfig.isRewardInLocalTime();
            if (AdFlags.adEnabled) {
                String msg = "loadReward isInTime: " + isInTime;
            }
            // Outside the window, readiness is not checked at all.
            if (!isInTime) {
                loadWithFallback(activity, this.mode, externalCallback);
                return;
            }
            boolean ready_a = AdController.isInterReady();
            if (AdFlags.adEnabled) {
                String msg = "loadReward adUnit1: " + RewardAdMaxManager2.getInstance().getAdUnitId() + ",isReady: " + ready_a;
            }
            if (ready_a) {
                AdDispatch.reward.loadThree(activity, externalCallback);
                loadPrimaryRewarded(activity);
            } else {
                loadWithFallback(activity, this.mode, externalCallback);
            }
        } catch (Exception e) {
            // Exceptions thrown while checking the window or starting loads end doLoad with no
            // callback.
            if (AdFlags.adEnabled) {
                String msg = "loadReward error: " + e;
            }
        }
    }

    /**
     * Takes mode as a parameter rather than reading the field; doLoad always passes this.mode.
     */
    public void loadWithFallback(Activity activity, byte mode, final RewardAdListener externalCallback) {
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    String msg = "  onRewardLoadFile adUnitId： " + MaxRewardAdManager2.getInstance().getResolvedUnitId() + ",errorMsg : " + errorMsg;
                }
                // Stopping errors are the only result this wrapper reports. The caller's
                // onLoadSuccess is never called here, so a success reaches the caller only through
                // loadThree.
                if ((mode == 2 && AdConfigParser.isAdLoading(errorMsg)) || (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                    if (externalCallback != null) {
                        externalCallback.onLoadFail(adUnitId, errorMsg);
                    }
                    return;
                }
                // Other failures reset the inter eCPM floor and AdPriceCorridor.rewardAdUnit2Ecpm
                // to 0.0 before the follow-up loads start.
                AdConfigStore.getInstance().setInterEcpmMin(0.0);
                AdPriceCorridor.rewardAdUnit2Ecpm = 0.0;
                loadPrimaryRewarded(activity);
                AdDispatch.reward.loadThree(activity, externalCallback);
            }

            @Override
            public void onLoadSuccess(AdSdkSettings prop) {
                if (AdFlags.adEnabled) {
                    String msg = "  onRewardLoadSuccess adUnitId： " + MaxRewardAdManager2.getInstance().getResolvedUnitId();
                }
                // For example, a ratio of 0.008 sets both values to 8.0; a null ad or a ratio that
                // is not positive leaves them unchanged.
                if (prop != null && prop.ratio > 0.0) {
                    AdConfigStore.getInstance().setInterEcpmMin(prop.ratio * 1000.0);
                    AdPriceCorridor.rewardAdUnit2Ecpm = prop.ratio * 1000.0;
                }
                loadPrimaryRewarded(activity);
                AdDispatch.reward.loadThree(activity, externalCallback);
            }
        });
    }
}
