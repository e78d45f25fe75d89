/*
 * Assigns the "ls" push plan number, stored in MMKV under "opewaynum_9010", to new users and
 * active users. It keeps the static AppActivity.opewaynum in step with that stored value, and
 * PushScheduleRouter later reads that field to pick a send time and task type. The game-end entry
 * point is handleWinStreak. It records the win streak, may run activeDispatch9, and then calls
 * PushScheduler.sendPush only when a number is stored, the permission check passes, push is
 * enabled and the network is up. The time helpers call DateUtils.getDayTimeMillis with a day
 * offset, an hour and a minute.
 */
package org.cocos2dx.javascript.model.push;

import static com.zaldetec.juggle.common.utils.StringUtils.isEqual;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import org.json.JSONObject;

import app.abtest2.WinPushABHelper;
import app.analytics.EventReporter;
import app.abtest3.PushConfig;

/**
 * ls 系列方案号（9方案号）的分配与推送时间计算，游戏结束（game_end）时触发推送
 */
public class PushDispatchManager {

    //////////////////////////////////////////////// 分配逻辑 opewaynum_9010 /////

    /**
     * 新用户-分配方案号
     */
    public static void newUserDispatch(AppActivity appActivity, String event) {
        // An empty string and "9999" both count as "no plan number assigned yet" (see the check
        // below).
        String now_hs_num = AdConfigStore.getInstance().getMmkv().getString("opewaynum_9010", "");
        String spWayNum = PushConfig.getPushNum();
        new StringBuilder().append("newUserDispatchWayNum now_hs_num = ").append(now_hs_num).append("    sp_waynum = ")
                .append(spWayNum);
        boolean isEmpty = isEqual(now_hs_num, "") || isEqual(now_hs_num, "9999");
        // Assignment needs both an unassigned stored value and a config push number starting with
        // "90". For example, a stored "9999" with a config of "9012" assigns a number, while a
        // stored "ls002" keeps it.
        if (isEmpty && isNewUserWayNum()) {
            new StringBuilder().append("newUserDispatchWayNum 分配方案 前 = ").append(AppActivity.opewaynum);
            //分配方案号
            PushConfig.applyPushNum();
            new StringBuilder().append("newUserDispatchWayNum 分配方案 后 = ").append(AppActivity.opewaynum);
            AdConfigStore.getInstance().getMmkv().putString("opewaynum_9010", AppActivity.opewaynum);

            PushHelper.reportOpewayNum();
            // The event string is passed through as tryResetPush's second argument.
            PushHelper.tryResetPush(appActivity, event);
        } else {
            // This restores the saved number into the static field so later routing sees it. When
            // the stored value is empty, the field keeps its current value before the fallback
            // runs.
            if (!TextUtils.isEmpty(now_hs_num)) {
                AppActivity.opewaynum = now_hs_num;
            }
            PushHelper.fallbackOpewayNum("opewaynum_9010", "9_new_user");
        }
    }

    /**
     * 活跃用户-分配方案号
     */
    public static void activeDispatch9(AppActivity app, String event) {
        // Assignment is skipped entirely whenever PushHelper.isPushEligible() returns true.
        if(PushHelper.isPushEligible()){
            return;
        }

        if (isWay8001()){//方案号为8001时不再分配
            return;
        }

        String now_hs_num = AdConfigStore.getInstance().getMmkv().getString("opewaynum_9010", "");
        boolean isEmpty = isEqual(now_hs_num, "") || isEqual(now_hs_num, "9999");
        // Unlike the new-user path, the condition here is that the saved nine number
        // ("sp_key_push_num_nine") starts with "ls", not the config push number.
        if (isEmpty && isLsWayNum()) {
            new StringBuilder().append("active9DispatchWayNum 分配 方案号 前 = ").append(AppActivity.opewaynum);
            //分配方案号
            restoreNinePushNum();
            reportNinePushNum();

            new StringBuilder().append("active9DispatchWayNum 分配 方案号 后 = ").append(AppActivity.opewaynum);
            AdConfigStore.getInstance().getMmkv().putString("opewaynum_9010", AppActivity.opewaynum);

            PushHelper.reportOpewayNum();
            PushHelper.tryResetPush(app, event);
            // An A/B execution report is added only on this active-user path; the new-user path
            // has no such report.
            WinPushABHelper.getInstance().reportExecute(AdJsonBuilder.getJsonBuilder(), true);
        } else {
            if (!TextUtils.isEmpty(now_hs_num)) {
                AppActivity.opewaynum = now_hs_num;
            }
        }
    }

    /**
     * Returns true both when the key is absent and when it holds an empty string.
     */
    public static boolean isSpKeyEmpty(String sp_key) {
        String spValue = AdConfigStore.getInstance().getMmkv().getString(sp_key, "");
        return TextUtils.isEmpty(spValue);
    }


    /**
     * 上报 ls 方案号
     */
    public static void reportNinePushNum() {
        // This value is read through getString2 rather than the MMKV getString used for
        // "opewaynum_9010". Numbers such as ls006 to ls012 fail isLsWayValid, so they are never
        // appended, and any reporting exception is swallowed.
        String ls_way_num = AdConfigStore.getInstance().getString2("sp_key_push_num_nine", "");
        if (isLsWayValid(ls_way_num)) {
            try {
                GlDataManager.thinking.user_uniqAppend(
                        new EventParamBuilder()
                                .put("pushwaynum", ls_way_num)
                                .build());
            } catch (Exception e) {
            }
        }
    }

    public static String getNinePushNum() {
        return AdConfigStore.getInstance().getString2("sp_key_push_num_nine", "");
    }

    public static boolean isWay8001() {
        return isEqual(AppActivity.opewaynum, "8001");
    }


    /**
     * 时间窗口 08:00 - 23:00
     *
     * @param time - 当前时间
     */
    public static boolean isInDispatchWindow(long time) {
        // The window is half-open, [08:00, 23:00), on the day containing the given time. At 07:59
        // or exactly 23:00 the method returns false.
        long startTime = DateUtils.getDayTimeMillis(time, 0, 8, 0);
        long endTime = DateUtils.getDayTimeMillis(time, 0, 23, 0);
        return time >= startTime && time < endTime;
    }


    public static boolean isLsGroupA(String opewaynum) {
        return isEqual("ls001", opewaynum) || isEqual("ls004", opewaynum) || isEqual("ls005", opewaynum);
    }


    /**
     * Returns an empty string if no number was ever assigned or after removeNinePush has cleared
     * it.
     */
    public static String getDispatchWayNum() {
        return AdConfigStore.getInstance().getMmkv().getString("opewaynum_9010", "");
    }

    //游戏胜出信息

    public static void handleWinStreak(JSONObject object) {
        try {
            // A missing "win_streak" gives 0, and 0 blocks the dispatch below.
            AppActivity.winopewaynum = object.optInt("win_streak", 0);

            // The stored game-end count is passed to sendPush as its third argument.
            int gameEndNum = AdConfigStore.getInstance().getInt("s_game_end_num", 0);
            new StringBuilder().append("get from game winopewaynum = ").append(AppActivity.winopewaynum)
                    .append(AppActivity.opewaynum);


            // Achievement plans leave this method here, before any dispatch or send.
            if (AchievementPush.isAchievementPlan(AppActivity.opewaynum)) return;

            if (AppActivity.winopewaynum > 0) {
                PushDispatchManager.activeDispatch9(AppActivity.app, AppActivity.pushToken);
            }

            // No push is sent unless some number is stored under "opewaynum_9010", even when the
            // streak is positive.
            if (TextUtils.isEmpty(PushDispatchManager.getDispatchWayNum()))
                return;

            // The permission check receives the current plan number and the task type currently
            // held in PushScheduler.pushTaskType.
            if (EventReporter.PushReporter.checkPushPermission(AppActivity.app, AppActivity.opewaynum + "", "", PushScheduler.pushTaskType)) {
                if (!AppActivity.isOpenPush || AppActivity.app == null) return;
                if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
                    new StringBuilder().append("发送ls推送winopewaynum：").append(AppActivity.winopewaynum)
                            .append(" opewaynum：").append(AppActivity.opewaynum);
                    PushScheduler.sendPush(AppActivity.app,
                            AppActivity.pushToken,
                            gameEndNum,
                            false,
                            "game_end");
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or sending is printed and swallowed, so the caller never
            // sees it.
            e.printStackTrace();
        }
    }

    /**
     * 是否为 ls001-ls005 方案号
     *
     * @param opewaynum 方案号
     */
    public static boolean isLsWayValid(String opewaynum) {
        // Only these five exact strings match. "ls006" and "LS001" both return false.
        return isEqual(opewaynum, "ls001") || isEqual(opewaynum, "ls002")
                || isEqual(opewaynum, "ls003") || isEqual(opewaynum, "ls004")
                || isEqual(opewaynum, "ls005");
    }

    /**
     * sp 方案号以 90 开头时视为新用户
     */
    public static boolean isNewUserWayNum() {
        String sp_waynum = PushConfig.getPushNum();
        // For example, "9003" returns true and "8001" returns false.
        return sp_waynum.startsWith("90");
    }

    public static boolean isLsWayNum() {
        String ninePushNum = getNinePushNum();
        // For example, "ls003" returns true, while an empty saved value returns false.
        return ninePushNum.startsWith("ls");
    }


    public static void removeNinePush(String token) {
        // Clearing the stored value makes the next activeDispatch9 treat the user as unassigned.
        // AppActivity.opewaynum itself is left unchanged.
        AdConfigStore.getInstance().getMmkv().putString("opewaynum_9010", "");
        PushHelper.trackPushResult("remove_push9", token);
    }


    public static void restoreNinePushNum() {
        String sp_ninePushNum = getNinePushNum();
        if(!TextUtils.isEmpty(sp_ninePushNum)){
            AppActivity.opewaynum = sp_ninePushNum;
            new StringBuilder().append("setHsPushNum9  ").append(AppActivity.opewaynum);
        }
    }


    public static long getNoon12Time() {
        // Day offset 1 means the following day, here at 12:00. The three helpers below follow the
        // same pattern at 10:00, 17:45 and 21:00.
        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 12, 0);
    }

    public static long get10Time() {
        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 10, 0);
    }

    public static long get1745Time() {
        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 17, 45);
    }

    public static long get21Time() {
        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 21, 0);
    }

    public static long getWinStreakTime() {
        int winHour = PushScheduler.getPeakHour();
        // A peak hour of -1 yields 0, and PushScheduleRouter returns that 0 for ls004, ls008 and
        // ls009.
        if (winHour != -1) {
            return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, winHour, 0);
        } else {
            return 0;
        }
    }

    public static long getHourAdjustedTime() {
        int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // For example, at 14:00 this returns tomorrow at 13:00, and at 09:00 it returns today at
        // 13:00. Any time in the 13:00 hour counts as not past, so it returns today's 13:00.
        if (curHour > 13) {
            return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 13, 0);
        } else {
            return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 13, 0);
        }
    }
}
