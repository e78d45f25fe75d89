/*
 * Decides, from an A/B group assignment or a saved switch, whether ad sound is muted when the
 * device's media volume is high. initData maps the ADQB2_23xx group keys to two static flags,
 * stores the switch under an MMKV key and runs the check. localData reads that key back and runs
 * the same check. init works synchronously on the caller's thread: it sets up the ad manager and a
 * music monitor and reads the volume percentage. It then acts, when the ad SDK reports success, on
 * the first qualifying pass only, guarded by isRunLocalData.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;

import com.zaldetec.juggle.common.utils.VSPUtils;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.manager.MusicMonitorManager;

import org.cocos2dx.javascript.SDKBridge;
import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * 声音过大实验效果一般，用户不敏感，故该实验下线
 */
@Deprecated( since = "声音过大实验效果一般，用户不敏感，故该实验下线")
public class TalneTix23VoiceMaxCloseAdVoiceHelper extends HsAbtestBaseABHelper {

    @Deprecated( since = "声音过大实验效果一般，用户不敏感，故该实验下线")
    public static boolean isEnable23VoiceMaxCloseAdVoice = false;
    @Deprecated( since = "声音过大实验效果一般，用户不敏感，故该实验下线")
    public static boolean isEnableCloseAdVoice = false;

    /**
     * Never reset once true, so only one qualifying pass per instance mutes or reports.
     */
    private volatile boolean isRunLocalData = false;

    private TalneTix23VoiceMaxCloseAdVoiceHelper() {
    }

    /**
     * 执行静音广告音
     *
     * @param isLocal 是否为本地数据
     */
    private void executeMuteAdVoice(boolean isLocal) {
        // Without a context the check is skipped, while the stored switch still stands for a later
        // localData.
        Context context = Cocos2dxActivity.getContext();
        if (context != null) {
            init(context, isLocal);
        }
    }

    public static TalneTix23VoiceMaxCloseAdVoiceHelper getInstance() {
        return TalneTix23VoiceMaxCloseAdVoiceHelper.SingletonHolder.getInstance();
    }

    /**
     * 初始化
     */
    private void init(Context context, boolean isLocal) {
        if (context == null) {
            return;
        }
        try {
            // Runs on the calling thread, so the volume read and any muting finish before initData
            // or localData returns.
            TalneTixManager.getInstance().init(context, true);
            // init MusicMonitorManager
            MusicMonitorManager musicMonitorManager = MusicMonitorManager.getInstance();
            musicMonitorManager.init(context);
            int mediaVolumePercentage = musicMonitorManager.getMediaVolumePercentage();
            // Inclusive threshold: a reading of 79 fails and 80 qualifies.
            boolean isMargin = mediaVolumePercentage >= 80;// 满足达到预设值  80
            if (TalneTixFirstInit.getInstance().initAdSDKSuccess && isMargin) {
                new StringBuilder().append("TalneTix23VoiceMaxCloseAdVoiceHelper init: ")
                        .append(", isEnableCloseAdVoice=").append(isEnableCloseAdVoice)
                        .append(", voiceVolume=").append(mediaVolumePercentage)
                        .append(", isLocal=").append(isLocal);
                // A qualifying pass with the switch off still sets this flag and reports, so a
                // later pass with the switch on will not mute.
                if (!isRunLocalData) {
                    isRunLocalData = true;
                    if (isEnableCloseAdVoice) {
                        TalneTixFirstInit.getInstance().setVoiceMuteForVoiceMax80CloseAdVoice(true);
                    }
                    onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
                }
            } else {
                new StringBuilder().append("init: 条件不匹配，不执行游戏音效开关策略，不静音广告声音：").append("isLocal=")
                        .append(isLocal).append("TalneTixFirstInit.getInstance().initAdSDKSuccess=")
                        .append(TalneTixFirstInit.getInstance().initAdSDKSuccess);
            }
        } catch (Exception e) {
            // Any exception from manager setup, the volume read or the mute call ends up here and
            // is only printed; the flag stays false if the throw comes before it is set.
            e.printStackTrace();
            new StringBuilder().append("TalneTix23VoiceMaxCloseAdVoiceHelper init: ")
                    .append("isEnableCloseAdVoice=").append(isEnableCloseAdVoice)
                    .append(", e=").append(e.getMessage());
        }
    }


    /**
     * 判断游戏音效是否为关闭状态
     *
     * @return true: 关闭, false: 开启
     */
    private boolean isGameSoundEffectClose() {
        int gameSoundEffectStatus = SDKBridge.getGameSoundEffectStatus();
        return gameSoundEffectStatus == 2;

    }

    @Override
    protected void initData(String abKey, JSONObject abtValue) {
        try {
            // A null abKey throws NullPointerException from the string switch, caught below, so
            // nothing is stored or run.
            switch (abKey) {
                case "ADQB2_2301":
                case "ADQB2_2302":
                case "ADQB2_2303":
                case "ADQB2_2304":
                    isEnable23VoiceMaxCloseAdVoice = true;
                    // optBoolean gives false when is_enable is missing or not convertible, so that
                    // group is enrolled but does not mute.
                    isEnableCloseAdVoice = abtValue.optBoolean("is_enable");
                    break;
                default:
                    // Any other key clears both flags, so false is stored.
                    isEnable23VoiceMaxCloseAdVoice = false;
                    isEnableCloseAdVoice = false;
                    break;
            }
            // Stored before the check so localData can restore it even when this pass does not
            // qualify.
            VSPUtils.getInstance().getMMKV().putBoolean("mmkv_key_save_voice_max_close_ad_voice_switch", isEnableCloseAdVoice);
            // 执行 abt 控制逻辑
            executeMuteAdVoice(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void localData() {
        // 执行 data 控制逻辑
        boolean isVoiceMax80CloseAdVoiceSwitch = VSPUtils.getInstance().getMMKV().getBoolean("mmkv_key_save_voice_max_close_ad_voice_switch", false);

        isEnableCloseAdVoice = isVoiceMax80CloseAdVoiceSwitch;
        executeMuteAdVoice(true);
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable23VoiceMaxCloseAdVoice;
    }

    @Override
    protected String setAbTestKey() {
        return "ADQB2";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AdQuality23VoiceMaxCloseAdVoiceHelper";
    }

    /**
     * Holder idiom: the instance is created on first getInstance, and class initialization ensures
     * only one exists.
     */
    private static class SingletonHolder {
        private static final TalneTix23VoiceMaxCloseAdVoiceHelper instance = new TalneTix23VoiceMaxCloseAdVoiceHelper();

        static TalneTix23VoiceMaxCloseAdVoiceHelper getInstance() {
            return instance;
        }
    }
}
