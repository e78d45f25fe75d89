/*
 * Starts loadThree and load at the same time. A loadThree success chains loadtwo, and an
 * unfiltered loadThree failure requests load a second time. Showing sets AdController.bannerBReady
 * and passes the caller's listener through unchanged.
 */
package app.reward2;

import ads.loader.RewardedAdLoader;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import manager.AdDispatch;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;

/**
 * 组合加载策略 1.同时加载广告位1和广告位2 2.广告位1成功之后再加载广告位3，失败之后再加载广告位2
 */
public class RewardFallbackThreeAd extends RewardedAdLoader {
    /**
     * 2 skips the retry on ad-loading messages, 1 on loading-or-timeout messages, and other values
     * always retry.
     */
    private byte mode;

    public RewardFallbackThreeAd(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showRewarded(Activity activity, String placement, String unitId, AdListener2 adListener) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(placement, activity, adListener);
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener rewardAdListener) {
        // 加载广告位1
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings adUnit) {
                if (AdFlags.isAdEnabled) {
                    new StringBuilder()
                            .append("RewardFirstLoadThreeAfterLoadOrnOrOne loadThree onRewardLoadSuccess adUnitId: ")
                            .append(adUnit.bannerId);
                }
                if (rewardAdListener != null) {
                    rewardAdListener.onLoadSuccess(adUnit);
                }
                // Runs after the caller has been notified of the success.
                AdDispatch.reward.loadtwo(activity, rewardAdListener);

            }

            @Override
            public void onLoadFail(String adUnitId, String msg) {
                if (AdFlags.isAdEnabled) {
                    new StringBuilder().append("RewardFirstLoadThreeAfterLoadOrnOrOne loadThree onRewardLoadFile msg,")
                            .append(msg).append(", adUnitId:").append(adUnitId);
                }
                if (rewardAdListener != null) {
                    rewardAdListener.onLoadFail(adUnitId, msg);
                }
                // The failure was already forwarded; a filtered message only stops the retry
                // below.
                if (mode == 2 && AdConfigParser.isAdLoading(msg)) {
                    return;
                }
                if (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) {
                    return;
                }
                // This adds a second load request to the one started at the end of doLoad.
                AdDispatch.reward.load(activity, rewardAdListener);
            }
        });

        // 加载广告位2
        AdDispatch.reward.load(activity, rewardAdListener);
    }
}
