/*
 * Runs a split experiment that closes an ad page once the manager reports it has stayed open too
 * long. initData turns the static switch on for twelve keys, ADQA1_1101 to ADQA1_1112, reads
 * is_enable and delay_time, and then registers a timeout callback through init. showAdPage stores
 * the ad config and hands the delay to the manager. When the callback fires, it passes the
 * context, the is_enable value and the stored config to closeAdActivity. closeAdPage clears the
 * stored config, so a callback after it receives null.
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
 * desc   : 平台广告超时关闭拆分4实验
 */
@Deprecated(since = "已经废弃，实验关闭")
public class TalneTix11AdOverlongTime4Helper extends AdQBaseABHelper {

    @Override
    protected String setAbTestKey() {
        return "s_adq_1101";
    }

    /**
     * 是否开启超时拆分能力
     */
    @Deprecated(since = "已经废弃，实验关闭")
    public static boolean isEnable11AdOverlongTime = false;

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
        private final static TalneTix11AdOverlongTime4Helper instance = new TalneTix11AdOverlongTime4Helper();
    }

    public static TalneTix11AdOverlongTime4Helper getInstance() {
        return TalneTix11AdOverlongTime4Helper.InstanceHolder.instance;
    }

    private TalneTix11AdOverlongTime4Helper() {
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
        // The lambda keeps the context given to init and reads the fields when it fires, not when
        // registered, so a later initData with an unknown key stops it from closing anything.
        manager.registerCloseAdForOverlongTime((delayTimeCb, networkName) -> {
            new StringBuilder().append("TalneTix11AdOverlongTime4Helper init registerCloseAdForOverlongTime")
                    .append(" delayTime=").append(delayTimeCb)
                    .append(", networkName=").append(networkName)
                    .append(", isEnable=").append(isEnableDelayTime);

            if (isEnable11AdOverlongTime) {
                closeAdActivity(context, isEnableDelayTime, currentAdConfig);
            }
        });
    }

    public void closeAdPage() {
        //每次调close，就重置
        currentAdConfig = null;
        if (isEnable11AdOverlongTime) {
            TalneTixManager.getInstance().closeAdPage();
        }
    }

    @Override
    protected void initData(String wayNumKey, JSONObject jsonObj) {
        //超时拆分
        switch (wayNumKey) {
            case "ADQA1_1101":
            case "ADQA1_1102":
            case "ADQA1_1103":
            case "ADQA1_1104":
            case "ADQA1_1105":
            case "ADQA1_1106":
            case "ADQA1_1107":
            case "ADQA1_1108":
            case "ADQA1_1109":
            case "ADQA1_1110":
            case "ADQA1_1111":
            case "ADQA1_1112":
                isEnable11AdOverlongTime = true;
                // Missing keys give false and 0L; for example {"is_enable":true} leaves delayTime
                // at 0.
                isEnableDelayTime = jsonObj.optBoolean("is_enable");
                delayTime = jsonObj.optLong("delay_time", 0L);
                new StringBuilder().append("TalneTix11AdOverlongTime4Helper wayNumKey=").append(wayNumKey)
                        .append(", isEnable=").append(isEnableDelayTime)
                        .append(", delayTime=").append(delayTime);
                break;
            default:
                //关闭实验
                isEnable11AdOverlongTime = false;
                isEnableDelayTime = false;
                break;
        }

        // Registration sits outside the switch and runs only when enabled and a Cocos2dx context
        // exists; each enabling call registers again.
        if (isEnable11AdOverlongTime) {
            Context context = Cocos2dxActivity.getContext();
            if (context != null) {
                init(context);
            }
        }
    }

    @Override
    protected String getCurrentTypeName() {
        return TalneTix11AdOverlongTime4Helper.class.getSimpleName();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable11AdOverlongTime;
    }

    /**
     * @param from   来源
     * @param wAdCfg config
     */
    public void showAdPage(String from, WAdConfig wAdCfg) {
        // Stored before the switch check so the field always holds the latest config passed in.
        currentAdConfig = wAdCfg;
        if (isEnable11AdOverlongTime) {
            // The manager gets the delay first; readiness is then reported with JSON built from
            // the same config.
            TalneTixManager.getInstance().showAdPage(from, delayTime);
            onAdQInterveneAllReady(AdJsonBuilder.getJsonBuilder(wAdCfg));
        }
    }

}
