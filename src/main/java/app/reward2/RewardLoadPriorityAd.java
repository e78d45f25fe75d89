/*
 * Chooses between two load orders using LegacyPriceCorridorSetter.rewardCorridorEnabled. When it
 * is on, loadUnitOne (loadThree) and loadUnitThree (loadtwo) start in parallel, and each
 * unfiltered failure falls back to loadUnitTwo (load). When it is off, loadUnitTwo runs first, and
 * after a success or unfiltered failure it starts loadUnitOne and loadUnitThree. Second-stage
 * calls pass booleans that stop further chaining, so each doLoad goes at most two stages deep. A
 * unit-two success with a positive ratio publishes ratio × 1000 to
 * AdPriceCorridor.rewardAdUnit2Ecpm and as the interstitial ecpm floor.
 */
package app.reward2;

import ads.floor.AdPriceCorridor;
import ads.floor.LegacyPriceCorridorSetter;
import ads.loader.RewardedAdLoader;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import manager.AdDispatch;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;

/**
 * 组合加载策略：开关打开时先加载unit1和unit3，失败后加载unit2；否则先加载unit2，之后再加载unit1和unit3
 *
 *  cacheKey 由 getPriorityScore 和 getRewardReqState 拼接
 */
public class RewardLoadPriorityAd extends RewardedAdLoader {
    /**
     * 2 ends chaining on ad-loading messages, 1 on loading-or-timeout messages, and other values
     * never end it.
     */
    private final byte mode;
    /**
     * Built once at construction from two AdConfigStore values joined by "--"; later store changes
     * are not reflected.
     */
    private String cacheKey = AdConfigStore.getInstance().getPriorityScore() + "--" + AdConfigStore.getInstance().getRewardReqState();

    public RewardLoadPriorityAd(byte mode) {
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
                // Notified before the caller's onAdDisplayed, so these managers see the display
                // first.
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

    // 负责广告位1
    private void loadUnitOne(Activity activity, RewardAdListener rewardAdListener, boolean mayLoadUnit2) {
        // With mayLoadUnit2 true, an unfiltered failure falls back to loadUnitTwo(true), which
        // does not chain again; with false, a failure ends here.
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings adUnit) {
                if (rewardAdListener != null) {
                    rewardAdListener.onLoadSuccess(adUnit);
                }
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

                // In the corridor path both unit one and unit three pass true, so two unfiltered
                // failures request unit two twice.
                if (mayLoadUnit2) {
                    if (AdFlags.isAdEnabled) {
                    }
                    loadUnitTwo(activity, rewardAdListener, true);
                }
            }
        });
    }


    // 负责广告位2
    private void loadUnitTwo(Activity activity, RewardAdListener rewardAdListener, boolean isShowAd) {
        // 加载广告位2
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings adUnit) {
            if (rewardAdListener != null) {
                        rewardAdListener.onLoadSuccess(adUnit);
                    }
                // For example, a ratio of 0.003 writes 3.0 to both values; a null unit or a ratio
                // of 0 or below leaves both unchanged.
                if (adUnit != null && adUnit.ratio > 0.0d) {
                    AdPriceCorridor.rewardAdUnit2Ecpm = adUnit.ratio * 1000;
                    AdConfigStore.getInstance().setInterEcpmMin(adUnit.ratio * 1000);
                }

                // isShowAd false marks the first stage of the corridor-off path; the follow-ups
                // pass false so they never loop back to unit two.
                if (!isShowAd) {
                    if (AdFlags.isAdEnabled) {
                    }

                    loadUnitOne(activity, rewardAdListener, false);
                    loadUnitThree(activity, rewardAdListener, false);
                }
            }

            @Override
            public void onLoadFail(String adUnitId, String msg) {

                if (rewardAdListener != null) {
                    rewardAdListener.onLoadFail(adUnitId, msg);
                }
                // In the first stage, a filtered failure also skips units one and three, so
                // nothing more loads in this round.
                if (mode == 2 && AdConfigParser.isAdLoading(msg)) {
                    return;
                }
                if (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) {
                    return;
                }
                if (!isShowAd) {
                    if (AdFlags.isAdEnabled) {
                    }

                    loadUnitOne(activity, rewardAdListener, false);
                    loadUnitThree(activity, rewardAdListener, false);
                }
            }
        });
    }

    // 负责广告位3
    private void loadUnitThree(Activity activity, RewardAdListener rewardAdListener, boolean isShowAd) {
        // 加载广告位3
        AdDispatch.reward.loadtwo(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings adUnit) {
                if (rewardAdListener != null) {
                    rewardAdListener.onLoadSuccess(adUnit);
                }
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
                // isShowAd acts here as mayLoadUnit2 does in loadUnitOne: it is true only from the
                // corridor path of doLoad.
                if (isShowAd) {
                    if (AdFlags.isAdEnabled) {
                    }
                    loadUnitTwo(activity, rewardAdListener, true);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener rewardAdListener) {
        try {
            // Read on every call, so changing the flag changes the order from the next doLoad on.
            if (LegacyPriceCorridorSetter.rewardCorridorEnabled) {
                // 先加载unit1+unit3
                if (AdFlags.isAdEnabled) {
                }

                // Started back to back without waiting; both report to the same caller listener.
                loadUnitOne(activity, rewardAdListener, true);
                loadUnitThree(activity, rewardAdListener, true);
            } else {
                // 先加载unit2
                if (AdFlags.isAdEnabled) {
                }
                loadUnitTwo(activity, rewardAdListener, false);
            }

        } catch (Exception e) {
        }

    }
}
