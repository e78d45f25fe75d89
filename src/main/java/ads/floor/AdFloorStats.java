/*
 * Counts interstitial and rewarded load requests and successes, stores them per priority score,
 * and turns the counts from a previous period into floor prices. Each record method bumps an
 * in-memory counter and writes its running total to AdConfigStore under a key ending in the
 * current priority score. loadInterCounts and loadRewardCounts copy those stored values into the
 * public saved fields and zero them in the store. The calc methods then scale the last stored eCPM
 * by a factor chosen from those saved counts, or scale a configured eCPM when no stored eCPM is
 * above zero, so the load step must run before the calc step.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.ShowCountRecorder;

/**
 * All state is static, so the live counters and saved fields are shared by every caller in the
 * process.
 */
public class AdFloorStats {

    /**
     * Live counters start at 0 on each launch and are only ever incremented, never reset by the
     * load methods, so every record call writes the full running total since launch.
     */
    private static volatile int interLoadCount = 0;        // 插屏 load 次数
    private static volatile int interLoadSuccessCount = 0; // 插屏 load success 次数
    private static volatile int rewardLoadCount = 0;       // 激励 load 次数
    private static volatile int rewardLoadSuccessCount = 0; // 激励 load success 次数

    /** 插屏统计：加载次数（保存的值） */
    public static int interSavedLoadCount = 0;
    /** 插屏统计：加载成功次数（保存的值） */
    public static int interSavedLoadSuccessCount = 0;
    /** 激励统计：加载次数（保存的值） */
    public static int rewardSavedLoadCount = 0;
    /** 激励统计：加载成功次数（保存的值） */
    public static int rewardSavedLoadSuccessCount = 0;

    /** 插屏：记录加载请求次数，并持久化 */
    public static void recordInterLoad() {
        // The priority score becomes the key suffix, so counts recorded under one score stay apart
        // from those of another; with score 3 the key written below is
        // key_inter_ad_unit_1_load_count_3.
        String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        interLoadCount++;
        // The message is built only when AdFlags.adEnabled is set; the counter increment and the
        // store write happen either way.
        if (AdFlags.adEnabled) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("插屏AdUnit1 load 的次数 ").append("interAdUnit1LoadCount: ").append(interLoadCount).append(", adwaynum: ").append(adwayNum);
        }
        // This overwrites rather than adds: the stored value becomes the in-memory total, so after
        // a relaunch the first call stores 1 whatever the store held before.
        AdConfigStore.getInstance().putInt("key_inter_ad_unit_1_load_count_" + adwayNum, interLoadCount);
    }

    /** 插屏：记录加载成功次数，并持久化 */
    public static void recordInterLoadSuccess() {
        String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        interLoadSuccessCount++;
        if (AdFlags.adEnabled) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("插屏AdUnit1 load success 的次数 ").append("interAdUnit1LoadSuccessCount: ").append(interLoadSuccessCount).append(", adwaynum: ").append(adwayNum);
        }
        // The base of this key, without the score suffix, must match the one loadInterCounts
        // passes to readAndResetCount, or the success count is never read back.
        AdConfigStore.getInstance().putInt("key_inter_ad_unit_1_load_success_count_" + adwayNum, interLoadSuccessCount);
    }

    /** 激励：记录加载请求次数，并持久化 */
    public static void recordRewardLoad() {
        String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        rewardLoadCount++;
        if (AdFlags.adEnabled) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("激励AdUnit1 load 的次数 ").append("rewardAdUnit1LoadCount: ").append(rewardLoadCount).append(", adwaynum: ").append(adwayNum);
        }
        // Same overwrite rule as the interstitial keys, under the reward prefix that
        // loadRewardCounts reads.
        AdConfigStore.getInstance().putInt("key_reward_ad_unit_1_load_count_" + adwayNum, rewardLoadCount);
    }

    /** 激励：记录加载成功次数，并持久化 */
    public static void recordRewardLoadSuccess() {
        String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        rewardLoadSuccessCount++;
        if (AdFlags.adEnabled) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append("激励AdUnit1 load success 的次数 ").append("rewardAdUnit1LoadSuccessCount: ").append(rewardLoadSuccessCount).append(", adwaynum: ").append(adwayNum);
        }
        // Must stay in step with the base key passed by loadRewardCounts for the success count.
        AdConfigStore.getInstance().putInt("key_reward_ad_unit_1_load_success_count_" + adwayNum, rewardLoadSuccessCount);
    }

    /**
     * 从持久化读取计数并重置为 0
     */
    private static int readAndResetCount(String baseKey) {
        // Rebuilds the key the record methods write, baseKey plus an underscore plus the current
        // priority score, so it reads the counts of whichever score is current at call time.
        String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
        // A missing key yields 0, which the calc methods treat as no loads.
        int val = AdConfigStore.getInstance().getInt(baseKey + "_" + adwayNum, 0);
        // Zeroing after the read makes each stored count consumed once; a second call in a row
        // returns 0 unless a record method wrote again in between.
        AdConfigStore.getInstance().putInt(baseKey + "_" + adwayNum, 0);
        return val;
    }

    /** 插屏广告：计算地板价 */
    public static double calcInterFloorPrice(String tag, String unitId) {
        // -1 marks failure; any exception inside the try, including one from a config or store
        // lookup, also returns -1.
        double result = -1;
        try {
            String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            // Last interstitial eCPM stored for the current priority score; a value at or below 0
            // means no usable history and sends control to the else branch.
            double adUnit2LoadEcpm = AdConfigStore.getInterLastEcpm(adwayNum);
            double floorPriceFactor = 1.0;
            if (adUnit2LoadEcpm > 0) {
                // Stall check on the saved counts: 11 loads with 0 successes takes the corridor
                // factor, while 10 loads, or 11 loads with any success, take the show-count
                // factor. Until loadInterCounts has run, both fields are 0 and this branch cannot
                // be taken.
                if (interSavedLoadCount > 10
                        && interSavedLoadSuccessCount == 0) {
                    floorPriceFactor = CorridorConfig.getFloorFactor(unitId, 1.0);
                    if (AdFlags.adEnabled) {
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("满足条件load次数>10次且load成功次数=0次")
                                .append(", adUnitId: ").append(unitId)
                                .append(", floorPriceFactor: ").append(floorPriceFactor)
                                .append(", loadCount: ").append(interSavedLoadCount)
                                .append(", loadSuccessCount: ").append(interSavedLoadSuccessCount);
                    }
                }else{
                    // The factor is looked up from the unit id and the interstitial show count
                    // held by ShowCountRecorder.
                    floorPriceFactor = FloorPriceCalculator.getInterFloorFactor(unitId, ShowCountRecorder.getNewInsertShowCount());
                    if (AdFlags.adEnabled) {
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("来自字典的系数floorPriceFactor：").append(floorPriceFactor);
                    }
                }
                // For example, a last eCPM of 2.0 with a factor of 0.8 gives a floor of 1.6.
                result = adUnit2LoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("设置地板价: ").append(result)
                            .append(", lastEcpm: ").append(adUnit2LoadEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(unitId)
                            .append(", loadCount: ").append(interSavedLoadCount)
                            .append(", loadSuccessCount: ").append(interSavedLoadSuccessCount)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                // Without a positive last eCPM the base is the configured interstitial eCPM value
                // and the saved counts are never consulted, so the stall check does not apply on
                // this path.
                floorPriceFactor = FloorPriceCalculator.getInterFloorFactor(unitId, ShowCountRecorder.getNewInsertShowCount());
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                result = interLoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("设置地板价: ").append(result)
                            .append(", interLoadEcpm: ").append(interLoadEcpm)
                            .append(", floorPriceFactorFromDict: ").append(floorPriceFactor)
                            .append(", unitId: ").append(unitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
            return result;
        } catch (Exception e) {
            // 异常时返回 -1
            return -1;
        }
    }

    /** 插屏广告：兜底计算地板价 */
    public static double calcInterFloorPriceFallback(String tag, String unitId) {
        // Same shape as calcInterFloorPrice, but every factor here comes from CorridorConfig and
        // none from the show count.
        double result = -1;
        try {
            String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            double adUnit2LoadEcpm = AdConfigStore.getInterLastEcpm(adwayNum);
            double floorPriceFactor = 1.0;
            if (adUnit2LoadEcpm > 0) {
                if (interSavedLoadCount > 10
                        && interSavedLoadSuccessCount == 0) {
                    // A stalled unit gets getFloorFactor2, called with 0.6 where the non-stalled
                    // branch passes 1.0.
                    floorPriceFactor = CorridorConfig.getFloorFactor2(unitId, 0.6);
                    if (AdFlags.adEnabled) {
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("满足条件load次数>10次且load成功次数=0次")
                                .append(", adUnitId: ").append(unitId)
                                .append(", floorPriceFactor: ").append(floorPriceFactor)
                                .append(", loadCount: ").append(interSavedLoadCount)
                                .append(", loadSuccessCount: ").append(interSavedLoadSuccessCount);
                    }
                }else{
                    // Non-stalled units use getFloorFactor3 instead of the show-count lookup that
                    // calcInterFloorPrice uses.
                    floorPriceFactor = CorridorConfig.getFloorFactor3(unitId, 1.0);
                }
                result = adUnit2LoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("设置地板价: ").append(result)
                            .append(", lastEcpm: ").append(adUnit2LoadEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(unitId)
                            .append(", loadCount: ").append(interSavedLoadCount)
                            .append(", loadSuccessCount: ").append(interSavedLoadSuccessCount)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            } else {
                // With no positive last eCPM the factor comes from getFloorFactor, the lookup
                // calcInterFloorPrice applies to stalled units.
                floorPriceFactor = CorridorConfig.getFloorFactor(unitId, 1.0);
                double interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
                result = interLoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("设置地板价: ").append(result)
                            .append(", interLoadEcpm: ").append(interLoadEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(unitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                }
            }
            return result;
        } catch (Exception e) {
            // 异常时返回 -1
            return -1;
        }
    }

    /** 激励广告：计算地板价 */
    public static double calcRewardFloorPrice(String tag, String unitId) {
        // Mirrors calcInterFloorPrice, but uses the reward store, the reward saved counts and the
        // reward show count.
        double result = -1;
        try {
            String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            // Reward last eCPM for the current priority score, read from a separate store entry
            // from the interstitial one.
            double adUnit2LoadEcpm = AdConfigStore.getRewardLastEcpm(adwayNum);
            double floorPriceFactor = 1.0;
            if (adUnit2LoadEcpm > 0) {
                // The reward saved fields are filled only by loadRewardCounts; before it runs they
                // are 0 and this branch is skipped.
                if (rewardSavedLoadCount > 10
                        && rewardSavedLoadSuccessCount == 0) {
                    floorPriceFactor = CorridorConfig.getFloorFactor(unitId, 1.0);
                    if (AdFlags.adEnabled) {
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("满足条件load次数>10次且load成功次数=0次")
                                .append(", adUnitId: ").append(unitId)
                                .append(", floorPriceFactor: ").append(floorPriceFactor)
                                .append(", loadCount: ").append(rewardSavedLoadCount)
                                .append(", loadSuccessCount: ").append(rewardSavedLoadSuccessCount);
                    }
                }else{
                    floorPriceFactor = FloorPriceCalculator.getRewardFloorFactor(unitId, ShowCountRecorder.getNewRewardShowCount());
                    if (AdFlags.adEnabled) {
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("来自字典的系数floorPriceFactor：").append(floorPriceFactor);
                    }
                }
                result = adUnit2LoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("设置地板价: ").append(result)
                            .append(", lastEcpm: ").append(adUnit2LoadEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(unitId)
                            .append(", loadCount: ").append(rewardSavedLoadCount)
                            .append(", loadSuccessCount: ").append(rewardSavedLoadSuccessCount)
                            .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                floorPriceFactor = FloorPriceCalculator.getRewardFloorFactor(unitId, ShowCountRecorder.getNewRewardShowCount());
                // On this no-history path the base is ConfigManager.getInterEcpmMin, not the
                // getInterEcpmValue used by the interstitial path.
                double rewardLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                result = rewardLoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("设置地板价: ").append(result)
                            .append(", rewardLoadEcpm: ").append(rewardLoadEcpm)
                            .append(", floorPriceFactorFromDict: ").append(floorPriceFactor)
                            .append(", unitId: ").append(unitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
            return result;
        } catch (Exception e) {
            // 异常时返回 -1
            return -1;
        }
    }

    /** 激励广告：兜底计算地板价 */
    public static double calcRewardFloorPriceFallback(String tag, String unitId) {
        // Reward counterpart of calcInterFloorPriceFallback, with the same factor choices applied
        // to the reward last eCPM and saved counts.
        double result = -1;
        try {
            String adwayNum = String.valueOf(ConfigManager.getInstance().getPriorityScore());
            double adUnit2LoadEcpm = AdConfigStore.getRewardLastEcpm(adwayNum);
            double floorPriceFactor = 1.0;
            if (adUnit2LoadEcpm > 0) {
                if (rewardSavedLoadCount > 10
                        && rewardSavedLoadSuccessCount == 0) {
                    floorPriceFactor = CorridorConfig.getFloorFactor2(unitId, 0.6);
                    if (AdFlags.adEnabled) {
                        StringBuilder logMsg = new StringBuilder();
                        logMsg.append("满足条件load次数>10次且load成功次数=0次")
                                .append(", adUnitId: ").append(unitId)
                                .append(", floorPriceFactor: ").append(floorPriceFactor)
                                .append(", loadCount: ").append(rewardSavedLoadCount)
                                .append(", loadSuccessCount: ").append(rewardSavedLoadSuccessCount);
                    }
                }else{
                    floorPriceFactor = CorridorConfig.getFloorFactor3(unitId, 1.0);
                }
                result = adUnit2LoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("设置地板价: ").append(result)
                            .append(", lastEcpm: ").append(adUnit2LoadEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(unitId)
                            .append(", loadCount: ").append(rewardSavedLoadCount)
                            .append(", loadSuccessCount: ").append(rewardSavedLoadSuccessCount)
                            .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            } else {
                floorPriceFactor = CorridorConfig.getFloorFactor(unitId, 1.0);
                // The no-history base is getInterEcpmMin, as in calcRewardFloorPrice.
                double rewardLoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
                result = rewardLoadEcpm * floorPriceFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder logMsg = new StringBuilder();
                    logMsg.append("设置地板价: ").append(result)
                            .append(", rewardLoadEcpm: ").append(rewardLoadEcpm)
                            .append(", floorPriceFactor: ").append(floorPriceFactor)
                            .append(", unitId: ").append(unitId)
                            .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                }
            }
            return result;
        } catch (Exception e) {
            // 异常时返回 -1
            return -1;
        }
    }

    /** 从持久化读取并重置插屏计数变量 */
    public static void loadInterCounts() {
        // Must run before calcInterFloorPrice or its fallback for the stall check to see the
        // previous period. It consumes the stored values, so a second call in a row sets both
        // fields to 0 unless new loads were recorded in between.
        interSavedLoadCount = readAndResetCount("key_inter_ad_unit_1_load_count");
        interSavedLoadSuccessCount = readAndResetCount("key_inter_ad_unit_1_load_success_count");
    }

    /** 从持久化读取并重置激励计数变量 */
    public static void loadRewardCounts() {
        // Reward equivalent, with the same consume-once rule and the same required order before
        // the reward calc methods.
        rewardSavedLoadCount = readAndResetCount("key_reward_ad_unit_1_load_count");
        rewardSavedLoadSuccessCount = readAndResetCount("key_reward_ad_unit_1_load_success_count");
    }
}
