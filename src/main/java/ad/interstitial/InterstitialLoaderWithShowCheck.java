/*
 * Loads interstitials by calling load and forwarding the result. It then starts loadone and
 * loadtwo with the caller's listener, unless the adType rule filters the error. A successful
 * primary load with positive ratio stores 1000 × ratio as the interstitial eCPM in ConfigManager.
 * showInterstitial sets AdController.appOpenLoaded. On a failed show it updates only the manager
 * whose ad unit id matches the failed ad's bannerId, then tells the caller. The other show
 * callbacks pass through unchanged.
 */
package ad.interstitial;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.loader.InterstitialAdLoader2;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import manager.AdDispatch;

import android.app.Activity;

/**
 * 插页式广告加载器
 * 用于加载插页式广告。提供广告请求、展示和加载完成通知功能。
 */
public class InterstitialLoaderWithShowCheck extends InterstitialAdLoader2 {
    /**
     * Simple class name, used as the prefix of the log text.
     */
    private static final String tag = InterstitialLoaderWithShowCheck.class.getSimpleName();

    /**
     * Selects the error filter: 2 checks isAdLoading, 1 checks isAdLoadingOrTimeout, and other
     * values filter nothing.
     */
    private final byte adType;

    public InterstitialLoaderWithShowCheck(byte adType) {
        this.adType = adType;
    }

    /**
     * 准备并展示插页式广告。
     */
    @Override
    public void showInterstitial(Activity activity, String placement, AdShowListener listener) {


        // Set before showWithSceneID, so it is already true when any show callback runs.
        AdController.appOpenLoaded = true;
        AdDispatch.interstitial.showWithSceneID(placement, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings settings, String errorMsg) {
                if (listener != null) {
                    listener.onAdShown(settings, errorMsg);
                }
            }

            @Override
            public void onAdShowFailed(AdSdkSettings settings) {
                // 只更新与该广告单元对应的管理器
                try {
                    // Ids are compared in this order and the first match wins; if none matches, no
                    // manager is updated. For example, a bannerId equal to
                    // MaxInterstitialManager2's current unit only calls markRetryShown.
                    if (StringUtils.isEqual(settings.bannerId, TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId())) {
                        TwoOrnInterstitialAdMaxManager.getInstance().updateRetryFlag();
                    } else if (StringUtils.isEqual(settings.bannerId, MaxInterstitialManager2.getInstance().getCurrentAdUnitId())) {
                        MaxInterstitialManager2.getInstance().markRetryShown();
                    } else if (StringUtils.isEqual(settings.bannerId, MaxInterstitialManager.getInstance().getAdUnitId())) {
                        MaxInterstitialManager.getInstance().updateAdShownOnRetry();
                    }
                } catch (Exception e) {

                }

                // Runs even if the id lookup threw, for example on null settings, because the try
                // above swallows that exception.
                if (listener != null) {
                    listener.onAdShowFailed(settings); // 失败
                }
            }

            @Override
            public void onAdClicked(AdSdkSettings settings) {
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
        });
    }

    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {

        // Exceptions thrown by the load call are swallowed without notifying listener.
        try {
            AdDispatch.interstitial.load(activity, new AdLoadListener2() {
                @Override
                public void onError(String unitKey, String message) {
                    if (AdFlags.adEnabled) {
                        String msg = tag + "InsertFirstLoad2CallbackLoad1And3-loadInsert()   onInterstitialLoadFail:" + unitKey + ",errorMsg:" + message;
                    }
                    // Forwarded before filtering, so the caller is told even when no further load
                    // starts.
                    if (listener != null) {
                        listener.onError(unitKey, message);
                    }
                    if (adType == 2 && AdConfigParser.isAdLoading(message)) {
                        // 正在加载中，无需再次加载
                        return;
                    }
                    if (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(message)) {
                        // 正在加载中或者加载超时，无需再次加载
                        return;
                    }
                    // Both calls get the raw listener, so their results go straight to the caller.
                    AdDispatch.interstitial.loadone(activity, listener);
                    AdDispatch.interstitial.loadtwo(activity, listener);
                }

                @Override
                public void onLoaded(AdSdkSettings settings) {
                    if (listener != null) {
                        listener.onLoaded(settings);
                    }
                    if (AdFlags.adEnabled && settings != null) {
                        String msg = tag + "InsertFirstLoad2CallbackLoad1And3-loadInsert()   onInterstitialLoadSuccess:" + settings.bannerId;
                    }
                    // For example, ratio 0.001 stores 1.0. Null settings or a ratio of zero or
                    // below keep the previous value.
                    if (settings != null && settings.ratio > 0) {
                        ConfigManager.getInstance().setInterEcpmValue(1000 * settings.ratio);
                    }
                    // The fan-out follows every success, whether or not an eCPM was stored.
                    AdDispatch.interstitial.loadone(activity, listener);
                    AdDispatch.interstitial.loadtwo(activity, listener);
                }
            });
        } catch (Exception e) {
            // 忽略加载异常
        }
    }
}
