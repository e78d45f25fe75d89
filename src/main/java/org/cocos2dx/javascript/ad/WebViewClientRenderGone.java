/*
 * Sends an "s_fix_crash" tracking event tagged with the caller's name and returns false, whether
 * or not sending succeeds; send errors are ignored.
 */
package org.cocos2dx.javascript.ad;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONObject;

public class WebViewClientRenderGone {
    public static boolean shouldReturnTrue(String callerName) {
        try {
            JSONObject json = new JSONObject();
            json.put("s_catch_web_crash", false);
            json.put("s_catch_type", "webview");
            json.put("s_catch_from", callerName);
            GlDataManager.thinking.eventTracking("s_fix_crash", json);
        } catch (Exception e) {
        }
        return false;
    }
}
