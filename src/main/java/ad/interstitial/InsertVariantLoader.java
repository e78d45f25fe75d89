/*
 * Loads interstitials through a chain of three dispatcher requests whose order depends on
 * LegacyPriceCorridorSetter.insertCorridorEnabled. When it is set, loadtwo and loadone start
 * together, and a failure of either that loadMode does not treat as busy starts load. When it is
 * not set, load starts first, and its success or non-busy failure then starts loadtwo and loadone.
 * The boolean each chain method receives allows one fallback hop. A successful load with a
 * positive ratio updates both AdPriceCorridor.insertAdUnit2Ecpm and the AdConfigStore eCPM value.
 */
package ad.interstitial;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import manager.AdDispatch;
import ads.floor.AdPriceCorridor;
import ads.floor.LegacyPriceCorridorSetter;
import ads.loader.InterstitialAdLoader2;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;

public class InsertVariantLoader extends InterstitialAdLoader2 {

    /**
     * 1 treats messages accepted by isAdLoadingOrTimeout as busy, and 2 treats those accepted by
     * isAdLoading as busy. Any other value treats no message as busy, so every failure may fall
     * back.
     */
    private final byte loadMode;
    /**
     * Built once at construction from two AdConfigStore values joined by "--": values 3 and 1 give
     * "3--1".
     */
    private String cacheKey;

    public InsertVariantLoader(byte loadMode) {
        this.cacheKey = AdConfigStore.getInstance().getPriorityScore() + "--" + AdConfigStore.getInstance().getBannerReqState();
        this.loadMode = loadMode;
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitIdOrKey, AdShowListener listener) {
        // Sets a shared AdController flag before the show request is handed to the dispatcher.
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adUnitIdOrKey, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings adInfo, String adUnitIdOrKey) {
                if (listener != null) listener.onAdShown(adInfo, adUnitIdOrKey);
            }

            @Override
            public void onAdClicked(AdSdkSettings adInfo) {
                // On each click, the three managers update their retry state in this order before
                // the caller hears of the click.
                TwoOrnInterstitialAdMaxManager.getInstance().updateRetryFlag();
                MaxInterstitialManager2.getInstance().markRetryShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();
                if (listener != null) listener.onAdClicked(adInfo);
            }

            @Override
            public void onAdClosed(AdSdkSettings adInfo) {
                if (listener != null) listener.onAdClosed(adInfo);
            }

            @Override
            public void onAdShowFailed(AdSdkSettings adInfo) {
                if (listener != null) listener.onAdShowFailed(adInfo);
            }
        });
    }


    @Override
    protected void doLoad(Activity activity, AdLoadListener2 callback) {
        try {
            if (LegacyPriceCorridorSetter.insertCorridorEnabled) {
                // Both chains start together without waiting for each other and share the caller's
                // callback, which can therefore receive two results.
                loadChainA(activity, callback, true);
                loadChainC(activity, callback, true);
            } else {
                loadChainB(activity, callback, false);
            }
        } catch (Exception ignored) {
        }
    }

    private void loadChainA(Activity activity, AdLoadListener2 callback, boolean mayLoadUnit2) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adInfo) {
                if (callback != null) callback.onLoaded(adInfo);
            }

            @Override
            public void onError(String adUnitIdOrKey, String msg) {
                if (callback != null) callback.onError(adUnitIdOrKey, msg);
                // mayLoadUnit2 is true only on the call from doLoad, so each chain falls back to
                // loadChainB at most once. If chains A and C both fail, loadChainB starts twice.
                if (!(loadMode == 2 && AdConfigParser.isAdLoading(msg)) && !(loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) && mayLoadUnit2) {
                    loadChainB(activity, callback, true);
                }
            }
        });
    }

    private void loadChainB(Activity activity, AdLoadListener2 callback, boolean isShowAd) {
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitIdOrKey, String msg) {
                if (callback != null) callback.onError(adUnitIdOrKey, msg);
                // isShowAd false means loadChainB opened the chain. Only then does a non-busy
                // failure start chains A and C, which get false so they cannot call back into B.
                if (!(loadMode == 2 && AdConfigParser.isAdLoading(msg)) && !(loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) && !isShowAd) {
                    loadChainA(activity, callback, false);
                    loadChainC(activity, callback, false);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adInfo) {
                if (callback != null) callback.onLoaded(adInfo);
                if (adInfo != null) {
                    double ratio = adInfo.ratio;
                    // A ratio of 0.004 stores 4.0 in both places; zero or below keeps the earlier
                    // values.
                    if (ratio > 0.0) {
                        AdPriceCorridor.insertAdUnit2Ecpm = adInfo.ratio * 1000;
                        AdConfigStore.getInstance().setInterEcpmValue(adInfo.ratio * 1000);
                    }
                }
                // When B opened the chain, chains A and C also start after a success, so every
                // unit gets requested.
                if (!isShowAd) {
                    loadChainA(activity, callback, false);
                    loadChainC(activity, callback, false);
                }

            }
        });
    }

    /**
     * Same one-hop rule as loadChainA, applied to loadone.
     */
    private void loadChainC(Activity activity, AdLoadListener2 callback, boolean mayLoadUnit2) {
        AdDispatch.interstitial.loadone(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adInfo) {
                if (callback != null) callback.onLoaded(adInfo);
            }

            @Override
            public void onError(String adUnitIdOrKey, String msg) {
                if (callback != null) callback.onError(adUnitIdOrKey, msg);
                if (!(loadMode == 2 && AdConfigParser.isAdLoading(msg)) && !(loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) && mayLoadUnit2) {
                    loadChainB(activity, callback, true);
                }
            }
        });
    }


}
