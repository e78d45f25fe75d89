/*
 * Signup page that ignores the passed url and loads a fixed signup address. Its only page message,
 * "close", ends the page.
 */
package app.web;

import android.app.Activity;

import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONObject;

public class SignupWebPage extends DefaultWebPage {

    public SignupWebPage(Activity activity, String url) {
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
        //注册页面
        getWebView().loadUrl("https://signup.example/events/#/blockActivitySignup?deviceId=" + DeviceInfo.getAndroidId(activity));
    }

    @Override
    public String getExtra(String key) {
        return "";
    }
}
