/*
 * Loads interstitials by starting the loadtwo request and the plain load request side by side.
 * When loadtwo succeeds, it also calls the inherited loadPrimaryInterstitial. Showing sets
 * AdController.appOpenLoaded and then passes the scene ID, activity and caller's listener straight
 * to AdDispatch.interstitial.showWithSceneID.
 */
package ad.interstitial;

import ads.loader.InterstitialAdLoader2;
import ad.dispatch.AdController;
import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import ad.model.AdSdkSettings;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;

public class LoadInsertSimple extends InterstitialAdLoader2 {

    @Override
    public void showInterstitial(Activity activity, String posID, AdShowListener listener) {
        // The flag is set to true on every show, before the show call, whether or not an ad is
        // ready.
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(posID, activity, listener);
    }

    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        // Any exception thrown by either load call is swallowed, so doLoad never throws and gives
        // the caller no sign of the failure.
        try {
            // 第一条成功后加载主插屏，同时加载第二条
            AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
                @Override
                public void onLoaded(AdSdkSettings info) {
                    if (AdFlags.adEnabled) {
                        // The StringBuilder is built only when AdFlags.adEnabled is true and is
                        // then discarded, so it does nothing beyond calling the manager getters.
                        new StringBuilder().append(TwoOrnInterstitialAdMaxManager.getInstance().getClassName()).append(" onInterstitialLoadSuccess ").append(" adUnitId:").append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId());
                    }
                    loadPrimaryInterstitial(activity);
                }

                @Override
                public void onError(String posId, String message) {
                    if (AdFlags.adEnabled) {
                        // A loadtwo failure is only formatted here and goes no further: no retry
                        // and no primary load follow.
                        new StringBuilder().append(TwoOrnInterstitialAdMaxManager.getInstance().getClassName()).append(" onInterstitialLoadFail ").append(" adUnitId:").append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId()).append(",errorMsg : ").append(message);
                    }
                }
            });

            // This runs right after loadtwo without waiting for its result, so both requests are
            // in flight at once.
            AdDispatch.interstitial.load(activity, listener);

        } catch (Exception e) {
        }
    }
}
