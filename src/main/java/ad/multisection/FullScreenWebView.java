package ad.multisection;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.ads.R;
import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.BannerData;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ScreenUtils;

import ad.omid.bridge.AdEventsApi;
import ad.omid.bridge.AdSessionApi;
import ad.omid.bridge.AdSessionFactory;
import ad.omid.bridge.OmidScriptProvider;
import app.log.AdxLogger;

/**
 * Displays a full screen web-based banner ad.
 */
public class FullScreenWebView extends BaseFullScreenAd {
    private static final String TAG = "HS.Full.WebView";
    private WebView webView;
    private AdSessionApi adxSession;
    private ImageView closeButton; // html banner 小icon关闭
    /**
     * Set by the first finished page load. Before it, navigations stay in the WebView and load
     * errors are reported. After it, navigations become clicks and errors are ignored.
     */
    private boolean pageFinished = false;

    /**
     * Configures the given WebView with settings and behaviors:
     * <ul>
     *   <li>Disables horizontal and vertical scrollbars</li>
     *   <li>Enables JavaScript and DOM storage</li>
     *   <li>Disables zooming</li>
     *   <li>Enables wide viewport and overview mode</li>
     *   <li>Allows mixed content loading</li>
     * </ul>
     *
     * @param webView the WebView instance to configure
     */
    private void configureWebView(WebView webView) {
        // 隐藏滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the OMID script injected into HTML snippets to run.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true); // 支持html5的localstorage
        // Lets http sub-resources load inside an https page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // With the viewport meta from wrapHtml, the page lays out at device width. Overview mode
        // zooms any wider content out to fit.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Finishes and cleans up the current AdX OMID session if it exists.
     * Catches and logs any exceptions during this process.
     */
    private void finishAdxSession() {
        try {
            // The field is cleared only on success, so repeated calls are no-ops.
            if (adxSession != null) {
                adxSession.finish();
                adxSession = null;
            }
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "finishAdxSession failed: " + e.getMessage());
        }
    }

    /**
     * Prefixes the raw HTML ad content with a viewport meta tag and base styles
     * to enable responsive scaling on mobile devices.
     *
     * @param htmlData The raw HTML content to wrap.
     * @return The wrapped HTML content with viewport meta included.
     */
    private String wrapHtml(String htmlData) {
        String viewportMeta = "<meta name='viewport'" +
                " content='width=device-width, initial-scale=1.0, maximum-scale=1.0," +
                " user-scalable=no'>";
        // The meta tag and styles are placed ahead of the snippet, outside any head element.
        // Images whose width attribute is 1 keep their own size; all others scale to the container
        // width. Links become full-width centred blocks.
        return viewportMeta + " <style> body { margin: 0; padding: 0; -webkit-text-size-adjust: 100%; }" + "img:not([width=1]){ max-width: 100% !important; height: auto !important; display: block !important; }" + "a { display: block; width: 100%; text-align: center; }" + "</style>" + htmlData;
    }

    /**
     * Binds the close button view from the layout and sets a click listener to handle close actions.
     *
     * @param container the root view containing the close button
     */
    private void bindCloseButton(View container) {
        closeButton = container.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * Binds extra ad information text to the corresponding TextView if available.
     *
     * @param container the root view containing the ad info TextView
     */
    private void bindExtraInfo(View container) {
        TextView adInfoView = container.findViewById(R.id.ad_extra_info_txt);
        if (!TextUtils.isEmpty(adData.getExtInfo())) {
            adInfoView.setText(adData.getExtInfo());
        }
    }

    /**
     * Adds the WebView to the given container with size determined by banner dimensions.
     *
     * @param context   the context for screen density and resource access
     * @param container the ViewGroup to which the WebView should be added
     */
    private void addWebView(Context context, ViewGroup container) {
        BannerData bannerInfo = adData.getBanner();
        // Without banner data nothing is added; createContentView already returns null in that
        // case.
        if (bannerInfo != null) {
            int width = ScreenUtils.dp(bannerInfo.getWidth());
            int height = ScreenUtils.dp(bannerInfo.getHeight());
            AdxLogger.logDebug(TAG, "width=" + width + ",height=" + height);
            FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(width, height);
            linearParams.gravity = Gravity.CENTER;
            // webView is created in loadAd, so loadAd must run before createContentView.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // Index 0 keeps the WebView beneath the container's other children.
            container.addView(webView, 0, linearParams);
        }
    }

    /**
     * Injects the OMID (Open Measurement SDK) JavaScript into the raw HTML of the ad if applicable.
     *
     * @param context The Android context used to access the OMID script.
     * @param adData  The advertisement data that determines whether OMID should be injected.
     * @param rawHtml The original HTML of the ad.
     * @return The modified HTML with OMID script, or the original HTML if OMID isn't applicable.
     */
    private String injectOmidScript(@NonNull Context context, AdData adData, String rawHtml) {
        try {
            if (adData != null && adData.isOmsdkEnabled()) {
                String injectScript = OmidScriptProvider.getInstance().injectIntoHtml(context, rawHtml);
                // An empty result falls back to the HTML passed in, which loadContent has already
                // wrapped with wrapHtml.
                return TextUtils.isEmpty(injectScript) ? rawHtml : injectScript;
            }
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "injectOmidJavascript failed: " + e.getMessage());
        }
        return rawHtml;
    }

    /**
     * Handles the close button click by calling {@code dispatchClickListener}.
     *
     * @param view the close button view
     */
    private void onCloseClick(View view) {
        dispatchClickListener();
    }

    /**
     * Initializes and configures the internal WebView with content and lifecycle callbacks.
     * Sets up WebViewClient to handle page lifecycle and error events, injects OMID JavaScript if enabled,
     * and loads the appropriate URL or HTML content.
     *
     * @param body                The URL or raw HTML content to load in the WebView.
     * @param fullScreenWebView  Callback interface to notify about page readiness or load errors.
     */
    private void loadContent(String body, @NonNull LoadCallback fullScreenWebView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                AdxLogger.logDebug(TAG, "onPageFinished url : " + url);
                super.onPageFinished(view, url);
                pageFinished = true;
                fullScreenWebView.onPageReady();
                // The page-ready callback fires before the OMID session is set up, so the
                // impression event follows it.
                setupAdxSession(webView.getContext(), adData, webView);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AdxLogger.logDebug(TAG, "onPageStarted: " + url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AdxLogger.logDebug(TAG, "shouldOverrideUrlLoading url: " + url);
                // After the first finished load, every navigation is treated as a click and
                // consumed. Before it, redirects and frames load normally.
                if (pageFinished) {
                    AdxLogger.logDebug(TAG, "WebViewClient shouldOverrideUrlLoading: " + url);
                    performAdClick(url);
                    return true;
                }
                return false;
            }

            // On API 23+ this overload receives errors for every resource, not only the main
            // frame, so only main-frame errors before the page finishes fail the load. Because it
            // does not call super, the older overload below is reached only below API 23.
            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                AdxLogger.logDebug(TAG, "onReceivedError errorCode : " + error.getErrorCode() + " errorMsg :  " + error.getDescription() + ",dspName=" + getAdData().getNetworkName());
                if (!pageFinished && request.isForMainFrame()) fullScreenWebView.onError(new AdError2(1004, "onReceivedError : " + error.getDescription()));
            }

            @Override
            public void onReceivedError(@NonNull WebView view, int errorCode,
                                        @NonNull String description,
                                        @NonNull String failingUrl) {
                AdxLogger.logDebug(TAG, "onReceivedError: " + errorCode + ",descri= " + description + ",failingUrl=" + failingUrl);
                if (!pageFinished) fullScreenWebView.onError(new AdError2(1004, "onReceivedError : " + description + " failingUrl :  " + failingUrl));
            }
        });
        // Only http and https URLs are loaded directly; they skip wrapHtml and OMID injection.
        if (URLUtil.isNetworkUrl(body)) {
            webView.loadUrl(body); // URL case
        } else {
            String html = wrapHtml(body);
            html = injectOmidScript(webView.getContext(), adData, html);
            // A null base URL means about:blank, so relative links and resources in the snippet do
            // not resolve.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null); // HTML content case
        }
    }

    /**
     * Sets up an AdX OMID session by starting tracking and notifying impression events.
     * Only proceeds if OMID is enabled in {@code adData}.
     *
     * @param context context used for session creation
     * @param adData  ad metadata
     * @param webView the WebView showing the ad
     */
    private void setupAdxSession(@NonNull Context context, AdData adData,
                                 @NonNull WebView webView) {
        try {
            // Ads without OMID get no session and no impression event.
            if (adData == null || !adData.isOmsdkEnabled()) {
                return;
            }
            // This runs from onPageFinished, so the session starts only after the page has loaded.
            // load() is sent before impressionOccurred().
            adxSession = AdSessionFactory.createHtmlDisplaySession(context, webView);
            adxSession.start();
            AdEventsApi adEvents = adxSession.getAdEvents();
            adEvents.load();
            adEvents.impressionOccurred();
        } catch (Exception e) {
            AdxLogger.logWarning(TAG, "setupAdxSession failed: " + e.getMessage());
        }
    }

    public int getLayoutId() {
        return R.layout.hs_full_screen_webview_banner_layout;
    }

    public void loadAd(Context context, @NonNull LoadCallback loadCallback) {// check banner data
        AdxLogger.logDebug(TAG, "#loadWebFullScreenAd ");
        BannerData bannerInfo = getAdData().getBanner();
        String htmlData = null;
        if (bannerInfo != null) {
            htmlData = bannerInfo.getHtmlSnippet();
        }
        // A missing or empty snippet fails at once with 1004, and no WebView is created.
        if (TextUtils.isEmpty(htmlData)) {
            loadCallback.onError(new AdError2(1004, "No html snippet Data"));
            return;
        }
        // The full snippet is logged only when debug logging is enabled.
        if (AdxLogger.isDebugEnabled()) {
            AdxLogger.logDebug(TAG, "#loadWebFullScreenAd htmlData=" + htmlData);
        }
        // Reset before the new WebView loads, so the navigation and error gates start fresh.
        pageFinished = false;
        webView = new WebView(context);
        configureWebView(webView);
        loadContent(htmlData, loadCallback);
    }

    @Override
    public void prepareAd() {
        // The close view is shown for display and hidden during video. Both calls are no-ops
        // before createContentView binds it.
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAd(String videoPath) {
    }

    @Override
    public void playVideo(String videoPath) {
        if (closeButton != null) {
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View createContentView(Context context, @Nullable MraidWebView mraidWebView) {
        AdxLogger.logDebug(TAG, "#initView");
        // Banner data is required. Without it the caller gets null and addWebView is never
        // reached.
        if (getAdData() == null || getAdData().getBanner() == null) {
            return null;
        }
        View view = View.inflate(context, getLayoutId(), null);
        FrameLayout webViewContainer = view.findViewById(R.id.webview_frame);
        bindCloseButton(view);
        bindExtraInfo(view);
        addWebView(context,webViewContainer);
        return view;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Destroys the WebView instance and finishes the active AdX session.
     */
    @Override
    public void destroy() {
        if (webView != null) {
            // The WebView is destroyed and nulled, so a second destroy only calls finishAdxSession,
            // which is then a no-op.
            webView.destroy();
            webView = null;
        }
        finishAdxSession();
    }

    /**
     * Callback interface for monitoring the loading success or failure of a full screen webview.
     */
    public interface LoadCallback {

        /**
         * Called when the webview ad page has finished loading.
         */
        void onPageReady();

        /**
         * Called when an error occurs while loading the webview content.
         *
         * @param error The error describing the failure reason.
         */
        void onError(AdError2 error);
    }
}
