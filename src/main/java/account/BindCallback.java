/*
 * Handles the bind service's reply. It stores the returned token and provider uid as a valid,
 * logged-in session, then sends the nickname, platform and any archive data to the game under the
 * API that started the bind.
 */
package account;

import com.zaldetec.juggle.common.utils.StringUtils;

import payload.AccountPayload;

import org.json.JSONObject;
import org.cocos2dx.javascript.auth.CallbackCenter;

class BindCallback extends AccountBridge.ResponseCallback {

    private final AccountBridge bridge;

    BindCallback(AccountBridge bridge, String apiName) {
        bridge.super(apiName);
        this.bridge = bridge;
    }

    @Override
    protected void handleData(JSONObject data) {
        if (data == null) {
            new AccountCallback().setApi(AccountBridge.getCurrentApi(bridge)).setMsg("服务端返回数据缺失必要数据").send();
            return;
        }
        // Cleared before the checks, so even a reply missing the token leaves the flag cleared in
        // memory; it is persisted only by the save below.
        if (AccountManager.getInstance().isSignOut()) AccountManager.getInstance().setSignOut(false);
        String providerToken = data.optString("token", "");
        String providerUid = data.optString("provider_uid", "");
        String nickname = data.optString("nickname", "");
        JSONObject archive = data.optJSONObject("archive_data");
        if (StringUtils.isEmpty(providerToken) || StringUtils.isEmpty(providerUid)) {
            new AccountCallback().setApi(AccountBridge.getCurrentApi(bridge)).setMsg("服务端返回数据缺失必要数据").send();
            return;
        }
        // Both values are non-empty here, so save() marks the account logged in; the new token is valid.
        AccountManager.getInstance().setToken(providerToken).setProviderUid(providerUid).setTokenStatus(1).save();
        AccountPayload payload = new AccountPayload(nickname, AccountBridge.Platform.google.name(), archive);
        // accountJson here is the object built by the save just above.
        payload.setAccountJson(AccountManager.getInstance().getAccountJson());
        new AccountCallback().setApi(AccountBridge.getCurrentApi(bridge)).setCode(CallbackCenter.STATUS_SUCCESS).setData(payload.build()).send();
    }
}
