/*
 * Shows an interstitial through AdHub and, when the ad is hidden, tells both the
 * MaxInterstitialManager and the primary manager before passing the event on. Loading runs the
 * primary and orn interstitials together. The primary result is forwarded to the caller, and a
 * primary success also starts the third unit load with the caller's listener. Every callback
 * checks for a null listener before forwarding.
 */
package ad.interstitial2;

import ads.PrimaryInterstitialManager;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;
import adhub.AdHub;
import config.AdFlags;
import loader.InterstitialLoaderBase;
import model.AdInfo;

import android.app.Activity;

public class ReportingInterstitial extends InterstitialLoaderBase {

    @Override
    public void showInterstitial(Activity activity, String adUnitId, final InterstitialAdListener listener) {
        AdFlags.interShowStarted = true;
        AdHub.AdManager.showInterAd(adUnitId, activity, new InterstitialAdListener() {

            @Override
            public void onAdHidden(AdInfo adInfo) {
                // Both managers are updated on hide before the caller hears of it, so their state
                // is current by the time the caller reacts.
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();

                PrimaryInterstitialManager.getInstance().updateAdShownOnRetry();
                // Without a caller listener the managers are still updated.
                if (null != listener)
                    listener.onAdHidden(adInfo);
            }

            @Override
            public void onAdDisplayFailed(AdInfo adInfo, String errorMsg) {
                if (null != listener)
                    listener.onAdDisplayFailed(adInfo, errorMsg);
            }

            @Override
            public void onAdDisplayed(AdInfo adInfo) {
                if (null != listener)
                    listener.onAdDisplayed(adInfo);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (null != listener)
                    listener.onAdClicked(adInfo);
            }

        });
    }

    //++ 同时加载插屏1与orn，插屏1成功后再加载插屏3

    @Override
    protected void loadInterstitial(final Activity activity, final AdStateRecord listener) {
        // The primary load is wrapped only to add the third load after a success, and both results
        // are forwarded unchanged.
        AdHub.AdManager.loadInterOne(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                if (listener!=null) listener.onInterstitialLoadFail(adUnitId, errorMsg);
            }

            @Override
            public void onInterstitialLoadSuccess(final AdInfo adChannelId) {
                if (listener!=null) listener.onInterstitialLoadSuccess(adChannelId);
                // The third unit starts only after a primary success and reports to the same
                // listener, which may be null.
                AdHub.AdManager.loadInterThree(activity, listener);
            }

        });
        // The orn load runs alongside the primary load and reports directly to the caller.
        AdHub.AdManager.loadInterOrn(activity, listener);
    }
}
