/*
 * Loads ad unit 2 first and, from its callback, requests units 3 then 1 with the caller's
 * AdStateRecord, while shows go through AdHub.AdManager with a listener that updates three shared
 * managers on each display. Unit 2's failure is kept from the caller and only decides, through
 * strategyType and AdErrorChecks, whether the follow-ups start. Unit 2's success writes a positive
 * revenue to EcpmHolder.ecpm, starts the follow-ups and only then notifies the caller.
 */
package ad.interstitial2;

import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.AdSingletonA;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;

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
public class LoadOneCallbackLoadTwoWithSkipStrategy extends InterstitialLoaderBase {
    @Override
    public void loadInterstitial(final Activity activity, String adType, final InterstitialAdListener listener) {
        AdFlags.callbackLoad = true;
        AdHub.AdManager.showInterstitial(adType, activity, new InterstitialAdListener() {
            @Override
            public void onInterstitialAdDisplayed(AdInfo adInfo) {
                // AdSingletonA, AdConfigManager and MaxInterstitialManager are updated for every
                // display before the caller's listener, regardless of which unit was shown.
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

    /**
     * Picks the AdErrorChecks test for unit 2 failure messages; values other than 1 and 2 have
     * none, so failures always lead to the follow-up loads.
     */
    private final byte strategyType;

    public LoadOneCallbackLoadTwoWithSkipStrategy(byte strategyType) {
        this.strategyType = strategyType;
    }

    @Override
    protected void preloadInterstitial(final Activity activity, final AdStateRecord callback) {
        AdHub.AdManager.loadAdUnit2(activity, new AdStateRecord() {
            @Override
            public void onInterstitialLoadFail(String messageCode, String message) {
                if (DebugConfig.debug) {
                    new StringBuilder().append("InsertFirstLoadOneCallbackLoadTwo onInterstitialLoadFail  adUnitId:")
                            .append(messageCode);
                }
                // A match returns before units 3 and 1 are requested, leaving the caller with no
                // result from this path for this preload.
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
                        // Revenue times 1000, e.g. 0.002 stores 2.0, overwriting the static value
                        // shared by every instance.
                        EcpmHolder.ecpm = adInfo.revenue * 1000;
                    }
                }
                AdHub.AdManager.loadAdUnit3(activity, callback);
                AdHub.AdManager.loadAdUnit1(activity, callback);

                // Notifying after the follow-up requests means the caller's handler runs once
                // units 3 and 1 have already been requested.
                if (callback != null) {
                    callback.onInterstitialLoadSuccess(adInfo);
                }
            }

        });
    }
}
