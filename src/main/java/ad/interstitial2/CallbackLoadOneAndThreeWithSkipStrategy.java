/*
 * Loads ad unit 2 first and starts units 1 and 3 from its callback, but its show listener reports
 * each display to three shared managers before the caller hears of it. The caller's AdStateRecord
 * receives unit 2's result directly and then every result from units 1 and 3, because the same
 * record is passed on. A unit 2 failure can stop the follow-ups depending on strategyType and the
 * failure message; a success with positive revenue also sets the eCPM base in AdConfigStore.
 */
package ad.interstitial2;

import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.AdSingletonA;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;

import android.app.Activity;

import base.InterstitialLoaderBase;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import errors.AdErrorChecks;
import flags.AdFlags;
import loader.AdHub;
import model.AdInfo;

/**
 * 插屏策略：先加载一个广告源，在加载回调中再加载另外两个广告源。
 */
public class CallbackLoadOneAndThreeWithSkipStrategy extends InterstitialLoaderBase {
    /**
     * Selects the AdErrorChecks test applied to unit 2 failure messages; only the values 1 and 2
     * have a test.
     */
    private final byte strategyType;
    private static final String TAG = CallbackLoadOneAndThreeWithSkipStrategy.class.getSimpleName();

    @Override
    public void loadInterstitial(final Activity activity, String adType, final InterstitialAdListener listener) {
        AdFlags.callbackLoad = true;
        AdHub.AdManager.showInterstitial(adType, activity, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdDisplayed(AdInfo adInfo) {
                // AdSingletonA, AdConfigManager and MaxInterstitialManager are all updated on
                // every display, whichever ad unit was shown, and before the caller's listener
                // runs.
                AdSingletonA.getInstance().notifyAdShown();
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

    public CallbackLoadOneAndThreeWithSkipStrategy(byte strategyType) {
        this.strategyType = strategyType;
    }

    @Override
    protected void preloadInterstitial(final Activity activity, final AdStateRecord callback) {
        try {
            AdHub.AdManager.loadAdUnit2(activity, new AdStateRecord() {
                @Override
                public void onInterstitialLoadFail(String messageCode, String message) {
                    // The failure is forwarded before the skip checks, so the caller learns of it
                    // even when no follow-up loads are started.
                    if (callback != null) {
                        callback.onInterstitialLoadFail(messageCode, message);
                    }

                    if (DebugConfig.debug) {
                        new StringBuilder()
                                .append("InsertFirstLoad2CallbackLoad1And3-loadInsert()   onInterstitialLoadFail:")
                                .append(messageCode).append(",errorMsg:").append(message);
                    }
                    // Returning here leaves units 1 and 3 unrequested for this preload; the caller
                    // then holds only unit 2's failure.
                    if (strategyType == 2 && AdErrorChecks.shouldSkipForMode2(message))
                        return;
                    if (strategyType == 1 && AdErrorChecks.shouldSkipForMode1(message))
                        return;

                    AdHub.AdManager.loadAdUnit1(activity, callback);
                    AdHub.AdManager.loadAdUnit3(activity, callback);
                }

                @Override
                public void onInterstitialLoadSuccess(AdInfo adInfo) {
                    if (callback != null) {
                        callback.onInterstitialLoadSuccess(adInfo);
                    }

                    if (DebugConfig.debug) {
                        new StringBuilder()
                                .append("InsertFirstLoad2CallbackLoad1And3-loadInsert()   onInterstitialLoadSuccess:")
                                .append(adInfo.adUnitId);
                    }

                    if (adInfo != null) {
                        if (adInfo.revenue > 0) {
                            // Stored as revenue times 1000, e.g. 0.003 becomes 3.0; the follow-up
                            // loads below run regardless.
                            AdConfigStore.getInstance().setEcpmBase(adInfo.revenue * 1000);
                        }
                    }
                    // Units 1 and 3 receive the caller's record unwrapped, so their results go
                    // straight to it without touching the eCPM base.
                    AdHub.AdManager.loadAdUnit1(activity, callback);
                    AdHub.AdManager.loadAdUnit3(activity, callback);
                }
            });
        } catch (Exception ignored) {
        }
    }
}
