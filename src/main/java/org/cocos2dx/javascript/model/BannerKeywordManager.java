/*
 * Derives a banner keyword for the session from banner revenue values saved during the previous
 * one, and passes keywords on to AdDispatch. initKeywords loads the saved JSON array of revenues
 * and clears the store. It then either sets the keyword to "default" (first session or nothing
 * saved) or averages the values into an eCPM and looks the keyword up in EcpmKeywordTable, and
 * reports the result once. During the session recordRevenue appends each revenue of the tracked
 * banner unit and saves the whole array for the next launch. All state is static, and
 * sessionKeywords stays null until initKeywords runs.
 */
package org.cocos2dx.javascript.model;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.ArrayList;

import ad.model.AdSdkSettings;
import manager.AdDispatch;
import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class BannerKeywordManager {

    /**
     * Set from the remote config flag is_first being 1; when true the keyword stays "default" and
     * needsCorridorSetup returns true.
     */
    public static volatile boolean isFirstSession = false;

    private static String sessionKeywords;
    /**
     * Revenues recorded in this process; the array only grows, and the whole array is re-saved
     * after each append, so storage holds the full list so far.
     */
    private static final JSONArray revenueRecords = new JSONArray();

    /**
     * Makes uploadSessionEcpm send the s_banner_session event at most once per process, whichever
     * path calls it first.
     */
    private static volatile boolean sessionReported = false;

    // ── Public API ──

    public static void recordRevenue(AppActivity activity, AdSdkSettings bannerConfig) {
        // A null config returns before any keyword refresh.
        if (bannerConfig == null) {
            return;
        }
        // Only the tracked banner ad unit records its revenue
        if (!"YOUR_BANNER_AD_UNIT_ID".equals(bannerConfig.bannerId)) {
            // Other units still push the merged keyword list to AdDispatch but record no revenue.
            applyKeywords(activity, true);
            return;
        }
        applyKeywords(activity, true);
        try {
            new StringBuilder().append("bx5025banner revenueJsonArray = ").append(revenueRecords.toString())
                    .append(", adConfig.revenue=").append(bannerConfig.ratio);
            // The stored number is the config's ratio field, which is what generateKeywords later
            // sums and averages.
            revenueRecords.put(bannerConfig.ratio);
            saveRevenue(revenueRecords.toString());
        } catch (Exception ignored) {
        }
    }

    public static void initKeywords(AppActivity activity, JSONObject remoteConfig) {
        String cachedRevenues = loadSavedRevenue();
        isFirstSession = remoteConfig.optInt("is_first", 0) == 1;

        // The saved list is consumed once: clearing it here means the next launch only sees
        // revenues recorded in this session.
        if (!TextUtils.isEmpty(cachedRevenues)) {
            saveRevenue("");
        }

        // If the saved text does not parse as a JSON array, the exception is swallowed,
        // sessionKeywords stays unset and no session event is sent.
        if (isFirstSession || TextUtils.isEmpty(cachedRevenues)) {
            generateKeywords(activity, null);
        } else {
            try {
                JSONArray arr = new JSONArray(cachedRevenues);
                generateKeywords(activity, arr);
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isDefaultKeyword() {
        return "default".equals(sessionKeywords);
    }

    public static boolean needsCorridorSetup() {
        new StringBuilder().append("----isNeedSetCorridor isFirstSession= ").append(isFirstSession)
                .append(", sessionKeyWords= ").append(sessionKeywords);
        return isFirstSession || "default".equals(sessionKeywords);
    }

    // ── Internal ──

    private static void generateKeywords(AppActivity activity, JSONArray data) {
        // No history yields "default", with -1.0 reported as the average to mark that nothing was
        // measured.
        if (data == null || data.length() == 0) {
            sessionKeywords = "default";
            applyKeywords(activity, false);
            uploadSessionEcpm(-1.0);
            return;
        }

        try {

            double total = 0.0;
            for (int i = 0; i < data.length(); i++) {
                total += data.getDouble(i);
            }
            // Example: saved revenues 0.002 and 0.004 sum to 0.006 and average 0.003, and times
            // 1000 that gives an eCPM of 3.0. A non-numeric entry makes getDouble throw, and the
            // catch leaves the keyword unchanged with nothing reported.
            double avgEcpm = (total / data.length()) * 1000.0;

            sessionKeywords = buildKeywordForEcpm(avgEcpm);

            new StringBuilder().append("generateKeywordsWhenInit averageRevenueEcpm= ").append(avgEcpm)
                    .append(",newKeyWords--------").append(sessionKeywords);

            applyKeywords(activity, false);
            uploadSessionEcpm(avgEcpm);
        } catch (Exception ignored) {
        }
    }

    private static String buildKeywordForEcpm(double ecpm) {
        return EcpmKeywordTable.getBannerKeyword(ecpm);
    }

    private static void applyKeywords(AppActivity activity, boolean forceRefresh) {
        // The banner keyword is only replaced by a real keyword, so "default" never overwrites
        // AppActivity.bannerKeyword.
        if (StringUtils.isNotEmpty(sessionKeywords)
                && !StringUtils.isEqual(sessionKeywords, AppActivity.bannerKeyword)
                && !isDefaultKeyword()) {
            AppActivity.bannerKeyword = sessionKeywords;
        }

        if (forceRefresh) {
            // Shallow copy, so the added entries do not change the shared keywordsList; the banner
            // keyword is deduplicated, but the inter and reward keywords are added without a
            // duplicate check.
            ArrayList<String> all = (ArrayList<String>) AppActivity.keywordsList.clone();
            if (StringUtils.isNotEmpty(AppActivity.bannerKeyword) && !all.contains(AppActivity.bannerKeyword)) {
                all.add(AppActivity.bannerKeyword);
            }
            if (!"".equals(AppActivity.interKeyword)) {
                all.add(AppActivity.interKeyword);
            }
            if (!"".equals(AppActivity.rewardKeyword)) {
                all.add(AppActivity.rewardKeyword);
            }
            AdDispatch.setKeywords(activity, all);
        }
    }

    // ── Storage ──

    private static String loadSavedRevenue() {
        // Returns an empty string when nothing was saved, which initKeywords treats the same as no
        // history.
        String data = AdConfigStore.getInstance().getMmkv()
                .getString("banner_5025_ecpm", "");
        return data;
    }

    private static void saveRevenue(String data) {
        AdConfigStore.getInstance().getMmkv().putString("banner_5025_ecpm", data);
    }

    // ── Reporting ──

    private static void uploadSessionEcpm(double ecpm) {
        if (sessionReported) {
            return;
        }
        sessionReported = true;
        EventParamBuilder builder = new EventParamBuilder();
        // A "default" keyword is reported as an empty string.
        builder.putString("s_banner_keyword", "default".equals(sessionKeywords) ? "" : sessionKeywords);
        builder.putDouble("s_banner_lastecpmavg", ecpm);
        GlDataManager.thinking.eventTracking("s_banner_session", builder.build());
        new StringBuilder().append("uploadBannerEventWithLastSessionEcpm name= s_banner_session\uff0cvalue = ")
                .append(builder.build().toString());
    }
}
