/*
 * Loads rewarded ads by calling AdDispatch.reward.load first. Unless mode marks the failure as a
 * stopping error, it follows with loadThree and loadtwo using the caller's listener. Mode 1 stops
 * on in-progress or timeout errors, and mode 2 only on in-progress ones.
 */
package app.reward2;

import manager.AdDispatch;
import ads.floor.AdPriceCorridor;
import ads.loader.RewardedAdLoader;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import android.app.Activity;
import app.reward.RewardAdListener;
import app.reward.AdListener2;

public class RewardLoadForwardStrategy extends RewardedAdLoader {

    private final byte mode;

    public RewardLoadForwardStrategy(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showRewarded(Activity activity, String adUnitId, String tag, AdListener2 callback) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnitId, activity, callback);
    }

    @Override
    protected void doLoad(Activity activity, final RewardAdListener externalCallback) {
        AdDispatch.reward.load(activity, new RewardAdListener() {
            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if ((mode == 2 && AdConfigParser.isAdLoading(errorMsg))
                        || (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                    if (externalCallback != null) {
                        externalCallback.onLoadFail(adUnitId, errorMsg);
                    }
                    return;
                }
                // Other failures are not reported to the caller directly; only the follow-up loads
                // can report.
                AdDispatch.reward.loadThree(activity, externalCallback);
                AdDispatch.reward.loadtwo(activity, externalCallback);
            }

            @Override
            public void onLoadSuccess(AdSdkSettings prop) {
                // A positive ratio is stored times 1000, so 0.003 becomes 3.0. The caller is
                // notified only after both follow-up loads have started.
                if (prop != null && prop.ratio > 0.0) {
                    AdPriceCorridor.rewardAdUnit2Ecpm = prop.ratio * 1000;
                }
                AdDispatch.reward.loadThree(activity, externalCallback);
                AdDispatch.reward.loadtwo(activity, externalCallback);
                if (externalCallback != null) {
                    externalCallback.onLoadSuccess(prop);
                }
            }
        });
    }
}
