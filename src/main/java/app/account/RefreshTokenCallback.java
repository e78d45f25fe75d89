package app.account;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONObject;

class RefreshTokenCallback extends AccountSdk.ApiResponseCallback {
    RefreshTokenCallback(AccountSdk accountSdk, String name) {
        accountSdk.super(name);
    }

    @Override
    protected void onResponse(JSONObject jSONObject) {
        // An empty token leaves the status at 3 here; ApiResponseCallback then restores the
        // status it had before the refresh.
        String str = jSONObject == null ? "" : jSONObject.optString("token", "");
        if (StringUtils.isNotEmpty(str)) {
            AccountCache.getInstance().setTokenStatus(1).setToken(str).save();
        }
    }
}
