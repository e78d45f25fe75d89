/*
 * Holds the settings for one network request (address, method, content type, optional raw body
 * bytes, decryption plan name and response callback) plus a JSON parameter map. Setters return
 * this, so a request is configured in a chain. addParamKeyValue fills the map, and getJsonObject
 * adds device and app fields to that same map before returning it. setContext must be called
 * before getJsonObject, because the network type and several device fields read the Context.
 */
package org.cocos2dx.javascript.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JRequest {
    /**
     * Values expected in requestMethod; setRequestMethod accepts any string.
     */
    public interface JRequestMethod {
        String POST = "POST";
        String GET = "GET";
    }
    /**
     * Plan names kept in decryption_plan; this class only stores and returns the chosen name,
     * Normal by default.
     */
    public interface JRequestDecryPlan {
        String Plan_OLD = "KEY_VALUE";
        String Plan_JSON = "PROTO_JSON";
        String Plan_NEW = "PROTO_BUF";
        String Plan_AbTest = "RAW_JSON";
        String Normal = "Normal";
    }

    protected String requestAddress;
    protected String requestMethod;

    protected String requestContentType = "application/x-www-form-urlencoded";

    protected byte[] toByteArray;

    protected String decryption_plan = JRequestDecryPlan.Normal;

    protected JResponse response;

    private Context context = null;

    /**
     * Parameter map shared by addParamKeyValue, getJsonObject and setParamValues.
     */
    protected JSONObject jsonObject = new JSONObject();

    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Puts a string under key, replacing any earlier value for that key; a JSONException is
     * swallowed and this is still returned for chaining.
     */
    public JRequest addParamKeyValue(String key,String value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
        }
        return this;
    }



    public String getDecryptionPlan() {
        return this.decryption_plan;
    }


    /**
     * Adds the device fields to the current map and returns that same object, so they sit beside
     * the caller's parameters. A second call overwrites the same keys rather than duplicating
     * them, and timetamp is refreshed to the current milliseconds.
     */
    public JSONObject getJsonObject() {
        addParamKeyValue("network",getNetWorkType(context));
        addParamKeyValue("osversion",EmmInitInfoUtils.getOSVersion());
        addParamKeyValue("bundleId",EmmInitInfoUtils.getBundleId(context));
        addParamKeyValue("appVersion",EmmInitInfoUtils.getAppVersion(context));
        // idfa and idfv both carry the same Android ID value.
        addParamKeyValue("idfa",EmmInitInfoUtils.getAndroidId(context));
        addParamKeyValue("dname", EmmInitInfoUtils.getDName());
        addParamKeyValue("systemPlatform","android");
        addParamKeyValue("language", EmmInitInfoUtils.getLanguage(context));
        addParamKeyValue("idfv",EmmInitInfoUtils.getAndroidId(context));
        addParamKeyValue("timezone",EmmInitInfoUtils.getTimezoneId());
        addParamKeyValue("thinkuid", GlDataManager.thinking.distinctId());
        addParamKeyValue("timetamp",System.currentTimeMillis()+"");
        addParamKeyValue("country", EmmInitInfoUtils.getCountry());
        addParamKeyValue("modelname", EmmInitInfoUtils.getModelName());
        return this.jsonObject;
    }


    /**
     * Returns the string "null" with no ConnectivityManager, "noNetWork" with no active network,
     * otherwise the platform type name such as WIFI or MOBILE.
     */
    public String getNetWorkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager  == null) {
            return "null";
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo == null ? "noNetWork" : networkInfo.getTypeName();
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

    public JResponse getResponse() {
        return response;
    }

    public byte[] getToByteArray() {
        return toByteArray;
    }

    /**
     * Returns the map without adding the fields that getJsonObject adds.
     */
    public JSONObject getV2JsonObject() {
        return jsonObject;
    }

    public JRequest setDecryptionPlan(String decryptionPlan) {
        this.decryption_plan = decryptionPlan;
        return this;
    }

    /**
     * Replaces the whole map, so pairs added before this call are lost.
     */
    public JRequest setParamValues(JSONObject value) {
        this.jsonObject = value;
        return this;
    }

    public JRequest setRequestAddress(String requestAddress) {
        this.requestAddress = requestAddress;
        return this;
    }

    public JRequest setRequestContentType(String requestContentType) {
        this.requestContentType = requestContentType;
        return this;
    }

    public JRequest setRequestMethod(String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    public JRequest setResponse(JResponse response) {
        this.response = response;
        return this;
    }

    public void setToByteArray(byte[] toByteArray) {
        this.toByteArray = toByteArray;
    }
}
