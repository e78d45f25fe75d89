/*
 * Interstitial loader that, on load, reports an ad that is already ready when
 * AdController.getSelectiveUnitIds() says one is loaded, and otherwise starts loadWithFallback.
 * That chain runs loadtwo, then load after a success or loadone after an error that is neither
 * loading nor timeout. The listener of each fresh chain is kept in internalLoadListener. After a
 * shown ad closes, the show wrapper starts the chain again with that listener, or with a no-op
 * listener if none has been kept.
 */
package ad.interstitial;

import android.app.Activity;
import com.zaldetec.juggle.common.utils.AdFlags;
import ad.dispatch.AdController;
import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import ads.loader.InterstitialAdLoader2;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;

public class InsertFirstChainAdV2 extends InterstitialAdLoader2 {

    /**
     * Written only when loadIfReady starts a fresh chain, and reused by the refill after a close.
     * It is null until then.
     */
    AdLoadListener2 internalLoadListener;

    @Override
    public void showInterstitial(final Activity activity, String adUnitId, final AdShowListener adShowListener) {
        // Set before the show request, whatever the show's outcome.
        AdController.appOpenLoaded =true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings info, String error) {
                if (adShowListener != null) {
                    adShowListener.onAdShown(info, error);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings info) {
                if (adShowListener != null) {
                    adShowListener.onAdClicked(info);
                }
            }

            @Override
            public void onAdClosed(AdSdkSettings info) {
                if (adShowListener != null) {
                    adShowListener.onAdClosed(info);
                }
                        if (AdFlags.adEnabled){
                            new StringBuilder()
                                    .append("InsertFirstLoadThreeCallbackLoadOrnOrOneV2 showInsert() onInterstitialAdClosed adUnitId: ")
                                    .append(info.bannerId).append(",去自动补位");
                        }
                        // Exceptions from the refill are caught so they do not leave the close
                        // callback. The caller's onAdClosed has already run.
                        try {
                            // An empty listener stands in when no fresh load has stored one yet.
                            loadWithFallback(activity, internalLoadListener != null ? internalLoadListener : new AdLoadListener2() {
                                @Override
                                public void onLoaded(AdSdkSettings adSettings) {
                                }

                                @Override
                                public void onError(String placement, String error) {
                                }
                            });
                        } catch (Exception e) {
                            if (AdFlags.adEnabled) {
                                new StringBuilder()
                                        .append("InsertFirstLoadThreeCallbackLoadOrnOrOneV2 showInsert onInterstitialAdClosed error: ")
                                        .append(e);
                            }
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
        try {
            // An exception here is caught and does not reach listener, so listener may receive no
            // callback for this load.
            loadIfReady(activity, listener);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
                new StringBuilder().append("InsertFirstLoadThreeCallbackLoadOrnOrOneV2 loadInsertInner error: ")
                        .append(e);
            }
        }
    }

    //先加载主位：成功后再加载次位，失败（非加载中或超时）时加载补位
    public void loadWithFallback(final Activity activity, final AdLoadListener2 adLoadListener2) {

        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adSettings) {
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("InsertFirstLoadThreeCallbackLoadOrnOrOneV2 loadtwo onInterstitialLoadSuccess adUnitId: ")
                            .append(adSettings.bannerId);
                }
                if (adLoadListener2 != null) {
                    adLoadListener2.onLoaded(adSettings);
                }
                // Runs after the success has been forwarded and uses the same listener, so
                // onLoaded may arrive twice.
                AdDispatch.interstitial.load(activity, adLoadListener2);
            }

            @Override
            public void onError(String placementId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("InsertFirstLoadThreeCallbackLoadOrnOrOneV2 loadtwo onInterstitialLoadFail msg,")
                            .append(errorMsg).append(", adUnitId:").append(placementId);
                }
                // Loading or timeout errors stop here silently. Any other error passes
                // adLoadListener2 on to loadone.
                if (!AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    AdDispatch.interstitial.loadone(activity, adLoadListener2);
                }
            }
        });
    }

    //已有就绪插屏时直接回调成功，否则开始加载
    public void loadIfReady(Activity activity, final AdLoadListener2 adLoadListener2) {
        // Any state other than loaded, including one where an interstitial is still loading, falls
        // through to a fresh chain.
        if (AdController.getSelectiveUnitIds().isAnyAdLoaded()) {
            try {
                if (adLoadListener2 != null) {
                    // Order is TwoOrnInterstitialAdMaxManager, MaxInterstitialManager, then
                    // MaxInterstitialManager2. The first ready manager with a non-null ad object
                    // is reported, and otherwise nothing is sent.
                    if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                        if (TwoOrnInterstitialAdMaxManager.getInstance().currentAd != null) {
                            adLoadListener2.onLoaded(TwoOrnInterstitialAdMaxManager.getInstance().currentAd);
                        }
                    } else if (MaxInterstitialManager.getInstance().isAdReady()) {
                        if (MaxInterstitialManager.getInstance().adData != null) {
                            adLoadListener2.onLoaded(MaxInterstitialManager.getInstance().adData);
                        }
                    } else if (MaxInterstitialManager2.getInstance().isReady()) {
                        if (MaxInterstitialManager2.getInstance().requestInfo != null) {
                            adLoadListener2.onLoaded(MaxInterstitialManager2.getInstance().requestInfo);
                        }
                    }

                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("InsertFirstLoadThreeCallbackLoadOrnOrOneV2 interstitialAdIsReady error: ")
                            .append(e);
                }
            }
        } else {
            //记录回调，插屏关闭后补位时复用
            internalLoadListener = adLoadListener2;
            loadWithFallback(activity, adLoadListener2);
        }
    }
}
