/*
 * Reward loader whose show wraps the caller's show callback, telling both the Orn and the reward
 * managers when an ad is displayed and forwarding every event. loadAd forwards the three-ad
 * result, loads the one-ad reward after a three-ad success, and requests Orn at the same time. All
 * of these loads report to the caller's callback.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import ads.OrnAdManager;
import ads.RewardAdManager;
import config.AdFlags;
import hub.AdHub;
import loader.BaseAdLoader;
import model.AdInfo;

public class ListenerRewardAd extends BaseAdLoader {

    @Override
    public void show(Activity activity, String unitId, String scene, AdShowCallback callback) {
        // The global showingAd flag is set before AdHub shows the ad, and nothing in this class
        // clears it.
        AdFlags.showingAd = true;
        // A null caller callback is accepted; the events are then dropped, but the display notice
        // to the managers still happens.
        AdHub.instance.show(unitId, activity, new AdShowCallback() {
            @Override
            public void onAdClosed(AdInfo adInfo, Boolean isRewarded) {
                if (callback != null) {
                    callback.onAdClosed(adInfo, isRewarded);
                }
            }

            @Override
            public void onAdShowFailed(AdInfo adInfo, String message) {
                if (callback != null) {
                    callback.onAdShowFailed(adInfo, message);
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (callback != null) {
                    callback.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdDisplayed(AdInfo adInfo) {
                // Both managers are told of each display, whichever source showed the ad, before
                // the caller hears of it.
                OrnAdManager.getInstance().onAdDisplayed();
                RewardAdManager.getInstance().onAdDisplayed();

                if (callback != null) {
                    callback.onAdDisplayed(adInfo);
                }
            }

            @Override
            public void onAdCompleted(AdInfo adInfo) {
                if (callback != null) {
                    callback.onAdCompleted(adInfo);
                }
            }
        });
    }

    @Override
    protected void loadAd(final Activity activity, final AdLoadCallback callback) {
        //加载最新激励视频
        AdHub.instance.loadThree(activity, new AdLoadCallback() {
            @Override
            public void onAdLoadFailed(String unitId, String message) {
                if (callback != null) {
                    callback.onAdLoadFailed(unitId, message);
                }
            }

            @Override
            public void onAdLoaded(AdInfo info) {
                if (callback != null) {
                    callback.onAdLoaded(info);
                }

                // The one-ad load runs only after a three-ad success.
                AdHub.instance.loadOne(activity, callback);
            }
        });

        // Started without waiting for the three-ad result. No exception handling surrounds these
        // calls.
        AdHub.instance.loadOrn(activity, callback);
    }
}
