/*
 * Interstitial loader strategy that, on each load, starts a chain of dispatcher loads and also
 * arms a one-shot follow-up on the main thread after a set delay. doLoad posts the delayed task
 * only when none is pending. runDelayed clears the pending task before calling loadOrSkip, so the
 * next doLoad can arm a new one. loadOrSkip asks for loadfour only when the floor helper reports
 * not ready. showInterstitial sets a controller flag, forwards every show callback and, on click,
 * also updates retry state and saves the eCPM.
 */
package ad.interstitial;

import ads.floor.AdFloorPriceHelper2;
import ads.loader.InterstitialAdLoader2;
import ads.loader.NullSafeRunnable;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import manager.AdDispatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InsertDelayedLoadStrategy extends InterstitialAdLoader2 {
    /**
     * Bound to the main looper, so the delayed task runs on the UI thread whichever thread called
     * doLoad.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Pending follow-up. Non-null means one is scheduled, which stops doLoad from posting a
     * second.
     */
    private NullSafeRunnable delayedTask;

    /**
     * Given in seconds and turned into milliseconds only when posting, e.g. 5 becomes 5000 ms.
     */
    private final int delaySeconds;
    /**
     * Chooses which load errors count as "already loading" in onError: 2 uses isAdLoading, 1 uses
     * isAdLoadingOrTimeout, and any other value never skips the fallback.
     */
    private final byte adType;

    public InsertDelayedLoadStrategy(byte adType, int delaySeconds) {
        this.delaySeconds = delaySeconds;
        this.adType = adType;
    }

    /**
     * Asks for loadfour only when isReady is false. When ready, nothing further is loaded.
     */
    private void loadOrSkip(Activity activity, AdLoadListener2 listener) {
        if (isReady()) {
            if (AdFlags.adEnabled) {
            }
        } else {
            AdDispatch.interstitial.loadfour(activity, listener);
        }
    }

    private boolean isReady() {
        return AdFloorPriceHelper2.insertHasTwoOrMoreReady3();
    }

    /**
     * Clears delayedTask before loading, so even if loadOrSkip throws, the slot is free and a
     * later doLoad can schedule again. Exceptions are swallowed here.
     */
    private void runDelayed(Activity activity, AdLoadListener2 listener) {
        try {
            delayedTask = null;
            loadOrSkip(activity, listener);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
        }
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitId, final AdShowListener listener) {
        AdController.bannerAReady = true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings settings, String adId) {
                if (listener != null) {
                    listener.onAdShown(settings, adId);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onAdClicked(settings);
                }

                // After forwarding the click, marks the retry as shown in both managers, then
                // saves the eCPM keyed by the priority score as a string. The value is ratio times
                // 1000, e.g. ratio 0.002 gives 2.0. Nothing is saved when settings is null.
                MaxInterstitialManager2.getInstance().markRetryShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();
                if (settings != null) {
                    AdConfigStore.saveInterEcpm(
                            String.valueOf(AdConfigStore.getInstance().getPriorityScore()),
                            settings.ratio * 1000);
                }
            }

            @Override
            public void onAdClosed(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onAdClosed(settings);
                }
            }

            @Override
            public void onAdShowFailed(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onAdShowFailed(settings);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, final AdLoadListener2 listener) {
        // Only one delayed follow-up may be pending. Repeated loads before it fires add no extra
        // posts.
        if (delayedTask == null) {
            delayedTask = new NullSafeRunnable(() -> runDelayed(activity, listener));
            // The 1000L literal makes the product a long, so a large delaySeconds cannot overflow
            // int.
            mainHandler.postDelayed(delayedTask, delaySeconds * 1000L);
        }

        // The loadtwo step runs on every call, whatever the delayed task is doing. On success it
        // notifies the caller and then starts load with the caller's own listener.
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onLoaded(settings);
                }

                AdDispatch.interstitial.load(activity, listener);
            }

            @Override
            public void onError(String adUnitId, String errorMsg) {
                // An "already loading" error for this adType ends the chain here. Any other error
                // falls back to loadone with the caller's listener.
                if (adType == 2 && AdConfigParser.isAdLoading(errorMsg)) {
                    if (AdFlags.adEnabled) {
                    }
                } else if (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    if (AdFlags.adEnabled) {
                    }
                } else {
                    AdDispatch.interstitial.loadone(activity, listener);
                }
            }
        });
    }
}
