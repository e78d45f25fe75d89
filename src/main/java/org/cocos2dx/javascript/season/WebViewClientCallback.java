/*
 * Tracks a WebView page load and reports its outcome through OnWebLoadListener. Error callbacks
 * set a shared error flag. onPageStarted clears that flag and the reported flag, and
 * onPageFinished posts a runnable to the main thread that calls onWebFail if an error was seen, or
 * onWebSuccessful otherwise. Resource loads, intercepted requests and URL overrides are passed to
 * a tracking library without changing their result.
 */
package org.cocos2dx.javascript.season;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import org.cocos2dx.javascript.AppLog;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;

public class WebViewClientCallback extends WebViewClient {

    public static final String TAG = "WebViewClientCallback";
    public static final String TAG_EXPAND = TAG + " : ";

    public interface OnWebLoadListener {
        void onWebSuccessful();
        void onWebFail();
    }

    /**
     * An error of the main frame marks the whole load failed until the next onPageStarted.
     */
    private boolean isLoadError = false;

    private boolean isPageLoading = false;

    /**
     * Posting to the main looper makes the listener run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set when the result runnable runs and cleared by onPageStarted, so a later onPageFinished at
     * full progress does not report success again.
     */
    private boolean isCallback = false;

    //页面加载完成时的回调
    private final Runnable pageFinishedRunnable = new Runnable() {
        @Override
        public void run() {
            isCallback = true;

            // With no listener, as after the no-argument constructor, the run only marks the
            // result as delivered.
            if (listener == null) return;

            if (!isLoadError) {
                // 成功
                listener.onWebSuccessful();
            } else {
                // 失败
                listener.onWebFail();
            }
        }
    };

    private OnWebLoadListener listener;

    public WebViewClientCallback() {
    }

    public WebViewClientCallback(OnWebLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        int progress = view == null ? -1 : view.getProgress();
        AppLog.d(TAG_EXPAND + "[onPageFinished] isLoadError = " + isLoadError + " ; Progress = " + progress);
        // An error skips the progress and isCallback checks, so failure is posted even when the
        // page stopped short of 100.
        if (isLoadError) {
            handler.post(pageFinishedRunnable);
            return;
        }
        // Success needs progress of exactly 100. A null view yields -1, so it never reports, and a
        // finish at progress 80 posts nothing.
        if ((view != null ? view.getProgress() : progress) == 100 && !isCallback) {
            handler.post(pageFinishedRunnable);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, @Nullable Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each new load starts clean, so an error or result from the previous page does not carry
        // over into this one.
        this.isLoadError = false;
        this.isCallback = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        AppLog.d(TAG_EXPAND + "[onReceivedError] errorCode = " + errorCode + " ; description = " + description);
        // This older callback carries no request, so any error it reports counts against the whole
        // load, not just the main frame.
        isLoadError = true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Errors from subresources such as images or scripts are ignored; only the main document
        // decides failure.
        if (request != null && request.isForMainFrame()) {
            isLoadError = true;
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        AppLog.d(TAG_EXPAND + "[onReceivedHttpError] StatusCode = " + (errorResponse != null ? (errorResponse.getStatusCode()) : -1));
        if (request != null && request.isForMainFrame()) {
            isLoadError = true;
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {// 跟踪回调接口，参数url为当前跟踪的的的url地址
        super.onLoadResource(view, url);
        CreativeInfoManager.onResourceLoaded("org.coco2dx", view, url);
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Returning true tells WebView the app handled the renderer loss, so the app process is
        // not killed. This view can't be used again, so it is removed from its parent and destroyed.
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
        }
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // The tracking call receives the default response, and its return value is what WebView
        // uses.
        return CreativeInfoManager.onWebViewResponseWithHeaders("org.coco2dx", webView, webResourceRequest, super.shouldInterceptRequest(webView, webResourceRequest));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重定向接口，参数url为当前重定向的的的url地址
        // The default decision is computed first, passed to the tracking library, and returned
        // unchanged.
        boolean result = super.shouldOverrideUrlLoading(view, url);
        BrandSafetyUtils.onShouldOverrideUrlLoading("org.coco2dx", view, url, result);
        return result;
    }
}
