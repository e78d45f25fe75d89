/*
 * Renders a banner ad inside a WebView-based banner view. loadBanner checks the bound ad data, and
 * loadAd pulls the banner content and rejects empty content. loadHtmlContent then configures the
 * view, installs a WebViewClient, and either loads a network URL directly or wraps the markup with
 * viewport styles, MRAID script and measurement script. The first onPageFinished starts a
 * measurement session, sizes and detaches the view, signals the listener and, for MRAID networks,
 * pushes ready state and screen position. After that, navigations and MRAID open requests go to
 * performAdClick, and a window detach ends the session.
 */
package app.banner;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ad.omid.bridge.AdEventsApi;
import ad.omid.bridge.AdSessionApi;
import ad.omid.bridge.AdSessionFactory;
import ad.omid.bridge.OmidScriptProvider;
import com.hs.adx.ad.base.AdSize;
import app.log.AdxLogger;
import com.hs.stats.AdStats;
import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.banner.HellaBannerView;
import com.hs.adx.hella.banner.MraidJsBridge;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.ScreenUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class WebBanner extends BaseBanner {

    /**
     * Guards the first-page work in onPageFinished. It is reset to false on each load so a
     * reloaded banner runs that work again, and getAndSet makes the check and the flip a single
     * step.
     */
    private final AtomicBoolean pageLoaded = new AtomicBoolean(false);

    /**
     * Measurement session, created only when the ad data enables it. finishAdxSession ends it and
     * sets it to null, so a second detach finds nothing to finish.
     */
    private AdSessionApi adxSession;

    /**
     * False until the first page finishes. While it is false, shouldOverrideUrlLoading lets the
     * WebView follow navigations itself; afterwards each navigation is treated as an ad click. It
     * also picks the "click" or "show" label in error reports.
     */
    private boolean clicked = false;

    /**
     * Description of the last load error from one of the two networks matched by isSpecialNetwork;
     * it is cleared at the start of each load.
     */
    String errorMessage = "";

    /**
     * Posts to the view's message queue, so the position is read after pending layout work instead
     * of inside the current callback.
     */
    public static void postLocationCheck(HellaBannerView hellaWebView) {
        hellaWebView.post(() -> reportScreenPosition(hellaWebView));
    }

    /**
     * Returns the markup with the measurement script inserted when the ad data enables it. A null
     * or empty result, or an exception from the provider, falls back to the unchanged markup, so
     * loading goes on even if the injection fails.
     */
    private String injectOmidScript(@NonNull Context context, AdData adData, String html) {
        try {
            if (adData != null && adData.isOmsdkEnabled()) {
                String omidScript = OmidScriptProvider.getInstance().injectIntoHtml(context, html);
                return TextUtils.isEmpty(omidScript) ? html : omidScript;
            }
        } catch (Exception sdkException) {
            AdxLogger.logWarning("Hella.Banner.Web", "injectOmidJavascript failed: " + sdkException.getMessage());
        }

        return html;
    }

    /**
     * Case-insensitive match against two fixed network names; only these networks have load errors
     * stored and sent to stats.
     */
    private boolean isSpecialNetwork(String dspName) {
        return ("smaato".equalsIgnoreCase(dspName)) || ("verve".equalsIgnoreCase(dspName));
    }

    /**
     * getLocationOnScreen fills the array with the view's left and top in screen pixels, for
     * example {0, 1650} for a banner near the bottom of a tall screen. That point is then stored
     * on the view.
     */
    private static void reportScreenPosition(HellaBannerView hellaWebView) {
        int[] viewLocation = new int[2];
        hellaWebView.getLocationOnScreen(viewLocation);

        final int x = viewLocation[0];
        final int y = viewLocation[1];
        AdxLogger.logDebug("Hella.Banner.Web", "getLocationOnScreen get x="+x+",y="+y);
        hellaWebView.setBannerXY(new Point(x, y));
    }

    /**
     * Loads the given URL or HTML markup into the banner view.
     */
    private void loadHtmlContent(Context context, String webContent, HellaBannerView hellaWebView, AdSize bannerSize) {
        // Per-load state is reset before any WebView callback can fire, because the same instance
        // may load again.
        pageLoaded.set(false);
        clicked = false;
        configureWebView(hellaWebView);

        errorMessage = "";
        // A new client replaces any earlier one on every load. Its callbacks read pageLoaded,
        // clicked, errorMessage and the context, size and view captured by this call.
        hellaWebView.setWebViewClient(
                new WebViewClient() {

                    // Yields an empty string when the request or its URL is null, so the stats
                    // report always receives a non-null URL.
                    String getRequestUrl(WebResourceRequest request) {
                        if (request != null) {
                            if (request.getUrl() != null) {
                                return request.getUrl().toString();
                            }
                        }
                        return "";
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        AdxLogger.logDebug("Hella.Banner.Web", "onPageFinished: " + url);
                        try {
                            // Only the first finished page starts the session and shows the banner
                            if (!pageLoaded.getAndSet(true)) {
                                // From here on, every navigation counts as a click. Loads that
                                // happen before the first page finishes are therefore never
                                // reported as clicks.
                                clicked = true;
                                startAdxSession(context, adData, hellaWebView);
                                // The ad size's width and height go through ScreenUtils.dpToPx and
                                // become the view's FrameLayout size.
                                int viewWidth = ScreenUtils.dpToPx(bannerSize.getWidth());
                                int viewHeight = ScreenUtils.dpToPx(bannerSize.getHeight());
                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                                hellaWebView.setLayoutParams(layoutParams);
                                // Detach from the previous parent before it is added again
                                if (hellaWebView.getParent() != null) {
                                    ((ViewGroup) hellaWebView.getParent()).removeView(hellaWebView);
                                }

                                // onVideoStart is the ready signal for a shown banner. It runs
                                // after the view has been sized and removed from any earlier
                                // parent.
                                if (getListener() != null) {
                                    getListener().onVideoStart();
                                }

                                // MRAID setup has its own catch, so a failure there is only logged
                                // and never reaches the outer handler that reports INTERNAL_ERROR.
                                try{
                                    // For MRAID networks the page is told it is ready and in the
                                    // default state before position reporting and open handling
                                    // are set up.
                                    if(MraidUtils.isMraidNetwork(adData.getNetworkName())){
                                        hellaWebView.notifyReady();
                                        hellaWebView.setState("default");
                                        hellaWebView.notifyStateChange("default");

                                        // 1. Send the view's screen position to the JS side
                                        postLocationCheck(hellaWebView);

                                        // 2. Forward URLs opened on the JS side as ad clicks
                                        registerMraidListener(hellaWebView);
                                    }
                                }catch (Exception e){
                                    AdxLogger.logDebug("Hella.Banner.Web","inject mraid js exception="+e.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            // An exception thrown in the first-page work outside the MRAID block
                            // is reported to the listener as INTERNAL_ERROR through onAdReady.
                            if (getListener() != null) {
                                getListener().onAdReady(AdError2.INTERNAL_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                        super.onPageStarted(webView, url, favicon);
                        AdxLogger.logDebug("Hella.Banner.Web", "onPageStarted: " + url);
                    }

                    @Override
                    public void onReceivedError(
                            @NonNull WebView view, int errorCode, @NonNull String description, @NonNull String failingUrl) {
                        // This older overload only logs the error; reporting to stats happens only
                        // in the request-based overload below.
                        AdxLogger.logDebug("Hella.Banner.Web", "onReceivedError: " + errorCode + ",descri= " + description + ",failingUrl=" + failingUrl);
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        AdxLogger.logDebug("Hella.Banner.Web", "shouldOverrideUrlLoading url: " + url);
                        // Returning false lets the WebView load the URL itself, inside the banner.
                        if (!clicked) {
                            return false;
                        }

                        AdxLogger.logDebug("Hella.Banner.Web", "WebViewClient shouldOverrideUrlLoading: " + url);
                        // Report the click
                        WebBanner.this.performAdClick(url);
                        return true;
                    }

                    // This request-based overload exists from API 23, as the annotation marks.
                    @TargetApi(23)
                    @Override
                    public void onReceivedError(
                            final WebView webView,
                            final WebResourceRequest request,
                            final WebResourceError error) {
                        if (error != null) {
                            if (AdxLogger.isDebugEnabled()) {
                                AdxLogger.logDebug("Hella.Banner.Web", "onReceivedError errorCode : " + error.getErrorCode() + " errorMsg :  " + error.getDescription() + ",dspName=" + adData.getNetworkName());
                            }
                        }
                        // Report load errors for selected networks
                        if (error != null) {
                            // Only errors from the two matched networks are stored and reported,
                            // together with the failing request URL and the current click state.
                            if (isSpecialNetwork(adData.getNetworkName())) {
                                errorMessage = error.getDescription().toString();
                                reportEvent(error.getErrorCode(), error.getDescription().toString(), adData.getNetworkName(), getRequestUrl(request));
                            }
                        }
                    }
                }
        );

        // Network URLs are loaded directly, anything else is treated as HTML markup
        if (URLUtil.isNetworkUrl(webContent)) {
            hellaWebView.loadUrl(webContent);
        } else {
            {
                boolean isAttachedToWindow = hellaWebView.isAttachedToWindow();
                AdxLogger.logDebug("Hella.Banner.Web", "adView is AttachWindow : " + isAttachedToWindow);
                // Attach changes are only logged, but a detach also ends the measurement session.
                // Only the markup path registers this listener; a URL load does not.
                observeAttachState(hellaWebView);
            }

            // The measurement script is injected into the already wrapped markup, so it is
            // inserted into a document that includes the viewport, style and any MRAID additions.
            webContent = wrapHtml(webContent);
            webContent = injectOmidScript(context, adData, webContent);
            // Passes null as both base URL and history URL, with the markup given as UTF-8
            // text/html.
            hellaWebView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
        }
    }

    /**
     * Prefixes a fixed viewport meta tag and a style block that fit images and links to the view
     * width. For MRAID networks, that combined markup is passed with the MRAID script to
     * MraidUtils.injectMraidJs.
     */
    private String wrapHtml(String webContent){
        if(MraidUtils.isMraidNetwork(adData.getNetworkName())){
            webContent = MraidUtils.injectMraidJs(MraidUtils.getMraidJs(),"<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'> <style> body { margin: 0; padding: 0; -webkit-text-size-adjust: 100%; }img:not([width=1]){ max-width: 100% !important; height: auto !important; display: block !important; }a { display: block; width: 100%; text-align: center; }</style>"+webContent);
        }else {
            webContent = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'> <style> body { margin: 0; padding: 0; -webkit-text-size-adjust: 100%; }img:not([width=1]){ max-width: 100% !important; height: auto !important; display: block !important; }a { display: block; width: 100%; text-align: center; }</style>" + webContent;
        }

        return webContent;
    }
    private void loadAd(Context context, AdSize bannerSize, HellaBannerView hellaWebView) {
        // The ad data must be valid and carry a banner part; otherwise the listener gets error
        // 2001 and nothing is loaded.
        if (adData.isValid() && adData.getBanner() != null) {
            String webContent = adData.getBanner().getContent();

            if (AdxLogger.isDebugEnabled()) {
                AdxLogger.logDebug("Hella.Banner.Web", "load html data: " + webContent);
            }

            // Null or empty content ends the load with error 1004 before the WebView is configured
            // or touched.
            if (TextUtils.isEmpty(webContent)) {
                if (getListener() != null) {
                    getListener().onAdReady(new AdError2(1004, "banner response data is null."));
                }

                return;
            }

            loadHtmlContent(context, webContent, hellaWebView, bannerSize);
        } else {
            AdxLogger.logFormatted("Hella.Banner.Web", "#loadWebView: ", "Ad not loaded.");
            if (getListener() != null) {
                getListener().onAdReady(new AdError2(2001, "ad not loaded."));
            }
        }
    }

    /**
     * MRAID open requests from the page go through the same performAdClick path as navigations, so
     * they get the same frequency check and onVideoEnd call.
     */
    private void registerMraidListener(HellaBannerView hellaWebView) {
        hellaWebView.setOpenListener(new MraidJsBridge.OpenListener() {
            @Override
            public void onOpen(String url) {
                AdxLogger.logDebug("Hella.Banner.Web", "registerBannerMraidOpen: " + url);
                WebBanner.this.performAdClick(url);
            }
        });
    }

    /**
     * Called from the first onPageFinished. It creates an HTML display session on the WebView,
     * starts it, then signals load and impression at once. Exceptions are logged and swallowed, so
     * the banner still shows.
     */
    private void startAdxSession(Context context, AdData adData, @NonNull WebView webView) {
        try {
            if (adData != null && adData.isOmsdkEnabled()) {
                adxSession = AdSessionFactory.createHtmlDisplaySession(context, webView);
                adxSession.start();

                AdEventsApi adEvents = adxSession.getAdEvents();
                adEvents.load();
                adEvents.impressionOccurred();
            }
        } catch (Exception sdkException) {
            AdxLogger.logWarning("Hella.Banner.Web", "setupAdxSession failed: " + sdkException.getMessage());
        }
    }

    private void reportEvent(int errCode,
                             String errMsg, String dspName,
                             String requestUrl) {
        // The last argument is "click" once the first page has finished and "show" before that.
        AdStats.collectBannerReceiveError(errCode, errMsg, dspName, requestUrl, clicked ? "click" : "show");
    }

    /**
     * Hides both scrollbars and disables zoom. It enables JavaScript and DOM storage, always
     * allows mixed HTTP and HTTPS content, and uses a wide viewport with overview mode so the page
     * fits the view width.
     */
    private void configureWebView(WebView adView) {
        adView.setHorizontalScrollBarEnabled(false);
        adView.setHorizontalScrollbarOverlay(false);
        adView.setVerticalScrollBarEnabled(false);
        adView.setVerticalScrollbarOverlay(false);

        WebSettings webSettings = adView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * A second call finds the field null and returns; exceptions from finishing are logged and not
     * rethrown.
     */
    private void finishAdxSession() {
        try {
            if (adxSession != null) {
                adxSession.finish();
                adxSession = null;
            }
        } catch (Exception sdkException) {
            AdxLogger.logWarning("Hella.Banner.Web", "finishAdxSession failed: " + sdkException.getMessage());
        }
    }

    /**
     * A null view is ignored. Each call adds a new listener without removing earlier ones.
     */
    private void observeAttachState(HellaBannerView targetView) {
        if (targetView == null) {
            return;
        }

        targetView.addOnAttachStateChangeListener(
                new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(@NonNull View v) {
                        AdxLogger.logDebug("Hella.Banner.Web", "onWindowAttached...."+v.toString());
                    }

                    @Override
                    public void onViewDetachedFromWindow(@NonNull View v) {
                        AdxLogger.logDebug("Hella.Banner.Web", "onWindowDetached...."+v.toString());
                        finishAdxSession();
                    }
                }
        );
    }

    @Override
    public void loadBanner(Context context, AdSize bannerSize, HellaBannerView hellaWebView) {
        AdxLogger.logDebug("Hella.Banner.Web", "#loadBanner");

        // With no bound ad data the listener gets DIS_CONDITION_ERROR and nothing is loaded;
        // otherwise loadAd does the work.
        if (adData == null) {
            AdxLogger.logDebug("Hella.Banner.Web", "#loadBanner : no adData");
            if (getListener() != null) {
                getListener().onAdReady(AdError2.DIS_CONDITION_ERROR);
            }
        } else {
            loadAd(context, bannerSize, hellaWebView);
        }
    }
}
