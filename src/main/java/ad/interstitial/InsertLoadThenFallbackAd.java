/*
 * Interstitial loader that starts loadtwo and then load, each with a wrapper that only passes
 * results to the caller. Showing sets AdController.appOpenLoaded and wraps the show listener.
 * After a show (except one reporting the not-ready message) and after each click,
 * retryLoadIfMatched compares the ad's bannerId against the unit ids of
 * TwoOrnInterstitialAdMaxManager and MaxInterstitialManager2, and issues loadone on a match. A
 * click also stores ratio times 1000 in AdConfigStore before that check.
 */
package ad.interstitial;

import android.app.Activity;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import ad.dispatch.AdController;
import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import ads.loader.InterstitialAdLoader2;
import ad.model.AdSdkSettings;

public class InsertLoadThenFallbackAd extends InterstitialAdLoader2 {

    /**
     * Listener for refill requests started by retryLoadIfMatched, so the outcome of those loadone
     * calls is dropped.
     */
    private final AdLoadListener2 emptyListener = new AdLoadListener2() {
        @Override
        public void onLoaded(AdSdkSettings adSettings) {}

        @Override
        public void onError(String placementId, String errorMsg) {}
    };

    /**
     * Containment test on the first argument. It is used here to check whether an ad's bannerId
     * contains either of two unit ids.
     */
    private boolean matchesAnyError(String errorMsg, String first, String second) {
        return StringUtils.contains(errorMsg, first) || StringUtils.contains(errorMsg, second);
    }

    /**
     * For example, with bannerId "unitA" and TwoOrnInterstitialAdMaxManager's id "unitA", the
     * first check is true and loadone runs with emptyListener.
     */
    private void retryLoadIfMatched(Activity activity, String failedId) {
        String adUnitId = TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId();
        String currentAdUnitId = MaxInterstitialManager2.getInstance().getCurrentAdUnitId();

        if (matchesAnyError(failedId, adUnitId, currentAdUnitId)) {
            AdDispatch.interstitial.loadone(activity, emptyListener);
        }
    }

    @Override
    public void showInterstitial(final Activity activity, String adUnitId, final AdShowListener adShowListener) {
        AdController.appOpenLoaded =true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings info, String error) {
                if (adShowListener != null) {
                    adShowListener.onAdShown(info, error);
                }

                // An exact match on this message returns before any refill. The caller has already
                // received onAdShown.
                if ("max interstitial ad not ready!".equals(error)) {
                    return;
                }
                // Reads info.bannerId, so info must be non-null for any other show result.
                retryLoadIfMatched(activity, info.bannerId);

            }

            @Override
            public void onAdClicked(AdSdkSettings info) {
                if (adShowListener != null) {
                    adShowListener.onAdClicked(info);
                }

                // Stores ratio times 1000, keyed by the priority score as a String. For example,
                // ratio 0.0025 stores 2.5.
                AdConfigStore.saveInterEcpm(String.valueOf(AdConfigStore.getInstance().getPriorityScore()), info.ratio * 1000.0);

                if (AdFlags.adEnabled){
                    new StringBuilder()
                            .append("InsertLoadThreeAndOneConsumedLoadTwoBy77004-showInsert()   插屏 播放成功回调,收益：")
                            .append(info.ratio * 1000.0);
                }

                // A shown-then-clicked ad can therefore issue loadone twice, once from each
                // callback.
                retryLoadIfMatched(activity, info.bannerId);

            }

            @Override
            public void onAdClosed(AdSdkSettings info) {
                if (adShowListener != null) {
                    adShowListener.onAdClosed(info);
                }
            }

            @Override
            public void onAdShowFailed(AdSdkSettings info) {
                if (adShowListener != null) {
                    adShowListener.onAdShowFailed(info);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, final AdLoadListener2 listener) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitId, String errorMsg) {
                if (listener != null) {
                    listener.onError(adUnitId, errorMsg);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adSettings) {
                if (listener != null) {
                    listener.onLoaded(adSettings);
                }
            }
        });
        // Starts immediately after loadtwo is issued, and forwards to the same listener, so
        // listener can hear from both requests.
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitId, String errorMsg) {
                if (listener != null) {
                    listener.onError(adUnitId, errorMsg);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adSettings) {
                if (listener != null) {
                    listener.onLoaded(adSettings);
                }
            }
        });
    }
}
