/*
 * Chooses a load order from a reference ecpm that ConfigManager looks up by AdConfigStore's
 * priority score. If that value is above zero, loadThree and load start in parallel and loadThree
 * then chains to loadtwo. Otherwise load runs alone first, and a success or unfiltered failure
 * triggers both loadtwo and loadThree. Results of load keep the interstitial ecpm floor current: a
 * positive ratio stores ratio × 1000, and a failure resets it to 0. In the first order every
 * failure resets it; in the second, only unfiltered ones do. Showing wraps the caller's listener
 * so three managers are notified on display before the event is forwarded.
 */
package app.reward2;

import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ad.dispatch.AdController;
import manager.AdDispatch;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import ads.loader.RewardedAdLoader;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;

/**
 * 组合加载策略：按参考ecpm决定先加载原位还是广告位2
 */
public class EcpmRewardAd extends RewardedAdLoader {
    private static final String TAG = EcpmRewardAd.class.getSimpleName();
    /**
     * Failure filter: 2 stops chaining on ad-loading messages, 1 on loading-or-timeout messages,
     * and other values never stop it.
     */
    private final byte mode;

    public EcpmRewardAd(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showRewarded(Activity activity, String placement, String unitId, AdListener2 adListener) {
        // Set before every show; not cleared anywhere in this class.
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
                // The manager calls run before the caller's onAdDisplayed is invoked.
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

    @Override
    protected void doLoad(Activity activity, RewardAdListener rewardAdListener) {
        try {

            // 参考ecpm大于0时同时加载原位和广告位2，否则先加载广告位2
            if (ConfigManager.getRewardEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore())) > 0.0d) {
                AdDispatch.reward.loadThree(activity, new RewardAdListener() {
                    @Override
                    public void onLoadSuccess(AdSdkSettings placementInfo) {
                        if (rewardAdListener != null) {
                            rewardAdListener.onLoadSuccess(placementInfo);
                        }

                        // loadtwo follows loadThree after a success and after an unfiltered
                        // failure; only a filtered failure skips it.
                        AdDispatch.reward.loadtwo(activity, rewardAdListener);
                    }

                    @Override
                    public void onLoadFail(String adUnitId, String msg) {
                        if (rewardAdListener != null) {
                            rewardAdListener.onLoadFail(adUnitId, msg);
                        }
                        if (mode == 2 && AdConfigParser.isAdLoading(msg)) {
                            return;
                        }
                        if (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) {
                            return;
                        }

                        AdDispatch.reward.loadtwo(activity, rewardAdListener);
                    }
                });

                // Starts right after loadThree without waiting for its result.
                AdDispatch.reward.load(activity, new RewardAdListener() {
                    @Override
                    public void onLoadSuccess(AdSdkSettings placementInfo) {
                        if (rewardAdListener != null) {
                            rewardAdListener.onLoadSuccess(placementInfo);
                        }
                        // For example, a ratio of 0.004 stores 4.0; a null unit or non-positive
                        // ratio keeps the previous floor.
                        if (placementInfo != null && placementInfo.ratio > 0.0d) {
                            AdConfigStore.getInstance().setInterEcpmMin((placementInfo.ratio) * 1000);
                        }
                    }

                    @Override
                    public void onLoadFail(String adUnitId, String msg) {
                        if (rewardAdListener != null) {
                            rewardAdListener.onLoadFail(adUnitId, msg);
                        }

                        // In this order every failure of load clears the floor, regardless of
                        // mode.
                        AdConfigStore.getInstance().setInterEcpmMin(0);

                    }
                });

            } else {
                AdDispatch.reward.load(activity, new RewardAdListener() {
                    @Override
                    public void onLoadFail(String adUnitId, String msg) {
                        if (rewardAdListener != null) {
                            rewardAdListener.onLoadFail(adUnitId, msg);
                        }
                        // The filter runs before the reset, so a filtered failure keeps the
                        // previous floor and requests nothing more.
                        if (mode == 2 && AdConfigParser.isAdLoading(msg)) {
                            return;
                        }
                        if (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) {
                            return;
                        }
                        AdConfigStore.getInstance().setInterEcpmMin(0);
                        // Both follow-ups start together, after the floor has been reset.
                        AdDispatch.reward.loadtwo(activity, rewardAdListener);
                        AdDispatch.reward.loadThree(activity, rewardAdListener);
                    }

                    @Override
                    public void onLoadSuccess(AdSdkSettings placementInfo) {
                        if (rewardAdListener != null) {
                            rewardAdListener.onLoadSuccess(placementInfo);
                        }
                        if (placementInfo != null && placementInfo.ratio > 0.0d) {
                            AdConfigStore.getInstance().setInterEcpmMin((placementInfo.ratio) * 1000);
                        }

                        // On success the same pair is requested, so loadtwo and loadThree run
                        // after load whether it succeeded or failed unfiltered.
                        AdDispatch.reward.loadtwo(activity, rewardAdListener);

                        AdDispatch.reward.loadThree(activity, rewardAdListener);

                    }
                });

            }

        } catch (Exception e) {
            // Exceptions raised while doLoad runs are swallowed here without calling the listener.
            if (AdFlags.isAdEnabled) {
            }
        }
    }
}
