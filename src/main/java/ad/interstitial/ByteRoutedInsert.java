/*
 * Interstitial loader whose load starts loadtwo with a wrapping listener and then calls load, both
 * on AdDispatch.interstitial. The wrapper forwards each result to the caller and chains one more
 * request: loadone after a success, or loadfour after an error that routeType does not filter out,
 * but only while MaxInterstitialManager has no ready ad. Showing sets AdController.bannerAReady
 * and then delegates to showWithSceneID with the caller's listener.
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

public class ByteRoutedInsert extends InterstitialAdLoader2 {

    /**
     * Picks which errors stop the chain: 1 ignores errors that isAdLoadingOrTimeout matches, 2
     * ignores errors that isAdLoading matches, and any other value ignores none.
     */
    private byte routeType;

    public ByteRoutedInsert(byte routeType) {
        this.routeType = routeType;
    }

    @Override
    public void showInterstitial(final Activity activity, String adUnitId, AdShowListener listener) {
        AdController.bannerAReady =true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, listener);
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
                    if (!MaxInterstitialManager.getInstance().isAdReady()) {
                        // The caller's own listener is passed to loadfour, so it can get an
                        // onError from loadtwo and then further results from loadfour.
                        AdDispatch.interstitial.loadfour(activity, listener);
                    }
                }
            }

            @Override
            public void onLoaded(AdSdkSettings adSettings) {
                if (listener != null) {
                    listener.onLoaded(adSettings);
                }
                // A success chains loadone with the same listener, so one doLoad can deliver
                // onLoaded more than once.
                AdDispatch.interstitial.loadone(activity, listener);
            }
        });

        // Runs right after loadtwo is started, without waiting for its callback, so both requests
        // are in flight together.
        AdDispatch.interstitial.load(activity, listener);
    }
}
