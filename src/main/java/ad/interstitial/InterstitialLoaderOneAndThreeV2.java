/*
 * Loads through load and, only when it succeeds, follows with loadone and loadtwo using the
 * caller's listener. A failure is forwarded to the caller and ends the chain, with no retry and no
 * adType check. On success a positive ratio is stored in AdConfigStore as ratio times 1000 before
 * the follow-up loads start. Showing forwards the caller's listener unchanged.
 */
package ad.interstitial;

import android.app.Activity;
import ads.loader.InterstitialAdLoader2;
import manager.AdDispatch;
import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

public class InterstitialLoaderOneAndThreeV2 extends InterstitialAdLoader2 {
    private static final String logTag = InterstitialLoaderOneAndThreeV2.class.getSimpleName();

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
        AdDispatch.interstitial.showWithSceneID(constPlace, activity, listener);
    }

    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        try {
            AdDispatch.interstitial.load(activity, new AdLoadListener2() {
                @Override
                public void onError(String unitId, String errorMsg) {
                    // Failure only forwards; loadone and loadtwo are not started.
                    if (listener != null) {
                        listener.onError(unitId, errorMsg);
                    }
                    if (AdFlags.adEnabled) {
                        String message = "InsertFirstLoad2CallbackLoad1And3By81014-loadInsert()   onInterstitialLoadFail:" + unitId + ",errorMsg:" + errorMsg;
                    }
                }

                @Override
                public void onLoaded(AdSdkSettings settings) {
                    if (listener != null) {
                        listener.onLoaded(settings);
                    }
                    if (AdFlags.adEnabled && settings != null) {
                        String message = "InsertFirstLoad2CallbackLoad1And3By81014-loadInsert()   onInterstitialLoadSuccess:" + settings.bannerId;
                    }
                    // For example, ratio 2 stores 2000; a zero ratio or null settings leave the
                    // stored value as it was.
                    if (settings != null && settings.ratio > 0) {
                        AdConfigStore.getInstance().setInterEcpmValue(settings.ratio * 1000);
                    }
                    // Both start back to back after each success and share the caller's listener.
                    AdDispatch.interstitial.loadone(activity, listener);
                    AdDispatch.interstitial.loadtwo(activity, listener);
                }
            });
        } catch (Exception e) {
        }
    }
}
