/*
 * Starts a Two load and an Orn load together, and falls back from Two to One on failure unless the
 * strategy byte and the error message block it. showInterstitial only sets the showing flag and
 * hands the caller's listener to AdHub unchanged, so no reload follows a display.
 */
package ad.interstitial2;

import android.app.Activity;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import d1.AdHub;
import j1.InterstitialLoaderBase;
import s0.AdInfo;
import w1.AdErrorChecks;
import y0.AdFlags;

public class BiddingInterstitialLoader extends InterstitialLoaderBase {
    private byte strategy;

    public BiddingInterstitialLoader(byte strategy) {
        this.strategy = strategy;
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, InterstitialAdListener adCallback) {
        AdFlags.showingInterstitial = true;
        AdHub.AdManager.showInterstitial(adUnitId, activity, adCallback);
    }

    @Override
    public void loadInsertInner(Activity activity, AdStateRecord stateRecord) {
        // A Two success is forwarded to stateRecord. A Two failure is never forwarded; it only
        // decides whether One is tried.
        AdHub.AdManager.loadTwoInterstitial(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMessage) {
                onInterstitialLoadFailInternal(adUnitId, errorMessage);
            }

            @Override
            public void onInterstitialLoadSuccess(AdInfo adInfo) {
                if (stateRecord != null) {
                    stateRecord.onInterstitialLoadSuccess(adInfo);
                }
            }

            private void onInterstitialLoadFailInternal(String adUnitId, String errorMessage) {
                StringBuilder sb = new StringBuilder();
                sb.append("loadTwoAtSameThenOne onInterstitialLoadFail bidding  errorMsg:");
                sb.append(errorMessage);

                // Strategy 2 stops on retry-blocked errors and strategy 1 on fallback-blocked
                // errors; any other strategy value always tries One.
                if (strategy == 2 && AdErrorChecks.isRetryBlockedError(errorMessage)) {

                } else if (strategy == 1 && AdErrorChecks.isFallbackBlockedError(errorMessage)) {

                } else {
                    AdHub.AdManager.loadOneInterstitial(activity, stateRecord);
                }
            }
        });
        // Orn is requested right after Two is requested, not after Two resolves, so both run in
        // parallel.
        AdHub.AdManager.loadOrnInterstitial(activity, stateRecord);
    }
}
