/*
 * Starts loadtwo and the plain load in parallel. When loadtwo succeeds, it also requests loadone
 * and loadfour. A loadtwo failure is forwarded to the caller and starts nothing else. Showing sets
 * AdController.bannerAReady rather than appOpenLoaded, then delegates to showWithSceneID.
 */
package ad.interstitial;

import ads.loader.InterstitialAdLoader2;
import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;

import android.app.Activity;

/**
 * 第一条成功后再加载另外两条，同时加载第二条
 */
public class LoadOneThenOther extends InterstitialAdLoader2 {
    @Override
    public void showInterstitial(Activity activity, String posID, AdShowListener listener) {
        AdController.bannerAReady = true;
        AdDispatch.interstitial.showWithSceneID(posID, activity, listener);
    }

    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        //一条
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings info) {
                if (listener != null) {
                    listener.onLoaded(info);
                }
                // Both follow-ups share the caller's listener. After a loadtwo success, one doLoad
                // can therefore produce up to four callbacks: from loadtwo, load, loadone and
                // loadfour.
                AdDispatch.interstitial.loadone(activity, listener);
                AdDispatch.interstitial.loadfour(activity, listener);
            }

            @Override
            public void onError(String posId, String message) {
                if (listener != null) {
                    listener.onError(posId, message);
                }
            }
        });
        //二条
        AdDispatch.interstitial.load(activity, listener);
    }
}
