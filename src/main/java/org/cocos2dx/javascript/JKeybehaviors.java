/*
 * Turns game results, ad impressions, app start and stop, and install details into attribution and
 * analytics events. Each event is sent only when a count, an accumulated ad revenue or an online
 * time reaches a threshold, and the threshold is chosen by country, media source and time since
 * install. Counters and revenue sums are kept in VSPUtils and its MMKV store, so they survive
 * restarts, while a few static fields (gameType, the isSended flags, isNoSend48, the online start
 * time) last only for the process. Each event goes to GlDataManager.appsflyer,
 * GlDataManager.firebase or both, and is usually mirrored to GlDataManager.thinking as
 * s_app_listener_event with the event name and a platform label. Some methods depend on earlier
 * calls: report_game_end_wj sets gameType before the loop_game_end reports read it,
 * uploadIntertimes and saveAdAll advance the counters that the time reports compare, and
 * gameStartActivity must stamp a start time before gameStopActivity adds the session length.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.mix.LiteStatusManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Members are grouped by topic into nested static classes. The state they share lives in static
 * fields and in the VSPUtils store, not in instances.
 */
public class JKeybehaviors {
    private static final String TAG = "JKeybehaviors";
    /**
     * Filled in by the packageData methods from the package manager. It becomes "unknow" when the
     * lookup returns null or an empty string, and stays null until one of those methods runs.
     */
    public static String installerPackageName;
    public static final String keyRevenue24 = "j_hour24_ecpm_sum";
    /**
     * Store key for the running sum kept by uploads_custom3_revenue. Once that event fires, the
     * stored value sits above 1,000,000, and that size doubles as its sent marker.
     */
    static final String keyInterRevenue = "j_inter_ecpm_sum";

    /**
     * Reports game_end_10_fb only for the one media source compared below, and only when the count
     * passed in is exactly 10, so a caller that skips past 10 never sends it.
     */
    public static void game_end_10_fb(int showTimes) {
        if ("Facebook Ads".equals(DemokApplication.mediaSoure)) {
            if (showTimes == 10) {
                GlDataManager.appsflyer.eventTracking("game_end_10_fb", null);
                // The appsflyer send happens before the thinking mirror is built, so a
                // JSONException while filling the mirror loses only the mirror, not the first
                // send.
                JSONObject firebaseParams = new JSONObject();
                try {
                    firebaseParams.put("s_event_name", "game_end_10_fb");
                    firebaseParams.put("s_event_platform", "appsflyer");
                    GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /**
     * Within the first seven install days, sends game_done_N to appsflyer for N from 50 to 100 in
     * steps of 10; for example a count of 60 gives game_done_60. Any other count, or a later day,
     * sends nothing.
     */
    public static void game_end_all(int interShowTimes) {
        if (AppActivity.getCurrentDaySinceInstall() < 7 && (interShowTimes == 50 || interShowTimes == 60 || interShowTimes == 70 || interShowTimes == 80 || interShowTimes == 90 || interShowTimes == 100)) {
            String eventName = "game_done_" + interShowTimes;
            GlDataManager.appsflyer.eventTracking(eventName, null);
            JSONObject firebaseParams = new JSONObject();
            try {
                firebaseParams.put("s_event_name", eventName);
                firebaseParams.put("s_event_platform", "appsflyer_firebase");
                GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Sends game_done_N to firebase through uploadDataFBManager for N of 5, 10, 30 and 100 within
     * seven days. The same game_done_100 name is also built by game_end_all for appsflyer. Any
     * exception, including one from the install-day lookup, is swallowed.
     */
    public static void game_end_done_firebase(int interShowTimes) {
        try {
            if (AppActivity.getCurrentDaySinceInstall() < 7 && (interShowTimes == 5 || interShowTimes == 10 || interShowTimes == 30 || interShowTimes == 100)) {
                String eventName = "game_done_" + interShowTimes;
                uploadDataFBManager(eventName);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Called by revenue.uploadIntertimes with the new interstitial count. At 5, 7, 15 or 25 it
     * sends game_end_N to both appsflyer and firebase; for example the seventh interstitial yields
     * game_end_7.
     */
    public static void game_end_inter_xx(int interShowTimes) {
        if (interShowTimes == 7 || interShowTimes == 5 || interShowTimes == 15 || interShowTimes == 25) {
            String eventName = "game_end_" + interShowTimes;
            GlDataManager.appsflyer.eventTracking(eventName, null);
            GlDataManager.firebase.eventTracking(eventName, null);
            JSONObject firebaseParams = new JSONObject();
            try {
                firebaseParams.put("s_event_name", eventName);
                firebaseParams.put("s_event_platform", "appsflyer_firebase");
                GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Sends game_end_N_jili with no check of its own, so the caller decides when.
     * report_game_end_wj passes counts from 5 to 200 in the first week, 500 before day 14 and 1000
     * before day 21.
     */
    public static void game_end_jili(int nowRewardTimes) {
        String eventName = "game_end_" + nowRewardTimes + "_jili";
        GlDataManager.appsflyer.eventTracking(eventName, null);
        JSONObject firebaseParams = new JSONObject();
        try {
            firebaseParams.put("s_event_name", eventName);
            firebaseParams.put("s_event_platform", "appsflyer");
            GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
        } catch (JSONException ignored) {
        }
    }

    /**
     * At counts 5, 15 and 25 only, sends game_end_N_1 to appsflyer. The _1 suffix keeps these
     * names apart from the game_end_N events of game_end_inter_xx.
     */
    public static void game_end_wj(int nowRewardTimes) {
        if (nowRewardTimes == 5 || nowRewardTimes == 15 || nowRewardTimes == 25) {
            String eventName = "game_end_" + nowRewardTimes + "_1";
            GlDataManager.appsflyer.eventTracking(eventName, null);
            JSONObject firebaseParams = new JSONObject();
            try {
                firebaseParams.put("s_event_name", eventName);
                firebaseParams.put("s_event_platform", "appsflyer");
                GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Fires game_end_50 to both trackers only when the count is exactly 50; every other value
     * returns without sending.
     */
    public static void game_end_xx(int nowRewardTimes) {
        if (nowRewardTimes == 50) {
            String eventName = "game_end_" + nowRewardTimes;
            GlDataManager.appsflyer.eventTracking(eventName, null);
            if (nowRewardTimes == 50) {
                GlDataManager.firebase.eventTracking(eventName, null);
            }
            JSONObject firebaseParams = new JSONObject();
            try {
                firebaseParams.put("s_event_name", eventName);
                firebaseParams.put("s_event_platform", "appsflyer_firebase");
                GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Only for the compared media source and an interstitial count of exactly 9: sends ipu9_fb to
     * appsflyer and mirrors it.
     */
    public static void ipu9_fb(int interShowTimes) {
        if ("Facebook Ads".equals(DemokApplication.mediaSoure)) {
            if (interShowTimes == 9) {
                GlDataManager.appsflyer.eventTracking("ipu9_fb", null);
                JSONObject firebaseParams = new JSONObject();
                try {
                    firebaseParams.put("s_event_name", "ipu9_fb");
                    firebaseParams.put("s_event_platform", "appsflyer");
                    GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /**
     * Sends ipu_48h_1 whenever the count passed is 1. The method checks no time since install, so
     * any time window has to come from the caller.
     */
    public static void ipu_48h_1(int interShowTimes) {
        if (interShowTimes == 1) {
            String eventName = "ipu_48h_" + interShowTimes;
            GlDataManager.appsflyer.eventTracking(eventName, null);
            JSONObject firebaseParams = new JSONObject();
            try {
                firebaseParams.put("s_event_name", eventName);
                firebaseParams.put("s_event_platform", "appsflyer");
                GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Within the first seven natural days after install, reports s_act_push to thinking with the
     * game id and grade from the script result, plus a day number. cocosResult must not be null.
     * Only JSONException is caught, which is thrown when a present key is not numeric, and it
     * prints the stack trace without sending.
     */
    public static void report_act_push(JSONObject cocosResult) {
        try {
            if (DateTimeUtils.getCurDayNatureDaySinceInstall() < 7) {
                JSONObject data = new JSONObject();
                int gameId = -1;
                if (cocosResult.has("gameId")) {
                    gameId = cocosResult.getInt("gameId");
                    Log.i(TAG, "tag_act_push：" + "s_act_push");
                }
                int grade = -1;
                if (cocosResult.has("grade")) {
                    grade = cocosResult.getInt("grade");
                }
                // Both fields are always written, with -1 when the key is absent, so every
                // s_act_push event has the same shape.
                data.put("s_act_gameId", gameId);
                data.put("s_act_grade", grade);
                // Adds 1 to the same day value that gated the report; for example a day value of 0
                // is sent as 1.
                data.put("s_act_day", DateTimeUtils.getCurDayNatureDaySinceInstall() + 1);
                Log.i(TAG, "tag_act_push：event_name==" + "s_act_push");
                Log.i(TAG, "tag_act_push：s_act_gameId==" + gameId);
                Log.i(TAG, "tag_act_push：s_act_grade==" + grade);
                Log.i(TAG, "tag_act_push：s_act_day==" + DateTimeUtils.getCurDayNatureDaySinceInstall() + 1);
                GlDataManager.thinking.eventTracking("s_act_push", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last GameType seen by report_game_end_wj, held only in memory. Until such a call, "9999"
     * matches neither "0" nor "2", so the loop_game_end reports do not send.
     */
    private static String gameType = "9999";

    /**
     * Handles a finished game from script. Only when GameType is "0" does it advance the persisted
     * s_game_end_wj_num count and then send milestone events by count and install day,
     * once-per-tier top score events, and 30-day milestone events. Any other GameType only updates
     * gameType. A JSONException, such as a non-numeric topGrade, stops the remaining checks after
     * printing the stack trace.
     */
    public static void report_game_end_wj(JSONObject cocosResult) {
        if (cocosResult.has("GameType")) {
            try {
                gameType = cocosResult.getString("GameType");
                if (gameType.equals("0")) {
                    // The count is read, increased and written back before any milestone check, so
                    // each milestone is matched exactly once, as the count passes it. The time
                    // reports later read the same key.
                    int gameEndNum = VSPUtils.getInstance().getInt("s_game_end_wj_num", 0);
                    gameEndNum += 1;
                    Log.e("", "当前局数无尽模式1：" + gameEndNum);
                    VSPUtils.getInstance().putInt("s_game_end_wj_num", gameEndNum);
                    Log.e("", "当前局数无尽模式2：" + gameEndNum);
                    // Count windows by install day: 5 to 200 before day 7, 500 before day 14, 1000
                    // before day 21. A count reached after its window is never reported.
                    if (AppActivity.getCurrentDaySinceInstall() < 7 && (gameEndNum == 5 || gameEndNum == 10 || gameEndNum == 15 || gameEndNum == 30 || gameEndNum == 50 || gameEndNum == 100 || gameEndNum == 150 || gameEndNum == 200)) {
                        game_end_jili(gameEndNum);
                    }

                    if (AppActivity.getCurrentDaySinceInstall() < 14 && (gameEndNum == 500)) {
                        game_end_jili(gameEndNum);
                    }

                    if (AppActivity.getCurrentDaySinceInstall() < 21 && (gameEndNum == 1000)) {
                        game_end_jili(gameEndNum);
                    }

                    // The else-if chain sends only the highest tier the score exceeds, so a first
                    // score of 21000 records the 20000 tier and never sends the lower tiers. Tiers
                    // alternate between topsocre_end_jili, which adds a lifetime once-event, and
                    // the 30-day-only variant. Comparisons are strict, so a score of exactly 20000
                    // falls into the 15000 tier.
                    if (cocosResult.has("topGrade")) {
                        int topGrade = cocosResult.getInt("topGrade");
                        if (topGrade > TOP_GRADE_30000) {
                            topsocre_end_jili("30000", TOP_GRADE_30000);
                        } else if (topGrade > TOP_GRADE_25000) {
                            topsocre_end_jili_30d("25000", TOP_GRADE_25000);
                        } else if (topGrade > TOP_GRADE_20000) {
                            topsocre_end_jili("20000", TOP_GRADE_20000);
                        } else if (topGrade > TOP_GRADE_15000) {
                            topsocre_end_jili_30d("15000", TOP_GRADE_15000);
                        } else if (topGrade > TOP_GRADE_10000) {
                            topsocre_end_jili("10000", TOP_GRADE_10000);
                        } else if (topGrade > TOP_GRADE_8000) {
                            topsocre_end_jili_30d("8000", TOP_GRADE_8000);
                        } else if (topGrade > TOP_GRADE_6000) {
                            topsocre_end_jili("6000", TOP_GRADE_6000);
                        } else if (topGrade > TOP_GRADE_4000) {
                            topsocre_end_jili("4000", TOP_GRADE_4000);
                        }
                    }

                    // Independent of the blocks above: within 30 days a count such as 5 also sends
                    // game_end_5_jili_30d. The same game can therefore produce both a
                    // game_end_N_jili event and a _30d event.
                    if (AppActivity.getCurrentDaySinceInstall() < 30 && (gameEndNum == 5 || gameEndNum == 10 || gameEndNum == 15 || gameEndNum == 30 || gameEndNum == 50 || gameEndNum == 100 || gameEndNum == 150 || gameEndNum == 200 || gameEndNum == 300 || gameEndNum == 500 || gameEndNum == 700 || gameEndNum == 1000)) {
                        String eventName = "game_end_" + gameEndNum + "_jili_30d";
                        uploadDataAFManager(eventName);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For the listed media sources only, sends loop_ad_view_1_60d on every call within 60 install
     * days, with no once-flag. saveAdAll calls it after each impression. The equals calls need
     * DemokApplication.mediaSoure to be non-null.
     */
    public static void report_loop_ad_view_1_60d() {
        if (DemokApplication.mediaSoure.equals("thespotlight_int") || DemokApplication.mediaSoure.equals("kashkick_int") || DemokApplication.mediaSoure.equals("adaction5_int") || DemokApplication.mediaSoure.equals("tapjoy_int") || DemokApplication.mediaSoure.equals("freecash_int") || DemokApplication.mediaSoure.equals("taurus_int") || DemokApplication.mediaSoure.equals("engagerewards_int") || DemokApplication.mediaSoure.equals("exmox_int")) {
            if (AppActivity.getCurrentDaySinceInstall() < 60) {
                String eventName = "loop_ad_view_1_60d";
                uploadDataAFManager(eventName);
            }
        }
    }

    /**
     * Sends loop_game_end_1 for one media source in the first 72 hours when the last GameType was
     * "0" or "2". It then always runs the 60-day variant and the 5-day and 10-day streak checks,
     * so each call advances both streaks.
     */
    public static void report_loop_game_end_1() {
        if (DemokApplication.mediaSoure.equals("particlemedia_int")) {
            // The window is counted in hours, so 72 is exactly three days from the install time,
            // not three calendar days.
            if (AppActivity.getCurrentHourSinceInstall() < 72 && (gameType.equals("0") || gameType.equals("2"))) {
                String eventName = "loop_game_end_1";
                uploadDataAFManager(eventName);
            }
        }
        report_loop_game_end_1_60d();
        report_loop_xxday_game1_90d(5);
        report_loop_xxday_game1_90d(10);
    }

    /**
     * Uses the same media source list as report_loop_ad_view_1_60d. Within 60 days, and for
     * GameType "0" or "2", it sends on every call with no once-flag.
     */
    public static void report_loop_game_end_1_60d() {
        if (DemokApplication.mediaSoure.equals("thespotlight_int") || DemokApplication.mediaSoure.equals("kashkick_int") || DemokApplication.mediaSoure.equals("adaction5_int") || DemokApplication.mediaSoure.equals("tapjoy_int") || DemokApplication.mediaSoure.equals("freecash_int") || DemokApplication.mediaSoure.equals("taurus_int") || DemokApplication.mediaSoure.equals("engagerewards_int") || DemokApplication.mediaSoure.equals("exmox_int")) {
            if (AppActivity.getCurrentDaySinceInstall() < 60) {
                if (gameType.equals("0") || gameType.equals("2")) {
                    String eventName = "loop_game_end_1_60d";
                    uploadDataAFManager(eventName);
                }
            }
        }
    }

    /**
     * Top score tier thresholds for report_game_end_wj. Each one is compared with >, so a tier
     * needs a score above its value.
     */
    private static final int TOP_GRADE_10000 = 10000;
    private static final int TOP_GRADE_20000 = 20000;

    private static final int TOP_GRADE_6000 = 6000;
    private static final int TOP_GRADE_4000 = 4000;


    private static final int TOP_GRADE_30000 = 30000;
    private static final int TOP_GRADE_8000 = 8000;


    private static final int TOP_GRADE_25000 = 25000;


    private static final int TOP_GRADE_15000 = 15000;


    /**
     * Runs the 30-day variant first, then sends topsocre_N_jili once per install. The tier string
     * itself (for example "20000") is the VSPUtils boolean key, and the flag is written after the
     * send.
     */
    public static void topsocre_end_jili(String topString, int topInt) {
        topsocre_end_jili_30d(topString, topInt);
        if (!VSPUtils.getInstance().getBoolean(topString, false)) {
            String eventName = "topsocre_" + topInt + "_jili";
            GlDataManager.appsflyer.eventTracking(eventName, null);
            JSONObject firebaseParams = new JSONObject();
            try {
                firebaseParams.put("s_event_name", eventName);
                firebaseParams.put("s_event_platform", "appsflyer");
                GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
            } catch (JSONException ignored) {
            }
            VSPUtils.getInstance().putBoolean(topString, true);
        }
    }

    /**
     * Appends _30d to the tier string to form a separate once-flag; for example "8000" becomes the
     * key "8000_30d". This event and the lifetime one are guarded independently. Outside 30 days
     * nothing is sent or stored.
     */
    public static void topsocre_end_jili_30d(String topString, int topInt) {
        if (AppActivity.getCurrentDaySinceInstall() < 30) {
            topString += "_30d";
            if (!VSPUtils.getInstance().getBoolean(topString, false)) {
                String eventName = "topsocre_" + topInt + "_jili_30d";
                uploadDataAFManager(eventName);
                VSPUtils.getInstance().putBoolean(topString, true);
            }
        }
    }

    /**
     * On install day 1 and on day 3, sends s_day1 or s_day3 to both trackers, guarded by an int
     * flag stored under the same name so that each fires once. Only the exact day values match, so
     * a day on which this is not called is missed.
     */
    private static void uploadDayLeft() {
        int currentDaySinceInstall = AppActivity.getCurrentDaySinceInstall();
        if (currentDaySinceInstall == 1) {
            if (VSPUtils.getInstance().getInt("s_day1", 0) == 0) {
                GlDataManager.appsflyer.eventTracking("s_day1", null);
                GlDataManager.firebase.eventTracking("s_day1", null);
                JSONObject firebaseParams = new JSONObject();
                try {
                    firebaseParams.put("s_event_name", "s_day1");
                    firebaseParams.put("s_event_platform", "appsflyer_firebase");
                    GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
                } catch (JSONException ignored) {
                }
                VSPUtils.getInstance().putInt("s_day1", 1);
            }
        } else if (currentDaySinceInstall == 3) {
            if (VSPUtils.getInstance().getInt("s_day3", 0) == 0) {
                GlDataManager.appsflyer.eventTracking("s_day3", null);
                GlDataManager.firebase.eventTracking("s_day3", null);
                JSONObject firebaseParams = new JSONObject();
                try {
                    firebaseParams.put("s_event_name", "s_day3");
                    firebaseParams.put("s_event_platform", "appsflyer_firebase");
                    GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
                } catch (JSONException ignored) {
                }
                VSPUtils.getInstance().putInt("s_day3", 1);
            }
        }
    }

    /**
     * Separate from the private method above. For one media source only, it sends s_day_1 and
     * s_day_7 to appsflyer under their own flag keys. Those keys differ from s_day1 and s_day3 by
     * the underscore, so the two sets never block each other.
     */
    public static class DayLeft {
        public static void uploadDayLeft() {
            if (DemokApplication.mediaSoure.equals("oppoglobal_int")) {
                int currentDaySinceInstall = AppActivity.getCurrentDaySinceInstall();
                if (currentDaySinceInstall == 1) {
                    if (VSPUtils.getInstance().getInt("s_day_1", 0) == 0) {
                        uploadDataAFManager("s_day_1");
                        VSPUtils.getInstance().putInt("s_day_1", 1);
                    }
                } else if (currentDaySinceInstall == 7) {
                    if (VSPUtils.getInstance().getInt("s_day_7", 0) == 0) {
                        uploadDataAFManager("s_day_7");
                        VSPUtils.getInstance().putInt("s_day_7", 1);
                    }
                }
            }
        }
    }

    /**
     * Tracks a streak of consecutive days with a game, for a given length. A second call on the
     * same day returns early, a consecutive day adds one, and any gap restarts the streak at 1.
     * When the streak equals the length, the event fires and the streak is stored as 0. For
     * example, with day 5 the fifth straight day sends loop_5day_game1_90d, and the sixth starts a
     * new cycle at 1.
     */
    public static void report_loop_xxday_game1_90d(int day) {
        if (AppActivity.getCurrentDaySinceInstall() < 90) {
            long currentTime = System.currentTimeMillis();
            // The keys end with the length, so the 5-day and 10-day streaks are kept
            // independently; before any write, the stored date reads as 0.
            long lastLoginDate = VSPUtils.getInstance().getMMKV().getLong("lastLoginDate_" + day, 0);
            long loginStreak = VSPUtils.getInstance().getMMKV().getLong("loginStreak_" + day, 0);
            if (DateTimeUtils.isSameDay(lastLoginDate, currentTime)) {
                return;
            } else if (DateTimeUtils.isConsecutiveDay(lastLoginDate, currentTime)) {
                loginStreak += 1;
            } else {
                loginStreak = 1;
            }
            Log.i("qq", "loginStreak==day==" + day + "====" + loginStreak);
            Log.i("qq", "lastLoginDate=day==" + day + "====" + DateTimeUtils.getTime(lastLoginDate));
            // Date and streak are stored before the length check. On a match, the writes below
            // overwrite the streak with 0 and rewrite the same date.
            VSPUtils.getInstance().getMMKV().putLong("lastLoginDate_" + day, currentTime);
            VSPUtils.getInstance().getMMKV().putLong("loginStreak_" + day, loginStreak);
            String eventName = "loop_" + day + "day_game1_90d";
            if (loginStreak == day) {
                uploadDataAFManager(eventName);
                VSPUtils.getInstance().getMMKV().putLong("lastLoginDate_" + day, currentTime);
                VSPUtils.getInstance().getMMKV().putLong("loginStreak_" + day, 0);
            }
        }
    }

    /**
     * Within seven days, sends topgrade3600 to both trackers whenever this game's grade equals the
     * best score and the best is at least 3600. There is no stored flag, so each such game sends
     * it again. A missing grade or topGrade key ends the call after printing the stack trace.
     */
    public static void topgrade3600(JSONObject cocosResult) {
        if (AppActivity.getCurrentDaySinceInstall() < 7) {
            JSONObject firebaseParams;
            try {
                int grade = cocosResult.getInt("grade");
                Log.e("", "-----grade-----" + grade);
                int topGrade = cocosResult.getInt("topGrade");
                // 仅在本局刷新最高分且最高分达到3600时上报
                if (grade != topGrade || topGrade <= 3599) {
                    return;
                }
                GlDataManager.appsflyer.eventTracking("topgrade3600", null);
                GlDataManager.firebase.eventTracking("topgrade3600", null);
                firebaseParams = new JSONObject();
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            try {
                firebaseParams.put("s_event_name", "topgrade3600");
                firebaseParams.put("s_event_platform", "appsflyer_firebase");
                GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Sends an appsflyer event once per install by storing "1" under the event name itself. A
     * JSONException after the appsflyer send skips the store, so the next call can send the event
     * again.
     */
    public static void uploadOnceDataAFManager(String keyStr) {
        try {
            Log.e("", "触发关键行为：" + keyStr);
            // Any stored value other than "1", including the default "0", counts as not yet sent.
            if (VSPUtils.getInstance().getString(keyStr, "0").equals("1")) {
                return;
            }
            GlDataManager.appsflyer.eventTracking(keyStr, null);
            JSONObject firebaseParams = new JSONObject();
            firebaseParams.put("s_event_name", keyStr);
            firebaseParams.put("s_event_platform", "appsflyer");
            GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
            VSPUtils.getInstance().putString(keyStr, "1");
        } catch (JSONException ignored) {
        }

    }


    /**
     * In the first 48 hours, adds adRevenue×1000 per impression to the sum under keyInterRevenue,
     * and fires s_custom3_revenue once the sum passes the country value from the switch. For "US"
     * (68.0): stored 60 plus an impression of 0.01 (10) gives 70 > 68, so 1,000,000 is added, the
     * event fires and 1000070.00000 is stored. Every later call then sees a sum above 1,000,000
     * and returns at once.
     */
    public static void uploads_custom3_revenue(WAdConfig wAdConfig) {
        if (AppActivity.getCurrentHourSinceInstall() < 48) {
            try {
                double value = 0;
                double countryARPU = 0;

                // A null countryCode makes the string switch throw NullPointerException. The catch
                // below swallows it, and nothing is stored.
                switch (AppActivity.countryCode) {
                    case "US":
                        countryARPU = 68.0;
                        break;
                    case "KR":
                        countryARPU = 60.8;
                        break;
                    case "BR":
                        countryARPU = 8.7;
                        break;
                    case "DE":
                        countryARPU = 28.0;
                        break;
                    case "UK":
                        countryARPU = 40.0;
                        break;
                    case "CA":
                        countryARPU = 43.9;
                        break;
                    case "MX":
                        countryARPU = 9.5;
                        break;
                    case "IN":
                        countryARPU = 3.8;
                        break;
                    case "FR":
                        countryARPU = 17.5;
                        break;
                    case "JP":
                        countryARPU = 47.9;
                        break;
                    case "ID":
                        countryARPU = 5.2;
                        break;
                    case "TW":
                        countryARPU = 40.1;
                        break;
                    case "MY":
                        countryARPU = 11.9;
                        break;
                    case "TR":
                        countryARPU = 7.2;
                        break;
                    case "TH":
                        countryARPU = 7.9;
                        break;
                    case "EG":
                        countryARPU = 2.7;
                        break;
                    case "SA":
                        countryARPU = 16.4;
                        break;
                    case "PK":
                        countryARPU = 1.5;
                        break;
                    case "DZ":
                        countryARPU = 0.9;
                        break;
                    case "KZ":
                        countryARPU = 5.1;
                        break;
                    case "NG":
                        countryARPU = 9.0;
                        break;
                    case "CL":
                        countryARPU = 13.2;
                        break;
                }
                // Countries not in the switch keep 0 and stop here, before the sum is read or
                // written.
                if (countryARPU == 0) {
                    return;
                }

                // Sums are kept scaled by 1000, so the country values above compare against 1000
                // times the accumulated adRevenue.
                value = wAdConfig.adRevenue * 1000;
                // revenue 累积值
                String revenueCache = VSPUtils.getInstance().getString(keyInterRevenue, "0");
                BigDecimal revenueCacheDecimal = new BigDecimal(revenueCache).setScale(5, BigDecimal.ROUND_HALF_UP);
                double revenue = revenueCacheDecimal.doubleValue() + value;

                // 已上报过，不再上报
                if (revenue > 1000000) {
                    return;
                }

                // The media source decides which tracker gets the event; the 1,000,000 marker is
                // added to the stored sum in both cases.
                if (revenue > countryARPU) {
                    revenue += 1000000;
                    if ("googleadwords_int".equals(DemokApplication.mediaSoure)) {
                        GlDataManager.firebase.eventTracking("s_custom3_revenue", null);
                    } else {
                        GlDataManager.appsflyer.eventTracking("s_custom3_revenue", null);
                    }
                }

                // Stored as a string rounded half-up to five decimals. new BigDecimal(double)
                // keeps the double's full binary expansion until setScale trims it.
                BigDecimal remainingCacheDecimal = new BigDecimal(revenue).setScale(5, BigDecimal.ROUND_HALF_UP);
                VSPUtils.getInstance().putString(keyInterRevenue, remainingCacheDecimal.toString());
            } catch (Exception e) {
            }

        }
    }


    /**
     * Sends an event to firebase only and mirrors it to thinking with the label firebase. There is
     * no once-flag, so callers must gate repeats.
     */
    public static void uploadDataFBManager(String keyStr) {
        try {
            Log.e("", "触发关键行为：" + keyStr);
            GlDataManager.firebase.eventTracking(keyStr, null);
            JSONObject firebaseParams = new JSONObject();
            firebaseParams.put("s_event_name", keyStr);
            firebaseParams.put("s_event_platform", "firebase");
            GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Same shape for appsflyer: the event goes out first, then the mirror. A JSONException only
     * loses the mirror.
     */
    public static void uploadDataAFManager(String keyStr) {
        try {
            Log.e("", "触发关键行为：" + keyStr);
            GlDataManager.appsflyer.eventTracking(keyStr, null);
            JSONObject firebaseParams = new JSONObject();
            firebaseParams.put("s_event_name", keyStr);
            firebaseParams.put("s_event_platform", "appsflyer");
            GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
        } catch (JSONException ignored) {
        }

    }

    /**
     * Sends to both appsflyer and firebase, and labels the mirror appsflyer_firebase.
     * uploadDataAllManager is used for the online-time reports.
     */
    public static void uploadDataAllManager(String keyStr) {
        try {
            Log.e("", "触发关键行为：" + keyStr);
            GlDataManager.appsflyer.eventTracking(keyStr, null);
            GlDataManager.firebase.eventTracking(keyStr, null);
            JSONObject firebaseParams = new JSONObject();
            firebaseParams.put("s_event_name", keyStr);
            firebaseParams.put("s_event_platform", "appsflyer_firebase");
            GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Groups the ad-revenue reports. Most methods follow one pattern: add the impression's
     * adRevenue, sometimes scaled by 1000, to a sum stored as a string; compare it with a
     * threshold picked by country, key string or install time; then send and reset when the
     * threshold is reached, or store the new sum.
     */
    public static class revenue {
        /**
         * Caps how many uploadAdToAF3 failures are reported to thinking in one process. After
         * three, failures are dropped silently.
         */
        private static int max_catch_num = 3;
        /**
         * Boolean MMKV key read by uploadAdAf30Day, which reports only while this key reads true.
         */
        public static final String KEY_NEW_USER_FOR_REVENUE = "key_30_days_revenue_for_new_user";
        /**
         * Except allInterRewardRevenue, which uploads_ad_revenue_to_af_vungle uses by name, these
         * keys are also written as literals inside uploadLess24, uploadLess48,
         * uploads_custom9_revenue and the total_ads_revenue methods. A key change must be made in
         * both places.
         */
        static final String keyDay1Revenue = "j_day1_ecpm_sum";
        static final String keyDay2Revenue = "j_day2_ecpm_sum";
        static final String keyAllRevenue005Reset = "j_all_sum_reset_5_3";
        static final String keyAllRevenue025Reset = "j_all_sum_reset_25";
        static final String keyAllRevenue100Reset = "j_all_sum_reset_10";
        static final String allInterRewardRevenue = "j_inter_reward_sum";

        /**
         * Fires s_custom11_revenue_moloco once per process when showtime is positive and below
         * thresholdVal. The guard reads only the in-memory isSendedCustom11, which
         * report_custom11_revenue_moloco sets. A showtime of 0 or less never fires.
         */
        public static void uploads_custom11_revenue_moloco(double showtime, double thresholdVal) {
            if (!isSendedCustom11) {
                if (showtime > 0) {
                    if (thresholdVal > showtime) {
                        report_custom11_revenue_moloco("s_custom11_revenue_moloco");
                        return;
                    }
                }
            }
        }

        /**
         * Same rule as the custom11 check, with its own flag. For example, showtime 3.0 with
         * thresholdVal 5.0 fires, while 5.0 with 5.0 does not, because the comparison is strict.
         */
        public static void uploads_custom12_revenue_moloco(double showtime, double thresholdVal) {
            if (!isSendedCustom12) {
                if (showtime > 0) {
                    if (thresholdVal > showtime) {
                        report_custom12_revenue_moloco("s_custom12_revenue_moloco");
                        return;
                    }
                }
            }
        }


        /**
         * Runs the accumulator twice per impression, with keys "001" and "01". Each key keeps its
         * own cache, so one impression adds to both sums.
         */
        public static void upload_custom15_revenue_moloco(WAdConfig wAdConfig) {
            upload_custom15_revenue_moloco(wAdConfig, "001", "s_custom15_revenue_moloco");
            upload_custom15_revenue_moloco(wAdConfig, "01", "s_custom15_revenue_moloco");
        }


        /**
         * During the first seven install days, accumulates adRevenue per key under
         * J_Revenue15_Cache_ plus the key. When the sum reaches the threshold, it sends eventName
         * to appsflyer with a fixed af_revenue chosen by key and resets the cache to "0.0". The
         * threshold stays 999.9 unless the first 168 hours, the country group and the key all
         * match, so "001" is set only for the first country group and "01" only for the second.
         */
        public static void upload_custom15_revenue_moloco(WAdConfig wAdConfig, String keystr, String eventName) {
            int currentHourSinceInstall = AppActivity.getCurrentHourSinceInstall();
            Log.e("", "upload_custom15_revenue_moloco: " + currentHourSinceInstall);
            // Default threshold when no branch below matches: the sum must reach 999.9 before
            // anything is sent.
            double revenue = 999.9;
            // The hour window affects only which threshold is set; the day < 7 check below
            // controls whether revenue is accumulated at all.
            if (currentHourSinceInstall < 168) {
                //巴西、印度、埃及、印度尼西亚、菲律宾、马来西亚、泰国、以色列、沙特、俄罗斯
                if (AppActivity.countryCode.equals("BR") || AppActivity.countryCode.equals("IN") ||
                        AppActivity.countryCode.equals("EG") || AppActivity.countryCode.equals("ID") ||
                        AppActivity.countryCode.equals("PH") || AppActivity.countryCode.equals("MY") ||
                        AppActivity.countryCode.equals("TH") || AppActivity.countryCode.equals("IL") ||
                        AppActivity.countryCode.equals("SA") || AppActivity.countryCode.equals("RU")) {
                    if (keystr.equals("001")) {
                        revenue = 0.01;
                    } else if (keystr.equals("005")) {
                        revenue = 0.05;
                    } else if (keystr.equals("003")) {
                        revenue = 0.03;
                    }

                }
                //美国、新加坡、韩国、德国、法国、加拿大、英国、澳大利亚、日本、GB
                if (AppActivity.countryCode.equals("SG") || AppActivity.countryCode.equals("US") ||
                        AppActivity.countryCode.equals("KR") || AppActivity.countryCode.equals("DE") ||
                        AppActivity.countryCode.equals("FR") || AppActivity.countryCode.equals("CA") ||
                        AppActivity.countryCode.equals("UK") || AppActivity.countryCode.equals("AU") ||
                        AppActivity.countryCode.equals("JP") || AppActivity.countryCode.equals("GB")) {
                    if (keystr.equals("01")) {
                        revenue = 0.1;
                    } else if (keystr.equals("05")) {
                        revenue = 0.5;
                    } else if (keystr.equals("03")) {
                        revenue = 0.3;
                    }

                }
            }
            String logging = "";

            try {
                // The "15" in the prefix keeps these caches apart from the J_Revenue_Cache_ keys
                // of TAICHI, even for the same key string.
                String revenueCacheKey = "J_Revenue15_Cache_" + keystr;
                int j_install_days_pkg = VSPUtils.getInstance().getCurrentDaySinceInstall();

                if (j_install_days_pkg < 7) {
                    BigDecimal valueDecimal = new BigDecimal(wAdConfig.adRevenue);
                    String cacheRevenue = VSPUtils.getInstance().getString(revenueCacheKey, "0.0");
                    // BigDecimal addition keeps the sum exact before converting back to a double;
                    // the stored string is that double's toString.
                    double now_custom_revenue = valueDecimal.add(new BigDecimal(cacheRevenue)).doubleValue();

                    logging = String.format("appsflyer custom15" + keystr + "：当前revenue：%s，存储revenue：%s", wAdConfig.adRevenue,
                            now_custom_revenue);
                    Log.e("", logging);
                    // Example for "BR" with key "001": a cache of 0.008 plus an impression of
                    // 0.003 gives 0.011, which is at least 0.01. The event then carries af_revenue
                    // 1.20 and the cache becomes "0.0". With an impression of 0.001, the sum 0.009
                    // is stored instead.
                    if (now_custom_revenue >= revenue) {
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        double valueNum = 0;
                        // af_revenue is the fixed value for the key, not the summed revenue. Keys
                        // "005", "003", "05" and "03" also have values here, although the
                        // two-argument overload passes only "001" and "01".
                        if (keystr.equals("001") || keystr.equals("005")) {
                            valueNum = 1.20;
                        } else if (keystr.equals("01") || keystr.equals("05")) {
                            valueNum = 12.0;
                        } else if (keystr.equals("003")) {
                            valueNum = 0.3;
                        } else if (keystr.equals("03")) {
                            valueNum = 3.0;
                        }
                        eventValue.put("af_revenue", valueNum);
                        // A null adType throws here and lands in the catch below, before the cache
                        // reset, so the stored sum stays as it was.
                        eventValue.put("adType", wAdConfig.adType.toString());
                        eventValue.put("af_currency", "USD");
                        GlDataManager.appsflyer.eventTracking(eventName, eventValue);
                        Log.e("", "关键行为 custom15 ：回传金额" + valueNum);
                        Log.e("", "关键行为 ：" + eventName);
                        VSPUtils.getInstance().putString(revenueCacheKey, "0.0");

                    } else {
                        String newRevenueResult = String.valueOf(now_custom_revenue);
                        VSPUtils.getInstance().putString(revenueCacheKey, newRevenueResult);
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a null adType or a cache string that BigDecimal cannot
                // parse, is reported to thinking as s_app_listener_catch instead of being thrown.
                JsonBuilder json = new JsonBuilder();
                json.put("s_stage", "custom15_fail");
                json.put("s_catch_msg", e.toString());
                json.put("s_catch_code", "4110");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", json.builder());
            }
        }

        /**
         * Within 96 hours, picks a per-country threshold (0 for countries not listed) and hands
         * the impression to saveCustom10Revenue, which decides whether a report window is open. A
         * null countryCode throws in the switch and is reported through the catch.
         */
        public static void uploads_custom10_revenue(WAdConfig wAdConfig) {
            int currentHourSinceInstall = AppActivity.getCurrentHourSinceInstall();
            Log.e("", "uploads_custom10_revenue: " + currentHourSinceInstall);
            if (currentHourSinceInstall < 96) {
                double thresholdVal = 0;
                try {
                    switch (AppActivity.countryCode) {
                        case "US":
                            thresholdVal = 0.58;
                            break;
                        case "KR":
                            thresholdVal = 0.51;
                            break;
                        case "BR":
                            thresholdVal = 0.04;
                            break;
                        case "DE":
                            thresholdVal = 0.25;
                            break;
                        case "GB":
                        case "UK":
                            thresholdVal = 0.36;
                            break;
                        case "CA":
                            thresholdVal = 0.29;
                            break;
                        case "MX":
                            thresholdVal = 0.06;
                            break;
                        case "IN":
                            thresholdVal = 0.01;
                            break;
                        case "FR":
                            thresholdVal = 0.13;
                            break;
                        case "AU":
                            thresholdVal = 0.37;
                            break;
                        case "JP":
                            thresholdVal = 0.34;
                            break;
                        case "ID":
                            thresholdVal = 0.03;
                            break;
                    }
                    saveCustom10Revenue(wAdConfig, currentHourSinceInstall, thresholdVal);
                } catch (Exception e) {
                    JsonBuilder json = new JsonBuilder();
                    json.put("s_stage", "uploads_custom10_revenue");
                    json.put("s_catch_msg", e.toString());
                    json.put("s_catch_code", "4110");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", json.builder());
                }
            }

        }

        /**
         * Firebase-only accumulator for the small keys "0001", "0002" and "0005" (thresholds
         * 0.001, 0.002 and 0.005); other keys keep 999.9. Example for "0002": a cache of 0.0015
         * plus an impression of 0.0007 gives 0.0022, so the event fires and the cache resets to
         * "0.0".
         */
        public static void TAICHI_LOW(WAdConfig wAdConfig, String keystr, String eventName) {
            double revenue = 999.9;
            // keystr must not be null: a string switch on null throws NullPointerException here,
            // outside the try below.
            switch (keystr) {
                case "0001":
                    revenue = 0.001;
                    break;
                case "0002":
                    revenue = 0.002;
                    break;
                case "0005":
                    revenue = 0.005;
                    break;
            }
            String logging = "";
            try {
                // Shares the J_Revenue_Cache_ prefix with TAICHI and TAICHI_0012. Their key
                // strings ("0001" versus "01", "0012") must stay distinct, or the accumulators
                // would share one sum.
                String revenueCacheKey = "J_Revenue_Cache_" + keystr;
                int j_install_days_pkg = VSPUtils.getInstance().getCurrentDaySinceInstall();
                if (j_install_days_pkg < 7) {
                    BigDecimal valueDecimal = new BigDecimal(wAdConfig.adRevenue);
                    String cacheRevenue = VSPUtils.getInstance().getString(revenueCacheKey, "0.0");
                    double now_custom_revenue = valueDecimal.add(new BigDecimal(cacheRevenue)).doubleValue();
                    logging = String.format("firebase TAICHI_LOW" + keystr + "：当前revenue：%s，存储revenue：%s", wAdConfig.adRevenue,
                            now_custom_revenue);
                    Log.e("", logging);
                    if (now_custom_revenue >= revenue) {
                        // Only firebase gets this event, and nothing is mirrored to thinking.
                        GlDataManager.firebase.eventTracking(eventName, null);
                        Log.e("", "关键行为 ：" + "Total_Ads_Revenue_" + keystr);
                        Log.e("", "关键行为 ：" + eventName);
                        VSPUtils.getInstance().putString(revenueCacheKey, "0.0");

                    } else {
                        String newRevenueResult = String.valueOf(now_custom_revenue);
                        VSPUtils.getInstance().putString(revenueCacheKey, newRevenueResult);
                    }
                }
            } catch (Exception e) {
                JsonBuilder json = new JsonBuilder();
                json.put("s_stage", "taichi_fail");
                json.put("s_catch_msg", e.toString());
                json.put("s_catch_code", "6670");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", json.builder());
            }

        }

        /**
         * Converts a positive adRevenue to a per-thousand figure rounded half-up to five places;
         * for example 0.0123456 gives 12.34560. The figure is passed to the script function
         * getFirstAdEcpm unless the lite target flag is set. A null config or zero revenue sends
         * nothing.
         */
        public static void upload_game_first_ad_ecpm(WAdConfig wAdConfig) {
            if (wAdConfig != null && wAdConfig.adRevenue > 0) {
                try {
                    BigDecimal decValue = new BigDecimal(wAdConfig.adRevenue * 1000).setScale(5, BigDecimal.ROUND_HALF_UP);
                    Log.e("", "upload_game_end_revenue: " + decValue.toString());
                    if (!LiteStatusManager.sIsLiteTarget) {
                        AppActivity.evalString("getFirstAdEcpm", decValue.toString());
                    }
                } catch (Exception e) {
                }
            }

        }

        /**
         * tts is only a gate: a null or empty string skips everything. Otherwise the raw adRevenue
         * and the adType go to thinking as game_end_revenue, and also, as a JSON string, to the
         * script callback onAdIncome.
         */
        public static void upload_game_end_revenue(WAdConfig wAdConfig, String tts) {
            if (!TextUtils.isEmpty(tts)) {
                try {
                    JSONObject opts = new JSONObject();
                    opts.put("ad_revenue", wAdConfig.adRevenue);
                    opts.put("ad_type", wAdConfig.adType.toString());
                    GlDataManager.thinking.eventTracking("game_end_revenue", opts);
                    JsonBuilder builder = new JsonBuilder();
                    builder.put("ad_revenue", wAdConfig.adRevenue);
                    builder.put("ad_type", wAdConfig.adType.toString());
                    Log.e("", "upload_game_end_revenue: " + builder.builder());
                    AppActivity.evalString("onAdIncome", builder.builder().toString());

                } catch (JSONException ignored) {
                }


            }

        }

        /**
         * Mirrors a revenue event to thinking with the platform label and the media source, using
         * "default" when mediaSoure is null or empty. It sends nothing to appsflyer or firebase
         * itself.
         */
        public static void thCustomRevenue(String platform, String eventName) {
            try {
                JSONObject ev = new JSONObject();
                ev.put("s_event_name", eventName);
                ev.put("s_event_platform", platform);
                String channel = DemokApplication.mediaSoure;
                if (TextUtils.isEmpty(channel)) {
                    channel = "default";
                }
                ev.put("mediaSoure", channel);
                GlDataManager.thinking.eventTracking("s_app_listener_event", ev);
            } catch (JSONException ignored) {
            }
        }

        /**
         * Works per impression, not on a sum: within 168 hours, any single impression value of at
         * least 0.01 is sent to appsflyer as s_ad_revenue_to_af001 with that value.
         */
        private static void reportaf001(WAdConfig wAdConfig, double value) {
            int currentHourSinceInstall = AppActivity.getCurrentHourSinceInstall();
            if (currentHourSinceInstall < 168) {
                // 0.01 is compared with the single value passed in; TAICHI_0012 passes each
                // impression's own adRevenue here.
                if (value >= 0.01) {
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    eventValue.put("af_revenue", value);
                    eventValue.put("adType", wAdConfig.adType.toString());
                    eventValue.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af001", eventValue);
                }
            }
        }


        /**
         * In-memory guard for s_custom7_revenue. uploads_custom7_revenue sets it, and uploadLess24
         * checks it before sending.
         */
        static boolean isSendedCustom7;

        /**
         * Process-lifetime guard for the second-day custom1 send. uploadLess48 also resets the
         * day-1 sum when it sends, which blocks later sends after a restart as well.
         */
        private static boolean isNoSend48 = true;

        /**
         * Second-day step of custom1. It acts only if the day-1 sum carries the 1,000,000 marker,
         * meaning custom1 was sent in the first 24 hours. It then sums day-2 revenue×1000 and
         * sends once that sum passes dayPercent of the unmarked day-1 sum. Example: day-1 stored
         * 1000500 and dayPercent 0.6 give a target of 300; day-2 stored 250 plus an impression of
         * 0.1 (100) makes 350 > 300, so the events go out.
         */
        private static void uploadLess48(WAdConfig wAdConfig, double dayPercent) {
            String revenueCacheKey1 = "j_day1_ecpm_sum";
            String revenueCache1 = VSPUtils.getInstance().getString(revenueCacheKey1, "0");
            // The string is parsed and rounded to five places before the comparison. An unset key
            // reads "0", which skips the whole method.
            double revenue1 = new BigDecimal(revenueCache1).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();


            if (revenue1 > 1_000_000) {
                double value = wAdConfig.adRevenue * 1000;
                String revenueCacheKey = "j_day2_ecpm_sum";
                String revenueCache = VSPUtils.getInstance().getString(revenueCacheKey, "0");
                double revenue = new BigDecimal(revenueCache).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue() + value;
                if (revenue > (revenue1 - 1_000_000) * dayPercent && isNoSend48) {
                    // For the compared media source, the firebase send is skipped when the country
                    // is "RU", but the guard and the day-1 reset below still run.
                    if ("googleadwords_int".equals(DemokApplication.mediaSoure)) {
                        if (!AppActivity.countryCode.equals("RU")) {
                            GlDataManager.firebase.eventTracking("s_custom1_revenue", null);
                            GlDataManager.firebase.eventTracking("s_custom1_revenue", null);
                            time.report_ipu_N_X1();
                            time.report_ipu_N_X1();
                        }

                    } else {
                        GlDataManager.appsflyer.eventTracking("s_custom1_revenue", null);
                        GlDataManager.appsflyer.eventTracking("s_custom1_revenue", null);
                        time.report_ipu_N_X1();
                        time.report_ipu_N_X1();
                    }
                    isNoSend48 = false;
                    VSPUtils.getInstance().putString(revenueCacheKey1, "0");
                    return;
                }
                // Below the target the day-2 sum is stored; on the send path it is left as it was.
                BigDecimal revenueCacheDecimal = new BigDecimal(revenue).setScale(5, BigDecimal.ROUND_HALF_UP);
                VSPUtils.getInstance().putString(revenueCacheKey, revenueCacheDecimal.toString());
            }
        }

        /**
         * In-memory guards for the two moloco reports. The report methods also write an MMKV
         * boolean under the event name.
         */
        public static boolean isSendedCustom11;
        public static boolean isSendedCustom12;

        /**
         * Sends to firebase for the compared media source and to appsflyer otherwise, and mirrors
         * the event with the matching label. It then sets the guard and an MMKV flag keyed by the
         * event name.
         */
        public static void report_custom11_revenue_moloco(String eventName) {
            Log.e("", "关键行为上报:" + eventName);
            if ("googleadwords_int".equals(DemokApplication.mediaSoure)) {
                GlDataManager.firebase.eventTracking(eventName, null);
                thCustomRevenue("firebase", eventName);
            } else {
                GlDataManager.appsflyer.eventTracking(eventName, null);
                thCustomRevenue("appsflyer", eventName);
            }
            isSendedCustom11 = true;
            VSPUtils.getInstance().getMMKV().putBoolean(eventName, true);
        }

        /**
         * Same as the custom11 report, for custom12 and with its own guard.
         */
        public static void report_custom12_revenue_moloco(String eventName) {
            Log.e("", "关键行为上报:" + eventName);
            if ("googleadwords_int".equals(DemokApplication.mediaSoure)) {
                GlDataManager.firebase.eventTracking(eventName, null);
                thCustomRevenue("firebase", eventName);
            } else {
                GlDataManager.appsflyer.eventTracking(eventName, null);
                thCustomRevenue("appsflyer", eventName);
            }
            isSendedCustom12 = true;
            VSPUtils.getInstance().getMMKV().putBoolean(eventName, true);
        }

        /**
         * Entry point for the first 48 hours. It picks the per-country values described in the
         * comment below, then uses uploadLess24 in the first 24 hours and uploadLess48 in the next
         * 24. Countries not listed get zeros and nothing runs. Countries without score2 and score3
         * entries pass 0 for both.
         */
        public static void uploads_custom1_revenue(WAdConfig wAdConfig) {
            int currentHourSinceInstall = AppActivity.getCurrentHourSinceInstall();
            // Hours are counted from install, so the split below at 24 divides this window into
            // two equal halves.
            if (currentHourSinceInstall < 48) {
                Log.e("", "当前国家码==" + AppActivity.countryCode);
                try {
                    // backnum: s_custom1阈值, userCustomNum: s_custom7阈值, dayPercent: 第二天累计比例
                    double backnum;
                    double userCustomNum;
                    double dayPercent = 0.6;
                    double score2 = 0;
                    double score3 = 0;
                    switch (AppActivity.countryCode) {
                        case "US":
                            backnum = 0.4;
                            userCustomNum = 0.52;
                            score2 = 0.3;
                            score3 = 0.18;
                            break;
                        case "BR":
                            backnum = 0.05;
                            userCustomNum = 0.06;
                            score2 = 0.06;
                            score3 = 0.1;
                            break;
                        case "KR":
                            backnum = 0.41;
                            userCustomNum = 0.62;
                            score2 = 0.31;
                            score3 = 0.26;
                            break;
                        case "IN":
                            backnum = 0.009;
                            userCustomNum = 0.01;
                            dayPercent = 0.5;
                            score2 = 0.03;
                            score3 = 0.06;
                            break;
                        case "MX":
                            backnum = 0.05;
                            userCustomNum = 0.05;
                            break;
                        case "JP":
                            backnum = 0.33;
                            userCustomNum = 0.48;
                            score2 = 0.25;
                            score3 = 0.18;
                            break;
                        case "RU":
                            backnum = 0.03;
                            // With userCustomNum at 0.0, the userCustomNum > 0 check in
                            // uploadLess24 fails, so this country never sends custom7.
                            userCustomNum = 0.0;
                            score2 = 0.05;
                            score3 = 0.08;
                            break;
                        case "GB":
                        case "UK":
                            backnum = 0.27;
                            userCustomNum = 0.38;
                            dayPercent = 0.5;
                            score2 = 0.2;
                            score3 = 0.15;
                            break;
                        case "DE":
                            backnum = 0.19;
                            userCustomNum = 0.32;
                            dayPercent = 0.5;
                            score2 = 0.14;
                            score3 = 0.1;
                            break;
                        case "CA":
                            backnum = 0.28;
                            userCustomNum = 0.32;
                            score2 = 0.21;
                            score3 = 0.15;
                            break;
                        case "TH":
                            backnum = 0.05;
                            userCustomNum = 0.08;
                            score2 = 0.07;
                            score3 = 0.1;
                            break;
                        case "FR":
                            backnum = 0.11;
                            userCustomNum = 0.17;
                            dayPercent = 0.5;
                            score2 = 0.08;
                            score3 = 0.05;
                            break;
                        case "ID":
                            backnum = 0.02;
                            userCustomNum = 0.04;
                            score2 = 0.03;
                            score3 = 0.06;
                            break;
                        case "CL":
                            backnum = 0.08;
                            userCustomNum = 0.05;
                            break;
                        case "TW":
                            backnum = 0.23;
                            userCustomNum = 0.2;
                            break;
                        case "TR":
                            backnum = 0.03;
                            userCustomNum = 0.03;
                            score2 = 0.05;
                            score3 = 0.08;
                            break;
                        case "MY":
                            backnum = 0.06;
                            userCustomNum = 0.11;
                            score2 = 0.08;
                            score3 = 0.12;
                            break;
                        case "SA":
                            backnum = 0.06;
                            userCustomNum = 0.05;
                            score2 = 0.09;
                            score3 = 0.15;
                            break;
                        case "AU":
                            backnum = 0.4;
                            userCustomNum = 0.4;
                            score2 = 0.3;
                            score3 = 0.25;
                            break;
                        case "ZA":
                            backnum = 0.07;
                            userCustomNum = 0.09;
                            score2 = 0.09;
                            score3 = 0.15;
                            break;
                        case "AE":
                            backnum = 0.06;
                            userCustomNum = 0.07;
                            break;
                        case "AR":
                            backnum = 0.02;
                            userCustomNum = 0.04;
                            break;
                        case "CO":
                            backnum = 0.02;
                            userCustomNum = 0.06;
                            break;
                        case "HK":
                            backnum = 0.18;
                            userCustomNum = 0.21;
                            break;
                        case "IL":
                            backnum = 0.06;
                            userCustomNum = 0.12;
                            score2 = 0.08;
                            score3 = 0.13;
                            break;
                        case "NZ":
                            backnum = 0.29;
                            userCustomNum = 0.37;
                            break;
                        case "PE":
                            backnum = 0.02;
                            userCustomNum = 0.08;
                            break;
                        case "SG":
                            backnum = 0.19;
                            userCustomNum = 0.22;
                            score2 = 0.23;
                            score3 = 0.15;
                            break;
                        case "VN":
                        case "UA":
                        case "RS":
                            backnum = 0.02;
                            userCustomNum = 0.05;
                            break;
                        case "PH":
                            backnum = 0.03;
                            userCustomNum = 0.06;
                            score2 = 0.03;
                            score3 = 0.06;
                            break;
                        case "IT":
                        case "PL":
                            backnum = 0.07;
                            userCustomNum = 0.12;
                            break;
                        case "ES":
                        case "LT":
                            backnum = 0.07;
                            userCustomNum = 0.1;
                            break;
                        case "NL":
                            backnum = 0.13;
                            userCustomNum = 0.26;
                            break;
                        case "BE":
                            backnum = 0.1;
                            userCustomNum = 0.18;
                            break;
                        case "RO":
                            backnum = 0.06;
                            userCustomNum = 0.06;
                            break;
                        case "CH":
                            backnum = 0.28;
                            userCustomNum = 0.39;
                            break;
                        case "SE":
                            backnum = 0.12;
                            userCustomNum = 0.28;
                            break;
                        case "AT":
                            backnum = 0.18;
                            userCustomNum = 0.31;
                            break;
                        case "PT":
                            backnum = 0.05;
                            userCustomNum = 0.09;
                            break;
                        case "CZ":
                            backnum = 0.06;
                            userCustomNum = 0.08;
                            break;
                        case "IE":
                            backnum = 0.11;
                            userCustomNum = 0.24;
                            break;
                        case "NO":
                            backnum = 0.21;
                            userCustomNum = 0.25;
                            break;
                        case "HU":
                            backnum = 0.05;
                            userCustomNum = 0.06;
                            break;
                        case "GR":
                            backnum = 0.05;
                            userCustomNum = 0.08;
                            break;
                        case "DK":
                            backnum = 0.13;
                            userCustomNum = 0.2;
                            break;
                        case "SK":
                            backnum = 0.06;
                            userCustomNum = 0.1;
                            break;
                        case "HR":
                            backnum = 0.07;
                            userCustomNum = 0.11;
                            break;
                        case "EG":
                            backnum = 0.005;
                            userCustomNum = 0.03;
                            score2 = 0.01;
                            score3 = 0.06;
                            break;
                        case "FI":
                            backnum = 0.08;
                            userCustomNum = 0.3;
                            break;
                        case "BG":
                            backnum = 0.04;
                            userCustomNum = 0.07;
                            break;
                        case "NG":
                        case "MA":
                        case "KE":
                            backnum = 0.01;
                            userCustomNum = 0.01;
                            break;
                        case "SI":
                            backnum = 0.07;
                            userCustomNum = 0.09;
                            break;
                        case "BY":
                            backnum = 0.02;
                            userCustomNum = 0.02;
                            break;
                        case "LV":
                            backnum = 0.08;
                            userCustomNum = 0.12;
                            break;
                        case "DZ":
                            backnum = 0.005;
                            userCustomNum = 0.005;
                            break;
                        case "MD":
                            backnum = 0.03;
                            userCustomNum = 0.03;
                            break;
                        case "EE":
                            // With backnum and dayPercent at 10000.0, these countries pass the
                            // non-zero check below, but custom1 needs a first-day sum above 10000,
                            // and dayPercent < 1000.0 skips the second-day step. custom7 still
                            // uses userCustomNum.
                            backnum = 10000.0;
                            userCustomNum = 0.19;
                            dayPercent = 10000.0;
                            break;
                        case "KW":
                            backnum = 10000.0;
                            userCustomNum = 0.07;
                            dayPercent = 10000.0;
                            break;
                        case "PK":
                            backnum = 10000.0;
                            userCustomNum = 0.04;
                            dayPercent = 10000.0;
                            break;
                        default:
                            // backnum 0 fails the check below, so no sum is kept and nothing is
                            // sent for countries not listed.
                            backnum = 0;
                            userCustomNum = 0;
                            dayPercent = 0;
                            break;
                    }
                    // The first 24 hours go to uploadLess24. The next 24 go to uploadLess48 only
                    // when dayPercent is an ordinary fraction, not the 10000.0 value.
                    if (backnum != 0 && dayPercent != 0) {
                        if (currentHourSinceInstall < 24) {
                            uploadLess24(wAdConfig, backnum, userCustomNum, score2, score3);
                        } else if (dayPercent < 1000.0) {
                            uploadLess48(wAdConfig, dayPercent);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }


        /**
         * 上报中转金额ad_revenue
         */

        public static void TAICHI(WAdConfig wAdConfig, String keystr, String eventName) {
            // Same accumulator pattern as TAICHI_LOW, for larger keys. The key picks a threshold
            // (for example "12" is 1.2), the sum under J_Revenue_Cache_ plus the key grows during
            // the first seven install days, and when the sum reaches the threshold the event is
            // sent and the cache reset. A key not in the switch keeps 999.9.
            double revenue = 999.9;
            switch (keystr) {
                case "01":
                    revenue = 0.1;
                    break;
                case "02":
                    revenue = 0.2;
                    break;
                case "03":
                    revenue = 0.3;
                    break;
                case "04":
                    revenue = 0.4;
                    break;
                case "05":
                    revenue = 0.5;
                    break;
                case "06":
                    revenue = 0.6;
                    break;
                case "002":
                    revenue = 0.02;
                    break;
                case "003":
                    revenue = 0.03;
                    break;
                case "10":
                    revenue = 1.0;
                    break;
                case "12":
                    revenue = 1.2;
                    break;
                case "14":
                    revenue = 1.4;
                    break;
                case "16":
                    revenue = 1.6;
                    break;
            }
            String logging = "";
            try {
                // Same key prefix as TAICHI_LOW and TAICHI_0012, so the key strings of the three
                // methods must not overlap.
                String revenueCacheKey = "J_Revenue_Cache_" + keystr;
                int j_install_days_pkg = VSPUtils.getInstance().getCurrentDaySinceInstall();
                // After day 7 nothing is added, and the last stored sum is left as it is.
                if (j_install_days_pkg < 7) {
                    BigDecimal valueDecimal = new BigDecimal(wAdConfig.adRevenue);
                    String cacheRevenue = VSPUtils.getInstance().getString(revenueCacheKey, "0.0");
                    double now_custom_revenue = valueDecimal.add(new BigDecimal(cacheRevenue)).doubleValue();
                    logging = String.format("appsflyer TAICHI" + keystr + "：当前revenue：%s，存储revenue：%s", wAdConfig.adRevenue,
                            now_custom_revenue);
                    Log.e("", logging);
                    if (now_custom_revenue >= revenue) {
                        // Keys "002" and "003" go only to appsflyer, and only for the compared
                        // media source; every other key goes to both trackers. The cache below is
                        // reset after the threshold is reached even when no tracker was called, so
                        // for another source "002" just restarts its sum.
                        if (StringUtils.equals(keystr, "002") || StringUtils.equals(keystr, "003")) {
                            if ("Facebook Ads".equals(DemokApplication.mediaSoure)) {
                                GlDataManager.appsflyer.eventTracking(eventName, null);
                            }
                        } else {
                            GlDataManager.appsflyer.eventTracking(eventName, null);
                            GlDataManager.firebase.eventTracking(eventName, null);
                        }
                        // The mirror label follows the media source: the compared source always
                        // gets "firebase", even for keys that sent nothing to firebase.
                        if ("googleadwords_int".equals(DemokApplication.mediaSoure)) {
                            thCustomRevenue("firebase", eventName);
                        } else {
                            if (StringUtils.equals(keystr, "002") || StringUtils.equals(keystr, "003")) {
                                if ("Facebook Ads".equals(DemokApplication.mediaSoure)) {
                                    thCustomRevenue("appsflyer", eventName);
                                }
                            } else {
                                thCustomRevenue("appsflyer", eventName);
                            }
                        }


                        Log.e("", "关键行为 ：" + "Total_Ads_Revenue_" + keystr);
                        Log.e("", "关键行为 ：" + eventName);
                        VSPUtils.getInstance().putString(revenueCacheKey, "0.0");

                    } else {
                        String newRevenueResult = String.valueOf(now_custom_revenue);
                        VSPUtils.getInstance().putString(revenueCacheKey, newRevenueResult);
                    }
                }
            } catch (Exception e) {
                JsonBuilder json = new JsonBuilder();
                json.put("s_stage", "taichi_fail");
                json.put("s_catch_msg", e.toString());
                json.put("s_catch_code", "4110");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", json.builder());
            }

        }

        /**
         * 上报中转金额ad_revenue 处理Total_Ads_Revenue_0012事件
         */
        public static void TAICHI_0012(WAdConfig wAdConfig) {
            // Runs only while AppActivity.isOpenTaichi is set. It sums adRevenue under
            // J_Revenue_Cache_0012. At 0.01 or more, it sends Total_Ads_Revenue_0012 to firebase
            // with the summed value, sends the same sum through reportHsTaichi0012 and
            // reportHsTaichi0013, and resets the cache. Example: a cache of 0.007 plus 0.004 gives
            // 0.011, which sends value 0.011.
            String logging = "";
            String keystr = "0012";
            double revenue012 = 0.01;
            if (AppActivity.isOpenTaichi) {
                try {
                    BigDecimal valueDecimal = new BigDecimal(wAdConfig.adRevenue);
                    String cacheRevenue = VSPUtils.getInstance().getString("J_Revenue_Cache_" + keystr, "0.0");
                    double now_custom_revenue = valueDecimal.add(new BigDecimal(cacheRevenue)).doubleValue();
                    logging = String.format("firebase TAICHI：当前revenue：%s，存储revenue：%s", wAdConfig.adRevenue,
                            now_custom_revenue);
                    Log.e("", logging);


                    if (now_custom_revenue >= revenue012) {
                        // The firebase payload carries the summed value, not the single
                        // impression, along with the network, format and unit of the current ad.
                        Bundle eventValue = new Bundle();
                        eventValue.putString("ad_platform", "appLovin");
                        eventValue.putString("ad_source", wAdConfig.networkName);
                        eventValue.putString("ad_format", wAdConfig.adType.toString());
                        eventValue.putString("ad_unit_name", wAdConfig.adUnitId);
                        eventValue.putDouble("value", now_custom_revenue);
                        eventValue.putString("currency", "USD");
                        Log.e("", "firebase TAICHI：" + eventValue);
                        GlDataManager.firebase.eventTracking("Total_Ads_Revenue_" + keystr, eventValue);
                        reportHsTaichi0012(wAdConfig, now_custom_revenue);
                        reportHsTaichi0013(wAdConfig, now_custom_revenue);
                        VSPUtils.getInstance().putString("J_Revenue_Cache_" + keystr, "0.0");
                    } else {
                        String newRevenueResult = String.valueOf(now_custom_revenue);
                        VSPUtils.getInstance().putString("J_Revenue_Cache_" + keystr, newRevenueResult);
                    }
                    // Runs on every impression, whether or not the threshold was reached, and
                    // receives the single impression's value rather than the sum.
                    reportaf001(wAdConfig, valueDecimal.doubleValue());
                } catch (Exception e) {
                    JsonBuilder json = new JsonBuilder();
                    json.put("s_stage", "taichi_fail_" + keystr);
                    json.put("s_catch_code", "4110");
                    json.put("s_catch_msg", e.getMessage());
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", json.builder());
                }

            }
        }


        /**
         * Sends only when isOpenS2S is set and the install day is 30 or less; this check is
         * inclusive, unlike the strict < checks elsewhere. It adds user_pseudo_id from VSPUtils
         * (an empty string when unset) and sends through schseventTracking.
         */
        private static void reportHsTaichi0013(WAdConfig wAdConfig, double revenue) {
            if (AppActivity.isOpenS2S) {
                int currentDaySinceInstall = AppActivity.getCurrentDaySinceInstall();
                if (currentDaySinceInstall <= 30) {
                    JsonBuilder prisaVan = new JsonBuilder();
                    prisaVan.put("ad_platform", "appLovin");
                    prisaVan.put("ad_source", wAdConfig.networkName);
                    prisaVan.put("ad_format", wAdConfig.adType.toString());
                    prisaVan.put("ad_unit_name", wAdConfig.adUnitId);
                    prisaVan.put("value", revenue);
                    prisaVan.put("currency", "USD");
                    prisaVan.put("app_instance_id", VSPUtils.getInstance().getString("user_pseudo_id", ""));
                    GlDataManager.PrisaVan.schseventTracking("Total_Ads_Revenue_0013", prisaVan.builder());

                }
            }
        }

        /**
         * Unconditional companion to the 0013 report: it sends the same ad fields and summed value
         * through hseventTracking, without the id.
         */
        private static void reportHsTaichi0012(WAdConfig wAdConfig, double revenue) {
            JsonBuilder prisaVan = new JsonBuilder();
            prisaVan.put("ad_platform", "appLovin");
            prisaVan.put("ad_source", wAdConfig.networkName);
            prisaVan.put("ad_format", wAdConfig.adType.toString());
            prisaVan.put("ad_unit_name", wAdConfig.adUnitId);
            prisaVan.put("value", revenue);
            prisaVan.put("currency", "USD");
            GlDataManager.PrisaVan.hseventTracking("Total_Ads_Revenue_0012", prisaVan.builder());
        }


        /**
         * Within seven days, counts revenue impressions under s_inter_revenue_times and sends
         * ipu_168h_N to both trackers at 35, 50, 70, 100 and 120. The loop checks then fire on
         * every 50th and 70th count. Example: the 100th call sends ipu_168h_100 and loop_ipu50,
         * and the 140th sends only loop_ipu70.
         */
        public static void uploads_inter_revenue_times(WAdConfig wAdConfig) {
            int currentDaySinceInstall = AppActivity.getCurrentDaySinceInstall();
            if (currentDaySinceInstall < 7) {
                String eventName;
                // Read, increased and stored on each call inside the seven days; after that the
                // count stops changing.
                int nowAdRvenueTimes = VSPUtils.getInstance().getInt("s_inter_revenue_times", 0);
                nowAdRvenueTimes += 1;

                if (nowAdRvenueTimes == 35) {
                    eventName = "ipu_168h_" + nowAdRvenueTimes;
                    GlDataManager.firebase.eventTracking(eventName, null);
                    GlDataManager.appsflyer.eventTracking(eventName, null);
                } else if (nowAdRvenueTimes == 50) {
                    eventName = "ipu_168h_" + nowAdRvenueTimes;
                    GlDataManager.firebase.eventTracking(eventName, null);
                    GlDataManager.appsflyer.eventTracking(eventName, null);
                } else if (nowAdRvenueTimes == 70) {
                    eventName = "ipu_168h_" + nowAdRvenueTimes;
                    GlDataManager.firebase.eventTracking(eventName, null);
                    GlDataManager.appsflyer.eventTracking(eventName, null);
                } else if (nowAdRvenueTimes == 100) {
                    eventName = "ipu_168h_" + nowAdRvenueTimes;
                    GlDataManager.firebase.eventTracking(eventName, null);
                    GlDataManager.appsflyer.eventTracking(eventName, null);
                } else if (nowAdRvenueTimes == 120) {
                    eventName = "ipu_168h_" + nowAdRvenueTimes;
                    GlDataManager.firebase.eventTracking(eventName, null);
                    GlDataManager.appsflyer.eventTracking(eventName, null);
                }
                VSPUtils.getInstance().putInt("s_inter_revenue_times", nowAdRvenueTimes);
                time.loop_ipu(nowAdRvenueTimes, 50);
                time.loop_ipu(nowAdRvenueTimes, 70);
            }

        }

        /**
         * Counts interstitials under ipu_24h_times. Inside 24 hours, the counts 10, 12, 14 and 16
         * send ipu_24h_N to both trackers. From 24 to 72 hours the count only grows, and after 72
         * hours it is left alone. The milestones are matched against the running total, so they
         * are sent only if those counts are reached before hour 24.
         */
        private static void uploadAF24h6() {
            if (AppActivity.getCurrentHourSinceInstall() < 24) {
                int showInterVideo = VSPUtils.getInstance().getInt("ipu_24h_times", 0);
                showInterVideo++;
                if (showInterVideo == 10) {
                    String eventName = "ipu_24h_" + showInterVideo;
                    GlDataManager.appsflyer.eventTracking(eventName, null);
                    GlDataManager.firebase.eventTracking(eventName, null);
                    JSONObject firebaseParams = new JSONObject();
                    try {
                        firebaseParams.put("s_event_name", eventName);
                        firebaseParams.put("s_event_platform", "appsflyer_firebase");
                        GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
                    } catch (JSONException ignored) {
                    }
                } else if (showInterVideo == 12) {
                    String eventName = "ipu_24h_" + showInterVideo;
                    GlDataManager.appsflyer.eventTracking(eventName, null);
                    GlDataManager.firebase.eventTracking(eventName, null);
                    JSONObject firebaseParams = new JSONObject();
                    try {
                        firebaseParams.put("s_event_name", eventName);
                        firebaseParams.put("s_event_platform", "appsflyer_firebase");
                        GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
                    } catch (JSONException ignored) {
                    }
                } else if (showInterVideo == 14) {
                    String eventName = "ipu_24h_" + showInterVideo;
                    GlDataManager.appsflyer.eventTracking(eventName, null);
                    GlDataManager.firebase.eventTracking(eventName, null);
                    JSONObject firebaseParams = new JSONObject();
                    try {
                        firebaseParams.put("s_event_name", eventName);
                        firebaseParams.put("s_event_platform", "appsflyer_firebase");
                        GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
                    } catch (JSONException ignored) {
                    }
                } else if (showInterVideo == 16) {
                    String eventName = "ipu_24h_" + showInterVideo;
                    GlDataManager.appsflyer.eventTracking(eventName, null);
                    GlDataManager.firebase.eventTracking(eventName, null);
                    JSONObject firebaseParams = new JSONObject();
                    try {
                        firebaseParams.put("s_event_name", eventName);
                        firebaseParams.put("s_event_platform", "appsflyer_firebase");
                        GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
                    } catch (JSONException ignored) {
                    }
                }
                VSPUtils.getInstance().putInt("ipu_24h_times", showInterVideo);
            } else if (AppActivity.getCurrentHourSinceInstall() < 24 * 2) {
                int showInterVideo = VSPUtils.getInstance().getInt("ipu_24h_times", 0);
                showInterVideo++;
                VSPUtils.getInstance().putInt("ipu_24h_times", showInterVideo);
            } else if (AppActivity.getCurrentHourSinceInstall() < 24 * 3) {
                int showInterVideo = VSPUtils.getInstance().getInt("ipu_24h_times", 0);
                showInterVideo++;
                VSPUtils.getInstance().putInt("ipu_24h_times", showInterVideo);
            }
        }

        /**
         * Works per impression, in the first 24 hours, for two media sources only. It sends the
         * impression's adRevenue rounded half-up to five places; for example 0.0000123456 becomes
         * 0.00001. adType is added as the object, not its string.
         */
        public static void uploadAdAf24h(WAdConfig wAdConfig) {
            try {
                int currentHour = AppActivity.getCurrentHourSinceInstall();
                if (currentHour < 24) {
                    if ("oppoglobal_int".equals(DemokApplication.mediaSoure) || "vivoglobal_int".equals(DemokApplication.mediaSoure)) {
                        Map<String, Object> data = new HashMap<>();
                        BigDecimal decimal = new BigDecimal(wAdConfig.adRevenue);
                        decimal = decimal.setScale(5, BigDecimal.ROUND_HALF_UP);
                        data.put("af_revenue", decimal.doubleValue());
                        data.put("adType", wAdConfig.adType);
                        data.put("af_currency", "USD");
                        GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af24h", data);
                        Log.e("", "s_ad_revenue_to_af24h = " + decimal.doubleValue());
                    }
                }
            } catch (Exception e) {
            }

        }

        /**
         * Sends once per install, guarded by an MMKV boolean written after the send. The compared
         * media source gets a firebase Bundle with the raw revenue; other sources get appsflyer
         * with the revenue rounded to five places. uploadLess24 calls it together with
         * uploads_custom7_revenue.
         */
        public static void uploads_ad_revenue_to_af7(WAdConfig wAdConfig) {
            // The guard is read from MMKV, so it holds across restarts, unlike the in-memory
            // isSendedCustom7 checked before this call.
            boolean isAdRevenueToAf7 = VSPUtils.getInstance().getMMKV().getBoolean("s_ad_revenue_to_af7", false);
            Log.e("", "关键行为上报:s_ad_revenue_to_af7值 isAdRevenueToAf7==" + isAdRevenueToAf7);
            if (!isAdRevenueToAf7) {
                if ("googleadwords_int".equals(DemokApplication.mediaSoure)) {
                    Bundle eventValue = new Bundle();
                    eventValue.putString("ad_platform", "appLovin");
                    eventValue.putString("ad_source", wAdConfig.networkName);
                    eventValue.putString("ad_format", wAdConfig.adType.toString());
                    eventValue.putString("ad_unit_name", wAdConfig.adUnitId);
                    eventValue.putDouble("value", wAdConfig.adRevenue);
                    eventValue.putString("currency", "USD");
                    Log.e("", "firebase s_ad_revenue_to_af7：" + eventValue);
                    GlDataManager.firebase.eventTracking("s_ad_revenue_to_af7", eventValue);
                    thCustomRevenue("firebase", "s_ad_revenue_to_af7");
                } else {
                    Map<String, Object> map = new HashMap<>();
                    BigDecimal decValue = new BigDecimal(wAdConfig.adRevenue).setScale(5, BigDecimal.ROUND_HALF_UP);
                    map.put("af_revenue", decValue.doubleValue());
                    map.put("adType", wAdConfig.adType);
                    map.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af7", map);
                    thCustomRevenue("appsflyer", "s_ad_revenue_to_af7");
                }


                VSPUtils.getInstance().getMMKV().putBoolean("s_ad_revenue_to_af7", true);

            }

        }

        /**
         * Sends s_custom8_revenue to both trackers for every count divisible by 10; a count of 0
         * also passes, since 0 % 10 is 0.
         */
        private static void uploads_custom8_revenue(int nowAdRvenueTimes) {
            if (nowAdRvenueTimes % 10 == 0) {
                GlDataManager.appsflyer.eventTracking("s_custom8_revenue", null);
                GlDataManager.firebase.eventTracking("s_custom8_revenue", null);
                JSONObject firebaseParams = new JSONObject();
                try {
                    firebaseParams.put("s_event_name", "s_custom8_revenue");
                    firebaseParams.put("s_event_platform", "appsflyer");
                    GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
                } catch (JSONException ignored) {
                }
            }
        }

        /**
         * Within seven days, adds revenue×1000 to the interstitial-plus-reward sum and sends the
         * impression's own adRevenue once the sum is 250 or more. The sum is never reset, so after
         * it crosses 250 every later call in the window sends. Example: stored 240 plus an
         * impression of 0.02 (20) gives 260, so the event is sent with af_revenue 0.02.
         */
        public static void uploads_ad_revenue_to_af_vungle(WAdConfig wAdConfig) {
            if (AppActivity.getCurrentDaySinceInstall() < 7) {
                double value = wAdConfig.adRevenue * 1000;
                String revenueCacheKey = allInterRewardRevenue;
                String revenueCache = VSPUtils.getInstance().getString(revenueCacheKey, "0");
                double revenue = new BigDecimal(revenueCache).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue() + value;
                if (revenue > 250 || revenue == 250) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("af_revenue", wAdConfig.adRevenue);
                    map.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_vungle", map);
                }
                // The running sum, including any value above 250, is always written back.
                BigDecimal remainingCacheDecimal = new BigDecimal(revenue).setScale(5, BigDecimal.ROUND_HALF_UP);
                VSPUtils.getInstance().putString(revenueCacheKey, remainingCacheDecimal.toString());
            }
        }

        /**
         * In the first 24 hours, any single impression of 0.15 or more sends the fixed af_revenue
         * 0.26. Smaller impressions are not summed.
         */
        public static void uploads_ad_revenue_to_af_vungle_2(WAdConfig wAdConfig) {
            int currentHourSinceInstall = AppActivity.getCurrentHourSinceInstall();
            if (currentHourSinceInstall < 24) {
                if (wAdConfig.adRevenue >= 0.15) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("af_revenue", 0.26);
                    map.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_vungle_2", map);
                    JSONObject firebaseParams = new JSONObject();
                    try {
                        firebaseParams.put("s_event_name", "s_ad_revenue_to_af_vungle_2");
                        firebaseParams.put("s_event_platform", "appsflyer");
                        GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
                    } catch (JSONException ignored) {

                    }
                }
            }
        }

        /**
         * Plain sender used by the accumulating overload below; it has no guard of its own.
         */
        private static void uploads_custom9_revenue() {
            String eventName = "s_custom9_revenue_3";
            GlDataManager.appsflyer.eventTracking(eventName, null);
        }

        /**
         * Adds revenue×1000 to key_ten_all_revenue, but reports, and stores the new sum, only
         * while a window is open. A window is open in the first 24 install hours before any reset,
         * or within 24 hours of the last reset time. Outside both windows the impression is
         * dropped and the sum stays as it was. Each reset writes a new time, so crossing the
         * threshold again within 24 hours extends the window.
         */
        private static void saveCustom10Revenue(WAdConfig wAdConfig, int currentHourSinceInstall, double backnum) {
            String revenueCacheKey = "key_ten_all_revenue";
            String key = "key_ten_all_revenue_reset"; //是否已重置了，已重置
            String key1 = "key_ten_all_revenue_time"; //重置时的时间
            double value = wAdConfig.adRevenue * 1000;
            String revenueCache = VSPUtils.getInstance().getMMKV().getString(revenueCacheKey, "0");
            double revenue = new BigDecimal(revenueCache).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
            revenue += value;
            // revenue_F undoes the ×1000 for the threshold comparison, while revenue stays scaled
            // for storage.
            double revenue_F = revenue / 1000d;
            boolean isReset = VSPUtils.getInstance().getMMKV().getBoolean(key, false);
            long minortime = VSPUtils.getInstance().getMMKV().getLong(key1, 0);
            // The stored time is 0 before any reset, so less24 is false then and only the first
            // branch below can apply.
            boolean less24 = System.currentTimeMillis() < minortime + 24 * 60 * 60 * 1000;
            Log.e("", "saveCustom10Revenue: 安装小时： " + currentHourSinceInstall + " isReset：" + isReset + " lastTime: " + minortime + "less24： " + less24);
            if (currentHourSinceInstall < 24 && !isReset) { //24小时没重置
                reportCustom10Revenue(backnum, revenue, revenue_F);
                return;
            } else if (isReset && less24) { //24小时之内重置了
                reportCustom10Revenue(backnum, revenue, revenue_F);
                return;
            }

        }

        /**
         * revenue is in thousandths and is the value stored. revenueInDollars is in dollars and is the value
         * compared. Example with the US threshold 0.58: 500 is stored and an impression adds 100,
         * giving 600. revenueInDollars is 0.6, above 0.58, so the reset flag and time are written, the total
         * goes to "0", and the event fires.
         */
        private static void reportCustom10Revenue(double backnum, double revenue, double revenueInDollars) {
            String revenueCacheKey = "key_ten_all_revenue";
            String key = "key_ten_all_revenue_reset"; //是否已重置了
            String resetTimeKey = "key_ten_all_revenue_time"; //重置时的时间
            Log.e("", "reportCustom10Revenue: arpuValue：" + backnum + " arpu：" + revenueInDollars);
            if (revenueInDollars > backnum) {
                VSPUtils.getInstance().getMMKV().putBoolean(key, true);
                VSPUtils.getInstance().getMMKV().putLong(resetTimeKey, System.currentTimeMillis());
                VSPUtils.getInstance().getMMKV().putString(revenueCacheKey, "0");
                // With a threshold of 0, as for countries not listed, any positive sum takes the
                // reset path but sends no event.
                if (backnum > 0) {
                    if ("googleadwords_int".equals(DemokApplication.mediaSoure)) {
                        GlDataManager.firebase.eventTracking("s_custom10_revenue", null);
                        thCustomRevenue("firebase", "s_custom10_revenue");
                    } else {
                        GlDataManager.appsflyer.eventTracking("s_custom10_revenue", null);
                        thCustomRevenue("appsflyer", "s_custom10_revenue");
                    }
                }
            } else {
                // Below the threshold, the scaled sum is stored rounded half-up to five places.
                BigDecimal roundedRevenue = new BigDecimal(revenue).setScale(5, BigDecimal.ROUND_HALF_UP);
                VSPUtils.getInstance().getMMKV().putString(revenueCacheKey, roundedRevenue.toString());
            }
        }

        /**
         * Within seven days, sums revenue×1000 under j_all_sum_reset_5_3 and sends
         * s_custom9_revenue_3 each time the sum reaches 50. The sum then restarts at "0" with no
         * carry-over. Example: 40 stored plus an impression of 0.012 (12) reaches 52, so the event
         * is sent and "0" is stored, dropping the extra 2.
         */
        public static void uploads_custom9_revenue(WAdConfig wAdConfig) {
            if (AppActivity.getCurrentDaySinceInstall() < 7) {
                double value = wAdConfig.adRevenue * 1000;
                String revenueCacheKey = "j_all_sum_reset_5_3";
                String revenueCache = VSPUtils.getInstance().getString(revenueCacheKey, "0");
                double revenue = new BigDecimal(revenueCache).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue() + value;

                if (revenue < 50) {
                    BigDecimal remainingCacheDecimal = new BigDecimal(revenue).setScale(5, BigDecimal.ROUND_HALF_UP);
                    VSPUtils.getInstance().putString(revenueCacheKey, remainingCacheDecimal.toString());
                } else {
                    uploads_custom9_revenue();
                    VSPUtils.getInstance().putString(revenueCacheKey, "0");
                }
            }
        }


        /**
         * Within seven days, for the very first ad, where exactly one of the interstitial and
         * reward counts is 1, the impression's own revenue is sent. Otherwise revenue×1000
         * accumulates, and at 250 or more the sum divided by 1000 is sent and cleared. Example:
         * 240 plus 30 gives 270, which is sent as value 0.27.
         */
        private void uploads_total_ads_revenue_025(WAdConfig wAdConfig) {
            if (AppActivity.getCurrentDaySinceInstall() < 7) {
                int nowAdRvenueTimes = VSPUtils.getInstance().getInterTimes();
                int nowReward = VSPUtils.getInstance().getRewardTimes();
                double value = wAdConfig.adRevenue * 1000;
                // With both counts at most 1, the XOR equals 1 only for 1 and 0 in either order; 1
                // and 1 give 0, so an ad arriving when both counts are 1 is added to the sum.
                if (nowAdRvenueTimes <= 1 && nowReward <= 1 && (nowAdRvenueTimes ^ nowReward) == 1) {
                    Bundle eventData = new Bundle();
                    //搞个value值
                    eventData.putDouble("value", wAdConfig.adRevenue);
                    eventData.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_025_2", eventData);
                    return;
                } else {
                    String revenueCacheKey = "j_all_sum_reset_25";
                    String revenueCache = VSPUtils.getInstance().getString(revenueCacheKey, "0");
                    double revenue = new BigDecimal(revenueCache).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue() + value;

                    if (revenue < 250) {
                        BigDecimal remainingCacheDecimal = new BigDecimal(revenue).setScale(5, BigDecimal.ROUND_HALF_UP);
                        VSPUtils.getInstance().putString(revenueCacheKey, remainingCacheDecimal.toString());
                    } else {
                        Bundle eventData = new Bundle();
                        //搞个value值
                        eventData.putDouble("value", (revenue / 1000d));
                        eventData.putString("currency", "USD");
                        GlDataManager.firebase.eventTracking("Total_Ads_Revenue_025_2", eventData);
                        VSPUtils.getInstance().putString(revenueCacheKey, "0");
                    }
                }
            }
        }

        /**
         * Same rules as the 025 variant, with a threshold of 100 and its own store key. For
         * example, 90 plus 15 gives 105, which is sent as value 0.105.
         */
        private void uploads_total_ads_revenue_010(WAdConfig wAdConfig) {
            if (AppActivity.getCurrentDaySinceInstall() < 7) {
                int nowAdRvenueTimes = VSPUtils.getInstance().getInterTimes();
                int nowReward = VSPUtils.getInstance().getRewardTimes();
                double value = wAdConfig.adRevenue * 1000;
                if (nowAdRvenueTimes <= 1 && nowReward <= 1 && (nowAdRvenueTimes ^ nowReward) == 1) {
                    Bundle eventData = new Bundle();
                    //搞个value值
                    eventData.putDouble("value", wAdConfig.adRevenue);
                    eventData.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_010_2", eventData);
                } else {
                    String revenueCacheKey = "j_all_sum_reset_10";
                    String revenueCache = VSPUtils.getInstance().getString(revenueCacheKey, "0");
                    double revenue = new BigDecimal(revenueCache).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue() + value;

                    if (revenue < 100) {
                        BigDecimal remainingCacheDecimal = new BigDecimal(revenue).setScale(5, BigDecimal.ROUND_HALF_UP);
                        VSPUtils.getInstance().putString(revenueCacheKey, remainingCacheDecimal.toString());
                    } else {
                        Bundle eventData = new Bundle();

                        //搞个value值
                        eventData.putDouble("value", (revenue / 1000d));
                        eventData.putString("currency", "USD");
                        GlDataManager.firebase.eventTracking("Total_Ads_Revenue_010_2", eventData);
                        VSPUtils.getInstance().putString(revenueCacheKey, "0");
                    }
                }
            }
        }

        /**
         * Advances the persisted interstitial count. It updates setInterTimes and
         * AppActivity.interShowTimes first, then game_end_inter_xx checks the same number for its
         * milestones, and the inter_times key is written last.
         */
        public static void uploadIntertimes() {
            int showInterVideo = VSPUtils.getInstance().getInt("inter_times", 0);
            showInterVideo++;
            VSPUtils.getInstance().setInterTimes(showInterVideo);
            AppActivity.interShowTimes = showInterVideo;
            game_end_inter_xx(showInterVideo);
            VSPUtils.getInstance().putInt("inter_times", showInterVideo);

        }

        /**
         * Reward counterpart of uploadIntertimes, with the same order and no milestone call.
         * report_24h_rewardX later reads the reward count through getRewardTimes.
         */
        public static void uploadRewardtimes() {
            int showInterVideo = VSPUtils.getInstance().getInt("reward_times", 0);
            showInterVideo++;
            VSPUtils.getInstance().setRewardTimes(showInterVideo);
            AppActivity.rewardShowTimes = showInterVideo;
            VSPUtils.getInstance().putInt("reward_times", showInterVideo);
        }


        /**
         * For the compared media source and the first seven install days, sends each impression to
         * firebase as ad_impression_all with DemokApplication.platformType and the given format
         * and value. Errors are swallowed.
         */
        public static void uploadImpression_all(@NonNull String platform, double adValue) {
            try {
                if ("googleadwords_int".equals(DemokApplication.mediaSoure)) {
                    if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                        Bundle eventValue = new Bundle();
                        eventValue.putString("ad_platform", DemokApplication.platformType);
                        eventValue.putString("ad_format", platform);
                        eventValue.putDouble("value", adValue);
                        eventValue.putString("currency", "USD");
                        GlDataManager.firebase.eventTracking("ad_impression_all", eventValue);
                    }
                }
            } catch (Exception e) {
            }
        }


        /**
         * First-day step of custom1 and custom7, summing revenue×1000 under j_day1_ecpm_sum.
         * Example for "US" (backnum 0.4, userCustomNum 0.52): stored 300 plus an impression of 0.2
         * gives 0.5, which passes 0.4, so custom1 fires and 1000500 is stored. A later impression
         * of 0.05 gives 1000.55, and 0.55 > 0.52 sends custom7.
         */
        private static void uploadLess24(WAdConfig wAdConfig, double backnum, double userCustomNum, double score2, double score3) {
            double value = wAdConfig.adRevenue * 1000;
            String revenueCacheKey = "j_day1_ecpm_sum";
            String revenueCache = VSPUtils.getInstance().getString(revenueCacheKey, "0");
            BigDecimal revenueCacheDecimal = new BigDecimal(revenueCache).setScale(5, BigDecimal.ROUND_HALF_UP);
            double revenue = revenueCacheDecimal.doubleValue() + value;
            double showRevnue = revenue / 1000d;

            // 超过1000说明s_custom1已上报过
            if (showRevnue > 1000.0) {
                if (userCustomNum > 0 && !isSendedCustom7) {
                    // The 1000 subtracted is the marker added on the custom1 send, which leaves
                    // the actual first-day sum for the custom7 comparison.
                    if (showRevnue - 1000.0 > userCustomNum) {
                        uploads_custom7_revenue();
                        uploads_ad_revenue_to_af7(wAdConfig);
                    }
                }

                // Even after both sends, the sum keeps growing and is stored; uploadLess48 later
                // reads it as the day-1 figure.
                BigDecimal remainingCacheDecimal = new BigDecimal(revenue).setScale(5, BigDecimal.ROUND_HALF_UP);
                VSPUtils.getInstance().putString(revenueCacheKey, remainingCacheDecimal.toString());
                return;
            }
            // Both checks can pass on the same impression; in that case custom7 goes out before
            // custom1.
            if (userCustomNum > 0 && !isSendedCustom7) {
                if (showRevnue > userCustomNum) {
                    uploads_custom7_revenue();
                    uploads_ad_revenue_to_af7(wAdConfig);
                }
            }

            if (showRevnue > backnum) {
                revenue += 1_000_000;
                if ("googleadwords_int".equals(DemokApplication.mediaSoure)) {
                    GlDataManager.firebase.eventTracking("s_custom1_revenue", null);
                } else {
                    GlDataManager.appsflyer.eventTracking("s_custom1_revenue", null);
                }
                // Runs only on the first custom1 send, because later calls take the marker branch
                // above.
                time.report_ipu_N_X1();
            }
            BigDecimal remainingCacheDecimal = new BigDecimal(revenue).setScale(5, BigDecimal.ROUND_HALF_UP);
            VSPUtils.getInstance().putString(revenueCacheKey, remainingCacheDecimal.toString());
        }

        /**
         * Sends custom7 to the tracker chosen by media source and runs report_ipu_N_X7. It then
         * sets the in-memory guard and an MMKV flag; the in-memory guard is what stops
         * uploadLess24 from repeating the event in this process.
         */
        static void uploads_custom7_revenue() {
            Log.e("", "关键行为上报:s_custom7_revenue值 isSendedCustom7==" + isSendedCustom7);
            if ("googleadwords_int".equals(DemokApplication.mediaSoure)) {
                GlDataManager.firebase.eventTracking("s_custom7_revenue", null);
                thCustomRevenue("firebase", "s_custom7_revenue");
            } else {
                GlDataManager.appsflyer.eventTracking("s_custom7_revenue", null);
                thCustomRevenue("appsflyer", "s_custom7_revenue");
            }
            time.report_ipu_N_X7();
            isSendedCustom7 = true;
            VSPUtils.getInstance().getMMKV().putBoolean("s_custom7_revenue", true);
        }


        /**
         * Works per impression within the first eight install days (day < 8). It sends the value
         * rounded half-up to five places as s_ad_revenue_to_af4. A failure sends nothing and is
         * swallowed.
         */
        public static void uploadAdToAF4(@NonNull String type, double value) {
            if (AppActivity.getCurrentDaySinceInstall() < 8) {
                try {
                    Map<String, Object> map = new HashMap<>();
                    BigDecimal decimal = new BigDecimal(value);
                    // RoundingMode.HALF_UP is the enum form of the BigDecimal.ROUND_HALF_UP
                    // constant used elsewhere in this class; both round the same way.
                    decimal = decimal.setScale(5, RoundingMode.HALF_UP);
                    map.put("af_revenue", decimal.doubleValue());
                    map.put("adType", type);
                    map.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af4", map);
                    Log.e("", "to_af4 = " + decimal.doubleValue());
                } catch (Exception e) {
                }
            }

        }

        /**
         * Works per impression while isCanUploadAF3 allows it. It sends s_ad_revenue_to_af3 and,
         * for one media source, sends the same value again as s_custom2_revenue.
         */
        public static void uploadAdToAF3(@NonNull String type, double value) {
            if (!isCanUploadAF3()) {
                return;
            }
            try {
                Map<String, Object> map = new HashMap<>();
                BigDecimal decimal = new BigDecimal(value);
                decimal = decimal.setScale(5, RoundingMode.HALF_UP);
                map.put("af_revenue", decimal.doubleValue());
                map.put("adType", type);
                map.put("af_currency", "USD");
                GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af3", map);
                if ("unityads_int".equals(DemokApplication.mediaSoure)) {
                    Map<String, Object> mapCus2 = new HashMap<>();
                    mapCus2.put("af_revenue", decimal.doubleValue());
                    mapCus2.put("adType", type);
                    mapCus2.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking("s_custom2_revenue", mapCus2);
                }
                Log.e("", "to_af3 = " + decimal.doubleValue());
            } catch (Exception e) {
                // Failures are reported to thinking only while max_catch_num is positive, and the
                // counter drops by one each time.
                if (max_catch_num > 0) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("s_catch_code", "3872");
                        json.put("s_catch_msg", e);
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", json);
                    } catch (JSONException ee) {
                    }
                    max_catch_num--;
                }
            }

        }

        /**
         * 192 hours counted from install time, which equals eight days.
         */
        private static boolean isCanUploadAF3() {
            return AppActivity.getCurrentHourSinceInstall() < 192;
        }


        /**
         * Works per impression for users flagged under KEY_NEW_USER_FOR_REVENUE during their first
         * 30 install days. The revenue is rounded half-up to five places and sent as
         * s_ad_revenue_to_af_PLTV, and any error is swallowed.
         */
        public static void uploadAdAf30Day(WAdConfig wAdConfig) {
            try {
                // revenue, 单位美元
                boolean isNewUser = VSPUtils.getInstance().getMMKV().getBoolean(KEY_NEW_USER_FOR_REVENUE, false);
                int days = AppActivity.getCurrentDaySinceInstall();
                Log.e("", "newUser = " + isNewUser + "  days = " + days);
                if (isNewUser && days < 30) {
                    Map<String, Object> data = new HashMap<>();
                    BigDecimal decimal = new BigDecimal(wAdConfig.adRevenue);
                    decimal = decimal.setScale(5, BigDecimal.ROUND_HALF_UP);
                    data.put("af_revenue", decimal.doubleValue());
                    data.put("adType", wAdConfig.adType);
                    data.put("af_currency", "USD");
                    GlDataManager.appsflyer.eventTracking("s_ad_revenue_to_af_PLTV", data);
                    Log.e("", "上报事件 s_ad_revenue_to_af_PLTV  美金  = " + decimal.doubleValue() + "   " + wAdConfig.adType);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Records where the app was installed from, once per install, guarded by the uploadInstallInfo
     * boolean. One method reads the installer package and signature synchronously; the other waits
     * for the install referrer service.
     */
    public static class packageData {
        /**
         * Synchronous variant: it needs AppActivity.isUploadInstallInfo to be set and the stored
         * flag to be unset. The flag is stored after the send, and gir_pkg is then set once on the
         * thinking user profile.
         */
        public static void uploadInstallInfoNew(Activity activity) {
            if (AppActivity.isUploadInstallInfo) {
                boolean uploadInstallInfo = VSPUtils.getInstance().getBoolean("uploadInstallInfo", false);
                if (!uploadInstallInfo) {
                    installerPackageName = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
                    Log.e("", "utm---installerPackageName----" + installerPackageName);
                    JsonBuilder roleInfo = new JsonBuilder();
                    if (TextUtils.isEmpty(installerPackageName)) {
                        installerPackageName = "unknow";
                    }
                    Log.e("", "utm---pkg_name----" + installerPackageName);
                    roleInfo.put("pkg_name", installerPackageName);
                    try {
                        // A failed signature hash is reported as its own catch event, and the
                        // install info is still sent without the s_signature_md5 field.
                        roleInfo.put("s_signature_md5", DeviceUtils.md5(DeviceUtils.getSignature(activity)));
                    } catch (Exception e) {
                        JsonBuilder json = new JsonBuilder();
                        json.put("s_stage", "signature_md5");
                        json.put("s_catch_msg", e.toString());
                        json.put("s_catch_code", "6330");
                        GlDataManager.thinking.eventTracking("s_app_listener_catch", json.builder());
                    }

                    GlDataManager.thinking.eventTracking("s_install_info", roleInfo.builder());
                    VSPUtils.getInstance().putBoolean("uploadInstallInfo", true);
                    GlDataManager.thinking.user_setOnce(new JsonBuilder().put("gir_pkg", installerPackageName).builder());
                }
            }

        }

        /**
         * Asynchronous variant: it starts the referrer connection and does all the work in the
         * listener. Only an OK response stores the flag, so FEATURE_NOT_SUPPORTED and
         * SERVICE_UNAVAILABLE leave it unset and a later call tries again.
         */
        public static void uploadInstallInfo(Activity activity) {
            if (AppActivity.isUploadInstallInfo) {
                boolean uploadInstallInfo = VSPUtils.getInstance().getBoolean("uploadInstallInfo", false);
                if (!uploadInstallInfo) {
                    installerPackageName = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
                    Log.e("", "utm---installerPackageName----" + installerPackageName);
                    // The client is built from the activity and reports back through the listener
                    // once the connection attempt finishes.
                    InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(activity).build();
                    referrerClient.startConnection(new InstallReferrerStateListener() {
                        @Override
                        public void onInstallReferrerSetupFinished(int responseCode) {
                            switch (responseCode) {
                                case InstallReferrerClient.InstallReferrerResponse.OK:
                                    try {
                                        // getInstallReferrer can throw RemoteException; that case
                                        // is ignored, and the flag stays unset.
                                        ReferrerDetails response = referrerClient.getInstallReferrer();
                                        String referrerUrl = response.getInstallReferrer();
                                        long referrerClickTime = response.getReferrerClickTimestampSeconds();
                                        long appInstallTime = response.getInstallBeginTimestampSeconds();
                                        boolean instantExperienceLaunched = response.getGooglePlayInstantParam();
                                        JsonBuilder roleInfo = new JsonBuilder();
                                        roleInfo.put("referrerUrl", referrerUrl);
                                        roleInfo.put("appInstallTime", appInstallTime);
                                        roleInfo.put("referrerClickTime", referrerClickTime);
                                        roleInfo.put("instantExperienceLaunched", instantExperienceLaunched);
                                        // installerPackageName was read before the connection
                                        // started; null or empty becomes "unknow", as in the
                                        // synchronous variant.
                                        if (TextUtils.isEmpty(installerPackageName)) {
                                            installerPackageName = "unknow";
                                        }
                                        Log.e("", "utm---pkg_name----" + installerPackageName);
                                        roleInfo.put("pkg_name", installerPackageName);
                                        // The referrer string is parsed as a query string;
                                        // utm_source and utm_medium are null in the event when
                                        // they are absent.
                                        Map<String, String> queryMap = packageData.getQueryMap(referrerUrl);
                                        String utmSource = queryMap.get("utm_source");
                                        String utmMedium = queryMap.get("utm_medium");
                                        roleInfo.put("utm_source", utmSource);
                                        roleInfo.put("utm_medium", utmMedium);
                                        Log.e("", "utmSource-----" + utmSource);
                                        Log.e("", "utm_medium----" + utmMedium);
                                        GlDataManager.thinking.eventTracking("s_install_info", roleInfo.builder());
                                        VSPUtils.getInstance().putBoolean("uploadInstallInfo", true);
                                        GlDataManager.thinking.user_setOnce(new JsonBuilder().put("gir_pkg", installerPackageName).builder());
                                    } catch (RemoteException ignored) {
                                    }
                                    break;
                                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                    break;
                                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                    break;
                            }
                        }

                        @Override
                        public void onInstallReferrerServiceDisconnected() {

                        }
                    });
                }
            }
        }

        /**
         * Splits on & and then on =, URL-decoding each part as UTF-8. For example,
         * "utm_source=a%20b&utm_medium" gives utm_source "a b" and utm_medium "". Only the text
         * before a second = is kept, a repeated key keeps its last value, an empty string yields
         * one entry with an empty key, and a null argument throws NullPointerException.
         */
        public static Map<String, String> getQueryMap(String queryString) {
            Map<String, String> map = new HashMap<>();
            String[] maps = queryString.split("&");

            for (String m : maps) {
                String[] kv = m.split("=");
                try {
                    // The Java platform is required to support UTF-8, so the ignored
                    // UnsupportedEncodingException cannot occur for this name.
                    map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                } catch (UnsupportedEncodingException ignored) {
                }
            }
            return map;
        }
    }

    /**
     * For country "ID" in the first 24 hours, counts app opens in MMKV and sends open_24h_3 to
     * firebase on every third open, then resets the count to 0. For example, opens 1 and 2 store 1
     * and 2, open 3 sends and stores 0, and open 6 sends again.
     */
    public static void upload_open_app_count() {
        if ("ID".equals(AppActivity.countryCode)) {
            if (AppActivity.getCurrentHourSinceInstall() < 24) {
                int openAppCount = VSPUtils.getInstance().getMMKV().getInt("open_app_count", 0);
                openAppCount++;
                Log.e("", "onActivityStarted openAppCount:" + openAppCount);
                if (openAppCount >= 3) {
                    String evenName = "open_24h_3";
                    GlDataManager.firebase.eventTracking(evenName, null);
                    JsonBuilder builder = new JsonBuilder();
                    builder.put("s_event_name", evenName);
                    builder.put("s_event_platform", "firebase");
                    GlDataManager.thinking.eventTracking("s_app_listener_event", builder.builder());
                    VSPUtils.getInstance().getMMKV().putInt("open_app_count", 0);
                } else {
                    VSPUtils.getInstance().getMMKV().putInt("open_app_count", openAppCount);
                }
            }
        }

    }

    /**
     * Threshold reports based on the interstitial count from VSPUtils.getInterTimes, the game
     * count s_game_end_wj_num, and the all-impressions count s_ipu_num_all.
     */
    public static class time {
        /**
         * Exact match on 20, so it fires only on a call made while the count is exactly 20.
         */
        public static void report_ipu_20_X7() {
            if (VSPUtils.getInstance().getInterTimes() == 20) {
                GlDataManager.appsflyer.eventTracking("ipu_20_X7", null);
            }
        }

        public static void report_ipu_30_X1() {
            if (VSPUtils.getInstance().getInterTimes() == 30) {
                GlDataManager.appsflyer.eventTracking("ipu_30_X1", null);
            }
        }

        /**
         * Unlike the exact checks, >= 15 fires on every call once the count is 15 or more. It runs
         * from the custom1 sends and then moves on to the game-count check.
         */
        public static void report_ipu_N_X1() {
            if (VSPUtils.getInstance().getInterTimes() >= 15) {
                GlDataManager.appsflyer.eventTracking("ipu_15_X1", null);
            }
            report_game_done_N_X1();
        }

        /**
         * Reads the count that report_game_end_wj advances for GameType "0", and fires on every
         * call once that count is 15 or more.
         */
        public static void report_game_done_N_X1() {
            if (VSPUtils.getInstance().getInt("s_game_end_wj_num", 0) >= 15) {
                GlDataManager.appsflyer.eventTracking("game_done_15_X1", null);
            }
        }

        /**
         * Same pattern at 10, for the custom7 path; it also fires on every call once the count is
         * reached.
         */
        public static void report_ipu_N_X7() {
            if (VSPUtils.getInstance().getInterTimes() >= 10) {
                GlDataManager.appsflyer.eventTracking("ipu_10_X7", null);
            }
            report_game_done_N_X7();
        }

        public static void report_game_done_N_X7() {
            if (VSPUtils.getInstance().getInt("s_game_end_wj_num", 0) >= 10) {
                GlDataManager.appsflyer.eventTracking("game_done_10_X7", null);
            }
        }

        /**
         * In the first 24 hours, reward counts of 3, 5 and 7 send 24h_rewardN to appsflyer. The
         * count is read through getRewardTimes, so uploadRewardtimes must advance it before this
         * call for the match to happen.
         */
        public static void report_24h_rewardX() {
            if (AppActivity.getCurrentHourSinceInstall() < 24) {
                int rewardTimes = VSPUtils.getInstance().getRewardTimes();
                if (rewardTimes == 3 || rewardTimes == 5 || rewardTimes == 7) {
                    String eventName = "24h_reward" + rewardTimes;
                    uploadDataAFManager(eventName);
                }
            }
        }

        /**
         * Runs per ad impression. Within seven days it advances s_ipu_num_all and runs the
         * count-based loop and revenue reports from it. report_loop_ad_view_1_60d runs afterwards
         * regardless of the day and applies its own 60-day limit.
         */
        public static void saveAdAll(WAdConfig wAdConfig) {
            if (AppActivity.getCurrentDaySinceInstall() < 7) {
                int ipuNumAll = VSPUtils.getInstance().getInt("s_ipu_num_all", 0);
                ipuNumAll += 1;
                VSPUtils.getInstance().putInt("s_ipu_num_all", ipuNumAll);

                // Example: the 60th impression fires loop_ipu20 and loop_ipu30, and also sends the
                // af8, af9 and af10 sums, because 60 is a multiple of 10, 15 and 20.
                loop_ipu(ipuNumAll, 20);
                loop_ipu(ipuNumAll, 30);
                uploadAdRevenueToAfAll(wAdConfig, ipuNumAll, "s_ad_revenue_to_af8", 10);
                uploadAdRevenueToAfAll(wAdConfig, ipuNumAll, "s_ad_revenue_to_af9", 15);
                uploadAdRevenueToAfAll(wAdConfig, ipuNumAll, "s_ad_revenue_to_af10", 20);

                report_ipu_7d_1(ipuNumAll);
            }
            report_loop_ad_view_1_60d();
        }

        /**
         * Fires on every multiple of interval. interval must be non-zero, since % by 0 throws
         * ArithmeticException; the callers here pass 20, 30, 50 and 70.
         */
        public static void loop_ipu(int ipuNumAll, int interval) {
            if (ipuNumAll % interval == 0) {
                String eventName = "loop_ipu" + interval;
                GlDataManager.appsflyer.eventTracking(eventName, null);
                try {
                    JSONObject firebaseParams = new JSONObject();
                    firebaseParams.put("s_event_name", eventName);
                    firebaseParams.put("s_event_platform", "appsflyer");
                    GlDataManager.thinking.eventTracking("s_app_listener_event", firebaseParams);
                } catch (JSONException ignored) {

                }
                Log.i("", "关键行为：" + eventName);
            }
        }

        /**
         * Keeps one revenue sum per event name, under inter_arpu_ plus the name. Every impression
         * is added and stored first. When the impression count is a multiple of interval, the
         * whole sum, including this impression, is sent and reset to "0.0". Example with interval
         * 10: ten impressions of 0.01 send about 0.1 on the tenth.
         */
        public static void uploadAdRevenueToAfAll(WAdConfig wAdConfig, int ipuNumAll, String eventName, int interval) {
            if (AppActivity.getCurrentDaySinceInstall() < 7) {
                try {
                    String revenueCacheKey = "inter_arpu_" + eventName;
                    // revenue 累积值
                    String revenueCache = VSPUtils.getInstance().getString(revenueCacheKey, "0.0");
                    Log.i("", "[saveAdAll] revenueCache : " + eventName + " = " + revenueCache);
                    BigDecimal valueDecimal = new BigDecimal(wAdConfig.adRevenue);

                    // new BigDecimal(double) carries the double's exact binary value into the sum,
                    // and String.valueOf turns the result back into a double's text for storage.
                    BigDecimal revenueCacheDecimal = valueDecimal.add(new BigDecimal(revenueCache));
                    double revenue = revenueCacheDecimal.doubleValue();
                    String newRevenueResult = String.valueOf(revenue);
                    VSPUtils.getInstance().putString("inter_arpu_" + eventName, newRevenueResult);
                    if (ipuNumAll % interval == 0) {
                        // The compared media source receives a firebase Bundle with ad details;
                        // every other source gets an appsflyer map.
                        if ("googleadwords_int".equals(DemokApplication.mediaSoure)) {
                            Bundle eventValue = new Bundle();
                            eventValue.putString("ad_platform", "appLovin");
                            eventValue.putString("ad_source", wAdConfig.networkName);
                            eventValue.putString("ad_format", wAdConfig.adType.toString());
                            eventValue.putString("ad_unit_name", wAdConfig.adUnitId);
                            eventValue.putDouble("value", revenueCacheDecimal.doubleValue());
                            eventValue.putString("currency", "USD");
                            GlDataManager.firebase.eventTracking(eventName, eventValue);
                        } else {
                            Log.i("", "[saveAdAll] send event : other , revenue = " + revenueCacheDecimal.doubleValue());
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("af_revenue", revenueCacheDecimal.doubleValue());
                            eventValue.put("adType", wAdConfig.adType.toString());
                            eventValue.put("af_currency", "USD");
                            GlDataManager.appsflyer.eventTracking(eventName, eventValue);
                        }
                        VSPUtils.getInstance().putString("inter_arpu_" + eventName, "0.0");
                        Log.i("", "[saveAdAll] 关键行为上报:=====" + eventName + "  revenueCache===" + revenueCacheDecimal.doubleValue());
                    }
                } catch (Exception e) {
                    JsonBuilder json = new JsonBuilder();
                    json.put("s_stage", "s_ad_revenue_to_af8-10");
                    json.put("s_catch_msg", e.toString());
                    json.put("s_catch_code", "5410");
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", json.builder());
                }
            }
        }

        /**
         * For one media source, sends ipu_7d_1 on the first counted impression in the first week,
         * once per install through uploadOnceDataAFManager.
         */
        public static void report_ipu_7d_1(int ipuNumAll) {
            if ("vivoglobal_int".equals(DemokApplication.mediaSoure)) {
                if (ipuNumAll == 1 && AppActivity.getCurrentDaySinceInstall() < 7) {
                    String eventName = "ipu_7d_1";
                    uploadOnceDataAFManager(eventName);
                }
            }
        }
    }

    /**
     * Measures foreground time. A call made while DemokApplication.actInt is 1 stamps the start,
     * and a call made while it is 0 adds the elapsed time to a persisted total and sends the
     * online-time reports.
     */
    public static class gameTime {
        /**
         * gameStartActivity must run before gameStopActivity, because this value starts at 0 and
         * the stop subtracts it from the current time.
         */
        private static long onlineStartTime;
        /**
         * Last computed total in milliseconds; each stop starts from the persisted onlineTotalTime
         * value, not from this field.
         */
        private static long onlineTotalTime;

        public static void gameStartActivity() {
            // Only a call made with actInt at 1 stamps the start; other values leave the previous
            // start in place.
            if (1 == DemokApplication.actInt) {
                onlineStartTime = System.currentTimeMillis();
            }
        }

        public static void gameStopActivity() {
            if (DemokApplication.actInt == 0) {
                upload_online_168h_180();
            }
        }

        public static long getOnlineTotalTime() {
            return VSPUtils.getInstance().getLong("onlineTotalTime", 0L);
        }

        /**
         * Within 168 hours, adds this session to the stored total and converts the total to whole
         * minutes. For each interval, it sends one event per interval completed since the last
         * stored count. The 180 and 210 minute intervals apply for the whole week; 20, 40 and 60
         * apply only inside 24 hours. After 168 hours, sessions are no longer added.
         */
        private static void upload_online_168h_180() {
            // The value compared is getCurrentHourSinceInstall, so the limit below is 168 hours.
            int currentDaySinceInstall = AppActivity.getCurrentHourSinceInstall();
            if (currentDaySinceInstall < 24 * 7) {
                long onlineEndTime = System.currentTimeMillis();
                long sum = getOnlineTotalTime();
                onlineTotalTime = sum + (onlineEndTime - onlineStartTime);
                long now = onlineTotalTime / 60 / 1000;
                Log.e("", "onlineTotalTime===分钟" + onlineTotalTime / 60 / 1000);
                if (now > 0) {
                    // Checks are strict, so a total of exactly 180 minutes waits for 181. Example:
                    // at 400 minutes, 400 / 180 is 2; with 1 stored, one event is sent and 2 is
                    // stored.
                    if (now > 180) {
                        long reportedCount180 = VSPUtils.getInstance().getMMKV().getLong("reportedCount180", 0L);
                        long currentCount180 = now / 180;
                        if (currentCount180 > reportedCount180) {
                            // The loop sends one event for each interval missed since the stored
                            // count, so a long session can send several at once; the new count is
                            // stored after the loop.
                            for (long i = reportedCount180 + 1; i <= currentCount180; i++) {
                                Log.e("", "180分钟上报，第 " + i + " 次");
                                String eventName = "loop_online_168h_180";
                                uploadDataAllManager(eventName);
                            }
                            VSPUtils.getInstance().getMMKV().putLong("reportedCount180", currentCount180);

                        }
                    }
                    if (now > 210) {
                        long reportedCount210 = VSPUtils.getInstance().getMMKV().getLong("reportedCount210", 0L);
                        long currentCount210 = now / 210;
                        if (currentCount210 > reportedCount210) {
                            for (long i = reportedCount210 + 1; i <= currentCount210; i++) {
                                Log.e("", "210分钟上报，第 " + i + " 次");
                                String eventName = "loop_online_168h_210";
                                uploadDataAFManager(eventName);
                            }
                            VSPUtils.getInstance().getMMKV().putLong("reportedCount210", currentCount210);

                        }
                    }
                    if (AppActivity.getCurrentHourSinceInstall() < 24) {
                        // Example: 130 minutes gives 6 twenty-minute intervals; with 4 stored, two
                        // loop_online_24h_20 events are sent and 6 is stored.
                        if (now > 20) {
                            long reportedCount20 = VSPUtils.getInstance().getMMKV().getLong("reportedCount20", 0L);
                            long currentCount20 = now / 20;
                            if (currentCount20 > reportedCount20) {
                                for (long i = reportedCount20 + 1; i <= currentCount20; i++) {
                                    Log.e("", "20分钟上报，第 " + i + " 次");
                                    String eventName = "loop_online_24h_20";
                                    uploadDataAllManager(eventName);
                                }
                                VSPUtils.getInstance().getMMKV().putLong("reportedCount20", currentCount20);

                            }
                        }

                        if (now > 40) {
                            long reportedCount40 = VSPUtils.getInstance().getMMKV().getLong("reportedCount40", 0L);
                            long currentCount40 = now / 40;
                            if (currentCount40 > reportedCount40) {
                                for (long i = reportedCount40 + 1; i <= currentCount40; i++) {
                                    Log.e("", "40分钟上报，第 " + i + " 次");
                                    String eventName = "loop_online_24h_40";
                                    uploadDataAllManager(eventName);
                                }
                                VSPUtils.getInstance().getMMKV().putLong("reportedCount40", currentCount40);

                            }
                        }

                        if (now > 60) {
                            long reportedCount60 = VSPUtils.getInstance().getMMKV().getLong("reportedCount60", 0L);
                            long currentCount60 = now / 60;
                            if (currentCount60 > reportedCount60) {
                                for (long i = reportedCount60 + 1; i <= currentCount60; i++) {
                                    Log.e("", "60分钟上报，第 " + i + " 次");
                                    String eventName = "loop_online_24h_60";
                                    uploadDataAFManager(eventName);
                                }
                                VSPUtils.getInstance().getMMKV().putLong("reportedCount60", currentCount60);

                            }
                        }
                    }
                }
                // Written even when now is 0, so short sessions still add up toward the first
                // minute.
                VSPUtils.getInstance().putLong("onlineTotalTime", onlineTotalTime);
            }
        }
    }

    /**
     * Cold-start and app-open reports, sent through HSTracker and GlDataManager.PrisaVan, with
     * counters kept in MMKV.
     */
    public static class hsReport {
        /**
         * Counts cold starts in clodStarNum. On the very first start, if key_first_open_app is not
         * set, it schedules the open report 30 seconds later on ThreadPoolUtils. The count is
         * stored immediately, so only the first start can schedule the report. It stamps
         * first_cold_start_time once and cold_start_time on every call.
         */
        public static void firstOpenReport() {
            int clodStarNum = VSPUtils.getInstance().getMMKV().getInt("clodStarNum", 0);
            clodStarNum += 1;
            Log.e("QQ", "clodStarNum: " + clodStarNum);
            if (clodStarNum == 1) {
                boolean isFirstOpen = VSPUtils.getInstance().getMMKV().getBoolean("key_first_open_app", false);
                Log.e("QQ", "firstOpenReport: " + isFirstOpen);
                if (!isFirstOpen) {
                    // The task runs after 30000 ms, so the flag is written only if the process is
                    // still alive by then.
                    ThreadPoolUtils.getInstance().schedule(() -> {
                        upload_hs_app_open_info("open", 9999, 1);
                        VSPUtils.getInstance().getMMKV().putBoolean("key_first_open_app", true);
                    }, 30000, TimeUnit.MILLISECONDS);
                }
            }
            VSPUtils.getInstance().getMMKV().putInt("clodStarNum", clodStarNum);
            if (!VSPUtils.getInstance().getBoolean("is_report_cold_time", false)) {
                VSPUtils.getInstance().putBoolean("is_report_cold_time", true);
                VSPUtils.getInstance().getMMKV().putLong("first_cold_start_time", System.currentTimeMillis());
            }
            VSPUtils.getInstance().getMMKV().putLong("cold_start_time", System.currentTimeMillis());
        }

        /**
         * On the first cold start, reports game counts of 5 or fewer, with isFirst 1.
         */
        public static void firstColdStart(boolean isFirstColdStart, int gameEndNum) {
            if (isFirstColdStart) {
                if (gameEndNum <= 5) {
                    upload_hs_app_open_info("gameend", gameEndNum, 1);
                }
            }
        }

        /**
         * Only increments and stores the cold start counter under its own key.
         */
        public static void addColdTimes() {
            int coldTimes = VSPUtils.getInstance().getMMKV().getInt("coldTimes_6782", 0);
            coldTimes += 1;
            VSPUtils.getInstance().getMMKV().putInt("coldTimes_6782", coldTimes);
        }

        /**
         * On later cold starts, reports game counts of 3 or fewer, with isFirst 0; for a given
         * flag value, only one of firstColdStart and afterColdStart can send.
         */
        public static void afterColdStart(boolean isFirstColdStart, int gameEndNum) {
            if (!isFirstColdStart) {
                if (gameEndNum <= 3) {
                    upload_hs_app_open_info("gameend", gameEndNum, 0);
                }
            }

        }

        /**
         * Sent only after HSTracker reports that its SDK is initialised. Times are whole seconds
         * from long division; for example 90500 ms since install gives an s_itime of 90.
         * DemokApplication.afJson is attached as act_user_info.
         */
        public static void upload_hs_app_open_info(String from, int gameEndNum, int isFirst) {
            try {
                if (HSTracker.isInitSdk()) {
                    JSONObject resultObj = new JSONObject();
                    resultObj.put("act_user_info", DemokApplication.afJson);
                    resultObj.put("s_itime", ((System.currentTimeMillis() - AppActivity.installTime) / (long) 1000));
                    resultObj.put("s_fotime", ((System.currentTimeMillis() - DemokApplication.appStartTime) / (long) 1000));
                    resultObj.put("from", from);
                    resultObj.put("k_game_end", gameEndNum);
                    resultObj.put("k_first_open", isFirst);
                    GlDataManager.PrisaVan.hseventTracking("hs_app_open_info", resultObj);
                    Log.e("", "conversionData: " + DemokApplication.afJson);
                }
            } catch (JSONException ignore) {
            }
        }

        /**
         * After HSTracker is initialised, sets device properties on its user profile: OS, screen
         * size, model, manufacturer, emulator flag as 1 or 0, carrier, CPU, RAM and disk. A
         * JSONException drops the whole set.
         */
        public static void reportHsUser() {
            if (HSTracker.isInitSdk()) {
                try {
                    JSONObject hsReport = new JSONObject();
                    hsReport.put("hs_os", HSTracker.getPresetProperties().os);
                    hsReport.put("hs_screen_width", HSTracker.getScreenWidth());
                    hsReport.put("hs_screen_height", HSTracker.getScreenHeight());
                    hsReport.put("hs_device_model", HSTracker.getDeviceModel());
                    hsReport.put("hs_device_type", HSTracker.getPresetProperties().deviceType);
                    hsReport.put("hs_manufacturer", HSTracker.getManufacture());
                    hsReport.put("hs_simulator", HSTracker.getPresetProperties().isSimulator ? 1 : 0);
                    hsReport.put("hs_os_version", HSTracker.getPresetProperties().osVersion);
                    hsReport.put("hs_carrier", HSTracker.getCarrier());
                    hsReport.put("hs_cpu", DeviceUtils.getCpuValue());
                    hsReport.put("hs_ram", HSTracker.getAllRam());
                    hsReport.put("hs_disk", HSTracker.getAllDisk());
                    HSTracker.getInstance().user_set(hsReport);
                } catch (JSONException ignore) {
                }
            }
        }
    }
}
