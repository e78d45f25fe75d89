/*
 * Wraps a WebViewClient so each page load ends in one report on the main thread. Three flags are
 * shared by the callbacks. onPageStarted clears them, the error hooks set loadError for main-frame
 * failures, shouldOverrideUrlLoading sets redirected, and the posted runnable sets delivered.
 * onPageFinished decides whether to post that runnable, which reads loadError only when it runs to
 * pick success or failure.
 */
package app.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Turns the WebView page events of a web page into at most one success-or-failure callback per
 * load, posted on the main thread.
 */
public class PageLoadClient extends WebViewClient {

    public interface PageLoadCallback {
        void onLoadSuccess();

        void onLoadFailure();

        void onPageStarted();

        void onPageFinished();

        boolean shouldOpenUrl(boolean isMainFrame, Uri url);
    }

    private final PageLoadCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by main-frame HTTP or network errors; subresource failures leave it false.
     */
    private boolean loadError = false;
    /**
     * Marks a navigation that was intercepted before a result was delivered; while it is set,
     * onPageFinished reports nothing for that load.
     */
    private boolean redirected = false;
    /**
     * True once the result runnable has run, and false again at the next onPageStarted.
     */
    private boolean delivered = false;

    private final Runnable resultRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before the null check, so even without a callback the load counts as delivered
            // and no further result is posted.
            delivered = true;
            if (callback == null) return;
            try {
                // loadError is read when the runnable runs, not when it was posted, so an error
                // arriving in between turns the report into a failure.
                if (!loadError) {
                    callback.onLoadSuccess();
                } else {
                    callback.onLoadFailure();
                }
            } catch (Exception e) {
            }
        }
    };

    public PageLoadClient(PageLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Each new load starts with cleared flags, so an earlier load's error, redirect or
        // delivery does not carry over.
        loadError = false;
        delivered = false;
        redirected = false;
        if (callback != null) {
            try {
                callback.onPageStarted();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (callback != null) {
            callback.onPageFinished();
        }
        // A result that was already delivered, or a navigation that was intercepted during this
        // load, stops any report.
        if (delivered || redirected) {
            return;
        }
        // Without an error, success waits for the page to be fully loaded.
        if (!loadError && view != null && view.getProgress() != 100) {
            return;
        }
        // Reached when there is an error at any progress, or with no error at progress 100. The
        // callback then runs on a later turn of the main loop.
        handler.post(resultRunnable);
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Only a navigation made before the result is delivered marks the load as redirected.
        if (!delivered) {
            redirected = true;
        }
        if (callback != null && request != null) {
            try {
                // The callback's answer decides whether WebView skips the url (true) or loads it
                // itself (false). If the callback throws, or there is no callback or request, the
                // default handling applies.
                return callback.shouldOpenUrl(request.isForMainFrame(), request.getUrl());
            } catch (Exception e) {
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only main-frame failures mark the load as failed; an error on an image or script still
        // lets it report success.
        if (request.isForMainFrame()) {
            loadError = true;
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Same main-frame rule as the HTTP error hook, here for network-level failures.
        if (request.isForMainFrame()) {
            loadError = true;
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // The view can't be used again after its renderer is gone.
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
        }
        // Returning true tells WebView the app has handled the renderer loss, so the app process
        // is not killed with it.
        return true;
    }
}
