/*
 * Keeps a set of boolean ad and A/B switches in the key-value store returned by
 * VSPUtils.getInstance().getMMKV(), and every read defaults to true when its key is absent. Each
 * save method takes a JSON switch object, reads one field with getBoolean and writes it under the
 * matching public storage key. All of them except saveApplovinCollectSwitch do this on a
 * ThreadPoolUtils task and write only when the value differs from what is stored. Four getters
 * read the store once and cache the result behind an already-loaded flag, so a later save does not
 * change what they return for this instance; the other three read the store on each call.
 * closeAdActivity is separate: it sets the public escape flag and asks the application to close
 * other activities.
 */
package org.cocos2dx.javascript.ad.repo;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONObject;

/**
 * Each instance keeps its own cached switch values, and a fresh instance re-reads the store on the
 * first call of each caching getter.
 */
public class TalneTixRepo {
    //打开逃逸状态key
    public static final String MMKV_KEY_IS_OPEN_ESCAPE_SWITCH = "is_open_escape_switch";
    /**
     * Private KEY_ constants name fields in the incoming JSON object, and the public MMKV_KEY_
     * constants name storage entries. In some pairs the two strings match; in others the storage
     * key adds a _switch suffix, so the two must not be swapped.
     */
    private static final String KEY_IS_OPEN_ESCAPE = "is_open_escape";
    //开屏广告，游戏特效状态结束后是否关闭插屏广告声音
    public static final String MMKV_KEY_IS_OPEN_START_APP_GAME_EFFECT_CLOSE_AD_VOICE = "is_open_start_app_game_effect_close_ad_voice";
    private static final String KEY_IS_OPEN_START_APP_GAME_EFFECT_CLOSE_AD_VOICE = "is_open_start_app_game_effect_close_ad_voice";
    //开屏广告禁用声音开关
    public static final String MMKV_KEY_IS_OPEN_START_APP_AD_VOICE_MUTE_SWITCH = "is_open_start_app_ad_voice_mute_switch";
    private static final String KEY_IS_OPEN_START_APP_AD_VOICE_MUTE = "is_open_start_app_ad_voice_mute";
    //打开ab test状态key
    public static final String MMKV_KEY_IS_OPEN_HS_ABTEST_SWITCH = "is_open_hs_abtest_switch";
    private static final String KEY_IS_OPEN_HS_ABTEST = "is_open_hs_abtest";
    //无广告ab test状态key
    public static final String MMKV_KEY_IS_OPEN_NO_AD_HS_ABTEST = "is_open_no_ad_hs_abtest";
    private static final String KEY_IS_OPEN_NO_AD_HS_ABTEST = "is_open_no_ad_hs_abtest";
    //本地时间校正广告出现功能时间开关
    private static final String KEY_IS_OPEN_CORRECTION_AD_TIME = "is_open_correction_ad_time";
    public static final String MMKV_KEY_IS_OPEN_CORRECTION_AD_TIME_SWITCH = "is_open_correction_ad_time_switch";
    //打开applovin采集key
    public static final String MMKV_KEY_IS_OPEN_APPLOVIN_COLLECT = "is_open_applovin_collect";
    private static final String KEY_IS_OPEN_APPLOVIN_COLLECT = "is_open_applovin_collect";

    /**
     * Set to true by closeAdActivity and never set back to false within this class; public, so
     * callers read it directly.
     */
    public boolean isEscapeStatus = false;    //逃逸状态
    private boolean isAlreadyLoadEscapeStatus = false;    //逃逸状态已经初始化
    private boolean isAlreadyLoadHsAbtestStatus = false;    //abtest状态已经初始化
    /**
     * Cached result of getLocalSaveEscapeStatus, meaningful only once isAlreadyLoadEscapeStatus is
     * true.
     */
    private boolean localOpenEscapeStatus;
    private boolean localCorrectionAdTimeStatus;
    private boolean isAlreadyLocalCorrectionAdTimeStatus = false;
    private boolean isAlreadyLocalStartAppAdVoiceMuteStatus = false;
    /**
     * Cached by localOpenStartAppAdVoiceMute; saveStartAppAdVoiceMuteStatus uses a local variable
     * of the same name, not this field.
     */
    private boolean lastOpenStartAppAdVoiceMute;
    private boolean localOpenHsAbtestStatus;



    /**
     * Acts only when the switch is on and a config object is present. For example,
     * escapeSwitchStatus true with a null waConfig leaves isEscapeStatus unchanged and closes
     * nothing.
     */
    public void closeAdActivity(boolean escapeSwitchStatus, WAdConfig waConfig, DemokApplication activity, boolean isIntervalTime) {
        if(escapeSwitchStatus && waConfig != null){
            isEscapeStatus = true;

            activity.closeOtherActivity();


        }

    }
    /**
     * 获取本地保存的ab test状态
     * @return
     */
    public boolean getLocalSaveAbtestStatus() {

        // The first call reads the stored value (true when absent) and sets the loaded flag. Later
        // calls return the cached field without touching the store, even after saveHsAbtestStatus
        // has written a new value.
        if(!isAlreadyLoadHsAbtestStatus){
            localOpenHsAbtestStatus = VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_HS_ABTEST_SWITCH,true);
            isAlreadyLoadHsAbtestStatus = true;
        }

        return localOpenHsAbtestStatus;

    }
    /**
     * 获取本地保存的逃逸状态
     * @return
     */
    public boolean getLocalSaveEscapeStatus(){

        // Same load-once pattern: the first call fixes the result for this instance, so a value
        // that saveEscapeStatus writes later, possibly on its background task, is not reflected
        // here.
        if(!isAlreadyLoadEscapeStatus){
            localOpenEscapeStatus = VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_ESCAPE_SWITCH,true);
            isAlreadyLoadEscapeStatus = true;
        }

        return localOpenEscapeStatus;
    }

    /**
     * 本地applovin采集开关状态
     * @return
     */
    public boolean localApplovinCollectSwitch() {
        // Reads the store on every call, so a value written by saveApplovinCollectSwitch shows
        // immediately; an absent key gives true.
        return VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_APPLOVIN_COLLECT,true);
    }


    /**
     * 本地获取校正时间状态
     * @return
     */
    public boolean localCorrectionAdTimeStatus(){
        // Load-once like the other cached getters; the default of true means correction counts as
        // on until a false value has been saved and read.
        if(!isAlreadyLocalCorrectionAdTimeStatus){
            localCorrectionAdTimeStatus = VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_CORRECTION_AD_TIME_SWITCH,true);
            isAlreadyLocalCorrectionAdTimeStatus = true;
        }

        return localCorrectionAdTimeStatus;
    }

    /**
     * 本地是否开启无广告ab test状态
     * @return
     */
    public boolean localOpenNoAdHsAbtest(){
        // No caching: each call reads the store, so a change written by saveNoAdHsAbtest appears
        // once that background task has run.
        boolean localIsNoAdHsAbtest = VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_NO_AD_HS_ABTEST,true);
        new StringBuilder().append("localOpenNoAdHsAbtest: localIsNoAdHsAbtest=").append(localIsNoAdHsAbtest);;
        return localIsNoAdHsAbtest;
    }

    /**
     * 本地开屏广告是否静音
     * @return
     */
    public boolean localOpenStartAppAdVoiceMute(){
        // Load-once cache, with a default of true when nothing has been stored under the _switch
        // key.
        if(!isAlreadyLocalStartAppAdVoiceMuteStatus){
            lastOpenStartAppAdVoiceMute = VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_START_APP_AD_VOICE_MUTE_SWITCH,true);
            isAlreadyLocalStartAppAdVoiceMuteStatus = true;
        }
        new StringBuilder().append("localOpenStartAppAdVoiceMute: lastOpenStartAppAdVoiceMute=").append(lastOpenStartAppAdVoiceMute);;
        return lastOpenStartAppAdVoiceMute;
    }

    /**
     * 本地游戏特效是否关闭开屏广告声音
     * @return
     */
    public boolean localOpenStartAppGameEffectCloseAdVoice(){

        // Uncached read with a default of true; its storage key is the same string as the JSON
        // field read by saveStartAppGameEffectCloseAdVoice.
        boolean localOpenStartAppGameEffectCloseAdVoiceStatus = VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_START_APP_GAME_EFFECT_CLOSE_AD_VOICE,true);

        return localOpenStartAppGameEffectCloseAdVoiceStatus;

    }

    /**
     * 保存applovin采集开关
     * @param hsAfCoreCommonSwitch
     */
    public void saveApplovinCollectSwitch(JSONObject hsAfCoreCommonSwitch) {

        // A null object or a missing field leaves the stored value untouched, so the getter keeps
        // returning the earlier value, or true.
        if(hsAfCoreCommonSwitch != null){
            if(hsAfCoreCommonSwitch.has(KEY_IS_OPEN_APPLOVIN_COLLECT)){
                try {
                    // getBoolean accepts a boolean or the strings true or false in any letter
                    // case. Any other value throws, which the catch below swallows, so nothing is
                    // written.
                    boolean isOpenApplovinCollect = hsAfCoreCommonSwitch.getBoolean(KEY_IS_OPEN_APPLOVIN_COLLECT);
                    // Unlike the other save methods, this one writes on the caller's thread and
                    // does not compare with the stored value first.
                    VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_IS_OPEN_APPLOVIN_COLLECT,isOpenApplovinCollect);

                } catch (Exception e) {
                    // Parse failures are only printed; there is no retry and no write.
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * 保存本地时间校正广告时间开关状态
     * @param hsAfCoreCommonSwitch
     */
    public void saveCorrectionAdTimeStatus(JSONObject hsAfCoreCommonSwitch){

        // Parsing and writing run later on a pool thread, so the store may not yet hold the new
        // value when this method returns.
        ThreadPoolUtils.getInstance().executor(() ->{
            if(hsAfCoreCommonSwitch != null){
                if(hsAfCoreCommonSwitch.has(KEY_IS_OPEN_CORRECTION_AD_TIME)){
                    try {
                        boolean isOpenCorrectionAdTime = hsAfCoreCommonSwitch.getBoolean(KEY_IS_OPEN_CORRECTION_AD_TIME);
                        // Compares with the stored value read with a default of true. With nothing
                        // stored, a true field writes nothing and the key stays absent, while
                        // false is written. Example: key absent and field false, so false is
                        // written; a later call with true now differs, so true is written.
                        if(isOpenCorrectionAdTime != VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_CORRECTION_AD_TIME_SWITCH,true)){
                            VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_IS_OPEN_CORRECTION_AD_TIME_SWITCH,isOpenCorrectionAdTime);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    /**
     * 保存是否开启逃逸效果
     * @param hsAfCoreCommonSwitch
     */
    public void saveEscapeStatus(JSONObject hsAfCoreCommonSwitch) {
        // Same asynchronous compare-then-write flow. The JSON field is is_open_escape, but the
        // value is stored under is_open_escape_switch, the key getLocalSaveEscapeStatus reads.
        ThreadPoolUtils.getInstance().executor(() ->{

            if(hsAfCoreCommonSwitch != null){
                if(hsAfCoreCommonSwitch.has(KEY_IS_OPEN_ESCAPE)){
                    try {
                        boolean isOpenEscape = hsAfCoreCommonSwitch.getBoolean(KEY_IS_OPEN_ESCAPE);
                        if(isOpenEscape != VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_ESCAPE_SWITCH,true)){

                            new StringBuilder().append("TalneTixRepo saveEscapeStatus: 【save to local】isOpenEscape=").append(isOpenEscape);;
                            VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_IS_OPEN_ESCAPE_SWITCH,isOpenEscape);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });



    }

    /**
     * 保存是否走ab test
     * @param hsAfCoreCommonSwitch
     */
    public void saveHsAbtestStatus(JSONObject hsAfCoreCommonSwitch) {

        // Reads the JSON field is_open_hs_abtest and stores it under the _switch key;
        // getLocalSaveAbtestStatus does not see the change if it has already cached a value.
        ThreadPoolUtils.getInstance().executor(() ->{
            if(hsAfCoreCommonSwitch != null){
                if(hsAfCoreCommonSwitch.has(KEY_IS_OPEN_HS_ABTEST)){
                    try {
                        boolean isOpenHsAbtest = hsAfCoreCommonSwitch.getBoolean(KEY_IS_OPEN_HS_ABTEST);
                        if(isOpenHsAbtest != VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_HS_ABTEST_SWITCH,true)){
                            new StringBuilder().append("TalneTixRepo saveHsAbtestStatus: 【save to local】isOpenHsAbtest=").append(isOpenHsAbtest);;
                            VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_IS_OPEN_HS_ABTEST_SWITCH,isOpenHsAbtest);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });


    }
    /**
     * 保存是否无广告走ab test
     * @param hsAfCoreCommonSwitch
     */
    public void saveNoAdHsAbtest(JSONObject hsAfCoreCommonSwitch) {

        // Here the JSON field and the storage key are the same string, and the uncached getter
        // localOpenNoAdHsAbtest reads it.
        ThreadPoolUtils.getInstance().executor(() ->{
            if(hsAfCoreCommonSwitch != null){
                if(hsAfCoreCommonSwitch.has(KEY_IS_OPEN_NO_AD_HS_ABTEST)){
                    try {
                        boolean isOpenNoAdAbtest = hsAfCoreCommonSwitch.getBoolean(KEY_IS_OPEN_NO_AD_HS_ABTEST);
                        boolean lastOpenNoAdHsAbtest = VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_NO_AD_HS_ABTEST,true);
                        if(isOpenNoAdAbtest != lastOpenNoAdHsAbtest){
                            new StringBuilder().append("TalneTixRepo saveNoAdHsAbtest: 【save to local】lastOpenNoAdHsAbtest=").append(lastOpenNoAdHsAbtest);;
                            VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_IS_OPEN_NO_AD_HS_ABTEST,isOpenNoAdAbtest);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });


    }

    /**
     * 保存开屏广告是否静音
     * @param hsAfCoreCommonSwitch
     */
    public void saveStartAppAdVoiceMuteStatus(JSONObject hsAfCoreCommonSwitch) {

        // The JSON field is_open_start_app_ad_voice_mute maps to the
        // is_open_start_app_ad_voice_mute_switch entry read by localOpenStartAppAdVoiceMute.
        ThreadPoolUtils.getInstance().executor(() ->{
            if(hsAfCoreCommonSwitch != null){
                if(hsAfCoreCommonSwitch.has(KEY_IS_OPEN_START_APP_AD_VOICE_MUTE)){
                    try {
                        boolean isOpenStartAppAdVoiceMute = hsAfCoreCommonSwitch.getBoolean(KEY_IS_OPEN_START_APP_AD_VOICE_MUTE);
                        boolean lastOpenStartAppAdVoiceMute = VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_START_APP_AD_VOICE_MUTE_SWITCH,true);
                        if(isOpenStartAppAdVoiceMute != lastOpenStartAppAdVoiceMute){
                            new StringBuilder().append("TalneTixRepo saveStartAppAdVoiceMuteStatus: 【save to local】lastOpenStartAppAdVoiceMute=").append(lastOpenStartAppAdVoiceMute);;
                            VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_IS_OPEN_START_APP_AD_VOICE_MUTE_SWITCH,isOpenStartAppAdVoiceMute);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });


    }

    /**
     * 保存游戏特效状态结束后是否关闭插屏广告声音
     * @param hsAfCoreCommonSwitch
     */
    public void saveStartAppGameEffectCloseAdVoice(JSONObject hsAfCoreCommonSwitch) {

        // The field and storage key share one string, and the getter for this entry is uncached,
        // so the new value is seen as soon as the task writes it.
        ThreadPoolUtils.getInstance().executor(() ->{
            if(hsAfCoreCommonSwitch != null){
                if(hsAfCoreCommonSwitch.has(KEY_IS_OPEN_START_APP_GAME_EFFECT_CLOSE_AD_VOICE)){
                    try {
                        boolean isStartAppGameEffectCloseAdVoice = hsAfCoreCommonSwitch.getBoolean(KEY_IS_OPEN_START_APP_GAME_EFFECT_CLOSE_AD_VOICE);
                        boolean lastStartAppGameEffectCloseAdVoice = VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_IS_OPEN_START_APP_GAME_EFFECT_CLOSE_AD_VOICE,true);
                        if(isStartAppGameEffectCloseAdVoice != lastStartAppGameEffectCloseAdVoice){
                            new StringBuilder().append("TalneTixRepo saveStartAppAdVoiceMuteStatus: 【save to local】lastStartAppGameEffectCloseAdVoice=").append(lastStartAppGameEffectCloseAdVoice);;
                            VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_IS_OPEN_START_APP_GAME_EFFECT_CLOSE_AD_VOICE,isStartAppGameEffectCloseAdVoice);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });


    }


}
