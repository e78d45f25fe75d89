/*
 * Loads ad unit 2 first and, from its callback, loads units 3 then 1, passing the caller's
 * AdStateRecord to both, while showing goes straight to AdHub.AdManager with the caller's
 * listener. A positive unit 2 revenue is kept in the static EcpmHolder.ecpm rather than in
 * AdConfigStore.
 */
package ad.interstitial2;

import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;

import android.app.Activity;

import base.InterstitialLoaderBase;
import com.zaldetec.juggle.common.utils.DebugConfig;
import errors.AdErrorChecks;
import flags.AdFlags;
import loader.AdHub;
import model.AdInfo;
import state.EcpmHolder;

/**
 * 插屏策略：先加载一个广告源，在加载回调中再加载另外两个广告源。
 */
public class LoadOneCallbackLoadTwoStrategy extends InterstitialLoaderBase {
    @Override
    public void loadInterstitial(final Activity activity, String adType, final InterstitialAdListener listener) {
        AdFlags.callbackLoad = true;
        AdHub.AdManager.showInterstitial(adType, activity, listener);
    }

    private final byte strategyType;

    public LoadOneCallbackLoadTwoStrategy(byte strategyType) {
        this.strategyType = strategyType;
    }

    @Override
    protected void preloadInterstitial(final Activity activity, final AdStateRecord callback) {
        AdHub.AdManager.loadAdUnit2(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadFail(String messageCode, String message) {
                // A unit 2 failure is not forwarded to the caller; it only decides whether units 3
                // and 1 start.
                if (DebugConfig.debug) {
                    new StringBuilder().append("InsertFirstLoadOneCallbackLoadTwo onInterstitialLoadFail  adUnitId:")
                            .append(messageCode);
                }
                // Only strategyType 1 or 2 with a matching message stops the follow-ups; other
                // values always continue.
                if (strategyType == 2 && AdErrorChecks.shouldSkipForMode2(message))
                    return;
                if (strategyType == 1 && AdErrorChecks.shouldSkipForMode1(message))
                    return;
                AdHub.AdManager.loadAdUnit3(activity, callback);
                AdHub.AdManager.loadAdUnit1(activity, callback);
            }

            @Override
            public void onInterstitialLoadSuccess(AdInfo adInfo) {
                if (DebugConfig.debug) {
                    new StringBuilder().append("InsertFirstLoadOneCallbackLoadTwo onInterstitialLoadSuccess  adUnitId:")
                            .append(adInfo.adUnitId);
                }

                if (adInfo != null) {
                    if (adInfo.revenue > 0) {
                        // Stored as revenue times 1000, e.g. 0.0015 gives 1.5; zero or negative
                        // revenue keeps the previous value.
                        EcpmHolder.ecpm = adInfo.revenue * 1000;
                    }
                }
                AdHub.AdManager.loadAdUnit3(activity, callback);
                AdHub.AdManager.loadAdUnit1(activity, callback);

                // The caller hears of unit 2's success only after units 3 and 1 have been
                // requested.
                if (callback != null) {
                    callback.onInterstitialLoadSuccess(adInfo);
                }
            }
        });
    }
}
