/*
 * Loads interstitials through AdDispatch.interstitial and forwards show events to the caller.
 * doLoad calls loadtwo. After a success it follows with load; after an error the adType rule
 * doesn't filter out, it follows with loadone. doLoad also queues one delayed retry on the main
 * thread. That retry runs retryLoad, which clears pendingRetry and calls loadfour only while the
 * activity is alive and AdFloorPriceHelper2.insertHasTwoOrMoreReady3() returns false.
 * showInterstitial sets AdController.bannerAReady and passes every show callback through
 * unchanged.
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
import manager.AdDispatch;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 插页广告加载器，支持延迟重试加载。
 * 重试延迟时间（秒）通过构造参数配置。
 */
public class DelayedInterstitialLoader4 extends InterstitialAdLoader2 {

    /**
     * Bound to the main looper, so queued retries run on the UI thread whatever thread called
     * doLoad.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while a retry is queued. doLoad checks it to keep at most one retry waiting,
     * and retryLoad resets it.
     */
    private NullSafeRunnable pendingRetry;
    private final byte adType;
    private final int delaySeconds; // 可配置重试间隔（如 30 秒）

    /**
     * 构造函数
     *
     * @param adType            广告类型
     * @param retryDelaySeconds 重试延迟时间（秒）
     */
    public DelayedInterstitialLoader4(byte adType, int retryDelaySeconds) {
        this.delaySeconds = retryDelaySeconds;
        this.adType = adType;
    }

    /**
     * 仅当 Activity 存活时执行加载
     */
    private void loadIfActive(Activity activity, AdLoadListener2 listener) {
        // The retry may fire long after the screen that started it, so a null or destroyed
        // activity ends the attempt here.
        if (activity == null || activity.isDestroyed()) return;
        if (shouldSkipLoad()) {
            // 已有足够的插屏广告就绪，跳过加载
            return;
        }
        AdDispatch.interstitial.loadfour(activity, listener);
    }

    private boolean shouldSkipLoad() {
        return AdFloorPriceHelper2.insertHasTwoOrMoreReady3();
    }

    /**
     * 重试逻辑封装
     */
    private void retryLoad(Activity activity, AdLoadListener2 listener) {
        try {
            // Cleared before loading, so a doLoad call made during or after this retry can queue a
            // new one.
            pendingRetry = null; // 清除引用
            loadIfActive(activity, listener);
        } catch (Exception e) {
            // 忽略重试异常
        }
    }

    /**
     * 准备并展示插页式广告。
     */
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
     * 主加载入口。
     * @param activity 当前 Activity。
     * @param listener 加载结果监听器。
     */
    @Override
    protected void doLoad(Activity activity, AdLoadListener2 listener) {
        // 尚无待执行的重试时，安排一次延迟重试
        if (pendingRetry == null) {
            // The lambda captures this call's activity and listener. Later doLoad calls made while
            // a retry is still queued do not replace them.
            pendingRetry = new NullSafeRunnable(() -> retryLoad(activity, listener));
            // 1000L turns seconds into milliseconds as a long, so 30 gives 30000 and a large value
            // does not overflow int arithmetic.
            handler.postDelayed(pendingRetry, delaySeconds * 1000L);
        }
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings settings) {
                if (listener != null) {
                    listener.onLoaded(settings);
                }
                // After loadtwo succeeds, the caller's listener is handed straight to load, so
                // that load reports to the caller directly.
                AdDispatch.interstitial.load(activity, listener);
            }

            @Override
            public void onError(String unitKey, String message) {
                // The error is not forwarded to listener here; it only decides whether loadone
                // runs. Only adType 1 and 2 filter errors, and any other value always reaches
                // loadone.
                if (adType == 2 && AdConfigParser.isAdLoading(message)) {
                    // 正在加载中，无需再次加载
                    return;
                }
                if (adType == 1 && AdConfigParser.isAdLoadingOrTimeout(message)) {
                    // 正在加载中或者加载超时，无需再次加载
                    return;
                }
                AdDispatch.interstitial.loadone(activity, listener);
            }
        });
    }
}
