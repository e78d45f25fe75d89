/*
 * Runs Two and Orn together. After Two succeeds it also loads One, and after Two fails it may load
 * a fallback interstitial. Unlike the other loaders, showing sets
 * AdFlags.showingFallbackInterstitial instead of showingInterstitial.
 */
package ad.interstitial2;

import android.app.Activity;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;
import d1.AdHub;
import j1.InterstitialLoaderBase;
import s0.AdInfo;
import w1.AdErrorChecks;
import y0.AdFlags;

public class ReloadOnFailInterstitialLoader extends InterstitialLoaderBase {
    private byte strategy;

    public ReloadOnFailInterstitialLoader(byte strategy) {
        this.strategy = strategy;
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, InterstitialAdListener adCallback) {
        AdFlags.showingFallbackInterstitial = true;
        AdHub.AdManager.showInterstitial(adUnitId, activity, adCallback);
    }

    @Override
    public void loadInsertInner(Activity activity, AdStateRecord stateRecord) {
        AdHub.AdManager.loadTwoInterstitial(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMessage) {
                // The Two failure is forwarded before the fallback decision, so stateRecord learns
                // of it even when a fallback load follows.
                if (stateRecord != null) {
                    stateRecord.onInterstitialLoadFail(adUnitId, errorMessage);
                }

                // The fallback is skipped on the blocked errors for strategy 2 or 1, and also when
                // the Max manager already holds a ready ad.
                if (strategy == 2 && AdErrorChecks.isRetryBlockedError(errorMessage)) {

                } else if (strategy == 1 && AdErrorChecks.isFallbackBlockedError(errorMessage)) {

                } else if (!MaxInterstitialManager.getInstance().isAdReady()) {
                    AdHub.AdManager.loadFallbackInterstitial(activity, stateRecord);
                }
            }

            @Override
            public void onInterstitialLoadSuccess(AdInfo adInfo) {
                if (stateRecord != null) {
                    stateRecord.onInterstitialLoadSuccess(adInfo);
                }
                // One is loaded only after Two succeeds, reporting to the same record.
                AdHub.AdManager.loadOneInterstitial(activity, stateRecord);
            }
        });
        AdHub.AdManager.loadOrnInterstitial(activity, stateRecord);

    }
}
