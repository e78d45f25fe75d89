/*
 * Requests ad unit 1 and then, inside a try, posts a one-shot main-thread timer. Unit 1 success
 * cancels the timer and calls onLoadComplete. A non-final failure cancels it, fires a unit 2
 * request whose result is only logged, and calls onLoadComplete straight away. If the timer fires
 * while AdSingletonA has no ready ad, showIfReady does the same unit 2 request and completion; if
 * an ad is ready, it only builds a debug message. load, the timer and cancelPending share
 * pendingTask.
 */
package ad.interstitial2;

import app.ads.interstitial.AdSingletonA;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adhub.AdHub;
import loader.DelayedTask;
import loader.InterstitialLoaderBase;
import model.AdInfo;
import errors.AdErrorChecks;
import flags.AdFlags;
import com.zaldetec.juggle.common.utils.DebugConfig;

/**
 * 先加载，N秒后条件播放
 */
public class TimedInterstitialCheck extends InterstitialLoaderBase {

    /**
     * Seconds before the readiness check, converted to milliseconds in long arithmetic.
     */
    private final int delaySeconds;
    /**
     * Main-looper handler, so showIfReady runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while the timer is posted and has neither run nor been removed.
     */
    private DelayedTask pendingTask;

    public TimedInterstitialCheck(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    @Override
    public void show(Activity activity, String location, InterstitialAdListener listener) {
        // Raised on every show call; the listener is passed through unwrapped.
        AdFlags.primaryShowFlag = true;
        AdHub.AdManager.showInterstitial(location, activity, listener);
    }

    @Override
    protected void load(Activity activity, AdStateRecord callback) {
        AdHub.AdManager.loadAdUnit1(activity, new AdStateRecord() {
            @Override
            public void onLoadSuccess(AdInfo adInfo) {
                if (DebugConfig.enabled) {
                    String message = "loadInsertTwo success, adUnitId: " + adInfo.adUnitId;
                }
                // Success stops the timer and completes the load. It does not use the
                // callback passed to load().
                cancelPending();
                onLoadComplete(activity);
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                if (DebugConfig.enabled) {
                    String message = "loadInsertTwo fail ," + errorMsg + ", adUnitId:" + adUnitId;
                }

                // 遇到最终错误时不再加载
                if (AdErrorChecks.isFinalError(errorMsg)) {
                    // Returns without cancelling, so the timer still runs showIfReady after the
                    // delay and may request unit 2 then.
                    return;
                }

                cancelPending();
                // onLoadComplete follows at once and does not wait for unit 2's result.
                loadInterstitial(activity);
                onLoadComplete(activity);
            }
        });

        try {
            // A repeat load while a timer is pending keeps the existing timer and its activity.
            if (pendingTask == null) {
                pendingTask = new DelayedTask(() -> showIfReady(activity));
                handler.postDelayed(pendingTask, delaySeconds * 1000L);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Timer body. It clears pendingTask first so a later load can post again. Exceptions are
     * swallowed.
     */
    private void showIfReady(Activity activity) {
        try {
            pendingTask = null;
            if (AdSingletonA.getInstance().isAdReady()) {
                if (DebugConfig.enabled) {
                    String message = delaySeconds + "s后检查，插屏广告 adUnitId: " + AdSingletonA.getInstance().loadStartTime + " is ready";
                }
            } else {
                if (DebugConfig.enabled) {
                    String message = delaySeconds + "s后检查，插屏广告 adUnitId: " + AdSingletonA.getInstance().loadStartTime + " is not ready";
                }
                loadInterstitial(activity);
                onLoadComplete(activity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests unit 2 with its own handler, which only builds debug messages. Neither the caller
     * nor onLoadComplete learns unit 2's result.
     */
    private void loadInterstitial(Activity activity) {
        AdHub.AdManager.loadAdUnit2(activity,
                new AdStateRecord() {
                    @Override
                    public void onLoadSuccess(AdInfo adInfo) {
                        if (DebugConfig.enabled) {
                            String message = "loadInterOrn success, adUnitId: " + adInfo.adUnitId;
                        }
                    }

                    @Override
                    public void onLoadFail(String adUnitId, String errorMsg) {
                        if (DebugConfig.enabled) {
                            String message = "loadInterOrn fail errorMsg:" + errorMsg + ", adUnitId : " + adUnitId;
                        }
                    }
                });
    }

    /**
     * Removes the posted task and clears the field; with no timer pending it does nothing.
     */
    private void cancelPending() {
        try {
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        } catch (Exception e) {
        }
    }
}
