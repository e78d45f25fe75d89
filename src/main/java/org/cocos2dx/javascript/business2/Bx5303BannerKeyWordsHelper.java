/*
 * Keeps a running total of revenue and impression count for banner ads from one chosen unit,
 * writing the totals to MMKV under "banner_50303_ecpm" after each impression. At start-up,
 * getBannerKeyWords reads and then clears that record, turns it into last session's average eCPM,
 * and maps that to a keyword through KeyWordsLevelHelper. A keyword other than "default" may
 * replace AppActivity.bannerKeyword. One "s_banner_session" event per process reports the keyword
 * and the average. getBannerKeyWords must run before this session's first bx5303banner call, or it
 * would read and wipe the current session's totals as if they were last session's.
 */
package org.cocos2dx.javascript.business2;

import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.KeyWordsLevelHelper;
import org.json.JSONObject;

/***
 * bx5303  横幅关键字  根据上次会话横幅的平均ecpm生成关键字
 */
public class Bx5303BannerKeyWordsHelper {

    /**
     * Set from the banner config's "is_first" flag; when true, any stored totals are ignored.
     */
    public static volatile boolean isFirstSession = false;
    /**
     * Limits the session event to one upload per process.
     */
    private static volatile boolean hasUploadEvent = false;
    private static final String TAG = "Bx5303BannerKeyWordsHelper";
    /**
     * Running totals for this process only; they start empty on each launch, so every session
     * counts from zero.
     */
    private static final JSONObject revenueJson;
    private static String sessionKeyWords;
    public final static String SESSION_KEYWORD_DEFAULT = "default";

    /**
     * Which of the two units is counted depends on AppActivity.abtest.
     */
    private static final String NORMAL_BANNER_UNIT_ID = "YOUR_NORMAL_BANNER_UNIT_ID";
    private static final String NORMAL_BANNER_UNIT_ID_OTHER = "YOUR_OTHER_BANNER_UNIT_ID";

    static {
        revenueJson = new JSONObject();
    }

    /**
     * Adds one impression's revenue to the running totals and saves them.
     */
    public static void bx5303banner(AppActivity activity, WAdConfig adConfig) {
        if (adConfig == null) {
            return;
        }
        boolean canGo = true;
        // Under "bx5604us" only the other unit is counted; under any other test only the normal
        // unit is counted.
        if (StringUtils.equals("bx5604us", AppActivity.abtest)) {
            if (!StringUtils.equals(NORMAL_BANNER_UNIT_ID_OTHER, adConfig.adUnitId)) {
                canGo = false;
            }
        } else {
            if (!NORMAL_BANNER_UNIT_ID.equals(adConfig.adUnitId)) {
                canGo = false;
            }
        }

        if (!canGo) {
            return;
        }
        try {
            double totalRevenue = 0.0;
            int totalCount = 0;
            double revenue = adConfig.adRevenue;
            // Missing keys mean no impression yet, so totals start at 0.
            if (revenueJson.has("total_revenue")) {
                totalRevenue = revenueJson.optDouble("total_revenue");
            }
            if (revenueJson.has("total_count")) {
                totalCount = revenueJson.optInt("total_count");
            }
            // Example: impressions earning 0.002 and 0.004 leave total_revenue 0.006 and
            // total_count 2.
            totalCount++;
            totalRevenue += revenue;

            revenueJson.put("total_revenue", totalRevenue);
            revenueJson.put("total_count", totalCount);

            // Overwrites the stored string with the full totals each time, so it always holds the
            // cumulative figure for this process.
            saveSpJsonData(revenueJson.toString());
        } catch (Exception e) {
        }
    }

    /**
     * 初始化时候 生成关键字
     */
    private static void generateKeywordsWhenInit(AppActivity activity, JSONObject lastBannerJson) {
        // No data yields the "default" keyword and an event with average -1.
        if (null == lastBannerJson) {
            //没有的时候为default
            sessionKeyWords = SESSION_KEYWORD_DEFAULT;
            resetKeyWords();
            uploadBannerEventWithLastSessionEcpm(-1);
            return;
        }
        try {
            double totalRevenue = 0.0;
            int totalCount = 0;
            if (lastBannerJson.has("total_revenue")) {
                totalRevenue = lastBannerJson.optDouble("total_revenue");
            }
            if (lastBannerJson.has("total_count")) {
                totalCount = lastBannerJson.optInt("total_count");
            }
            // Revenue is per impression, so the average is scaled by 1000 to eCPM, e.g. 0.006 over
            // 3 impressions gives 0.002 × 1000 = 2.0.
            double averageRevenueEcpm = totalRevenue / totalCount * 1000.0;
            sessionKeyWords = getBannerKeyWordsByEcpm(averageRevenueEcpm);
            resetKeyWords();
            uploadBannerEventWithLastSessionEcpm(averageRevenueEcpm);
        } catch (Exception e) {
        }
    }

    /**
     * bannerConfig must be non-null, as optInt is called on it directly.
     */
    public static void getBannerKeyWords(AppActivity activity, JSONObject bannerConfig) {
        String saved5303Revenue = getSpJsonData();
        isFirstSession = bannerConfig.optInt("is_first", 0) == 1;
        // The stored record is cleared right after reading, so last session's totals feed only one
        // launch.
        if (!TextUtils.isEmpty(saved5303Revenue)) {
            //清除缓存
            saveSpJsonData("");
        }
        if (isFirstSession || TextUtils.isEmpty(saved5303Revenue)) {//首次会话或没有缓存
            generateKeywordsWhenInit(activity, null);
        } else {
            try {
                // An unparseable record throws here; the catch then leaves the keyword unset and
                // sends no event.
                JSONObject lastBannerJson = new JSONObject(saved5303Revenue);
                generateKeywordsWhenInit(activity, lastBannerJson);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 获取banner计费关键字
     *
     * @param ecpm 广告的ecpm
     * @return 计费关键字
     */
    private static String getBannerKeyWordsByEcpm(double ecpm) {
        return KeyWordsLevelHelper.getBannerKeyWordsByEcpm(ecpm);
    }

    private static String getSpJsonData() {
        String currentRevenueData = VSPUtils.getInstance().getMMKV().getString("banner_50303_ecpm", "");
        return currentRevenueData;
    }

    private static boolean isDefaultKeyWords() {
        return SESSION_KEYWORD_DEFAULT.equals(sessionKeyWords);
    }

    /**
     * The keyword is applied only when it is non-empty, differs from the current one and is not
     * "default"; a default result keeps whatever AppActivity.bannerKeyword already holds.
     */
    private static void resetKeyWords() {
        if (StringUtils.isNotEmpty(sessionKeyWords)) {
            if (!StringUtils.equals(sessionKeyWords, AppActivity.bannerKeyword)) {
                if (!isDefaultKeyWords()) {
                    AppActivity.bannerKeyword = sessionKeyWords;
                }
            }
        }
    }

    private static void saveSpJsonData(String currentRevenueData) {
        VSPUtils.getInstance().getMMKV().putString("banner_50303_ecpm", currentRevenueData);
    }

    private static void uploadBannerEventWithLastSessionEcpm(double averageRevenueEcpm) {
        if (hasUploadEvent) {
            return;
        }
        hasUploadEvent = true;
        JsonBuilder jsonBuilder = new JsonBuilder();
        // "default" is reported as an empty string, so only real keywords appear in the event.
        jsonBuilder.put("s_banner_keyword", SESSION_KEYWORD_DEFAULT.equals(sessionKeyWords) ? "" : sessionKeyWords);
        jsonBuilder.put("s_banner_lastecpmavg", averageRevenueEcpm);
        GlDataManager.thinking.eventTracking("s_banner_session", jsonBuilder.builder());
    }

}
