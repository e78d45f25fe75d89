/*
 * Starts the three-ad and Orn loads with the caller's callback and keeps that callback in a field.
 * When a shown ad closes, show's wrapper starts the one-ad load with the stored callback. loadAd
 * must run before show for that one-ad load to report anywhere, because the field is null until
 * then.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import config.AdFlags;
import hub.AdHub;
import loader.BaseAdLoader;
import model.AdInfo;

/**
 * Loads the three-ad and Orn rewards, and loads the one-ad reward once a shown ad reports
 * onAdClosed.
 */
public class RewardListenerAd extends BaseAdLoader {
    /**
     * Overwritten by each loadAd, so the latest call's callback wins; it is null before the first
     * loadAd.
     */
    private AdLoadCallback loadCallback;

    @Override
    public void show(Activity activity, String unitId, String scene, AdShowCallback callback) {
        AdFlags.showingAd = true;
        AdHub.instance.show(unitId, activity, new AdShowCallback() {
            @Override
            public void onAdClosed(AdInfo adInfo, Boolean isRewarded) {
                if (callback != null) {
                    callback.onAdClosed(adInfo, isRewarded);
                }

                // Runs on every close, rewarded or not, after the caller has been told. It uses
                // the activity that was passed to show.
                AdHub.instance.loadOne(activity, loadCallback);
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
    public void loadAd(final Activity activity, final AdLoadCallback callback) {
        // Stored before the loads start, so a later close can hand this callback to the one-ad
        // load.
        loadCallback = callback;

        //加载最新激励视频
        AdHub.instance.loadThree(activity, callback);

        // Both loads report directly to the caller's callback, so the caller receives each result.
        AdHub.instance.loadOrn(activity, callback);
    }

}
