/*
 * Interstitial loader that starts loadtwo and then load, both with the caller's listener, and
 * starts a fresh loadone each time a shown ad is closed. doLoad stores the caller's listener in
 * callback. A close before any doLoad call therefore hands loadone a null listener.
 */
package ad.interstitial;

import android.app.Activity;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import ads.loader.InterstitialAdLoader2;
import manager.AdDispatch;

public class ChainedInterstitialLoader extends InterstitialAdLoader2 {
    /**
     * Listener from the latest doLoad call; each new call replaces it, and onAdClosed uses
     * whatever value it holds when the close happens.
     */
    private AdLoadListener2 callback;

    @Override public void showInterstitial(Activity activity, String adUnitId, AdShowListener showListener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, new AdShowListener() {
            @Override public void onAdShown(AdSdkSettings settings, String errorMsg) {
                if (showListener != null) {
                    showListener.onAdShown(settings, errorMsg);
                }
            }

            @Override public void onAdClicked(AdSdkSettings settings) {
                if (showListener != null) {
                    showListener.onAdClicked(settings);
                }
            }

            @Override public void onAdClosed(AdSdkSettings settings) {
                if (showListener != null) {
                    showListener.onAdClosed(settings);
                }
                // The refill starts after the caller has handled the close, and it reports to the
                // stored load listener, not to the show listener.
                AdDispatch.interstitial.loadone(activity, ChainedInterstitialLoader.this.callback);
            }

            @Override public void onAdShowFailed(AdSdkSettings settings) {
                if (showListener != null) {
                    showListener.onAdShowFailed(settings);
                }
            }
        });
    }


    @Override
    public void doLoad(Activity activity, AdLoadListener2 listener) {
        this.callback = listener;
        AdDispatch.interstitial.loadtwo(activity, listener);
        AdDispatch.interstitial.load(activity, listener);
    }
}
