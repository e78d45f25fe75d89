/*
 * Decides which achievement push plan applies and schedules its game_start_cj push. Plan codes are
 * kept in AdConfigStore: the local set under key_push_local_cj_set and the recorded code under
 * opewaynum_cj. checkAchievementWayNum fills the shared static AppActivity.opewaynum from one of
 * these, or from a fallback. getAchievementTriggerTime then reads opewaynum to pick a time of day
 * and sets PushScheduler.taskType. A boolean flag set when game_start_cj is sent, and cleared by
 * resetAchievementRemoveTask, controls whether the scheduled push task is cancelled.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import app.abtest3.PushConfig;

/**
 * 成就方案 push（cj01~cj30 及 adv_adventure01~04）
 */
public class AchievementPush {

    /** 成就方案判断（cj01~cj30 及 adv_adventure01~04） */
    public static boolean isAchievementPlan(String waynum) {
        // Exact matches against 34 fixed codes, cj01 through cj30 plus adv_adventure01 to
        // adv_adventure04. Anything else, such as cj31 or an empty string, returns false.
        return StringUtils.isEqual(waynum, "cj01")
                || StringUtils.isEqual(waynum, "cj02")
                || StringUtils.isEqual(waynum, "cj03")
                || StringUtils.isEqual(waynum, "cj04")
                || StringUtils.isEqual(waynum, "cj05")
                || StringUtils.isEqual(waynum, "cj06")
                || StringUtils.isEqual(waynum, "cj07")
                || StringUtils.isEqual(waynum, "cj08")
                || StringUtils.isEqual(waynum, "cj09")
                || StringUtils.isEqual(waynum, "cj10")
                || StringUtils.isEqual(waynum, "cj11")
                || StringUtils.isEqual(waynum, "cj12")
                || StringUtils.isEqual(waynum, "cj13")
                || StringUtils.isEqual(waynum, "cj14")
                || StringUtils.isEqual(waynum, "cj15")
                || StringUtils.isEqual(waynum, "cj16")
                || StringUtils.isEqual(waynum, "cj17")
                || StringUtils.isEqual(waynum, "cj18")
                || StringUtils.isEqual(waynum, "cj19")
                || StringUtils.isEqual(waynum, "cj20")
                || StringUtils.isEqual(waynum, "cj21")
                || StringUtils.isEqual(waynum, "cj22")
                || StringUtils.isEqual(waynum, "cj23")
                || StringUtils.isEqual(waynum, "cj24")
                || StringUtils.isEqual(waynum, "cj25")
                || StringUtils.isEqual(waynum, "cj26")
                || StringUtils.isEqual(waynum, "cj27")
                || StringUtils.isEqual(waynum, "cj28")
                || StringUtils.isEqual(waynum, "cj29")
                || StringUtils.isEqual(waynum, "cj30")
                || StringUtils.isEqual(waynum, "adv_adventure01")
                || StringUtils.isEqual(waynum, "adv_adventure02")
                || StringUtils.isEqual(waynum, "adv_adventure03")
                || StringUtils.isEqual(waynum, "adv_adventure04");
    }

    /**
     * Written true by sendAchievementRemoveTask and false by resetAchievementRemoveTask. Both
     * readers below use a default of true when the key is missing.
     */
    private static final String KEY_HAS_PUSH_CJ_REMOVE_TASK = "has_push_cj_remove_task";

    /** 成就方案且移除标志未设置时，取消推送任务 */
    public static void checkAchievementRemoveTask() {
        // Tests the live AppActivity.opewaynum, whereas shouldRemoveAchievementTask tests the
        // locally stored set instead.
        if (!isAchievementPlan(AppActivity.opewaynum)) return;
        // Because the default is true, a key that was never written keeps the task. Only an
        // explicit false leads to cancellation.
        boolean canRemove = AdConfigStore.getInstance().getBooleanConfig(KEY_HAS_PUSH_CJ_REMOVE_TASK, true);
        if (canRemove) {
            return;
        }
        // Offline, nothing is cancelled and the flag stays false, so a later call with network
        // tries again.
        if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
            PushScheduler.cancelPushTask();
        }
    }

    /** 本地方案为成就方案且移除标志未设置时返回 true */
    public static boolean shouldRemoveAchievementTask() {
        if (!isAchievementPlan(getLocalAchievementSet())) {
            return false;
        }
        // Uses the same flag and default as above, inverted: it returns true only when the key
        // holds false.
        return !AdConfigStore.getInstance().getBooleanConfig(KEY_HAS_PUSH_CJ_REMOVE_TASK, true);
    }

    /** 清除移除标志并取消推送任务 */
    public static void resetAchievementRemoveTask() {
        // The flag is cleared even when offline, but cancelPushTask runs only with network.
        // checkAchievementRemoveTask can cancel later.
        AdConfigStore.getInstance().putBoolean2(KEY_HAS_PUSH_CJ_REMOVE_TASK, false);
        if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
            PushScheduler.cancelPushTask();
        }
    }

    /** 设置移除标志 + 发送 gameStart */
    public static void sendAchievementRemoveTask() {
        if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
            // The flag is set only on the online path and before sendPush, so an offline call
            // changes nothing.
            AdConfigStore.getInstance().putBoolean2(KEY_HAS_PUSH_CJ_REMOVE_TASK, true);
            PushScheduler.sendPush(AppActivity.app, AppActivity.pushToken, 0, false, "game_start_cj");
        }
    }

    /** 成就专用：方案号未记录时应用本地方案并上报，否则沿用已记录的方案号 */
    public static void checkAchievementWayNum(String portal) {
        // The rest runs only when PushManager.isPushEligible() returns false.
        if (PushManager.isPushEligible()) {
            return;
        }

        String currentPush = AdConfigStore.getInstance().getMmkv()
                .getString("opewaynum_cj", "");
        dlog("cj checkWayNum now_hs_cj = " + currentPush + "    sp_waynum = " + PushConfig.getPushNum()
                + "  portal = " + portal);
        // An empty value and the 9999 fallback both count as unassigned, so a fallback code can
        // later be replaced by a real local cj plan.
        boolean needRefresh = StringUtils.isEqual(currentPush, "") || StringUtils.isEqual(currentPush, "9999");

        // Both conditions are needed. A recorded real code wins even if the local set changed.
        // With no record and a local set that is not an achievement plan, the else branch may
        // assign the fallback.
        if (needRefresh && isAchievementPlan(getLocalAchievementSet())) {
            notifyAchievementWayUpdated(portal);
        } else {
            if (!TextUtils.isEmpty(currentPush)) {
                // opewaynum is overwritten only when a record exists. An empty record leaves
                // whatever value another plan already put there.
                AppActivity.opewaynum = currentPush;
            }
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                dlog("cj checkWayNum 分配兜底方案号 9999   portal = " + portal);
                PushManager.fallbackOpewayNum("opewaynum_cj", "cj");
            }
        }
    }

    /**
     * tryResetPush runs before opewaynum is replaced. The record is then written from opewaynum
     * after applyLocalAchievementSet copied the local code into it, so the stored code equals the
     * local set. Unlike the board and active-user variants, no PushManager.reportOpewayNum call
     * follows.
     */
    private static void notifyAchievementWayUpdated(String portal) {
        PushManager.tryResetPush(AppActivity.app, AppActivity.pushToken);
        applyLocalAchievementSet();
        reportAchievementWayNum();
        dlog("cj checkWayNum ==== " + AppActivity.opewaynum);
        AdConfigStore.getInstance().getMmkv().putString("opewaynum_cj", AppActivity.opewaynum);
    }

    public static boolean isAchievementPrefEmpty(String key) {
        return TextUtils.isEmpty(
                AdConfigStore.getInstance().getMmkv().getString(key, ""));
    }

    /** 成就方案更新成功后，上报更新后的实际方案号给数数 */
    public static void reportAchievementWayNum() {
        // Any exception, including one from a null GlDataManager.thinking, is swallowed, so
        // reporting never breaks the caller.
        try {
            String achievementWay = getLocalAchievementSet();
            if (!TextUtils.isEmpty(achievementWay)) {
                GlDataManager.thinking.user_uniqAppend(
                        new EventParamBuilder().put("pushwaynum", achievementWay).build());
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /** 成就方案触发时间：cj17~cj30 为下一个 13:00，其余为下一个 20:00 */
    public static long getAchievementTriggerTime(String triggerAction) {
        // Stays 0 for any action other than game_start_cj, and taskType is then left as it was.
        long trigger = 0;
        boolean isGameStartCj = StringUtils.isEqual("game_start_cj", triggerAction);
        if (isGameStartCj) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The day offset becomes 1 once the current hour reaches the target hour. For cj17 at
            // 14:05, hour 14 >= 13 gives offset 1 at 13:00; for cj01 at 14:05, hour 14 < 20 gives
            // offset 0 at 20:00. At exactly 13:00, hour 13 already counts as passed.
            trigger = isLateAchievementPlan(AppActivity.opewaynum)
                    ? DateUtils.getDayTimeMillis(System.currentTimeMillis(), hour >= 13 ? 1 : 0, 13, 0)
                    : DateUtils.getDayTimeMillis(System.currentTimeMillis(), hour >= 20 ? 1 : 0, 20, 0);
            // A String switch throws NullPointerException if opewaynum is null. Several codes
            // share a task type, for example cj01 and cj17 both give cj001. Unlisted codes such as
            // cj09 or cj30 fall to cjsilent01.
            switch (AppActivity.opewaynum) {
                case "cj01":
                case "cj17":
                    PushScheduler.taskType = "cj001";
                    break;
                case "cj02":
                case "cj19":
                    PushScheduler.taskType = "cj002";
                    break;
                case "cj05":
                case "cj23":
                    PushScheduler.taskType = "cj005";
                    break;
                case "cj03":
                    PushScheduler.taskType = "cj003";
                    break;
                case "cj04":
                case "cj21":
                    PushScheduler.taskType = "cj004";
                    break;
                case "cj06":
                    PushScheduler.taskType = "cj006";
                    break;
                case "cj07":
                    PushScheduler.taskType = "cj007";
                    break;
                case "cj08":
                    PushScheduler.taskType = "cj008";
                    break;
                case "cj25":
                    PushScheduler.taskType = "cj009";
                    break;
                case "cj29":
                    PushScheduler.taskType = "cj010";
                    break;
                case "cj27":
                    PushScheduler.taskType = "cj011";
                    break;
                case "adv_adventure01":
                    PushScheduler.taskType = "adventure01";
                    break;
                case "adv_adventure02":
                    PushScheduler.taskType = "adventure02";
                    break;
                case "adv_adventure03":
                    PushScheduler.taskType = "adventure01silent";
                    break;
                case "adv_adventure04":
                    PushScheduler.taskType = "adventure02silent";
                    break;
                default:
                    PushScheduler.taskType = "cjsilent01";
                    break;
            }
        }
        return trigger;
    }

    /**
     * TextUtils.equals accepts null and returns false. cj17 to cj30 are the codes that get the
     * 13:00 slot in getAchievementTriggerTime.
     */
    public static boolean isLateAchievementPlan(String com2nd) {
        return TextUtils.equals(com2nd, "cj17") ||
                TextUtils.equals(com2nd, "cj18") ||
                TextUtils.equals(com2nd, "cj19") ||
                TextUtils.equals(com2nd, "cj20") ||
                TextUtils.equals(com2nd, "cj21") ||
                TextUtils.equals(com2nd, "cj22") ||
                TextUtils.equals(com2nd, "cj23") ||
                TextUtils.equals(com2nd, "cj24") ||
                TextUtils.equals(com2nd, "cj25") ||
                TextUtils.equals(com2nd, "cj26") ||
                TextUtils.equals(com2nd, "cj27") ||
                TextUtils.equals(com2nd, "cj28") ||
                TextUtils.equals(com2nd, "cj29") ||
                TextUtils.equals(com2nd, "cj30");
    }

    /**
     * Returns an empty string when the key was never written, and callers treat that as having no
     * local plan.
     */
    public static String getLocalAchievementSet() {
        return AdConfigStore.getInstance().getMmkv()
                .getString("key_push_local_cj_set", "");
    }

    public static void setLocalAchievementSet(String value) {
        dlog("设置方案号 = " + value);
        AdConfigStore.getInstance().getMmkv()
                .putString("key_push_local_cj_set", value);
    }

    /**
     * An empty local set leaves opewaynum untouched rather than clearing it.
     */
    public static void applyLocalAchievementSet() {
        String local = getLocalAchievementSet();
        if (!TextUtils.isEmpty(local)) {
            AppActivity.opewaynum = local;
            dlog("setHsPushNum --成就方案号---" + AppActivity.opewaynum);
        }
    }

    /** 调试日志占位，不输出内容 */
    private static void dlog(String msg) {
    }
}
