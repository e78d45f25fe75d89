/*
 * Loads rewarded ads one after another: load first, then loadtwo, then loadThree once loadtwo
 * succeeds. adType decides which load failures go straight to the caller and end the chain. A load
 * success also records a value in AdPriceCorridor.rewardAdUnit2Ecpm before the chain continues.
 * showRewarded wraps the caller's listener so that manager state is updated on each display.
 */
package app.reward2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import android.app.Activity;
import manager.AdDispatch;
import ads.floor.AdPriceCorridor;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;

/**
 * 串行激励广告加载器 — 依次加载 PA 激励、第三个激励和第一个激励。
 */
public class SerialRewardLoader extends RewardedAdLoader {

    /**
     * Only 1 and 2 are tested in doLoad; with any other value every load failure goes on to
     * loadThirdReward.
     */
    private final byte adType;

    public SerialRewardLoader(byte adType) {
        this.adType = adType;
    }

    /**
     * 按顺序加载第三激励。
     */
    private void loadThirdReward(Activity activity, RewardAdListener listener) {
        // The caller's listener is not given to loadtwo. A loadtwo failure ends the chain without
        // telling the caller, and only a success moves on to loadThree.
        AdDispatch.reward.loadtwo(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    String logMessage = "RewardLoadBySerial loadUnit3 onRewardLoadFile,adUnitId=" + adUnitId;
                }
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adInfo) {
                if (AdFlags.adEnabled) {

                }
                // 第三激励加载成功后，加载第一个激励
                loadFirstReward(activity, listener);
            }
        });
    }

    private void loadFirstReward(Activity activity, RewardAdListener listener) {
        // Last link in the chain: the caller's listener receives loadThree's result directly.
        AdDispatch.reward.loadThree(activity, listener);
    }

    @Override
    public void showRewarded(Activity activity, String adUnit, String adUnitId, AdListener2 listener) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnit, activity, new AdListener2() {
            @Override
            public void onAdDisplayed(AdSdkSettings adInfo) {
                // Manager state is updated before the caller hears of the show, even when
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
                String logMessage = "onRewardAdShowError errorMsg:" + message;
                if (listener != null) {
                    listener.onAdDisplayFailed(adInfo, message);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener listener) {
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                // 当前激励未加载成功，可加载下一个
                if ((adType == 2 && AdConfigParser.isAdLoading(errorMsg))
                        || (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                    if (listener != null) {
                        listener.onLoadFail(adUnitId, errorMsg);
                    }
                    return;
                }
                // PA 激励失败 → 加载第三个
                if (AdFlags.adEnabled) {

                }
                // Any other failure is not reported; the caller next hears from loadThree, and
                // only if loadtwo succeeds.
                loadThirdReward(activity, listener);
            }

            @Override
            public void onLoadSuccess(AdSdkSettings adInfo) {
                // Only a positive ratio is stored, scaled by 1000: a ratio of 0.002 stores 2.0. A
                // zero ratio or a null adInfo leaves the earlier value.
                if (adInfo != null && adInfo.ratio > 0.0) {
                    AdPriceCorridor.rewardAdUnit2Ecpm = adInfo.ratio * 1000.0;
                }
                if (AdFlags.adEnabled) {

                }
                // The next link is requested before the caller hears of this success. The listener
                // can therefore get this success and later loadThree's result.
                loadThirdReward(activity, listener);
                if (listener != null) {
                    listener.onLoadSuccess(adInfo);
                }
            }
        });
    }
}
