/*
 * Common contract for sending one eCPM inference request whose outcome is reported through a
 * CpmCallback.
 */
package app.obvoto;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public interface CpmRequest {
    void send(String inferType, String expName, JSONObject extInfo,
              AppActivity activity, CpmCallback callback);
}
