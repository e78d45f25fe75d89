/*
 * Starts loadThree and load at the same moment, each with its own listener. Either one leads to
 * loadtwo with the caller's listener once it finishes, unless its failure is one the type filter
 * ignores. The two requests are independent, so one doLoad can reach loadtwo twice. No exceptions
 * are caught here, so they pass to the caller.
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

public class DualRewardLoader extends RewardedAdLoader {

    /**
     * Failure filter. 2 ignores messages isAdLoading accepts, 1 ignores those isAdLoadingOrTimeout
     * accepts, and other values ignore none.
     */
    private byte type;

    public DualRewardLoader(byte type) {
        this.type = type;
    }

    @Override
    public void showRewarded(Activity context, String adId, String sceneName, AdListener2 listener) {
        // Sets AdController.bannerBReady before passing the show request through unchanged.
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adId,context, listener);
    }

    @Override
    public void doLoad(Activity activity, RewardAdListener listener) {
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings setting) {
                // The loadThree success goes straight to loadtwo, and the caller's listener never
                // sees the loadThree result itself.
                AdDispatch.reward.loadtwo(activity, listener);
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                String message = "RewardLoadTwoWhenCallbackLoadOther reward ad load file, errorMsg:" + errorMsg;
                // An ignored failure ends this branch with no loadtwo, though the load branch
                // below may still reach it. Example: type 1 with a message isAdLoadingOrTimeout
                // accepts returns at the second check.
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
        // Started without waiting for loadThree, using its own listener rather than the caller's.
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings setting) {
                AdDispatch.reward.loadtwo(activity, listener);
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                String message = "RewardLoadTwoWhenCallbackLoadOther reward ad load file, errorMsg:" + errorMsg;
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
    }
}
