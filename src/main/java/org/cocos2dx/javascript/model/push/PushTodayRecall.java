/*
 * Runs the "today recall" push plan for the four schemes unfinished07 to unfinished10. execute
 * picks one of them by weighted random draw from the PushItem scores and saves it as the plan's
 * scheme. sendRecallIfDue then decides on each call whether to dispatch a push (type 2), cancel
 * the pending task (type 1) or do nothing (type 3). That choice depends on recallFlag, which
 * enableRecall and disableRecall set, and on the hour of day or the peak play hour. For dispatch,
 * computeSendTime supplies the send time and also sets the shared PushScheduler.taskType.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import java.util.Calendar;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import app.push.PushItem;
import app.push.PushManager;
import app.push.plan.BasePushPlan;
import app.push.plan.PushPlanManager;

/**
 * 今日回召推送，记录上次发送时间和类型，防止重复发送
 */
public class PushTodayRecall extends BasePushPlan {
    // 推送类型：1 取消推送任务，2 派发推送，3 不推送
    private static int pushType = 3;

    /**
     * The flag is static, so it is shared by all instances. When it is true, both the early and
     * the late windows return 1, which cancels the pending push task.
     */
    public static boolean recallFlag;//设置当日回召推的开关

    //选择发送类型
    public static int pickPushType() {
        // For 07/08 the split is 18:00: if recallFlag is false, 15:00 gives 2 and 19:00 gives 3.
        // For 09/10 the split is one hour before the peak hour: with peak hour 20, 18:30 gives
        // early and 19:30 gives late. Any other scheme gives 3.
        if (TextUtils.equals(AppActivity.opewaynum, "unfinished07")
                || TextUtils.equals(AppActivity.opewaynum, "unfinished08")) {
            Calendar calendar = Calendar.getInstance();
            int curHour = calendar.get(Calendar.HOUR_OF_DAY);
            if (curHour < 18) {
                return pushTypeEarly();
            } else {
                return pushTypeLate();
            }
        }

        if (TextUtils.equals(AppActivity.opewaynum, "unfinished09")
                || TextUtils.equals(AppActivity.opewaynum, "unfinished10")) {
            //获取玩游戏最多的小时
            int peakHour = PushScheduler.getPeakHour2();
            // A peak hour of -1 means none is recorded, so no push is chosen.
            if(peakHour == -1){   //没有小时，不推
                return 3;
            }

            long currentTime = System.currentTimeMillis();
            long onlyTime = DateUtils.getDayTimeMillis(currentTime, 0, peakHour, 0);
            if (currentTime < onlyTime - 3600000L) {    //距目标时间超过1小时
                return pushTypeEarly();
            }else {
                return pushTypeLate();  //目标时间前1小时内
            }
        }

        return 3;
    }

    // 开关打开时为1，否则为3
    private static int pushTypeLate(){
        return recallFlag?1:3;
    }

    // 开关打开时为1，否则为2
    private static int pushTypeEarly(){
        return recallFlag?1:2;
    }

    public static long computeSendTime(String data, String opeWayNum) {
        // Only the "portal_activity_stop" trigger yields a time, and any other trigger returns 0
        // without touching taskType. opeWayNum must not be null here, since a switch on a null
        // String throws NullPointerException. Each case sets PushScheduler.taskType even when it
        // then falls through to return 0.
        if (TextUtils.equals("portal_activity_stop", data)) {
            Calendar calendar = Calendar.getInstance();
            int curHour = calendar.get(Calendar.HOUR_OF_DAY);
            switch (opeWayNum) {
                // Before 18:00 this sends at today's 19:00, which matches the early window in
                // pickPushType.
                case "unfinished07":
                    PushScheduler.taskType = "new_unfinished003";
                    if (curHour < 18) {
                        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 19, 0);
                    }
                    break;
                case "unfinished08":
                    PushScheduler.taskType = "new_unfinished004";
                    if (curHour < 18) {
                        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 19, 0);
                    }
                    break;

                // 09 shares task type new_unfinished003 with 07. It returns the peak hour only
                // when that hour is still more than an hour away, so with peak hour 21 and a
                // current time of 19:30 it returns today's 21:00.
                case "unfinished09":
                    PushScheduler.taskType = "new_unfinished003";
                    //获取玩游戏最多的小时
                    int onlyTimeNum = PushScheduler.getPeakHour2();
                    if(onlyTimeNum == -1){
                        break;
                    }

                    long currentTime = System.currentTimeMillis();
                    long onlyTime = DateUtils.getDayTimeMillis(currentTime, 0, onlyTimeNum, 0);
                    if (currentTime < onlyTime - 3600000L) {    //距目标时间超过1小时
                        return onlyTime;   //目标时间点发送
                    }
                    break;
                case "unfinished10":
                    PushScheduler.taskType = "new_unfinished004";

                    int onlyNextDayTimeNum = PushScheduler.getPeakHour2();
                    long currentNextDayTime = System.currentTimeMillis();
                    long onlyNextDayTime = DateUtils.getDayTimeMillis(currentNextDayTime, 0, onlyNextDayTimeNum, 0);
                    if (currentNextDayTime < onlyNextDayTime - 3600000L) {    //距目标时间超过1小时
                        return onlyNextDayTime;   //目标时间点发送
                    }
                    break;
                default:
                    PushScheduler.taskType = "";
                    break;
            }
        }

        // A return of 0 means no send time was found for this trigger and scheme.
        return 0;
    }

    // 判断是否为回召推方案号
    public static boolean isRecallScheme(String uninstallNum) {
        return TextUtils.equals(uninstallNum, "unfinished07")
                || TextUtils.equals(uninstallNum, "unfinished08")
                || TextUtils.equals(uninstallNum, "unfinished09")
                || TextUtils.equals(uninstallNum, "unfinished10");
    }

    //开启回召开关
    public static void enableRecall() {
        // Non-recall schemes leave the flag unchanged. recordPeakHour2 runs before the flag
        // changes, on enable and disable alike.
        if (!isRecallScheme(AppActivity.opewaynum)) {
            return;
        }
        PushScheduler.recordPeakHour2();
        recallFlag = true;
    }

    //关闭回召开关
    public static void disableRecall() {
        if (!isRecallScheme(AppActivity.opewaynum)) {
            return;
        }
        PushScheduler.recordPeakHour2();
        recallFlag = false;
    }


    //保存发送时间，防止重复发送推送
    public static void saveRecallState(){
        // Stores the current time and pushType, which sendRecallIfDue compares against to skip a
        // repeat of the same type on the same day.
        AdConfigStore.getInstance()
                .getMmkv()
                .putLong("send_push_today_recall_time", System.currentTimeMillis());
        AdConfigStore.getInstance()
                .getMmkv()
                .putInt("last_send_push_type", pushType);

    }

    //执行今日回召推送
    public static void sendRecallIfDue(){
        // Three guards must all pass: the in-memory scheme, the scheme saved by PushPlanManager,
        // and the current plan type. The chosen type is kept in the static pushType, so
        // saveRecallState records it. This method only reads the dedupe keys and never writes them
        // itself. Any exception is reported as scene "push_push_error7".
        try {
            //当前方案号不是回召推方案号 直接退出
            if (!isRecallScheme(AppActivity.opewaynum)) {
                return;
            }
            //当前方案不是回召推 直接退出
            if (!isRecallScheme(PushPlanManager.getSavedOpewaNum())) {
                return;
            }
            BasePushPlan pushHelper = PushPlanManager.getCurrentPlan();
            if (!(pushHelper instanceof PushTodayRecall)) {
                return;
            }
            pushType = pickPushType();
            int lastPushType = AdConfigStore.getInstance().getMmkv().getInt("last_send_push_type", 0);
            long lastTime = AdConfigStore.getInstance().getMmkv().getLong("send_push_today_recall_time", 0L);

            // 同类别、且同一天，则不重复推送，返回
            if (pushType == lastPushType && (DateUtils.isSameDay(System.currentTimeMillis(), lastTime))) {
                return;
            }

            // Type 2 goes through the plan's scheduled send, timed by computeSendTime. Type 1
            // cancels the pending push task. Type 3 does nothing.
            if(pushType == 2){
                pushHelper.dispatch("portal_activity_stop");
            }else if(pushType == 1){
                PushScheduler.cancelPushTask();
            }

        }catch (Exception e){
            PushHelper.trackPushResult("push_error7", e.getMessage());
        }
    }

    //获取今日回召方案号
    @Override
    public void execute() {
        // Exits if the item is missing or disabled, if isDispatchThrottled reports a block, or if
        // the draw picks no scheme. Exceptions are swallowed without tracking.
        try {
            PushItem pushItem = PushManager.findItem("push_today_recall");
            if (pushItem == null || !pushItem.isEnabled()) {
                return;
            }

            // 已有方案号，不再处理
            if (isDispatchThrottled()) {
                return;
            }

            String scheme = chooseRecallScheme(pushItem);
            if (//未查到方案号
                    TextUtils.isEmpty(scheme)) {
                return;
            }

            // result[0] says whether a scheme may be set. A non-empty result[1] is a key name,
            // which is recorded as the nine key and then emptied before the new scheme is saved.
            Object[] result = PushStateUtils.checkNinePending();
            if (!((Boolean) result[0])) {
                return;
            }

            if (!TextUtils.isEmpty((String) result[1])) {
                // 记录方案号为9999的key，并清空该key
                PushHelper.saveNineKey((String) result[1]);
                AdConfigStore.getInstance().getMmkv().putString((String) result[1], "");

            }
            saveOpewaNum(scheme);  //保存首次获得的方案号
            PushHelper.trackPushResult("today_recall_set", scheme);
        }catch (Exception e){
        }

    }

    @Override
    public boolean isPending() {
        // Reads the boolean stored under the plan's send key and defaults to false.
        return AdConfigStore.getInstance().getMmkv().getBoolean(getSendKey(), false);
    }

    @Override
    public boolean isForceSend() {
        return true;
    }

    @Override
    public long getLastTime(String data) {
        // Uses the in-memory scheme, so this also sets PushScheduler.taskType as computeSendTime
        // does.
        return computeSendTime(data, AppActivity.opewaynum);
    }

    @Override
    public boolean matches(String scheme) {
        return isRecallScheme(scheme);
    }

    @Override
    public void reset(String scheme) {
        // Zeroing both dedupe values after the base reset ensures the next sendRecallIfDue is
        // never skipped by an earlier record.
        super.reset(scheme);
        AdConfigStore.getInstance().getMmkv().putLong("send_push_today_recall_time", 0L);
        AdConfigStore.getInstance().getMmkv().putInt("last_send_push_type", 0);
    }

    /**
     * Each score acts as a percentage slice of [0, 100). With scores 10, 20, 30 and 0, the
     * thresholds are 10, 30, 60 and 60, so a draw of 25 picks unfinished08 and a draw of 65
     * returns an empty string. A total above 100 leaves the last slices partly unreachable.
     */
    public String chooseRecallScheme(PushItem item) {
        float unfinished07 = item.getUnitScore("unfinished07");
        float score07 = unfinished07; // [0 , unfinished07

        float unfinished08 = item.getUnitScore("unfinished08");
        float score08 = score07 + unfinished08; // [unfinished07 , unfinished07+unfinished08

        float unfinished09 = item.getUnitScore("unfinished09");
        float score09 = score08 + unfinished09; // [unfinished07+unfinished08 , unfinished07+unfinished08+unfinished09

        float unfinished10 = item.getUnitScore("unfinished10");
        float score10 = score09 + unfinished10; // [unfinished07+unfinished08+unfinished09 , unfinished07+unfinished08+unfinished09+unfinished10

        double random = Math.random() * 100;
        if (random < score07) {
            return "unfinished07";
        } else if (random < score08) {
            return "unfinished08";
        } else if (random < score09) {
            return "unfinished09";
        } else if (random < score10) {
            return "unfinished10";
        } else {
            return "";
        }
    }

    @Override
    public String getKey() {
        // This string is also the key that execute passes to PushManager.findItem.
        return "push_today_recall";
    }
}
