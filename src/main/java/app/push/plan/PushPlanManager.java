/*
 * Registry of push plans in a static LinkedHashMap keyed by getKey(), filled in PushPlans order by
 * reloadPlans; until that runs every lookup returns null and dispatchAll does nothing. dispatchAll
 * runs each enabled plan's execute in order and stops once an opewa number is saved.
 * getCurrentPlan and dispatchCurrentPlan resolve the plan key that BasePushPlan.saveOpewaNum
 * stores.
 */
package app.push.plan;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;

import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

/**
 * 推送方案管理器
 * 负责管理所有推送方案的注册、存储和派发
 */
public class PushPlanManager {

    // 存储所有注册的推送方案
    private static Map<String, BasePushPlan> plans = new LinkedHashMap<>();

    /**
     * 派发所有方案
     * 遍历所有方案并尝试派发推送
     */
    public static void dispatchAll() {
        for (Map.Entry<String, BasePushPlan> item : plans.entrySet()) {
            BasePushPlan plan = item.getValue();
            if (plan == null || !plan.isEnabled()) {
                continue;
            }
            // 如果已有匹配的方案，则停止
            if (!TextUtils.isEmpty(getSavedOpewaNum())) {
                break;
            }
            // 执行方案
            plan.execute();
        }
    }

    /**
     * 获取已保存的订单号
     */
    public static String getSavedOpewaNum() {
        return ConfigManager.getInstance().getMmkv().getString("key_push_common_opewa_num", "");
    }

    /**
     * 获取当前匹配的方案
     */
    public static BasePushPlan getCurrentPlan() {
        String planKey = getSavedPlanKey();
        if (TextUtils.isEmpty(planKey)) {
            return null;
        }
        return getPlan(planKey);
    }

    /**
     * 根据标识获取方案
     */
    public static BasePushPlan getPlan(String key) {
        return plans.get(key);
    }

    /**
     * 获取已保存的方案标识
     */
    public static String getSavedPlanKey() {
        return ConfigManager.getInstance().getMmkv().getString("key_push_common_plan", "");
    }

    /**
     * 重新加载所有方案
     */
    public static void reloadPlans() {
        // Clearing first means plans no longer returned by createPlans stop being found.
        plans.clear();
        BasePushPlan[] planArray = PushPlans.createPlans();
        for (BasePushPlan plan : planArray) {
            // A repeated key replaces the earlier plan but keeps its first position in iteration
            // order.
            plans.put(plan.getKey(), plan);
        }
    }

    /**
     * 保存方案标识
     */
    public static void savePlanKey(String key) {
        ConfigManager.getInstance().getMmkv().putString("key_push_common_plan", key);
    }

    /**
     * 处理当前方案（标记为已发送）
     */
    public static boolean dispatchCurrentPlan() {
        String planKey = getSavedPlanKey();
        // With no saved plan key, or a key not registered, nothing is marked and false is
        // returned.
        if (TextUtils.isEmpty(planKey)) {
            return false;
        }

        BasePushPlan plan = plans.get(planKey);
        if (plan == null) {
            return false;
        }

        // 检查方案是否匹配
        if (!plan.matches(AppActivity.opewaynum)) {
            return false;
        }

        // 标记为已处理
        plan.markSent();
        return true;
    }

}
