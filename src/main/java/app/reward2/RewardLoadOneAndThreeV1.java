/*
 * Loads the primary reward slot and relays each result to the caller's listener. It then requests
 * loadtwo and loadThree after a success, or after a failure that loadMode does not filter out. On
 * success a positive ratio is scaled by 1000 into the stored minimum eCPM before it is logged.
 * Failures never change that value. Showing sets a flag on AdController and hands the caller's
 * listener straight to the dispatcher.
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
 * Loads the first reward slot and then chains into the second one, unless the failure
 * is a loading error that the current load mode treats as final.
 */
public class RewardLoadOneAndThreeV1 extends RewardedAdLoader {

    private static final String logTag = RewardLoadOneAndThreeV1.class.getSimpleName();
    /**
     * Compared against 1 and 2 only; any other value lets every failure chain into the follow-up
     * slots.
     */
    private final byte loadMode;

    public RewardLoadOneAndThreeV1(byte loadMode) {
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
                        Log.d(logTag, "RewardFirstLoad2CallbackLoad1And3By81013-loadReward() onRewardLoadFile:" + tag + ",errorMsg:" + errorMsg);
                    }
                    // Mode 2 filters on isAdLoading alone, mode 1 on isAdLoadingOrTimeout; a
                    // filtered failure has already reached the caller but starts no further load.
                    if (loadMode == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                        return;
                    }
                    if (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                        return;
                    }
                    // No minimum eCPM is touched on this path, so the follow-up loads run with
                    // whatever value is already stored.
                    AdDispatch.reward.loadtwo(context, listener);
                    AdDispatch.reward.loadThree(context, listener);
                }

                @Override
                public void onLoadSuccess(AdSdkSettings appInfo) {
                    if (listener != null) {
                        listener.onLoadSuccess(appInfo);
                    }
                    // e.g. ratio 0.25 stores 250.0, which the log line below then reads back.
                    if (appInfo != null && appInfo.ratio > 0) {
                        AdConfigStore.getInstance().setInterEcpmMin(appInfo.ratio * 1000d);
                    }
                    if (AdFlags.adEnabled) {
                        Log.d(logTag, "RewardFirstLoad2CallbackLoad1And3By81013-loadReward()   onRewardLoadSuccess:" + appInfo.bannerId +
                                ",ecpm : " + AdConfigStore.getInstance().getInterEcpmMin());
                    }
                    // Both follow-up loads receive the caller's listener rather than this wrapper,
                    // so their results bypass the mode filtering above.
                    AdDispatch.reward.loadtwo(context, listener);
                    AdDispatch.reward.loadThree(context, listener);
                }
            });
        } catch (Exception e) {
            // load errors are swallowed
        }
    }
}
