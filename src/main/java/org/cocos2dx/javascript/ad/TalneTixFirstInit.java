/*
 * Holds process-wide ad-quality state for the game and drives ad muting and escape reporting. init
 * makes a new session ad id and starts TalneTixManager. It then schedules two background jobs: an
 * escape report after 10 seconds, only when the stored escape switch is on, and a sound-status
 * report after 1 second. Other code records bidding way keys in two sorted sets and reads them
 * back as JSON arrays, keeps debug snapshots of ad configs, and copies remote switches from a
 * lazily created TalneTixRepo into static flags. Four mute entry points share one latch field, so
 * the first mute that takes effect blocks every later mute or unmute request for the rest of the
 * process.
 */
package org.cocos2dx.javascript.ad;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.ads.MobileAds;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdCloseVoiceType;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;
import com.renmeria.adqualitysdk.analysis.UploadEvent;
import com.renmeria.adqualitysdk.manager.MusicMonitorManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.SDKBridge;
import org.cocos2dx.javascript.ad.repo.TalneTixRepo;
import org.cocos2dx.javascript.business2.AdxAndMaxManager;
import org.cocos2dx.javascript.business2.ChannelAdReport;
import org.cocos2dx.javascript.model.ConfigModel;
import org.cocos2dx.javascript.utils.AdqUtils;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton holding ad-quality state: the per-session ad id, the bidding way keys
 * seen so far, debug snapshots of ad configs, and the ad-mute logic. The static local* flags keep
 * their declared defaults until the matching get* method copies the value from TalneTixRepo.
 */
public class TalneTixFirstInit {
    // 缓存id
    public static final String MMKV_KEY_SAVE_DND_MODE_CLOSE_AD_VOICE_SWITCH = "mmkv_key_save_dnd_mode_close_ad_voice_switch";
    /**
     * This key is an instance field, not static, so it is reached through getInstance();
     * getVoiceSwitch and saveVoiceSwitch read and write it with a default of false.
     */
    public final String MMKV_KEY_SAVE_MUTE_TEST_SWITCH = "mmkv_key_save_mute_test_switch";

    /**
     * MMKV key behind getGameEffectCloseAdVoiceSwitch and saveGameEffectCloseAdVoiceSwitch; an
     * unset key reads as false.
     */
    public final String MMKV_KEY_SAVE_GAME_EFFECT_CLOSE_AD_VOICE_SWITCH = "mmkv_key_save_game_effect_close_ad_voice_switch";

    public static final String MMKV_KEY_SAVE_DND_MODE_CLOSE_AD_VOICE_SWITCH_2 = "mmkv_key_save_dnd_mode_close_ad_voice_switch_2";

    public static final String MMKV_KEY_SAVE_VOICE_MAX_CLOSE_AD_VOICE_SWITCH = "mmkv_key_save_voice_max_close_ad_voice_switch";

    // 每次广告循环请求事件的唯一值
    public static String sAdId = "";

    /**
     * These static flags keep the defaults written here until the matching get* method copies the
     * repo value over them; nothing in this class resets them afterwards.
     */
    public static boolean localApplovinCollectSwitch = true;
    public static boolean localCorrectionAdTimeStatus = true;
    // 广告逃逸相关
    public static boolean localOpenEscapeStatus = false;
    /**
     * Refreshed by getHsAbtestStatus and getOpenNoAdHsAbtest respectively, both of which go
     * through createTalneTixRepo first.
     */
    public static boolean localOpenHsAbtestStatus = true;
    public static boolean localOpenNoAdHsAbtest = true;
    // 开屏广告静音开关
    public static boolean localOpenStartAppAdVoiceMute = true;

    // 是否开启游戏音效关闭时开屏广告静音
    public static boolean localOpenStartAppGameEffectCloseAdVoice = true;

    /**
     * Null until createTalneTixRepo runs; every method here that reads it calls createTalneTixRepo
     * first.
     */
    private TalneTixRepo talneTixRepo;

    // 最新的广告配置（仅调试模式下记录）
    private WAdConfig currentWAdConfig;

    // 时间戳
    private long currentWAdConfigTimestamp;

    /**
     * Null until setCurrentWAdConfig runs in debug mode; getCurrentWAdConfigErrorInfo turns null
     * or empty into "".
     */
    private String currentWAdConfigErrorInfo;// 保存的错误信息

    /**
     * Also overwritten by setShowBannerWAdConfigForFailed, which may store null, so readers must
     * handle null.
     */
    private WAdConfig showBannerWAdConfig;// 广告展示时有配置

    private WAdConfig clickBannerWAdConfig;// 广告点击时有配置

    /**
     * Starts as "" rather than null; it only becomes null if setCurrentAdTemplateName is passed
     * null.
     */
    private String currentAdTemplateName = "";


    // 历史所有竞价的信息
    private final ConcurrentSkipListSet<String> globalWayNumKeySet = new ConcurrentSkipListSet<>();
    // 命中的历史所有竞价的信息
    private final ConcurrentSkipListSet<String> globalHitWayNumKeySet = new ConcurrentSkipListSet<>();

    /**
     * Returns the live set itself, so callers see later additions and any change they make lands
     * in the shared set.
     */
    public ConcurrentSkipListSet<String> getGlobalWayNumKeySet() {
        return globalWayNumKeySet;
    }

    public ConcurrentSkipListSet<String> getGlobalHitWayNumKeySet() {
        return globalHitWayNumKeySet;
    }

    /**
     * Every mute method requires this to be true together with AppActivity.isADShow; while it is
     * false, mute requests do nothing and set no latch.
     */
    public volatile boolean initAdSDKSuccess = false;// 广告SDK是否初始化成功

    /**
     * Static and volatile, so every thread sees the latest value set through
     * setShowAdForInterstitialOrReward even though access goes through instance methods.
     */
    private static volatile boolean isShowAdForInterstitialOrReward = false;

    public static boolean adShowToast = false;


    /**
     * Private so the only instance is the one built by InstanceHolder.
     */
    private TalneTixFirstInit() {

    }

    /**
     * Creates the repo on first need; later calls reuse the same object.
     */
    private void createTalneTixRepo() {
        if (talneTixRepo == null) {
            talneTixRepo = new TalneTixRepo();
        }
    }

    /**
     * The JVM initialises InstanceHolder once, on the first call here, so the instance is built
     * lazily and only once, even when several threads call at the same time.
     */
    public static TalneTixFirstInit getInstance() {
        return TalneTixFirstInit.InstanceHolder.getInstance2();
    }

    private static class InstanceHolder {
        private static final TalneTixFirstInit instance = new TalneTixFirstInit();

        public static TalneTixFirstInit getInstance2() {
            return instance;
        }
    }

    /**
     * Each call replaces sAdId with a new UUID. Only the escape-switch read runs on the caller's
     * thread; the escape upload and the sound-status collection both run later on the thread pool.
     */
    public void init(final Context context) {
        createSAdId();
        TalneTixManager.getInstance().init(context);
        // 检测设备上一局是否有逃逸
        uploadLastEscapeTime();
        // 上报广告声音对应状态
        ThreadPoolUtils.getInstance().schedule(() -> uploadAdqCollectSoundRelatedStatus(context), 1, TimeUnit.SECONDS);
    }

    /**
     * Collects audio and device sound state and always uploads one
     * ADQ_COLLECT_SOUND_RELATED_STATUS event, whether or not the collection below fails part way.
     */
    public void uploadAdqCollectSoundRelatedStatus(Context context) {
        JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder();
        boolean isMusicActiveForInit = false;
        boolean isCloseGameEffect = false;
        int isAudioBitNo = 0;
        try {
            // t1 and t2 bracket the monitor init and every probe, so diffTime covers the whole
            // collection cost.
            long t1 = SystemClock.elapsedRealtime();
            MusicMonitorManager.getInstance().init(context);
            isMusicActiveForInit = MusicMonitorManager.getInstance().isMusicActiveForInit();
            // A status of 2 is read as game sound effects being closed; any other value leaves
            // isCloseGameEffect false.
            int status = SDKBridge.getGameSoundEffectStatus();
            isCloseGameEffect = status == 2;
            // If MusicMonitorManager.init or the status read throws first, isAudioBitNo stays 0
            // instead of -1, so the uploaded value shows how far the try block got.
            isAudioBitNo = -1;
            // 其他指标
            MusicMonitorManager.getInstance().isHeadsetPlugged();
            MusicMonitorManager.getInstance().isBluetoothA2dpOn();
            boolean isMusicActive = MusicMonitorManager.getInstance().isMusicActive();
            boolean isOtherMusicActiveForAndroid8 = MusicMonitorManager.getInstance().isOtherMusicActiveForAndroid8();
            boolean isDNDMode = AdqUtils.isDNDMode(context);

            // 获取初始化相关指标的耗时
            long t2 = SystemClock.elapsedRealtime();
            // Milliseconds of elapsed real time, which is not changed by wall-clock adjustments;
            // for example t1=1200 and t2=1235 give diffTime=35.
            long diffTime = t2 - t1;
            jsonBuilder.put("isMusicActiveForInit", isMusicActiveForInit);
            jsonBuilder.put("isCloseGameEffect", isCloseGameEffect);
            jsonBuilder.put("isMusicActive", isMusicActive);
            jsonBuilder.put("isOtherMusicActiveForAndroid8", isOtherMusicActiveForAndroid8);
            jsonBuilder.put("isDNDMode", isDNDMode);
            jsonBuilder.put("diffTime", diffTime);

        } catch (Exception e) {
            // After a failure the builder keeps only the keys put before the throw, and the upload
            // below still runs with them.
            e.printStackTrace();
        }
        // The first three string arguments repeat the music, game-effect and audio values, and the
        // full JSON goes as the last argument.
        TalneTixManager.getInstance().uploadAdqCommonEvent(AdqKeyCommonType.ADQ_COLLECT_SOUND_RELATED_STATUS, String.valueOf(isMusicActiveForInit), String.valueOf(isCloseGameEffect), String.valueOf(isAudioBitNo), jsonBuilder.builder().toString());
    }

    /**
     * Copies the stored escape switch into the static flag before deciding; when it is false, no
     * upload job is scheduled at all.
     */
    private void uploadLastEscapeTime() {
        createTalneTixRepo();
        localOpenEscapeStatus = talneTixRepo.getLocalSaveEscapeStatus();
        if (!localOpenEscapeStatus) {
            return;
        }

        uploadLastEscapeTimeForThread();
    }

    private void uploadLastEscapeTimeEvent(long totalTime, String adNetwork, String adType,
                                           int adClicks, String adId,
                                           long adRealTotalTime,
                                           long adDiffTime,
                                           int adGoBackgroundCount,
                                           String adExtraPlatform) {
        JsonBuilder jsonBuilder = AdJsonBuilder.getJsonBuilder();
        jsonBuilder.put("s_adq_ad_escape_time", totalTime);
        jsonBuilder.put("s_adq_network_name", adNetwork);
        jsonBuilder.put("s_adq_ad_type", adType);
        jsonBuilder.put("s_adq_ad_escape_clicks", adClicks);
        jsonBuilder.put("s_ad_id", adId);
        jsonBuilder.put("s_ad_real_show_duration", adRealTotalTime);
        jsonBuilder.put("s_ad_diff_total_time", adDiffTime);
        jsonBuilder.put("s_ad_go_background_count", adGoBackgroundCount);
        jsonBuilder.put("s_ad_extra_platform", adExtraPlatform);
        // ADX escapes from a network whose name contains "cross" go to the ADX channel report;
        // anything else, including a null or empty network, goes to the generic event. For
        // example, platform equal to the ADX channel type with network "x_cross" takes the first
        // branch.
        if(AdChannelType.ADX.getChannelType().equals(adExtraPlatform) && !TextUtils.isEmpty(adNetwork) && adNetwork.contains("cross")) {
            ChannelAdReport.reportAdEscapeTime(AdChannelType.ADX, jsonBuilder.builder());
        } else {
            UploadEvent.report("s_adq_user_escape_time", jsonBuilder.builder());
        }
    }

    private void uploadLastEscapeTimeForThread() {
        // Runs 10 seconds after init on the thread pool, so the caller is never blocked by the
        // TalneTixManager reads.
        ThreadPoolUtils.getInstance().schedule(() -> {
            long totalTime = TalneTixManager.getInstance().getAdEscapeTotalTime();
            // A total time of -1 or lower returns at once, so neither an upload nor
            // stopEscapeAdShow happens for that session.
            if (totalTime <= -1) {
                return;
            }
            try {
                // 上报发生逃逸时的网络、广告类型、点击次数等信息
                String adNetwork = TalneTixManager.getInstance().getEscapeAdNetwork();
                String adType = TalneTixManager.getInstance().getEscapeAdType();
                int adClicks = TalneTixManager.getInstance().getEscapeAdClicks();
                String adId = TalneTixManager.getInstance().getEscapeAdId();

                long adRealTotalTime = TalneTixManager.getInstance().getEscapeAdRealTotalTime();
                long adDiffTime = TalneTixManager.getInstance().getEscapeAdDiffTime();
                int adGoBackgroundCount = TalneTixManager.getInstance().getEscapeAdGoBackgroundCount();
                String adExtraPlatform = TalneTixManager.getInstance().getEscapeAdExtraPlatform();
                StringBuilder builder = new StringBuilder();
                builder.append("TalneTixFirstInit s_start_status(上报逃逸时间) onAdQInterveneExecuteFinish totalTime=")
                .append(totalTime)
                .append(", adNetwork=").append(adNetwork)
                .append(", adType=").append(adType)
                .append(", adClicks=").append(adClicks)
                .append(", adId=").append(adId)
                .append(", adRealTotalTime=").append(adRealTotalTime)
                .append(", adDiffTime=").append(adDiffTime)
                .append(", adGoBackgroundCount=").append(adGoBackgroundCount)
                .append(", adExtraPlatform=").append(adExtraPlatform);
                uploadLastEscapeTimeEvent(totalTime, adNetwork, adType, adClicks, adId, adRealTotalTime, adDiffTime, adGoBackgroundCount, adExtraPlatform);
                // Runs only after the event call returns normally; if any getter above throws, the
                // catch skips both the upload and this stop.
                TalneTixManager.getInstance().stopEscapeAdShow();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 10, TimeUnit.SECONDS);
    }

    /**
     * Despite its name this returns nothing; it refreshes the static flag from the repo, and
     * getOpenStartAppAdVoiceMuteStatus, getHsAbtestStatus and getApplovinCollectSwitch below work
     * the same way.
     */
    public void getOpenNoAdHsAbtest() {
        createTalneTixRepo();
        localOpenNoAdHsAbtest = talneTixRepo.localOpenNoAdHsAbtest();
    }

    public void getOpenStartAppAdVoiceMuteStatus() {
        createTalneTixRepo();
        localOpenStartAppAdVoiceMute = talneTixRepo.localOpenStartAppAdVoiceMute();
    }

    public void getHsAbtestStatus() {
        createTalneTixRepo();
        localOpenHsAbtestStatus = talneTixRepo.getLocalSaveAbtestStatus();
    }

    public void getApplovinCollectSwitch() {
        createTalneTixRepo();
        localApplovinCollectSwitch = talneTixRepo.localApplovinCollectSwitch();
    }

    public void setCurrentAdTemplateName(String templateName) {
        currentAdTemplateName = templateName;
    }

    /**
     * A null builder is ignored. The value put is whatever sAdId holds at call time, which is ""
     * before the first createSAdId.
     */
    public void addSAdIdForJsonBuilder(JsonBuilder jsonBuilder) {
        if (jsonBuilder != null) {
            jsonBuilder.put("s_ad_id", sAdId);
        }
    }

    /**
     * JSONException from put is printed and swallowed, so the caller's object may be left without
     * the key.
     */
    public void addSAdId(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                jsonObject.put("s_ad_id", sAdId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Persists the new id through VSPUtils as well as the static field, so a later call replaces
     * both.
     */
    public void createSAdId() {
        sAdId = UUID.randomUUID().toString();
        VSPUtils.getInstance().setsAdId(sAdId);
    }

    /**
     * A ConcurrentSkipListSet silently ignores a duplicate add, and a null way throws
     * NullPointerException, which is caught and printed here.
     */
    public void setCurrentWayNumKey(String way) {
        try {
            // 防止重复添加
            globalWayNumKeySet.add(way);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same duplicate and null handling as setCurrentWayNumKey, but on the set of hit keys.
     */
    public void setCurrentHitWayNumKey(String way) {
        try {
            // 防止重复添加
            globalHitWayNumKeySet.add(way);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the non-empty argument first, then copies the set into a new array in sorted order. For
     * example, with keys "b" and "a" already stored, passing "c" returns ["a","b","c"], and
     * passing "a" again returns ["a","b"].
     */
    public JSONArray getCurrentAllWayNumKeyJsonArray(String currentWayNumKey) {
        if (!TextUtils.isEmpty(currentWayNumKey)) {
            // 先记录当前的值
            setCurrentWayNumKey(currentWayNumKey);
        }
        JSONArray jsonArray = new JSONArray();
        try {
            // Iteration over the skip-list set is weakly consistent, so keys added by other
            // threads during the loop may or may not appear, but no
            // ConcurrentModificationException is thrown.
            for (String item : globalWayNumKeySet) {
                jsonArray.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Passing null skips the add, so this only snapshots the hit keys already recorded.
     */
    public JSONArray getCurrentHitAllWayNumKeyJsonArray() {
        return getCurrentHitAllWayNumKeyJsonArray(null);
    }

    public JSONArray getCurrentHitAllWayNumKeyJsonArray(String currentHitWayNumKey) {
        if (!TextUtils.isEmpty(currentHitWayNumKey)) {
            // 先记录当前的值
            setCurrentHitWayNumKey(currentHitWayNumKey);
        }
        JSONArray jsonArray = new JSONArray();
        try {
            for (String item : globalHitWayNumKeySet) {
                jsonArray.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Passing null skips the add, so this only snapshots the way keys already recorded.
     */
    public JSONArray getCurrentAllWayNumKeyJsonArray() {
        return getCurrentAllWayNumKeyJsonArray(null);
    }

    public WAdConfig getCurrentWAdConfig() {
        return currentWAdConfig;
    }

    /**
     * Returns without storing anything when AptLog.debug is false, so outside debug the config,
     * timestamp and error stay at their last debug values or unset.
     */
    public void setCurrentWAdConfig(WAdConfig currentWAdConfig, String currentWAdConfigErrorInfo) {
        if (!AptLog.debug) {
            return;
        }
        this.currentWAdConfig = currentWAdConfig;
        currentWAdConfigTimestamp = System.currentTimeMillis();
        this.currentWAdConfigErrorInfo = currentWAdConfigErrorInfo;
    }

    public String getCurrentAdTemplateName() {
        return currentAdTemplateName;
    }

    /**
     * A timestamp of 0 means setCurrentWAdConfig never stored a config, and a fixed placeholder
     * text is returned instead of a date.
     */
    public String getCurrentWAdConfigTimestamp() {
        if (currentWAdConfigTimestamp > 0) {
            return convertToBeijingTime(currentWAdConfigTimestamp);
        }
        return "未显示过广告";
    }

    /**
     * Formats in GMT+8 whatever the device zone is; for example, timestamp 0 gives "1970-01-01
     * 08:00:00". A new formatter is built on every call because SimpleDateFormat is not
     * thread-safe.
     */
    public String convertToBeijingTime(long timestamp) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT+8")); // 设置为北京时间
        return inputFormat.format(new Date(timestamp));
    }

    /**
     * Plain assignment with no debug check, unlike setCurrentWAdConfig, so these banner snapshots
     * are kept in every build.
     */
    public void setShowBannerWAdConfig(WAdConfig wAdConfig) {
        showBannerWAdConfig = wAdConfig;
    }

    public void setClickBannerWAdConfig(WAdConfig wAdConfig) {
        clickBannerWAdConfig = wAdConfig;
    }

    @Nullable
    public WAdConfig getShowBannerWAdConfig() {
        return showBannerWAdConfig;
    }

    public WAdConfig getClickBannerWAdConfig() {
        return clickBannerWAdConfig;
    }

    /**
     * Never returns null; both null and "" come back as "".
     */
    public String getCurrentWAdConfigErrorInfo() {
        if (TextUtils.isEmpty(currentWAdConfigErrorInfo)) {
            return "";
        }
        return currentWAdConfigErrorInfo;
    }

    /**
     * Stores the failed banner config in the same field as a successful show, so
     * getShowBannerWAdConfig cannot tell the two apart. A null config leaves networkName as "".
     */
    public void setShowBannerWAdConfigForFailed(WAdConfig showFailedBannerWAdConfig, String adUnitId, String errorMsg) {
        showBannerWAdConfig = showFailedBannerWAdConfig;
        String networkName = "";
        if (showFailedBannerWAdConfig != null) {
            networkName = showFailedBannerWAdConfig.networkName;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("setShowBannerWAdConfigForFailed: networkName=").append(networkName)
        .append(", adUnitId=").append(adUnitId)
        .append(", errorMsg=").append(errorMsg);
    }

    /**
     * Refreshes localCorrectionAdTimeStatus from the repo, replacing its default of true.
     */
    public void getCorrectionAdTimeStatus() {
        createTalneTixRepo();
        localCorrectionAdTimeStatus = talneTixRepo.localCorrectionAdTimeStatus();
    }

    /**
     * The mute is requested only when music is active and isSetMute is true. setVoiceMute then
     * repeats its own checks, so this can still end with no change. A null context returns before
     * TalneTixManager is initialised.
     */
    public void setOpenStartAppAdVoiceMute(Context context, final boolean isSetMute) {
        if (context == null) {
            return;
        }
        try {
            // The manager is initialised before the audio upload and the music checks below, which
            // read MusicMonitorManager state.
            TalneTixManager.getInstance().init(context, true);
            // 上报音频状态
            TalneTixManager.getInstance().uploadAudioStateData();
            // 听歌应用静音开屏
            if ((MusicMonitorManager.getInstance().isMusicActiveForInit()
                    || MusicMonitorManager.getInstance().isMusicActive()) && isSetMute) {
                setVoiceMute(true);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutes or unmutes ads for do-not-disturb mode. Once a mute has been applied by any of the
     * four mute methods, this returns at once, including for unmute requests.
     */
    public void setVoiceMuteForDndModeCloseAdVoice(final boolean isMute) {
        try {
            if (isAlreadyMuteAdVoice) {
                return;
            }
            // Only acts while an ad is showing and the ad SDK has started. Setting the latch only
            // when isMute is true means unmute calls can repeat, but a mute happens at most once.
            if (AppActivity.isADShow && initAdSDKSuccess) {
                if (isMute) {
                    isAlreadyMuteAdVoice = true;
                }
                // The platform string picks the SDK calls; for a value other than "max" or
                // "admob", no SDK is touched, but the report below is still sent.
                if ("max".equals(DemokApplication.platformType)) {
                    AppLovinSdk.getInstance(DemokApplication.mAppContext).getSettings().setMuted(isMute);
                    InneractiveAdManager.setMuteVideo(isMute);
                } else if ("admob".equals(DemokApplication.platformType)) {
                    MobileAds.setAppMuted(isMute);
                    try {
                        InneractiveAdManager.setMuteVideo(isMute);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 上报广告被静音关闭
                TalneTixManager.getInstance().uploadAdCloseVoice(AdCloseVoiceType.TYPE_DND_MODE, true, DemokApplication.platformType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same latch and gating as the do-not-disturb variant, but reports the volume-80 type, and on
     * "max" it also passes the state to ADX through setAdxMute.
     */
    public void setVoiceMuteForVoiceMax80CloseAdVoice(final boolean isMute) {
        try {
            if (isAlreadyMuteAdVoice) {
                return;
            }
            if (AppActivity.isADShow && initAdSDKSuccess) {
                if (isMute) {
                    isAlreadyMuteAdVoice = true;
                }
                if ("max".equals(DemokApplication.platformType)) {
                    AppLovinSdk.getInstance(DemokApplication.mAppContext).getSettings().setMuted(isMute);
                    InneractiveAdManager.setMuteVideo(isMute);
                    setAdxMute(isMute);
                } else if ("admob".equals(DemokApplication.platformType)) {
                    MobileAds.setAppMuted(isMute);
                    try {
                        InneractiveAdManager.setMuteVideo(isMute);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 上报广告被静音关闭
                TalneTixManager.getInstance().uploadAdCloseVoice(AdCloseVoiceType.TYPE_VOLUME_80, true, DemokApplication.platformType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Work runs on the thread pool, so this returns before the mute is applied, and the latch is
     * checked only when the task runs.
     */
    public void setVoiceMuteForGameEffectCloseAdVoice(final boolean isMute) {
        ThreadPoolUtils.getInstance().executor(() -> {
            try {
                if (isAlreadyMuteAdVoice) {
                    return;
                }
                // 是否处于游戏音效关闭状态
                boolean isOpenGameSoundSwitch = false; // 默认值为false
                // 在本地检测一次游戏音效开关状态
                int status = SDKBridge.getGameSoundEffectStatus();
                boolean isLocalCloseGameEffect = (status == 2);
                if (isLocalCloseGameEffect) {
                    isOpenGameSoundSwitch = isLocalCloseGameEffect;
                }
                // 仅在游戏音效关闭时才允许开屏静音
                boolean isNewMuteStatus = (isOpenGameSoundSwitch && isMute);
                new StringBuilder()
                        .append("setVoiceMuteForGameEffectCloseAdVoice: isNewMuteStatus(包含本地游戏音效开关检测)=").append(isNewMuteStatus);
                // Shares the same gate as the other mute methods; a false result for
                // isNewMuteStatus leaves the latch unset.
                if (AppActivity.isADShow && initAdSDKSuccess) {
                    if (isNewMuteStatus) {
                        isAlreadyMuteAdVoice = true;
                    }
                    if ("max".equals(DemokApplication.platformType)) {
                        AppLovinSdk.getInstance(DemokApplication.mAppContext).getSettings().setMuted(isNewMuteStatus);
                        InneractiveAdManager.setMuteVideo(isNewMuteStatus);
                        setAdxMute(isNewMuteStatus);
                    } else if ("admob".equals(DemokApplication.platformType)) {
                        MobileAds.setAppMuted(isNewMuteStatus);
                        try {
                            InneractiveAdManager.setMuteVideo(isNewMuteStatus);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 上报广告被静音关闭
                    TalneTixManager.getInstance().uploadAdCloseVoice(AdCloseVoiceType.TYPE_GAME_CLOSE_SOUND, true, DemokApplication.platformType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Unlike the game-effect variant, the mute only goes through when music is detected at init or
     * right now; with no music it changes nothing and sends no report.
     */
    public void setVoiceMute(final boolean isMute) {
        try {
            if (isAlreadyMuteAdVoice) {
                return;
            }
            if (AppActivity.isADShow && initAdSDKSuccess) {
                // Both music checks are needed: one reads the state captured at init, the other
                // reads the current state, and either being true is enough.
                if (MusicMonitorManager.getInstance().isMusicActiveForInit() || MusicMonitorManager.getInstance().isMusicActive()) {
                    if (isMute) {
                        isAlreadyMuteAdVoice = true;
                    }
                    if ("max".equals(DemokApplication.platformType)) {
                        AppLovinSdk.getInstance(DemokApplication.mAppContext).getSettings().setMuted(isMute);
                        InneractiveAdManager.setMuteVideo(isMute);
                        setAdxMute(isMute);
                    } else if ("admob".equals(DemokApplication.platformType)) {
                        MobileAds.setAppMuted(isMute);
                        try {
                            InneractiveAdManager.setMuteVideo(isMute);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 上报广告被静音关闭
                    TalneTixManager.getInstance().uploadAdCloseVoice(AdCloseVoiceType.TYPE_LISTENER_MUSIC, true, DemokApplication.platformType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only forwards to the ADX manager when the business config is max-plus-ADX; any exception is
     * printed so that it cannot stop the calling mute method.
     */
    private static void setAdxMute(final boolean isMute) {
        try {
            if (ConfigModel.isBusinessMaxAndAdx()) {
                AdxAndMaxManager.getInstance().setVideoMute(isMute);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isIsShowAdForInterstitialOrReward() {
        return isShowAdForInterstitialOrReward;
    }

    /**
     * Writes the static volatile field, so the value is shared by every caller; the reason
     * argument is not read.
     */
    public void setShowAdForInterstitialOrReward(boolean isShowAdForInterstitialOrReward, String reason) {
        TalneTixFirstInit.isShowAdForInterstitialOrReward = isShowAdForInterstitialOrReward;
    }

    /**
     * Reads KEY_ATHENA_APM_SWITCH from MMKV with a default of false when the key has never been
     * written.
     */
    public boolean getAthenaAPMSwitch() {
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_ATHENA_APM_SWITCH, false);
    }

    public void saveAthenaAPMSwitch(boolean isOn) {
        VSPUtils.getInstance().getMMKV().putBoolean(KEY_ATHENA_APM_SWITCH, isOn);
    }

    /**
     * Reads the mute-test switch from MMKV; an unset key returns false.
     */
    public boolean getVoiceSwitch() {
        return VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_SAVE_MUTE_TEST_SWITCH, false);
    }

    public void saveVoiceSwitch(boolean isOn) {
        VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_SAVE_MUTE_TEST_SWITCH, isOn);
    }

    /**
     * Refreshes localOpenStartAppGameEffectCloseAdVoice from the repo, replacing its default of
     * true.
     */
    public void getOpenStartAppGameEffectCloseAdVoice() {
        createTalneTixRepo();
        localOpenStartAppGameEffectCloseAdVoice = talneTixRepo.localOpenStartAppGameEffectCloseAdVoice();
    }

    public boolean getGameEffectCloseAdVoiceSwitch() {
        return VSPUtils.getInstance().getMMKV().getBoolean(MMKV_KEY_SAVE_GAME_EFFECT_CLOSE_AD_VOICE_SWITCH, false);
    }

    public void saveGameEffectCloseAdVoiceSwitch(boolean isOn) {
        VSPUtils.getInstance().getMMKV().putBoolean(MMKV_KEY_SAVE_GAME_EFFECT_CLOSE_AD_VOICE_SWITCH, isOn);
    }


    /**
     * Never returns null, because createTalneTixRepo builds the repo on first use.
     */
    @NotNull
    public TalneTixRepo getTalneTixRepo() {
        createTalneTixRepo();
        return talneTixRepo;
    }

    /**
     * An instance field declared after its use in getAthenaAPMSwitch; Java initialises it with the
     * other instance fields when the object is constructed, so it is set before any method call.
     */
    public final String KEY_ATHENA_APM_SWITCH = "key_athena_apm_switch_59";

    public float lastX = 0f, lastY = 0f;
    public long lastCurrentTime = 0L;
    public long lastElapsedRealtime = 0L;

    // 用于防止重复静音
    private boolean isAlreadyMuteAdVoice = false;
}
