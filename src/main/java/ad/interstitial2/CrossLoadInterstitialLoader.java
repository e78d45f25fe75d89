/*
 * Loads like the bidding loader, running Two and Orn in parallel with a Two-to-One fallback, and
 * adds bookkeeping on display. The wrapped listener tells all three managers that an ad was shown,
 * whichever source the ad came from, before passing the event to the caller. Loading and showing
 * share no state here besides the strategy byte fixed at construction.
 */
package ad.interstitial2;

import android.app.Activity;

import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.ads.interstitial.TwoOrnInterstitialManager;
import d1.AdHub;
import j1.InterstitialLoaderBase;
import s0.AdInfo;
import w1.AdErrorChecks;
import y0.AdFlags;

public class CrossLoadInterstitialLoader extends InterstitialLoaderBase {
    /**
     * Selects the failure filter: 1 or 2 each enable one check, and any other value lets every Two
     * failure fall back to One.
     */
    private byte strategy;

    public CrossLoadInterstitialLoader(byte strategy) {
        this.strategy = strategy;
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, InterstitialAdListener adCallback) {
        AdFlags.showingInterstitial = true;
        AdHub.AdManager.showInterstitial(adUnitId, activity, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdDisplayed(AdInfo adInfo) {
                // Every manager is told about the show regardless of which one supplied the ad.
                // This happens before the caller's callback, so their state is already updated if
                // the caller's listener throws.
                TwoOrnInterstitialManager.getInstance().onAdShown();
                AdConfigManager.getInstance().onAdShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();
                if (adCallback != null) {
                    adCallback.onInterstitialAdDisplayed(adInfo);
                }
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                if (adCallback != null) {
                    adCallback.onInterstitialAdClosed(adInfo);
                }
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                if (adCallback != null) {
                    adCallback.onInterstitialAdClicked(adInfo);
                }
            }

            @Override
            public void onInterstitialAdDisplayFailed(AdInfo adInfo, String errorMessage) {
                if (adCallback != null) {
                    adCallback.onInterstitialAdDisplayFailed(adInfo, errorMessage);
                }
            }
        });
    }

    @Override
    public void loadInsertInner(Activity activity, AdStateRecord stateRecord) {
        // A Two success is forwarded. A Two failure is not forwarded and may start One with the
        // same record.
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

                // The empty branches end the chain with no One load and no callback to
                // stateRecord.
                if (strategy == 2 && AdErrorChecks.isRetryBlockedError(errorMessage)) {

                } else if (strategy == 1 && AdErrorChecks.isFallbackBlockedError(errorMessage)) {

                } else {
                    AdHub.AdManager.loadOneInterstitial(activity, stateRecord);
                }
            }
        });
        // Orn is requested in parallel, so stateRecord can receive callbacks from Orn as well as
        // from Two or One.
        AdHub.AdManager.loadOrnInterstitial(activity, stateRecord);
    }
}
