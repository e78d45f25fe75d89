/*
 * Loads the primary and orn interstitials together using the caller's listener directly, and saves
 * that listener in a field. The third unit is loaded only when a shown ad reports it was
 * displayed, so loadInterstitial must run before showing for that load to have a listener. All
 * four show events are passed on to the caller's listener when it is non-null.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import adhub.AdHub;
import config.AdFlags;
import loader.InterstitialLoaderBase;
import model.AdInfo;

import android.app.Activity;

public class ForwardingInterstitial extends InterstitialLoaderBase {

    //++ 同时加载插屏1与orn，展示回调后加载插屏3

    private AdStateRecord listener;

    @Override
    public void showInterstitial(final Activity activity, String adUnitId, final InterstitialAdListener adListener) {
        AdFlags.interShowStarted = true;
        AdHub.AdManager.showInterAd(adUnitId, activity, new InterstitialAdListener() {
            @Override
            public void onAdHidden(AdInfo adChannelId) {
                if (adListener!=null) adListener.onAdHidden(adChannelId);
            }

            @Override
            public void onAdDisplayed(final AdInfo adChannelId) {
                if (adListener!=null) adListener.onAdDisplayed(adChannelId);
                // The third load is tied to the display event and uses the listener from the
                // latest load call, not adListener.
                AdHub.AdManager.loadInterThree(activity, listener);
            }

            @Override
            public void onAdClicked(AdInfo adChannelId) {
                if (adListener!=null) adListener.onAdClicked(adChannelId);
            }

            @Override
            public void onAdDisplayFailed(AdInfo adChannelId, String reason) {
                if (adListener!=null) adListener.onAdDisplayFailed(adChannelId,reason);
            }

        });
    }

    @Override
    public void loadInterstitial(Activity activity, AdStateRecord listener){
        // The listener is saved before the loads start, so a display that happens later still
        // finds it.
        this.listener = listener;

        AdHub.AdManager.loadInterOne(activity, listener);
        AdHub.AdManager.loadInterOrn(activity, listener);
    }

}
