/*
 * Interstitial loader whose load matches the routeType-filtered chain: loadtwo, then loadone after
 * a success or loadfour after an unfiltered error while MaxInterstitialManager has no ready ad,
 * with load issued at once as well. Showing sets AdController.bannerAReady and wraps the caller's
 * show listener. The wrapper forwards each event unchanged, except that a click first calls
 * updateAdShownOnRetry on MaxInterstitialManager.
 */
package ad.interstitial;

import android.app.Activity;
import ad.dispatch.AdController;
import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import ads.loader.InterstitialAdLoader2;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;

public class ByteRoutedInsertOne extends InterstitialAdLoader2 {

    /**
     * 1 skips errors that isAdLoadingOrTimeout matches, 2 skips errors that isAdLoading matches,
     * and other values skip none.
     */
    private byte routeType;

    public ByteRoutedInsertOne(byte routeType) {
        this.routeType = routeType;
    }

    @Override
    public void showInterstitial(final Activity activity, String adUnitId, final AdShowListener listener) {
        AdController.bannerAReady =true;
        // Each of the four events is forwarded only when listener is non-null.
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings info, String error) {
                if (listener != null) {
                    listener.onAdShown(info, error);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings info) {
                // Runs before the caller is told of the click, and runs even when listener is
                // null.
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
    public void doLoad(final Activity activity, final AdLoadListener2 listener) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitId, String errorMsg) {
                if (listener != null) {
                    listener.onError(adUnitId, errorMsg);
                }
                // 按 routeType 跳过"加载中/超时"类错误，其余错误时加载下一位
                if (!(routeType == 2 && AdConfigParser.isAdLoading(errorMsg)) && !(routeType == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                    // A ready ad in MaxInterstitialManager stops the extra loadfour request, but
                    // the error has already been forwarded.
                    if (!MaxInterstitialManager.getInstance().isAdReady()) {
                        AdDispatch.interstitial.loadfour(activity, listener);
                    }
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adSettings) {
                if (listener != null) {
                    listener.onLoaded(adSettings);
                }
                // Reuses the caller's listener, so that listener can see onLoaded from loadtwo and
                // again from loadone.
                AdDispatch.interstitial.loadone(activity, listener);
            }
        });

        // Issued immediately after loadtwo starts, not after it finishes.
        AdDispatch.interstitial.load(activity, listener);
    }
}
