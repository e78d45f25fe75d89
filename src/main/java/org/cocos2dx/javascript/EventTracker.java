/*
 * Turns game, session and ad events into named analytics events for GlDataManager's appsflyer,
 * firebase and thinking channels, plus HSTracker user properties and PrisaVan events, most of them
 * only inside a window measured from install time. Gameplay callers pass game counts, GameType and
 * scores. reportGameEndByType, reportThresholdEvents and reportGameEndThresholds write the shared
 * static gameType, which the loop and milestone reporters read later, so the type has to be set
 * before those run. Persistent state lives in AdConfigStore: counters, running revenue sums stored
 * as decimal strings, and once-only flags that are often keyed by the event name itself, so
 * renaming an event also renames its flag. reportAdRevenueAll takes one ad's AdSdkSettings and
 * fans out to accumulators that add the ad's revenue to a cached sum, fire when a threshold is
 * crossed and then reset. Many events also send a thinking mirror, s_app_listener_event, carrying
 * the event name and a platform label.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import ad.model.AdSdkSettings;
import report.LiteModeHelper;

/**
 * Every member is static, so no EventTracker instance is needed and all state sits in static
 * fields or in AdConfigStore; no method here is synchronized.
 */
public class EventTracker {
    /**
     * Filled by InstallInfoReporter.reportInstallInfo from the package manager. It stays null
     * until that runs, and it becomes the literal "unknow" when the installer name is null or
     * empty.
     */
    public static String installerPackage;

    // 当前游戏模式：0 无尽，2 旅行
    public static String gameType = "9999";

    /**
     * 上报打点
     */
    public static void reportGameDone(int number) {
        // 只在安装1-7天内触发
        if (AppActivity.getCurrentDaySinceInstall() < 7) {
            // 检查是否是需要上报的局数
            if (number == 50 || number == 60 || number == 70 || number == 80 || number == 90 || number == 100) {
                // Reached only within the first 7 install days and only for counts 50, 60, 70, 80,
                // 90 or 100. For 60 the name becomes game_done_60 and goes to appsflyer with no
                // parameters. There is no once-only flag, so a count passed twice reports twice.
                String eventName = "game_done_" + number;
                GlDataManager.appsflyer.eventTracking(eventName, null);
                JSONObject eventData = new JSONObject();
                try {
                    // The thinking mirror records the event name and the label appsflyer_firebase.
                    // A JSONException from put is swallowed, which drops only the mirror, because
                    // the appsflyer call has already run.
                    eventData.put("s_event_name", eventName);
                    eventData.put("s_event_platform", "appsflyer_firebase");
                    GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Uses the same 7-day window as reportGameDone but for counts 5, 10, 30 and 100, and routes
     * through reportFirebaseKeyEvent, so the event goes to firebase with a thinking mirror
     * labelled firebase. The outer catch also hides any exception from AppActivity's day lookup.
     */
    public static void reportGameDoneFirebase(int number) {
        try {

            if (AppActivity.getCurrentDaySinceInstall() < 7) {
                // 检查是否是需要上报的局数
                if (number == 5 || number == 10 || number == 30 || number == 100) {
                    String eventName = "game_done_" + number;
                    reportFirebaseKeyEvent(eventName);
                }

            }

        } catch (Exception e) {
        }

    }


    /**
     * 上报打点
     */
    public static void reportGameEnd(int number) {
        // 检查是否是需要上报的局数
        if (number == 7 || number == 5 || number == 15 || number == 25) {
            // Unlike reportGameDone, this has no install-day window: counts 5, 7, 15 and 25
            // produce game_end_<n> on both appsflyer and firebase, plus the thinking mirror, on
            // every call.
            String eventName = "game_end_" + number;
            GlDataManager.appsflyer.eventTracking(eventName, null);
            GlDataManager.firebase.eventTracking(eventName, null);
            JSONObject eventData = new JSONObject();
            try {
                eventData.put("s_event_name", eventName);
                eventData.put("s_event_platform", "appsflyer_firebase");
                GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 上报打点
     */
    public static void reportGameEndJili(int number) {
        // No filtering happens here. Any number becomes a name such as game_end_150_jili and is
        // sent to appsflyer with the mirror, so callers decide which counts qualify and how often.
        String eventName = "game_end_" + number + "_jili";
        GlDataManager.appsflyer.eventTracking(eventName, null);
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("s_event_name", eventName);
            eventData.put("s_event_platform", "appsflyer");
            GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
        } catch (JSONException e) {
        }
    }


    /**
     * 上报打点
     */
    public static void reportGameEnd50(int number) {
        // Only the exact count 50 passes. It then sends game_end_50 to appsflyer and firebase plus
        // the mirror, with no day window and no once-only flag.
        if (number == 50) {
            String eventName = "game_end_" + number;
            GlDataManager.appsflyer.eventTracking(eventName, null);
            if (number == 50) {
                GlDataManager.firebase.eventTracking(eventName, null);
            }
            JSONObject eventData = new JSONObject();
            try {
                eventData.put("s_event_name", eventName);
                eventData.put("s_event_platform", "appsflyer_firebase");
                GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 上报游玩玩法
     */
    public static void reportActPush(JSONObject jsdata) {

        // The 7-day window here comes from DateUtils.getDaysSinceInstall, not from
        // AppActivity.getCurrentDaySinceInstall as in most methods, so the two day counts must
        // agree for the windows to line up.
        try {
            boolean isInstallDate7 = DateUtils.getDaysSinceInstall() < 7;
            if (isInstallDate7) {
                JSONObject pushData = new JSONObject();
                String eventName = "s_act_push";
                // gameId and grade default to -1 when their keys are absent. A value that is
                // present but not numeric makes getInt throw JSONException; the catch below prints
                // it and no event is sent.
                int gameId = -1;
                if (jsdata.has("gameId")) {
                    gameId = jsdata.getInt("gameId");
                    String mgameId = "tag_act_push：" + eventName;
                }
                int grade = -1;
                if (jsdata.has("grade")) {
                    grade = jsdata.getInt("grade");
                }
                pushData.put("s_act_gameId", gameId);
                pushData.put("s_act_grade", grade);
                // s_act_day is one-based: on the install day getDaysSinceInstall returns 0 and the
                // property is 1.
                pushData.put("s_act_day", DateUtils.getDaysSinceInstall() + 1);
                String msg = "tag_act_push：event_name==" + eventName;
                String msgGgameId = "tag_act_push：s_act_gameId==" + gameId;
                String ggrade = "tag_act_push：s_act_grade==" + grade;
                String gday = "tag_act_push：s_act_day==" + DateUtils.getDaysSinceInstall() + 1;
                // The event goes only to the thinking channel, under the name s_act_push, with the
                // three properties built above.
                GlDataManager.thinking.eventTracking("s_act_push", pushData);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Copies GameType into the shared gameType field first, so later loop and milestone reporters
     * see this game's type. A missing GameType leaves the previous value and nothing else runs.
     * Only GameType "0" goes further: it bumps the endless game count and checks the count and
     * score milestones.
     */
    public static void reportGameEndByType(JSONObject jsdata) {
        if (jsdata.has("GameType")) {
            try {
                gameType = jsdata.getString("GameType");
                if (gameType.equals("0")) {
                    // The endless game count is read with default 0 and written back before any
                    // check. The first endless game is therefore num 1, and a later exception
                    // still leaves the count advanced. reportThresholdEvents and IpuReporter read
                    // the same key.
                    int num = AdConfigStore.getInstance().getIntConfig("s_game_end_wj_num", 0);
                    num = num + 1;
                    String message1 = "当前局数无尽模式1：" + num;
                    AdConfigStore.getInstance().putInt("s_game_end_wj_num", num);
                    String message2 = "当前局数无尽模式2：" + num;
                    // 安装0-7天
                    if (AppActivity.getCurrentDaySinceInstall() < 7) {
                        // Each count has its own window: the small counts listed here need a day
                        // below 7, 500 needs below 14, and 1000, 1500 and 3000 need below 21. For
                        // example, num 15 on day 3 sends game_end_15_jili here and
                        // game_end_15_jili_30d in the 30-day block further down.
                        if (num == 5 || num == 10 || num == 15 || num == 30 || num == 50 || num == 100 || num == 150
                                || num == 200) {
                            reportGameEndJili(num);
                        }
                    }
                    if (AppActivity.getCurrentDaySinceInstall() < 14) {
                        if (num == 500) {
                            reportGameEndJili(num);
                        }
                    }
                    if (AppActivity.getCurrentDaySinceInstall() < 21) {
                        if (num == 1000) {
                            reportGameEndJili(num);
                        }
                        if (num == 1500) {
                            reportGameEndJili(num);
                        }
                        if (num == 3000) {
                            reportGameEndJili(num);
                        }
                    }


                    // A score lands in the highest bucket whose boundary it strictly exceeds. A
                    // topGrade of exactly 400000 therefore falls in the 350000 bucket, and a score
                    // at or below 500 matches no bucket. Each game fires at most one bucket.
                    if (jsdata.has("topGrade")) {
                        int grade = jsdata.getInt("topGrade");
                        if (grade > 400000) {
                            reportTopScore30d("400000", 400000);
                            // Besides the once-only 30-day event, most buckets bump a counter
                            // key_top_grade_<n> in the MMKV store on every qualifying game, with
                            // no day window. Because the chain is else-if, key_top_grade_30000
                            // counts only scores in (30000, 50000]. reportClassicMilestone reads
                            // these counters.
                            int key_top_grade_400000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_400000", 0);
                            key_top_grade_400000 = key_top_grade_400000 + 1;
                            AdConfigStore.getInstance().getMmkv().putInt("key_top_grade_400000", key_top_grade_400000);
                        } else if (grade > 350000) {
                            reportTopScore30d("350000", 350000);
                            int key_top_grade_350000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_350000", 0);
                            key_top_grade_350000 = key_top_grade_350000 + 1;
                            AdConfigStore.getInstance().getMmkv().putInt("key_top_grade_350000", key_top_grade_350000);
                        } else if (grade > 300000) {
                            reportTopScore30d("300000", 300000);
                            int key_top_grade_300000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_300000", 0);
                            key_top_grade_300000 = key_top_grade_300000 + 1;
                            AdConfigStore.getInstance().getMmkv().putInt("key_top_grade_300000", key_top_grade_300000);
                        } else if (grade > 250000) {
                            reportTopScore30d("250000", 250000);
                            int key_top_grade_250000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_250000", 0);
                            key_top_grade_250000 = key_top_grade_250000 + 1;
                            AdConfigStore.getInstance().getMmkv().putInt("key_top_grade_250000", key_top_grade_250000);
                        } else if (grade > 200000) {
                            reportTopScore30d("200000", 200000);
                            int key_top_grade_200000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_200000", 0);
                            key_top_grade_200000 = key_top_grade_200000 + 1;
                            AdConfigStore.getInstance().getMmkv().putInt("key_top_grade_200000", key_top_grade_200000);
                        } else if (grade > 180000) {
                            reportTopScore30d("180000", 180000);
                            int key_top_grade_180000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_180000", 0);
                            key_top_grade_180000 = key_top_grade_180000 + 1;
                            AdConfigStore.getInstance().getMmkv().putInt("key_top_grade_180000", key_top_grade_180000);
                        } else if (grade > 150000) {
                            reportTopScore30d("150000", 150000);
                            int key_top_grade_150000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_150000", 0);
                            key_top_grade_150000 = key_top_grade_150000 + 1;
                            AdConfigStore.getInstance().getMmkv().putInt("key_top_grade_150000", key_top_grade_150000);
                        } else if (grade > 120000) {
                            reportTopScore30d("120000", 120000);
                            int key_top_grade_120000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_120000", 0);
                            key_top_grade_120000 = key_top_grade_120000 + 1;
                            AdConfigStore.getInstance().getMmkv().putInt("key_top_grade_120000", key_top_grade_120000);
                        } else if (grade > 100000) {
                            // The 100000 bucket, covering scores in (100000, 120000], sends the
                            // 30-day event but keeps no counter.
                            reportTopScore30d("100000", 100000);
                        } else if (grade > 80000) {
                            reportTopScore30d("80000", 80000);
                            int key_top_grade_80000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_80000", 0);
                            key_top_grade_80000 = key_top_grade_80000 + 1;
                            AdConfigStore.getInstance().getMmkv().putInt("key_top_grade_80000", key_top_grade_80000);

                        } else if (grade > 50000) {
                            reportTopScore30d("50000", 50000);
                            int key_top_grade_50000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_50000", 0);
                            key_top_grade_50000 = key_top_grade_50000 + 1;
                            AdConfigStore.getInstance().getMmkv().putInt("key_top_grade_50000", key_top_grade_50000);
                        } else if (grade > 30000) {
                            reportTopScore30d("30000", 30000);
                            int key_top_grade_30000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_30000", 0);
                            key_top_grade_30000 = key_top_grade_30000 + 1;
                            AdConfigStore.getInstance().getMmkv().putInt("key_top_grade_30000", key_top_grade_30000);
                        } else if (grade > 25000) {
                            reportTopScore30d("25000", 25000);
                        } else if (grade > 20000) {
                            // Buckets 20000, 10000, 6000 and 4000 go through reportTopScoreJili,
                            // which sends both the 30-day event and a once-only topsocre_<n>_jili
                            // event. The other buckets send only the 30-day one.
                            reportTopScoreJili("20000", 20000);
                        } else if (grade > 15000) {
                            reportTopScore30d("15000", 15000);
                        } else if (grade > 10000) {
                            reportTopScoreJili("10000", 10000);
                        } else if (grade > 8000) {
                            reportTopScore30d("8000", 8000);
                        } else if (grade > 7000) {
                            reportTopScore30d("7000", 7000);
                        } else if (grade > 6000) {
                            reportTopScoreJili("6000", 6000);
                        } else if (grade > 5000) {
                            reportTopScore30d("5000", 5000);
                        } else if (grade > 4000) {
                            reportTopScoreJili("4000", 4000);
                        } else if (grade > 3000) {
                            reportTopScore30d("3000", 3000);
                        } else if (grade > 2000) {
                            reportTopScore30d("2000", 2000);
                        } else if (grade > 1000) {
                            reportTopScore30d("1000", 1000);
                        } else if (grade > 500) {
                            reportTopScore30d("500", 500);
                        }


                    }

                    // 安装0-30天
                    if (AppActivity.getCurrentDaySinceInstall() < 30) {
                        // Within 30 days the listed counts also send game_end_<n>_jili_30d through
                        // reportKeyBehavior. These counts overlap the 7-, 14- and 21-day lists
                        // above, so 500 on day 10 sends both game_end_500_jili and
                        // game_end_500_jili_30d.
                        if (num == 5 || num == 10 || num == 15 || num == 30 || num == 50 || num == 100 || num == 150
                                || num == 200 || num == 300 || num == 500 || num == 700 || num == 1000) {
                            reportKeyBehavior("game_end_" + num + "_jili_30d");

                        }
                    }
                }
            } catch (JSONException e) {
                // getInt throws JSONException when topGrade cannot be read as an int. The count
                // written earlier in this call stays stored.
                e.printStackTrace();
            }

        }

    }

    /**
     * Passes only for the eight media sources listed in the condition and only within 60 install
     * days. The identical list also appears in reportLoopGameEnd60d, and the two copies are kept
     * separately.
     */
    public static void reportLoopAdView() {
        if (DemokApplication.mediaSource.equals("thespotlight_int") || DemokApplication.mediaSource.equals(
                "kashkick_int") || DemokApplication.mediaSource.equals("adaction5_int") || DemokApplication.mediaSource.equals(
                "tapjoy_int") || DemokApplication.mediaSource.equals("freecash_int") || DemokApplication.mediaSource.equals(
                "taurus_int") || DemokApplication.mediaSource.equals("engagerewards_int") || DemokApplication.mediaSource.equals(
                "exmox_int")) {

        } else {
            return;
        }
        // 安装0-60天
        if (AppActivity.getCurrentDaySinceInstall() < 60) {
            // There is no once-only flag, so every call inside the window sends
            // loop_ad_view_1_60d, and IpuReporter.reportAdShow makes that call on each ad show.
            reportKeyBehavior("loop_ad_view_1_60d");
        }


    }

    /**
     * 旅行模式下每达到指定局数的整数倍上报一次
     *
     * @param number 当前局数
     * @param count  循环间隔
     */

    public static void reportLoopGameDone(int number, int count) {
        // Runs only for travel mode (gameType "2") during the first 7 days. gameType holds
        // whatever the last game-end reporter stored, so it must be set before this is called.
        final int DAY_FILTER = 7;
        final String EVENT_NAME = "loop_game_done_";
        final String AD_SUFFIX = "_ADV";

        // 安装0-7天
        if (AppActivity.getCurrentDaySinceInstall() < DAY_FILTER && gameType.equals("2")) {
            // Fires whenever number is a multiple of count, so number 0 matches as well. count
            // must be non-zero, or the modulo throws ArithmeticException. With count 30, games 30,
            // 60 and 90 each fire.
            if (number % count == 0) {
                // For count 50 the name is loop_game_done_50_ADV. It goes to appsflyer and
                // firebase, while the mirror carries the label appsflyer.
                String eventName = EVENT_NAME + count + AD_SUFFIX;
                GlDataManager.appsflyer.eventTracking(eventName, null);
                GlDataManager.firebase.eventTracking(eventName, null);
                try {
                    JSONObject eventData = new JSONObject();
                    eventData.put("s_event_name", eventName);
                    eventData.put("s_event_platform", "appsflyer");
                    GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
                } catch (JSONException e) {
                }
                String msgKey = "关键行为：loopAll" + count;
            }

        }

    }


    /**
     * 循环打点逻辑
     */
    public static void reportLoopGameEnd() {
        // All three conditions must hold: one media source, fewer than 72 hours since install by
        // AppActivity's hour count, and gameType 0 or 2. There is no once-only flag, so every game
        // end inside that window sends loop_game_end_1.
        if (DemokApplication.mediaSource.equals("particlemedia_int")
                && AppActivity.getCurrentHourSinceInstall() < 72 // 安装1-72小时
                && (gameType.equals("0") || gameType.equals("2"))) { // 0 无尽、2 旅行模式
            // 游戏结束1次
            String eventName = "loop_game_end_1";
            reportKeyBehavior(eventName);
        }

        // The 60-day loop and the two login-streak checks run on every call, whatever the result
        // of the condition above; each has its own gate.
        reportLoopGameEnd60d();
        // 连续登录
        reportDailyLoginStreak(5);
        // Streak lengths 5 and 10 keep separate keys, so the two counters advance independently
        // although the same game ends feed both. Only the first game end of a day moves them.
        reportDailyLoginStreak(10);
    }

    /**
     * Uses the same eight-source list as reportLoopAdView and the same 60-day window. Any game end
     * in endless or travel mode sends loop_game_end_1_60d, with no once-only flag.
     */
    public static void reportLoopGameEnd60d() {

        if (DemokApplication.mediaSource.equals("thespotlight_int") || DemokApplication.mediaSource.equals(
                "kashkick_int") || DemokApplication.mediaSource.equals("adaction5_int") || DemokApplication.mediaSource.equals(
                "tapjoy_int") || DemokApplication.mediaSource.equals("freecash_int") || DemokApplication.mediaSource.equals(
                "taurus_int") || DemokApplication.mediaSource.equals("engagerewards_int") || DemokApplication.mediaSource.equals(
                "exmox_int")) {

        } else {
            return;
        }

        // 安装0-60天
        if (AppActivity.getCurrentDaySinceInstall() < 60) {
            if (gameType.equals("0") || gameType.equals("2")) { // 0 无尽、2 旅行
                // 游戏结束1次
                String eventName = "loop_game_end_1_60d";
                reportKeyBehavior(eventName);
            }
        }


    }


    /**
     * 连续登录天数统计方法
     *
     * @param day 需要检查的连续天数（如3表示3天）
     */
    public static void reportDailyLoginStreak(int day) {
        // Counts consecutive days that have at least one call, for install days below 90. State is
        // kept per streak length under lastLoginDate_<day> and loginStreak_<day> in the MMKV
        // store. The same-day and next-day tests are left to DateUtils.
        if (AppActivity.getCurrentDaySinceInstall() < 90) {
            final String LAST_LOGIN_DATE_KEY = "lastLoginDate_" + day;
            final String STREAK_KEY = "loginStreak_" + day;

            // 获取当前时间戳
            long now = System.currentTimeMillis();

            // 获取上次登录时间和当前登录天数
            long lastLoginDate = AdConfigStore.getInstance().getMmkv().getLong(LAST_LOGIN_DATE_KEY, 0L);
            // Both stored values default to 0 on first use. For a real current time, epoch 0
            // passes neither day test, so the first call starts the streak at 1.
            long currentStreak = AdConfigStore.getInstance().getMmkv().getLong(STREAK_KEY, 0L);

            // 同一天不重复统计
            if (DateUtils.isSameDay(lastLoginDate, now)) {
                // Returning here leaves both keys untouched, so later calls on the same day
                // neither extend nor reset the streak.
                return;
            }

            // 更新连续登录天数
            if (DateUtils.isNextDaySameDay(lastLoginDate, now)) {
                // Only a gap that DateUtils.isNextDaySameDay accepts extends the streak. A longer
                // gap, or a first call, restarts it at 1.
                currentStreak += 1; // 连续登录天数加1
            } else {
                currentStreak = 1; // 如果是首次登录或间隔了多天，重置为1天
            }

            String streaklogin = "loginStreak==day==" + day + "====" + currentStreak;
            String streakPutlogin = "lastLoginDate=day==" + day + "====" + DateUtils.formatDateTime(lastLoginDate);
            // 更新登录时间戳和连续登录天数
            AdConfigStore.getInstance().getMmkv().putLong(LAST_LOGIN_DATE_KEY, now);
            // The new time and streak are stored before the target check, so they persist even if
            // the event call below fails.
            AdConfigStore.getInstance().getMmkv().putLong(STREAK_KEY, currentStreak);


            // 根据动态天数生成事件名
            String eventName = "loop_" + day + "day_game1_90d";

            // 上报循环事件
            if (currentStreak == day) {
                // Example with day 5: calls on five consecutive days give streaks 1 to 5. The
                // fifth sends loop_5day_game1_90d and stores the streak as 0, so the next day's
                // call makes it 1 and the cycle starts again.
                reportKeyBehavior(eventName);

                // 重置登录信息
                AdConfigStore.getInstance().getMmkv().putLong(LAST_LOGIN_DATE_KEY, now);
                // Storing 0 rather than 1 makes the day that fired the end of a cycle. The time
                // written just before is written again here unchanged.
                AdConfigStore.getInstance().getMmkv().putLong(STREAK_KEY, 0L);
            }
        }
    }


    /**
     * Sends the 30-day event first, which has its own window and flag, then a once-only
     * topsocre_<n>_jili event with no day window. The flag is the bare key, such as "20000", in
     * AdConfigStore's boolean config, so any other use of that key would suppress this event.
     */
    public static void reportTopScoreJili(String key, int topScore) {
        reportTopScore30d(key, topScore);
        boolean isReport = AdConfigStore.getInstance().getBooleanConfig(key, false);
        if (!isReport) {
            String eventName = "topsocre_" + topScore + "_jili";
            GlDataManager.appsflyer.eventTracking(eventName, null);
            JSONObject eventData = new JSONObject();
            try {
                eventData.put("s_event_name", eventName);
                eventData.put("s_event_platform", "appsflyer");
                GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
            } catch (JSONException e) {
            }
            // A JSONException in the mirror is caught inside the block above, so the flag is still
            // set after a failed mirror.
            AdConfigStore.getInstance().putBoolean2(key, true);
        }
    }

    /**
     * Within 30 install days, sends topsocre_<n>_jili_30d once per key. The suffix _30d is
     * appended to the key, so "20000" becomes the flag 20000_30d, separate from
     * reportTopScoreJili's flag. From day 30 on, nothing is checked or stored.
     */
    public static void reportTopScore30d(String key, int topScore) {
        if (AppActivity.getCurrentDaySinceInstall() < 30) {
            key = key + "_30d";
            boolean isReport = AdConfigStore.getInstance().getBooleanConfig(key, false);
            if (!isReport) {
                String eventName = "topsocre_" + topScore + "_jili_30d";
                reportKeyBehavior(eventName);
                AdConfigStore.getInstance().putBoolean2(key, true);
            }
        }

    }

    /**
     * 上报AppsFlyer事件，可选同时上报到数数
     */
    public static void reportEvent(String eventName, Map<String, Object> params, boolean reportThinkData) {
        // Sends to appsflyer with the given params map. When reportThinkData is true, a mirror
        // labelled appsflyer follows. Any exception is swallowed, so a failed mirror does not undo
        // the appsflyer call.
        try {


            GlDataManager.appsflyer.eventTracking(eventName, params);
            if (reportThinkData) {
                JSONObject thinkData = new JSONObject();
                thinkData.put("s_event_name", eventName);
                thinkData.put("s_event_platform", "appsflyer");
                GlDataManager.thinking.eventTracking("s_app_listener_event", thinkData);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Shared sender for most one-shot behaviours: appsflyer with no parameters, plus the thinking
     * mirror labelled appsflyer. All gating and once-only logic stays with the callers.
     */
    public static void reportKeyBehavior(String keyLog) {
        try {
            String msgType = "触发关键行为：" + keyLog;
            GlDataManager.appsflyer.eventTracking(keyLog, null);
            JSONObject eventData = new JSONObject();
            eventData.put("s_event_name", keyLog);
            eventData.put("s_event_platform", "appsflyer");
            GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
        } catch (JSONException e) {
        }
    }

    /**
     * Like reportKeyBehavior, but also sends to firebase and labels the mirror appsflyer_firebase.
     */
    public static void reportKeyBehaviorFirebase(String keyLog) {
        try {
            String msgType = "触发关键行为：" + keyLog;
            GlDataManager.appsflyer.eventTracking(keyLog, null);
            GlDataManager.firebase.eventTracking(keyLog, null);
            JSONObject eventData = new JSONObject();
            eventData.put("s_event_name", keyLog);
            eventData.put("s_event_platform", "appsflyer_firebase");
            GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
        } catch (JSONException e) {
        }
    }

    /**
     * Sends to firebase with the bundle. The boolean decides only whether a thinking mirror
     * labelled firebase follows; nothing goes to appsflyer here.
     */
    public static void reportFirebaseEvent(String eventName, Bundle params, boolean reportAppsflyer) {
        try {
            GlDataManager.firebase.eventTracking(eventName, params);

            if (reportAppsflyer) {
                JSONObject thinkData = new JSONObject();
                thinkData.put("s_event_name", eventName);
                thinkData.put("s_event_platform", "firebase");
                GlDataManager.thinking.eventTracking("s_app_listener_event", thinkData);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Firebase-only variant: the event goes out without parameters and is mirrored with the label
     * firebase.
     */
    public static void reportFirebaseKeyEvent(String keyLog) {
        try {
            String msgType = "触发关键行为：" + keyLog;
            GlDataManager.firebase.eventTracking(keyLog, null);
            JSONObject eventData = new JSONObject();
            eventData.put("s_event_name", keyLog);
            eventData.put("s_event_platform", "firebase");
            GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
        } catch (JSONException e) {
        }
    }

    // 上报appsflyer事件，相同key值缓存，只上报一次
    public static void reportAppsflyerOnce(String keyLog) {
        // The sent flag is the string "1", stored under the event name itself through getString2,
        // and it is written only after both sends. A JSONException from the mirror skips that
        // write, so the next call sends the event again.
        try {
            String msgType = "触发关键行为：" + keyLog;
            boolean isReport = AdConfigStore.getInstance().getString2(keyLog, "0").equals("1");
            if (isReport) {
                return;
            }
            GlDataManager.appsflyer.eventTracking(keyLog, null);
            JSONObject eventData = new JSONObject();
            eventData.put("s_event_name", keyLog);
            eventData.put("s_event_platform", "appsflyer");
            GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
            AdConfigStore.getInstance().putString2(keyLog, "1");
        } catch (JSONException e) {
        }
    }

    /**
     * Immutable triple used by the threshold tables. A row fires when the install day count is
     * below timeDays and a measured value is at least valueThreshold. The callers use eventName as
     * that row's once-only flag key.
     */
    public static class EventThreshold {
        /**
         * Exclusive day bound: 1 allows only day 0, and 7 allows days 0 to 6.
         */
        final int timeDays;
        /**
         * Compared with >=. Depending on the table it holds a game count, online minutes or a
         * revenue sum.
         */
        final double valueThreshold;
        final String eventName;

        EventThreshold(int time, double value, String name) {
            this.timeDays = time;
            this.valueThreshold = value;
            this.eventName = name;
        }

        @Override
        public String toString() {
            return "EventThreshold{" +
                    "time=" + timeDays +
                    ", value=" + valueThreshold +
                    ", eventName='" + eventName + '\'' +
                    '}';
        }
    }

    /**
     * Groups the game-count milestones. The two tables hold cumulative game-count targets per mode
     * and are read by reportThresholdEvents. The other methods check single milestone counts and
     * the score-bucket counters written by reportGameEndByType.
     */
    public static class GameEndThresholdReporter {
        // 无尽模式局数阈值
        static EventThreshold[] endlessThresholds = {
                new EventThreshold(1, 35, "game_endless_D1_A_35"),
                new EventThreshold(3, 85, "game_endless_D3_A_85"),
                new EventThreshold(5, 130, "game_endless_D5_A_130"),
                new EventThreshold(7, 175, "game_endless_D7_A_175"),
                new EventThreshold(1, 58, "game_endless_D1_A_58"),
                new EventThreshold(3, 144, "game_endless_D3_A_144"),
                new EventThreshold(5, 233, "game_endless_D5_A_223"),
                new EventThreshold(7, 301, "game_endless_D7_A_301"),
        };

        // 旅行模式局数阈值
        static EventThreshold[] travelThresholds = {
                new EventThreshold(1, 25, "game_travel_D1_A_25"),
                new EventThreshold(3, 64, "game_travel_D3_A_64"),
                new EventThreshold(5, 93, "game_travel_D5_A_93"),
                new EventThreshold(7, 120, "game_travel_D7_A_120"),
                new EventThreshold(1, 44, "game_travel_D1_A_44"),
                new EventThreshold(3, 113, "game_travel_D3_A_113"),
                new EventThreshold(5, 170, "game_travel_D5_A_170"),
                new EventThreshold(7, 225, "game_travel_D7_A_225"),
        };

        /**
         * Runs only in travel mode, for game counts 30, 50 and 90, within 168 install hours.
         * reportAppsflyerOnce keys each one as af_avt<n>_168h, so a count already marked is
         * skipped.
         */
        public static void reportAvatarMilestone(int number) {
            if (gameType.equals("2")) {
                if (number == 90 || number == 50 || number == 30) {
                } else {
                    return;
                }

                try {
                    if (AppActivity.getCurrentHourSinceInstall() < 168) {
                        String keyAf = "af_avt" + number + "_168h";
                        reportAppsflyerOnce(keyAf);
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * Within 30 install days, at game counts 100, 500, 600, 800, 1000 and 1500, compares one
         * score-bucket counter with a minimum. At game 500 with key_top_grade_50000 at 22, for
         * example, both the 5-game and the 20-game events go through reportAppsflyerOnce.
         */
        public static void reportClassicMilestone(int number) {
            try {

                // 仅安装30天内上报
                if (AppActivity.getCurrentDaySinceInstall() < 30) {
                } else {
                    return;
                }

                // The counter checked at each milestone covers one bucket only.
                // key_top_grade_30000, for instance, counts scores in (30000, 50000], not every
                // score above 30000.
                if (number == 100) {
                    int key_top_grade_30000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_30000", 0);
                    if (key_top_grade_30000 >= 5) {
                        String keyAf = "af_claaic100_30000_5_30d";
                        reportAppsflyerOnce(keyAf);
                    }

                } else if (number == 500) {
                    int key_top_grade_50000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_50000", 0);
                    if (key_top_grade_50000 >= 5) {
                        String keyAf = "af_claaic500_50000_5_30d";
                        reportAppsflyerOnce(keyAf);
                    }
                    if (key_top_grade_50000 >= 20) {
                        String keyAf = "af_claaic500_50000_20_30d";
                        reportAppsflyerOnce(keyAf);
                    }

                } else if (number == 600) {
                    int key_top_grade_80000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_80000", 0);
                    if (key_top_grade_80000 >= 30) {
                        String keyAf = "af_claaic600_80000_30_30d";
                        reportAppsflyerOnce(keyAf);
                    }

                } else if (number == 800) {
                    int key_top_grade_120000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_120000", 0);
                    if (key_top_grade_120000 >= 35) {
                        String keyAf = "af_claaic800_120000_35_30d";
                        reportAppsflyerOnce(keyAf);
                    }
                } else if (number == 1000) {
                    int key_top_grade_150000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_150000", 0);
                    if (key_top_grade_150000 >= 40) {
                        String keyAf = "af_claaic1000_150000_40_30d";
                        reportAppsflyerOnce(keyAf);
                    }

                } else if (number == 1500) {
                    int key_top_grade_200000 = AdConfigStore.getInstance().getMmkv().getInt("key_top_grade_200000", 0);
                    if (key_top_grade_200000 >= 40) {
                        String keyAf = "af_claaic1500_200000_40_30d";
                        reportAppsflyerOnce(keyAf);
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * 处理安装0-7天的游戏局数阈值事件
         *
         * @param data 游戏数据
         */
        public static void reportThresholdEvents(JSONObject data) {
            // Within 7 install days, reads the stored game count for the mode in GameType and
            // fires every table row whose day bound and count target are met. Each row is guarded
            // by a boolean flag named after its event. This method also overwrites the shared
            // gameType.
            try {
                int days = AppActivity.getCurrentDaySinceInstall();
                if (days < 7 && data != null) {
                    if (!data.has("GameType")) {
                        return;
                    }
                    gameType = data.getString("GameType");
                    if (!StringUtils.isEqual(gameType, "0") && !StringUtils.isEqual(gameType, "2")) {
                        return;
                    }
                    EventThreshold[] thresholds = null;
                    // -9999 stands for a count that was never stored. The counts default to it
                    // here, so a mode with no stored count returns before any row is checked.
                    // reportGameEndByType writes the endless count and reportGameEndThresholds
                    // writes the travel count.
                    int num = -9999;
                    if (StringUtils.isEqual(gameType, "0")) {
                        num = AdConfigStore.getInstance().getIntConfig("s_game_end_wj_num", -9999);
                        thresholds = endlessThresholds;
                    } else if (StringUtils.isEqual(gameType, "2")) {
                        num = AdConfigStore.getInstance().getIntConfig("s_game_end_lx_num", -9999);
                        thresholds = travelThresholds;
                    }
                    if (thresholds == null) {
                        return;
                    }

                    if (num == -9999) {
                        return;
                    }
                    // Example: on day 0 with a stored endless count of 40, only
                    // game_endless_D1_A_35 qualifies, since D3 needs 85. Rows are independent, so
                    // one call can fire several events, and rows that fired earlier stay blocked
                    // by their flags.
                    for (EventThreshold threshold : thresholds) {
                        // 检查是否满足上报条件
                        if (days < threshold.timeDays && num >= threshold.valueThreshold) {
                            // 检查事件是否已上报过
                            boolean isReported = AdConfigStore.getInstance().getBooleanConfig(threshold.eventName,
                                    false);
                            if (!isReported) {
                                // 上报事件到AppsFlyer
                                GlDataManager.appsflyer.eventTracking(threshold.eventName, null);
                                // The flag is written only after the appsflyer call returns. An
                                // exception there skips the flag, and the outer catch ends the
                                // loop for this call.
                                AdConfigStore.getInstance().putBoolean2(threshold.eventName, true);
                            }

                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * 上报游戏打点相关数据
         *
         * @param data   游戏数据
         * @param length 游戏局数
         */
        public static void reportGameEndThresholds(JSONObject data, int length) {

            // Records GameType if present, then runs four travel-mode loop checks and the avatar
            // milestone. Last it runs either the classic milestone check (endless mode) or the
            // travel count increment (travel mode). length is the game count the caller passes.
            try {
                if (data.has("GameType")) {
                    // A missing GameType keeps whatever type the last reporter stored. The loop
                    // checks below read that shared value, which is why this assignment has to
                    // come first.
                    gameType = data.getString("GameType");

                }
                // Intervals 30, 50, 80 and 100 are all checked against the same count, so game 100
                // matches both 50 and 100 and sends two different loop events.
                reportLoopGameDone(length, 30); // 循环打点
                reportLoopGameDone(length, 50); // 循环打点
                reportLoopGameDone(length, 80); // 循环打点
                reportLoopGameDone(length, 100); // 循环打点
                reportAvatarMilestone(length);
                if (gameType.equals("0")) {
                    reportClassicMilestone(length);
                } else if (gameType.equals("2")) {
                    // The travel count lives in s_game_end_lx_num with default 0, and
                    // reportThresholdEvents reads it. Here it only grows, by one per travel game
                    // end.
                    String keyGameEndLxNum = "s_game_end_lx_num";
                    int num = AdConfigStore.getInstance().getIntConfig(keyGameEndLxNum, 0);
                    num = num + 1;
                    AdConfigStore.getInstance().putInt(keyGameEndLxNum, num);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 时间事件上报器
     */
    public static class TimeEventReporter {

        /**
         * Works for one media source only, and only while the stored switch is_report_af_fzb is
         * true, which is its default when absent. It then runs two launch rules from
         * LaunchTrackerHelper; exceptions from either are swallowed.
         */
        public static void reportDigitalTurbineLaunch() {
            try {
                if (DemokApplication.mediaSource.equals("digitalturbine_int")) {
                } else {
                    return;
                }

                boolean isReportAfFzb = AdConfigStore.getInstance().getMmkv().getBoolean("is_report_af_fzb", true);
                if (isReportAfFzb) {
                    LaunchTrackerHelper.trackLaunchRule1();
                    LaunchTrackerHelper.trackLaunchRule2();
                }
            } catch (Exception e) {
            }
        }

        /**
         * 上报10秒时间事件
         *
         * @param timesPassedStr 时间字符串
         */
        public static void reportTimeTenSeconds(String timesPassedStr) {
            // Sends s_time_10s_6t to appsflyer with the raw time list and the thinking distinct
            // id. The mirror also carries the list as s_event_data. The string is passed on as
            // given, not parsed.
            try {
                String keyAl = "触发关键行为：" + "s_time_10s_6t";

                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("s_time_list", timesPassedStr);
                eventValues.put("s_uid", GlDataManager.thinking.distinctId());
                GlDataManager.appsflyer.eventTracking("s_time_10s_6t", eventValues);

                JSONObject eventData = new JSONObject();
                eventData.put("s_event_name", "s_time_10s_6t");
                eventData.put("s_event_platform", "appsflyer");
                eventData.put("s_event_data", timesPassedStr);
                GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
            } catch (Exception e) {
            }
        }

        /**
         * 上报10秒间隔时间事件（jg）
         *
         * @param timesPassedStr 时间字符串
         */
        public static void reportTimeJgTenSeconds(String timesPassedStr) {
            // Same shape as reportTimeTenSeconds, under the event name s_time_jg_10s_6t.
            try {
                String keyAl = "触发关键行为：" + "s_time_jg_10s_6t";

                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("s_time_list", timesPassedStr);
                eventValues.put("s_uid", GlDataManager.thinking.distinctId());
                GlDataManager.appsflyer.eventTracking("s_time_jg_10s_6t", eventValues);

                JSONObject eventData = new JSONObject();
                eventData.put("s_event_name", "s_time_jg_10s_6t");
                eventData.put("s_event_platform", "appsflyer");
                eventData.put("s_event_data", timesPassedStr);
                GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
            } catch (Exception e) {
            }
        }
    }

    public static class DayMilestoneReporter {
        /**
         * oppo/vivo渠道，安装第1天和第7天各上报一次
         */
        public static void reportDayMilestone() {
            if (DemokApplication.mediaSource.equals("oppoglobal_int")
                    || DemokApplication.mediaSource.equals("vivoglobal_int")) {
            } else {
                return;
            }
            // Fires only when AppActivity's day count is exactly 1 or exactly 7, so a user who
            // opens the app on neither day gets no event. Each event uses an int flag stored under
            // the event name: 0 means unsent, 1 means sent.
            int days = AppActivity.getCurrentDaySinceInstall();
            if (days == 1) {
                String keyDay1 = "s_day_1";
                int value = AdConfigStore.getInstance().getIntConfig(keyDay1, 0);

                if (value == 0) {
                    // 上报af事件
                    reportKeyBehavior(keyDay1);
                    // 存放day1上报的标记
                    AdConfigStore.getInstance().putInt(keyDay1, 1);
                }

            } else if (days == 7) {
                String keyDay7 = "s_day_7";
                int value = AdConfigStore.getInstance().getIntConfig(keyDay7, 0);
                if (value == 0) {
                    // 上报af事件
                    reportKeyBehavior(keyDay7);
                    // 存放day7上报的标记
                    AdConfigStore.getInstance().putInt(keyDay7, 1);
                }
            }

        }
    }

    public static class InstallInfoReporter {
        public static void reportInstallInfo(Activity activity) {
            // Two gates apply: the AppActivity.isUploadInstallInfo switch and the stored boolean
            // uploadInstallInfo. Once the stored flag is set, later calls do nothing.
            if (AppActivity.isUploadInstallInfo) {// 未上报过，则上报，并将标志置为true
                String uploadInstallInfo = "uploadInstallInfo";
                boolean isUploaded = AdConfigStore.getInstance().getBooleanConfig(uploadInstallInfo, false);

                if (!isUploaded) {
                    // getInstallerPackageName can return null, for example for sideloaded
                    // installs. The empty check below replaces null or empty with "unknow" before
                    // the value is reported.
                    installerPackage = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());

                    String installerPackageName = "utm---installerPackageName----" + installerPackage;
                    EventParamBuilder builder = new EventParamBuilder();
                    if (TextUtils.isEmpty(installerPackage)) {
                        installerPackage = "unknow";
                    }
                    String pkgName = "utm---pkg_name----" + installerPackage;
                    builder.putString("pkg_name", installerPackage);
                    // 上报签名的Md5值
                    try {
                        // A failure to read or hash the signature only drops s_signature_md5. The
                        // catch reports s_app_listener_catch with the exception text and code
                        // 6330, and s_install_info is still sent without the hash.
                        byte[] signature = DeviceUtils.getSignature(activity);
                        String md5 = DeviceUtils.md5(signature);
                        builder.putString("s_signature_md5", md5);
                    } catch (Exception e) {
                        // 捕获异常并上报异常信息
                        EventParamBuilder exceptionBuilder = new EventParamBuilder();
                        exceptionBuilder.putString("s_stage", "signature_md5");
                        exceptionBuilder.putString("s_catch_msg", e.toString());
                        exceptionBuilder.putString("s_catch_code", "6330");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", exceptionBuilder.build());
                    }

                    GlDataManager.thinking.eventTracking("s_install_info", builder.build());
                    // The flag is set right after the thinking send. The installer value then also
                    // goes to thinking.user_setOnce under gir_pkg.
                    AdConfigStore.getInstance().putBoolean2(uploadInstallInfo, true);

                    // 将installerPackage 放入用户属性
                    EventParamBuilder user_setOnce_params = new EventParamBuilder();
                    user_setOnce_params.putString("gir_pkg", installerPackage);
                    JSONObject user_setOnce = user_setOnce_params.build();
                    GlDataManager.thinking.user_setOnce(user_setOnce);
                }
            }
        }
    }

    /**
     * 在线时长统计与上报
     */
    public static class OnlineTimeTracker {
        /**
         * Wall-clock time of the most recent foreground start, kept in memory only.
         * reportOnlineTime subtracts it from now to get the session length.
         */
        private static long startTime;
        /**
         * Last computed cumulative online time in milliseconds. The persisted copy is
         * onlineTotalTime in AdConfigStore; this field only holds the value about to be saved.
         */
        private static long totalTime;
        /**
         * Rows compare cumulative online minutes with valueThreshold within timeDays install days.
         * On day 0 with 75 minutes, for example, time_D1_A_12 (72) fires but time_D1_A_22 (132)
         * does not.
         */
        static EventThreshold[] onlineThresholds = {new EventThreshold(1, 72.0, "time_D1_A_12"),
                new EventThreshold(3, 228.0, "time_D3_A_38"), new EventThreshold(5, 372.0, "time_D5_A_62"),
                new EventThreshold(7, 528.0, "time_D7_A_88"), new EventThreshold(1, 132.0, "time_D1_A_22"),
                new EventThreshold(3, 402.0, "time_D3_A_67"), new EventThreshold(5, 702.0, "time_D5_A_117"),
                new EventThreshold(7, 984.0, "time_D7_A_164")};

        /**
         * Starts timing only when DemokApplication.activityCount is exactly 1. That count is kept
         * elsewhere and must already include this activity when this is called.
         */
        public static void onAppForeground() {
            // 第一个Activity进入前台时开始计时
            if (1 == DemokApplication.activityCount) {
                startTime = System.currentTimeMillis();
            }
        }

        /**
         * Settles the session only when activityCount is 0; calls made while activities are still
         * visible do nothing. So the order of the count update and this call matters here as well.
         */
        public static void onAppBackground() {
            // 所有Activity都退到后台时结算
            if (DemokApplication.activityCount == 0) {
                reportOnlineTime();
            }
        }

        /**
         * Cumulative online milliseconds across sessions; 0 before the first session is settled.
         */
        public static long getOnlineTotalTime() {
            return AdConfigStore.getInstance().getLongConfig("onlineTotalTime", 0L);
        }

        /**
         * Settles one session within 168 install hours. It adds now minus startTime to the stored
         * total, converts to whole minutes, sends catch-up loop events per interval and the
         * once-only threshold rows, then stores the new total. From hour 168 on, nothing is added
         * or stored.
         */
        private static void reportOnlineTime() {
            if (AppActivity.getCurrentHourSinceInstall() < 168) {
                long now = System.currentTimeMillis();
                totalTime = getOnlineTotalTime() + (now - startTime);
                // Integer division floors the value, so 119999 ms is 1 minute.
                long minutes = totalTime / 60L / 1000L;
                String msg = "onlineTotalTime===分钟" + totalTime / 60L / 1000L;
                if (minutes > 0L) {
                    // 每满N分钟上报一次，补报未上报的次数
                    if (minutes > 180L) {
                        // Each interval keeps reportedCount<N>, the number of multiples already
                        // sent. When total minutes divided by N exceeds it, the loop sends one
                        // event per missing multiple and stores the new number, so a long session
                        // catches up without resending a multiple already counted.
                        long reportedCount = AdConfigStore.getInstance().getMmkv().getLong("reportedCount180", 0L);
                        long times = minutes / 180L;
                        if (times > reportedCount) {
                            for (long count = reportedCount + 1L; count <= times; count++) {
                                String countMsg = "180分钟上报，第 " + count + " 次";
                                reportKeyBehaviorFirebase("loop_online_168h_180");
                            }
                            AdConfigStore.getInstance().getMmkv().putLong("reportedCount180", times);
                        }
                    }
                    if (minutes > 210L) {
                        long reportedCount = AdConfigStore.getInstance().getMmkv().getLong("reportedCount210", 0L);
                        long times = minutes / 210L;
                        if (times > reportedCount) {
                            for (long count = reportedCount + 1L; count <= times; count++) {
                                String countMsg = "210分钟上报，第 " + count + " 次";
                                reportKeyBehavior("loop_online_168h_210");
                            }
                            AdConfigStore.getInstance().getMmkv().putLong("reportedCount210", times);
                        }
                    }
                    // The 20-, 40- and 60-minute loops apply only within the first 24 hours. After
                    // that, only the 180 and 210 loops and the threshold rows run.
                    if (AppActivity.getCurrentHourSinceInstall() < 24) {
                        if (minutes > 20L) {
                            long reportedCount = AdConfigStore.getInstance().getMmkv().getLong("reportedCount20", 0L);
                            // Example in the first 24 hours: a total of 65 minutes with nothing
                            // sent yet sends loop_online_24h_20 three times (65 / 20),
                            // loop_online_24h_40 once and loop_online_24h_60 once, then stores 3,
                            // 1 and 1.
                            long times = minutes / 20L;
                            if (times > reportedCount) {
                                for (long count = reportedCount + 1L; count <= times; count++) {
                                    String countMsg = "20分钟上报，第 " + count + " 次";
                                    reportKeyBehaviorFirebase("loop_online_24h_20");
                                }
                                AdConfigStore.getInstance().getMmkv().putLong("reportedCount20", times);
                            }
                        }
                        if (minutes > 40L) {
                            long reportedCount = AdConfigStore.getInstance().getMmkv().getLong("reportedCount40", 0L);
                            long times = minutes / 40L;
                            if (times > reportedCount) {
                                for (long count = reportedCount + 1L; count <= times; count++) {
                                    String countMsg = "40分钟上报，第 " + count + " 次";
                                    reportKeyBehaviorFirebase("loop_online_24h_40");
                                }
                                AdConfigStore.getInstance().getMmkv().putLong("reportedCount40", times);
                            }
                        }
                        if (minutes > 60L) {
                            long reportedCount = AdConfigStore.getInstance().getMmkv().getLong("reportedCount60", 0L);
                            long times = minutes / 60L;
                            if (times > reportedCount) {
                                for (long count = reportedCount + 1L; count <= times; count++) {
                                    String countMsg = "60分钟上报，第 " + count + " 次";
                                    reportKeyBehavior("loop_online_24h_60");
                                }
                                AdConfigStore.getInstance().getMmkv().putLong("reportedCount60", times);
                            }
                        }
                    }
                }
                try {
                    // Rows are checked against the whole cumulative minutes, not this session
                    // alone. Each row sets a boolean flag named after its event once it has sent,
                    // so it fires only once.
                    for (EventThreshold threshold : onlineThresholds) {
                        if (AppActivity.getCurrentDaySinceInstall() < threshold.timeDays
                                && minutes >= threshold.valueThreshold
                                && !AdConfigStore.getInstance().getBooleanConfig(threshold.eventName, false)) {
                            GlDataManager.appsflyer.eventTracking(threshold.eventName, null);
                            AdConfigStore.getInstance().putBoolean2(threshold.eventName, true);
                        }
                    }
                } catch (Exception e) {
                }
                // Stored last, after all checks, so the next session's total builds on this one.
                // An exception inside the row loop is caught and does not block this write.
                AdConfigStore.getInstance().putLong("onlineTotalTime", totalTime);
            }
        }
    }

    /**
     * 广告展示次数（IPU）相关打点
     */
    public static class IpuReporter {
        /**
         * Fires loop_ipu<interval> whenever count is a multiple of interval; interval must be
         * non-zero. Callers pass different counters: reportAdShow uses the show count with 20 and
         * 30, and reportTaichiRevenueTimes uses the revenue-callback count with 50 and 70.
         */
        public static void reportLoopIpu(int count, int interval) {
            if (count % interval == 0) {
                GlDataManager.appsflyer.eventTracking("loop_ipu" + interval, null);
                try {
                    JSONObject eventData = new JSONObject();
                    eventData.put("s_event_name", "loop_ipu" + interval);
                    eventData.put("s_event_platform", "appsflyer");
                    GlDataManager.thinking.eventTracking("s_app_listener_event", eventData);
                } catch (JSONException e) {
                }
                String msgKey = "关键行为：loop_ipu" + interval;
            }
        }

        /**
         * Within the first 24 hours, sends 24h_reward3, 24h_reward5 or 24h_reward7 when
         * ConfigManager's reward count equals that value at call time. A count that moves past a
         * target between calls misses it.
         */
        public static void report24hReward() {
            if (AppActivity.getCurrentHourSinceInstall() < 24) {
                int rewardCount = ConfigManager.getInstance().getRewardCount();
                if (rewardCount == 3 || rewardCount == 5 || rewardCount == 7) {
                    reportKeyBehavior("24h_reward" + rewardCount);
                }
            }
        }

        /**
         * Sends game_done_15_X1 on every call once the endless game count is at least 15. There is
         * no once-only flag, so each later call reports again.
         */
        public static void reportGameDone15X1() {
            if (AdConfigStore.getInstance().getIntConfig("s_game_end_wj_num", 0) >= 15) {
                GlDataManager.appsflyer.eventTracking("game_done_15_X1", null);
            }
        }

        /**
         * Same as reportGameDone15X1, with a threshold of 10 and the event game_done_10_X7.
         */
        public static void reportGameDone10X7() {
            if (AdConfigStore.getInstance().getIntConfig("s_game_end_wj_num", 0) >= 10) {
                GlDataManager.appsflyer.eventTracking("game_done_10_X7", null);
            }
        }

        /**
         * Within 7 days and for one media source, the first counted ad show sends ipu_7d_1 through
         * reportAppsflyerOnce.
         */
        public static void reportVivoIpu7d(int count) {
            if ("vivoglobal_int".equals(DemokApplication.mediaSource) && count == 1
                    && AppActivity.getCurrentDaySinceInstall() < 7) {
                reportAppsflyerOnce("ipu_7d_1");
            }
        }

        /**
         * Checks ConfigManager's interstitial count against 15, then runs the endless-game check;
         * neither uses a once-only flag. reportDay1Ecpm and reportDay2Ecpm call this when custom1
         * fires.
         */
        public static void report15X1() {
            if (ConfigManager.getInstance().getInterCount() >= 15) {
                GlDataManager.appsflyer.eventTracking("ipu_15_X1", null);
            }
            reportGameDone15X1();
        }

        /**
         * Same pairing with a threshold of 10. reportCustom7Once calls it each time custom7 is
         * sent.
         */
        public static void report10X7() {
            if (ConfigManager.getInstance().getInterCount() >= 10) {
                GlDataManager.appsflyer.eventTracking("ipu_10_X7", null);
            }
            reportGameDone10X7();
        }

        /**
         * Within 7 install days, bumps the persisted all-ads show count s_ipu_num_all and passes
         * the new value to the loop and revenue-batch checks.
         */
        public static void reportAdShow(AdSdkSettings setting) {
            if (AppActivity.getCurrentDaySinceInstall() < 7) {
                int count = AdConfigStore.getInstance().getIntConfig("s_ipu_num_all", 0) + 1;
                AdConfigStore.getInstance().putInt("s_ipu_num_all", count);
                reportLoopIpu(count, 20);
                reportLoopIpu(count, 30);
                // The three revenue batches share the show count but keep separate caches: af8
                // every 10 shows, af9 every 15 and af10 every 20, so show 60 closes all three.
                reportIpuRevenue(setting, count, "s_ad_revenue_to_af8", 10);
                reportIpuRevenue(setting, count, "s_ad_revenue_to_af9", 15);
                reportIpuRevenue(setting, count, "s_ad_revenue_to_af10", 20);
                reportVivoIpu7d(count);
            }
            // Runs on every call, outside the 7-day block, and applies its own source list and
            // 60-day gate.
            reportLoopAdView();
        }

        /**
         * 累计广告收益，每展示指定次数上报一次累计收益并清零
         */
        public static void reportIpuRevenue(AdSdkSettings setting, int count, String eventName, int interval) {
            // In the first 7 days, adds this ad's revenue on every show to a running sum per
            // event, inter_arpu_<eventName>. On each multiple of interval it sends the sum and
            // resets it to 0.0.
            if (AppActivity.getCurrentDaySinceInstall() < 7) {
                try {
                    String cacheKey = "inter_arpu_" + eventName;
                    String cachedRevenue = AdConfigStore.getInstance().getString2(cacheKey, "0.0");
                    String msg = "[saveAdAll] revenueCache : " + eventName + " = " + cachedRevenue;
                    // The sum is rebuilt from the stored string each time. String.valueOf(double)
                    // can store forms such as 1.0E-4, which the BigDecimal(String) constructor
                    // accepts.
                    BigDecimal totalRevenue = new BigDecimal(setting.ratio).add(new BigDecimal(cachedRevenue));
                    AdConfigStore.getInstance().putString2(cacheKey, String.valueOf(totalRevenue.doubleValue()));
                    // Example with interval 10: shows 1 to 9 only grow the cache, and show 10
                    // sends the sum of all ten ratios before the cache is reset. For one media
                    // source the batch goes to firebase as a bundle; otherwise it goes to
                    // appsflyer with af_revenue.
                    if (count % interval == 0) {
                        if ("googleadwords_int".equals(DemokApplication.mediaSource)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ad_platform", "appLovin");
                            bundle.putString("ad_source", setting.interstitialId);
                            bundle.putString("ad_format", setting.adType.toString());
                            bundle.putString("ad_unit_name", setting.bannerId);
                            bundle.putDouble("value", totalRevenue.doubleValue());
                            bundle.putString("currency", "USD");
                            GlDataManager.firebase.eventTracking(eventName, bundle);
                        } else {
                            String otherMsg = "[saveAdAll] send event : other , revenue = " + totalRevenue.doubleValue();
                            Map<String, Object> eventValues = new HashMap<>();
                            eventValues.put("af_revenue", totalRevenue.doubleValue());
                            eventValues.put("adType", setting.adType.toString());
                            eventValues.put("af_currency", "USD");
                            GlDataManager.appsflyer.eventTracking(eventName, eventValues);
                        }
                        AdConfigStore.getInstance().putString2("inter_arpu_" + eventName, "0.0");
                        String reportMsg = "[saveAdAll] 关键行为上报:=====" + eventName + "  revenueCache==="
                                + totalRevenue.doubleValue();
                    }
                } catch (Exception e) {
                    // Any exception, such as a null setting or adType, is reported as
                    // s_app_listener_catch with stage s_ad_revenue_to_af8-10 and code 5410. The
                    // cache may then hold the new sum without a send.
                    EventParamBuilder builder = new EventParamBuilder();
                    builder.putString("s_stage", "s_ad_revenue_to_af8-10");
                    builder.putString("s_catch_msg", e.toString());
                    builder.putString("s_catch_code", "5410");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", builder.build());
                }
            }
        }
    }

    /**
     * 冷启动与打开信息上报
     */
    public static class AppOpenReporter {
        /**
         * Counts cold starts under coldTimes_8000, separate from the clodStarNum counter used by
         * onColdStart.
         */
        public static void increaseColdTimes() {
            int times = AdConfigStore.getInstance().getMmkv().getInt("coldTimes_8000", 0) + 1;
            AdConfigStore.getInstance().getMmkv().putInt("coldTimes_8000", times);
        }

        /**
         * For a non-first open, the first three counted game ends send hs_app_open_info with from
         * set to gameend and k_first_open 0.
         */
        public static void reportGameEndNotFirstOpen(boolean isFirstOpen, int gameCount) {
            if (!isFirstOpen && gameCount <= 3) {
                reportAppOpenInfo("gameend", gameCount, 0);
            }
        }

        /**
         * First-open counterpart: game counts up to 5, with k_first_open 1.
         */
        public static void reportGameEndFirstOpen(boolean isFirstOpen, int gameCount) {
            if (isFirstOpen && gameCount <= 5) {
                reportAppOpenInfo("gameend", gameCount, 1);
            }
        }

        /**
         * Increments clodStarNum on every cold start. Only the first cold start (value 1) can
         * schedule the first-open report, 30 seconds later on BackgroundExecutor, and only if
         * key_first_open_app is not already true. Later cold starts do not reschedule it, so the
         * report relies on the process staying alive through that delay.
         */
        public static void onColdStart() {
            int coldStartNum = AdConfigStore.getInstance().getMmkv().getInt("clodStarNum", 0) + 1;
            String msg = "clodStarNum: " + coldStartNum;
            if (coldStartNum == 1) {
                boolean firstOpenReport = AdConfigStore.getInstance().getMmkv().getBoolean("key_first_open_app", false);
                String reportMsg = "firstOpenReport: " + firstOpenReport;
                if (!firstOpenReport) {
                    // 首次冷启动30秒后上报打开信息
                    BackgroundExecutor.getInstance().schedule(() -> reportFirstOpen(), 30000L, TimeUnit.MILLISECONDS);
                }
            }
            AdConfigStore.getInstance().getMmkv().putInt("clodStarNum", coldStartNum);
            // first_cold_start_time is written once, guarded by the is_report_cold_time flag,
            // while cold_start_time below is overwritten on every cold start.
            if (!AdConfigStore.getInstance().getBooleanConfig("is_report_cold_time", false)) {
                AdConfigStore.getInstance().putBoolean2("is_report_cold_time", true);
                AdConfigStore.getInstance().getMmkv().putLong("first_cold_start_time", System.currentTimeMillis());
            }
            AdConfigStore.getInstance().getMmkv().putLong("cold_start_time", System.currentTimeMillis());
        }

        /**
         * Runs on the background executor. It passes from as open and 9999 as k_game_end, then
         * stores the first-open flag after the send.
         */
        private static void reportFirstOpen() {
            reportAppOpenInfo("open", 9999, 1);
            AdConfigStore.getInstance().getMmkv().putBoolean("key_first_open_app", true);
        }

        /**
         * Runs only after HSTracker reports that its SDK is initialised. It sets twelve device
         * properties through HSTracker.user_set, with hs_simulator sent as 1 or 0.
         */
        public static void reportDeviceInfo() {
            if (HSTracker.isInitSdk()) {
                try {
                    JSONObject deviceInfo = new JSONObject();
                    deviceInfo.put("hs_os", HSTracker.getPresetProperties().os);
                    deviceInfo.put("hs_screen_width", HSTracker.getScreenWidth());
                    deviceInfo.put("hs_screen_height", HSTracker.getScreenHeight());
                    deviceInfo.put("hs_device_model", HSTracker.getDeviceModel());
                    deviceInfo.put("hs_device_type", HSTracker.getPresetProperties().deviceType);
                    deviceInfo.put("hs_manufacturer", HSTracker.getManufacture());
                    deviceInfo.put("hs_simulator", HSTracker.getPresetProperties().isSimulator ? 1 : 0);
                    deviceInfo.put("hs_os_version", HSTracker.getPresetProperties().osVersion);
                    deviceInfo.put("hs_carrier", HSTracker.getCarrier());
                    deviceInfo.put("hs_cpu", DeviceUtils.getCpuValue());
                    deviceInfo.put("hs_ram", HSTracker.getAllRam());
                    deviceInfo.put("hs_disk", HSTracker.getAllDisk());
                    HSTracker.getInstance().user_set(deviceInfo);
                } catch (JSONException e) {
                }
            }
        }

        /**
         * Sends only when HSTracker is initialised. A JSONException from put drops the event
         * silently.
         */
        public static void reportAppOpenInfo(String from, int gameEnd, int firstOpen) {
            try {
                if (HSTracker.isInitSdk()) {
                    JSONObject eventData = new JSONObject();
                    eventData.put("act_user_info", DemokApplication.conversionData);
                    // Both ages are whole seconds: the milliseconds elapsed since
                    // AppActivity.installTime and since DemokApplication.firstOpenTime, divided by
                    // 1000 with truncation.
                    eventData.put("s_itime", (System.currentTimeMillis() - AppActivity.installTime) / 1000L);
                    eventData.put("s_fotime", (System.currentTimeMillis() - DemokApplication.firstOpenTime) / 1000L);
                    eventData.put("from", from);
                    eventData.put("k_game_end", gameEnd);
                    eventData.put("k_first_open", firstOpen);
                    GlDataManager.PrisaVan.hseventTracking("hs_app_open_info", eventData);
                    String msg = "conversionData: " + DemokApplication.conversionData;
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Ad-revenue reporting. Most methods take one ad's AdSdkSettings, whose ratio they send as USD
     * revenue for that impression, add it to a sum stored as a string, and fire when a threshold
     * is crossed. Static fields hold the threshold tables and a few in-memory flags that start
     * over in each process.
     */
    public static class RevenueReporter {


        // 广告类型与对应的事件名称和阈值的映射
        private static final Map<String, Double> ecpmThresholds = new HashMap<>();
        /**
         * ecpmThresholds and revenueEventNames share the same ten tags. reportAdRevenueAll walks
         * revenueEventNames, and reportTaichiLowNew looks each tag up in ecpmThresholds, so a tag
         * present in only one map is skipped.
         */
        private static final Map<String, String> revenueEventNames = new HashMap<>();
        /**
         * In memory only and false at each process start. reportCustom7Once sets it and
         * reportDay1Ecpm reads it, which sends custom7 once per process; reportRevenueCustom7
         * keeps its own stored flag.
         */
        static boolean isCustom7Sent = false;
        /**
         * Starts true in each process; reportDay2Ecpm clears it after sending the day-two events.
         */
        private static boolean isDay2ReportPending = true; // 标记是否可以上报第二天事件
        /**
         * Caps the catch reports from reportRevenueUnity at three per process.
         */
        private static int errorReportLimit = 3; // 错误上报次数限制
        public static boolean isPurchaseReported = false;
        public static boolean isInterRevenueReported = false;
        /**
         * null means the value has not been loaded yet from the MMKV key
         * key_threshold_af_purchase2. Empty means loaded but not yet decided, "-1" means decided
         * with no threshold, and anything else is a decimal threshold string.
         */
        private static String purchaseThreshold2 = null; // 历史阈值记录
        /**
         * Same states as purchaseThreshold2, backed by key_threshold_s_ad_revenue_to_af12.
         */
        private static String adRevenueThreshold12 = null; // 历史阈值记录
        static {
            // Tags are strings because they also form event names and cache keys. The 001_JL and
            // 001_QP entries get an ad-type filter in reportTaichiLowNew.
            ecpmThresholds.put("01", 0.1);
            ecpmThresholds.put("005", 0.05);
            ecpmThresholds.put("003", 0.03);
            ecpmThresholds.put("008", 0.08);
            ecpmThresholds.put("015", 0.15);
            ecpmThresholds.put("02", 0.2);
            ecpmThresholds.put("03", 0.3);
            ecpmThresholds.put("05", 0.5);
            ecpmThresholds.put("001_JL", 0.01);
            ecpmThresholds.put("001_QP", 0.01);

            // 初始化事件名称
            revenueEventNames.put("01", "Total_Ads_Revenue_01");
            revenueEventNames.put("005", "Total_Ads_Revenue_005");
            revenueEventNames.put("003", "Total_Ads_Revenue_003");
            revenueEventNames.put("008", "Total_Ads_Revenue_008");
            revenueEventNames.put("015", "Total_Ads_Revenue_015");
            revenueEventNames.put("02", "Total_Ads_Revenue_02");
            revenueEventNames.put("03", "Total_Ads_Revenue_03");
            revenueEventNames.put("05", "Total_Ads_Revenue_05");
            revenueEventNames.put("001_JL", "Total_Ads_Revenue_001_JL");
            revenueEventNames.put("001_QP", "Total_Ads_Revenue_001_QP");
        }

        /**
         * Runs only while is_report_af_fc_revenue is true (default true), the stored new-user flag
         * is_ua_inter_revenue_new_user is true, and the install day count is below 7. It fixes two
         * thresholds, each from the first interstitial seen, then feeds every later ad to
         * reportRevenueCache.
         */
        public static void reportAfFcRevenue(AdSdkSettings setting) {
            try {
                boolean is_report_af_fc_revenue = AdConfigStore.getInstance().getMmkv().getBoolean("is_report_af_fc_revenue", true);
                if (is_report_af_fc_revenue && AdConfigStore.getInstance().getMmkv().getBoolean(
                        "is_ua_inter_revenue_new_user", false) && AppActivity.getCurrentDaySinceInstall() < 7) {

                    // Loaded on first use in the process. The default "" keeps the value non-null,
                    // so the store is not read again in this process.
                    if (purchaseThreshold2 == null) {
                        purchaseThreshold2 = AdConfigStore.getInstance().getMmkv().getString("key_threshold_af_purchase2",
                                "");
                    }
                    // Until a threshold is chosen, only interstitial ads can choose it; other ad
                    // types pass through without caching any revenue.
                    if (StringUtils.isEmpty(purchaseThreshold2)) {
                        // 阈值只由插屏广告确定
                        if (setting.adType == AdSdkSettings.AdType.interstitialAd) {
                            // The first configured cut-off (one above 0) that ratio reaches wins,
                            // checked in the order _5, _15, _30. With _5 at 0.05, _15 at 0.015 and
                            // a ratio of 0.02, _5 is skipped and 1.99 is picked. A ratio below
                            // every configured cut-off stores -1.
                            if (AppActivity.first_ua_inter_revenue_5 > 0 && setting.ratio >= AppActivity.first_ua_inter_revenue_5) {
                                purchaseThreshold2 = "5.99";
                            } else if (AppActivity.first_ua_inter_revenue_15 > 0 && setting.ratio >= AppActivity.first_ua_inter_revenue_15) {
                                purchaseThreshold2 = "1.99";
                            } else if (AppActivity.first_ua_inter_revenue_30 > 0 && setting.ratio >= AppActivity.first_ua_inter_revenue_30) {
                                purchaseThreshold2 = "0.99";
                            } else {
                                purchaseThreshold2 = "-1";
                            }
                            // Persisted so the choice survives restarts. The deciding ad also
                            // counts toward the chosen threshold right away.
                            AdConfigStore.getInstance().getMmkv().putString("key_threshold_af_purchase2", purchaseThreshold2);
                            if (!StringUtils.isEqual(purchaseThreshold2, "-1")) {
                                reportRevenueCache(setting, "af_purchase2", Double.parseDouble(purchaseThreshold2));
                            }
                        }
                    } else if (StringUtils.isNotEmpty(purchaseThreshold2) && !StringUtils.isEqual(purchaseThreshold2, "-1")) {
                        // After the choice, every ad type calls reportRevenueCache, which skips
                        // banners itself.
                        reportRevenueCache(setting, "af_purchase2", Double.parseDouble(purchaseThreshold2));
                    }


                    if (adRevenueThreshold12 == null) {
                        adRevenueThreshold12 = AdConfigStore.getInstance().getMmkv().getString(
                                "key_threshold_s_ad_revenue_to_af12", "");
                    }
                    if (StringUtils.isEmpty(adRevenueThreshold12)) {
                        if (setting.adType == AdSdkSettings.AdType.interstitialAd) {
                            // The af12 threshold has a single cut-off: a ratio at or above
                            // first_ua_inter_revenue_20, when that is above 0, picks 0.99;
                            // anything else stores -1.
                            if (AppActivity.first_ua_inter_revenue_20 > 0 && setting.ratio >= AppActivity.first_ua_inter_revenue_20) {
                                adRevenueThreshold12 = "0.99";
                            } else {
                                adRevenueThreshold12 = "-1";
                            }

                            AdConfigStore.getInstance().getMmkv().putString("key_threshold_s_ad_revenue_to_af12",
                                    adRevenueThreshold12);
                            if (!StringUtils.isEqual(adRevenueThreshold12, "-1")) {
                                reportRevenueCache(setting, "s_ad_revenue_to_af12", Double.parseDouble(adRevenueThreshold12));
                            }
                        }
                    } else if (StringUtils.isNotEmpty(adRevenueThreshold12) && !StringUtils.isEqual(adRevenueThreshold12, "-1")) {
                        reportRevenueCache(setting, "s_ad_revenue_to_af12", Double.parseDouble(adRevenueThreshold12));
                    }


                }
            } catch (Exception e) {
            }
        }


        /**
         * 上报游戏结束时的收益数据到数数（Thinking Data），并通过onAdIncome回传给游戏层
         *
         * @param setting 广告设置对象，包含广告收益(ratio)和广告类型(adType)信息
         * @param adName  广告名称，此项不为空时才上报
         */
        public static void reportGameEndRevenue(AdSdkSettings setting, String adName) {
            // Only for a non-empty adName. It sends game_end_revenue to thinking and passes the
            // same revenue and type as JSON to the game layer through AppActivity.evalString, with
            // the function name onAdIncome.
            try {
                if (!TextUtils.isEmpty(adName)) {
                    JSONObject eventParams = new JSONObject();

                    eventParams.put("ad_revenue", setting.ratio);
                    eventParams.put("ad_type", setting.adType.toString());

                    GlDataManager.thinking.eventTracking("game_end_revenue", eventParams);

                    EventParamBuilder builder = new EventParamBuilder();

                    builder.putDouble("ad_revenue", setting.ratio);
                    builder.putString("ad_type", setting.adType.toString());

                    String msg = "upload_game_end_revenue: " + builder.build();
                    AppActivity.evalString("onAdIncome", builder.build().toString());
                }
            } catch (JSONException e) {
            }
        }

        /**
         * 通过getFirstAdEcpm把首次广告的ECPM传给游戏层
         *
         * @param setting 广告设置对象，包含实际广告收益(ratio)等信息
         */
        public static void reportFirstAdEcpm(AdSdkSettings setting) {
            // A null setting or a ratio of zero or less returns before anything is computed.
            if (setting == null || setting.ratio <= 0) {
                return;
            }
            try {

                // Revenue per impression times 1000 gives the eCPM, rounded to 5 places half-up,
                // so 0.0123456789 becomes 12.34568. In lite mode the value is computed but not
                // passed to getFirstAdEcpm.
                double eCPM = setting.ratio * 1000;
                BigDecimal eCPMBigDecimal = new BigDecimal(eCPM);
                eCPMBigDecimal = eCPMBigDecimal.setScale(5, BigDecimal.ROUND_HALF_UP);
                String msg = "upload_game_end_revenue: " + eCPMBigDecimal.toString();
                if (!LiteModeHelper.liteMode) {
                    AppActivity.evalString("getFirstAdEcpm", eCPMBigDecimal.toString());
                }
            } catch (Exception e) {
            }
        }

        /**
         * 上报更多游戏收益数据到Thinking Data
         *
         * @param setting           广告设置对象，提供广告收益(ratio)和广告类型(adType)信息
         * @param moreRevenueParams 游戏额外参数JSON字符串，包含游戏相关的附加信息
         */
        public static void reportMoreGameRevenue(AdSdkSettings setting, String moreRevenueParams) {
            // Null or empty params return early. Otherwise the caller's JSON string gets revenue
            // and adFormat added and goes to thinking as more_game_ad_revenue.
            if (TextUtils.isEmpty(moreRevenueParams)) {
                return;
            }
            try {

                // Malformed JSON throws here and the catch swallows it.
                // JsCallJava.gameRevenueParams is then left unchanged, so the same text is parsed
                // again on the next ad.
                JSONObject moreGameJson = new JSONObject(moreRevenueParams);

                moreGameJson.put("revenue", setting.ratio);

                moreGameJson.put("adFormat", setting.adType.toString());
                GlDataManager.thinking.eventTracking("more_game_ad_revenue", moreGameJson);
                // 重置moreGameParams避免重复上报
                JsCallJava.gameRevenueParams = "";
            } catch (JSONException e) {
            }
        }

        /**
         * 基于收益比例上报广告收益事件
         *
         * <p>报告的收益等于广告实际收益乘以指定比例，可分别控制是否上报到 AppsFlyer 和 Firebase。</p>
         *
         * @param setting    广告设置对象，包含实际收益、广告类型等信息
         * @param adName     广告平台名称
         * @param eventName  事件名称
         * @param rate       收益比例
         * @param isAf       是否上报到AppsFlyer
         * @param isFirebase 是否上报到Firebase
         */
        public static void reportRevenueWithRatio(AdSdkSettings setting, String adName, String eventName, double rate,
                boolean isAf, boolean isFirebase) {
            // The reported revenue is ratio times rate, so a ratio of 0.02 with rate 0.5 reports
            // 0.01. The appsflyer map carries adType as the enum object, while the firebase bundle
            // carries its string.
            try {
                // 计算报告的收益（实际收益乘以指定比例）
                double revenue = setting.ratio * rate;

                // 上报到AppsFlyer
                if (isAf) {
                    Map<String, Object> eventValues = new HashMap<>();
                    eventValues.put("af_revenue", revenue);
                    eventValues.put("adType", setting.adType);
                    eventValues.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking(eventName, eventValues);
                }

                // 上报到Firebase
                if (isFirebase) {
                    Bundle eventValues = new Bundle();
                    eventValues.putString("ad_platform", adName);
                    eventValues.putString("ad_source", setting.interstitialId);
                    eventValues.putString("ad_format", setting.adType.toString());
                    eventValues.putString("ad_unit_name", setting.bannerId);
                    eventValues.putDouble("value", revenue);
                    eventValues.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking(eventName, eventValues);
                }
            } catch (Exception e) {
            }
        }

        /**
         * 累计广告收益，达到各档阈值时上报一次到AppsFlyer
         * <p>
         * 仅在安装时间小于7天的情况下进行上报
         *
         * @param setting 广告设置对象，包含收益信息和广告类型
         */
        public static void reportDxRevenueThresholds(AdSdkSettings setting) {
            // Within 7 install days, adds each ad's revenue to key_rev_dx_a_xx, a sum this method
            // never resets, and fires each revenueThresholds row once its day bound and sum are
            // met.
            try {
                int days = AppActivity.getCurrentDaySinceInstall();
                if (days < 7) {
                    BigDecimal currentRevenue = new BigDecimal(setting.ratio);

                    String cacheKey = "key_rev_dx_a_xx";
                    String defaultValue = "0.0";

                    String cachedValue = AdConfigStore.getInstance().getString2(cacheKey, defaultValue);
                    BigDecimal cachedRevenue = new BigDecimal(cachedValue);

                    BigDecimal totalRevenue = currentRevenue.add(cachedRevenue);
                    double totalRevenueDouble = totalRevenue.doubleValue();
                    // Example: on day 2, a stored sum that reaches 6.0 fires rev_D3_A_57 (day
                    // below 3, and 6.0 >= 5.7). The D1 rows need day 0, and the other rows need
                    // higher sums. Flags named after each event prevent repeats.
                    AdConfigStore.getInstance().putString2(cacheKey, String.valueOf(totalRevenueDouble));

                    // 遍历所有收益阈值配置
                    for (EventThreshold threshold : revenueThresholds) {
                        // 检查是否满足上报条件
                        if (days < threshold.timeDays && totalRevenueDouble >= threshold.valueThreshold) {
                            // 检查事件是否已上报过
                            boolean isReported = AdConfigStore.getInstance().getBooleanConfig(threshold.eventName,
                                    false);
                            if (!isReported) {
                                // 上报事件到AppsFlyer
                                GlDataManager.appsflyer.eventTracking(threshold.eventName, null);
                                AdConfigStore.getInstance().putBoolean2(threshold.eventName, true);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * 上报所有广告收益相关的数据到各个数据分析平台
         *
         * @param setting 广告设置对象，包含广告收益(ratio)和广告类型(adType)等信息
         * @param adName  广告平台名称
         */
        public static void reportAdRevenueAll(AdSdkSettings setting, String adName) {
            // Every helper here checks its own time window and install days. This method adds
            // only the 7-day limit for ban15 and the 30-day limit for s_ad_revenue_to_af13.
            AdRevenueReporter.uploadAf6ByCountry(setting);

            // reportAfPurchaseRule and reportAfFcRevenue share the same switch, new-user flag and
            // 7-day window. The first picks a reporting rule for the install and the second picks
            // thresholds, both from the first interstitial.
            reportAfPurchaseRule(setting);
            reportAfFcRevenue(setting);

            // 上报太极0.05美元事件
            reportTaichiRevenue(setting, "005", "af_ad_ua168_advevent_5");

            // Within 7 install days, each ad's rounded revenue is doubled and sent as
            // s_ad_revenue_to_af11.
            reportDoubleRevenueUa(setting);
            // 上报太极0.055美元事件
            reportTaichiRevenue(setting, "055", "s_custom23_revenue_055");
            // 上报太极0.065美元事件
            reportTaichiRevenue(setting, "065", "s_custom24_revenue_065");
            // 上报太极0.075美元事件
            reportTaichiRevenue(setting, "075", "s_custom25_revenue");
            // 上报太极1.3美元事件
            reportTaichiRevenue(setting, "13", "s_custom26_revenue");
            // 上报太极1.8美元事件
            reportTaichiRevenue(setting, "18", "s_custom27_revenue");
            // 上报太极0.7美元事件
            reportTaichiRevenue(setting, "07", "s_custom30_revenue");

            // 上报更多游戏广告收益
            try {
                // Banner ads never feed more_game_ad_revenue. Other ad types consume
                // JsCallJava.gameRevenueParams, which is cleared after a successful send.
                if (setting.adType != AdSdkSettings.AdType.bannerAd) {
                    reportMoreGameRevenue(setting, JsCallJava.gameRevenueParams);
                }
            } catch (Exception e) {
            }

            // 上报双频率数据到AppsFlyer和Firebase
            reportDoubleFrequency();

            // 上报广告展示数据到Firebase
            reportAdImpression(setting, adName);

            // 遍历revenueEventNames
            for (Map.Entry<String, String> entry : revenueEventNames.entrySet()) {
                // The HashMap's iteration order is unspecified, but each tag keeps its own cache,
                // so the order changes no sum. One ad can fire several Total_Ads_Revenue_ events
                // at once.
                String code = entry.getKey();
                String eventName = entry.getValue();
                // 上报低收益配置
                reportTaichiLowNew(setting, code, eventName, adName);
            }


            // 上报累计收益阈值事件到AppsFlyer
            reportDxRevenueThresholds(setting);

            // ban15 is passed fixed revenue 0.3, threshold 0.3 and rate 0.5, so each crossing
            // reports 0.15 whatever the actual sum is.
            if (AppActivity.getCurrentDaySinceInstall() < 7) {
                // 累计满0.3美元时按固定收益上报
                reportRevenueThresholdEvent(setting, adName, "af_ad_ua168_advevent_ban15", 0.3, 0.3, 0.5, true, true);
            }

            // Half of each ad's revenue is reported on both channels; 0.04, for example, is sent
            // as 0.02.
            if (AppActivity.getCurrentDaySinceInstall() < 30) {
                // 按0.5倍比例上报广告收益
                reportRevenueWithRatio(setting, adName, "s_ad_revenue_to_af13", 0.5, true, true);
            }
        }

        /**
         * 上报双倍广告收益到AppsFlyer
         */
        public static void reportDoubleRevenueUa(AdSdkSettings setting) {
            // The window uses AdConfigStore.getInstallDays, not AppActivity's day count. The
            // revenue is rounded to 5 places half-up and then doubled, so 0.0123456 becomes
            // 0.01235 and is sent as 0.0247.
            try {
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    double ratio = setting.ratio;
                    BigDecimal bigCurrentRevenue = new BigDecimal(ratio);
                    // 保留5位小数
                    bigCurrentRevenue = bigCurrentRevenue.setScale(5, RoundingMode.HALF_UP);
                    double currentRevenue = bigCurrentRevenue.doubleValue();

                    String keyAl = "关键行为 ：s_ad_revenue_to_af11";
                    String msg = keyAl + "当前收入" + "=" + currentRevenue + "上报双倍收入";
                    currentRevenue = currentRevenue * 2;
                    msg = msg + currentRevenue;

                    Map<String, Object> eventValuesAf = new HashMap<>();
                    eventValuesAf.put("af_revenue", currentRevenue);
                    eventValuesAf.put("adType", setting.adType);
                    eventValuesAf.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af11", eventValuesAf);
                }
            } catch (Exception e) {
            }
        }

        // 上报所有iaa广告收益
        public static void reportIaaRevenue(AdSdkSettings setting) {

            String os = "当前收入 ：" + setting.ratio + " 当前广告类型==" + setting.adType;
            // Rule-2 path from reportAfPurchaseRule. Within 7 days by AdConfigStore's count, each
            // ad's raw ratio goes to both appsflyer and firebase as s_ad_revenue_to_af_iaa, with
            // no accumulation.
            if (AdConfigStore.getInstance().getInstallDays() < 7) {
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("af_revenue", setting.ratio);
                eventValues.put("adType", setting.adType);
                eventValues.put("af_currency", "USD");
                GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_iaa", eventValues);
                //---------------------------------上报Firebase-------------------------------
                Bundle eventValusFIR = new Bundle();
                eventValusFIR.putString("ad_platform", "appLovin");
                eventValusFIR.putString("ad_source", setting.interstitialId);
                eventValusFIR.putString("ad_format", setting.adType.toString());
                eventValusFIR.putString("ad_unit_name", setting.bannerId);
                eventValusFIR.putDouble("value", setting.ratio);
                eventValusFIR.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("s_ad_revenue_to_af_iaa", eventValusFIR);

            }
        }


        /**
         * 上报广告收益阈值事件
         * <p>
         * 累计广告收益，达到阈值时上报并清零
         *
         * @param setting         广告设置对象，包含广告收益信息
         * @param adName          广告平台名称
         * @param tag             事件名称，同时用作缓存键前缀
         * @param fixedRevenue    固定上报收益，为0时使用累计收益
         * @param threshold       收益阈值，达到此阈值时上报事件
         * @param rate            收益比率，上报收益乘以此比率
         * @param sendToAppsflyer 是否上报给AppsFlyer
         * @param sendToFirebase  是否上报给Firebase
         */
        public static void reportRevenueThresholdEvent(AdSdkSettings setting, String adName, String tag, double fixedRevenue,
                double threshold, double rate, boolean sendToAppsflyer, boolean sendToFirebase) {
            // Adds this ad's revenue to a sum cached under the tag plus the threshold. Once the
            // sum reaches the threshold it reports either sum times rate (when fixedRevenue is 0)
            // or fixedRevenue times rate, then resets the sum to 0.0 and drops any excess.
            try {
                // The key joins the tag with the threshold's Double.toString text, so
                // af_ad_ua168_advevent_ban15 with 0.3 gives af_ad_ua168_advevent_ban150.3.
                String key = tag + threshold;

                double currentRevenue = setting.ratio;

                // A BigDecimal built from the string form keeps the double's shortest decimal
                // text, so 0.1 adds as exactly 0.1; several other methods here use new
                // BigDecimal(double) instead, which keeps the full binary value.
                BigDecimal currentRevenueDecimal = new BigDecimal(String.valueOf(currentRevenue));

                String defaultRevenue = "0.0";
                String cachedRevenueStr = AdConfigStore.getInstance().getString2(key, defaultRevenue);

                BigDecimal cachedRevenue = new BigDecimal(cachedRevenueStr);

                BigDecimal totalRevenue = currentRevenueDecimal.add(cachedRevenue);

                double totalRevenueDouble = totalRevenue.doubleValue();

                // Example with threshold 0.3, fixed 0.3 and rate 0.5: a cached 0.25 plus 0.1 gives
                // 0.35, which sends 0.15 and stores 0.0, so the 0.05 above the threshold is not
                // carried over.
                if (totalRevenueDouble >= threshold) {
                    double reportRevenue;
                    if (fixedRevenue == 0) {
                        reportRevenue = totalRevenueDouble * rate;
                    } else {
                        reportRevenue = fixedRevenue * rate;
                    }
                    if (sendToAppsflyer) {
                        Map<String, Object> eventValues = new HashMap<>();
                        eventValues.put("af_revenue", reportRevenue);
                        eventValues.put("adType", setting.adType);
                        eventValues.put("af_currency", "USD");
                        GlDataManager.appsflyer.eventTracking(tag, eventValues);
                    }
                    if (sendToFirebase) {

                        Bundle eventValuesFire = new Bundle();
                        eventValuesFire.putString("ad_platform", adName);
                        eventValuesFire.putString("ad_source", setting.interstitialId);
                        eventValuesFire.putString("ad_format", setting.adType.toString());
                        eventValuesFire.putString("ad_unit_name", setting.bannerId);
                        eventValuesFire.putDouble("value", reportRevenue);
                        eventValuesFire.putString("currency", "USD");

                        GlDataManager.firebase.eventTracking(tag, eventValuesFire);
                    }

                    AdConfigStore.getInstance().putString2(key, "0.0");
                } else {
                    AdConfigStore.getInstance().putString2(key, String.valueOf(totalRevenueDouble));
                }

            } catch (Exception e) {
            }
        }


        /**
         * 上报 s_ad_revenue_to_af7 收益事件，只上报一次
         * <p>
         * Google AdWords 渠道上报到 Firebase，其他渠道上报到 AppsFlyer，并同步到数数。
         *
         * @param setting 广告设置对象，包含广告的相关信息（如广告名称、收益等）。
         */
        public static void reportRevenueCustom7(AdSdkSettings setting) {
            // Sent at most once per install, guarded by the MMKV boolean s_ad_revenue_to_af7,
            // which is set after either branch sends. One media source gets a firebase event with
            // the raw ratio; all others get appsflyer with the ratio rounded to 5 places. Both
            // branches also send the thinking mirror through reportRevenueEvent.
            boolean isAdRevenueToAf7 = AdConfigStore.getInstance().getMmkv().getBoolean("s_ad_revenue_to_af7", false);
            String log = "关键行为上报:s_ad_revenue_to_af7值 isAdRevenueToAf7==" + isAdRevenueToAf7;

            if (!isAdRevenueToAf7) { // 不重复上报
                if ("googleadwords_int".equals(DemokApplication.mediaSource)) {
                    Bundle eventValues = new Bundle();
                    eventValues.putString("ad_platform", "appLovin");
                    eventValues.putString("ad_source", setting.interstitialId);
                    eventValues.putString("ad_format", setting.adType.toString());
                    eventValues.putString("ad_unit_name", setting.bannerId);
                    eventValues.putDouble("value", setting.ratio);
                    eventValues.putString("currency", "USD");
                    String targetPlatform = "firebase";
                    String firebaseMsg = targetPlatform + " s_ad_revenue_to_af7：" + eventValues;
                    GlDataManager.firebase.eventTracking("s_ad_revenue_to_af7", eventValues);
                    // 同步到数数
                    reportRevenueEvent(targetPlatform, "s_ad_revenue_to_af7");
                } else {
                    Map<String, Object> eventValues = new HashMap<>();
                    BigDecimal bdRatio = new BigDecimal(setting.ratio);
                    bdRatio = bdRatio.setScale(5, RoundingMode.HALF_UP);
                    double ratio = bdRatio.doubleValue();
                    eventValues.put("af_revenue", ratio);
                    eventValues.put("adType", setting.adType);
                    eventValues.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af7", eventValues);
                    String targetPlatform = "appsflyer";
                    // 同步到数数
                    reportRevenueEvent(targetPlatform, "s_ad_revenue_to_af7");
                }


                // 将标记记录在配置文件中，防止重复上报
                AdConfigStore.getInstance().getMmkv().putBoolean("s_ad_revenue_to_af7", true);
            }

        }


        /**
         * 累计广告ECPM，达到250时上报s_ad_revenue_to_af_vungle到AppsFlyer
         */
        public static void reportInterRewardSum(AdSdkSettings setting) {


            // Within 7 install days, adds each ad's eCPM (ratio times 1000) to j_inter_reward_sum,
            // which is never reset here. Once the sum reaches 250, every later ad sends the
            // appsflyer event named below, carrying that ad's own ratio.
            int days = AppActivity.getCurrentDaySinceInstall();
            if (days < 7) {
                // 只在安装后7天内上报
                double ecpm = setting.ratio * 1000;
                final String COUNT_KEY = "j_inter_reward_sum";
                String defaultValue = "0";
                String cachedValueStr = AdConfigStore.getInstance().getString2(COUNT_KEY, defaultValue);

                // 使用BigDecimal处理精度问题
                BigDecimal currentSum = new BigDecimal(cachedValueStr);
                currentSum = currentSum.setScale(5, BigDecimal.ROUND_HALF_UP);
                double sum = currentSum.doubleValue();

                double totalSum = sum + ecpm; // 累加ecpm
                // Example: three ads at ratio 0.1 add 100 each. The third brings the sum to 300
                // and sends, and so does every ad after it within the window.
                if (totalSum > 250 || totalSum == 250.0) {
                    Map<String, Object> eventValues = new HashMap<>();
                    eventValues.put("af_revenue", setting.ratio);
                    eventValues.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_vungle", eventValues);
                }
                // The new sum is stored rounded to 5 places after the check, whichever way the
                // check went.
                BigDecimal bigDecimalexpenditureSum = new BigDecimal(totalSum);
                bigDecimalexpenditureSum = bigDecimalexpenditureSum.setScale(5, BigDecimal.ROUND_HALF_UP);
                AdConfigStore.getInstance().putString2(COUNT_KEY, bigDecimalexpenditureSum.toString());
            }
        }

        /**
         * 安装24小时内单次收益不低于0.15时，按固定收益上报到AppsFlyer
         */
        public static void reportVungleRevenue(AdSdkSettings setting) {
            // Within 24 install hours, any single ad with a ratio of at least 0.15 sends a fixed
            // af_revenue of 0.26, whatever its real value. There is no accumulation and no
            // once-only flag.
            int hours = AppActivity.getCurrentHourSinceInstall();
            boolean can = hours < 24;
            if (!can) {
                return; // 超过24小时则不上报
            }
            if (setting.ratio >= 0.15) { // 检查是否满足收益条件
                Map<String, Object> eventValues = new HashMap<>();
                eventValues.put("af_revenue", 0.26);
                eventValues.put("af_currency", "USD");
                GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_vungle_2", eventValues);
                try {
                    JSONObject eventParams = new JSONObject();
                    eventParams.put("s_event_name", "s_ad_revenue_to_af_vungle_2");
                    eventParams.put("s_event_platform", "appsflyer");
                    GlDataManager.thinking.eventTracking("s_app_listener_event", eventParams);
                } catch (JSONException e) {
                }
            }
        }

        // 自定义收益10，按国家arpu阈值上报
        public static void reportCustom10Revenue(AdSdkSettings setting) {
            // This step only runs in the first 96 hours. Countries not in the switch keep arpu 0.
            int hours = AppActivity.getCurrentHourSinceInstall();
            String tag1 = "uploads_custom10_revenue: ";
            String log1 = tag1 + hours;
            boolean can = hours < 96;
            if (!can) {
                return;
            }
            try {
                double arpu = 0;

                String countryCode = AppActivity.countryCode;

                // A null countryCode makes the string switch throw NullPointerException. The catch
                // reports it as s_app_listener_catch with code 4110, and nothing is accumulated.
                switch (countryCode) {
                    case "US":
                        arpu = 0.58;
                        break;
                    case "KR":
                        arpu = 0.51;
                        break;
                    case "BR":
                        arpu = 0.04;
                        break;
                    case "DE":
                        arpu = 0.25;
                        break;
                    case "GB":
                    // GB and UK share one value, so either form of the code maps the same way.
                    case "UK":
                        arpu = 0.36;
                        break;
                    case "CA":
                        arpu = 0.29;
                        break;
                    case "MX":
                        arpu = 0.06;
                        break;
                    case "IN":
                        arpu = 0.01;
                        break;
                    case "FR":
                        arpu = 0.13;
                        break;
                    case "AU":
                        arpu = 0.37;
                        break;
                    case "JP":
                        arpu = 0.34;
                        break;
                    case "ID":
                        arpu = 0.03;
                        break;
                    default:
                        break;
                }
                // 保存自定义10收益
                saveCustom10Revenue(setting, hours, arpu);

            } catch (Exception e) {
                EventParamBuilder eventParamBuilder = new EventParamBuilder();
                eventParamBuilder.putString("s_stage", "uploads_custom10_revenue");
                eventParamBuilder.putString("s_catch_msg", e.toString());
                eventParamBuilder.putString("s_catch_code", "4110");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParamBuilder.build());
            }
        }

        // 安装前两天，按国家配置的阈值上报广告收益
        public static void reportCountryRevenue(AdSdkSettings setting) {

            // Within 48 install hours, picks per-country cut-offs and routes the ad: hours 0 to 23
            // go to reportDay1Ecpm and hours 24 to 47 go to reportDay2Ecpm. Before the switch the
            // defaults are a small-pay cut-off of 0.25, a day-one arpu of 0.4 and a day-two ratio
            // of 0.6; each case overrides some of them.
            int hours = AppActivity.getCurrentHourSinceInstall();
            if (hours < 48) {
            } else {
                return;
            }
            String countryMsg = "当前国家码==" + AppActivity.countryCode;

            try {
                String countryCode = AppActivity.countryCode;
                // 自定义7小额收益阈值
                double smallPayValue = 0.25;
                // 自定义1首日收益阈值
                double arpuValue = 0.4;
                // 次日收益占比
                double day2Ratio = 0.6;
                double arpuValue3 = 0.0;
                double arpuValue4 = 0.0;

                // A null countryCode throws NullPointerException in this switch, and the silent
                // catch below ends the call.
                switch (countryCode) {
                    // US overrides only the small-pay value and the two extra values, so it keeps
                    // the default day-one arpu of 0.4 and day-two ratio of 0.6.
                    case "US":
                        smallPayValue = 0.52;
                        arpuValue3 = 0.3;
                        arpuValue4 = 0.18;
                        break;
                    case "BR":
                        smallPayValue = 0.06;
                        arpuValue = 0.05;
                        arpuValue3 = 0.06;
                        arpuValue4 = 0.1;
                        break;
                    case "KR":
                        smallPayValue = 0.62;
                        arpuValue = 0.41;
                        arpuValue3 = 0.31;
                        arpuValue4 = 0.26;
                        break;
                    case "IN":
                        smallPayValue = 0.01;
                        arpuValue = 0.009;
                        day2Ratio = 0.5;
                        arpuValue3 = 0.03;
                        arpuValue4 = 0.06;
                        break;
                    case "MX":
                        smallPayValue = 0.05;
                        arpuValue = 0.05;
                        break;
                    case "JP":
                        smallPayValue = 0.48;
                        arpuValue = 0.33;
                        arpuValue3 = 0.25;
                        arpuValue4 = 0.18;
                        break;
                    case "RU":
                        smallPayValue = 0.0;
                        arpuValue = 0.03;
                        arpuValue3 = 0.05;
                        arpuValue4 = 0.08;
                        break;
                    case "GB":
                    case "UK":
                        smallPayValue = 0.38;
                        arpuValue = 0.27;
                        day2Ratio = 0.5;
                        arpuValue3 = 0.2;
                        arpuValue4 = 0.15;
                        break;
                    case "DE":
                        smallPayValue = 0.32;
                        arpuValue = 0.19;
                        day2Ratio = 0.5;
                        arpuValue3 = 0.14;
                        arpuValue4 = 0.1;
                        break;
                    case "CA":
                        smallPayValue = 0.32;
                        arpuValue = 0.28;
                        arpuValue3 = 0.21;
                        arpuValue4 = 0.15;
                        break;
                    case "TH":
                        smallPayValue = 0.08;
                        arpuValue = 0.05;
                        arpuValue3 = 0.07;
                        arpuValue4 = 0.1;
                        break;
                    case "FR":
                        smallPayValue = 0.17;
                        arpuValue = 0.11;
                        day2Ratio = 0.5;
                        arpuValue3 = 0.08;
                        arpuValue4 = 0.05;
                        break;
                    case "ID":
                        smallPayValue = 0.04;
                        arpuValue = 0.02;
                        arpuValue3 = 0.03;
                        arpuValue4 = 0.06;
                        break;
                    case "CL":
                        smallPayValue = 0.05;
                        arpuValue = 0.08;
                        break;
                    case "TW":
                        smallPayValue = 0.2;
                        arpuValue = 0.23;
                        break;
                    case "TR":
                        smallPayValue = 0.03;
                        arpuValue = 0.03;
                        arpuValue3 = 0.05;
                        arpuValue4 = 0.08;
                        break;
                    case "MY":
                        smallPayValue = 0.11;
                        arpuValue = 0.06;
                        arpuValue3 = 0.08;
                        arpuValue4 = 0.12;
                        break;
                    case "SA":
                        smallPayValue = 0.05;
                        arpuValue = 0.06;
                        arpuValue3 = 0.09;
                        arpuValue4 = 0.15;
                        break;
                    case "AU":
                        smallPayValue = 0.4;
                        arpuValue = 0.4;
                        arpuValue3 = 0.3;
                        arpuValue4 = 0.25;
                        break;
                    case "ZA":
                        smallPayValue = 0.09;
                        arpuValue = 0.07;
                        arpuValue3 = 0.09;
                        arpuValue4 = 0.15;
                        break;
                    case "AE":
                        smallPayValue = 0.07;
                        arpuValue = 0.06;
                        break;
                    case "AR":
                        smallPayValue = 0.04;
                        arpuValue = 0.02;
                        break;
                    case "CO":
                        smallPayValue = 0.06;
                        arpuValue = 0.02;
                        break;
                    case "HK":
                        smallPayValue = 0.21;
                        arpuValue = 0.18;
                        break;
                    case "IL":
                        smallPayValue = 0.12;
                        arpuValue = 0.06;
                        arpuValue3 = 0.08;
                        arpuValue4 = 0.13;
                        break;
                    case "NZ":
                        smallPayValue = 0.37;
                        arpuValue = 0.29;
                        break;
                    case "PE":
                        smallPayValue = 0.08;
                        arpuValue = 0.02;
                        break;
                    case "SG":
                        smallPayValue = 0.22;
                        arpuValue = 0.19;
                        arpuValue3 = 0.23;
                        arpuValue4 = 0.15;
                        break;
                    case "VN":
                    case "UA":
                    case "RS":
                        smallPayValue = 0.05;
                        arpuValue = 0.02;
                        break;
                    case "PH":
                        smallPayValue = 0.06;
                        arpuValue = 0.03;
                        arpuValue3 = 0.03;
                        arpuValue4 = 0.06;
                        break;
                    case "IT":
                    case "PL":
                        smallPayValue = 0.12;
                        arpuValue = 0.07;
                        break;
                    case "ES":
                    case "LT":
                        smallPayValue = 0.1;
                        arpuValue = 0.07;
                        break;
                    case "NL":
                        smallPayValue = 0.26;
                        arpuValue = 0.13;
                        break;
                    case "BE":
                        smallPayValue = 0.18;
                        arpuValue = 0.1;
                        break;
                    case "RO":
                        smallPayValue = 0.06;
                        arpuValue = 0.06;
                        break;
                    case "CH":
                        smallPayValue = 0.39;
                        arpuValue = 0.28;
                        break;
                    case "SE":
                        smallPayValue = 0.28;
                        arpuValue = 0.12;
                        break;
                    case "AT":
                        smallPayValue = 0.31;
                        arpuValue = 0.18;
                        break;
                    case "PT":
                        smallPayValue = 0.09;
                        arpuValue = 0.05;
                        break;
                    case "CZ":
                        smallPayValue = 0.08;
                        arpuValue = 0.06;
                        break;
                    case "IE":
                        smallPayValue = 0.24;
                        arpuValue = 0.11;
                        break;
                    // NO sets only the day-one arpu and keeps the default small-pay cut-off of
                    // 0.25.
                    case "NO":
                        arpuValue = 0.21;
                        break;
                    case "HU":
                        smallPayValue = 0.06;
                        arpuValue = 0.05;
                        break;
                    case "GR":
                        smallPayValue = 0.08;
                        arpuValue = 0.05;
                        break;
                    case "DK":
                        smallPayValue = 0.2;
                        arpuValue = 0.13;
                        break;
                    case "SK":
                        smallPayValue = 0.1;
                        arpuValue = 0.06;
                        break;
                    case "HR":
                        smallPayValue = 0.11;
                        arpuValue = 0.07;
                        break;
                    case "EG":
                        smallPayValue = 0.03;
                        arpuValue = 0.005;
                        arpuValue3 = 0.01;
                        arpuValue4 = 0.06;
                        break;
                    case "FI":
                        smallPayValue = 0.3;
                        arpuValue = 0.08;
                        break;
                    case "BG":
                        smallPayValue = 0.07;
                        arpuValue = 0.04;
                        break;
                    case "NG":
                    case "MA":
                    case "KE":
                        smallPayValue = 0.01;
                        arpuValue = 0.01;
                        break;
                    case "SI":
                        smallPayValue = 0.09;
                        arpuValue = 0.07;
                        break;
                    case "BY":
                        smallPayValue = 0.02;
                        arpuValue = 0.02;
                        break;
                    case "LV":
                        smallPayValue = 0.12;
                        arpuValue = 0.08;
                        break;
                    case "DZ":
                        smallPayValue = 0.005;
                        arpuValue = 0.005;
                        break;
                    case "MD":
                        smallPayValue = 0.03;
                        arpuValue = 0.03;
                        break;
                    // For EE, KW and PK, arpu and ratio are 10000. The day-two path is skipped
                    // because day2Ratio is not below 1000, while day one still checks the
                    // small-pay cut-off.
                    case "EE":
                        smallPayValue = 0.19;
                        arpuValue = 10000.0;
                        day2Ratio = 10000.0;
                        break;
                    case "KW":
                        smallPayValue = 0.07;
                        arpuValue = 10000.0;
                        day2Ratio = 10000.0;
                        break;
                    case "PK":
                        smallPayValue = 0.04;
                        arpuValue = 10000.0;
                        day2Ratio = 10000.0;
                        break;
                    // Countries not listed get zeros, and the check below then does nothing for
                    // them.
                    default:
                        smallPayValue = 0.0;
                        arpuValue = 0.0;
                        day2Ratio = 0.0;
                        break;
                }
                // Both values must be non-zero. A case that sets only smallPayValue to 0, such as
                // RU, still goes on; reportDay1Ecpm then skips custom7, which needs smallPayValue
                // above 0.
                if (arpuValue != 0.0 && day2Ratio != 0.0) {
                    if (hours < 24) {
                        reportDay1Ecpm(setting, arpuValue, smallPayValue, arpuValue3, arpuValue4);
                    } else if (day2Ratio < 1000) {
                        // Day two runs only when day2Ratio is below 1000.
                        reportDay2Ecpm(setting, day2Ratio);
                    }
                }

            } catch (Exception e) {
            }
        }

        // 上报自定义事件7
        static void reportCustom7Once() {
            // Sends s_custom7_revenue without parameters, to firebase for one media source and to
            // appsflyer otherwise. It then mirrors the event, triggers IpuReporter.report10X7, and
            // sets both the in-memory flag and the MMKV flag.
            String os = "关键行为上报:s_custom7_revenue值 isSendedCustom7==" + isCustom7Sent;
            if ("googleadwords_int".equals(DemokApplication.mediaSource)) {
                GlDataManager.firebase.eventTracking("s_custom7_revenue", null);
                String targetPlatform = "firebase";
                reportRevenueEvent(targetPlatform, "s_custom7_revenue");
            } else {
                GlDataManager.appsflyer.eventTracking("s_custom7_revenue", null);
                String targetPlatform = "appsflyer";
                reportRevenueEvent(targetPlatform, "s_custom7_revenue");
            }
            IpuReporter.report10X7();
            isCustom7Sent = true;
            AdConfigStore.getInstance().getMmkv().putBoolean("s_custom7_revenue", true); // 记录已上报状态
        }

        /**
         * Fires s_custom9_revenue_3 with no value; reportInterRevenueTimes decides how often.
         */
        private static void reportCustom9Once() {
            GlDataManager.appsflyer.eventTracking("s_custom9_revenue_3", null);
        }


        /**
         * 累计广告ECPM，达到阈值时上报并重置累计值
         *
         * @param setting 广告设置对象，包含广告收益信息
         */
        public static void reportInterRevenueTimes(AdSdkSettings setting) {
            // Within 7 install days, adds each ad's eCPM to j_all_sum_reset_5_3. When the sum
            // reaches 50 it sends custom9 and resets the sum to 0, discarding the excess.
            int days = AppActivity.getCurrentDaySinceInstall();
            if (days < 7) {
                double ecpm = setting.ratio * 1000; // 计算ECPM
                String keyAd = "j_all_sum_reset_5_3";
                String defaultValString = "0";
                String allSumString = AdConfigStore.getInstance().getString2(keyAd, defaultValString); // 获取当前累计值
                BigDecimal allSum = new BigDecimal(allSumString);
                allSum = allSum.setScale(5, BigDecimal.ROUND_HALF_UP);
                double allSumValue = allSum.doubleValue();
                allSumValue = allSumValue + ecpm; // 累加ECPM
                // Example: a ratio of 0.02 gives an eCPM of 20. After two ads the sum is 40; the
                // third makes 60, which sends and stores 0, so the extra 10 is lost.
                if (allSumValue >= 50.0) {
                    reportCustom9Once(); // 上报自定义收益
                    String resetValString = "0";
                    AdConfigStore.getInstance().putString2(keyAd, resetValString); // 重置为0
                } else {
                    BigDecimal roundedSum = new BigDecimal(allSumValue);
                    roundedSum = roundedSum.setScale(5, BigDecimal.ROUND_HALF_UP);
                    AdConfigStore.getInstance().putString2(keyAd, roundedSum.toString()); // 更新累计值
                }
            }

        }

        /**
         * 统计广告收益次数，并根据不同次数阈值上报特定事件
         *
         * @param setting 广告设置对象，包含广告收益信息
         */
        public static void reportTaichiRevenueTimes(AdSdkSettings setting) {
            // Within 7 install days, counts revenue callbacks in s_inter_revenue_times; the ratio
            // itself is ignored. The exact counts 35, 50, 70, 100 and 120 send ipu_168h_<n> to
            // firebase and appsflyer.
            int days = AppActivity.getCurrentDaySinceInstall();
            if (days < 7) {
                // 获取当前累计收益次数
                String keyIpu = "s_inter_revenue_times";
                int intTimes = AdConfigStore.getInstance().getIntConfig(keyIpu, 0);
                intTimes = intTimes + 1; // 累加收益次数

                if (intTimes == 35 || intTimes == 50 || intTimes == 70 || intTimes == 100 || intTimes == 120) {
                    String eventName = "ipu_168h_" + intTimes;
                    GlDataManager.firebase.eventTracking(eventName, null);
                    GlDataManager.appsflyer.eventTracking(eventName, null);
                }

                // 更新累计收益次数
                AdConfigStore.getInstance().putInt(keyIpu, intTimes);
                //循环打点 IPU
                IpuReporter.reportLoopIpu(intTimes, 50);
                // The loop events use the new count, so callback 70 sends both ipu_168h_70 and
                // loop_ipu70, and callback 350 sends loop_ipu50 and loop_ipu70 together.
                IpuReporter.reportLoopIpu(intTimes, 70);
            }


        }

        // 上报太极广告收益阈值
        public static void reportTaichiRevenue(AdSdkSettings setting, String tag, String eventName) {
            // Each tag maps to a USD threshold. A tag missing from this switch keeps 999.9, so its
            // cache only grows. The whole method does nothing unless getInstallDays() is below
            // 7. The sum lives in J_Revenue_Cache_<tag>, a prefix that reportTaichiFirebase0012
            // and reportTaichiLowRevenue also use, so tags must not clash across the three. Tag
            // 005 sends no event here: its AppsFlyer event comes only from reportAdRevenueAfUa
            // within 168 hours, while the thinking mirror still runs.
            double revenueThreshold = 999.9; // 初始化收益阈值
            // Of these tags, reportAdRevenueAll passes 005, 055, 065, 075, 13, 18 and 07; the
            // other cases matter only to other callers.
            switch (tag) {
                case "01":
                    revenueThreshold = 0.1;
                    break;
                case "02":
                    revenueThreshold = 0.2;
                    break;
                case "03":
                    revenueThreshold = 0.3;
                    break;
                case "04":
                    revenueThreshold = 0.4;
                    break;
                case "05":
                    revenueThreshold = 0.5;
                    break;
                case "06":
                    revenueThreshold = 0.6;
                    break;
                case "07":
                    revenueThreshold = 0.7;
                    break;
                case "10":
                    revenueThreshold = 1.0;
                    break;
                case "12":
                    revenueThreshold = 1.2;
                    break;
                case "13":
                    revenueThreshold = 1.3;
                    break;
                case "14":
                    revenueThreshold = 1.4;
                    break;
                case "16":
                    revenueThreshold = 1.6;
                    break;
                case "18":
                    revenueThreshold = 1.8;
                    break;
                case "002":
                    revenueThreshold = 0.02;
                    break;
                case "003":
                    revenueThreshold = 0.03;
                    break;
                case "005":
                    revenueThreshold = 0.05;
                    break;
                case "055":
                    revenueThreshold = 0.55;
                    break;
                case "065":
                    revenueThreshold = 0.65;
                    break;
                case "075":
                    revenueThreshold = 0.75;
            }

            try {
                String key = "J_Revenue_Cache_" + tag;
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    double ratio = setting.ratio; // 当前广告收益
                    // new BigDecimal(double) carries the full binary value of ratio; doubleValue
                    // rounds it back, so the sums stored through String.valueOf stay plain double
                    // text.
                    BigDecimal currentRevenue = new BigDecimal(ratio);

                    // 获取缓存的收益并累加
                    String cachedRevenueStr = AdConfigStore.getInstance().getString2(key, "0.0");
                    BigDecimal cachedRevenue = new BigDecimal(cachedRevenueStr);
                    BigDecimal totalRevenue = currentRevenue.add(cachedRevenue);
                    double revenue = totalRevenue.doubleValue();

                    String msg = "appsflyer TAICHI" + tag + "：当前revenue：" + ratio + "，存储revenue：" + revenue;

                    // Example with tag 13 (threshold 1.3): a cached 1.25 plus 0.1 gives 1.35. That
                    // sends s_custom26_revenue to appsflyer and firebase without parameters,
                    // mirrors it, and stores 0.0. Below the threshold, the new sum is stored
                    // instead.
                    if (revenue >= revenueThreshold) {
                        // 上报AppsFlyer和Firebase
                        if (StringUtils.isEqual(tag, "002") || StringUtils.isEqual(tag, "003")) {
                            // Tags 002 and 003 reach appsflyer only for one media source and never
                            // reach firebase; for other sources the sum still resets below.
                            if ("Facebook Ads".equals(DemokApplication.mediaSource)) {
                                GlDataManager.appsflyer.eventTracking(eventName, null);
                            }
                        } else if (tag.equals("005")) {
                            // 0.05档在此处不单独上报事件
                        } else {
                            // The extra s_custom28, 29 and 30 events for tags 03, 05 and 07 depend
                            // on getInstallDays() being below 3, i.e. the first three days after
                            // install. They carry the total so far. reportEvent and
                            // reportFirebaseEvent each send one thinking mirror, so there are two
                            // per crossing.
                            if (AdConfigStore.getInstance().getInstallDays() < 3 && (StringUtils.isEqual(tag, "03") || StringUtils.isEqual(
                                    tag, "05") || StringUtils.isEqual(tag, "07"))) {
                                String customRevenueEvent = "";
                                if (StringUtils.isEqual(tag, "03")) {
                                    String addLogMsg = "appsflyer TAICHI" + tag + "：install <3 days,send s_custom28_revenue";
                                    customRevenueEvent = "s_custom28_revenue";
                                } else if (StringUtils.isEqual(tag, "05")) {
                                    String addLogMsg = "appsflyer TAICHI" + tag + "：install <3 days,send s_custom29_revenue";
                                    customRevenueEvent = "s_custom29_revenue";
                                } else if (StringUtils.isEqual(tag, "07")) {
                                    String addLogMsg = "appsflyer TAICHI" + tag + "：install <3 days,send s_custom30_revenue";
                                    customRevenueEvent = "s_custom30_revenue";
                                }

                                Map<String, Object> eventValues = new HashMap<>();
                                eventValues.put("af_revenue", revenue);
                                eventValues.put("adType", setting.adType.toString());
                                eventValues.put("af_currency", "USD");
                                // 事件上报到AppsFlyer
                                reportEvent(customRevenueEvent, eventValues, true);

                                // 编写Firebase事件参数
                                Bundle firebaseParams = new Bundle();
                                firebaseParams.putString("ad_platform", "appLovin");
                                firebaseParams.putString("ad_source", setting.interstitialId);
                                firebaseParams.putString("ad_format", setting.adType.toString());
                                firebaseParams.putString("ad_unit_name", setting.bannerId);
                                firebaseParams.putDouble("value", revenue);
                                firebaseParams.putString("currency", "USD");

                                // 上报事件到Firebase
                                reportFirebaseEvent(customRevenueEvent, firebaseParams, true);
                            }

                            // Every tag other than 002, 003 and 005 sends the event name without
                            // parameters to both appsflyer and firebase.
                            GlDataManager.appsflyer.eventTracking(eventName, null);
                            GlDataManager.firebase.eventTracking(eventName, null);
                        }

                        // 同步到数数
                        if ("googleadwords_int".equals(DemokApplication.mediaSource)) {
                            // The mirror label follows the media source: firebase for one source
                            // and appsflyer otherwise. Tags 002 and 003 are mirrored only under
                            // the same source check that gated their send.
                            reportRevenueEvent("firebase", eventName);
                        } else {
                            if (!StringUtils.isEqual(tag, "002") && !StringUtils.isEqual(tag, "003")) {
                                reportRevenueEvent("appsflyer", eventName);
                            } else {
                                if ("Facebook Ads".equals(DemokApplication.mediaSource)) {
                                    reportRevenueEvent("appsflyer", eventName);
                                }
                            }
                        }
                        // Revenue has already met the threshold, so reportAdRevenueAfUa adds only
                        // its 168-hour window. Tags without a case in its switch, such as 13 or
                        // 07, send nothing there.
                        reportAdRevenueAfUa(setting, revenue, revenueThreshold, tag);
                        String af = "关键行为 ：Total_Ads_Revenue_" + tag;
                        String eventLog = "关键行为 ：" + eventName;
                        // 重置累计收益缓存
                        AdConfigStore.getInstance().putString2(key, "0.0");
                    } else {
                        // Below the threshold the running sum is kept; only a crossing resets it.
                        AdConfigStore.getInstance().putString2(key, String.valueOf(revenue));
                    }

                }
            } catch (Exception e) {
                // 异常处理
                EventParamBuilder brokenMan = new EventParamBuilder();
                brokenMan.putString("s_stage", "taichi_fail");
                brokenMan.putString("s_catch_msg", e.toString());
                brokenMan.putString("s_catch_code", "4110");
                // Failures are reported to thinking with stage taichi_fail and code 4110. The
                // cache keeps whatever was last stored.
                GlDataManager.thinking.eventTracking("s_app_listener_catch", brokenMan.build());
            }
        }

        // 上报太极广告收益阈值
        public static void reportTaichiFirebase0012(AdSdkSettings setting) {
            // This only runs when isOpenTaichi is set. Unlike the methods nearby, it does not
            // check the install days.
            if (!AppActivity.isOpenTaichi) {
                return;
            }

            try {
                // After the 0.01 check, this ad alone, not the running sum, is passed to
                // reportAdRevenueAf001. So an ad worth at least 0.01 within 168 hours also sends
                // s_ad_revenue_to_af001.
                double ratio = setting.ratio; // 当前广告收益
                BigDecimal currentRevenue = new BigDecimal(ratio);

                // 获取缓存的收益并累加
                String key = "J_Revenue_Cache_0012";
                String cachedRevenueStr = AdConfigStore.getInstance().getString2(key, "0.0");
                BigDecimal cachedRevenue = new BigDecimal(cachedRevenueStr);
                BigDecimal totalRevenue = currentRevenue.add(cachedRevenue);
                double revenue = totalRevenue.doubleValue();

                String msg = "firebase TAICHI：当前revenue：" + ratio + "，存储revenue：" + revenue;

                // The threshold is a total of 0.01 USD. The value sent to Firebase, HS and S2S is
                // that total.
                if (revenue >= 0.01) {
                    // 上报Firebase
                    Bundle firebaseParams = new Bundle();
                    firebaseParams.putString("ad_platform", "appLovin");
                    firebaseParams.putString("ad_source", setting.interstitialId);
                    firebaseParams.putString("ad_format", setting.adType.toString());
                    firebaseParams.putString("ad_unit_name", setting.bannerId);
                    firebaseParams.putDouble("value", revenue);
                    firebaseParams.putString("currency", "USD");

                    msg = "firebase TAICHI：" + firebaseParams;
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_0012", firebaseParams);

                    // 上报到HeliosStar
                    reportTotalAdsRevenueHs(setting, revenue);
                    // 上报到S2S
                    reportTotalAdsRevenueS2s(setting, revenue);

                    // 重置累计收益缓存
                    AdConfigStore.getInstance().putString2(key, "0.0");
                } else {
                    // Below 0.01 the sum carries over; it is reset only after the Firebase, HS and
                    // S2S sends.
                    AdConfigStore.getInstance().putString2(key, String.valueOf(revenue));
                }

                //上报AF001收益
                reportAdRevenueAf001(setting, currentRevenue.doubleValue());

            } catch (Exception e) {
                // 异常处理
                EventParamBuilder brokenMan = new EventParamBuilder();
                brokenMan.putString("s_stage", "taichi_fail_0012");
                brokenMan.putString("s_catch_code", "4110");
                brokenMan.putString("s_catch_msg", e.getMessage());
                GlDataManager.thinking.eventTracking("s_app_listener_catch", brokenMan.build());
            }


        }

        /**
         * 上报太极广告最低收益阈值
         * <p>
         * 当累计收益达到预设的低阈值时上报相应事件到Firebase，重置累计值后重新开始计算
         *
         * @param setting   广告设置对象，包含广告收益信息
         * @param tag       广告标签，用于区分不同阈值
         * @param eventName 事件名称，用于Firebase上报
         */
        public static void reportTaichiLowRevenue(AdSdkSettings setting, String tag, String eventName) {
            // Tags other than 0005, 0001 and 0002 keep 999.9, a threshold the sum would have to
            // reach before anything is sent.
            double revenueThreshold = 999.9; // 初始化收益阈值
            switch (tag) {
                case "0005":
                    revenueThreshold = 0.005;
                    break;
                case "0001":
                    revenueThreshold = 0.001;
                    break;
                case "0002":
                    revenueThreshold = 0.002;
                    break;
            }

            try {
                // The window uses AdConfigStore's install-day count. A crossing sends eventName to
                // firebase without parameters and resets the sum, dropping the excess.
                String key = "J_Revenue_Cache_" + tag;
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    double ratio = setting.ratio; // 当前广告收益
                    BigDecimal currentRevenue = new BigDecimal(ratio);

                    // 获取缓存的收益并累加
                    String cachedRevenueStr = AdConfigStore.getInstance().getString2(key, "0.0");
                    BigDecimal cachedRevenue = new BigDecimal(cachedRevenueStr);
                    BigDecimal totalRevenue = currentRevenue.add(cachedRevenue);
                    double revenue = totalRevenue.doubleValue();

                    String msg = "firebase TAICHI_LOW" + tag + "：当前revenue：" + ratio + "，存储revenue：" + revenue;

                    if (revenue >= revenueThreshold) {
                        GlDataManager.firebase.eventTracking(eventName, null);

                        String af = "关键行为 ：Total_Ads_Revenue_" + tag;
                        String eventLog = "关键行为 ：" + eventName;
                        AdConfigStore.getInstance().putString2(key, "0.0");
                    } else {
                        AdConfigStore.getInstance().putString2(key, String.valueOf(revenue));
                    }

                }
            } catch (Exception e) {
                // 异常处理
                EventParamBuilder brokenMan = new EventParamBuilder();
                brokenMan.putString("s_stage", "taichi_fail");
                brokenMan.putString("s_catch_msg", e.toString());
                brokenMan.putString("s_catch_code", "6670");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", brokenMan.build());
            }
        }


        /**
         * 上报太极广告最低收益阈值 - 新版本
         * <p>
         * 支持多种广告类型的收益统计，当累计收益达到预设的低阈值时上报相应事件，并重置累计值
         *
         * @param setting     广告设置对象，包含广告收益信息
         * @param tag         广告标签，用于区分不同阈值
         * @param eventName   事件名称，用于Firebase上报
         * @param mediaSource 广告平台名称
         */
        public static void reportTaichiLowNew(AdSdkSettings setting, String tag, String eventName, String mediaSource) {

            // This only runs while the install days are below 7. Tags without an entry in
            // ecpmThresholds return before anything builds up. The cache key
            // J_Revenue_NEW_Cache_<tag> is separate from reportTaichiRevenue's cache, even for the
            // same tag such as 005.
            if (AdConfigStore.getInstance().getInstallDays() < 7) {
                try {
                    // A tag missing from ecpmThresholds gets 999.9, and the equality check right
                    // after returns before any cache is touched.
                    double revenueThreshold = ecpmThresholds.containsKey(tag) ? ecpmThresholds.get(tag) : 999.9;

                    if (revenueThreshold == 999.9) {
                        return;
                    }

                    // 001_QP counts only interstitial ads and 001_JL only rewarded ads; other ad
                    // types return without touching those caches. The remaining tags take every ad
                    // type.
                    if (StringUtils.isEqual(tag, "001_QP") && setting.adType != AdSdkSettings.AdType.interstitialAd) {
                        return;
                    }
                    if (StringUtils.isEqual(tag, "001_JL") && setting.adType != AdSdkSettings.AdType.rewardAd) {
                        return;
                    }
                    String key = "J_Revenue_NEW_Cache_" + tag;

                    // 当前广告收益
                    double ratio = setting.ratio;
                    BigDecimal currentRevenue = new BigDecimal(ratio);

                    // 获取缓存的收益并累加
                    String cachedRevenueStr = AdConfigStore.getInstance().getString2(key, "0.0");
                    BigDecimal cachedRevenue = new BigDecimal(cachedRevenueStr);

                    BigDecimal totalRevenue = currentRevenue.add(cachedRevenue);

                    // Example with tag 005 (0.05): a cached 0.03 plus 0.025 gives 0.055, which is
                    // sent to firebase as value 0.055 with the platform name passed in, and the
                    // cache becomes 0.0. The cache is reset before the send.
                    if (totalRevenue.doubleValue() >= revenueThreshold) {
                        // 重置累计收益缓存
                        AdConfigStore.getInstance().putString2(key, "0.0");

                        String af = "TAICHI_LOW_NEW : 关键行为 : " + eventName + " : 重置为0.0";
                        //---------------------------------上报Firebase-------------------------------

                        Bundle eventValues = new Bundle();
                        eventValues.putString("ad_platform", mediaSource);
                        eventValues.putString("ad_source", setting.interstitialId);
                        // 广告格式
                        eventValues.putString("ad_format", setting.adType.toString());
                        // 广告单元名称
                        eventValues.putString("ad_unit_name", setting.bannerId);
                        // 累计收入
                        eventValues.putDouble("value", totalRevenue.doubleValue());
                        eventValues.putString("currency", "USD");
                        GlDataManager.firebase.eventTracking(eventName, eventValues);


                    } else {
                        String msg1 = "TAICHI_LOW_NEW " + tag + "：当前revenue：" + currentRevenue + "，缓存总revenue：" + totalRevenue;
                        // 存储累计收益
                        AdConfigStore.getInstance().putString2(key, String.valueOf(totalRevenue.doubleValue()));
                    }
                } catch (Exception e) {
                    // 异常处理
                    EventParamBuilder brokenMan = new EventParamBuilder();
                    brokenMan.putString("s_stage", "taichi_fail");
                    brokenMan.putString("s_catch_msg", e.toString());
                    brokenMan.putString("s_catch_code", "7470");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", brokenMan.build());
                }
            }
        }

        /**
         * 192 hours covers the first eight days; reportRevenueUnity uses this window.
         */
        private static boolean isWithinRevenueWindow() {
            int hours = AppActivity.getCurrentHourSinceInstall();
            return hours < 192; // 安装8天内执行
        }


        /**
         * Receives the running eCPM sum both before and after conversion: originAllRevenue is in
         * eCPM units and allRevenue is in USD. Only a value strictly greater than arpuValue counts
         * as a crossing.
         */
        private static void reportCustom10Arpu(double arpuValue, double originAllRevenue, double allRevenue) {
            String log11 = "reportCustom10Revenue: arpuValue："+arpuValue+" arpu："+allRevenue;
            // A crossing always sets the reset flag, stamps the time and zeroes the cache, even
            // when arpuValue is 0. Only the send depends on arpuValue being above 0.
            if (allRevenue > arpuValue) {
                // 达阈值，设置重置标志
                AdConfigStore.getInstance().getMmkv().putBoolean("key_ten_all_revenue_reset", true);
                // 记录上报时间
                AdConfigStore.getInstance().getMmkv().putLong("key_ten_all_revenue_time", System.currentTimeMillis());
                // MMKV 缓存重置为0
                AdConfigStore.getInstance().getMmkv().putString("key_ten_all_revenue", "0");

                // 大于0收益才上报
                if (arpuValue > 0) {
                    if ("googleadwords_int".equals(DemokApplication.mediaSource)) { // 谷歌广告，使用Firebase上报
                        GlDataManager.firebase.eventTracking("s_custom10_revenue", null);
                        String targetPlatform = "firebase";
                        reportRevenueEvent(targetPlatform, "s_custom10_revenue");

                    } else {
                        GlDataManager.appsflyer.eventTracking("s_custom10_revenue", null);
                        String targetPlatform = "appsflyer";
                        reportRevenueEvent(targetPlatform, "s_custom10_revenue");
                    }
                }
            } else {
                // Below the cut-off, the eCPM-unit sum is stored rounded to 5 places.
                BigDecimal bdAllRevenue = new BigDecimal(originAllRevenue).setScale(5, RoundingMode.HALF_UP);
                AdConfigStore.getInstance().getMmkv().putString("key_ten_all_revenue",
                        bdAllRevenue.toString());
            }
        }

        /**
         * Sends Total_Ads_Revenue_0012 through PrisaVan.hseventTracking, with the same fields the
         * firebase event uses.
         */
        private static void reportTotalAdsRevenueHs(AdSdkSettings setting, double revenue) {

            EventParamBuilder params = new EventParamBuilder();
            params.putString("ad_platform", "appLovin");
            params.putString("ad_source", setting.interstitialId);
            // 广告格式
            params.putString("ad_format", setting.adType.toString());
            // 广告单元名称
            params.putString("ad_unit_name", setting.bannerId);
            // 预估收入
            params.putDouble("value", revenue);
            params.putString("currency", "USD");

            GlDataManager.PrisaVan.hseventTracking("Total_Ads_Revenue_0012", params.build());
        }

        private static void reportTotalAdsRevenueS2s(AdSdkSettings setting, double revenue) {

            // S2S needs AppActivity.isOpenS2S and a day count of at most 30, inclusive. This event
            // is named Total_Ads_Revenue_0013 and adds app_instance_id from the stored
            // user_pseudo_id, which is empty when nothing is stored.
            if (AppActivity.isOpenS2S && AppActivity.getCurrentDaySinceInstall() <= 30) {
                EventParamBuilder params = new EventParamBuilder();
                params.putString("ad_platform", "appLovin");
                params.putString("ad_source", setting.interstitialId);
                // 广告格式
                params.putString("ad_format", setting.adType.toString());
                // 广告单元名称
                params.putString("ad_unit_name", setting.bannerId);
                // 预估收入
                params.putDouble("value", revenue);
                params.putString("currency", "USD");
                // 附带当前用户的 app_instance_id
                params.putString("app_instance_id", AdConfigStore.getInstance().getString2("user_pseudo_id", ""));
                GlDataManager.PrisaVan.schseventTracking("Total_Ads_Revenue_0013", params.build());
            }
        }
        /**
         * Within 168 install hours, sends s_ad_revenue_to_af001 whenever the single amount passed
         * is at least 0.01, with no accumulation and no once-only flag.
         */
        private static void reportAdRevenueAf001(AdSdkSettings setting, double revenue) {
            boolean isInstallDate7 = AppActivity.getCurrentHourSinceInstall() < 168;
            if (isInstallDate7 && revenue >= 0.01) {
                // AF事件上报
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("af_revenue", revenue);
                eventMap.put("adType", setting.adType.toString());
                eventMap.put("af_currency", "USD");
                GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af001", eventMap);
            }
        }

        /**
         * Maps the tag to an appsflyer event and sends the crossed total with it, within 168
         * install hours. The revenue test repeats what the caller has already checked.
         */
        private static void reportAdRevenueAfUa(AdSdkSettings setting, double revenue, double revenueThreshold, String mCurrentUaType) {
            boolean isInstallDate7 = AppActivity.getCurrentHourSinceInstall() < 168;
            if (isInstallDate7 && revenue >= revenueThreshold) {
                // AF事件上报
                String afTag = "";

                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("af_revenue", revenue);
                eventMap.put("adType", setting.adType.toString());
                eventMap.put("af_currency", "USD");
                switch (mCurrentUaType) {
                    case "002":
                        afTag = "af_ad_ua168_advevent_2";
                        break;
                    case "003":
                        afTag = "af_ad_ua168_advevent_3";
                        break;
                    case "005":
                        afTag = "af_ad_ua168_advevent_5";
                        break;
                    case "01":
                        afTag = "s_ad_revenue_to_af01";
                        break;
                    case "02":
                        afTag = "af_ad_ua168_advevent_20";
                        break;
                    case "03":
                        afTag = "af_ad_ua168_advevent_30";
                        break;
                    case "05":
                        afTag = "af_ad_ua168_advevent_50";
                        break;
                }
                String af = "关键行为 ：仅af---" + afTag;
                if (!TextUtils.isEmpty(afTag)) {
                    GlDataManager.appsflyer.eventTracking(afTag, eventMap);
                }

            }
        }

        // 累计广告收益，达到国家arpu阈值时上报custom10
        private static void saveCustom10Revenue(AdSdkSettings setting, int hours, double arpuValue) {
            // Works in eCPM units: ratio times 1000 is added to key_ten_all_revenue, and
            // allRevenue divides by 1000 for the comparison with the USD cut-off.
            double currentRevenue = setting.ratio * 1000;

            String amountKey = "key_ten_all_revenue";
            String defaultAmount = "0";
            String cachedAmountStr = AdConfigStore.getInstance().getMmkv().getString(amountKey, defaultAmount);

            BigDecimal cachedAmount = new BigDecimal(cachedAmountStr);
            cachedAmount = cachedAmount.setScale(5, BigDecimal.ROUND_HALF_UP);
            double originAllRevenue = cachedAmount.doubleValue();
            originAllRevenue = originAllRevenue + currentRevenue;

            // Example for US (0.58): a stored 550 plus an ad with ratio 0.04 gives 590, i.e. 0.59
            // USD, which exceeds 0.58 and counts as a crossing.
            double allRevenue = originAllRevenue / 1000;

            final String RESET_KEY = "key_ten_all_revenue_reset";
            boolean isReset = AdConfigStore.getInstance().getMmkv().getBoolean(RESET_KEY, false);
            long lastTime = AdConfigStore.getInstance().getMmkv().getLong("key_ten_all_revenue_time", 0);
            // 86,400,000 ms fits in an int, and adding it to the long lastTime widens the sum, so
            // nothing overflows. With lastTime 0 the test is false.
            boolean less24h = System.currentTimeMillis() < lastTime + 24 * 60 * 60 * 1000;

            String log = "saveCustom10Revenue: 安装小时： " + hours + " isReset：" + isReset + " lastTime: " + lastTime + "less24h： " + less24h;
            // There are two phases. Before hour 24 and before any crossing, every ad is checked.
            // After a crossing, ads are checked only within 24 hours of the last crossing, and
            // each new crossing restamps the time, so a steady run of crossings keeps the window
            // open until the caller's 96-hour limit.
            if (hours < 24 && !isReset) {
                // 上报，上报后触发重置
                reportCustom10Arpu(arpuValue, originAllRevenue, allRevenue);
            } else {
                // 重置后距上次上报24小时内才继续统计
                if (isReset && less24h) {
                    // When isReset is false and hours are 24 or more, or when more than 24 hours
                    // have passed since the last crossing, the ad is neither accumulated nor
                    // checked.
                    reportCustom10Arpu(arpuValue, originAllRevenue, allRevenue);
                }
            }
        }

        /**
         * Thinking mirror for revenue events. Besides the name and platform label it sends the
         * media source under the key mediaSoure, or default when the source is empty.
         */
        public static void reportRevenueEvent(String targetPlatform, String revenueEventName) {
            try {
                JSONObject eventParams = new JSONObject();
                eventParams.put("s_event_name", revenueEventName);
                eventParams.put("s_event_platform", targetPlatform);
                String mediaSource = DemokApplication.mediaSource;
                // TextUtils.isEmpty also treats a null source as empty, so a null mediaSource is
                // sent as default.
                eventParams.put("mediaSoure", TextUtils.isEmpty(mediaSource) ? "default" : mediaSource);
                GlDataManager.thinking.eventTracking("s_app_listener_event", eventParams);
            } catch (JSONException e) {
            }
        }

        // 安装24小时内对应渠道广告收益上报用于AF流量质量测试
        public static void reportRevenue24h(AdSdkSettings setting) {
            // For two media sources within 24 install hours, each ad's ratio, rounded to 5 places,
            // goes to appsflyer as s_ad_revenue_to_af24h, without accumulation.
            try {
                boolean canReport = AppActivity.getCurrentHourSinceInstall() < 24;
                if (canReport) {
                    if ("oppoglobal_int".equals(DemokApplication.mediaSource) || "vivoglobal_int".equals(
                            DemokApplication.mediaSource)) {
                        Map<String, Object> eventValues = new HashMap<>();
                        BigDecimal bigValue = new BigDecimal(setting.ratio);
                        bigValue = bigValue.setScale(5, BigDecimal.ROUND_HALF_UP);
                        eventValues.put("af_revenue", bigValue.doubleValue());
                        eventValues.put("adType", setting.adType);
                        eventValues.put("af_currency", "USD");
                        GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af24h", eventValues);
                        String msg = "s_ad_revenue_to_af24h = " + bigValue.doubleValue();
                    }
                }
            } catch (Exception e) {
            }
        }

        // 新用户安装30天内上报广告收益（PLTV）
        public static void reportPltvRevenue(AdSdkSettings setting) {
            // Sends every ad's rounded ratio as s_ad_revenue_to_af_PLTV while the stored
            // key_30_days_revenue_for_new_user flag is true and the day count is below 30.
            try {
                boolean newUser = AdConfigStore.getInstance().getMmkv().getBoolean(
                        "key_30_days_revenue_for_new_user", false);
                int currentDaySinceInstall = AppActivity.getCurrentDaySinceInstall();
                String checkTag = "newUser = " + newUser + "  days = " + currentDaySinceInstall;
                if (newUser) {
                    if (currentDaySinceInstall < 30) {

                        Map<String, Object> eventValues = new HashMap<>();
                        BigDecimal bigValue = new BigDecimal(setting.ratio);
                        bigValue = bigValue.setScale(5, BigDecimal.ROUND_HALF_UP);

                        eventValues.put("af_revenue", bigValue.doubleValue());
                        eventValues.put("adType", setting.adType);
                        eventValues.put("af_currency", "USD");
                        GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_PLTV", eventValues);
                        String msg = "上报事件 s_ad_revenue_to_af_PLTV " +
                                " 美金  = " + bigValue.doubleValue() + "   " + setting.adType;
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Within the 192-hour window, sends the value rounded to 5 places as s_ad_revenue_to_af3,
         * and for one media source also as s_custom2_revenue.
         */
        public static void reportRevenueUnity(@NonNull String adType, double ecpmDouble) {
            if (!isWithinRevenueWindow()) {
                return;
            }
            try {
                // 事件上报到AF3
                Map<String, Object> eventValues = new HashMap<>();
                BigDecimal bigValue = new BigDecimal(ecpmDouble);
                bigValue = bigValue.setScale(5, BigDecimal.ROUND_HALF_UP);
                eventValues.put("af_revenue", bigValue.doubleValue());
                eventValues.put("adType", adType);
                eventValues.put("af_currency", "USD");
                GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af3", eventValues);

                if ("unityads_int".equals(DemokApplication.mediaSource)) {
                    Map<String, Object> eventValues2 = new HashMap<>();
                    eventValues2.put("af_revenue", bigValue.doubleValue());
                    eventValues2.put("adType", adType);
                    eventValues2.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking("s_custom2_revenue", eventValues2);
                }

                String msg = "to_af3 = " + bigValue.doubleValue();
            } catch (Exception e) {
                // After three failures in a process, further exceptions are dropped silently. The
                // exception object itself is put as s_catch_msg.
                if (errorReportLimit > 0) {
                    JSONObject catchEvent = new JSONObject();
                    try {
                        catchEvent.put("s_catch_code", "3872");
                        catchEvent.put("s_catch_msg", e);
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", catchEvent);
                    } catch (JSONException jsonException) {
                    }
                    errorReportLimit--;
                }
            }
        }

        /**
         * Days 0 to 7 pass, one day more than the 7-day windows elsewhere. The value, rounded to 5
         * places, goes to appsflyer as s_ad_revenue_to_af4.
         */
        public static void reportRevenueAf4(@NonNull String adType, double ecpmDouble) {
            int days = AppActivity.getCurrentDaySinceInstall();
            if (!(days < 8)) {
                return;
            }
            try {
                // 事件上报到AF4
                Map<String, Object> eventValues = new HashMap<>();
                BigDecimal bigValue = new BigDecimal(ecpmDouble);
                bigValue = bigValue.setScale(5, RoundingMode.HALF_UP);
                eventValues.put("af_revenue", bigValue.doubleValue());
                eventValues.put("adType", adType);
                eventValues.put("af_currency", "USD");
                GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af4", eventValues);
                String msg = "to_af4 = " + bigValue.doubleValue();
            } catch (Exception e) {
            }
        }

        /**
         * Runs only for one media source and within 7 days by AdConfigStore's count. The value is
         * sent unrounded to firebase as ad_impression_all.
         */
        public static void reportImpressionAll(@NonNull String adType, double ecpmDouble) {
            try {
                if ("googleadwords_int".equals(DemokApplication.mediaSource)) {
                    if (AdConfigStore.getInstance().getInstallDays() < 7) {
                        Bundle eventValues = new Bundle();
                        eventValues.putString("ad_platform", DemokApplication.adPlatform);
                        eventValues.putString("ad_format", adType);
                        // 预估收入
                        eventValues.putDouble("value", ecpmDouble);
                        eventValues.putString("currency", "USD");
                        GlDataManager.firebase.eventTracking("ad_impression_all", eventValues);
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Day-one check in eCPM units under j_day1_ecpm_sum. Once the day-one arpu cut-off is
         * crossed, 1,000,000 is added to the stored sum as a marker, which reads as 1000 after the
         * division by 1000; that is how later calls know custom1 has already fired.
         */
        private static void reportDay1Ecpm(AdSdkSettings setting, double arpuValue, double smallPayValue,
                double arpuValue3, double arpuValue4) {
            double currentRevenue = setting.ratio * 1000;
            String amountKey = "j_day1_ecpm_sum";
            String defaultAmount = "0";
            String cachedAmountStr = AdConfigStore.getInstance().getString2(amountKey, defaultAmount);

            BigDecimal cachedAmount = new BigDecimal(cachedAmountStr);
            cachedAmount = cachedAmount.setScale(5, BigDecimal.ROUND_HALF_UP);
            double originAllRevenue = cachedAmount.doubleValue();
            originAllRevenue = originAllRevenue + currentRevenue;

            double allRevenue = originAllRevenue / 1000;
            // Example for US (small-pay 0.52, arpu 0.4): a total of 0.41 USD sends
            // s_custom1_revenue and stores 410 + 1,000,000. Later, at 0.53 USD, allRevenue is
            // 1000.53; with the marker subtracted, 0.53 > 0.52 sends custom7 once in this process.
            if (allRevenue > 1000) {
                // 已加过1,000,000标记，小额收益按扣除标记后的值判断
                if (smallPayValue > 0 && !isCustom7Sent) {
                    if (allRevenue - 1000 > smallPayValue) {
                        // 关键行为上报--自定义7收益，只上报一次
                        reportCustom7Once();
                        reportRevenueCustom7(setting);
                    }
                }

                // In the marked branch the sum keeps growing with the marker included, rounded to
                // 5 places.
                BigDecimal bdAllRevenue = new BigDecimal(originAllRevenue).setScale(5, RoundingMode.HALF_UP);
                AdConfigStore.getInstance().putString2(amountKey, bdAllRevenue.toString());
            } else {
                // 小额收益上报
                if (smallPayValue > 0 && !isCustom7Sent && allRevenue > smallPayValue) {
                    // 关键行为上报--自定义7收益，只上报一次
                    reportCustom7Once();
                    reportRevenueCustom7(setting);
                }
                // Only a total strictly greater than arpuValue counts. The marker is added to
                // originAllRevenue before it is stored, so this branch runs at most once while the
                // stored sum stays marked.
                if (allRevenue > arpuValue) {
                    originAllRevenue += 1000000; // 加1,000,000标记首日已上报
                    if ("googleadwords_int".equals(DemokApplication.mediaSource)) {
                        GlDataManager.firebase.eventTracking("s_custom1_revenue", null);
                    } else {
                        GlDataManager.appsflyer.eventTracking("s_custom1_revenue", null);
                    }
                    // report15X1 applies its own threshold checks and sends without once-only
                    // flags.
                    IpuReporter.report15X1();
                }
                BigDecimal bdAllRevenue = new BigDecimal(originAllRevenue).setScale(5, RoundingMode.HALF_UP);
                AdConfigStore.getInstance().putString2(amountKey, bdAllRevenue.toString());
            }
        }

        /**
         * Day-two check. It runs only if day one left the marker, and it compares the day-two eCPM
         * sum (not divided by 1000) with the unmarked day-one eCPM sum times day2Ratio, so both
         * sides are in the same units.
         */
        private static void reportDay2Ecpm(AdSdkSettings setting, double day2Ratio) {
            String amountDay1Key = "j_day1_ecpm_sum";
            String defaultDay1Amount = "0";
            String cachedDay1AmountStr = AdConfigStore.getInstance().getString2(amountDay1Key, defaultDay1Amount);
            BigDecimal cachedDay1Amount = new BigDecimal(cachedDay1AmountStr);
            cachedDay1Amount = cachedDay1Amount.setScale(5, BigDecimal.ROUND_HALF_UP);
            double originDay1AllRevenue = cachedDay1Amount.doubleValue();

            // 首日已上报过custom1才统计次日
            if (originDay1AllRevenue > 1000000) {
                double currentRevenue = setting.ratio * 1000;
                String amountKey = "j_day2_ecpm_sum";
                String defaultAmount = "0";
                String cachedAmountStr = AdConfigStore.getInstance().getString2(amountKey, defaultAmount);

                BigDecimal cachedAmount = new BigDecimal(cachedAmountStr);
                cachedAmount = cachedAmount.setScale(5, BigDecimal.ROUND_HALF_UP);
                // Example: day one stored 1,000,500 (0.5 USD). With day2Ratio 0.5, the day-two sum
                // must exceed 250, about 0.25 USD, before custom1 is sent twice.
                double originAllRevenue = cachedAmount.doubleValue() + currentRevenue;

                double allRevenue = originAllRevenue;
                // 次日收益 > 首日收益 * 占比
                if (allRevenue > (originDay1AllRevenue - 1000000) * day2Ratio && isDay2ReportPending) {
                    if ("googleadwords_int".equals(DemokApplication.mediaSource)) {
                        // For one media source, RU users get no events here, but the flag and the
                        // day-one reset below still happen.
                        if (!AppActivity.countryCode.equals("RU")) {
                            GlDataManager.firebase.eventTracking("s_custom1_revenue", null);
                            GlDataManager.firebase.eventTracking("s_custom1_revenue", null);
                            IpuReporter.report15X1();
                            IpuReporter.report15X1();
                        }
                    } else {
                        GlDataManager.appsflyer.eventTracking("s_custom1_revenue", null);
                        GlDataManager.appsflyer.eventTracking("s_custom1_revenue", null);
                        IpuReporter.report15X1();
                        IpuReporter.report15X1();
                    }

                    // After a crossing, the in-memory flag blocks repeats in this process. Zeroing
                    // j_day1_ecpm_sum removes the marker, so later calls in any process skip this
                    // method's body. The day-two sum is not stored on this branch.
                    isDay2ReportPending = false;
                    AdConfigStore.getInstance().putString2(amountDay1Key, "0");
                } else {
                    BigDecimal bdAllRevenue = new BigDecimal(originAllRevenue).setScale(5, RoundingMode.HALF_UP);
                    AdConfigStore.getInstance().putString2(amountKey, bdAllRevenue.toString());
                }
            }
        }

        /**
         * Within 90 install days by AdConfigStore's count, each ad's raw ratio goes to firebase as
         * ad_impression, with the caller's platform name.
         */
        public static void reportAdImpression(AdSdkSettings setting, String mediaName) {
            // 上报广告展示到Firebase
            try {
                if (AdConfigStore.getInstance().getInstallDays() < 90) {
                    Bundle eventValues = new Bundle();
                    eventValues.putString("ad_platform", mediaName);
                    eventValues.putString("ad_source", setting.interstitialId);
                    eventValues.putString("ad_format", setting.adType.toString());
                    eventValues.putString("ad_unit_name", setting.bannerId);
                    eventValues.putDouble("value", setting.ratio);
                    eventValues.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression", eventValues);
                }
            } catch (Exception e) {
            }
        }

        /**
         * Rule-1 path from reportAfPurchaseRule. Within 7 days, every ad adds its revenue to
         * j_hour_168_af_purchase_ecpm_sum, but only non-banner ads count toward
         * key_af_purchase_num_all. At five counted ads the sum goes out as af_purchase on
         * appsflyer and firebase, and both stored values reset.
         */
        public static void reportPurchaseThreshold(AdSdkSettings setting) {
            if (AdConfigStore.getInstance().getInstallDays() < 7) {
                int adNum = AdConfigStore.getInstance().getIntConfig("key_af_purchase_num_all", 0);
                if (setting.adType != AdSdkSettings.AdType.bannerAd) {
                    adNum++;
                    AdConfigStore.getInstance().putInt("key_af_purchase_num_all", adNum);
                }

                double currentRevenue = setting.ratio;
                BigDecimal bd_current_revenue = new BigDecimal(currentRevenue);

                String ecpmSumKey = "j_hour_168_af_purchase_ecpm_sum";
                String defaultEcpmSum = "0.0";
                String storedEcpmSum = AdConfigStore.getInstance().getString2(ecpmSumKey, defaultEcpmSum);
                BigDecimal bd_tempHourEcpmSum = new BigDecimal(storedEcpmSum);
                BigDecimal bd_revenueSum = bd_current_revenue.add(bd_tempHourEcpmSum);
                double revenueSum = bd_revenueSum.doubleValue();

                String ruleHitMessage = "命中规则1,ad_show_num_insert==" + adNum;
                // Example: four interstitials and a banner at 0.01 each, followed by a fifth
                // interstitial at 0.01, send af_purchase with 0.06 and reset both the count and
                // the sum.
                if (adNum >= 5) {
                    Map<String, Object> eventValues0 = new HashMap<>();
                    eventValues0.put("af_revenue", (revenueSum));
                    eventValues0.put("adType", setting.adType);
                    eventValues0.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking(
                            "af_purchase",
                            eventValues0
                    );

                    Bundle eventValues = new Bundle();
                    eventValues.putString("ad_platform", "appLovin");
                    eventValues.putString("ad_source", setting.interstitialId);
                    eventValues.putString("ad_format", setting.adType.toString());
                    eventValues.putString("ad_unit_name", setting.bannerId);
                    eventValues.putDouble("value", (revenueSum));
                    eventValues.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("af_purchase", eventValues);

                    String resetMessage = "准备重置 当前收入 ：" + bd_current_revenue.doubleValue() + "总的收入===" + revenueSum + " 当前广告类型=="
                            + setting.adType;
                    // 重置
                    AdConfigStore.getInstance().putInt("key_af_purchase_num_all", 0);
                    AdConfigStore.getInstance().putString2(ecpmSumKey, "0.0");
                } else {
                    String revenueSumText = String.valueOf(revenueSum);
                    AdConfigStore.getInstance().putString2(ecpmSumKey, revenueSumText);
                    String os = "当前收入 ：" + bd_current_revenue.doubleValue() + "总的收入===" + revenueSum + " 当前广告类型=="
                            + setting.adType;
                }
            }
        }

        /**
         * Accumulates non-banner revenue under the event name plus the threshold. At the threshold
         * it sends the threshold amount itself, not the sum, on both channels, then resets to 0.0
         * and drops any excess.
         */
        public static void reportRevenueCache(AdSdkSettings setting, String eventName, double revenueThreshold) {
            try {
                if (setting == null) {
                    return;
                }
                if (setting.adType == AdSdkSettings.AdType.bannerAd) { // banner广告不缓存
                    return;
                }
                // The key appends the threshold's Double.toString text, so af_purchase2 with 5.99
                // gives af_purchase25.99.
                String key = eventName + revenueThreshold;

                double ratio = setting.ratio; // 当前广告收益
                BigDecimal currentRevenue = new BigDecimal(String.valueOf(ratio));

                // 获取缓存的收益并累加
                String cachedRevenueStr = AdConfigStore.getInstance().getString2(key, "0.0");
                BigDecimal cachedRevenue = new BigDecimal(cachedRevenueStr);
                BigDecimal totalRevenue = currentRevenue.add(cachedRevenue);
                double revenue = totalRevenue.doubleValue();

                // Example with threshold 0.99: a cached 0.95 plus 0.06 gives 1.01, so af_revenue
                // 0.99 is sent and the extra 0.02 is discarded.
                if (revenue >= revenueThreshold) {
                    Map<String, Object> eventValues = new HashMap<>();
                    eventValues.put("af_revenue", revenueThreshold);
                    eventValues.put("adType", setting.adType);
                    eventValues.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking(eventName, eventValues);

                    Bundle eventValues2 = new Bundle();
                    eventValues2.putString("ad_platform", "appLovin");
                    eventValues2.putString("ad_source", setting.interstitialId);
                    eventValues2.putString("ad_format", setting.adType.toString());
                    eventValues2.putString("ad_unit_name", setting.bannerId);
                    eventValues2.putDouble("value", revenueThreshold);
                    eventValues2.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking(eventName, eventValues2);

                    AdConfigStore.getInstance().putString2(key, "0.0");
                } else {
                    AdConfigStore.getInstance().putString2(key, String.valueOf(revenue));
                }
            } catch (Exception e) {
            }
        }

        /**
         * Both tiers report under the same event name; the country group decides which tier has a
         * reachable threshold.
         */
        public static void reportMolocoRevenue(AdSdkSettings setting) {
            reportMolocoRevenueTier(setting, "001", "s_custom15_revenue_moloco");
            reportMolocoRevenueTier(setting, "01", "s_custom15_revenue_moloco");
        }

        public static void reportMolocoRevenueTier(AdSdkSettings setting, String tag, String eventName) {
            int hours = AppActivity.getCurrentHourSinceInstall();
            String tag1 = "upload_custom15_revenue_moloco: ";
            String log1 = tag1 + hours;
            double revenueThreshold = 999.9;
            // The threshold depends on the country group and the tag. Outside 168 hours, or for a
            // country in neither list, it stays 999.9, but revenue still builds up while the
            // install days are below 7. reportMolocoRevenue only passes 001 and 01, so the first
            // group uses only 001 (0.01) and the second only 01 (0.1); the other tag's cache just
            // grows.
            if (hours < 168) {
                // countryCode must be non-null: these equals calls sit outside the try below, so a
                // null would throw to the caller.
                if (AppActivity.countryCode.equals("BR") || AppActivity.countryCode.equals("IN")
                        || AppActivity.countryCode.equals("EG") || AppActivity.countryCode.equals("ID")
                        || AppActivity.countryCode.equals("PH") || AppActivity.countryCode.equals("MY")
                        || AppActivity.countryCode.equals("TH") || AppActivity.countryCode.equals("IL")
                        || AppActivity.countryCode.equals("SA") || AppActivity.countryCode.equals("RU")) {
                    if (tag.equals("001")) {
                        revenueThreshold = 0.01;
                    } else if (tag.equals("005")) {
                        revenueThreshold = 0.05;
                    } else if (tag.equals("003")) {
                        revenueThreshold = 0.03;
                    }
                }
                if (AppActivity.countryCode.equals("SG") || AppActivity.countryCode.equals("US")
                        || AppActivity.countryCode.equals("KR") || AppActivity.countryCode.equals("DE")
                        || AppActivity.countryCode.equals("FR") || AppActivity.countryCode.equals("CA")
                        || AppActivity.countryCode.equals("UK") || AppActivity.countryCode.equals("AU")
                        || AppActivity.countryCode.equals("JP") || AppActivity.countryCode.equals("GB")) {
                    if (tag.equals("01")) {
                        revenueThreshold = 0.1;
                    } else if (tag.equals("05")) {
                        revenueThreshold = 0.5;
                    } else if (tag.equals("03")) {
                        revenueThreshold = 0.3;
                    }
                }
            }
            try {
                // These caches use the J_Revenue15_Cache_ prefix, kept apart from the other
                // revenue caches.
                String key = "J_Revenue15_Cache_" + tag;
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    double ratio = setting.ratio; // 当前广告收益
                    BigDecimal currentRevenue = new BigDecimal(ratio);

                    // 获取缓存的收益并累加
                    String cachedRevenueStr = AdConfigStore.getInstance().getString2(key, "0.0");
                    BigDecimal cachedRevenue = new BigDecimal(cachedRevenueStr);
                    BigDecimal totalRevenue = currentRevenue.add(cachedRevenue);
                    double revenue = totalRevenue.doubleValue();

                    String msg = "appsflyer custom15" + tag + "：当前revenue：" + ratio + "，存储revenue：" + revenue;

                    if (revenue >= revenueThreshold) {

                        Map<String, Object> eventValues = new HashMap<>();
                        double revenueBack;
                        // The value sent depends on the tag, not the sum: 001 and 005 send 1.2, 01
                        // and 05 send 12.0, 003 sends 0.3, and 03 sends 3.0. Example: a BR user
                        // with a cached 0.008 and an ad of 0.004 reaches 0.012 for tag 001, sends
                        // 1.2, and the cache resets.
                        if (tag.equals("001") || tag.equals("005")) {
                            revenueBack = 1.2;
                        } else if (tag.equals("01") || tag.equals("05")) {
                            revenueBack = 12.0;
                        } else if (tag.equals("003")) {
                            revenueBack = 0.3;
                        } else if (tag.equals("03")) {
                            revenueBack = 3.0;
                        } else {
                            revenueBack = 0.0;
                        }
                        // AppsFlyer 事件日志上报
                        eventValues.put("af_revenue", revenueBack);
                        eventValues.put("adType", setting.adType.toString());
                        eventValues.put("af_currency", "USD");
                        GlDataManager.appsflyer.eventTracking(eventName, eventValues);
                        String af = "关键行为 custom15 ：回传金额" + revenueBack;
                        String eventLog = "关键行为 ：" + eventName;
                        // 重置累计收益缓存
                        AdConfigStore.getInstance().putString2(key, "0.0");
                    } else {
                        AdConfigStore.getInstance().putString2(key, String.valueOf(revenue));
                    }

                }
            } catch (Exception e) {
                // 异常处理
                EventParamBuilder brokenMan = new EventParamBuilder();
                brokenMan.putString("s_stage", "custom15_fail");
                brokenMan.putString("s_catch_msg", e.toString());
                brokenMan.putString("s_catch_code", "4110");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", brokenMan.build());
            }
        }

        /**
         * Within 7 install days, counts every call in key_event_double_frequency_and and sends the
         * adjusted count to both appsflyer and firebase. Calls 1 to 10 report 1 to 10, call 11
         * reports 12, call 21 reports 23, and call 25 reports 27.
         */
        public static void reportDoubleFrequency() {
            try {
                if (AdConfigStore.getInstance().getInstallDays() < 7) {
                    String keyDoubleFrequencyNum = "key_event_double_frequency_and";
                    // 上报双频率的广告事件
                    int adShowCount = AdConfigStore.getInstance().getIntConfig(keyDoubleFrequencyNum, 0);
                    adShowCount++;
                    AdConfigStore.getInstance().putInt(keyDoubleFrequencyNum, adShowCount);
                    String tag = "upload_double_frequency_and : ";
                    String msg = tag + "ad_show_count = " + adShowCount;
                    // 公式: 第n次展示时，上报的展示次数=n+((n-1)/10)
                    if (AdConfigStore.getInstance().getInstallDays() < 7) {
                        int reportAdShowCount = adShowCount + (adShowCount - 1) / 10;

                        Map<String, Object> eventValues = new HashMap<>();
                        eventValues.put("adShowCount", reportAdShowCount);
                        GlDataManager.appsflyer.eventTracking("Double_frequency_And", eventValues);

                        Bundle bundle = new Bundle();
                        bundle.putInt("adShowCount", reportAdShowCount);
                        GlDataManager.firebase.eventTracking("Double_frequency_And", bundle);

                        msg = tag + "report_ad_show_count = " + reportAdShowCount;
                    }


                }
            } catch (Exception e) {
            }
        }

        /**
         * Picks one of two reporting rules per install, from the first interstitial seen. A ratio
         * strictly above AppActivity.first_ua_inter_revenue picks rule 1
         * (reportPurchaseThreshold); anything else, or an unset cut-off, picks rule 2
         * (reportIaaRevenue). The choice is stored as key_af_purchase, where 0 means undecided.
         */
        public static void reportAfPurchaseRule(AdSdkSettings setting) {
            try {
                boolean is_report_af_fc_revenue = AdConfigStore.getInstance().getMmkv().getBoolean("is_report_af_fc_revenue", true);
                if (is_report_af_fc_revenue) {
                    boolean isNewUser = AdConfigStore.getInstance().getMmkv().getBoolean(
                            "is_ua_inter_revenue_new_user", false);
                    if (isNewUser && AppActivity.getCurrentDaySinceInstall() < 7) {
                        // 获取当前命中的规则
                        int keyAfPurchase = AdConfigStore.getInstance().getMmkv().getInt("key_af_purchase", 0);
                        // While the rule is undecided, non-interstitial ads are neither reported
                        // nor used to decide.
                        if (keyAfPurchase == 0) {
                            // 规则由首个插屏广告的收益确定
                            if (setting.adType == AdSdkSettings.AdType.interstitialAd) {
                                if (AppActivity.first_ua_inter_revenue > 0) {
                                    if (setting.ratio > AppActivity.first_ua_inter_revenue) {                                    // 规则1
                                        AdConfigStore.getInstance().getMmkv().putInt("key_af_purchase", 1);
                                        reportPurchaseThreshold(setting);
                                    } else {                                    // 规则2
                                        AdConfigStore.getInstance().getMmkv().putInt("key_af_purchase", 2);
                                        reportIaaRevenue(setting);
                                    }
                                } else {
                                    // 未配置阈值，默认规则2
                                    AdConfigStore.getInstance().getMmkv().putInt("key_af_purchase", 2);
                                    reportIaaRevenue(setting);
                                }
                            }
                        } else {
                            // 已经命中了规则
                            if (keyAfPurchase == 1) {                                // 规则1
                                // Once a rule is stored, every ad type follows it on each call.
                                reportPurchaseThreshold(setting);
                            } else if (keyAfPurchase == 2) {                                // 规则2
                                reportIaaRevenue(setting);
                            }
                        }
                        String msg = "isNewUser==" + isNewUser + " keyAfPurchase命中规则==" + keyAfPurchase + " first_ua_inter_revenue==" + AppActivity.first_ua_inter_revenue;
                    }
                }
            } catch (Exception e) {
            }
        }


        /**
         * Revenue rows checked by reportDxRevenueThresholds against the key_rev_dx_a_xx sum, which
         * is never reset. The values are USD totals, and timeDays is an exclusive install-day
         * bound.
         */
        static final EventThreshold[] revenueThresholds = {new EventThreshold(1,
                2.6, "rev_D1_A_26"), new EventThreshold(3,
                5.7, "rev_D3_A_57"), new EventThreshold(5, 7.6, "rev_D5_A_76"), new EventThreshold(7,
                9.3, "rev_D7_A_93"),
                new EventThreshold(1,
                        6.5, "rev_D1_A_65"), new EventThreshold(3,
                14.7, "rev_D3_A_147"), new EventThreshold(5, 20.3, "rev_D5_A_203"), new EventThreshold(7,
                24.5, "rev_D7_A_245")};
    }
}
