/*
 * Starts the primary and orn loads together. The orn load reports straight to the caller's
 * listener, while the primary result is forwarded and, on success, followed by loads of the third
 * and fourth orn units using the same listener. Showing sets interShowStartedDirect instead of
 * interShowStarted.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import adhub.AdHub;
import config.AdFlags;
import loader.InterstitialLoaderBase;
import model.AdInfo;

import android.app.Activity;

public class ForwardingFallbackInterstitial extends InterstitialLoaderBase {

    /**
     * 插屏：同时加载插屏1与orn，插屏1成功后再加载插屏3与插屏4
     */

    @Override
    public void showInterstitial(final Activity activity, String adUnitId, final InterstitialAdListener listener) {
        AdFlags.interShowStartedDirect = true;
        AdHub.AdManager.showInterAd(adUnitId, activity, listener);
    }

    @Override
    protected void loadInterstitial(final Activity activity, final AdStateRecord listener) {
        AdHub.AdManager.loadInterOne(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                // A primary failure is only passed on, and no further unit is loaded.
                if (listener!=null) listener.onInterstitialLoadFail(adUnitId, errorMsg);
            }

            @Override
            public void onInterstitialLoadSuccess(final AdInfo adChannelId) {
                if (listener!=null) listener.onInterstitialLoadSuccess(adChannelId);
                // Both follow-up loads start only after a primary success, and their results go to
                // the caller's listener.
                AdHub.AdManager.loadInterThree(activity, listener);
                AdHub.AdManager.loadInterFourOrn(activity, listener);
            }

        });

        // The orn load is not tied to the primary result and may finish before or after it.
        AdHub.AdManager.loadInterOrn(activity, listener);
    }
}
