/*
 * Starts interstitial and rewarded ad loads across three FiAdManager slots each, choosing the
 * sequence from HsAdSdk flags. In the new-logic branch and on the first parallel call, two slots
 * load at once, and the first completion that reaches its callback starts the third slot once. The
 * static mHasLoadLast flags keep the second completion from starting it again. Otherwise all three
 * slots start together with no chaining. Every load failure is sent to the game script through
 * AppActivity.evalString under rewardCallback, as interstitialFail or rewardFail.
 */
package org.cocos2dx.javascript.business;

import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.hs.api.HsAdSdk;

import org.cocos2dx.javascript.AppActivity;

public class HSAdHelper {

    private static final String TAG = "HSAdHelper";

    /**
     * Set before the third load starts, so a later callback from the other parallel slot sees it
     * and does nothing. Reset at each new-logic ByConfig call, but not on the parallel path.
     */
    private static volatile boolean mHasLoadLastInter = false;
    private static volatile boolean mHasLoadLastReward = false;
    /**
     * Cleared on the first parallel call, so later calls with the parallel flag still on fall
     * through to the load-all-three branch.
     */
    private static volatile boolean mFirstLoadInter = true;
    private static volatile boolean mFirstLoadReward = true;

    private interface LoadCallback {
        void onComplete();
    }

    /**
     * The plain branches pass a null callback, which makes completion a no-op.
     */
    private static void dealLoadResult(LoadCallback loadCallback) {
        if (loadCallback != null) {
            loadCallback.onComplete();
        }
    }

    private static void loadLastInterIfNotStart(AppActivity activity) {
        if (!mHasLoadLastInter) {
            mHasLoadLastInter = true;
            loadInterOne(activity, null);
        }
    }

    private static void loadLastRewardIfNotStart(AppActivity activity) {
        if (!mHasLoadLastReward) {
            mHasLoadLastReward = true;
            loadRewardOne(activity, null);
        }
    }

    public static void loadInterByConfig(AppActivity activity) {

        // loadInterTwo and loadInter start together; whichever first reaches its callback starts
        // loadInterOne through loadLastInterIfNotStart.
        if (HsAdSdk.isLoadInterNewLogic()) {
            mHasLoadLastInter = false;
            loadInterTwo(activity, () -> loadLastInterIfNotStart(activity));
            loadInter(activity, () -> loadLastInterIfNotStart(activity));

        } else if (HsAdSdk.isLoadParallelInter() && mFirstLoadInter) {
            mFirstLoadInter = false;
            loadInterTwo(activity, () -> loadLastInterIfNotStart(activity));
            loadInter(activity, () -> loadLastInterIfNotStart(activity));
        } else {
            // No chaining: all three slots start at once and their completions call nothing.
            loadInter(activity, null);
            loadInterOne(activity, null);
            loadInterTwo(activity, null);
        }
    }

    /**
     * True only when a new-logic flag is on and the message contains the SDK's already-loading
     * text. That failure then does not count as the slot finishing, so it cannot trigger the third
     * load.
     */
    private static boolean ignoreIsLoading(String errorMsg) {
        if (HsAdSdk.isLoadInterNewLogic() || HsAdSdk.isLoadRewardNewLogic()) {
            return !TextUtils.isEmpty(errorMsg) && errorMsg.contains("ad is loading, this call to load is invalid");
        }
        return false;
    }

    private static void loadInter(AppActivity activity, LoadCallback loadCallback) {
        FiAdManager.interstitial.load(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(WAdConfig wAdConfig) {
                // In new-logic mode a success is not treated as completion, so only a real failure
                // moves on to the third slot.
                if (!HsAdSdk.isLoadInterNewLogic()) {
                    dealLoadResult(loadCallback);
                }
            }

            @Override
            public void onInterstitialLoadFail(String errCode, String errorMsg) {
                // The game is told of the failure before the already-loading check, so it hears of
                // ignored failures too.
                AppActivity.evalString("rewardCallback", "interstitialFail");
                if (isAdLoadingError(errorMsg)) {
                    return;
                }
                dealLoadResult(loadCallback);
            }
        });
    }

    /**
     * Takes a callback but never calls it, so nothing is chained after the third interstitial
     * slot.
     */
    private static void loadInterOne(AppActivity activity, LoadCallback loadCallback) {
        FiAdManager.interstitial.loadone(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(WAdConfig wAdConfig) {
            }

            @Override
            public void onInterstitialLoadFail(String errCode, String errorMsg) {
                AppActivity.evalString("rewardCallback", "interstitialFail");
            }
        });
    }

    private static void loadInterTwo(AppActivity activity, LoadCallback loadCallback) {
        FiAdManager.interstitial.loadtwo(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(WAdConfig wAdConfig) {
                if (!HsAdSdk.isLoadInterNewLogic()) {
                    dealLoadResult(loadCallback);
                }
            }

            @Override
            public void onInterstitialLoadFail(String errCode, String errorMsg) {
                AppActivity.evalString("rewardCallback", "interstitialFail");
                if (isAdLoadingError(errorMsg)) {
                    return;
                }
                dealLoadResult(loadCallback);
            }
        });
    }

    /**
     * Follows the shape of loadInterByConfig: loadRewardTwo and loadReward run in parallel, and
     * loadRewardOne is the chained third load.
     */
    public static void loadRewardByConfig(AppActivity activity) {

        if (HsAdSdk.isLoadInterNewLogic()) {
            mHasLoadLastReward = false;
            loadRewardTwo(activity, () -> loadLastRewardIfNotStart(activity));
            loadReward(activity, () -> loadLastRewardIfNotStart(activity));

        } else if (HsAdSdk.isLoadParallelReward() && mFirstLoadReward) {
            mFirstLoadReward = false;
            loadRewardTwo(activity,  () -> loadLastRewardIfNotStart(activity));
            loadReward(activity, () -> loadLastRewardIfNotStart(activity));
        } else {
            loadReward(activity, null);
            loadRewardOne(activity, null);
            loadRewardTwo(activity, null);
        }
    }

    private static void loadReward(AppActivity activity, LoadCallback loadCallback) {
        FiAdManager.reward.load(activity, new EpiRewardAdLoadListener() {
            @Override
            public void onRewardLoadSuccess(WAdConfig wAdConfig) {
                new StringBuilder().append("loadReward onRewardLoadSuccess, adsource:").append(wAdConfig.networkName);
                // With the reward new-logic flag on, success does not complete the step; only a
                // real failure starts the third reward slot.
                if (!HsAdSdk.isLoadRewardNewLogic()) {
                    dealLoadResult(loadCallback);
                }
            }

            @Override
            public void onRewardLoadFail(String errCode, String errorMsg) {
                AppActivity.evalString("rewardCallback", "rewardFail");
                if (isAdLoadingError(errorMsg)) {
                    return;
                }
                dealLoadResult(loadCallback);
            }
        });
    }

    private static void loadRewardOne(AppActivity activity, LoadCallback loadCallback) {
        // loadRewardOne calls the SDK's loadtwo slot and loadRewardTwo calls loadThree, so the
        // method names do not match the slot names.
        FiAdManager.reward.loadtwo(activity, new EpiRewardAdLoadListener()  {
            @Override
            public void onRewardLoadSuccess(WAdConfig wAdConfig) {
                new StringBuilder().append("loadRewardOne reward ad load success, adsource:").append(wAdConfig.networkName);
            }

            @Override
            public void onRewardLoadFail(String errCode, String errorMsg) {
                AppActivity.evalString("rewardCallback", "rewardFail");
            }
        });
    }

    private static void loadRewardTwo(AppActivity activity, LoadCallback loadCallback) {
        FiAdManager.reward.loadThree(activity, new EpiRewardAdLoadListener()  {
            @Override
            public void onRewardLoadSuccess(WAdConfig wAdConfig) {
                new StringBuilder().append("loadRewardTwo ad load success, adsource:").append(wAdConfig.networkName);
                if (!HsAdSdk.isLoadRewardNewLogic()) {
                    dealLoadResult(loadCallback);
                }
            }

            @Override
            public void onRewardLoadFail(String errCode, String errorMsg) {
                AppActivity.evalString("rewardCallback", "rewardFail");
                if (isAdLoadingError(errorMsg)) {
                    return;
                }
                dealLoadResult(loadCallback);
            }
        });
    }

    /**
     * Package-visible pass-throughs to dealLoadResult and, below, ignoreIsLoading.
     */
    static void runLoadCallback(LoadCallback loadCallback) {
        dealLoadResult(loadCallback);
    }

    static boolean isAdLoadingError(String errorMsg) {
        return ignoreIsLoading(errorMsg);
    }
}
