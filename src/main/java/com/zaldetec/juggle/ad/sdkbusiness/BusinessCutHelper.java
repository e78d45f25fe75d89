/*
 * A lazily created singleton that holds ad floor-price settings and shared game-stage state.
 * getCutFloorEcpm picks a parser by the enum constant's ad type. The parser turns that constant's
 * JSON value into a country-to-price map, caches it per value, and looks up the country, falling
 * back to "OTHERS". isAllowSetFloorPriceByCut checks the current stage numbers against exact and
 * prefix exemption lists and writes the result into the shared VSPUtils flag isGameExemptionNum.
 * Once this method clears that flag it never sets it back to true.
 */
package com.zaldetec.juggle.ad.sdkbusiness;

import android.text.TextUtils;

import com.zaldetec.juggle.ad.sdkbusiness.cut.BusinessCutFloor;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BusinessCutHelper {

    private static volatile BusinessCutHelper mInstance = null;
    private BusinessCutHelper(){}

    /**
     * Double-checked locking: the volatile field lets another thread see a fully built instance,
     * and the lock makes only one instance get created.
     */
    public static BusinessCutHelper getInstance() {
        if (mInstance == null) {
            synchronized (BusinessCutHelper.class) {
                if (mInstance == null) {
                    mInstance = new BusinessCutHelper();
                }
            }
        }
        return mInstance;
    }

    //广告位标识: pangle,admob 等
    private volatile String panglePlatForm = "";
    //pangle 插屏代码位
    private volatile String pangleInterAdunit = "";
    //pangle 激励代码位
    private volatile String pangleRewardAdunit = "";
    //country 国家
    private static String COUNTYR_OTHERS = "OTHERS";

    /**
     * @param businessCutFloorDictionaries   字典
     * @param country                        国家：OTHERS 其他国家
     * @return                               价格
     */
    //插屏
    private Map<String, Double> mInterstitialDictionariesMap = null;
    /**
     * The JSON string the interstitial map was built from, compared on each call to decide whether
     * to reparse.
     */
    private String mInterstitialDictionariesValue = null;
    /**
     * Returns 0 for a null constant, an empty value or malformed JSON, because the catch below
     * swallows the error and the initial zero is returned.
     */
    private double parseCutFloorDictionariesBy5702ByInterstitial(BusinessCutFloor.BusinessCutFloorDictionaries businessCutFloorDictionaries
            ,String country){
        if (businessCutFloorDictionaries == null){
            return 0D;
        }
        double interstitialEcpm = 0;

        String value = businessCutFloorDictionaries.getValue();
        if (!TextUtils.isEmpty(value)){
            try {
                // The map is rebuilt whenever value differs from the one it was last built from.
                // Later calls with the same value reuse it.
                if (mInterstitialDictionariesMap == null || !value.equals(mInterstitialDictionariesValue)){
                    JSONObject jsonObj=new JSONObject(value);
                    mInterstitialDictionariesMap = new HashMap<String, Double>();
                    Iterator<String> it = jsonObj.keys();
                    while(it.hasNext()){
                        String key = it.next();
                        // getDouble throws for a non-numeric entry, which abandons the build. The
                        // map field is already replaced by a partial map, but the value field is
                        // not updated, so the next call reparses.
                        Double floorEcpm = jsonObj.getDouble(key);
                        mInterstitialDictionariesMap.put(key,floorEcpm);
                    }
                    mInterstitialDictionariesValue = value;
                }

                if (mInterstitialDictionariesMap != null && mInterstitialDictionariesMap.size() > 0){
                    // Keys are unique, so at most one entry matches. For example, with
                    // {"US":12.5,"OTHERS":3.0}, country "US" yields 12.5 and "BR" yields 3.0.
                    for (Map.Entry<String, Double> entry : mInterstitialDictionariesMap.entrySet()) {
                        String countryCode = entry.getKey();
                        Double countryEcpm = entry.getValue();
                        if (countryCode.equals(country)){
                            interstitialEcpm = countryEcpm;
                        }
                    }

                    //不在字典国家列表中，使用 OTHERS 的值
                    if (interstitialEcpm <= 0){
                        // If OTHERS is absent, unboxing null throws, the catch swallows it, and
                        // the earlier zero or non-positive value is returned.
                        interstitialEcpm = mInterstitialDictionariesMap.get(COUNTYR_OTHERS);
                    }
                }

            } catch (Exception e) {

            }
        }

        return interstitialEcpm;
    }

    //激励
    private Map<String, Double> mRewardDictionariesMap = null;
    private String mRewardDictionariesValue = null;
    /**
     * Mirrors the interstitial parser but with its own cache, so alternating between ad types does
     * not evict the other type's map.
     */
    private double parseCutFloorDictionariesBy5702ByReward(BusinessCutFloor.BusinessCutFloorDictionaries businessCutFloorDictionaries
            ,String country){
        if (businessCutFloorDictionaries == null){
            return 0D;
        }
        double rewardEcpm = 0;

        String value = businessCutFloorDictionaries.getValue();
        if (!TextUtils.isEmpty(value)){
            try {
                // Rebuilt with the same reuse rule as the interstitial map.
                if (mRewardDictionariesMap == null || !value.equals(mRewardDictionariesValue)){
                    JSONObject jsonObj=new JSONObject(value);
                    mRewardDictionariesMap = new HashMap<String, Double>();
                    Iterator<String> it = jsonObj.keys();
                    while(it.hasNext()){
                        String key = it.next();
                        Double floorEcpm = jsonObj.getDouble(key);
                        mRewardDictionariesMap.put(key,floorEcpm);
                    }
                    mRewardDictionariesValue = value;
                }

                if (mRewardDictionariesMap != null && mRewardDictionariesMap.size() > 0){
                    for (Map.Entry<String, Double> entry : mRewardDictionariesMap.entrySet()) {
                        String countryCode = entry.getKey();
                        Double countryEcpm = entry.getValue();
                        if (countryCode.equals(country)){
                            rewardEcpm = countryEcpm;
                        }
                    }

                    //不在字典国家列表中，使用 OTHERS 的值
                    if (rewardEcpm <= 0){
                        rewardEcpm = mRewardDictionariesMap.get(COUNTYR_OTHERS);
                    }

                }

            } catch (Exception e) {

            }
        }

        return rewardEcpm;
    }

    /**
     * 根据cut set 配置获取预估的价格
     */
    public double getCutFloorEcpm(BusinessCutFloor businessCutFloor) {
        // Returns 0 for a null config, an empty country, no selected constant or a constant
        // outside the eight listed below.
        double cutFloorEcpm = 0D;
        if (businessCutFloor == null){
            return cutFloorEcpm;
        }

        String country = businessCutFloor.getCountry();
        if (TextUtils.isEmpty(country)){
            return cutFloorEcpm;
        }
        BusinessCutFloor.BusinessCutFloorDictionaries businessCutFloorDictionaries = businessCutFloor.getSelectAdwayNum();
        if (businessCutFloorDictionaries == null){
            return cutFloorEcpm;
        }
        // The four interstitial constants share one cache, and so do the four reward constants.
        // Alternating between constants with different values reparses the JSON on every call.
        switch (businessCutFloorDictionaries){
            case interstitial_dictionaries_cut_floor_5702:
            case interstitial_dictionaries_cut_floor_5703:
            case interstitial_dictionaries_cut_floor_5704:
            case interstitial_dictionaries_cut_floor_5705:{
                cutFloorEcpm = parseCutFloorDictionariesBy5702ByInterstitial(businessCutFloorDictionaries,country);
                break;
            }
            case reward_video_dictionaries_cut_floor_5702:
            case reward_video_dictionaries_cut_floor_5703:
            case reward_video_dictionaries_cut_floor_5704:
            case reward_video_dictionaries_cut_floor_5705:{
                cutFloorEcpm = parseCutFloorDictionariesBy5702ByReward(businessCutFloorDictionaries,country);
                break;
            }
            default:break;
        }
        return cutFloorEcpm;
    }


    /**
     * 广告位标识
     */
    public String getPanglePlatForm() {
        return panglePlatForm;
    }

    /**
     * 广告位标识
     */
    public void setPanglePlatForm(String panglePlatForm) {
        this.panglePlatForm = panglePlatForm;
    }

    public boolean isPanglePlatform(){
        // Matches only the exact lowercase "pangle"; any other case or spelling returns false.
        if (!TextUtils.isEmpty(panglePlatForm) && "pangle".equals(panglePlatForm)){
            return true;
        }
        return false;
    }

    public String getPangleInterAdunit() {
        return pangleInterAdunit;
    }

    public void setPangleInterAdunit(String pangleInterAdunit) {
        this.pangleInterAdunit = pangleInterAdunit;
    }

    public String getPangleRewardAdunit() {
        return pangleRewardAdunit;
    }

    public void setPangleRewardAdunit(String pangleRewardAdunit) {
        this.pangleRewardAdunit = pangleRewardAdunit;
    }



    //游戏通用断点
    /**
     * 当前选中的关数(任务、引导中),由于断点是按关卡，不按：单关、引导中、任务的m,只需要设置关卡就可以了
     */
    public volatile String gameWayNum = "";
    /**
     * When non-empty, this list, not gameWayNum alone, decides which stage numbers are checked.
     */
    public volatile ArrayList<String> gameWayNumList = null;
    /**
     * 豁免关卡
     */
    public volatile String gameExemptionNum = "";
    /**
     * 以此开头的豁免关卡
     */
    public volatile String gameExemptionNumByStart = "";
    /**
     * 根据cut二次设置豁免关卡
     * 依据（本身已豁免）
     */
    public boolean isAllowSetFloorPriceByCut() {
        // Returns false right away when the flag is already cleared, so an earlier exemption match
        // stays in effect.
        if (!VSPUtils.getInstance().isGameExemptionNum){
            return false;
        }
        try{
            // Each call below appends gameWayNum to this shared list, so repeated calls leave
            // repeated entries in it. Matching is unaffected, since any one match clears the flag.
            if (gameWayNumList != null && gameWayNumList.size() > 0){
                if (!TextUtils.isEmpty(gameWayNum)){
                    gameWayNumList.add(gameWayNum);
                }
                //遍历
                for (String wayNum : gameWayNumList) {
                    //豁免关卡
                    if (!TextUtils.isEmpty(gameExemptionNum)){
                        // A comma-separated list is matched item by item; a single value is
                        // compared whole. For example, "3,7" clears the flag for stage "7", while
                        // "37" does not.
                        if (gameExemptionNum.contains(",")){
                            String[] sourceStrArray = gameExemptionNum.split(",");
                            boolean isHaveExemption = false;
                            for (String exemption : sourceStrArray) {
                                if (exemption.equals(String.valueOf(wayNum))) {
                                    isHaveExemption = true;
                                    break;
                                }
                            }
                            if (isHaveExemption) {
                                VSPUtils.getInstance().isGameExemptionNum = false;
                            }
                        }else {
                            //字符串相等
                            if (gameExemptionNum.equals(String.valueOf(wayNum))){
                                VSPUtils.getInstance().isGameExemptionNum = false;
                            }
                        }
                    }
                    //以指定字符串开头的豁免关卡
                    if (!TextUtils.isEmpty(gameExemptionNumByStart) && VSPUtils.getInstance().isGameExemptionNum){
                        if (gameExemptionNumByStart.contains(",")){
                            // An empty item, as in "1,,2", is a prefix of every stage, so it
                            // matches any stage.
                            String[] sourceStrArray = gameExemptionNumByStart.split(",");
                            boolean isHaveExemption = false;
                            for (String exemption : sourceStrArray) {
                                if (String.valueOf(wayNum).startsWith(exemption)) {
                                    isHaveExemption = true;
                                    break;
                                }
                            }
                            if (isHaveExemption) {
                                VSPUtils.getInstance().isGameExemptionNum = false;
                            }
                        }else {
                            //开头字符串相等
                            if (String.valueOf(wayNum).startsWith(gameExemptionNumByStart)){
                                VSPUtils.getInstance().isGameExemptionNum = false;
                            }
                        }
                    }
                }
            }else{
                // With no list, only gameWayNum is checked, and an empty one leaves the flag
                // unchanged.
                if (!TextUtils.isEmpty(gameWayNum)){
                    //豁免关卡
                    if (!TextUtils.isEmpty(gameExemptionNum)){
                        if (gameExemptionNum.contains(",")){
                            String[] sourceStrArray = gameExemptionNum.split(",");
                            boolean isHaveExemption = false;
                            for (String exemption : sourceStrArray) {
                                if (exemption.equals(String.valueOf(gameWayNum))) {
                                    isHaveExemption = true;
                                    break;
                                }
                            }
                            if (isHaveExemption) {
                                VSPUtils.getInstance().isGameExemptionNum = false;
                            }
                        }else {
                            //字符串相等
                            if (gameExemptionNum.equals(String.valueOf(gameWayNum))){
                                VSPUtils.getInstance().isGameExemptionNum = false;
                            }
                        }
                    }
                    //以指定字符串开头的豁免关卡
                    if (!TextUtils.isEmpty(gameExemptionNumByStart)){
                        if (gameExemptionNumByStart.contains(",")){
                            String[] sourceStrArray = gameExemptionNumByStart.split(",");
                            boolean isHaveExemption = false;
                            for (String exemption : sourceStrArray) {
                                if (String.valueOf(gameWayNum).startsWith(exemption)) {
                                    isHaveExemption = true;
                                    break;
                                }
                            }
                            if (isHaveExemption) {
                                VSPUtils.getInstance().isGameExemptionNum = false;
                            }
                        }else {
                            //开头字符串相等
                            if (String.valueOf(gameWayNum).startsWith(gameExemptionNumByStart)){
                                VSPUtils.getInstance().isGameExemptionNum = false;
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        // True only if no checked stage matched an exemption; any exception above leaves the flag
        // as it was.
        return VSPUtils.getInstance().isGameExemptionNum;
    }


}
