/*
 * Gathers one HTTP request: address, method, parameter plan, a JSON parameter object, an optional
 * raw body and the JResponse listener. Setters return this so that calls can be chained.
 * getJsonObject merges device and app fields into the same parameter object on every call. It
 * reads context, so setContext must run first.
 */
package com.zaldetec.juggle.ad.hs.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求参数拼接
 */
public class JRequest {
    protected String requestAddress;
    protected String requestMethod;
    protected byte[] toByteArray;//直接传输byte字节类型的数据
    protected String requestContentType = "application/x-www-form-urlencoded";//设置请求的内容类型：1。application/xml; 2。application/plain/text; 3。application/json;4:；text/javascript
    /**
     * The default plan "Normal" makes JNetworkClient take its non-KEY_VALUE branches, which means
     * a raw-byte POST body or a key=value query string.
     */
    protected String decryption_plan = JRequestDecryPlan.Normal;
    protected JResponse response;
    private Context context = null;
    /**
     * This object is shared and changed in place. setParamValues replaces it with the caller's
     * object, which later puts then modify.
     */
    protected JSONObject jsonObject = new JSONObject();

    public JRequest(){

    }

    public JRequest setParamValues(JSONObject object) {
        jsonObject = object;
        return this;
    }

    /**
     * A JSONException from put is swallowed. The parameter is simply not added, and the chain
     * carries on.
     */
    public JRequest addParamKeyValue(String key, String value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException ignored) {

        }
        return this;
    }

    public String getDecryptionPlan() {
        return decryption_plan;
    }

    /**
     * 添加公共参数后返回请求参数
     *
     * @return jsonObject
     */
    public JSONObject getJsonObject() {

        // Every call writes these keys again and refreshes the timestamp. A value the caller set
        // under the same key is overwritten. If context is null, getNetWorkType throws
        // NullPointerException; addParamKeyValue does not catch it.
        addParamKeyValue("network", getNetWorkType(context));
        addParamKeyValue("osversion", EmmInitInfoUtils.getOSVersion());
        addParamKeyValue("bundleId", EmmInitInfoUtils.getBundleId(context));
        addParamKeyValue("appVersion", EmmInitInfoUtils.getAppVersion(context));
        // The Android ID from EmmInitInfoUtils.getAndroidId is sent under both "idfa" and "idfv".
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
     * Returns the text "null" when no ConnectivityManager is found, "noNetWork" when there is no
     * active network, and otherwise the platform type name of the active network.
     */
    public String getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        String type = "null";
        if (manager == null) {
            return type;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (null != networkInfo) {
            type = networkInfo.getTypeName();
        } else {
            type = "noNetWork";
        }
        return type;

    }

    public String getRequestAddress() {
        return requestAddress;
    }

    public String getRequestMethod() {
        return requestMethod;
    }

    public JResponse getResponse() {
        return response;
    }

    public byte[] getToByteArray() {
        return toByteArray;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public JRequest setDecryptionPlan(String decryption_plan) {
        this.decryption_plan = decryption_plan;
        return this;
    }


    /**
     * 设置请求的网络地址
     */
    public JRequest setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
        return this;
    }

    /**
     * 设置请求的内容类型：1。application/xml; 2。application/plain/text; 3。application/json;4:；text/javascript
     */
    public JRequest setRequestContentType(String requestContentType) {
        this.requestContentType = requestContentType;
        return this;
    }

    /**
     * 设置请求的方式：POST GET
     */
    public JRequest setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    /**
     * @param response 返回数据的接口
     * @return 到上一层
     */
    public JRequest setResponse(JResponse response) {
        this.response = response;
        return this;
    }

    public void setToByteArray(byte[] toByteArray) {
        this.toByteArray = toByteArray;
    }

    public interface JRequestMethod {
        String POST = "POST";
        String GET = "GET";
    }

    /**
     * Plan strings compared by JNetworkClient. Only Plan_OLD ("KEY_VALUE") is checked there, so
     * Normal and Plan_NEW follow the same path.
     */
    public interface JRequestDecryPlan {
        //OLD Plan:params
        String Normal = "Normal";
        String Plan_NEW = "PROTO_BUF";//protobuf ;
        String Plan_OLD = "KEY_VALUE";
    }

}
