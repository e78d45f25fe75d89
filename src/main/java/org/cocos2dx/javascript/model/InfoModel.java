/*
 * Builds and posts the info request. The JSON body mixes the public fields set by the caller, the
 * install age, attribution values, a saved decision object, and optional layer and attribute
 * entries. The URL path depends on a prefs flag read through isTestMode, and the static host is
 * set on both branches. The request runs on a background executor, and its result code selects
 * onSuccess (code 0) or onFailure. reportSuperProperties is a separate static step that tags
 * analytics with the same API version number, 143.
 */
package org.cocos2dx.javascript.model;

import android.content.Context;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import app.ads.decision.DecisionStore;
import app.network.DefaultRequestBuilder;
import app.network.RequestExecutor;
import app.network.ResponseCallback;
import app.report3.DynamicStrategyReporter;
import ads.manager.AdConfigPrefs;
import ads.manager.AdLoadHelper;
import strategy.ConfigFlags;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoModel {

    private final String modelName = "GetInfoModel";

    public String extraParam = "";
    public String extraValue = "";

    // Body 参数
    public String maxCountryCode;
    public String maxInsertNum;
    public String maxRewardNum;
    public String adWayNum;
    public String aqWayNum;
    public String optType = "normal";
    public String tcNum = "";

    public static String host = "";

    // 回调接口
    public interface InfoCallback {
        void onSuccess(JSONObject jsonObject);
        void onFailure(JSONObject jsonObject);
    }

    private InfoCallback callback = null;

    public String extraText = "";
    public String extraTag = "";
    public String extraC = "";

    public InfoModel() {}

    /**
     * Adds a nested attributes object holding an empty max_country_code, the number 143, and the
     * app version name. Any failure is rethrown unchecked, so it escapes the JSONException catch
     * in requestInfo.
     */
    private void addAttributes(Context context, JSONObject jsonObject) {
        try {
            JSONObject attributes = new JSONObject();
            attributes.put("max_country_code", "");
            attributes.put("api_version", 143);
            String appVersion = DeviceInfo.getAppVersionName(context);
            attributes.put("appVersion", appVersion);
            jsonObject.put("attributes", attributes);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private boolean isTestMode() {
        return AdConfigPrefs.isAllowOldBusinessHost();
    }

    public static void reportSuperProperties() {
        try {
            JSONObject superProperties = new JSONObject();
            superProperties.put("s_ad_api_version", 143);
            GlDataManager.setSuperProperties(superProperties);
        } catch (Exception e) {
            if (AdFlags.adEnabled) {
            }
        }
    }
    public void requestInfo(final Context context, final InfoCallback cb) {
        callback = cb;
        final DefaultRequestBuilder builder = new DefaultRequestBuilder(context);
        builder.setDataType("KEY_VALUE");
        if (isTestMode()) {
            if (AdFlags.adEnabled) {
            }
            builder.setUrl("https://boot.service.example/eaad/aebe");
            host = "boot.service.example";
        } else {
            if (AdFlags.adEnabled) {
            }
            builder.setUrl("https://boot.service.example/marketboot/client/block/init");
            host = "boot.service.example";
        }
        // The start report fires here, before the body is built and before the request is queued.
        DynamicStrategyReporter.reportRequestStart();
        builder.setMethod("POST");
        JSONObject jsonObject = new JSONObject();

        try{
            // Install hours are clamped at 0 and then raised by one, so the value sent is at least
            // "1". For example, -5 and 0 both become "1", and 3 becomes "4". An exception here
            // skips only this key.
            int s_ad_installtime_hour = AdConfigStore.getInstance().getInstallHours();
            if (AdFlags.adEnabled) {
            }
            if (s_ad_installtime_hour < 0) {
                s_ad_installtime_hour = 0;
            }
            s_ad_installtime_hour += 1;
            jsonObject.put("s_ad_installtime_hour", String.valueOf(s_ad_installtime_hour));
        } catch(Exception ignored) {

        }
        try {
            jsonObject.put("opt", optType);
            // api_version is the string "v143" here. The attributes object and the super
            // properties use the number 143 instead.
            jsonObject.put("api_version", "v143");
            jsonObject.put("media_source",DemokApplication.mediaSource);
            jsonObject.put("campaign",DemokApplication.campaign);
            jsonObject.put("max_country_code", maxCountryCode);
            jsonObject.put("max_insert_num", maxInsertNum);
            jsonObject.put("max_reward_num", maxRewardNum);
            jsonObject.put("adwaynum", adWayNum);
            jsonObject.put("aqwaynum", aqWayNum);
            jsonObject.put("is_new_user", AppActivity.isFirstIntall ? "1" : "0");
            jsonObject.put("TCNum", tcNum);

            JSONObject decision =  DecisionStore.getSavedPlanKeyJson();
            jsonObject.put("decision", decision);
            new StringBuilder().append("isUserGroupAByBusiness:").append(AdLoadHelper.isSeasonLayerAb());
            // layerType is set to "p5" only when the season-layer check is true; otherwise the key
            // is absent.
            if (AdLoadHelper.isSeasonLayerAb()) {
                jsonObject.put("layerType", "p5");
            }
            if (ConfigFlags.isEnabled()) {
                addAttributes(context, jsonObject);
            }
        } catch (JSONException e) {
        }
        builder.setParams(jsonObject);
        builder.setCallback(new ResponseCallback() {
            @Override
            public void onResponse(ApiResult result) throws JSONException {
                // The callback field is read at response time, so a later requestInfo call on the
                // same instance changes which callback receives this answer.
                if (result.getCode() == 0) {
                    callback.onSuccess(result.getData());
                } else {
                    callback.onFailure(result.getData());
                }
            }
        });
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                new RequestExecutor().execute(builder);
            }
        };
        BackgroundExecutor.getInstance().submit(runnable);
    }
}
