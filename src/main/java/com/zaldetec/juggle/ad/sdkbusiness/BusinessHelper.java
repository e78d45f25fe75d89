/*
 * Turns the "ad_info" part of a config JSON into static state read during ad loading, and applies
 * price ceilings and targeting keywords around shown ads. parseAdInfoExtra is the entry point. It
 * fills the two predicted-eCPM maps, passes corridor data to BusinessCorridorHelper, and routes
 * the experiment nodes inside the "extra" text to AdxHelper, BusinessCutHelper, VSPUtils and the
 * ExtraBusinessHelper classes. The corridor methods match a shown ad's unit ID and A/B tag, then
 * hand KatAdALMaxAdapter a multiple of its revenue scaled by 1000. setRewardCorridorBy61 writes
 * the last reward eCPM under one MMKV key, which setRewardLastShowEcpmBySave later resets or reads
 * back into PaRewardAdMaxManager. Every parser except parsePangle catches its own exceptions, so
 * bad input leaves prior values in place instead of reaching the caller.
 */
package com.zaldetec.juggle.ad.sdkbusiness;

import android.text.TextUtils;
import android.util.Log;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.business.works.DynamicAdunitIds;
import com.zaldetec.juggle.ad.almax.extra.ExtraBusinessHelperBy5732;
import com.zaldetec.juggle.ad.almax.extra.ExtraBusinessHelperBy5932;
import com.zaldetec.juggle.ad.almax.extra.ExtraBusinessHelperBy6104;
import com.zaldetec.juggle.ad.almax.helper.BusinessCorridorHelper;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.almax.type.reward.PaRewardAdMaxManager;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.ExtraBannerAbTestParser;
import com.zaldetec.juggle.common.utils.ExtraBusinessHelperByBase;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and is used without instances. Its state lives in the static fields
 * below and in the singletons it writes, so values from one config parse stay until a later parse
 * or caller replaces them.
 */
public class BusinessHelper {

    public static final String TAG = "BusinessHelper";

    /**
     * Maps each key to a predicted eCPM taken from the "reward" object of a "pre_ecpm" node whose
     * version is "v1". parsePreEcpmDictReward writes it and getRewardPreEcpmByKey reads it.
     * Nothing in this class removes entries, so a key sent by an earlier config keeps its value
     * until a later config sends the same key.
     */
    private static final ConcurrentHashMap<String, Double> sRewardPreEcpmDictMap = new ConcurrentHashMap<String, Double>();
    /**
     * Works like the reward map, but parsePreEcpmDictInsert fills it from the "interstitial"
     * object and getInsertPreEcpmByKey reads it.
     */
    private static final ConcurrentHashMap<String, Double> sInsertPreEcpmDictMap = new ConcurrentHashMap<String, Double>();

    /**
     * Set only from "power_current_fps_limit" in the "power_58_2" node, which parseAdInfoExtra
     * reads only when "business_58_banner" is absent. It stays 0 until such a config arrives and
     * keeps its last value if a later config omits the key.
     */
    public static int powerCurrentFpsLimit = 0;
    /**
     * Set from "power_current_ram_limit" in the same "power_58_2" node as the fps limit. It is
     * read with getDouble, so an integer such as 3 is stored as 3.0, and it stays 0.0 until set.
     */
    public static double powerCurrentRamLimit = 0.0;

    //存最后一次成功视频观看Ecpm
    private static final String KEY_REWARD_LAST_SHOW_ECPM_FOR_PA = "key_reward_last_show_ecpm_for_pa";

    /**
     * Looks up the entry stored under the key "default" in the interstitial map, so it returns
     * -1.0 until a config has sent that key.
     */
    public static double getInsertPreEcpmByDefault(){
        return getInsertPreEcpmByKey("default");
    }

    /**
     * Returns the stored value when the key exists and -1.0 otherwise, so callers must treat -1.0
     * as "not configured". A null key makes ConcurrentHashMap.containsKey throw
     * NullPointerException, which the catch turns into -1.0. A stored NaN, which comes from a
     * config value that is not a number, comes back as NaN and not as -1.0.
     */
    public static double getInsertPreEcpmByKey(String key) {
        try{
            if(sInsertPreEcpmDictMap.containsKey(key)){
                return sInsertPreEcpmDictMap.get(key);
            }
        }catch (Exception e){
        }
        return -1.0;
    }

    /**
     * Reward counterpart of getInsertPreEcpmByDefault, reading the "default" key of the reward
     * map.
     */
    public static double getRewardPreEcpmByDefault(){
        return getRewardPreEcpmByKey("default");
    }

    /**
     * Uses the same lookup rules as getInsertPreEcpmByKey on the reward map: -1.0 when the key is
     * absent or null, and the stored value, possibly NaN, otherwise.
     */
    public static double getRewardPreEcpmByKey(String key) {
        try{
            if(sRewardPreEcpmDictMap.containsKey(key)){
                return sRewardPreEcpmDictMap.get(key);
            }
        }catch (Exception e){
        }
        return -1.0;
    }

    /**
     * Returns true only when the device A/B tag from VSPUtils and the two tags held by
     * ExtraBusinessHelperByBase match one of three fixed triples. The base tag must equal the
     * device tag, and the extra tag must be the one paired with it. For example, device and base
     * tag "bx6027other" with extra tag "is_rv_extra_bx6122lowecpm" gives true, while the same pair
     * with "is_rv_extra_bx6122other" gives false.
     */
    public static boolean isBusiness6122ExtraSupport(){
        boolean isSupport = false;
        String ab = VSPUtils.getInstance().getAbTest();
        if(StringUtils.equals("bx6101jkc", ab)
                && StringUtils.equals("bx6101jkc", ExtraBusinessHelperByBase.isRvBaseAbtest)
                && StringUtils.equals("is_rv_extra_bx6122jkc", ExtraBusinessHelperByBase.isRvExtraAbtest)){
            isSupport = true;
        }else if(StringUtils.equals("bx6027other", ab)
                && StringUtils.equals("bx6027other", ExtraBusinessHelperByBase.isRvBaseAbtest)
                && StringUtils.equals("is_rv_extra_bx6122lowecpm", ExtraBusinessHelperByBase.isRvExtraAbtest)){
            isSupport = true;
        }else if(StringUtils.equals("bx6101other", ab)
                && StringUtils.equals("bx6101other", ExtraBusinessHelperByBase.isRvBaseAbtest)
                && StringUtils.equals("is_rv_extra_bx6122other", ExtraBusinessHelperByBase.isRvExtraAbtest)){
            isSupport = true;
        }
        return isSupport;
    }

    /**
     * Returns true when the message contains the fixed "ad is loading" text anywhere in it, and
     * false for empty input or any other message.
     */
    public static boolean isLoadingErrorMsg(String errInfo){
        boolean isLoadingError = false;
        if(StringUtils.isEmpty(errInfo)){
            return false;
        }
        // Uses a substring match, so the text may sit inside a longer message, but case and
        // spacing must match exactly.
        if(errInfo.contains("ad is loading, this call to load is invalid")){
            isLoadingError = true;
        }
        return isLoadingError;
    }

    /**
     * Same as isLoadingErrorMsg, but it also returns true for the message naming a 65-second
     * request timeout. Either text alone is enough.
     */
    public static boolean isLoadingOr65sErrorMsg(String errInfo){
        boolean isLoadingError = false;
        if(StringUtils.isEmpty(errInfo)){
            return false;
        }
        if(errInfo.contains("ad is loading, this call to load is invalid")){
            isLoadingError = true;
        }else if(errInfo.contains("max request timeout!!! time is 65s")){
            isLoadingError = true;
        }
        return isLoadingError;
    }

    /**
     * Reads "ad_info"."business_custom_params" as text and parses it only to check that it forms a
     * JSON object. The parsed object is dropped and nothing is stored. The method returns normally
     * whether the text parses or not, and also when "ad_info" is not an object.
     */
    public static void parseAdInfoCustomParams(JSONObject jsonData){
        try{
            if(jsonData != null && jsonData.has("ad_info")){
                JSONObject jsonObject = jsonData.getJSONObject("ad_info");

                if(jsonObject != null){
                    if(jsonObject.has("business_custom_params")){
                        String business_custom_params = jsonObject.getString("business_custom_params");
                        if (!TextUtils.isEmpty(business_custom_params)){
                            // 目前只校验自定义参数是否为合法JSON
                            new JSONObject(business_custom_params);
                        }
                    }
                }

            }
        }catch (Exception e){
        }
    }

    // ab实验新增字段
    public static void parseAdInfoExtra(JSONObject jsonData){
        // One try block covers every step, so the first exception thrown here skips every later
        // step while the steps already run keep their effects. Such an exception can come from
        // getJSONObject on a key whose value is not an object, or a JSONException from
        // parsePangle. Helpers that catch internally do not stop the sequence.
        try{
            //ad_info
            if(jsonData != null && jsonData.has("ad_info")){
                // getJSONObject throws when "ad_info" is present but is not an object, which ends
                // the whole parse through the outer catch.
                JSONObject jsonObject = jsonData.getJSONObject("ad_info");

                //ad_info.pre_ecpm
                if(jsonObject != null){
                    // The getJSONObject call here sits outside parsePreEcpmDict's catch. A
                    // "pre_ecpm" value that is not an object therefore aborts the corridor and
                    // "extra" steps too, while errors inside the dictionary stay contained in
                    // parsePreEcpmDict.
                    if(jsonObject.has("pre_ecpm")){
                        JSONObject jsonPre_Ecpm = jsonObject.getJSONObject("pre_ecpm");
                        parsePreEcpmDict(jsonPre_Ecpm);
                    }

                    // 解析商务走廊
                    if(jsonObject.has("business_corridor") || jsonObject.has("business_corridor_default_adwaynum")){
                        BusinessCorridorHelper.parseBusinessCorridor(jsonObject);

                    }
                }

                //ad_info.extra
                if(jsonObject != null && jsonObject.has("extra")){
                    // "extra" is read with getString and parsed again, so it is expected as JSON
                    // text. Empty text skips every experiment node below.
                    String str_extra = jsonObject.getString("extra");
                    if (!TextUtils.isEmpty(str_extra)) {
                        JSONObject json_extra = new JSONObject(str_extra);


                        // This node is checked on its own, outside the else-if pairs. A config
                        // carrying both it and "extra_business_abtest_301302" runs parseAdx twice,
                        // and the second call's AdxHelper values overwrite the first's wherever
                        // both set them.
                        if(json_extra.has("extra_business_abtest_301332")){
                            JSONObject jsonAdmax = json_extra.getJSONObject("extra_business_abtest_301332");
                            //adx_max
                            parseAdx(jsonAdmax);
                        }

                        // "extra_business_abtest_301302" takes priority over a plain "adx_max"
                        // node. The plain node goes straight to parseBusinessAdx, without the
                        // parseBase step that parseAdx adds.
                        if(json_extra.has("extra_business_abtest_301302")){
                            JSONObject jsonAdmax = json_extra.getJSONObject("extra_business_abtest_301302");
                            //adx_max
                            parseAdx(jsonAdmax);
                        }else if(json_extra.has("adx_max")){
                            if(AptLog.debug){
                                Log.d(TAG,"adx_max:"+json_extra);
                            }
                            JSONObject jsonAdmax = json_extra.getJSONObject("adx_max");
                            //adx_max
                            parseBusinessAdx(jsonAdmax);
                        }


                        //穿山甲
                        if(json_extra.has("extra_business_abtest_6226")){
                            JSONObject json_Pangle = json_extra.getJSONObject("extra_business_abtest_6226");
                            //pangle
                            parsePangle(json_Pangle);
                        }else if(json_extra.has("pangle")){
                            Log.d(TAG,"pangle:"+json_extra);
                            JSONObject json_Pangle = json_extra.getJSONObject("pangle");
                            //pangle
                            parseBusinessPangle(json_Pangle);
                        }

                        //banner的extra
                        if(json_extra.has("extra_banner")){
                            if(AptLog.debug){
                                Log.d(TAG,"extra_banner:"+json_extra);
                            }
                            JSONObject jsonExtraBanner = json_extra.getJSONObject("extra_banner");
                            ExtraBannerAbTestParser.parseExtraBannerAbTest(jsonExtraBanner);
                        }

                        //切量字段
                        if(json_extra.has("cut")){
                            Log.d(TAG,"cut_jsonExtra:"+json_extra);
                            JSONObject json_cut = json_extra.getJSONObject("cut");
                            parseCutJson(json_cut);
                        }

                        // These three branches exclude each other in this order.
                        // "business_58_banner" wins over "power_58_2", and the long experiment
                        // sequence runs only when neither is present, so a config with
                        // "business_58_banner" never reaches those parseBase calls.
                        if(json_extra.has("business_58_banner")){
                            Log.d(TAG,"business_58_banner:"+json_extra);
                            JSONObject business58Json = json_extra.getJSONObject("business_58_banner");
                            parseBusiness58Json(business58Json);
                        }else if(json_extra.has("power_58_2")){
                            JSONObject power58Json = json_extra.getJSONObject("power_58_2");
                            parsePowCurrentRamLimit(power58Json);
                            parsePowCurrentFpsLimit(power58Json);
                        }else{
                            // Only the first key present in this test order is handled, whatever
                            // order the keys had in the JSON. For example, an "extra" holding both
                            // "extra_business_abtest_6409" and "extra_business_abtest_6502" runs
                            // parseBase on the 6502 node alone, because 6502 is tested first.
                            if(json_extra.has("extra_business_abtest_6502")){
                                JSONObject json_6502 = json_extra.getJSONObject("extra_business_abtest_6502");
                                ExtraBusinessHelperByBase.parseBase(json_6502);
                            }else if(json_extra.has("extra_business_abtest_6503")){
                                JSONObject json_6503 = json_extra.getJSONObject("extra_business_abtest_6503");
                                ExtraBusinessHelperByBase.parseBase(json_6503);
                            }else if(json_extra.has("extra_business_abtest_6504")) {
                                JSONObject json_6504 = json_extra.getJSONObject("extra_business_abtest_6504");
                                ExtraBusinessHelperByBase.parseBase(json_6504);
                            }else if(json_extra.has("extra_business_abtest_6506")) {
                                JSONObject json_6506 = json_extra.getJSONObject("extra_business_abtest_6506");
                                ExtraBusinessHelperByBase.parseBase(json_6506);
                            }else if(json_extra.has("extra_business_abtest_6323")) {
                                JSONObject json_6323 = json_extra.getJSONObject("extra_business_abtest_6323");
                                ExtraBusinessHelperByBase.parseBase(json_6323);
                            }else if(json_extra.has("extra_business_abtest_6324")) {
                                JSONObject json_6324 = json_extra.getJSONObject("extra_business_abtest_6324");
                                ExtraBusinessHelperByBase.parseBase(json_6324);
                            }else if(json_extra.has("extra_business_abtest_6422")) {
                                JSONObject json_6422 = json_extra.getJSONObject("extra_business_abtest_6422");
                                ExtraBusinessHelperByBase.parseBase(json_6422);
                            }else if(json_extra.has("extra_business_abtest_6429")) {
                                JSONObject json_6429 = json_extra.getJSONObject("extra_business_abtest_6429");
                                ExtraBusinessHelperByBase.parseBase(json_6429);
                            }else if(json_extra.has("extra_business_abtest_6423")) {
                                JSONObject json_6423 = json_extra.getJSONObject("extra_business_abtest_6423");
                                ExtraBusinessHelperByBase.parseBase(json_6423);
                            }else if(json_extra.has("extra_business_abtest_6103")){
                                // 6103 命中时此处不做解析
                            }else if(json_extra.has("extra_business_abtest_6430")) {
                                JSONObject json_6430 = json_extra.getJSONObject("extra_business_abtest_6430");
                                ExtraBusinessHelperByBase.parseBase(json_6430);
                            }
                            else if(json_extra.has("extra_business_abtest_6103")){
                                JSONObject json_6103 = json_extra.getJSONObject("extra_business_abtest_6103");
                                ExtraBusinessHelperByBase.parseBase(json_6103);
                            }else if(json_extra.has("extra_business_abtest_6104")){
                                // The 6104 node goes to its own ExtraBusinessHelperBy6104 parser
                                // instead of parseBase.
                                JSONObject json_6104 = json_extra.getJSONObject("extra_business_abtest_6104");
                                ExtraBusinessHelperBy6104.parseJson(json_6104);
                            }else if(json_extra.has("extra_business_abtest_6123")){
                                JSONObject json_6123 = json_extra.getJSONObject("extra_business_abtest_6123");
                                ExtraBusinessHelperByBase.parseBase(json_6123);
                            }else if(json_extra.has("extra_business_abtest_6126")){
                                JSONObject json_6126 = json_extra.getJSONObject("extra_business_abtest_6126");
                                ExtraBusinessHelperByBase.parseBase(json_6126);
                            }else if(json_extra.has("extra_business_abtest_6127")){
                                JSONObject json_6127 = json_extra.getJSONObject("extra_business_abtest_6127");
                                ExtraBusinessHelperByBase.parseBase(json_6127);
                            }else if(json_extra.has("extra_business_abtest_6222")){
                                JSONObject json_6222 = json_extra.getJSONObject("extra_business_abtest_6222");
                                ExtraBusinessHelperByBase.parseBase(json_6222);
                            }else if(json_extra.has("extra_business_abtest_6225")){
                                JSONObject json_6225 = json_extra.getJSONObject("extra_business_abtest_6225");
                                ExtraBusinessHelperByBase.parseBase(json_6225);
                            }else if(json_extra.has("extra_business_abtest_6302")){
                                JSONObject json_6302 = json_extra.getJSONObject("extra_business_abtest_6302");
                                ExtraBusinessHelperByBase.parseBase(json_6302);
                            }else if(json_extra.has("extra_business_abtest_6305")){
                                JSONObject json_6305 = json_extra.getJSONObject("extra_business_abtest_6305");
                                ExtraBusinessHelperByBase.parseBase(json_6305);
                            }else if(json_extra.has("extra_business_abtest_6306")){
                                JSONObject json_6306 = json_extra.getJSONObject("extra_business_abtest_6306");
                                ExtraBusinessHelperByBase.parseBase(json_6306);
                            }else if(json_extra.has("extra_business_abtest_6322")){
                                JSONObject json_6322 = json_extra.getJSONObject("extra_business_abtest_6322");
                                ExtraBusinessHelperByBase.parseBase(json_6322);
                            }else if(json_extra.has("extra_business_abtest_6326")){
                                JSONObject json_6326 = json_extra.getJSONObject("extra_business_abtest_6326");
                                ExtraBusinessHelperByBase.parseBase(json_6326);
                            }else if(json_extra.has("extra_business_abtest_6409")){
                                JSONObject json_6409 = json_extra.getJSONObject("extra_business_abtest_6409");
                                ExtraBusinessHelperByBase.parseBase(json_6409);
                            }else if(json_extra.has("extra_business_abtest_5932")){
                                JSONObject jsonPangle = json_extra.getJSONObject("extra_business_abtest_5932");

                                ExtraBusinessHelperBy5932.parseJson(jsonPangle);
                                //pangle
                                if(jsonPangle.has("interstitial_reward")){
                                    JSONObject json_ir = jsonPangle.getJSONObject("interstitial_reward");
                                    if(json_ir.has("pangle")){
                                        JSONObject json_Pangle = json_ir.getJSONObject("pangle");
                                        parseBusinessPangle(json_Pangle);
                                    }
                                }
                            }else if(json_extra.has("extra_business_abtest_5934")){
                                JSONObject json_5934 = json_extra.getJSONObject("extra_business_abtest_5934");
                                //基础节点
                                ExtraBusinessHelperByBase.parseBase(json_5934);
                                if(json_5934.has("interstitial_reward")){
                                    JSONObject json_ir = json_5934.getJSONObject("interstitial_reward");
                                    if(json_ir.has("pangle")){
                                        JSONObject json_Pangle = json_ir.getJSONObject("pangle");
                                        parseBusinessPangle(json_Pangle);
                                    }
                                }
                            }else if(json_extra.has("extra_business_abtest_6122")){
                                JSONObject jsonPangle = json_extra.getJSONObject("extra_business_abtest_6122");
                                //基础节点
                                ExtraBusinessHelperByBase.parseBase(jsonPangle);
                                if(jsonPangle.has("interstitial_reward")){
                                    JSONObject json_ir = jsonPangle.getJSONObject("interstitial_reward");
                                    if(json_ir.has("pangle")){
                                        JSONObject json_Pangle = json_ir.getJSONObject("pangle");
                                        parseBusinessPangle(json_Pangle);
                                    }
                                }
                            }else if(json_extra.has("extra_business_abtest_203905")){
                                JSONObject json_jsonPangle = json_extra.getJSONObject("extra_business_abtest_203905");
                                //基础节点
                                ExtraBusinessHelperByBase.parseBase(json_jsonPangle);
                                if(json_jsonPangle.has("interstitial_reward")){
                                    JSONObject json_ir = json_jsonPangle.getJSONObject("interstitial_reward");
                                    if(json_ir.has("pangle")){
                                        JSONObject json_Pangle = json_ir.getJSONObject("pangle");
                                        parseBusinessPangle(json_Pangle);
                                    }
                                }
                            }else if(json_extra.has("extra_business_abtest_5931")){
                                JSONObject json_Pangle = json_extra.getJSONObject("extra_business_abtest_5931");
                                parsePangle(json_Pangle);
                            }else if(json_extra.has("extra_business_abtest_5933")){
                                JSONObject json_Pangle = json_extra.getJSONObject("extra_business_abtest_5933");
                                parsePangle(json_Pangle);
                            }else if(json_extra.has("extra_business_abtest_5935")){
                                JSONObject json_Pangle = json_extra.getJSONObject("extra_business_abtest_5935");
                                parsePangle(json_Pangle);
                            }else if(json_extra.has("extra_business_abtest_5936")){
                                JSONObject json_Pangle = json_extra.getJSONObject("extra_business_abtest_5936");
                                parsePangle(json_Pangle);
                            }else if(json_extra.has("extra_business_abtest_5937")){
                                JSONObject json_Pangle = json_extra.getJSONObject("extra_business_abtest_5937");
                                parsePangle(json_Pangle);
                            }else if(json_extra.has("extra_business_abtest_5938")){
                                JSONObject json_Pangle = json_extra.getJSONObject("extra_business_abtest_5938");
                                parsePangle(json_Pangle);
                            }else if(json_extra.has("extra_business_abtest_6303")){
                                JSONObject json_6303 = json_extra.getJSONObject("extra_business_abtest_6303");
                                ExtraBusinessHelperByBase.parseBase(json_6303);
                            }else if(json_extra.has("extra_business_abtest_6304")){
                                JSONObject json_6304 = json_extra.getJSONObject("extra_business_abtest_6304");
                                ExtraBusinessHelperByBase.parseBase(json_6304);
                            }else if(json_extra.has("extra_business_abtest_6325")){
                                JSONObject json_6325 = json_extra.getJSONObject("extra_business_abtest_6325");
                                ExtraBusinessHelperByBase.parseBase(json_6325);
                            }else if(json_extra.has("extra_business_abtest_301221")){
                                JSONObject jsonAdmax = json_extra.getJSONObject("extra_business_abtest_301221");
                                parseBusinessAdxByExtraAbtest(jsonAdmax);
                            }else if(json_extra.has("extra_business_abtest_5732")){
                                JSONObject json_5732 = json_extra.getJSONObject("extra_business_abtest_5732");
                                ExtraBusinessHelperBy5732.parseJson(json_5732);
                            }else if(json_extra.has("extra_business_abtest_6403")){
                                JSONObject json_6403 = json_extra.getJSONObject("extra_business_abtest_6403");
                                ExtraBusinessHelperByBase.parseBase(json_6403);
                            }else if(json_extra.has("extra_business_abtest_6404")){
                                JSONObject json_6404 = json_extra.getJSONObject("extra_business_abtest_6404");
                                ExtraBusinessHelperByBase.parseBase(json_6404);
                            }else if(json_extra.has("extra_business_abtest_6424")){
                                JSONObject json_6424 = json_extra.getJSONObject("extra_business_abtest_6424");
                                ExtraBusinessHelperByBase.parseBase(json_6424);
                            }else if(json_extra.has("extra_business_abtest_6505")){
                                JSONObject json_6505 = json_extra.getJSONObject("extra_business_abtest_6505");
                                ExtraBusinessHelperByBase.parseBase(json_6505);
                            }
                        }
                    }
                }
            }
        }catch(Exception e){
            // Whatever was applied before the failing step stays applied, because nothing is
            // rolled back.
            Log.d(TAG,"cut json解析错误:"+e.getMessage());
        }
    }

    /**
     * Runs parseBase on the node, then passes "interstitial_reward"."adx_max" to parseBusinessAdx.
     * A missing nested key simply skips that step. Exceptions are logged in debug builds only and
     * are not rethrown.
     */
    private static void parseAdx(JSONObject jsonDataparseAdx){
        try{
            if(jsonDataparseAdx != null){
                // parseBase runs first, so its effects stay applied even when the nested "adx_max"
                // turns out to be malformed.
                ExtraBusinessHelperByBase.parseBase(jsonDataparseAdx);

                if(jsonDataparseAdx.has("interstitial_reward")){
                    JSONObject jsonAdmax = jsonDataparseAdx.getJSONObject("interstitial_reward");
                    //adx_max
                    if(jsonAdmax.has("adx_max")){
                        JSONObject jsonAdmaxAdx = jsonAdmax.getJSONObject("adx_max");
                        parseBusinessAdx(jsonAdmaxAdx);
                    }
                }

            }
        }catch (Exception e){
            if(AptLog.debug){
                Log.d(TAG,"parseAdx  error: "+ e);
            }
        }
    }

    /**
     * Sets VSPUtils' isClosebBusiness58BiddingBanner from "business_58_is_close_bidding_banner".
     * "1" sets it true, any other non-empty text such as "0" or "true" sets it false, and a
     * missing or empty value leaves the flag as it was.
     */
    private static void parseBusiness58Json(JSONObject business58Json){
        try {
            if (business58Json != null && business58Json.has("business_58_is_close_bidding_banner")) {
                //1 关闭竞价 0 不关  business_58_is_close_bidding_banner
                String business58IsCloseBiddingBanner = business58Json.getString("business_58_is_close_bidding_banner");
                Log.d(TAG,"business58IsCloseBiddingBanner:"+business58IsCloseBiddingBanner);
                if (!android.text.TextUtils.isEmpty(business58IsCloseBiddingBanner)){
                    // The comparison is against the text "1". getString turns a JSON integer 1
                    // into "1", so that matches as well, but 1.0 becomes "1.0" and sets false.
                    if ("1".equals(business58IsCloseBiddingBanner)){
                        VSPUtils.getInstance().isClosebBusiness58BiddingBanner = true;
                    }else{
                        VSPUtils.getInstance().isClosebBusiness58BiddingBanner = false;
                    }
                }
            }
            // Logs the flag's current value even when the key was absent, so the log then shows
            // the value carried over.
            Log.d(TAG,"isClosebBusiness58BiddingBanner:"+ VSPUtils.getInstance().isClosebBusiness58BiddingBanner);
        }catch (Exception e){
        }
    }

    // 商务adx Max
    private static void parseBusinessAdx(JSONObject jsonDataAdmax) {
        // Copies up to five optional string fields into the AdxHelper singleton, each only when
        // its key is present, so absent keys keep their previous values. One try block covers all
        // five, so a failure at one key skips the keys after it. A null argument does nothing.
        if(jsonDataAdmax != null){
            try{

                // The extra platform is written to both AdxHelper and VSPUtils, each from its own
                // read of the same key, so both hold the same text after this step.
                if (jsonDataAdmax.has("s_ad_extra_platform")){
                    AdxHelper.getInstance().setExtraPlatForm(jsonDataAdmax.getString("s_ad_extra_platform"));
                    VSPUtils.getInstance().setAdxExtraPlatform(jsonDataAdmax.getString("s_ad_extra_platform"));
                    if(AptLog.debug) {
                        Log.d(TAG,"adx s_ad_extra_platform："+ AdxHelper.getInstance().getAdxExtraPlatform());
                    }
                }

                if (jsonDataAdmax.has("adx_insert_adunit")){
                    AdxHelper.getInstance().setAdxInsertAdUnits(jsonDataAdmax.getString("adx_insert_adunit"));
                    if(AptLog.debug) {
                        Log.d(TAG,"adx adx_insert_adunit："+ AdxHelper.getInstance().getAdxInsertAdUnits());
                    }
                }

                if (jsonDataAdmax.has("adx_reward_adunit")){
                    AdxHelper.getInstance().setAdxRewardAdUnits(jsonDataAdmax.getString("adx_reward_adunit"));
                    if(AptLog.debug) {
                        Log.d(TAG,"adx adx_reward_adunit："+ AdxHelper.getInstance().getAdxRewardAdUnits());
                    }
                }

                //交叉组，解析
                if (jsonDataAdmax.has("adx_insert_adunit_cross")){
                    AdxHelper.getInstance().setAdxInsertCrossAdUnits(jsonDataAdmax.getString("adx_insert_adunit_cross"));
                    if(AptLog.debug) {
                        Log.d(TAG,"adx adx_insert_adunit_cross："+ AdxHelper.getInstance().getAdxInsertCrossAdUnits());
                    }
                }

                if (jsonDataAdmax.has("adx_reward_adunit_cross")){
                    AdxHelper.getInstance().setAdxRewardCrossAdUnits(jsonDataAdmax.getString("adx_reward_adunit_cross"));
                    if(AptLog.debug) {
                        Log.d(TAG,"adx adx_reward_adunit_cross："+ AdxHelper.getInstance().getAdxRewardCrossAdUnits());
                    }
                }
            }catch(Exception e){
            }
        }
    }

    /**
     * Runs the same steps as parseAdx, parseBase followed by the nested
     * "interstitial_reward"."adx_max" into parseBusinessAdx, but drops any exception without
     * logging.
     */
    private static void parseBusinessAdxByExtraAbtest(JSONObject jsonData) {
        try {
            if(jsonData != null){
                ExtraBusinessHelperByBase.parseBase(jsonData);

                if(jsonData.has("interstitial_reward")){
                    JSONObject jsonAdmax = jsonData.getJSONObject("interstitial_reward");
                    //adx_max
                    if(jsonAdmax.has("adx_max")){
                        JSONObject jsonAdmaxAdx = jsonAdmax.getJSONObject("adx_max");
                        parseBusinessAdx(jsonAdmaxAdx);
                    }
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Copies "pangle_platform", "pangle_is_adunit" and "pangle_rv_adunit" into BusinessCutHelper
     * when present, and also passes the platform to VSPUtils.setExtraPlatform. Absent keys keep
     * their old values, and one failure skips the keys after it.
     */
    private static void parseBusinessPangle(JSONObject jsonDataPangle) {
        if(jsonDataPangle != null){
            try{
                if (jsonDataPangle.has("pangle_platform")){
                    BusinessCutHelper.getInstance().setPanglePlatForm(jsonDataPangle.getString("pangle_platform"));
                    VSPUtils.getInstance().setExtraPlatform(jsonDataPangle.getString("pangle_platform"));
                    Log.d(TAG,"pangle panglePlatForm："+BusinessCutHelper.getInstance().getPanglePlatForm());
                }

                if (jsonDataPangle.has("pangle_is_adunit")){
                    BusinessCutHelper.getInstance().setPangleInterAdunit(jsonDataPangle.getString("pangle_is_adunit"));
                    Log.d(TAG,"pangle pangleInterAdunit："+BusinessCutHelper.getInstance().getPangleInterAdunit());
                }

                if (jsonDataPangle.has("pangle_rv_adunit")){
                    BusinessCutHelper.getInstance().setPangleRewardAdunit(jsonDataPangle.getString("pangle_rv_adunit"));
                    Log.d(TAG,"pangle pangleRewardAdunit："+BusinessCutHelper.getInstance().getPangleRewardAdunit());
                }
            }catch(Exception e){}
        }
    }

    /**
     * Stores "game_exemption_num" and "game_exemption_num_by_start" in BusinessCutHelper as raw
     * strings, with no numeric check at this point. Absent keys keep their earlier values.
     */
    private static void parseCutJson(JSONObject json_cut){
        if(json_cut != null){
            try{
                if (json_cut.has("game_exemption_num")){
                    BusinessCutHelper.getInstance().gameExemptionNum = json_cut.getString("game_exemption_num");
                    Log.d(TAG,"cut gameExemptionNum："+BusinessCutHelper.getInstance().gameExemptionNum);
                }

                if (json_cut.has("game_exemption_num_by_start")){
                    BusinessCutHelper.getInstance().gameExemptionNumByStart = json_cut.getString("game_exemption_num_by_start");
                    Log.d(TAG,"cut gameExemptionNumByStart:"+BusinessCutHelper.getInstance().gameExemptionNumByStart);
                }
            }catch(Exception e){
            }
        }
    }

    // 商务pangle
    private static void parsePangle(JSONObject jsonDataPangle) throws JSONException {
        // Unlike the other parsers, this one has no catch and declares JSONException, so an
        // "interstitial_reward" or "pangle" value that is not an object reaches the caller. In
        // parseAdInfoExtra that ends the whole parse. parseBase runs before the nested lookup, so
        // its effects stay applied.
        if(jsonDataPangle != null) {
            ExtraBusinessHelperByBase.parseBase(jsonDataPangle);

            if (jsonDataPangle.has("interstitial_reward")) {
                JSONObject json_ir = jsonDataPangle.getJSONObject("interstitial_reward");
                if (json_ir.has("pangle")) {
                    JSONObject json_Pangle = json_ir.getJSONObject("pangle");
                    parseBusinessPangle(json_Pangle);
                }

            }
        }
    }

    // 解析当日fps限制
    private static void parsePowCurrentFpsLimit(JSONObject jsonData){
        // A value that getInt cannot read as an int lands in the empty catch, and the previous
        // limit stays.
        try{
            if(jsonData != null && jsonData.has("power_current_fps_limit")){
                powerCurrentFpsLimit = jsonData.getInt("power_current_fps_limit");
                Log.d(TAG,"power_current_fps_limit："+powerCurrentFpsLimit);
            }
        }catch(Exception e){
        }
    }

    // 解析当日ram限制
    private static void parsePowCurrentRamLimit(JSONObject jsonData){
        // Same rules as the fps limit, using getDouble. A value that cannot be read as a number
        // leaves the previous RAM limit unchanged.
        try{
            if(jsonData != null && jsonData.has("power_current_ram_limit")){
                powerCurrentRamLimit = jsonData.getDouble("power_current_ram_limit");
                Log.d(TAG,"power_current_ram_limit："+powerCurrentRamLimit);
            }

        }catch(Exception e){
        }
    }
    // 解析配置的预估Ecpm
    // "pre_ecpm":{"version":"v1","reward":{"default":"","A":"","B":"","R":"","T":"","K":""},"interstitial":{"default":"","A":"","B":"","R":"","T":"","K":""}}
    private static void parsePreEcpmDict(JSONObject jsonData){
        // Only a node whose "version" is exactly "v1" is read, so a node with a missing or
        // different version is ignored. Interstitial entries are parsed before reward entries, and
        // an "interstitial" that is not an object throws before the reward part is reached.
        try{
            if(jsonData != null && StringUtils.equals("v1", jsonData.optString("version"))){
                if(jsonData.has("interstitial")){
                    JSONObject json_in = jsonData.getJSONObject("interstitial");
                    parsePreEcpmDictInsert(json_in);
                }
                if(jsonData.has("reward")){
                    JSONObject json_reward = jsonData.getJSONObject("reward");
                    parsePreEcpmDictReward(json_reward);
                }
            }
        }catch(Exception e){
        }
    }

    /**
     * Copies every key of the interstitial object into the map, converting each value with
     * optDouble. Existing keys are overwritten, and keys absent from this config are kept. With
     * {"default":"2.5","A":"x"}, "default" maps to 2.5 and "A" to NaN, because optDouble turns
     * numeric text into a number and gives NaN for anything else.
     */
    private static void parsePreEcpmDictInsert(JSONObject jsonDataInsert){
        if (jsonDataInsert == null) {
            return;
        }
        try{
            Iterator<String> iterator = jsonDataInsert.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Double value = jsonDataInsert.optDouble(key);
                if(StringUtils.isNotEmpty(key)){
                    sInsertPreEcpmDictMap.put(key, value);
                }
            }
        }catch(Exception e){
        }
    }
    /**
     * Reward counterpart of parsePreEcpmDictInsert, with the same conversion and overwrite rules,
     * writing into the reward map.
     */
    private static void parsePreEcpmDictReward(JSONObject jsonDataReward){
        if (jsonDataReward == null) {
            return;
        }
        try{
            Iterator<String> iterator = jsonDataReward.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Double value = jsonDataReward.optDouble(key);
                if(StringUtils.isNotEmpty(key)){
                    sRewardPreEcpmDictMap.put(key, value);
                }
            }
        }catch(Exception e){
        }
    }

    /**
     * 按广告位设置天花板价格走廊
     * @param wAdConfig  展示的广告配置
     * @param QABtest  给的AB实验标签
     */
    public static void setCorridorForBX520607(WAdConfig wAdConfig,String QABtest){
        // wAdConfig must not be null, because adUnitId is read first. For the eight listed tags
        // only reward units get ceilings. For any other tag, the fixed interstitial units are
        // checked first and then the fixed reward units. Each ceiling is adRevenue × 1000 × a
        // factor of 2 or 3, the same ×1000 scaling that setRewardCorridorBy61 stores as
        // lastShowEcpm, and the second argument is always 0.
        String adUnitId = wAdConfig.adUnitId;
        if(StringUtils.equals("bx5301other", QABtest)
                || StringUtils.equals("bx5303other", QABtest)
                || StringUtils.equals("bx5307other", QABtest)
                || StringUtils.equals("bx5316other", QABtest)
                || StringUtils.equals("bx5309other", QABtest)
                || StringUtils.equals("bx5301other_5351other", QABtest)
                || StringUtils.equals("bx5301other_5352other", QABtest)
                || StringUtils.equals("bx5301other_5353other", QABtest)){
            // When dynamic reward units are allowed, the first entry of the server list gets
            // factor 2 and the second gets factor 3. getSubStringFormMulti picks an entry from the
            // comma-separated list by index, and an empty result is treated as no unit.
            if(DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo()){
                String rvAdunitRewardId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",", 0);
                String rvAdunitRewardOneId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",1);
                if(!TextUtils.isEmpty(rvAdunitRewardId) && StringUtils.equals(adUnitId, rvAdunitRewardId)) {
                    Log.d(TAG, "dynamic设置天花板系数2.0:" + adUnitId + " ,abtest:" + QABtest);
                    // For adRevenue 0.004, the ceiling passed is 0.004 × 1000 × 2 = 8.0.
                    KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(wAdConfig.adRevenue * 1000 * 2, 0);
                }else if(!TextUtils.isEmpty(rvAdunitRewardOneId) && StringUtils.equals(adUnitId, rvAdunitRewardOneId)) {
                    Log.d(TAG, "dunamic设置天花板系数3.0:" + adUnitId + " ,abtest:" + QABtest);
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(wAdConfig.adRevenue * 1000 * 3, 0);
                }

                // 动态广告位缺失时回落到固定广告位
                if(TextUtils.isEmpty(rvAdunitRewardId) || TextUtils.isEmpty(rvAdunitRewardOneId)){
                    if(StringUtils.equals(adUnitId, "74704a86b034c2f0")) {
                        Log.d(TAG, "设置天花板系数2.0:: " + adUnitId + " abtest:" + QABtest);
                        KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(wAdConfig.adRevenue * 1000 * 2, 0);
                    }else if(StringUtils.equals(adUnitId, "afe099e67bfaabb1")) {
                        Log.d(TAG, "设置天花板系数3.0:: " + adUnitId + " abtest:" + QABtest);
                        KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(wAdConfig.adRevenue * 1000 * 3, 0);
                    }
                }

            }else{
                // Without dynamic units, the same two fixed reward IDs are matched, with factors 2
                // and 3.
                if(StringUtils.equals(adUnitId, "74704a86b034c2f0")) {
                    Log.d(TAG, "设置天花板系数2.0:: " + adUnitId + " abtest:" + QABtest);
                    KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(wAdConfig.adRevenue * 1000 * 2, 0);
                }else if(StringUtils.equals(adUnitId, "afe099e67bfaabb1")) {
                    Log.d(TAG, "设置天花板系数3.0:: " + adUnitId + " abtest:" + QABtest);
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(wAdConfig.adRevenue * 1000 * 3, 0);
                }
            }

        }else{
            // For tags outside the list, the two fixed interstitial units get factors 2 and 3
            // through the interstitial setters. The two fixed reward units behave as in the
            // listed-tag case, and an unmatched unit changes nothing.
            if(StringUtils.equals(adUnitId, "33a1b6ea47f679a2")) {
                Log.d(TAG, "设置天花板系数2.0:: " + adUnitId + " abtest:" + QABtest);
                KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(wAdConfig.adRevenue * 1000 * 2, 0);
            }else if(StringUtils.equals(adUnitId, "8d8fbdcb108ee9f6")) {
                Log.d(TAG, "设置天花板系数3.0:: " + adUnitId + " abtest:" + QABtest);
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(wAdConfig.adRevenue * 1000 * 3, 0);
            }else if(StringUtils.equals(adUnitId, "74704a86b034c2f0")) {
                Log.d(TAG, "设置天花板系数2.0:: " + adUnitId + " abtest:" + QABtest);
                KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(wAdConfig.adRevenue * 1000 * 2, 0);
            }else if(StringUtils.equals(adUnitId, "afe099e67bfaabb1")) {
                Log.d(TAG, "设置天花板系数3.0:: " + adUnitId + " abtest:" + QABtest);
                KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(wAdConfig.adRevenue * 1000 * 3, 0);
            }
        }
    }

    /**
     * Acts only for tag "bx5405", and only on the second entry (index 1) of the server unit list
     * for the ad's type, always with factor 2. The interstitial case is tested first, and an ad
     * whose type matches no allowed dynamic list changes nothing.
     */
    public static void setHighPriceCorridorsByPlan5405(WAdConfig wAdConfig,String QABtest) {
        String adUnitId = wAdConfig.adUnitId;
        if(StringUtils.equals("bx5405", QABtest)){
            if(DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial() && wAdConfig.adType == WAdConfig.AdType.interstitialAd){
                // 业务走dynamic接口返回广告位、使用动态广告位、插屏广告，再调用一下接口设置价格走廊
                String interstitialAdunitIdOne = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(),",", 1);
                // For adRevenue 0.003 on the matching unit, the ceiling passed is 0.003 × 1000 × 2
                // = 6.0.
                if(!TextUtils.isEmpty(interstitialAdunitIdOne) && StringUtils.equals(adUnitId, interstitialAdunitIdOne)){
                    Log.d(TAG,"setInterstitialoneOrnPriceCorridors dynamic设置天花板价系数2.0 :"+adUnitId + " ,abtest:"+QABtest);
                    KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(wAdConfig.adRevenue * 1000 * 2, 0);
                }
            }else if(DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo() && wAdConfig.adType == WAdConfig.AdType.rewardAd){
                // 业务走dynamic接口返回广告位、使用动态广告位、激励视频广告，再调用一下接口设置价格走廊
                String rvAdunitRewardOneId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",1);
                if(!TextUtils.isEmpty(rvAdunitRewardOneId) && StringUtils.equals(adUnitId, rvAdunitRewardOneId)) {
                    Log.d(TAG,"setRewardonePaPriceCorridors dynamic设置天花板价系数2.0 :"+ adUnitId + " ,abtest:"+QABtest);
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(wAdConfig.adRevenue * 1000 * 2, 0);
                }
            }

        }
    }

    /**
     * Appends one keyword when the stored "campaign" value exactly equals one of the fixed
     * campaign strings. The keyword is "3268:7" while hours since install are at most 168, and
     * "3268:8" after that. A null list or an unmatched campaign adds nothing. No check is made for
     * an entry already in the list, so repeated calls add duplicates.
     */
    public static void setKeyWordByPreSessionByCampaign(ArrayList<String> listKeywords){
        String campaign = VSPUtils.getInstance().getString("campaign", "");
        if(listKeywords != null
                && StringUtils.isNotEmpty(campaign)
                && ( StringUtils.equals("DT-BlockBlast-Tracfone-Dynamic-CPP-240509", campaign)
                || StringUtils.equals("AURA-Block-US-Tmobile-Silent-CPP-240826", campaign)
                || StringUtils.equals("DT-BlockBlast-Cricket-Dynamic-CPP-240509", campaign)
                || StringUtils.equals("DT-BlockBlast-US-PWG-Dynamic-CPP-240530", campaign)
                || StringUtils.equals("DT-BlockBlast-Verizon-Dynamic-CPP-240509", campaign)
                || StringUtils.equals("AURA-BlockBlast-US-ATT-Silent-CPP-240529", campaign)
                || StringUtils.equals("Block%20Blast%20Adventure%20Master_US_CPP",campaign)
                || StringUtils.equals("Aura-BlockBlast-US-DISH-GSL-CPI-240826",campaign)
                || StringUtils.equals("DT-BlockBlast-ATT-Dynamic-CPP-240509",campaign)
                || StringUtils.equals("AURA-BlockBlast-US-Dish-Silent-CPP-240529",campaign)
                || StringUtils.equals("US-BC-3.0-LH17-Total-0221-Day7-15%-混变模型", campaign)
                || StringUtils.equals("Android-US-ZYW-KashKick-CPI-240429",campaign)
                || StringUtils.equals("Block Blast Adventure Master - Android - 20407 - US - S24",campaign)
                || StringUtils.equals("US_JUGGLE_BC_iaatroas_0424",campaign)
                || StringUtils.equals("Aura-BlockBlast-US-DISH-CPP-240731",campaign)
                || StringUtils.equals("Aura-BlockBlast-US-ZFold6-CPP-240722",campaign)
                || StringUtils.equals("Juggle-WW-BC-ROAS0_Banner",campaign)
                || StringUtils.equals("Juggle-WW-BC-ROAS7",campaign)
                || StringUtils.equals("JUGGLE_US_XH_CPI_0918_ROAS",campaign)
                || StringUtils.equals("DT-BlockBlast-USCC-Dynamic-CPP-240509",campaign)
                || StringUtils.equals("ASIA-ROAS-XH-1013",campaign)
                || StringUtils.equals("JUGGLE_US_XH_240816_ROAS_DAY7",campaign)
                || StringUtils.equals("US-AND-LYQ-CPI-customize-240718",campaign)
                || StringUtils.equals("DT-BlockBlast-US-Moto-CPP-240725", campaign)
                || StringUtils.equals("US-BC-3.0-LH20-Total-0724-Day1-12%-纯Total0012", campaign)
                || StringUtils.equals("JUGGLE_US_XH_CPI_240220_ROAS_NewVideo",campaign)
                || StringUtils.equals("JUGGLE_US_XH_CPI_0706_ROAS",campaign)
                || StringUtils.equals("AND-US-ZYW-Fluent-CPI-240630-RON",campaign)
                || StringUtils.equals("MobileWeb",campaign)
                || StringUtils.equals("Aura-BlockBlast-US-DISH-CPI-240827",campaign)
                || StringUtils.equals("Aura-Block%20Blast-US-Samaung%20Galaxy%20A35-CPP",campaign)
                || StringUtils.equals("Android-US-ZYW-Male-Influence-CPI-240718",campaign)
                || StringUtils.equals("Mobupps-US-CTV-ZYW-CPI-240702",campaign)
                || StringUtils.equals("DT-BlockBlast-US-ZFlod6-CPP-240711",campaign)
                || StringUtils.equals("Block Blast Adventure Master - Android - 20407 - US - New - CPP-Dynamic",campaign)
                || StringUtils.equals("Aura-Block%20Blast-US-ATT-CPI-GSL",campaign)
        )){

            // The boundary is inclusive: hour 168 still gives "3268:7", and hour 169 gives
            // "3268:8".
            if(VSPUtils.getInstance().getCurrentHourSinceInstall() <= 24*7){//默认前7天有效
                listKeywords.add("3268:7");
            }else{
                listKeywords.add("3268:8");
            }
        }
    }

    public static void setKeyWordByPreSessionByInstallTime(ArrayList<String> listKeywords){
        // 安装后每24小时一档：815:1 至 815:7，超过168小时不添加
        if(listKeywords == null){
            return;
        }

        // For example, hour 30 fails the 24 test and passes the 48 test, giving "815:2". Exactly
        // 24 gives "815:1", and 169 or more adds nothing. As with the campaign keyword, the list
        // is not checked for an existing entry.
        int hoursSinceInstall = VSPUtils.getInstance().getCurrentHourSinceInstall();
        if(hoursSinceInstall <= 24){
            listKeywords.add("815:1");
        }else if(hoursSinceInstall <= 48){
            listKeywords.add("815:2");
        }else if(hoursSinceInstall <= 72){
            listKeywords.add("815:3");
        }else if(hoursSinceInstall <= 96){
            listKeywords.add("815:4");
        }else if(hoursSinceInstall <= 120){
            listKeywords.add("815:5");
        }else if(hoursSinceInstall <= 144){
            listKeywords.add("815:6");
        }else if(hoursSinceInstall <= 168){
            listKeywords.add("815:7");
        }
    }

    /**
     * config must not be null. The method acts only when the ad's type matches an allowed dynamic
     * list. For a reward ad it records revenue × 1000 as lastShowEcpm and sets the second dynamic
     * unit's ceiling at twice that. For an interstitial ad with tag "bx6124lowecpm" or
     * "bx6125lowecpm", the first and second dynamic units get factors 2 and 3.
     */
    public static void setRewardCorridorBy61(WAdConfig config, String abtest){
        String adUnitId = config.adUnitId;
        if(DynamicAdunitIds.isAllowDynamicAdunitIdsByVideo() && config.adType == WAdConfig.AdType.rewardAd){
            // 业务走dynamic接口返回广告位、使用动态广告位、激励视频广告，再调用一下接口设置价格走廊
            Log.d(TAG, "lastShowEcpm:"+config.adRevenue * 1000 +" abtest:"+ abtest);
            // The in-memory value is updated for every tag, before any ceiling is set. For
            // adRevenue 0.006 it becomes 6.0.
            PaRewardAdMaxManager.getInstance().lastShowEcpm = config.adRevenue * 1000;
            // Only these four tags persist the value, under the key that
            // setRewardLastShowEcpmBySave reads back. Other tags leave the stored value unchanged.
            if(StringUtils.equals("bx6125us", abtest) || StringUtils.equals("bx6125eujkc", abtest) || StringUtils.equals("bx6125other", abtest) || StringUtils.equals("bx6125lowecpm", abtest)){
                VSPUtils.getInstance().getMMKV().encode(KEY_REWARD_LAST_SHOW_ECPM_FOR_PA,config.adRevenue * 1000);
            }

            String rvAdunitRewardOneId = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerRvAdunitIds(),",",1);
            // Only the second dynamic reward unit gets a ceiling here. With lastShowEcpm at 6.0
            // the ceiling is 12.0, and the first unit gets no ceiling from this method.
            if(!TextUtils.isEmpty(rvAdunitRewardOneId) && StringUtils.equals(adUnitId, rvAdunitRewardOneId)) {
                Log.d(TAG,"setRewardOnePaPriceCorridors 设置天花板系数2.0:"+ adUnitId + " ,abtest:"+abtest);
                KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(config.adRevenue * 1000 * 2, 0);
            }

        }else if(DynamicAdunitIds.isAllowDynamicAdunitIdsByInterstitial() && config.adType == WAdConfig.AdType.interstitialAd) {
            if(StringUtils.equals(abtest, "bx6124lowecpm") || StringUtils.equals(abtest, "bx6125lowecpm")) {
                String interstitialAdunitIdZero = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 0);
                String interstitialAdunitIdOne = KatAdALMaxAdapter.getSubStringFormMulti(DynamicAdunitIds.getServerInterstitialAdunitIds(), ",", 1);
                if (!TextUtils.isEmpty(interstitialAdunitIdZero) && StringUtils.equals(adUnitId, interstitialAdunitIdZero)) {
                    // 业务走dynamic接口返回广告位、使用动态广告位、插屏广告，再调用一下接口设置价格走廊
                    Log.d(TAG, "dynamic设置天花板系数2.0:" + adUnitId + " ,abtest:" + abtest);
                    KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(config.adRevenue * 1000 * 2, 0);
                } else if (!TextUtils.isEmpty(interstitialAdunitIdOne) && StringUtils.equals(adUnitId, interstitialAdunitIdOne)) {
                    Log.d(TAG, "dynamic设置天花板系数3.0:" + adUnitId + " ,abtest:" + abtest);
                    KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(config.adRevenue * 1000 * 3, 0);
                }
            }
        }
    }

    /**
     * Reads "is_first" from the given object. A value of 1 resets the stored last reward eCPM to
     * 0.0 and leaves PaRewardAdMaxManager's in-memory value untouched. Any other int copies the
     * stored value into PaRewardAdMaxManager.lastShowEcpm, using 0.0 when nothing was ever stored.
     * A missing key does nothing, and a null object or a value that is not an int ends in the
     * empty catch.
     */
    public static void setRewardLastShowEcpmBySave(JSONObject data){
        try {
            if (data.has("is_first")){
                int is_first = data.getInt("is_first");
                Log.d(TAG,"isFirst:"+is_first);
                if (is_first == 1){
                    VSPUtils.getInstance().getMMKV().encode(KEY_REWARD_LAST_SHOW_ECPM_FOR_PA,0.0);
                }else{
                    // For example, if setRewardCorridorBy61 persisted 6.0 under tag "bx6125us", an
                    // is_first of 0 sets lastShowEcpm back to 6.0.
                    double lastShowRewardEcpm = VSPUtils.getInstance().getMMKV().decodeDouble(KEY_REWARD_LAST_SHOW_ECPM_FOR_PA,0.0);
                    PaRewardAdMaxManager.getInstance().lastShowEcpm = lastShowRewardEcpm;
                    Log.d(TAG,"设置保存的lastShowRewardEcpm"+lastShowRewardEcpm);
                }
            }

        }catch (Exception e){

        }
    }

}
