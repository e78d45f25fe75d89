/*
 * Links the ad quality SDK to game settings and to the ad SDK of the active mediation platform.
 * startQualityService is the entry point. It creates the ad id, initialises TalneTixManager, may
 * schedule an escape report after ten seconds and schedules a sound-state snapshot after one
 * second. While an ad shows, the two mute paths share the voiceMuteApplied latch and call the
 * platform SDKs chosen by DemokApplication.mediationPlatform. Static flags are refreshed from a
 * lazily created TalneTixConfig.
 */
package app.norrelia;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdCloseVoiceType;
import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;
import com.renmeria.adqualitysdk.analysis.UploadEvent;
import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.renmeria.adqualitysdk.intervention.adtime.AdCollectInfoBean;
import com.renmeria.adqualitysdk.intervention.adtime.AdTimeManager;
import com.renmeria.adqualitysdk.manager.MusicMonitorManager;
import com.fenletra.sdk.utils.L;
import com.applovin.sdk.AppLovinSdk;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.TimeUnit;

import bridge.AdReporter;
import ads.bridge.AdxAdManager;
import ads.quality.TalneTixConfig;
import org.cocos2dx.javascript.model.push.PushScheduler;
import utils.AdUtils;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.GameStorage;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.jetbrains.annotations.NotNull;

/**
 * Singleton that ties the ad quality SDK to the game: it mutes ad audio while an ad shows, uploads
 * sound state at start and reports escape stats held by TalneTixManager.
 */
public class TalneTixController extends BaseTalneTixFirstInit {
    /**
     * getInstance() and getInstance2() both return this one instance, which is created on first
     * use of the holder.
     */
    private static class InstanceHolder {
        private static final TalneTixController instance = new TalneTixController();
        static TalneTixController getInstance() { return instance; }
    }

    public static TalneTixController getInstance2() {
        return InstanceHolder.getInstance();
    }

    public static TalneTixController getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holds a copy of the base-class sAdId taken in createSAdId; getSAdId returns the initial
     * value until that runs.
     */
    private volatile static String sAdIdCache = "";
    
    /**
     * Set by checkEscapeUpload from the config's escape switch.
     */
    public static boolean escapeEnabled = false;

    
    public static boolean musicMuteEnabled = true;
    
    public static boolean closeGameEffect = false;

    private PushScheduler voiceHelper;
    private TalneTixConfig audioMonitor;
    
    /**
     * The refresh methods do not match these letters: refreshApmFlagB sets A, refreshApmFlagC sets
     * B, refreshApmFlagA sets C, refreshApmFlagD sets D and refreshPurchaseFlag sets E.
     */
    public static boolean apmEnabledA = true;
    public static boolean apmEnabledB = true;
    public static boolean apmEnabledC = true;
    public static boolean apmEnabledD = true;
    public static boolean apmEnabledE = true;
    /**
     * Both mute paths act only while this and AppActivity.isADShow are both true.
     */
    public volatile boolean adShowing = false;
    public final String muteKeyName = "mmkv_key_save_mute_test_switch";
    public final String gameEffectKeyName = "mmkv_key_save_game_effect_close_ad_voice_switch";

    private String adId = "";
    public float volume = 0f;
    public float volumeLevel = 0f;
    public long escapeStartTime = 0L;
    public long escapeTotalTime = 0L;
    /**
     * Latch shared by both mute paths. A mute from either path sets it. Only applyGameEffectMute
     * clears it, when it acts during an ad with a non-mute status.
     */
    private boolean voiceMuteApplied = false;
    public final String apmSwitchKeyName = "key_athena_apm_switch_59";
    /**
     * Runs on the background executor one second after startQualityService.
     */
    private void delayedInit(Context ctx) {
        collectSoundStatus(ctx);
    }
    /**
     * The applied status is the request ANDed with a stored sound effect level of 2. Example:
     * isMute true with level 1 gives false, so during an ad this call unmutes the SDKs and clears
     * the latch instead of muting.
     */
    private void applyGameEffectMute(boolean isMute) {
        try {
            // Once a mute has been applied, later mute calls return here; an unmute call goes on
            // and clears voiceMuteApplied.
            if (voiceMuteApplied && isMute) return;
            int soundLevel = GameStorage.getSoundEffectLevel();
            boolean isGameEffectMute = soundLevel == 2;
            boolean isNewMuteStatus = isGameEffectMute && isMute;
            (new StringBuilder()).append("setVoiceMuteForGameEffectCloseAdVoice: isNewMuteStatus(包含本地游戏音效开关检测)=").append(isNewMuteStatus);
            // Outside an ad this method does nothing and the latch keeps its value.
            if (AppActivity.isADShow && this.adShowing) {
                if (isNewMuteStatus) {
                    // Only a real mute latches; an unmute call reaches the SDKs and clears the
                    // latch.
                    this.voiceMuteApplied = true;
                } else {
                    this.voiceMuteApplied = false;
                }

                // For "max", the AppLovin settings, Inneractive and setGameEffectMute are called;
                // for "admob", MobileAds and Inneractive are called. Any other platform value
                // skips the SDK calls but still uploads.
                if ("max".equals(DemokApplication.mediationPlatform)) {
                    (new StringBuilder()).append("setVoiceMute: max 静音=").append(isNewMuteStatus).append(", <==setVoiceMuteForGameEffectCloseAdVoice");
                    AppLovinSdk.getInstance(DemokApplication.appContext).getSettings().setMuted(isNewMuteStatus);
                    InneractiveAdManager.setMuteVideo(isNewMuteStatus);
                    setGameEffectMute(isNewMuteStatus);
                } else if ("admob".equals(DemokApplication.mediationPlatform)) {
                    (new StringBuilder()).append("setVoiceMute: admob 静音=").append(isNewMuteStatus).append(", <==setVoiceMuteForGameEffectCloseAdVoice");
                    MobileAds.setAppMuted(isNewMuteStatus);

                    // The inner catch lets the upload below run even when this call throws.
                    try {
                        InneractiveAdManager.setMuteVideo(isNewMuteStatus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The same event type is uploaded whether the applied status is mute or unmute.
                TalneTixManager.getInstance().uploadAdCloseVoice(AdCloseVoiceType.TYPE_GAME_CLOSE_SOUND, true, DemokApplication.mediationPlatform);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TalneTixController() {
    }

    /**
     * A null context returns before any SDK call. The mute request below only takes effect if
     * setMusicVoiceMute finds an ad showing at that moment.
     */
    public void initTalneTix(final Context context, final boolean closeVoice) {
        if (context == null) {
            return;
        }
        try {
            TalneTixManager.getInstance().init(context, true);
            TalneTixManager.getInstance().uploadAudioStateData();
            if (MusicMonitorManager.getInstance().isMusicActiveForInit() || MusicMonitorManager.getInstance().isMusicActive()) {
                // 在听音乐，通过用户偏好来设置是否静音广告声音
                if (closeVoice) {
                    setMusicVoiceMute(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Unlike the game-effect path, this method never clears the latch. Once either path has muted,
     * every call here returns at once, including unmute calls.
     */
    public void setMusicVoiceMute(boolean isMute) {
        try {
            // Shares voiceMuteApplied with the game-effect path, so whichever mutes first blocks
            // later calls here and later mute calls of the game-effect path.
            if (voiceMuteApplied) return;
            
            // Besides an ad showing, music must be reported active by either of the two music
            // checks.
            if (AppActivity.isADShow && this.adShowing && (MusicMonitorManager.getInstance().isMusicActiveForInit() || MusicMonitorManager.getInstance().isMusicActive())) {
                if (isMute) {
                    voiceMuteApplied = true;
                }
                if ("max".equals(DemokApplication.mediationPlatform)) {
                    (new StringBuilder()).append("setVoiceMute: max 静音=").append(isMute).append(", <==setVoiceMute");
                    AppLovinSdk.getInstance(DemokApplication.appContext).getSettings().setMuted(isMute);
                    InneractiveAdManager.setMuteVideo(isMute);
                    setGameEffectMute(isMute);
                } else if ("admob".equals(DemokApplication.mediationPlatform)) {
                    (new StringBuilder()).append("setVoiceMute: admob 静音=").append(isMute).append(", <==setVoiceMute");
                    MobileAds.setAppMuted(isMute);

                    try {
                        InneractiveAdManager.setMuteVideo(isMute);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                TalneTixManager.getInstance().uploadAdCloseVoice(AdCloseVoiceType.TYPE_LISTENER_MUSIC, true, DemokApplication.mediationPlatform);
                
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the SDK calls off the caller's thread onto the background executor.
     */
    public void scheduleGameEffectMute(final boolean mute) {
        BackgroundExecutor.getInstance().execute(() -> applyGameEffectMute(mute));
    }

    /**
     * Called only from the "max" branches; the mute flag is passed to setConsent only when
     * AbTestFlags.isRewardAdAllowed() is true.
     */
    private static void setGameEffectMute(boolean isMute) {
        try {
            if (AbTestFlags.isRewardAdAllowed()) {
                AdxAdManager.getInstance().setConsent(isMute);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The upload always runs, even after a failure. Example: if isHeadsetPlugged throws, the two
     * values read before it are sent, the rest stay false, collectStatus is -1, and the JSON has
     * no state keys because all puts come last.
     */
    public void collectSoundStatus(Context context) {
        long startTime;
        boolean isMusicActiveForInit = false;
        boolean isGameEffectMute = false;
        boolean isMusicActive = false;
        boolean isOtherMusicActiveForAndroid8 = false;
        boolean isDNDMode = false;
        long diffTime = 0L;
        // stays 0 when collecting fails before the game effect setting was read, else -1
        int collectStatus = 0;
        JsonBuilder builder = AdqJsonBuilder.getJsonBuilder();
        try {
            startTime = SystemClock.elapsedRealtime();
            MusicMonitorManager musicMonitor = MusicMonitorManager.getInstance();
            musicMonitor.init(context);
            isMusicActiveForInit = musicMonitor.isMusicActiveForInit();
            int soundLevel = GameStorage.getSoundEffectLevel();
            isGameEffectMute = soundLevel == 2;
            collectStatus = -1;
            boolean isHeadsetPlugged = musicMonitor.isHeadsetPlugged();
            boolean isBluetoothA2dpOn = musicMonitor.isBluetoothA2dpOn();
            isMusicActive = musicMonitor.isMusicActive();
            isOtherMusicActiveForAndroid8 = musicMonitor.isOtherMusicActiveForAndroid8();
            isDNDMode = AdUtils.isSilentMode(context);
            // Elapsed realtime, in milliseconds, so wall-clock changes do not affect the measured
            // collection time.
            diffTime = SystemClock.elapsedRealtime() - startTime;
            builder.put("isMusicActiveForInit", isMusicActiveForInit);
            builder.put("isCloseGameEffect", isGameEffectMute);
            builder.put("isMusicActive", isMusicActive);
            builder.put("isOtherMusicActiveForAndroid8", isOtherMusicActiveForAndroid8);
            builder.put("isDNDMode", isDNDMode);
            builder.put("diffTime", diffTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
        AdqKeyCommonType keyType = AdqKeyCommonType.ADQ_COLLECT_SOUND_RELATED_STATUS;
        // The message code is added to the same builder before it is serialised for upload.
        AdUtils.putAdMessage(builder, String.valueOf(keyType.getCode()));

        TalneTixManager.getInstance().uploadAdqCommonEvent(
                keyType,
                String.valueOf(isMusicActiveForInit),
                String.valueOf(isGameEffectMute),
                String.valueOf(collectStatus),
                builder.builder().toString()
        );
    }

    

    /**
     * super must run first so that the cache and AdConfigStore receive the newly created sAdId
     * rather than the previous one.
     */
    @Override
    public void createSAdId() {
        super.createSAdId();
        sAdIdCache = BaseTalneTixFirstInit.sAdId;
        AdConfigStore.getInstance().setConfigCode(BaseTalneTixFirstInit.sAdId);
    }

    /**
     * Reads the base-class field directly rather than sAdIdCache; a null builder is ignored.
     */
    public void putAdId(EventParamBuilder params) {
        if (params != null) {
            params.put("s_ad_id", BaseTalneTixFirstInit.sAdId);
        }
    }

    /**
     * Both accessors delegate to AdTimeManager; this controller keeps no copy of the bean.
     */
    public AdCollectInfoBean getAdCollectInfo() {
        return AdTimeManager.getInstance().getAdCollectInfoBean();
    }

    public void setAdCollectInfo(AdCollectInfoBean bean) {
        AdTimeManager.getInstance().setAdCollectInfoBean(bean);
    }

    /**
     * Every reader of audioMonitor calls this first, so the field is set before use.
     */
    private void ensureAudioMonitor() {
        if (audioMonitor == null) {
            audioMonitor = new TalneTixConfig();
        }
    }

    @NotNull
    public TalneTixConfig getAudioMonitor() {
        ensureAudioMonitor();
        return audioMonitor;
    }

    public void refreshPurchaseFlag() {
        ensureAudioMonitor();
        apmEnabledE = audioMonitor.isApplovinCollectOpen();
    }

    /**
     * The literal equals apmSwitchKeyName; the value is false until something is stored.
     */
    public boolean isApmSwitchOn() {
        return AdConfigStore.getInstance().getMmkv().getBoolean("key_athena_apm_switch_59", false);
    }

    public void setApmSwitchOn(boolean enabled) {
        AdConfigStore.getInstance().getMmkv().putBoolean("key_athena_apm_switch_59", enabled);
    }

    public void refreshApmFlagB() {
        ensureAudioMonitor();
        apmEnabledA = audioMonitor.isCorrectionAdTimeOpen();
    }

    public void refreshMuteFlag() {
        ensureAudioMonitor();
        musicMuteEnabled = audioMonitor.isHsAbtestOpen();
    }

    public void refreshApmFlagD() {
        ensureAudioMonitor();
        apmEnabledD = audioMonitor.isNoAdHsAbtestOpen();
    }

    public void refreshApmFlagC() {
        ensureAudioMonitor();
        apmEnabledB = audioMonitor.isStartAppAdVoiceMuteOpen();
    }

    public void refreshApmFlagA() {
        ensureAudioMonitor();
        apmEnabledC = audioMonitor.isStartAppGameEffectCloseAdVoiceOpen();
    }

    public String getSAdId() {
        return sAdIdCache;
    }

    /**
     * Turns off L logging, then creates the ad id, then initialises the manager. Next it runs the
     * escape check, which can schedule a report in ten seconds, and last it schedules the sound
     * snapshot one second out.
     */
    public void startQualityService(final Context context) {
        L.isEnable = false;
        createSAdId();
        TalneTixManager.getInstance().init(context);
        checkEscapeUpload();
        BackgroundExecutor.getInstance().schedule(() -> delayedInit(context), 1L, TimeUnit.SECONDS);
    }

    private void checkEscapeUpload() {
        ensureAudioMonitor();
        escapeEnabled = audioMonitor.isEscapeOpen();
        if (escapeEnabled) {
            uploadLastEscapeTimeForThread();
        }
    }

    /**
     * Creates and starts the scheduler once; later calls reuse it.
     */
    public void ensureVoiceHelper() {
        if (voiceHelper == null) {
            voiceHelper = new PushScheduler();
            voiceHelper.start();
        }
    }

    /**
     * Resets only the fields of this controller; the escape data held by TalneTixManager is
     * untouched.
     */
    public void resetEscapeStats() {
        this.escapeStartTime = 0L;
        this.escapeTotalTime = 0L;
        this.volume = 0f;
        this.volumeLevel = 0f;
    }

    private void uploadLastEscapeTimeForThread() {
        BackgroundExecutor.getInstance().schedule(this::reportEscapeStats, 10L, TimeUnit.SECONDS);
    }

    /**
     * A total time of 0 or more counts as stored escape data; -1 or less skips the report.
     * stopEscapeAdShow runs only after reportEscapeAd returns, so an exception while reporting
     * skips it.
     */
    private void reportEscapeStats() {
        long totalTime = TalneTixManager.getInstance().getAdEscapeTotalTime();
        if (totalTime > -1L) {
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

                new StringBuilder().append("TalneTixFirstInit s_start_status(上报逃逸时间) onAdQInterveneExecuteFinish totalTime=")
                        .append(totalTime).append(", adNetwork=").append(adNetwork).append(", adType=").append(adType)
                        .append(", adClicks=").append(adClicks).append(", adId=").append(adId)
                        .append(", adRealTotalTime=").append(adRealTotalTime)
                        .append(", adDiffTime=").append(adDiffTime)
                        .append(", adGoBackgroundCount=").append(adGoBackgroundCount)
                        .append(", adExtraPlatform=").append(adExtraPlatform)
                        .append(", adUnitId=").append(adUnitId)
                        .append(", adCreateId=").append(adCreateId)
                        .append(", adCreateReviewId=").append(adCreateReviewId)
                        .append(", adSceneId=").append(adSceneId)
                        .append(", adOtherMsg=").append(adOtherMsg);

                reportEscapeAd(totalTime, adNetwork, adType, adClicks, adId, adRealTotalTime, adDiffTime,
                        adGoBackgroundCount, adExtraPlatform, adUnitId, adCreateId, adCreateReviewId, adSceneId, adOtherMsg);
                TalneTixManager.getInstance().stopEscapeAdShow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each value goes under several keys, for example adNetwork under three names. s_ad_msg joins
     * the ad id and the other message into one string.
     */
    private void reportEscapeAd(long escapeTime, String adNetwork, String adType, int adClicks, String channelId,
                                long adEscapeRealTotalTime, long s_ad_diff_total_time, int s_ad_go_background_count,
                                String s_ad_extra_platform, String adUnitId, String adCreateId, String adCreateReviewId,
                                String adSceneId, String adOtherMsg) {
        JsonBuilder builder = AdqJsonBuilder.getJsonBuilder();
        builder.put("s_adq_ad_escape_time", escapeTime);
        builder.put("s_adq_network_name", adNetwork);
        builder.put("network_name", adNetwork);
        builder.put("s_ad_source", adNetwork);
        builder.put("s_adq_ad_type", adType);
        builder.put("adFormat", adType);
        builder.put("s_ad_type", adType);
        builder.put("s_adq_ad_escape_clicks", adClicks);
        builder.put("s_ad_id", channelId);
        builder.put("s_ad_diff_total_time", s_ad_diff_total_time);
        builder.put("s_ad_real_show_duration", adEscapeRealTotalTime);
        builder.put("s_ad_go_background_count", s_ad_go_background_count);
        builder.put("s_ad_extra_platform", s_ad_extra_platform);
        builder.put("s_ad_sceneid", adSceneId);
        builder.put("s_ad_unit", adUnitId);
        builder.put("s_ad_create_id", adCreateId);
        builder.put("s_ad_review_id", adCreateReviewId);
        builder.put("s_ad_msg", "adId=" + channelId + ", adOtherMsg=" + adOtherMsg);

        AdChannelType adChannelType = AdChannelType.ADX;
        // Example: an extra platform equal to the ADX channel type string with a network name
        // containing "cross" goes to AdReporter; an empty network name or any other platform goes
        // to UploadEvent.
        if (adChannelType.getChannelType().equals(s_ad_extra_platform)
                && !TextUtils.isEmpty(adNetwork)
                && adNetwork.contains("cross")) {
            AdReporter.reportUserEscapeTimeCross(adChannelType, builder.builder());
        } else {
            UploadEvent.report("s_adq_user_escape_time", builder.builder());
        }
    }

}
