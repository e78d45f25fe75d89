/*
 * Assigns new users to a short-term recall push experiment group, stores the group in MMKV, and
 * decides whether short-recall pushes may be sent or received. newUserDispatchPushNum writes the
 * group. newUserGuide calls checkWayNum, which moves that group into the static
 * AppActivity.opewaynum, reports it and persists it, and then schedules a push through
 * PushModel.sendPushTask. checkSendIsInvalid and checkReceiveIsInvalid block sending or receiving
 * based on install age, last open time and first send time. State is shared through
 * AppActivity.opewaynum and MMKV keys, so checkWayNum must run before the send check reads
 * opewaynum.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateTimeUtils;
import org.cocos2dx.javascript.datatester.PushHelper;

public class PushShortReCall {

    /**
     * Task types that getSendTimeMillis puts into PushModel.taskType, one for each of the two
     * groups XZ_01 and XZ_02.
     */
    public static final String XZ_OPTION_001 = "xzcdqzh01";
    public static final String XZ_OPTION_002 = "xzcdqsilent";

    /**
     * MMKV key where checkWayNum persists the plan number once it is applied;
     * PushUserDispatch.isEmptyTargetPlan also reads it.
     */
    public static final String KEY_OPEWAYNUM_SHORT_RECALL = "opewaynum_short_recall";

    /**
     * key 超短期回流方案号
     */
    public static final String KEY_SP_LOCAL_SHORT_RECALL_SET = "key_push_local_short_recall_set";

    /**
     * Boolean flag read by alreadySendPushTask, with false when absent.
     */
    public static final String KEY_SP_PUSH_SEND_SHORT_RECALL = "key_push_send_short_recall";
    public static final String TAG = "PushShortReCall";
    /**
     * 超短期回流方案号
     */
    public static final String XZ_01 = "xz_xzcdqzh01";   //20%
    public static final String XZ_02 = "xz_xzcdqzh02"; //20%

    public static final String USER_GUIDE_END_SHORT_RECALL_PORTAL = "user_guide_end_short_recall";
    /**
     * Written by checkReceiveIsInvalid as the negation of its result, and read back by
     * isAppOpenedInLastOneDay on the next check.
     */
    public static final String KET_HAS_START_RECALL_PUSH = "key_has_star_recall_push"; //当前认为用户现在是无通知状态，有推送消息 然后游戏最新启动时间间隔1天内 认为不接收推送消息
    /**
     * A missing value reads as 0, which always satisfies the more-than-three-days clause in
     * isAppOpenedInLastThreeDays.
     */
    public static final String KET_SEND_SHORT_RECALL_TIME = "key_send_short_recall_time";//缓存首次发送短线vx召回时间

    private static boolean alreadySendPushTask() {
        boolean hasSend = VSPUtils.getInstance().getMMKV().getBoolean(KEY_SP_PUSH_SEND_SHORT_RECALL, false);
        // A set flag counts only while the current plan is a short-recall plan, so for any other
        // plan this returns false.
        boolean rs = isShortReCallNum(AppActivity.opewaynum) && hasSend;
        if (rs) {
            new StringBuilder().append("已经发送过ShortRecall任务，不能再发送 ").append(AppActivity.opewaynum);
        }
        return rs;
    }

    /**
     * 验证short recall逻辑相关方法是否合理
     */
    public static boolean checkReceiveIsInvalid() {
        new StringBuilder().append("-------FCM checkReceiveIsInvalid ").append(AppActivity.opewaynum);
        boolean rs;
        // Receiving is blocked only when the stored group is short-recall and one of three holds:
        // installed over a week ago, both last open and first send over three days ago, or opened
        // since yesterday's midnight while the flag is still false. The flag is read here, before
        // the write below, so it reflects the previous call.
        if (isShortReCallNum(getShortReCall_SP()) && (isInstalledOneWeek() || isAppOpenedInLastThreeDays() || isAppOpenedInLastOneDay())) {
            rs = true;
        } else {
            rs = false;
        }
        //当前认为用户现在是无通知状态，有推送消息 然后游戏最新启动时间间隔1天内 认为不接收推送消息
        VSPUtils.getInstance().putBoolean(KET_HAS_START_RECALL_PUSH, !rs);
        return rs;
    }

    /**
     * 验证short recall逻辑相关方法是否合理
     */
    public static boolean checkSendIsInvalid() {
        // Only short-recall plans can be blocked here, once already sent or after a week from
        // install; for any other opewaynum this is false.
        return isShortReCallNum(AppActivity.opewaynum) && (alreadySendPushTask() || isInstalledOneWeek());
    }

    public static void checkWayNum(String portal) {
        String now_hs_src = VSPUtils.getInstance().getMMKV().getString(KEY_OPEWAYNUM_SHORT_RECALL, "");
        // An empty or "9999" stored value is the only case where a newly assigned group may
        // replace the persisted plan.
        boolean result = StringUtils.equals(now_hs_src, "") || StringUtils.equals(now_hs_src, "9999");
        new StringBuilder().append("src checkWayNum now_hs_src = ").append(now_hs_src)
                .append("    sp_waynum = ").append(PushHelper.getHsPushNum()).append("  portal = ").append(portal);

        // Example: stored "" and group xz_xzcdqzh01 leads to reset, opewaynum becoming
        // xz_xzcdqzh01, a report, and persistence. If xz_xzcdqzh02 was already persisted, the else
        // branch restores it into opewaynum instead.
        if (result && isShortReCallNum(getShortReCall_SP())) {
            // reset runs before setHsPushNum, so its permission check still sees the plan number
            // held before the switch.
            PushUtils.reset(AppActivity.app, AppActivity.pushToken);
            setHsPushNum();
            exposureData();
            new StringBuilder().append("src checkWayNum ==== ").append(AppActivity.opewaynum);
            // Once a real group is persisted here, later calls skip this branch and only restore
            // it.
            VSPUtils.getInstance().getMMKV().putString(KEY_OPEWAYNUM_SHORT_RECALL, AppActivity.opewaynum);
            PushUtils.userSet();
        } else {
            if (!TextUtils.isEmpty(now_hs_src)) {
                AppActivity.opewaynum = now_hs_src;
            }
            // wayNum9999 persists "9999" under this key, which a later call still treats as
            // replaceable.
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                PushUtils.wayNum9999(KEY_OPEWAYNUM_SHORT_RECALL, "shortRecall");
            }
        }
    }

    /**
     * True both when the key is absent and when it holds an empty string.
     */
    public static boolean empty(String key) {
        return TextUtils.isEmpty(VSPUtils.getInstance().getMMKV().getString(key, ""));
    }

    /**
     * Exceptions are swallowed, so a reporting failure never reaches the caller.
     */
    public static void exposureData() {
        try {
            String shortReCall_SP = getShortReCall_SP();
            if (!TextUtils.isEmpty(shortReCall_SP)) {
                // Unique-append keeps one pushwaynum entry per group value however often this
                // runs.
                GlDataManager.thinking.user_uniqAppend(
                        new JsonBuilder().putArray("pushwaynum", new String[]{shortReCall_SP}).builder());
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取超短期推送方案号 设置的发送时间
     */
    public static long getSendTimeMillis(String portal) {
        // Any portal other than the user-guide one returns 0.
        long sendTimeMillis = 0;
        if (USER_GUIDE_END_SHORT_RECALL_PORTAL.equals(portal)) {
            // taskType changes only for the two groups; the send time below is computed whatever
            // opewaynum holds.
            if (XZ_01.equals(AppActivity.opewaynum)) {
                PushModel.taskType = XZ_OPTION_001;
            } else if (XZ_02.equals(AppActivity.opewaynum)) {
                PushModel.taskType = XZ_OPTION_002;
            }
            // Uses the same day-offset, hour and minute form that timeYAZ uses, here with 2, 20
            // and 0.
            sendTimeMillis = DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 2, 20, 0);
        }
        return sendTimeMillis;
    }

    /**
     * Returns "" when no group is assigned, which isShortReCallNum rejects.
     */
    public static String getShortReCall_SP() {
        return VSPUtils.getInstance().getMMKV().getString(KEY_SP_LOCAL_SHORT_RECALL_SET, "");
    }

    /**
     * 上次打开游戏时间晚于昨天零点，且尚未标记开始召回推送
     */
    private static boolean isAppOpenedInLastOneDay() {
        // A missing last-open time reads as 0, which is never later than yesterday's midnight, so
        // this returns false.
        long lastOpenTime = VSPUtils.getInstance().getLong("s_is_last_open_time", 0);
        long currentTimeMillis = System.currentTimeMillis();

        // The calendar ends up at 00:00:00.000 of the previous day in the default time zone; at
        // 15:00 the window therefore reaches back 39 hours.
        Calendar twelveHoursAgo = Calendar.getInstance();
        twelveHoursAgo.setTimeInMillis(currentTimeMillis);
        twelveHoursAgo.add(Calendar.DATE, -1);
        twelveHoursAgo.set(Calendar.HOUR_OF_DAY, 0);
        twelveHoursAgo.set(Calendar.MINUTE, 0);
        twelveHoursAgo.set(Calendar.SECOND, 0);
        twelveHoursAgo.set(Calendar.MILLISECOND, 0);

        return (lastOpenTime > twelveHoursAgo.getTimeInMillis()
                && !VSPUtils.getInstance().getBoolean(KET_HAS_START_RECALL_PUSH, false));
    }

    /**
     * 上次打开时间与首次推送时间均超过三天校验
     *
     * @return true 需要的屏蔽   false 需求正常推送
     */
    private static boolean isAppOpenedInLastThreeDays() {
        long currentTimeMillis = System.currentTimeMillis();
        long sendTime = VSPUtils.getInstance().getLong(KET_SEND_SHORT_RECALL_TIME, 0);
        long lastOpenTime = VSPUtils.getInstance().getLong("s_is_last_open_time", 0);
        // 3 days is 259,200,000 ms, which fits in int arithmetic; both the last open and the first
        // send must be older than that.
        if (currentTimeMillis - lastOpenTime > 3 * 24 * 60 * 60 * 1000
                && currentTimeMillis - sendTime > 3 * 24 * 60 * 60 * 1000) {
            new StringBuilder()
                    .append("-------FCM拦截原因打开时间大于三天 且 首次推送时间大于三天 不能接收改推送")
                    .append("\n-------上次打开时间").append(DateTimeUtils.getTime(lastOpenTime))
                    .append("\n推送首次发送时间").append(DateTimeUtils.getTime(sendTime))
                    .append("\n当前时间").append(DateTimeUtils.getTime(currentTimeMillis))
                    .append("\n").append(getShortReCall_SP());
            return true;
        }
        new StringBuilder()
                .append("-------FCM三天逻辑检查通过-------")
                .append("\n-------上次打开时间").append(DateTimeUtils.getTime(lastOpenTime))
                .append("\n推送首次发送时间").append(DateTimeUtils.getTime(sendTime))
                .append("\n当前时间").append(DateTimeUtils.getTime(currentTimeMillis))
                .append("\n").append(getShortReCall_SP());
        return false;
    }

    /**
     * 用户安装时间大于一周
     * true  不能在发送或接收
     * false  正常发送接收
     */
    private static boolean isInstalledOneWeek() {
        long installTime = AppActivity.getInstallTime();
        // 7 days is 604,800,000 ms, within int range, measured from AppActivity.getInstallTime().
        if (System.currentTimeMillis() - installTime > 7 * 24 * 60 * 60 * 1000) {
            new StringBuilder().append("----FCM----安装时间大于一周，不能再发送/接收").append(AppActivity.opewaynum);
            return true;
        }
        new StringBuilder().append("----FCM----安装时间小于一周，正常发送/接收").append(AppActivity.opewaynum);
        return false;
    }

    public static boolean isShortReCallNum(String num) {
        return StringUtils.equals(num, XZ_01) || StringUtils.equals(num, XZ_02);
    }

    public static void newUserDispatchPushNum() {
        // When PushPure.hint() is true, no group is assigned at all.
        if (PushPure.hint()) {
            return;
        }
        if (PushUserDispatch.isNewUser()
                && !isInstalledOneWeek()) {
            // About 60% of draws return "", which overwrites any earlier group with empty.
            setShortReCall_SP(PushShortRecallExperiment.getUserExperimentGroup());
        }
    }

    /**
     * new user push task
     */
    public static void newUserGuide(String portal) {
        // checkWayNum runs only when the stored group is short-recall; otherwise opewaynum keeps
        // whatever plan it already holds.
        if (isShortReCallNum(getShortReCall_SP())) {
            checkWayNum(portal);
        }
        if (checkSendIsInvalid()) return;
        String pushToken = "";
        // Prefers the live token and falls back to the one PushHelper returns.
        if (TextUtils.isEmpty(AppActivity.pushToken)) {
            pushToken = PushHelper.getFCMToken();
        } else {
            pushToken = AppActivity.pushToken;
        }
        // The push needs an app instance, a network connection and a non-empty token;
        // hasSendPushReq is set only when all three hold.
        if (AppActivity.app != null
                && AppActivity.app.isNetworkAvailable()
                && !StringUtils.isEmpty(pushToken)) {
            PushSendDispatch.hasSendPushReq = true;
            PushModel.sendPushTask(AppActivity.app,
                    pushToken, 0, false, USER_GUIDE_END_SHORT_RECALL_PORTAL);
        }
    }

    /**
     * 超短期回流方案号存在时覆盖当前方案号
     */
    public static void setHsPushNum() {
        // An empty stored group leaves opewaynum unchanged.
        String now_hs_src = getShortReCall_SP();
        if (!TextUtils.isEmpty(now_hs_src)) {
            AppActivity.opewaynum = now_hs_src;
            new StringBuilder().append("setHsPushNum ---超短期召回---").append(AppActivity.opewaynum);
        }
    }

    /**
     * PushUserDispatch.clearSDKWayNumber passes "" here to clear the group.
     */
    public static void setShortReCall_SP(String record) {
        VSPUtils.getInstance().getMMKV().putString(KEY_SP_LOCAL_SHORT_RECALL_SET, record);
    }
}
