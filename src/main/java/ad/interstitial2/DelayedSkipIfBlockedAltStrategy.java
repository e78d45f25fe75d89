/*
 * Preloads by starting ad unit 3 at once and scheduling a one-shot main-thread task that, after
 * delaySeconds, loads unit 4 unless DeviceStateCheck reports blocked. Unit 3 success is forwarded
 * to the caller and followed by unit 2; unit 3 failure is not forwarded and, unless the mode check
 * skips it, leads to unit 1. Nothing cancels the timer on unit 3's result, so the delayed unit 4
 * attempt runs either way. Each display is recorded with AdConfigManager and
 * MaxInterstitialManager and its eCPM saved in AdConfigStore.
 */
package ad.interstitial2;

import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import base.DelayedTask;
import base.InterstitialLoaderBase;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import errors.AdErrorChecks;
import flags.AdFlags;
import loader.AdHub;
import model.AdInfo;
import state.DeviceStateCheck;

/**
 * 插屏策略：延时后检查是否被拦截，不拦截才加载。
 */
public class DelayedSkipIfBlockedAltStrategy extends InterstitialLoaderBase {

    public DelayedSkipIfBlockedAltStrategy(byte strategyType, int delaySeconds) {
        this.delaySeconds = delaySeconds;
        this.strategyType = strategyType;
    }

    @Override
    public void loadInterstitial(final Activity activity, String adType, final InterstitialAdListener listener) {
        AdFlags.delayedLoad = true;
        AdHub.AdManager.showInterstitial(adType, activity, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdDisplayed(AdInfo adInfo) {
                if (listener != null) {
                    listener.onInterstitialAdDisplayed(adInfo);
                }

                // These updates run after the caller's listener, the reverse of the order in
                // DelayedSkipIfBlockedStrategy.
                AdConfigManager.getInstance().notifyAdShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();

                if (adInfo != null) {
                    // The eCPM is saved under the key String.valueOf(getMaxShowCount()) as revenue
                    // times 1000, e.g. revenue 0.002 stores 2.0.
                    AdConfigStore.setInterLastEcpm(String.valueOf(AdConfigStore.getInstance().getMaxShowCount()), adInfo.revenue * 1000);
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
     * Set while a delayed check is pending so repeated preloads do not schedule a second one;
     * onDelayElapsed clears it.
     */
    private DelayedTask pendingTimer;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void preloadInterstitial(final Activity activity, final AdStateRecord callback) {
        if (pendingTimer == null) {
            pendingTimer = new DelayedTask(() -> onDelayElapsed(activity, callback));

            // delaySeconds is widened to long before multiplying, e.g. 3 gives 3000 ms.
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
                // A failure that matches the test for the current strategyType ends without
                // loading unit 1 and without telling the caller.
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
            pendingTimer = null;
            // Any exception from the block check or the unit 4 load is caught here, since
            // loadIfAllowed has no handler of its own.
            loadIfAllowed(activity, callback);
        } catch (Exception ignored) {
        }
    }

    private void loadIfAllowed(Activity activity, AdStateRecord callback) {
        if (isBlocked()) {
            return;
        }

        AdHub.AdManager.loadAdUnit4(activity, callback);
    }

    private boolean isBlocked() {
        return DeviceStateCheck.isBlocked();
    }
}
