/*
 * Lists the season error codes 101 to 106 with their messages and turns one into a JSON payload.
 * SeasonCheck uses that payload for its s_season_unusual events.
 */
package org.cocos2dx.javascript.season;

import com.zaldetec.juggle.common.utils.JsonBuilder;

import org.json.JSONObject;

public enum SeasonCodeEnum {
    CONFIG_SERVER_CLOSE(101, "服务端已关闭该功能"),// 服务端已关闭该功能
    CONFIG_SERVER_CLOSE_CACHE(102, "服务端已关闭该功能(缓存)"),// 服务端已关闭该功能(缓存)
    JSON_WEBURL(103, "url构建失败"),// url构建失败
    API_UPLOAD(104, "更新数据过程出现异常"),// 更新数据过程出现异常
    API_UPLOAD_SUCCESSFUL(105, "更新数据过程后，解析数据出现异常"),// 更新数据过程后，解析数据出现异常
    JS(106, "JS回调数据处理异常")// JS回调数据处理异常
    ;

    private int code;
    private String message;
    private int code_other;
    private String message_other;

    SeasonCodeEnum(int code, String message) {
        // Every constant uses this two-argument form, so code_other is -1 and message_other is ""
        // unless a setter changes them.
        this(code, message, -1, "");
    }

    SeasonCodeEnum(int code, String message, int code_other, String message_other) {
        this.code = code;
        this.message = message;
        this.code_other = code_other;
        this.message_other = message_other;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        // Each enum constant is a single shared instance, so these setters change what every later
        // toJson call for that constant returns, anywhere in the process.
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode_other() {
        return code_other;
    }

    public void setCode_other(int code_other) {
        this.code_other = code_other;
    }

    public String getMessage_other() {
        return message_other;
    }

    public void setMessage_other(String message_other) {
        this.message_other = message_other;
    }

    public JSONObject toJson() {
        // Always emits all four keys. For example, CONFIG_SERVER_CLOSE gives s_code 101, its
        // message, s_code_other -1 and an empty s_message_other.
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_code", code);
        jsonBuilder.put("s_message", message);
        jsonBuilder.put("s_code_other", code_other);
        jsonBuilder.put("s_message_other", message_other);
        return jsonBuilder.builder();
    }
}
