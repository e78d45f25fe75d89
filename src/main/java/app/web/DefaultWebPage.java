/*
 * Supplies the concrete layouts for BaseWebPage's stubs, configures the WebView with JavaScript
 * and a PageLoadClient, and exposes the activity to page scripts. showFallback adds a six-second
 * countdown that closes the activity. postMessage sends JSON into the page, and release tears down
 * the timer and the WebView before the base class drops its references.
 */
package app.web;

import org.cocos2dx.javascript.R;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

//带有fallback 页面的
public abstract class DefaultWebPage extends BaseWebPage {

    /**
     * Assigned in inflateWebView during the superclass constructor. It has no initializer, so the
     * value survives.
     */
    private WebView webView;
    // Fallback
    private RelativeLayout fallbackLayout;
    private RelativeLayout contentLayout;
    private TextView countdownText;
    protected ImageView closeButton;
    private CountDownTimer countdownTimer;
    /**
     * The %d is replaced with the seconds left on each countdown tick.
     */
    private String countdownMessage = "It appears that you might be experiencing some network connectivity issues.\n" +
            " Please try switching to a Wi-Fi connection or reconnecting to your network to re-enter the page and participate in the LUCKY EVENT!\n" + " This page will automatically close in (%d) seconds. Thanks for your patience and we look forward to having you back!";

    public DefaultWebPage(Activity activity, String url) {
        super(activity, url);
    }

    private void startCountdown(final Activity activity, final TextView countdownText) {
        // Ticks every 1000 ms over 6000 ms. The division truncates, so 5999 ms left shows 5 and
        // 6000 ms shows 6.
        countdownTimer = new CountDownTimer(6000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                final int second = (int) (millisUntilFinished / 1000);
                if (!isActivityAlive() || countdownText == null) {
                    return;
                }
                final String tips = String.format(countdownMessage, second);
                countdownText.setText(tips);
            }

            @Override
            public void onFinish() {
                if (isActivityAlive()) {
                    // Closes the activity directly instead of calling finish(), so the finished
                    // flag is not set here.
                    activity.finish();
                }
            }
        };
        countdownTimer.start();
    }

    protected void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    protected void postMessage(JSONObject messageObj) {
        try {
            // The JSON text is passed to the page's nativeMessage function as a single-quoted
            // string argument.
            final String script = "javascript:nativeMessage('" + messageObj.toString() + "')";
            // Posting to the WebView queues the script on the view's thread. A null WebView
            // throws, the exception is caught and the message is dropped.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {
        // Cancelling stops onFinish from closing the activity after release.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        fallbackLayout = null;
        contentLayout = null;
        countdownText = null;
        try {
            // The WebView is detached and destroyed before the base class clears the shared views.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView.removeAllViews();
        } catch (Exception e) {
        }
        webView = null;
        super.release();
    }

    @Override
    public void onClick(View v) {
        //关闭
        if (v.getId() == R.id.fragment_article_webview_wrong_close_container_RelativeLayout) {
            // Both the content close area and a tap on the fallback close the page.
            finish();
        } else if (v.getId() == R.id.fragment_article_webview_wrong_RelativeLayout) {
            //退出
            finish();
        }
    }

    @Override
    protected void inflateFallback(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.fallback_h5_layout);
            fallbackView = viewStub.inflate();
            // Starts hidden until showFallback. countdownText, found below, is the view the
            // countdown writes to.
            fallbackView.setVisibility(View.GONE);
            fallbackLayout = fallbackView.findViewById(R.id.fragment_article_webview_wrong_RelativeLayout);
            fallbackLayout.setOnClickListener(this);
            countdownText = fallbackView.findViewById(R.id.fragment_article_webview_countdown_message);
        }
    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.fragment_web_view_content);
            contentView = viewStub.inflate();
            // Stays visible over the page until onLoadSuccess hides it.
            contentView.setVisibility(View.VISIBLE);
            contentLayout = contentView.findViewById(R.id.fragment_article_webview_wrong_close_container_RelativeLayout);
            contentLayout.setOnClickListener(this);
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void inflateWebView(ViewStub viewStub) {
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.fragment_web_view_article);
            webContainer = viewStub.inflate();
            webView = webContainer.findViewById(R.id.fragment_article_webview_show);
            closeButton = webContainer.findViewById(R.id.fragment_article_webview_close);
            closeButton.setOnClickListener(this);
            // Reads contentView, so inflateContent must have run first, as the constructor order
            // ensures.
            ImageView bg = contentView.findViewById(R.id.fragment_article_webview_wrong_close_container_bgIv);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.act_fade_in);
            bg.startAnimation(animation);
            // Routes load results back to this page's onLoadSuccess and onLoadFailure.
            webView.setWebViewClient(new PageLoadClient(this));
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setAlpha(1);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            // Page JavaScript can call the activity's exposed methods under the name
            // "hsh5Message".
            webView.addJavascriptInterface(activity, "hsh5Message");
        }
    }

    @Override
    public void showFallback() {
        super.showFallback();
        try {
            // Every call starts a countdown that closes the activity about six seconds later.
            startCountdown(activity, countdownText);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onReady() {
    }
}
