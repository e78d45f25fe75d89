/*
 * Requests loadThree through a wrapper listener, then immediately starts the primary load with the
 * caller's own listener, without waiting between them. A successful loadThree chains into loadtwo.
 * A failed one, unless loadMode filters the error, loads the fourth slot only when
 * MaxRewardAdManager is not ready. Showing sets AdController.autoReload and wraps the caller's
 * listener so every event is relayed. A displayed ad is first checked by MaxRewardAdManager.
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

public class RewardLoadThenFourCallback extends RewardedAdLoader {

    /**
     * Only 1 and 2 are tested: mode 2 filters errors isAdLoading matches, mode 1 those
     * isAdLoadingOrTimeout matches.
     */
    private byte loadMode;

    public RewardLoadThenFourCallback(byte loadMode) {
        this.loadMode = loadMode;
    }


    @Override
    public void showRewarded(Activity context, String adUnitId, String extra, AdListener2 listener) {
        AdController.autoReload = true;
        // The wrapper forwards each callback with its original arguments; a null caller listener
        // only skips the forwarding.
        AdDispatch.reward.showWithSceneId(adUnitId, context, new AdListener2() {
            @Override
            public void onUserRewarded(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onUserRewarded(settings);
                }
            }

            @Override
            public void onAdDisplayed(AdSdkSettings settings) {
                // Runs before the caller's onAdDisplayed and even when no caller listener was
                // given.
                MaxRewardAdManager.getInstance().checkAdShowing();
                if (listener != null) {
                    listener.onAdDisplayed(settings);
                }
            }

            @Override
            public void onAdHidden(AdSdkSettings settings, Boolean isClick) {
                if (listener != null) {
                    listener.onAdHidden(settings, isClick);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onAdClicked(settings);
                }
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings settings, String errorMsg) {
                if (listener != null) {
                    listener.onAdDisplayFailed(settings, errorMsg);
                }
            }
        });
    }

    @Override
    public void doLoad(final Activity context, final RewardAdListener listener) {
        AdDispatch.reward.loadThree(context, new RewardAdListener() {
            @Override
            public void onLoadFail(String tag, String message) {
                // Logs before notifying the caller, and both happen before the mode checks decide
                // whether anything more is loaded.
                if (AdFlags.adEnabled) {
                    Log.d(RewardLoadThenFourCallback.class.getSimpleName(), "RewardFirstLoadTwoAfterLoadOneOrnOrFourOrn  loadThree onRewardLoadFile adUnitId:"
                            + tag + ",message:" + message);
                }
                if (listener != null) {
                    listener.onLoadFail(tag, message);
                }
                // mode 2：调用中错误不继续加载
                if (loadMode == 2 && AdConfigParser.isAdLoading(message)) {
                    return;
                }
                // A filtered failure is reported to the caller but triggers neither the readiness
                // check nor the fourth slot.
                if (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(message)) {
                    return;
                }
                // The fallback slot is loaded only while isReady reports false.
                if (!MaxRewardAdManager.getInstance().isReady()) {
                    AdDispatch.reward.loadFour(context, listener);
                }
            }

            @Override
            public void onLoadSuccess(AdSdkSettings appInfo) {
                if (AdFlags.adEnabled) {
                    Log.d(RewardLoadThenFourCallback.class.getSimpleName(), "RewardFirstLoadTwoAfterLoadOneOrnOrFourOrn  loadThree onRewardLoadSuccess adUnitId:"
                            + appInfo.bannerId);
                }
                if (listener != null) {
                    listener.onLoadSuccess(appInfo);
                }
                // Only loadtwo follows a success; the fourth slot is never requested from this
                // path.
                AdDispatch.reward.loadtwo(context, listener);
            }
        });

        // Issued right after loadThree is requested, not from its callback, and reports straight
        // to the caller's listener with no mode filtering.
        AdDispatch.reward.load(context, listener);
    }
}
