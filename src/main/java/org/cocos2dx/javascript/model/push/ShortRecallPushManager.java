/*
 * Runs the short-term recall scheme for users in their first week. dispatchShortRecallIfReady
 * rolls a code from the remote config scores and saves it locally; sendShortRecall syncs
 * AppActivity.opewaynum with that code and sends one push after the guide ends;
 * checkReceiveInvalid decides whether an incoming push should be dropped. The local code, stored
 * way number, sent flag and first-send time live in MMKV, and clearShortRecall empties them
 * together with the shared field.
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

import app.push3.PushConfig;
import app.push3.PushConfigManager;

public class ShortRecallPushManager {

    /**
     * 已经发送过ShortRecall任务 不能再发送
     */
    private static boolean hasSentShortRecall() {
        boolean sendShortRecallItem = ConfigManager.getInstance().getMmkv().getBoolean("key_push_send_short_recall", false);
        // Needs both a short-recall code in the shared field and the sent flag set.
        boolean result = isShortRecallCode(AppActivity.opewaynum) && sendShortRecallItem;
        if (result) {
            new StringBuilder().append("已经发送过ShortRecall任务，不能再发送 " + AppActivity.opewaynum);
        }
        return result;
    }

    /**
     * 收到推送的合法性检查设置 当停止接收推送 不在发送推送
     */
    public static boolean checkReceiveInvalid() {
        boolean isReceiveInvalid = false;
        new StringBuilder().append("-------FCM checkReceiveIsInvalid " + AppActivity.opewaynum);
        // Only a locally saved short-recall code can make a push invalid; for any other user this
        // returns false.
        if (isShortRecallCode(getLocalShortRecallSet())) {
            // Short-circuit order: isRecentlyOpened is only evaluated when the week and three-day
            // tests both pass.
            if (isInstallOverWeek() || isBeyondThreeDays() || isRecentlyOpened()) {
                isReceiveInvalid = true;
            }
        }
        // Stores whether the push was accepted; isRecentlyOpened reads it on the next check, so an
        // accepted push keeps the recently-opened rule from blocking the following one.
        ConfigManager.getInstance().putBoolean2("key_has_star_recall_push", !isReceiveInvalid);
        return isReceiveInvalid;
    }

    public static boolean shouldSkipShortRecall() {
        return isShortRecallCode(AppActivity.opewaynum) && (hasSentShortRecall() || isInstallOverWeek());
    }

    public static void checkWayNum(String portal) {
        String sp_waynum = ConfigManager.getInstance().getMmkv().getString("opewaynum_short_recall", "");
        String now_hs_src = app.abtest3.PushConfig.getPushNum();
        // An empty or "9999" stored way number means the saved local code should be adopted.
        boolean shouldUpdateWayNum = (StringUtils.isEqual(sp_waynum, "") || StringUtils.isEqual(sp_waynum, "9999"));
        if (shouldUpdateWayNum && isShortRecallCode(getLocalShortRecallSet())) {
            // Resets push state, copies the local code into the shared field, reports it, then
            // persists it as the way number.
            PushManager.tryResetPush(AppActivity.app, AppActivity.pushToken);
            restoreShortRecallWay();
            reportWayNum();
            new StringBuilder().append("src checkWayNum ==== " + AppActivity.opewaynum);
            ConfigManager.getInstance().getMmkv().putString("opewaynum_short_recall", AppActivity.opewaynum);
            PushManager.reportOpewayNum();
        } else {
            // Otherwise the stored way number wins, and the fallback runs only if the shared field
            // is still empty.
            if (!TextUtils.isEmpty(sp_waynum)) {
                AppActivity.opewaynum = sp_waynum;
            }
            if (TextUtils.isEmpty(AppActivity.opewaynum)) {
                PushManager.fallbackOpewayNum("opewaynum_short_recall", "shortRecall");
            }
        }
    }

    public static boolean isSpEmpty(String key) {
        // A missing key reads as the empty default, so it also counts as empty.
        if (TextUtils.isEmpty(ConfigManager.getInstance().getMmkv().getString(key, ""))) {
            return true;
        }
        return false;
    }

    public static void reportWayNum() {
        try {
            String shortRecall = getLocalShortRecallSet();
            if (!TextUtils.isEmpty(shortRecall)) {
                GlDataManager.thinking.user_uniqAppend(
                        new EventParamBuilder().put("pushwaynum", shortRecall).build()
                );
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * 短期召回 新手引导结束后 延迟到17点推送
     */
    public static long getShortRecallDelay(String portal) {
        long delay = 0L;
        // Any other portal gets 0. Codes 01, 03 and 05 set the task type xzcdqzh01 and 02, 04 and
        // 06 set xzcdqsilent; any other code keeps the previous task type, yet still gets the
        // DateUtils value for day offset 2 at 17:00.
        if ("user_guide_end_short_recall".equals(portal)) {
            if ("xz_xzcdqzh01".equals(AppActivity.opewaynum)) {
                PushScheduler.taskType = "xzcdqzh01";
            } else if ("xz_xzcdqzh02".equals(AppActivity.opewaynum)) {
                PushScheduler.taskType = "xzcdqsilent";
            } else if (TextUtils.equals("xz_xzcdqzh03", AppActivity.opewaynum)) {
                PushScheduler.taskType = "xzcdqzh01";
            } else if (TextUtils.equals("xz_xzcdqzh04", AppActivity.opewaynum)) {
                PushScheduler.taskType = "xzcdqsilent";
            } else if (TextUtils.equals("xz_xzcdqzh05", AppActivity.opewaynum)) {
                PushScheduler.taskType = "xzcdqzh01";
            } else if (TextUtils.equals("xz_xzcdqzh06", AppActivity.opewaynum)) {
                PushScheduler.taskType = "xzcdqsilent";
            }
            delay = DateUtils.getDayTimeMillis(System.currentTimeMillis(), 2, 17, 0);
        }
        return delay;
    }

    public static String getLocalShortRecallSet() {
        return ConfigManager.getInstance().getMmkv().getString("key_push_local_short_recall_set", "");
    }

    public static String pickShortRecallWay(PushConfig pushConfig) {
        float newScore = pushConfig.getScoreFor("xz_xzcdqzh05");
        // oldScore is a running total, turning the two scores into adjacent ranges.
        float oldScore = newScore + pushConfig.getScoreFor("xz_xzcdqzh06");
        // With scores 20 and 30, a roll of 10 picks 05, 35 picks 06 and 70 picks nothing; scores
        // that sum to 100 or more always pick a code.
        double randomValue = Math.random() * 100.0;
        String code;
        if (randomValue < newScore) {
            code = "xz_xzcdqzh05";
        } else if (randomValue < oldScore) {
            code = "xz_xzcdqzh06";
        } else {
            code = "";
        }
        return code;
    }

    private static boolean isRecentlyOpened() {
        long lastOpen = ConfigManager.getInstance().getLong("s_is_last_open_time", 0L);
        long now = System.currentTimeMillis();

        Calendar todayStart = Calendar.getInstance();
        todayStart.setTimeInMillis(now);
        // Midnight at the start of yesterday, so any open since then counts as recent.
        todayStart.add(Calendar.DAY_OF_MONTH, -1);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);

        //没收到推送
        boolean noPushReceived = !ConfigManager.getInstance().getBooleanConfig("key_has_star_recall_push", false);
        // Counts only while the flag written by checkReceiveInvalid says no recall push was
        // accepted.
        return lastOpen > todayStart.getTimeInMillis() && noPushReceived;
    }

    private static boolean isBeyondThreeDays() {
        long now = System.currentTimeMillis();
        long firstSend = ConfigManager.getInstance().getLong("key_send_short_recall_time", 0L);
        long lastOpen = ConfigManager.getInstance().getLong("s_is_last_open_time", 0L);
        // Three days is 259,200,000 ms.
        long threshold = 3 * 24 * 60 * 60 * 1000L;

        // Both times must be over three days old; a cleared first-send time of 0 always meets its
        // half.
        if (now - lastOpen > threshold && now - firstSend > threshold) {
            new StringBuilder().append("-------FCM拦截原因打开时间大于三天 且 首次推送时间大于三天 不能接收改推送" + "\n" +
                    "-------上次打开时间" + DateUtils.formatDateTime(lastOpen) + "\n" +
                    "推送首次发送时间" + DateUtils.formatDateTime(firstSend) + "\n" +
                    "当前时间" + DateUtils.formatDateTime(now) + "\n" +
                    getLocalShortRecallSet());
            return true;
        } else {
            new StringBuilder().append("-------FCM三天逻辑检查通过" + "-------" + "\n" +
                    "-------上次打开时间" + DateUtils.formatDateTime(lastOpen) + "\n" +
                    "推送首次发送时间" + DateUtils.formatDateTime(firstSend) + "\n" +
                    "当前时间" + DateUtils.formatDateTime(now) + "\n" +
                    getLocalShortRecallSet());
            return false;
        }
    }

    public static boolean isInstallOverWeek() {
        long installTime = AppActivity.getInstallTime();
        // A week is 604,800,000 ms, which fits in an int before the subtraction widens it to long.
        if (System.currentTimeMillis() - installTime > 7 * 24 * 60 * 60 * 1000) {
            new StringBuilder().append("----FCM----安装时间大于一周，不能再发送/接收" + AppActivity.opewaynum);
            return true;
        } else {
            new StringBuilder().append("----FCM----安装时间小于一周，正常发送/接收" + AppActivity.opewaynum);
            return false;
        }
    }

    public static boolean isShortRecallCode(String code) {
        return StringUtils.isEqual(code, "xz_xzcdqzh01") ||
                StringUtils.isEqual(code, "xz_xzcdqzh02") ||
                StringUtils.isEqual(code, "xz_xzcdqzh03") ||
                StringUtils.isEqual(code, "xz_xzcdqzh04") ||
                StringUtils.isEqual(code, "xz_xzcdqzh05") ||
                StringUtils.isEqual(code, "xz_xzcdqzh06");
    }

    public static void dispatchShortRecallIfReady() {
        // Returns when isPushEligible is true; the later gates need an enabled remote config, keys
        // set and an install under a week old.
        if (PushManager.isPushEligible()) return;

        PushConfig pushConfig = PushConfigManager.findByKey("opewaynum_short_recall");
        if (pushConfig == null || !pushConfig.isEnabled()) return;
        if (!PushStateUtils.isPushAndKeysSet()) return;
        if (isInstallOverWeek()) return;

        String code = pickShortRecallWay(pushConfig);
        if (!TextUtils.isEmpty(code)) {
            PushManager.trackPushResult("short_recall_set", code);
        }
        // Saved even when empty, which wipes any earlier local code.
        saveShortRecallWay(code);
    }

    public static void sendShortRecall(String portal) {
        if (PushManager.isPushEligible()) return;
        // Syncing the shared field first lets shouldSkipShortRecall see the short-recall code.
        if (isShortRecallCode(getLocalShortRecallSet())) {
            checkWayNum(portal);
        }

        if (shouldSkipShortRecall()) return;

        // Falls back to the config token while the activity has none.
        String token = TextUtils.isEmpty(AppActivity.pushToken)
                ? app.abtest3.PushConfig.getFcmToken()
                : AppActivity.pushToken;
        AppActivity app = AppActivity.app;
        if (app == null || !app.isNetworkAvailable()) return;

        if (StringUtils.isEmpty(token)) return;
        // Set just before sending, so later guide-end and enter-game events are skipped.
        PushDispatcher.sBlocked = true;
        // This portal is the one getShortRecallDelay turns into the 17:00 delay.
        PushScheduler.sendPush(AppActivity.app, token, 0, false, "user_guide_end_short_recall");
    }

    public static void clearShortRecall(String portal) {
        // Tracked first, then the local code, way number, sent flag, first-send time, accepted
        // flag and shared field are all reset.
        PushManager.trackPushResult("remove_short2", portal);
        ConfigManager.getInstance().getMmkv().putString("key_push_local_short_recall_set", "");
        ConfigManager.getInstance().getMmkv().putString("opewaynum_short_recall", "");
        ConfigManager.getInstance().getMmkv().putBoolean("key_push_send_short_recall", false);
        ConfigManager.getInstance().getMmkv().putLong("key_send_short_recall_time", 0L);
        ConfigManager.getInstance().putBoolean2("key_has_star_recall_push", false);
        AppActivity.opewaynum = "";
    }

    public static void restoreShortRecallWay() {
        String code = getLocalShortRecallSet();
        // An empty local code leaves the shared field as it was.
        if (!TextUtils.isEmpty(code)) {
            AppActivity.opewaynum = code;
            new StringBuilder().append("setHsPushNum ---超短期召回---" + AppActivity.opewaynum);
        }
    }

    public static void saveShortRecallWay(String code) {
        ConfigManager.getInstance().getMmkv().putString("key_push_local_short_recall_set", code);
    }

}
