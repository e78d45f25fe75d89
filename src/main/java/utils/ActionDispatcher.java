/*
 * Answers script messages written as JSON with a name and an optional info field. The class is a
 * lazily created singleton. handleMessage parses the message and passes the name to handleAction,
 * together with the info text when that text is valid JSON. It returns the action's string. Only
 * featureControl is answered, with the channel name from GameStorage. Unknown names, messages
 * without a name and unparseable messages are tracked as s_app_listener_catch with code 1012, and
 * each of them yields an empty string.
 */
package utils;

import android.util.Log;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.GameStorage;
import org.json.JSONObject;

public class ActionDispatcher {

    public static ActionDispatcher getInstance() {
        return DispatcherHolder.get();
    }

    /**
     * 私有构造函数，防止外部实例化
     */
    private ActionDispatcher() {
    }

    /**
     * The holder class is loaded on the first getInstance call, and the JVM's class initialization
     * creates the single instance exactly once.
     */
    private static class DispatcherHolder {
        private static final ActionDispatcher INSTANCE = new ActionDispatcher();

        static ActionDispatcher get() {
            return INSTANCE;
        }
    }

    private String handleAction(String methodName, String param) {
        // featureControl does not read param. For an unknown name, param appears only in the
        // tracked error message.
        switch (methodName) {
            case "featureControl":
                return GameStorage.getChannelName();
            default:
                GlDataManager.thinking.eventTracking("s_app_listener_catch", new EventParamBuilder().put("s_stage", "cocos action error").put("s_catch_code", "1012").put("s_catch_msg", "method = " + methodName + " param" + param).build());
                return "";
        }
    }

    public String handleMessage(String message) {
        String result = "";
        try {
            JSONObject jsonObj = new JSONObject(message);
            if (jsonObj.has("name")) {
                String methodName = jsonObj.getString("name");

                if (jsonObj.has("info")) {
                    String param = jsonObj.getString("info");
                    boolean validJson = StringUtils.isValidJson(param);
                    // Info that is not valid JSON is dropped, and the action runs with a null
                    // param, the same as when info is absent.
                    if (validJson) {
                        // json数据
                        result = handleAction(methodName, param);
                    } else {
                        result = handleAction(methodName, null);
                    }
                } else {
                    result = handleAction(methodName, null);
                }
            } else {
                GlDataManager.thinking.eventTracking("s_app_listener_catch", new EventParamBuilder().put("s_stage", "name is null").put("s_catch_code", "1012").put("s_catch_msg", message).build());
            }
        } catch (Exception e) {
            GlDataManager.thinking.eventTracking("s_app_listener_catch", new EventParamBuilder().put("s_stage", "json error").put("s_catch_code", "1012").put("s_catch_msg", message).build());
            Log.getStackTraceString(e);
        }

        return result;
    }
}
