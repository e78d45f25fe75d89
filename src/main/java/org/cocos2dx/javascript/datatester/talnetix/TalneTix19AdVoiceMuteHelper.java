/*
 * Mutes ads while music is playing, for ADQA1 test groups. initData reads the switch from the test
 * config for the four ADQA1_19xx keys and saves it through TalneTixFirstInit. localData reads the
 * saved value and, when it is true, runs the same init path. init initializes TalneTixManager,
 * uploads the audio state only on the first run, and when music is detected reports the ready and
 * hit events, muting only if the switch is on.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;

import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;
import com.renmeria.adqualitysdk.manager.MusicMonitorManager;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.ad.TalneTixFirstInit;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * ADQA1：听歌时广告静音
 */
@Deprecated(since = "2024-12-16 开始固化 19期的实验数据")
public class TalneTix19AdVoiceMuteHelper extends HsAbtestBaseABHelper {

    /**
     * isEnable19AdVoiceMute marks a matching group and isEnableVoiceMute holds its is_enable
     * value; any other key sets both to false.
     */
    @Deprecated(since = "2024-12-16 开始固化 19期的实验数据")
    public static boolean isEnableVoiceMute = false;
    @Deprecated(since = "2024-12-16 开始固化 19期的实验数据")
    public static boolean isEnable19AdVoiceMute = false;
    /**
     * Set true after the first init from either path; while it is false, init uploads the audio
     * state, so only the first run uploads it.
     */
    private boolean isRunLocalData = false;

    private TalneTix19AdVoiceMuteHelper() {
    }

    private static class InstanceHolder {
        private static final TalneTix19AdVoiceMuteHelper instance = new TalneTix19AdVoiceMuteHelper();
    }

    public static TalneTix19AdVoiceMuteHelper getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    protected void initData(String wayNumKey, JSONObject controller) {
        try {
            switch (wayNumKey) {
                case "ADQA1_1901":
                case "ADQA1_1902":
                case "ADQA1_1903":
                case "ADQA1_1904":
                    isEnable19AdVoiceMute = true;
                    isEnableVoiceMute = controller.optBoolean("is_enable");
                    break;
                default:
                    isEnable19AdVoiceMute = false;
                    isEnableVoiceMute = false;
                    break;
            }

            // 写入持久层
            TalneTixFirstInit.getInstance().saveVoiceSwitch(isEnableVoiceMute);

            if (isEnable19AdVoiceMute) {
                Context context = Cocos2dxActivity.getContext();
                if (context != null) {
                    init(context, isEnableVoiceMute, false);
                    // Set only after init returns, so it suppresses the upload for later runs and
                    // not for this one.
                    isRunLocalData = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(Context context, boolean isEnableVoiceMute, boolean isLocalData) {
        if (context == null) {
            return;
        }

        try {
            TalneTixManager.getInstance().init(context, true);

            // 启动完检测是否在听歌
            if (!isRunLocalData) {
                TalneTixManager.getInstance().uploadAudioStateData();
            }

            // 检测到正在听歌时才处理广告静音
            if (MusicMonitorManager.getInstance().isMusicActiveForInit()
                    || MusicMonitorManager.getInstance().isMusicActive()) {
                StringBuilder listeningLog = new StringBuilder();
                listeningLog.append(getPrefixStr(isLocalData));
                listeningLog.append(": TalneTix19AdVoiceMuteHelper 检测到正在听歌中哦！");

                //  预埋点
                onAdQInterveneAllReady(AdJsonBuilder.getJsonBuilder());

                if (isEnableVoiceMute) {
                    StringBuilder muteLog = new StringBuilder();
                    muteLog.append(getPrefixStr(isLocalData));
                    muteLog.append(": TalneTix19AdVoiceMuteHelper 在听歌，并且实验的静音开关是 true, 要广告静音播放！");
                    TalneTixFirstInit.getInstance().setVoiceMute(true);
                }

                // 实验命中
                onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(getPrefixStr(isLocalData));
                sb.append(": TalneTix19AdVoiceMuteHelper 没有听歌，所以不静音啦！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("TalneTix19AdVoiceMuteHelper init:");
            sb.append(" isEnableVoiceMute=").append(isEnableVoiceMute);
            sb.append(", e=").append(e.getMessage());
        }
    }

    /**
     * Log prefix naming which path called init.
     */
    private String getPrefixStr(boolean isLocal) {
        if (isLocal) {
            return "localData";
        } else {
            return "HsAbtest";
        }
    }

    /**
     * 读取本机记录的实验开关，命中时按本地数据初始化
     */
    @Deprecated(since = "2024-12-16 开始固化 19期的实验数据")
    public void localData() {
        boolean isLocalVoiceSwitch = TalneTixFirstInit.getInstance().getVoiceSwitch();
        String sb = "localData: TalneTix19AdVoiceMuteHelper isLocalVoiceSwitch=" + isLocalVoiceSwitch;
        // Only a stored true runs init; the switch is passed as true because that is the stored
        // value, and the application context is used instead of the Cocos activity context.
        if (isLocalVoiceSwitch) {
            init(DemokApplication.mAppContext, true, true);
            isRunLocalData = true;
        }
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable19AdVoiceMute;
    }

    @Override
    protected String setAbTestKey() {
        return "ADQA1";
    }

    @Override
    protected String getCurrentTypeName() {
        return TalneTix19AdVoiceMuteHelper.class.getSimpleName();
    }
}
