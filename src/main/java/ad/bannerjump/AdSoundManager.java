/*
 * Controls ad audio and ad-quality reporting through one process-wide instance. While an ad is
 * showing and adEnabled is set, it mutes or unmutes the ad SDKs picked by
 * DemokApplication.pendingTag, either AppLovin, Inneractive and the Max/Adx manager or Google
 * Mobile Ads and Inneractive, and then reports the change through TalneTixManager. initAdSound
 * runs startup: it assigns a fresh session adId, initializes TalneTixManager, may schedule an
 * escape-time report, and collects audio status one second later. A lazily created TalneTixRepo
 * backs the refresh methods, which copy stored flags into static fields. Two concurrent sets
 * gather request and collected ids, which are exported as JSON arrays.
 */
package ad.bannerjump;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.TaskExecutor;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.ads.MobileAds;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdCloseVoiceType;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;
import com.renmeria.adqualitysdk.analysis.UploadEvent;
import com.renmeria.adqualitysdk.intervention.adtime.AdCollectInfoBean;
import com.renmeria.adqualitysdk.intervention.adtime.AdTimeManager;
import com.renmeria.adqualitysdk.manager.MusicMonitorManager;

import java.util.UUID;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.TimeUnit;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import org.cocos2dx.javascript.ad.repo.TalneTixRepo;
import org.cocos2dx.javascript.business2.AdxAndMaxManager;
import org.cocos2dx.javascript.business2.ChannelAdReport;
import org.cocos2dx.javascript.utils.AdqUtils;
import utils.AdUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.GameLocalStorage;
import org.cocos2dx.javascript.model.ConfigModel;
import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSoundManager {
    /**
     * Sorted, thread-safe set, so duplicate ids collapse and getRequestIds lists ids in natural
     * string order; a null add throws NullPointerException, which addRequestId catches and prints.
     */
    private final ConcurrentSkipListSet<String> requestIds = new ConcurrentSkipListSet<>();
    /**
     * Same rules as requestIds, for the ids passed to addCollectedId and getCollectedIds.
     */
    private final ConcurrentSkipListSet<String> collectedIds = new ConcurrentSkipListSet<>();
    private String pendingTag = "";
    /**
     * In this class these four fields are only ever zeroed, by resetVolumeState.
     */
    public float volumeLevel = 0;
    public float volumeRatio = 0;
    public long startTime = 0;
    public long endTime = 0;
    /**
     * setMusicMute and applyGameEffectVoiceMute act only when this and AppActivity.isADShow are
     * both true; volatile makes a write seen by the executor thread that runs
     * scheduleGameEffectMute.
     */
    public volatile boolean adEnabled = false;

    /**
     * Static and volatile, so every caller of isAdOpened sees the latest value given to
     * setAdOpenState on any thread.
     */
    private volatile static boolean adOpened;
    /**
     * loadedAd, loadTime and loadPlacement are written together, only by setLoadedAd, with
     * loadTime in wall-clock milliseconds.
     */
    private AdqWAdConfig loadedAd;
    private long loadTime;
    private String loadPlacement;
    public final String muteTestSwitchKey = "mmkv_key_save_mute_test_switch";
    /**
     * 游戏音效关闭广告声音开关的存储 key
     */
    public final String closeAdVoiceKey = "mmkv_key_save_game_effect_close_ad_voice_switch";
    /**
     * Empty until generateAdId runs, so addAdIdToJson and addAdIdToBuilder write "" if called
     * before initAdSound.
     */
    public static String adId = "";
    public static boolean musicActiveForInit = false;
    public static boolean voiceSwitch = true;
    public static boolean adVoiceSwitch = true;
    public static boolean pendingFlag = false;
    public static boolean soundSwitch = true;
    public static boolean adTimeSwitch = true;
    public static boolean playerSwitch = true;
    /**
     * Empty while an ad is open; holds the message from the last setAdOpenState(false, message).
     */
    private static volatile String adErrorMessage = "";
    public static boolean gameEffectSwitch = true;
    /**
     * Created on first use by ensureSettings; read it only through getSettings or after
     * ensureSettings.
     */
    private TalneTixRepo settings;

    private AdqWAdConfig bannerAdConfig;
    private AdqWAdConfig adConfig;

    // 已在广告展示期间设置过静音后不再重复处理
    private boolean muteApplied = false;
    /**
     * MMKV key written by saveApmSwitch; isApmSwitchOn reads it and returns false when it was
     * never saved.
     */
    public final String apmSwitchKey = "key_athena_apm_switch_59";

    private AdSoundManager() {
    }

    /**
     * The JVM initializes this holder class on first access, so the instance is built lazily,
     * once, and with no explicit locking.
     */
    private static class SingletonHolder {
        private static final AdSoundManager instance = new AdSoundManager();

        static AdSoundManager getInstance() {
            return instance;
        }
    }

    public static AdSoundManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public boolean isAdOpened() {
        return adOpened;
    }

    public void resetVolumeState() {
        volumeLevel = 0;
        volumeRatio = 0;
        startTime = 0;
        endTime = 0;
    }

    public void saveApmSwitch(boolean enabled) {
        AdConfigStore.getInstance().getMmkv().putBoolean(apmSwitchKey, enabled);
    }

    public void setAdCollectInfo(AdCollectInfoBean adCollectInfo) {
        AdTimeManager.getInstance().setAdCollectInfoBean(adCollectInfo);
    }

    public void setAdConfig(AdqWAdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * A null id makes the skip-list set throw; the catch drops it, so callers get no error.
     */
    public void addCollectedId(String adId) {
        try {
            collectedIds.add(adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoadedAd(AdqWAdConfig ad, String placement) {
        loadedAd = ad;
        loadTime = System.currentTimeMillis();
        loadPlacement = placement;
    }

    public void addRequestId(String adId) {
        try {
            requestIds.add(adId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null context returns at once. When music is active and isShowAd is true, setMusicMute
     * still applies its own checks, so muting happens only if an ad is showing, adEnabled is set
     * and no mute was applied yet.
     */
    public void initTalneTix(Context context, boolean isShowAd) {
        if (context == null) {
            return;
        }
        try {
            TalneTixManager.getInstance().init(context, true);
            TalneTixManager.getInstance().uploadAudioStateData();
            boolean isMusicActive = MusicMonitorManager.getInstance().isMusicActiveForInit()
                    || MusicMonitorManager.getInstance().isMusicActive();
            if (isMusicActive && isShowAd) {
                setMusicMute(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Opening clears the stored error, and closing stores the given message, so getAdErrorMessage
     * only reports the failure that came after the last open.
     */
    public void setAdOpenState(boolean isOpened, String message) {
        adOpened = isOpened;
        if (!isOpened) {
            adErrorMessage = message;
        } else {
            adErrorMessage = "";
        }
    }

    public void setBannerAdConfig(AdqWAdConfig adConfig) {
        bannerAdConfig = adConfig;
    }
    /**
     * Stores the config even on failure, so getBannerAdConfig returns it; a null config leaves
     * networkName as "".
     */
    public void setBannerAdConfigFailed(AdqWAdConfig adConfig, String adUnitId, String errorMessage) {
        bannerAdConfig = adConfig;

        String networkName = "";
        if (adConfig != null) {
            networkName = adConfig.networkName;
        }
        new StringBuilder().append("setShowBannerWAdConfigForFailed: networkName=").append(networkName)
                .append(", adUnitId=").append(adUnitId).append(", errorMsg=").append(errorMessage);
    }

    /**
     * muteApplied is only ever set to true, so after the first mute this method and
     * applyGameEffectVoiceMute return immediately on every later call, unmute calls included.
     */
    public void setMusicMute(boolean mute) {
        try {
            if (muteApplied) {
                return;
            }
            if (!AppActivity.isADShow || !adEnabled) {
                return;
            }

            // Counts as active if either the monitor's startup reading or its current reading says
            // music is playing.
            boolean isMusicActive = MusicMonitorManager.getInstance().isMusicActiveForInit() || MusicMonitorManager.getInstance().isMusicActive();
            if (!isMusicActive) {
                return;
            }

            // Only a mute of true sets the latch; a call with false still sends false to the SDKs
            // below and can be repeated.
            if (mute) {
                muteApplied = true;
            }

            // 更新全局静音设置
            if ("max".equals(DemokApplication.pendingTag)) {
                AppLovinSdk.getInstance(DemokApplication.appContext).getSettings().setMuted(mute);
                InneractiveAdManager.setMuteVideo(mute);
                applyVideoMute(mute);
            }
            else if ("admob".equals(DemokApplication.pendingTag)) {
                MobileAds.setAppMuted(mute);
                // The inner catch lets a failure in Inneractive still reach the upload below
                // instead of ending the method in the outer catch.
                try {
                    InneractiveAdManager.setMuteVideo(mute);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reports true whatever the mute argument was.
            TalneTixManager.getInstance().uploadAdCloseVoice(AdCloseVoiceType.TYPE_LISTENER_MUSIC, true, DemokApplication.pendingTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the check on TaskExecutor, so muteApplied and the SDK mute calls happen off the calling
     * thread.
     */
    public void scheduleGameEffectMute(final boolean isCloseGameEffect) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                applyGameEffectVoiceMute(isCloseGameEffect);
            }
        });
    }

    /**
     * If any probe throws, the defaults stay false, 0 and 0, no keys are put, and both uploads
     * still run. soundStatusFlag turns -1 only once the stored sound-effect value is read, so 0 in
     * a report means the failure came before that read.
     */
    public void collectMusicStatus(Context context) {
        JsonBuilder paramsBuild = AdJsonBuilder.getJsonBuilder();
        // 音乐状态
        boolean isMusicActiveForInit = false;
        // 是否关闭了游戏音效
        boolean isCloseGameEffect = false;
        // 读取游戏音效设置后为 -1, 之前出错则为 0
        int soundStatusFlag = 0;
        // 音频是否处于活跃状态
        boolean isMusicActive = false;
        // 其他应用是否处于播放状态
        boolean isOtherMusicActiveForAndroid8 = false;
        // 是否开启了勿扰模式
        boolean isDNDMode = false;
        long diffTime = 0;
        try {
            long beginTime = SystemClock.elapsedRealtime();
            MusicMonitorManager.getInstance().init(context);
            isMusicActiveForInit = MusicMonitorManager.getInstance().isMusicActiveForInit();
            int curGameEffect = GameLocalStorage.getSoundEffect();
            // Only a stored value of 2 sets isCloseGameEffect; any other value leaves it false.
            isCloseGameEffect = curGameEffect == 2;
            soundStatusFlag = -1;
            MusicMonitorManager.getInstance().isHeadsetPlugged();
            MusicMonitorManager.getInstance().isBluetoothA2dpOn();
            isMusicActive = MusicMonitorManager.getInstance().isMusicActive();
            isOtherMusicActiveForAndroid8 = MusicMonitorManager.getInstance().isOtherMusicActiveForAndroid8();
            isDNDMode = AdqUtils.isDNDMode(context);
            // This local endTime shadows the endTime field, which stays unchanged; diffTime is the
            // probe duration in elapsedRealtime milliseconds.
            long endTime = SystemClock.elapsedRealtime() - beginTime;
            diffTime = endTime;
            paramsBuild.putBoolean("isMusicActiveForInit", isMusicActiveForInit);
            paramsBuild.putBoolean("isCloseGameEffect", isCloseGameEffect);
            paramsBuild.putBoolean("isMusicActive", isMusicActive);
            paramsBuild.putBoolean("isOtherMusicActiveForAndroid8", isOtherMusicActiveForAndroid8);
            paramsBuild.putBoolean("isDNDMode", isDNDMode);
            paramsBuild.putLong("diffTime", diffTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same status is sent twice: once through AdUtils with the numeric key as a
        // string, once through TalneTixManager with the enum.
        int keyCode = AdqKeyCommonType.ADQ_COLLECT_SOUND_RELATED_STATUS.getCode();
        AdUtils.putAdMessage(paramsBuild, String.valueOf(keyCode));
        // 枚举类
        AdqKeyCommonType keyCodeType = AdqKeyCommonType.ADQ_COLLECT_SOUND_RELATED_STATUS;
        // The first three values go as strings, for example "true", "false" and "-1", followed by
        // the built JSON of the same status.
        TalneTixManager.getInstance().uploadAdqCommonEvent(keyCodeType, String.valueOf(isMusicActiveForInit), String.valueOf(isCloseGameEffect), String.valueOf(soundStatusFlag), paramsBuild.build().toString());
    }

    /**
     * A null json is skipped, and a JSONException from put is caught and printed.
     */
    public void addAdIdToJson(JSONObject json) {
        try {
            if (json != null) {
                json.put("s_ad_id", adId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addAdIdToBuilder(JsonBuilder paramsBuild) {
        if (paramsBuild != null) {
            paramsBuild.putString("s_ad_id", adId);
        }
    }
    /**
     * Each call makes a new random UUID, replaces the static adId, and stores it through
     * AdConfigStore.setPreloadBanner.
     */
    public void generateAdId() {
        adId = UUID.randomUUID().toString();
        AdConfigStore.getInstance().setPreloadBanner(adId);
    }
    /**
     * The id is generated first so later reports carry it. startMusicCheck may schedule a report
     * at 10 seconds, and the status is collected at 1 second, both on TaskExecutor.
     */
    public void initAdSound(Context context) {
        generateAdId();
        TalneTixManager.getInstance().init(context);
        startMusicCheck();
        TaskExecutor.getInstance().schedule(() -> onDelayedInit(context), 1, TimeUnit.SECONDS);
    }

    private void onDelayedInit(Context context) {
        collectMusicStatus(context);
    }

    public AdCollectInfoBean getAdCollectInfo() {
        return AdTimeManager.getInstance().getAdCollectInfoBean();
    }

    /**
     * ensureSettings runs first, so this never returns null.
     */
    @NotNull
    public TalneTixRepo getSettings() {
        ensureSettings();
        return settings;
    }

    /**
     * Each refresh method creates the repo if needed and copies one stored flag into its static
     * field; the field keeps its old value until the method is called again.
     */
    public void refreshGameEffectSwitch() {
        ensureSettings();
        gameEffectSwitch = settings.localOpenStartAppGameEffectCloseAdVoice();
    }

    public boolean isApmSwitchOn() {
        return AdConfigStore.getInstance().getMmkv().getBoolean(apmSwitchKey, false);
    }

    public AdqWAdConfig getAdConfig() {
        return adConfig;
    }

    public void refreshSoundSwitch() {
        ensureSettings();
        soundSwitch = settings.getLocalSaveAbtestStatus();
    }

    /**
     * A null or empty requestId is not added. Otherwise it joins the set before the snapshot, so
     * with {"b"} already stored, passing "a" returns ["a","b"] in sorted order.
     */
    public JSONArray getRequestIds(String requestId) {
        if (!TextUtils.isEmpty(requestId)) {
            addRequestId(requestId);
        }
        JSONArray arr = new JSONArray();
        try {
            for (String id: requestIds) {
                arr.put(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Same flow as getRequestIds, over collectedIds.
     */
    public JSONArray getCollectedIds(String adId) {
        if (!TextUtils.isEmpty(adId)) {
            addCollectedId(adId);
        }
        JSONArray arr = new JSONArray();
        try {
            for (String collectedId: collectedIds) {
                arr.put(collectedId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * Returns the live set, not a copy, so a caller's changes show up in later getCollectedIds
     * results.
     */
    public ConcurrentSkipListSet<String> getCollectedIdSet() {
        return collectedIds;
    }

    /**
     * Also the live set, shared with addRequestId and getRequestIds.
     */
    public ConcurrentSkipListSet<String> getRequestIdSet() {
        return requestIds;
    }

    public void refreshVoiceSwitch() {
        ensureSettings();
        voiceSwitch = settings.localOpenNoAdHsAbtest();
    }

    public void refreshAdVoiceSwitch() {
        ensureSettings();
        adVoiceSwitch = settings.localOpenStartAppAdVoiceMute();
    }

    public void refreshAdTimeSwitch() {
        ensureSettings();
        adTimeSwitch = settings.localCorrectionAdTimeStatus();
    }

    public void refreshPlayerSwitch() {
        ensureSettings();
        playerSwitch = settings.localApplovinCollectSwitch();
    }

    @Nullable
    public AdqWAdConfig getBannerAdConfig() {
        return bannerAdConfig;
    }

    public String getAdErrorMessage() {
        return adErrorMessage;
    }

    /**
     * The mute value is true only when the stored sound effect is 2 and isCloseGameEffect is true.
     * For example, stored 1 with true yields false, which sends unmute to the SDKs without setting
     * the latch. The stored value is read before the ad and adEnabled check.
     */
    private void applyGameEffectVoiceMute(boolean isCloseGameEffect) {
        try {
            if (muteApplied) {
                return;
            }
            int curGameEffect = GameLocalStorage.getSoundEffect();
            // muteTestSwitch为true, 才能真实关闭声音
            final boolean muteTestSwitch = curGameEffect == 2;
            boolean isNewMuteStatus = muteTestSwitch && isCloseGameEffect;
            if (!AppActivity.isADShow || !adEnabled) {
                return;
            }
            if (isNewMuteStatus) {
                muteApplied = true;
            }
            // 更新全局静音设置
            if ("max".equals(DemokApplication.pendingTag)) {
                AppLovinSdk.getInstance(DemokApplication.appContext).getSettings().setMuted(isNewMuteStatus);
                InneractiveAdManager.setMuteVideo(isNewMuteStatus);
                applyVideoMute(isNewMuteStatus);
            }
            else if ("admob".equals(DemokApplication.pendingTag)) {
                MobileAds.setAppMuted(isNewMuteStatus);
                try {
                    InneractiveAdManager.setMuteVideo(isNewMuteStatus);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reports true even when isNewMuteStatus was false.
            TalneTixManager.getInstance().uploadAdCloseVoice(AdCloseVoiceType.TYPE_GAME_CLOSE_SOUND, true, DemokApplication.pendingTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A total time of -1 or below means there is nothing to report. stopEscapeAdShow runs only
     * after the upload succeeds, because an exception on the way jumps to the catch and skips it.
     */
    private void reportEscapeAd() {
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
                String adExtraPlatform = TalneTixManager.getInstance().getEscapeAdExtraPlatform();
                String adUnitId = TalneTixManager.getInstance().getEscapeAdUnitId();
                String adCreateId = TalneTixManager.getInstance().getEscapeAdCreateId();
                String adCreateReviewId = TalneTixManager.getInstance().getEscapeAdCreateReviewId();
                String adSceneId = TalneTixManager.getInstance().getEscapeAdSceneId();
                String adOtherMsg = TalneTixManager.getInstance().getEscapeAdOtherMsg();


                new StringBuilder().append("TalneTixFirstInit s_start_status(上报逃逸时间) onAdQInterveneExecuteFinish")
                        .append(" totalTime=").append(totalTime)
                        .append(", adNetwork=").append(adNetwork)
                        .append(", adType=").append(adType)
                        .append(", adClicks=").append(adClicks)
                        .append(", adId=").append(adId)
                        .append(", adRealTotalTime=").append(adRealTotalTime)
                        .append(", adDiffTime=").append(adDiffTime)
                        .append(", adGoBackgroundCount=").append(adGoBackgroundCount)
                        .append(", adExtraPlatform=").append(adExtraPlatform)
                        .append(", adUnitId=").append(adUnitId)
                        .append(", adCreateId=").append(adCreateId)
                        .append(", adCreateReviewId=").append(adCreateReviewId)
                        .append(", adSceneId=").append(adSceneId)
                        .append(", adOtherMsg=").append(adOtherMsg);
                uploadEscapeAdEvent(totalTime,  adNetwork, adType, adClicks, adId,
                        adRealTotalTime, adDiffTime, adGoBackgroundCount,
                        adExtraPlatform, adUnitId, adCreateId, adCreateReviewId, adSceneId, adOtherMsg);
                TalneTixManager.getInstance().stopEscapeAdShow();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Only in the Max-and-Adx business mode is the Adx/Max manager told to mute; errors are
     * printed and do not reach the caller.
     */
    private static void applyVideoMute(boolean mute) {
        try {
            if (ConfigModel.isBusinessMaxAndAdx()) {
                AdxAndMaxManager.getInstance().setVideoMute(mute);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Despite its name, musicActiveForInit receives the repo's saved escape status here, and it
     * alone decides whether the escape report is scheduled.
     */
    private void startMusicCheck() {
        ensureSettings();
        musicActiveForInit = settings.getLocalSaveEscapeStatus();
        if (musicActiveForInit) {
            scheduleEscapeReport();
        }
    }

    /**
     * The same value is put under several keys, for example adNetwork under s_adq_network_name,
     * network_name and s_ad_source. Example: an extra platform equal to the ADX channel type with
     * adNetwork "xcross" goes to ChannelAdReport, while a null or empty adNetwork always takes the
     * general UploadEvent path.
     */
    private void uploadEscapeAdEvent(long totalTime, String adNetwork, String adType, int adClicks, String adId,
                                     long adRealTotalTime, long adDiffTime, int adGoBackgroundCount,
                                     String adExtraPlatform, String adUnitId, String adCreateId,
                                     String adCreateReviewId, String adSceneId, String adOtherMsg) {
        JsonBuilder paramsBuild = AdJsonBuilder.getJsonBuilder();
        // 以adjson格式为标准上报
        // 逃逸时间
        paramsBuild.putLong("s_adq_ad_escape_time", totalTime);
        // 广告平台, 别名
        paramsBuild.putString("s_adq_network_name", adNetwork);
        paramsBuild.putString("network_name", adNetwork);
        paramsBuild.putString("s_ad_source", adNetwork);
        // 广告类型
        paramsBuild.putString("s_adq_ad_type", adType);
        paramsBuild.putString("adFormat", adType);
        paramsBuild.putString("s_ad_type", adType);
        // 广告点击数
        paramsBuild.putInt("s_adq_ad_escape_clicks", adClicks);
        // 广告唯一id
        paramsBuild.putString("s_ad_id", adId);
        // 上报的细颗粒度逃逸相关参数
        // 广告真实显示时长
        paramsBuild.putLong("s_ad_real_show_duration", adRealTotalTime);
        // 广告差分统计时长
        paramsBuild.putLong("s_ad_diff_total_time", adDiffTime);
        // 广告进入后台的次数
        paramsBuild.putInt("s_ad_go_background_count", adGoBackgroundCount);
        // 广告的额外平台参数
        paramsBuild.putString("s_ad_extra_platform", adExtraPlatform);
        // 当前广告场景id
        paramsBuild.putString("s_ad_sceneid", adSceneId);
        // 广告位id
        paramsBuild.putString("s_ad_unit", adUnitId);
        // 广告创建id
        paramsBuild.putString("s_ad_create_id", adCreateId);
        // 广告审核组Id
        paramsBuild.putString("s_ad_review_id", adCreateReviewId);
        // 额外信息
        paramsBuild.putString("s_ad_msg", "adId="+ adId +", adOtherMsg=" + adOtherMsg);
        if (AdChannelType.ADX.getChannelType().equals(adExtraPlatform)
                && !TextUtils.isEmpty(adNetwork) && adNetwork.contains("cross")) {
            // adx 平台且广告网络名包含 cross 时交给 adx 渠道上报, 否则走通用上报
            ChannelAdReport.reportAdEscapeTime(AdChannelType.ADX, paramsBuild.build());
        } else {
            // 逃逸防护
            UploadEvent.report("s_adq_user_escape_time", paramsBuild.build());
        }
    }

    /**
     * Runs reportEscapeAd 10 seconds later on TaskExecutor.
     */
    private void scheduleEscapeReport() {
        TaskExecutor.getInstance().schedule(() -> reportEscapeAd(), 10, TimeUnit.SECONDS);
    }

    /**
     * Lazy creation with no locking; each caller that needs the repo calls this first.
     */
    private void ensureSettings() {
        if (settings == null) {
            settings = new TalneTixRepo();
        }
    }
    /**
     * The first call creates the collector and calls scheduleHookInstall once; later calls do
     * nothing while monitor is set.
     */
    public void ensureMonitor() {
        if (monitor == null) {
            monitor = new BannerClickCollector();
            monitor.scheduleHookInstall();
        }
    }
    private BannerClickCollector monitor;
}
