/*
 * Handles the bind reply. On success it stores the server token and provider uid in AccountCache
 * and returns the nickname and archive to script as a google DataBind.
 */
package org.cocos2dx.javascript.auth;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.auth.bean.DataBind;
import org.json.JSONObject;

class BindCallback extends AccountControl.HsAuthCallbck {
  final AccountControl outer;
  
  BindCallback(AccountControl control, String apiName) {
    control.super(apiName);
    outer = control;
  }
  
  @Override
  protected void onSuccessReal(JSONObject data) {
    if (data == null) {
      new CallbackCenter().setApi(AccountControl.ApiName.bind.name()).setMsg("服务端返回数据缺失必要数据").callbackNative();
      return;
    } 
    if (AccountCache.getInstance().isSignOut()) {
      // The flag is cleared even when the reply then fails the token check below.
      AccountCache.getInstance().setSignOut(false);
    }
    String token = data.optString("token", "");
    String provider_uid = data.optString("provider_uid", "");
    String nickname = data.optString("nickname", "");
    JSONObject archive_data = data.optJSONObject("archive_data");
    // Both token and provider_uid are required. nickname may be empty and archive_data null, and
    // both are passed on as they are.
    if (!StringUtils.isEmpty(token) && !StringUtils.isEmpty(provider_uid)) {
      AccountCache.getInstance().setToken(token).setProviderUid(provider_uid).saveCache();
      DataBind dataInfo = new DataBind(nickname, AccountControl.PlatformType.google.name(), archive_data);
      new CallbackCenter().setApi(AccountControl.ApiName.bind.name()).setCode(CallbackCenter.STATUS_SUCCESS).setData(dataInfo.toJson()).callbackNative();
    } else {
      new CallbackCenter().setApi(AccountControl.ApiName.bind.name()).setMsg("服务端返回数据缺失必要数据").callbackNative();
    } 
  }
}
