/*
 * Loads through load and, once it settles, starts loadone and loadtwo with the caller's listener.
 * On success the caller is told first, and a positive ratio is stored in AdConfigStore scaled by
 * 1000. On failure the caller is told, and the follow-up loads start only when the error is final
 * for this adType. A failure leaves the stored value untouched, and showing forwards the caller's
 * listener to showWithSceneID.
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
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

public class InterstitialLoaderOneAndThreeTimed extends InterstitialAdLoader2 {
    private static final String logTag = InterstitialLoaderOneAndThreeTimed.class.getSimpleName();

    /**
     * 2 treats errors that isAdLoading accepts as still loading, 1 does the same for
     * isAdLoadingOrTimeout, and any other value makes every error final.
     */
    private final byte adType;

    public InterstitialLoaderOneAndThreeTimed(byte adType) {
        this.adType = adType;
    }

    /**
     * 显示插屏广告
     *
     * @param activity   Activity 上下文
     * @param adUnitId 广告位置标识
     * @param listener   广告显示监听
     */
    @Override
    public void showInterstitial(Activity activity, String adUnitId, AdShowListener listener) {
        AdController.appOpenLoaded = true;
        // The second argument, named adUnitId here, is passed as the scene id to showWithSceneID.
        AdDispatch.interstitial.showWithSceneID(adUnitId, activity, listener);
    }

    /**
     * 预加载插屏广告
     *
     * @param activity 上下文
     * @param listener 广告加载监听
     */
    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        try {
            AdDispatch.interstitial.load(activity, new AdLoadListener2() {
                @Override
                public void onError(String unitId, String errorMsg) {
                    if (listener != null) {
                        listener.onError(unitId, errorMsg);
                    }
                    if (AdFlags.adEnabled) {
                        String message = "InsertFirstLoad2CallbackLoad1And3By81013-loadInsert()   onInterstitialLoadFail:" + unitId + ",errorMsg:" + errorMsg;
                    }
                    // A still-loading error stops here, and no follow-up loads start.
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
                    // Only a positive ratio is stored, so 2 becomes 2000; a zero ratio or null
                    // settings keep the previous value.
                    if (settings != null && settings.ratio > 0) {
                        AdConfigStore.getInstance().setInterEcpmValue(settings.ratio * 1000);
                    }
                    if (AdFlags.adEnabled && settings != null) {
                        String message = "InsertFirstLoad2CallbackLoad1And3By81013-loadInsert()   onInterstitialLoadSuccess:" + settings.bannerId+",ecpm: "+ AdConfigStore.getInstance().getInterEcpmValue();
                    }
                    // Chained on every success.
                    AdDispatch.interstitial.loadone(activity, listener);
                    AdDispatch.interstitial.loadtwo(activity, listener);
                }
            });
        } catch (Exception e) {
        }
    }


}
