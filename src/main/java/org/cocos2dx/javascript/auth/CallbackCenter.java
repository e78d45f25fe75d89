/*
 * Collects an api name, status code, message, data object and nonce through chained setters, then
 * delivers them as one JSON string to the script side by calling AppActivity.evalString with the
 * "accountCallback" target. Fields not set keep their defaults, so a bare callbackNative sends an
 * empty api, code -1 and an empty message. Any exception while building or sending is reported to
 * tracking instead of being thrown.
 */
package org.cocos2dx.javascript.auth;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class CallbackCenter {

    /**
     * These texts are sent unchanged as the msg field.
     */
    public static final String ERROR_MISSING_API = "api参数缺失";
    public static final String ERROR_UNKNOWN_API = "未知的api";
    public static final String ERROR_MISSING_OFFLINE = "多设备登录";
    public static final String ERROR_SDK_OBJECT = "SDK创建失败";
    public static final String ERROR_MISSING_PARAM = "param缺失";
    public static final String ERROR_PARAM_JSON = "JSON为null或格式有误";
    public static final String ERROR_MISS_AUTH_PARAM = "昵称和头像参数缺失";
    public static final String ERROR_MISS_AUTH_TOKEN = "三方Token缺失";
    public static final String ERROR_MISSING_TOKEN = "Token缺失";
    public static final String ERROR_MISSING_TOKEN_INVALID = "Token已失效";
    public static final String ERROR_SDK_CLOSE_SERVER = "服务端已关闭该功能";
    public static final String ERROR_SDK_CLOSE_SIGNOUT = "请先调用SignAgain";
    public static final String ERROR_PLATFORM_OBJECT = "加载失败";
    public static final String ERROR_UNKNOWN_PLATFORM = "未知渠道";
    public static final String ERROR_HTTP_FAIL = "失败";
    public static final String ERROR_HTTP_DATA = "服务端数据错误";
    public static final String ERROR_HTTP_MISSDATA = "服务端返回数据缺失必要数据";

    public static final String ERROR_MISSING_API_APIPARAM = "apiParam参数缺失";
    public static final String ERROR_MISSING_API_APIPARAM_GAMEPROGRESS = "apiParam的game_progress参数错误";
    public static final String ERROR_MISSING_API_APIPARAM_PROFILE = "apiParam的profile参数错误";
    public static final String ERROR_MISSING_API_APIPARAM_NICKNAME = "apiParam的nickname缺失";
    public static final String ERROR_MISSING_API_APIPARAM_AVATAR = "apiParam的avatar缺失";

    /**
     * 1 means success; 3000 to 3004 are account and HTTP errors; 9001 marks a platform cancel.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int PLATFORM_CANCEL = 9001;
    public static final int STATUS_ERROR_HTTP_UNKNOWN = 3000;
    public static final int STATUS_ERROR_TOKEN_MISS = 3001;
    public static final int STATUS_ERROR_SIGNOUT = 3002;
    public static final int STATUS_ERROR_TOKEN_INVALID = 3003;
    public static final int STATUS_ERROR_TOKEN_OFFLINE = 3004;

    private String api = "";
    private int code = -1;
    private String msg = "";
    /**
     * Starts as an empty object, so "data" is sent as {} unless replaced.
     */
    private JSONObject data = new JSONObject();
    private String nonce = "";

    public CallbackCenter setApi(String api){
        this.api = api;
        return this;
    }

    public CallbackCenter setCode(int code){
        this.code = code;
        return this;
    }

    public CallbackCenter setMsg(String msg){
        this.msg = msg;
        return this;
    }

    public CallbackCenter setData(JSONObject data){
        this.data = data;
        return this;
    }

    public CallbackCenter setNonce(String nonce){
        this.nonce = nonce;
        return this;
    }

    public void callbackNative(){
        try {
            JSONObject jo = new JSONObject();
            jo.put("api", api);
            jo.put("code", code);
            jo.put("msg", msg);
            jo.put("nonce", nonce);
            // False only when setData(null) was called, in which case the "data" key is left out.
            if (data instanceof JSONObject){
                jo.put("data",data);
            }
            AppActivity.evalString("accountCallback", jo.toString());
        } catch (Exception e) {
            // Prefixes the error with the api name when one was set, e.g. "dataPull : " followed
            // by the exception text.
            AccountControl.Track.sendEventException("callback", StringUtils.isEmpty(api) ? e.toString() : (api + " : " + e.toString()));
        }
    }

}
