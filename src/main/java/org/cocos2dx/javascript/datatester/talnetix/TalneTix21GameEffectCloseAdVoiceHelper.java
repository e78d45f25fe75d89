/*
 * Mutes ads when the game's intro sound effect is off, for ADQC3 test groups. initData sets the
 * flags for the four ADQC3_21xx keys, saves the switch, and always calls executeMuteAdVoice.
 * localData turns both flags on from a saved true before running. Each run initializes
 * TalneTixManager and submits a pool task. The task mutes ads and sends the hit and common events
 * only if both flags are on, the ad SDK has initialized, and the sound status is 2. The volatile
 * isRunLocalData guard lets this happen once.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;

import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.analysis.AdqKeyCommonType;

import org.cocos2dx.javascript.SDKBridge;
import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * ADQC3 片头游戏音效关闭状态下，广告静音
 */
@Deprecated(since = " 2025 年 3 月 11 日下线改实验代码")
public class TalneTix21GameEffectCloseAdVoiceHelper extends HsAbtestBaseABHelper {

    /**
     * Static switches read on a pool thread when the task runs, not when it is submitted.
     */
    public static boolean isEnable21GameEffectCloseAdVoice = false;

    public static boolean isEnableCloseAdVoice = false;

    /**
     * Volatile because the pool task reads and writes it; once it is true, later tasks skip the
     * mute and both reports.
     */
    private volatile boolean isRunLocalData = false;

    private TalneTix21GameEffectCloseAdVoiceHelper() {
    }

    private static class InstanceHolder {
        private static final TalneTix21GameEffectCloseAdVoiceHelper instance = new TalneTix21GameEffectCloseAdVoiceHelper();
    }

    public static TalneTix21GameEffectCloseAdVoiceHelper getInstance() {
        return InstanceHolder.instance;
    }

    private void init(Context context, boolean isLocal) {
        if (context == null) {
            return;
        }

        try {
            TalneTixManager.getInstance().init(context);
            // The checks run on ThreadPoolUtils' executor, and init does not wait for them.
            ThreadPoolUtils.getInstance().executor(() -> {
                boolean isGameSoundEffectClose = isGameSoundEffectClose();
                // All four must hold; for example, a matching group with is_enable true but a
                // status other than 2, or with ad SDK init not yet successful, takes the else
                // branch and mutes nothing.
                if (isEnable21GameEffectCloseAdVoice && isEnableCloseAdVoice && TalneTixFirstInit.getInstance().initAdSDKSuccess && isGameSoundEffectClose) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("AdQuality21GameEffectCloseAdVoiceHelper");
                    sb.append(" init:");
                    sb.append(" isEnable21GameEffectCloseAdVoice=").append(isEnable21GameEffectCloseAdVoice);
                    sb.append(", isEnableCloseAdVoice=").append(isEnableCloseAdVoice);
                    sb.append(", isGameSoundEffectClose=").append(isGameSoundEffectClose);
                    sb.append(", isLocal=").append(isLocal);
                    if (!isRunLocalData) {
                        // Set before muting so later tasks find it already true.
                        isRunLocalData = true;
                        // 手动静音广告声音
                        TalneTixFirstInit.getInstance().setVoiceMuteForGameEffectCloseAdVoice(true);

                        // 实验命中
                        onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
                        TalneTixManager.getInstance().uploadAdqCommonEvent(
                                AdqKeyCommonType.ADQ_GAME_EFFECT_CLOSE_AD_VOICE,
                                "game_effect_close_ad_voice", "game_sound_effect_false", "", "");

                    }
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("init: ");
                    sb.append("条件不匹配，不执行游戏音效开关策略，不静音广告声音：");
                    sb.append("isLocal=").append(isLocal);
                    sb.append("TalneTixFirstInit.getInstance().initAdSDKSuccess=").append(TalneTixFirstInit.getInstance().initAdSDKSuccess);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("AdQuality21GameEffectCloseAdVoiceHelper");
            sb.append(" init:");
            sb.append(" isEnableCloseAdVoice=").append(isEnableCloseAdVoice);
            sb.append(", e=").append(e.getMessage());
        }
    }

    /**
     * 片头游戏音效是否关闭
     */
    private boolean isGameSoundEffectClose() {
        // Only status 2 counts as closed; any other value returns false.
        int gameSoundEffectStatus = SDKBridge.getGameSoundEffectStatus();
        return gameSoundEffectStatus == 2;
    }

    @Override
    protected void initData(String wayNumKey, JSONObject controller) {
        try {
            switch (wayNumKey) {
                case "ADQC3_2101":
                case "ADQC3_2102":
                case "ADQC3_2103":
                case "ADQC3_2104":
                    isEnable21GameEffectCloseAdVoice = true;
                    isEnableCloseAdVoice = controller.optBoolean("is_enable");
                    break;
                default:
                    isEnable21GameEffectCloseAdVoice = false;
                    isEnableCloseAdVoice = false;
                    break;
            }
            // 写入持久层
            TalneTixFirstInit.getInstance().saveGameEffectCloseAdVoiceSwitch(isEnableCloseAdVoice);

            // Runs for every key; when the flags are false the task takes only the else branch.
            executeMuteAdVoice(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void executeMuteAdVoice(boolean isLocal) {
        Context context = Cocos2dxActivity.getContext();
        // Without a Cocos context no task is submitted.
        if (context != null) {
            init(context, isLocal);
        }
    }

    /**
     * 读取本机记录的实验开关，命中时按本地数据执行
     */
    public void localData() {
        boolean isLocalVoiceSwitch = TalneTixFirstInit.getInstance().getGameEffectCloseAdVoiceSwitch();
        String sb = "localData: TalneTix21GameEffectCloseAdVoiceHelper isGameEffectCloseAdVoiceSwitch=" + isLocalVoiceSwitch;
        // A saved true turns both flags on before running, so the task can mute before initData
        // sets them. A later initData with another key resets the flags, but nothing here unmutes.
        if (isLocalVoiceSwitch) {
            isEnable21GameEffectCloseAdVoice = true;
            isEnableCloseAdVoice = true;
            executeMuteAdVoice(true);
        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable21GameEffectCloseAdVoice;
    }

    @Override
    protected String setAbTestKey() {
        return "ADQC3";
    }

    @Override
    protected String getCurrentTypeName() {
        return TalneTix21GameEffectCloseAdVoiceHelper.class.getSimpleName();
    }
}
