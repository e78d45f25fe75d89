/*
 * Decides when the next push notification should go out for the current player, registers it with
 * a remote push service, and reports each stage to analytics. sendPush is the entry point. It
 * gates on shouldSendPush and fills in the FCM token and session count. It then takes a time from
 * computeSendTime, which also sets the static taskType as a side effect, and routes the send to a
 * super-property update, an event-only path or one of two network requests. Every choice keys off
 * the static code AppActivity.opewaynum, so that code must be set before any call. Only a
 * successful sendNewFcmPush request stores the send time and the per-plan sent flags through
 * recordSend. cancelPushTask, updatePushStatus and reportPushClick handle task removal, status
 * sync and click reporting on the same shared state.
 */
package org.cocos2dx.javascript.model.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.abtest3.PushConfig;
import org.cocos2dx.javascript.datatester.DataTesterHelper;
import app.analytics.EventReporter;
import app.check.PushOpewaynumManager;
import app.push.plan.BasePushPlan;
import app.push.plan.PushPlanManager;
import app.push2.CancelWinPushTask;
import app.push2.SendPushTask;
import app.push2.SendWinPushTask;
import app.push2.UpdatePushTask;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and static methods; strategy selection reads AppActivity.opewaynum on
 * each call instead of caching it, so a changed code takes effect on the next call.
 */
public class PushScheduler {

    /**
     * The task code of the push being scheduled; each plan's time calculator sets it and the
     * permission check reads it.
     */
    public static String pushTaskType = "";

    /**
     * Entry portal of the latest sendPush call, stored before computeSendTime runs so the plan
     * calculators that take it receive the caller's value; empty until the first sendPush that
     * finds a token.
     */
    private static String portal = "";
    /**
     * In-memory copy of the last scheduled time; sendPush reloads it from key_push_last_send_time
     * before comparing, so the stored value, written by recordSend, takes precedence over this
     * field.
     */
    static long lastSendTime;

    /**
     * Task code sent with every request and event. computeSendTime's fallback branches assign it
     * as a side effect, so it reflects the most recent computation, and sendPush sends nothing
     * while it is empty.
     */
    public static String taskType = "";
    /**
     * Filled from the push_strategy extra of each intent that reportPushClick reads, so it can be
     * null when that extra is absent.
     */
    public static String pushStrategy = ""; // 保存当前push策略

    /**
     * Called by AppActivity when the config switches push on. Sending is driven by the FCM token
     * task (sendPush at app start) and the game's calls, so nothing is scheduled here.
     */
    public static void start() {
    }

    /**
     * Returns epoch milliseconds for the next push given the session count gameId, or 0 when no
     * time applies. It first picks a trigger time of day for the current code, then asks the
     * dedicated plans in a fixed order and returns the first match. Only codes that none of them
     * claim reach the built-in session buckets. A code claimed by two plans is handled by
     * whichever comes first.
     */
    public static long computeSendTime(int gameId) {
        Date currentDate = new Date();
        long now = currentDate.getTime();
        int triggerHour;
        int triggerMinute;
        // The trigger hour and minute only matter in the session buckets, as the time of day used
        // once now is past 17:45; the dedicated plan calculators never see them.
        switch (AppActivity.opewaynum) {
            case "3017":
                triggerHour = 19;
                triggerMinute = 0;
                break;
            case "3016":
                triggerHour = 18;
                triggerMinute = 30;
                break;
            case "3018":
                triggerHour = 20;
                triggerMinute = 0;
                break;
            case "3019":
                triggerHour = 21;
                triggerMinute = 0;
                break;
            case "5001": // 推送时间跟5011一样晚上10点
            case "5011":
            case "5021":
            case "6001":
            case "4020":
            case "4021":
                triggerHour = 22;
                triggerMinute = 0;
                break;
            case "5002":
            case "5012":
            case "5022":
            case "6000":
            case "6002":
            case "6003":
            case "6004":
            case "7000":
            case "7001":
            case "7002":
            case "8000":
            case "8001":
            case "9000":
            case "9001":
            case "9999":
            case "ls004":
            case "ls008":
            case "ls009":
                // These codes also add one visit to the current hour's hour_ counter, which
                // getPeakHour ranks later; the missing break lets them share the 12:00 default
                // below.
                recordPeakHour();
                // 记录当前小时后继续使用默认时间
            default:
                triggerHour = 12;
                triggerMinute = 0;
                break;
        }

        new StringBuilder().append("-opewaynum----全部方案------").append(AppActivity.opewaynum);
        // Both cutoffs are for today; each bucket compares now against them to choose a slot on a
        // later day.
        long todayEvening = getTimeAt(0, 17, 45);
        long todayNoon = getTimeAt(0, 12, 0);
        // Today's trigger slot. For the default 12:00 it has always passed once now is after
        // 17:45, so those branches land one extra day out, for example sessions 1 and 2 at 19:00
        // get 12:00 two days later.
        long triggerTimeCal = getTimeAt(0, triggerHour, triggerMinute);

        // 按优先级交给各个方案计算推送时间
        if (PurePushManager.canSendPure()) {
            return PurePushManager.getPureDelayTime(gameId, portal);
        }
        if (UninstallPush.isUninstallScheme(AppActivity.opewaynum)) {
            return UninstallPush.getNightSendTime(gameId, portal);
        }
        if (QuestionnairePushManager.isQuestionCode(AppActivity.opewaynum)) {
            return QuestionnairePushManager.getQuestionDelayTime(gameId, portal);
        }
        if (ActiveUserPush2.isActiveUserWay(AppActivity.opewaynum)) {
            return ActiveUserPush2.getActiveUserTriggerTime(portal);
        }
        if (ActiveUserPush.isActiveUser1Way(AppActivity.opewaynum)) {
            return ActiveUserPush.computeActiveUserTime(portal);
        }
        // A PushPlanManager plan applies only when its own code equals the current code; otherwise
        // the chain continues.
        BasePushPlan currentPlan = PushPlanManager.getCurrentPlan();
        if (currentPlan != null && TextUtils.equals(currentPlan.getPushOpewaNum(), AppActivity.opewaynum)) {
            return currentPlan.getLastTime(portal);
        }
        if (ShortRecallPushManager.isShortRecallCode(AppActivity.opewaynum)) {
            return ShortRecallPushManager.getShortRecallDelay(portal);
        }
        if (AchievementPush.isAchievementPlan(AppActivity.opewaynum)) {
            return AchievementPush.getAchievementTriggerTime(portal);
        }
        if (BoardPlanPush.isBoardPlan(AppActivity.opewaynum)) {
            return BoardPlanPush.getBoardTriggerTime(gameId, portal);
        }
        if (PushSpStore.isKnownWayNum(AppActivity.opewaynum)) {
            return PushSpStore.getSendTimeMillis(gameId, portal);
        }
        if (YazPushScheduler.isYazWayNum(AppActivity.opewaynum)) {
            return YazPushScheduler.getPushTimeForWayNum(gameId);
        }

        // Codes outside both ls sets use the local schedule below; codes inside them skip straight
        // to the win-count plan at the end.
        if (!PushNumStore.isLsWayNumValid(AppActivity.opewaynum) && !NewUserPushHelper.isLsWayNum(AppActivity.opewaynum)) {
            // Timed codes take ActNumPush's time outright, before the peak-hour check.
            if (isTimedStrategy()) {
                return ActNumPush.getSendTimeMillis(gameId);
            }
            // Peak-hour codes with more than two sessions send at the most visited hour. When no
            // hour has more than one recorded visit, getPeakHour returns -1 and the session
            // buckets decide instead.
            if (gameId > 2 && isPeakHourStrategy()) {
                int peakHour = getPeakHour();
                if (peakHour != -1) {
                    return FiveNumPush.getSendTimeMillis(gameId, peakHour);
                }
            }

            // For session 0 the slot depends on the time twelve hours from now (43200000 ms). At
            // 03:00 that mark is 15:00, before 17:45, which gives today at 17:45. At 09:00 the
            // mark is 21:00, which gives tomorrow at 12:00.
            if (gameId == 0) {
                taskType = applyDpmPrefix("1010");
                long halfDayLater = now + 43200000L;
                if (halfDayLater < todayNoon) {
                    return getTimeAt(0, 12, 0);
                }
                if (halfDayLater < todayEvening) {
                    return getTimeAt(0, 17, 45);
                }
                return getTimeAt(1, 12, 0);
            }

            // Sessions 1 and 2 target tomorrow. Before noon this gives tomorrow 12:00, and before
            // 17:45 it gives tomorrow 17:45. Later than that it uses the trigger slot: tomorrow if
            // now is before today's trigger time, else the day after. With code 5011 (22:00),
            // 20:00 gives tomorrow 22:00 and 23:00 gives two days out.
            if (gameId == 1 || gameId == 2) {
                taskType = applyDpmPrefix("1011");
                if (now < todayNoon) {
                    return getTimeAt(1, 12, 0);
                }
                if (now < todayEvening) {
                    return getTimeAt(1, 17, 45);
                }
                // The alternate 2xxx task code is applied only after the 17:45 cutoff, so the
                // earlier slots keep the 1xxx code.
                if (isAltTaskTypeStrategy()) {
                    taskType = applyDpmPrefix("2011");
                }
                if (now < triggerTimeCal) {
                    return getTimeAt(1, triggerHour, triggerMinute);
                }
                return getTimeAt(2, triggerHour, triggerMinute);
            }

            // Sessions 3 to 5 follow the same rules shifted to two days out, tagged 1012 or 2012.
            if (gameId == 3 || gameId == 4 || gameId == 5) {
                taskType = applyDpmPrefix("1012");
                if (now < todayNoon) {
                    return getTimeAt(2, 12, 0);
                }
                if (now < todayEvening) {
                    return getTimeAt(2, 17, 45);
                }
                if (isAltTaskTypeStrategy()) {
                    taskType = applyDpmPrefix("2012");
                }
                if (now < triggerTimeCal) {
                    return getTimeAt(2, triggerHour, triggerMinute);
                }
                return getTimeAt(3, triggerHour, triggerMinute);
            }

            // Sessions 6 to 9 shift to three days out, tagged 1013 or 2013.
            if (gameId == 6 || gameId == 7 || gameId == 8 || gameId == 9) {
                taskType = applyDpmPrefix("1013");
                if (now < todayNoon) {
                    return getTimeAt(3, 12, 0);
                }
                if (now < todayEvening) {
                    return getTimeAt(3, 17, 45);
                }
                if (isAltTaskTypeStrategy()) {
                    taskType = applyDpmPrefix("2013");
                }
                if (now < triggerTimeCal) {
                    return getTimeAt(3, triggerHour, triggerMinute);
                }
                return getTimeAt(4, triggerHour, triggerMinute);
            }

            // 首次进入时随机分配一个分组并保存
            long groupIndex = ConfigManager.getInstance().getMmkv().getLong("index_3310", 9L);
            // 9 marks an unassigned group. The first call that reaches here stores now % 3, so a
            // now of 1000 gives group 1, and later calls reuse the stored group. Session counts
            // above 9 and negative counts both end up here.
            if (groupIndex == 9L) {
                groupIndex = now % 3L;
                ConfigManager.getInstance().getMmkv().putLong("index_3310", groupIndex);
            }
            // Group 0 matches the 6-to-9 timing, group 1 is one day later and group 2 two days
            // later, each with its own task code.
            if (groupIndex == 0L) {
                taskType = applyDpmPrefix("1021");
                if (now < todayNoon) {
                    return getTimeAt(3, 12, 0);
                }
                if (now < todayEvening) {
                    return getTimeAt(3, 17, 45);
                }
                if (isAltTaskTypeStrategy()) {
                    taskType = applyDpmPrefix("2021");
                }
                if (now < triggerTimeCal) {
                    return getTimeAt(3, triggerHour, triggerMinute);
                }
                return getTimeAt(4, triggerHour, triggerMinute);
            }
            if (groupIndex == 1L) {
                taskType = applyDpmPrefix("1022");
                if (now < todayNoon) {
                    return getTimeAt(4, 12, 0);
                }
                if (now < todayEvening) {
                    return getTimeAt(4, 17, 45);
                }
                if (isAltTaskTypeStrategy()) {
                    taskType = applyDpmPrefix("2022");
                }
                if (now < triggerTimeCal) {
                    return getTimeAt(4, triggerHour, triggerMinute);
                }
                return getTimeAt(5, triggerHour, triggerMinute);
            }
            if (groupIndex == 2L) {
                taskType = applyDpmPrefix("1023");
                if (now < todayNoon) {
                    return getTimeAt(5, 12, 0);
                }
                if (now < todayEvening) {
                    return getTimeAt(5, 17, 45);
                }
                if (isAltTaskTypeStrategy()) {
                    taskType = applyDpmPrefix("2023");
                }
                if (now < triggerTimeCal) {
                    return getTimeAt(5, triggerHour, triggerMinute);
                }
                return getTimeAt(6, triggerHour, triggerMinute);
            }
            // Reached only when the stored group is not 0, 1 or 2; sendPush does not send a time
            // of 0.
            return 0L;
        }

        // ls codes need a positive win count; otherwise 0 is returned and no push is sent.
        if (AppActivity.winopewaynum <= 0) {
            new StringBuilder().append("连胜方案 且 winopewaynum <=0， return ....").append(AppActivity.winopewaynum);
            return 0L;
        }
        return WinNumPush.getSendTimeMillis(gameId);
    }

    /**
     * Handles the is_mutex flag of a successful new-interface response. For an uninstall-scheme
     * code it clears the stored uninstall choice, calls PushManager.restoreNineKey, and reports
     * stage 5 with the code as read after that call. A missing or false flag, or any other code,
     * does nothing. Exceptions are swallowed so the caller's success handling continues.
     */
    private static void rollbackMutex(JSONObject responseJson) {
        try {
            if (!responseJson.has("is_mutex")) {
                return;
            }

            boolean is_mutex = responseJson.optBoolean("is_mutex");

            if (is_mutex && UninstallPush.isUninstallScheme(AppActivity.opewaynum)) {
                new StringBuilder().append("回滚前方案号: ").append(AppActivity.opewaynum);
                ConfigManager.getInstance().getMmkv().putString("sp_key_push_uninstall", "");
                PushManager.restoreNineKey();
                new StringBuilder().append("回滚后方案号: ").append(AppActivity.opewaynum);


                JSONObject refundJson = new JSONObject();
                refundJson.put("s_stage", "5");// 4 取消 5 策略回滚
                refundJson.put("s_push_userwaynum", taskType);
                refundJson.put("push_strategy", AppActivity.opewaynum);
                GlDataManager.thinking.eventTracking("s_push_azfw", refundJson);

            }

        } catch (Exception e) {
        }
    }

    /**
     * Called only from sendNewFcmPush's success callback. Stores the scheduled time for sendPush's
     * duplicate check and sets a sent flag for each plan the current code belongs to. The pure,
     * uninstall, questionnaire and recall flags are written before
     * PushPlanManager.dispatchCurrentPlan. When that call returns true, the yaz, yls, active-user
     * and short-recall flags after it are not written.
     */
    private static void recordSend(long sendTime) {
        ConfigManager.getInstance().getMmkv().putLong("key_push_last_send_time", sendTime);

        if (PurePushManager.canSendPure()) {
            ConfigManager.getInstance().getMmkv().putBoolean("sp_key_push_send_pure", true);
        }

        if (UninstallPush.isUninstallScheme(AppActivity.opewaynum)) {
            ConfigManager.getInstance().getMmkv().putBoolean("sp_key_uninstall_sent", true);
        }
        if (QuestionnairePushManager.isQuestionCode(AppActivity.opewaynum)) {
            ConfigManager.getInstance().getMmkv().putBoolean("sp_key_question_sent", true);
        }

        if (TodayRecallPush.isRecallScheme(AppActivity.opewaynum)) {
            TodayRecallPush.saveRecallState();
        }

        if (PushPlanManager.dispatchCurrentPlan()) {
            return;
        }

        if (YazPushScheduler.isYazWayNum(AppActivity.opewaynum)) {
            ConfigManager.getInstance().getMmkv().putBoolean("key_push_send_yaz", true);
        }

        if (PushSpStore.isKnownWayNum(AppActivity.opewaynum)) {
            ConfigManager.getInstance().getMmkv().putBoolean("key_push_send_yls", true);
        }

        if (ActiveUserPush2.isActiveUserWay(AppActivity.opewaynum)) {
            ConfigManager.getInstance().getMmkv().putBoolean("key_push_send_active_user", true);
        }
        if (ActiveUserPush.isActiveUser1Way(AppActivity.opewaynum)) {
            ConfigManager.getInstance().getMmkv().putBoolean("key_push_send_active_user2", true);
        }

        if (ShortRecallPushManager.isShortRecallCode(AppActivity.opewaynum)) {
            ConfigManager.getInstance().getMmkv().putBoolean("key_push_send_short_recall", true);
            // Short recall also keeps the scheduled send time, not the time of this call.
            ConfigManager.getInstance().getMmkv().putLong("key_send_short_recall_time", sendTime);
        }

    }
    /**
     * Blanks the two extras reportPushClick checks and puts the intent back on the activity.
     * Reporting the same intent again then finds both empty and sends no second click event.
     * Failures are only printed.
     */
    private static void clearPushExtras(AppActivity activity, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.putString("s_title_id", "");
                bundle.putString("s_push_userwaynum", "");
                intent.putExtras(bundle);
                activity.setIntent(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the yaz page based on the clicked push's own strategy, not the current code.
     */
    private static void enterYazPage(String pushStrategy) {
        if (YazPushScheduler.isYazWayNum(pushStrategy)) {
            AppActivity.callNativeSetPushYAZ(pushStrategy);
        }
    }

    /**
     * Returns the hour from 0 to 23 with the highest hour_ count, or -1 if no count exceeds 1.
     * Ties go to the later hour because of >=, so counts of 3 at hour 9 and hour 20 give 20.
     */
    public static int getPeakHour() {
        Map<String ,String> jsonData = new HashMap<>();
        int peakHour = -1;
        int maxValue = -1;
        for (int i = 0; i < 24; i++) {
            String key = "hour_"+i;
            int hourCount = ConfigManager.getInstance().getIntConfig(key, 0);
            jsonData.put(""+i, hourCount+"");
            if (hourCount > 1 && hourCount >= maxValue) {
                maxValue = hourCount;
                peakHour = i;
            }
        }
        new StringBuilder().append("当前数据: ").append(jsonData.toString());
        return peakHour;
    }

    /**
     * Same ranking over the separate hour2_ counters that recordPeakHour2 writes.
     */
    public static int getPeakHour2() {
        Map<String ,String> jsonData = new HashMap<>();
        int peakHour = -1;
        int maxValue = -1;
        for (int i = 0; i < 24; i++) {
            String key = "hour2_"+i;
            int hourCount = ConfigManager.getInstance().getIntConfig(key, 0);
            jsonData.put(""+i, hourCount+"");
            if (hourCount > 1 && hourCount >= maxValue) {
                maxValue = hourCount;
                peakHour = i;
            }
        }
        return peakHour;
    }

    /**
     * Adds one to the counter for the current local hour, keyed hour_0 to hour_23; the count is
     * never reset here.
     */
    public static void recordPeakHour() {
        String key = "hour_" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int hourCount = ConfigManager.getInstance().getIntConfig(key, 0) + 1;
        ConfigManager.getInstance().putInt(key, hourCount);
    }

    /**
     * Feeds the counter set that getPeakHour2 reads, kept apart from the hour_ keys.
     */
    public static void recordPeakHour2() {
        String key = "hour2_" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int hourCount = ConfigManager.getInstance().getIntConfig(key, 0) + 1;
        ConfigManager.getInstance().putInt(key, hourCount);
    }


    /**
     * Returns epoch milliseconds for hour:minute:00 local time, dayOffset days from today.
     * Calendar.add rolls over month and year ends, so an offset of 1 on December 31 gives January
     * 1. Milliseconds are not reset, so the result carries the current millisecond, which
     * sendPush's second-based comparison ignores.
     */
    public static long getTimeAt(int dayOffset, int hour, int minute) {

        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        Date firstDayAt0800 = calendar.getTime();
        return firstDayAt0800.getTime();

    }

    /**
     * Returns false when the yaz check suppresses the portal, or when the pure, uninstall or
     * questionnaire plan applies and its sent check is true. For a non-force-send PushPlanManager
     * plan whose code matches the current one, the result is whether it is not pending. Any
     * exception yields true, so an error here does not block sending.
     */
    private static boolean shouldSendPush(String portalName) {
        try {
            if (YazPushScheduler.shouldSuppressPush(portalName)) {
                return false;
            }

            if (PurePushManager.canSendPure() && PurePushManager.isPureSent()) {
                return false;
            }

            if (UninstallPush.isUninstallScheme(AppActivity.opewaynum) && UninstallPush.isUninstallSent()) {
                return false;
            }
            if (QuestionnairePushManager.isQuestionCode(AppActivity.opewaynum) && QuestionnairePushManager.isQuestionSent()) {
                return false;
            }

            BasePushPlan currentPlan = PushPlanManager.getCurrentPlan();
            if (currentPlan != null && !currentPlan.isForceSend()) {
                String planWayNum = currentPlan.getPushOpewaNum();
                if (TextUtils.equals(AppActivity.opewaynum, planWayNum)) {
                    return !currentPlan.isPending();
                }
            }
        } catch (Exception ignored) {
        }
        return true;
    }

    /**
     * Codes that, with more than two sessions, may send at the recorded peak hour in
     * computeSendTime.
     */
    public static boolean isPeakHourStrategy() {
        return AppActivity.opewaynum.equals("5002") || AppActivity.opewaynum.equals("5012")
                || AppActivity.opewaynum.equals("5022") || AppActivity.opewaynum.equals("6000")
                || AppActivity.opewaynum.equals("6002") || AppActivity.opewaynum.equals("6003")
                || AppActivity.opewaynum.equals("6004") || AppActivity.opewaynum.equals("7000")
                || AppActivity.opewaynum.equals("7001") || AppActivity.opewaynum.equals("7002")
                || AppActivity.opewaynum.equals("8000") || AppActivity.opewaynum.equals("8001")
                || AppActivity.opewaynum.equals("9000") || AppActivity.opewaynum.equals("9001")
                || AppActivity.opewaynum.equals("9999");
    }

    /**
     * Codes claimed by PushOpewaynumManager are handed over entirely. With resetWhenSwitch the
     * time is now minus DateUtils.getDayMillis() instead of a computed one. Nothing is sent when
     * no token is found, when the time equals the stored one to the second, when the time is 0, or
     * when taskType or the analytics distinct id is empty.
     */
    public static void sendPush(Context activity, String threeFcmToken, int session, boolean resetWhenSwitch, String portal) {
        if (PushOpewaynumManager.containsCode(AppActivity.opewaynum)) {
            PushOpewaynumManager.dispatchCode(AppActivity.opewaynum);
            return;
        }

        if (!shouldSendPush(portal)) {
            return;
        }

        // An empty argument falls back to the token held by PushConfig.
        if (TextUtils.isEmpty(threeFcmToken)) {
            threeFcmToken = PushConfig.getFcmToken();
        }

        if (StringUtils.isNotEmpty(threeFcmToken)) {
            // The analytics distinct id identifies the user on the push server; an empty one stops
            // the send below.
            String thingkId = GlDataManager.thinking.distinctId();
            PushScheduler.portal = portal;
            // Session 0 is treated as unknown and replaced by the stored s_game_end_num; a stored
            // 0 keeps it at 0.
            if (session == 0) {
                session = ConfigManager.getInstance().getIntConfig("s_game_end_num", 0);
            }
            final long sendTime;
            // This branch skips computeSendTime, so taskType keeps whatever the previous
            // computation left.
            if (resetWhenSwitch) {//针对某些方案，重新计算推送时间
                sendTime = System.currentTimeMillis() - DateUtils.getDayMillis();
            } else {
                sendTime = computeSendTime(session);
            }

            //埋点检测过去的推送时间
            if (needsThinkingReport()) {
                EventReporter.PushReporter.checkPushTimeValid(sendTime, portal, AppActivity.opewaynum, taskType);
            }

///////////////////////////////////////////////////时间戳检测//////////////////////////////////////////////////////////////////////////////////////////////

            lastSendTime = ConfigManager.getInstance().getMmkv().getLong("key_push_last_send_time", lastSendTime);
            new StringBuilder().append("FCM---push----推送时间 -----").append(DateUtils.formatDateTime(sendTime));
            new StringBuilder().append("FCM---push----sPortal -----").append(PushScheduler.portal);
            // Times are compared in whole seconds, so a recomputed time within the same second as
            // the stored one counts as already scheduled. The field is updated here, but only
            // recordSend persists it.
            if ( lastSendTime/1000 != sendTime/1000){
                lastSendTime = sendTime;
                if (sendTime != 0 && StringUtils.isNotEmpty(taskType) && StringUtils.isNotEmpty(thingkId)) {

                    // Code 4000 adds a stage 3 event before the normal routing.
                    if (StringUtils.isEqual(AppActivity.opewaynum, "4000")) {
                        JSONObject refundJson = new JSONObject();
                        try {
                            refundJson.put("s_stage", "3");
                            refundJson.put("s_push_userwaynum", taskType);
                            refundJson.put("push_strategy", AppActivity.opewaynum);
                            GlDataManager.thinking.eventTracking("s_push_azfw", refundJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Super-property codes only attach the token to later analytics events; they
                    // make no push request and do not call recordSend.
                    if (isSuperPropertyStrategy()) {
                        Map<String, Object> prop = new HashMap<>();
                        prop.put("fcmToken", threeFcmToken);
                        GlDataManager.setSuperProperties(prop);
                    } else if (isHsStrategy()) {
                        EventParamBuilder builder = new EventParamBuilder();
                        builder.put("distinctId", thingkId);
                        builder.put("fcmToken", threeFcmToken);
                        builder.put("option", taskType);
                        builder.putLong("startTime", sendTime);
                        builder.put("language", DeviceInfo.getChannel(activity));
                        builder.put("opewaynum", AppActivity.opewaynum);

                        DataTesterHelper.profileSet(builder.build());
                        DataTesterHelper.sendEventV3("s_hs_push", builder.build());

                        GlDataManager.thinking.eventTracking("s_hs_push", builder.build());
                    } else {
                        // The new interface is used only for codes that needsThinkingReport
                        // accepts and only when the time was computed; every other case, including
                        // every resetWhenSwitch call, goes to the legacy request.
                        if (needsThinkingReport() && !resetWhenSwitch) {
                            sendNewFcmPush( activity, threeFcmToken, thingkId, sendTime);
                        } else {
                            sendLegacyPush( activity, threeFcmToken, thingkId, sendTime);
                        }
                    }

                }
            }
        }


    }

    /**
     * Codes routed to the super-property path in sendPush; this check runs before isHsStrategy.
     */
    public static boolean isSuperPropertyStrategy() {
        return StringUtils.isEqual(AppActivity.opewaynum, "6011")
                || StringUtils.isEqual(AppActivity.opewaynum, "6012")
                || StringUtils.isEqual(AppActivity.opewaynum, "7011")
                || StringUtils.isEqual(AppActivity.opewaynum, "7012")
                || StringUtils.isEqual(AppActivity.opewaynum, "8011")
                || StringUtils.isEqual(AppActivity.opewaynum, "8012");
    }

    /**
     * Codes routed to the hs event path; 5011 and 5012 also appear in computeSendTime's switch,
     * which still sets their trigger time.
     */
    public static boolean isHsStrategy() {
        return StringUtils.isEqual(AppActivity.opewaynum, "5010")
                || StringUtils.isEqual(AppActivity.opewaynum, "5011")
                || StringUtils.isEqual(AppActivity.opewaynum, "5012")
                || StringUtils.isEqual(AppActivity.opewaynum, "5013")
                || StringUtils.isEqual(AppActivity.opewaynum, "5014");
    }

    /**
     * The only code whose 1xxx task code switches to its 2xxx form after 17:45.
     */
    public static boolean isAltTaskTypeStrategy() {
        return StringUtils.isEqual(AppActivity.opewaynum, "4021");
    }

    /**
     * Registers the push through the newer request with an 8000 timeout, send type 1 and one
     * retry. Success reports stage 1, runs recordSend with the scheduled time, applies any
     * is_mutex rollback from the data field, then calls PushManager.clearNineKey. A parse error in
     * data skips only that last call. Failure only reports s_app_listener_catch.
     */
    public static void sendNewFcmPush( Context context, String threeFcmToken, String thingkId, long sendTime) {
        EventReporter.PushReporter.reportPushStep("push_check_type", AppActivity.opewaynum, taskType);
        SendWinPushTask sendPushTask = new SendWinPushTask();

        int schedTimes = 1;

         // The send time comes from the caller and is not recomputed, so it equals the value
         // sendPush compared against the stored one.
         NewFcm.PushTaskRequest sendRequest = NewFcm.PushTaskRequest.newBuilder()
                 .setDistinctId(thingkId)
                 .setPushToken(threeFcmToken)
                 .setTaskType(taskType)  // option
                 .setSendTime(sendTime)  // startTime
                 .setLanguage(DeviceInfo.getChannel(context))
                 .setPackageName("com.zaldetec.juggle")
                 .setOpewaynum(AppActivity.opewaynum)
                 .setWinOpewaynum(AppActivity.winopewaynum+"")
                 .setTimeout(8000)
                 .setSendType(1)
                 .setRetryTimes(schedTimes)
        .build();
        new StringBuilder().append("FCM----sendTime---").append(DateUtils.formatDateTime(sendTime));
        new StringBuilder().append("FCM----winopewaynum---").append(AppActivity.winopewaynum);
        new StringBuilder().append("FCM----opewaynum---").append(AppActivity.opewaynum);

        sendPushTask.setRequest(sendRequest);
        sendPushTask.execute( context, new SendWinPushTask.Callback2() {
            @Override
            public void onFailure(JSONObject result) {
                if (result != null) {
                    new StringBuilder().append("FCM----新接口请求失败 ").append(result.toString());

                    JSONObject refundJson = new JSONObject();
                    try {
                        refundJson.put("s_stage", "sendPushTaskModel_failure");
                        refundJson.put("s_catch_msg", result.toString());
                        refundJson.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", refundJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                new StringBuilder().append("FCM----新接口请求成功 NetworkClient---------").append(result.toString());
                JSONObject refundJson = new JSONObject();
                try {
                    refundJson.put("s_stage", "1");
                    refundJson.put("s_push_userwaynum", taskType);
                    refundJson.put("push_strategy", AppActivity.opewaynum);
                    GlDataManager.thinking.eventTracking("s_push_azfw", refundJson);

                    // The same event also goes to DataTesterHelper, but only when PushConfig
                    // reports a plan.
                    if (PushConfig.hasAnyPlan()) {
                        refundJson.put("s_push_userwaynum", taskType);
                        refundJson.put("push_strategy", AppActivity.opewaynum);
                        DataTesterHelper.sendEventV3("s_push_azfw", refundJson);
                    }

                    //发送成功后，记录时间戳
                    recordSend(sendTime);

                    String responseData = result.optString("data");

                    if (!TextUtils.isEmpty(responseData)) {

                        JSONObject responseJson = new JSONObject(responseData);
                        rollbackMutex(responseJson);

                    }
                    // Runs after rollbackMutex, so any restore done there happens before this
                    // clear.
                    PushManager.clearNineKey();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Board-plan 001 codes get the task code prefixed, so 1011 becomes dpm001_1011; for any other
     * code it is returned unchanged.
     */
    private static String applyDpmPrefix(String code) {
        if (BoardPlanPush.isBoardPlan001(AppActivity.opewaynum)) {
            return "dpm001_" + code;
        }
        return code;
    }

    /**
     * Older request carrying only the id, token, task code, time and channel. Unlike
     * sendNewFcmPush, success reports stage 2 and does not call recordSend, so this path stores no
     * send time and no plan flag.
     */
    private static void sendLegacyPush( Context activity, String threeFcmToken, String thingkId, long sendTime) {
        SendPushTask sendPushTask = new SendPushTask();
        Fcm.SendPushRequest sendRequest = Fcm.SendPushRequest.newBuilder()
                .setDistinctId(thingkId)
                .setPushToken(threeFcmToken)
                .setTaskType(taskType)  // option
                .setSendTime(sendTime)  // startTime
                .setLanguage(DeviceInfo.getChannel(activity))
                .build();
        new StringBuilder().append("FCM----opewaynum---").append(AppActivity.opewaynum);
        sendPushTask.setRequest(sendRequest);
        sendPushTask.execute( activity, new SendPushTask.Callback2() {
            @Override
            public void onFailure(JSONObject result) {
                if (result != null) {
                    new StringBuilder().append("FCM----老接口请求失败  ").append(result.toString());

                    JSONObject refundJson = new JSONObject();
                    try {
                        refundJson.put("s_stage", "sendPushTaskModel_failure");
                        refundJson.put("s_catch_msg", result.toString());
                        refundJson.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", refundJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                new StringBuilder().append("FCM----老接口请求成功 ----NetworkClient---------").append(result.toString());

                JSONObject refundJson = new JSONObject();
                try {
                    refundJson.put("s_stage", "2");
                    refundJson.put("s_push_userwaynum", taskType);
                    refundJson.put("push_strategy", AppActivity.opewaynum);
                    GlDataManager.thinking.eventTracking("s_push_azfw", refundJson);

                    if (PushConfig.hasAnyPlan()) {
                        refundJson.put("s_push_userwaynum", taskType);
                        refundJson.put("push_strategy", AppActivity.opewaynum);
                        DataTesterHelper.sendEventV3("s_push_azfw", refundJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server to remove this user's scheduled task by analytics distinct id. On success it
     * sets key_push_cancel_yaz, reports stage 4, and stores one plan flag, chosen by the first of
     * yaz, achievement or recall that matches the current code. Failure only reports.
     */
    public static void cancelPushTask() {
        //新接口：移除任务
        EventReporter.PushReporter.reportPushStep("push_remove_task", AppActivity.opewaynum, taskType);
        CancelWinPushTask task = new CancelWinPushTask();

        NewFcm.CancelWinRequest request = NewFcm.CancelWinRequest.newBuilder()
                .setDistinctId(GlDataManager.thinking.distinctId())
                .setPackageName("com.zaldetec.juggle")
                .build();
        new StringBuilder().append(" \n FCM----cancelPushTask pushToken---").append(AppActivity.pushToken);
        new StringBuilder().append(" \n FCM----cancelPushTask winopewaynum---").append(AppActivity.winopewaynum);
        new StringBuilder().append(" \n FCM----cancelPushTask opewaynum---").append(AppActivity.opewaynum);

        task.setRequest(request);
        task.execute( AppActivity.app, new CancelWinPushTask.Callback2() {
            @Override
            public void onFailure(JSONObject result) {
                if (result != null) {
                    new StringBuilder().append("FCM----新接口请求移除任务失败 ").append(result.toString());

                    JSONObject refundJson = new JSONObject();
                    try {
                        refundJson.put("s_stage", "cancelPushTask_failure");
                        refundJson.put("s_catch_msg", result.toString());
                        refundJson.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", refundJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                new StringBuilder().append("FCM----新接口请求移除任务成功 ----NetworkClient---------").append(result.toString());
                ConfigManager.getInstance().getMmkv().putBoolean("key_push_cancel_yaz", true);

                JSONObject refundJson = new JSONObject();
                try {
                    refundJson.put("s_stage", "4");// 4 取消 5 策略回滚
                    refundJson.put("s_push_userwaynum", taskType);
                    refundJson.put("push_strategy", AppActivity.opewaynum);
                    GlDataManager.thinking.eventTracking("s_push_azfw", refundJson);

                    if (PushConfig.hasAnyPlan()) {
                        refundJson.put("s_push_userwaynum", taskType);
                        refundJson.put("push_strategy", AppActivity.opewaynum);
                        DataTesterHelper.sendEventV3("s_push_azfw", refundJson);
                    }

                    // 保存取消状态
                    if (YazPushScheduler.isYazWayNum(AppActivity.opewaynum)) {
                        ConfigManager.getInstance().getMmkv().putBoolean("key_push_send_yaz", true);
                    } else if (AchievementPush.isAchievementPlan(AppActivity.opewaynum)) {
                        ConfigManager.getInstance().getMmkv().putBoolean("has_push_cj_remove_task", true);
                    } else if (TodayRecallPush.isRecallScheme(AppActivity.opewaynum)) {
                        TodayRecallPush.saveRecallState();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reports a push open from the intent's extras. Only when s_title_id or s_push_userwaynum is
     * non-empty does it send s_app_listener_push, clear those extras and possibly open the yaz
     * page. An exception while reading keeps the values already read, and the remaining ones stay
     * empty.
     */
    public static void reportPushClick(AppActivity activity, Intent intent, String portal) {
        String title_id = "", push_userwaynum = "", push_title = "", push_id = "";
        if (intent.getExtras() != null) {
            String exp_group_control = "", cid = "", campaign_id = "", bg_color = "", sound = "", algorithm_type = "";
            String push_strategy = "";
            try {
                title_id = intent.getExtras().getString("s_title_id");
                push_userwaynum = intent.getExtras().getString("s_push_userwaynum");
                push_strategy = intent.getExtras().getString("push_strategy");
                push_title = intent.getExtras().getString("s_push_title");
                push_id = intent.getExtras().getString("push_id");
                exp_group_control = intent.getExtras().getString("exp_group_control");
                cid = intent.getExtras().getString("cid");
                campaign_id = intent.getExtras().getString("campaign_id");
                bg_color = intent.getExtras().getString("bg_color");
                sound = intent.getExtras().getString("sound");
                algorithm_type = intent.getExtras().getString("algorithm_type");
                // Set for every intent with extras, even when nothing is reported below.
                PushScheduler.pushStrategy = push_strategy;
            } catch (Exception e) {
                e.printStackTrace();
            }
            new StringBuilder().append("sendThinking: s_title_id = ").append(title_id).
                    append("    s_push_userwaynum = ").append(push_userwaynum).append("   portal = ").append(portal)
                    .append("  s_push_title = ").append(push_title)
                    .append("push_id = ").append(push_id);
            // Intents without either extra, or already cleared by clearPushExtras, report nothing.
            if (StringUtils.isNotEmpty(title_id) || StringUtils.isNotEmpty(push_userwaynum)) {
                JSONObject params = new EventParamBuilder()
                        .put("s_title_id", title_id)
                        .put("s_push_userwaynum", push_userwaynum)
                        .put("push_strategy", push_strategy)
                        .put("portal", portal)
                        .put("s_push_id", push_id)
                        .put("group_type", exp_group_control)
                        .put("cid", cid)
                        .put("campaign_id", campaign_id)
                        .put("bg_color", bg_color)
                        .put("sound", sound)
                        .put("algorithm_type", algorithm_type)
                        .build();


                GlDataManager.thinking.eventTracking("s_app_listener_push", params);

                if (PushConfig.hasAnyPlan()) {
                    DataTesterHelper.sendEventV3("s_app_listener_push", params);
                }
                clearPushExtras(activity, intent);
                enterYazPage(push_strategy);
            }
        }
    }


    /**
     * Asks the server for this user's task status using the stored push token. Success reports
     * stage 6 and passes the uninstall001 and pure001 entries of the data object to their plans as
     * raw strings. Failure reports stage 7. Exceptions in either callback are caught, and those on
     * the success side are reported as push_error10.
     */
    public static void updatePushStatus() {

        EventReporter.PushReporter.reportPushStep("push_update_task", AppActivity.opewaynum, taskType);
        UpdatePushTask task = new UpdatePushTask();
        NewFcm.PushTaskRequest sendRequest = NewFcm.PushTaskRequest.newBuilder()
                .setPushToken(AppActivity.pushToken)
                .setDistinctId(GlDataManager.thinking.distinctId())
                .build();
        task.setRequest(sendRequest);
        task.execute(AppActivity.app, new UpdatePushTask.Callback2() {
            @Override
            public void onFailure(JSONObject result) {
                try {
                    new StringBuilder().append("----FCM-------状态接口onFailure返回--data--").append(result.toString());

                    JSONObject refundJson = new JSONObject();
                    refundJson.put("s_stage", "7");// 6 正常返回 7 异常返回
                    refundJson.put("s_push_userwaynum", taskType);
                    refundJson.put("push_strategy", AppActivity.opewaynum);
                    GlDataManager.thinking.eventTracking("s_push_azfw", refundJson);


                } catch (Exception e) {

                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    new StringBuilder().append("----FCM-------状态接口返回--data--").append(result.toString());


                    JSONObject refundJson = new JSONObject();
                    refundJson.put("s_stage", "6");// 6 正常返回 7 异常返回
                    refundJson.put("s_push_userwaynum", taskType);
                    refundJson.put("push_strategy", AppActivity.opewaynum);
                    GlDataManager.thinking.eventTracking("s_push_azfw", refundJson);

                    String container = result.optString("data");
                    // An empty data field ends handling after the stage 6 event, so neither plan
                    // handler runs.
                    if (TextUtils.isEmpty(container)) return;

                    JSONObject json = new JSONObject(container);
                    if (json.has("uninstall001")) {
                        UninstallPush.handleExistsResponse(json.optString("uninstall001"));
                    }


                    if (json.has("pure001")) {
                        String uninstallPure = json.optString("pure001");
                        PurePushManager.handlePureResponse(uninstallPure);
                    }
                } catch (Exception e) {
                    PushManager.trackPushResult("push_error10", e.getMessage());
                }
            }
        });

    }


    /**
     * Codes whose time comes from ActNumPush in computeSendTime's local schedule; it is checked
     * only for codes outside the ls sets.
     */
    public static boolean isTimedStrategy() {
       return AppActivity.opewaynum.equals("7013") || AppActivity.opewaynum.equals("7014") || AppActivity.opewaynum.equals("7015") || AppActivity.opewaynum.equals("7016") || AppActivity.opewaynum.equals("7017") || AppActivity.opewaynum.equals("7018") ||
                AppActivity.opewaynum.equals("8013") || AppActivity.opewaynum.equals("8014") || AppActivity.opewaynum.equals("8015") || AppActivity.opewaynum.equals("8016") || AppActivity.opewaynum.equals("8017");
    }

    /**
     * Codes that get the pre-send time check in sendPush and, unless resetWhenSwitch is set, the
     * newer request. Besides 8001 it accepts every code starting with 90 and every code any listed
     * plan class claims. The pure plan counts through canSendPure rather than through the code.
     */
    public static boolean needsThinkingReport() {
        return StringUtils.isEqual(AppActivity.opewaynum, "8001")
                || AppActivity.opewaynum.startsWith("90")
                || PushNumStore.isLsWayNumValid(AppActivity.opewaynum)
                || YazPushScheduler.isYazWayNum(AppActivity.opewaynum)
                || PushSpStore.isKnownWayNum(AppActivity.opewaynum)
                || BoardPlanPush.isBoardPlan(AppActivity.opewaynum)
                || AchievementPush.isAchievementPlan(AppActivity.opewaynum)
                || PurePushManager.canSendPure()
                || ShortRecallPushManager.isShortRecallCode(AppActivity.opewaynum)
                || ActiveUserPush2.isActiveUserWay(AppActivity.opewaynum)
                || ActiveUserPush.isActiveUser1Way(AppActivity.opewaynum)
                || NewUserPushHelper.isLsWayNum(AppActivity.opewaynum)
                || UninstallPush.isUninstallScheme(AppActivity.opewaynum)
                || QuestionnairePushManager.isQuestionCode(AppActivity.opewaynum)
                ||  ActiveUser3Push.isActiveUser3Way(AppActivity.opewaynum)
                || TodayRecallPush.isRecallScheme(AppActivity.opewaynum)
                ;
    }
}
