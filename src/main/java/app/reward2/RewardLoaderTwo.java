/*
 * Shows a rewarded ad through a listener wrapper, and loads by starting loadThree and load side by
 * side. On display, the wrapper calls RewardAdMaxManager2.checkAdShowedOnRetry before telling the
 * caller. A loadThree success does nothing, and a failure the type filter does not ignore calls
 * loadtwo. The load call reports straight to the caller's listener.
 */
package app.reward2;

import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.RewardedAdLoader;
import android.app.Activity;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;

public class RewardLoaderTwo extends RewardedAdLoader {

    /**
     * Failure filter. 2 ignores messages isAdLoading accepts, 1 ignores those isAdLoadingOrTimeout
     * accepts, and other values ignore none.
     */
    private byte type;

    public RewardLoaderTwo(byte type) {
        this.type = type;
    }

    @Override
    public void showRewarded(Activity context, String adId, String sceneName, AdListener2 listener) {
        // Sets AdController.bannerBReady before the show is passed on.
        AdController.bannerBReady = true;
        // Every forward is null-guarded, so a null listener is accepted.
        AdDispatch.reward.showWithSceneId(adId,context, new AdListener2() {
            @Override
            public void onUserRewarded(AdSdkSettings setting) {
                if (listener != null) {
                    listener.onUserRewarded(setting);
                }
            }
            @Override
            public void onAdDisplayed(AdSdkSettings setting) {
                // Runs before the caller's onAdDisplayed, so the manager is updated first.
                RewardAdMaxManager2.getInstance().checkAdShowedOnRetry();

                if (listener != null) {
                    listener.onAdDisplayed(setting);
                }
            }
            @Override
            public void onAdHidden(AdSdkSettings setting, Boolean isComplete) {
                if (listener != null) {
                    listener.onAdHidden(setting, isComplete);
                }
            }
            @Override
            public void onAdClicked(AdSdkSettings setting) {
                if (listener != null) {
                    listener.onAdClicked(setting);
                }
            }
            @Override
            public void onAdDisplayFailed(AdSdkSettings setting, String errorMsg) {
                if (listener != null) {
                    listener.onAdDisplayFailed(setting, errorMsg);
                }
            }
        });
    }

    @Override
    public void doLoad(Activity activity, RewardAdListener listener) {
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            // A loadThree success takes no action and is not passed to the caller.
            @Override
            public void onLoadSuccess(AdSdkSettings setting) {
            }

            @Override
            public void onLoadFail(String adId, String errorMsg) {
                String message = "reward ad load file, errorMsg:" + errorMsg;
                // An ignored failure returns with no loadtwo; the parallel load call is the only
                // request left.
                if(type == 2 && AdConfigParser.isAdLoading(errorMsg)){
                    //仅记录，不进入
                    return;
                }
                if(type == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)){
                    //仅记录，不进入
                    //在加载中或超时
                    return;
                }
                AdDispatch.reward.loadtwo(activity, listener);
            }
        });
        // Starts without waiting for loadThree and reports to the caller's listener.
        AdDispatch.reward.load(activity, listener);
    }
}
