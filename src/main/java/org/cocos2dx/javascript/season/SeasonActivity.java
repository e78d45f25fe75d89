/*
 * Shows the season event web page in a full-screen WebView, or a no-network panel that closes
 * itself. onCreate inflates the layout, initViews wires the views and registers this activity as
 * the page-load listener, readTypeExtra picks the URL from the "type" extra, and the network check
 * chooses between loadPage and showNoNetwork. Load results from ProgressWebViewClient are moved to
 * the UI thread, where they either reveal the WebView or swap in the no-network panel. Page script
 * reaches the three JavascriptInterface methods through the "seasonInfoMessage" object and
 * forwards calls to SeasonData.
 */
package org.cocos2dx.javascript.season;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import account.LoginStore;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class SeasonActivity extends Activity implements ProgressWebViewClient.PageLoadListener {

    private RelativeLayout backLayout;
    private RelativeLayout closeLayout;
    private WebView webView;
    private RelativeLayout loadingLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout noNetworkLayout;
    private TextView countdownText;
    private String url;

    /**
     * Returns "" when there is no intent and null when the intent lacks the extra; the switch
     * treats null as "". Only "season" sets url, so any other type leaves url as it was.
     */
    @Nullable
    private String readTypeExtra() {
        String type = "";
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            switch (type != null ? type : "") {
                case "season":
                    try {
                        url = "https://web.season.example/events/#/blockActivitySignup";
                        new StringBuilder().append("[season] dev = false ; url = " + url);
                    } catch (Exception e) {
                        finish();
                    }
                    break;
            }
        }
        return type;
    }

    /**
     * Runs once the page is shown. It hides the loading panel and the back button, while the close
     * button stays visible.
     */
    private void hideOverlays() {
        if (!SeasonActivity.isAliveIn(this, this)) {
            return;
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (backLayout != null) {
            backLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView. The back button starts visible so the user can leave while
     * loading and closes without logging anything. The close button logs its click before
     * finishing.
     */
    private void initViews() {
        webView = (WebView) findViewById(R.id.season_webview);
        contentLayout = (RelativeLayout) findViewById(R.id.season_content);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.season_no_network);
        backLayout = (RelativeLayout) findViewById(R.id.season_back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        closeLayout = (RelativeLayout) findViewById(R.id.season_close);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeasonData.uploadEvent("web_active_mainpage_close_click", new JSONObject());
                finish();
            }
        });
        loadingLayout = (RelativeLayout) findViewById(R.id.season_loading);
        countdownText = (TextView) findViewById(R.id.season_countdown);
        webView.setWebViewClient(new ProgressWebViewClient(this));
    }

    /**
     * Returns false for null, finishing or destroyed activities. Callbacks and the countdown use
     * it to skip UI work that arrives late.
     */
    private boolean isActivityAlive(Activity activity) {
        return !(activity == null || activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * The script interface and the query parameters are added only for the "season" type. The
     * token is used only when present and non-blank, otherwise an empty token is appended. Because
     * url is reassigned in one final statement, any exception leaves url unchanged; the code then
     * reports JSON_WEBURL and still loads the plain url.
     */
    private void loadPage(String type) {
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setAlpha(1.0f);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        if ("season".equals(type)) {
            try {
                webView.addJavascriptInterface(this, "seasonInfoMessage");
                webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                String deviceId = GlDataManager.thinking.distinctId();
                JSONObject loginInfo = LoginStore.getLoginInfo();
                String token = "";
                if (loginInfo != null
                        && loginInfo.has("token")
                        && !StringUtils.isEmpty(loginInfo.optString("token", ""))) {
                    token = loginInfo.getString("token");
                }
                url = url + "/?deviceId=" + deviceId
                        + "&packageName=" + Cocos2dxHelper.getPackageName()
                        + "&token=" + token;
            } catch (Exception e) {
                SeasonData.uploadEvent("s_season_unusual", SeasonCodeEnum.JSON_WEBURL.toJson());
            }
        }
        webView.loadUrl(url);
    }

    /**
     * The WebView is hidden before the view checks, so it is hidden even if onDestroy has already
     * cleared the panels. Otherwise the content is swapped for the no-network panel and the
     * auto-close countdown starts.
     */
    private void showNoNetwork() {
        hideWebView();
        if (!isActivityAlive(this) || noNetworkLayout == null || contentLayout == null || countdownText == null) {
            return;
        }
        SeasonData.uploadEvent("web_active_mainpage_lessnet_show", new JSONObject());
        contentLayout.setVisibility(View.GONE);
        noNetworkLayout.setVisibility(View.VISIBLE);
        startCountdown(this, countdownText);
    }

    /**
     * Makes the page visible and then removes the loading and back overlays.
     */
    private void showWebView() {
        if (!isActivityAlive(this)) {
            return;
        }
        if (webView == null) {
            return;
        }
        webView.setVisibility(View.VISIBLE);
        hideOverlays();
    }

    @Override
    public void onPageLoaded() {
        // runOnUiThread runs the update at once when already on the UI thread and posts it
        // otherwise, so view changes from client callbacks always happen on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWebView();
            }
        });
    }

    @Override
    public void onPageError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNoNetwork();
            }
        });
    }

    public void hideWebView() {
        if (!isActivityAlive(this)) {
            return;
        }
        if (webView == null) {
            return;
        }
        webView.setVisibility(View.GONE);
    }

    /**
     * Checks only the active network's isAvailable flag. A missing ConnectivityManager or no
     * active network counts as offline.
     */
    public boolean isNetworkAvailable() {
        Context context = getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Ticks every 1000 ms over 6000 ms. Integer division floors the remaining time, so 4200 ms
     * left shows 4. On finish it closes hostActivity, but only if this activity is still alive.
     */
    public void startCountdown(Activity hostActivity, TextView textView) {
        new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int secondsLeft = (int) (millisUntilFinished / 1000);
                if (!SeasonActivity.isAliveIn(SeasonActivity.this, SeasonActivity.this)) {
                    return;
                }
                if (textView != null) {
                    String message = String.format("The event is heating up with lots of excitement! \n" +
                            "it appears that you might be experiencing some network connectivity issues. \n" +
                            "Please try switching to a Wi-Fi connection or reconnecting to your network to re-enter the page and join in on the fun!\n\n" +
                            "This page will automatically close in (%d) seconds. \n\n" +
                            "Thank you for your patience and we look forward to having you back!", secondsLeft);
                    textView.setText(message);
                }
            }

            @Override
            public void onFinish() {
                if (!SeasonActivity.isAliveIn(SeasonActivity.this, SeasonActivity.this)) {
                    return;
                }
                hostActivity.finish();
            }
        }.start();
    }

    /**
     * The order matters: the layout must exist before initViews, and both initViews and
     * readTypeExtra must run before loadPage, because loadPage uses webView and url.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.season_activity_layout);
        initViews();
        String type = readTypeExtra();
        if (isNetworkAvailable()) {
            loadPage(type);
        } else {
            showNoNetwork();
        }
        AppActivity.closeBanner();
    }

    /**
     * Destroys the WebView and clears every view reference, so callbacks or timer ticks arriving
     * after destruction hit the null and alive guards and return.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        webView = null;
        url = null;
        backLayout = null;
        closeLayout = null;
        loadingLayout = null;
        noNetworkLayout = null;
        contentLayout = null;
        countdownText = null;
    }

    /**
     * Back closes the page directly instead of navigating WebView history.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called by page script on a WebView background thread, not the UI thread; the raw message
     * goes to SeasonData unparsed.
     */
    @JavascriptInterface
    public void seasonAction(String js) {
        SeasonData.handleJsMessage(this, js);
    }

    @JavascriptInterface
    public void thinkingdataShucang(String value) {
        SeasonData.trackEvent(SeasonData.TrackType.shucang, value);
    }

    @JavascriptInterface
    public void thinkingdataShushu(String value) {
        SeasonData.trackEvent(SeasonData.TrackType.shushu, value);
    }

    /**
     * Static bridge to isActivityAlive, used by the countdown timer.
     */
    static boolean isAliveIn(
            SeasonActivity activity,
            Activity hostActivity) {
        return activity.isActivityAlive(hostActivity);
    }

    static void callShowNoNetwork(SeasonActivity activity) {
        activity.showNoNetwork();
    }

    static void callShowWebView(SeasonActivity activity) {
        activity.showWebView();
    }

    /**
     * Hands each touch event to the touch-detection utility before normal dispatch and returns the
     * normal dispatch result.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        DetectTouchUtils.activityOnTouch("org.coco2dx", motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }
}
