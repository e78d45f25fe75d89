/*
 * Tracks banner eCPM in several independent stores: a current-day "sum:count" string keyed by the
 * ab-test code, an all-day "sum:count" string under a fixed key, and three MMKV doubles for the
 * session maximum (keyed by ab-test code), the session average (fixed key) and the pre-install
 * session average (keyed by priority score). Record methods read a string, let addEcpm add one
 * sample and write it back, and the string getters return sum divided by count. Every getter
 * answers -1 when nothing is stored or an exception occurs, and every setter and recorder swallows
 * exceptions.
 */
package ad.banner;

import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;

import ad.model.AdSdkSettings;

public class BannerEcpmCache {

    private static String SEPARATOR = ":";
    /**
     * Reset value; getCurrentDaySessionEcpm and getAllDaySessionEcpm return -1 while a store holds
     * it.
     */
    private static String DEFAULT_VALUE = "0" + SEPARATOR + "0";
    /**
     * Process-wide flag read by recordEcpmNoClear: true until that method's first call, which
     * clears the current-day store once.
     */
    private static volatile boolean isFirstSetBannerEcpm = true;

    /**
     * banner ecpm 当天清除
     */
    public static void clearCurrentDayBanner() {
        saveCurrentDayData(DEFAULT_VALUE);
    }

    /**
     * 重置所有天的 banner ecpm
     */
    public static void saveAllDayBanner() {
        // Writes the reset value, so getAllDaySessionEcpm returns -1 until recordAllDayEcpm adds a
        // sample.
        AdConfigStore.getInstance().putString2("key_current_day_and_session_count_banner_all", DEFAULT_VALUE);
    }

    /**
     * 获取当前天的当前会话的 banner ecpm
     */
    public static double getCurrentDaySessionEcpm() {
        try {
            String key = readCurrentDayData();
            if (key.contains(SEPARATOR) && !DEFAULT_VALUE.equals(key)) {
                String[] split = key.split(SEPARATOR);
                // Average eCPM per sample: a stored "9.0:3.0" yields 3.0.
                return Double.parseDouble(split[0]) / Double.parseDouble(split[1]);
            } else {
                return -1;
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 获取 所有天的当前 banner 平均ecpm
     */
    public static double getAllDaySessionEcpm() {
        try {
            // Same fixed key as recordAllDayEcpm; it has no ab-test or priority suffix, so this
            // tally spans both.
            String key = AdConfigStore.getInstance().getString2("key_current_day_and_session_count_banner_all", DEFAULT_VALUE);
            if (key.contains(SEPARATOR) && !DEFAULT_VALUE.equals(key)) {
                String[] split = key.split(SEPARATOR);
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
                    // Adds one sample and bumps the count, e.g. "2.0:1.0" plus 4.0 gives
                    // "6.0:2.0"; on a missing count part or a parse error the input comes back
                    // unchanged.
                    ecpmAndCount = (ecpm + ratio) + SEPARATOR + (count + 1);
                }
            }
        } catch (Exception ignored) {

        }
        return ecpmAndCount;
    }

    /**
     * 读取当前天的 banner ecpm
     */
    private static String readCurrentDayData() {
        // The key ends with the ab-test code, so each code keeps its own current-day tally;
        // saveCurrentDayData must build the same key.
        String key = "key_current_day_and_session_count_banner" + AdConfigStore.getInstance().getAbTestCode();
        return AdConfigStore.getInstance().getString2(key, DEFAULT_VALUE);
    }

    /**
     * 获取 当前会话最大的 banner ecpm
     */
    public static double getMaxSessionEcpm() {
        double ecpm = -1;
        try {
            String abTestCode = AdConfigStore.getInstance().getAbTestCode();
            // Falls back to -1 when no value is stored for this ab-test code.
            ecpm = AdConfigStore.getInstance().getMmkv().decodeDouble("l_session_l_banner_max_ecpm_" + abTestCode, -1);
        } catch (Exception e) {
            return -1;
        }
        return ecpm;
    }

    /**
     * 获取 当前会话平均的 banner ecpm
     */
    public static double getSessionEcpm() {
        double ecpm = -1;
        try {
            // Fixed key, unlike the maximum, so this average is shared across ab-test codes.
            ecpm = AdConfigStore.getInstance().getMmkv().decodeDouble("l_session_l_banner_ecpm", -1);
        } catch (Exception e) {
            return -1;
        }
        return ecpm;
    }

    /**
     * 获取 预装当前会话平均的 banner ecpm
     */
    public static double getPreInstallSessionEcpm() {
        double ecpm = -1;
        try {
            // Keyed by priority score, like the AdMob tally, not by ab-test code.
            ecpm = AdConfigStore.getInstance().getMmkv().decodeDouble("pre_install_l_session_l_banner_ecpm_" + AdConfigStore.getInstance().getPriorityScore(), -1);
        } catch (Exception e) {
            return -1;
        }
        return ecpm;
    }

    /**
     * 设置 当前会话最大的 banner ecpm
     */
    public static void setMaxSessionEcpm(double ecpm) {
        try {
            String abTestCode = AdConfigStore.getInstance().getAbTestCode();
            // Overwrites without comparing; the caller decides whether ecpm is a new maximum.
            AdConfigStore.getInstance().getMmkv().encode("l_session_l_banner_max_ecpm_" + abTestCode, ecpm);
        } catch (Exception e) {
        }
    }

    /**
     * 设置 当前会话平均的 banner ecpm
     */
    public static void setSessionEcpm(double ecpm) {
        try {
            AdConfigStore.getInstance().getMmkv().encode("l_session_l_banner_ecpm", ecpm);
        } catch (Exception e) {
        }
    }

    /**
     * 设置 预装当前会话平均的 banner ecpm
     */
    public static void setPreInstallSessionEcpm(double ecpm) {
        try {
            AdConfigStore.getInstance().getMmkv().encode("pre_install_l_session_l_banner_ecpm_" + AdConfigStore.getInstance().getPriorityScore(), ecpm);
        } catch (Exception e) {
        }
    }

    /**
     * 累加 MAX 平台的 banner ecpm
     */
    public static void recordMaxEcpm(AdSdkSettings params, String adCode) {
        try {
            // Only "max" impressions count, and ratio times 1000 is added, so a ratio of 0.003
            // adds 3.0.
            if (params != null && StringUtils.isEqual(adCode, "max")) {
                String oldBannerEcpmAndCount = readCurrentDayData();
                String newBannerEcpmAndCount = addEcpm(oldBannerEcpmAndCount, params.ratio * 1000);
                saveCurrentDayData(newBannerEcpmAndCount);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 首次调用时清空当天数据，之后累加 MAX 平台的 banner ecpm
     */
    public static void recordEcpmNoClear(AdSdkSettings params, String adCode) {
        try {
            // The first call clears the current-day store even when params is null or adCode is
            // not "max"; later calls only accumulate. The flag is static, so this happens once per
            // process.
            if (isFirstSetBannerEcpm) {
                isFirstSetBannerEcpm = false;
                //每次启动只清空 currentday
                clearCurrentDayBanner();
            }
            if (params != null && StringUtils.isEqual(adCode, "max")) {
                String oldBannerEcpmAndCount = readCurrentDayData();
                String newBannerEcpmAndCount = addEcpm(oldBannerEcpmAndCount, params.ratio * 1000);
                saveCurrentDayData(newBannerEcpmAndCount);
            }
        } catch (Exception e) {

        }
    }

    public static void recordAllDayEcpm(AdSdkSettings params) {
        try {
            // Counts impressions from any network, but skips banners whose id equals
            // BiddingDeBannerAdAdapter.primaryUnitId.
            if (params != null && !StringUtils.isEqual(params.bannerId, BiddingDeBannerAdAdapter.primaryUnitId)) {
                String oldBannerEcpmAndCount = AdConfigStore.getInstance().getString2("key_current_day_and_session_count_banner_all", DEFAULT_VALUE);
                String newBannerEcpmAndCount = addEcpm(oldBannerEcpmAndCount, params.ratio * 1000);
                AdConfigStore.getInstance().putString2("key_current_day_and_session_count_banner_all", newBannerEcpmAndCount);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 保存 banner ecpm currentday
     */
    private static void saveCurrentDayData(String value) {
        // Must match the key built in readCurrentDayData.
        AdConfigStore.getInstance().putString2("key_current_day_and_session_count_banner" + AdConfigStore.getInstance().getAbTestCode(), value);
    }
}
