/*
 * Interstitial loader that runs load first and then the bidding load loadtwo, falling back to
 * loadone after a loadtwo failure that is not tolerated. A load success records the eCPM and
 * forwards the settings to the caller before loadtwo starts. A load failure that is not tolerated
 * is forwarded and also starts loadtwo, while a tolerated one ends the chain. Showing wraps the
 * caller's listener so that a click first updates retry state in three interstitial managers.
 */
package ad.interstitial;

import android.app.Activity;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.InterstitialAdLoader2;
import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

public class IdLoadInterstitial extends InterstitialAdLoader2 {
    /**
     * 2 tolerates errors accepted by AdConfigParser.isAdLoading, 1 those accepted by
     * isAdLoadingOrTimeout, and other values tolerate none.
     */
    private final byte loadMode;
    /**
     * Read once from AdConfigStore.getBannerReqState when the instance is constructed.
     */
    private String adUnitId = AdConfigStore.getInstance().getBannerReqState();

    public IdLoadInterstitial(byte loadMode) {
        this.loadMode = loadMode;
    }

    @Override public void showInterstitial(Activity activity, String adUnitId, AdShowListener showListener) {
        AdController.appOpenLoaded = true;
        // Each callback is forwarded only when showListener is non-null; with a null listener a
        // click still runs the retry updates.
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, new AdShowListener() {
            @Override public void onAdShown(AdSdkSettings settings, String errorMsg) {
                if (showListener != null) {
                    showListener.onAdShown(settings, errorMsg);
                }
            }

            @Override public void onAdClicked(AdSdkSettings settings) {
                // The three retry updates run in this order and finish before the click is
                // forwarded.
                TwoOrnInterstitialAdMaxManager.getInstance().updateRetryFlag();
                MaxInterstitialManager2.getInstance().markRetryShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();
                if (showListener != null) {
                    showListener.onAdClicked(settings);
                }
            }

            @Override
            public void onAdClosed(AdSdkSettings settings) {
                if (showListener != null) {
                    showListener.onAdClosed(settings);
                }
            }

            @Override public void onAdShowFailed(AdSdkSettings settings) {
                if (showListener != null) {
                    showListener.onAdShowFailed(settings);
                }
            }
        });
    }


    // Load Interstitial Bidding Ad
    private void loadBiddingOnly(Activity activity, AdLoadListener2 listener) {
        // A success is forwarded and ends the chain; no loadone follows it.
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onLoaded(settings);
                }
            }

            @Override
            public void onError(String adUnitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("--- id1 onInterstitialLoadFail bidding  errorMsg:");
                    sb.append(errorMsg);
                }
                // Errors tolerated by the current load mode are not passed on
                if ((loadMode == 2 && AdConfigParser.isAdLoading(errorMsg))
                        || (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                    return;
                }
                // A failure that is not tolerated reaches the caller first, and then loadone is
                // tried with the same listener.
                if (listener != null) {
                    listener.onError(adUnitId, errorMsg);
                }
                AdDispatch.interstitial.loadone(activity, listener);
            }
        });
    }



    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings settings) {
                // The ratio is scaled by 1000, so 4 stores 4000; a null settings or a ratio of
                // zero or below keeps the previous value.
                if (settings != null && settings.ratio > 0) {
                    AdConfigStore.getInstance().setInterEcpmValue(settings.ratio * 1000);
                }
                if (listener != null) {
                    listener.onLoaded(settings);
                }
                // The bidding load starts only after load has answered, and only after the caller
                // has been told.
                loadBiddingOnly(activity, listener);

            }

            @Override
            public void onError(String adUnitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("--- id2 onInterstitialLoadFail bidding  errorMsg:");
                    sb.append(errorMsg);
                }
                // A tolerated error returns here, so this doLoad call runs neither loadtwo nor
                // loadone.
                if ((loadMode == 2 && AdConfigParser.isAdLoading(errorMsg))
                        || (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                    return;
                }
                if (listener != null) {
                    listener.onError(adUnitId, errorMsg);
                }
                // After a failure that is not tolerated, the chain still moves on to the bidding
                // load, which may in turn fall back to loadone.
                loadBiddingOnly(activity, listener);
            }
        });
    }
}
