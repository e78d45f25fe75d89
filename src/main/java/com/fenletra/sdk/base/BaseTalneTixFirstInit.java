/*
 * Holds process-wide ad state in a singleton: the latest interstitial or reward config with its
 * error text and show time, banner show and click configs, last-click data, sets of seen and hit
 * way keys, and static switches. Way keys go into two concurrent sorted sets through the setters
 * and come back as JSON arrays, and each lookup can add one key first. createSAdId makes a random
 * session id that addSAdId and addSAdIdForJsonBuilder copy into outgoing JSON, so until it runs
 * they write an empty string. The escape-time path waits ten seconds on a background executor,
 * reads the escape figures from the manager, builds a payload and reports it.
 */
package com.fenletra.sdk.base;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.renmeria.adqualitysdk.TalneTixManager;
import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.analysis.EventName;
import com.renmeria.adqualitysdk.analysis.UploadEvent;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化核心接口
 */
@Keep
public class BaseTalneTixFirstInit implements IBaseTalneTixFirstInit {

    public static final String MMKV_KEY_SAVE_DND_MODE_CLOSE_AD_VOICE_SWITCH = "mmkv_key_save_dnd_mode_close_ad_voice_switch";

    public static final String MMKV_KEY_SAVE_DND_MODE_CLOSE_AD_VOICE_SWITCH_2 = "mmkv_key_save_dnd_mode_close_ad_voice_switch_2";

    public static final String MMKV_KEY_SAVE_VOICE_MAX_CLOSE_AD_VOICE_SWITCH = "mmkv_key_save_voice_max_close_ad_voice_switch";
    /**
     * Unlike the keys above, this key and the next one are instance fields, so they are reached
     * through getInstance().
     */
    public final String MMKV_KEY_SAVE_MUTE_TEST_SWITCH = "mmkv_key_save_mute_test_switch";

    //是否开启游戏特效时关闭广告声音
    public final String MMKV_KEY_SAVE_GAME_EFFECT_CLOSE_AD_VOICE_SWITCH = "mmkv_key_save_game_effect_close_ad_voice_switch";

    /**
     * Written together with sinceShowAdForInterstitialOrReward by
     * setShowAdForInterstitialOrReward; volatile, so a read on another thread sees the latest
     * value.
     */
    private volatile boolean isShowAdForInterstitialOrReward = false;
    //即将要显示的插屏或激励视频广告
    private volatile String sinceShowAdForInterstitialOrReward = "";

    /**
     * Replaced on each setCurrentInterOrRewardWadConfig call together with the error text and the
     * timestamp; unlike the flags above, these fields are not volatile.
     */
    private AdqWAdConfig currentInterOrRewardWadConfig;

    private AdqWAdConfig clickBannerWAdConfig;

    private AdqWAdConfig showBannerWAdConfig;
    private String currentWAdConfigErrorInfo;
    /**
     * Stays zero until the first setCurrentInterOrRewardWadConfig, and
     * getCurrentWAdConfigTimestamp uses zero to return its placeholder text.
     */
    private long currentWAdConfigTimestamp; // 最近一次显示广告时间

    /**
     * AdQ SDK是否初始化成功
     */
    public volatile boolean initAdSDKSuccess = false;
    /**
     * Static switches with defaults. Of these, the shown code assigns only sAdId, in createSAdId,
     * and it stays empty until then.
     */
    public static boolean localOpenStartAppGameEffectCloseAdVoice = true;
    public static String sAdId = "";
    public static boolean localApplovinCollectSwitch = true;
    public static boolean localOpenHsAbtestStatus = true;
    public static boolean localOpenStartAppAdVoiceMute = true;    //关闭广告声音开关
    public static boolean localOpenEscapeStatus = false;    //广告逃逸开关，默认关闭
    public static boolean localOpenNoAdHsAbtest = true;
    public static boolean localCorrectionAdTimeStatus = true;  // 广告错误展示矫正

    public static boolean adShowToast = false;  // 是否开启广告显示toast

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches the holder class, and class
     * initialization makes that creation happen once.
     */
    private static abstract class InstanceHolder {
        private static final BaseTalneTixFirstInit INSTANCE = new BaseTalneTixFirstInit();
    }

    public static BaseTalneTixFirstInit getInstance() {
        return BaseTalneTixFirstInit.InstanceHolder.INSTANCE;
    }

    /**
     * Returns false here, so the escape-time task goes on to UploadEvent.report; a subclass that
     * returns true takes over the send.
     */
    @Override
    public boolean setEscapeTimeUploadEvent(JSONObject jsonObject) {
        return false;
    }

    /**
     * Sorted, thread-safe sets in which adding a key already present changes nothing, so each key
     * appears once. ConcurrentSkipListSet rejects null with a NullPointerException, which the
     * setters catch and print.
     */
    private final ConcurrentSkipListSet<String> globalWayNumKeySet = new ConcurrentSkipListSet<>();
    private final ConcurrentSkipListSet<String> globalHitWayNumKeySet = new ConcurrentSkipListSet<>();

    //获取当前所有广告配置的wayNumKey
    public JSONArray getCurrentAllWayNumKeyJsonArray() {
        // Passing null skips the add step, so this form only reads the set.
        return getCurrentAllWayNumKeyJsonArray(null);
    }

    //获取当前所有命中的wayNumKey
    public JSONArray getCurrentHitAllWayNumKeyJsonArray() {
        return getCurrentHitAllWayNumKeyJsonArray(null);
    }


    /**
     * A non-empty key is added before the snapshot, so it shows up in the returned array. The
     * iterator is weakly consistent, so keys added by other threads during the loop may or may not
     * appear. Example: the set {b, a} plus key c returns [a, b, c] in sorted order.
     */
    public JSONArray getCurrentAllWayNumKeyJsonArray(String currentWayNumKey) {
        if (!TextUtils.isEmpty(currentWayNumKey)) {
            setCurrentWayNumKey(currentWayNumKey);
        }
        JSONArray networkArray = new JSONArray();
        try {
            Iterator<String> iterator = globalWayNumKeySet.iterator();
            while (iterator.hasNext()) {
                String wayKey = iterator.next();
                networkArray.put(wayKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkArray;
    }

    /**
     * 获取当前所有命中的wayNumKey，非空时先记录传入的key
     */
    public JSONArray getCurrentHitAllWayNumKeyJsonArray(String currentHitWayNumKey) {
        // Same flow as getCurrentAllWayNumKeyJsonArray but over the hit set; a null or empty key
        // leaves the set unchanged.
        if (!TextUtils.isEmpty(currentHitWayNumKey)) {
            setCurrentHitWayNumKey(currentHitWayNumKey);
        }
        JSONArray networkArray = new JSONArray();
        try {
            Iterator<String> iterator = globalHitWayNumKeySet.iterator();
            while (iterator.hasNext()) {
                String hitWayKey = iterator.next();
                networkArray.put(hitWayKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkArray;
    }

    /**
     * Returns the live set rather than a copy, so changes made by callers show up in later arrays.
     */
    public ConcurrentSkipListSet<String> getGlobalWayNumKeySet() {
        return globalWayNumKeySet;
    }

    public ConcurrentSkipListSet<String> getGlobalHitWayNumKeySet() {
        return globalHitWayNumKeySet;
    }

    /**
     * Overwrites any earlier banner config; setShowBannerWAdConfigForFailed writes the same field.
     */
    public void setShowBannerWAdConfig(AdqWAdConfig showBannerWAdConfig) {
        this.showBannerWAdConfig = showBannerWAdConfig;
    }

    /** Told after a banner show was recorded with setShowBannerWAdConfig; nothing more is kept for it. */
    public void onBannerShown() {
    }

    // 上一次点击时的 x 坐标
    public float lastX = 0f;
    // 上一次点击时的 y 坐标
    public float lastY = 0f;
    //上一个点击时间
    public long lastCurrentTime = 0L;
    //上一个点击真实时间
    public long lastElapsedRealtime = 0L;

    public boolean isShowAdForInterstitialOrReward() {
        return isShowAdForInterstitialOrReward;
    }

    private boolean isAlreadyMuteAdVoice = false;//是否已经静音


    /**
     * Exceptions from the add, such as a null key, are caught and printed instead of reaching the
     * caller.
     */
    public void setCurrentHitWayNumKey(String wayNumKey) {
        try {
            globalHitWayNumKeySet.add(wayNumKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentWayNumKey(String wayNumKey) {
        try {
            globalWayNumKeySet.add(wayNumKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The since value is kept only when the flag goes false, and setting true clears it. Example:
     * (false, "reward") stores "reward"; a later (true, x) stores an empty string whatever x is.
     */
    public void setShowAdForInterstitialOrReward(boolean showAdForInterstitialOrReward, String sinceAd) {
        isShowAdForInterstitialOrReward = showAdForInterstitialOrReward;
        if (!showAdForInterstitialOrReward) {
            this.sinceShowAdForInterstitialOrReward = sinceAd;
        } else {
            this.sinceShowAdForInterstitialOrReward = "";
        }
    }

    /**
     * The timestamp is taken here rather than passed in, so it marks when this method ran. A null
     * config still updates the timestamp and the error text.
     */
    public void setCurrentInterOrRewardWadConfig(AdqWAdConfig wAdConfig, String currentWAdConfigErrorInfo) {
        this.currentInterOrRewardWadConfig = wAdConfig;
        this.currentWAdConfigTimestamp = System.currentTimeMillis();
        this.currentWAdConfigErrorInfo = currentWAdConfigErrorInfo;
    }

    public AdqWAdConfig getCurrentInterOrRewardWadConfig() {
        return currentInterOrRewardWadConfig;
    }

    public String getCurrentWAdConfigErrorInfo() {
        // Null and empty both come back as an empty string, so callers can concatenate the result
        // without a null check.
        if (TextUtils.isEmpty(currentWAdConfigErrorInfo)) {
            return "";
        }
        return currentWAdConfigErrorInfo;
    }

    public String getCurrentWAdConfigTimestamp() {
        // Example: 0 returns the placeholder text, while 1000 formats as 1970-01-01 08:00:01 under
        // GMT+8.
        if (currentWAdConfigTimestamp > 0) {
            return convertToBeijingTime(currentWAdConfigTimestamp);
        }
        return "未显示过广告";
    }

    public void setClickBannerWAdConfig(AdqWAdConfig clickBannerWAdConfig) {
        this.clickBannerWAdConfig = clickBannerWAdConfig;
    }

    public AdqWAdConfig getClickBannerWAdConfig() {
        return clickBannerWAdConfig;
    }

    @Nullable
    public AdqWAdConfig getShowBannerWAdConfig() {
        return showBannerWAdConfig;
    }

    /**
     * Stores the config even when it is null and logs its network name (empty for null) with the
     * error text; the error text itself is not stored.
     */
    public void setShowBannerWAdConfigForFailed(AdqWAdConfig wAdConfig, String errorInfo) {
        this.showBannerWAdConfig = wAdConfig;
        String networkName = "";
        if (wAdConfig != null) {
            networkName = wAdConfig.networkName;
        }
        AptLog.e("setShowBannerWAdConfigForFailed: networkName=" + networkName + ", errorMsg=" + errorInfo);
    }


    ///获取对应时间的北京时间
    public String convertToBeijingTime(long timestamp) {
        // A new SimpleDateFormat per call avoids sharing that class across threads, which it does
        // not support. The fixed GMT+8 zone ignores the device time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    @Override
    public void createSAdId() {
        // Each call replaces the id with a new random UUID in both the static field and VSPUtils,
        // so ids already written into JSON keep the old value.
        sAdId = UUID.randomUUID().toString();
        VSPUtils.getInstance().setsAdId(sAdId);
        AptLog.d("TalneTixFirstInit createSAdId: sAdId=" + sAdId);
    }

    public void addSAdId(JSONObject jsonObject) {
        // A null object is ignored, and put overwrites any existing s_ad_id key.
        if (jsonObject != null) {
            try {
                jsonObject.put("s_ad_id", sAdId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void addSAdIdForJsonBuilder(JsonBuilder jsonBuilder) {
        if (jsonBuilder != null) {
            jsonBuilder.put("s_ad_id", sAdId);
        }
    }

    /**
     * 延迟上报广告最终逃逸时间
     */
    private void uploadLastEscapeTimeForThread() {
        //上报
        BackgroundExecutor.getInstance().schedule(() -> {
            // Runs ten seconds after scheduling. Zero counts as a valid total here; only negative
            // totals go to the else branch, which skips both the report and stopEscapeAdShow.
            long totalTime = TalneTixManager.getInstance().getAdEscapeTotalTime();
            if (totalTime > -1) {
                try {
                    String adNetwork = TalneTixManager.getInstance().getEscapeAdNetwork();
                    String adType = TalneTixManager.getInstance().getEscapeAdType();
                    int adClicks = TalneTixManager.getInstance().getEscapeAdClicks();
                    String adId = TalneTixManager.getInstance().getEscapeAdId();
                    long adRealTotalTime = TalneTixManager.getInstance().getEscapeAdRealTotalTime();
                    long adDiffTime = TalneTixManager.getInstance().getEscapeAdDiffTime();
                    int adGoBackgroundCount = TalneTixManager.getInstance().getEscapeAdGoBackgroundCount();
                    String adExtraPlatform = TalneTixManager.getInstance().getEscapeAdExtraPlatform();                   // 广告额外平台
                    String adUnitId = TalneTixManager.getInstance().getEscapeAdUnitId();                                 // 广告单元ID
                    String adCreateId = TalneTixManager.getInstance().getEscapeAdCreateId();                             // 广告创意ID
                    String adCreateReviewId = TalneTixManager.getInstance().getEscapeAdCreateReviewId();                 // 广告创意审核ID
                    String adSceneId = TalneTixManager.getInstance().getEscapeAdSceneId();                               // 广告场景ID
                    String adOtherMsg = TalneTixManager.getInstance().getEscapeAdOtherMsg();                             // 广告其他信息

                    AptLog.d("TalneTixFirstInit s_start_status(上报逃逸时间) onAdQInterveneExecuteFinish totalTime=" + totalTime + ", adNetwork=" + adNetwork
                            + ", adType=" + adType + ", adClicks=" + adClicks + ", adId=" + adId + ", adRealTotalTime=" + adRealTotalTime + ", adDiffTime=" + adDiffTime + ", adGoBackgroundCount=" + adGoBackgroundCount
                            + ", adExtraPlatform=" + adExtraPlatform + ", adUnitId=" + adUnitId + ", adCreateId=" + adCreateId + ", adCreateReviewId=" + adCreateReviewId + ", adSceneId=" + adSceneId + ", adOtherMsg=" + adOtherMsg
                    );
                    JSONObject jsonObject = getUploadLastEscapeTimeEventData(totalTime, adNetwork, adType, adClicks, adId, adRealTotalTime, adDiffTime, adGoBackgroundCount,
                            adExtraPlatform, adUnitId, adCreateId, adCreateReviewId, adSceneId, adOtherMsg);
                    // A false return means the hook did not handle the payload, so the default
                    // report goes out. stopEscapeAdShow runs after either path but is skipped if
                    // anything above it throws.
                    if (!setEscapeTimeUploadEvent(jsonObject)) {
                        UploadEvent.report(EventName.EVENT_S_ADQ_USER_ESCAPE_TIME, jsonObject);
                    }
                    TalneTixManager.getInstance().stopEscapeAdShow();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AptLog.d("TalneTixFirstInit [s_adq_user_escape_time](上报逃逸事件) onAdQInterveneExecuteFinish totalTime=0 !!!");
            }
        }, 10L, TimeUnit.SECONDS);
    }

    public JSONObject getUploadLastEscapeTimeEventData(long totalTime, String adNetwork, String adType, int adClicks, String adId, long adRealTotalTime, long adDiffTime, int adGoBackgroundCount,
                                                       String adExtraPlatform, String adUnitId, String adCreateId, String adCreateReviewId, String adSceneId, String adOtherMsg) {
        // Starts from the builder that already carries s_adq_version. Network and type are each
        // written under three key names, so the same value appears under every one of them.
        JsonBuilder jsonBuilder = AdqJsonBuilder.getJsonBuilder();
        jsonBuilder.put("s_adq_ad_escape_time", totalTime);                                   // 逃逸时间
        jsonBuilder.put("s_adq_network_name", adNetwork);
        jsonBuilder.put("network_name", adNetwork);
        jsonBuilder.put("s_ad_source", adNetwork);
        jsonBuilder.put("s_adq_ad_type", adType);
        jsonBuilder.put("adFormat", adType);
        jsonBuilder.put("s_ad_type", adType);                 // 广告类型
        jsonBuilder.put("s_adq_ad_escape_clicks", adClicks);                                  // 广告点击次数
        // This s_ad_id comes from the escape data passed in, not from the static sAdId.
        jsonBuilder.put("s_ad_id", adId);                                                     // 广告ID
        jsonBuilder.put("s_ad_real_show_duration", adRealTotalTime);                          // true_total_time 真实显示时间
        jsonBuilder.put("s_ad_diff_total_time", adDiffTime);                                  // 前台和后台显示广告时间差
        jsonBuilder.put("s_ad_go_background_count", adGoBackgroundCount);                     // 切到后台次数
        jsonBuilder.put("s_ad_extra_platform", adExtraPlatform);                              // 额外平台
        jsonBuilder.put("s_ad_sceneid", adSceneId);                                           // 广告场景ID
        jsonBuilder.put("s_ad_unit", adUnitId);                                               // 广告单元ID
        jsonBuilder.put("s_ad_create_id", adCreateId);                                        // 广告创意ID
        jsonBuilder.put("s_ad_review_id", adCreateReviewId);                                  // 广告审核ID
        // Example: adId "a1" and adOtherMsg "x" give "adId=a1, adOtherMsg=x"; a null adOtherMsg
        // becomes the text null.
        jsonBuilder.put("s_ad_msg", "adId=" + adId + ", adOtherMsg=" + adOtherMsg);         // 广告额外信息

        return jsonBuilder.builder();
    }

}
