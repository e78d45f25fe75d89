/*
 * Chooses, saves and applies the yaz push scheme (way number), and decides whether yaz pushes go
 * out or are held back. The game stores its chosen scheme through setGamePushSet.
 * handlePortalEvent and checkWayNum read that scheme back. When no scheme is saved under
 * opewaynum_yaz, or the saved one is 9999, they copy it into the shared static
 * AppActivity.opewaynum, then persist and report it. Later checks read AppActivity.opewaynum:
 * yaz001 to yaz003 can be scheduled at a time from getNearlyPushTime, yaz004 is recognised but
 * gets time 0, and the stored send and cancel flags suppress pushes only while a yaz scheme is
 * active.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;
import app.abtest3.PushConfig;

public class YazPushScheduler {

    /**
     * Copies the game's stored scheme into AppActivity.opewaynum; an empty stored value leaves the
     * current opewaynum untouched.
     */
    public static void applyStoredWayNum() {
        String gamePushSet = getGamePushSet();
        if (TextUtils.isEmpty(gamePushSet)) {
            return;
        }
        AppActivity.opewaynum = gamePushSet;
       new StringBuilder().append("setHsPushNum ---游戏端给的预安装方案号---").append(AppActivity.opewaynum);
    }

    /**
     * Does nothing when PushManager.isPushEligible() is true. Otherwise it adopts the game's
     * scheme or restores the saved one, and falls back through PushManager only if opewaynum is
     * still empty afterwards.
     */
    public static void checkWayNum(String portal) {
        boolean noSavedWayNum;
        if (PushManager.isPushEligible()) {
            return;
        }
        String savedWayNum = ConfigManager.getInstance().getStorage().getString("opewaynum_yaz", "");
       new StringBuilder().append("yaz checkWayNum now_hs_yaz = ").append(savedWayNum).append("    sp_waynum = ").append(PushConfig.getPushNum()).append("  portal = ").append(portal);
        // An empty saved value and the 9999 marker are both treated as "nothing saved yet".
        if (StringUtils.isEqual(savedWayNum, "") || StringUtils.isEqual(savedWayNum, "9999")) {
            noSavedWayNum = true;
        } else {
            noSavedWayNum = false;
        }
        // Adopt the game's yaz way number only when none (or the 9999 fallback) is stored yet
        if (noSavedWayNum && isYazWayNum(getGamePushSet())) {
            // Push is reset before the new scheme is applied, so the reset runs while opewaynum
            // still holds its earlier value.
            PushManager.tryResetPush(AppActivity.app, AppActivity.pushToken);
            applyStoredWayNum();
            reportPushWayNum();
           new StringBuilder().append("yaz checkWayNum ==== ").append(AppActivity.opewaynum);
            // Once saved here, later calls find a real value and take the restore branch below.
            // For example, saved "9999" with game scheme "yaz002" stores "yaz002", and the next
            // call simply copies "yaz002" back.
            ConfigManager.getInstance().getStorage().putString("opewaynum_yaz", AppActivity.opewaynum);
            PushManager.reportOpewayNum();
            return;
        }
        // When a scheme is already saved, it wins over whatever opewaynum currently holds.
        if (!TextUtils.isEmpty(savedWayNum)) {
            AppActivity.opewaynum = savedWayNum;
        }
        if (TextUtils.isEmpty(AppActivity.opewaynum)) {
            PushManager.fallbackOpewayNum("opewaynum_yaz", "yaz");
        }
    }

    /**
     * Clears both the game scheme and the saved scheme, so a later checkWayNum sees no yaz scheme
     * to adopt.
     */
    public static void clearYazState(String portal) {
        ConfigManager.getInstance().getStorage().putString("key_push_game_yaz_set", "");
        ConfigManager.getInstance().getStorage().putString("opewaynum_yaz", "");
        PushManager.trackPushResult("remove_yaz", portal);
    }

    /**
     * Uses a day argument of 1 from 22:00 onward and 0 before that, with 12 and 0 in both cases.
     * For example, 21:59 passes 0 and 22:00 passes 1.
     */
    public static long getNearlyPushTime() {
        int curHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (curHour >= 22) {
            return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 12, 0);
        }
        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 12, 0);
    }

    public static String getGamePushSet() {
        return ConfigManager.getInstance().getStorage().getString("key_push_game_yaz_set", "");
    }

    /**
     * Reads only AppActivity.opewaynum. yaz001 to yaz003 record the task type and get the
     * getNearlyPushTime value. yaz004 records its type but returns 0. Any other value returns 0
     * and leaves PushScheduler.taskType unchanged.
     */
    public static long getPushTimeForWayNum(int pushNum) {
        String wayNum = AppActivity.opewaynum;
        switch (wayNum) {
            case "yaz001":
                PushScheduler.taskType = "yaz001";
                return getNearlyPushTime();
            case "yaz002":
                PushScheduler.taskType = "yaz002";
                return getNearlyPushTime();
            case "yaz003":
                PushScheduler.taskType = "yaz003";
                return getNearlyPushTime();
            case "yaz004":
                PushScheduler.taskType = "yaz004";
                return 0L;
            default:
                return 0L;
        }
    }

    /**
     * A stored cancel flag counts only while the current scheme is one of the four yaz values.
     */
    private static boolean isCancelPending() {
        boolean cancelled = ConfigManager.getInstance().getStorage().getBoolean("key_push_cancel_yaz", false);
        if (!isYazWayNum(AppActivity.opewaynum)) {
            return false;
        }
        return cancelled;
    }

    /**
     * True only for the "game_end" portal while a yaz scheme is active.
     */
    public static boolean isGameEndPush(String portal) {
        boolean isYaz = isYazWayNum(AppActivity.opewaynum);
        if (!isYaz) {
            return false;
        }
        return StringUtils.isEqual(portal, "game_end");
    }

    public static boolean isPrefEmpty(String key) {
        return TextUtils.isEmpty(ConfigManager.getInstance().getStorage().getString(key, ""));
    }

    /**
     * Unlike isYazWayNum, this excludes yaz004, so that scheme never reaches the send path in
     * handlePortalEvent or sendIfYazWayNum.
     */
    public static boolean isSchedulableWayNum(String wayNum) {
        if (!StringUtils.isEqual(wayNum, "yaz001") && !StringUtils.isEqual(wayNum, "yaz002") && !StringUtils.isEqual(wayNum, "yaz003")) {
            return false;
        }
        return true;
    }

    /**
     * The stored send flag is ignored unless the current scheme is a yaz one.
     */
    private static boolean isSendPending() {
        boolean sent = ConfigManager.getInstance().getStorage().getBoolean("key_push_send_yaz", false);
        if (!isYazWayNum(AppActivity.opewaynum)) {
            return false;
        }
        return sent;
    }

    public static boolean isYazWayNum(String wayNum) {
        if (!StringUtils.isEqual(wayNum, "yaz001") && !StringUtils.isEqual(wayNum, "yaz002") && !StringUtils.isEqual(wayNum, "yaz003") && !StringUtils.isEqual(wayNum, "yaz004")) {
            return false;
        }
        return true;
    }

    /**
     * checkWayNum runs first because it may set AppActivity.opewaynum, which the schedulable check
     * below then reads.
     */
    public static void handlePortalEvent(String portal) {
        if (isYazWayNum(getGamePushSet())) {
            checkWayNum(portal);
        }
        if (!isSchedulableWayNum(AppActivity.opewaynum)) {
            return;
        }
        AppActivity appActivity = AppActivity.app;
        // Sends only with a live activity and a network. sBlocked is set before the send starts,
        // and the send is tagged with the "user_guide_end" portal.
        if (appActivity != null && appActivity.isNetworkAvailable()) {
            PushDispatcher.sBlocked = true;
            PushScheduler.sendPush(AppActivity.app, AppActivity.pushToken, 0, false, "user_guide_end");
        }
    }

    /**
     * Any exception is swallowed, so a reporting failure never interrupts checkWayNum.
     */
    public static void reportPushWayNum() {
        try {
            String gamePushSet = getGamePushSet();
            if (!TextUtils.isEmpty(gamePushSet)) {
                GlDataManager.thinking.user_uniqAppend(new EventParamBuilder().put("pushwaynum", gamePushSet).build());
            }
        } catch (Exception unused) {
        }
    }

    public static void sendIfYazWayNum() {
        if (!isSchedulableWayNum(AppActivity.opewaynum)) {
            return;
        }
        sendPushIfNotCancelled();
    }

    /**
     * Calls PushScheduler.cancelPushTask only while the stored cancel flag is false.
     */
    public static void sendPushIfNotCancelled() {
        if (ConfigManager.getInstance().getStorage().getBoolean("key_push_cancel_yaz", false)) {
            return;
        }
        PushScheduler.cancelPushTask();
    }

    /**
     * Suppresses when any one of three holds: a game_end portal, a pending send flag, or a pending
     * cancel flag, each under an active yaz scheme.
     */
    public static boolean shouldSuppressPush(String portal) {
        if (!isGameEndPush(portal) && !isSendPending() && !isCancelPending()) {
            return false;
        }
        return true;
    }

    /**
     * The value stored here is what getGamePushSet, checkWayNum and handlePortalEvent later read.
     */
    public static void setGamePushSet(String gamePushSet) {
        ConfigManager.getInstance().getStorage().putString("key_push_game_yaz_set", gamePushSet);
    }
}
