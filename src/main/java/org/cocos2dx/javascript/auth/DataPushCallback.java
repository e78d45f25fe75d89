/*
 * Reports success for push and signAgain replies, attaching the data object only when the server
 * sends one.
 */
package org.cocos2dx.javascript.auth;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONObject;

class DataPushCallback extends AccountControl.HsAuthCallbck {
    final AccountControl outer;

    final String api;

    DataPushCallback(AccountControl control, String apiName, String api) {
        control.super(apiName);
        outer = control;
        this.api = api;
    }

    @Override
    protected void onSuccessReal(JSONObject data) {
        // A signAgain success clears the signed-out flag, which lets the guarded apis run again.
        if (StringUtils.equals(api, AccountControl.ApiName.signAgain.name())) {
            AccountCache.getInstance().setSignOut(false);
        }
        if (data != null) {
            new CallbackCenter().setApi(api).setCode(CallbackCenter.STATUS_SUCCESS).setData(data).callbackNative();
        } else {
            new CallbackCenter().setApi(api).setCode(CallbackCenter.STATUS_SUCCESS).callbackNative();
        }
    }
}
