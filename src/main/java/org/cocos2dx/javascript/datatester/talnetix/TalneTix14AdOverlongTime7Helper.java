/*
 * Runs the timeout-close split for thirteen keys, ADQC3_1401 to ADQC3_1413, on the
 * HsAbtestBaseABHelper base with key "ADQC3". initData reads is_enable and delay_time inside a try
 * block, so an exception there is printed, not thrown, then registers a timeout callback when
 * enabled and a Cocos2dx context exists. showAdPage stores the config and passes the delay to the
 * manager. When the callback fires with the switch on, a task runs 500 ms later on the shared
 * pool: if is_enable is true it closes the other activities through DemokApplication, then it
 * reports completion with the stored config and that flag. closeAdPage clears the config and tells
 * the manager.
 */
package org.cocos2dx.javascript.datatester.talnetix;

import android.content.Context;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.renmeria.adqualitysdk.TalneTixManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.datatester.talnetix.base.HsAbtestBaseABHelper;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * desc   : 平台广告超时关闭拆分7实验
 */
@Deprecated(since = "2024年10月30日 已下线")
public class TalneTix14AdOverlongTime7Helper extends HsAbtestBaseABHelper {

    /**
     * 是否开启超时拆分能力
     */
    @Deprecated(since = "2024年10月30日 已下线")
    public static boolean isEnable14AdOverlongTime = false;

    /**
     * 超时干预配置
     */
    @Deprecated(since = "2024年10月30日 已下线")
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
        private final static TalneTix14AdOverlongTime7Helper instance = new TalneTix14AdOverlongTime7Helper();
    }

    public static TalneTix14AdOverlongTime7Helper getInstance() {
        return TalneTix14AdOverlongTime7Helper.InstanceHolder.instance;
    }

    private TalneTix14AdOverlongTime7Helper() {
    }

    /**
     * 注册广告超时关闭回调，超时后延迟500ms处理
     */
    @Deprecated(since = "已经废弃，实验关闭")
    private void init(Context context) {
        if (context == null) {
            return;
        }
        TalneTixManager manager = TalneTixManager.getInstance();
        manager.init(context);
        manager.registerCloseAdForOverlongTime((delayTimeCb, networkName) -> {
            new StringBuilder().append("TalneTix14AdOverlongTime7Helper init registerCloseAdForOverlongTime")
                    .append(" delayTime=").append(delayTimeCb)
                    .append(", networkName=").append(networkName)
                    .append(", isEnable=").append(isEnableDelayTime);
            // The switch is read when the callback fires; with it off, no task is scheduled.
            if (isEnable14AdOverlongTime) {
                // The task reads isEnableDelayTime and currentAdConfig when it runs, 500 ms after
                // the callback, so a closeAdPage in that gap makes it report a null config.
                ThreadPoolUtils.getInstance().schedule(() -> {
                    try {
                        // If the application context is not a DemokApplication the cast throws
                        // ClassCastException, caught below, and nothing is closed or reported.
                        DemokApplication application = (DemokApplication) context.getApplicationContext();
                        if (application != null) {
                            // Activities are closed only when is_enable was true; finish is
                            // reported either way, with the flag saying which.
                            if (isEnableDelayTime) {
                                application.closeOtherActivity();
                            }
                            //通知干预执行完成
                            onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(currentAdConfig), isEnableDelayTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 500L, TimeUnit.MILLISECONDS);
            }
        });
    }

    public void closeAdPage() {
        //每次调close，就重置
        currentAdConfig = null;
        if (isEnable14AdOverlongTime) {
            TalneTixManager.getInstance().closeAdPage();
        }
    }

    @Override
    protected void initData(String wayNumKey, JSONObject jsonObj) {
        // Wraps everything, so even a null key, which would throw in the String switch, is only
        // printed.
        try {
            //超时拆分
            switch (wayNumKey) {
                case "ADQC3_1401":
                case "ADQC3_1402":
                case "ADQC3_1403":
                case "ADQC3_1404":
                case "ADQC3_1405":
                case "ADQC3_1406":
                case "ADQC3_1407":
                case "ADQC3_1408":
                case "ADQC3_1409":
                case "ADQC3_1410":
                case "ADQC3_1411":
                case "ADQC3_1412":
                case "ADQC3_1413":
                    isEnable14AdOverlongTime = true;
                    // Missing keys give false and 0L; {"is_enable":true} leaves delayTime at 0.
                    isEnableDelayTime = jsonObj.optBoolean("is_enable");
                    delayTime = jsonObj.optLong("delay_time", 0L);
                    new StringBuilder().append("TalneTix14AdOverlongTime7Helper wayNumKey=").append(wayNumKey)
                            .append(", isEnable=").append(isEnableDelayTime)
                            .append(", delayTime=").append(delayTime);
                    break;
                default:
                    //关闭实验
                    isEnable14AdOverlongTime = false;
                    // delayTime is not reset; it keeps the last enabled group's value.
                    isEnableDelayTime = false;
                    break;
            }

            // Each enabling call runs init again, so manager.init and registration repeat.
            if (isEnable14AdOverlongTime) {
                Context context = Cocos2dxActivity.getContext();
                if (context != null) {
                    init(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getCurrentTypeName() {
        return TalneTix14AdOverlongTime7Helper.class.getSimpleName();
    }

    @Override
    protected boolean isFeatureEnabled() {
        return isEnable14AdOverlongTime;
    }

    /**
     * @param from   来源
     * @param wAdCfg config
     */
    public void showAdPage(String from, WAdConfig wAdCfg) {
        // Saved before the switch check, so the field tracks the latest config even when the
        // experiment is off.
        currentAdConfig = wAdCfg;
        if (isEnable14AdOverlongTime) {
            // The delay goes to the manager before readiness is reported with JSON from this
            // config.
            TalneTixManager.getInstance().showAdPage(from, delayTime);
            onAdQInterveneAllReady(AdJsonBuilder.getJsonBuilder(wAdCfg));
        }
    }


    @Override
    protected String setAbTestKey() {
        return "ADQC3";
    }
}
