/*
 * Loads interstitials by starting the loadtwo chain and a plain load together. loadone is the
 * fallback when loadtwo fails for a reason the type check does not filter out. The listener passed
 * to doLoad is kept in callback, which receives both the load results and the refills started when
 * a shown ad is closed. On close, loadone and loadtwo are requested again directly, without the
 * fallback wrapper.
 */
package ad.interstitial;

import android.app.Activity;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.InterstitialAdLoader2;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import com.zaldetec.juggle.common.utils.AdFlags;
import manager.AdDispatch;

public class InsertFallbackLoader extends InterstitialAdLoader2 {
    /**
     * 2 makes isAdLoading errors stop the fallback, 1 makes isAdLoadingOrTimeout errors stop it,
     * and other values never stop it.
     */
    private final byte type;
    /**
     * Latest listener from doLoad. The loadtwo wrapper reads this field when results arrive, so a
     * newer doLoad redirects the results of earlier requests. Close refills pass null until doLoad
     * has run.
     */
    private AdLoadListener2 callback;
    public  InsertFallbackLoader(byte type) {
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
               if(listener!=null)listener.onAdClicked(clickOrn);
           }

           @Override
           public void onAdClosed(AdSdkSettings clickOrn) {
               if(listener!=null)listener.onAdClosed(clickOrn);
               // The refill runs after the caller has handled the close; any exception from it is
               // swallowed so the close callback still completes.
               try {
                   AdDispatch.interstitial.loadone(activity, callback);
                   AdDispatch.interstitial.loadtwo(activity, callback);
               } catch (Exception e) {
                   if (AdFlags.adEnabled) {
                   }
               }
           }

           @Override
           public void onAdShowFailed(AdSdkSettings clickOrn) {
               if(listener!=null)listener.onAdShowFailed(clickOrn);
           }
       });

    }

    @Override
    protected void doLoad(final Activity activity, final AdLoadListener2 listener) {
        try {
            this.callback = listener;
            AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
                @Override
                public void onLoaded(AdSdkSettings loadedOrn) {
                    if (AdFlags.adEnabled) {
                        StringBuilder successMsg = new StringBuilder();
                        successMsg.append("InsertFirstLoad1And2CallbackLoad3When1Fail onInterstitialLoadSuccess ")
                                .append(" adUnitId:").append(loadedOrn.bannerId);
                    }
                    if (callback != null) {
                        callback.onLoaded(loadedOrn);
                    }
                }

                @Override
                public void onError(String loadingAdId, String error) {
                    if (AdFlags.adEnabled) {
                        StringBuilder errorMsg = new StringBuilder();
                        errorMsg.append("InsertFirstLoad1And2CallbackLoad3When1Fail onInterstitialLoadFail ")
                                .append(" adUnitId:").append(loadingAdId);
                    }
                    // A filtered error returns without notifying callback; other errors start
                    // loadone instead.
                    if((type == 2&&AdConfigParser.isAdLoading(error))
                            ||(type == 1&&AdConfigParser.isAdLoadingOrTimeout(error))){
                        return;
                    }
                    AdDispatch.interstitial.loadone(activity, callback);
                }
            });
            AdDispatch.interstitial.load(activity, callback);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
        }
    }
}
