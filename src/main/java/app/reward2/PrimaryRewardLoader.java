package app.reward2;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import android.app.Activity;
import manager.AdDispatch;
import ads.loader.RewardedAdLoader;
import app.reward.AdListener2;
import app.reward.MaxRewardAdManager;
import app.reward.RewardAdListener;
import app.reward.RewardAdMaxManager2;

/**
 * Rewarded ad loader — loads the first and the PA reward, and the third reward once the first succeeds.
 */
public class PrimaryRewardLoader extends RewardedAdLoader {

    public PrimaryRewardLoader() {
    }

    @Override
    public void showRewarded(Activity activity, String adUnit, String adUnitId, AdListener2 listener) {
        AdController.bannerBReady = true;
        // The wrapper lets onAdDisplayed update manager state before the caller is told. The other
        // callbacks only forward when a listener is present.
        AdDispatch.reward.showWithSceneId(adUnit, activity, new AdListener2() {
            @Override
            public void onAdDisplayed(AdSdkSettings adInfo) {
                // The third and first managers are updated before listener.onAdDisplayed, even when
                // listener is null.
                MaxRewardAdManager.getInstance().checkAdShowing();
                RewardAdMaxManager2.getInstance().checkAdShowedOnRetry();
                if (listener != null) listener.onAdDisplayed(adInfo);
            }

            @Override
            public void onUserRewarded(AdSdkSettings adInfo) {
                if (listener != null) listener.onUserRewarded(adInfo);
            }

            @Override
            public void onAdHidden(AdSdkSettings adInfo, Boolean isVideo) {
                if (listener != null) listener.onAdHidden(adInfo, isVideo);
            }

            @Override
            public void onAdClicked(AdSdkSettings adInfo) {
                if (listener != null) listener.onAdClicked(adInfo);
            }

            @Override
            public void onAdDisplayFailed(AdSdkSettings adInfo, String errorMsg) {
                if (listener != null) listener.onAdDisplayFailed(adInfo, errorMsg);
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, RewardAdListener listener) {
        // A first success is forwarded before the third load starts, so the listener may see the
        // first success and then a third one.
        AdDispatch.reward.loadThree(activity, new RewardAdListener() {
            @Override
            public void onLoadSuccess(AdSdkSettings adInfo) {
                if (listener != null) listener.onLoadSuccess(adInfo);
                // Immediately load the third reward after first succeeds
                AdDispatch.reward.loadtwo(activity, listener);
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                // A failure is forwarded, but nothing else is loaded in its place.
                if (listener != null) listener.onLoadFail(adUnitId, errorMsg);
            }
        });
        // The PA load starts alongside the first without waiting for it, and shares the caller's
        // listener.
        AdDispatch.reward.load(activity, listener);
    }
}
