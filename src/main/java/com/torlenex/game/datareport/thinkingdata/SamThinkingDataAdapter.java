/*
 * Forwards game analytics calls to the ThinkingData SDK through one process-wide instance. initSS
 * is the real setup step: it builds the config for a fixed receiver address, chooses debug or
 * normal mode from the app's debug state, creates the shared SDK instance, turns on six
 * auto-tracked event types and returns the anonymous user id. The mediation initSDK does nothing,
 * so until initSS runs the SDK handle stays null and every other method only logs. Maps are turned
 * into JSON objects by SUtils before events, super properties and user properties are sent, and
 * further methods cover identity, login and ad revenue.
 */
package com.torlenex.game.datareport.thinkingdata;

import android.content.Context;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.torlenex.game.common.utils.CamLog;
import com.torlenex.game.common.utils.EmAppStatus;
import com.torlenex.game.common.utils.SUtils;
import com.torlenex.game.datareport.core.api.PaDataInitConfig;
import com.torlenex.game.datareport.core.mediation.BenDataFuncMediation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class SamThinkingDataAdapter extends BenDataFuncMediation {

    private static final String TAG = "SamThinkingDataAdapter";
    /**
     * Shared SDK handle set only by initSS; each public method checks it for null before calling
     * the SDK.
     */
    private ThinkingAnalyticsSDK instance = null;
    private Context ssContext;


    private static class SingletonHolder {
        private static SamThinkingDataAdapter instance = new SamThinkingDataAdapter();
    }

    private SamThinkingDataAdapter() {

    }

    public static SamThinkingDataAdapter getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * SDK外部初始化入口
     */
    public String initSS(Context context, String thinkingAppId) {
        ssContext = context;
        // The app id together with the address from ssServerUrl decides where events are sent.
        TDConfig config = TDConfig.getInstance(context, thinkingAppId, ssServerUrl());
        if (EmAppStatus.isDebug(context)) {
            //设置数据接收模式为调试模式
            config.setMode(TDConfig.ModeEnum.DEBUG);
            //开启日志Log信息
            ThinkingAnalyticsSDK.enableTrackLog(true);
        } else {
            //设置数据接收模式为普通模式
            config.setMode(TDConfig.ModeEnum.NORMAL);
        }
        //设置默认时区为东8区
        config.setDefaultTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Mode and time zone are set on the config before the instance is built from it, and
        // instance must be assigned before enableAutoTrack, which does nothing while it is null.
        instance = ThinkingAnalyticsSDK.sharedInstance(config);

        enableAutoTrack(null);//开启所有自动采集

        return instance.getDistinctId(); /* 获取当前用户匿名ID */
    }

    @Override
    public void initSDK(Context context, PaDataInitConfig dataInitConfig) {


    }

    @Override
    public void eventTracking(String eventName, Map<String, Object> eventValue) {
        if (instance != null) {
            // Unlike the user-property methods, the converted JSON below is passed on without a
            // null check; a null map is sent as an empty object.
            if (eventValue == null) {
                instance.track(eventName, new JSONObject());
            } else {
                JSONObject jsonObject = SUtils.mapToMigsonObject(eventValue);
                instance.track(eventName, jsonObject);
            }
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，该平台无法上报！！！");
        }
    }

    @Override
    public void setSuperProperties(Map<String, Object> Properties) {
        if (instance != null) {
            JSONObject jsonObject = SUtils.mapToMigsonObject(Properties);
            instance.setSuperProperties(jsonObject);
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，setSuperProperties方法无效");
        }
    }

    @Override
    public void unsetSuperProperty(String property) {
        if (instance != null) {
            instance.unsetSuperProperty(property);
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，unsetSuperProperty方法无效");
        }
    }

    @Override
    public void clearSuperProperties() {
        if (instance != null) {
            instance.clearSuperProperties();
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，clearSuperProperties方法无效");
        }
    }

    @Override
    public String getPlatformName() {
        return "ThinkingData";
    }

    @Override
    public String getPlatformVersion() {
        // A fixed string, not read from the SDK at run time.
        return "2.7.1.2";
    }


    /**
     * @param autoTrackEventTypes ThinkingAnalyticsSDK.AutoTrackEventType
     */
    public void enableAutoTrack(List<ThinkingAnalyticsSDK.AutoTrackEventType> autoTrackEventTypes) {
        if (instance != null) {
            // A null list stands for the default set of six types (install, start, end, screen
            // view, click and crash), which initSS relies on.
            if (autoTrackEventTypes == null) {
                List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
                eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
                eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
                eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
                eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_VIEW_SCREEN);
                eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CLICK);
                eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
                instance.enableAutoTrack(eventTypeList);
            } else {
                instance.enableAutoTrack(autoTrackEventTypes);
            }
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，enableAutoTrack方法无效");
        }
    }


    /**
     * Makes the same SDK call as setSuperProperties under a separate name; the unset and clear
     * variants below mirror unsetSuperProperty and clearSuperProperties the same way.
     */
    public void setEventBasicProperties(Map<String, Object> superProperties) {
        if (instance != null) {
            JSONObject jsonObject = SUtils.mapToMigsonObject(superProperties);
            instance.setSuperProperties(jsonObject);
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，setEventBasicProperties方法无效");
        }
    }

    public void unsetEventBasicProperties(String propertie) {
        if (instance != null) {
            instance.unsetSuperProperty(propertie);
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，unsetEventBasicProperties方法无效");
        }
    }

    public void clearEventBasicProperties() {
        if (instance != null) {
            instance.clearSuperProperties();
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，clearEventBasicProperties方法无效");
        }
    }

    //是用户属性的相关方法
//    接口设计
//    user_set  如果对应的用户属性已存在，将覆盖原值。如果用户属性不存在，则自动创建该用户属性。
//    user_setOnce  如果用户属性已存在，这条信息将会被忽略，不会覆盖已有用户属性。如果用户属性不存在，则自动创建该用户属性。
//    user_add  如果当前属性存在，且为数字型，那么将在原有值上进行累加操作；如属性不存在，则给该属性赋一个初始值，该初始值即为当前结果。如该属性非数字型或属性为集合类型，则忽略本次操作。
//    user_unset  重置用户的某一个属性的值，该用户属性的值将被清空。如果不存在，则忽略该操作，该属性依然不存在。
//    user_delete  删除整个用户信息。

    // 用户属性接口

    /**
     * 上报或覆盖用户属性
     */
    public void user_set(Map<String, Object> properties) {
        if (instance != null) {
            JSONObject setProperties = SUtils.mapToMigsonObject(properties);
            // If the map cannot be converted, nothing is sent and nothing is logged; user_setOnce
            // and user_add below behave the same.
            if (setProperties != null) {
                instance.user_set(setProperties);
            }
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，user_set方法无效");
        }
    }

    /**
     * 设置用户属性，首次设置值，后面设置不生效
     */
    public void user_setOnce(Map<String, Object> properties) {
        if (instance != null) {
            JSONObject onceProperties = SUtils.mapToMigsonObject(properties);
            if (onceProperties != null) {
                instance.user_setOnce(onceProperties);
            }
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，user_setOnce方法无效");
        }
    }

    /**
     * 累加用户属性，自动在原属性上累加
     */
    public void user_add(Map<String, Object> properties) {
        if (instance != null) {
            JSONObject addProperties = SUtils.mapToMigsonObject(properties);
            if (addProperties != null) {
                instance.user_add(addProperties);
            }
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，user_add方法无效");
        }
    }

    /**
     * 重置用户属性，该用户属性的值将被清空
     */
    public void user_unset(String propertie) {
        if (instance != null) {
            instance.user_unset(propertie);
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，user_unset方法无效");
        }
    }

    /**
     * 删除整个用户数据
     */
    public void user_delete() {
        if (instance != null) {
            instance.user_delete();
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，user_delete方法无效");
        }
    }


    // 获取唯一标示id及登录接口相关


    /**
     * 获取设备id
     */
    public String getDeviceId() {
        // Returns null, not an empty string, before initSS, so callers must handle null.
        if (instance != null) {
            return instance.getDeviceId();
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，getDeviceId方法无效");
            return null;
        }
    }

    /**
     * 设置访客id
     */
    public void identify(String str) {
        if (instance != null) {
            instance.identify(str);
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，identify方法无效");
        }
    }

    /**
     * 获取访客id
     */
    public String getIdentify() {
        // Reads the same distinct id that initSS returns, and null before setup.
        if (instance != null) {
            return instance.getDistinctId();
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，getIdentify方法无效");
            return null;
        }
    }

    /**
     * 登录
     */
    public void login(String str) {
        if (instance != null) {
            instance.login(str);
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，login方法无效");
        }
    }

    /**
     * 登出
     */
    public void logout() {
        if (instance != null) {
            instance.logout();
        } else {
            CamLog.i(TAG, "ThinkingData未初始化，logout方法无效");
        }
    }


    /**
     * @param revenue       聚合平台传递过来的double类型的值
     * @param countryCode   国家代码
     * @param networkName   广告平台
     * @param adUnitId      广告单元Id
     * @param adFormat      广告格式
     * @param placement     用户自定义的字段,一般为广告的位置
     */
    public void alMaxAdRevenue(double revenue, String countryCode, String networkName, String adUnitId, String adFormat, String placement) {
        if (instance != null) {
            // Keys are fixed names. A null string argument leaves its key out, because
            // JSONObject.put with a null value removes the key.
            JSONObject prop = new JSONObject();
            try {
                prop.put("revenue", revenue);
                prop.put("countryCode", countryCode);
                prop.put("networkName", networkName);
                prop.put("adUnitId", adUnitId);
                prop.put("adFormat", adFormat);
                prop.put("placement", placement);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Joins the six values with slashes: revenue 0.5 and country US start the message with
            // 0.5/US/. This uses CamLog's one-argument form, without TAG.
            CamLog.i("上报的数据" + String.valueOf(revenue) + "/" + countryCode + "/" + networkName + "/" + adUnitId + "/" + adFormat + "/" + placement);

            // Sent under a fixed event name, separate from events passed through eventTracking.
            instance.track("appLovin_sdk_ad_revenue", prop);

        } else {
            CamLog.i(TAG, "ThinkingData未初始化，收入数据无法上报");
        }
    }


    private String ssServerUrl() {
        // Receiver address passed to TDConfig in initSS; changing it sends all events elsewhere.
        return "https://analytics.example"; //服务器


    }

}
