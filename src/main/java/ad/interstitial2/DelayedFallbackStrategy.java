/*
 * Preloads interstitials by racing ad unit 3 against a timer, with unit 4 loading alongside and
 * unit 2 held back as a fallback. A unit 3 success cancels the timer and calls onAdReady; a unit 3
 * failure, unless the mode check skips it, cancels the timer and goes to loadFallback. If the
 * timer fires first, tryShowAfterDelay checks AdSingletonA and picks onAdReady or loadFallback.
 * loadFallback requests unit 2 only when no manager reports a ready ad, and closing an ad from
 * AdConfigManager's unit also triggers it.
 */
package ad.interstitial2;

import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.AdSingletonA;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.AppSettings;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import base.DelayedTask;
import base.InterstitialLoaderBase;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import errors.AdErrorChecks;
import flags.AdFlags;
import loader.AdHub;
import model.AdInfo;

/**
 * 插屏策略：延时后检查首选广告源是否已就绪。
 */
public class DelayedFallbackStrategy extends InterstitialLoaderBase {
    @Override
    public void loadInterstitial(final Activity activity, String adType, final InterstitialAdListener listener) {
        AdFlags.delayedLoad = true;
        AdHub.AdManager.showInterstitial(adType, activity, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdDisplayed(AdInfo adInfo) {
                if (listener != null) {
                    listener.onInterstitialAdDisplayed(adInfo);
                }
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                if (listener != null) {
                    listener.onInterstitialAdClosed(adInfo);
                }
                try {
                    // Only an ad whose unit id equals AdConfigManager's current unit id triggers a
                    // refill; a null adInfo or any other unit is ignored.
                    if (adInfo != null && StringUtils.isEqual(adInfo.adUnitId, AdConfigManager.getInstance().getAdUnitId())) {
                        if (DebugConfig.debug) {
                            new StringBuilder().append("adunitId: ").append(adInfo.adUnitId).append(",自动补位");
                        }

                        // No caller record is available at close time, so null is passed as the
                        // callback for this refill.
                        loadFallback(activity, null);
                    }
                } catch (Exception ex) {
                    if (DebugConfig.debug) {
                        new StringBuilder()
                                .append("InsertFirstLoad2And4AfterLoad2Or3By75024 onInterstitialAdClosed error: ")
                                .append(ex);
                    }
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

    /**
     * Chooses which AdErrorChecks test can stop the fallback after a unit 3 failure.
     */
    private final byte strategyType;
    private final int delaySeconds;
    /**
     * Bound to the main looper, so the delayed check always runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a delayed check is scheduled; it keeps repeated preloads from stacking
     * timers and is cleared when the task runs or is cancelled.
     */
    private DelayedTask pendingTimer;

    public DelayedFallbackStrategy(byte strategyType, int delaySeconds) {
        this.strategyType = strategyType;
        this.delaySeconds = delaySeconds;
    }

    @Override
    protected void preloadInterstitial(final Activity activity, final AdStateRecord callback) {
        try {
            // A timer already pending from an earlier preload is kept, so the delay counts from
            // the first call, not the latest.
            if (pendingTimer == null) {
                pendingTimer = new DelayedTask(() -> tryShowAfterDelay(activity, callback));

                // Multiplying by a long keeps the delay from overflowing int, e.g. 5 seconds gives
                // 5000 ms.
                mainHandler.postDelayed(pendingTimer, delaySeconds * 1000L);
            }

            // Unit 3's outcome is handled here and never forwarded to the caller's record; only
            // units 4 and 2 report to it.
            AdHub.AdManager.loadAdUnit3(activity, new AdStateRecord() {
                @Override
                public void onInterstitialLoadFail(String messageCode, String message) {
                    if (DebugConfig.debug) {
                        new StringBuilder()
                                .append("InsertFirstLoad2And4AfterLoad2Or3By75024, load interstitial ad fail ,")
                                .append(message).append(", adUnitId:").append(messageCode);
                    }

                    if (strategyType == 2 && AdErrorChecks.shouldSkipForMode2(message))
                        return;
                    if (strategyType == 1 && AdErrorChecks.shouldSkipForMode1(message))
                        return;
                    // The timer is cancelled first so the delayed check does not repeat the
                    // fallback decision later.
                    cancelPendingTimer();
                    loadFallback(activity, callback);
                }

                @Override
                public void onInterstitialLoadSuccess(AdInfo adInfo) {
                    if (DebugConfig.debug) {
                        new StringBuilder()
                                .append("InsertFirstLoad2And4AfterLoad2Or3By75024, load interstitial ad success, adUnitId: ")
                                .append(AdSingletonA.getInstance().getAdUnitId());
                    }
                    cancelPendingTimer();
                    onAdReady(activity);
                }
            });
            AdHub.AdManager.loadAdUnit4(activity, callback);
        } catch (Exception ex) {
        }
    }

    private void tryShowAfterDelay(final Activity activity, final AdStateRecord callback) {
        try {
            // Cleared before anything else so a later preload can schedule a new timer even if the
            // check below throws.
            pendingTimer = null;
            // Readiness is read only from AdSingletonA here; MaxInterstitialManager and
            // AppSettings are consulted only inside loadFallback.
            if (AdSingletonA.getInstance().isReady()) {
                if (DebugConfig.debug) {
                    new StringBuilder()
                            .append("InsertFirstLoad2And4AfterLoad2Or3By75024, 5s后插屏广告 adUnitId: ")
                            .append(AdSingletonA.getInstance().adUnitId).append(" is ready");
                }
                onAdReady(activity);
            } else {
                if (DebugConfig.debug) {
                    new StringBuilder()
                            .append("InsertFirstLoad2And4AfterLoad2Or3By75024, 5s后插屏广告 adUnitId: ")
                            .append(AdSingletonA.getInstance().adUnitId).append(" is not ready");
                }
                loadFallback(activity, callback);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Removing a task that already ran does nothing, and the null check makes repeated calls
     * no-ops.
     */
    void cancelPendingTimer() {
        try {
            if (pendingTimer != null) {
                mainHandler.removeCallbacks(pendingTimer);
                pendingTimer = null;
            }
        } catch (Exception ignored) {
        }
    }

    private void loadFallback(Activity activity, AdStateRecord callback) {
        try {
            // The three readiness checks run in order and the first ready manager ends the method,
            // so unit 2 loads only when AdSingletonA, MaxInterstitialManager and AppSettings all
            // report not ready.
            if (AdSingletonA.getInstance().isReady()) {
                if (DebugConfig.debug) {
                    new StringBuilder().append("InsertFirstLoad2And4AfterLoad2Or3By75024 adunit:")
                            .append(AdSingletonA.getInstance().getAdUnitId()).append(" is ready and not load adUnit2");
                }
                return;
            }

            if (MaxInterstitialManager.getInstance().isReady()) {
                if (DebugConfig.debug) {
                    new StringBuilder().append("InsertFirstLoad2And4AfterLoad2Or3By75024 adunit:")
                            .append(MaxInterstitialManager.getInstance().getAdUnitId()).append(" is ready and not load adUnit2");
                }
                return;
            }

            if (AppSettings.getInstance().isReady()) {
                if (DebugConfig.debug) {
                    new StringBuilder().append("InsertFirstLoad2And4AfterLoad2Or3By75024 adunit:")
                            .append(AppSettings.getInstance().getAdUnitId()).append(" is ready and not load adUnit2");
                }
                return;
            }

            AdHub.AdManager.loadAdUnit2(activity, callback);
        } catch (Exception ex) {
        }
    }
}
