/*
 * Resolves a country code, then asks a remote endpoint for a model keyed by the app's package name
 * and that country, and reports the result through CsrListener. request fills bundleId and
 * countryCode, builds a GET whose params carry both, and submits it to BackgroundExecutor, so the
 * call returns before any reply arrives. The response callback reads the listener field only when
 * it fires. A second request on the same instance before an earlier reply therefore sends that
 * reply to the newer listener.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CsrModelRequester {
    public interface CsrListener {
        void onSuccess(JSONObject json);
        void onFailure(JSONObject json);
    }

    private final String modelName = "GetCSRModel";

    public String region = "";
    public String source = "";
    public String mode = "normal";
    public String token = "";
    public String bundleId = "";
    public String appVersion = "";
    public String sdkVersion = "";
    public String extra = "";
    public String extraInfo = "";
    public int timeout = 10;

    /**
     * Static, so every instance shares it; each request call overwrites it with the host of the
     * URL it targets.
     */
    public static String lastHost = "";

    private CsrListener listener = null;
    public String countryCode;

    // 入口方法
    public void request(Context context, CsrListener listener) {

        bundleId = DeviceInfo.getAppPackageName(context);

        // "n2" is the default that marks a missing value. A stored countryCode wins, else the
        // stored ip_country, else the device's own code. An empty stored countryCode is kept as it
        // is, because only the ip_country step also treats empty as missing.
        String code = AdConfigStore.getInstance().getString2("countryCode", "n2");
        if (StringUtils.isEqual("n2", code)) {
            code = AdConfigStore.getInstance().getString2("ip_country", "n2");

            if (StringUtils.isEqual("n2", code) || StringUtils.isEqual("", code)) {
                code = DeviceInfo.getCountryCode();

            }

        }
        this.countryCode = code;
        this.listener = listener;
        DefaultRequestBuilder builder = new DefaultRequestBuilder(context);
        builder.setDataType("PROTO_JSON");
        builder.setUrl("https://mp-api.backend.example/ad-revenue/get");
        lastHost = "mp-api.backend.example";
        builder.setMethod("GET");
        JSONObject params = new JSONObject();
        try {
            params.put("bundle_id", bundleId);
            params.put("country_code", this.countryCode);
        } catch (JSONException e) {
        }
        builder.setParams(params);
        builder.setCallback(new ResponseCallback() {
                                @Override
                                public void onResponse(ResponseCallback.ApiResult result) throws JSONException {
                                    // Only code 0 counts as success; every other code goes to
                                    // onFailure together with its data.
                                    if (result.getCode() == 0) {
                                        CsrModelRequester.this.listener.onSuccess(result.getData());
                                    } else {
                                        CsrModelRequester.this.listener.onFailure(result.getData());
                                    }
                                }
                            }
        );
        Runnable task = new Runnable() {
            public void run() {
                new RequestExecutor().execute(builder);
            }
        };
        BackgroundExecutor.getInstance().submit(task);

    }

}
