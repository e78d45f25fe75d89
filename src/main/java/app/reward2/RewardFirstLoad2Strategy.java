/*
 * Starts rewarded loading with load and then follows with loadtwo and loadThree, unless a load
 * failure matches the loadMode stop rule. A successful first load with a positive ratio sets the
 * ConfigManager inter eCPM minimum to ratio times 1000. Follow-up loads receive the caller's
 * listener directly, so the caller sees their outcomes as well as the first. showRewarded sets
 * AdController.bannerBReady and forwards show callbacks. On display, only the manager whose unit
 * id equals the shown ad's bannerId is notified.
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
import com.zaldetec.juggle.common.utils.StringUtils;

public class RewardFirstLoad2Strategy extends RewardedAdLoader {
    /**
     * 2 stops the fallback on errors accepted by isAdLoading, 1 on isAdLoadingOrTimeout; any other
     * value always falls back.
     */
    private final byte loadMode;
    private static final String logTag = RewardFirstLoad2Strategy.class.getSimpleName();
    public RewardFirstLoad2Strategy(byte loadMode){
        this.loadMode = loadMode;
    }
    @Override
    public void showRewarded(Activity activity, String titleStr, String messageStr, AdListener2 listener) {
        // Set before the show is requested, whether or not an ad then displays.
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
                try {
                    // The checks stop at the first match, so a bannerId equal to several unit ids
                    // notifies only RewardAdMaxManager2.
                    if (StringUtils.isEqual(adSdkSettings.bannerId, RewardAdMaxManager2.getInstance().getAdUnitId())) {
                        RewardAdMaxManager2.getInstance().checkAdShowedOnRetry();
                    } else if (StringUtils.isEqual(adSdkSettings.bannerId, MaxRewardAdManager2.getInstance().getResolvedUnitId())) {
                        MaxRewardAdManager2.getInstance().markRetryShown();
                    } else if (StringUtils.isEqual(adSdkSettings.bannerId, MaxRewardAdManager.getInstance().getAdUnitIdOrDefault())) {
                        MaxRewardAdManager.getInstance().checkAdShowing();
                    }
                }catch (Exception ignore){
                }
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
                    // The caller hears of the failure before the fallback decision is made.
                    if(listener!=null){
                        listener.onLoadFail(rewardId,errorMsg);
                    }
                    if (AdFlags.adEnabled) {
                        String message = "RewardFirstLoad2CallbackLoad1And3-loadReward() onRewardLoadFile:" + rewardId + ",errorMsg:" + errorMsg;
                    }
                    // With loadMode 2, an error that isAdLoading accepts ends the chain here;
                    // loadMode 1 checks isAdLoadingOrTimeout instead.
                    if (loadMode == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                        return;
                    }

                    if (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                        return;
                    }
                    // Both fallback loads start back to back with the caller's listener, so each
                    // of their results is reported separately.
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
                    // Only a positive ratio is applied: a ratio of 2 sets the minimum to 2000,
                    // while 0 or a null result leaves it unchanged.
                    if (ratio != null && ratio.ratio > 0) {
                        ConfigManager.getInstance().setInterEcpmMin(ratio.ratio * 1000);
                    }
                    // The follow-up loads run after a success as well, so all three loads are
                    // tried in both cases.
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
