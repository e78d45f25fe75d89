/*
 * Loads interstitials by issuing loadtwo and load back to back, with a timer that falls back to
 * loadPrimaryInterstitial if loadtwo neither succeeds nor fails outright within the delay. doLoad
 * calls loadWithRetry, which issues loadtwo and posts retryLoad on the main-looper handler. A
 * loadtwo success cancels the timer. A loadtwo failure that isn't a still-loading message cancels
 * the timer and loads the primary unit at once. delayedTask is shared by the scheduling,
 * cancelling and timer paths.
 */
package ad.interstitial;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import manager.AdDispatch;
import ads.loader.InterstitialAdLoader2;
import ads.loader.NullSafeRunnable;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class DelayedInterstitialLoader extends InterstitialAdLoader2 {
    /**
     * Delay in seconds before retryLoad runs; times 1000L gives the postDelayed milliseconds, so 3
     * becomes 3000.
     */
    private final int delaySeconds;
    /**
     * Holds the posted retry task. Null means no timer is pending, which lets loadWithRetry post
     * one task and cancelDelayedTask remove that same task.
     */
    private NullSafeRunnable delayedTask;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public DelayedInterstitialLoader(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }


    @Override
    public void showInterstitial(Activity activity, String adUnitIdOrKey, AdShowListener listener) {
        // Sets a shared AdController flag, then passes the listener to the dispatcher without
        // wrapping it.
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adUnitIdOrKey, activity, listener);
    }



    @Override
    public void doLoad(Activity activity, AdLoadListener2 callback) {
        // The load listener below only builds a message on error and does nothing on success, so
        // fallback decisions come from the loadtwo listener in loadWithRetry.
        loadWithRetry(activity);
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitIdOrKey, String msg) {
                StringBuilder sb = new StringBuilder();
                sb.append("loadInterOrn");
                sb.append("-----");
                sb.append("onInterstitialLoadFail");
                sb.append(" errorMsg:");
                sb.append(msg);
            }

            @Override
            public void onLoaded(AdSdkSettings adInfo) {

            }
        });

    }

    private void loadWithRetry(Activity activity) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitIdOrKey, String msg) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadThreeInterAfterNsCheckLoadOne");
                    sb.append("  ");
                    sb.append("loadtwo onInterstitialLoadFail");
                    sb.append(" adUnitId:");
                    sb.append(adUnitIdOrKey);
                    sb.append(",message:");
                    sb.append(msg);
                }
                // A still-loading message neither cancels the timer nor falls back, leaving
                // retryLoad to decide after the delay. Any other failure cancels the timer before
                // loading the primary unit, so the timer cannot request it a second time.
                if(!AdConfigParser.isAdLoading(msg)) {
                    cancelDelayedTask();
                    loadPrimaryInterstitial(activity);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adInfo) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadThreeInterAfterNsCheckLoadOne");
                    sb.append(" ");
                    sb.append("loadtwo onInterstitialLoadSuccess");
                    sb.append(" adUnitId: ");
                    sb.append(adInfo.bannerId);
                }
                // A success removes the pending timer, so no fallback load follows.
                cancelDelayedTask();
            }
        });

        // Fall back to the primary unit if nothing has loaded after the delay
        try {
            // The timer is posted after loadtwo is issued, so a failure reported synchronously
            // inside loadtwo cancels nothing and the timer still runs; retryLoad then checks
            // readiness before loading.
            if (delayedTask == null) {
                delayedTask = new NullSafeRunnable(() -> retryLoad(activity));
                mainHandler.postDelayed(delayedTask, delaySeconds * 1000L);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the pending retry from the handler and clears the field. With no task pending it
     * does nothing, so repeated calls have no effect.
     */
    void cancelDelayedTask() {
        try {
            if (delayedTask != null) {
                mainHandler.removeCallbacks(delayedTask);
                delayedTask = null;
            }
        } catch (Exception ignored) {
        }
    }

    private void retryLoad(Activity activity) {
        try {
            // Cleared first, so the next loadWithRetry can post a fresh timer.
            delayedTask = null;
            // Falls back only when TwoOrnInterstitialAdMaxManager reports no ready ad; otherwise
            // nothing is loaded.
            if (!TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                loadPrimaryInterstitial(activity);
            } else {
            }
        } catch (Exception e) {
        }
    }
}
