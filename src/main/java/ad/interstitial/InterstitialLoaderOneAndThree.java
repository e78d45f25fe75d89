/*
 * Loads an interstitial through load and, once that attempt settles, starts loadone and loadtwo
 * with the caller's listener. On success it forwards first, stores the ad's ratio times 1000 as
 * the interstitial eCPM value in AdConfigStore when the ratio is positive, then chains both loads.
 * On failure it forwards first and chains them only when the error is not a still-loading one for
 * this adType. The show path wraps the caller's listener so that a click also updates
 * TwoOrnInterstitialAdMaxManager's retry flag.
 */
package ad.interstitial;

import android.app.Activity;
import ads.loader.InterstitialAdLoader2;
import manager.AdDispatch;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

public class InterstitialLoaderOneAndThree extends InterstitialAdLoader2 {
    private static final String logTag = InterstitialLoaderOneAndThree.class.getSimpleName();

    /**
     * Picks the error test that counts as still loading: 2 uses isAdLoading, 1 uses
     * isAdLoadingOrTimeout, and any other value treats every error as final.
     */
    private final byte adType;

    public InterstitialLoaderOneAndThree(byte adType) {
        this.adType = adType;
    }

    /**
     * 显示插屏广告
     *
     * @param activity   Activity 上下文
     * @param constPlace 广告位置标识
     * @param listener   广告显示监听
     */
    @Override
    public void showInterstitial(Activity activity, String constPlace, AdShowListener listener) {
        // Shared flag set before the show request.
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(constPlace, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings settings, String constPlace) {
                if (listener != null) {
                    listener.onAdShown(settings, constPlace);
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings settings) {
                // Updated before the caller hears of the click.
                TwoOrnInterstitialAdMaxManager.getInstance().updateRetryFlag();
                if (listener != null) {
                    listener.onAdClicked(settings);
                }
            }

            @Override
            public void onAdClosed(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onAdClosed(settings);
                }
            }

            @Override
            public void onAdShowFailed(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onAdShowFailed(settings);
                }
            }
        });
    }

    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        try {
            AdDispatch.interstitial.load(activity, new AdLoadListener2() {
                @Override
                public void onError(String unitId, String errorMsg) {
                    // The caller is told about the failure before any follow-up loads start.
                    if (listener != null) {
                        listener.onError(unitId, errorMsg);
                    }
                    if (AdFlags.adEnabled) {
                        String message = "InsertFirstLoad2CallbackLoad1And3-loadInsert()   onInterstitialLoadFail:" + unitId + ",errorMsg:" + errorMsg;
                    }
                    // For example, adType 1 with an error that isAdLoadingOrTimeout accepts ends
                    // here, and no follow-up loads start.
                    if ((adType != 2 || !AdConfigParser.isAdLoading(errorMsg)) && (adType != 1 || !AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                        AdDispatch.interstitial.loadone(activity, listener);
                        AdDispatch.interstitial.loadtwo(activity, listener);
                    }
                }

                @Override
                public void onLoaded(AdSdkSettings settings) {
                    if (listener != null) {
                        listener.onLoaded(settings);
                    }
                    if (AdFlags.adEnabled && settings != null) {
                        String message = "InsertFirstLoad2CallbackLoad1And3-loadInsert()   onInterstitialLoadSuccess:" + settings.bannerId;
                    }
                    // A non-positive ratio or null settings leave the stored value as it was; a
                    // ratio of 2 stores 2000.
                    if (settings != null && settings.ratio > 0) {
                        AdConfigStore.getInstance().setInterEcpmValue(settings.ratio * 1000);
                    }
                    // Chained on every success, whatever the ratio.
                    AdDispatch.interstitial.loadone(activity, listener);
                    AdDispatch.interstitial.loadtwo(activity, listener);
                }
            });
        } catch (Exception e) {
        }
    }
}
