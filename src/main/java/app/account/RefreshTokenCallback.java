package app.account;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONObject;

class RefreshTokenCallback extends AccountSdk.ApiResponseCallback {
    RefreshTokenCallback(AccountSdk accountSdk, String name) {
        accountSdk.super(name);
    }

    @Override
    protected void onResponse(JSONObject data) {
        // An empty token leaves the status at 3 here; ApiResponseCallback then restores the
        // status it had before the refresh.
        String token = data == null ? "" : data.optString("token", "");
        if (StringUtils.isNotEmpty(token)) {
            AccountCache.getInstance().setTokenStatus(1).setToken(token).save();
        }
    }
}
