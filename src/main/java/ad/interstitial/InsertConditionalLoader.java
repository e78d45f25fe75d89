/*
 * Loads interstitials through three dispatcher requests, loadtwo, load and loadone, which this
 * class calls units one, two and three. Their order depends on
 * LegacyPriceCorridorSetter.insertCorridorEnabled. When it is set, units one and three start
 * together, and a failure of either that loadMode does not treat as busy starts unit two. When it
 * is not set, unit two starts first, and its success or non-busy failure then starts units one and
 * three. The boolean passed between the methods allows only one fallback hop, which ends the
 * recursion.
 */
package ad.interstitial;

import ad.parse.AdConfigParser;
import manager.AdDispatch;
import ads.floor.LegacyPriceCorridorSetter;
import ads.loader.InterstitialAdLoader2;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;

import android.app.Activity;

public class InsertConditionalLoader extends InterstitialAdLoader2 {

    /**
     * 1 treats messages accepted by isAdLoadingOrTimeout as busy, and 2 treats those accepted by
     * isAdLoading as busy. Any other value treats no message as busy, so every failure may fall
     * back.
     */
    private final byte loadMode;

    public InsertConditionalLoader(byte loadMode) {
        this.loadMode = loadMode;
    }

    @Override
    public void showInterstitial(Activity activity, String adUnitIdOrKey, AdShowListener listener) {
        // Sets a shared AdController flag and passes the listener through unchanged.
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(adUnitIdOrKey, activity, listener);
    }

    @Override
    protected void doLoad(Activity activity, AdLoadListener2 callback) {
        try {
            if (LegacyPriceCorridorSetter.insertCorridorEnabled) {
                loadUnitOne(activity, callback, true);
                loadUnitThree(activity, callback, true);
            } else {
                loadUnitTwo(activity, callback, false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * mayLoadUnit2 is true only on the call from doLoad. Calls made from unit two pass false, so a
     * unit-one failure there cannot start unit two again and loop.
     */
    private void loadUnitOne(Activity activity, AdLoadListener2 listener, boolean mayLoadUnit2) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adInfo) {
                if (listener != null) {
                    listener.onLoaded(adInfo);
                }
            }

            @Override
            public void onError(String adUnitIdOrKey, String msg) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadInsert==> adUnit1 load fail, mayLoadUnit2 = ");
                    sb.append(mayLoadUnit2);
                }
                if (listener != null) listener.onError(adUnitIdOrKey, msg);
                // The caller sees the error before any fallback. Because units one and three each
                // start unit two on failure, both failing on the corridor path requests load
                // twice.
                if (!(loadMode == 2 && AdConfigParser.isAdLoading(msg)) && !(loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) && mayLoadUnit2) {
                    loadUnitTwo(activity, listener, true);
                }
            }
        });
    }

    /**
     * isShowAd true means unit two was reached as a fallback, so neither outcome starts units one
     * and three again. False means unit two opened the chain from doLoad.
     */
    private void loadUnitTwo(Activity activity, AdLoadListener2 listener, boolean isShowAd) {
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onError(String adUnitIdOrKey, String msg) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadInsert==> adUnit2 load fail, isShowAd = ");
                    sb.append(isShowAd);
                }
                if (listener != null) listener.onError(adUnitIdOrKey, msg);
                if (!(loadMode == 2 && AdConfigParser.isAdLoading(msg)) && !(loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) && !isShowAd) {
                    loadUnitOne(activity, listener, false);
                    loadUnitThree(activity, listener, false);
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adInfo) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadInsert==> adUnit2 load success, isShowAd = ");
                    sb.append(isShowAd);
                }

                if (listener != null) listener.onLoaded(adInfo);
                if (adInfo != null) {
                    double ratio = adInfo.ratio;
                    // Only a positive ratio is stored, scaled by 1000: a ratio of 0.0025 stores
                    // 2.5. Zero or a negative ratio leaves the stored value as it was.
                    if (ratio > 0.0)
                        AdConfigStore.getInstance().setInterEcpmValue(adInfo.ratio * 1000);
                }
                // When unit two opened the chain, units one and three also start after a success,
                // so all three units end up requested.
                if (!isShowAd) {
                    loadUnitOne(activity, listener, false);
                    loadUnitThree(activity, listener, false);
                }

            }
        });
    }

    /**
     * Mirrors loadUnitOne but uses loadone, with the same one-hop rule for falling back to unit
     * two.
     */
    private void loadUnitThree(Activity activity, AdLoadListener2 listener, boolean mayLoadUnit2) {
        AdDispatch.interstitial.loadone(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adInfo) {
                if (listener != null) {
                    listener.onLoaded(adInfo);
                }
            }

            @Override
            public void onError(String adUnitIdOrKey, String msg) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("loadInsert==> adUnit3 load fail, mayLoadUnit2 = ");
                    sb.append(mayLoadUnit2);
                }
                if (listener != null) listener.onError(adUnitIdOrKey, msg);
                if (!(loadMode == 2 && AdConfigParser.isAdLoading(msg)) && !(loadMode == 1 && AdConfigParser.isAdLoadingOrTimeout(msg)) && mayLoadUnit2) {
                    loadUnitTwo(activity, listener, true);
                }
            }
        });
    }
}
