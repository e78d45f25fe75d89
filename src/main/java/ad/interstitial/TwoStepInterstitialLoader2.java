/*
 * Loads interstitials in a chain. doLoad calls load; after a success, or an error the adType rule
 * does not filter, it calls loadtwo with a listener from getTwoInterstitialAdLoadListener. That
 * listener forwards loadtwo's result and, on an unfiltered error, calls loadone with the caller's
 * own listener, so one doLoad can produce several callbacks to the caller. A successful primary
 * load with positive ratio stores 1000 × ratio in both ConfigManager and
 * AdPriceCorridor.insertAdUnit2Ecpm. showInterstitial sets AdController.appOpenLoaded and, on a
 * failed show, updates three manager singletons before forwarding.
 */
package ad.interstitial;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.floor.AdPriceCorridor;
import ads.loader.InterstitialAdLoader2;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import manager.AdDispatch;

import android.app.Activity;

/**
 * 插页式广告加载器，分步加载：
 * 主插屏加载结束后，继续加载下一个插屏位。
 */
public class TwoStepInterstitialLoader2 extends InterstitialAdLoader2 {
    /**
     * Simple class name, used as the prefix of the log text.
     */
    private static final String tag = TwoStepInterstitialLoader2.class.getSimpleName();
    /**
     * Selects the error filter for both the primary load and loadtwo. 2 checks isAdLoading, 1
     * checks isAdLoadingOrTimeout, and other values filter nothing.
     */
    private final byte adType;

    /**
     * 构造函数
     *
     * @param adType 广告类型
     */
    public TwoStepInterstitialLoader2(byte adType) {
        this.adType = adType;
    }

    /**
     * 提供统一的加载回调处理逻辑
     *
     * @param listener 外部传入的原始监听器
     * @return 包装后的统一监听器
     */
    private AdLoadListener2 getTwoInterstitialAdLoadListener(Activity activity, AdLoadListener2 listener) {
        // The returned listener captures activity and listener, so loadone, started from inside
        // loadtwo's callback, targets the same activity as the original doLoad.
        return new AdLoadListener2() {
            @Override
            public void onError(String unitKey, String message) {
                // Forwarded before filtering, so the caller sees a loadtwo error even when loadone
                // is not started.
                if (listener != null) {
                    listener.onError(unitKey, message);
                }
                if (AdFlags.adEnabled) {
                    String msg = tag + "getTwoInterstitialAdLoadListener()   onInterstitialLoadFail:" + unitKey + ",errorMsg:" + message;
                }
                if (adType == 2 && AdConfigParser.isAdLoading(message)) {
                    // 正在加载中，无需再次加载
                    return;
                }
                if (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(message)) {
                    // 正在加载中或者加载超时，无需再次加载
                    return;
                }
                // Third step. loadone gets the raw listener, so its result ends the chain.
                AdDispatch.interstitial.loadone(activity, listener);
            }

            @Override
            public void onLoaded(AdSdkSettings settings) {
                // A loadtwo success ends the chain; nothing further is loaded.
                if (listener != null) {
                    listener.onLoaded(settings);
                }
                if (AdFlags.adEnabled && settings != null) {
                    String msg = tag + "getTwoInterstitialAdLoadListener()   onInterstitialLoadSuccess:" + settings.bannerId;
                }

            }
        };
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
            public void onAdShown(AdSdkSettings settings, String message) {
                if (listener != null) {
                    listener.onAdShown(settings, message);
                }
            }

            @Override
            public void onAdShowFailed(AdSdkSettings settings) {
                // All three managers are updated on every failure, whichever unit failed, before
                // the caller is told.
                TwoOrnInterstitialAdMaxManager.getInstance().updateRetryFlag();
                MaxInterstitialManager2.getInstance().markRetryShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();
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

    /**
     * 主加载入口：先加载主插屏；
     * 加载成功，或失败且不属于“正在加载中”的情况时，接着加载下一个插屏位。
     *
     * @param activity 当前 Activity。
     * @param listener 加载结果监听器。
     */
    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        // Exceptions thrown by the load call are swallowed; the caller gets no onError for them.
        try {
            AdDispatch.interstitial.load(activity, new AdLoadListener2() {
                @Override
                public void onError(String unitKey, String message) {
                    // The caller hears of the primary error first, before the filter decides
                    // whether loadtwo runs.
                    if (listener != null) {
                        listener.onError(unitKey, message);
                    }
                    if (AdFlags.adEnabled) {
                        String msg = tag + "loadInsert()   onInterstitialLoadFail:" + unitKey + ",errorMsg:" + message;
                    }
                    if (adType == 2 && AdConfigParser.isAdLoading(message)) {
                        // 正在加载中，无需再次加载
                        return;
                    }
                    if (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(message)) {
                        // 正在加载中或者加载超时，无需再次加载
                        return;
                    }
                    // A local alias for the captured activity; it is the same object passed to
                    // load.
                    Activity cureentActivity = activity;  // 拿到触发广告加载时 Activity
                    // Reached only after an error passes both adType checks; for adType 2, an
                    // error isAdLoading accepts stops before this.
                    AdDispatch.interstitial.loadtwo(cureentActivity, getTwoInterstitialAdLoadListener(cureentActivity, listener));

                }

                @Override
                public void onLoaded(AdSdkSettings settings) {
                    if (listener != null) {
                        listener.onLoaded(settings);
                    }
                    if (AdFlags.adEnabled && settings != null) {
                        String msg = tag + "loadInsert()   onInterstitialLoadSuccess:" + settings.bannerId;
                    }
                    // For example, ratio 0.0015 stores 1.5 in both places. With null settings or a
                    // ratio of zero or below, both keep their previous values.
                    if (settings != null && settings.ratio > 0) {
                        ConfigManager.getInstance().setInterEcpmValue(1000 * settings.ratio);
                        //插屏广告单元ecpm
                        AdPriceCorridor.insertAdUnit2Ecpm = 1000 * settings.ratio;
                    }
                    Activity cureentActivity = activity;  // 拿到触发广告加载时 Activity
                    // loadtwo follows every primary success, whether or not an eCPM was stored.
                    AdDispatch.interstitial.loadtwo(cureentActivity, getTwoInterstitialAdLoadListener(cureentActivity, listener));
                }
            });
        } catch (Exception e) {
            // 忽略加载异常
        }
    }
}
