/*
 * Decides whether a user counts as new or recently active for push plan assignment, by checking
 * that the plan-number keys in MMKV are all empty, and clears the plan groups held for three push
 * classes.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.business.inter.BussinessManagerBy47;

public class PushUserDispatch {

    /**
     * 清理SDK推送方案号
     */
    public static void clearSDKWayNumber() {
        // Only the three group records are cleared; the opewaynum_* keys checked below are left as
        // they are.
        PushYLS.setYLS_SP("");
        PushShortReCall.setShortReCall_SP("");
        PushActiveUser.setActiveUser_Sp("");
    }

    public static boolean empty(String key) {
        return TextUtils.isEmpty(VSPUtils.getInstance().getMMKV().getString(key, ""));
    }

    public static boolean isActivityUser() {
        boolean oldUser = false;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long todayZeroTimestamp = calendar.getTimeInMillis();
        // The last start must fall in [today 00:00 minus 7 days, today 00:00); a start earlier
        // today does not count.
        if (AppActivity.lastCreateStartTime >= (todayZeroTimestamp - 7 * 24 * 60 * 60 * 1000)
                && AppActivity.lastCreateStartTime < todayZeroTimestamp) {
            oldUser = true;
        }
        return oldUser && isEmptyTargetPlan();
    }

    public static boolean isEmptyPlan() {
        // Adds the opewaynum_9010 key to the target-plan keys.
        return empty("opewaynum_9010") && isEmptyTargetPlan();
    }

    public static boolean isEmptyTargetPlan() {
        return empty(PushYAZ.KEY_OPEWAYNUM_YAZ)
                && empty("opewaynum_yls")
                && empty("opewaynum_dpm")
                && empty(PushShortReCall.KEY_OPEWAYNUM_SHORT_RECALL)
                && empty("opewaynum_cj") && empty("sp_key_push_num_pure")
                && empty("opewaynum_active_user")
                && empty("opewaynum_8010")
                && empty("opewaynum_7010")
                && empty("opewaynum_4110")
                && empty("opewaynum_5010")
                ;
    }

    public static boolean isNewUser() {
        // Either the business flag or the absence of any stored plan number makes a user new.
        return BussinessManagerBy47.isNewUser || isEmptyPlan();
    }
}
