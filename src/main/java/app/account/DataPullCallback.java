/*
 * Reports the unwrapped data of a pull request to the game with code 1, always under the dataPull
 * name. It reports an error instead when the server sent no usable data.
 */
package app.account;

import app.account.AccountSdk.AccountApi;

import org.json.JSONObject;

class DataPullCallback extends AccountSdk.ApiResponseCallback {
    DataPullCallback(AccountSdk accountSdk, String name) {
        accountSdk.super(name);
    }

    @Override
    protected void onResponse(JSONObject data) {
        if (data == null) {
            new ResultReporter().setApi(AccountApi.dataPull.name()).setMessage("服务端返回数据缺失必要数据").report();
        } else {
            new ResultReporter().setApi(AccountApi.dataPull.name()).setCode(1).setData(data).report();
        }
    }
}
