/*
 * Runs load first and, on success or on a failure that loadMode does not stop, starts loadtwo and
 * loadThree with the caller's listener. After a success with a positive ratio, the ConfigManager
 * inter eCPM minimum becomes ratio times 1000. After a failure, the minimum is reset to 0 before
 * the fallback loads. showRewarded sets AdController.bannerBReady and forwards show callbacks,
 * notifying all three ad managers on every display.
 */
package app.reward2;

import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.parse.AdConfigParser;
import ad.model.AdSdkSettings;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;
import android.app.Activity;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;

public class RewardFirstLoadAltStrategy extends RewardedAdLoader {

    /**
     * 2 stops the fallback on errors accepted by isAdLoading, 1 on isAdLoadingOrTimeout; any other
     * value always falls back.
     */
    private final byte loadMode;
    private static final String logTag = RewardFirstLoadAltStrategy.class.getSimpleName();
    public RewardFirstLoadAltStrategy(byte loadMode){
        this.loadMode = loadMode;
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
                // All three managers are notified for every displayed ad, whatever unit it came
                // from, before the caller is told.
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

        try {
            AdDispatch.reward.load(activity, new RewardAdListener() {
                @Override
                public void onLoadFail(String rewardId, String errorMsg) {
                    if(listener!=null){
                        listener.onLoadFail(rewardId,errorMsg);
                    }
                    if (AdFlags.adEnabled) {
                        String message = "RewardFirstLoad2CallbackLoad1And3-loadReward() onRewardLoadFile:" + rewardId + ",errorMsg:" + errorMsg;
                    }
                    // With loadMode 2, an error that isAdLoading accepts ends here; loadMode 1
                    // checks isAdLoadingOrTimeout instead.
                    if (loadMode == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                        return;
                    }

                    if (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                        return;
                    }
                    // The reset happens only on the fallback path; a failure that returned early
                    // above leaves the minimum as it was.
                    ConfigManager.getInstance().setInterEcpmMin(0);
                    AdDispatch.reward.loadtwo(activity, listener);
                    AdDispatch.reward.loadThree(activity, listener);
                }

                @Override
                public void onLoadSuccess(AdSdkSettings ratio) {
                    if(listener!=null){
                        listener.onLoadSuccess(ratio);
                    }
                    if (AdFlags.adEnabled) {
                        String message = "RewardFirstLoad2CallbackLoad1And3-loadReward()   onRewardLoadSuccess:" + (ratio != null ? ratio.bannerId : null);
                    }
                    // A ratio of 3 sets the minimum to 3000; a null result or a ratio of 0 keeps
                    // the previous value.
                    if (ratio != null && ratio.ratio > 0) {
                        ConfigManager.getInstance().setInterEcpmMin(ratio.ratio * 1000);
                    }
                    // The follow-up loads run after a success too, each reporting to the caller's
                    // listener.
                    AdDispatch.reward.loadtwo(activity, listener);
                    AdDispatch.reward.loadThree(activity, listener);
                }
            });
        }catch (Exception ignore){
            if(AdFlags.adEnabled){

            }
        }
    }
}
