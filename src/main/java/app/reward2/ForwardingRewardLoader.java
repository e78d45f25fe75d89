/*
 * rewardCallback, set by doLoad, is shared by both paths. Load results go to it, and showRewarded
 * uses it to reload after relaying the hidden event. doLoad starts loadThree, whose listener
 * forwards successes only and turns unfiltered failures into loadtwo, and then calls load at once.
 * If a show happens before any doLoad, the reloads after hiding receive a null listener.
 */
package app.reward2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.RewardedAdLoader;
import android.app.Activity;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdFlags;
import manager.AdDispatch;

/**
 * 激励广告转发加载策略：展示回调转发给外部监听，展示结束回调后重新加载兜底和三路激励。
 */
public class ForwardingRewardLoader extends RewardedAdLoader {

    /**
     * 2 drops isAdLoading failures and 1 drops isAdLoadingOrTimeout failures. Any other value
     * sends every failure to loadtwo.
     */
    private final byte loadStrategy;
    /**
     * Listener from the latest doLoad, reused by the reloads after hiding and by the loadThree
     * callback.
     */
    private RewardAdListener rewardCallback;
    public ForwardingRewardLoader(byte loadStrategy) {
        this.loadStrategy = loadStrategy;
    }

    @Override
    public void showRewarded(Activity activity, String adUnitId, String placement, AdListener2 adBroadCast) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnitId, activity, new AdListener2() {
            @Override
            public void onAdDisplayed(AdSdkSettings settings) {
                if (adBroadCast != null)
                adBroadCast.onAdDisplayed(settings);
            }

            @Override
            public void onAdClicked(AdSdkSettings settings) {
                if (adBroadCast != null)
                adBroadCast.onAdClicked(settings);
            }

            @Override
            public void onAdHidden(AdSdkSettings settings, Boolean result) {
                if (adBroadCast != null)
                adBroadCast.onAdHidden(settings, result);
                try {
                   // Runs after the caller's onAdHidden and is not filtered by loadStrategy. If
                   // loadtwo throws, loadThree is skipped.
                   AdDispatch.reward.loadtwo(activity,rewardCallback);
                   AdDispatch.reward.loadThree(activity,rewardCallback);
                } catch (Exception e) {
                    boolean adDebug = AdFlags.adEnabled;
                }
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings settings, String errorMsg) {
                if (adBroadCast != null)
                adBroadCast.onAdDisplayFailed(settings, errorMsg);
            }

            @Override
            public void onUserRewarded(AdSdkSettings settings) {
                if (adBroadCast != null)
                adBroadCast.onUserRewarded(settings);
            }

        });
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener listener) {
        try {
            // Stored before any load is requested, so every callback, including ones for loads
            // started here, reads this listener.
            this.rewardCallback=listener;
            // 加载三路激励广告
            AdDispatch.reward.loadThree(activity, new RewardAdListener() {
                @Override
                public void onLoadSuccess(AdSdkSettings settings) {
                    // Only successes are forwarded. Failures never reach rewardCallback through
                    // this listener and can only start loadtwo.
                    if(rewardCallback != null){
                        rewardCallback.onLoadSuccess(settings);
                    }
                }

                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {
                    if (loadStrategy == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                        return;
                    }
                    if (loadStrategy == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                        return;
                    }
                    AdDispatch.reward.loadtwo(activity,rewardCallback);
                }
            });
            // Started right after loadThree, without waiting for its result.
            AdDispatch.reward.load(activity,rewardCallback);
        } catch (Exception e) {
            boolean adDebug = AdFlags.adEnabled;
        }
    }

}
