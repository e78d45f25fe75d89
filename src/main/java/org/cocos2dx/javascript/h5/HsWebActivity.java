/*
 * Hosts one web page controller as the activity's content, picked in onCreate from the intent's
 * "type" and "param" extras, and finishes at once when no controller or root view results. The
 * @JavascriptInterface methods let page script read device and log details, send messages to the
 * controller, fetch synchronous replies and log analytics events; all but getCommonNativeInfo do
 * nothing while webHandler is null. Those calls arrive on a WebView worker thread, so jsMessage
 * posts its work to the UI thread while the other bridge methods run in place. onDestroy releases
 * the controller and clears webHandler and logId.
 */
package org.cocos2dx.javascript.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import app.web.GameWebPage;
import app.web.GiftSurveyPage;
import app.web.ReloadablePage;
import app.web.SignupWebPage;
import app.web.TikTokAuthPage;
import app.web.WebPageController;
import app.web.WebPageType;

import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HsWebActivity extends Activity {

    /**
     * Empty until initHandler handles a marketingJson page or getLogId first runs; onDestroy
     * resets it to empty.
     */
    private String logId = "";
    /**
     * This and gameType are filled only from a marketingJson param and otherwise stay empty;
     * getCommonNativeInfo hands both to page script unchanged.
     */
    private String luckyEventRedType = "";
    private String gameType = "";

    /**
     * The Runnable in jsMessage calls this, so it reads the field when it runs on the UI thread,
     * not when the message was posted.
     */
    static WebPageController getHandler(HsWebActivity activity) {
        return activity.webHandler;
    }

    /**
     * Stays null when the intent is missing, the type matches no branch, the type is forum, or
     * building the controller throws; onCreate then finishes the activity.
     */
    private WebPageController webHandler;

    /**
     * Matches the type extra against WebPageType names in order, and only the first match builds a
     * controller; every type but marketingJson passes param through unchanged.
     */
    private void initHandler() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            String type = intent.getStringExtra("type");
            String param = intent.getStringExtra("param");
            if (StringUtils.equals(type, WebPageType.getUserEmail.name())) {
                webHandler = new SignupWebPage(this, param);
            } else if (StringUtils.equals(type, WebPageType.forum.name())) {
                // forum has no page handler
            } else if (StringUtils.equals(type, WebPageType.playTiktok.name())) {
                webHandler = new ReloadablePage(this, param);
            } else if (StringUtils.equals(type, WebPageType.marketing.name())) {
                // marketing and marketingJson both build a TikTokAuthPage, the only controller
                // type onNewIntent hands later intents to.
                webHandler = new TikTokAuthPage(this, param);
            } else if (StringUtils.equals(type, WebPageType.marketingJson.name())) {
                // The log id is made before parsing, so it exists even when param is not valid
                // JSON and the JSONObject constructor throws into the catch below.
                generateLogId();
                JSONObject jsonObject = new JSONObject(param);
                // optString falls back to an empty string for absent keys; a param holding only
                // gametype b and h5version x leaves luckyEventRedType empty, sets gameType to b
                // and builds TikTokAuthPage with x.
                luckyEventRedType = jsonObject.optString("luckyeventredtype", "");
                gameType = jsonObject.optString("gametype", "");
                String h5version = jsonObject.optString("h5version", "");
                webHandler = new TikTokAuthPage(this, h5version);
            } else if (StringUtils.equals(type, WebPageType.question.name())) {
                webHandler = new GiftSurveyPage(this, param);
            } else if (StringUtils.equals(type, WebPageType.h5game.name())) {
                webHandler = new GameWebPage(this, param);
            }
        } catch (Exception e) {
        }
    }

    private void generateLogId() {
        // Joins a random UUID string, a hyphen and the current epoch time in milliseconds.
        logId = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
    }

    /**
     * Creates an id on the first call for pages other than marketingJson; the id then stays fixed
     * until onDestroy clears it.
     */
    public String getLogId() {
        if (StringUtils.isEmpty(logId)) {
            generateLogId();
        }
        return logId;
    }

    /**
     * Unlike the other bridge methods it does not check webHandler, and calling it may create
     * logId through getLogId.
     */
    @JavascriptInterface
    public String getCommonNativeInfo() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException stops filling, and the fields added so far are still returned.
        try {
            jsonObject.put("package_name", DemokApplication.appContext.getPackageName());
            jsonObject.put("local_language", org.cocos2dx.javascript.language.LanguageManager.getSystemLanguage());
            jsonObject.put("device_id", DeviceInfo.getAndroidId(DemokApplication.appContext));
            jsonObject.put("log_id", getLogId());
            jsonObject.put("luckyeventredtype", luckyEventRedType);
            jsonObject.put("gametype", gameType);
        } catch (JSONException ignored) {
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public void jsMessage(String message) {
        // Only the null check uses this local copy; the posted Runnable looks the handler up
        // again.
        WebPageController webPageHandler = webHandler;
        if (webPageHandler != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    try {
                        // If onDestroy cleared webHandler between posting and running, this is
                        // null and the resulting exception falls into the empty catch.
                        WebPageController genHandler = getHandler(HsWebActivity.this);
                        genHandler.onJsMessage(message);
                    } catch (Exception ignored) {
                    }
                }
            };
            // onJsMessage is moved to the main thread, so jsMessage returns before the message is
            // handled.
            HsWebActivity.this.runOnUiThread(r);
        }
    }

    /**
     * Runs getExtra directly on the calling bridge thread, which waits for it; a null reply, any
     * exception or a missing controller all yield an empty string.
     */
    @JavascriptInterface
    public String jsMessageWithResponse(String message) {
        String response = "";
        if (HsWebActivity.this.webHandler != null) {
            try {
                response = webHandler.getExtra(message);
                if (response == null) {
                    response = "";
                }
            } catch (Exception ignored) {
            }
        }
        return response;
    }

    /**
     * Parses value with JsonUtils.parseJsonObject and forwards it with name to
     * GlDataManager.thinking.eventTracking; nothing is sent without a controller, and parse or
     * send errors are dropped.
     */
    @JavascriptInterface
    public void jsTrack(String name, String value) {
        try {
            if (webHandler == null) {
                return;
            }
            JSONObject jsonObject = JsonUtils.parseJsonObject(value);
            GlDataManager.thinking.eventTracking(name, jsonObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same guard and parsing as jsTrack, but the event goes to GlDataManager.hsTrack.
     */
    @JavascriptInterface
    public void jsTrackShucang(String name, String value) {
        try {
            if (webHandler == null) {
                return;
            }
            JSONObject jsonObject = JsonUtils.parseJsonObject(value);
            GlDataManager.hsTrack(name, jsonObject);
        } catch (Exception ignored) {
        }
    }

    /**
     * Same guard and parsing as jsTrack, but sent through GlDataManager.thinking.theventTracking.
     */
    @JavascriptInterface
    public void jsTrackShushu(String name, String value) {
        try {
            if (webHandler == null) {
                return;
            }
            JSONObject jsonObject = JsonUtils.parseJsonObject(value);
            GlDataManager.thinking.theventTracking(name, jsonObject);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Must run before the root view check, since it is the only place webHandler is assigned.
        initHandler();

        if (webHandler != null && webHandler.getRootView() != null) {
            setContentView(webHandler.getRootView());
            // load runs only after the root view is attached as content.
            webHandler.load();

            AppActivity.closeBanner();

        } else {
            // Reached for forum and unmatched types as well as failed setup, so such intents close
            // the activity immediately.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Release errors are ignored so the field reset and super.onDestroy still run; afterwards
        // bridge calls take their null-handler paths.
        try {
            if (webHandler != null) {
                webHandler.release();
            }
        } catch (Exception ignored) {
        }
        webHandler = null;
        logId = "";
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // With a controller present its return value is final and super.onKeyDown is skipped, so
        // default key handling depends on the controller.
        if (webHandler == null) {
            return super.onKeyDown(keyCode, event);
        }
        return webHandler.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only TikTokAuthPage controllers receive the new intent; setIntent is not called, so
        // getIntent still returns the intent that started the activity.
        if (webHandler != null && webHandler instanceof TikTokAuthPage) {
            ((TikTokAuthPage) webHandler).handleAuthResult(intent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is first passed to DetectTouchUtils with a fixed tag; the normal dispatch
        // result is returned unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }
}
