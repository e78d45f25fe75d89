/*
 * Bridges the app's data-reporting layer to the AppsFlyer SDK through a lazily created singleton.
 * initAF registers conversion, purchase-validation and deep-link listeners, sets the customer user
 * id and initialises the SDK. start is a separate call that only forwards to AppsFlyerLib.start.
 * eventTracking does nothing until initAF has stored the SDK handle. SDK callbacks are passed on
 * to the caller's IntDataAFInterface and also reported as events, both through AppsFlyer's
 * logEvent and through thinkingTracking, which reaches WThinkingDataAdapter and
 * GlDataManager.PrisaVan by reflection.
 */
package com.zaldetec.juggle.datareport.appsflyer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.SuyAppStatus;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.datareport.appsflyer.adrevenue.FAppsFlyerAdrevenue;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.IntDataAFInterface;
import com.zaldetec.juggle.datareport.core.api.LizDataInitConfig;
import com.zaldetec.juggle.datareport.core.mediation.ADataFuncMediation;
import com.zaldetec.juggle.datareport.thinkingdata.WThinkingDataAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaAppsFlyerDataAdapter extends ADataFuncMediation {
    private static final String TAG = PaAppsFlyerDataAdapter.class.getSimpleName();
    /**
     * Count how often each callback has fired, so the listeners can cap reporting at one success
     * and three of each failure kind; as singleton fields, the counts carry over across repeated
     * initAF calls.
     */
    private int onConversionDataSuccessUpdateCount = 0;
    private int onConversionDataFailUpdateCount = 0;
    private int onAttributionFailureUpdateCount = 0;
    /**
     * Set by initAF and used for logEvent and UID lookups; null before then.
     */
    private Context appContext ;
    /**
     * Null until initAF runs; eventTracking and getPlatformVersion test it before using the SDK.
     */
    private AppsFlyerLib appsFlyerLib;
    /**
     * Holder idiom: the JVM creates the instance once, on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final PaAppsFlyerDataAdapter instance = new PaAppsFlyerDataAdapter();
    }

    private PaAppsFlyerDataAdapter() {
    }

    public static PaAppsFlyerDataAdapter getInstance() {
        return PaAppsFlyerDataAdapter.InstanceHolder.instance;
    }

    /**
     * Left empty; all SDK setup happens in initAF.
     */
    @Override
    public void initSDK(Context context, LizDataInitConfig initParams) {
    }

    @Override
    public void setSuperProperties(Map<String, Object> superProperties) {

    }

    @Override
    public void unsetSuperProperty(String key) {

    }

    /**
     * Delegates entirely to FAppsFlyerAdrevenue, which initAF initialises via initAdrevenueSDK.
     */
    @Override
    public void adRevenue(Map<String, String> map, String enventName,double revenue) {
        FAppsFlyerAdrevenue.getInstance().logAdRevenue(map, enventName,revenue);
    }

    @Override
    public void clearSuperProperties() {

    }

    /**
     * Events are silently dropped until initAF assigns appsFlyerLib. Null properties become an
     * empty map. The cast is unchecked, so the Map<String, String> values built in this file pass
     * through by erasure.
     */
    @Override
    public void eventTracking(String eventName, Object properties) {
        if (appsFlyerLib!=null){
            if (properties == null){
                appsFlyerLib.logEvent(appContext, eventName, new HashMap<String, Object>());
            }else{
                appsFlyerLib.logEvent(appContext, eventName, (Map<String, Object>)properties);
            }
        }


    }

    /**
     * Starts as the caller's id and may later be replaced by the pool task in initAF; that task
     * then sends it as the customer user id.
     */
    String distinctId;
    public void initAF(Context context,String afappkey,String distinctId,String adId,IntDataAFInterface listener) {
        appContext =context;
        AppsFlyerConversionListener conversionDataListener= new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Only the first success reaches the listener and the reports. The counter still
                // increments on each call, so a second callback sees count 1 and is skipped.
                if (onConversionDataSuccessUpdateCount < 1) {
                    // A failed UID lookup is swallowed so the listener still gets the data. The
                    // UID is put into the same map the listener receives.
                    try {
                        String uid = AppsFlyerLib.getInstance().getAppsFlyerUID(appContext);
                        if (uid != null && !"".equals(uid)) {
                            conversionData.put("s_uid_af", uid);
                        }
                    } catch (Exception e) {
                    }
                    listener.onConversionDataSuccess(conversionData);
                    Map<String, String> pro = new HashMap<>();
                    pro.put("s_moudle_version", getAdapterVersion());
                    eventTracking("s_moudle_data_af_init", pro);

                    // If building the message fails, the message entry is replaced by the
                    // exception text. The version entry may already be present.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_moudle_version", getAdapterVersion());
                        jsonObject.put("s_moudle_result_msg", conversionData.toString());
                    } catch (Exception e) {
                        try {
                            jsonObject.put("s_moudle_result_msg", e.toString());
                        } catch (JSONException ex) {
                        }
                    }
                    try {
                        jsonObject.put("s_moudle_result_afuid", AppsFlyerLib.getInstance().getAppsFlyerUID(appContext));
                    } catch (Exception e) {
                        try {
                            jsonObject.put("s_moudle_result_afuid", e.toString());
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }
                    thinkingTracking("s_moudle_data_af_conversion_success", jsonObject);
                }
                onConversionDataSuccessUpdateCount++;

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.e(TAG, "error getting conversion data: " + errorMessage);
                // The first three failures (counts 0 to 2) are forwarded and reported; from the
                // fourth on they are only logged.
                if(onConversionDataFailUpdateCount < 3){
                    listener.onConversionDataFail(errorMessage);

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_moudle_version", getAdapterVersion());
                        jsonObject.put("s_moudle_result_msg", errorMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    thinkingTracking("s_moudle_data_af_conversion_fail_test", jsonObject);
                }
                onConversionDataFailUpdateCount++;
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                if (AptLog.debug) {
                    for (String attrName : conversionData.keySet()) {
                        Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                }
                listener.onAppOpenAttribution(conversionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.e(TAG, "error onAttributionFailure : " + errorMessage);
                // Unlike onConversionDataFail, every attribution failure reaches the listener;
                // only the reporting below is capped at three.
                listener.onAttributionFailure(errorMessage);

                if(onAttributionFailureUpdateCount < 3){
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_moudle_version", getAdapterVersion());
                        jsonObject.put("s_moudle_result_msg", errorMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    thinkingTracking("s_moudle_data_af_attribution_fail_test", jsonObject);
                }
                onAttributionFailureUpdateCount++;
            }
        };

        //初始化
        if (SuyAppStatus.isDebug(context)) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }


        // A null distinctId skips both the additional data and the customer user id.
        if (distinctId != null) {
            this.distinctId = distinctId;
            Map<String, Object> additionalData = new HashMap<String, Object>();
            additionalData.put("ta_distinct_id", this.distinctId);
            // The additional data keeps the value as passed, even if the pool task later replaces
            // the field.
            AppsFlyerLib.getInstance().setAdditionalData(additionalData);
            // The GAID lookup and setCustomerUserId are handed to ThreadPoolUtils' executor rather
            // than run on the calling thread.
            ThreadPoolUtils.getInstance().executor(new Runnable() {
                @Override
                public void run() {

                    String gaid = "";
                    gaid = PaAFAdvertisingIdClient.getGAID(context);
                    Log.e(TAG, "gaid----" + gaid);
                    // gaid 为全零时，改用 "gaid0_" + adId 作为 distinctId
                    if (!TextUtils.isEmpty(adId) && !TextUtils.isEmpty(gaid)) {
                        if ("00000000-0000-0000-0000-000000000000".equals(gaid)) {
                            Log.e(TAG, "distinctId最终上报的值 异步值----" + PaAppsFlyerDataAdapter.this.distinctId);
                            // This overwrites the field the caller's value was stored in, so later
                            // reads see the "gaid0_" + adId form.
                            PaAppsFlyerDataAdapter.this.distinctId = "gaid0_" + adId;
                            thinkingTracking("s_af_gaid0", null);
                        }
                    }
                    Log.e(TAG, "distinctId最终上报的值 异步值all----" + PaAppsFlyerDataAdapter.this.distinctId);
                    AppsFlyerLib.getInstance().setCustomerUserId(PaAppsFlyerDataAdapter.this.distinctId);
                }
            });
        }

        // Assigned before init so that callbacks triggered by the SDK can log through
        // eventTracking.
        appsFlyerLib = AppsFlyerLib.getInstance();
        AppsFlyerLib.getInstance().init(afappkey, conversionDataListener,context);


        AppsFlyerLib.getInstance().enableTCFDataCollection(true);

        FAppsFlyerAdrevenue.getInstance().initAdrevenueSDK(context);

        AppsFlyerLib.getInstance().registerValidatorListener(context, new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
                Log.d(TAG, "AppsFlyerLib : onValidateInApp=");

            }
            @Override
            public void onValidateInAppFailure(String errMessage) {
                Log.d(TAG, "AppsFlyerLib ：onValidateInAppFailure=" +errMessage );

            }
        });
        //DeepLink
        DeepLinkListener deepLinkListener = new DeepLinkListener(){
            @Override
            public void onDeepLinking(@NonNull DeepLinkResult deepLinkResult) {
                if (AptLog.debug && deepLinkResult.getDeepLink() != null){
                    Log.d(TAG, "AppsFlyerLib : deepLinkResult.toString()=" + deepLinkResult.toString());
                    Log.d(TAG, "AppsFlyerLib : getDeepLinkValue=" + deepLinkResult.getDeepLink().getDeepLinkValue());
                    Log.d(TAG, "AppsFlyerLib : getCampaign=" + deepLinkResult.getDeepLink().getCampaign());
                    Log.d(TAG, "AppsFlyerLib : getMediaSource=" + deepLinkResult.getDeepLink().getMediaSource());
                    Log.d(TAG, "AppsFlyerLib : getClickEvent=" + deepLinkResult.getDeepLink().getClickEvent().toString());
                }
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("s_moudle_version", getAdapterVersion());
                    jsonObject.put("s_moudle_result_msg", deepLinkResult.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Filled inside the try so that a missing deep link object stops only the later
                // entries. If getDeepLink() returns null, the version and message entries are
                // already in place and the partial map is still logged.
                Map<String,String> pro = new HashMap<>();
                try {
                    pro.put("s_moudle_version", getAdapterVersion());
                    pro.put("s_moudle_result_msg", deepLinkResult.toString());
                    pro.put("af_campaign", deepLinkResult.getDeepLink().getCampaign());
                    pro.put("af_mediaSource", deepLinkResult.getDeepLink().getMediaSource());
                    pro.put("af_clickEvent", deepLinkResult.getDeepLink().getClickEvent().toString());
                    pro.put("af_deepLinkValue", deepLinkResult.getDeepLink().getDeepLinkValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both reports are sent whether or not the fields above could be read.
                thinkingTracking("s_deep_link",jsonObject);
                eventTracking("s_deep_link",pro);
            }
        };
        AppsFlyerLib.getInstance().subscribeForDeepLink(deepLinkListener);



    }

    /**
     * Only forwards to the SDK; initAF sets up the SDK with init, and start is the separate call
     * that follows.
     */
    public void start(Context context) {
        AppsFlyerLib.getInstance().start(context);
    }

    public String getAdapterVersion() {
        return "AppFlyer_V6.13.0";
    }

    /**
     * Looks up WThinkingDataAdapter.getInstance and its eventTracking(String, Object) by
     * reflection. A null instance or an invocation failure is logged and the event skipped there.
     * A missing method ends in the NoSuchMethodException handler.
     */
    public void thinkingTracking(String eventName, JSONObject properties) {
        try {
            boolean isNewAddress = WThinkingDataAdapter.isNewAddress;
            Class clazz=WThinkingDataAdapter.class;
            Method getInstance=clazz.getDeclaredMethod("getInstance");
            Object instance = null;
            try {
                instance = getInstance.invoke(null);
            } catch (Throwable e) {
                Log.e(TAG, "未能执行数数平台getInstance方法："+e.getLocalizedMessage());
            }
            if(null != instance){
                Method eventTracking=clazz.getMethod("eventTracking",String.class,Object.class);
                try {
                    eventTracking.invoke(instance,eventName,properties);
                } catch (Throwable e) {
                    Log.e(TAG, "未能执行数数平台eventTracking方法："+e.getLocalizedMessage());
                }
            }
        } catch (NoSuchMethodException e) {
            Log.e(TAG,"AF转化数据未能上传数数，对应报错："+e.getMessage());
        }

        // Runs after the reflective block, including after a NoSuchMethodException has been
        // logged, so the same event also goes to hsTracking.
        hsTracking(eventName, properties);
    }

    /**
     * Builds a fresh PrisaVan through its private constructor on each call. Any exception is logged
     * and not rethrown.
     */
    public void hsTracking(String eventName, JSONObject properties) {
        try {
            Class clazz=GlDataManager.PrisaVan.class;
            Constructor constructor=clazz.getDeclaredConstructor();
            // Both the constructor and hseventTracking are fetched as declared members and made
            // accessible before use, which lets a non-public constructor be called.
            constructor.setAccessible(true);
            Object instance=constructor.newInstance();
            Method eventTracking=clazz.getDeclaredMethod("hseventTracking",String.class,JSONObject.class);
            eventTracking.setAccessible(true);
            eventTracking.invoke(instance,eventName,properties);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"AF转化数据未能上传hs，对应报错："+e.getMessage());
        }
    }

    /**
     * Returns the fixed fallback "6.2.3" before initAF; afterwards it reports the version from the
     * SDK itself.
     */
    @Override
    public String getPlatformVersion() {
        String platformVersion = "6.2.3";
        if(null != appsFlyerLib){
            platformVersion = appsFlyerLib.getSdkVersion();
        }
        return platformVersion;
    }

    @Override
    public String getPlatformName() {
        return "AppsFlyer";
    }

}
