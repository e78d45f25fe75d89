/*
 * Loads interstitials through the shared dispatcher by starting the loadtwo chain and a plain load
 * together. A loadtwo failure falls back to loadone unless the error matches the check selected by
 * type. Shows go through showWithSceneID, and each event is forwarded to the caller. On click it
 * first updates flags on three interstitial managers. Load and show share no state besides the
 * fixed type.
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
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import manager.AdDispatch;

public class BiddingFirstLoader extends InterstitialAdLoader2 {
    /**
     * Picks the error check that stops the fallback: 2 uses isAdLoading, 1 uses
     * isAdLoadingOrTimeout, and other values always fall back.
     */
    private byte type = 0;
    public  BiddingFirstLoader(byte type) {
        this.type = type;
    }


    @Override
    public void showInterstitial(final Activity activity, String adId, final AdShowListener listener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adId, activity,new AdShowListener(){
            @Override
            public void onAdShown(AdSdkSettings loadedOrn, String adId) {
                if(listener!=null)listener.onAdShown(loadedOrn,adId);
            }

            @Override
            public void onAdClicked(AdSdkSettings clickOrn) {
                // All three manager flag updates happen before the caller hears of the click, so
                // the caller's handler already sees the updated state.
                TwoOrnInterstitialAdMaxManager twoOrnInterstitialAdManager = TwoOrnInterstitialAdMaxManager.getInstance();
                MaxInterstitialManager2 maxInterstitialManager = MaxInterstitialManager2.getInstance();
                MaxInterstitialManager maxInterstitial=MaxInterstitialManager.getInstance();
                twoOrnInterstitialAdManager.updateRetryFlag();
                maxInterstitialManager.markRetryShown();
                maxInterstitial.updateAdShownOnRetry();
                if(listener!=null)listener.onAdClicked(clickOrn);
            }

            @Override
            public void onAdClosed(AdSdkSettings clickOrn) {
                if(listener!=null)listener.onAdClosed(clickOrn);
            }

            @Override
            public void onAdShowFailed(AdSdkSettings clickOrn) {
                if(listener!=null)listener.onAdShowFailed(clickOrn);
            }
        });

    }

    @Override
    public void doLoad(final Activity activity, final AdLoadListener2 listener) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings loadedOrn) {
                if(listener!=null)listener.onLoaded(loadedOrn);
            }

            @Override
            public void onError(String loadingAdId, String error) {
                StringBuilder errorMsg = new StringBuilder();
                errorMsg.append("loadTwoAtSameThenOne onInterstitialLoadFail bidding ")
                        .append(" errorMsg:").append(error);
                // When the check matches, onError returns without notifying listener; otherwise
                // loadone receives the caller's listener directly, so its outcome goes straight to
                // the caller.
                if((type == 2&&AdConfigParser.isAdLoading(error))
                        ||(type == 1&&AdConfigParser.isAdLoadingOrTimeout(error))){
                    return;
                }
                AdDispatch.interstitial.loadone(activity, listener);
            }
        });
        // Started right after loadtwo is requested, not after it finishes.
        AdDispatch.interstitial.load(activity, listener);
    }
}
