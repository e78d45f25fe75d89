/*
 * Runs a primary reward load and normally chains into the loadtwo and loadThree requests, passing
 * the caller's listener to both. On success the stored minimum eCPM is raised from the ad's ratio.
 * On failure that value is set to zero before chaining, unless loadMode and the error message stop
 * the chain. loadMode 2 stops on errors that AdConfigParser.isAdLoading matches, and loadMode 1 on
 * those isAdLoadingOrTimeout matches. Any other mode never stops.
 */
package app.reward2;

import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;
import android.util.Log;

/**
 * Loads the first reward slot and then chains into the second one; a chained failure
 * resets the stored minimum eCPM first.
 */
public class RewardLoadOneAndThreeDelayed extends RewardedAdLoader {

    private static final String logTag = RewardLoadOneAndThreeDelayed.class.getSimpleName();
    /**
     * Selects which failure messages end the chain; only the values 1 and 2 are checked, so any
     * other value lets every failure chain on.
     */
    private final byte loadMode;

    public RewardLoadOneAndThreeDelayed(byte loadMode) {
        this.loadMode = loadMode;
    }

    @Override
    public void showRewarded(Activity context, String adUnitId, String extra, AdListener2 listener) {
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnitId, context, listener);
    }

    @Override
    protected void doLoad(Activity context, RewardAdListener listener) {
        try {
            AdDispatch.reward.load(context, new RewardAdListener() {
                @Override
                public void onLoadFail(String tag, String errorMsg) {
                    if (listener != null) {
                        listener.onLoadFail(tag, errorMsg);
                    }
                    if (AdFlags.adEnabled) {
                        Log.d(logTag, "RewardFirstLoad2CallbackLoad1And3By85014-loadReward() onRewardLoadFile:" + tag + ",errorMsg:" + errorMsg);
                    }
                    // The two mode checks are independent; e.g. with loadMode 1 an error matched
                    // by isAdLoadingOrTimeout returns below, leaving the stored minimum and both
                    // follow-up slots untouched.
                    if (loadMode == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                        return;
                    }
                    if (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                        return;
                    }
                    // Reached only when the failure was not filtered out; the zero is written
                    // before either follow-up load is requested.
                    AdConfigStore.getInstance().setInterEcpmMin(0);
                    AdDispatch.reward.loadtwo(context, listener);
                    AdDispatch.reward.loadThree(context, listener);
                }

                @Override
                public void onLoadSuccess(AdSdkSettings appInfo) {
                    if (listener != null) {
                        listener.onLoadSuccess(appInfo);
                    }
                    // Stored before logging so the log line reports the value just written, e.g.
                    // ratio 1.2 logs ecpm 1200.0; otherwise it shows whatever minimum was already
                    // stored.
                    if (appInfo != null && appInfo.ratio > 0) {
                        AdConfigStore.getInstance().setInterEcpmMin(appInfo.ratio * 1000d);
                    }
                    if (AdFlags.adEnabled) {
                        Log.d(logTag, "RewardFirstLoad2CallbackLoad1And3By85014-loadReward()   onRewardLoadSuccess:" + (appInfo != null ? appInfo.bannerId : null) +
                                ",ecpm : " + AdConfigStore.getInstance().getInterEcpmMin());
                    }
                    AdDispatch.reward.loadtwo(context, listener);
                    AdDispatch.reward.loadThree(context, listener);
                }
            });
        } catch (Exception e) {
            // load errors are swallowed
        }
    }
}
