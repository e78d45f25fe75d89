/*
 * Chooses a session's banner ad keyword from banner revenues saved in the previous session. During
 * a session, bx5025banner appends each revenue of the tracked unit to a static JSON array and
 * saves the whole array. At the next start, getBannerKeyWords reads and clears that saved string,
 * averages it into an eCPM and maps it to a keyword held in sessionKeyWords. resetKeyWords copies
 * that keyword into AppActivity.bannerKeyword and, when asked, pushes the combined keyword list to
 * the ad manager.
 */
package org.cocos2dx.javascript.model;

import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.ArrayList;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONObject;

public class Bx5025BannerKeyWordsHelper {
    private static final String TAG = "Bx5025BannerKeyWordsHelper";
    private static final String NORMAL_BANNER_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private static String sessionKeyWords;
    public static final String SESSION_KEYWORD_DEFAULT = "default";
    /**
     * Set by getBannerKeyWords from the handler's "is_first" field; it stays false until then.
     */
    public volatile static boolean isFirstSession = false;
    private volatile static boolean hasUploadEvent = false;
    /**
     * Grows for the whole process and is never cleared here; each addition overwrites the saved
     * string with the full array.
     */
    private static final JSONArray revenueJsonArray = new JSONArray();


    /**
     * Every call re-sends keywords, but only ads from the NORMAL_BANNER_UNIT_ID unit add their
     * revenue to the saved history.
     */
    public static void bx5025banner(AppActivity activity, WAdConfig adConfig) {
        if (adConfig == null) {
            return;
        }

        String adId = adConfig.adUnitId;
        if (!NORMAL_BANNER_UNIT_ID.equals(adId)) {
            resetKeyWords(activity, true);
            return;
        }

        resetKeyWords(activity, true);

        try {
            new StringBuilder()
                    .append("bx5025banner revenueJsonArray = ")
                    .append(revenueJsonArray.toString())
                    .append(", adConfig.revenue=").append(adConfig.adRevenue);
            revenueJsonArray.put(adConfig.adRevenue);
            saveSpJsonData(revenueJsonArray.toString());

        } catch (Exception e) {

        }
    }

    private static void generateKeywordsWhenInit(AppActivity activity, JSONArray lastBannerJsonArray) {
        if (lastBannerJsonArray != null && lastBannerJsonArray.length() != 0) {
            try {

                double totalSum = 0.0;
                for (int i = 0; i < lastBannerJsonArray.length(); i++) {
                    totalSum += lastBannerJsonArray.getDouble(i);
                }
                // The mean is scaled by 1000 to an eCPM; e.g. [0.002, 0.004] sums to 0.006,
                // averages 0.003 and yields 3.0.
                double averageRevenueEcpm = totalSum / lastBannerJsonArray.length() * 1000;
                sessionKeyWords = getBannerKeyWordsByEcpm(averageRevenueEcpm);

                new StringBuilder()
                        .append("generateKeywordsWhenInit averageRevenueEcpm= ")
                        .append(averageRevenueEcpm)
                        .append(",newKeyWords--------")
                        .append(sessionKeyWords);

                // Passing false only updates AppActivity.bannerKeyword; this method does not push
                // the list to the ad manager.
                resetKeyWords(activity, false);

                uploadBannerEventWithLastSessionEcpm(averageRevenueEcpm);
            } catch (Exception ignored) {
            }

        } else {
            sessionKeyWords = SESSION_KEYWORD_DEFAULT;
            new StringBuilder()
                    .append("generateKeywordsWhenInit sessionKeyWords= default")
                    .append(",revenueJsonArray=").append(lastBannerJsonArray);
            resetKeyWords(activity, false);
            // -1 marks that no previous-session revenue was available.
            uploadBannerEventWithLastSessionEcpm(-1);
        }
    }

    public static void getBannerKeyWords(AppActivity activity, JSONObject handler) {
        String currentRevenueData = getSpJsonData();
        isFirstSession = handler.optInt("is_first", 0) == 1;


        // The saved history is cleared before it is parsed, so each stored batch serves a single
        // session start. Data that does not parse is dropped, and then no keyword or event is
        // produced.
        if (!TextUtils.isEmpty(currentRevenueData)) {
            saveSpJsonData("");
        }
        // A first session ignores any saved history and goes straight to the default keyword.
        if (!isFirstSession && !TextUtils.isEmpty(currentRevenueData)) {
            try {
                JSONArray lastBannerJsonArray = new JSONArray(currentRevenueData);
                generateKeywordsWhenInit(activity, lastBannerJsonArray);
            } catch (Exception ignored) {
            }

        } else {
            generateKeywordsWhenInit(activity, null);
        }
    }

    private static String getBannerKeyWordsByEcpm(double ecpm) {
        return KeyWordsLevelHelper.getBannerKeyWordsByEcpm(ecpm);
    }

    private static String getSpJsonData() {
        String saved5025Ecpm = VSPUtils.getInstance().getMMKV().getString("banner_5025_ecpm", "");
        return saved5025Ecpm;
    }

    public static boolean isDefaultKeyWords() {
        return SESSION_KEYWORD_DEFAULT.equals(Bx5025BannerKeyWordsHelper.sessionKeyWords);
    }

    public static boolean isNeedSetCorridor() {
        new StringBuilder()
                .append("----isNeedSetCorridor isFirstSession= ")
                .append(isFirstSession)
                .append(", sessionKeyWords= ")
                .append(sessionKeyWords);
        return isFirstSession || SESSION_KEYWORD_DEFAULT.equals(sessionKeyWords);
    }

    private static void resetKeyWords(AppActivity activity, boolean isRequestImmediately) {
        // A default keyword never replaces the current banner keyword, so in that case
        // AppActivity.bannerKeyword keeps whatever it held.
        if (StringUtils.isNotEmpty(sessionKeyWords) && !StringUtils.equals(sessionKeyWords, AppActivity.bannerKeyword)) {
            if (!isDefaultKeyWords()) {
                AppActivity.bannerKeyword = sessionKeyWords;
            }
        }
        if (isRequestImmediately) {
            // Works on a copy so AppActivity.keywordsList itself is not extended. The banner
            // keyword is added only if absent, while the interstitial and rewarded keywords are
            // appended whenever they are not the empty string.
            ArrayList<String> listSolution = (ArrayList<String>) AppActivity.keywordsList.clone();
            if (StringUtils.isNotEmpty(AppActivity.bannerKeyword)) {
                if (!listSolution.contains(AppActivity.bannerKeyword)) {
                    listSolution.add(AppActivity.bannerKeyword);
                }
            }
            if (!"".equals(AppActivity.interKeyword)) {
                listSolution.add(AppActivity.interKeyword);
            }
            if (!"".equals(AppActivity.rewardKeyword)) {
                listSolution.add(AppActivity.rewardKeyword);
            }

            FiAdManager.setKeywords(activity, listSolution);
        }
    }

    private static void saveSpJsonData(String currentRevenueData) {
        VSPUtils.getInstance().getMMKV().putString("banner_5025_ecpm", currentRevenueData);
    }

    private static void uploadBannerEventWithLastSessionEcpm(double avgEcpm) {
        // The static flag limits the s_banner_session event to one per process, and a default
        // keyword is sent as an empty string.
        if (hasUploadEvent) {
            return;
        }
        hasUploadEvent = true;

        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_banner_keyword", SESSION_KEYWORD_DEFAULT.equals(sessionKeyWords) ? "" : sessionKeyWords);
        jsonBuilder.put("s_banner_lastecpmavg", avgEcpm);
        GlDataManager.thinking.eventTracking("s_banner_session", jsonBuilder.builder());

        new StringBuilder()
                .append("uploadBannerEventWithLastSessionEcpm name= ")
                .append("s_banner_session").append("，value = ").append(jsonBuilder.builder().toString());
    }

}
