/*
 * Interstitial loader that starts loadtwo and load side by side, each with its own wrapping
 * listener, and lets either of them trigger loadone. A success forwards the settings to the caller
 * before loadone starts. A failure is not forwarded, and it starts loadone unless loadMode
 * tolerates the error. Because both branches can finish, one doLoad call may start loadone twice.
 * Showing sets AdController.appOpenLoaded and hands off to showWithSceneID.
 */
package ad.interstitial;

import android.app.Activity;

import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.InterstitialAdLoader2;
import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import ad.dispatch.AdController;

public class BiddingTwoLoadInterstitial extends InterstitialAdLoader2 {
    /**
     * 2 tolerates errors accepted by AdConfigParser.isAdLoading, 1 those accepted by
     * isAdLoadingOrTimeout, and other values tolerate none.
     */
    private byte loadMode;

    public BiddingTwoLoadInterstitial(byte loadMode) {
        this.loadMode = loadMode;
    }

    @Override public void showInterstitial(Activity activity, String adUnitId, AdShowListener listener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, listener);
    }


    @Override
    public void doLoad(Activity activity, AdLoadListener2 listener ) {
        // loadtwo is requested before load, but neither waits for the other, so the four callbacks
        // below can arrive in any order.
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onLoaded(settings);
                }
                AdDispatch.interstitial.loadone(activity, listener);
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
                // The failure itself never reaches the caller here; the caller only hears from
                // loadone, which gets the same listener.
                AdDispatch.interstitial.loadone(activity, listener);
            }
        });
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onLoaded(settings);
                }
                AdDispatch.interstitial.loadone(activity, listener);

            }

            @Override
            public void onError(String adUnitId,String errorMsg) {
                StringBuilder sb = new StringBuilder();
                sb.append("InsertLoadTwoWhenCallbackLoadOther onInterstitialLoadFail bidding  errorMsg:");
                sb.append(errorMsg);
                // The same tolerance rule as in the loadtwo branch applies: a matching error ends
                // this branch and starts no loadone from it.
                if ((loadMode == 2 && AdConfigParser.isAdLoading(errorMsg))
                        || (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                    return;
                }
                AdDispatch.interstitial.loadone(activity, listener);

            }
        });
    }
}
