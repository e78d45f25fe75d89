/*
 * Answers a profile, game, user or signAgain push with a success callback under that API name,
 * attaching the reply data when there is any.
 */
package account;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONObject;
import org.cocos2dx.javascript.auth.CallbackCenter;

class DataPushCallback extends AccountBridge.ResponseCallback {

    private final AccountBridge bridge;
    private final String api;

    DataPushCallback(AccountBridge bridge, String apiName,String apiN) {
        bridge.super(apiName);
        this.bridge = bridge;
        api = apiN;
    }

    @Override
    protected void handleData(JSONObject data) {
        // A successful signAgain clears the sign-out flag without saving it, which lets token APIs
        // through again.
        if (StringUtils.equals(api, AccountBridge.ApiName.signAgain.name())) AccountManager.getInstance().setSignOut(false);
        if (data != null){
            new AccountCallback().setApi(api).setCode(CallbackCenter.STATUS_SUCCESS).setData(data).send();
        }else{
            new AccountCallback().setApi(api).setCode(CallbackCenter.STATUS_SUCCESS).send();
        }

    }
}
