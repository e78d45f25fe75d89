/*
 * Handles the win-streak push plan. It adopts a plan number from cached A/B values into
 * AppActivity.opewaynum, stores it in MMKV under KEY_OPEWAYNUM_9, and computes send times for the
 * ls001–ls005 plans. winPush is the game-end entry point: it reads the streak from the JSON, runs
 * assignment when the streak is positive, then schedules a push if permission, the push switch and
 * the network allow it. Once a real (non-"9999") plan number is stored, later calls copy it back
 * into AppActivity.opewaynum instead of reassigning. Times come from DateTimeUtils.getTimeMillis
 * with a day offset, hour and minute, and 0 means no push.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.renmeria.adqualitysdk.analysis.AdJsonBuilder;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateTimeUtils;
import org.cocos2dx.javascript.datatester.PushHelper;
import org.cocos2dx.javascript.datatester.talnetix.center.WinPushABHelper;
import org.cocos2dx.javascript.report.ReportHelper;
import org.json.JSONObject;

/**
 * 连胜推送
 */
public class Push9 {

    public static final String TAG = "Push9";

    public static final String KEY_PUSH_9_TESTER = "key_push_act";
    /**
     * A stored value of "" or "9999" still counts as unassigned, so either value lets a new plan
     * be adopted.
     */
    public static final String KEY_OPEWAYNUM_9 = "opewaynum_9010";

    public static final String LS001 = "ls001";
    public static final String LS002 = "ls002";
    public static final String LS003 = "ls003";
    public static final String LS004 = "ls004";
    public static final String LS005 = "ls005";

    public static boolean wayNum8001() {
        return StringUtils.equals(AppActivity.opewaynum, "8001");
    }

    public static void checkWayNum(AppActivity activity, String pushToken) {
        String now_hs_num = VSPUtils.getInstance().getMMKV().getString(KEY_OPEWAYNUM_9, "");

        //指定 未分配方案号 分配抽中的推送方案
        boolean condition = StringUtils.equals(now_hs_num, "") || StringUtils.equals(now_hs_num, "9999");
        // This path uses the new-user A/B value, which must start with "90". The value stored on
        // the next lines is whatever AppActivity.opewaynum holds after PushHelper.setHsPushNum, so
        // that call must come first.
        if (condition && isHsNewUserPushLastNum()) {
            PushHelper.setHsPushNum();
            VSPUtils.getInstance().getMMKV().putString(KEY_OPEWAYNUM_9, AppActivity.opewaynum);
            //重置 对用户属性中 pushwaynum 赋值
            PushUtils.userSet();
            //重置 推送开关、频道、pushId
            PushUtils.reset(activity, pushToken);
        } else {
            // An empty stored value leaves the current opewaynum untouched.
            if (!TextUtils.isEmpty(now_hs_num)) {
                AppActivity.opewaynum = now_hs_num;
            }
            // 分配兜底方案号   9999
            // 上报 五路 开关状态
            PushUtils.wayNum9999(KEY_OPEWAYNUM_9, "9_new_user");
        }
    }

    public static boolean empty(String key) {
        return TextUtils.isEmpty(VSPUtils.getInstance().getMMKV().getString(key, ""));
    }

    public static void active9DispatchWayNum(AppActivity activity, String pushToken) {
        // Assignment is skipped entirely when PushPure.hint() is true or the current plan is
        // "8001".
        if (PushPure.hint()) return;
        if (wayNum8001()) return;

        //指定 未分配方案号 分配抽中的推送方案
        String now_hs_num9 = VSPUtils.getInstance().getMMKV().getString(KEY_OPEWAYNUM_9, "");

        boolean condition = StringUtils.equals(now_hs_num9, "") || StringUtils.equals(now_hs_num9, "9999");
        // setHsPushNum9 must run before the put below, because that put stores
        // AppActivity.opewaynum, which setHsPushNum9 has just replaced with the cached ls value.
        // The A/B helper is notified only on this assigning path.
        if (condition && isLsPushLastNum()) {
            setHsPushNum9();
            exposureData9_2();
            VSPUtils.getInstance().getMMKV().putString(KEY_OPEWAYNUM_9, AppActivity.opewaynum);
            //重置 对用户属性中 pushwaynum 赋值
            PushUtils.userSet();
            //重置 推送开关、频道、pushId
            PushUtils.reset(activity, pushToken);
            //通知广告质量sdk 所属试验组 干预完成
            WinPushABHelper.getInstance().onAdQInterveneExecuteFinish(AdJsonBuilder.getJsonBuilder(), true);
        } else {
            if (!TextUtils.isEmpty(now_hs_num9)) {
                AppActivity.opewaynum = now_hs_num9;
            }
        }
    }

    /**
     * Returns true for ls001, ls004 and ls005, and false for ls002, ls003 and any other value.
     */
    public static boolean hint(String step) {
        return StringUtils.equals(LS001, step)
                || StringUtils.equals(LS004, step)
                || StringUtils.equals(LS005, step);
    }

    public static void winPush(JSONObject jsonObject) {
        try {
            // A missing win_streak reads as 0, which skips assignment but still allows the send
            // below.
            AppActivity.winopewaynum = jsonObject.optInt("win_streak", 0);
            int i = VSPUtils.getInstance().getInt("s_game_end_num", 0);
            // CJ plans return before any assignment or scheduling.
            if (PushCJ.isCjWayNum(AppActivity.opewaynum))
                return;
            //处理 连胜 index 9 的推送申请
            if (AppActivity.winopewaynum > 0) {
                active9DispatchWayNum(AppActivity.app, AppActivity.pushToken);
            }
            // The permission check gets whatever PushModel.taskType was last set to. The send also
            // needs the push switch, a live activity and a network.
            boolean status = ReportHelper.Push.checkNotifiPermission(AppActivity.app, "" + AppActivity.opewaynum, "", PushModel.taskType);
            if (status && AppActivity.isOpenPush && AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
                PushModel.sendPushTask(AppActivity.app, AppActivity.pushToken, i, false, "game_end");
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failure during assignment also skips
            // the send.
            e.printStackTrace();
        }
    }

    /**
     * 时间判断
     */
    public static boolean checkTimeOK(long firstOpenAppTime) {
        // True only when firstOpenAppTime falls from 08:00 (inclusive) to 23:00 (exclusive) of its
        // own day. For example, 07:59 gives false and 22:59 gives true.
        long timeMillis_0_08 = DateTimeUtils.getTimeMillis(firstOpenAppTime, 0, 8, 0);
        long timeMillis_0_23 = DateTimeUtils.getTimeMillis(firstOpenAppTime, 0, 23, 0);
        return firstOpenAppTime >= timeMillis_0_08 && firstOpenAppTime < timeMillis_0_23;
    }

    /**
     * LS001：次日中午12点
     */
    public static long timeLS001() {
        return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, 12, 0);
    }

    /**
     * LS002：次日17:45
     */
    public static long timeLS002() {
        return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, 17, 45);
    }

    /**
     * LS003：次日21点
     */
    public static long timeLS003() {
        return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, 21, 0);
    }

    /**
     * LS004：次日 maxHour 点，没有有效小时则不发推送
     */
    public static long timeLS004() {
        // -1 means no usable hour, so no push is scheduled.
        int maxHour = PushModel.getMaxHour();
        if (maxHour != -1) {
            return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, maxHour, 0);
        } else {
            return 0;
        }
    }

    /**
     * LS005
     * 当前时间 >13点 ？明天13点：今天13点
     */
    public static long timeLS005() {
        int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Only the hour is compared. For example, 09:00 yields today 13:00, 13:40 also yields
        // today 13:00, and 14:00 yields tomorrow 13:00.
        if (curHour > 13) {
            return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, 13, 0);
        } else {
            return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 0, 13, 0);
        }
    }

    public static String getHsPushNum9() {
        // Read through VSPUtils.getString rather than the MMKV handle used for KEY_OPEWAYNUM_9.
        // Absent means "".
        return VSPUtils.getInstance().getString("sp_key_push_num_nine", "");
    }

    public static void setHsPushNum9() {
        String sp_waynum = VSPUtils.getInstance().getString("sp_key_push_num_nine", "");
        if (!TextUtils.isEmpty(sp_waynum)) {
            AppActivity.opewaynum = sp_waynum;
        }
    }

    public static boolean isLsPushLastNum() {
        String hsPushNum9 = getHsPushNum9();
        // Any value starting with "ls" counts here, not only the five constants. An empty value
        // gives false.
        return hsPushNum9.startsWith("ls");
    }

    public static boolean isHsNewUserPushLastNum() {
        String hsPushNum = PushHelper.getHsPushNum();
        return hsPushNum.startsWith("90");
    }

    public static boolean push9LSWayNum(String num) {
        return StringUtils.equals(num, LS001)
                || StringUtils.equals(num, LS002)
                || StringUtils.equals(num, LS003)
                || StringUtils.equals(num, LS004)
                || StringUtils.equals(num, LS005);
    }

    /**
     * 连胜方案号写入用户属性 pushwaynum
     */
    public static void exposureData9_2() {
        String hsPushNum9 = getHsPushNum9();
        // Only the five exact ls constants are reported. Reporting failures are ignored.
        boolean lsPushNum = push9LSWayNum(hsPushNum9);
        if (lsPushNum) {
            try {
                GlDataManager.thinking.user_uniqAppend(new JsonBuilder().putArray("pushwaynum", new String[]{String.valueOf(hsPushNum9)}).builder());
            } catch (Exception ignored) {
            }
        }
    }
}
