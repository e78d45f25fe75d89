/*
 * Decides, from an A/B group assignment or a saved switch, whether ad sound is muted while
 * AdqUtils.isDNDMode reports true. initData maps the ADQC3_24xx group keys to two static flags,
 * stores the switch under an MMKV key and runs the check, and localData reads it back and runs the
 * same check. init works synchronously: after setting up the ad manager it asks for the DND state.
 * When the ad SDK reports success, it acts on the first qualifying pass only, guarded by
 * isRunLocalData.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;

import com.zaldetec.juggle.common.utils.VSPUtils;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.utils.AdqUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * 勿扰实验 04比 02好太多，实验组数据对不齐，所以重新开启该实验。
 */
@Deprecated( since = "勿扰实验 04比 02好太多，实验组数据对不齐，所以重新开启该实验。")
public class TalneTix24DndModeCloseAdVoiceHelper extends HsAbtestBaseABHelper {

    @Deprecated( since = "勿扰实验 04比 02好太多，实验组数据对不齐，所以重新开启该实验。")
    public static boolean isEnable24DndModeCloseAdVoice = false;
    @Deprecated( since = "勿扰实验 04比 02好太多，实验组数据对不齐，所以重新开启该实验。")
    public static boolean isEnableCloseAdVoice = false;

    /**
     * Never reset once true, so at most the first qualifying pass per instance mutes and reports.
     */
    private volatile boolean isRunLocalData = false;

    private TalneTix24DndModeCloseAdVoiceHelper() {
    }

    /**
     * 执行静音广告音
     *
     * @param isLocal 是否为本地数据
     */
    private void executeMuteAdVoice(boolean isLocal) {
        // Without a context nothing is checked, and the stored switch waits for a later localData.
        Context context = Cocos2dxActivity.getContext();
        if (context != null) {
            init(context, isLocal);
        }
    }

    public static TalneTix24DndModeCloseAdVoiceHelper getInstance() {
        return TalneTix24DndModeCloseAdVoiceHelper.SingletonHolder.getInstance();
    }

    /**
     * 初始化
     */
    private void init(Context context, boolean isLocal) {
        if (context == null) {
            return;
        }
        try {
            // Setup, the DND lookup and the mute call all run on the caller's thread; any
            // exception from them is caught below and only printed.
            TalneTixManager.getInstance().init(context, true);

            // 是否开启了勿扰模式
            boolean isDNDMode = AdqUtils.isDNDMode(context);
            if (TalneTixFirstInit.getInstance().initAdSDKSuccess && isDNDMode) {
                new StringBuilder().append("TalneTix24DndModeCloseAdVoiceHelper init, ")
                        .append("isEnableCloseAdVoice=").append(isEnableCloseAdVoice)
                        .append(", isDNDMode=").append(isDNDMode)
                        .append(", isLocal=").append(isLocal);
                // A qualifying pass with the switch off still sets the flag and reports, so a
                // later pass with the switch on will not mute.
                if (!isRunLocalData) {
                    isRunLocalData = true;
                    if (isEnableCloseAdVoice) {
                        TalneTixFirstInit.getInstance().setVoiceMuteForDndModeCloseAdVoice(true);
                    }
                    onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
                }
            } else {
                new StringBuilder().append("init: 条件不匹配，不执行游戏音效开关策略，不静音广告声音：").append("isLocal=")
                        .append(isLocal).append("TalneTixFirstInit.getInstance().initAdSDKSuccess=")
                        .append(TalneTixFirstInit.getInstance().initAdSDKSuccess);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder().append("TalneTix24DndModeCloseAdVoiceHelper init: ")
                    .append("isEnableCloseAdVoice=").append(isEnableCloseAdVoice)
                    .append(", e=").append(e.getMessage());
        }
    }

    @Override
    protected void initData(String abKey, JSONObject abtValue) {
        try {
            // A null abKey throws NullPointerException here, caught below, so nothing is stored or
            // run.
            switch (abKey) {

                case "ADQC3_2401":
                case "ADQC3_2402":
                case "ADQC3_2403":
                case "ADQC3_2404":
                    isEnable24DndModeCloseAdVoice = true;
                    // optBoolean yields false when is_enable is missing or not convertible, so
                    // that group is enrolled without muting.
                    isEnableCloseAdVoice = abtValue.optBoolean("is_enable");
                    break;
                default:
                    // Any other key clears both flags, so false is stored.
                    isEnable24DndModeCloseAdVoice = false;
                    isEnableCloseAdVoice = false;
                    break;
            }
            // Stored before the check so localData can restore it even when this pass does not
            // qualify.
            VSPUtils.getInstance().getMMKV().putBoolean("mmkv_key_save_dnd_mode_close_ad_voice_switch", isEnableCloseAdVoice);
            // 执行 abt 控制逻辑
            executeMuteAdVoice(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void localData() {
        // 执行 data 控制逻辑
        boolean isDndModeCloseAdVoiceSwitch = VSPUtils.getInstance().getMMKV().getBoolean("mmkv_key_save_dnd_mode_close_ad_voice_switch", false);

        isEnableCloseAdVoice = isDndModeCloseAdVoiceSwitch;
        executeMuteAdVoice(true);
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable24DndModeCloseAdVoice;
    }

    @Override
    protected String setAbTestKey() {
        return "ADQC3";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AdQuality24DndModeCloseAdVoiceHelper";
    }

    /**
     * Holder idiom: the instance is created on first getInstance, and class initialization ensures
     * only one exists.
     */
    private static class SingletonHolder {
        private static final TalneTix24DndModeCloseAdVoiceHelper instance = new TalneTix24DndModeCloseAdVoiceHelper();

        static TalneTix24DndModeCloseAdVoiceHelper getInstance() {
            return instance;
        }
    }
}
