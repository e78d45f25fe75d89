/*
 * Interstitial loader that starts loadone with the caller's listener and, at the same time, load
 * with a wrapping listener, both on the shared AdDispatch.interstitial dispatcher. When load
 * succeeds it records the price, forwards the settings to the caller and then starts loadtwo. When
 * load fails it starts loadtwo unless loadMode tolerates that error. Showing sets the shared
 * AdController.appOpenLoaded flag and hands off to showWithSceneID.
 */
package ad.interstitial;

import android.app.Activity;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.InterstitialAdLoader2;
import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import ads.floor.AdPriceCorridor;

public class BiddingLoadInterstitial extends InterstitialAdLoader2 {
    /**
     * Picks which load errors are tolerated: 2 tolerates those AdConfigParser.isAdLoading accepts,
     * 1 those isAdLoadingOrTimeout accepts, and any other value tolerates none.
     */
    private byte loadMode;

    public BiddingLoadInterstitial(byte loadMode) {
        this.loadMode = loadMode;
    }

    @Override public void showInterstitial(Activity activity, String adUnitId, AdShowListener showListener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, showListener);
    }

    @Override
    public void doLoad(Activity activity, AdLoadListener2 listener) {
        AdDispatch.interstitial.loadone(activity, listener);
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings settings) {
                // A null settings or a ratio of zero or below leaves both stored prices unchanged;
                // otherwise the ratio is scaled by 1000, so a ratio of 2 stores 2000.
                if (settings != null && settings.ratio > 0) {
                    AdPriceCorridor.insertAdUnit2Ecpm = settings.ratio * 1000;
                    AdConfigStore.getInstance().setInterEcpmValue(settings.ratio * 1000);
                }
                if (listener != null) {
                    listener.onLoaded(settings);
                }
                // loadtwo starts only after the caller has been told, and it gets that same caller
                // listener, so the caller may receive more than one onLoaded.
                AdDispatch.interstitial.loadtwo(activity, listener);

            }

            @Override
            public void onError(String adUnitId,String errorMsg) {
                StringBuilder sb = new StringBuilder();
                sb.append("InsertLoadTwoWhenCallbackLoadOther onInterstitialLoadFail bidding  errorMsg:");
                sb.append(errorMsg);
                // Errors tolerated by the current load mode do not trigger the next load
                if ((loadMode == 2 && AdConfigParser.isAdLoading(errorMsg))
                        || (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                    return;
                }
                AdDispatch.interstitial.loadtwo(activity, listener);
            }
        });
    }


}
