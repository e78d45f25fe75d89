/*
 * Describes one report to send: target URL, token, content type, mode, raw body, callback and a
 * JSON parameter object. Setters return the same instance so a request can be built in one chain.
 * buildParams fills params with device, app, network and time fields, and needs a Context from
 * setContext first. The getters expose these values to whatever code sends the request.
 */
package app.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest {

    /**
     * Starts as an empty object and is filled by putParam and buildParams; setParams swaps in a
     * different object entirely.
     */
    protected JSONObject params;
    protected String url;//上报地址
    protected String token;//上报token
    protected String contentType = "application/x-www-form-urlencoded";
    protected ReportListener callback;//回调函数
    protected String mode = "Normal";
    protected byte[] body;

    /**
     * Stays null until setContext is called; buildParams and getNetworkType dereference it, so
     * they fail with a NullPointerException if it was never set.
     */
    private Context context = null;

    public ReportRequest(){
        params = new JSONObject();
    }

    /**
     * A JSONException from put is dropped, so the chain always continues and the key may simply be
     * missing.
     */
    public ReportRequest putParam(String key, String value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {

        }
        return this;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Writes into the existing params object and returns that same object. A second call
     * overwrites the same keys with fresh values, because JSONObject.put replaces an existing key.
     */
    public JSONObject buildParams() {
        putParam("network", getNetworkType(context));
        putParam("osversion", DeviceInfo.getOsVersion());
        putParam("bundleId", DeviceInfo.getAppPackageName(context));
        putParam("appVersion", DeviceInfo.getAppVersionName(context));
        putParam("idfa", DeviceInfo.getAndroidId(context));
        putParam("dname", DeviceInfo.getDevice());
        putParam("systemPlatform", "android");
        putParam("language", DeviceInfo.getChannel(context));
        putParam("idfv", DeviceInfo.getAndroidId(context));
        putParam("timezone", DeviceInfo.getTimeZoneId());
        putParam("thinkuid", GlDataManager.thinking.distinctId());
        // Epoch milliseconds stored as a decimal string, not a number.
        putParam("timetamp", "" + System.currentTimeMillis());
        putParam("country", DeviceInfo.getCountry());
        putParam("modelname", DeviceInfo.getModel());
        return params;
    }

    /**
     * 获取网络类型
     */
    public String getNetworkType(Context context) {
        // Returns one of three outcomes: "null" when no ConnectivityManager is available,
        // "noNetWork" when there is no active network, otherwise the type name from NetworkInfo,
        // such as "WIFI" or "MOBILE".
        String netType = "null";
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            netType = "null";
        } else {
            NetworkInfo info = cm.getActiveNetworkInfo();

            if (info != null) {
                netType = info.getTypeName();
            } else {
                netType = "noNetWork";
            }
        }
        return netType;
    }

    public String getToken() {
        return token;
    }

    public String getContentType() {
        return contentType;
    }

    public String getUrl() {
        return url;
    }

    public ReportListener getCallback() {
        return callback;
    }

    public byte[] getBody() {
        return body;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public ReportRequest setMode(String mode) {
        this.mode = mode;
        return this;
    }

    /**
     * Replaces the object rather than merging, so earlier putParam values are lost unless they are
     * already in the new object.
     */
    public ReportRequest setParams(JSONObject params) {
        this.params = params;
        return this;
    }

    public ReportRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public ReportRequest setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ReportRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public ReportRequest setCallback(ReportListener callback) {
        this.callback = callback;
        return this;
    }
}
