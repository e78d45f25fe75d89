/*
 * Passes the pulled data object to the game as a dataPull success, or sends a missing-data message
 * when the reply holds none.
 */
package account;

import org.json.JSONObject;
import org.cocos2dx.javascript.auth.CallbackCenter;

class DataPullCallback extends AccountBridge.ResponseCallback {

    private final AccountBridge bridge;

    DataPullCallback(AccountBridge bridge, String apiName) {
        bridge.super(apiName);
        this.bridge = bridge;
    }

    @Override
    protected void handleData(JSONObject data) {
        if (data == null) {
            new AccountCallback().setApi(AccountBridge.ApiName.dataPull.name()).setMsg("服务端返回数据缺失必要数据").send();
        } else {
            new AccountCallback().setApi(AccountBridge.ApiName.dataPull.name()).setCode(CallbackCenter.STATUS_SUCCESS).setData(data).send();
        }
    }
}
