package account;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONObject;

class RefreshTokenCallback extends AccountBridge.ResponseCallback {

    private final AccountBridge bridge;

    RefreshTokenCallback(AccountBridge bridge, String apiName) {
        bridge.super(apiName);
        this.bridge = bridge;
    }

    @Override
    protected void handleData(JSONObject data) {
        String providerToken = data.optString("token", "");
        // An empty token leaves the status at 3, so token APIs keep answering 3003 without
        // starting a new refresh.
        if (StringUtils.isNotEmpty(providerToken))
            AccountManager.getInstance().setTokenStatus(1).setToken(providerToken).save();
    }
}
