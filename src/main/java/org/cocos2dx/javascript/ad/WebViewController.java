/*
 * A singleton that remembers, for each Activity other than AppActivity, the first WebView in its
 * view tree. When a banner refresh puts a different WebView in place, or the Activity is
 * destroyed, it destroys the remembered one. onStart and onStop fill the cache only when it has no
 * entry yet, onBannerUpdate swaps a stale entry and destroys it, and onDestroy destroys the entry
 * and removes it. All four lifecycle methods return immediately unless isOpen is true.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;

/**
 * 缓存各 Activity 中的 WebView，并在 banner 更新或 Activity 销毁时释放
 */
public class WebViewController {

    /**
     * Gate for every lifecycle method. It defaults to false.
     */
    private boolean isOpen ;

    /**
     * Holds strong references to each Activity and its WebView. An entry is removed only in
     * onDestroy, and only when its value is non-null.
     */
    public HashMap<Activity, WebView> mWebCache = new HashMap<>();

    private WebViewController() {
    }

    private void destroyWeb(WebView webView) {
        try {
            webView.destroy();
        } catch (Exception e) {
        }
    }

    /**
     * Holder idiom: the instance is created on first use, and class loading makes that creation
     * thread-safe.
     */
    private static class WebViewHolder {
        private static final WebViewController INSTANCE = new WebViewController();

        static WebViewController getInstance() {
            return INSTANCE;
        }
    }

    public static WebViewController getInstance() {
        return WebViewController.WebViewHolder.getInstance();
    }

    public WebView findWebView(Activity activity) {
        return findWebView(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first WebView in child order. Any exception during the
     * walk yields null.
     */
    private WebView findWebView(View view) {
        try {
            if (view instanceof WebView) {
                return (WebView) view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0 ; i < viewGroup.getChildCount() ; i ++) {
                    WebView webView = findWebView(viewGroup.getChildAt(i));
                    if (webView != null) {
                        return webView;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public void onStart(Activity activity) {
        if (!isOpen){
            return;
        }
        if (activity instanceof AppActivity) {
            return;
        }
        // Fills the cache only when there is no entry (or a null entry) for this activity, so an
        // existing WebView is never replaced here.
        if (mWebCache != null && mWebCache.get(activity) == null) {
            WebView webView = findWebView(activity);
            if (webView != null) {
                mWebCache.put(activity, webView);
            }
        }
    }

    public void onStop(Activity activity) {
        if (!isOpen){
            return;
        }
        if (activity instanceof AppActivity) {
            return;
        }
        if (mWebCache != null && mWebCache.get(activity) == null) {
            WebView webView = findWebView(activity);
            if (webView != null) {
                mWebCache.put(activity, webView);
            }
        }
    }

    /**
     * Unlike onStart and onStop, this does not skip AppActivity. If the tree no longer contains a
     * WebView, the cached one is destroyed and null is stored, which keeps the Activity key in the
     * map.
     */
    public void onBannerUpdate(Activity activity) {
        if (!isOpen){
            return;
        }
        if (mWebCache != null) {
            WebView curWebView = findWebView(activity);
            WebView webView = mWebCache.get(activity);
            // banner 广告更新了
            if (curWebView == null || curWebView != webView) {
                // 销毁上一个WebView
                if (webView != null) {
                    destroyWeb(webView);
                }
                mWebCache.put(activity, curWebView);
            }
        }
    }

    /**
     * Activities whose entry holds null, as onBannerUpdate can leave, are not removed here.
     */
    public void onDestroy(Activity activity) {
        if (!isOpen){
            return;
        }
        if (mWebCache != null) {
            WebView webView = mWebCache.get(activity);
            if (webView != null) {
                destroyWeb(webView);
                mWebCache.remove(activity);
            }
        }
    }
}
