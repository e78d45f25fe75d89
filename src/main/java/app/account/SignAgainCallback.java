package app.account;

import com.zaldetec.juggle.common.utils.StringUtils;

import app.account.AccountSdk.AccountApi;

import org.json.JSONObject;

/**
 * Handles every data push and signAgain. Only signAgain clears the signed-out flag, and only in
 * memory until the next save(). Empty data still counts as success.
 */
class SignAgainCallback extends AccountSdk.ApiResponseCallback {
    final String apiName;
    SignAgainCallback(AccountSdk accountSdk, String name, String str) {
        accountSdk.super(name);
        this.apiName = str;
    }

    @Override
    protected void onResponse(JSONObject jSONObject) {
        if (StringUtils.isEqual(this.apiName, AccountApi.signAgain.name())) {
            AccountCache.getInstance().setSignedOut(false);
        }
        if (jSONObject != null) {
            new ResultReporter().setApi(this.apiName).setCode(1).setData(jSONObject).report();
        } else {
            new ResultReporter().setApi(this.apiName).setCode(1).report();
        }
    }
}
