/*
 * Routes analytics calls from the app to three reporting adapters (thinking-data, AppsFlyer and
 * Firebase) and builds ad-revenue events that go to the thinking adapter and to
 * GlDataManager.PrisaVan. One lazily created instance holds the adapter class names, the adapter
 * objects, the cached distinct id and per-process show counters. The four-argument initPlatform
 * should run first. It disables adapters by nulling their class names and creates the adapter
 * objects that most senders check. Other senders find an adapter by class name through reflection
 * on its static getInstance. Revenue payloads draw many values from ConfigManager, and some of
 * these are read once and then cleared.
 */
package com.zaldetec.juggle.datareport.core.mediation;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.ShowCountRecorder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.FatDataThinkingInterface;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.IntDataAFInterface;
import com.zaldetec.juggle.datareport.core.api.LizDataInitConfig;
import com.zaldetec.juggle.datareport.core.business.BusinessReportHelper;
import com.zaldetec.juggle.datareport.thinkingdata.WThinkingDataAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zaldetec.juggle.datareport.appsflyer.PaAppsFlyerDataAdapter;

import analytics.firebase.FirebaseAnalyticsMediation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton with a private constructor. Most methods catch exceptions and drop them after printing
 * the stack trace at most, so a caller usually gets no sign that a report failed.
 */
public class ADataSDKContext {
    private static final String TAG = "ADataSDKContext";
    /**
     * Starts at 1, which getInstallTime treats as not yet loaded. The field is public and static,
     * so code outside this class can also overwrite it.
     */
    public static long installTime = 1;
    /**
     * Running sum of predicted CPMs per ad unit id, fed by putPreCpmSumValue. The map is static,
     * so it lasts as long as the process and is shared by every caller, and no shown code removes
     * entries from it.
     */
    private static final HashMap<String, Double> sPreCpmSumValueMap = new HashMap<>();

    /**
     * Running sum of actual CPMs (revenue times 1000) per ad unit id, updated in step with
     * sPreCpmSumValueMap under the same keys.
     */
    private static final HashMap<String, Double> sRevenueCpmSumValueMap = new HashMap<>();

    /**
     * Created by the first getInstance call and kept for the rest of the process.
     */
    private static ADataSDKContext instance = null;

    /**
     * Records the adapter class names as plain strings. No class is loaded here, so a missing
     * adapter class only shows up later, when a reflective call to Class.forName fails and its
     * exception is caught.
     */
    private ADataSDKContext() {
        String className = null;
        try {
            // The AppsFlyer name is stored but never added to initClassNames. The list-wide calls
            // (setSuperProperties, clearSuperProperties, unsetSuperProperty and the deprecated
            // eventTracking) therefore never reach AppsFlyer.
            className = "com.zaldetec.juggle.datareport.appsflyer.PaAppsFlyerDataAdapter";
            appsFlyerClassName = className;
        } catch(Exception ex) {
            ex.getLocalizedMessage();
        }

        try {
            className = "com.zaldetec.juggle.datareport.firebase.SFireBaseDataAdapter";
            // The Firebase and thinking names go into initClassNames in this order, which is the
            // order the list-wide calls visit them. Each field holds the same String object as its
            // list entry.
            initClassNames.add(className);
            firebaseClassName = className;
        } catch(Exception ex) {
            ex.getLocalizedMessage();
        }

        try {
            className = "com.zaldetec.juggle.datareport.thinkingdata.WThinkingDataAdapter";
            initClassNames.add(className);
            thinkingClassName = className;
        } catch(Exception ex) {
            ex.getLocalizedMessage();
        }
    }


    /**
     * Loads the first-open time from the ConfigManager key s_is_first_open_time on first use, with
     * 1 as both the default and the not-loaded marker. If the stored value is itself 1, or the key
     * is absent, installTime stays 1 and every later call reads the config again. If the read
     * throws, installTime becomes 0. Because 0 is not the marker, 0 is returned from then on
     * without another read.
     */
    public static long getInstallTime() {
        try {
            if (installTime == 1){
                installTime = ConfigManager.getInstance().getLong("s_is_first_open_time", 1);
            }
        }catch(Exception exception){
            installTime = 0;
        }
        return installTime;
    }

    /**
     * Every call takes the class lock, so two threads cannot both see null and create separate
     * instances. The inner block re-enters the same lock and adds nothing to that.
     */
    public static ADataSDKContext getInstance() {
        synchronized (ADataSDKContext.class) {
            if(instance == null) {
                synchronized (ADataSDKContext.class) {
                    instance = new ADataSDKContext();
                }
            }

            return instance;
        }
    }


    /**
     * True only when the current ab-test code and AbtestConfig.isRvBaseAbtest both equal bx9965us
     * and AbtestConfig.isRvExtraAbtest equals is_rv_extra_bx6430us. putBusinessLastSession uses
     * this to hold back lastsession_is for exactly that combination.
     */
    public static boolean isBusiness6430ExtraSupportUS(){
        String abtest = ConfigManager.getInstance().getAbTestCode();
        String abBase = AbtestConfig.isRvBaseAbtest;
        String abExtra = AbtestConfig.isRvExtraAbtest;

        String condBase = "bx9965us";
        String condExtra = "is_rv_extra_bx6430us";

        if (StringUtils.isEqual(condBase, abtest) && StringUtils.isEqual(condBase, abBase) && StringUtils.isEqual(condExtra, abExtra)){
            return true;
        }
        return false;
    }

    /**
     * Adds the new and old show counts kept by ShowCountRecorder: the insert counts when adType is
     * INTER, and the reward counts for any other value. Exceptions, including those from a null
     * jsonObject, are dropped, and the keys are then missing from the payload.
     */
    private  void  putAdShowCount(String adType, JSONObject jsonObject){
       try {
           if (StringUtils.isEqual("INTER", adType)){
               jsonObject.put("s_ad_show_count_new", ShowCountRecorder.getNewInsertShowCount());
               jsonObject.put("s_ad_show_count_old", ShowCountRecorder.getOldInsertShowCount());
           }else {
               jsonObject.put("s_ad_show_count_new", ShowCountRecorder.getNewRewardShowCount());
               jsonObject.put("s_ad_show_count_old", ShowCountRecorder.getOldRewardShowCount());
           }
       }catch (Exception ignore){}
    }

    /**
     * Writes waterfall_name from ConfigManager.removeCachedUnit(adUnitId) only when the id is
     * non-empty, the object is non-null and the returned name is non-empty. In every other case
     * the payload is left unchanged. Called from the appLovin branch of thadRevenue.
     */
    public static void putAdWaterFallName(String adUnitId, JSONObject jsonObject){
        try{
            if (StringUtils.isNotEmpty(adUnitId)  && jsonObject != null){
                String waterFallName = ConfigManager.getInstance().removeCachedUnit(adUnitId);
                if (StringUtils.isNotEmpty(waterFallName)){
                    jsonObject.put("waterfall_name", waterFallName);
                }
            }
        }catch (Exception ex){
        }
    }

    /**
     * ad_adunit_rprm holds ConfigManager.adSource for INTER and ConfigManager.adTag for every
     * other format, including a null one.
     */
    private void putAdunitRprm(String adType, JSONObject jsonObject){
        try {
            if (StringUtils.isEqual("INTER", adType)){
                jsonObject.put("ad_adunit_rprm", ConfigManager.getInstance().adSource);
            }else {
                jsonObject.put("ad_adunit_rprm", ConfigManager.getInstance().adTag);
            }
        }catch (Exception ignore){}
    }

    /**
     * Path for the each ab-test group. INTER writes lastsession_is from getRewardEcpmFloor, and
     * any other format writes lastsession_rv from getRewardEcpmCeil. A value of exactly 0 is left
     * out instead of being written as -1, unlike the main path in putBusinessLastSession. Negative
     * values are written as they are.
     */
    private void putBusinessEachLastSession(String adType, JSONObject jsonObject){
        try{
            if (StringUtils.isEqual("INTER", adType)){
                double lastSessionIsAverage = ConfigManager.getInstance().getRewardEcpmFloor();
                if (lastSessionIsAverage != 0){
                    jsonObject.put("lastsession_is", lastSessionIsAverage);
                }
            }else {
                double lastSessionRvAverage = ConfigManager.getInstance().getRewardEcpmCeil();
                if (lastSessionRvAverage != 0){
                    jsonObject.put("lastsession_rv", lastSessionRvAverage);
                }
            }
        }catch (Exception ignore){}
    }

    /**
     * Adds last-session eCPM fields to the s_event_list object for the current ab-test group. The
     * each group takes its own path. Every other group needs a non-empty code and an ad config
     * level other than 1, and must then be on the whitelist below, or nothing is written.
     */
    private void putBusinessLastSession(String adType, JSONObject jsonObject){
        try {
            String abTest = ConfigManager.getInstance().getAbTestCode();
            if ("each".equals(abTest)){
                putBusinessEachLastSession(adType, jsonObject);
                return;
            }

            // The level is read only after the each check, so the each group reports its values
            // whatever its level is.
            int is_first_firstSession = ConfigManager.getInstance().getAdConfigLevel();

            // An empty code or a level of exactly 1 skips the whole block, and there is no else
            // branch, so nothing is written in either case.
            if (!TextUtils.isEmpty(abTest) && is_first_firstSession != 1){
                // Only the listed ab-test groups report the last session values
                if (!("bx5022us".equals(abTest) || "bx5022other".equals(abTest) || StringUtils.isEqual(abTest, "bx5104us") || StringUtils.isEqual(abTest, "bx5203useu") || StringUtils.isEqual(abTest, "bx5203other") || StringUtils.isEqual(abTest, "bx5302useu") || StringUtils.isEqual(abTest, "bx5302other")
                ||StringUtils.isEqual(abTest, "bx5204useu") || StringUtils.isEqual(abTest, "bx5204other") || StringUtils.isEqual("bx5304useu", abTest) || StringUtils.isEqual("bx5304other", abTest) || StringUtils.isEqual("bx5306useu", abTest) || StringUtils.isEqual("bx5306other", abTest)
                        ||StringUtils.isEqual("bx5315useu", abTest) || StringUtils.isEqual("bx5315other", abTest) || StringUtils.isEqual(abTest, "bx5301other") || StringUtils.isEqual(abTest, "bx5301useu") || StringUtils.isEqual(abTest, "bx5301jkc")
                || StringUtils.isEqual(abTest, "bx5316other") || StringUtils.isEqual(abTest, "bx5316useu") || StringUtils.isEqual(abTest, "bx5316jkc")
                || StringUtils.isEqual(abTest, "bx5303other") || StringUtils.isEqual(abTest, "bx5303useu") || StringUtils.isEqual(abTest, "bx5303jkc")
                || StringUtils.isEqual(abTest, "bx5307other") || StringUtils.isEqual(abTest, "bx5307useu") || StringUtils.isEqual(abTest, "bx5307jkc")
                || StringUtils.isEqual(abTest, "bx5309other") || StringUtils.isEqual(abTest, "bx5309useu") || StringUtils.isEqual(abTest, "bx5309jkc")
                || StringUtils.isEqual(abTest, "bx5301other_5351other") || StringUtils.isEqual(abTest, "bx5301useu_5351useu") || StringUtils.isEqual(abTest, "bx5301jkc_5351jkc")
                || StringUtils.isEqual(abTest, "bx5301other_5352other")
                || StringUtils.isEqual(abTest, "bx5301useu_5352useu") || StringUtils.isEqual(abTest, "bx5301jkc_5352jkc")
                || StringUtils.isEqual(abTest, "bx5301other_5353other")
                || StringUtils.isEqual(abTest, "bx5301useu_5353useu") || StringUtils.isEqual(abTest, "bx5301jkc_5353jkc")
                || StringUtils.isEqual(abTest, "bx5401") || StringUtils.isEqual(abTest, "bx5505") || StringUtils.isEqual(abTest, "bx5408") || StringUtils.isEqual(abTest, "bx5402")
                || StringUtils.isEqual(abTest, "bx5403")
                || StringUtils.isEqual(abTest, "bx5405")
                || StringUtils.isEqual(abTest, "bx5424")
                || StringUtils.isEqual(abTest, "bx5425")
                || StringUtils.isEqual(abTest, "bx5501jkc")
                || StringUtils.isEqual(abTest, "bx5401_5502")
                || StringUtils.isEqual(abTest, "bx5401_5525")
                || StringUtils.isEqual(abTest, "bx5502jkc")
                || StringUtils.isEqual(abTest, "bx5525jkc")
                || StringUtils.isEqual(abTest, "bx5506useu")
                        || StringUtils.isEqual(abTest, "bx5506jkc")
                        || StringUtils.isEqual(abTest, "bx5508")
                        || StringUtils.isEqual(abTest, "bx5529")
                        || StringUtils.isEqual(abTest, "bx5522useu")
                        || StringUtils.isEqual(abTest, "bx5522jkc")
                        || StringUtils.isEqual(abTest, "bx5526")
                        || StringUtils.isEqual(abTest, "bx5527")
                        || StringUtils.isEqual(abTest, "bx5528")
                        || StringUtils.isEqual(abTest, "bx5701us")
                        || StringUtils.isEqual(abTest, "bx5701eu")
                        || StringUtils.isEqual(abTest, "bx5701jkc")
                        || StringUtils.isEqual(abTest, "bx5602us")
                        || StringUtils.isEqual(abTest, "bx5602eu")
                        || StringUtils.isEqual(abTest, "bx5602jkc")
                        || StringUtils.isEqual(abTest, "bx5603us")
                        || StringUtils.isEqual(abTest, "bx5603eu")
                        || StringUtils.isEqual(abTest, "bx5603jkc")
                        || StringUtils.isEqual(abTest, "bx5604us")
                        || StringUtils.isEqual(abTest, "bx5604eu")
                        || StringUtils.isEqual(abTest, "bx5604jkc")
                        || StringUtils.isEqual(abTest, "bx5622us")
                        || StringUtils.isEqual(abTest, "bx5622eu")
                        || StringUtils.isEqual(abTest, "bx5622jkc")
                        || StringUtils.isEqual(abTest, "bx5623us")
                        || StringUtils.isEqual(abTest, "bx5623eu")
                        || StringUtils.isEqual(abTest, "bx5623jkc")
                        || StringUtils.isEqual(abTest, "bx6002uejkc")
                        || StringUtils.isEqual(abTest, "bx6003uejkc")
                        || StringUtils.isEqual(abTest, "bx6010us")
                        || StringUtils.isEqual(abTest, "bx6010eu")
                        || StringUtils.isEqual(abTest, "bx6010jkc")
                        || StringUtils.isEqual(abTest, "bx6005us")
                        || StringUtils.isEqual(abTest, "bx6005eu")
                        || StringUtils.isEqual(abTest, "bx6005jkc")
                        || StringUtils.isEqual(abTest, "bx6008us")
                        || StringUtils.isEqual(abTest, "bx6008eu")
                        || StringUtils.isEqual(abTest, "bx6008jkc")
                        || StringUtils.isEqual(abTest, "bx6004us")
                        || StringUtils.isEqual(abTest, "bx6004eu")
                        || StringUtils.isEqual(abTest, "bx6004jkc")
                        || StringUtils.isEqual(abTest, "bx6024us")
                        || StringUtils.isEqual(abTest, "bx6024eu")
                        || StringUtils.isEqual(abTest, "bx6024jkc")
                        || StringUtils.isEqual(abTest, "bx6026")
                        || StringUtils.isEqual(abTest, "bx6022")
                        || StringUtils.isEqual(abTest, "bx6023")
                        || StringUtils.isEqual(abTest, "bx6027us")
                        || StringUtils.isEqual(abTest, "bx6027eu")
                        || StringUtils.isEqual(abTest, "bx6027jkc")
                        || StringUtils.isEqual(abTest, "bx6101us")
                        || StringUtils.isEqual(abTest, "bx9965us")
                        || StringUtils.isEqual(abTest, "bx9963us")
                        || StringUtils.isEqual(abTest, "bx6105us")
                        || StringUtils.isEqual(abTest, "bx6105other")
                        || StringUtils.isEqual(abTest, "bx6124us")
                        || StringUtils.isEqual(abTest, "bx6124eujkc")
                        || StringUtils.isEqual(abTest, "bx6125us")
                        || StringUtils.isEqual(abTest, "bx6125eujkc")
                        || StringUtils.isEqual(abTest, "bx6132us")
                        || StringUtils.isEqual(abTest, "bx6132eu")
                        || StringUtils.isEqual(abTest, "bx6132jkc")
                        || StringUtils.isEqual(abTest, "bx6133us")
                        || StringUtils.isEqual(abTest, "bx6133eu")
                        || StringUtils.isEqual(abTest, "bx6133jkc")
                        || StringUtils.isEqual(abTest, "bx5935t3f4")
                        || StringUtils.isEqual(abTest, "bx6105other")
                        || StringUtils.isEqual(abTest, "bx5936t3f4")
                        || StringUtils.isEqual(abTest, "bx5937t3f4")
                        || StringUtils.isEqual(abTest, "bx5951t3f3")
                        || StringUtils.isEqual(abTest, "bx5981mx")
                        || StringUtils.isEqual(abTest, "bx5951br")
                        || StringUtils.isEqual(abTest, "bx5981br")
                        || StringUtils.isEqual(abTest, "bx6206us")
                        || StringUtils.isEqual(abTest, "bx6206other")
                        || StringUtils.isEqual(abTest, "bx6221eu")
                        || StringUtils.isEqual(abTest, "bx6202us")
                        || StringUtils.isEqual(abTest, "bx6202other")
                        || StringUtils.isEqual(abTest, "bx6203us")
                        || StringUtils.isEqual(abTest, "bx6203other")
                        || StringUtils.isEqual(abTest, "bx5952t3f3")
                        || StringUtils.isEqual(abTest, "bx5952br")
                        || StringUtils.isEqual(abTest, "bx5953in")
                        || StringUtils.isEqual(abTest, "bx5953mx")
                        || StringUtils.isEqual(abTest, "bx5953id")
                        || StringUtils.isEqual(abTest, "bx5953br")
                        || StringUtils.isEqual(abTest, "bx5961id")
                        || StringUtils.isEqual(abTest, "bx5981id")
                        || StringUtils.isEqual(abTest, "bx6407")
                        || StringUtils.isEqual(abTest, "bx6426")
                        || StringUtils.isEqual(abTest, "bx6428us")
                        || StringUtils.isEqual(abTest, "bx6428eu")
                        || StringUtils.isEqual(abTest, "bx6427us")
                        || StringUtils.isEqual(abTest, "bx6427eu")
                        || StringUtils.isEqual(abTest, "bx6602lowecpm"))){
                    // A group not on the whitelist leaves the payload unchanged for every ad
                    // format.
                    return;
                }

                // For INTER, lastsession_is is getRewardEcpmFloor when positive and -1 otherwise,
                // so 0 and negative values both become -1. The combination checked by
                // isBusiness6430ExtraSupportUS gets no lastsession_is at all.
                if (StringUtils.isEqual("INTER", adType)){
                    if (!isBusiness6430ExtraSupportUS()){
                        double lastSessionIsAverage = ConfigManager.getInstance().getRewardEcpmFloor();
                        if (lastSessionIsAverage > 0){
                            jsonObject.put("lastsession_is", lastSessionIsAverage);
                        }else {
                            jsonObject.put("lastsession_is", -1d);
                        }
                    }
                }else {
                    // For non-INTER formats, groups on this second list get no lastsession_rv, and
                    // every other whitelisted group does. bx5424 and bx5425 are excluded only
                    // while ConfigManager.globalFlagB is false. Example: code bx6026 at level 2
                    // with a ceil of 0 is whitelisted but not on this list, so lastsession_rv is
                    // written as -1.
                    if (StringUtils.isEqual(abTest, "bx5204useu")
                            || StringUtils.isEqual(abTest, "bx5204other")|| StringUtils.isEqual(abTest, "bx5301other")
                            || StringUtils.isEqual(abTest, "bx5301useu")
                            || StringUtils.isEqual(abTest, "bx5301jkc")
                    || StringUtils.isEqual(abTest, "bx5316other")
                    || StringUtils.isEqual(abTest, "bx5316useu")
                            || StringUtils.isEqual(abTest, "bx5316jkc")
                    || StringUtils.isEqual(abTest, "bx5303other")
                    || StringUtils.isEqual(abTest, "bx5303useu")
                            || StringUtils.isEqual(abTest, "bx5303jkc")
                            || StringUtils.isEqual(abTest, "bx5307other")
                            || StringUtils.isEqual(abTest, "bx5307useu")
                            || StringUtils.isEqual(abTest, "bx5307jkc")
                            || StringUtils.isEqual(abTest, "bx5309other")
                            || StringUtils.isEqual(abTest, "bx5309useu")
                            || StringUtils.isEqual(abTest, "bx5309jkc")
                            || StringUtils.isEqual(abTest, "bx5301other_5351other")
                            || StringUtils.isEqual(abTest, "bx5301useu_5351useu")
                            || StringUtils.isEqual(abTest, "bx5301jkc_5351jkc")
                            || StringUtils.isEqual(abTest, "bx5301other_5352other")
                            || StringUtils.isEqual(abTest, "bx5301useu_5352useu")
                            || StringUtils.isEqual(abTest, "bx5301jkc_5352jkc")
                            || StringUtils.isEqual(abTest, "bx5301other_5353other")
                            || StringUtils.isEqual(abTest, "bx5301useu_5353useu")
                            || StringUtils.isEqual(abTest, "bx5301jkc_5353jkc")
                            || StringUtils.isEqual(abTest, "bx5401")
                            || StringUtils.isEqual(abTest, "bx5505")
                            || StringUtils.isEqual(abTest, "bx5408")
                            || StringUtils.isEqual(abTest, "bx5402")
                            || (StringUtils.isEqual(abTest, "bx5424") && !ConfigManager.globalFlagB)
                            || (StringUtils.isEqual(abTest, "bx5425") && !ConfigManager.globalFlagB)
                            || StringUtils.isEqual(abTest, "bx5501jkc")
                    || StringUtils.isEqual(abTest, "bx5401_5502")
                    || StringUtils.isEqual(abTest, "bx5401_5525")
                    || StringUtils.isEqual(abTest, "bx5502jkc")
                    || StringUtils.isEqual(abTest, "bx5525jkc")
                            || StringUtils.isEqual(abTest, "bx5506useu")
                            || StringUtils.isEqual(abTest, "bx5506jkc")
                            || StringUtils.isEqual(abTest, "bx5508")
                            || StringUtils.isEqual(abTest, "bx5522useu")
                            || StringUtils.isEqual(abTest, "bx5522jkc")
                            || StringUtils.isEqual(abTest, "bx5526")
                            || StringUtils.isEqual(abTest, "bx5527")
                            || StringUtils.isEqual(abTest, "bx5528")
                            || StringUtils.isEqual(abTest, "bx5701us")
                            || StringUtils.isEqual(abTest, "bx5701eu")
                            || StringUtils.isEqual(abTest, "bx5701jkc")
                            || StringUtils.isEqual(abTest, "bx5602us")
                            || StringUtils.isEqual(abTest, "bx5602eu")
                            || StringUtils.isEqual(abTest, "bx5602jkc")
                            || StringUtils.isEqual(abTest, "bx5603us")
                            || StringUtils.isEqual(abTest, "bx5603eu")
                            || StringUtils.isEqual(abTest, "bx5603jkc")
                            || StringUtils.isEqual(abTest, "bx5604us")
                            || StringUtils.isEqual(abTest, "bx5604eu")
                            || StringUtils.isEqual(abTest, "bx5604jkc")
                            || StringUtils.isEqual(abTest, "bx5622us")
                            || StringUtils.isEqual(abTest, "bx5622eu")
                            || StringUtils.isEqual(abTest, "bx5622jkc")
                            || StringUtils.isEqual(abTest, "bx5623us")
                            || StringUtils.isEqual(abTest, "bx5623eu")
                            || StringUtils.isEqual(abTest, "bx5623jkc")
                            || StringUtils.isEqual(abTest, "bx5951br")
                            || StringUtils.isEqual(abTest, "bx5981br")
                            || StringUtils.isEqual(abTest, "bx5952br")
                            || StringUtils.isEqual(abTest, "bx5953br")
                            || StringUtils.isEqual(abTest, "bx6002uejkc")
                            || StringUtils.isEqual(abTest, "bx6003uejkc")
                            || StringUtils.isEqual(abTest, "bx6010us")
                            || StringUtils.isEqual(abTest, "bx6010eu")
                            || StringUtils.isEqual(abTest, "bx6010jkc")
                            || StringUtils.isEqual(abTest, "bx6005us")
                            || StringUtils.isEqual(abTest, "bx6005eu")
                            || StringUtils.isEqual(abTest, "bx6005jkc")
                            || StringUtils.isEqual(abTest, "bx6008us")
                            || StringUtils.isEqual(abTest, "bx6008eu")
                            || StringUtils.isEqual(abTest, "bx6008jkc")
                            || StringUtils.isEqual(abTest, "bx6004us")
                            || StringUtils.isEqual(abTest, "bx6004eu")
                            || StringUtils.isEqual(abTest, "bx6004jkc")
                            || StringUtils.isEqual(abTest, "bx6024us")
                            || StringUtils.isEqual(abTest, "bx6024eu")
                            || StringUtils.isEqual(abTest, "bx6024jkc")
                            || StringUtils.isEqual(abTest, "bx6022")
                            || StringUtils.isEqual(abTest, "bx6023")
                            || StringUtils.isEqual(abTest, "bx6027us")
                            || StringUtils.isEqual(abTest, "bx6027eu")
                            || StringUtils.isEqual(abTest, "bx6027jkc")
                            || StringUtils.isEqual(abTest, "bx6101us")
                            || StringUtils.isEqual(abTest, "bx9965us")
                            || StringUtils.isEqual(abTest, "bx9963us")
                            || StringUtils.isEqual(abTest, "bx6105us")
                            || StringUtils.isEqual(abTest, "bx6105other")
                            || StringUtils.isEqual(abTest, "bx6124us")
                            || StringUtils.isEqual(abTest, "bx6124eujkc")
                            || StringUtils.isEqual(abTest, "bx6125us")
                            || StringUtils.isEqual(abTest, "bx6125eujkc")
                            || StringUtils.isEqual(abTest, "bx6132us")
                            || StringUtils.isEqual(abTest, "bx6132eu")
                            || StringUtils.isEqual(abTest, "bx6132jkc")
                            || StringUtils.isEqual(abTest, "bx6133us")
                            || StringUtils.isEqual(abTest, "bx6133eu")
                            || StringUtils.isEqual(abTest, "bx6133jkc")
                            || StringUtils.isEqual(abTest, "bx5935t3f4")
                            || StringUtils.isEqual(abTest, "bx5951t3f3")
                            || StringUtils.isEqual(abTest, "bx5981mx")
                            || StringUtils.isEqual(abTest, "bx5952t3f3")
                                || StringUtils.isEqual(abTest, "bx5953in")
                            || StringUtils.isEqual(abTest, "bx5953mx")
                            || StringUtils.isEqual(abTest, "bx5953id")
                                || StringUtils.isEqual(abTest, "bx6221eu")
                            || StringUtils.isEqual(abTest, "bx5961id")
                                || StringUtils.isEqual(abTest, "bx5981id")){
                    }else {
                        // Same positive-or-minus-one rule as the INTER branch, but the value comes
                        // from getRewardEcpmCeil.
                        double lastSessionRvAverage = ConfigManager.getInstance().getRewardEcpmCeil();
                        if (lastSessionRvAverage > 0){
                            jsonObject.put("lastsession_rv", lastSessionRvAverage);
                        }else {
                            jsonObject.put("lastsession_rv", -1d);
                        }
                    }
                }
            }
        }catch (Exception e){}
    }

    /**
     * Does nothing until the four-argument initPlatform has set appsFlyerObjet. It also does
     * nothing after that method has cleared appsFlyerClassName because isInitAppsFlyer was false.
     */
    public void afAdRevenue(Map<String, String> map, String networkName, double revenue) {
        if(appsFlyerClassName == null)
            return;

        try {
            if(appsFlyerObjet != null) {
                appsFlyerObjet.adRevenue(map, networkName, revenue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Forwards only when the AppsFlyer adapter also implements ADataFuncMediation. Otherwise the
     * event is dropped without notice.
     */
    public void afeventTracking(String key, Map<String, Object> map) {
        if(appsFlyerClassName == null)
            return;

        try {
            if(appsFlyerObjet != null && appsFlyerObjet instanceof ADataFuncMediation) {
                ((ADataFuncMediation)appsFlyerObjet).eventTracking(key, map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Visits each name in initClassNames and calls clearSuperProperties on the adapter returned by
     * that class's static getInstance. It skips any adapter that is null or not an
     * ADataFuncMediation. A failure on one adapter is printed, and the loop moves on to the next.
     * initPlatform never changes the list, so adapters disabled there are still visited.
     */
    public void clearSuperProperties() {
        if(initClassNames.isEmpty())
            return;

        for(String name : initClassNames) {
            Class<?> clientClass = null;
            try {
                clientClass = Class.forName(name);
                Method method = clientClass.getDeclaredMethod("getInstance");
                Object object = null;
                try {
                    // invoke with a null receiver works only because getInstance is static. Any
                    // error leaves object null, and the adapter is then skipped.
                    object = method.invoke(null);
                } catch(Throwable ex) {
                    final String msg = ex.getLocalizedMessage();
                }

                if(object == null || !(object instanceof ADataFuncMediation))
                    continue;

                ((ADataFuncMediation)object).clearSuperProperties();
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.getMessage();
            }
        }
    }

    /**
     * Reports an ad_low_ecpm_cut event, or block_session_control when extraJson carries that
     * service_type. The payload has the same base fields and s_event_list layout as the appLovin
     * branch of thadRevenue. Unlike that branch, it only reads ConfigManager: it clears no
     * pre-eCPM, request code, corridor or first-load value, increments no show counter, and
     * computes no ar23 to ar25 fields.
     */
    public void cutthadRevenue(double revenue,
                               String countryCode,
                               String networkName,
                               String adUnitId,
                               String adFormat,
                               String placementId,
                               String adCreateId,
                               String adReviewId,
                               String sceneID,
                               JSONObject extraJson) {

        String eventName = "ad_low_ecpm_cut";

        // Nothing is built or sent while thinking is disabled, so PrisaVan misses this event as
        // well.
        if(thinkingClassName == null)
            return;

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("revenue", revenue);
                jsonObject.put("countryCode", countryCode);
                jsonObject.put("placement", placementId);

                // DT Exchange bidding placements are reported under a fixed network name instead
                // of the name passed in.
                if (BusinessReportHelper.isContainsDTBidding(placementId, networkName)) {
                    jsonObject.put("networkName", "DT Exchange Bidding");
                } else {
                    jsonObject.put("networkName", networkName);
                }
                jsonObject.put("adUnitId", adUnitId);
                jsonObject.put("adFormat", adFormat);

                if (sceneID != null){
                    jsonObject.put("sceneID", sceneID);
                }

                // A null id is sent as the text null, so the key is always present.
                if (adCreateId != null) {
                    jsonObject.put("s_ad_create_id", adCreateId);
                } else {
                    jsonObject.put("s_ad_create_id", "null");
                }

                if (adReviewId != null) {
                    jsonObject.put("s_ad_review_id", adReviewId);
                } else {
                    jsonObject.put("s_ad_review_id", "null");
                }

                JSONObject json = null;
                // extraJson itself becomes s_event_list. The a, ar and bx keys below are added to
                // the caller's object and overwrite any of its keys with the same names.
                if(extraJson != null) {
                    json = extraJson;
                }

                if(json == null) {
                    json = new JSONObject();
                }

                json.put("a1","v3");
                json.put("a2", ConfigManager.getInstance().getPriorityScore());
                json.put("a3", "max");
                json.put("a4", networkName);
                json.put("a5", adUnitId);
                json.put("a6", placementId);
                json.put("a7", adFormat);
                json.put("a8", ConfigManager.getInstance().getInterCount());
                json.put("a9", ConfigManager.getInstance().getRewardCount());
                // CPM is revenue per thousand impressions, so a revenue of 0.0025 becomes an a10
                // of 2.5.
                double cpm = revenue * 1000;
                json.put("a10", cpm);
                json.put("a11", DeviceInfo.getCountryCode());
                json.put("a12", DeviceInfo.getModel());
                // a13 is the letter n when ConfigManager has no segments, and otherwise the
                // segments' string form.
                json.put("a13", ConfigManager.getInstance().getSegments() == null?"n":ConfigManager.getInstance().getSegments().toString());
                ConfigManager.getInstance().appendSegmentInfo(json);
                json.put("a14", ConfigManager.getInstance().getSegmentId());
                json.put("a15", DeviceInfo.getTimeZoneName());
                json.put("a16", "9999");
                json.put("a18", ConfigManager.getInstance().getPreloadMode());

                // ar19 to ar22 come from the INTER getters or the reward getters depending on
                // adFormat. Any format other than INTER uses the reward getters.
                if (StringUtils.isEqual("INTER", adFormat)){
                    json.put("ar19", ConfigManager.getInstance().getInterPreEcpm());
                    String interPreEcpm = ConfigManager.getInstance().getPreValue(adUnitId);
                    json.put("ar20", interPreEcpm);
                    json.put("ar21", ConfigManager.getInstance().getInterRetryValue());
                    json.put("ar22", ConfigManager.getInstance().getReqCode(adUnitId));
                }else {
                    json.put("ar19", ConfigManager.getInstance().getRewardPreEcpm());
                    String rewardPreEcpm = ConfigManager.getInstance().getPreValueReward(adUnitId);
                    json.put("ar20", rewardPreEcpm);
                    json.put("ar21", ConfigManager.getInstance().getRewardPreState());
                    json.put("ar22", ConfigManager.getInstance().getReqCodeReward(adUnitId));
                }

                if (StringUtils.isEqual("INTER", adFormat)){
                    if (ConfigManager.getInstance().isInterCorridor()){
                        json.put("bx1", "yes");
                        json.put("bx2", ConfigManager.getInstance().getSegmentKeyA());
                        json.put("bx3", ConfigManager.getInstance().getSegmentKeyC());
                        json.put("bx4", ConfigManager.getInstance().getSegmentKeyE());
                    }
                    json.put("bx5", ConfigManager.getInstance().getFirstLoadInter());
                    // bx6 is the number of appLovin INTER revenue events thadRevenue has counted
                    // in this process. This cut event does not add to that count.
                    json.put("bx6", interShowNum);

                    // bx7 is "less_24h" while getInstallDays() is below 1. It is
                    // "more_24h_less_10" while the show count is below 11, and it is left out from
                    // 11 on.
                    if (ConfigManager.getInstance().getInstallDays() < 1){
                        json.put("bx7", "less_24h");
                    } else if (ConfigManager.getInstance().getInterCount() < 11){
                        json.put("bx7", "more_24h_less_10");
                    }
                }else {
                    if (ConfigManager.getInstance().isRewardCorridor()){
                        json.put("bx1", "yes");
                        json.put("bx2", ConfigManager.getInstance().getSegmentKeyB());
                        json.put("bx3", ConfigManager.getInstance().getSegmentKeyD());
                        json.put("bx4", ConfigManager.getInstance().getSegmentKeyF());
                    }
                    json.put("bx5", ConfigManager.getInstance().getFirstLoadReward());
                    json.put("bx6", rewardShowNum);

                    // Same age buckets as the INTER branch, but the show count comes from
                    // getRewardCount.
                    if (ConfigManager.getInstance().getInstallDays() < 1){
                        json.put("bx7", "less_24h");
                    } else if (ConfigManager.getInstance().getRewardCount() < 11){
                        json.put("bx7", "more_24h_less_10");
                    }
                }

                // The last-session fields are added to json before it is attached as s_event_list.
                putBusinessLastSession(adFormat, json);
                jsonObject.put("s_event_list", json);
            } catch (Exception e) {
                // If building fails, an s_app_listener_catch event with code 4452 goes to
                // GlDataManager.thinking. The partly built jsonObject is still sent below, and it
                // lacks s_event_list when the failure came before that key was attached.
                e.printStackTrace();
                JSONObject jsonObjectEvent = new JSONObject();
                try {
                    jsonObjectEvent.put("s_stage", "revenue_failure");
                    jsonObjectEvent.put("s_catch_msg", e.toString());
                    jsonObjectEvent.put("s_catch_code", "4452");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObjectEvent);
                } catch (JSONException jsonException) {
                    e.printStackTrace();
                }
            }
            new StringBuilder().append("cut 裁剪上报 上报的数据" +
                    String.valueOf(revenue) + "/" +
                    String.valueOf(countryCode) + "/" +
                    String.valueOf(networkName) + "/" +
                    String.valueOf(adUnitId) + "/" +
                    String.valueOf(adFormat) + "/" +
                    String.valueOf(placementId));
            try {
                new StringBuilder().append(" cut 裁剪上报 cutthadRevenue " +
                        "/revenue:" + String.valueOf(revenue) +
                        "/countryCode:" + String.valueOf(countryCode) +
                        "/networkName:" + String.valueOf(networkName) +
                        "/adUnitId:" + String.valueOf(adUnitId) +
                        "/adFormat:" + String.valueOf(adFormat) +
                        "/placement:" + String.valueOf(placementId) +
                        ",json数据:" + jsonObject.toString() );
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String serviceType = "";
            // Only this service type renames the event. Any other value, or a null extraJson,
            // keeps ad_low_ecpm_cut.
            if (extraJson!= null && extraJson.has("service_type")){
                serviceType = extraJson.getString("service_type");
            }
            if (!TextUtils.isEmpty(serviceType) && serviceType.equals("block_session_control")){
                eventName = "block_session_control";
            }

            // The same payload object goes first to the thinking adapter and then to PrisaVan.
            theventTracking(eventName, jsonObject);
            GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Finds the thinking adapter by class name and calls its public no-argument enableOpenTrack.
     * getDeclaredMethod finds getInstance only if the adapter class declares it itself, while
     * getMethod also finds an inherited public enableOpenTrack. A missing method goes to the outer
     * catch, and an error inside the call is caught without being rethrown.
     */
    public void enableOpenTrack() {
        if(thinkingClassName == null)
            return;

        try {
            Class<?> clientClass = Class.forName(thinkingClassName);
            Method method = clientClass.getDeclaredMethod("getInstance");
            Object object = null;
            try {
                object = method.invoke(null);
            }  catch(Throwable ex) {
                final String msg = ex.getLocalizedMessage();
            }

            if (object == null)
                return;

            method = clientClass.getMethod("enableOpenTrack");
            try {
                method.invoke(object);
            } catch(Throwable ex) {
                final String msg =  "未能执行数数平台enableOpenTrack方法：" + ex.getLocalizedMessage();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Same reflective steps as enableOpenTrack, calling eventEnd(String, JSONObject) with the key
     * and payload passed through unchanged.
     */
    public void eventEnd(String key, JSONObject json) {
        if(thinkingClassName == null)
            return;

        try {
            Class<?> clientClass = Class.forName(thinkingClassName);
            Method method = clientClass.getDeclaredMethod("getInstance");
            Object object = null;
            try {
                object = method.invoke(null);
            }  catch(Throwable ex) {
                final String msg = ex.getLocalizedMessage();
            }

            if (object == null)
                return;

            method = clientClass.getMethod("eventEnd", String.class, JSONObject.class);
            try {
                method.invoke(object, key, json);
            } catch(Throwable ex) {
                final String msg =  "未能执行数数平台eventEnd方法：" + ex.getLocalizedMessage();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Same reflective steps, calling eventStart(String). It does not check isInited, so it runs
     * even before initPlatform has been called.
     */
    public void eventStart(String key) {
        if(thinkingClassName == null)
            return;

        try {
            Class<?> clientClass = Class.forName(thinkingClassName);
            Method method = clientClass.getDeclaredMethod("getInstance");
            Object object = null;
            try {
                object = method.invoke(null);
            }  catch(Throwable ex) {
                final String msg = ex.getLocalizedMessage();
            }

            if (object == null)
                return;

            method = clientClass.getMethod("eventStart", String.class);
            try {
                method.invoke(object, key);
            } catch(Throwable ex) {
                final String msg =  "未能执行数数平台eventStart方法：" + ex.getLocalizedMessage();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Sends a map-based event to each adapter in initClassNames that implements
     * ADataFuncMediation. It sends nothing until an initPlatform overload has set isInited, a
     * Boolean field that is unboxed in this check.
     */
    @Deprecated
    public void eventTracking(String key, Map<String, Object> map) {
        if(!isInited)
            return;

        try {
            if(initClassNames.isEmpty())
                return;

            for(String name : initClassNames) {
                Class<?> clientClass = null;
                try {
                    clientClass = Class.forName(name);
                    Method method = clientClass.getDeclaredMethod("getInstance");
                    Object object = null;
                    try {
                        object = method.invoke(null);
                    }  catch(Throwable ex) {
                        final String msg = ex.getLocalizedMessage();
                    }

                    if(object == null || !(object instanceof ADataFuncMediation))
                        continue;

                    ((ADataFuncMediation)object).eventTracking(key, map);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ex.getMessage();
                }
            }
        } catch (Exception ex) {
            ex.getLocalizedMessage();
        }
    }

    /**
     * Calls the public method named functionName that takes one JSONObject on the thinking adapter
     * instance. A name with no such method raises NoSuchMethodException, which the outer catch
     * prints. user_add, user_append, user_setOnce and the fallback in user_set all go through this
     * method.
     */
    public void execThinkingDataFunc(String functionName, JSONObject json) {
        if(thinkingClassName == null)
            return;

        try {
            Class<?> clientClass = Class.forName(thinkingClassName);
            Method method = clientClass.getDeclaredMethod("getInstance");
            Object object = null;
            try {
                object = method.invoke(null);
            }  catch(Throwable ex) {
                final String msg = ex.getLocalizedMessage();
            }

            if(object == null)
                return;

            method = clientClass.getMethod(functionName, JSONObject.class);
            try {
                method.invoke(object, json);
            } catch(Throwable ex) {
                final String msg =  "未能执行数数平台" + functionName + "方法：" + ex.getLocalizedMessage();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Passes the consent choice to the Firebase mediation object. It does nothing before the
     * four-argument initPlatform has set firebaseObjet.
     */
    public void fbSetConsentTypes(boolean isAgree) {
        if(firebaseClassName == null)
            return;

        try {
            if(firebaseObjet != null) {
                firebaseObjet.updateConsent(isAgree);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Uses firebaseObjet when it is set. Otherwise it falls back to reflection on
     * firebaseClassName, a class other than FirebaseAnalyticsMediation, and calls that class's
     * public eventTracking(String, Object).
     */
    public void fbeventTracking(String key, Object value) {
        if(firebaseClassName == null)
            return;

        try {
            if(firebaseObjet != null) {
                firebaseObjet.eventTracking(key, value);
                return;
            }

            Class<?> clientClass = Class.forName(firebaseClassName);
            Method method = clientClass.getDeclaredMethod("getInstance");
            Object object = null;
            try {
                object = method.invoke(null);
            }  catch(Throwable ex) {
                final String msg = ex.getLocalizedMessage();
            }

            if (object == null)
                return;

            method = clientClass.getMethod("eventTracking", String.class, Object.class);
            try {
                method.invoke(object, key, value);
            } catch(Throwable ex) {
                final String msg =  "未能执行FireBase平台eventTracking方法：" + ex.getLocalizedMessage();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Number of appLovin INTER revenue events in this process, incremented by thadRevenue.
     */
    public int getInterShowNum() {
        return interShowNum;
    }

    /**
     * Number of appLovin revenue events in this process for formats other than INTER.
     */
    public int getRewardShowNum() {
        return rewardShowNum;
    }

    /**
     * Null until the four-argument initPlatform runs with thinking enabled and a non-null
     * thinkingAppId.
     */
    public Object getThinkingObjet() {
        return thinkingObjet;
    }

    /**
     * Passes an empty autoRetry, which the full overload then leaves out of the payload.
     */
    public void hsAdBannerRevenue(String eventName, double revenue,
                                  String countryCode,
                                  String networkName,
                                  String adUnitId,
                                  String adFormat,
                                  String placement,
                                  String adPlan,
                                  String reviewId,
                                  String createId) {

        hsAdBannerRevenue(eventName, revenue, countryCode, networkName, adUnitId, adFormat, placement, adPlan, "", reviewId ,createId);
    }

    /**
     * Older init path that reaches every adapter only through reflection. It never sets
     * thinkingObjet, appsFlyerObjet or firebaseObjet, so the methods that depend on those objects
     * stay inactive after it. It also ignores all of the isInit flags in initCfg.
     */
    @Deprecated
    public void initPlatform(Context context, LizDataInitConfig initCfg, IntDataAFInterface afListener) {
        if(initClassNames.isEmpty())
            return;

        String distinctId = null;
        if(thinkingClassName != null) {
            final String appId = initCfg.thinkingAppId;
            // A null thinkingAppId stops the whole method. AppsFlyer and the other adapters are
            // then not initialised, and isInited is not set here.
            if(appId == null)
                return;
            try {
                Class<?> clientClass = Class.forName(thinkingClassName);
                Method method = clientClass.getDeclaredMethod("getInstance");
                Object object = null;
                try {
                    object = method.invoke(null);
                }  catch(Throwable ex) {
                    final String msg = ex.getLocalizedMessage();
                }

                if (object != null) {
                    method = clientClass.getMethod("initSS", Context.class, String.class);
                    try {
                        Object oReturn = method.invoke(object, context, appId);
                        // String.valueOf turns a null return into the text null, so thdistinctId
                        // then holds the string null instead of a null reference.
                        distinctId = String.valueOf(oReturn);
                        isInited = true;
                    } catch(Throwable ex) {
                        final String msg =  "未能执行数数平台initSS方法：" + ex.getLocalizedMessage();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.getMessage();
            }
        }

        thdistinctId = distinctId;

        if(appsFlyerClassName != null) {
            // A null listener or a null AppsFlyer app id also ends the method here, so the
            // remaining adapters are skipped.
            if(afListener == null)
                return;

            final String appId = initCfg.appsflyerAppId;
            if(appId == null)
                return;

            try {
                Class<?> clientClass = Class.forName(appsFlyerClassName);
                Method method = clientClass.getDeclaredMethod("getInstance");
                Object object = null;
                try {
                    object = method.invoke(null);
                }  catch(Throwable ex) {
                    final String msg = ex.getLocalizedMessage();
                }

                if (object != null) {
                    // This path passes no device id to AppsFlyer, while the four-argument
                    // initPlatform passes the thinking adapter's device id.
                    method = clientClass.getMethod("initAF", Context.class, String.class, String.class, IntDataAFInterface.class);
                    try {
                        method.invoke(object, context, appId, distinctId, afListener);
                        isInited = true;
                    } catch(Throwable ex) {
                        final String msg =  "未能执行AF平台initAF方法：" + ex.getLocalizedMessage();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.getMessage();
            }
        }

        for(String name : initClassNames) {
            // Thinking and AppsFlyer were handled above. The == test matches because the list
            // entries and these fields are the same String objects set in the constructor.
            if(name == thinkingClassName || name == appsFlyerClassName)
                continue;

            Class<?> clientClass = null;
            try {
                clientClass = Class.forName(name);
                Method method = clientClass.getDeclaredMethod("getInstance");
                Object object = null;
                try {
                    object = method.invoke(null);
                }  catch(Throwable ex) {
                    final String msg = ex.getLocalizedMessage();
                }

                if(object == null || !(object instanceof ADataFuncMediation))
                    continue;

                ((ADataFuncMediation)object).initSDK(context, initCfg);
                // initSDK receives the whole init config, not just an app id.
                isInited = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.getMessage();
            }
        }

        // Reached only when no early return fired. It marks the context as initialised even when
        // every adapter call failed.
        isInited = true;
    }

    /**
     * Adds s_lastecpm_is or s_lastecpm_rv to the top-level revenue payload for a few ab-test
     * groups. Like putBusinessLastSession, it skips an empty code and an ad config level of 1.
     */
    public void putBusinessLastShowEcpm(String adType, JSONObject jsonObject){
        try{
            String abTest = ConfigManager.getInstance().getAbTestCode();
            int is_first_firstSession = ConfigManager.getInstance().getAdConfigLevel();
            if (TextUtils.isEmpty(abTest) || is_first_firstSession == 1){
                return;
            }

            // bx6025 reports both formats. INTER uses getBannerEcpmFloor and other formats use
            // getInterEcpmAvg, and each is written as -1 when it is not positive.
            if (StringUtils.isEqual(abTest, "bx6025")){
                if (StringUtils.isEqual("INTER", adType)){
                    double s_lastecpm_is = ConfigManager.getInstance().getBannerEcpmFloor();
                    if (s_lastecpm_is > 0){
                        jsonObject.put("s_lastecpm_is", s_lastecpm_is);
                    }else {
                        jsonObject.put("s_lastecpm_is", -1d);
                    }
                }else {
                    double s_lastecpm_rv = ConfigManager.getInstance().getInterEcpmAvg();
                    if (s_lastecpm_rv > 0){
                        jsonObject.put("s_lastecpm_rv", s_lastecpm_rv);
                    }else {
                        jsonObject.put("s_lastecpm_rv", -1d);
                    }
                }
            }else if (StringUtils.isEqual(abTest, "bx6101other")
                    || StringUtils.isEqual(abTest, "bx6306ru")
                    || StringUtils.isEqual(abTest, "bx6124other")
                    || StringUtils.isEqual(abTest, "bx6125other")
                    || StringUtils.isEqual(abTest, "bx6221lowecpm")
                    || StringUtils.isEqual(abTest, "bx6306phmxbr")
                    || StringUtils.isEqual(abTest, "bx6204lowecpm") || StringUtils.isEqual(abTest, "bx6205lowecpm")){
                // These groups report only the INTER value, and other formats get nothing.
                if (StringUtils.isEqual("INTER", adType)){
                    double s_lastecpm_is = ConfigManager.getInstance().getBannerEcpmFloor();
                    if (s_lastecpm_is > 0){
                        jsonObject.put("s_lastecpm_is", s_lastecpm_is);
                    }else {
                        jsonObject.put("s_lastecpm_is", -1d);
                    }
                }
            }

        }catch (Exception ignore){}
    }

    /**
     * Keeps running per-unit sums of predicted and actual CPM for the two bx5029 groups and writes
     * their ratio as ar25. Example: for a new unit, pre 2.0 and revenue 1.5 give an ar25 of 0.75.
     * A second call with 3.0 and 3.0 raises the sums to 5.0 and 4.5, giving 0.9. Other groups and
     * an empty unit id leave both maps and the payload untouched.
     */
    public void putPreCpmSumValue(String adUnitId, double mSumPre, double mSumRevenue, JSONObject jsonObject){
        try {
            if (StringUtils.isNotEmpty(adUnitId)){
                String abTest = ConfigManager.getInstance().getAbTestCode();
                if (StringUtils.isEqual(abTest, "bx5024us_bx5029") || StringUtils.isEqual(abTest, "bx5024other_bx5029")){

                    if (sPreCpmSumValueMap.containsKey(adUnitId)){
                        Double value = sPreCpmSumValueMap.get(adUnitId);
                        if (value != null){
                            mSumPre += value;
                        }
                    }
                    // The stored value is the new total, so the next call for this unit adds to
                    // it.
                    sPreCpmSumValueMap.put(adUnitId, mSumPre);

                    if (sRevenueCpmSumValueMap.containsKey(adUnitId)){
                        Double value = sRevenueCpmSumValueMap.get(adUnitId);
                        if (value != null){
                            mSumRevenue += value;
                        }
                    }
                    sRevenueCpmSumValueMap.put(adUnitId, mSumRevenue);

                    // A predicted total of zero would divide to infinity or NaN, so -1 is written
                    // instead.
                    if (mSumPre != 0){
                        double accuracy = Math.abs(mSumRevenue / mSumPre);
                        jsonObject.put("ar25", accuracy);
                    }else {
                        jsonObject.put("ar25", -1);
                    }
                }
            }
        }catch (Exception ignore){}
    }

    /**
     * Same list walk as clearSuperProperties, passing the map to each adapter's
     * setSuperProperties.
     */
    public void setSuperProperties(Map<String, Object> map) {
        if(initClassNames.isEmpty())
            return;

        for(String name : initClassNames) {
            Class<?> clientClass = null;
            try {
                clientClass = Class.forName(name);
                Method method = clientClass.getDeclaredMethod("getInstance");
                Object object = null;
                try {
                    object = method.invoke(null);
                }  catch(Throwable ex) {
                    final String msg = ex.getLocalizedMessage();
                }

                if(object == null || !(object instanceof ADataFuncMediation))
                    continue;

                ((ADataFuncMediation)object).setSuperProperties(map);
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.getMessage();
            }
        }
    }

    /**
     * Starts the AppsFlyer adapter. It has no effect before the four-argument initPlatform has
     * created that adapter.
     */
    public void start(Context context) {
        if(appsFlyerClassName == null)
            return;

        try {
            if (appsFlyerObjet != null){
                appsFlyerObjet.start(context);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Returns the id cached by initPlatform when there is one. Otherwise it asks the thinking
     * adapter for getIdentify through reflection on every call and does not cache the answer. It
     * returns null when thinking is disabled, the adapter is missing or the call fails.
     */
    public String thDistinctId() {
        if(thinkingClassName == null)
            return null;

        if(thdistinctId != null)
            return thdistinctId;

        try {
            Class<?> clientClass = Class.forName(thinkingClassName);
            Method method = clientClass.getDeclaredMethod("getInstance");
            Object object = null;
            try {
                object = method.invoke(null);
            }  catch(Throwable ex) {
                final String msg = ex.getLocalizedMessage();
            }

            if (object == null)
                return null;

            method = clientClass.getMethod("getIdentify");
            try {
                Object oReturn = method.invoke(object);
                return String.valueOf(oReturn);
            } catch(Throwable ex) {
                final String msg =  "未能执行数数平台getIdentify方法：" + ex.getLocalizedMessage();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }

        return null;
    }

    /**
     * Flushes the thinking adapter when it exists and implements ADataFuncMediation.
     */
    public void  thFlush(){
        if (thinkingClassName == null){
            return;
        }

        try {
            if (thinkingObjet != null &&  thinkingObjet instanceof ADataFuncMediation){
                ((ADataFuncMediation) thinkingObjet).flush();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Passes an empty sceneID to the full overload.
     */
    public void thadRevenue(String eventName, double revenue,
                            String countryCode,
                            String networkName,
                            String adUnitId,
                            String adFormat,
                            String placement,
                            String adCreateId,
                            String adReviewId) {

        thadRevenue(eventName,revenue, countryCode, networkName, adUnitId, adFormat, placement, adCreateId, adReviewId, "");

    }

    /**
     * Central send for thinking events, used by thadRevenue and cutthadRevenue. It needs
     * thinkingObjet, so nothing is sent after the deprecated initPlatform alone.
     */
    public void theventTracking(String key, JSONObject map) {
        if(thinkingClassName == null)
            return;

        try {
            if(thinkingObjet != null && thinkingObjet instanceof ADataFuncMediation) {
                thinkingObjet.eventTracking(key, map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Same list walk as clearSuperProperties, passing the key to each adapter's
     * unsetSuperProperty.
     */
    public void unsetSuperProperty(String key) {
        if(initClassNames.isEmpty())
            return;

        for(String name : initClassNames) {
            Class<?> clientClass = null;
            try {
                clientClass = Class.forName(name);
                Method method = clientClass.getDeclaredMethod("getInstance");
                Object object = null;
                try {
                    object = method.invoke(null);
                }  catch(Throwable ex) {
                    final String msg = ex.getLocalizedMessage();
                }

                if(object == null || !(object instanceof ADataFuncMediation))
                    continue;

                ((ADataFuncMediation)object).unsetSuperProperty(key);
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.getMessage();
            }
        }
    }

    /**
     * Reflective call, so it runs whenever the thinking adapter class exists, even before
     * initPlatform.
     */
    public void user_add(JSONObject json) {
        execThinkingDataFunc("user_add", json);
    }

    public void user_append(JSONObject json) {
        execThinkingDataFunc("user_append", json);
    }

    /**
     * Calls the adapter directly when thinkingObjet exists. Only when that direct call throws does
     * it retry through reflection. A null thinkingObjet means nothing is sent.
     */
    public void user_set(JSONObject json) {
        if(thinkingClassName == null)
            return;

        try {
            if(thinkingObjet != null && thinkingObjet instanceof ADataFuncMediation) {
                thinkingObjet.user_set(json);
            }
        } catch (Exception ex) {
            ex.getMessage();

            execThinkingDataFunc("user_set", json);
        }
    }

    public void user_setOnce(JSONObject json) {
        execThinkingDataFunc("user_setOnce", json);
    }

    /**
     * Reflective call to user_unset(String) on the thinking adapter, following the same steps as
     * eventStart.
     */
    public void user_unset(String propertyName) {
        if(thinkingClassName == null)
            return;

        try {
            Class<?> clientClass = Class.forName(thinkingClassName);
            Method method = clientClass.getDeclaredMethod("getInstance");
            Object object = null;
            try {
                object = method.invoke(null);
            }  catch(Throwable ex) {
                final String msg = ex.getLocalizedMessage();
            }

            if (object == null)
                return;

            method = clientClass.getMethod("user_unset", String.class);
            try {
                method.invoke(object, propertyName);
            } catch(Throwable ex) {
                final String msg =  "未能执行数数平台user_unset方法：" + ex.getLocalizedMessage();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Sent only to PrisaVan, and only once HSTracker reports its SDK initialized; otherwise the
     * event is dropped.
     */
    public void hsAdBannerRevenue(String eventName, double revenue,
                                  String countryCode,
                                  String networkName,
                                  String adUnitId,
                                  String adFormat,
                                  String placement,
                                  String adPlan,
                                  String autoRetry,
                                  String reviewId,
                                  String createId) {

        try {
            // PrisaVan is the only target, so the thinking flag and thinkingObjet play no part
            // here.
            boolean initSdk = HSTracker.isInitSdk();
            if(initSdk){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("revenue", revenue);
                jsonObject.put("countryCode", countryCode);
                jsonObject.put("networkName", networkName);
                jsonObject.put("adUnitId", adUnitId);
                jsonObject.put("adFormat", adFormat);
                jsonObject.put("placement", placement);
                jsonObject.put("adPlan", adPlan);
                if (!TextUtils.isEmpty(autoRetry)){
                    jsonObject.put("autoRetry", autoRetry);
                }
                // adPlan is compared by calling equals on it, so a null adPlan throws and the
                // outer catch drops the event. For max, ar22 carries getInterPreState, which is
                // then cleared so the next banner event does not report it again.
                if (adPlan.equals("max")){
                    jsonObject.put("a13", ConfigManager.getInstance().getSegments() == null?"n":ConfigManager.getInstance().getSegments().toString());
                    ConfigManager.getInstance().appendSegmentInfo(jsonObject);
                    String interPreState = ConfigManager.getInstance().getInterPreState();
                    jsonObject.put("ar22",interPreState);
                    ConfigManager.getInstance().setInterPreState("");
                }
                new StringBuilder().append("上报的数据 " +"仅banner：" + String.valueOf(revenue)+"/" + countryCode+"/" + networkName + "/" + adUnitId + "/" + adFormat + "/" + placement+ "/" + adPlan);

                try {
                    new StringBuilder().append("收益hsAdBannerRevenue /revenue：" + String.valueOf(revenue) +
                            "/countryCode:" + String.valueOf(countryCode) +
                            "/networkName:" + String.valueOf(networkName) +
                            "/adUnitId:" + String.valueOf(adUnitId) +
                            "/adFormat:" + String.valueOf(adFormat) +
                            "/placement:" + String.valueOf(placement) +
                            "/adPlan:" + adPlan +
                            ",json数据:" + jsonObject.toString() );
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // preShowTime is the elapsed-realtime gap since the previous banner event in this
                // process, and the first event reports 0. Example: a previous event at 10000 ms
                // and this one at 12500 ms give 2500. elapsedRealtime keeps counting through sleep
                // and ignores wall-clock changes.
                long curShowTime = SystemClock.elapsedRealtime();
                long  preShowTime = 0;
                if (lastRevenueTime != 0) {
                    preShowTime = curShowTime - lastRevenueTime;
                }
                jsonObject.put("preShowTime", preShowTime);
                lastRevenueTime = curShowTime;

                String gameStatus = ConfigManager.getInstance().getGameId();
                jsonObject.put("game_id", gameStatus);

                jsonObject.put("game_type", ConfigManager.getInstance().getGameType());
                jsonObject.put("round_id", ConfigManager.getInstance().getSampleLevel());


                try {
                    // Null or empty ids are sent as empty strings, unlike thadRevenue, which sends
                    // the text null.
                    if (TextUtils.isEmpty(reviewId)){
                        reviewId = "";
                    }
                    if (TextUtils.isEmpty(createId)){
                        createId = "";
                    }
                    jsonObject.put("s_ad_review_id", reviewId);
                    jsonObject.put("s_ad_create_id", createId);
                }catch (Exception e){
                    e.printStackTrace();
                }

                GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
            }
        }catch (Exception e){
            e.printStackTrace();
            new StringBuilder().append("hsAdBannerRevenue：" + e.getMessage());
        }
    }

    /**
     * Builds the revenue event named eventName and sends it to the thinking adapter and to
     * GlDataManager.PrisaVan. Nothing at all is sent when thinkingClassName is null, which the
     * four-argument initPlatform causes when isInitThinking is false. Every event gets the base
     * fields. Only "appLovin_sdk_ad_revenue" adds s_event_list and the extra top-level keys, and
     * only "admob_sdk_ad_revenue" adds s_admob_list.
     */
    public void thadRevenue(String eventName, double revenue,
                            String countryCode,
                            String networkName,
                            String adUnitId,
                            String adFormat,
                            String placement,
                            String adCreateId,
                            String adReviewId,
                            String sceneID) {

        // With thinking disabled, PrisaVan also gets nothing from this method.
        if(thinkingClassName == null)
            return;

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("revenue", revenue);
                jsonObject.put("countryCode", countryCode);
                jsonObject.put("placement", placement);

                if (BusinessReportHelper.isContainsDTBidding(placement, networkName)) {
                    jsonObject.put("networkName", "DT Exchange Bidding");
                } else {
                    jsonObject.put("networkName", networkName);
                }
                jsonObject.put("adUnitId", adUnitId);
                jsonObject.put("adFormat", adFormat);

                if (sceneID != null){
                    jsonObject.put("sceneID", sceneID);
                }

                if (adCreateId != null) {
                    jsonObject.put("s_ad_create_id", adCreateId);
                } else {
                    jsonObject.put("s_ad_create_id", "null");
                }

                if (adReviewId != null) {
                    jsonObject.put("s_ad_review_id", adReviewId);
                } else {
                    jsonObject.put("s_ad_review_id", "null");
                }

                // game_id, game_type and s_ad_id are added for every event name.
                String gameStatus = ConfigManager.getInstance().getGameId();
                jsonObject.put("game_id", gameStatus);

                jsonObject.put("game_type", ConfigManager.getInstance().getGameType());

                jsonObject.put("s_ad_id", ConfigManager.getInstance().getAdId());
                if ("appLovin_sdk_ad_revenue".equals(eventName)) {

                    JSONObject json = new JSONObject();
                    json.put("a1", "v3");
                    json.put("a2", ConfigManager.getInstance().getPriorityScore());
                    json.put("a3", "max");
                    json.put("a4", networkName);
                    json.put("a5", adUnitId);
                    json.put("a6", placement);
                    json.put("a7", adFormat);
                    json.put("a8", ConfigManager.getInstance().getInterCount());
                    json.put("a9", ConfigManager.getInstance().getRewardCount());
                    // a10 is the CPM, revenue times 1000.
                    double cpm = revenue * 1000;
                    json.put("a10", cpm);
                    json.put("a11", DeviceInfo.getCountryCode());
                    json.put("a12", DeviceInfo.getModel());
                    json.put("a13", ConfigManager.getInstance().getSegments() == null?"n":ConfigManager.getInstance().getSegments().toString());
                    ConfigManager.getInstance().appendSegmentInfo(json);
                    json.put("a14", ConfigManager.getInstance().getSegmentId());
                    json.put("a15", DeviceInfo.getTimeZoneName());
                    json.put("a16", "9999");
                    json.put("a18", ConfigManager.getInstance().getPreloadMode());

                    if (StringUtils.isEqual("INTER", adFormat)){

                        // ConfigManager values read here are cleared right after use: the
                        // pre-eCPM, the per-unit pre value and the per-unit request code. The next
                        // revenue event therefore does not report them again.
                        String interPreEcpm = ConfigManager.getInstance().getInterPreEcpm();
                        json.put("ar19", interPreEcpm);
                        ConfigManager.getInstance().setInterPreEcpm("");

                        String preValue = ConfigManager.getInstance().getPreValue(adUnitId);
                        json.put("ar20", preValue);
                        // An empty pre value or the marker n means there is no prediction.
                        // Otherwise the value is parsed and compared with the actual CPM. Example:
                        // revenue 0.002 gives a CPM of 2.0, so a pre value of 2.5 yields ar23 2.5
                        // and ar24 0.5, and both numbers feed putPreCpmSumValue. A value that does
                        // not parse is skipped without error.
                        if (!StringUtils.isNotEmpty(preValue) || StringUtils.isEqual("n", preValue)){

                        }else {
                            try {
                                double preValueE = Double.parseDouble(preValue);
                                json.put("ar23", preValueE);
                                double cur = preValueE - revenue * 1000;
                                json.put("ar24", Math.abs(cur));

                                putPreCpmSumValue(adUnitId, preValueE, revenue * 1000, json);
                            }catch (Exception ignore){}
                        }
                        // Cleared whether or not the value parsed.
                        ConfigManager.getInstance().setPreValue(adUnitId, "");
                        json.put("ar21", ConfigManager.getInstance().getInterRetryValue());
                        ConfigManager.getInstance().setInterEcpmCache("");
                        json.put("ar22", ConfigManager.getInstance().getReqCode(adUnitId));
                        ConfigManager.getInstance().setReqCode(adUnitId, "");

                        // Incremented before it is used, so the first INTER event of the process
                        // reports bx6 as 1. cutthadRevenue reads this counter without changing it.
                        interShowNum++;
                        if (ConfigManager.getInstance().isInterCorridor()){
                            json.put("bx1", "yes");
                            json.put("bx2", ConfigManager.getInstance().getSegmentKeyA());
                            json.put("bx3", ConfigManager.getInstance().getSegmentKeyC());
                            json.put("bx4", ConfigManager.getInstance().getSegmentKeyE());
                            // The corridor flag is reset after one report, so bx1 to bx4 appear
                            // only on the first event after the flag is set.
                            ConfigManager.getInstance().setInterCorridor(false);
                        }
                        json.put("bx5", ConfigManager.getInstance().getFirstLoadInter());
                        json.put("bx6", interShowNum);
                        // bx5 is reported as read and then flipped from yes to no, so yes appears
                        // only once each time it is set.
                        if (StringUtils.isEqual("yes", ConfigManager.getInstance().getFirstLoadInter())){
                            ConfigManager.getInstance().setFirstLoadInter("no");
                        }

                        // Same bx7 buckets as in cutthadRevenue, using the INTER show count.
                        if (ConfigManager.getInstance().getInstallDays() < 1){
                            json.put("bx7", "less_24h");
                        } else if (ConfigManager.getInstance().getInterCount() < 11){
                            json.put("bx7", "more_24h_less_10");
                        }

                    }else {
                        // The reward branch mirrors the INTER branch with the reward getters and
                        // setters. It applies to every format other than INTER.
                        String rewardPreEcpm = ConfigManager.getInstance().getRewardPreEcpm();
                        json.put("ar19", rewardPreEcpm);
                        ConfigManager.getInstance().setRewardPreEcpm("");

                        String rewardPreValue = ConfigManager.getInstance().getPreValueReward(adUnitId);
                        json.put("ar20", rewardPreValue);

                        if (!StringUtils.isNotEmpty(rewardPreValue) || StringUtils.isEqual("n", rewardPreValue)){
                        }else {
                            try {
                                double preValueE = Double.parseDouble(rewardPreValue);
                                json.put("ar23", preValueE);
                                double cur = preValueE - revenue * 1000;
                                json.put("ar24", Math.abs(cur));
                                putPreCpmSumValue(adUnitId, preValueE, revenue * 1000, json);
                            }catch (Exception ignore){}
                        }
                        ConfigManager.getInstance().setRewardPreValue(adUnitId, "");
                        json.put("ar21", ConfigManager.getInstance().getRewardPreState());
                        ConfigManager.getInstance().setRewardPreState("");
                        json.put("ar22", ConfigManager.getInstance().getReqCodeReward(adUnitId));
                        ConfigManager.getInstance().setReqCodeReward(adUnitId, "");

                        // Reward counter, incremented before it is written to bx6.
                        rewardShowNum++;
                        if (ConfigManager.getInstance().isRewardCorridor()){
                            json.put("bx1", "yes");
                            json.put("bx2", ConfigManager.getInstance().getSegmentKeyB());
                            json.put("bx3", ConfigManager.getInstance().getSegmentKeyD());
                            json.put("bx4", ConfigManager.getInstance().getSegmentKeyF());
                            ConfigManager.getInstance().setRewardCorridor(false);
                        }
                        json.put("bx5", ConfigManager.getInstance().getFirstLoadReward());
                        json.put("bx6", rewardShowNum);
                        if (StringUtils.isEqual("yes", ConfigManager.getInstance().getFirstLoadReward())){
                            ConfigManager.getInstance().setFirstLoadReward("no");
                        }

                        if (ConfigManager.getInstance().getInstallDays() < 1){
                            json.put("bx7", "less_24h");
                        } else if (ConfigManager.getInstance().getRewardCount() < 11){
                            json.put("bx7", "more_24h_less_10");
                        }
                    }

                    // The last-session fields go inside s_event_list, while the helpers that
                    // follow write to the top-level payload.
                    putBusinessLastSession(adFormat, json);

                    jsonObject.put("s_event_list", json);
                    putBusinessLastShowEcpm(adFormat, jsonObject);
                    putAdWaterFallName(adUnitId, jsonObject);
                    putAdShowCount(adFormat, jsonObject);
                    putAdunitRprm(adFormat, jsonObject);
                } else if ("admob_sdk_ad_revenue".equals(eventName)) {
                    JSONObject json = new JSONObject();
                    json.put("a1", "v1");
                    json.put("a2", ConfigManager.getInstance().getPriorityScore());
                    json.put("a3", "admob");
                    json.put("a4", networkName);
                    json.put("a5", adUnitId);
                    json.put("a6", placement);
                    json.put("a7", adFormat);
                    json.put("a8", ConfigManager.getInstance().getInterCount());
                    json.put("a9", ConfigManager.getInstance().getRewardCount());
                    double cpm = revenue * 1000;
                    json.put("a10", cpm);

                    if (StringUtils.isEqual("INTER", adFormat)){
                        String interPreEcpm = ConfigManager.getInstance().getInterPreEcpm();
                        json.put("bx1", interPreEcpm);
                    }else {
                        String rewardPreEcpm = ConfigManager.getInstance().getRewardPreEcpm();
                        json.put("bx1", rewardPreEcpm);
                    }

                    jsonObject.put("s_admob_list", json);
                }

            } catch (Exception e) {
                // A failure anywhere in building sends s_app_listener_catch with code 2904 to
                // GlDataManager.thinking. The partial payload is still sent below.
                e.printStackTrace();
                JSONObject jsonObjectEvent = new JSONObject();
                try {
                    jsonObjectEvent.put("s_stage", "revenue_failure");
                    jsonObjectEvent.put("s_catch_msg", e.toString());
                    jsonObjectEvent.put("s_catch_code", "2904");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObjectEvent);
                } catch (JSONException jsonException) {
                    e.printStackTrace();
                }
            }
            new StringBuilder().append("上报的数据" +
                    String.valueOf(revenue)+ "/" +
                    String.valueOf(countryCode)+"/" +
                    String.valueOf(networkName) + "/" +
                    String.valueOf(adUnitId) + "/" +
                    String.valueOf(adFormat) + "/" +
                    String.valueOf(placement) );

            try {
                new StringBuilder().append("收益thadRevenue /revenue:" + String.valueOf(revenue) +
                        "/countryCode:" + String.valueOf(countryCode) +
                        "/networkName:" + String.valueOf(networkName) +
                        "/adUnitId:" + String.valueOf(adUnitId) +
                        "/adFormat:" + String.valueOf(adFormat) +
                        "/placement:" + String.valueOf(placement) +
                        ",json数据:" + jsonObject.toString() );
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The thinking adapter gets the event first, then PrisaVan. theventTracking does nothing
            // until thinkingObjet is set by the four-argument initPlatform, while PrisaVan still
            // receives the event.
            theventTracking(eventName, jsonObject);
            GlDataManager.PrisaVan.hseventTracking(eventName, jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }

    /**
     * Main init path. Flags in initCfg null out the names of disabled adapters, which turns off
     * the methods gated on those names for the rest of the process, since no shown code restores
     * them. Thinking runs first because its distinct id and device id are handed to AppsFlyer, and
     * Firebase runs last.
     */
    public void initPlatform(Context context, LizDataInitConfig initCfg, FatDataThinkingInterface thinkingListener, IntDataAFInterface afListener) {
        if(initClassNames.isEmpty())
            return;

        String distinctId = null;

        if(!initCfg.isInitFirebase) {
            firebaseClassName = null;
        }

        if(!initCfg.isInitAppsFlyer) {
            appsFlyerClassName = null;
        }

        if(!initCfg.isInitThinking) {
            thinkingClassName = null;
        }


        if(thinkingClassName != null) {
            final String appId = initCfg.thinkingAppId;
            // A null thinking app id ends the method. The listener, AppsFlyer and Firebase are
            // then skipped, and thdistinctId keeps its old value.
            if(appId == null)
                return;

            // The adapter is created directly, not through reflection, and the value returned by
            // initSS becomes the distinct id.
            thinkingObjet  = WThinkingDataAdapter.getInstance();
            String idnentify = thinkingObjet.initSS(context, appId);
            distinctId = idnentify;
            isInited = true;
        }

        thdistinctId = distinctId;

        // The listener receives null when thinking is disabled.
        if (thinkingListener != null){
            thinkingListener.getDistinctId(distinctId);
        }

        if(appsFlyerClassName != null) {
            // A null AppsFlyer listener or app id ends the method before Firebase is initialised.
            if(afListener == null)
                return;

            final String appId = initCfg.appsflyerAppId;
            if(appId == null)
                return;

            appsFlyerObjet = PaAppsFlyerDataAdapter.getInstance();
            String adID = "";
            // The thinking adapter's device id is passed as adID. With thinking disabled, an empty
            // string goes instead.
            if (thinkingObjet != null){
                adID = thinkingObjet.getDeviceId();
            }
            appsFlyerObjet.initAF(context, appId,distinctId, adID ,afListener);
            isInited = true;
        }

        if (firebaseClassName != null){
            try {
                // Only the Firebase step is wrapped in a try. Exceptions from the thinking and
                // AppsFlyer steps reach the caller.
                firebaseObjet = FirebaseAnalyticsMediation.getInstance();
                firebaseObjet.initSDK(context, initCfg);
            } catch (Exception ex) {
                ex.printStackTrace();
                ex.getMessage();
            }
        }

        // Set even when every adapter was disabled.
        isInited = true;
    }

    public String dataSDKVersion() {
        return "1.0.4.4";
    }

    /**
     * Adapter class names visited by the list-wide methods. It holds the Firebase and thinking
     * names but not the AppsFlyer name.
     */
    List<String> initClassNames = new ArrayList<String>();

    /**
     * Null once initPlatform has disabled thinking. Every thinking method checks it first.
     */
    String thinkingClassName = null;
    /**
     * Set only by the four-argument initPlatform.
     */
    WThinkingDataAdapter thinkingObjet = null;
    /**
     * Set only by the four-argument initPlatform, and only when both the AppsFlyer listener and
     * app id are non-null.
     */
    PaAppsFlyerDataAdapter appsFlyerObjet = null;

    String appsFlyerClassName;

    String firebaseClassName = null;
    /**
     * Set only by the four-argument initPlatform when Firebase is enabled.
     */
    FirebaseAnalyticsMediation firebaseObjet = null;

    String hsClassName = null;

    /**
     * Gate for the deprecated eventTracking. Both initPlatform overloads set it.
     */
    Boolean isInited = false;

    /**
     * Distinct id from the most recent initPlatform. thDistinctId returns it when it is non-null.
     */
    String thdistinctId = null;
    String prisavanId = null;

    /**
     * Per-process counts of appLovin revenue events, incremented in thadRevenue and reported as
     * bx6.
     */
    int interShowNum = 0;
    int rewardShowNum = 0;

    /**
     * Elapsed-realtime of the previous hsAdBannerRevenue event, or 0 before the first one.
     */
    long lastRevenueTime = 0;
}
