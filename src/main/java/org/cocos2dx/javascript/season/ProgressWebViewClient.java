/*
 * Watches a WebView's page loads and reports each finished load as loaded or failed to a
 * PageLoadListener on the main thread. onPageStarted clears the error and reported flags, and the
 * error callbacks set loadError when the main document fails. onPageFinished posts finishRunnable
 * to the main looper when the load failed or progress has reached 100. The runnable chooses
 * onPageLoaded or onPageError from loadError at the moment it runs. The other overrides pass
 * resource loads, requests and URL decisions to the CreativeInfoManager and BrandSafetyUtils
 * hooks, and tear down the WebView when its renderer dies.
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

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;

public class ProgressWebViewClient extends WebViewClient {
    private boolean loadError = false;
    private boolean loadPending = false;
    /**
     * Bound to the main looper, so the listener runs on the UI thread whichever thread posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the runnable runs, not when it is posted; onPageStarted clears it for the next
     * load.
     */
    private boolean finishPosted = false;
    private PageLoadListener listener;

    /**
     * Reads loadError when it runs, so an error that arrives after onPageFinished but before this
     * runs still yields onPageError.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishPosted = true;
            if(listener == null){
                return;
            }
            if(!loadError) {
                listener.onPageLoaded();
            } else{
                listener.onPageError();
            }
        }
    };

    public ProgressWebViewClient(PageLoadListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        new StringBuilder().append("WebViewClientCallback : [onPageFinished] isLoadError = ").append(loadError).append(" ; Progress = ").append(view != null?view.getProgress():-1);
        // A failed load is reported whatever the progress, even if a result was already reported
        // for this page.
        if(loadError){
            handler.post(finishRunnable);
            return;
        }
        // A successful finish is reported only when progress reads 100 and nothing has been
        // reported yet; a finish at lower progress reports nothing.
        if(((view != null?view.getProgress():-1) == 100) && !finishPosted ){
            handler.post(finishRunnable);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, @Nullable Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Clears the previous page's state so that an old error does not mark the new load as
        // failed.
        loadError = false;
        finishPosted = false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // This callback is only delivered for the main frame, so it marks the whole load failed.
        loadError = true;
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        new StringBuilder().append("WebViewClientCallback : [onReceivedHttpError] StatusCode = ").append(errorResponse != null ? errorResponse.getStatusCode():-1);
        // HTTP errors on subresources such as images are ignored; only the main document's status
        // fails the load.
        if (request != null && request.isForMainFrame()) {
            loadError = true;
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request != null && request.isForMainFrame()) {
            loadError = true;
        }
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        CreativeInfoManager.onResourceLoaded("org.coco2dx",webView,url);
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        // Returning true keeps the app process alive after the renderer dies; that WebView can't
        // be used again, so it is removed from its parent and destroyed.
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        // The default result is null, which lets the WebView load normally unless
        // CreativeInfoManager returns a response of its own.
        return CreativeInfoManager.onWebViewResponseWithHeaders("org.coco2dx", webView,webResourceRequest,super.shouldInterceptRequest(webView,webResourceRequest));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Keeps the default decision and only reports it to BrandSafetyUtils.
        boolean returnValue = super.shouldOverrideUrlLoading(webView, url);
        BrandSafetyUtils.onShouldOverrideUrlLoading("org.coco2dx",webView,url,returnValue);
        return returnValue;
    }

    /**
     * Both methods are called through the main-looper handler and receive no page details.
     */
    public interface PageLoadListener{

        void onPageLoaded();
        void onPageError();
    }

}
