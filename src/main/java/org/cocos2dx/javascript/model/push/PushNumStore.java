/*
 * Keeps the push scheme code in AppActivity.opewaynum for the "ls" and "90"-prefixed paths and
 * computes send times for it. dispatchNineWayNum and dispatchNewUserWayNum share the persisted
 * slot "opewaynum_9010". When that slot is "" or "9999" they assign a code, persist it and reset
 * push; otherwise they copy the stored code back into AppActivity.opewaynum. recordGameEnd ties
 * this to game results: a winning streak triggers dispatch, then a push is sent if the slot holds
 * a code and the permission, open-push and network checks pass. The time helpers return epoch
 * milliseconds from DateUtils.getDayTimeMillis with a day offset, or 0 when no time applies.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;

import app.abtest.WinPushAbHelper;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import org.json.JSONObject;
import app.analytics.EventReporter;
import app.abtest3.PushConfig;

public class PushNumStore {


    /**
     * Returns without change when PushManager.isPushEligible() is true or the current code is
     * "8001". Otherwise a stored "" or "9999" counts as unassigned. An unassigned slot takes the
     * configured "sp_key_push_num_nine" code only if that code starts with "ls".
     */
    public static void dispatchNineWayNum(AppActivity activity, String token) {
        if (PushManager.isPushEligible()) return;
        if (isOpewaynum8001()) return;
        String now_hs_num9 = AdConfigStore.getInstance().getMmkv().getString("opewaynum_9010", "");


        //业务方案号失效
        boolean isEmpty = StringUtils.isEqual(now_hs_num9, "") || StringUtils.isEqual(now_hs_num9, "9999");
        if (isEmpty && hasLsNineWayNum()) {
            new StringBuilder().append("active9DispatchWayNum 分配 方案号 前 = ").append(AppActivity.opewaynum);
            // setNineWayNum must run before the write below, because the slot is filled from
            // AppActivity.opewaynum; swapping the order would persist the previous code.
            setNineWayNum();
            reportNineWayNum();

            new StringBuilder().append("active9DispatchWayNum 分配 方案号 后 = ").append(AppActivity.opewaynum);
            AdConfigStore.getInstance().getMmkv().putString("opewaynum_9010", AppActivity.opewaynum);
            PushManager.reportOpewayNum();

            // Push is reset only on the path that assigned a new code; the restore path below
            // leaves it alone.
            PushManager.tryResetPush(activity, token);
            WinPushAbHelper.getInstance().onAdQInterveneExecuteFinish(AdqJsonBuilder.getJsonBuilder(), true);
        } else if (!TextUtils.isEmpty(now_hs_num9)) {
            AppActivity.opewaynum = now_hs_num9;
        }
    }

    /**
     * 是否处于当天8点到23点之间
     */
    public static boolean isInDayWindow(long startMillis) {
        // Both bounds use the same day as startMillis (offset 0), and the window is half-open:
        // 8:00 is inside and 23:00 is outside. So 22:59 returns true and 23:00 returns false.
        long todayStart8am = DateUtils.getDayTimeMillis(startMillis, 0, 8, 0);
        long todayEnd23pm = DateUtils.getDayTimeMillis(startMillis, 0, 23, 0);
        if (startMillis >= todayStart8am && startMillis < todayEnd23pm) {
            return true;
        }
        return false;
    }

    /**
     * Shares the "opewaynum_9010" slot with dispatchNineWayNum, so whichever assigns first fixes
     * the code, and later calls of either method restore it. Unlike dispatchNineWayNum there is no
     * isPushEligible or "8001" guard. The assign path instead needs PushConfig.getPushNum() to
     * start with "90".
     */
    public static void dispatchNewUserWayNum(AppActivity activity, String token) {
        String now_hs_num = AdConfigStore.getInstance().getMmkv().getString("opewaynum_9010", "");
        new StringBuilder().append("newUserDispatchWayNum now_hs_num = ").append(now_hs_num).append("    sp_waynum = ").append(PushConfig.getPushNum());
        boolean isEmpty = StringUtils.isEqual(now_hs_num, "") || StringUtils.isEqual(now_hs_num, "9999");
        if (isEmpty && isPushNum90()) {
            new StringBuilder().append("newUserDispatchWayNum 分配方案 前 = ").append(AppActivity.opewaynum);
            PushConfig.applyPushNum();

            new StringBuilder().append("newUserDispatchWayNum 分配方案 后 = ").append(AppActivity.opewaynum);
            // Persists whatever AppActivity.opewaynum holds after PushConfig.applyPushNum, so
            // applyPushNum has to run first.
            AdConfigStore.getInstance().getMmkv().putString("opewaynum_9010", AppActivity.opewaynum);
            PushManager.reportOpewayNum();

            PushManager.tryResetPush(activity, token);
        } else {
            if (!TextUtils.isEmpty(now_hs_num)) {
                AppActivity.opewaynum = now_hs_num;
            }
            // The fallback runs on every call that does not assign, even when a stored code was
            // just restored.
            PushManager.fallbackOpewayNum("opewaynum_9010", "9_new_user");
        }
    }

    /**
     * A missing key and a stored "" both count as empty.
     */
    public static boolean isPrefEmpty(String key) {
        String value = AdConfigStore.getInstance().getMmkv().getString(key, "");
        return TextUtils.isEmpty(value);
    }

    /**
     * Only the five exact codes ls001 to ls005 are appended to the user property; a code such as
     * "ls006" passes hasLsNineWayNum yet is not reported. Any exception from building or appending
     * is swallowed.
     */
    public static void reportNineWayNum() {
        String hsLsPushNum = getNineWayNum();
        if (org.cocos2dx.javascript.model.push.PushNumStore.isLsWayNumValid(hsLsPushNum)) {
            try {
                JSONObject properties = new EventParamBuilder().addParam("pushwaynum", hsLsPushNum).build();
                GlDataManager.thinking.user_uniqAppend(properties);
            } catch (Exception ignore) {

            }
        }

    }


    /**
     * Reads through getString2 rather than the getMmkv() handle used for the "opewaynum_9010"
     * slot.
     */
    public static String getNineWayNum() {
        return AdConfigStore.getInstance().getString2("sp_key_push_num_nine", "");
    }

    public static String getStoredWayNum9010() {
        return AdConfigStore.getInstance().getMmkv().getString("opewaynum_9010", "");
    }

    /**
     * True for exactly ls001, ls004 and ls005.
     */
    public static boolean isSpecialLs(String opewaynum) {
        if (StringUtils.isEqual("ls001", opewaynum) ||
                StringUtils.isEqual("ls004", opewaynum) ||
                StringUtils.isEqual("ls005", opewaynum)
        ) {
            return true;
        }
        return false;
    }

    /**
     * This is a prefix test: "9001" passes and "9100" fails. A null from PushConfig.getPushNum()
     * would throw NullPointerException.
     */
    public static boolean isPushNum90() {
        String sp_waynum = PushConfig.getPushNum();
        return sp_waynum.startsWith("90");
    }

    /**
     * A case-sensitive prefix check, so any "ls" code such as "ls012" passes while "LS001" does
     * not. The stricter five-code list is isLsWayNumValid.
     */
    public static boolean hasLsNineWayNum() {
        String hsPushNum9 = getNineWayNum();
        return hsPushNum9.startsWith("ls");
    }

    /**
     * Writes "" instead of removing the key. The dispatch methods treat "" as unassigned, so the
     * next dispatch can assign again.
     */
    public static void removeNineWayNum(String msg) {
        AdConfigStore.getInstance().getMmkv().putString("opewaynum_9010", "");
        PushManager.trackPushResult("remove_push9", msg);
    }


    /**
     * Exact match against five codes; ls006 to ls012, which FacebookUnitListBuilder also
     * schedules, return false.
     */
    public static boolean isLsWayNumValid(String hsLsPushNum) {
        boolean isValid = StringUtils.isEqual(hsLsPushNum, "ls001")
                || StringUtils.isEqual(hsLsPushNum, "ls002")
                || StringUtils.isEqual(hsLsPushNum, "ls003")
                || StringUtils.isEqual(hsLsPushNum, "ls004")
                || StringUtils.isEqual(hsLsPushNum, "ls005");
        return isValid;
    }


    /**
     * An empty config value leaves AppActivity.opewaynum unchanged. Within dispatchNineWayNum, the
     * hasLsNineWayNum check already ensures the value is non-empty.
     */
    public static void setNineWayNum() {
        String numNine = AdConfigStore.getInstance().getString2("sp_key_push_num_nine", "");
        if (!TextUtils.isEmpty(numNine)) {
            AppActivity.opewaynum = numNine;
            new StringBuilder().append("setHsPushNum9  ").append(AppActivity.opewaynum);
        }
    }

    // ===== 时间计算工具 =====

    /** 第二天中午12点 */
    public static long getTomorrowNoon() {
        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 12, 0);
    }

    /** 第二天10点 */
    public static long getTomorrowTen() {
        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 10, 0);
    }

    /** 第二天17:45 */
    public static long getTomorrowEvening() {
        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 17, 45);
    }

    /** 第二天21点 */
    public static long getTomorrowNight() {
        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 21, 0);
    }

    /** 连胜--当前胜出的小时 */
    public static long getTomorrowWinHour() {
        // PushScheduler.getPeakHour() returns -1 when there is no peak. In that case 0 is returned
        // instead of a time, and FacebookUnitListBuilder returns that 0 unchanged.
        int curPeakHour = PushScheduler.getPeakHour();
        if (curPeakHour != -1) {
            return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, curPeakHour, 0);
        } else {
            return 0L;}
    }

    /** 如果当前小时大于13, 则在第二天13:00, 否则在当天13:00 */
    public static long getNextOnePm() {
        // Hour 13 itself is not greater than 13, so at 13:40 the same day's 13:00 is returned. At
        // 14:00 it moves to the next day's 13:00.
        int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (curHour > 13) {
            return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 13, 0);
        } else {
            return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 13, 0);
        }
    }

    /**
     * Exact match on the live code, not on the stored slot.
     */
    public static boolean isOpewaynum8001() {
        return StringUtils.isEqual(AppActivity.opewaynum, "8001");
    }

    /**
     * Records win_streak (0 when absent) into AppActivity.winopewaynum, then stops for achievement
     * plans. A positive streak runs dispatchNineWayNum first, so a code assigned in this same call
     * already satisfies the stored-slot check below. The push uses the "s_game_end_num" config
     * (default 0) as its count and the key "game_end". Any exception is printed and swallowed.
     */
    public static void recordGameEnd(JSONObject properties) {
        try {
            AppActivity.winopewaynum = properties.optInt("win_streak", 0);
            int maxPushCount = AdConfigStore.getInstance().getIntConfig("s_game_end_num", 0);
            new StringBuilder().append("get from game winopewaynum = ").append(AppActivity.winopewaynum).append(AppActivity.opewaynum);
            if (AchievementPush.isAchievementPlan(AppActivity.opewaynum)) return;
            if (AppActivity.winopewaynum > 0) {
                PushNumStore.dispatchNineWayNum(AppActivity.app, AppActivity.pushToken);
            }
            if (!TextUtils.isEmpty(PushNumStore.getStoredWayNum9010())) {
                // Appending "" turns a null code into the text "null" instead of throwing.
                if (EventReporter.PushReporter.checkPushPermission(AppActivity.app, AppActivity.opewaynum + "", "", PushScheduler.pushTaskType)) {
                    if (AppActivity.isOpenPush && AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
                        new StringBuilder().append("发送ls推送winopewaynum：").append(AppActivity.winopewaynum).append(" opewaynum：").append(AppActivity.opewaynum);
                        PushScheduler.sendPush(AppActivity.app, AppActivity.pushToken, maxPushCount, false, "game_end");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The names the push A/B helpers, the event reporter and the opewaynum check call.
    public static boolean isLsWayNum(String wayNum) {
        return isLsWayNumValid(wayNum);
    }

    /**
     * Returns true only for the five ls codes accepted by isLsWayNumValid; the tag is not parsed
     * further.
     */
    public static boolean isWinningStreak(String pushTag) {
        return isLsWayNumValid(pushTag);
    }

    /**
     * Empties the "opewaynum_9010" slot and tracks the result through removeNineWayNum.
     */
    public static void clearPush9010(String msg) {
        removeNineWayNum(msg);
    }
}
