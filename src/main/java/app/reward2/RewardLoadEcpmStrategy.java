/*
 * Picks the rewarded load order from AdController.isInterReady. When it is ready, the code calls
 * loadThree with the caller's listener and then loadPrimaryRewarded. Otherwise it first calls
 * AdDispatch.reward.load with a wrapper, updates the inter eCPM floor and
 * AdPriceCorridor.rewardAdUnit2Ecpm from the result, and then runs the same two loads.
 * showRewarded passes the caller's listener straight through.
 */
package app.reward2;

import manager.AdDispatch;
import ads.floor.AdPriceCorridor;
import ads.loader.RewardedAdLoader;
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

public class RewardLoadEcpmStrategy extends RewardedAdLoader {

    private final byte mode;

    public RewardLoadEcpmStrategy(byte mode) {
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
            final boolean readyA = AdController.isInterReady();
            if (AdFlags.adEnabled) {
                String msg = "loadReward adUnit1: " + RewardAdMaxManager2.getInstance().getAdUnitId() + ",isReady: " + readyA;
            }
            // In the ready case the first load is skipped and the stored eCPM values are left
            // untouched.
            if (readyA) {
                AdDispatch.reward.loadThree(activity, externalCallback);
                loadPrimaryRewarded(activity);
            } else {
                AdDispatch.reward.load(activity, new RewardAdListener() {
                    @Override
                    public void onLoadFail(String adUnitId, String errorMsg) {
                        if (AdFlags.adEnabled) {
                            String msg = "  onRewardLoadFile adUnitId： " + MaxRewardAdManager2.getInstance().getResolvedUnitId() + ",errorMsg : " + errorMsg;
                        }
                        // Only stopping errors reach the caller from this wrapper. Other failures
                        // and every success are not forwarded here, so the caller learns of
                        // results only through loadThree.
                        if ((mode == 2 && AdConfigParser.isAdLoading(errorMsg)) || (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                            if (externalCallback != null) {
                                externalCallback.onLoadFail(adUnitId, errorMsg);
                            }
                            return;
                        }
                        // Any other failure clears both stored eCPM values to 0.0 before the
                        // follow-up loads start.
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
                        // A ratio of 0.005 sets both values to 5.0; a null ad or a ratio that is
                        // not positive leaves them unchanged.
                        if (prop != null && prop.ratio > 0.0) {
                            AdConfigStore.getInstance().setInterEcpmMin(prop.ratio * 1000);
                            AdPriceCorridor.rewardAdUnit2Ecpm = prop.ratio * 1000;
                        }
                        loadPrimaryRewarded(activity);
                        AdDispatch.reward.loadThree(activity, externalCallback);
                    }
                });
            }
        } catch (Exception e) {
            // Exceptions thrown while deciding or starting the loads are swallowed, with no
            // callback.
            if (AdFlags.adEnabled) {
                String msg = "loadReward error: " + e;
            }
        }
    }
}
