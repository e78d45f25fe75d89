package org.cocos2dx.javascript.auth;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONObject;

class RefreshTokenCallback extends AccountControl.HsAuthCallbck {
  final AccountControl outer;
  
  RefreshTokenCallback(AccountControl control, String apiName) {
    control.super(apiName);
    outer = control;
  }
  
  @Override
  protected void onSuccessReal(JSONObject data) {
    // Only a non-empty token moves the status back to 1. Otherwise HsAuthCallbck restores the
    // status it had before executeRefreshToken. No callback is sent to script here.
    String token = data == null ? "" : data.optString("token", "");
    if (StringUtils.isNotEmpty(token)) {
      AccountCache.getInstance().setTokenStatus(1).setToken(token).saveCache();
    }
  }
}
