/*
 * doLoad starts loadThree and immediately calls load with the caller's listener. loadThree's
 * success is dropped, and its failure leads to loadtwo with the caller's listener unless
 * loadStrategy filters the message. showRewarded hands the caller's listener straight to the
 * dispatcher.
 */
package app.reward2;

import ad.model.AdSdkSettings;
import ad.dispatch.AdController;
import ad.parse.AdConfigParser;
import ads.loader.RewardedAdLoader;
import android.app.Activity;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import manager.AdDispatch;

/**
 * 简单策略：用配置的 loadStrategy 参数过滤三路激励的失败消息，其余失败立即加载兜底（无延迟节点）。
 */
public class SimpleRewardLoader2 extends RewardedAdLoader {
    /**
     * 2 drops isAdLoading failures and 1 drops isAdLoadingOrTimeout failures. Any other value
     * always reaches loadtwo.
     */
    private byte loadStrategy;
    public SimpleRewardLoader2(byte loadStrategy) {
        this.loadStrategy = loadStrategy;
    }

    @Override
    public void showRewarded(Activity activity, String adUnitId, String placement, AdListener2 adBroadCast) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnitId, activity, adBroadCast);
    }

    @Override
    public void doLoad(Activity activity, RewardAdListener listener) {
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings settings) {
                // 激励加载成功
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (loadStrategy == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    return;
                }
                if (loadStrategy == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    return;
                }
                // Unfiltered failures reach the caller only through loadtwo's own result, never
                // directly.
                AdDispatch.reward.loadtwo(activity, listener);
            }
        });
        // Requested without waiting for loadThree, so both loads can be in flight at once.
        AdDispatch.reward.load(activity, listener);
    }
}
