/*
 * Handles the pre-churn plan numbers dqyls01 to dqyls06. The number originates from a locally
 * saved setting ("key_push_local_yls_set"), which applyLocalSet writes for new users. checkWayNum
 * copies that setting into AppActivity.opewaynum and persists it under "opewaynum_yls".
 * onPushEvent runs that check and then sends a "game_start_yls" push when the current number is
 * active and not yet sent. getSendTimeMillis turns the event and the current number into a send
 * time and a PushScheduler.pushTaskType.
 */
package org.cocos2dx.javascript.model.push;

import static com.zaldetec.juggle.common.utils.StringUtils.isEqual;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;

import app.abtest3.PushConfig;

/**
 * 预流失方案号（dqyls01-dqyls06）的分配与发送时间计算
 */
public class PushWayNumManager {

    //////////////////////////////////////////////// 分配逻辑 opewaynum_yls /////

    /**
     * 事件触发预流失：本地设置号为预流失号时分配方案号，满足条件时发送推送
     *
     * @param event 行为事件
     */
    public static void onPushEvent(String event) {
        String localSetNum = getLocalSetNum();
        // The check runs only when the local setting itself is a dqyls number, including dqyls04.
        if (isAnyDqyls(localSetNum)) {
            checkWayNum(event);
        }

        // dqyls04 never triggers this send, because isActiveDqyls excludes it. A set
        // "key_push_send_yls" flag also blocks it.
        if (isActiveDqyls(AppActivity.opewaynum) && !isPushAlreadySent()) {
            if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
                // The flag is set before sendPush is called, and nothing in this class clears it.
                PushDispatcher.sBlocked = true;
                PushScheduler.sendPush(AppActivity.app, AppActivity.pushToken, 0, false, "game_start_yls");
            }
        }
    }


    public static boolean isSpKeyEmpty(String sp_key) {
        String spValue = AdConfigStore.getInstance().getMmkv().getString(sp_key, "");
        return TextUtils.isEmpty(spValue);
    }


    //////////////////////////////////////////////// 预流失检查和分配 //////////////////////////////

    /**
     * 分配-预流失逻辑
     */
    public static void checkWayNum(String event) {
        // As in the "ls" assignment, a true result from isPushEligible skips all assignment.
        if(PushHelper.isPushEligible()){
            return;
        }

        String now_hs_num_yls = AdConfigStore.getInstance().getMmkv().getString("opewaynum_yls", "");
        String spWayNum = PushConfig.getPushNum();
        new StringBuilder().append("yls checkWayNum now_hs_yls = ").append(now_hs_num_yls).append("    sp_waynum = ")
                .append(spWayNum).append("  portal = ").append(event);

        // An empty string and "9999" both mean unassigned, the same rule PushDispatchManager
        // applies to "opewaynum_9010".
        boolean isEmpty = isEqual(now_hs_num_yls, "") || isEqual(now_hs_num_yls, "9999");
        //分配预流失方案号
        if (isEmpty && isAnyDqyls(getLocalSetNum())) {
            // The reset runs before the number is restored, so it sees the previous
            // AppActivity.opewaynum. Restoring, reporting and persisting then follow in that
            // order.
            PushHelper.tryResetPush(AppActivity.app, AppActivity.pushToken);
            restoreHsPushNum();

            reportPushWayNum();
            new StringBuilder().append("yls checkWayNum ==== ").append(AppActivity.opewaynum);
            // If the local setting was empty, the restore left the field unchanged, and that
            // previous value is what gets persisted here.
            AdConfigStore.getInstance().getMmkv().putString("opewaynum_yls", AppActivity.opewaynum);

            PushHelper.reportOpewayNum();
        } else {
            // This reuses the persisted pre-churn number. The fallback runs only if the field is
            // still empty afterwards.
            if (!TextUtils.isEmpty(now_hs_num_yls)) {
                AppActivity.opewaynum = now_hs_num_yls;
            }
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                PushHelper.fallbackOpewayNum("opewaynum_yls", "yls");
            }
        }
    }

    /**
     * Returns the epoch millis of the next send, or 0 for no send, and sets PushScheduler.pushTaskType as
     * a side effect for matched numbers.
     */
    public static long getSendTimeMillis(int hour, String event) {
        String wayNum = "";
        if (isEqual("game_start_yls", event)) {
            // Each dqyls number fires today if the current hour is before its send hour, otherwise
            // tomorrow. For example, dqyls01 at 08:59 gives today 09:00, and at 10:15 it gives
            // tomorrow 09:00.
            int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            new StringBuilder().append("getSendTimeMillis curHour = ").append(curHour).append("     opewaynum =  ")
                    .append(AppActivity.opewaynum);
            if (isDqyls01(AppActivity.opewaynum)) {
                wayNum = "dqyls001";
                PushScheduler.pushTaskType = wayNum;
                int day = curHour < 9 ? 0 : 1;
                return DateUtils.getDayTimeMillis(System.currentTimeMillis(), day, 9, 0);
            } else if (isDqyls02(AppActivity.opewaynum)) {
                wayNum = "dqyls002";
                PushScheduler.pushTaskType = wayNum;

                int day = curHour < 12 ? 0 : 1;
                return DateUtils.getDayTimeMillis(System.currentTimeMillis(), day, 12, 0);
            } else if (isDqyls03(AppActivity.opewaynum)) {
                wayNum = "dqyls003";
                PushScheduler.pushTaskType = wayNum;

                int day = curHour < 18 ? 0 : 1;
                return DateUtils.getDayTimeMillis(System.currentTimeMillis(), day, 18, 0);
            } else if (isDqyls05(AppActivity.opewaynum)) {
                wayNum = "dqyls005";
                PushScheduler.pushTaskType = wayNum;

                int day = curHour < 7 ? 0 : 1;
                return DateUtils.getDayTimeMillis(System.currentTimeMillis(), day, 7, 0);
            } else if (isDqyls06(AppActivity.opewaynum)) {
                wayNum = "dqyls006";
                PushScheduler.pushTaskType = wayNum;
                int day = curHour < 8 ? 0 : 1;//在8点之前，当日发送，在8点之后，第二日发送
                return DateUtils.getDayTimeMillis(System.currentTimeMillis(), day, 8, 0);
            } else {
                // dqyls04 and any non-dqyls number give 0 on game start, and pushTaskType is left
                // untouched.
                return 0;
            }
        } else if (isEqual("game_end", event)) {

            // dqyls04 never schedules a game-end push.
            if (isDqyls04(AppActivity.opewaynum)) {
                return 0;
            }
            // The two-digit plan numbers map to three-digit task types. An unmatched number such
            // as "ls001" leaves wayNum empty and pushTaskType unchanged, but a time is still
            // returned below.
            switch (AppActivity.opewaynum) {
                case "dqyls01":
                    wayNum = "dqyls001";
                    break;
                case "dqyls02":
                    wayNum = "dqyls002";
                    break;
                case "dqyls03":
                    wayNum = "dqyls003";
                    break;
                case "dqyls05":
                    wayNum = "dqyls005";
                    break;
                case "dqyls06":
                    wayNum = "dqyls006";
                    break;
            }
            if (!TextUtils.isEmpty(wayNum)) {
                PushScheduler.pushTaskType = wayNum;
            }

            // The offset is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, so the push fires exactly 48
            // hours from now.
            return System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000L;
        }
        // Any event other than "game_start_yls" or "game_end" gives 0.
        return 0;
    }

    public static String getLocalSetNum() {
        // Returns an empty string until saveLocalSet has stored a value.
        return AdConfigStore.getInstance().getMmkv().getString("key_push_local_yls_set", "");
    }

    public static boolean isDqyls01(String opewaynum) {
        return isEqual(opewaynum, "dqyls01");
    }

    public static boolean isDqyls02(String opewaynum) {
        return isEqual(opewaynum, "dqyls02");
    }

    public static boolean isDqyls03(String opewaynum) {
        return isEqual(opewaynum, "dqyls03");
    }

    public static boolean isDqyls04(String opewaynum) {
        return isEqual(opewaynum, "dqyls04");
    }

    public static boolean isDqyls05(String opewaynum) {
        return isEqual(opewaynum, "dqyls05");
    }

    public static boolean isDqyls06(String opewaynum) {
        return isEqual(opewaynum, "dqyls06");
    }

    public static boolean isAnyDqyls(String opewaynum) {
        // Accepts all six numbers, including dqyls04. isActiveDqyls below omits dqyls04.
        return isDqyls01(opewaynum) || isDqyls02(opewaynum) || isDqyls03(opewaynum) || isDqyls04(opewaynum) || isDqyls05(opewaynum) || isDqyls06(opewaynum);
    }

    /**
     * 满足条件时保存本地设置的方案号
     */
    public static void applyLocalSet() {

        if(PushHelper.isPushEligible()){
            return;
        }

        // Only new users get a local setting. The unit string is saved as-is, and onPushEvent
        // checks later whether it is a dqyls number.
        if (PushUserDispatch.isNewUser()) {
            saveLocalSet(GoogleUnitListBuilder.getGoogleUnit());
        }
    }

    public static boolean isActiveDqyls(String opewaynum) {
        return isDqyls01(opewaynum) || isDqyls02(opewaynum) || isDqyls03(opewaynum) || isDqyls05(opewaynum) || isDqyls06(opewaynum);
    }

    //重新设置push预流失方案号
    public static void restoreHsPushNum() {
        String localSetNum = getLocalSetNum();
        // An empty local setting leaves AppActivity.opewaynum unchanged.
        if (!TextUtils.isEmpty(localSetNum)) {
            AppActivity.opewaynum = localSetNum;
            new StringBuilder().append("setHsPushNum --预流失方案号---").append(AppActivity.opewaynum);
        }
    }

    public static void saveLocalSet(String localSet) {
        AdConfigStore.getInstance().getMmkv().putString("key_push_local_yls_set", localSet);
    }

    private static boolean isPushAlreadySent() {
        boolean push_send = AdConfigStore.getInstance().getMmkv().getBoolean("key_push_send_yls", false);
        // The result is true only when the flag is set and the current number is one of the six
        // dqyls values. A missing flag reads as false.
        boolean result = isAnyDqyls(AppActivity.opewaynum) && push_send;
        if (result) {
            new StringBuilder().append("已经发送过预流失任务，不能再发送 ").append(AppActivity.opewaynum);
        }
        return result;
    }

    public static void reportPushWayNum() {
        try {
            // Reports the local setting, not AppActivity.opewaynum. An empty setting is skipped,
            // and any reporting exception is swallowed.
            String localSet = getLocalSetNum();
            if (!TextUtils.isEmpty(localSet)) {
                GlDataManager.thinking.user_uniqAppend(
                        new EventParamBuilder()
                                .put("pushwaynum", localSet)
                                .build());
            }
        } catch (Exception e) {
        }
    }

}
