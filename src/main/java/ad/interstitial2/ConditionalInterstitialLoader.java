/*
 * Races a one-shot timer against ad unit 1. load posts the timer on the main thread and then
 * requests units 1 and 4 together. If unit 1 loads, the timer is cancelled and onLoadComplete
 * runs. If unit 1 fails with a non-final error, the timer is cancelled and loadWithChecks decides
 * whether unit 2 is still needed. If the timer fires first, showIfReady completes when
 * AdSingletonA reports a ready ad and otherwise also goes through loadWithChecks. pendingTask is
 * the shared state: load never posts a second timer while one is pending, and whichever path runs
 * first clears it.
 */
package ad.interstitial2;

import app.ads.interstitial.AdSingletonA;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.AppSettings;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;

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

public class ConditionalInterstitialLoader extends InterstitialLoaderBase {

    /**
     * Selects the final-error rule for unit 1 failures: 2 uses isFinalError, 1 uses
     * isFinalErrorForModeOne, and any other value lets every failure continue to loadWithChecks.
     */
    private final byte mode;
    /**
     * Timer length in seconds. The multiplication by 1000L is done in long, so for example 5
     * becomes 5000 ms and large values cannot overflow int.
     */
    private final int delaySeconds;

    /**
     * Bound to the main looper, so the timer task runs on the UI thread whichever thread called
     * load.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a timer is posted and has neither run nor been removed.
     */
    private DelayedTask pendingTask;

    public ConditionalInterstitialLoader(byte mode, int delaySeconds) {
        this.mode = mode;
        this.delaySeconds = delaySeconds;
    }


    @Override
    public void show(Activity activity, String location, InterstitialAdListener listener) {
        // Uses the secondary show flag and passes the caller's listener through unwrapped.
        AdFlags.secondaryShowFlag = true;
        AdHub.AdManager.showInterstitial(location, activity, listener);
    }

    @Override
    protected void load(Activity activity, AdStateRecord callback) {
        try {
            if (DebugConfig.enabled) {
            }

            // A repeat load while a timer is pending keeps the first timer. That timer still holds
            // the first call's activity and callback.
            if (pendingTask == null) {
                pendingTask = new DelayedTask(() -> showIfReady(activity, callback));
                handler.postDelayed(pendingTask, delaySeconds * 1000L);
            }

            AdHub.AdManager.loadAdUnit1(activity, new AdStateRecord() {
                @Override
                public void onLoadSuccess(AdInfo adInfo) {
                    if (DebugConfig.enabled) {
                        String message = "InsertFirstLoad1And4AfterLoad2Or3By77009, load interstitial ad success, adUnitId: " + AdSingletonA.getInstance().getAdKey();
                    }
                    // Cancelled before completing so the timer cannot also run showIfReady after
                    // this success.
                    cancelPending();
                    onLoadComplete(activity);
                }

                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {
                    if (DebugConfig.enabled) {
                        String message = "InsertFirstLoad1And4AfterLoad2Or3By77009, load interstitial ad fail ," + errorMsg + ", adUnitId:" + adUnitId;
                    }
                    // 模式 2 或模式 1 遇到对应的最终错误时不再加载
                    if (mode == 2 && AdErrorChecks.isFinalError(errorMsg))
                        return;

                    if (mode == 1 && AdErrorChecks.isFinalErrorForModeOne(errorMsg))
                        return;

                    // A failure that arrives before the delay takes over the timer's job, so
                    // loadWithChecks runs now rather than after the full wait.
                    cancelPending();
                    loadWithChecks(activity, callback);
                }
            });

            // Requested at once with the caller's callback, independent of unit 1's outcome and of
            // the timer.
            AdHub.AdManager.loadAdUnit4(activity, callback);
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                String message = "InsertFirstLoad1And4AfterLoad2Or3By77009 loadInsert error: " + e;
            }
        }
    }

    /**
     * Timer body. It clears pendingTask first so a later load can post a fresh timer, then either
     * completes or hands over to loadWithChecks. Exceptions are swallowed.
     */
    private void showIfReady(Activity activity, AdStateRecord callback) {
        try {
            pendingTask = null;
            if (AdSingletonA.getInstance().isAdReady()) {
                if (DebugConfig.enabled) {
                    String message = "InsertFirstLoad1And4AfterLoad2Or3By77009, 5s后插屏广告 adUnitId: " + AdSingletonA.getInstance().loadStartTime + " is ready";
                }
                onLoadComplete(activity);
            } else {
                if (DebugConfig.enabled) {
                    String message = "InsertFirstLoad1And4AfterLoad2Or3By77009, 5s后插屏广告 adUnitId: " + AdSingletonA.getInstance().loadStartTime + " is not ready";
                }
                loadWithChecks(activity, callback);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Package-private. It removes the posted task from the handler and clears the field; calling
     * it with no timer pending does nothing.
     */
    void cancelPending() {
        try {
            if (pendingTask != null) {
                handler.removeCallbacks(pendingTask);
                pendingTask = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests unit 2 only when none of the three ready checks passes. The checks run in order:
     * AdSingletonA, MaxInterstitialManager, then AppSettings. The first ready source ends the
     * chain, and that branch only builds a debug message. Exceptions are caught and only produce a
     * debug message.
     */
    private void loadWithChecks(Activity activity, AdStateRecord callback) {
        try {
            // 任一广告位已就绪时不再加载广告位 2
            if (AdSingletonA.getInstance().isAdReady()) {
                if (DebugConfig.enabled) {
                    String message = "InsertFirstLoad1And4AfterLoad2Or3By77009 adunit:" + AdSingletonA.getInstance().getAdKey() + " is ready and not load adUnit2";
                }
            }
            else if (MaxInterstitialManager.getInstance().isAdReady()) {
                if (DebugConfig.enabled) {
                    String message = "InsertFirstLoad1And4AfterLoad2Or3By77009 adunit:" + MaxInterstitialManager.getInstance().getAdUnitId() + " is ready and not load adUnit2";
                }
            }
            else if (AppSettings.getInstance().isAdReady()) {
                if (DebugConfig.enabled) {
                    String message = "InsertFirstLoad1And4AfterLoad2Or3By77009 adunit:" + AppSettings.getInstance().getAdUnitId() + " is ready and not load adUnit2";
                }
            } else {
                AdHub.AdManager.loadAdUnit2(activity,
                        callback);
            }
        } catch (Exception e) {
            if (DebugConfig.enabled) {
                String message = "InsertFirstLoad1And4AfterLoad2Or3By77009 loadInterOrn error: " + e;
            }
        }
    }

}
