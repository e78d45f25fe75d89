/*
 * Accumulates banner revenue and an impression count in one static JSON object and saves it to
 * MMKV under "banner_50303_ecpm" after every accepted record. On a later start, loadBannerKeywords
 * takes that saved JSON, clears the store and turns the totals into an average eCPM. That average
 * is mapped to a keyword through EcpmKeywordTable and written to AppActivity.bannerKeyword. A
 * session event carrying the keyword and the average is sent at most once per process. All state
 * is static, so the class acts as one process-wide tracker.
 */
package ads.bridge;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.EcpmKeywordTable;
import org.json.JSONObject;

import ad.model.AdSdkSettings;

public class BannerRevenueTracker {
    /**
     * Latch for uploadSessionEcpm: it is set on the first call and never reset, so later calls in
     * the same process send nothing.
     */
    private static volatile boolean uploaded = false;
    /**
     * Set by loadBannerKeywords from the "is_first" field of its response; true makes it ignore
     * any saved history.
     */
    public static volatile boolean isFirstSession = false;
    /**
     * Keyword chosen by the last generateKeywords run; the value "default" marks missing history
     * and is never applied or uploaded as a keyword.
     */
    private static String currentKeyword;
    /**
     * Running totals under "total_revenue" and "total_count". The object starts empty in each
     * process and is not filled from storage, so each save writes only this process's totals.
     */
    private static final JSONObject revenueData = new JSONObject();

    /**
     * Counts one banner revenue event by adding config.ratio to total_revenue and 1 to
     * total_count, then saving the JSON. Example: from an empty object, ratio 0.002 gives 0.002
     * and 1, and a second call with 0.003 gives 0.005 and 2. A null config or an unexpected unit
     * ID leaves the totals untouched.
     */
    public static void recordBannerRevenue(AppActivity act, AdSdkSettings config) {
        if (config == null) {
            return;
        }
        // The abtest group picks which single placeholder unit ID is counted: the US ID for
        // "bx5604us" and the other ID for every other group. Any other bannerId returns early.
        if (StringUtils.equals("bx5604us", AppActivity.abtest)) {
            if (!StringUtils.equals("YOUR_US_BANNER_AD_UNIT_ID", config.bannerId)) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("bx5303banner unitId:");
                    sb.append(config.bannerId);
                    sb.append(" do not add adRevenue");
                    sb.append(",bx:");
                    sb.append(AppActivity.abtest);
                }
                return;
            }
        } else if (!"YOUR_BANNER_AD_UNIT_ID".equals(config.bannerId)) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("bx5303banner unitId:");
                sb.append(config.bannerId);
                sb.append(" do not add adRevenue");
            }
            return;
        }
        try {
            JSONObject jsonObject = revenueData;
            StringBuilder sb = new StringBuilder();
            sb.append("bx5303banner revenueJson = ");
            sb.append(jsonObject.toString());
            sb.append(", adConfig.revenue=");
            sb.append(config.ratio);
            double ratio = config.ratio;
            double totalRevenue = 0.0;
            int totalCount = 0;
            // Absent keys default to zero, which is the path the very first record takes.
            if (jsonObject.has("total_revenue")) {
                totalRevenue = jsonObject.optDouble("total_revenue");
            }
            if (jsonObject.has("total_count")) {
                totalCount = jsonObject.optInt("total_count");
            }
            totalCount++;
            double totalRevenue2 = totalRevenue + ratio;
            try {
                jsonObject.put("total_revenue", totalRevenue2);
                jsonObject.put("total_count", totalCount);
                // Saving after every increment lets the next process read the latest totals even
                // if this one ends abruptly; failures are swallowed.
                saveRevenue(jsonObject.toString());
            } catch (Exception e) {
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets currentKeyword, applies it and sends the session event. A null argument means no usable
     * history: the keyword becomes "default", is not applied, and the event carries an average of
     * -1.
     */
    private static void generateKeywords(AppActivity act, JSONObject currentRevenue) {
        if (currentRevenue == null) {
            currentKeyword = "default";
            applyBannerKeyword();
            uploadSessionEcpm(-1.0d);
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("generateKeywordsWhenInit banner show :");
            sb.append("lastBannerJson=");
            sb.append(currentRevenue);

            double totalRevenue = 0.0;
            int totalCount = 0;
            if (currentRevenue.has("total_revenue")) {
                totalRevenue = currentRevenue.optDouble("total_revenue");
            }
            if (currentRevenue.has("total_count")) {
                totalCount = currentRevenue.optInt("total_count");
            }
            // Average revenue per impression, scaled to per thousand. Example: total_revenue 0.005
            // over total_count 2 gives 0.0025 × 1000 = 2.5. With a count of 0 the double division
            // yields Infinity, or NaN when revenue is also 0, and that value is mapped and
            // uploaded as it is.
            double averageRevenueEcpm = (totalRevenue / ((double) totalCount)) * 1000.0;

            String keyword = formatKeyword(averageRevenueEcpm);
            currentKeyword = keyword;
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("generateKeywordsWhenInit averageRevenueEcpm= ");
            logBuilder.append(averageRevenueEcpm);
            logBuilder.append(",newKeyWords--------");
            logBuilder.append(currentKeyword);

            applyBannerKeyword();
            uploadSessionEcpm(averageRevenueEcpm);
        } catch (Exception e) {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("generateKeywordsWhenInit exception =");
            logBuilder.append(e.getLocalizedMessage());
        }
    }


    /**
     * Startup entry point; res must be non-null, and "is_first" equal to 1 marks a first session.
     * Saved totals are cleared before any decision, so each saved value is used at most once, even
     * when it is ignored or fails to parse. A parse failure is swallowed, and no session event is
     * sent.
     */
    public static void loadBannerKeywords(AppActivity act, JSONObject res) {
        String savedRevenue = readSavedRevenue();
        isFirstSession = res.optInt("is_first", 0) == 1;
        StringBuilder sb = new StringBuilder();
        sb.append("getBannerKeyWords isFirstSession=");
        sb.append(isFirstSession);
        if (!TextUtils.isEmpty(savedRevenue)) {
            saveRevenue("");
        }
        // First sessions ignore history entirely and take the default path.
        if (isFirstSession || TextUtils.isEmpty(savedRevenue)) {
            generateKeywords(act, null);
            return;
        }
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("getBannerKeyWords saved5303Ecpm=");
        logBuilder.append(savedRevenue);
        try {
            generateKeywords(act, new JSONObject(savedRevenue));
        } catch (Exception e) {
        }
    }

    private static String formatKeyword(double averageRevenueEcpm2) {
        return EcpmKeywordTable.getBannerKeyword(averageRevenueEcpm2);
    }

    private static String readSavedRevenue() {
        // An absent key reads as an empty string, which loadBannerKeywords treats as no history.
        String key = AdConfigStore.getInstance().getMmkv().getString("banner_50303_ecpm", "");
        StringBuilder sb = new StringBuilder();
        sb.append("getSpJsonData currentRevenueData=");
        sb.append(key);
        return key;
    }

    private static boolean isDefaultKeyword() {
        return "default".equals(currentKeyword);
    }

    /**
     * Writes the global keyword only when it is non-empty, differs from the current one and is not
     * "default", so a default never overwrites an earlier keyword.
     */
    private static void applyBannerKeyword() {
        if (StringUtils.isNotEmpty(currentKeyword) && !StringUtils.equals(currentKeyword, AppActivity.bannerKeyword) && !isDefaultKeyword()) {
            AppActivity.bannerKeyword = currentKeyword;
        }
    }

    private static void saveRevenue(String revenueJson) {
        StringBuilder sb = new StringBuilder();
        sb.append("saveSpJsonData currentRevenueData=");
        sb.append(revenueJson);
        AdConfigStore.getInstance().getMmkv().putString("banner_50303_ecpm", revenueJson);
    }

    private static void uploadSessionEcpm(double averageRevenueEcpm) {
        if (uploaded) {
            return;
        }
        uploaded = true;
        EventParamBuilder params = new EventParamBuilder();
        // The "default" sentinel is reported as an empty string.
        params.putString("s_banner_keyword", isDefaultKeyword() ? "" : currentKeyword);
        params.putDouble("s_banner_lastecpmavg", averageRevenueEcpm);
        GlDataManager.thinking.eventTracking("s_banner_session", params.build());
        StringBuilder sb = new StringBuilder();
        sb.append("uploadBannerEventWithLastSessionEcpm name= s_banner_session，value = ");
        sb.append(params.build().toString());
    }
}
