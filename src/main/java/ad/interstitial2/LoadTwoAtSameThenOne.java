/*
 * Starts AdManager.loadTwo and AdManager.loadOne together on each doLoad and forwards each success
 * to the listener. A failure of either is not reported; unless the error check chosen by type
 * stops it, AdManager.loadOrn is started with the listener. When both fail, Orn may therefore be
 * started twice. show forwards display events after marking the ad as shown in three managers.
 */
package ad.interstitial2;

import app.ads.interstitial.AdConfigManager;
import app.ads.interstitial.AdSingletonA;
import app.ads.interstitial.AdStateRecord;
import app.ads.interstitial.InterstitialAdListener;
import app.ads.interstitial.MaxInterstitialManager;
import hub.AdHub.AdManager;
import base.InterstitialLoaderBase;
import model.AdInfo;
import errors.AdErrorChecks;
import flags.AdFlags;

import android.app.Activity;

/**
 * 同时加载二和一，任一失败后加载 Orn
 */
public class LoadTwoAtSameThenOne extends InterstitialLoaderBase {
    /**
     * Stop rule: 2 uses stopsFallback, 1 uses stopsFallbackForTypeOne, and any other value always
     * falls back to Orn.
     */
    private byte type;

    public LoadTwoAtSameThenOne(byte type) {
        this.type = type;
    }

    @Override
    public void show(Activity activity, String adUnitId, InterstitialAdListener listener) {
        AdFlags.interstitialShowCalled = true;
        AdManager.show(adUnitId, activity, new InterstitialAdListener() {
            @Override
            public void onAdDisplayed(AdInfo adInfo) {
                // All three managers are marked on every display, whichever source's ad was shown,
                // and before the caller's onAdDisplayed.
                AdSingletonA.getInstance().markAdShown();
                AdConfigManager.getInstance().markAdShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();
                if (listener != null) {
                    listener.onAdDisplayed(adInfo);
                }
            }

            @Override
            public void onAdHidden(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdHidden(adInfo);
                }
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
                if (listener != null) {
                    listener.onAdClicked(adInfo);
                }
            }

            @Override
            public void onAdDisplayFailed(AdInfo adInfo, String message) {
                if (listener != null) {
                    listener.onAdDisplayFailed(adInfo, message);
                }
            }
        });
    }

    @Override
    public void doLoad(Activity activity, AdStateRecord listener) {
        AdManager.loadTwo(activity, new AdStateRecord() {
            @Override
            public void onLoaded(AdInfo adInfo) {
                if (listener != null) {
                    listener.onLoaded(adInfo);
                }
            }

            @Override
            public void onLoadFailed(String adUnitId, String message) {
                if ((type == 2 && AdErrorChecks.stopsFallback(message)) || (type == 1 && AdErrorChecks.stopsFallbackForTypeOne(message))) {
                    // 这些错误不再回退加载
                } else {
                    // The fallback receives the caller's listener directly, so Orn's outcome
                    // reaches it without passing through this wrapper.
                    AdManager.loadOrn(activity, listener);
                }
            }
        });
        // Started right after loadTwo without waiting for its result, so the two loads run side by
        // side.
        AdManager.loadOne(activity, new AdStateRecord() {
            @Override
            public void onLoaded(AdInfo adInfo) {
                if (listener != null) {
                    listener.onLoaded(adInfo);
                }
            }

            @Override
            public void onLoadFailed(String adUnitId, String message) {
                if ((type == 2 && AdErrorChecks.stopsFallback(message)) || (type == 1 && AdErrorChecks.stopsFallbackForTypeOne(message))) {
                    // 这些错误不再回退加载
                } else {
                    AdManager.loadOrn(activity, listener);
                }
            }
        });
    }
}
