/*
 * Loads through load, then starts loadone and loadtwo with the caller's listener once load has
 * settled. It keeps the stored interstitial eCPM in step with the result: a final failure resets
 * it to 0. A success with a positive ratio replaces it with ratio times 1000 before the follow-up
 * loads run. Showing passes the caller's listener straight through.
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

public class InterstitialLoaderOneAndThreeFallback extends InterstitialAdLoader2 {
    private static final String logTag = InterstitialLoaderOneAndThreeFallback.class.getSimpleName();

    /**
     * Chooses the still-loading test for errors: isAdLoading when 2, isAdLoadingOrTimeout when 1;
     * other values skip the test, so every error is final.
     */
    private final byte adType;

    public InterstitialLoaderOneAndThreeFallback(byte adType) {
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
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(constPlace, activity, listener);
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
                        String message = "InsertFirstLoad2CallbackLoad1And3By85014-loadInsert()   onInterstitialLoadFail:" + unitId + ",errorMsg:" + errorMsg;
                    }
                    // A still-loading error returns here without touching the stored value or
                    // starting more loads.
                    if ((adType != 2 || !AdConfigParser.isAdLoading(errorMsg)) && (adType != 1 || !AdConfigParser.isAdLoadingOrTimeout(errorMsg))) {
                        // A final failure zeroes the stored value so no earlier figure remains
                        // after it.
                        AdConfigStore.getInstance().setInterEcpmValue(0);
                        AdDispatch.interstitial.loadone(activity, listener);
                        AdDispatch.interstitial.loadtwo(activity, listener);
                    }
                }

                @Override
                public void onLoaded(AdSdkSettings settings) {
                    if (listener != null) {
                        listener.onLoaded(settings);
                    }
                    // Stored before the message reads it back, so the message shows the new value;
                    // for example, ratio 2 stores 2000.
                    if (settings != null && settings.ratio > 0) {
                        AdConfigStore.getInstance().setInterEcpmValue(settings.ratio * 1000);
                    }
                    if (AdFlags.adEnabled && settings != null) {
                        String message = "InsertFirstLoad2CallbackLoad1And3By85014-loadInsert()   onInterstitialLoadSuccess:" + settings.bannerId + ",ecpm: " + AdConfigStore.getInstance().getInterEcpmValue();
                    }
                    // Runs after every success, even when the ratio was not stored.
                    AdDispatch.interstitial.loadone(activity, listener);
                    AdDispatch.interstitial.loadtwo(activity, listener);
                }
            });
        } catch (Exception e) {
        }
    }
}
