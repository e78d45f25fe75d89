/*
 * Decides from an A/B test group key and its JSON config whether ad sound should be muted while
 * the device is in Do Not Disturb mode, then applies that decision. initData sets two static flags
 * from the key and the "is_enable" field, saves the switch to MMKV and runs the mute path;
 * localData reads the saved switch back and runs the same path. Both reach init through
 * executeMuteAdVoice, which first initializes TalneTixManager. If the ad SDK reports success, init
 * mutes and reports at most once per instance, because isRunLocalData is set on the first such
 * call whichever method made it.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.VSPUtils;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.javascript.utils.AdqUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * 广告质量效果策略：勿扰模式下静音广告声音
 */
@Deprecated(since = " 2025 年 3 月 11 日下线改实验代码")
public class TalneTix26DndModeCloseAdVoice2Helper extends HsAbtestBaseABHelper {

    /**
     * 是否命中当前实验分组
     *
     * @deprecated 2025 年 3 月 11 日下线改实验代码
     */
    @Deprecated(since = " 2025 年 3 月 11 日下线改实验代码")
    public static boolean isEnable26DndModeCloseAdVoice;

    /**
     * 勿扰模式下静音广告声音的策略开关
     *
     * @deprecated 2025 年 3 月 11 日下线改实验代码
     */
    @Deprecated(since = " 2025 年 3 月 11 日下线改实验代码")
    public static boolean isEnableCloseAdVoice;

    /**
     * One-shot guard for init. It is set before the switch and DND checks, so if the first
     * evaluation finds either false, later calls never mute even if the switch or DND state
     * changes. It stays false while the context is null or the ad SDK has not reported success, so
     * those calls leave the decision for a later one.
     */
    private volatile boolean isRunLocalData = false;

    /**
     * Private so the holder's INSTANCE is the only object, which keeps the isRunLocalData guard
     * per process.
     */
    private TalneTix26DndModeCloseAdVoice2Helper() {}

    /**
     * 获取 TalneTix26DndModeCloseAdVoice2Helper 类的单一实例
     *
     * @return 返回 TalneTix26DndModeCloseAdVoice2Helper 的单一实例
     */
    public static TalneTix26DndModeCloseAdVoice2Helper getInstance() {
        return TalneTix26DndModeCloseAdVoice2Helper.InstanceHolder.getInstance();
    }


    /**
     * Holder idiom: INSTANCE is built when InstanceHolder is first used, and the JVM's class
     * initialization makes that creation happen once even with concurrent getInstance calls.
     */
    private static class InstanceHolder {
        /**
         * 静态加载
         */
        private static final TalneTix26DndModeCloseAdVoice2Helper INSTANCE = new TalneTix26DndModeCloseAdVoice2Helper();

        public static TalneTix26DndModeCloseAdVoice2Helper getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }


    @Override
    protected boolean isFeatureEnabled() {
        // Reports whether the key matched the test group, not whether muting is switched on.
        return isEnable26DndModeCloseAdVoice;
    }


    @Override
    protected void initData(String wayNumKey, JSONObject data) {
        try {
            if (!TextUtils.isEmpty(wayNumKey)) {
                // Uses substring matching: "ADQA1_2601" or "ADQA1_2612" enable the group, while
                // "ADQA1_2609" and "ADQA1_2701" do not. A missing "is_enable" gives false. A null
                // data throws after the group flag is already true; the exception is caught, and
                // saving and muting are skipped.
                if (wayNumKey.contains("ADQA1_26") && !wayNumKey.equals("ADQA1_2609")) {
                    isEnable26DndModeCloseAdVoice = true;
                    isEnableCloseAdVoice = data.optBoolean("is_enable");
                } else {
                    isEnable26DndModeCloseAdVoice = false;
                    isEnableCloseAdVoice = false;
                }
            } else {
                isEnable26DndModeCloseAdVoice = false;
                isEnableCloseAdVoice = false;
            }
            new StringBuilder().append("TalneTix26DndModeCloseAdVoiceHelper initData: wayNumKey=").append(wayNumKey)
                    .append(", isEnableCloseAdVoice=").append(isEnableCloseAdVoice);
            // Saves the switch so that localData can restore the same value without the remote
            // data.
            VSPUtils.getInstance().getMMKV()
                    .putBoolean("mmkv_key_save_dnd_mode_close_ad_voice_switch_2", isEnableCloseAdVoice);
            // Passing false marks this run as driven by fresh remote data rather than the saved
            // switch.
            executeMuteAdVoice(false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 使用本地缓存的开关执行策略
     */
    public void localData() {
        // Defaults to false when nothing has been saved yet, so muting stays off.
        boolean isDndModeSwitch = VSPUtils.getInstance().getMMKV()
                .getBoolean("mmkv_key_save_dnd_mode_close_ad_voice_switch_2", false);
        // Overwrites the shared static switch, including any value set earlier by initData.
        isEnableCloseAdVoice = isDndModeSwitch;
        executeMuteAdVoice(true);
    }


    private void executeMuteAdVoice(boolean isLocal) {
        // With no activity context nothing runs and the one-shot guard stays unset.
        Context context = Cocos2dxActivity.getContext();
        if (context != null) {
            init(context, isLocal);
        }
    }


    @Override
    protected String setAbTestKey() {
        return "ADQA1";
    }

    @Override
    protected String getCurrentTypeName() {
        return "AdQuality24DndModeCloseAdVoiceHelper";
    }

    private void init(Context context, boolean isLocal) {
        if (context == null) {
            return;
        }
        try {
            // Runs the manager init on every call before the success flag on TalneTixFirstInit is
            // checked.
            TalneTixManager.getInstance().init(context, true);
            if (TalneTixFirstInit.getInstance().initAdSDKSuccess) {
                boolean isDndMode = AdqUtils.isDNDMode(context);
                new StringBuilder().append("TalneTix26DndModeCloseAdVoiceHelper init, isEnableCloseAdVoice=")
                        .append(isEnableCloseAdVoice)
                        .append(", isDNDMode=").append(isDndMode)
                        .append(", isLocal=").append(isLocal);
                // 只执行一次
                if (!isRunLocalData) {
                    isRunLocalData = true;
                    // Muting needs both the switch and the current DND state, so switch=true with
                    // DND off is still consumed by the guard without muting.
                    if (isEnableCloseAdVoice && isDndMode) {
                        TalneTixFirstInit.getInstance().setVoiceMuteForDndModeCloseAdVoice(true);
                        // The value passed here is always true, because this line runs only when
                        // the switch is on.
                        onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), isEnableCloseAdVoice);
                    }
                }
            } else {
                new StringBuilder().append("init: 条件不匹配，不执行游戏音效开关策略，不静音广告声音")
                        .append("：isLocal=").append(isLocal)
                        .append("TalneTixFirstInit.getInstance().initAdSDKSuccess=")
                        .append(TalneTixFirstInit.getInstance().initAdSDKSuccess);
            }
        } catch (Exception e) {
            // Any failure, including from the manager init, is swallowed and the guard keeps
            // whatever value it had reached.
            new StringBuilder().append("TalneTix24DndModeCloseAdVoiceHelper init: isEnableCloseAdVoice=")
                    .append(isEnableCloseAdVoice).append(", e=").append(e.getMessage());
        }
    }
}
