/*
 * Loads the primary and orn interstitials together, with no chaining between them. A primary
 * success reports readiness through the base class's onInterstitialReady, while a primary failure
 * is only logged in debug builds. The orn load reports directly to the caller's listener, which
 * never receives the primary result. Any exception thrown while starting the loads is caught and
 * logged in debug builds only.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import ads.PrimaryInterstitialManager;
import app.ads.interstitial.InterstitialAdListener;
import adhub.AdHub;
import com.zaldetec.juggle.common.utils.DebugConfig;
import config.AdFlags;
import loader.InterstitialLoaderBase;
import model.AdInfo;

import android.app.Activity;

/**
 * 插屏：同时加载插屏1与orn
 */

public class SimpleInterstitial extends InterstitialLoaderBase {

    @Override
    public void showInterstitial(Activity activity, String adUnitId, final InterstitialAdListener listener) {
        // The show flag is set before AdHub is asked to show the ad.
        AdFlags.interShowStarted = true;
        AdHub.AdManager.showInterAd(adUnitId, activity, listener );
    }

    @Override
    protected void   loadInterstitial(final Activity activity, final AdStateRecord listener) {
        try {
            // The primary load gets its own listener, so its outcome never reaches the caller's
            // listener.
            AdHub.AdManager.loadInterOne(activity, new AdStateRecord() {
                @Override
                public void onInterstitialLoadSuccess(AdInfo adChannelId) {
                    if (DebugConfig.isDebug) {
                        PrimaryInterstitialManager manager = PrimaryInterstitialManager.getInstance();
                        manager.refreshAdUnitId();
                        new StringBuilder().append(" onInterstitialLoadSuccess  adUnitId:").append(PrimaryInterstitialManager.getInstance().getAdUnitId());
                    }
                    // Readiness comes only from a primary success. An orn success is reported
                    // through the caller's listener instead.
                    onInterstitialReady(activity);
                }

                @Override
                public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                    if (DebugConfig.isDebug) {
                        PrimaryInterstitialManager manager = PrimaryInterstitialManager.getInstance();
                        manager.refreshAdUnitId();
                        new StringBuilder().append(" onInterstitialLoadFail  adUnitId:").append(PrimaryInterstitialManager.getInstance().getAdUnitId()).append(",errorMsg : ").append(errorMsg);
                    }

                }
            });
            // This shares the try block with the primary request, so an exception there skips the
            // orn load.
            AdHub.AdManager.loadInterOrn(activity, listener);
        } catch (Exception e) {
            if(DebugConfig.isDebug){
                StringBuilder log = new StringBuilder();
                log.append("loadInsert error: ").append(e);
            }

        }

    }
}
