/*
 * Requests loadThree through a wrapper listener, then immediately starts the primary load with the
 * caller's listener. A loadThree success chains into loadtwo. A failure that loadMode does not
 * filter loads the fourth slot only when MaxRewardAdManager is not ready. Showing sets
 * AdController.autoReload and wraps the caller's listener in one that forwards each event
 * unchanged, with no extra work on display.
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

public class RewardLoadThenFourV2 extends RewardedAdLoader {

    /**
     * Only 1 and 2 are tested: mode 2 filters errors isAdLoading matches, mode 1 those
     * isAdLoadingOrTimeout matches.
     */
    private byte loadMode;

    public RewardLoadThenFourV2(byte loadMode) {
        this.loadMode = loadMode;
    }

    @Override
    public void showRewarded(Activity context, String adUnitId, String extra, AdListener2 listener) {
        AdController.autoReload = true;
        // Every callback is a plain relay; with a null caller listener the display events are
        // simply dropped.
        AdDispatch.reward.showWithSceneId(adUnitId, context, new AdListener2() {
            @Override
            public void onUserRewarded(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onUserRewarded(settings);
                }
            }

            @Override
            public void onAdDisplayed(AdSdkSettings settings) {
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
                // Failure is logged before the caller is told, and both happen before mode
                // filtering.
                if (AdFlags.adEnabled) {
                    Log.d(RewardLoadThenFourV2.class.getSimpleName(), "RewardFirstLoadTwoAfterLoadOneOrnOrFourOrnV2  loadThree onRewardLoadFile adUnitId:"
                            + tag + ",message:" + message);
                }
                if (listener != null) {
                    listener.onLoadFail(tag, message);
                }
                // mode 2：调用中错误不继续加载
                if (loadMode == 2 && AdConfigParser.isAdLoading(message)) {
                    return;
                }
                // e.g. loadMode 1 with an error isAdLoadingOrTimeout accepts returns here, while
                // loadMode 2 with an error isAdLoading rejects goes on to the readiness check.
                if (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(message)) {
                    return;
                }
                // The fallback slot loads only while isReady reports false.
                if (!MaxRewardAdManager.getInstance().isReady()) {
                    AdDispatch.reward.loadFour(context, listener);
                }
            }

            @Override
            public void onLoadSuccess(AdSdkSettings appInfo) {
                if (AdFlags.adEnabled) {
                    Log.d(RewardLoadThenFourV2.class.getSimpleName(), "RewardFirstLoadTwoAfterLoadOneOrnOrFourOrnV2  loadThree onRewardLoadSuccess adUnitId:"
                            + appInfo.bannerId);
                }
                if (listener != null) {
                    listener.onLoadSuccess(appInfo);
                }
                // Success leads only to loadtwo, with the caller's listener, never to the fourth
                // slot.
                AdDispatch.reward.loadtwo(context, listener);
            }
        });

        // Started right after loadThree is requested rather than from its callback, and bypasses
        // the mode filtering because it reports to the caller's listener directly.
        AdDispatch.reward.load(context, listener);
    }
}
