/*
 * Interstitial loader that, on load, either reports an ad that is already ready, reports a busy
 * error, or starts a fresh chain. The choice depends on AdController.getSelectiveUnitIds() and on
 * three interstitial managers. The fresh chain in loadWithFallback runs loadtwo, then load after a
 * success or loadone after an error that is not a loading or timeout error. loadIfReady stores the
 * listener of a fresh chain in internalLoadListener. When a shown ad closes, the show wrapper
 * reruns loadWithFallback with that stored listener, or with a no-op listener if none was stored.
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

public class InsertFirstChainAd extends InterstitialAdLoader2 {

    /**
     * Written only by loadIfReady when it starts a fresh chain, and read when a shown ad closes.
     * It stays null until that branch runs, and each fresh load replaces it.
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
                                    .append("InsertFirstLoadThreeCallbackLoadOrnOrOne showInsert() onInterstitialAdClosed adUnitId: ")
                                    .append(info.bannerId).append(",去自动补位");
                        }
                        // Catches exceptions from the refill so they do not leave the close
                        // callback. The caller has already received onAdClosed by this point.
                        try {
                            // A null stored listener is replaced with an empty one, so
                            // loadWithFallback never gets null from here.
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
                                        .append("InsertFirstLoadThreeCallbackLoadOrnOrOne showInsert onInterstitialAdClosed error: ")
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
            // Exceptions are swallowed with no callback, so a failure here leaves listener
            // uncalled.
            loadIfReady(activity, listener);
        } catch (Exception e) {
        }
    }

    //先加载主位：成功后再加载次位，失败（非加载中或超时）时加载补位
    public void loadWithFallback(final Activity activity, final AdLoadListener2 adLoadListener2) {

        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adSettings) {
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("InsertFirstLoadThreeCallbackLoadOrnOrOne loadtwo onInterstitialLoadSuccess adUnitId: ")
                            .append(adSettings.bannerId);
                }
                if (adLoadListener2 != null) {
                    // The success is forwarded before load starts, so the listener can receive
                    // onLoaded again from load.
                    adLoadListener2.onLoaded(adSettings);
                }
                // load is chained only after loadtwo succeeds, and it reports to the same
                // listener.
                AdDispatch.interstitial.load(activity, adLoadListener2);
            }

            @Override
            public void onError(String placementId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("InsertFirstLoadThreeCallbackLoadOrnOrOne loadtwo onInterstitialLoadFail msg,")
                            .append(errorMsg).append(", adUnitId:").append(placementId);
                }
                // A loading or timeout error ends the chain with no loadone and no callback to
                // adLoadListener2. Any other error hands adLoadListener2 to loadone.
                if (!AdConfigParser.isAdLoadingOrTimeout(errorMsg)) {
                    AdDispatch.interstitial.loadone(activity, adLoadListener2);
                }
            }
        });
    }

    //已有就绪插屏时直接回调成功，已在加载时回调失败，否则开始加载
    public void loadIfReady(Activity activity, final AdLoadListener2 adLoadListener2) {
        // Three outcomes: an ad already loaded is reported, a cached or loading state yields a
        // busy error, and otherwise a fresh chain starts.
        if (AdController.getSelectiveUnitIds().isAnyAdLoaded()) {
            try {
                if (adLoadListener2 != null) {
                    // Checked in fixed order, TwoOrnInterstitialAdMaxManager, then
                    // MaxInterstitialManager, then MaxInterstitialManager2. Only the first ready
                    // one is reported, and nothing is sent if its ad object is null or if none is
                    // ready.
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
                            .append("InsertFirstLoadThreeCallbackLoadOrnOrOne interstitialAdIsReady error: ")
                            .append(e);
                }
            }
        } else if (AdController.getSelectiveUnitIds().isAnyInterstitialCached()) {
            try {
                if (adLoadListener2 != null) {
                    // The same busy message goes out whichever manager matches first. If none
                    // matches, the listener gets no callback at all.
                    if (TwoOrnInterstitialAdMaxManager.getInstance().isLoading()) {
                        adLoadListener2.onError(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
                    } else if (MaxInterstitialManager.getInstance().getReadyState()) {
                        adLoadListener2.onError(MaxInterstitialManager.getInstance().getAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
                    } else if (MaxInterstitialManager2.getInstance().getIsLoading()) { // 已在加载
                        adLoadListener2.onError(MaxInterstitialManager2.getInstance().getCurrentAdUnitId(), "jsdk=10031 max interstitial ad is loading, this call to load is invalid");
                    }
                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {
                    new StringBuilder()
                            .append("InsertFirstLoadThreeCallbackLoadOrnOrOne interstitialAdHasLoading error: ")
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
