/*
 * Starts the loadtwo request in doLoad and at the same time schedules a check on the main looper
 * that runs delaySeconds later. Whichever comes first decides the next step: a loadtwo success, or
 * a loadtwo error that is not an in-progress error, cancels the pending check. The check itself
 * either calls loadPrimaryInterstitial when the twoOrn manager is ready or starts a plain load.
 * Plain loads go through loadWithRetry, whose callback posts one retry on an error that is not an
 * in-progress error. The retry uses loadOrnInterstitial, which only logs, so a second retry never
 * follows.
 */
package ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.InterstitialAdLoader2;
import ads.loader.NullSafeRunnable;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;
import manager.AdDispatch;

//竞价插屏失败，或延迟N秒后插屏2仍未就绪时，加载默认插屏，失败重试1次
public class DelayedInterstitialLoader2 extends InterstitialAdLoader2 {
    /**
     * Bound to the main looper, so the delayed check and the retry run on the main thread
     * whichever thread calls in.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pending delayed check; non-null means one is scheduled, which stops doLoad from scheduling a
     * second.
     */
    private NullSafeRunnable delayedTask;
    /**
     * Delay in seconds before the readiness check; 5 gives a 5000 ms post.
     */
    private final int delaySeconds;

    public DelayedInterstitialLoader2(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    /**
     * Runs when the delay expires. Clearing delayedTask first lets the next doLoad schedule a new
     * check even if the code below throws, since exceptions here are swallowed.
     */
    private void loadAfterDelay(final Activity activity) {
        try {
            delayedTask = null;
            // A ready twoOrn ad continues with loadPrimaryInterstitial; otherwise a plain load
            // with one retry starts.
            if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("loadInterTwoAfterNsCheckLoadOneOrOrnBy6523, ").append("5s后插屏广告 ")
                            .append("adUnitId: ").append(TwoOrnInterstitialAdMaxManager.getInstance().adUnitId)
                            .append(" is ready");
                }
                loadPrimaryInterstitial(activity);
            } else {
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("loadInterTwoAfterNsCheckLoadOneOrOrnBy6523, ").append("5s后插屏广告 ")
                            .append("adUnitId: ").append(TwoOrnInterstitialAdMaxManager.getInstance().adUnitId)
                            .append(" is not ready");
                }
                loadWithRetry(activity);
            }
        } catch (Exception ignored) {

        }
    }


    /**
     * Retry step: a plain load whose listener only logs, so a failure here ends the chain.
     */
    private void loadOrnInterstitial(Activity activity) {
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings loadedOrn) {
                if (AdFlags.adEnabled) {
                    StringBuilder successMsg = new StringBuilder();
                    successMsg.append("loadInterOrn-----onInterstitialLoadSuccess, adUnitId: ")
                            .append(loadedOrn.bannerId);
                }
            }

            @Override
            public void onError(String loadingAdId, String error) {
                if (AdFlags.adEnabled) {
                    StringBuilder errorMsg = new StringBuilder();
                    errorMsg.append("loadInterOrn-----onInterstitialLoadFail")
                            .append(" errorMsg:").append(error)
                            .append(", adUnitId : ").append(loadingAdId);
                }
            }
        });
    }


    /**
     * An inner class, so it can reach the outer handler when posting the retry; it keeps the
     * loader and activity so the retry targets the same instance and screen.
     */
    class RetryCallback implements AdLoadListener2 {
        final DelayedInterstitialLoader2 loader;
        final Activity activity;
        RetryCallback(DelayedInterstitialLoader2 loader, Activity activity) {
            this.loader = loader;
            this.activity = activity;
        }

        @Override
        public void onLoaded(AdSdkSettings loadedOrn) {
            if (AdFlags.adEnabled) {
                StringBuilder successMsg = new StringBuilder();
                successMsg.append("loadInterOrn-----onInterstitialLoadSuccess, adUnitId: ")
                        .append(loadedOrn.bannerId);
            }
        }

        @Override
        public void onError(String loadingAdId, String error) {
            if (AdFlags.adEnabled) {
                StringBuilder errorMsg = new StringBuilder();
                errorMsg.append("loadInterOrn-----onInterstitialLoadFail")
                        .append(" errorMsg:").append(error)
                        .append(", ").append("adUnitId: ").append(loadingAdId);
            }
            // An in-progress load is not retried; any other error posts exactly one retry.
            if (!AdConfigParser.isAdLoading(error)) {
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("loadInterOrn，").append(" 失败重试1次，")
                            .append("adUnitId: ").append(loadingAdId);
                }
                // Posting defers the retry to the main looper until after this callback returns,
                // instead of starting it inside the failing load's callback.
                handler.post(new RetryRunnable(this));
            }
        }
        class RetryRunnable implements Runnable {
            final RetryCallback callback;
            RetryRunnable(RetryCallback callback) {
                this.callback = callback;
            }
            @Override
            public void run() {
                callback.loader.loadOrnInterstitial(callback.activity);
            }
        }
    }

    /**
     * First plain load attempt; its RetryCallback allows one retry.
     */
    private void loadWithRetry(Activity activity) {
        AdDispatch.interstitial.load(activity,new RetryCallback(this, activity));
    }

    /**
     * Removes the scheduled check, if any, and clears the field so doLoad can schedule again; with
     * no pending task this does nothing.
     */
    private void cancelPendingLoad() {
        try {
            if (delayedTask != null) {
                handler.removeCallbacks(delayedTask);
                delayedTask = null;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void showInterstitial(final Activity activity, String adId, final AdShowListener listener) {
        AdController.appOpenLoaded = true;
        // The caller's show listener is passed through unwrapped.
        AdDispatch.interstitial.showWithSceneID(adId, activity, listener);
    }

    @Override
    protected void doLoad(final Activity activity, final AdLoadListener2 listener) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings loadedOrn) {
                if (AdFlags.adEnabled) {
                    StringBuilder successMsg = new StringBuilder();
                    successMsg.append("loadInterTwoAfterNsCheckLoadOneOrOrnBy6523, ")
                            .append("load interstitial ad success, ")
                            .append("adUnitId: ").append(loadedOrn.bannerId);
                }
                // Cancelled before continuing, so the delayed check does not also start a load
                // after this success.
                cancelPendingLoad();
                loadPrimaryInterstitial(activity);
            }

            @Override
            public void onError(String loadingAdId, String error) {
                if (AdFlags.adEnabled) {
                    StringBuilder errorMsg = new StringBuilder();
                    errorMsg.append("loadInterTwoAfterNsCheckLoadOneOrOrnBy6523, ")
                            .append("load interstitial ad fail ,")
                            .append(error).append(", adUnitId:").append(loadingAdId);
                }
                // An in-progress error leaves the delayed check scheduled, so the readiness check
                // still runs after the delay.
                if (!AdConfigParser.isAdLoading(error)) {
                    cancelPendingLoad();
                    loadWithRetry(activity);
                }
            }
        });
        try {
            // Scheduled only if none is pending, so repeated doLoad calls before the delay expires
            // keep the first timer; the long multiplication keeps large delays from overflowing
            // int.
            if (delayedTask == null) {
                delayedTask = new NullSafeRunnable(() -> loadAfterDelay(activity));
                handler.postDelayed(delayedTask, delaySeconds * 1000L);
            }
        } catch (Exception ignored) {
        }
    }
}
