/*
 * Chooses the load order of three units using LegacyPriceCorridorSetter.rewardCorridorEnabled.
 * When it is on, loadThree and loadtwo start together, and each unfiltered failure falls back to
 * load. When it is off, load runs first, and after a success or unfiltered failure it starts
 * loadThree and loadtwo. Second-stage calls always pass the boolean that stops chaining, so a
 * doLoad goes at most two stages deep. A successful load with a positive ratio stores ratio × 1000
 * as the interstitial ecpm floor.
 */
package app.reward2;

import ads.floor.LegacyPriceCorridorSetter;
import ads.loader.RewardedAdLoader;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import manager.AdDispatch;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;

/**
 * 组合加载策略：开关打开时先加载广告位1，3，失败后加载广告位2；否则先加载广告位2，之后再加载广告位1，3
 */
public class TripleUnitRewardAd extends RewardedAdLoader {

    /**
     * 2 stops chaining on ad-loading messages, 1 on loading-or-timeout messages, and other values
     * never stop it.
     */
    private final byte mode;

    public TripleUnitRewardAd(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showRewarded(Activity activity, String placement, String unitId, AdListener2 adListener) {
        // The caller's listener passes straight through; only bannerBReady is set first.
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(placement, activity, adListener);
    }

    // 负责广告位1
    private void loadUnitOne(Activity activity, RewardAdListener rewardAdListener, boolean mayLoadUnit2) {
        // Forwards each outcome to the caller before deciding on a fallback.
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
                // True only from the corridor path; the fallback passes true to loadUnitTwo so it
                // will not start units one and three again.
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
                // For example, a ratio of 0.002 sets the floor to 2.0; a null unit or non-positive
                // ratio keeps the previous floor.
                if (adUnit != null && adUnit.ratio > 0.0d) {
                    AdConfigStore.getInstance().setInterEcpmMin(adUnit.ratio * 1000);
                }
                // false marks the first stage of the corridor-off path; the follow-ups pass false
                // so they never fall back to load.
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
                // A filtered first-stage failure ends the round without requesting the other two
                // units.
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
    private void loadUnitThree(Activity activity, RewardAdListener rewardAdListener, boolean mayLoadUnit2) {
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
                // Both parallel units pass true, so two unfiltered failures request load twice.
                if (mayLoadUnit2) {
                    if (AdFlags.isAdEnabled) {
                    }
                    loadUnitTwo(activity, rewardAdListener, true);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener rewardAdListener) {
        // Exceptions raised while these calls are made are swallowed without notifying the
        // listener.
        try {
            // Read on each call, so a changed flag takes effect on the next doLoad.
            if (LegacyPriceCorridorSetter.rewardCorridorEnabled) {
                // 先加载unit1+unit3
                if (AdFlags.isAdEnabled) {
                }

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
