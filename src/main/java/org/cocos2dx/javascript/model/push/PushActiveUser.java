/*
 * Runs the active-user push experiment. It randomly puts an active user into one of fourteen
 * ac_activeusers_appNN plans, or into none, and keeps that draw in MMKV. On game start it makes
 * the draw the current AppActivity.opewaynum and schedules a timed push, unless a sent flag is
 * already set. activeUserDispatchPushNum draws the group, checkWayNum adopts it under
 * KEY_OPEWAYNUM_ACTIVE_USER, and getSendTimeMillis returns a 12:00 or 22:30 time and sets
 * PushModel.taskType. The remaining lookups tell notification code whether a plan uses uncollapsed
 * messages, high importance, a coloured badge drawable or a custom sound.
 */
package org.cocos2dx.javascript.model.push;

import android.os.Build;
import android.text.TextUtils;

import com.zaldetec.juggle.R;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateTimeUtils;

public class PushActiveUser {
    public static final String TAG = "PushActiveUser";
    public static final String ACTIVE_USERS_01 = "ac_activeusers_app01"; // 不折叠消息
    public static final String ACTIVE_USERS_02 = "ac_activeusers_app02"; // 高重要性
    public static final String ACTIVE_USERS_03 = "ac_activeusers_app03";
    public static final String ACTIVE_USERS_04 = "ac_activeusers_app04";
    public static final String ACTIVE_USERS_05 = "ac_activeusers_app05"; // 红色角标
    public static final String ACTIVE_USERS_06 = "ac_activeusers_app06"; // 蓝色角标
    public static final String ACTIVE_USERS_07 = "ac_activeusers_app07"; // 黄色角标
    public static final String ACTIVE_USERS_08 = "ac_activeusers_app08"; // 绿色角标

    public static final String ACTIVE_USERS_09 = "ac_activeusers_app09"; // 推送铃声 push_voice1
    public static final String ACTIVE_USERS_10 = "ac_activeusers_app10"; // 推送铃声 push_voice2
    public static final String ACTIVE_USERS_11 = "ac_activeusers_app11"; // 推送铃声 push_voice3
    public static final String ACTIVE_USERS_12 = "ac_activeusers_app12"; // 推送铃声 push_voice4
    /**
     * Plans 03 and 13 get no extra notification feature here beyond the 12:00 slot. Plans 04 and
     * 14 get the 22:30 slot.
     */
    public static final String ACTIVE_USERS_13 = "ac_activeusers_app13";
    public static final String ACTIVE_USERS_14 = "ac_activeusers_app14";

    public static final String XZ_OPTION_001 = "activeusers_app01"; // 12:00 定时任务类型
    public static final String XZ_OPTION_002 = "Silentqueue01"; // 22:30 静默队列任务类型

    /**
     * Holds the plan number actually adopted. As with the other plans, "" or "9999" allows
     * reassignment.
     */
    public static final String KEY_OPEWAYNUM_ACTIVE_USER = "opewaynum_active_user";
    // 本地分配的活跃用户方案号
    public static final String KEY_SP_LOCAL_ACTIVE_USER_SET = "key_push_local_active_user_set";
    // 是否已下发推送请求
    public static final String KEY_SP_PUSH_SEND_ACTIVE_USER = "key_push_send_active_user";

    // 游戏启动
    public static final String GAME_START_ACTIVE_USER_PORTAL = "game_start_active_user";

    // 活跃用户方案分配
    public static void activeUserDispatchPushNum() {
        if (PushPure.hint()) return;
        if (PushUserDispatch.isActivityUser()) {
            // Every call redraws and overwrites the stored group, and stores "" when no group is
            // drawn.
            setActiveUser_Sp(getUserExperimentGroup());
        }
    }

    // 根据本地分配的方案号设置当前方案号
    public static void checkWayNum(String portal) {
        String now_hs_num = VSPUtils.getInstance().getMMKV().getString(KEY_OPEWAYNUM_ACTIVE_USER, "");
        // 是否未分配 或者兜底方案号
        boolean isAssign = StringUtils.equals(now_hs_num, "") || StringUtils.equals(now_hs_num, "9999");
        // Assignment needs both conditions: no real plan stored yet, and the stored draw being one
        // of the fourteen plans.
        if (isAssign && isActiveUsersWay(getActiveUser_Sp())) {
            //重置 推送开关、频道、pushId
            PushUtils.reset(AppActivity.app, AppActivity.pushToken);
            setHsPushNum();
            exposureData();
            // 缓存分配
            VSPUtils.getInstance().getMMKV().putString(KEY_OPEWAYNUM_ACTIVE_USER, AppActivity.opewaynum);
            // 重置 对用户属性中 pushwaynum 赋值
            PushUtils.userSet();
        } else {
            // 赋值 AppActivity.opewaynum
            if (!TextUtils.isEmpty(now_hs_num)) {
                AppActivity.opewaynum = now_hs_num;
            }
            // The fallback "9999" is applied only when no plan number is in effect at all.
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                // 分配兜底方案号   9999
                // 上报 五路 开关状态
                PushUtils.wayNum9999(KEY_OPEWAYNUM_ACTIVE_USER, "shortRecall");
            }
        }
    }

    public static void gameStart() {
        if (isActiveUsersWay(getActiveUser_Sp())) {
            checkWayNum(GAME_START_ACTIVE_USER_PORTAL);
        }
        // 方案号在分配组 且没下发过游戏启动push计划 且网络可用
        boolean isSend = isActiveUsersWay(AppActivity.opewaynum) && !isAlreadySendTask();
        if (isSend && AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
            // The PushSendDispatch flag is raised before the request goes out. The portal passed
            // matches the one getSendTimeMillis checks.
            PushSendDispatch.hasSendPushReq = true;
            PushModel.sendPushTask(AppActivity.app, AppActivity.pushToken, 0, false, GAME_START_ACTIVE_USER_PORTAL);
        }
    }

    public static boolean empty(String p) {
        return TextUtils.isEmpty(VSPUtils.getInstance().getMMKV().getString(p, ""));
    }

    public static void setHsPushNum() {
        String sp_waynum = getActiveUser_Sp();
        if (!TextUtils.isEmpty(sp_waynum)) {
            AppActivity.opewaynum = sp_waynum;
        }
    }

    private static String getUserExperimentGroup() {
        // 1-34 随机数，1-14 分配对应方案号，其余不分配
        int experimentGroup = (int) (Math.random() * 100 / 3) + 1;
        String userExperimentGroup;
        if (experimentGroup <= 14) {
            // The last two characters of ACTIVE_USERS_01 are replaced with the zero-padded number,
            // so 7 becomes "ac_activeusers_app07".
            userExperimentGroup = ACTIVE_USERS_01.substring(0, ACTIVE_USERS_01.length() - 2) + String.format("%02d", experimentGroup);
        } else {
            userExperimentGroup = "";
        }
        // 小米设备不分配自定义铃声方案
        if (isXiaomiDevice()) {
            // A Xiaomi device that draws 09–12 ends with no group rather than a redraw.
            if (ACTIVE_USERS_09.equals(userExperimentGroup)
                    || ACTIVE_USERS_10.equals(userExperimentGroup)
                    || ACTIVE_USERS_11.equals(userExperimentGroup)
                    || ACTIVE_USERS_12.equals(userExperimentGroup)) {
                return "";
            }
        }
        return userExperimentGroup;
    }

    public static boolean isActiveUsersWay(String wayNum) {
            return StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_01)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_02)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_03)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_04)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_05)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_06)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_07)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_08)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_09)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_10)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_11)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_12)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_13)
                    || StringUtils.equals(wayNum, PushActiveUser.ACTIVE_USERS_14);
    }

    public static void setActiveUser_Sp(String val) {
        VSPUtils.getInstance().getMMKV().putString(KEY_SP_LOCAL_ACTIVE_USER_SET, val);
    }

    public static String getActiveUser_Sp() {
        return VSPUtils.getInstance().getMMKV().getString(KEY_SP_LOCAL_ACTIVE_USER_SET, "");
    }

    public static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static boolean isAlreadySendTask() {
        return VSPUtils.getInstance().getMMKV().getBoolean(KEY_SP_PUSH_SEND_ACTIVE_USER, false);
    }

    // 游戏启动活跃用户定时任务
    public static long getSendTimeMillis(String portal) {
        if (GAME_START_ACTIVE_USER_PORTAL.equals(portal)) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int minute = Calendar.getInstance().get(Calendar.MINUTE); //分钟
            switch (AppActivity.opewaynum) {
                case ACTIVE_USERS_01:
                case ACTIVE_USERS_02:
                case ACTIVE_USERS_03:
                case ACTIVE_USERS_05:
                case ACTIVE_USERS_06:
                case ACTIVE_USERS_07:
                case ACTIVE_USERS_08:
                case ACTIVE_USERS_09:
                case ACTIVE_USERS_10:
                case ACTIVE_USERS_11:
                case ACTIVE_USERS_12:
                case ACTIVE_USERS_13: {
                    // 12点前触发则当天12点，否则次日12点
                    int ms = hour >= 12 ? 1 : 0;
                    long timeMillis = DateTimeUtils.getTimeMillis(System.currentTimeMillis(), ms, 12, 0);
                    PushModel.taskType = XZ_OPTION_001;
                    return timeMillis;
                }
                case ACTIVE_USERS_04:
                case ACTIVE_USERS_14: {
                    // 22:30 前触发则当天 22:30，否则次日 22:30
                    int dayOffSet;
                    // For example, 22:29 gives today 22:30, while 22:30 or 23:10 gives tomorrow
                    // 22:30.
                    if (hour > 22 || (hour == 22 && minute >= 30)) {
                        dayOffSet = 1;
                    } else {
                        dayOffSet = 0;
                    }
                    long timeMillis = DateTimeUtils.getTimeMillis(System.currentTimeMillis(), dayOffSet, 22, 30);
                    PushModel.taskType = XZ_OPTION_002;
                    return timeMillis;
                }
                default:
                    // Other plan numbers and other portals return 0 and leave PushModel.taskType
                    // unchanged.
                    break;
            }
        }
        return 0;
    }

    public static void exposureData() {
        try {
            String hsPushNum = getActiveUser_Sp();
            // Only a non-empty drawn group is reported. Errors are ignored.
            if (!TextUtils.isEmpty(hsPushNum)) {
                GlDataManager.thinking.user_uniqAppend(new JsonBuilder().putArray("pushwaynum", new String[]{hsPushNum}).builder());
            }
        } catch (Exception ignored) {

        }
    }

    public static boolean isDoNotCollapseWayNum(String wayNum) {
        // 不折叠通知的方案
        return PushActiveUser.ACTIVE_USERS_01.equals(wayNum);
    }

    // 通知重要性 设置为 high 浮窗显示
    public static boolean isHighImportanceWayNum(String wayNum) {
        return PushActiveUser.ACTIVE_USERS_02.equals(wayNum);
    }

    /**
     * wayNum must not be null, because a String switch on null throws NullPointerException. Plans
     * 05–08 map to a badge drawable, and 0 means none.
     */
    public static int getNotificationColor(String wayNum) {
        switch (wayNum) {
            case PushActiveUser.ACTIVE_USERS_05:
                return R.drawable.radius_4_solid_ed5f89;
            case PushActiveUser.ACTIVE_USERS_06:
                return R.drawable.radius_4_solid_2497fc;
            case PushActiveUser.ACTIVE_USERS_07:
                return R.drawable.radius_4_solid_ffbf1e;
            case PushActiveUser.ACTIVE_USERS_08:
                return R.drawable.radius_4_solid_4abf41;
        }
        return 0;
    }

    /**
     * Plans 09–12 map to a raw sound resource, and 0 means the default sound. A null wayNum throws
     * as above.
     */
    public static int getNotificationVoice(String wayNum) {
        switch (wayNum) {
            case PushActiveUser.ACTIVE_USERS_09:
                return R.raw.push_voice1;
            case PushActiveUser.ACTIVE_USERS_10:
                return R.raw.push_voice2;
            case PushActiveUser.ACTIVE_USERS_11:
                return R.raw.push_voice3;
            case PushActiveUser.ACTIVE_USERS_12:
                return R.raw.push_voice4;
        }
        return 0;
    }
}
