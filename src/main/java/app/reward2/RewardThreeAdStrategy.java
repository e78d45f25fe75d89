/*
 * Chains three rewarded loads: load first, then loadThree, then loadtwo if loadThree fails. After
 * a successful load, a positive ratio times 1000 is stored in AdPriceCorridor.rewardAdUnit2Ecpm,
 * loadThree is started, and only then is the caller told of the success. A failed load also moves
 * to loadThree unless loadMode stops it. loadThree results pass through createRewardListener,
 * which forwards them and on failure falls back to loadtwo under the same loadMode rule.
 * showRewarded sets AdController.bannerBReady and notifies all three ad managers before forwarding
 * each display.
 */
package app.reward2;

import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.parse.AdConfigParser;
import ad.model.AdSdkSettings;
import ads.floor.AdPriceCorridor;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import android.app.Activity;
import com.zaldetec.juggle.common.utils.AdFlags;

public class RewardThreeAdStrategy extends RewardedAdLoader {
    /**
     * 2 stops a fallback on errors accepted by isAdLoading, 1 on isAdLoadingOrTimeout; any other
     * value always falls back.
     */
    private final byte loadMode;
    private static final String logTag = RewardThreeAdStrategy.class.getSimpleName();
    public RewardThreeAdStrategy(byte loadMode){
        this.loadMode = loadMode;
    }
    /**
     * Builds the listener used for loadThree, a new instance per call tied to the given activity
     * and caller listener; loadtwo gets the caller's listener directly, so the chain ends there.
     */
    private RewardAdListener createRewardListener(Activity activity, RewardAdListener listener) {
        return new RewardAdListener() {
            @Override
            public void onLoadFail(String rewardId, String errorMsg) {
                if(listener!=null){
                    listener.onLoadFail(rewardId,errorMsg);
                }
                boolean adEnabled = AdFlags.adEnabled;
                if (adEnabled) {
                    String message = "getThreeRewardAdLoadListener()   onRewardLoadFail:" + rewardId + ",errorMsg:" + errorMsg;
                }
                // With loadMode 2, an error that isAdLoading accepts ends the chain before
                // loadtwo; loadMode 1 checks isAdLoadingOrTimeout instead.
                if (loadMode == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    return;
                }
                if (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    return;
                }
                AdDispatch.reward.loadtwo(activity, listener);
            }
            @Override
            public void onLoadSuccess(AdSdkSettings ratio) {
                // A successful loadThree is only passed on; no further load follows it.
                if(listener!=null){
                    listener.onLoadSuccess(ratio);
                }
                if (AdFlags.adEnabled) {
                    String message = "getThreeRewardAdLoadListener()   onRewardLoadSuccess:" + ratio.bannerId;
                }
            }
        };
    }
    @Override
    public void showRewarded(Activity activity, String titleStr, String messageStr, AdListener2 listener) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(titleStr, activity, new AdListener2(){
            @Override
            public void onAdClicked(AdSdkSettings adSdkSettings) {
                if(listener!=null){
                    listener.onAdClicked(adSdkSettings);
                }
            }
            @Override
            public void onAdDisplayed(AdSdkSettings adSdkSettings) {
                // These run for every displayed ad regardless of its unit, before the caller's
                // onAdDisplayed.
                RewardAdMaxManager2.getInstance().checkAdShowedOnRetry();
                MaxRewardAdManager2.getInstance().markRetryShown();
                MaxRewardAdManager.getInstance().checkAdShowing();
                if(listener!=null){
                    listener.onAdDisplayed(adSdkSettings);
                }
            }
            @Override
            public void onAdHidden(AdSdkSettings adSdkSettings, Boolean reward) {
                if(listener!=null){
                    listener.onAdHidden(adSdkSettings,reward);
                }
            }
            @Override
            public void onUserRewarded(AdSdkSettings adSdkSettings) {
                if(listener!=null){
                    listener.onUserRewarded(adSdkSettings);
                }
            }
            @Override
            public void onAdDisplayFailed(AdSdkSettings adSdkSettings, String e) {
                if(listener!=null){
                    listener.onAdDisplayFailed(adSdkSettings,e);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity,RewardAdListener listener) {
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings adSdkSettingsb) {
                // A ratio of 4 stores 4000; a null result or a ratio of 0 leaves the stored value
                // as it was.
                if (adSdkSettingsb != null && adSdkSettingsb.ratio > 0) {
                    AdPriceCorridor.rewardAdUnit2Ecpm = adSdkSettingsb.ratio * 1000;
                }
                if (AdFlags.adEnabled) {
                    String message = "loadReward()   onRewardLoadSuccess:" + adSdkSettingsb.bannerId;
                }
                // loadThree is requested before the caller's onLoadSuccess, so a caller reacting
                // to success finds the next load already started.
                AdDispatch.reward.loadThree(activity, createRewardListener(activity, listener));
                if (listener != null) {
                    listener.onLoadSuccess(adSdkSettingsb);
                }
            }

            @Override
            public void onLoadFail(String rewardId, String errorMsg) {
                // The failure is forwarded first, whether or not the chain goes on.
                if(listener!=null){
                    listener.onLoadFail(rewardId,errorMsg);
                }
                boolean adEnabled = AdFlags.adEnabled;
                if (adEnabled) {
                    String message = "loadReward()   onRewardLoadFile:" + rewardId + ",errorMsg:" + errorMsg;
                }
                // 加载中或超时时不再继续加载
                if (loadMode == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    return;
                }
                if (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    return;
                }
                // A failure that loadMode allows still moves to loadThree through a fresh chained
                // listener, so loadtwo remains the last fallback.
                AdDispatch.reward.loadThree(activity, createRewardListener(activity, listener));
            }
        });
    }
}
