/*
 * Starts loadThree and loadtwo side by side. When either one fails with a message the mode does
 * not filter, loadFallback requests load. A fallback success with a positive ratio stores ratio ×
 * 1000 as the interstitial ecpm floor in AdConfigStore. Showing goes through AdDispatch.reward
 * with a wrapping listener. On display, that listener first notifies three retry and showing
 * managers, then forwards each event to the caller's listener.
 */
package app.reward2;

import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import manager.AdDispatch;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import ads.loader.RewardedAdLoader;
import ad.dispatch.AdController;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;

/**
 * 组合加载策略：同时加载广告位1和广告位3，任一失败后加载广告位2
 *
 * cacheKey 取自 getRewardReqState
 */
public class DualRewardAd extends RewardedAdLoader {
    /**
     * Filter for failure messages: 2 ends the chain on ad-loading messages, 1 on
     * loading-or-timeout messages, and other values never end it.
     */
    private byte mode;
    /**
     * Read once when the instance is built, so later changes in AdConfigStore are not reflected
     * here.
     */
    private String cacheKey = AdConfigStore.getInstance().getRewardReqState();

    public DualRewardAd(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showRewarded(Activity activity, String placement, String unitId, AdListener2 adListener) {
        // Set before every show; this class never clears it.
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(placement, activity, new AdListener2() {
            @Override
            public void onAdClicked(AdSdkSettings adUnit) {
                if (adListener != null) {
                    adListener.onAdClicked(adUnit);
                }
            }

            @Override
            public void onAdDisplayed(AdSdkSettings adUnit) {
                // These three manager calls run before the caller's onAdDisplayed, so their state
                // is already updated when the caller reacts.
                RewardAdMaxManager2.getInstance().checkAdShowedOnRetry();
                MaxRewardAdManager2.getInstance().markRetryShown();

                MaxRewardAdManager.getInstance().checkAdShowing();

                if (adListener != null) {
                    adListener.onAdDisplayed(adUnit);
                }
            }

            @Override
            public void onAdHidden(AdSdkSettings adUnit, Boolean earnTheReward) {
                if (adListener != null) {
                    adListener.onAdHidden(adUnit, earnTheReward);
                }
            }

            @Override
            public void onUserRewarded(AdSdkSettings adUnit) {
                if (adListener != null) {
                    adListener.onUserRewarded(adUnit);
                }
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings adUnit, String msg) {
                if (adListener != null) {
                    adListener.onAdDisplayFailed(adUnit, msg);
                }
            }
        });
    }

    /**
     * Requests load, records the ecpm floor on a usable result, then forwards the outcome to the
     * caller.
     */
    private void loadFallback(Activity activity, RewardAdListener adUnitListener) {
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings adUnit) {
                if (AdFlags.isAdEnabled && adUnit != null) {
                    new StringBuilder().append("------  load id2 success, ID2 load ecpm = ").append((adUnit.ratio) * 1000);
                }
                // A null unit or a ratio of 0 or below leaves the stored floor unchanged;
                // otherwise a ratio of 0.0025 stores 2.5.
                if (adUnit != null && adUnit.ratio > 0.0d) {
                    AdConfigStore.getInstance().setInterEcpmMin((adUnit.ratio) * 1000);
                }
                if (adUnitListener != null) {
                    adUnitListener.onLoadSuccess(adUnit);
                }

            }

            @Override
            public void onLoadFail(String adUnitId, String msg) {
                if (AdFlags.isAdEnabled) {
                }
                if (adUnitListener != null) {
                    adUnitListener.onLoadFail(adUnitId, msg);
                }
            }
        });
    }


    @Override
    public void doLoad(Activity activity, RewardAdListener rewardAdListener) {
        if (AdFlags.isAdEnabled) {
        }
        // The two requests below start back to back and do not wait for each other; each success
        // is forwarded separately, so the caller can receive two onLoadSuccess calls.
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings placementInfo) {
                if (AdFlags.isAdEnabled) {
                }
                if (rewardAdListener != null) {
                    rewardAdListener.onLoadSuccess(placementInfo);
                }
            }

            @Override
            public void onLoadFail(String adUnitId, String msg) {
                // A filtered failure returns before onLoadFail, so the caller is never told of it.
                if (mode == 2 && AdConfigParser.isAdLoading(msg)) {
                    return;
                }
                if (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) {
                    return;
                }
                if (AdFlags.isAdEnabled) {
                }
                // The fallback starts before the caller is told of the failure.
                loadFallback(activity, rewardAdListener);

                if (rewardAdListener != null) {
                    rewardAdListener.onLoadFail(adUnitId, msg);
                }
            }
        });

        AdDispatch.reward.loadtwo(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings placementInfo) {
                if (AdFlags.isAdEnabled) {
                }
                if (rewardAdListener != null) {
                    rewardAdListener.onLoadSuccess(placementInfo);
                }
            }

            @Override
            public void onLoadFail(String adUnitId, String msg) {
                if (mode == 2 && AdConfigParser.isAdLoading(msg)) {
                    return;
                }
                if (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) {
                    return;
                }
                if (AdFlags.isAdEnabled) {
                }
                // Each parallel request starts its own fallback, so if both fail unfiltered, load
                // is requested twice.
                loadFallback(activity, rewardAdListener);
                if (rewardAdListener != null) {
                    rewardAdListener.onLoadFail(adUnitId, msg);
                }
            }
        });
    }
}
