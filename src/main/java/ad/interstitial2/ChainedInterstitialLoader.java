/*
 * Chains interstitial ad unit requests through AdHub.AdManager and shows ads through it. load
 * stores the caller's callback in a field, then requests unit 1 through a wrapper and unit 2
 * directly with the stored callback. A unit 1 failure falls back to unit 3 unless the mode's
 * final-error check stops it. show raises the primary show flag and wraps the listener so that
 * each close requests units 3 and 1 again. Those reloads report to whatever callback the last load
 * stored, which is null if load has not run yet.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;

import android.app.Activity;

import adhub.AdHub;
import loader.InterstitialLoaderBase;
import model.AdInfo;
import errors.AdErrorChecks;
import flags.AdFlags;
import com.zaldetec.juggle.common.utils.DebugConfig;

/**
 * Chained Interstitial Loader
 */
public class ChainedInterstitialLoader extends InterstitialLoaderBase {
    /**
     * Selects the final-error rule for unit 1 failures: 2 uses isFinalError, 1 uses
     * isFinalErrorForModeOne, and any other value never stops the fallback to unit 3.
     */
    private final byte mode;
    /**
     * Callback from the most recent load; each load overwrites it. The close handler in show and
     * the unit 1 wrapper read this field when they run rather than a captured copy, so they report
     * to the latest caller.
     */
    private AdStateRecord callback;

    public ChainedInterstitialLoader(byte mode) {
        this.mode = mode;
    }

    @Override
    public void show(Activity activity, String location, InterstitialAdListener listener) {
        // Raised on every show call; nothing in this class clears it.
        AdFlags.primaryShowFlag = true;
        AdHub.AdManager.showInterstitial(location, activity, new InterstitialAdListener() {
            @Override
            public void onAdShown(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdShown(adInfo);
                }
            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdClosed(adInfo);
                }
                try {
                    // Refills after a close, unit 3 first and then unit 1, both reporting to the
                    // stored callback. An exception from either is swallowed, and the caller's
                    // onAdClosed has already run by then.
                    AdHub.AdManager.loadAdUnit3(activity, callback);
                    AdHub.AdManager.loadAdUnit1(activity, callback);
                } catch (Exception e) {
                    if (DebugConfig.enabled) {
                    }
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdShowFailed(AdInfo adInfo, String errorMsg) {
                if (listener != null) {
                    listener.onAdShowFailed(adInfo, errorMsg);
                }
            }
        });
    }

    @Override
    protected void load(Activity activity, AdStateRecord callback) {
        try {
            this.callback = callback;
            AdHub.AdManager.loadAdUnit1(activity, new AdStateRecord() {
                @Override
                public void onLoadSuccess(AdInfo adInfo) {
                    if (DebugConfig.enabled) {
                        String message = "InsertFirstLoad1And2CallbackLoad3When1Fail onInterstitialLoadSuccess  adUnitId:" + adInfo.adUnitId;
                    }
                    // The field is read when the result arrives, so if load was called again
                    // meanwhile, the newer callback receives this success.
                    if (ChainedInterstitialLoader.this.callback != null) {
                        ChainedInterstitialLoader.this.callback.onLoadSuccess(adInfo);
                    }

                }

                @Override
                public void onLoadFail(String adUnitId, String errorMsg) {
                    if (DebugConfig.enabled) {
                        String message = "InsertFirstLoad1And2CallbackLoad3When1Fail onInterstitialLoadFail  adUnitId:" + adUnitId;
                    }
                    // 模式 2 或模式 1 遇到对应的最终错误时不再加载
                    if (mode == 2 && AdErrorChecks.isFinalError(errorMsg))
                        return;

                    if (mode == 1 && AdErrorChecks.isFinalErrorForModeOne(errorMsg))
                        return;

                    // Reached by every failure the mode check lets through, including all failures
                    // when mode is neither 1 nor 2.
                    AdHub.AdManager.loadAdUnit3(activity, ChainedInterstitialLoader.this.callback);
                }
            });
            // Issued right after the unit 1 request without waiting for its result. It reports
            // straight to the caller, with no fallback of its own.
            AdHub.AdManager.loadAdUnit2(activity, this.callback);
        } catch (Exception e) {
            if (DebugConfig.enabled) {
            }
        }
    }


}
