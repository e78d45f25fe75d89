/*
 * Wraps a primary reward load so the caller's listener hears each result first. On success it
 * stores a minimum eCPM derived from the returned ratio, then starts the loadtwo and loadThree
 * requests with the caller's listener. A failed primary load is forwarded and logged, and nothing
 * further is requested. Showing sets a flag on AdController, then hands the caller's listener to
 * the dispatcher.
 */
package app.reward2;

import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;
import android.util.Log;

/**
 * Loads the first reward slot; only a successful load chains into the second slot.
 */
public class RewardLoadOneAndThreeBasic extends RewardedAdLoader {

    private static final String logTag = RewardLoadOneAndThreeBasic.class.getSimpleName();

    public RewardLoadOneAndThreeBasic() {
    }

    @Override
    public void showRewarded(Activity context, String adUnitId, String extra, AdListener2 listener) {
        // Set on every show, before the dispatcher is asked to display, whether or not the display
        // then succeeds.
        AdController.bannerBReady = true;
        AdDispatch.reward.showWithSceneId(adUnitId, context, listener);
    }

    @Override
    protected void doLoad(Activity context, RewardAdListener listener) {
        try {
            // The inner listener relays each result to the caller's listener before doing anything
            // else; a null caller listener is allowed and only skips the relay.
            AdDispatch.reward.load(context, new RewardAdListener() {
                @Override
                public void onLoadFail(String tag, String errorMsg) {
                    if (listener != null) {
                        listener.onLoadFail(tag, errorMsg);
                    }
                    if (AdFlags.adEnabled) {
                        Log.d(logTag, "RewardFirstLoad2CallbackLoad1And3By81014-loadReward() onRewardLoadFile:" + tag + ",errorMsg:" + errorMsg);
                    }
                }

                @Override
                public void onLoadSuccess(AdSdkSettings appInfo) {
                    if (listener != null) {
                        listener.onLoadSuccess(appInfo);
                    }
                    if (AdFlags.adEnabled) {
                        Log.d(logTag, "RewardFirstLoad2CallbackLoad1And3By81014-loadReward()   onRewardLoadSuccess:" + (appInfo != null ? appInfo.bannerId : null));
                    }
                    // ratio is scaled by 1000 before storing, e.g. a ratio of 0.35 stores 350.0; a
                    // null settings object or a ratio of zero or below leaves the stored minimum
                    // unchanged.
                    if (appInfo != null && appInfo.ratio > 0) {
                        AdConfigStore.getInstance().setInterEcpmMin(appInfo.ratio * 1000d);
                    }
                    // Both follow-up loads are handed the caller's listener directly, so their
                    // results bypass this wrapper and its logging.
                    AdDispatch.reward.loadtwo(context, listener);
                    AdDispatch.reward.loadThree(context, listener);
                }
            });
        } catch (Exception e) {
            // load errors are swallowed
        }
    }
}
