/*
 * Manages the active-user push plans, ac_activeusers_app01 to app14, in the same local-set and
 * recorded-code scheme as the other plans. onGameStart refreshes AppActivity.opewaynum through
 * checkActiveUserWay. If the code is an active-user plan not yet marked sent, it blocks
 * PushDispatcher and sends game_start_active_user. getActiveUserTriggerTime maps the code to 12:00
 * or 22:30 and sets PushScheduler.taskType. clearActiveUser wipes the stored keys so the next
 * check has nothing to apply.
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

/**
 * 活跃用户 push，包含 ac_activeusers_app01~app14 方案。
 */
public class ActiveUserPush2 {

    /** 活跃用户方案判断（app01~app14 全部属于活跃用户方案）*/
    public static boolean isActiveUserWay(String waynum) {
        // Exact matches against 14 codes, ac_activeusers_app01 to ac_activeusers_app14.
        return StringUtils.isEqual(waynum, "ac_activeusers_app01")
                || StringUtils.isEqual(waynum, "ac_activeusers_app02")
                || StringUtils.isEqual(waynum, "ac_activeusers_app03")
                || StringUtils.isEqual(waynum, "ac_activeusers_app04")
                || StringUtils.isEqual(waynum, "ac_activeusers_app05")
                || StringUtils.isEqual(waynum, "ac_activeusers_app06")
                || StringUtils.isEqual(waynum, "ac_activeusers_app07")
                || StringUtils.isEqual(waynum, "ac_activeusers_app08")
                || StringUtils.isEqual(waynum, "ac_activeusers_app09")
                || StringUtils.isEqual(waynum, "ac_activeusers_app10")
                || StringUtils.isEqual(waynum, "ac_activeusers_app11")
                || StringUtils.isEqual(waynum, "ac_activeusers_app12")
                || StringUtils.isEqual(waynum, "ac_activeusers_app13")
                || StringUtils.isEqual(waynum, "ac_activeusers_app14");
    }

    public static String getLocalActiveUserSet() {
        return AdConfigStore.getInstance().getMmkv()
                .getString("key_push_local_active_user_set", "");
    }

    public static void setLocalActiveUserSet(String value) {
        dlog("设置方案号 = " + value);
        AdConfigStore.getInstance().getMmkv()
                .putString("key_push_local_active_user_set", value);
    }

    /**
     * 检查活跃用户方案号：未记录（或为 9999）且本地方案为活跃用户方案时应用并上报，
     * 否则沿用已记录的方案号，仍为空时分配兜底方案号。
     */
    public static void checkActiveUserWay(String portal) {
        // Unlike the achievement and board checks, there is no PushManager.isPushEligible gate
        // here.
        String activeWayNum = AdConfigStore.getInstance().getMmkv()
                .getString("opewaynum_active_user", "");
        // 9999 is treated like empty, so a fallback code can be upgraded to a local active-user
        // plan.
        boolean needRefresh = StringUtils.isEqual(activeWayNum, "") || StringUtils.isEqual(activeWayNum, "9999");

        if (needRefresh && isActiveUserWay(getLocalActiveUserSet())) {
            notifyActiveUserWayUpdated(portal);
        } else {
            if (!TextUtils.isEmpty(activeWayNum)) {
                AppActivity.opewaynum = activeWayNum;
            }
            // 分配兜底方案号 9999
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                dlog("active user checkWayNum 分配兜底方案号 9999   portal = " + portal);
                // Stores the fallback under opewaynum_active_user with group shortRecall. This
                // happens only when neither the record nor an earlier plan filled opewaynum.
                PushManager.fallbackOpewayNum("opewaynum_active_user", "shortRecall");
            }
        }
    }

    /**
     * Follows the same steps as the other plans: reset, copy the local set into opewaynum, report,
     * then store the record. PushManager.reportOpewayNum runs last, after the record is written.
     */
    private static void notifyActiveUserWayUpdated(String portal) {
        PushManager.tryResetPush(AppActivity.app, AppActivity.pushToken);
        applyLocalActiveUserSet();
        reportPushWayNum();
        dlog("src checkWayNum ==== " + AppActivity.opewaynum);
        AdConfigStore.getInstance().getMmkv()
                .putString("opewaynum_active_user", AppActivity.opewaynum);
        PushManager.reportOpewayNum();
    }

    /** gameStart：检查方案号，活跃用户方案且尚未发送时发送 gameStart */
    public static void onGameStart() {
        // Refreshes opewaynum first, so the check below sees the local active-user plan when no
        // real code was recorded.
        if (isActiveUserWay(getLocalActiveUserSet())) {
            checkActiveUserWay("game_start_active_user");
        }
        // The send depends on the live opewaynum rather than the local set, so a code recorded in
        // an earlier run also qualifies.
        if (isActiveUserWay(AppActivity.opewaynum) && !isActiveUserSent()) {
            AppActivity app = AppActivity.app;
            if (app != null && app.isNetworkAvailable()) {
                // sBlocked is set only on the online path, just before sendPush.
                PushDispatcher.sBlocked = true;
                PushScheduler.sendPush(AppActivity.app, AppActivity.pushToken, 0, false, "game_start_active_user");
            }
        }
    }

    /** 根据方案号获取推送 icon 资源ID */
    public static int getActiveUserIconRes(String waynum) {
        // A null waynum throws NullPointerException in the String switch. Codes app05 to app08
        // return the same icon ids that PushResMapper.getIconResByIndex returns for 1 to 4, and
        // every other code returns 0.
        switch (waynum) {
            case "ac_activeusers_app05":
                return 2131231559;
            case "ac_activeusers_app06":
                return 2131231553;
            case "ac_activeusers_app07":
                return 2131231562;
            case "ac_activeusers_app08":
                return 2131231554;
            default:
                return 0;
        }
    }

    /** 根据方案号获取推送 text 资源ID */
    public static int getActiveUserTextRes(String waynum) {
        // Codes app09 to app12 return the same text ids as PushResMapper.getTextResByIndex for 1
        // to 4, and others return 0.
        switch (waynum) {
            case "ac_activeusers_app09":
                return 2131820551;
            case "ac_activeusers_app10":
                return 2131820552;
            case "ac_activeusers_app11":
                return 2131820553;
            case "ac_activeusers_app12":
                return 2131820554;
            default:
                return 0;
        }
    }

    /** 触发时间：下一个 12:00，app04/app14 为下一个 22:30 */
    public static long getActiveUserTriggerTime(String triggerAction) {
        // Any other action, or a code not listed below, returns 0 without changing taskType.
        if ("game_start_active_user".equals(triggerAction)) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = Calendar.getInstance().get(Calendar.MINUTE);
            switch (AppActivity.opewaynum) {
                case "ac_activeusers_app01":
                case "ac_activeusers_app02":
                case "ac_activeusers_app03":
                case "ac_activeusers_app05":
                case "ac_activeusers_app06":
                case "ac_activeusers_app07":
                case "ac_activeusers_app08":
                case "ac_activeusers_app09":
                case "ac_activeusers_app10":
                case "ac_activeusers_app11":
                case "ac_activeusers_app12":
                case "ac_activeusers_app13":
                    // All twelve codes share the task type activeusers_app01. The offset is 1 from
                    // hour 12 on, so 11:59 targets today and 12:00 targets tomorrow.
                    long trigger0 = DateUtils.getDayTimeMillis(System.currentTimeMillis(), hour >= 12 ? 1 : 0, 12, 0);
                    PushScheduler.taskType = "activeusers_app01";
                    return trigger0;
                case "ac_activeusers_app04":
                case "ac_activeusers_app14":
                    // Compares to the minute: 22:29 gives offset 0 (today at 22:30), while 22:30
                    // and 23:10 give offset 1.
                    boolean isAfter22_30 = (hour > 22) || (hour == 22 && min >= 30);
                    long trigger1 = DateUtils.getDayTimeMillis(System.currentTimeMillis(), isAfter22_30 ? 1 : 0, 22, 30);
                    PushScheduler.taskType = "Silentqueue01";
                    return trigger1;
                default:
                    return 0;
            }
        }
        return 0;
    }

    /** 活跃用户方案号更新成功后，上报更新后的实际方案号给数数 */
    public static void reportPushWayNum() {
        try {
            String activeWay = getLocalActiveUserSet();
            if (!android.text.TextUtils.isEmpty(activeWay)) {
                GlDataManager.thinking.user_uniqAppend(
                        new EventParamBuilder().put("pushwaynum", activeWay).build());
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static boolean isPrefEmpty(String key) {
        return TextUtils.isEmpty(
                AdConfigStore.getInstance().getMmkv().getString(key, ""));
    }

    /** 调试日志占位，不输出内容 */
    private static void dlog(String msg) {
    }

    /**
     * A missing key reads as false, so onGameStart treats the push as not yet sent.
     */
    private static boolean isActiveUserSent() {
        return AdConfigStore.getInstance().getMmkv().getBoolean("key_push_send_active_user", false);
    }

    /** 是否为活跃用户方案01 */
    public static boolean isActiveUserPlan01(String waynum) {
        return "ac_activeusers_app01".equals(waynum);
    }

    /** 是否为活跃用户方案02 */
    public static boolean isActiveUserPlan02(String waynum) {
        return "ac_activeusers_app02".equals(waynum);
    }

    /** 活跃用户：清除所有活跃用户相关 pref */
    public static void clearActiveUser(String reason) {
        // Empties the local set, the recorded code and the sent flag, so the next
        // checkActiveUserWay finds nothing to apply. AppActivity.opewaynum itself is not reset.
        setLocalActiveUserSet("");
        AdConfigStore.getInstance().getMmkv()
                .putString("opewaynum_active_user", "");
        AdConfigStore.getInstance().getMmkv().putBoolean("key_push_send_active_user", false);
        PushManager.trackPushResult("remove_active", reason);
    }

    public static void applyLocalActiveUserSet() {
        String local = getLocalActiveUserSet();
        if (!TextUtils.isEmpty(local)) {
            AppActivity.opewaynum = local;
            dlog("setHsPushNum ---活跃用户---" + AppActivity.opewaynum);
        }
    }
}
