/*
 * Starts the primary interstitial load and arms a main-thread timer of delaySeconds, and whichever
 * finishes first decides the next step. A primary success cancels the timer and reports ready. A
 * non-fatal primary failure cancels the timer and starts an orn load that retries once. If the
 * timer fires first, it reports ready when the primary manager already holds an ad, and otherwise
 * starts the same orn load with one retry. pendingTask is the shared state: it is non-null only
 * while a check is scheduled, so calling loadInterstitial again in that window does not arm a
 * second timer. The caller's listener is never invoked.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import ads.PrimaryInterstitialManager;
import adhub.AdHub;
import com.zaldetec.juggle.common.utils.DebugConfig;
import config.AdFlags;
import errors.AdErrorChecks;
import loader.DelayedTask;
import loader.InterstitialLoaderBase;
import model.AdInfo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class DelayedFallbackInterstitial extends InterstitialLoaderBase {
    /**
     * 插屏：先加载插屏1，延迟到时若插屏1仍未就绪，则加载orn（失败重试1次）
     */

    //** 延迟检查的秒数
    private final int delaySeconds;
    /**
     * This handler is bound to the main looper, so the delayed check and the retry run on the UI
     * thread. cancelPendingTask must remove tasks from this same handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This holds the timer task posted by loadInterstitial. It is cleared when the task runs or is
     * cancelled, and a non-null value blocks arming another one.
     */
    private DelayedTask pendingTask;

    /**
     * The delay is in seconds and is turned into milliseconds when posted. Example: 5 gives 5000
     * ms, and 0 runs the check on the next pass of the main loop.
     */
    public DelayedFallbackInterstitial(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    //** 延迟到时：插屏已就绪则回调就绪，否则加载orn
    private void showIfReady(Activity activity) {
        try {
            // This is cleared first, even if the rest throws, so a later loadInterstitial can arm
            // a fresh timer.
            pendingTask = null;
            // If the primary ad finished in time, it is reported ready and no orn load is started.
            if (PrimaryInterstitialManager.getInstance().isAdReady()) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    PrimaryInterstitialManager manager = PrimaryInterstitialManager.getInstance();
                    log.append("loadInterTwoAfterNsCheckLoadOneOrOrnBy6523, 5s后插屏广告 adUnitId: ").append(manager.adUnitId).append(" is ready");
                }
                onInterstitialReady(activity);
            } else {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    PrimaryInterstitialManager manager = PrimaryInterstitialManager.getInstance();
                    log.append("loadInterTwoAfterNsCheckLoadOneOrOrnBy6523, 5s后插屏广告 adUnitId: ").append(manager.adUnitId).append(" is not ready");
                }
                // The primary ad is still not ready when the timer expires, so orn is loaded with
                // one retry allowed.
                loadOrnWithRetry(activity);
            }
        } catch (Exception e) {

        }
    }

    /**
     * This is the final orn attempt. Its listener only logs, so a failure here ends the chain with
     * no further retry.
     */
    private void loadOrnInterstitial(Activity activity) {
        AdHub.AdManager.loadInterOrn(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    log.append("loadInterOrn-----onInterstitialLoadFail errorMsg:").append(errorMsg).append(", adUnitId : ").append(adUnitId);
                }
            }

            @Override
            public void onInterstitialLoadSuccess(AdInfo adInfo) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    log.append("loadInterOrn-----onInterstitialLoadSuccess, adUnitId: ").append(adInfo.adUnitId);
                }
            }
        });
    }

    /**
     * The failure listener for the first orn attempt. It keeps the owner and activity so the retry
     * can call back into this loader.
     */
    class RetryLoadListener implements AdStateRecord {
        final DelayedFallbackInterstitial owner;
        final Activity activity;

        RetryLoadListener(DelayedFallbackInterstitial owner, Activity activity) {
            this.owner = owner;
            this.activity = activity;
        }

        @Override
        public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
            if(DebugConfig.isDebug){
                StringBuilder log = new StringBuilder();
                log.append("loadInterOrn-----onInterstitialLoadFail errorMsg:").append(errorMsg).append(", adUnitId: ").append(adUnitId);
            }
            // Fatal errors get no retry. Any other error queues exactly one more orn attempt.
            if (!AdErrorChecks.isFatalLoadError(errorMsg)) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    log.append("loadInterOrn， 失败重试1次，adUnitId: ").append(adUnitId);
                }
                // The retry is posted instead of called directly, so it starts on the main thread
                // after this callback returns.
                owner.handler.post(new DelayedFallbackInterstitial.RetryLoadListener.RetryRunnable(this));
            }
        }

        @Override
        public void onInterstitialLoadSuccess(AdInfo adInfo) {
            if(DebugConfig.isDebug){
                StringBuilder log = new StringBuilder();
                log.append("loadInterOrn-----onInterstitialLoadSuccess, adUnitId: ").append(adInfo.adUnitId);
            }
        }

        /**
         * This runnable holds the listener only to reach its owner and activity when the retry
         * runs.
         */
        class RetryRunnable implements Runnable {
            final RetryLoadListener listener;

            RetryRunnable(DelayedFallbackInterstitial.RetryLoadListener listener) {
                this.listener = listener;
            }

            @Override
            public void run() {
                // It calls loadOrnInterstitial rather than loadOrnWithRetry, which caps the chain
                // at one retry.
                listener.owner.loadOrnInterstitial(listener.activity);
            }
        }
    }

    private void loadOrnWithRetry(Activity activity) {
        // A new RetryLoadListener is made for each call, so each timer expiry or primary failure
        // gets its own single retry.
        AdHub.AdManager.loadInterOrn(activity, new RetryLoadListener(this, activity));
    }

    /**
     * Removes the scheduled check and clears the field. When nothing is pending this does nothing.
     */
    private void cancelPendingTask() {
        try {
            DelayedTask task = pendingTask;
            if (task != null) {
                handler.removeCallbacks(task);
                pendingTask = null;
            }
        } catch (Exception e) {

        }
    }

    //****** 展示部分 ************************

    @Override
    public void  showInterstitial(Activity activity, String adUnitId, InterstitialAdListener listener) {
        // The show flag is set before AdHub is asked to show the ad.
        AdFlags.interShowStarted = true;
        AdHub.AdManager.showInterAd(adUnitId, activity, listener);
    }

    //****** 加载部分 ************************
    @Override
    protected void loadInterstitial(Activity activity, AdStateRecord listener) {
        // The primary request goes out before the timer is armed below, and its callbacks race the
        // timer.
        AdHub.AdManager.loadInterOne(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadSuccess(AdInfo adInfo) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    log.append("loadInterTwoAfterNsCheckLoadOneOrOrnBy6523, load interstitial ad success, adUnitId: ").append(adInfo.adUnitId);
                }
                // The timer is cancelled before readiness is reported, so the delayed check cannot
                // report again or start orn.
                cancelPendingTask();
                onInterstitialReady(activity);
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String errorMsg) {
                if(DebugConfig.isDebug){
                    StringBuilder log = new StringBuilder();
                    log.append("loadInterTwoAfterNsCheckLoadOneOrOrnBy6523, load interstitial ad fail ,").append(errorMsg).append(", adUnitId:").append(adUnitId);
                }
                // A fatal failure leaves the timer armed, so the delayed check still runs later
                // and falls back to orn unless an ad is ready by then.
                if(!AdErrorChecks.isFatalLoadError(errorMsg)){
                    cancelPendingTask();
                    loadOrnWithRetry(activity);
                }
            }
        });

        try {
            // The timer is armed only when none is pending, so overlapping loads share one check.
            if (pendingTask == null) {
                DelayedTask task = new DelayedTask(() -> {
                    showIfReady(activity);
                });
                pendingTask = task;
                // The cast to long comes before multiplying by 1000, so a large seconds value
                // cannot overflow int.
                handler.postDelayed(task, (long)delaySeconds * 1000L);
            }
        } catch (Exception e) {

        }
    }

}
