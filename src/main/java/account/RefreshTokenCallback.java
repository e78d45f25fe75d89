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
        String providerToken = data == null ? "" : data.optString("token", "");
        // An empty token leaves the status at 3 here; ResponseCallback then restores the status
        // it had before the refresh.
        if (StringUtils.isNotEmpty(providerToken))
            AccountManager.getInstance().setTokenStatus(1).setToken(providerToken).save();
    }
}
