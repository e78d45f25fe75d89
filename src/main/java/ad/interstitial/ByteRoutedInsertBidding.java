/*
 * Interstitial loader that starts loadtwo and then load, passing only loadtwo's success to the
 * caller. A loadtwo error instead calls loadone, unless routeType filters the message. Showing
 * sets AdController.appOpenLoaded before delegating to showWithSceneID.
 */
package ad.interstitial;

import android.app.Activity;
import ad.dispatch.AdController;
import manager.AdDispatch;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import ads.loader.InterstitialAdLoader2;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;

public class ByteRoutedInsertBidding extends InterstitialAdLoader2 {

    /**
     * 1 filters errors that isAdLoadingOrTimeout matches, 2 filters errors that isAdLoading
     * matches, and other values filter none.
     */
    private byte routeType;

    public ByteRoutedInsertBidding(byte routeType) {
        this.routeType = routeType;
    }

    @Override
    public void showInterstitial(final Activity activity, String adUnitId, AdShowListener listener) {
        AdController.appOpenLoaded =true;
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, listener);
    }

    @Override
    public void doLoad(final Activity activity, final AdLoadListener2 listener) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings info) {
                if (listener != null) {
                    listener.onLoaded(info);
                }
            }

            @Override
            public void onError(String placementId, String errorMsg) {
                // 按 routeType 跳过"加载中/超时"类错误，其余错误时加载补位
                if (!(routeType == 2 && AdConfigParser.isAdLoading(errorMsg)) && !(routeType == 1 && AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                    AdDispatch.interstitial.loadone(activity, listener);
                }
            }
        });

        // Started right after loadtwo is issued rather than from its callback, so load and loadtwo
        // run side by side.
        AdDispatch.interstitial.load(activity, listener);
    }

}
