/*
 * Interstitial loader that starts loadtwo and then load, chaining loadone after a loadtwo success
 * and passing loadtwo's results to the caller. Showing sets AdController.appOpenLoaded and wraps
 * the show listener. On a click, the wrapper updates two managers before forwarding.
 */
package ad.interstitial;

import android.app.Activity;
import ad.dispatch.AdController;
import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import ads.loader.InterstitialAdLoader2;
import ad.model.AdSdkSettings;

public class InsertLoadWithCallback extends InterstitialAdLoader2 {

    @Override
    public void showInterstitial(final Activity activity, String adUnitId, final AdShowListener adShowListener) {
        AdController.appOpenLoaded =true;
        // The wrapper forwards each event unchanged, only when adShowListener is non-null.
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings info, String error) {
                if (adShowListener != null) {
                    adShowListener.onAdShown(info, error);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings info) {
                // Both managers are updated before the caller's onAdClicked, and they are updated
                // even when adShowListener is null.
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();
                TwoOrnInterstitialAdMaxManager.getInstance().updateRetryFlag();
                if (adShowListener != null) {
                    adShowListener.onAdClicked(info);
                }
            }

            @Override
            public void onAdClosed(AdSdkSettings info) {
                if (adShowListener != null) {
                    adShowListener.onAdClosed(info);
                }
            }

            @Override
            public void onAdShowFailed(AdSdkSettings info) {
                if (adShowListener != null) {
                    adShowListener.onAdShowFailed(info);
                }
            }
        });
    }

    @Override
    protected void doLoad(final Activity activity, final AdLoadListener2 listener) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitId, String errorMsg) {
                if (listener != null) {
                    // An error is only forwarded. No further load is chained from it.
                    listener.onError(adUnitId, errorMsg);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adSettings) {
                if (listener != null) {
                    listener.onLoaded(adSettings);
                }
                // Reuses listener, so one doLoad can deliver onLoaded from loadtwo and again from
                // loadone.
                AdDispatch.interstitial.loadone(activity, listener);
            }
        });

        // Issued right after loadtwo starts rather than from its callback, so load does not depend
        // on loadtwo's result.
        AdDispatch.interstitial.load(activity, listener);
    }
}
