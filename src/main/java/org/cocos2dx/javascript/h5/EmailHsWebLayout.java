/*
 * Web layout that loads a fixed signup page with the device's Android ID as a deviceId query
 * parameter, and closes its activity when the page sends a message whose type is "close". The
 * constructor's URL is passed to the superclass, but openUrl loads the release constant instead.
 */
package org.cocos2dx.javascript.h5;

import android.app.Activity;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.JSONUtils;
import org.json.JSONObject;

public class EmailHsWebLayout extends DefaultHsWebLayout {

    public static final String url_email_dev = "https://collect.example/dist/#/reviveEvent";
    public static final String url_email_release = "https://events.example/events/#/blockActivitySignup";

    public EmailHsWebLayout(Activity mActivity,String url) {
        super(mActivity,url);
    }

    @Override
    protected void openUrl() {
        getWebview().loadUrl(url_email_release + "?deviceId=" + EmmInitInfoUtils.getAndroidId(mActivity));
    }

    @Override
    protected void loadLayoutAfter() {

    }

    @Override
    public String processJsMessage(String message) {
        // Returns an empty string for every synchronous message, whatever its content.
        return "";
    }

    @Override
    public void jsMessage(String message) {
        try {
            if (StringUtils.isEmpty(message)) {
                return;
            }
            JSONObject root = JSONUtils.newJSONObject(message);
            if (null == root) {
                return;
            }
            String actionType = root.optString("type", "");
            // Messages are acted on only while isValid() holds; an empty message, unparseable
            // JSON, a missing type or any type other than "close" is ignored, and exceptions are
            // swallowed.
            if (isValid()) {
                if (StringUtils.equals("close",actionType)) {
                    finishActivity();
                }
            }
        } catch (Exception e) {

        }
    }
}
