/*
 * Passes the server's data object straight to script as the dataPull result, or reports a
 * missing-data failure when the reply has no parseable data.
 */
package org.cocos2dx.javascript.auth;

import org.json.JSONObject;

class DataPullCallback extends AccountControl.HsAuthCallbck {
  final AccountControl outer;
  
  DataPullCallback(AccountControl control, String apiName) {
    control.super(apiName);
    outer = control;
  }
  
  @Override
  protected void onSuccessReal(JSONObject data) {
    if (data == null) {
      new CallbackCenter().setApi(AccountControl.ApiName.dataPull.name()).setMsg("服务端返回数据缺失必要数据").callbackNative();
      return;
    } 
    new CallbackCenter().setApi(AccountControl.ApiName.dataPull.name()).setCode(CallbackCenter.STATUS_SUCCESS).setData(data).callbackNative();
  }
}
