/*
 * Manages the "dqyls" scheme codes. A local code kept under "key_push_local_yls_set" is promoted
 * into AppActivity.opewaynum and persisted under "opewaynum_yls" when that slot is "" or "9999".
 * onEvent drives the flow: it runs checkWayNum for a known local code, then sends a game-start
 * push when the live code is eligible and isYlsSent is false. getSendTimeMillis turns the live
 * code and push key into a timestamp and writes the task type into PushScheduler.pushTaskType.
 * resetLocalWayNum seeds the local code for new users from GoogleUnitListBuilder.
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

public class PushSpStore {

    /**
     * Returns at once when PushManager.isPushEligible() is true. On the assign path, tryResetPush
     * runs before applyLocalWayNum, so the reset happens while AppActivity.opewaynum still holds
     * the previous code. The new code is then appended as a user property, stored, and passed to
     * PushManager.reportOpewayNum.
     */
    public static void checkWayNum(String event) {
        if (PushManager.isPushEligible()) return;
        String now_hs_yls = AdConfigStore.getInstance().getMmkv().getString("opewaynum_yls", "");

        new StringBuilder().append("yls checkWayNum now_hs_yls = ").append(now_hs_yls).append("    sp_waynum = ").append(PushConfig.getPushNum()).append("  portal = ").append(event);

        //业务方案号失效
        boolean isEmpty = StringUtils.isEqual(now_hs_yls, "") || StringUtils.isEqual(now_hs_yls, "9999");
        //优先使用本地存储的方案号
        if (isEmpty && isKnownWayNum(getLocalWayNum())) {
            PushManager.tryResetPush(AppActivity.app, AppActivity.pushToken);
            applyLocalWayNum();
            reportWayNum();
            new StringBuilder().append("yls checkWayNum ==== ").append(AppActivity.opewaynum);
            AdConfigStore.getInstance().getMmkv().putString("opewaynum_yls", AppActivity.opewaynum);
            PushManager.reportOpewayNum();
        } else {
            // For example, a stored "9999" with an empty local code restores "9999"; because that
            // is non-empty, the fallback below is skipped.
            if (!TextUtils.isEmpty(now_hs_yls)) {
                AppActivity.opewaynum = now_hs_yls;
            }

            //方案号为空 走兜底
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                PushManager.fallbackOpewayNum("opewaynum_yls", "yls");
            }
        }
    }

    /**
     * Same check as PushNumStore.isPrefEmpty: a missing key and "" both count as empty.
     */
    public static boolean isPrefEmpty(String key) {
        String value = AdConfigStore.getInstance().getMmkv().getString(key, "");
        return TextUtils.isEmpty(value);
    }

    /**
     * Appends the local code, not AppActivity.opewaynum. An empty value is skipped and exceptions
     * are swallowed.
     */
    public static void reportWayNum() {
        try {
            String localWayNum = getLocalWayNum();
            if (!TextUtils.isEmpty(localWayNum)) {
                GlDataManager.thinking.user_uniqAppend(new EventParamBuilder().addParam("pushwaynum", localWayNum).build());
            }
        } catch (Exception ignore) {

        }
    }

    /**
     * The known-code check lets dqyls04 through to checkWayNum, but the send step below admits
     * only the five eligible codes. So dqyls04 can be assigned here yet sends nothing.
     */
    public static void onEvent(String event) {
        if (isKnownWayNum(getLocalWayNum())) {
            checkWayNum(event);
        }
        //方案号有效且未发送过才发送
        if (isEligibleWayNum(AppActivity.opewaynum)) {
            if (!isYlsSent()) {
                if (AppActivity.app != null && AppActivity.app.isNetworkAvailable()) {
                    // The flag is set before sendPush. The "game_start_yls" key matches the first
                    // branch of getSendTimeMillis.
                    PushDispatcher.sBlocked = true;
                    PushScheduler.sendPush(AppActivity.app, AppActivity.pushToken, 0, false, "game_start_yls");
                }
            }
        }
    }

    /**
     * 按当前方案号计算预流失推送的发送时间戳
     */
    public static long getSendTimeMillis(int index, String pushKey) {
        // Each game-start code has its own hour H: dqyls01 9, dqyls02 12, dqyls03 18, dqyls05 7,
        // dqyls06 8. At or after H the next day's H:00 is returned; before H, the same day's. For
        // dqyls02, 11:30 gives today 12:00 and 12:00 gives tomorrow 12:00. Any other code returns
        // 0 with pushTaskType unchanged.
        if (StringUtils.isEqual("game_start_yls", pushKey)) {
            int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            new StringBuilder().append("getSendTimeMillis curHour = ").append(curHour).append("     opewaynum =  ").append(AppActivity.opewaynum);

            if (isDqyls01(AppActivity.opewaynum)) {
                PushScheduler.pushTaskType = "dqyls001";
                int day = 0;
                if (curHour >= 9) {
                    day = 1;
                }
                return DateUtils.getDayTimeMillis(System.currentTimeMillis(), day, 9, 0);
            }
            if (isDqyls02(AppActivity.opewaynum)) {
                PushScheduler.pushTaskType = "dqyls002";
                int day = 0;
                if (curHour >= 12) {
                    day = 1;
                }
                return DateUtils.getDayTimeMillis(System.currentTimeMillis(), day, 12, 0);
            }
            if (isDqyls03(AppActivity.opewaynum)) {
                PushScheduler.pushTaskType = "dqyls003";
                int day = 0;
                if (curHour >= 18) {
                    day = 1;
                }
                return DateUtils.getDayTimeMillis(System.currentTimeMillis(), day, 18, 0);
            }


            if (isDqyls05(AppActivity.opewaynum)) {
                PushScheduler.pushTaskType = "dqyls005";
                int day = 0;
                if (curHour >= 7) {
                    day = 1;
                }
                return DateUtils.getDayTimeMillis(System.currentTimeMillis(), day, 7, 0);
            }

            if (isDqyls06(AppActivity.opewaynum)) {
                PushScheduler.pushTaskType = "dqyls006";
                int day = 0;
                if (curHour >= 8) {
                    day = 1;
                }
                return DateUtils.getDayTimeMillis(System.currentTimeMillis(), day, 8, 0);
            }
            return 0L;

        } else if (StringUtils.isEqual("game_end", pushKey)) {
            // dqyls04 returns 0 before the switch; the switch itself would throw
            // NullPointerException on a null code.
            if (isDqyls04(AppActivity.opewaynum)) {
                return 0L;
            }
            // Codes outside these five cases keep the previous pushTaskType but still get a time.
            switch (AppActivity.opewaynum) {
                case "dqyls01":
                    PushScheduler.pushTaskType = "dqyls001";
                    break;
                case "dqyls02":
                    PushScheduler.pushTaskType = "dqyls002";
                    break;
                case "dqyls03":
                    PushScheduler.pushTaskType = "dqyls003";
                    break;
                case "dqyls05":
                    PushScheduler.pushTaskType = "dqyls005";
                    break;
                case "dqyls06":
                    PushScheduler.pushTaskType = "dqyls006";
                    break;

            }
            // 172800000 ms is 48 hours (2 × 24 × 3600 × 1000) from now, applied to every code
            // except dqyls04.
            return System.currentTimeMillis() + 172800000L;
        }
        // Any other push key returns 0.
        return 0L;
    }

    /**
     * Key under which the local dqyls code is persisted; getLocalWayNum reads it and
     * setLocalWayNum writes it.
     */
    private static final String KEY_PUSH_LOCAL_WAY_NUM = "key_push_local_yls_set";

    public static String getLocalWayNum() {
        return AdConfigStore.getInstance().getMmkv().getString(KEY_PUSH_LOCAL_WAY_NUM, "");
    }

    /**
     * Six codes, dqyls01 to dqyls06; isEligibleWayNum is the same list without dqyls04.
     */
    public static boolean isKnownWayNum(String wayNum) {
        return isDqyls01(wayNum) || isDqyls02(wayNum) || isDqyls03(wayNum) || isDqyls04(wayNum) || isDqyls05(wayNum) || isDqyls06(wayNum);
    }

    /**
     * Skipped when PushManager.isPushEligible() is true. For new users it overwrites the local
     * code with getGoogleUnit's result. An empty result is stored as is, and isKnownWayNum then
     * rejects it.
     */
    public static void resetLocalWayNum() {
        if (PushManager.isPushEligible()) return;
        if (PushUserDispatch.isNewUser()) {
            setLocalWayNum(GoogleUnitListBuilder.getGoogleUnit());
        }
    }

    public static boolean isEligibleWayNum(String wayNum) {
        return isDqyls01(wayNum) || isDqyls02(wayNum) || isDqyls03(wayNum) || isDqyls05(wayNum) || isDqyls06(wayNum);
    }


    /**
     * An empty local code leaves AppActivity.opewaynum unchanged.
     */
    public static void applyLocalWayNum() {
        String localWayNum = getLocalWayNum();
        if (!TextUtils.isEmpty(localWayNum)) {
            AppActivity.opewaynum = localWayNum;
            new StringBuilder().append("setHsPushNum --预流失方案号---").append(AppActivity.opewaynum);
        }
    }

    public static void setLocalWayNum(String value) {
        AdConfigStore.getInstance().getMmkv().putString(KEY_PUSH_LOCAL_WAY_NUM, value);
    }


    /**
     * Counts as sent only when the "key_push_send_yls" flag is true and the live code is one of
     * the six known codes. When called from onEvent, the code has already passed isEligibleWayNum.
     */
    private static boolean isYlsSent() {
        boolean isSent = AdConfigStore.getInstance().getMmkv().getBoolean("key_push_send_yls", false);
        boolean isSend = isKnownWayNum(AppActivity.opewaynum) && isSent;
        if (isSend) {
            new StringBuilder().append("已经发送过预流失任务，不能再发送 ").append(AppActivity.opewaynum);
        }
        return isSend;
    }


    /**
     * Each of these helpers is an exact match against one code, delegated to StringUtils.isEqual.
     */
    public static boolean isDqyls01(String hsLsPushNum) {
        return StringUtils.isEqual(hsLsPushNum, "dqyls01");
    }

    public static boolean isDqyls02(String hsLsPushNum) {
        return StringUtils.isEqual(hsLsPushNum, "dqyls02");
    }

    public static boolean isDqyls03(String hsLsPushNum) {
        return StringUtils.isEqual(hsLsPushNum, "dqyls03");
    }

    public static boolean isDqyls04(String hsLsPushNum) {
        return StringUtils.isEqual(hsLsPushNum, "dqyls04");
    }

    public static boolean isDqyls05(String hsLsPushNum) {
        return StringUtils.isEqual(hsLsPushNum, "dqyls05");
    }

    public static boolean isDqyls06(String hsLsPushNum) {
        return StringUtils.isEqual(hsLsPushNum, "dqyls06");
    }

}
