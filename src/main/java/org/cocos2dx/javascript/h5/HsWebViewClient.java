/*
 * WebViewClient that turns page load events into listener callbacks. onPageStarted resets the
 * per-load flags, main-frame errors mark the load as failed, and onPageFinished posts a success or
 * failure callback to the main thread once the page reaches 100% progress or has failed.
 * Navigation requests go to the listener's onRedirectUrl, which decides whether to override.
 * Resource loads, intercepted responses and override decisions are also reported to SafeDK's
 * CreativeInfoManager and BrandSafetyUtils.
 */
package org.cocos2dx.javascript.h5;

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

import androidx.annotation.Nullable;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

public class HsWebViewClient extends WebViewClient {

    public static final String TAG = "HsH5";

    public static final String TAG_EXPAND = "HsWebViewClient : ";

    /**
     * Set when a main-frame request fails; cleared at each page start, and it picks onWebFail over
     * onWebSuccessful.
     */
    private boolean isLoadError = false;

    /**
     * Set by a navigation made before the result is reported; while it is set, onPageFinished
     * reports nothing until the next onPageStarted clears it.
     */
    private boolean isRedirect = false;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Becomes true once the result runnable has run for the current load; after that,
     * onPageFinished skips reporting and navigations pass true to onRedirectUrl.
     */
    private boolean isCallback = false;

    /**
     * Progress read from the view in onPageFinished; a load without errors is reported only when
     * this is 100.
     */
    private int progress = 0;

    /**
     * Runs on the main looper and marks the load as reported before checking the listener, so
     * later finishes are skipped even when no listener is set.
     */
    private final Runnable pageFinishedRunnable = new Runnable() {
        @Override
        public void run() {
            isCallback = true;
            if (listener == null) return;
            try {
                if (!isLoadError) {
                    listener.onWebSuccessful();
                } else {
                    listener.onWebFail();
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Leaves the listener null, so the flags are still tracked but nothing is reported.
     */
    public HsWebViewClient() {

    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        // Reports each loaded resource to CreativeInfoManager after the default handling.
        CreativeInfoManager.onResourceLoaded("org.coco2dx", view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // onWebFinished fires on every page finish, including redirects and loads that were
        // already reported, before the filtering below runs.
        if (listener != null) {
            listener.onWebFinished();
        }

        if (isCallback) {
            return;
        }
        if (isRedirect) {
            return;
        }
        if (view != null) {

            progress = view.getProgress();
        }

        // For example, progress 80 with no error returns here without reporting, and a later
        // finish at 100 reports success; a failed load is reported even below 100.
        if (!isLoadError && progress != 100) {
            return;
        }
        // Both branches post the same runnable, which reads isLoadError to choose the callback;
        // only the success path also calls super.
        if (isLoadError) {
            handler.post(pageFinishedRunnable);
        } else {
            handler.post(pageFinishedRunnable);
            super.onPageFinished(view,url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, @Nullable Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Resetting these flags makes each new load start out unreported, error-free and not
        // redirected.
        isLoadError = false;
        isCallback = false;
        isRedirect = false;
        progress = 0;
        if (listener != null) {
            try {
                listener.onWebLoading();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older overload only delegates and does not set isLoadError; failures are counted
        // only by the request-based overloads.
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger.d("Cocos2D|SafeDK: Execution> Lorg/cocos2dx/javascript/h5/HsWebViewClient;->shouldOverrideUrlLoading(Landroid/webkit/WebView;Landroid/webkit/WebResourceRequest;)Z");
        boolean overTag = shouldOverrideUrlLoadingInternal(view,request);
        BrandSafetyUtils.onShouldOverrideUrlLoading("org.coco2dx", view, request, overTag);
        return overTag;
    }


    public boolean shouldOverrideUrlLoadingInternal(WebView view, WebResourceRequest request) {
        // A navigation made before the result is reported marks the load as redirected, which
        // stops onPageFinished from reporting its result.
        if (!isCallback) {

            isRedirect = true;
        }

        // The listener's boolean is returned as the override decision; with no listener, a null
        // request or an exception, the default behaviour is used.
        if (listener != null && request != null) {
            try {
                if (isCallback) {
                    return listener.onRedirectUrl(true,request.getUrl());
                } else {
                    return listener.onRedirectUrl(false,request.getUrl());
                }
            } catch (Exception e) {

            }
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Only main-frame failures count, so a failing image or script does not fail the page.
        if (request.isForMainFrame()) {
            isLoadError = true;
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            isLoadError = true;
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        // Returning true keeps the app running when the renderer process dies; the view can't be
        // used again, so it is removed from its parent and destroyed.
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.destroy();
        }
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The default result from super is passed through CreativeInfoManager, and its return
        // value is the response the WebView uses.
        return CreativeInfoManager.onWebViewResponseWithHeaders("org.coco2dx", view, request,
                super.shouldInterceptRequest(view, request));
    }

    /**
     * onRedirectUrl returns true to stop the WebView loading the URL itself; its flag tells
     * whether the current load's result has already been reported.
     */
    public interface OnWebLoadListener {
        boolean onRedirectUrl(boolean isCallback,Uri uri);

        void onWebSuccessful();

        void onWebFail();

        void onWebLoading();

        void onWebFinished();
    }

    private OnWebLoadListener listener;

    public HsWebViewClient(OnWebLoadListener listener) {
        super();
        this.listener = listener;
    }
}
