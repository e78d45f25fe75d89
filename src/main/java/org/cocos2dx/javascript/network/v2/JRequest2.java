/*
 * Holds the settings of one outgoing request (address, method, content type, decryption plan,
 * optional raw body bytes) plus its callback, with setters that return this so calls can be
 * chained. Parameters collect in one mutable JSONObject: addParamKeyValue writes into it,
 * setParamValues replaces it, and getJsonObject stamps device and app fields into it before
 * returning it. A Context must be supplied through setContext before getJsonObject runs, because
 * network type and most device fields are read through it.
 */
package org.cocos2dx.javascript.network.v2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

//V2请求基类
public class JRequest2 {


    protected String requestAddress;//请求地址
    /*请求方式：GET,POST*/
    protected String requestMethod;//请求方式

    protected byte[] toByteArray;

    protected String requestContentType = "application/x-www-form-urlencoded";//请求头 默认参数方式
    protected JResponse2 response;//请求回调
    /**
     * Starts equal to JRequestDecryPlan.Normal; the other plan strings defined here are in that
     * interface.
     */
    protected String decryption_plan = "Normal";//解密方式


    protected JSONObject jsonObject;

    public JRequest2() {
        jsonObject = new JSONObject();
    }

    /**
     * A JSONException from put is swallowed and this is still returned, so a chain continues; with
     * org.json a null value removes the key instead of storing null.
     */
    public JRequest2 addParamKeyValue(String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
        }
        return this;
    }

    private Context context;

    public static interface JRequestMethod {
        String GET = "GET";
        String POST = "POST";
    }

    public static interface JRequestDecryPlan {
        String Normal = "Normal";

        String Plan_OLD = "KEY_VALUE";

        String Plan_NEW = "PROTO_BUF";

        String Plan_JSON = "PROTO_JSON";

        String Plan_AbTest = "RAW_JSON";
    }

    public byte[] getToByteArray() {
        return toByteArray;
    }

    public void setToByteArray(byte[] toByteArray) {
        this.toByteArray = toByteArray;
    }

    public JSONObject getV2JsonObject() {
        return jsonObject;
    }

    /**
     * The given object is kept by reference, so later addParamKeyValue and getJsonObject calls
     * write into the caller's object.
     */
    public JRequest2 setParamValues(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
        return this;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Each call re-puts every field into the same jsonObject, overwriting earlier values, so
     * timetamp holds the time of the latest call. Both idfa and idfv carry the Android ID. This
     * fails if no Context was set, since getNetWorkType dereferences it.
     */
    public JSONObject getJsonObject() {
        addParamKeyValue("network", getNetWorkType(context));
        addParamKeyValue("osversion", EmmInitInfoUtils.getOSVersion());
        addParamKeyValue("bundleId", EmmInitInfoUtils.getBundleId(context));
        addParamKeyValue("appVersion", EmmInitInfoUtils.getAppVersion(context));
        addParamKeyValue("idfa", EmmInitInfoUtils.getAndroidId(context));
        addParamKeyValue("dname", EmmInitInfoUtils.getDName());
        addParamKeyValue("systemPlatform", "android");
        addParamKeyValue("language", EmmInitInfoUtils.getLanguage(context));
        addParamKeyValue("idfv", EmmInitInfoUtils.getAndroidId(context));

        addParamKeyValue("timezone", EmmInitInfoUtils.getTimezoneId());
        addParamKeyValue("thinkuid", GlDataManager.thinking.distinctId());
        addParamKeyValue("timetamp", System.currentTimeMillis() + "");

        addParamKeyValue("country", EmmInitInfoUtils.getCountry());
        addParamKeyValue("modelname", EmmInitInfoUtils.getModelName());


        return jsonObject;
    }


    /**
     * Gives the active network's type name, "noNetWork" when there is no active network, or the
     * literal string "null" when the connectivity service is unavailable.
     */
    public String getNetWorkType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.getTypeName();

            } else {// 当前无网络连接
                return "noNetWork";
            }
        }
        return "null";
    }

    public JResponse2 getResponse() {
        return response;
    }

    public JRequest2 setRequestAddress(String url) {
        requestAddress = url;
        return this;
    }

    public JRequest2 setRequestMethod(String method) {
        requestMethod = method;
        return this;
    }

    public JRequest2 setRequestContentType(String contentType) {
        requestContentType = contentType;
        return this;
    }

    public JRequest2 setResponse(JResponse2 response) {
        this.response = response;
        return this;
    }

    public JRequest2 setDecryptionPlan(String decryption) {
        decryption_plan = decryption;
        return this;
    }

    public String getDecryptionPlan() {
        return decryption_plan;
    }

    public String getRequestAddress() {
        return requestAddress;
    }

    public String getRequestContentType() {
        return requestContentType;
    }

    public String getRequestMethod() {
        return requestMethod;
    }
}
