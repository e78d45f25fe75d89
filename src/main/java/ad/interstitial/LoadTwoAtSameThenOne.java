/*
 * Starts loadtwo and loadone in parallel and forwards only their successes to the caller. A
 * failure of either falls back to the plain load with the caller's listener, unless mode excludes
 * that message. Since both failure handlers can fire, the plain load may be requested twice in one
 * doLoad. Showing wraps the caller's listener, and a click also updates retry state on three
 * interstitial managers.
 */
package ad.interstitial;

import ads.loader.InterstitialAdLoader2;
import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;

import android.app.Activity;

/**
 * 同时加载两条，任一条失败时（按mode排除的错误除外）再加载第三条
 */
public class LoadTwoAtSameThenOne extends InterstitialAdLoader2 {
    /**
     * Assigned only in the constructor. 2 skips the fallback for messages
     * AdConfigParser.isAdLoading accepts, 1 for those isAdLoadingOrTimeout accepts, and other
     * values never skip.
     */
    private byte mode;

    public LoadTwoAtSameThenOne(byte mode) {
        this.mode = mode;
    }

    @Override
    public void showInterstitial(Activity activity, String posID, AdShowListener listener) {
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(posID, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings info, String msg) {
                if (listener != null) {
                    listener.onAdShown(info, msg);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings info) {
                // All three managers are updated on every click, whichever unit's ad was shown,
                // before the caller receives onAdClicked.
                TwoOrnInterstitialAdMaxManager.getInstance().updateRetryFlag();
                MaxInterstitialManager2.getInstance().markRetryShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();
                if (listener != null) {
                    listener.onAdClicked(info);
                }
            }

            @Override
            public void onAdClosed(AdSdkSettings info) {
                if (listener != null) {
                    listener.onAdClosed(info);
                }
            }

            @Override
            public void onAdShowFailed(AdSdkSettings info) {
                if (listener != null) {
                    listener.onAdShowFailed(info);
                }
            }
        });
    }

    @Override
    public void doLoad(Activity activity, final AdLoadListener2 listener) {
        // loadtwo's errors are never forwarded to the caller; only the fallback load's outcome
        // reaches it.
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings info) {
                if (listener != null) {
                    listener.onLoaded(info);
                }
            }

            @Override
            public void onError(String posId, String message) {
                //不需要重播的特定场景
                if ((mode == 2 && AdConfigParser.isAdLoading(message))
                        || (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(message))) {
                    // Example: with mode 2 and a message isAdLoading accepts, the handler stops
                    // here, no fallback runs, and the caller hears nothing for this unit.
                    return;
                }
                //直接加载另一条
                AdDispatch.interstitial.load(activity, listener);
            }
        });

        // Handled the same way as loadtwo: success is forwarded, and any non-excluded failure
        // triggers the plain load.
        AdDispatch.interstitial.loadone(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings info) {
                if (listener != null) {
                    listener.onLoaded(info);
                }
            }

            @Override
            public void onError(String posId, String message) {
                //不需要重播的特定场景
                if ((mode == 2 && AdConfigParser.isAdLoading(message))
                        || (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(message))) {
                    return;
                }
                //直接加载另一条
                AdDispatch.interstitial.load(activity, listener);

            }
        });
    }
}
