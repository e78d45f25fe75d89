/*
 * Base behaviour for push plans that share one saved opewa number, plan key and timestamp in the
 * config store, plus a per-plan dispatch time and sent flag under keys built from getKey().
 * dispatch proceeds only when matches accepts the stored number: it then copies the number to
 * AppActivity.opewaynum, reports it, and sends a push unless the plan is pending and not forced,
 * or the network is unavailable. saveOpewaNum and reset write the shared keys that PushPlanManager
 * reads to find the current plan.
 */
package app.push.plan;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import org.cocos2dx.javascript.model.push.PushDispatcher;
import org.cocos2dx.javascript.model.push.PushManager;
import org.cocos2dx.javascript.model.push.PushScheduler;

/**
 * 推送方案基类
 * 定义推送方案的基本结构和通用功能
 */
public abstract class BasePushPlan implements PushPlan {

    /**
     * 判断订单号是否匹配当前方案
     *
     * @param opewaNum 订单号
     * @return 是否匹配
     */
    public abstract boolean matches(String opewaNum);

    /**
     * 判断是否为强制发送
     */
    public boolean isForceSend() {
        return false;
    }
    /**
     *  检查推送方案是否应该启用
     *  子类可以重写此方法实现自定义逻辑
     * 
     *  @return 如果方案应该启用返回true,否则返回false
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * 获取派发时间存储键
     */
    protected String getDispatchTimeKey() {
        // Both per-plan keys append a suffix to getKey(), so two plans with the same key share
        // throttle and sent state.
        return getKey() + "_dispatch_time_key";
    }

    public String getPushOpewaNum() {
        return ConfigManager.getInstance().getMmkv().getString("key_push_common_opewa_num", "");
    }

    /**
     * 获取发送状态存储键
     */
    protected String getSendKey() {
        return getKey() + "_send_key";
    }

    /**
     * 检查派发时间限制（每天只派发一次）
     */
    public boolean isDispatchThrottled() {
        // A false result also stores the current time, so the check itself records a dispatch: a
        // second call on the same day returns true.
        long lastDispatchTime = ConfigManager.getInstance().getMmkv().getLong(getDispatchTimeKey(), 0);
        long currentTime = System.currentTimeMillis();

        // 如果当前日期与上次派发日期相同，则限制派发
        if (DateUtils.isSameDay(lastDispatchTime, currentTime)) {
            return true;
        }

        // 更新派发时间
        ConfigManager.getInstance().getMmkv().putLong(getDispatchTimeKey(), currentTime);
        return false;
    }

    /**
     * 重置方案
     */
    public void reset(String targetPlan) {
        // saveOpewaNum("") also blanks the shared plan key and time, so after a reset
        // PushPlanManager finds no current plan.
        ConfigManager.getInstance().getMmkv().putLong(getDispatchTimeKey(), 0);
        ConfigManager.getInstance().getMmkv().putBoolean(getSendKey(), false);
        saveOpewaNum("");
    }

    /**
     * 派发推送
     *
     * @param planKey 方案标识
     */
    public void dispatch(String planKey) {
        String opewaNum = getPushOpewaNum();
        if (!matches(opewaNum)) {
            // The fallback is written only when the global is empty, so a value set by an earlier
            // matching plan is kept.
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                AppActivity.opewaynum = "9999";
            }
            return;
        }

        // 设置当前匹配的方案
        AppActivity.opewaynum = opewaNum;
        PushManager.reportOpewayNum();

        // 检查是否等待发送
        if (isPending() && !isForceSend()) {
            return;
        }

        // 检查网络状态
        if (AppActivity.app == null || !AppActivity.app.isNetworkAvailable()) {
            return;
        }

        // 设置标记并发送推送
        PushDispatcher.sBlocked = true;
        PushScheduler.sendPush(AppActivity.app, AppActivity.pushToken, 0, false, planKey);
    }

    /**
     * 保存订单号到本地
     */
    public void saveOpewaNum(String opewaNum) {
        // 保存当前方案标识
        if (TextUtils.isEmpty(opewaNum)) {
            // An empty number clears the saved plan key and sets the time to 0; a non-empty one
            // saves this plan's key and the current time, making it the current plan.
            PushPlanManager.savePlanKey("");
        } else {
            PushPlanManager.savePlanKey(getKey());
        }
        // 保存订单号
        if (TextUtils.isEmpty(opewaNum)) {
            ConfigManager.getInstance().getMmkv().putLong("key_push_common_opewa_time", 0);
        } else {
            ConfigManager.getInstance().getMmkv().putLong("key_push_common_opewa_time", System.currentTimeMillis());
        }
        ConfigManager.getInstance().getMmkv().putString("key_push_common_opewa_num", opewaNum);
    }

    /**
     * 标记方案为已发送状态
     */
    public void markSent() {
        ConfigManager.getInstance().getMmkv().putBoolean(getSendKey(), true);
    }
}
