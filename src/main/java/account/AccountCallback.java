/*
 * Builds the JSON result of one account API call and passes it to the game's script layer through
 * AppActivity.evalString under the name accountCallback. Callers chain the setters, each of which
 * returns the same instance, and then call send. Any exception raised while building or
 * dispatching is sent to AccountBridge.ErrorReporter and does not reach the caller.
 */
package account;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class AccountCallback {
    private String api = "";
    /**
     * Stays -1 unless setCode is called, so a callback sent without a code reports -1.
     */
    private int code = -1;
    private String msg = "";
    private JSONObject data = new JSONObject();
    /**
     * Always sent under the nonce key, and it starts as an empty string.
     */
    private String nonce = "";

    /**
     * 设置 API 名称。
     *
     * @param api API 名称
     * @return AccountCallback 实例
     */
    public AccountCallback setApi(String api){
        this.api = api;
        return this;
    }

    /**
     * 设置返回码。
     *
     * @param code 返回码
     * @return AccountCallback 实例
     */
    public AccountCallback setCode(int code){
        this.code = code;
        return this;
    }

    /**
     * 设置数据。
     *
     * @param data 数据
     * @return AccountCallback 实例
     */
    public AccountCallback setData(JSONObject data){
        this.data = data;
        return this;
    }

    /**
     * 设置消息。
     *
     * @param msg 消息
     * @return AccountCallback 实例
     */
    public AccountCallback setMsg(String msg){
        this.msg = msg;
        return this;
    }

    /**
     * 发送回调。
     */
    public void send(){
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("api", api);
            jsonObject.put("code", code);
            jsonObject.put("msg", msg);
            jsonObject.put("nonce", nonce);
            // A null passed to setData fails this test, so the data key is then left out of the
            // payload.
            if(data instanceof JSONObject){
                jsonObject.put("data", data);
            }
            AppActivity.evalString(
                    "accountCallback",
                    jsonObject.toString()
            );
        }catch (Exception e){
            AccountBridge.ErrorReporter.report(
                    "callback",
                    api,
                    "",
                    e.toString()
            );
        }
    }
}
