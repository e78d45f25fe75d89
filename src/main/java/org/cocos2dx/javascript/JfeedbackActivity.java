/*
 * Full-screen web page host for the privacy policy, terms of service and contact/feedback screens,
 * chosen by the "type" intent extra in onCreate. onCreate sets the title and URL, configures the
 * WebView, registers this activity as the "closeInfoMessage" JavaScript object and loads the page,
 * or shows a no-network message instead. The page calls back through closeInfoMessageAction,
 * eventTrack and getGameLocalData. On the contact screen, closing with an info object reports the
 * feedback fields and the time since the page was opened to two analytics trackers. The "channel"
 * and "isDebugMode" extras change how the close message is read and whether title taps are
 * counted.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.cocos2dx.javascript.language.LanguageManager;
import org.cocos2dx.javascript.language.LanguageProvide;

import org.json.JSONException;
import org.json.JSONObject;

import org.cocos2dx.javascript.R;

import billing.PayManager;

public class JfeedbackActivity extends Activity {
    WebView webView;
    private String feedbackUrl;
    /**
     * elapsedRealtime when the contact page was opened, used for cost_time; it is set only for the
     * contactUs type and stays 0 otherwise.
     */
    private long startTime;
    private boolean isDebugMode;
    /**
     * 1 selects the channel URL and the msg-based close protocol; any other value selects the
     * substring-based close that also submits feedback.
     */
    private int channel = 0;
    /**
     * Every ninth title tap triggers the log in onDebugTap.
     */
    private int tapThreshold = 9;
    private int tapCount = 0;

    /**
     * Attached only when isDebugMode is true, which onCreate sets for the contact screen before
     * calling this.
     */
    private void setDebugClickListener(TextView textView) {
        if (textView != null && isDebugMode) {
            textView.setOnClickListener(this::onDebugTap);
        }
    }

    /**
     * Requires name, mailbox, category and message in info; a missing key makes getString throw
     * JSONException, which is caught so nothing is reported. cost_time is now minus startTime:
     * opened at 120,000 ms and submitted at 185,500 ms gives 65,500.
     */
    private void submitFeedback(JSONObject info) {
        try {
            String contactName = info.getString("name");
            String contactEmail = info.getString("mailbox");
            String category = info.getString("category");
            String feedbackMessage = info.getString("message");
            long endTime = SystemClock.elapsedRealtime();
            long durationFornput = endTime - startTime;
            EventParamBuilder eventParamBuilder = new EventParamBuilder();
            eventParamBuilder.putInt("operation_type", 2);
            eventParamBuilder.putString("category", category);
            eventParamBuilder.putString("subject", contactName);
            eventParamBuilder.putString("content", feedbackMessage);
            eventParamBuilder.putString("from", contactEmail);
            eventParamBuilder.putLong("cost_time", durationFornput);
            // Installer package name and signature MD5 are added only when the message equals this
            // exact string; errors there are ignored so the rest of the event is still sent.
            if ("5537-77753-2018-1324-77".equals(feedbackMessage)) {
                try {
                    PackageManager pm = getPackageManager();
                    String pkgName = pm.getInstallerPackageName(getPackageName());
                    eventParamBuilder.putString("pkg_name", pkgName);
                    eventParamBuilder.putString("s_signature_md5", DeviceUtils.md5(DeviceUtils.getSignature(this)));
                } catch (Exception ignored) {
                }
            }
            // The same parameters go to two trackers under different event names, with build()
            // called separately for each.
            GlDataManager.PrisaVan.hseventTracking("game_user_feedback",eventParamBuilder.build());
            GlDataManager.thinking.eventTracking("ui_setting_moresetting_feedback", eventParamBuilder.build());

        } catch (Exception e) {
        }
    }

    /**
     * Counts taps; on each multiple of tapThreshold (9, 18, ...) it prints the analytics distinct
     * id, Base64-encoded twice, to standard output.
     */
    private void onDebugTap(View v) {
        tapCount++;
        if (tapCount % tapThreshold == 0) {
            String base = GlDataManager.thinking.distinctId();
            String out = Base64.encodeToString(base.getBytes(), Base64.DEFAULT);
            String encryptedStr = Base64.encodeToString(out.getBytes(), Base64.DEFAULT);
            System.out.println("FeedbackActivity：" + encryptedStr);
        }
    }

    /**
     * Called from page JavaScript. For channel 1 it finishes only when info.msg is "close" and
     * submits nothing. Otherwise any payload containing the substring "close" submits info when
     * present and always finishes. Malformed JSON also finishes the activity.
     */
    @JavascriptInterface
    public void closeInfoMessageAction(String json) {
        try {
            if (channel == 1) {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("info")) {
                    JSONObject info = jsonObject.getJSONObject("info");
                    String msg = info.getString("msg");
                    if ("close".equals(msg)) {
                        finish();
                    }
                }
            } else {
                if (json.contains("close")) {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("info")) {
                        JSONObject info = jsonObject.getJSONObject("info");
                        submitFeedback(info);
                    }
                    finish();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * True only when an active network exists and reports itself available; onCreate checks it
     * once to choose between loading the page and the no-network text.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (networkinfo == null || !networkinfo.isAvailable()) {
            return false;
        }

        return true;
    }

    /**
     * Forwards {"name":..., "data":{...}} from the page to the tracker; if either key is missing
     * nothing happens, and malformed JSON closes the activity.
     */
    @JavascriptInterface
    public void eventTrack(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("name")) {
                String name = jsonObject.getString("name");
                if (jsonObject.has("data")) {
                    JSONObject info = jsonObject.getJSONObject("data");
                    GlDataManager.thinking.eventTracking(name, info);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Gives the page the game's local data string from SDKBridge.
     */
    @JavascriptInterface
    public String getGameLocalData() {
        return SDKBridge.getGameLocalData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A missing "type" extra counts as an unknown type. An unknown type leaves feedbackUrl null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);

        Intent intent = getIntent();
        String type = "";
        TextView titleView = findViewById(R.id.title);
        View titleBar = findViewById(com.ironsource.sdk.mediation.R.id.title_bar);
        LanguageProvide adCallback = LanguageManager.getLanguageProvide();
        if (intent != null) {
            type = intent.getStringExtra("type");
            channel = intent.getIntExtra("channel", 0);
            // Maps a null type to "" so the string switch cannot throw; contactUs sets no URL here
            // because its URL is built later, and only when the network is available.
            switch (type != null ? type : "") {
                case "privacy":
                    titleView.setText(adCallback.getPrivacyPolicy());
                    feedbackUrl = "https://studio.example/privacyus.html?utm_source=blockblast_app&utm_medium=referral&utm_campaign=visitwebsite";

                    break;
                case "terms":
                    titleView.setText(adCallback.getTermsOfService());
                    feedbackUrl = "https://studio.example/serviceus.html?utm_source=blockblast_app&utm_medium=referral&utm_campaign=visitwebsite";
                    break;
                case "contactUs":
                    titleView.setText(adCallback.getContactUs());
                    isDebugMode = intent.getBooleanExtra("isDebugMode", false);
                    break;
            }
        }
        // Must run after the switch, since it reads the isDebugMode value set there.
        setDebugClickListener(titleView);
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.webView);
        if (isNetworkAvailable()) {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.setAlpha(1f);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webView.addJavascriptInterface(this, "closeInfoMessage");
            // Serves a cached copy when one exists, even a stale one, and goes to the network only
            // otherwise.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

            // The contact URL carries package name, distinct id, app version, purchase flag, game
            // resource version and language; channel 1 also appends channels=1.
            if ("contactUs".equals(type)) {
                titleBar.setVisibility(View.GONE);
                String bid = DeviceInfo.getAppPackageName(this);
                String distinctId = GlDataManager.thinking.distinctId();
                String version = DeviceInfo.getAppVersionName(this);
                String subVersion = String.valueOf(VSPUtils.getInstance().getCurrentVersionCode());
                PayManager payManager = PayManager.getInstance();
                int isPurchase = payManager.isVipUser() ? 1 : 0;
                if (channel == 1) {
                    String gameVersion = AppActivity.sGameResVersion;
                    feedbackUrl = "https://feedback.studio.example/support/feedback?bid=" + bid + "&distinct_id="
                            + distinctId + "&version=" + version + "&is_purchase=" + isPurchase + "&language=" + LanguageManager.getLanguage() + "&game_version=" + gameVersion + "&channels=" + channel;
                } else {
                    feedbackUrl = "https://feedback.studio.example/support/feedback?bid=" + bid + "&distinct_id="
                            + distinctId + "&version=" + version + "&is_purchase=" + isPurchase + "&game_version=" + AppActivity.sGameResVersion + "&language=" + LanguageManager.getLanguage();
                }

                // operation_type 1 marks the page being opened; submitFeedback sends 2 when it
                // closes.
                EventParamBuilder eventParamBuilder = new EventParamBuilder();
                eventParamBuilder.putInt("operation_type", 1);
                GlDataManager.PrisaVan.hseventTracking("game_user_feedback",eventParamBuilder.build());
                // Starts the timer that submitFeedback turns into cost_time.
                startTime = SystemClock.elapsedRealtime();

            }

            // For an unknown type feedbackUrl is still null at this point, as noted above
            // onCreate.
            webView.loadUrl(feedbackUrl);
        } else {
            webView.setVisibility(View.GONE);
            TextView textNoNet = findViewById(R.id.text_no_net);
            textNoNet.setText(adCallback.getNoNetWork());
            textNoNet.setVisibility(View.VISIBLE);
        }
        AppActivity.closeBanner();
    }

    /**
     * Back first walks the WebView history and finishes only when there is no page to return to;
     * other keys and key-up events go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch is reported to DetectTouchUtils before normal dispatch, and the default
        // result is returned unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }

}
