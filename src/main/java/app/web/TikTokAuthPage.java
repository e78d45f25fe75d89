package app.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The marketing page: opens the url it is handed (raw, or under "url" in a JSON param). A sign-in
 * that the page starts comes back to the activity as a new intent whose data carries the
 * authorisation "code" and "state"; {@link #handleAuthResult(Intent)} hands them to the page as an
 * "authResult" message ("error" when the sign-in brought no code).
 */
public class TikTokAuthPage extends DefaultWebPage {

    public TikTokAuthPage(Activity activity, String url) {
        super(activity, url);
    }

    public void handleAuthResult(Intent intent) {
        if (intent == null || intent.getData() == null || finished) {
            return;
        }
        Uri data = intent.getData();
        JSONObject message = new JSONObject();
        try {
            message.put("type", "authResult");
            String code = data.getQueryParameter("code");
            if (StringUtils.isEmpty(code)) {
                message.put("error", StringUtils.isEmpty(data.getQueryParameter("error"))
                        ? "no_code" : data.getQueryParameter("error"));
            } else {
                message.put("code", code);
                message.put("state", data.getQueryParameter("state") == null ? "" : data.getQueryParameter("state"));
            }
        } catch (JSONException e) {
            return;
        }
        postMessage(message);
    }

    @Override
    public void onJsMessage(String data) {
        try {
            if (StringUtils.isEmpty(data)) {
                return;
            }
            JSONObject jsonObject = JsonUtils.parseJsonObject(data);
            if (jsonObject == null) {
                return;
            }
            String type = jsonObject.optString("type", "");
            if (isActivityAlive() && StringUtils.isEqual("close", type)) {
                finish();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadPage() {
        String pageUrl = url;
        JSONObject jsonObject = JsonUtils.parseJsonObject(url);
        if (jsonObject != null) {
            pageUrl = jsonObject.optString("url", "");
        }
        if (StringUtils.isEmpty(pageUrl) || !pageUrl.startsWith("http")) {
            finish();
        } else {
            getWebView().loadUrl(pageUrl);
        }
    }

    @Override
    public String getExtra(String key) {
        return "";
    }
}
