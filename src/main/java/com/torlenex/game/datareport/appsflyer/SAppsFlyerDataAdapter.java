/*
 * Wires the AppsFlyer SDK into the shared data-report mediation layer as a lazily built singleton.
 * initAF stores the context, registers a conversion listener and optional extra data, then calls
 * init and start. Only after that does eventTracking reach AppsFlyer; before it, events are logged
 * and dropped. Conversion results go to the caller's SDataAFInterface. They are also reported as
 * s_moudle_data_af_init, both to AppsFlyer and, through reflection, to the Thinking adapter when
 * that class is present. Most mediation hooks are empty here.
 */
package com.torlenex.game.datareport.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.torlenex.game.common.utils.CamLog;
import com.torlenex.game.common.utils.EmAppStatus;
import com.torlenex.game.datareport.appsflyer.adrevenue.SAppsFlyerAdrevenue;
import com.torlenex.game.datareport.core.api.PaDataInitConfig;
import com.torlenex.game.datareport.core.api.SDataAFInterface;
import com.torlenex.game.datareport.core.mediation.BenDataFuncMediation;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SAppsFlyerDataAdapter extends BenDataFuncMediation {

    private static final String TAG = "SAppsFlyerDataAdapter";

    /**
     * Context captured by initAF and reused by every logEvent call; null until initAF runs.
     */
    private Context acontext;

    /**
     * Its null state is what eventTracking and getPlatformVersion test to tell whether initAF has
     * run.
     */
    private com.appsflyer.AppsFlyerLib ainstance;


    /**
     * Holder class: the JVM builds the single adapter when this nested class is initialized, on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        private static SAppsFlyerDataAdapter instance = new SAppsFlyerDataAdapter();
    }

    private SAppsFlyerDataAdapter() {

    }

    public static com.torlenex.game.datareport.appsflyer.SAppsFlyerDataAdapter getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * afInterface is called without a null check in each of the four callbacks, so callers pass a
     * non-null listener. ssDistinctId may be null, in which case no additional data is attached.
     */
    public void initAF(final Context context, String appsflyerAppId, String ssDistinctId, final SDataAFInterface afInterface) {
        this.acontext = context;
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {

                // Logs each conversion key/value pair, then forwards the map unchanged.
                for (String attrName : conversionData.keySet()) {
                    CamLog.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                }
                afInterface.onConversionDataSuccess(conversionData);
                Map<String, Object> properties = new HashMap<>();
                // ainstance is assigned before init, so this reports the SDK's own version rather
                // than the fallback string.
                properties.put("s_moudle_version", getPlatformVersion());
                properties.put("s_moudle_result", "true");
                // The same property map goes to AppsFlyer and to the Thinking adapter, so both
                // record identical init results.
                eventTracking("s_moudle_data_af_init", properties);
                thinkingTracking("s_moudle_data_af_init", properties);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                CamLog.d(TAG, "error getting conversion data: " + errorMessage);
                afInterface.onConversionDataFail(errorMessage);
                Map<String, Object> properties = new HashMap<>();
                properties.put("s_moudle_version", getPlatformVersion());
                properties.put("s_moudle_result", "false");
                // On failure the result is "false" and the error text is added under a third key
                // that the success path does not send.
                properties.put("s_moudle_result_msg", errorMessage);
                eventTracking("s_moudle_data_af_init", properties);
                thinkingTracking("s_moudle_data_af_init", properties);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet()) {
                    CamLog.d(TAG, "attribute: " + attrName + " = " + attributionData.get(attrName));
                }
                afInterface.onAppOpenAttribution(attributionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "error onAttributionFailure : " + errorMessage);
                afInterface.onAttributionFailure(errorMessage);
            }
        };
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        // SDK debug logging is switched on only when EmAppStatus.isDebug reports true for this
        // context.
        if (EmAppStatus.isDebug(context)) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }

        // Extra data is set before init and start so it is in place when the SDK starts; it
        // carries the Thinking distinct id under ta_distinct_id.
        if (ssDistinctId != null) {
            HashMap<String, Object> additionalCustomData = new HashMap<String, Object>();
            //添加ta的 distinct_id
            additionalCustomData.put("ta_distinct_id", ssDistinctId);
            AppsFlyerLib.getInstance().setAdditionalData(additionalCustomData);
        }

        // Assigned before init so that callbacks firing during or after start find a non-null
        // instance in eventTracking.
        ainstance = instance;
        AppsFlyerLib.getInstance().init(appsflyerAppId, conversionListener, context);
        AppsFlyerLib.getInstance().start(context);

        // Ad-revenue setup runs only when isLoadAdrevenue finds the class on the classpath.
        if (isLoadAdrevenue(context))
            SAppsFlyerAdrevenue.getInstance().initAdrevenueSDK(context);

        //设置google play内购校验监听
        AppsFlyerLib.getInstance().registerValidatorListener(context, new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
                CamLog.i(TAG, "AppsFlyerLib ：onValidateInApp");
            }

            @Override
            public void onValidateInAppFailure(String error) {
                CamLog.i(TAG, "AppsFlyerLib ：onValidateInAppFailure=" + error);
            }
        });

    }

    /**
     * Returns true exactly when Class.forName can load SAppsFlyerAdrevenue; the context argument
     * plays no part in the check.
     */
    public Boolean isLoadAdrevenue(Context context) {
        try {
            Class.forName("com.torlenex.game.datareport.appsflyer.adrevenue.SAppsFlyerAdrevenue");
        } catch (ClassNotFoundException e) {
            CamLog.d(TAG, "adrevenue类未找到！！！该类仅适用于mopub聚合平台,对接其他聚合平台可忽略。");
            return false;
        }
        return true;
    }

    /**
     * No-op; AppsFlyer setup for this adapter is done by initAF.
     */
    @Override
    public void initSDK(Context context, PaDataInitConfig dataInitConfig) {
    }

    /**
     * The super-property hooks do nothing here; no properties are stored or merged into AppsFlyer
     * events.
     */
    @Override
    public void setSuperProperties(Map<String, Object> Properties) {
    }

    @Override
    public void unsetSuperProperty(String property) {
    }

    @Override
    public void clearSuperProperties() {
    }

    @Override
    public void eventTracking(String eventName, Map<String, Object> eventValue) {
        // Before initAF the event is only logged and discarded; a null map is replaced by an empty
        // one so logEvent always receives a map.
        if (ainstance != null) {
            if (eventValue == null) {
                ainstance.logEvent(acontext, eventName, new HashMap<String, Object>());
            } else {
                ainstance.logEvent(acontext, eventName, eventValue);
            }
        } else {
            CamLog.i(TAG, "AppsFlyer未初始化无法上报！！！");
        }
    }

    /**
     * AF 转化数据同步到 Thinking
     */
    public void thinkingTracking(String eventName, Map<String, Object> eventValue) {
        // Looks up the Thinking adapter by name, so this module needs no compile-time reference to
        // it; if the class or either method is missing, the outer catch logs and nothing is sent.
        try {
            Class<?> aclass = Class.forName("com.torlenex.game.datareport.thinkingdata.SamThinkingDataAdapter");
            // getInstance is invoked with a null receiver, so it has to be static; any failure
            // inside it is caught below and leaves thinkingAdapter null.
            Method gInstance = aclass.getDeclaredMethod("getInstance");

            Object thinkingAdapter = null;
            try {
                thinkingAdapter = gInstance.invoke(null);
            } catch (Throwable e) {
                CamLog.i(TAG, "未能执行数数平台getInstance方法：" + e.getLocalizedMessage());

            }
            // When getInstance fails or returns null, the event is skipped without an error.
            if (thinkingAdapter != null) {
                // getMethod only finds a public eventTracking(String, Map), inherited ones
                // included.
                Method method = aclass.getMethod("eventTracking", String.class, Map.class);
                try {
                    method.invoke(thinkingAdapter, eventName, eventValue);
                } catch (Throwable e) {
                    CamLog.i(TAG, "未能执行数数平台eventTracking方法：" + e.getLocalizedMessage());
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            CamLog.i(TAG, "AF转化数据未能上传数数，对应报错：" + e.getMessage());
        }
    }

    @Override
    public String getPlatformVersion() {
        // Before initAF the fixed string "6.2.3" is returned instead of the live SDK version.
        if (ainstance != null) {
            return ainstance.getSdkVersion();
        } else {
            return "6.2.3";
        }
    }

    /**
     * Fixed string, independent of whether initAF has run.
     */
    public String getAdapterVersion() {
        return "QuHWBXDataAppFlyer_V6.2.3.3";
    }

    @Override
    public String getPlatformName() {
        return "AppsFlyer";
    }
}
