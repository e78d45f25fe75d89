/*
 * Shows rewarded ads and loads them by starting loadThree and loadtwo together, falling back to
 * load when either one fails. The adType given at construction decides which failures count as
 * still loading; those end quietly instead of triggering the fallback. showRewarded updates three
 * manager singletons before passing each display on to the caller.
 */
package app.reward2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import android.app.Activity;
import manager.AdDispatch;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;

/**
 * 链式激励广告加载器 — 同时加载第一个和第三个激励，失败时加载 PA 激励。
 */
public class ChainedRewardLoader extends RewardedAdLoader {

    /**
     * Only 1 and 2 are tested; with any other value every failure falls through to load.
     */
    private byte adType;

    public ChainedRewardLoader(byte adType) {
        this.adType = adType;
    }

    @Override
    public void showRewarded(Activity activity, String adUnit, String adUnitId, AdListener2 listener) {
        AdController.bannerBReady = true;
        // The wrapper lets onAdDisplayed update manager state before the caller hears of it. The
        // other callbacks are passed through unchanged.
        AdDispatch.reward.showWithSceneId(adUnit, activity, new AdListener2() {
            @Override
            public void onAdDisplayed(AdSdkSettings adInfo) {
                // These three calls run before listener.onAdDisplayed, and they run even when
                // listener is null.
                RewardAdMaxManager2.getInstance().checkAdShowedOnRetry();
                MaxRewardAdManager2.getInstance().markRetryShown();
                MaxRewardAdManager.getInstance().checkAdShowing();
                if (listener != null) {
                    listener.onAdDisplayed(adInfo);
                }
            }

            @Override
            public void onUserRewarded(AdSdkSettings adInfo) {
                if (listener != null) {
                    listener.onUserRewarded(adInfo);
                }
            }

            @Override
            public void onAdHidden(AdSdkSettings adInfo, Boolean rewarded) {
                if (listener != null) {
                    listener.onAdHidden(adInfo, rewarded);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings adInfo) {
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings adInfo, String message) {
                if (listener != null) {
                    listener.onAdDisplayFailed(adInfo, message);
                }
            }
        });
    }

    @Override
    public void doLoad(Activity activity, RewardAdListener listener) {
        // loadtwo is requested right after this call rather than from its callbacks, so neither
        // waits on the other's result. The caller's listener can receive a success from each.
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings adInfo) {
                if (listener != null) {
                    listener.onLoadSuccess(adInfo);
                }
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                String logMessage = "reward ad load file, errorMsg:" + errorMsg;
                // 当前激励未加载成功，可加载下一个
                if (adType == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    return;
                }
                if (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    return;
                }
                // The fallback gets the caller's listener directly, so the caller sees load's own
                // success or failure. If both branches fail, load is requested twice.
                AdDispatch.reward.load(activity, listener);
            }
        });
        AdDispatch.reward.loadtwo(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings adInfo) {
                if (listener != null) {
                    listener.onLoadSuccess(adInfo);
                }
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                String logMessage = "reward ad load file, errorMsg:" + errorMsg;
                // 当前激励未加载成功，可加载下一个
                if (adType == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    return;
                }
                if (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    return;
                }
                AdDispatch.reward.load(activity, listener);
            }
        });
    }
}
