/*
 * Runs an overlong ad-display check through TalneTixManager, driven by the s_adq_0901 test.
 * initData switches the check on for groups 0901 to 0906. When is_enable is also true, it
 * initialises the manager and registers a callback that closes the ad activity. Around each ad,
 * showAdPage records the config and starts a timer of delayTime milliseconds, and closeAdPage
 * clears the config and notifies the manager. The callback closes with whatever config is current
 * when it fires.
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
 * 检测广告展示时长过长
 * 已经废弃，实验关闭
 */
@Deprecated(since = "已经废弃，实验关闭")
public class TalneTix9AdOverlongTime3Helper extends AdQBaseABHelper {

    private TalneTix9AdOverlongTime3Helper() {
    }

    /**
     * This is static and set only in initData. isFeatureEnabled returns it, so the base class sees
     * whether one of the 0901 to 0906 groups was hit.
     */
    public static boolean isEnable9AdOverlongTime = false;

    //是否开启[延时弹出时长]检测
    public boolean isEnableDelayTime = false;
    // 延迟弹出关闭弹窗时长
    public long delayTime;
    /**
     * Written by showAdPage and set to null by closeAdPage. The overlong-time callback hands it to
     * closeAdActivity.
     */
    private WAdConfig currentAdConfig;

    public static TalneTix9AdOverlongTime3Helper getInstance() {
        return TalneTix9AdOverlongTime3Helper.InstanceHolder.get();
    }


    //组件初始化
    @Deprecated(since = "已经废弃，实验关闭")
    private void init(final Context context) {
        if (context == null) {
            return;
        }
        TalneTixManager talneTixManager = TalneTixManager.getInstance();
        talneTixManager.init(context);
        // The lambda reads isEnableDelayTime when it fires, not when it is registered, so a later
        // initData that disables the check also stops the close. Each enabled initData reaches
        // init again and calls registerCloseAdForOverlongTime again.
        talneTixManager.registerCloseAdForOverlongTime((delayTime, networkName) -> {
            StringBuilder sb = new StringBuilder();
            sb.append("TalneTix9AdOverlongTime3Helper init registerCloseAdForOverlongTime delayTime=");
            sb.append(delayTime);
            sb.append(", networkName=");
            sb.append(networkName);
            sb.append(", isEnable=");
            sb.append(isEnableDelayTime);
            boolean isEnable = isEnableDelayTime;
            if (isEnable) {
                closeAdActivity(context, isEnable, currentAdConfig);
            }
        });
    }

    /**
     * 当广告关闭后，请调用closeAdPage
     */
    public void closeAdPage() {
        // Nulled before notifying the manager, so a callback arriving after this point passes null
        // to closeAdActivity.
        currentAdConfig = null;
        if (isEnableDelayTime) {
            TalneTixManager.getInstance().closeAdPage();
        }
    }

    //AB 开启，参数解析
    @Override
    protected void initData(String sceneNum, JSONObject abtestJsonObj) {
        // No try block surrounds this switch, so a null sceneNum throws out of initData. Example:
        // group 0903 with is_enable true and delay_time 3000 sets the static flag, enables the
        // check with delayTime 3000 and then calls init. Without a delay_time field, delayTime
        // becomes 0.
        switch (sceneNum) {
            case "0901":
            case "0902":
            case "0903":
            case "0904":
            case "0905":
            case "0906":
                isEnable9AdOverlongTime = true;
                isEnableDelayTime = abtestJsonObj.optBoolean("is_enable");
                delayTime = abtestJsonObj.optLong("delay_time", 0);
                StringBuilder sb = new StringBuilder();
                sb.append("TalneTix9AdOverlongTime3Helper wayNumKey=");
                sb.append(sceneNum);
                sb.append(", isEnable=");
                sb.append(isEnableDelayTime);
                sb.append(", delayTime=");
                sb.append(delayTime);
                break;
            default:
                // delayTime keeps its previous value here. It goes unused while isEnableDelayTime
                // is false, because showAdPage then skips the timer.
                isEnable9AdOverlongTime = false;
                isEnableDelayTime = false;
                break;
        }
        if (isEnableDelayTime) {
            // If no Cocos2dx context is available, the flags stay set but init is skipped, so this
            // call registers no close callback.
            Context context = Cocos2dxActivity.getContext();
            if (context != null) {
                init(context);
            }
        }
    }

    //设置缓存的当前类名的Key
    @Override
    protected String getCurrentTypeName() {
        return TalneTix9AdOverlongTime3Helper.class.getSimpleName();
    }

    //检测AB分组命中的key
    @Override
    protected String setAbTestKey() {
        return "s_adq_0901";
    }

    //开启AB分组获匹配的标识
    @Override
    protected boolean isFeatureEnabled() {
        return isEnable9AdOverlongTime;
    }

    /**
     * 记录当前广告配置，开启检测时启动计时并上报
     *
     * @param scheduleId 传给 TalneTixManager.showAdPage 的标识
     * @param adConfig   广告配置参数
     */
    public void showAdPage(String scheduleId, WAdConfig adConfig) {
        // The config is stored even when the check is off. With the check on, the timer starts and
        // onAdQInterveneAllReady reports the ad's JSON on every call.
        currentAdConfig = adConfig;
        if (isEnableDelayTime) {
            //启动 delayTime 毫秒的计时
            TalneTixManager.getInstance().showAdPage(scheduleId, delayTime);

            //通用上报入口上报数据
            onAdQInterveneAllReady(AdJsonBuilder.getJsonBuilder(adConfig));
        }
    }

    //创建一个单例
    private static class InstanceHolder {
        private static final TalneTix9AdOverlongTime3Helper instance = new TalneTix9AdOverlongTime3Helper();

        static TalneTix9AdOverlongTime3Helper get() {
            return instance;
        }
    }

}
