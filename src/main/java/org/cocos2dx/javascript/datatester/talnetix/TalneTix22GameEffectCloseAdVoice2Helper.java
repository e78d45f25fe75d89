/*
 * Decides, from an A/B group assignment or from a saved switch, whether ad sound is muted while
 * the game's own sound effects are off. initData maps the group key to two static flags, saves the
 * switch and runs the check, and localData replays the saved switch instead. Both paths end in
 * init, which queues a task on a thread pool. That task mutes ad voice, records the intervention
 * and uploads an event, but only when the ad SDK reports success and the game effect status reads
 * closed. The volatile isRunLocalData flag is set by the first qualifying pass, so later passes
 * skip that work.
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
 * 游戏音效关闭关闭广告声音
 */
@Deprecated( since = " 2025 年 3 月 11 日下线改实验代码")
public class TalneTix22GameEffectCloseAdVoice2Helper extends HsAbtestBaseABHelper {

    @Deprecated( since = " 2025 年 3 月 11 日下线改实验代码")
    public static boolean isEnable22GameEffectCloseAdVoice = false;
    @Deprecated( since = " 2025 年 3 月 11 日下线改实验代码")
    public static boolean isEnableCloseAdVoice = false;

    /**
     * Never reset once true, so after one qualifying pass neither initData nor localData can mute
     * or report again on this instance.
     */
    private volatile boolean isRunLocalData = false;

    private TalneTix22GameEffectCloseAdVoice2Helper() {
    }

    /**
     * 执行静音广告音
     *
     * @param isLocal 是否为本地数据
     */
    private void executeMuteAdVoice(boolean isLocal) {
        // Without a context the whole check is skipped; the saved switch still stands for a later
        // localData.
        Context context = Cocos2dxActivity.getContext();
        if (context != null) {
            init(context, isLocal);
        }
    }

    public static TalneTix22GameEffectCloseAdVoice2Helper getInstance() {
        return TalneTix22GameEffectCloseAdVoice2Helper.SingletonHolder.getInstance();
    }

    /**
     * 初始化
     */
    private void init(Context context, boolean isLocal) {
        if (context == null) {
            return;
        }
        try {
            // Manager setup runs on the caller's thread; the catch below covers only this and the
            // queuing, not failures inside the queued task.
            TalneTixManager.getInstance().init(context);
            ThreadPoolUtils.getInstance().executor(() -> {
                // Read on the pool thread, so it reflects the game's setting when the task runs.
                boolean isGameSoundEffectClose = isGameSoundEffectClose();
                //  满足两个条件：1. 已经初始化了. 2. 游戏音效为“关闭”
                if (TalneTixFirstInit.getInstance().initAdSDKSuccess && isGameSoundEffectClose) {
                    new StringBuilder().append("TalneTix22GameEffectCloseAdVoice2Helper init: ")
                            .append(", isEnableCloseAdVoice=").append(isEnableCloseAdVoice)
                            .append(", isGameSoundEffectClose=").append(isGameSoundEffectClose)
                            .append(", isLocal=").append(isLocal);
                    if (!isRunLocalData) {
                        isRunLocalData = true;
                        // With the switch off, the pass still sets the flag, records the
                        // intervention and uploads the event; it just leaves ad voice unmuted.
                        if (isEnableCloseAdVoice) {
                            TalneTixFirstInit.getInstance().setVoiceMuteForGameEffectCloseAdVoice(true);
                        }
                        onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
                        TalneTixManager.getInstance().uploadAdqCommonEvent(AdqKeyCommonType.ADQ_GAME_EFFECT_CLOSE_AD_VOICE, "game_effect_close_ad_voice",
                                "game_sound_effect_false", "", "");
                    }
                } else {
                    new StringBuilder().append("init: 条件不匹配，不执行游戏音效开关策略，不静音广告声音：").append("isLocal=")
                            .append(isLocal).append("TalneTixFirstInit.getInstance().initAdSDKSuccess=")
                            .append(TalneTixFirstInit.getInstance().initAdSDKSuccess);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("TalneTix22GameEffectCloseAdVoice2Helper init: ")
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
        // Any other value, for example 0 or 1, counts as open.
        return gameSoundEffectStatus == 2;
    }

    @Override
    protected void initData(String abKey, JSONObject abtValue) {
        try {
            // A null abKey makes the string switch throw NullPointerException, caught below, so
            // nothing is saved or run.
            switch (abKey) {
                case "ADQD4_2201":
                case "ADQD4_2202":
                case "ADQD4_2203":
                case "ADQD4_2204":
                    isEnable22GameEffectCloseAdVoice = true;
                    // optBoolean gives false when is_enable is missing or not convertible, so such
                    // a group is enrolled but does not mute; a null abtValue throws and skips
                    // saving.
                    isEnableCloseAdVoice = abtValue.optBoolean("is_enable");
                    break;
                default:
                    // Any other key, for example ADQD4_2501 for the helper sharing this key,
                    // clears both flags, so false is saved.
                    isEnable22GameEffectCloseAdVoice = false;
                    isEnableCloseAdVoice = false;
                    break;
            }
            // Saved before the check so localData can replay it even when this pass does not
            // qualify.
            TalneTixFirstInit.getInstance().saveGameEffectCloseAdVoiceSwitch(isEnableCloseAdVoice);
            // 执行 abt 控制逻辑
            executeMuteAdVoice(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void localData() {
        // 执行 data 控制逻辑
        boolean isGameEffectCloseAdVoiceSwitch = TalneTixFirstInit.getInstance().getGameEffectCloseAdVoiceSwitch();
        isEnableCloseAdVoice = isGameEffectCloseAdVoiceSwitch;
        executeMuteAdVoice(true);
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable22GameEffectCloseAdVoice;
    }

    @Override
    protected String setAbTestKey() {
        // TalneTix25CollectApplovinInfoHelper uses the same key. The 22xx and 25xx case labels
        // keep the two apart.
        return "ADQD4";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AdQuality22GameEffectCloseAdVoice2Helper";
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialization ensures only one is built.
     */
    private static class SingletonHolder {
        private static final TalneTix22GameEffectCloseAdVoice2Helper instance = new TalneTix22GameEffectCloseAdVoice2Helper();

        static TalneTix22GameEffectCloseAdVoice2Helper getInstance() {
            return instance;
        }
    }
}
