/*
 * Records the elapsed milliseconds between named steps in an insertion-ordered map and serialises
 * the map to JSON. markStep stores the time since the previous step under the key
 * lastStep:currentStep. The first step after a reset is measured from the application's attach
 * time, which also becomes the start time. finish adds a resumeEnd step and totalCost, buildReport
 * adds closing values, and reset empties everything.
 */
package diagnostics;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

import org.cocos2dx.javascript.DemokApplication;

/**
 * 各步骤耗时累加器。
 * 各方法仅在 enable() 之后生效，启用前调用直接返回。
 */
public class StepCostTracker {

    /**
     * Keys keep the order they were first inserted in; a repeated step pair overwrites its value
     * but keeps its place.
     */
    private static LinkedHashMap<String, String> stepCosts = new LinkedHashMap<>();
    private static long lastStepTime;
    private static long startTime;
    private static String lastStep;
    private static boolean enabled = false;

    /** 启用统计，之后 markStep 开始记录 */
    public static void enable() {
        enabled = true;
    }

    /** 记录 resumeEnd 步骤及总耗时 */
    public static void finish() {
        if (!enabled) {
            return;
        }
        markStep("resumeEnd");
        stepCosts.put("totalCost", String.valueOf(System.currentTimeMillis() - startTime));
    }

    /** 重置计时起点，并将上一步标记为 restart */
    public static void restart() {
        if (!enabled) {
            return;
        }
        lastStepTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
        lastStep = "restart";
    }

    /** 记录步骤耗时，未启用时直接返回 */
    public static void markStep(String currentStep) {
        if (!enabled) {
            return;
        }
        // Example: after restart at t=1000, markStep("load") at t=1250 stores restart:load = 250.
        if (!TextUtils.isEmpty(lastStep)) {
            stepCosts.put(lastStep + ":" + currentStep,
                    String.valueOf(System.currentTimeMillis() - lastStepTime));
        } else {
            startTime = DemokApplication.attachTime;
            stepCosts.put("ApplicationStart:" + currentStep,
                    String.valueOf(System.currentTimeMillis() - DemokApplication.attachTime));
        }
        lastStepTime = System.currentTimeMillis();
        lastStep = currentStep;
    }

    /** 获取累加数据的 JSON，未启用或无数据时返回空串 */
    public static String buildReport() {
        if (!enabled) {
            return "";
        }
        if (stepCosts.size() == 0) {
            return "";
        }
        // Calling buildReport more than once overwrites these three entries with fresh values
        // instead of adding new ones.
        stepCosts.put("lastStepCost", String.valueOf(System.currentTimeMillis() - lastStepTime));
        stepCosts.put("anrTotalCost", String.valueOf(System.currentTimeMillis() - startTime));
        stepCosts.put("lastStepToEnd", lastStep);
        return new Gson().toJson(stepCosts);
    }

    /** 累加统计信息重置，未启用时直接返回 */
    public static void reset() {
        if (!enabled) {
            return;
        }
        stepCosts.clear();
        lastStepTime = 0;
        startTime = 0l;
        lastStep = "";
    }
}
