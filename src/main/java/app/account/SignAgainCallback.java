/*
 * Handles responses for every push request and for signAgain. It reports success with code 1,
 * adding the server data when there is any, and clears the signed-out flag only for signAgain.
 */
package app.account;

import com.zaldetec.juggle.common.utils.StringUtils;

import app.account.AccountSdk.AccountApi;

import org.json.JSONObject;

class SignAgainCallback extends AccountSdk.ApiResponseCallback {
    final String apiName;
    SignAgainCallback(AccountSdk accountSdk, String name, String apiName) {
        accountSdk.super(name);
        this.apiName = apiName;
    }

    @Override
    protected void onResponse(JSONObject data) {
        // Cleared in memory only; the flag reaches storage with the next save().
        if (StringUtils.isEqual(this.apiName, AccountApi.signAgain.name())) {
            AccountCache.getInstance().setSignedOut(false);
        }
        if (data != null) {
            new ResultReporter().setApi(this.apiName).setCode(1).setData(data).report();
        } else {
            new ResultReporter().setApi(this.apiName).setCode(1).report();
        }
    }
}
