/*
 * Loads the primary interstitial first and, only when it fails in a way the mode allows, falls
 * back to the orn interstitial. A primary success reports readiness through the base class's
 * onInterstitialReady. The caller's listener never hears about the primary result and is only
 * passed on to the orn load. Mode 2 stops the fallback on fatal errors, and mode 1 stops it on
 * terminal errors. Exceptions thrown by the load calls are caught and dropped, so a failure here
 * never reaches the caller.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import ads.PrimaryInterstitialManager;
import adhub.AdHub;
import com.zaldetec.juggle.common.utils.DebugConfig;
import config.AdFlags;
import errors.AdErrorChecks;
import loader.InterstitialLoaderBase;
import model.AdInfo;

import android.app.Activity;

public class ChainedInterstitial extends InterstitialLoaderBase {
    /**
     * This is read only in the primary failure callback to choose which error check blocks the orn
     * fallback.
     */
    private final byte mode;

    public ChainedInterstitial(byte mode) {
        this.mode = mode;
    }

    /**
     * 插屏：先加载插屏1，按模式失败后再加载orn
     */

    private void loadInsertIfNotReady(Activity activity, AdStateRecord listener) {
        try {
            // When the A/B test flag is on, no orn load is started, so the fallback only happens
            // outside that test.
            if (AdFlags.isEachAbTest()) {
                if (DebugConfig.isDebug) {

                }
            } else {
                // The caller's listener goes straight to the orn load, so the orn success or
                // failure is reported directly to the caller.
                AdHub.AdManager.loadInterOrn(activity, listener);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, InterstitialAdListener adListener) {
        // The show flag is set before AdHub is asked to show the ad.
        AdFlags.interShowStarted = true;
        AdHub.AdManager.showInterAd(adUnitId, activity, adListener);
    }

    @Override
    protected void loadInterstitial(final Activity activity, final AdStateRecord listener) {
        try {
            AdHub.AdManager.loadInterOne(activity, new AdStateRecord() {
                @Override
                public void onInterstitialLoadSuccess(AdInfo adInfo) {
                    // In debug builds the primary manager's ad unit id is refreshed before it is
                    // read for the message.
                    if (DebugConfig.isDebug) {
                        PrimaryInterstitialManager manager = PrimaryInterstitialManager.getInstance();
                        manager.refreshAdUnitId();
                        new StringBuilder().append(" onInterstitialLoadSuccess  adUnitId:").append(PrimaryInterstitialManager.getInstance().getAdUnitId());
                    }
                    // Readiness goes through the base class rather than the listener passed to
                    // loadInterstitial.
                    onInterstitialReady(activity);
                }

                @Override
                public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                    if (DebugConfig.isDebug) {
                        PrimaryInterstitialManager manager = PrimaryInterstitialManager.getInstance();
                        manager.refreshAdUnitId();
                        new StringBuilder().append(" onInterstitialLoadFail  adUnitId:").append(PrimaryInterstitialManager.getInstance().getAdUnitId()).append(",errorMsg : ").append(errorMsg);
                    }

                    // Example: with mode 1 and a terminal error the second clause is false, so
                    // there is no fallback. With mode 1 and a fatal but non-terminal error, orn
                    // loads.
                    if((mode != 2 || !AdErrorChecks.isFatalLoadError(errorMsg)) && (mode != 1 || !AdErrorChecks.isTerminalLoadError(errorMsg))){
                        loadInsertIfNotReady(activity,listener);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

}
