/*
 * Shows an HTML creative full screen in a WebView. loadFullScreenAd must run first: it creates and
 * configures the WebView, loads the creative, and reports through WebAdCallback. createEndCardView
 * then inflates the layout, binds the close button and extra-info text, and places that same
 * WebView centered at the creative's size. The shared pageLoaded flag splits behaviour in two:
 * before the page finishes, load errors are reported and navigation is left to the WebView;
 * afterwards, errors are ignored and navigations go to openUrl. onPrepare shows the close button,
 * showEndCard hides it, and a click on it calls notifyClick.
 */
package ad.view;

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
import com.hs.adx.ad.core.AdError;
import com.hs.adx.mraid.MraidWebView;
import com.hs.adx.utils.ViewUtils;

import model.AdCreative;

import log.Logger;

public class FullScreenWebAd extends BaseAdView {

    private static final String TAG = "HS.Full.WebView";
    private WebView webView;
    private ImageView closeButton;
    /**
     * False from the start of each load until onPageFinished. It decides whether errors reach the
     * callback and whether navigations are intercepted.
     */
    private boolean pageLoaded = false;

    public int getLayoutId() {
        return R.layout.hs_full_screen_webview_banner_layout;
    }

    public void loadFullScreenAd(Context context, @NonNull WebAdCallback callback) {
        Logger.info(TAG, "#loadWebFullScreenAd ");
        // A missing creative or empty HTML fails with code 1004 before any WebView is created.
        AdCreative creative = getAdData().getCreative();
        String htmlData = creative != null ? creative.getHtml() : null;
        if (TextUtils.isEmpty(htmlData)) {
            callback.onAdError(new AdError(1004, "No html snippet Data"));
            return;
        }
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "#loadWebFullScreenAd htmlData=" + htmlData);
        }
        // Reset so that a repeated load again reports errors until its own page finishes.
        pageLoaded = false;
        //init web view
        webView = new WebView(context);
        applyWebSettings(webView);
        loadContent(htmlData, callback);
    }

    private void applyWebSettings(WebView webView) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        // Lets an https page load http resources. The wide viewport and overview mode make the
        // page scale to the view width.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * Prepends a viewport tag that disables user scaling, plus CSS. The CSS removes body margins,
     * fits every image to the width except those with width=1, and turns links into full-width
     * centered blocks. The snippet follows unchanged.
     */
    private String wrapHtml(String htmlData) {
        String meta = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no'> ";
        String style = "<style> body { margin: 0; padding: 0; -webkit-text-size-adjust: 100%; }" +
                "img:not([width=1]){ max-width: 100% !important; height: auto !important; display: block !important; }" +
                "a { display: block; width: 100%; text-align: center; }" +
                "</style>";
        return meta + style + htmlData;
    }

    private void loadContent(String htmlData, @NonNull WebAdCallback callback) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.info(TAG, "onPageFinished url : " + url);
                super.onPageFinished(view, url);
                pageLoaded = true;
                // Each finished page sets the flag before telling the callback, so redirects or
                // links opened after this are intercepted.
                callback.onAdLoaded();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.info(TAG, "onPageStarted: " + url);
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Logger.info(TAG, "onReceivedError errorCode : " + error.getErrorCode()
                        + " errorMsg :  " + error.getDescription()
                        + ",dspName=" + getAdData().getNetworkName());
                // Only main-frame failures before the page finishes are reported. A failed
                // sub-resource, such as one image, leaves the load alive.
                if (!pageLoaded && request.isForMainFrame()) {
                    callback.onAdError(new AdError(1004, "onReceivedError : " + error.getDescription()));
                }
            }

            @Override
            public void onReceivedError(@NonNull WebView view, int errorCode, @NonNull String description, @NonNull String failingUrl) {
                Logger.info(TAG, "onReceivedError: " + errorCode + ",descri= " + description + ",failingUrl=" + failingUrl);
                // This older form carries no frame information, so any error before the page
                // finishes is reported.
                if (!pageLoaded) {
                    callback.onAdError(new AdError(1004, "onReceivedError : " + description + " failingUrl :  " + failingUrl));
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.info(TAG, "shouldOverrideUrlLoading url: " + url);
                // Before the page finishes, false lets the WebView follow redirects itself.
                // Afterwards every navigation is passed to openUrl and the ad page stays put.
                if (pageLoaded) {
                    Logger.info(TAG, "WebViewClient shouldOverrideUrlLoading: " + url);
                    openUrl(url);
                    return true;
                }
                return false;
            }
        });
        // A creative that is itself an http or https URL is loaded directly, without the wrapper.
        // Anything else is treated as markup, wrapped, and loaded with no base URL.
        if (URLUtil.isNetworkUrl(htmlData)) {
            webView.loadUrl(htmlData);
        } else {
            webView.loadDataWithBaseURL(null, wrapHtml(htmlData), "text/html", "utf-8", null);
        }
    }

    @Override
    public void onPrepare() {
        // closeButton is null until createEndCardView binds it, so an early prepare does nothing.
        if (closeButton != null) {
            closeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void release() {
        if (webView != null) {
            // Destroyed and dropped so a second release is a no-op; the view cannot be reused
            // afterwards.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public View createEndCardView(Context context, @Nullable MraidWebView mraidWebView) {
        Logger.info(TAG, "#initView");
        // Needs a creative as well as ad data, because its size drives the WebView layout.
        if (getAdData() == null || getAdData().getCreative() == null) {
            return null;
        }
        View root = View.inflate(context, getLayoutId(), null);
        FrameLayout webviewLayout = root.findViewById(R.id.webview_frame);
        bindCloseButton(root);
        bindExtraInfo(root);
        // Uses the WebView created by loadFullScreenAd, so that call must come before this one.
        addWebViewToLayout(context, webviewLayout);
        return root;
    }

    private void bindCloseButton(View root) {
        closeButton = root.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void bindExtraInfo(View root) {
        TextView extra_info_txt = root.findViewById(R.id.ad_extra_info_txt);
        // The extra-info text is set only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(ad.getExtraInfo())) {
            extra_info_txt.setText(ad.getExtraInfo());
        }
    }

    private void addWebViewToLayout(Context context, FrameLayout webviewLayout) {
        AdCreative creative = ad.getCreative();
        if (creative != null) {
            // Creative size is in dp. For example, a 320×50 creative becomes a centered box of
            // dpToPx(320) by dpToPx(50) pixels.
            int width = ViewUtils.dpToPx(creative.getWidth());
            int height = ViewUtils.dpToPx(creative.getHeight());
            Logger.info(TAG, "width=" + width + ",height=" + height);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            // Index 0 puts the WebView beneath any children already in the frame.
            webviewLayout.addView(webView, 0, params);
        }
    }

    private void onCloseClicked(View view) {
        notifyClick();
    }

    @Override
    public void showEndCard(String roundIndex) {
        if (closeButton != null) {
            // The close button is hidden while the end card is shown.
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Receives onAdLoaded for each finished page, or onAdError with code 1004 for missing HTML or
     * an early load error.
     */
    public interface WebAdCallback {
        void onAdLoaded();

        void onAdError(AdError error);
    }

}
