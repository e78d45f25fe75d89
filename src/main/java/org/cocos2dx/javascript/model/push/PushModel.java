/*
 * Schedules a server-side push task for this device's FCM token and reports push events to
 * analytics. sendPushTask resolves the token and the game count, then gets a send time: either one
 * day before now, or from getSendTimeMillis. It drops the request if that time matches the last
 * stored one to the second, then routes by AppActivity.opewaynum to one of four paths: a super
 * property, profile and event reports, the new win API, or the old API. getSendTimeMillis also
 * writes the static taskType that the requests carry, so it must run before they are built.
 * sendThinking reports a push click from a launch Intent, then blanks its extras.
 */
package org.cocos2dx.javascript.model.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateTimeUtils;
import org.cocos2dx.javascript.datatester.DataTesterHelper;
import org.cocos2dx.javascript.datatester.PushHelper;
import org.cocos2dx.javascript.report.ReportHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class PushModel {

    public static final String TAG = "PushModel";
    /**
     * Portal labels callers may pass to sendPushTask; the portal is stored in sPortal and handed
     * to the strategy classes.
     */
    public static final String APP_START_PORTAL = "app_start";
    public static final String RESET_PORTAL = "reset";
    public static final String GAME_END_PORTAL = "game_end";
    public static final String USER_GUIDE_END_PORTAL = "user_guide_end";
    /**
     * Task option sent with every request and report; only getSendTimeMillis writes it, through
     * updateTaskType. While it is empty, sendPushTask sends nothing.
     */
    public static String taskType = "";
    /**
     * Push strategy read from the extras of the last push-opened Intent, set by sendThinking.
     */
    public static String sPushStrategyClick = "";
    private static final String KEY_LAST_SEND_TIME = "key_push_last_send_time";
    /**
     * In-memory copy of the last send time. On each call it is reloaded from the store, and this
     * value is only the default when the key is absent.
     */
    static long lastSendTime = 0L;
    /**
     * Portal of the latest sendPushTask call, read by getSendTimeMillis when it delegates to the
     * strategy classes.
     */
    private static String sPortal = "";

    /**
     * Nothing is sent unless the token is non-empty, taskType and the analytics distinct id are
     * non-empty, sendTime is non-zero, and sendTime differs from the stored last send time to the
     * second.
     */
    public static void sendPushTask(Context context, String pushToken, int gameNum,
                                    boolean newStrategySwitch, String portal) {
        // The YAZ strategy can veto this portal, in which case nothing is reported or sent.
        if (PushYAZ.yazNotSendTask(portal)) {
            return;
        }

        String pushTokenFinal = pushToken;
        // A missing caller token falls back to the cached FCM token; if that is empty too, the
        // method does nothing.
        if (TextUtils.isEmpty(pushTokenFinal)) {
            pushTokenFinal = PushHelper.getFCMToken();
        }
        if (StringUtils.isNotEmpty(pushTokenFinal)) {
            String thingkId = GlDataManager.thinking.distinctId();
            sPortal = portal;
            long sendTime = 0;
            // A count of 0 is replaced by the stored game-end count. If nothing is stored it stays
            // 0, which selects the "1010" branch of getSendTimeMillis.
            if (gameNum == 0) {
                gameNum = VSPUtils.getInstance().getInt("s_game_end_num", 0);
            }

            if (newStrategySwitch) {
                // The new strategy skips getSendTimeMillis entirely, so taskType keeps whatever an
                // earlier call left there; if none ran, the taskType check below blocks the send.
                sendTime = System.currentTimeMillis() - DateTimeUtils.getNormalOneDayMillis();
            } else {
                sendTime = getSendTimeMillis(gameNum);
            }

            // Reported before the duplicate check, so the time check is logged even for requests
            // that are dropped afterwards.
            if (PushModel.isHSWinNum()) {
                ReportHelper.Push.checkTime(sendTime, portal, AppActivity.opewaynum, PushModel.taskType);
            }
            // Comparing in whole seconds means two computed times within the same second count as
            // a repeat. Only a successful win API call persists this key; the other paths only
            // update the in-memory value.
            lastSendTime = VSPUtils.getInstance().getMMKV().getLong(KEY_LAST_SEND_TIME, lastSendTime);
            if (lastSendTime / 1000 != sendTime / 1000) {
                lastSendTime = sendTime;
                if (sendTime != 0 && StringUtils.isNotEmpty(taskType) && StringUtils.isNotEmpty(thingkId)) {

                    // Extra stage "3" event sent only for strategy code "4000", before the request
                    // path is chosen.
                    if (StringUtils.equals(AppActivity.opewaynum, "4000")) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("s_stage", "3");
                            jsonObject.put("s_push_userwaynum", taskType);
                            jsonObject.put("push_strategy", AppActivity.opewaynum);
                            GlDataManager.thinking.eventTracking("s_push_azfw", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Branch order is priority order. AI numbers only attach the token as an
                    // analytics super property and make no server call.
                    if (isHsAINum()) {
                        Map map = new HashMap();
                        map.put("fcmToken", pushTokenFinal);
                        GlDataManager.setSuperProperties(map);
                    } else if (isHsPushNum()) {
                        JsonBuilder data = new JsonBuilder()
                                .put("distinctId", thingkId)
                                .put("fcmToken", pushTokenFinal)
                                .put("option", taskType)
                                .put("startTime", sendTime)
                                .put("language", EmmInitInfoUtils.getLanguage(context))
                                .put("opewaynum", AppActivity.opewaynum);

                        DataTesterHelper.profileSet(data.builder());
                        DataTesterHelper.sendEventV3("s_hs_push", data.builder());
                        GlDataManager.thinking.eventTracking("s_hs_push", data.builder());
                    } else if (isHSWinNum() && !newStrategySwitch) {
                        winSendPushTaskAPI(context, pushTokenFinal, thingkId, sendTime);
                    } else {
                        sendPushTaskAPI(context, pushTokenFinal, thingkId, sendTime);
                    }

                }
            }
        }

    }

    /**
     * Sends the task through the old endpoint. Unlike winSendPushTaskAPI, success here stores no
     * last send time and sets no strategy flags.
     */
    private static void sendPushTaskAPI(Context context, String pushToken, String thingkId, long sendTime) {
        //老接口
        SendPushTaskAPI sendPushTaskAPI = new SendPushTaskAPI();
        Fcm.FcmRequest fcmRequest = Fcm.FcmRequest.newBuilder()
                .setDistinctId(thingkId)
                .setFcmToken(pushToken)
                .setOption(taskType)
                .setStartTime(sendTime)
                .setLanguage(EmmInitInfoUtils.getLanguage(context))
                .build();
        sendPushTaskAPI.setFcmRequest(fcmRequest);
        // Both callbacks only report. Success logs stage "2" and mirrors it to the data tester
        // when PushHelper's number check matches. Failure logs only when an error object is
        // present.
        sendPushTaskAPI.request_check(context, new SendPushTaskAPI.Listener() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("s_stage", "2");
                    jsonObject.put("s_push_userwaynum", taskType);
                    jsonObject.put("push_strategy", AppActivity.opewaynum);
                    GlDataManager.thinking.eventTracking("s_push_azfw", jsonObject);
                    if (PushHelper.isHsPushNum()) {
                        jsonObject.put("s_push_userwaynum", taskType);
                        jsonObject.put("push_strategy", AppActivity.opewaynum);
                        DataTesterHelper.sendEventV3("s_push_azfw", jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(JSONObject errorResult) {
                if (errorResult != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_stage", "sendPushTaskModel_failure");
                        jsonObject.put("s_catch_msg", errorResult.toString());
                        jsonObject.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取全局推送时间戳
     *
     * @param gameId 游戏局数
     */
    public static long getSendTimeMillis(int gameId) {
        // Before the strategy checks, the switch picks the late slot (hour, minute) used as time9;
        // unlisted codes keep 12:00. The fall-through group first counts the current hour, so
        // getMaxHour below already sees this visit.
        long time = new Date().getTime();
        //发送的时间
        int hour = 12;
        int minute = 0;
        switch (AppActivity.opewaynum) {
            case "3016":
                hour = 18;
                minute = 30;
                break;

            case "3017":
                hour = 19;
                minute = 0;
                break;
            case "3018":
                hour = 20;
                minute = 0;
                break;
            case "3019":
                hour = 21;
                minute = 0;
                break;
            case "4020":
            case "4021":
            case "5001":
            case "6001":
            case "5011":
            case "5021":
                hour = 22;
                minute = 0;
                break;
            case "ls004":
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
                updateHourCount();
                // 继续执行 default
            default:
                hour = 12;
                minute = 0;
                break;
        }
        // time5b, time5 and time9 are today's 17:45, 12:00 and late-slot instants, all taken from
        // getTimeMillis with day 0.
        long time5b = getTimeMillis(0, 17, 45);
        long time5 = getTimeMillis(0, 12, 0);
        long time9 = getTimeMillis(0, hour, minute);
        // Strategy delegates are tried in this order and the first match returns its own time.
        // These returns leave taskType unchanged here.
        if (PushPure.hint()) {
            return PushPure.getSendTimeMillis(gameId, sPortal);
        } else if (PushActiveUser.isActiveUsersWay(AppActivity.opewaynum)) {
            return PushActiveUser.getSendTimeMillis(sPortal);
        } else if (PushShortReCall.isShortReCallNum(AppActivity.opewaynum)) {
            return PushShortReCall.getSendTimeMillis(sPortal);
        } else if (PushCJ.isCjWayNum(AppActivity.opewaynum)) {
            return PushCJ.getSendTimeMillis(sPortal);
        } else if (PushDPM.s_002(AppActivity.opewaynum)) {
            return PushDPM.getSendTimeMillis(gameId, sPortal);
        } else if (PushYLS.isYLSWayNum(AppActivity.opewaynum)) {
            return PushYLS.getSendTimeMillis(gameId, sPortal);
        } else if (PushYAZ.isYAZWayNum(AppActivity.opewaynum)) {
            return PushYAZ.getSendTimeMillis(gameId);
        } else if (Push9.push9LSWayNum(AppActivity.opewaynum)) {//连胜方案
            // A win count of zero or less yields 0, which makes sendPushTask skip the send.
            if (AppActivity.winopewaynum <= 0) {
                return 0L;
            }
            return WinNumPush.getSendTimeMillis(gameId);
        } else if (isSevenActNum()) {
            return ActNumPush.getSendTimeMillis(gameId);
        } else if (gameId > 2 && isFiveNewNum()) {//5 新方案
            int hourDataTesting = getMaxHour();
            if (hourDataTesting != -1) {
                return FiveNumPush.getSendTimeMillis(gameId, hourDataTesting);
            }
        }

        // Example: with now at 03:00, time becomes 15:00, which is before today's 17:45, so the
        // push lands today at 17:45. With now at 09:30, time becomes 21:30, so the push lands
        // tomorrow at 12:00.
        if (gameId == 0) {
            taskType = updateTaskType("1010");
            time = time + 12 * 60 * 60 * 1000;
            if (time < time5) {
                return getTimeMillis(0, 12, 0);//如果 降真实登录时间 + 12小时 小于 12点，那么直接推送到12点
            } else if (time < time5b) {
                return getTimeMillis(0, 17, 45);//如果 降真实登录时间 + 12小时 小于 17点45分，那么直接推送到17点45
            } else {
                return getTimeMillis(1, 12, 0);//明天中午12
            }
        } else if (gameId == 1 || gameId == 2) {//方案 1011型号
            taskType = updateTaskType("1011");
            if (time < time5) {
                return getTimeMillis(1, 12, 0);//明天中午12点
            } else if (time < time5b) {
                return getTimeMillis(1, 17, 45);//明天17点45
            } else {
                // Only code "4021" renames the task to the 2xxx form, and only in the late-slot
                // branch.
                if (isLatePushNum()) {
                    taskType = updateTaskType("2011");
                }
                if (time < time9) {
                    return getTimeMillis(1, hour, minute); //当前时刻 < 时间9的话
                } else {
                    return getTimeMillis(2, hour, minute); //当前时刻 大于 时间9的话
                }
            }
        } else if (gameId == 3 || gameId == 4 || gameId == 5) {
            taskType = updateTaskType("1012");
            if (time < time5) {
                return getTimeMillis(2, 12, 0);  //推送到后天12点
            } else if (time < time5b) {
                return getTimeMillis(2, 17, 45); //推送到后天 17点45
            } else {
                if (isLatePushNum()) {
                    taskType = updateTaskType("2012");
                }
                if (time < time9) {
                    return getTimeMillis(2, hour, minute); //当前时刻 < 时间9的话
                } else {
                    return getTimeMillis(3, hour, minute); //当前时刻 大于 时间9的话
                }
            }
        } else if (gameId == 6 || gameId == 7 || gameId == 8 || gameId == 9) {
            taskType = updateTaskType("1013");
            if (time < time5) {
                return getTimeMillis(3, 12, 0);  //推送到3天后12点
            } else if (time < time5b) {
                return getTimeMillis(3, 17, 45); //推送到3天后 17点45
            } else {
                if (isLatePushNum()) {
                    taskType = updateTaskType("2013");
                }
                if (time < time9) {
                    return getTimeMillis(3, hour, minute); //当前时刻 < 时间9的话
                } else {
                    return getTimeMillis(4, hour, minute); //当前时刻 大于 时间9的话
                }
            }
        } else {
            // Counts above nine, and negative ones, land here. A stored 9 means no variant has
            // been assigned yet. The variant is drawn once from the clock and persisted, so later
            // calls keep the same one. Example: time = 10 gives 10 % 3 = 1, which selects "1022"
            // and four days out.
            long index = VSPUtils.getInstance().getMMKV().getLong("index_3310", 9);
            //随机分配方案
            if (index == 9) {
                index = time % 3;
                VSPUtils.getInstance().getMMKV().putLong("index_3310", index);
            }

            if (index == 0) {
                taskType = updateTaskType("1021");
                if (time < time5) {
                    return getTimeMillis(3, 12, 0);  //推送到3天后12点
                } else if (time < time5b) {
                    return getTimeMillis(3, 17, 45); //推送到3天后 17点45
                } else {
                    if (isLatePushNum()) {
                        taskType = updateTaskType("2021");
                    }
                    if (time < time9) {
                        return getTimeMillis(3, hour, minute); //当前时刻 < 时间9的话
                    } else {
                        return getTimeMillis(4, hour, minute); //当前时刻 大于 时间9的话
                    }
                }
            } else if (index == 1) {
                taskType = updateTaskType("1022");
                if (time < time5) {
                    return getTimeMillis(4, 12, 0);  //推送到4天后12点
                } else if (time < time5b) {
                    return getTimeMillis(4, 17, 45); //推送到4天后 17点45
                } else {
                    if (isLatePushNum()) {
                        taskType = updateTaskType("2022");
                    }
                    if (time < time9) {
                        return getTimeMillis(4, hour, minute); //当前时刻 < 时间9的话
                    } else {
                        return getTimeMillis(5, hour, minute); //当前时刻 大于 时间9的话
                    }
                }
            } else if (index == 2) {
                taskType = updateTaskType("1023");
                if (time < time5) {
                    return getTimeMillis(5, 12, 0);  //推送到5天后12点
                } else if (time < time5b) {
                    return getTimeMillis(5, 17, 45); //推送到5天后 17点45
                } else {
                    if (isLatePushNum()) {
                        taskType = updateTaskType("2023");
                    }
                    if (time < time9) {
                        return getTimeMillis(5, hour, minute); //当前时刻 < 时间9的话
                    } else {
                        return getTimeMillis(6, hour, minute); //当前时刻 大于 时间9的话
                    }
                }
            }
        }
        // Reached when the stored variant is outside 0 to 2. The 0 it returns makes sendPushTask
        // send nothing.
        return 0L;
    }

    /**
     * Tells the native side about the strategy only when it is a YAZ strategy.
     */
    private static void enterYAZGamePage(String push_strategy) {
        if (PushYAZ.isYAZWayNum(push_strategy)) {
            AppActivity.callNativeSetPushYAZ(push_strategy);
        }
    }

    /**
     * Blanks the two extras sendThinking tests and puts the Intent back on the activity, so a
     * later sendThinking on the same Intent reports nothing. Any exception is only printed.
     */
    private static void clearPushIntentValue(AppActivity object, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.putString("s_title_id", "");
                bundle.putString("s_push_userwaynum", "");
                intent.putExtras(bundle);
                object.setIntent(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null extras bundle means nothing is read or reported. sPushStrategyClick is set as soon as
     * the extras are read, even when no event follows.
     */
    public static void sendThinking(AppActivity object, Intent intent, String portal) {
        String title_id = "";
        String s_push_userwaynum = "";
        String push_strategy = "";
        String push_id = "";
        String s_push_title = "";
        if (intent.getExtras() != null) {

            try {
                title_id = intent.getExtras().getString("s_title_id");
                s_push_userwaynum = intent.getExtras().getString("s_push_userwaynum");
                push_strategy = intent.getExtras().getString("push_strategy");
                s_push_title = intent.getExtras().getString("s_push_title");
                push_id = intent.getExtras().getString("push_id");
                sPushStrategyClick = push_strategy;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A click is reported only if a title id or task option is present. It is then cleared
            // so it is not reported twice, and the YAZ page hook is called.
            if (StringUtils.isNotEmpty(title_id) || StringUtils.isNotEmpty(s_push_userwaynum)) {
                JSONObject jsonObject = new JsonBuilder()
                        .put("s_title_id", title_id)
                        .put("s_push_userwaynum", s_push_userwaynum)
                        .put("push_strategy", push_strategy)
                        .put("portal", portal)
                        .put("s_push_id", push_id)
                        .builder();
                GlDataManager.thinking.eventTracking("s_app_listener_push", jsonObject);
                if (PushHelper.isHsPushNum()) {
                    DataTesterHelper.sendEventV3("s_app_listener_push", jsonObject);
                }
                clearPushIntentValue(object, intent);
                enterYAZGamePage(push_strategy);
            }
        }

    }

    /**
     * Example: with a DPM "001" strategy active, "1011" becomes "dpm001_1011"; otherwise the id is
     * returned as is.
     */
    private static String updateTaskType(String id) {
        String result = id;
        if (PushDPM.s_001(AppActivity.opewaynum)) {
            result = "dpm001_" + id;
        }
        return result;
    }

    /**
     * New endpoint. Besides the base fields it carries the bundle id, the strategy code, the win
     * count as text, and fixed version, silent and platform values.
     */
    public static void winSendPushTaskAPI(Context context, String pushToken, String thingkId, long sendTime) {

        ReportHelper.Push.report_push_step("push_check_type", AppActivity.opewaynum, taskType);
        //新接口
        SendWinPushTaskAPI sendPushTaskAPI = new SendWinPushTaskAPI();
        NewFcm.NewFcmRequest fcmRequest = NewFcm.NewFcmRequest.newBuilder()
                .setDistinctId(thingkId)
                .setFcmToken(pushToken)
                .setOption(taskType)
                .setStartTime(sendTime)
                .setLanguage(EmmInitInfoUtils.getLanguage(context))
                .setBundleId("com.zaldetec.juggle")
                .setPushStrategy(AppActivity.opewaynum)
                .setWinningNum(AppActivity.winopewaynum + "")
                .setVersionCode(6782)
                .setIsSilent(1)
                .setPlatform(1)
                .build();

        sendPushTaskAPI.setFcmRequest(fcmRequest);
        // On success it logs stage "1", then persists the send time for the duplicate check and
        // sets flags marking a task sent for each matching strategy. These writes follow the JSON
        // puts in the same try, so a JSONException there skips them.
        sendPushTaskAPI.request_check(context, new SendWinPushTaskAPI.Listener() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("s_stage", "1");
                    jsonObject.put("s_push_userwaynum", taskType);
                    jsonObject.put("push_strategy", AppActivity.opewaynum);
                    GlDataManager.thinking.eventTracking("s_push_azfw", jsonObject);
                    if (PushHelper.isHsPushNum()) {
                        jsonObject.put("s_push_userwaynum", taskType);
                        jsonObject.put("push_strategy", AppActivity.opewaynum);
                        DataTesterHelper.sendEventV3("s_push_azfw", jsonObject);
                    }
                    VSPUtils.getInstance().getMMKV().putLong(KEY_LAST_SEND_TIME, sendTime);
                    if (PushYAZ.isYAZWayNum(AppActivity.opewaynum)) {
                        VSPUtils.getInstance().getMMKV().putBoolean("key_push_send_yaz", true);
                    }
                    if (PushYLS.isYLSWayNum(AppActivity.opewaynum)) {
                        VSPUtils.getInstance().getMMKV().putBoolean("key_push_send_yls", true);
                    }
                    if (PushActiveUser.isActiveUsersWay(AppActivity.opewaynum)) {
                        VSPUtils.getInstance().getMMKV().putBoolean("key_push_send_active_user", true);
                    }
                    if (PushShortReCall.isShortReCallNum(AppActivity.opewaynum)) {
                        VSPUtils.getInstance().getMMKV().putBoolean("key_push_send_short_recall", true);
                        // The short-recall strategy also keeps the scheduled time, not just a
                        // flag.
                        VSPUtils.getInstance().getMMKV().putLong("key_send_short_recall_time", sendTime);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject errorResult) {
                if (errorResult != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_stage", "sendPushTaskModel_failure");
                        jsonObject.put("s_catch_msg", errorResult.toString());
                        jsonObject.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

    }

    /**
     * 5 新方案的号码
     */
    public static boolean isFiveNewNum() {
        // Every code in this list is also in the switch group that calls updateHourCount.
        return AppActivity.opewaynum.equals("5002")
                || AppActivity.opewaynum.equals("5012")
                || AppActivity.opewaynum.equals("5022")
                || AppActivity.opewaynum.equals("6000")
                || AppActivity.opewaynum.equals("6002")
                || AppActivity.opewaynum.equals("6003")
                || AppActivity.opewaynum.equals("6004")
                || AppActivity.opewaynum.equals("7000")
                || AppActivity.opewaynum.equals("7001")
                || AppActivity.opewaynum.equals("7002")
                || AppActivity.opewaynum.equals("8000")
                || AppActivity.opewaynum.equals("8001")
                || AppActivity.opewaynum.equals("9000")
                || AppActivity.opewaynum.equals("9001")
                || AppActivity.opewaynum.equals("9999");
    }

    /**
     * Codes whose times come from ActNumPush, checked just before the five-new plan.
     */
    public static boolean isSevenActNum() {
        return AppActivity.opewaynum.equals("7013")
                || AppActivity.opewaynum.equals("7014")
                || AppActivity.opewaynum.equals("7015")
                || AppActivity.opewaynum.equals("7016")
                || AppActivity.opewaynum.equals("7017")
                || AppActivity.opewaynum.equals("7018")
                || AppActivity.opewaynum.equals("8013")
                || AppActivity.opewaynum.equals("8014")
                || AppActivity.opewaynum.equals("8015")
                || AppActivity.opewaynum.equals("8016")
                || AppActivity.opewaynum.equals("8017");
    }


    /**
     * Cancels the server task for this analytics id and bundle, using the application context from
     * AppActivity.
     */
    public static void removePushTask() {
        ReportHelper.Push.report_push_step("push_remove_task", AppActivity.opewaynum, taskType);
        RemovePushTaskAPI removePushTaskAPI = new RemovePushTaskAPI();
        NewFcm.RemoveMessageRequest fcmRequest = NewFcm.RemoveMessageRequest.newBuilder()
                .setDistinctId(GlDataManager.thinking.distinctId())
                .setBundleId("com.zaldetec.juggle")
                .build();
        removePushTaskAPI.setFcmRequest(fcmRequest);
        removePushTaskAPI.request_check(AppActivity.app, new RemovePushTaskAPI.Listener() {
            @Override
            public void onSuccess(JSONObject result) {
                // Set on every successful removal, whatever the strategy. After it, YAZ strategies
                // also set their sent flag, and CJ strategies set their own removal flag instead.
                VSPUtils.getInstance().getMMKV().putBoolean("key_push_cancel_yaz", true);

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("s_stage", "4");
                    jsonObject.put("s_push_userwaynum", taskType);
                    jsonObject.put("push_strategy", AppActivity.opewaynum);
                    GlDataManager.thinking.eventTracking("s_push_azfw", jsonObject);
                    if (PushHelper.isHsPushNum()) {
                        jsonObject.put("s_push_userwaynum", taskType);
                        jsonObject.put("push_strategy", AppActivity.opewaynum);
                        DataTesterHelper.sendEventV3("s_push_azfw", jsonObject);
                    }
                    if (PushYAZ.isYAZWayNum(AppActivity.opewaynum)) {
                        VSPUtils.getInstance().getMMKV().putBoolean("key_push_send_yaz", true);
                    } else if (PushCJ.isCjWayNum(AppActivity.opewaynum)) {
                        VSPUtils.getInstance().getMMKV().putBoolean("has_push_cj_remove_task", true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(JSONObject errorResult) {
                // As with scheduling, failures are logged only when an error object is present.
                if (errorResult != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("s_stage", "cancelPushTask_failure");
                        jsonObject.put("s_catch_msg", errorResult.toString());
                        jsonObject.put("s_catch_code", "1009");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 连胜方案的号码
     */
    public static boolean isHSWinNum() {
        // Union of all strategies that use the new win API and the time-check report. Any code
        // starting with "90" qualifies.
        return StringUtils.equals(AppActivity.opewaynum, "8001")
                || AppActivity.opewaynum.startsWith("90")
                || Push9.push9LSWayNum(AppActivity.opewaynum)
                || PushYAZ.isYAZWayNum(AppActivity.opewaynum)
                || PushYLS.isYLSWayNum(AppActivity.opewaynum)
                || PushDPM.isDPMWayNum(AppActivity.opewaynum)
                || PushCJ.isCjWayNum(AppActivity.opewaynum)
                || PushPure.hint()
                || PushShortReCall.isShortReCallNum(AppActivity.opewaynum)
                || PushActiveUser.isActiveUsersWay(AppActivity.opewaynum);
    }

    /**
     * Numbers that get profile and event reports instead of a server call.
     */
    public static boolean isHsPushNum() {
        return StringUtils.equals(AppActivity.opewaynum, "5010")
                || StringUtils.equals(AppActivity.opewaynum, "5011")
                || StringUtils.equals(AppActivity.opewaynum, "5012")
                || StringUtils.equals(AppActivity.opewaynum, "5013")
                || StringUtils.equals(AppActivity.opewaynum, "5014");

    }

    /**
     * Numbers that only register the token as a super property, the highest-priority branch in
     * sendPushTask.
     */
    public static boolean isHsAINum() {
        return StringUtils.equals(AppActivity.opewaynum, "6011")
                || StringUtils.equals(AppActivity.opewaynum, "6012")
                || StringUtils.equals(AppActivity.opewaynum, "7011")
                || StringUtils.equals(AppActivity.opewaynum, "7012")
                || StringUtils.equals(AppActivity.opewaynum, "8011")
                || StringUtils.equals(AppActivity.opewaynum, "8012");
    }

    /**
     * 延迟推送的号码
     */
    public static boolean isLatePushNum() {
        // The single code for which late-slot branches switch taskType to the 2xxx ids.
        return StringUtils.equals(AppActivity.opewaynum, "4021");
    }

    /**
     * 获取计数最多（且大于1）的小时，没有则返回 -1
     */
    public static int getMaxHour() {
        // Scans hours 0 to 23 of the stored counters. Because the test is >=, a tie goes to the
        // later hour. Example: hour_9=3 and hour_20=3 give 20. If every count is 1 or less, the
        // result is -1.
        Map<String, String> data = new HashMap<>();
        int stalls = -1;
        int bettors = -1;
        for (int i = 0; i < 24; i++) {
            int hourCount = VSPUtils.getInstance().getInt("hour_" + i, 0);
            data.put(i + "", hourCount + "");
            if (hourCount > 1 && hourCount >= bettors) {
                bettors = hourCount;
                stalls = i;
            }
        }
        return stalls;
    }

    /**
     * 记录当前小时的计数
     */
    public static void updateHourCount() {
        // Keys run from hour_0 to hour_23 by the local hour of day, and each call adds one.
        String key = "hour_" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int hourCount = VSPUtils.getInstance().getInt(key, 0);
        VSPUtils.getInstance().putInt(key, hourCount + 1);
    }

    /**
     * @param day  向后推几天
     * @param hour 时
     * @param min  分
     */
    public static long getTimeMillis(int day, int hour, int min) {
        // The day is added before the fields are set, so month and year boundaries roll over.
        // Milliseconds are not reset, so results keep the current millisecond. Example: day 1,
        // 12:00 at 21:30:15.250 gives tomorrow at 12:00:00.250.
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_YEAR, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, 0);
        date = calendar.getTime();
        return date.getTime();
    }

}
