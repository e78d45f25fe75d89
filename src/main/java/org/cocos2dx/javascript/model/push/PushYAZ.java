/*
 * Handles the YAZ push plans supplied by the game side. The value stored by setGameYAZ_SP is moved
 * into AppActivity.opewaynum by checkWayNum, then newUserGuide schedules a push for yaz001 to
 * yaz003, and getSendTimeMillis sets the task type and send time. yaz004 counts as a YAZ plan but
 * is never sent and gets no time. removeTask and yazNotSendTask decide on cancelling or skipping a
 * push from MMKV flags and the game_end portal. State is shared through static fields and MMKV
 * keys, so checkWayNum must run before code that reads opewaynum.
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

public class PushYAZ {
    public static final String KEY_PUSH_YAZ_TESTER = "key_push_yaz"; //yaz的SP key
    /**
     * Flag read by yazAlreadySendTask; false when absent.
     */
    public static final String KEY_SP_PUSH_SEND_YAZ = "key_push_send_yaz";
    /**
     * When true, cancelYAZPushTask returns early and yazAlreadyCancelTask reports the task as
     * cancelled.
     */
    public static final String KEY_SP_PUSH_CANCEL_YAZ = "key_push_cancel_yaz";
    public static final String TAG = "PushYAZ";
    public static final String YAZ001 = "yaz001";
    public static final String YAZ002 = "yaz002";
    public static final String YAZ003 = "yaz003";
    public static final String YAZ004 = "yaz004";
    /**
     * Persisted applied plan number; PushUserDispatch.isEmptyTargetPlan also reads it.
     */
    public static final String KEY_OPEWAYNUM_YAZ = "opewaynum_yaz";
    public static final String KEY_SP_GAME_YAZ_SET = "key_push_game_yaz_set";

    public static void cancelYAZPushTask() {
        boolean hasCancel = VSPUtils.getInstance().getMMKV().getBoolean(KEY_SP_PUSH_CANCEL_YAZ, false);
        if (hasCancel) {
            return;
        }
        PushModel.removePushTask();
    }

    public static void checkWayNum(String portal) {
        // When PushPure.hint() is true, opewaynum and the persisted key are left untouched.
        if (PushPure.hint()) {
            return;
        }
        String now_hs_src = VSPUtils.getInstance().getMMKV().getString(KEY_OPEWAYNUM_YAZ, "");
        // As in PushShortReCall, only an empty or "9999" stored value lets the game-supplied plan
        // replace it.
        boolean result = StringUtils.equals(now_hs_src, "") || StringUtils.equals(now_hs_src, "9999");
        new StringBuilder().append("yaz checkWayNum now_hs_yaz = ").append(now_hs_src)
                .append("    sp_waynum = ").append(PushHelper.getHsPushNum()).append("  portal = ").append(portal);

        // Example: stored "" and game value yaz002 lead to reset, opewaynum becoming yaz002,
        // persistence and a report; otherwise a stored plan is restored into opewaynum.
        if (result && isYAZWayNum(getGameYAZ_SP())) {
            PushUtils.reset(AppActivity.app, AppActivity.pushToken);
            //覆盖方案号
            setHsPushNum();
            //曝光上报
            exposureData();
            new StringBuilder().append("yaz checkWayNum ==== ").append(AppActivity.opewaynum);
            VSPUtils.getInstance().getMMKV().putString(KEY_OPEWAYNUM_YAZ, AppActivity.opewaynum);
            PushUtils.userSet();
        } else {
            if (!TextUtils.isEmpty(now_hs_src)) {
                AppActivity.opewaynum = now_hs_src;
            }

            // Falls back to "9999" under the YAZ key only when no plan number exists at all.
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                PushUtils.wayNum9999(KEY_OPEWAYNUM_YAZ, "yaz");
            }
        }
    }

    public static boolean empty(String key) {
        return TextUtils.isEmpty(VSPUtils.getInstance().getMMKV().getString(key, ""));
    }

    public static void exposureData() {
        try {
            String gameYAZSet = getGameYAZ_SP();
            if (!TextUtils.isEmpty(gameYAZSet)) {
                GlDataManager.thinking.user_uniqAppend(
                        new JsonBuilder().putArray("pushwaynum", new String[]{gameYAZSet}).builder());
            }
        } catch (Exception e) {
        }
    }

    public static String getGameYAZ_SP() {
        return VSPUtils.getInstance().getMMKV().getString(KEY_SP_GAME_YAZ_SET, "");
    }

    /**
     * 获取 游戏端生效中的 YAZ 挽留活动 推送发送时间
     * <p>
     * yaz001、yaz002、yaz003	12:00（22点以后为第二天12:00）
     * <p>
     * yaz004	不推
     */
    public static long getSendTimeMillis(int left9Count) {
        long sendTimeMillis = 0;
        // yaz001 to yaz003 share timeYAZ; yaz004 sets the task type but returns 0; any other value
        // leaves taskType as it was and returns 0.
        switch (AppActivity.opewaynum) {
            case YAZ001:
                PushModel.taskType = YAZ001;
                sendTimeMillis = timeYAZ();
                break;
            case YAZ002:
                PushModel.taskType = YAZ002;
                sendTimeMillis = timeYAZ();
                break;
            case YAZ003:
                PushModel.taskType = YAZ003;
                sendTimeMillis = timeYAZ();
                break;
            case YAZ004:
                PushModel.taskType = YAZ004;
                break;
            default:
                break;
        }
        return sendTimeMillis;
    }

    /**
     * Includes yaz004, unlike sendYAZWayNum, so yaz004 is still moved into opewaynum and blocked
     * by the flag checks.
     */
    public static boolean isYAZWayNum(String opewaynum) {
        return StringUtils.equals(opewaynum, YAZ001) || StringUtils.equals(opewaynum, YAZ002)
                || StringUtils.equals(opewaynum, YAZ003) || StringUtils.equals(opewaynum, YAZ004);
    }

    public static void newUserGuide(String portal) {

        if (PushYAZ.isYAZWayNum(PushYAZ.getGameYAZ_SP())) {
            checkWayNum(portal);
        }
        // Only yaz001 to yaz003 are scheduled, and only with an app instance and an available
        // network.
        boolean result = PushYAZ.sendYAZWayNum(AppActivity.opewaynum);
        if (result && AppActivity.app != null
                && AppActivity.app.isNetworkAvailable()) {
            PushSendDispatch.hasSendPushReq = true;
            PushModel.sendPushTask(AppActivity.app,
                    AppActivity.pushToken, 0, false, "user_guide_end");
        }
    }

    public static void removeTask() {
        // 只限定这三个方案
        boolean result = PushYAZ.sendYAZWayNum(AppActivity.opewaynum);
        if (result) {
            PushYAZ.cancelYAZPushTask();
        }
    }

    public static boolean sendYAZWayNum(String opewaynum) {
        return StringUtils.equals(opewaynum, YAZ001) || StringUtils.equals(opewaynum, YAZ002)
                || StringUtils.equals(opewaynum, YAZ003);
    }

    public static void setGameYAZ_SP(String record) {
        VSPUtils.getInstance().getMMKV().putString(KEY_SP_GAME_YAZ_SET, record);
    }

    /**
     * 用游戏端给的预安装方案号覆盖当前方案号
     */
    public static void setHsPushNum() {
        String now_hs_src = getGameYAZ_SP();
        if (!TextUtils.isEmpty(now_hs_src)) {
            AppActivity.opewaynum = now_hs_src;
            new StringBuilder().append("setHsPushNum ---游戏端给的预安装方案号---").append(AppActivity.opewaynum);
        }
    }

    /**
     * Example: at 09:00 it returns 12:00 today; at 22:30 it returns 12:00 the next day.
     */
    public static long timeYAZ() {
        Calendar instance = Calendar.getInstance();
        int curHour = instance.get(Calendar.HOUR_OF_DAY);
        if (curHour >= 22) {
            //22点以后推到第二天12点
            return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 1, 12, 0);
        } else {
            return DateTimeUtils.getTimeMillis(System.currentTimeMillis(), 0, 12, 0);
        }
    }

    private static boolean yazAlreadyCancelTask() {
        boolean hasCancel = VSPUtils.getInstance().getMMKV().getBoolean(PushYAZ.KEY_SP_PUSH_CANCEL_YAZ, false);
        // The cancel flag counts only while opewaynum is one of the four YAZ plans.
        if (PushYAZ.isYAZWayNum(AppActivity.opewaynum)
                && hasCancel) {
            return true;
        }
        return false;
    }

    private static boolean yazAlreadySendTask() {
        boolean hasSend = VSPUtils.getInstance().getMMKV().getBoolean(PushYAZ.KEY_SP_PUSH_SEND_YAZ, false);
        if (PushYAZ.isYAZWayNum(AppActivity.opewaynum)
                && hasSend) {
            return true;
        }
        return false;
    }

    public static boolean yazGameEnd(String portal) {
        if (PushYAZ.isYAZWayNum(AppActivity.opewaynum)
                && StringUtils.equals(portal, "game_end")) {
            return true;
        }
        return false;
    }

    /**
     * @param portal
     * @return true  不发推送   false 正常发推送
     */
    public static boolean yazNotSendTask(String portal) {
        // True means skip sending; any one of the three conditions is enough.
        return yazGameEnd(portal) || yazAlreadySendTask() || yazAlreadyCancelTask();
    }

}
