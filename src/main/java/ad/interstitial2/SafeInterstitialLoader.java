/*
 * Requests ad unit 1 and posts a one-shot main-thread timer; nothing in this class cancels that
 * timer. Unit 1 success is forwarded to the caller and followed by a unit 2 request. A failure
 * leads to unit 3 unless the mode's final-error check matches, and the caller is not told of the
 * failure. When the timer fires, unit 4 is requested only if the activity is still alive and
 * DeviceStateCheck.isActive() is false. show raises the secondary show flag and forwards each
 * listener event through a null-safe wrapper.
 */
package ad.interstitial2;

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
import checks.DeviceStateCheck;
import flags.AdFlags;
import com.zaldetec.juggle.common.utils.DebugConfig;

/**
 * 先加载广告位 1，N 秒后在条件允许时加载广告位 4
 */
public class SafeInterstitialLoader extends InterstitialLoaderBase {

    /**
     * 2 stops on isFinalError, 1 on isFinalErrorForModeOne; other values always fall back to unit
     * 3.
     */
    private final byte mode;
    /**
     * Seconds until the unit 4 check, converted to milliseconds in long arithmetic.
     */
    private final int delaySeconds;
    /**
     * Main-looper handler, so resetAndLoad runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null from posting until resetAndLoad runs; it prevents a repeat load from stacking a
     * second timer.
     */
    private DelayedTask pendingTask;

    public SafeInterstitialLoader(byte mode, int delaySeconds) {
        this.delaySeconds = delaySeconds;
        this.mode = mode;
    }

    @Override
    public void show(Activity activity, String location, InterstitialAdListener listener) {
        AdFlags.secondaryShowFlag = true;
        AdHub.AdManager.showInterstitial(location, activity, new InterstitialAdListener() {
            @Override
            public void onAdShown(AdInfo adInfo) {
                if (listener != null) listener.onAdShown(adInfo);
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                if (listener != null) listener.onAdClosed(adInfo);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (listener != null) listener.onAdClicked(adInfo);
            }

            @Override
            public void onAdShowFailed(AdInfo adInfo, String errorMsg) {
                if (listener != null) listener.onAdShowFailed(adInfo, errorMsg);
            }
        });
    }

    @Override
    protected void load(Activity activity, AdStateRecord callback) {
        // The timer is posted before unit 1 is requested and runs whatever unit 1's outcome is.
        if (pendingTask == null) {
            pendingTask = new DelayedTask(() -> resetAndLoad(activity, callback));
            handler.postDelayed(pendingTask, delaySeconds * 1000L);
        }
        AdHub.AdManager.loadAdUnit1(activity, new AdStateRecord() {
            @Override
            public void onLoadSuccess(AdInfo adInfo) {
                if (callback != null) {
                    callback.onLoadSuccess(adInfo);
                }
                // Unit 2 follows a unit 1 success and reports to the same callback.
                AdHub.AdManager.loadAdUnit2(activity, callback);
            }

            @Override
            public void onLoadFail(String adUnitId, String errorMsg) {
                // 模式 2 或模式 1 遇到对应的最终错误时不再加载
                if (mode == 2 && AdErrorChecks.isFinalError(errorMsg)) {
                    if (DebugConfig.enabled) {
                    }
                    return;
                }

                if (mode == 1 && AdErrorChecks.isFinalErrorForModeOne(errorMsg)) {
                    if (DebugConfig.enabled) {
                    }
                    return;
                }

                // Reached by any failure the mode check lets through. The failure itself is not
                // forwarded to the caller.
                AdHub.AdManager.loadAdUnit3(activity, callback);
            }
        });
    }

    /**
     * Timer body. It clears pendingTask first so a later load can post a new timer, and swallows
     * any exception from the unit 4 path.
     */
    private void resetAndLoad(Activity activity, AdStateRecord callback) {
        try {
            pendingTask = null;
            loadIfNotDestroyed(activity, callback);
        } catch (Exception e) {
            if (DebugConfig.enabled) {
            }
        }
    }

    private void loadIfNotDestroyed(Activity activity, AdStateRecord callback) {
        // A null or destroyed activity skips unit 4 silently, since the timer may fire after the
        // activity is gone.
        if (activity != null && !activity.isDestroyed()) {
            if (isAvailable()) {
                if (DebugConfig.enabled) {
                }
            } else {
                AdHub.AdManager.loadAdUnit4(activity, callback);
            }
        }
    }

    /**
     * A true result blocks the unit 4 request in loadIfNotDestroyed.
     */
    private boolean isAvailable() {
        return DeviceStateCheck.isActive();
    }

}
