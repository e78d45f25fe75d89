/*
 * Loads ad unit 3 immediately and, after delaySeconds on the main thread, loads unit 4 only if
 * DeviceStateCheck does not report blocked. Unit 3 success is passed to the caller and then unit 2
 * is requested with the caller's record; unit 3 failure goes to unit 1 unless the mode-specific
 * check matches the message. The timer runs regardless of unit 3's outcome, since nothing cancels
 * it. Each display updates AdConfigManager and MaxInterstitialManager before the caller's listener
 * runs.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import base.DelayedTask;
import base.InterstitialLoaderBase;
import errors.AdErrorChecks;
import flags.AdFlags;
import loader.AdHub;
import model.AdInfo;
import state.DeviceStateCheck;

/**
 * 插屏策略：延时后检查是否被拦截，不拦截才加载。
 */
public class DelayedSkipIfBlockedStrategy extends InterstitialLoaderBase {

    public DelayedSkipIfBlockedStrategy(byte strategyType, int delaySeconds) {
        this.delaySeconds = delaySeconds;
        this.strategyType = strategyType;
    }

    @Override
    public void loadInterstitial(final Activity activity, String adType, final InterstitialAdListener listener) {
        AdFlags.delayedLoad = true;
        AdHub.AdManager.showInterstitial(adType, activity, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdDisplayed(AdInfo adInfo) {
                // The shared managers are notified first so their state is current when the
                // caller's listener runs.
                AdConfigManager.getInstance().notifyAdShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();

                if (listener != null) {
                    listener.onInterstitialAdDisplayed(adInfo);
                }
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                if (listener != null) {
                    listener.onInterstitialAdClosed(adInfo);
                }
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                if (listener != null) {
                    listener.onInterstitialAdClicked(adInfo);
                }
            }

            @Override
            public void onInterstitialAdDisplayFailed(AdInfo adInfo, String error) {
                if (listener != null) {
                    listener.onInterstitialAdDisplayFailed(adInfo, error);
                }
            }
        });
    }

    private final int delaySeconds;
    private final byte strategyType;
    /**
     * Non-null only while a delayed check waits; the null test in preloadInterstitial means a
     * second preload during the delay neither resets nor adds a timer.
     */
    private DelayedTask pendingTimer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void preloadInterstitial(final Activity activity, final AdStateRecord callback) {
        if (pendingTimer == null) {
            pendingTimer = new DelayedTask(() -> onDelayElapsed(activity, callback));
            // delaySeconds * 1000L is computed in long, e.g. 10 seconds posts at 10000 ms.
            mainHandler.postDelayed(pendingTimer, delaySeconds * 1000L);
        }
        AdHub.AdManager.loadAdUnit3(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadSuccess(AdInfo adInfo) {
                if (callback != null) {
                    callback.onInterstitialLoadSuccess(adInfo);
                }

                AdHub.AdManager.loadAdUnit2(activity, callback);
            }

            @Override
            public void onInterstitialLoadFail(String messageCode, String message) {
                // Unit 3 failures never reach the caller's record; with strategyType 1 or 2 a
                // matching message also skips unit 1.
                if (strategyType == 2 && AdErrorChecks.shouldSkipForMode2(message))
                    return;
                if (strategyType == 1 && AdErrorChecks.shouldSkipForMode1(message))
                    return;

                AdHub.AdManager.loadAdUnit1(activity, callback);
            }
        });
    }

    private void onDelayElapsed(Activity activity, AdStateRecord callback) {
        try {
            // Cleared before loading so a preload arriving afterwards can schedule a fresh delay.
            pendingTimer = null;
            loadIfAllowed(activity, callback);
        } catch (Exception ignored) {
        }
    }

    private void loadIfAllowed(Activity activity, AdStateRecord callback) {
        try {
            // When blocked, the delayed attempt is dropped and not retried; only a later preload
            // schedules another.
            if (isBlocked()) {
                return;
            }

            AdHub.AdManager.loadAdUnit4(activity, callback);
        } catch (Exception ignored) {
        }
    }

    private boolean isBlocked() {
        return DeviceStateCheck.isBlocked();
    }

}
