/*
 * Requests ad unit 1 and arms a one-shot main-thread timer; whichever settles first decides the
 * follow-up. Unit 1 success is forwarded to the caller, cancels the timer and requests unit 3. A
 * failure is also forwarded; unless the mode's final-error check matches or MaxInterstitialManager
 * already has a ready ad, it then cancels the timer and requests unit 2. If the timer fires first,
 * loadIfReady requests unit 3 when AdSingletonA is ready, and otherwise requests unit 2 only if
 * MaxInterstitialManager is not ready. load, the timer and cancelPending share pendingTask.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.ads.interstitial.AdSingletonA;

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
 * 先加载广告位 1，N 秒后检查：已就绪则加载 3，否则加载 2
 */
public class DelayedFallbackInterstitialLoader extends InterstitialLoaderBase {

    /**
     * Seconds before the timer fires, converted to milliseconds in long arithmetic.
     */
    private final int delaySeconds;
    /**
     * 2 stops on isFinalError, 1 on isFinalErrorForModeOne; other values never stop on error.
     */
    private final byte mode;
    /**
     * Non-null only while the timer is posted and not yet run or removed.
     */
    private DelayedTask pendingTask;

    /**
     * Main-looper handler, so loadIfReady always runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public DelayedFallbackInterstitialLoader(byte mode, int delaySeconds) {
        this.delaySeconds = delaySeconds;
        this.mode = mode;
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
            // A repeat load while a timer is pending does not post another one. The pending timer
            // keeps the first call's activity and callback.
            if (pendingTask == null) {
                pendingTask = new DelayedTask(() -> loadIfReady(activity, callback));
                handler.postDelayed(pendingTask, delaySeconds * 1000L);
            }
            AdHub.AdManager.loadAdUnit1(activity, new AdStateRecord() {
                @Override
                public void onLoadSuccess(AdInfo adInfo) {
                    if (DebugConfig.enabled) {
                        String message = "InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV4, loadtwo success, adUnitId: " + adInfo.adUnitId;
                    }
                    if (callback != null) {
                        callback.onLoadSuccess(adInfo);
                    }
                    // Cancelled only after the caller has been notified, so the timer cannot later
                    // request unit 3 or unit 2 a second time.
                    cancelPending();
                    AdHub.AdManager.loadAdUnit3(activity, callback);
                }

                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {
                    if (DebugConfig.enabled) {
                        String message = "InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV4, loadtwo fail ," + errorMsg + ", adUnitId:" + adUnitId;
                    }
                    if (callback != null) {
                        callback.onLoadFail(adUnitId, errorMsg);
                    }

                    // 模式 2 或模式 1 遇到对应的最终错误时不再加载
                    if (mode == 2 && AdErrorChecks.isFinalError(errorMsg))
                        return;

                    if (mode == 1 && AdErrorChecks.isFinalErrorForModeOne(errorMsg))
                        return;

                    // Returns before cancelling, so the timer stays posted and loadIfReady still
                    // runs after the delay.
                    if (MaxInterstitialManager.getInstance().isAdReady())
                        return;

                    // Only failures that pass every check reach here. Unit 2 is then requested at
                    // once instead of waiting for the timer.
                    cancelPending();
                    AdHub.AdManager.loadAdUnit2(activity, callback);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Timer body. It clears pendingTask so a later load can post again, then picks unit 3 or unit
     * 2 from the two ready checks. If AdSingletonA is not ready but MaxInterstitialManager is,
     * nothing is requested. Exceptions are swallowed.
     */
    private void loadIfReady(Activity activity, AdStateRecord callback) {
        try {
            pendingTask = null;
            if (AdSingletonA.getInstance().isAdReady()) {
                if (DebugConfig.enabled) {
                    String message = "InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV4," + delaySeconds + "s后插屏广告 adUnitId: " + AdSingletonA.getInstance().loadStartTime + " is ready";
                }
                AdHub.AdManager.loadAdUnit3(activity, callback);
            } else {
                if (DebugConfig.enabled) {
                    String message = "InsertFirstLoadTwoAfterNsCheckLoadOneOrOrnV4," + delaySeconds + "s后插屏广告 adUnitId: " + AdSingletonA.getInstance().loadStartTime + " is not ready";
                }
                if (!MaxInterstitialManager.getInstance().isAdReady()) {
                    AdHub.AdManager.loadAdUnit2(activity, callback);
                }
            }
        } catch (Exception e) {
        }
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
