/*
 * Requests Two, Orn and One all at once with the same record, skipping Orn when FloorRetryLoader
 * is enabled. There is no fallback chain and no reload after a show, and showInterstitial passes
 * the caller's listener straight through.
 */
package ad.interstitial2;

import android.app.Activity;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import com.zaldetec.juggle.common.utils.DebugConfig;
import d1.AdHub;
import j1.InterstitialLoaderBase;
import x0.FloorRetryLoader;
import y0.AdFlags;

public class OrnInterstitialLoader extends InterstitialLoaderBase {
    @Override
    public void showInterstitial(Activity activity, String adUnitId, InterstitialAdListener adCallback) {
        AdFlags.showingInterstitial = true;
        AdHub.AdManager.showInterstitial(adUnitId, activity, adCallback);
    }

    @Override
    protected void loadInsertInner(Activity activity, AdStateRecord stateRecord) {
        try {
            // Each load reports directly to stateRecord, so one call can produce callbacks from
            // every source.
            AdHub.AdManager.loadTwoInterstitial(activity, stateRecord);
            loadOrnAd(activity, stateRecord);
            // If the Two request throws, Orn and One are not requested. An Orn exception is caught
            // inside loadOrnAd, so One is still requested.
            AdHub.AdManager.loadOneInterstitial(activity, stateRecord);
        } catch (Exception e) {
            if (DebugConfig.isDebug) {
                StringBuilder sb = new StringBuilder();
                sb.append("loadInsert78020 error: ");
                sb.append(e);
            }
        }
    }

    private void loadOrnAd(Activity activity, AdStateRecord stateRecord) {
        try {
            // When FloorRetryLoader is enabled, Orn is not loaded here at all.
            if (FloorRetryLoader.isEnabled()) {
                if (DebugConfig.isDebug) {
                }
            } else {
                AdHub.AdManager.loadOrnInterstitial(activity, stateRecord);
            }
        } catch (Exception e) {
            if (DebugConfig.isDebug) {
                StringBuilder sb = new StringBuilder();
                sb.append("loadOrn78020 error : ");
                sb.append(e);
            }
        }
    }
}
