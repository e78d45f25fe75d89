/*
 * Holds the parsed business_ecpm_threshold JSON in one static field and reads eCPM thresholds and
 * floor factors from it for the insert and reward ad types. parseBusinessEcpmThreshold must run
 * first. Until it does, and whenever the config lacks a path, the getters return the caller's
 * safeDefault, apart from the test override. Each getter first checks AdFlags.adEnabled: when it
 * is true, a positive test_ecpm_threshold stored in the AdConfigStore key-value store takes
 * precedence over the config. The getter then walks a nested JSON path, some of them keyed by
 * install age. The check methods compare a last eCPM against a keyed threshold, and the
 * floor-factor methods match an eCPM to a configured range.
 */
package ads.floor;

import floor.AdPriceCalculator;


import java.util.Iterator;

import ad.config.ExtraEcpmThresholdHelper;
import org.json.JSONArray;
import org.json.JSONObject;

public class EcpmThresholdHelper {
    /**
     * Only parseBusinessEcpmThreshold assigns this field, and every getter reads it. It stays null
     * until that call, and each later call replaces it, with null when the new JSON has no
     * business_ecpm_threshold object.
     */
    private static JSONObject ecpmThresholdJson = null;
    private static String adWayNumLowest;
    private static String localAssetName="";
    
    /**
     * 解析 business_ecpm_threshold 配置
     */
    public static void parseBusinessEcpmThreshold(JSONObject json) {
        // Reads nothing else from json and swallows every exception. A failed parse therefore
        // leaves the getters on their defaults or on the previously parsed config.
        try {
            // If json itself is null, this throws before the assignment, so the catch runs and the
            // earlier config stays in place.
            ecpmThresholdJson = json
                    .optJSONObject("business_ecpm_threshold");
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                        .append("#parseBusinessEcpmThreshold ecpmThresholdJson =")
                        .append(ecpmThresholdJson == null ? "" : ecpmThresholdJson.toString())
                        .append(",mAdWayNumLowestFromServer=")
                        .append(adWayNumLowest)
                        .append(",localAssetName=")
                        .append(localAssetName)
                ;
            }
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                        .append("parseBusinessEcpmThreshold error: ")
                        .append(e);
            }
        }
    }

    /**
     * Reads insert.insert_threshold with no install-age key; for example, insert →
     * insert_threshold = 1.5 returns 1.5. optDouble yields safeDefault for a non-numeric value,
     * and any exception also falls through to safeDefault.
     */
    public static double getInterEcpmThreshold(double safeDefault) {
        try {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                debugHook();
                // The override only counts when positive, so a stored 0, or the default 0 passed
                // here for a missing key, lets the config decide.
                double testEcpmVal = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getMmkv()
                        .decodeDouble("test_ecpm_threshold", 0);
                if (testEcpmVal > 0) {
                    return testEcpmVal;
                }
            }

            if (ecpmThresholdJson != null) {
                if (ecpmThresholdJson.has("insert")) {
                    JSONObject jsonObject = ecpmThresholdJson.optJSONObject("insert");
                    if (jsonObject != null) {
                        if (jsonObject.has("insert_threshold")) {
                            return jsonObject.optDouble("insert_threshold", safeDefault);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                        .append("getInterEcpmThreshold  error:  ")
                        .append(e);
            }
        }
        return safeDefault;
    }

    /**
     * Mirror of getInterEcpmThreshold for the reward object and its reward_threshold field, with
     * the same test override and the same fallbacks.
     */
    public static double getRewardEcpmThreshold(double safeDefault) {
        try {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                debugHook();
                double testEcpmVal = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getMmkv()
                        .decodeDouble("test_ecpm_threshold", 0);
                if (testEcpmVal > 0) {
                    return testEcpmVal;
                }
            }

            if (ecpmThresholdJson != null) {
                if (ecpmThresholdJson.has("reward")) {
                    JSONObject jsonObject = ecpmThresholdJson.optJSONObject("reward");
                    if (jsonObject != null) {
                        if (jsonObject.has("reward_threshold")) {
                            return jsonObject.optDouble("reward_threshold", safeDefault);
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                        .append("getRewardEcpmThreshold  error:  ")
                        .append(e);
            }
        }
        return safeDefault;
    }

    /**
     * The switch state comes from ExtraEcpmThresholdHelper, not from the JSON parsed in this
     * class.
     */
    public static boolean isInsertSwitchOn() {
        return ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();
    }

    public static boolean isRewardSwitchOn() {
        return ExtraEcpmThresholdHelper.isRewardThresholdOpen();
    }

    /**
     * Expects insert → key → insert_threshold, where the caller chooses the key, as
     * checkInterstitialEcpm2 does with the install-hour key from AdPriceCalculator. A missing key,
     * a value that is not an object, or a missing field each return safeDefault.
     */
    public static double getInterEcpmThresholdByKey(String key, double safeDefault) {
        try {
            // 调试时优先使用测试阈值
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                debugHook();
                double testEcpmVal = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getMmkv()
                        .decodeDouble("test_ecpm_threshold", 0);
                if (testEcpmVal > 0) {
                    return testEcpmVal;
                }
            }

            if (ecpmThresholdJson != null) {
                if (ecpmThresholdJson.has("insert")) {
                    JSONObject insertObj = ecpmThresholdJson.optJSONObject("insert");
                    if (insertObj != null) {
                        if (insertObj.has(key)) {
                            JSONObject keyObj = insertObj.optJSONObject(key);
                            if (keyObj != null) {
                                if (keyObj.has("insert_threshold")) {
                                    return keyObj.optDouble("insert_threshold", safeDefault);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                        .append("getInterEcpmThreshold  error:  ")
                        .append(e);
            }
        }
        return safeDefault;
    }

    /**
     * Reward counterpart of getInterEcpmThresholdByKey: it walks reward → key → reward_threshold
     * with the same fallbacks.
     */
    public static double getRewardEcpmThresholdByKey(String key, double safeDefault) {
        try {
            // 调试时优先使用测试阈值
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                debugHook();
                double testEcpmVal = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getMmkv()
                        .decodeDouble("test_ecpm_threshold", 0);
                if (testEcpmVal > 0) {
                    return testEcpmVal;
                }
            }

            if (ecpmThresholdJson != null) {
                if (ecpmThresholdJson.has("reward")) {
                    JSONObject rewardObj = ecpmThresholdJson.optJSONObject("reward");
                    if (rewardObj != null) {
                        if (rewardObj.has(key)) {
                            JSONObject keyObj = rewardObj.optJSONObject(key);
                            if (keyObj != null) {
                                if (keyObj.has("reward_threshold")) {
                                    return keyObj.optDouble("reward_threshold", safeDefault);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                        .append("getRewardEcpmThreshold  error:  ")
                        .append(e);
            }
        }
        return safeDefault;
    }


    /**
     * Reads insert_threshold_2 under an install-age bucket key computed here from ConfigManager
     * install hours. The test override is halved here, so a stored 4.0 returns 2.0.
     */
    public static double getInterEcpmThresholdSecond(double safeDefault) {
        try {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                debugHook();
                double testEcpmVal = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getMmkv()
                        .decodeDouble("test_ecpm_threshold", 0);
                if (testEcpmVal > 0) {
                    return testEcpmVal * 0.5;
                }
            }

            String key;
            int installHours = com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getInstallHours();
            // Buckets use strict greater-than. So 745 hours maps to out_744h, 744 maps to
            // 168_744h, 168 maps to 24_168h, and 24 or less, including 0 or negative, maps to
            // in_24h.
            if (installHours > 744) {
                key = "out_744h";
            } else if (installHours > 168) {
                key = "168_744h";
            } else if (installHours > 24) {
                key = "24_168h";
            } else {
                key = "in_24h";
            }

            if (ecpmThresholdJson != null) {
                if (ecpmThresholdJson.has("insert")) {
                    JSONObject insertObj = ecpmThresholdJson.optJSONObject("insert");
                    if (insertObj != null) {
                        if (insertObj.has(key)) {
                            JSONObject keyObj = insertObj.optJSONObject(key);
                            if (keyObj != null) {
                                if (keyObj.has("insert_threshold_2")) {
                                    return keyObj.optDouble("insert_threshold_2", safeDefault);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                        .append("getInterEcpmThreshold2  error:  ")
                        .append(e);
            }
        }
        return safeDefault;
    }

    /**
     * Reward counterpart of getInterEcpmThresholdSecond: it reads reward → bucket →
     * reward_threshold_2 and also halves the test override.
     */
    public static double getRewardEcpmThresholdSecond(double safeDefault) {
        try {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                debugHook();
                double testEcpmVal = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getMmkv()
                        .decodeDouble("test_ecpm_threshold", 0);
                if (testEcpmVal > 0) {
                    return testEcpmVal * 0.5;
                }
            }

            String key;
            int installHours = com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getInstallHours();
            if (installHours > 744) {
                key = "out_744h";
            } else if (installHours > 168) {
                key = "168_744h";
            } else if (installHours > 24) {
                key = "24_168h";
            } else {
                key = "in_24h";
            }

            if (ecpmThresholdJson != null) {
                if (ecpmThresholdJson.has("reward")) {
                    JSONObject rewardObj = ecpmThresholdJson.optJSONObject("reward");
                    if (rewardObj != null) {
                        if (rewardObj.has(key)) {
                            JSONObject keyObj = rewardObj.optJSONObject(key);
                            if (keyObj != null) {
                                if (keyObj.has("reward_threshold_2")) {
                                    return keyObj.optDouble("reward_threshold_2", safeDefault);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                        .append("getRewardEcpmThreshold2  error:  ")
                        .append(e);
            }
        }
        return safeDefault;
    }

    /**
     * The threshold defaults to 0.0 when the config has no entry, so any non-negative lastEcpm
     * then passes. The comparison is inclusive, so a threshold of 1.2 and a lastEcpm of 1.2 give
     * true. AdPriceCalculator.getInstallHourKey must return names that match the sub-objects under
     * insert.
     */
    public static boolean checkInterstitialEcpm2(double lastEcpm) {
        String installTimeHourKey = AdPriceCalculator.getInstallHourKey();
        double ecpmThreshold = getInterEcpmThresholdByKey(installTimeHourKey, 0.0d);
        if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
            new StringBuilder()
                    .append("BusinessEcpmThresholdHelper-checkInterstitialEcpm()   插屏 ecpmThreshold:")
                    .append(ecpmThreshold)
                    .append(", lastEcpm:").append(lastEcpm)
                    .append(", installTimeHourKey:").append(installTimeHourKey);
        }
        return lastEcpm >= ecpmThreshold;
    }

    /**
     * Same rule as checkInterstitialEcpm2, applied to the reward thresholds.
     */
    public static boolean checkRewardEcpm2(double lastEcpm) {
        String installTimeHourKey = AdPriceCalculator.getInstallHourKey();
        double ecpmThreshold = getRewardEcpmThresholdByKey(installTimeHourKey, 0);
        if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
            new StringBuilder()
                    .append("BusinessEcpmThresholdHelper-checkRewardEcpm()   激励 ecpmThreshold:")
                    .append(ecpmThreshold)
                    .append(", lastEcpm:").append(lastEcpm)
                    .append(", installTimeHourKey:").append(installTimeHourKey);
        }
        return lastEcpm >= ecpmThreshold;
    }

    /**
     * 根据 SDK 存活时长获取对应的 insert 阈值
     * @param safeDefault 默认阈值
     * @return 对应的阈值
     */
    public static double getInterEcpmThresholdByTime(double safeDefault) {
        // Same lookup as getInterEcpmThresholdByKey, but the key is the install-age bucket
        // computed here rather than passed in. Unlike the Second variant, the test override is
        // returned unhalved.
        try {
            // 首先检查开关 强开逻辑
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                debugHook();
                double testEcpmVal = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getMmkv()
                        .decodeDouble("test_ecpm_threshold", 0);
                if (testEcpmVal > 0) {
                    return testEcpmVal;
                }
            }

            // 获取 sdk 存活时间字符串
            String key;
            // These are the same bucket edges as in the Second getters, and each copy in this
            // class must change together. getFloorFactorByEcpmRange uses a different split.
            int installHours = com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getInstallHours();
            if (installHours > 744) {
                key = "out_744h";
            } else if (installHours > 168) {
                key = "168_744h";
            } else if (installHours > 24) {
                key = "24_168h";
            } else {
                key = "in_24h";
            }

            // 获取对应的 insert 阈值
            if (ecpmThresholdJson != null) {
                if (ecpmThresholdJson.has("insert")) {
                    JSONObject insertObj = ecpmThresholdJson.optJSONObject("insert");
                    if (insertObj != null) {
                        if (insertObj.has(key)) {
                            JSONObject keyObj = insertObj.optJSONObject(key);
                            if (keyObj != null) {
                                if (keyObj.has("insert_threshold")) {
                                    return keyObj.optDouble("insert_threshold", safeDefault);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                        .append("getInterEcpmThreshold  error:  ")
                        .append(e);
            }
        }
        return safeDefault;
    }

    /**
     * Reward counterpart of getInterEcpmThresholdByTime: it reads reward → bucket →
     * reward_threshold and returns the test override unhalved.
     */
    public static double getRewardEcpmThresholdByTime(double safeDefault) {
        try {
            // 首先检查开关 强开逻辑
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                debugHook();
                double testEcpmVal = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getMmkv()
                        .decodeDouble("test_ecpm_threshold", 0);
                if (testEcpmVal > 0) {
                    return testEcpmVal;
                }
            }

            // 获取 sdk 存活时间字符串
            String key;
            int installHours = com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getInstallHours();
            if (installHours > 744) {
                key = "out_744h";
            } else if (installHours > 168) {
                key = "168_744h";
            } else if (installHours > 24) {
                key = "24_168h";
            } else {
                key = "in_24h";
            }

            // 获取对应的 reward 阈值
            if (ecpmThresholdJson != null) {
                if (ecpmThresholdJson.has("reward")) {
                    JSONObject rewardObj = ecpmThresholdJson.optJSONObject("reward");
                    if (rewardObj != null) {
                        if (rewardObj.has(key)) {
                            JSONObject keyObj = rewardObj.optJSONObject(key);
                            if (keyObj != null) {
                                if (keyObj.has("reward_threshold")) {
                                    return keyObj.optDouble("reward_threshold", safeDefault);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                        .append("getRewardEcpmThreshold  error:  ")
                        .append(e);
            }
        }
        return safeDefault;
    }

    /**
     * Walks adType → ecpm_range → time bucket to an array of single-key objects, each mapping a
     * range such as [100-150) to an object holding floor_factor. It returns the factor of the
     * first range in array order that contains the eCPM. Each missing level returns safeDefault
     * early, and malformed entries are skipped.
     */
    private static double getFloorFactorByEcpmRange(double lastEcpm, double safeDefault, String adType) {
        try {
            // 获取当前用于比较的 eCPM 值
            double currentEcpm = lastEcpm;
            boolean isDebugMode = com.zaldetec.juggle.common.utils.AdFlags.adEnabled;
            if (isDebugMode) {
                double testEcpm = com.zaldetec.juggle.common.utils.AdConfigStore.getInstance().getMmkv().decodeDouble("test_ecpm_threshold", 0);
                if (testEcpm > 0) {
                    // The positive test value replaces the caller's eCPM for range matching
                    // instead of being returned, so the factor still comes from the config.
                    currentEcpm = testEcpm;
                    new StringBuilder()
                        .append("getFloorFactorByEcpmRange ==> ")
                        .append("多啦A梦测试入口, ecpm=")
                        .append(currentEcpm);
                }
            }

            // 计算 SDK 存活时长并确定对应的时间段 key
            int installHours = com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getInstallHours();
            String timeKey;
            // There are only three buckets here: above 744 hours, above 168 hours, and everything
            // else as 0_168h. The 24-hour split used by the threshold getters does not apply.
            if (installHours > 744) {
                timeKey = "out_744h";
            } else if (installHours > 168) {
                timeKey = "168_744h";
            } else {
                timeKey = "0_168h";
            }

            // 从 JSON 配置中获取当前广告类型的配置；健壮性检查
            if (ecpmThresholdJson == null || !ecpmThresholdJson.has(adType)) {
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("getFloorFactorByEcpmRange ==> ")
                        .append("JSON 为空或缺少 '")
                        .append(adType)
                        .append("' 字段");
                }
                return safeDefault;
            }
            JSONObject adTypeConfig = ecpmThresholdJson.optJSONObject(adType);
            if (adTypeConfig == null || !adTypeConfig.has("ecpm_range")) {
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("getFloorFactorByEcpmRange ==> ")
                        .append("JSON 中缺少 'ecpm_range' 字段");
                }
                return safeDefault;
            }

            // 根据时间段 key 获取对应的 eCPM 范围数组
            JSONObject ecpmRangeConfig = adTypeConfig.optJSONObject("ecpm_range");
            if (ecpmRangeConfig == null || !ecpmRangeConfig.has(timeKey)) {
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("getFloorFactorByEcpmRange ==> ")
                        .append("时间段 '")
                        .append(timeKey)
                        .append("' 不存在或为空");
                }
                return safeDefault;
            }
            JSONArray ecpmRangeArray = ecpmRangeConfig.optJSONArray(timeKey);
            if (ecpmRangeArray == null || ecpmRangeArray.length() == 0) {
                if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                    new StringBuilder()
                        .append("getFloorFactorByEcpmRange ==> ")
                        .append("时间段 '")
                        .append(timeKey)
                        .append("' 的范围数组为空");
                }
                return safeDefault;
            }

            // 遍历 eCPM 范围数组，找到匹配的范围
            for (int i = 0; i < ecpmRangeArray.length(); i++) {
                JSONObject rangeItem = ecpmRangeArray.optJSONObject(i);
                if (rangeItem == null) continue;

                // 提取范围的 key (例如 "[100-150)" 或 "[200-+∞)")
                Iterator<String> keys = rangeItem.keys();
                if (!keys.hasNext()) continue;
                // Only the first key the iterator yields is read, so each array entry must hold
                // exactly one range key.
                String rangeKey = keys.next();

                // 清理范围键，去除括号
                String cleanedRangeKey = rangeKey.replaceAll("\\[", "").replaceAll("\\)", "");
                // Stripping removes every [ and every ), so [100-150) becomes 100-150. Other
                // bracket forms such as ( or ] stay in the string, fail to parse later, and the
                // entry is skipped.
                if (com.zaldetec.juggle.common.utils.StringUtils.isBlank(cleanedRangeKey.trim())) continue;

                // 解析范围的上下限
                String[] parts = cleanedRangeKey.split("-");
                // Splitting on '-' must give exactly two parts: 100-150 gives 100 and 150, and
                // 200-+∞ gives 200 and +∞. A negative bound such as -5-10 yields three parts and
                // is skipped.
                if (parts.length != 2) {
                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                        new StringBuilder()
                            .append("getFloorFactorByEcpmRange ==> ")
                            .append("无效的范围格式: ")
                            .append(rangeKey);
                    }
                    continue;
                }

                String lowerStr = parts[0].trim();
                String upperStr = parts[1].trim();
                // && binds tighter than ||, so the entry is skipped when the lower bound is blank
                // or the upper bound is blank. Since +∞ is never blank, the equals test does not
                // change the outcome.
                if (com.zaldetec.juggle.common.utils.StringUtils.isBlank(lowerStr) || com.zaldetec.juggle.common.utils.StringUtils.isBlank(upperStr) && !upperStr.equals("+∞")) {
                    if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                        new StringBuilder()
                            .append("getFloorFactorByEcpmRange ==> ")
                            .append("范围边界不能为空: ")
                            .append(rangeKey);
                    }
                    continue;
                }

                try {
                    // Double.parseDouble ignores surrounding whitespace, and a non-number throws
                    // NumberFormatException, which the catch below turns into a move to the next
                    // entry. An upper part of exactly +∞ becomes Integer.MAX_VALUE.
                    double lower = Double.parseDouble(parts[0]);
                    // 处理无限大的情况，使用 Integer.MAX_VALUE 作为上限
                    double upper = parts[1].equals("+∞") ? Integer.MAX_VALUE : Double.parseDouble(parts[1]);

                    // 检查当前 eCPM 是否在范围内
                    if (currentEcpm >= lower && currentEcpm < upper) {
                        // Ranges are half-open, with the lower bound inclusive and the upper bound
                        // exclusive. With [100-150) and [150-+∞), an eCPM of 150 matches the
                        // second range. The factor object is looked up under the original
                        // unstripped key.
                        JSONObject factorObj = rangeItem.optJSONObject(rangeKey);
                        if (factorObj != null && factorObj.has("floor_factor")) {
                            // getDouble throws JSONException on a non-numeric floor_factor. That
                            // is not a NumberFormatException, so the outer catch ends the whole
                            // search and safeDefault is returned.
                            double factor = factorObj.getDouble("floor_factor");
                            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                                new StringBuilder()
                                    .append("getFloorFactorByEcpmRange ==> ")
                                    .append("ecpm ")
                                    .append(currentEcpm)
                                    .append(" 在范围 ")
                                    .append(rangeKey)
                                    .append(" 内, 返回阈值: ")
                                    .append(factor);
                            }
                            return factor;
                        } else if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                            new StringBuilder()
                                .append("getFloorFactorByEcpmRange ==> ")
                                .append("JSON 中缺少 'floor_factor' 字段");
                        }
                    }
                } catch (NumberFormatException e) {
                    // 忽略解析错误，继续检查下一个范围
                    continue;
                }
            }

            // 如果未找到匹配的范围，返回默认值并记录日志
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                    .append("getFloorFactorByEcpmRange ==> ")
                    .append("==> 未找到匹配的 eCPM 范围");
            }
        } catch (Exception e) {
            // 捕获并记录异常，不影响正常流
            if (com.zaldetec.juggle.common.utils.AdFlags.adEnabled) {
                new StringBuilder()
                    .append("getFloorFactorByEcpmRange ==> ")
                    .append("error:  ")
                    .append(e);
            }
        }
        // 返回默认值
        return safeDefault;
    }

    /**
     * 根据 eCPM 获取对应的 insert 阈值，从JSON 中解析
     * @param ecpm 当前 eCPM
     * @param safeDefault 默认阈值
     * @return 对应的阈值
     */
    public static double getInsertFloorFactor(double ecpm, double safeDefault) {
        // Ranges come from insert.ecpm_range, and safeDefault is returned whenever no factor is
        // found.
        return getFloorFactorByEcpmRange(ecpm, safeDefault, "insert");
    }

    /**
     * Ranges come from reward.ecpm_range, with the same matching and the same fallbacks as
     * getInsertFloorFactor.
     */
    public static double getRewardFloorFactor(double ecpm, double safeDefault) {
        return getFloorFactorByEcpmRange(ecpm, safeDefault, "reward");
    }

    // 调试钩子，当前为空实现
    public static void debugHook() {}
}
