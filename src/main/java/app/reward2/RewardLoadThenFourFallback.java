/*
 * Starts loadThree with a filtering wrapper, then the primary load with the caller's listener,
 * without waiting between them. After loadThree succeeds it chains into loadtwo. After an
 * unfiltered failure it loads the fourth slot if MaxRewardAdManager is not ready. Showing sets
 * AdController.autoReload and passes the caller's listener straight to the dispatcher.
 */
package app.reward2;

import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;
import android.util.Log;

public class RewardLoadThenFourFallback extends RewardedAdLoader {

    /**
     * Tested only against 1 and 2; mode 1 treats errors matched by isAdLoadingOrTimeout as final,
     * mode 2 only those matched by isAdLoading.
     */
    private byte loadMode;

    public RewardLoadThenFourFallback(byte loadMode) {
        this.loadMode = loadMode;
    }


    @Override
    public void showRewarded(Activity context, String adUnitId, String extra, AdListener2 listener) {
        AdController.autoReload = true;
        AdDispatch.reward.showWithSceneId(adUnitId, context, listener);
    }

    @Override
    public void doLoad(final Activity context, final RewardAdListener listener) {
        AdDispatch.reward.loadThree(context, new RewardAdListener() {
            @Override
            public void onLoadFail(String tag, String message) {
                if (AdFlags.adEnabled) {
                    Log.d(RewardLoadThenFourFallback.class.getSimpleName(), "RewardFirstLoadTwoAfterLoadOneOrnOrFourOrn  loadThree onRewardLoadFile adUnitId:"
                            + tag + ",message:" + message);
                }
                // The caller hears the failure before the mode checks, so it is told even when
                // nothing else is loaded.
                if (listener != null) {
                    listener.onLoadFail(tag, message);
                }
                // mode 2：调用中错误不继续加载
                if (loadMode == 2 && AdConfigParser.isAdLoading(message)) {
                    return;
                }
                if (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(message)) {
                    return;
                }
                // The fallback slot is requested only while isReady reports false.
                if (!MaxRewardAdManager.getInstance().isReady()) {
                    AdDispatch.reward.loadFour(context, listener);
                }
            }

            @Override
            public void onLoadSuccess(AdSdkSettings appInfo) {
                if (AdFlags.adEnabled) {
                    Log.d(RewardLoadThenFourFallback.class.getSimpleName(), "RewardFirstLoadTwoAfterLoadOneOrnOrFourOrn  loadThree onRewardLoadSuccess adUnitId:"
                            + appInfo.bannerId);
                }
                if (listener != null) {
                    listener.onLoadSuccess(appInfo);
                }
                // The fourth slot is reachable only through the failure path; success leads to
                // loadtwo alone.
                AdDispatch.reward.loadtwo(context, listener);
            }
        });

        // Started without waiting for loadThree, so the caller's listener receives this load's
        // results directly as well as those relayed from loadThree.
        AdDispatch.reward.load(context, listener);
    }
}
