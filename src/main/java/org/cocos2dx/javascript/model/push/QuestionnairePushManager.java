/*
 * Offers a questionnaire push scheme to users in four country codes, with at most one roll per
 * day, and schedules it for 19:00. dispatchQuestion stores the chosen code, restoreQuestionState
 * copies it into AppActivity.opewaynum, and sendQuestionIfReady sends only while that field holds
 * the code and the sent flag is false. clearQuestion resets the stored code, dispatch time and
 * sent flag.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.ConfigManager;

import java.util.Calendar;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DateUtils;

import app.push3.PushConfig;
import app.push3.PushConfigManager;

public class QuestionnairePushManager {
    public static void restoreQuestionState() {
        String code = ConfigManager.getInstance().getMmkv().getString("sp_key_push_question", "");
        // The shared field is overwritten even when the stored code is empty or not a
        // questionnaire code.
        AppActivity.opewaynum = code;
        if (!isQuestionCode(code)) return;

        ConfigManager.getInstance().getMmkv().putString("sp_key_push_question", code);
        PushManager.reportOpewayNum();
    }

    public static void dispatchQuestion() {
        PushConfig cfg = PushConfigManager.findByKey("sp_key_push_question");
        if (cfg == null || !cfg.isEnabled()) return;
        if (isQuestionSent()) return;
        // Any failed gate up to the same-day check returns before any state is written.
        if (!PushManager.wasCreatedLastWeek()) return;

        String hsCountryCode = ConfigManager.getInstance().getString2("hs_country_code_value", "n");
        // The default "n" is not in the set, so a missing country code never gets the scheme.
        if (!SetOf.setOf("US", "UK", "GB", "AU").contains(hsCountryCode)) {
            return;
        }

        long lastTime = ConfigManager.getInstance().getMmkv().getLong("sp_key_question_dispatched_time", 0);
        long currentTime = System.currentTimeMillis();

        boolean isSameDay = DateUtils.isSameDay(lastTime, currentTime);
        if (isSameDay) {
            return;
        }

        // The time is stored before the roll, so a losing roll still uses up the day.
        ConfigManager.getInstance().getMmkv().putLong("sp_key_question_dispatched_time", currentTime);

        String code = pickQuestionCode(cfg);
        if (!isQuestionCode(code)) return;

        Object[] result = PushStateUtils.checkKeyAvailability();
        // result[0] says whether the scheme may take a key; result[1] names another key to empty
        // first.
        if (!(boolean) result[0]) return;

        String otherKey = (String) result[1];
        if (!TextUtils.isEmpty(otherKey)) {
            ConfigManager.getInstance().getMmkv().putString(otherKey, "");
        }

        ConfigManager.getInstance().getMmkv().putString("sp_key_push_question", code);
        PushManager.trackPushResult("question_set", code);
    }

    private static String pickQuestionCode(PushConfig cfg) {
        float score = cfg != null ? cfg.getScore() : 0f;
        // With a score of 30, rolls below 30 win, about 30 in 100; a score of 0 never wins and 100
        // or more always does.
        double roll = Math.random() * 100.0;
        if (roll < score) {
            return "questionnaire01";
        }
        return "";
    }

    public static String getQuestionCode() {
        return ConfigManager.getInstance().getMmkv().getString("sp_key_push_question", "");
    }

    public static long getQuestionDelayTime(int index, String portal) {
        if (!"app_start".equals(portal)) return 0;
        PushScheduler.taskType = "push-questionnaire";
        Calendar now = Calendar.getInstance();
        // Hours 20 to 23 ask DateUtils for the next day's 19:00, earlier hours for today's.
        if (now.get(Calendar.HOUR_OF_DAY) > 19) {
            return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 1, 19, 0);
        }
        return DateUtils.getDayTimeMillis(System.currentTimeMillis(), 0, 19, 0);
    }

    public static boolean isQuestionCode(String code) {
        return TextUtils.equals("questionnaire01", code);
    }

    public static boolean isQuestionSent() {
        return ConfigManager.getInstance().getMmkv().getBoolean("sp_key_question_sent", false);
    }

    public static void clearQuestion(String portal) {
        ConfigManager.getInstance().getMmkv().putString("sp_key_push_question", "");
        ConfigManager.getInstance().getMmkv().putLong("sp_key_question_dispatched_time", 0L);
        ConfigManager.getInstance().getMmkv().putBoolean("sp_key_question_sent", false);
        PushManager.trackPushResult("remove_question", portal);
    }

    public static void sendQuestionIfReady() {
        if (!isQuestionCode(AppActivity.opewaynum)) return;
        if (isQuestionSent()) return;
        AppActivity app = AppActivity.app;
        if (app == null) return;
        if (!app.isNetworkAvailable()) return;

        // Blocks the dispatcher's enter-game and guide-end hooks before the send starts.
        PushDispatcher.sBlocked = true;
        PushScheduler.sendPush(AppActivity.app, AppActivity.pushToken, 0, false, "app_start");
    }

}
