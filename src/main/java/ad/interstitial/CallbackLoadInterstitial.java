/*
 * Interstitial loader that runs load first and, once it answers, starts loadone and loadtwo, so
 * the extra loads wait on that first result. It forwards both success and failure of load to the
 * caller before choosing the follow-up loads. The interstitial eCPM kept in AdConfigStore is set
 * from the result's ratio on success and reset to 0 on a failure that is not tolerated. Showing
 * wraps the caller's listener so that a click first updates retry state in three interstitial
 * managers.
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

public class CallbackLoadInterstitial extends InterstitialAdLoader2 {
    /**
     * 2 tolerates errors accepted by AdConfigParser.isAdLoading, 1 those accepted by
     * isAdLoadingOrTimeout, and other values tolerate none.
     */
    private final byte loadMode;

    public CallbackLoadInterstitial(byte loadMode) {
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
                // The retry updates on all three managers run in this fixed order and finish
                // before the click is forwarded.
                TwoOrnInterstitialAdMaxManager.getInstance().updateRetryFlag();
                MaxInterstitialManager2.getInstance().markRetryShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();
                if (showListener != null) {
                    showListener.onAdClicked(settings);
                }
            }

            @Override public void onAdClosed(AdSdkSettings settings) {
                if (showListener != null) {
                    showListener.onAdClosed(settings);
                }
            }

            @Override
            public void onAdShowFailed(AdSdkSettings settings) {
                if (showListener != null) {
                    showListener.onAdShowFailed(settings);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        try {
            AdDispatch.interstitial.load(activity, new AdLoadListener2() {
                @Override
                public void onLoaded(AdSdkSettings settings) {
                    if (listener != null) {
                        listener.onLoaded(settings);
                    }
                    // The ratio is scaled by 1000, so 3 stores 3000; a null settings or a ratio of
                    // zero or below keeps the previously stored value.
                    if (settings != null && settings.ratio > 0) {
                        AdConfigStore.getInstance().setInterEcpmValue(settings.ratio * 1000);
                    }
                    AdDispatch.interstitial.loadone(activity, listener);
                    AdDispatch.interstitial.loadtwo(activity, listener);

                }

                @Override
                public void onError(String adUnitId,String errorMsg) {
                    // The caller is told of every failure, including ones the load mode then
                    // tolerates.
                    if (listener != null) {
                        listener.onError(adUnitId,errorMsg);
                    }
                    // Errors tolerated by the current load mode do not trigger the next loads
                    if ((loadMode == 2 && AdConfigParser.isAdLoading(errorMsg))
                            || (loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                        return;
                    }
                    // A failure that is not tolerated resets the stored eCPM to 0 before the
                    // follow-up loads start.
                    AdConfigStore.getInstance().setInterEcpmValue(0);

                    AdDispatch.interstitial.loadone(activity, listener);
                    AdDispatch.interstitial.loadtwo(activity, listener);

                }
            });
        } catch (Exception e) {
            // An exception thrown inside the try is caught here, so doLoad does not pass it on.
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("loadInsert error: ");
                sb.append(e);
            }
        }
    }
}
