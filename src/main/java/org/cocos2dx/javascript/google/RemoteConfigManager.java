/*
 * Wraps Firebase Remote Config behind a lazily created singleton whose typed getters return the
 * caller's default until a fetch has succeeded. initFireBaseRemoteConfig must be called first: it
 * checks a local MMKV flag together with an A/B helper, records a request event, then fetches and
 * activates. The completion listener flips the shared mFetchSucc flag and, on success, reports
 * user attributes and events through GlDataManager. The game-end and ad-revenue uploaders pass
 * through the same switch and send Firebase events that Remote Config can target.
 */
package org.cocos2dx.javascript.google;

import android.os.Bundle;
import android.util.Log;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.datatester.OptRemoteConfigABHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigManager {
    public  static final String TAG = "RemoteConfigManager";
    private static final String INIT_PORTAL = "initFireBaseRemoteConfig";
    private static final String DEFAULT_VALUE = "localDefaultValue" ;
    public static final String KEY_MMKV_OPEN_RM = "open_firebase_remote_config";

    /**
     * Written only by the fetch completion listener; it stays false when the switch is off, so
     * every getter then returns its default.
     */
    private boolean mFetchSucc = false;

    private RemoteConfigManager() {

    }

    /**
     * The four getters share one rule: before a successful fetch, or after a failed one, the
     * supplied default is returned untouched. Afterwards Firebase's active value is returned even
     * for keys missing remotely, in which case Firebase's own static default replaces defaultVal.
     */
    public boolean getBoolean(String key,boolean defaultVal){
        if(mFetchSucc) {
            return FirebaseRemoteConfig.getInstance().getBoolean(key);
        } else {
            return defaultVal;
        }
    }

    public long getLong(String key,long defaultVal){
        if(mFetchSucc) {
            return FirebaseRemoteConfig.getInstance().getLong(key);
        } else {
            return defaultVal;
        }
    }

    public String getString(String key,String defaultVal){
        if(mFetchSucc) {
            return FirebaseRemoteConfig.getInstance().getString(key);
        } else {
            return defaultVal;
        }
    }

    public double getDouble(String key,double defaultVal){
        if(mFetchSucc) {
            return FirebaseRemoteConfig.getInstance().getDouble(key);
        } else {
            return defaultVal;
        }
    }


    private static RemoteConfigManager instance ;
    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test stops two threads that both saw null from creating two instances.
     */
    public static RemoteConfigManager getInstance(){
        if(instance==null){
            synchronized (RemoteConfigManager.class) {
                if(instance==null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance ;
    }

    /**
     * firebase remoteconfig初始化
     */
    public void initFireBaseRemoteConfig(){
        try{
            // Returns before any request or event when the switch is closed, leaving mFetchSucc
            // false.
            if(!openSwitch(INIT_PORTAL))return ;
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

            // The request event is logged before the fetch starts, so request counts can be
            // compared with the success and failure counts.
            sendRMReqStatstic();
            remoteConfig.fetchAndActivate().addOnCompleteListener(task -> {
                if(task.isSuccessful()){
                    // Set before the helpers below run, because userAttribute and
                    // uploadFirebaseActiveEvent read through getString, which would otherwise hand
                    // back DEFAULT_VALUE.
                    mFetchSucc = true;
                    userAttribute();
                    getRMSuccStatstic();
                    debugInfo();
                    uploadFirebaseActiveEvent();
                }else {
                    // 激活失败
                    mFetchSucc = false;
                    getRMFailStatstic();
                }
            });
        }catch (Exception e){
            Log.getStackTraceString(e);
        }
    }

    private static void debugInfo() {
    }

    private boolean openSwitch(String tag) {
        String localSwitch = VSPUtils.getInstance().getMMKV().getString(KEY_MMKV_OPEN_RM, "1");

        boolean hsAB = OptRemoteConfigABHelper.getInstance().open();

        // Both conditions must hold: the MMKV flag, which counts as on when never written because
        // its default is "1", and the A/B helper's open().
        return StringUtils.equals("1",localSwitch)&&hsAB ;
    }

    private void sendRMReqStatstic() {
        try {
            GlDataManager.thinking.eventTracking("s_firebase_config_req_event",null);
        }catch (Exception e){
            Log.getStackTraceString(e);
        }
    }


    private void getRMSuccStatstic() {
        try {
            GlDataManager.thinking.eventTracking("s_firebase_config_succ_event",null);
        }catch (Exception e){
            Log.getStackTraceString(e);
        }
    }

    private void getRMFailStatstic() {
        try {
            GlDataManager.thinking.eventTracking("s_firebase_config_fail_event",null);
        }catch (Exception e){
            Log.getStackTraceString(e);
        }
    }

    private void uploadFirebaseActiveEvent() {
        String value = getString("t0801a01", DEFAULT_VALUE);
        // Skips the event when the key resolved to the local DEFAULT_VALUE or to the other
        // placeholder literal, so only real remote values are reported.
        if(DEFAULT_VALUE.equals(value)||"t0801a01defaultvalue".equals(value))return ;
        Bundle bundle = new Bundle();
        bundle.putString("value",value);
        GlDataManager.firebase.eventTracking("s_remoteconfig_active",bundle);
    }

    private void userAttribute() {
        try {
            String value = getString("t0801a01", DEFAULT_VALUE);
            // The raw value is placed between brackets so it parses as array contents; for
            // example, a value of 3,5 becomes the array [3,5] appended to the user property
            // s_remoteconfig. Text that is not valid array content throws and is caught below.
            JSONArray jsonArray = new JSONArray("[" +value+ "]");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("s_remoteconfig",jsonArray);
            GlDataManager.thinking.user_uniqAppend(jsonObject);
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * 上报对局结束事件
     */
    public void uploadGameEnd2RM(String gameId){
        if(!openSwitch("gameend"))return;
        Bundle bundle = new Bundle();
        bundle.putString("gameId",gameId);
        GlDataManager.firebase.eventTracking("s_game_end_for_remote_config",bundle);
    }

    /**
     * 上报广告收益
     */
    public void uploadRevenue2RM(WAdConfig adConfig){
        if(!openSwitch("adrevenue"))return;
        Bundle bundle = new Bundle();
        // Revenue is sent with the currency fixed to USD, alongside the platform from
        // DemokApplication and the ad type's string form.
        bundle.putDouble("value",adConfig.adRevenue);
        bundle.putString("currency","USD");
        bundle.putString("ad_platform",DemokApplication.platformType);
        bundle.putString("ad_format",adConfig.adType.toString());

        GlDataManager.firebase.eventTracking("s_revenue_for_remote_config",bundle);
    }
}
