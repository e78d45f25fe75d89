/*
 * Runs a web game whose target address comes from a JSON string passed in as url. Page messages of
 * type "close" end the page, and "h5GameIsFinish" messages store a finished flag in MMKV.
 */
package app.web;

import android.app.Activity;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONObject;

public class GameWebPage extends DefaultWebPage {

    public GameWebPage(Activity activity, String url) {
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

            // "close" is handled only while the activity is alive. A missing "isFinish" is stored
            // as false.
            if (isActivityAlive() && StringUtils.isEqual("close", type)) {
                finish();
            } else if (StringUtils.isEqual("h5GameIsFinish", type)) {
                boolean h5GameIsFinish = jsonObject.optBoolean("isFinish", false);
                ConfigManager.getInstance().getMmkv().putBoolean("h5GameIsFinish", h5GameIsFinish);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadPage() {
        // Finishes the page when url is not JSON or has no non-empty "url" key.
        JSONObject jsonObject = JsonUtils.parseJsonObject(url);
        if (jsonObject == null) {
            finish();
        } else {
            String url = jsonObject.optString("url", "");
            if (StringUtils.isEmpty(url)) {
                finish();
            } else {
                getWebView().loadUrl(url);
            }
        }
    }

    @Override
    public String getExtra(String key) {
        // Returns "" for every key.
        return "";
    }
}
