/*
 * Static helpers for active-user push plans activeusersapp15 to activeusersapp36 and for a
 * separately stored "active user 2" plan. dispatchActiveUser2 stores a plan passed in as the
 * portal under key_push_local_active_user2_set, after the eligibility, existing-plan and key
 * checks. checkActiveUser2WayNum later promotes that stored set into AppActivity.opewaynum and
 * fixes it under opewaynum_active_user2, or restores the value already fixed there.
 * onGameStartActiveUser runs that check and sends a push with portal game_start_active_user, which
 * computeActiveUserTime turns into a noon or 22:30 send time and a PushScheduler.taskType.
 * clearActiveUser2 empties all three MMKV entries.
 */
package org.cocos2dx.javascript.model.push;

import android.os.Build;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;

public class ActiveUserPush {

    public static void dispatchActiveUser2(String portal) {

        // The portal carries the plan number itself, so an empty one leaves nothing to store.
        if (TextUtils.isEmpty(portal)) return;

        if (PushManager.isPushEligible()) return;

        // 如果本地存有 h2 方案直接返回
        if (hasStoredActiveUser2()) return;


        // When no key is available, the portal is tracked under user2_noAvailable and nothing is
        // stored.
        Object[] check = PushStateUtils.checkKeyAvailability();
        if (!((boolean) check[0])) {
            PushManager.trackPushResult("user2_noAvailable", portal);
            return;
        }


        // On a device matched by isXiaomi, plans 23 to 26 are blanked. For example, portal
        // activeusersapp24 saves an empty set, which overwrites any earlier one, and the key write
        // below is skipped.
        if (isXiaomi()) {
            if ("activeusersapp23".equals(portal)
                    || "activeusersapp24".equals(portal)
                    || "activeusersapp25".equals(portal)
                    || "activeusersapp26".equals(portal)) {
                portal = "";
            }
        }

        saveActiveUser2Set(portal);
        // The key entry is written only when both the plan and the key are non-empty.
        if (!TextUtils.isEmpty(portal) && !TextUtils.isEmpty(((String) check[1]))) {
            AdConfigStore.getInstance().getMmkv().putString((String) check[1], "");
        }
    }

    public static void checkActiveUser2WayNum(String portal) {
        // 0.判断本地方案号
        String now_hs_num = AdConfigStore.getInstance().getMmkv().getString("opewaynum_active_user2", "");
        // Both an empty value and "9999" count as no fixed plan, so either one allows a new plan
        // to be promoted.
        boolean originalWayNum = (StringUtils.isEqual(now_hs_num, "") || StringUtils.isEqual(now_hs_num, "9999"));
        // A stored set is promoted only if it lies in the 15 to 36 range.
        if (originalWayNum && isActiveUser1Way(getLocalActiveUser2Set())) {

            // The reset runs before the plan is applied and reported, using the current pushToken.
            PushManager.tryResetPush(AppActivity.app, AppActivity.pushToken);

            // 1.执行分发逻辑
            applyLocalActiveUser2();

            reportPushWayNum();

            // 2.保存本地 h2 方案号并上报打点
            AdConfigStore.getInstance().getMmkv().putString("opewaynum_active_user2", AppActivity.opewaynum);
            PushManager.reportOpewayNum();
        }else {
            // 若存有方案先使用原先的方案号，保证方案号一致
            if (!TextUtils.isEmpty(now_hs_num)) {
                AppActivity.opewaynum = now_hs_num;
            }

            if(TextUtils.isEmpty(AppActivity.opewaynum)){
                // The fallback runs only when no plan reached opewaynum by either path.
                PushManager.fallbackOpewayNum("opewaynum_active_user2", "shortRecall");
            }

        }
    }

    public static boolean isStoredEmpty(String key) {
        return TextUtils.isEmpty(AdConfigStore.getInstance().getMmkv().getString(key, ""));
    }

    /**
     * 上报推送方案号
     */
    public static void reportPushWayNum() {
        // Any exception from the analytics call is swallowed, so reporting never interrupts the
        // caller.
        try {
            String wayNum = getLocalActiveUser2Set();
            // An empty stored set is never reported.
            if (!TextUtils.isEmpty(wayNum)) {
                GlDataManager.thinking.user_uniqAppend(new EventParamBuilder()
                        .put("pushwaynum", wayNum)
                        .build());
            }
        } catch (Exception ignored) {}
    }

    public static void onGameStartActiveUser() {
        // The promote-or-restore check runs only when the stored set is in the 15 to 36 range.
        if (isActiveUser1Way(getLocalActiveUser2Set())) {
            checkActiveUser2WayNum("game_start_active_user");
        }
        // A push is sent only when the current plan is in range, the send flag is still false, and
        // the app exists and has a network connection.
        if (isActiveUser1Way(AppActivity.opewaynum) && !isSendActiveUser2() && AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
            PushDispatcher.sBlocked = true;
            PushScheduler.sendPush(
                AppActivity.app,
                AppActivity.pushToken,
                0,
                false,
                "game_start_active_user");
        }
    }

    public static String getLocalActiveUser2Set() {
        return AdConfigStore.getInstance().getMmkv().getString("key_push_local_active_user2_set", "");
    }

    // 返回图标资源 ID
    public static int getActiveUser1IconRes(String wayNum) {
        // Plans 23 to 28 and any unlisted string return 0, and a null argument throws
        // NullPointerException in the switch.
        switch (wayNum) {
            case "activeusersapp19":
                return 2131231559;
            case "activeusersapp20":
                return 2131231553;
            case "activeusersapp21":
                return 2131231562;
            case "activeusersapp22":
                return 2131231554;
            case "activeusersapp29":
                return 2131231563;
            case "activeusersapp30":
                return 2131231556;
            case "activeusersapp31":
                return 2131231564;
            case "activeusersapp32":
                return 2131231557;
            case "activeusersapp33":
                return 2131231558;
            case "activeusersapp34":
                return 2131231555;
            case "activeusersapp35":
                return 2131231561;
            case "activeusersapp36":
                return 2131231560;

            default:
                return 0;
        }
    }

    public static int getActiveUser2IconRes(String wayNum) {
        // Only plans 23 to 26 map to a value; all others return 0.
        switch (wayNum) {
            case "activeusersapp23":
                return 2131820551;
            case "activeusersapp24":
                return 2131820552;
            case "activeusersapp25":
                return 2131820553;
            case "activeusersapp26":
                return 2131820554;

            default:
                return 0;
        }
    }

    /**
     * 计算活跃用户推送时间，并设置推送任务类型
     */
    public static long computeActiveUserTime(String portal) {

        // Only the game_start_active_user portal produces a time; any other portal returns 0 and
        // leaves taskType as it was.
        if (TextUtils.equals("game_start_active_user", portal)) {

            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);

            // opewaynum must be non-null here, or the switch throws NullPointerException.
            switch (AppActivity.opewaynum) {
                case "activeusersapp15":
                case "activeusersapp16":
                case "activeusersapp17":
                case "activeusersapp19":
                case "activeusersapp20":
                case "activeusersapp21":
                case "activeusersapp22":
                case "activeusersapp23":
                case "activeusersapp24":
                case "activeusersapp25":
                case "activeusersapp26":
                case "activeusersapp27":
                case "activeusersapp29":
                case "activeusersapp30":
                case "activeusersapp31":
                case "activeusersapp32":
                case "activeusersapp33":
                case "activeusersapp34":
                case "activeusersapp35":
                case "activeusersapp36": {

                    // This uses the same noon rule as the plan-3 variant: before 12:00 it picks
                    // today's noon, and from 12:00 on it picks tomorrow's.
                    long noonTime = hour < 12
                            ? DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 12, 0)
                            : DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 12, 0);
                    PushScheduler.taskType = "activeusers_app01";
                    return noonTime;
                }

                case "activeusersapp18":
                case "activeusersapp28": {

                    long nightTime;
                    // Picks the next 22:30: at 22:29 today's 22:30 is used, while at 22:30 or
                    // 23:10 tomorrow's is used.
                    if (hour > 22 || (hour == 22 && minute >= 30)) {
                        nightTime = DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 22, 30);
                    } else {
                        nightTime = DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 22, 30);
                    }
                    PushScheduler.taskType = "Silentqueue01";
                    return nightTime;
                }

                // Plans outside this list, for example activeusersapp37, clear the task type and
                // return 0.
                default:
                    PushScheduler.taskType = "";
                    return 0;
            }
        }

        return 0;
    }

    public static boolean hasStoredActiveUser2() {
        String wayNum = AdConfigStore.getInstance().getMmkv().getString("opewaynum_active_user2", "");
        // "9999" is treated the same as no stored plan.
        return !TextUtils.isEmpty(wayNum) && !TextUtils.equals(wayNum, "9999");
    }

    public static boolean isActiveUser1Way(String wayNum) {
        return StringUtils.isEqual(wayNum, "activeusersapp15")
            || StringUtils.isEqual(wayNum, "activeusersapp16")
            || StringUtils.isEqual(wayNum, "activeusersapp17")
            || StringUtils.isEqual(wayNum, "activeusersapp18")
            || StringUtils.isEqual(wayNum, "activeusersapp19")
            || StringUtils.isEqual(wayNum, "activeusersapp20")
            || StringUtils.isEqual(wayNum, "activeusersapp21")
            || StringUtils.isEqual(wayNum, "activeusersapp22")

            || StringUtils.isEqual(wayNum, "activeusersapp23")
            || StringUtils.isEqual(wayNum, "activeusersapp24")
            || StringUtils.isEqual(wayNum, "activeusersapp25")
            || StringUtils.isEqual(wayNum, "activeusersapp26")
            || StringUtils.isEqual(wayNum, "activeusersapp27")
            || StringUtils.isEqual(wayNum, "activeusersapp28")
            || StringUtils.isEqual(wayNum, "activeusersapp29")
            || StringUtils.isEqual(wayNum, "activeusersapp30")
            || StringUtils.isEqual(wayNum, "activeusersapp31")
            || StringUtils.isEqual(wayNum, "activeusersapp32")
            || StringUtils.isEqual(wayNum, "activeusersapp33")
            || StringUtils.isEqual(wayNum, "activeusersapp34")
            || StringUtils.isEqual(wayNum, "activeusersapp35")
            || StringUtils.isEqual(wayNum, "activeusersapp36");
    }

    /**
     * The send flag defaults to false when it has never been written.
     */
    private static boolean isSendActiveUser2() {
        return AdConfigStore.getInstance().getMmkv().getBoolean("key_push_send_active_user2", false);
    }

    public static boolean isActiveUsersApp15(String portal) {
        return TextUtils.equals("activeusersapp15", portal);
    }

    public static boolean isActiveUsersApp16(String portal) {
        return TextUtils.equals("activeusersapp16", portal);
    }

    public static boolean isXiaomi() {
        // The check compares Build.MANUFACTURER with the literal, ignoring case.
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static void clearActiveUser2(String portal) {
        // Emptying the stored set, the fixed plan and the send flag makes hasStoredActiveUser2
        // false again, so dispatchActiveUser2 can store a new plan.
        AdConfigStore.getInstance().getMmkv().putString("key_push_local_active_user2_set", "");
        AdConfigStore.getInstance().getMmkv().putString("opewaynum_active_user2", "");
        AdConfigStore.getInstance().getMmkv().putBoolean("key_push_send_active_user2", false);
        PushManager.trackPushResult("remove_active2", portal);
    }

    public static void saveActiveUser2Set(String hsPushNum) {
        AdConfigStore.getInstance().getMmkv().putString("key_push_local_active_user2_set", hsPushNum);
    }

    //使用本地活跃用户方案号
    public static void applyLocalActiveUser2() {
        // An empty stored set leaves opewaynum as it was.
        String hsPushNum = getLocalActiveUser2Set();
        if (!TextUtils.isEmpty(hsPushNum)) {
            AppActivity.opewaynum = hsPushNum;
        }
    }

}
