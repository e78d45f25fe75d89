/*
 * Reward loader that forwards the three-ad result to the caller and, after a three-ad success,
 * also loads the one-ad reward. The Orn reward is requested at the same time. The caller's
 * callback can therefore hear from up to three loads.
 */
package reward;

import android.app.Activity;

import ads.AdLoadCallback;
import ads.AdShowCallback;
import config.AdFlags;
import hub.AdHub;
import loader.BaseAdLoader;
import model.AdInfo;

public class CallbackRewardAd extends BaseAdLoader {

    @Override
    public void show(Activity activity, String unitId, String scene, AdShowCallback callback) {
        AdFlags.showingAd = true;
        AdHub.instance.show(unitId, activity, callback);
    }

    @Override
    protected void loadAd(final Activity activity, final AdLoadCallback callback) {
        //加载最新激励视频
        AdHub.instance.loadThree(activity, new AdLoadCallback() {
            @Override
            public void onAdLoadFailed(String unitId, String message) {
                // A null caller callback is accepted; the result is then not reported.
                if (callback != null) {
                    callback.onAdLoadFailed(unitId, message);
                }
            }

            @Override
            public void onAdLoaded(AdInfo info) {
                if (callback != null) {
                    callback.onAdLoaded(info);
                }
                // The one-ad load starts only after a successful three-ad load and reports to the
                // caller's callback.
                AdHub.instance.loadOne(activity, callback);
            }
        });

        // Issued without waiting for loadThree. No exception handling surrounds these calls,
        // unlike in BasicRewardAd.
        AdHub.instance.loadOrn(activity, callback);
    }

}
