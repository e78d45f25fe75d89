/*
 * Holds the method, URL, payload, data type and callback for one HTTP request, which
 * RequestExecutor reads back through the getters. Most setters return the builder so calls can be
 * chained. buildParams adds device and app fields into the shared params object and returns that
 * same object. A Context must be set before buildParams is called.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
    protected String method;
    protected String url;
    protected ResponseCallback callback;
    protected String contentType = "application/x-www-form-urlencoded";
    protected byte[] body;
    protected JSONObject params;
    /**
     * Chooses the encoding in RequestExecutor: "KEY_VALUE", "RAW_JSON" and "PROTO_JSON" are
     * matched by name, and any other value, including this default, sends getBody as a POST body
     * and decodes the reply as protobuf.
     */
    protected String dataType = "Normal";
    private Context context = null;

    public RequestBuilder() {
        this.params = new JSONObject();
    }

    /**
     * A JSONException is dropped, so a failed put leaves params unchanged and the chained call
     * still returns this builder.
     */
    public RequestBuilder putParam(String key, String value) {
        try {
            this.params.put(key, value);
        } catch (JSONException e) {
        }

        return this;
    }

    public String getDataType() {
        return this.dataType;
    }




    /**
     * Writes into the existing params object, so a second call overwrites the same keys and
     * refreshes timetamp with the current milliseconds. Without a Context, getNetworkType
     * dereferences null and throws.
     */
    public JSONObject buildParams() {
        this.putParam("network", this.getNetworkType(this.context));
        this.putParam("osversion", DeviceInfo.getOsVersion());
        this.putParam("bundleId", DeviceInfo.getAppPackageName(this.context));
        this.putParam("appVersion", DeviceInfo.getAppVersionName(this.context));
        this.putParam("idfa", DeviceInfo.getAndroidId(this.context));
        this.putParam("dname", DeviceInfo.getDevice());
        this.putParam("systemPlatform", "android");
        this.putParam("language", DeviceInfo.getChannel(this.context));
        this.putParam("idfv", DeviceInfo.getAndroidId(this.context));
        this.putParam("timezone", DeviceInfo.getTimeZoneId());
        // 用户唯一标识
        this.putParam("thinkuid", GlDataManager.thinking.distinctId());
        this.putParam("timetamp", "" + System.currentTimeMillis());
        this.putParam("country", DeviceInfo.getCountryCode());
        this.putParam("modelname", DeviceInfo.getModel());
        return this.params;
    }

    /**
     * 获取手机当前的网络类型
     *
     * @param context 应用程序上下文
     * @return 手机当前的网络类型
     */

    public String getNetworkType(Context context) {
        // "connectivity" is the Context.CONNECTIVITY_SERVICE name; the literal string "null" is
        // returned when no manager is available.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService("connectivity");
        if (manager == null) {
            return "null";
        } else {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // With no active network the result is "noNetWork"; otherwise it is the platform type
            // name, such as "WIFI".
            return networkInfo != null ? networkInfo.getTypeName() : "noNetWork";
        }
    }


    public String getUrl() {
        return this.url;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getMethod() {
        return this.method;
    }

    public ResponseCallback getCallback() {
        return this.callback;
    }

    public byte[] getBody() {
        return this.body;
    }

    public JSONObject getParams() {
        return this.params;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public RequestBuilder setDataType(String dataType) {
        this.dataType = dataType;
        return this;
    }

    /**
     * Replaces the params object, so later buildParams calls add their fields into the caller's
     * own JSONObject.
     */
    public RequestBuilder setParams(JSONObject params) {
        this.params = params;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }



    public RequestBuilder setMethod(String method) {
        this.method = method;
        return this;
    }

    public RequestBuilder setCallback(ResponseCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Written as-is only when the data type is none of KEY_VALUE, RAW_JSON or PROTO_JSON and the
     * method is POST.
     */
    public void setBody(byte[] body) {
        this.body = body;
    }


}
