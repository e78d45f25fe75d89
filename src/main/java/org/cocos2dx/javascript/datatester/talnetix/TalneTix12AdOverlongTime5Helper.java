/*
 * Runs the same timeout-close split as the other overlong-time helpers, here for thirteen keys,
 * ADQA1_1201 to ADQA1_1213, with key s_adq_1201. initData sets the static switch, reads is_enable
 * and delay_time, and registers a timeout callback through init when a Cocos2dx context exists.
 * showAdPage records the ad config and passes the delay to the manager. The callback hands the
 * context, the is_enable value and the recorded config to closeAdActivity. closeAdPage nulls the
 * config and tells the manager.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import org.cocos2dx.javascript.datatester.talnetix.base.AdQBaseABHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * desc   : 平台广告超时关闭拆分5实验
 */
@Deprecated(since = "已经废弃，实验关闭")
public class TalneTix12AdOverlongTime5Helper extends AdQBaseABHelper {

    @Override
    protected String setAbTestKey() {
        return "s_adq_1201";
    }

    /**
     * 是否开启超时拆分能力
     */
    @Deprecated(since = "已经废弃，实验关闭")
    public static boolean isEnable12AdOverlongTime = false;

    /**
     * 超时干预配置
     */
    public boolean isEnableDelayTime = false;

    /**
     * 超时时间
     */
    public long delayTime;

    /**
     * 保存当前广告配置信息
     */
    private WAdConfig currentAdConfig;

    private static class InstanceHolder {
        private final static TalneTix12AdOverlongTime5Helper instance = new TalneTix12AdOverlongTime5Helper();
    }

    public static TalneTix12AdOverlongTime5Helper getInstance() {
        return TalneTix12AdOverlongTime5Helper.InstanceHolder.instance;
    }

    private TalneTix12AdOverlongTime5Helper() {
    }

    /**
     * 注册广告超时关闭回调
     */
    @Deprecated(since = "已经废弃，实验关闭")
    private void init(Context context) {
        if (context == null) {
            return;
        }
        TalneTixManager manager = TalneTixManager.getInstance();
        manager.init(context);
        // The context is captured at registration, but the switch, isEnableDelayTime and
        // currentAdConfig are read only when the callback runs.
        manager.registerCloseAdForOverlongTime((delayTimeCb, networkName) -> {
            new StringBuilder().append("TalneTix12AdOverlongTime5Helper init registerCloseAdForOverlongTime")
                    .append(" delayTime=").append(delayTimeCb)
                    .append(", networkName=").append(networkName)
                    .append(", isEnable=").append(isEnableDelayTime);
            if (isEnable12AdOverlongTime) {
                closeAdActivity(context, isEnableDelayTime, currentAdConfig);
            }
        });
    }

    public void closeAdPage() {
        //每次调close，就重置
        currentAdConfig = null;
        if (isEnable12AdOverlongTime) {
            TalneTixManager.getInstance().closeAdPage();
        }
    }

    @Override
    protected void initData(String wayNumKey, JSONObject jsonObj) {
        //超时拆分
        switch (wayNumKey) {
            case "ADQA1_1201":
            case "ADQA1_1202":
            case "ADQA1_1203":
            case "ADQA1_1204":
            case "ADQA1_1205":
            case "ADQA1_1206":
            case "ADQA1_1207":
            case "ADQA1_1208":
            case "ADQA1_1209":
            case "ADQA1_1210":
            case "ADQA1_1211":
            case "ADQA1_1212":
            case "ADQA1_1213":
                isEnable12AdOverlongTime = true;
                // Absent keys yield false and 0L; {"delay_time":3000} gives isEnableDelayTime
                // false and delayTime 3000.
                isEnableDelayTime = jsonObj.optBoolean("is_enable");
                delayTime = jsonObj.optLong("delay_time", 0L);
                new StringBuilder().append("TalneTix12AdOverlongTime5Helper wayNumKey=").append(wayNumKey)
                        .append(", isEnable=").append(isEnableDelayTime)
                        .append(", delayTime=").append(delayTime);
                break;
            default:
                //关闭实验
                isEnable12AdOverlongTime = false;
                // delayTime is left as it was; only the two switches are reset.
                isEnableDelayTime = false;
                break;
        }

        // Only the enabled branch reaches here with the switch true; a missing context skips
        // registration silently.
        if (isEnable12AdOverlongTime) {
            Context context = Cocos2dxActivity.getContext();
            if (context != null) {
                init(context);
            }
        }
    }

    @Override
    protected String getCurrentTypeName() {
        return TalneTix12AdOverlongTime5Helper.class.getSimpleName();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable12AdOverlongTime;
    }

    /**
     * @param from   来源
     * @param wAdCfg config
     */
    public void showAdPage(String from, WAdConfig wAdCfg) {
        // Saved even when the experiment is off, before the switch is checked.
        currentAdConfig = wAdCfg;
        if (isEnable12AdOverlongTime) {
            // Delay is handed over before readiness is reported.
            TalneTixManager.getInstance().showAdPage(from, delayTime);
            onAdQInterveneAllReady(AdJsonBuilder.getJsonBuilder(wAdCfg));
        }
    }

}
