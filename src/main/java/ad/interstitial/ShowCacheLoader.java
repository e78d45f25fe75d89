/*
 * Starts the loadtwo chain and a plain load together, and falls back to loadone when loadtwo fails
 * with an error the type check does not filter. Shows forward each event to the caller, and a
 * click first updates the retry flag on the twoOrn manager.
 */
package ad.interstitial;

import android.app.Activity;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.InterstitialAdLoader2;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import manager.AdDispatch;

public class ShowCacheLoader extends InterstitialAdLoader2 {
    /**
     * 2 filters isAdLoading errors and 1 filters isAdLoadingOrTimeout errors; any other value lets
     * every error fall back.
     */
    private byte type = 0;

    public ShowCacheLoader(byte type) {
        this.type = type;
    }

    @Override
    public void showInterstitial(final Activity activity, String adId, final AdShowListener listener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adId, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings loadedOrn, String adId) {
                if (listener != null)
                    listener.onAdShown(loadedOrn, adId);
            }

            @Override
            public void onAdClicked(AdSdkSettings clickOrn) {
                TwoOrnInterstitialAdMaxManager twoOrnInterstitialAdManager = TwoOrnInterstitialAdMaxManager.getInstance();
                // Updated before the caller hears of the click.
                twoOrnInterstitialAdManager.updateRetryFlag();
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
                if (listener != null) listener.onLoaded(loadedOrn);
            }

            @Override
            public void onError(String loadingAdId, String error) {
                StringBuilder errorMsg = new StringBuilder();
                errorMsg.append("loadTwoAtSameThenOne onInterstitialLoadFail bidding ")
                        .append(" errorMsg:").append(error);
                // Negated form of an early return. For example, with type 1 and a timeout error
                // the second clause is false, so loadone is skipped; with type 0 both clauses hold
                // and loadone runs. In neither case does the caller get an onError from loadtwo.
                if (!(type == 2 && AdConfigParser.isAdLoading(error))
                        && !(type == 1 && AdConfigParser.isAdLoadingOrTimeout(error))) {
                    AdDispatch.interstitial.loadone(activity, listener);
                }
            }
        });
        // Requested immediately, not after loadtwo finishes.
        AdDispatch.interstitial.load(activity, listener);

    }
}
