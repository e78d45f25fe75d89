/*
 * Requests loadtwo and a plain load together. A loadtwo success is followed by loadone. A loadtwo
 * error that passes the type check leads to loadfour, but only while MaxInterstitialManager has no
 * ready ad. The caller's listener hears each loadtwo outcome and is passed to each follow-up
 * request.
 */
package ad.interstitial;

import android.app.Activity;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.InterstitialAdLoader2;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import manager.AdDispatch;

//同时加载竞价和默认插屏，竞价插屏失败且插屏未就绪时加载备用插屏
public class TwoStepInterstitialLoader extends InterstitialAdLoader2 {
    /**
     * 1 or 2 selects which errors stop the loadfour fallback; any other value lets all errors
     * through.
     */
    private byte type = 0;

    public TwoStepInterstitialLoader(byte type) {
        this.type = type;
    }

    @Override
    public void showInterstitial(final Activity activity, String adId, final AdShowListener listener) {
        // Sets bannerAReady here, where the other loaders in this package set appOpenLoaded before
        // showing.
        AdController.bannerAReady = true;
        AdDispatch.interstitial.showWithSceneID(adId, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings loadedOrn, String adId) {
                if (listener != null)
                    listener.onAdShown(loadedOrn, adId);
            }

            @Override
            public void onAdClicked(AdSdkSettings clickOrn) {
                if (listener != null) listener.onAdClicked(clickOrn);
            }

            @Override
            public void onAdClosed(AdSdkSettings clickOrn) {
                if (listener != null) listener.onAdClosed(clickOrn);
            }

            @Override
            public void onAdShowFailed(AdSdkSettings clickOrn) {
                if (listener != null) listener.onAdShowFailed(clickOrn);
            }
        });

    }

    @Override
    public void doLoad(final Activity activity, final AdLoadListener2 listener) {

        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings loadedOrn) {
                if (listener != null)
                    listener.onLoaded(loadedOrn);
                AdDispatch.interstitial.loadone(activity, listener);
            }

            @Override
            public void onError(String loadingAdId, String error) {
                // The error is forwarded before the fallback decision, so the caller is notified
                // even when loadfour follows.
                if (listener != null)
                    listener.onError(loadingAdId, error);
                if (!(type == 2 && AdConfigParser.isAdLoading(error))
                        && !(type == 1 && AdConfigParser.isAdLoadingOrTimeout(error))) {
                    MaxInterstitialManager maxInterstitial = MaxInterstitialManager.getInstance();
                    // Skipped when MaxInterstitialManager already holds a ready ad.
                    if (!maxInterstitial.isAdReady()) {
                        AdDispatch.interstitial.loadfour(activity, listener);
                    }
                }
            }
        });
        AdDispatch.interstitial.load(activity, listener);

    }
}
