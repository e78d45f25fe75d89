/*
 * Loads interstitials through AdDispatch.interstitial. doLoad posts one delayed retry to the main
 * thread, then calls loadtwo. It follows with load on success, or with loadone on an error the
 * adType rule does not filter. The retry clears pendingRetry and calls loadfour unless
 * AdFloorPriceHelper2.insertHasTwoOrMoreReady3() returns true; it does not look at the activity's
 * state. showInterstitial sets AdController.bannerAReady. On a failed show it notifies two Max
 * interstitial managers before forwarding to the caller.
 */
package ad.interstitial;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.AdConfigParser;
import ads.floor.AdFloorPriceHelper2;
import ads.loader.InterstitialAdLoader2;
import ads.loader.NullSafeRunnable;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import manager.AdDispatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 带延迟重试功能的插页广告加载器。
 * 开始加载时安排一次延迟重试，重试延迟时间（秒）通过构造参数配置。
 */
public class DelayedInterstitialRetryLoader extends InterstitialAdLoader2 {

    /**
     * Bound to the main looper, so the delayed retry runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a retry is queued. doLoad skips scheduling while it is set, and
     * retryLoad clears it.
     */
    private NullSafeRunnable pendingRetry;

    private final int delaySeconds; // 可配置重试间隔（如 30 秒）

    private final byte adType;

    public DelayedInterstitialRetryLoader(byte adType, int retryDelaySeconds) {
        this.delaySeconds = retryDelaySeconds;
        this.adType = adType;
    }

    /**
     * 执行重试加载，已有足够广告就绪时跳过
     */
    private void loadIfActive(Activity activity, AdLoadListener2 listener) {
        // Any exception from the check or from loadfour is swallowed, so a failing retry does not
        // propagate out of the Handler callback.
        try {
            if (shouldSkipLoad()) {
                // 已有足够的插屏广告就绪，跳过加载
                return;
            }
            AdDispatch.interstitial.loadfour(activity, listener);
        } catch (Exception ignored) {
        }
    }

    private boolean shouldSkipLoad() {
        return AdFloorPriceHelper2.insertHasTwoOrMoreReady3();
    }

    /**
     * 重试逻辑封装
     */
    private void retryLoad(Activity activity, AdLoadListener2 listener) {
        try {
            pendingRetry = null; // 清除引用
            loadIfActive(activity, listener);
        } catch (Exception e) {
            // 忽略重试异常
        }
    }

    @Override
    public void showInterstitial(Activity activity, String placement, AdShowListener listener) {
        AdController.bannerAReady = true;
        AdDispatch.interstitial.showWithSceneID(placement, activity, new AdShowListener() {
            @Override
            public void onAdShown(AdSdkSettings settings, String errorMsg) {
                if (listener != null) {
                    listener.onAdShown(settings, errorMsg);
                }
            }

            @Override
            public void onAdShowFailed(AdSdkSettings settings) {
                // Both managers are updated before the caller's callback, so the caller already
                // sees their new state.
                MaxInterstitialManager2.getInstance().markRetryShown();
                MaxInterstitialManager.getInstance().updateAdShownOnRetry();
                if (listener != null) {
                    listener.onAdShowFailed(settings);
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
        // 尚无待执行的重试时，安排一次延迟重试
        if (pendingRetry == null) {
            // Captures this call's activity and listener. doLoad calls made while a retry is
            // queued do not replace them.
            pendingRetry = new NullSafeRunnable(() -> retryLoad(activity, listener));
            // Seconds to milliseconds as a long: 30 gives 30000, with no int overflow for large
            // values.
            handler.postDelayed(pendingRetry, delaySeconds * 1000L);
        }
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onLoaded(settings);
                }
                // The caller's own listener goes to load, so that load reports to the caller with
                // no further chaining.
                AdDispatch.interstitial.load(activity, listener);
            }

            @Override
            public void onError(String unitKey, String message) {
                // && binds tighter than ||, so this reads (adType 2 and isAdLoading) or (adType 1
                // and isAdLoadingOrTimeout). For example, adType 1 with a message
                // isAdLoadingOrTimeout accepts skips loadone, while adType 3 always reaches it.
                if (adType == 2 && AdConfigParser.isAdLoading(message) || adType == 1 && AdConfigParser.isAdLoadingOrTimeout(message)) {
                    // 正在加载中或者加载超时，无需再次加载
                } else {
                    AdDispatch.interstitial.loadone(activity, listener);
                }
            }
        });
    }

}
