/*
 * Loads three units as a chain: the plain load first (unit 2), then loadone (unit 3), then loadtwo
 * (unit 1) once unit 3 succeeds. unit2Failed records whether the first step failed, and that
 * decides whether unit 3's failure reaches the caller. A unit 2 success with a positive ratio
 * stores ratio × 1000 in AdPriceCorridor.insertAdUnit2Ecpm. Showing wraps the caller's listener,
 * and a click also updates retry state on three interstitial managers.
 */
package ad.interstitial;

import ads.loader.InterstitialAdLoader2;
import ad.dispatch.AdController;
import manager.AdDispatch;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.floor.AdPriceCorridor;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;

import android.app.Activity;

public class LoadUnitChain extends InterstitialAdLoader2 {

    /**
     * 2 stops the chain on messages AdConfigParser.isAdLoading accepts, 1 on those
     * isAdLoadingOrTimeout accepts, and other values never stop it.
     */
    private final byte mode;

    /**
     * A single field shared by all doLoad calls on this instance. It is set just before each
     * loadUnit3 call, and the latest value is the one unit 3's error handler reads.
     */
    private boolean unit2Failed;

    public LoadUnitChain(byte mode) {
        this.mode = mode;
    }

    /**
     * The caller's listener is passed directly, so both unit 1 success and unit 1 failure reach
     * the caller.
     */
    private void loadUnit1(Activity activity, AdLoadListener2 listener) {
        AdDispatch.interstitial.loadtwo(activity, listener);
    }

    /**
     * Unit 3's success is never forwarded. Success starts unit 1 with the caller's listener, and
     * failure logs, ending the chain, and reaches the caller's listener only after unit 2 failed.
     */
    private void loadUnit3(Activity activity, AdLoadListener2 listener) {
        AdDispatch.interstitial.loadone(activity, new AdLoadListener2() {

            @Override
            public void onLoaded(AdSdkSettings info) {
                loadUnit1(activity, listener);

            }

            @Override
            public void onError(String posId, String message) {
                if (unit2Failed && listener != null) {
                    listener.onError(posId, message);
                }
            }
        });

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
    protected void doLoad(Activity activity, AdLoadListener2 listener) {

        AdDispatch.interstitial.load(activity, new AdLoadListener2() {

            @Override
            public void onLoaded(AdSdkSettings info) {
                if (info != null && info.ratio > 0) {
                    // Example: ratio 0.004 stores 4.0. A null info or a ratio of 0 keeps the
                    // previous static value.
                    AdPriceCorridor.insertAdUnit2Ecpm = info.ratio * 1000.0;
                }
                // Reset before unit 3 starts, so a flag left true by an earlier failed run cannot
                // forward this run's unit 3 error.
                unit2Failed = false;
                // Unit 3 is requested before the caller receives unit 2's onLoaded.
                loadUnit3(activity, listener);
                if (listener != null) {
                    listener.onLoaded(info);
                }
            }

            @Override
            public void onError(String posId, String message) {
                //不需要重播的特定场景
                if ((mode == 2 && AdConfigParser.isAdLoading(message))
                        || (mode == 1 && AdConfigParser.isAdLoadingOrTimeout(message))) {
                    // An excluded failure leaves unit2Failed unchanged, tells the caller nothing,
                    // and starts no further unit.
                    return;
                }
                //直接加载下一条
                unit2Failed = true;
                // With the flag now true, a unit 3 failure is forwarded. If unit 3 succeeds
                // instead, unit 1 still runs with the caller's listener.
                loadUnit3(activity, listener);

            }
        });
    }
}
