/*
 * Web page that loads a survey address taken from a JSON parameter and reacts to messages posted
 * by its JavaScript. Each message is parsed and sorted by its type field: it either closes the
 * page or forwards an analytics event. Empty, unparsable or unknown messages are ignored.
 */
package app.web;

import android.app.Activity;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONObject;

/**
 * The questionnaire page ("question"): its param is a JSON with the "url" of the survey. The page
 * closes itself on "close"; "track" messages go to analytics under their "event" name.
 */
public class GiftSurveyPage extends DefaultWebPage {

    public GiftSurveyPage(Activity activity, String url) {
        super(activity, url);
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
            // Close is honoured only while the activity is alive. A close arriving after that
            // falls through to the track check, which fails, so the message is dropped.
            if (isActivityAlive() && StringUtils.isEqual("close", type)) {
                finish();
            } else if (StringUtils.isEqual("track", type)) {
                // A missing event name is passed on as an empty string, and missing params as
                // null.
                trackEvent(jsonObject.optString("event", ""), jsonObject.optJSONObject("params"));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadPage() {
        // Here the url field holds JSON, not an address. A param that is not JSON or has no url
        // leaves pageUrl empty, and the page closes without loading.
        JSONObject jsonObject = JsonUtils.parseJsonObject(url);
        String pageUrl = jsonObject == null ? "" : jsonObject.optString("url", "");
        if (StringUtils.isEmpty(pageUrl)) {
            finish();
        } else {
            getWebView().loadUrl(pageUrl);
        }
    }

    @Override
    public String getExtra(String key) {
        // No extras are exposed; every key yields an empty string.
        return "";
    }
}
