/*
 * Keeps a running AdMob banner eCPM total and sample count as one "sum:count" string in
 * AdConfigStore, under a key ending with the current priority score, so each score keeps its own
 * tally. recordAdmobEcpm reads the string, addEcpm adds one sample and saveAdmobData writes it
 * back. getAdmobDaySessionEcpm divides sum by count, and clearAdmobBanner writes "0:0" back so the
 * average reads as -1 again.
 */
package ad.banner;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;

import ad.model.AdSdkSettings;

public class AdmobBannerEcpmCache {

    private static String SEPARATOR = ":";
    /**
     * Reset value; the getter treats it as "no samples yet" and returns -1 rather than dividing 0
     * by 0.
     */
    private static String DEFAULT_VALUE = "0" + SEPARATOR + "0";

    /**
     * admob banner ecpm 清除
     */
    public static void clearAdmobBanner() {
        saveAdmobData(DEFAULT_VALUE);
    }

    /**
     * 获取 admob banner 平均 ecpm
     */
    public static double getAdmobDaySessionEcpm() {
        try {
            String key = readAdmobData();
            // Returns -1 for the reset value, a string with no separator, or any parse error
            // caught below.
            if (key.contains(SEPARATOR) && !DEFAULT_VALUE.equals(key)) {
                String[] split = key.split(SEPARATOR);
                // Average per recorded sample: after samples of 2.0 and 4.0 the stored "6.0:2.0"
                // yields 3.0.
                return Double.parseDouble(split[0]) / Double.parseDouble(split[1]);
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 当前 收益累加后的ecpm 收益变更，计数加1
     */
    private static String addEcpm(String ecpmAndCount, double ratio) {
        try {
            if (ecpmAndCount.contains(SEPARATOR)) {
                String[] split = ecpmAndCount.split(SEPARATOR);
                if (split != null && split.length > 0) {
                    double ecpm = Double.parseDouble(split[0]);
                    double count = Double.parseDouble(split[1]);
                    // Example: "0:0" plus a ratio of 2.0 becomes "2.0:1.0", with the count also
                    // written as a double.
                    ecpmAndCount = (ecpm + ratio) + SEPARATOR + (count + 1);
                }
            }
        } catch (Exception ignored) {

        }
        // If the string lacks a separator, has no count part or fails to parse, it comes back
        // unchanged, so that sample is dropped instead of thrown.
        return ecpmAndCount;
    }

    /**
     * 读取 admob banner ecpm 数据
     */
    private static String readAdmobData() {
        // The key ends with the current priority score, so a different score reads and writes a
        // separate tally.
        String key = "key_current_day_and_session_count_banner_admob" + AdConfigStore.getInstance().getPriorityScore();
        return AdConfigStore.getInstance().getString2(key, DEFAULT_VALUE);
    }

    /**
     * 累加 admob 平台的 banner ecpm
     */
    public static void recordAdmobEcpm(AdSdkSettings params, String adCode) {
        try {
            // Only impressions tagged "admob" count, and the value added is ratio times 1000, so a
            // ratio of 0.002 adds 2.0; any exception is swallowed.
            if (params != null && StringUtils.isEqual(adCode, "admob")) {
                String oldBannerEcpmAndCount = readAdmobData();
                String newBannerEcpmAndCount = addEcpm(oldBannerEcpmAndCount, params.ratio * 1000);
                new StringBuilder().append("admobbanner203806").append(" oldBannerEcpmAndCount:").append(oldBannerEcpmAndCount).append(",newBannerEcpmAndCount:").append(newBannerEcpmAndCount).append(",本次获取的ecpm:").append(params.ratio * 1000);
                saveAdmobData(newBannerEcpmAndCount);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 保存 admob banner ecpm 数据
     */
    private static void saveAdmobData(String value) {
        // Builds the same key as readAdmobData; the two must stay in step or reads miss the
        // writes.
        AdConfigStore.getInstance().putString2("key_current_day_and_session_count_banner_admob" + AdConfigStore.getInstance().getPriorityScore(), value);
    }
}
