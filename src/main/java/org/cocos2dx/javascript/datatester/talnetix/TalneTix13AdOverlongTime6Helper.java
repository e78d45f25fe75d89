/*
 * Runs the timeout-close split for thirteen keys, ADQB2_1301 to ADQB2_1313, with key s_adq_1301.
 * initData sets the static switch, reads is_enable and delay_time, and, with a Cocos2dx context,
 * registers a timeout callback through init. showAdPage keeps the ad config and gives the delay to
 * the manager. The callback passes the context, the is_enable value and the kept config to
 * closeAdActivity. closeAdPage nulls the config and notifies the manager, so the callback only
 * sees a config between showAdPage and closeAdPage.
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
 * desc   : 平台广告超时关闭拆分6实验
 */
@Deprecated(since = "已下线")
public class TalneTix13AdOverlongTime6Helper extends AdQBaseABHelper {

    /**
     * 是否开启超时拆分能力
     */
    @Deprecated(since = "已下线")
    public static boolean isEnable13AdOverlongTime = false;

    /**
     * 超时干预配置
     */
    @Deprecated(since = "已下线")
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
        private final static TalneTix13AdOverlongTime6Helper instance = new TalneTix13AdOverlongTime6Helper();
    }

    public static TalneTix13AdOverlongTime6Helper getInstance() {
        return TalneTix13AdOverlongTime6Helper.InstanceHolder.instance;
    }

    private TalneTix13AdOverlongTime6Helper() {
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
        // The callback checks the static switch each time it fires, so switching the experiment
        // off later stops closing without unregistering.
        manager.registerCloseAdForOverlongTime((delayTimeCb, networkName) -> {
            new StringBuilder().append("TalneTix13AdOverlongTime6Helper init registerCloseAdForOverlongTime")
                    .append(" delayTime=").append(delayTimeCb)
                    .append(", networkName=").append(networkName)
                    .append(", isEnable=").append(isEnableDelayTime);
            if (isEnable13AdOverlongTime) {
                closeAdActivity(context, isEnableDelayTime, currentAdConfig);
            }
        });
    }

    public void closeAdPage() {
        //每次调close，就重置
        currentAdConfig = null;
        if (isEnable13AdOverlongTime) {
            TalneTixManager.getInstance().closeAdPage();
        }
    }

    @Override
    protected void initData(String wayNumKey, JSONObject jsonObj) {
        //超时拆分
        switch (wayNumKey) {
            case "ADQB2_1301":
            case "ADQB2_1302":
            case "ADQB2_1303":
            case "ADQB2_1304":
            case "ADQB2_1305":
            case "ADQB2_1306":
            case "ADQB2_1307":
            case "ADQB2_1308":
            case "ADQB2_1309":
            case "ADQB2_1310":
            case "ADQB2_1311":
            case "ADQB2_1312":
            case "ADQB2_1313":
                isEnable13AdOverlongTime = true;
                // optBoolean and optLong fall back to false and 0L when the keys are missing, e.g.
                // an empty object gives isEnableDelayTime false and delayTime 0.
                isEnableDelayTime = jsonObj.optBoolean("is_enable");
                delayTime = jsonObj.optLong("delay_time", 0L);
                new StringBuilder().append("TalneTix13AdOverlongTime6Helper wayNumKey=").append(wayNumKey)
                        .append(", isEnable=").append(isEnableDelayTime)
                        .append(", delayTime=").append(delayTime);
                break;
            default:
                //关闭实验
                isEnable13AdOverlongTime = false;
                // delayTime keeps its previous value here.
                isEnableDelayTime = false;
                break;
        }

        // Every call with an enabled key calls init again, which calls manager.init and registers
        // another callback.
        if (isEnable13AdOverlongTime) {
            Context context = Cocos2dxActivity.getContext();
            if (context != null) {
                init(context);
            }
        }
    }

    @Override
    protected String getCurrentTypeName() {
        return TalneTix13AdOverlongTime6Helper.class.getSimpleName();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable13AdOverlongTime;
    }

    /**
     * @param from   来源
     * @param wAdCfg config
     */
    public void showAdPage(String from, WAdConfig wAdCfg) {
        // Kept even when the switch is off.
        currentAdConfig = wAdCfg;
        if (isEnable13AdOverlongTime) {
            // The manager receives the delay before readiness is reported with JSON from this
            // config.
            TalneTixManager.getInstance().showAdPage(from, delayTime);
            onAdQInterveneAllReady(AdJsonBuilder.getJsonBuilder(wAdCfg));
        }
    }

    @Override
    protected String setAbTestKey() {
        return "s_adq_1301";
    }
}
