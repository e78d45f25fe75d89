/*
 * Completes a bind or bindForAccountInfo request. It checks the server data, stores the returned
 * token and provider uid, and reports the profile together with the saved account JSON under the
 * api that started the sign-in.
 */
package app.account;

import com.zaldetec.juggle.common.utils.StringUtils;

import accountdata.ProfileData;

import app.account.AccountSdk.LoginPlatform;

import org.json.JSONObject;

class BindCallback extends AccountSdk.ApiResponseCallback {
    final AccountSdk accountSdk;

    BindCallback(AccountSdk accountSdk, String name) {
        accountSdk.super(name);
        this.accountSdk = accountSdk;
    }

    @Override
    protected void onResponse(JSONObject data) {
        if (data == null) {
            new ResultReporter().setApi(accountSdk.currentApi).setMessage("服务端返回数据缺失必要数据").report();
            return;
        }
        // Cleared before the token check, so the in-memory flag stays cleared even when the
        // response is rejected below. Only the success path saves it.
        if (AccountCache.getInstance().isSignedOut()) {
            AccountCache.getInstance().setSignedOut(false);
        }
        String token = data.optString("token", "");
        String providerUid = data.optString("provider_uid", "");
        String nickname = data.optString("nickname", "");
        JSONObject archiveData = data.optJSONObject("archive_data");
        if (StringUtils.isEmpty(token) || StringUtils.isEmpty(providerUid)) {
            new ResultReporter().setApi(accountSdk.currentApi).setMessage("服务端返回数据缺失必要数据").report();
            return;
        }
        // save() also sets loggedIn true and rebuilds rawJson, which is why getRawJson() is read
        // only after it.
        AccountCache.getInstance().setToken(token).setProviderUid(providerUid).save();
        ProfileData profileData = new ProfileData(nickname, LoginPlatform.google.name(), archiveData);
        profileData.setAccountJson(AccountCache.getInstance().getRawJson());
        new ResultReporter().setApi(accountSdk.currentApi).setCode(1).setData(profileData.toJson()).report();
    }
}
