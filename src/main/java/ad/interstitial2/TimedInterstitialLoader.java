/*
 * Posts a one-shot main-thread timer, then requests ad unit 1; whichever settles first decides the
 * next step. Unit 1 success cancels the timer and calls onLoadComplete. A non-final failure
 * cancels it and requests unit 2. If the timer fires first, showIfReady calls onLoadComplete when
 * AdSingletonA has a ready ad and otherwise requests unit 2. pendingTask is shared by load, the
 * timer and cancelPending, and unit 2's own result is only logged.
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
 * 延迟 N 秒后插屏
 */
public class TimedInterstitialLoader extends InterstitialLoaderBase {

    /**
     * Seconds before the readiness check. For example, 5 is posted as 5000 ms, computed in long
     * arithmetic.
     */
    private final int delaySeconds;
    /**
     * Non-null only while the timer is posted and has neither run nor been removed.
     */
    private DelayedTask pendingTask;

    /**
     * Main-looper handler, so showIfReady runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public TimedInterstitialLoader(int delaySeconds) {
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
        try {
            // A repeat load while a timer is pending keeps the first timer and its activity.
            if (pendingTask == null) {
                pendingTask = new DelayedTask(() -> showIfReady(activity));
                handler.postDelayed(pendingTask, delaySeconds * 1000L);
            }
            AdHub.AdManager.loadAdUnit1(activity, new AdStateRecord() {
                @Override
                public void onLoadSuccess(AdInfo adInfo) {
                    if (DebugConfig.enabled) {
                        String message = "InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2, load interstitial ad success, adUnitId: " + adInfo.adUnitId;
                    }
                    // Cancelled before completing so the timer cannot later request unit 2 or
                    // complete a second time.
                    cancelPending();
                    TimedInterstitialLoader.this.onLoadComplete(activity);
                }

                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {
                    if (DebugConfig.enabled) {
                        String message = "InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2, load interstitial ad fail ," + errorMsg + ", adUnitId:" + adUnitId;
                    }
                    // 遇到最终错误时不再加载
                    if (AdErrorChecks.isFinalError(errorMsg)) {
                        return;
                    }
                    // Only a non-final failure gets here. A final one returns above with the timer
                    // still posted, so showIfReady still runs after the delay.
                    cancelPending();
                    // Unlike the success path, a failure does not call onLoadComplete here.
                    loadInterstitial(activity);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Timer body. It clears pendingTask first so a later load can post a new timer, then completes
     * or falls back to unit 2. Exceptions are swallowed.
     */
    private void showIfReady(Activity activity) {
        try {
            pendingTask = null;
            if (AdSingletonA.getInstance().isAdReady()) {
                if (DebugConfig.enabled) {
                    String message = "InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2, 5s后插屏广告 adUnitId: " + AdSingletonA.getInstance().loadStartTime + " is ready";
                }
                onLoadComplete(activity);
            } else {
                if (DebugConfig.enabled) {
                    String message = "InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV2, 5s后插屏广告 adUnitId: " + AdSingletonA.getInstance().loadStartTime + " is not ready";
                }
                loadInterstitial(activity);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests unit 2 with its own handler, which only builds debug messages, so its success does
     * not call onLoadComplete.
     */
    private void loadInterstitial(Activity activity) {
        AdHub.AdManager.loadAdUnit2(activity,
                new AdStateRecord() {
                    @Override
                    public void onLoadSuccess(AdInfo adInfo) {
                        if (DebugConfig.enabled) {
                            String message = "loadInterOrn-----onInterstitialLoadSuccess, adUnitId: " + adInfo.adUnitId;
                        }
                    }

                    @Override
                    public void onLoadFail(String adUnitId, String errorMsg) {
                        if (DebugConfig.enabled) {
                            String message = "loadInterOrn-----onInterstitialLoadFail errorMsg:" + errorMsg + ", adUnitId : " + adUnitId;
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
