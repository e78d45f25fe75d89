package app.preload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.AdxLogger;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.mraid.MraidWebView;

/**
 * 激励（Rewarded）广告的 WebView 预加载器。
 * 全局持有一个预加载的 MraidWebView，可复用与释放。
 */
public class RewardWebViewPreloader {
    // 预加载的 MraidWebView 实例，全局静态持有
    private static MraidWebView webView;

    /**
     * 销毁并释放已缓存的 WebView 实例。
     */
    public static void release() {
        // If destroy() throws, webView keeps its reference, so a later release() tries again; the
        // exception is dropped.
        try {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        } catch (Exception ignored) {}
    }

    /**
     * 获取预加载的 WebView 实例。
     *
     * @return 预加载的 MraidWebView 实例，未预加载时为 null
     */
    public static MraidWebView getWebView() {
        // This can be null right after preload() returns, because creation runs later in a posted
        // main-thread task.
        return webView;
    }

    /**
     * 初始化并预加载 WebView。
     * 若已存在则复用现有实例，否则创建新实例，并注册 JS Bridge。
     *
     * @param context 上下文，用于创建 WebView
     * @param adData  当前广告数据，用于注册 JS Bridge
     */
    private static void initWebView(@NonNull Context context, @NonNull AdData adData) {
        try {
            if (webView == null) {
                // The application context is used because this static field outlives any screen;
                // holding an Activity here would keep it alive.
                webView = new MraidWebView(context.getApplicationContext());
            }
            // A reused instance is hidden again and gets the new ad's JS bridge, so one WebView
            // serves each new preload.
            webView.setVisibility(View.INVISIBLE);
            webView.registerJsBridge(adData);
        } catch (Exception e) {
            AdxLogger.logWarning("RewardWebViewPreloader", "Error initializing WebView: " + e.getMessage());
        }
    }

    /**
     * 启动预加载，在主线程延迟 getDelay() 毫秒后初始化 WebView。
     *
     * @param context            上下文
     * @param adData             广告数据，为 null 时不预加载
     * @param shouldDelayRelease 是否为首次预加载
     */
    public static void preload(@NonNull Context context, @Nullable AdData adData,
                                        boolean shouldDelayRelease) {
        if (adData == null) return;
        
        try {
            // WebView must be created and used on the main thread, so creation is posted to the
            // main looper even when preload() is called from it.
            Handler handler = new Handler(Looper.getMainLooper());
            long delay = getDelay(shouldDelayRelease);
            handler.postDelayed(() -> initWebView(context, adData), delay);
        } catch (Exception e) {
            AdxLogger.logWarning("RewardWebViewPreloader", "Unexpected error during preload: " + e.getMessage());
        }
    }

    /**
     * 获取预加载延迟时间，目前固定为 1 毫秒。
     *
     * @param shouldDelayRelease 是否为首次预加载
     * @return 延迟毫秒数
     */
    private static long getDelay(boolean shouldDelayRelease) {
        // The flag does not change the result: every preload waits 1 ms.
        return 1L;
    }

}
