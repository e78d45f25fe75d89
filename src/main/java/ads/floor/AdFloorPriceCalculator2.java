/*
 * Computes interstitial and rewarded floor prices and reports each through a PriceCallback. Each
 * public entry point first reads the last eCPM stored for the current priority score. When that
 * eCPM is positive, the floor is the eCPM times a unit floor factor and an optional failure
 * factor, unless an enabled threshold switch clears it. Otherwise the source lists are built and a
 * dictionary floor is multiplied by media-source, install-age, show-count and campaign factors.
 * The static mediaSource, afStatus and campaign values are cached across calls and reloaded from
 * AdConfigStore only while empty.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import android.text.TextUtils;

import ad.config.ExtraEcpmThresholdHelper;
import ads.factor.AdFailFactor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.ShowCountRecorder;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AdFloorPriceCalculator2 {

    /**
     * Public and static, so it can be set from outside; while empty, the dictionary helpers fill
     * it from the stored "media_source" config and keep it for later calls.
     */
    public static String mediaSource;
    /**
     * Consulted only when no media source is known; filled from the stored "af_status" config
     * while empty, and only the value "Organic" (any case) is then used as a source.
     */
    public static String afStatus;
    /**
     * Lower-case source names that give a 1.2 factor; null until initSourceLists runs. It holds
     * "organic", so the af_status fallback yields 1.2.
     */
    private static List<String> middleTierSources;
    /**
     * Lower-case source names that give a 1.5 factor; checked before the middle list, so a name
     * present in both would get 1.5.
     */
    private static List<String> highTierSources;
    /**
     * Lower-case campaign names that earn the 1.3 factor; the cached campaign is lower-cased
     * before lookup, so "Roas" matches but "roas_v2" does not.
     */
    private static List<String> campaignKeywords;
    /**
     * Cached campaign name, reloaded from the "campaign" config only while empty.
     */
    private static String campaign;

    /**
     * 插屏字典地板价乘以 mediaSource、安装时长、展示次数、campaign 系数
     */
    private static double getDictFloorPrice(String adUnitId, double defaultValue) {
        // Returns defaultValue when the dictionary has no floor (lookup below 0) or any step
        // throws, for instance a null tier list when initSourceLists has not run. Otherwise it
        // returns the dictionary floor times four factors. Example: floor 0.5, high-tier source
        // 1.5, 10 install hours 1.5, showCount 0 so count 1 gives 3, campaign "roas" 1.3:
        // 0.5×1.5×1.5×3×1.3 = 4.3875.
        double dictProfitScore = -1.0;
        try {
            // A default of -1 marks a missing entry: any negative result ends the method with
            // defaultValue, while a stored 0 passes through and yields a 0 floor.
            dictProfitScore = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1);
            if (dictProfitScore < 0) {
                return defaultValue;
            }
            double mediaSourceFactor = 1;
            // 安装时长, 单位：小时
            double installTimeHourFactor = 1.5;
            if (StringUtils.isEmpty(mediaSource)) {
                // mediaSource 为空时从本地配置读取
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }

            // mediaSource 为空且 af_status 为 "Organic" 时取 "Organic"
            String effectiveMediaSource = mediaSource;
            // The Organic fallback changes only this local value; the cached mediaSource stays
            // empty, so a media source stored later still takes over.
            if (StringUtils.isEmpty(effectiveMediaSource)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }

                // Any other af_status leaves the effective source empty, so the media-source
                // factor stays 1.
                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    effectiveMediaSource = afStatus;
                }
            }

            if (StringUtils.isNotEmpty(effectiveMediaSource)) {
                // Both lists hold lower-case names, so the source is lower-cased to match
                // regardless of stored case; a source in neither list keeps factor 1.
                String lowerCaseMediaSource = effectiveMediaSource.toLowerCase();
                if (highTierSources.contains(lowerCaseMediaSource)) {
                    mediaSourceFactor = 1.5;
                } else if (middleTierSources.contains(lowerCaseMediaSource)) {
                    mediaSourceFactor = 1.2;
                }
            }

            // 优先价格因子：按照安装时长 24小时来配置，超过 24小时，因子：1， 否则：1.5
            int installHours = ConfigManager.getInstance().getInstallHours();
            // The getInstallHours() value is treated as install hours; exactly 24 still gets 1.5,
            // only 25 and above drop to 1.0.
            if (installHours > 24) {
                installTimeHourFactor = 1.0;
            }

            // 优先价格因子：按照 show_count 次数配置, 需要 +1 之后的数来取值
            int showCount = ShowCountRecorder.getNewInsertShowCount();

            // A negative show count is treated as unbounded: Integer.MAX_VALUE falls in the
            // 51-and-above band and gives 1.2, matching the "100+" label built below.
            int countValue = Integer.MAX_VALUE;
            if (showCount >= 0) {
                // The shift by one puts the first show (count 0) in the 1–10 band with factor 3; a
                // recorded 10 becomes 11 and gets 2.
                countValue = showCount + 1;
            }
            double showCountFactor = getShowCountFactor(countValue, 1.0);

            // 优先价格因子：campaign 为 ROAS、VBO、AEO、CPP、CPE 之一时，系数 1.3
            double campaignFactor = 1.0;
            if (StringUtils.isEmpty(campaign)) {
                campaign = AdConfigStore.getInstance().getString2("campaign", "");
            }

            // The comparison is exact after lower-casing; a campaign that merely contains one of
            // the keywords gets no bonus.
            if (StringUtils.isNotEmpty(campaign) && campaignKeywords.contains(campaign.toLowerCase())) {
                campaignFactor = 1.3;
            }

            if  (AdFlags.adEnabled) {
                String showCountStr = showCount >= 0 ? String.valueOf(showCount + 1) : "100+";
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",").append("mediaSource: ")
                        .append(effectiveMediaSource).append(",").append("install hour: ").append(installHours).
                        append(", ").append("showCount : ").append(showCountStr).append(", ").append("campaign : ").append(campaign).toString();

                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",").append("floorPrice: ").
                        append(dictProfitScore).append(",").append("mediaSourceFactor: ").append(mediaSourceFactor).append(",")
                        .append("installTimeHourFactor: ").append(installTimeHourFactor).append(", ").append("showCountFactor : ")
                        .append(showCountFactor).append(", ").append("campaignFactor : ").append(campaignFactor).toString();
            }

            // The factors compound, so the largest multiplier is 1.5×1.5×3×1.3 = 8.775 and the
            // smallest is 1.0×1.0×1.2×1.0 = 1.2 whenever a show count is available.
            dictProfitScore = dictProfitScore * mediaSourceFactor *
                    installTimeHourFactor * showCountFactor * campaignFactor;

            return dictProfitScore;
        } catch (Exception e) {
            if  (AdFlags.adEnabled) {
                new StringBuilder().append("getAdUnitFloorPriceFromDict error: ").append(e).toString();
            }
        }
        // Reached only after an exception; a missing dictionary value returns earlier.
        return defaultValue;
    }

    /**
     * Same calculation as getDictFloorPrice, except that the show-count factor follows the
     * rewarded show counter. The same defaultValue, caching and initSourceLists rules apply.
     */
    private static double getDictFloorPriceByShowCount(String adUnitId, double defaultValue) {
        double dictProfitScore = -1.0;
        try {
            dictProfitScore = AdPriceCalculator.getFloor1WithDefault(adUnitId, -1);
            if (dictProfitScore < 0) {
                return defaultValue;
            }
            double mediaSourceFactor = 1;
            // 安装时长, 单位：小时
            double installTimeHourFactor = 1.5;
            if (StringUtils.isEmpty(mediaSource)) {
                // mediaSource 为空时从本地配置读取
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }

            // mediaSource 为空且 af_status 为 "Organic" 时取 "Organic"
            String effectiveMediaSource = mediaSource;
            if (StringUtils.isEmpty(effectiveMediaSource)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }

                if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
                    effectiveMediaSource = afStatus;
                }
            }

            if (StringUtils.isNotEmpty(effectiveMediaSource)) {
                String lowerCaseMediaSource = effectiveMediaSource.toLowerCase();
                if (highTierSources.contains(lowerCaseMediaSource)) {
                    mediaSourceFactor = 1.5;
                } else if (middleTierSources.contains(lowerCaseMediaSource)) {
                    mediaSourceFactor = 1.2;
                }
            }

            // 优先价格因子：按照安装时长 24小时来配置，超过 24小时，因子：1， 否则：1.5
            int installHours = ConfigManager.getInstance().getInstallHours();
            // Same 24-hour boundary as the interstitial path: 24 hours still gives 1.5.
            if (installHours > 24) {
                installTimeHourFactor = 1.0;
            }

            // 优先价格因子：按照 show_count 次数配置, 需要 +1 之后的数来取值
            int showCount = ShowCountRecorder.getNewRewardShowCount();

            // A negative rewarded count maps to Integer.MAX_VALUE and so to factor 1.2, as in the
            // interstitial path.
            int countValue = Integer.MAX_VALUE;
            if (showCount >= 0) {
                countValue = showCount + 1;
            }
            double showCountFactor = getShowCountFactor(countValue, 1.0);

            // 优先价格因子：campaign 为 ROAS、VBO、AEO、CPP、CPE 之一时，系数 1.3
            double campaignFactor = 1.0;
            if (StringUtils.isEmpty(campaign)) {
                campaign = AdConfigStore.getInstance().getString2("campaign", "");
            }

            if (StringUtils.isNotEmpty(campaign) && campaignKeywords.contains(campaign.toLowerCase())) {
                campaignFactor = 1.3;
            }

            if  (AdFlags.adEnabled) {
                String showCountStr = showCount >= 0 ? String.valueOf(showCount + 1) : "100+";
                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",").append("mediaSource: ")
                        .append(effectiveMediaSource).append(",").append("install hour: ").append(installHours).
                        append(", ").append("showCount : ").append(showCountStr).append(", ").append("campaign : ").append(campaign).toString();

                new StringBuilder().append("adUnitId: ").append(adUnitId).append(",").append("floorPrice: ").
                        append(dictProfitScore).append(",").append("mediaSourceFactor: ").append(mediaSourceFactor).append(",")
                        .append("installTimeHourFactor: ").append(installTimeHourFactor).append(", ").append("showCountFactor : ")
                        .append(showCountFactor).append(", ").append("campaignFactor : ").append(campaignFactor).toString();
            }

            dictProfitScore = dictProfitScore * mediaSourceFactor *
                    installTimeHourFactor * showCountFactor * campaignFactor;

            return dictProfitScore;
        } catch (Exception e) {
            if  (AdFlags.adEnabled) {
                new StringBuilder().append("getAdUnitFloorPriceFromDict error: ").append(e).toString();
            }
        }
        return defaultValue;
    }


    /**
     * 初始化 mediaSource、关键字列表
     */
    private static void initSourceLists() {
        // Each list is built only while null, so repeated calls from both entry points keep the
        // first lists. Names are lower-cased here to match the lower-cased lookups.
        if (highTierSources == null) {
            highTierSources = new ArrayList<>();
            highTierSources.add("nubia8rk_int".toLowerCase());
            highTierSources.add("lenovotabpai4p_int".toLowerCase());
            highTierSources.add("restricted".toLowerCase());
            highTierSources.add("unicornrujn_int".toLowerCase());
            highTierSources.add("aura_int".toLowerCase());
            highTierSources.add("Facebook Ads".toLowerCase());
            highTierSources.add("digitalturbine_int".toLowerCase());
            highTierSources.add("tvscientific_int".toLowerCase());
            highTierSources.add("appgrowth_int".toLowerCase());
            highTierSources.add("unityads_int".toLowerCase());
        }

        // Holds "organic", so an Organic af_status fallback earns the middle factor.
        if (middleTierSources == null) {
            middleTierSources = new ArrayList<>();
            middleTierSources.add("tiktokglobal_int".toLowerCase());
            middleTierSources.add("applovin_int".toLowerCase());
            middleTierSources.add("mintegral_int".toLowerCase());
            middleTierSources.add("ironsource_int".toLowerCase());
            middleTierSources.add("snapchat_int".toLowerCase());
            middleTierSources.add("luckygames1_int".toLowerCase());
            middleTierSources.add("googleadwords_int".toLowerCase());
            middleTierSources.add("onedigitalturbine_int".toLowerCase());
            middleTierSources.add("Organic".toLowerCase());
        }

        if (campaignKeywords == null) {
            campaignKeywords = new ArrayList<>();
            campaignKeywords.add("ROAS".toLowerCase());
            campaignKeywords.add("VBO".toLowerCase());
            campaignKeywords.add("AEO".toLowerCase());
            campaignKeywords.add("CPP".toLowerCase());
            campaignKeywords.add("CPE".toLowerCase());
        }
    }

    /**
     * 插屏广告地板价
     * 有上次 ecpm 时按 ecpm 计算， 否则取字典值
     */
    public static void applyInterPriceCorridor(String adUnitId, int level, int instanceInfoWithFloorCount, int insertShowCount, PriceCallback adPriceCallback) {
        // The last eCPM is read per priority score, so a different score reads a different
        // history. A value of 0 or below counts as none and sends the call down the dictionary
        // path.
        double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0) {
            boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();
            new StringBuilder().append("77024 insert ").append("isThresholdSwitchOpen: ").append(isThresholdSwitchOpen)
                    .append(", lastEcpm: ").append(lastEcpm).append(", adUnitId: ").append(adUnitId)
                    .append(", getInterEcpmThreshold: ").append(EcpmThresholdHelper.getInterEcpmThreshold(-1)).toString();

            // 如果 isThresholdSwitchOpen == true 且 lastEcpm < getInterEcpmThreshold,  则直接清掉 价格地板
            if (isThresholdSwitchOpen) {
                // With a default of -1, a missing threshold never clears the floor, because
                // lastEcpm is already positive here.
                double interEcpmThreshold = EcpmThresholdHelper.getInterEcpmThreshold(-1);

                // Clearing returns at once, so neither the floor factor nor the failure factor is
                // read.
                if (lastEcpm < interEcpmThreshold) {
                    if (adPriceCallback != null) {
                        adPriceCallback.onFloorCleared();
                    }
                    return;
                }
            }

            double interFactor = AdScopeUtil.getFloorFactor(adUnitId, level);
            // A failure factor of 0 or below is ignored, leaving lastEcpm × interFactor. Example:
            // lastEcpm 2.0, interFactor 0.8 and failFactor 0.5 give 0.8.
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, instanceInfoWithFloorCount, insertShowCount);
            new StringBuilder().append("77024 insert ").
                    append("设置地板价系数: ").append(interFactor).append(", unitId: ").append(adUnitId)
                    .append(", failFactor: ").append(failFactor)
                    .append(" continueFailNum:").append(insertShowCount).toString();
            if (adPriceCallback != null) {
                if (failFactor > 0) {
                    // The first argument is always 0.0; only the second carries the computed
                    // floor.
                    adPriceCallback.onFloorPrice(0.0, lastEcpm * interFactor * failFactor);
                } else {
                    adPriceCallback.onFloorPrice(0.0, lastEcpm * interFactor);
                }
            }
        } else {
            // 这里是字典值
            initSourceLists();
            // Returns -1 when there is no dictionary floor or the calculation throws.
            // initSourceLists on the line above must run first, or the tier lookup throws and -1
            // comes back.
            double dictFloor = getDictFloorPrice(adUnitId, -1);

            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, instanceInfoWithFloorCount, insertShowCount);
            new StringBuilder().append("77024 insert ").
                    append("字典值: ").append(dictFloor).append(", unitId: ").append(adUnitId)
                    .append(", failFactor: ").append(failFactor)
                    .append(" continueFailNum:").append(insertShowCount).toString();
            if (adPriceCallback != null) {
                // Three outcomes: a positive value sets a floor, exactly 0 clears it, and a
                // negative value (no dictionary floor) makes no callback at all.
                if (dictFloor > 0) {
                    if (failFactor > 0) {
                        adPriceCallback.onFloorPrice(0.0, dictFloor * failFactor);
                    } else {
                        adPriceCallback.onFloorPrice(0.0, dictFloor);
                    }
                } else if (dictFloor == 0) {
                    adPriceCallback.onFloorCleared();
                }
            }
        }
    }

    /**
     * 激励视频广告地板价
     * 有上次 ecpm 时按 ecpm 计算， 否则取字典值
     */
    public static void applyRewardPriceCorridor(String adUnitId, int level, int instanceInfoWithFloorCount, int rewardShowCount, PriceCallback adPriceCallback) {
        // Mirrors applyInterPriceCorridor with the rewarded last eCPM, rewarded threshold switch
        // and rewarded threshold, and the rewarded show count in the dictionary path.
        double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        if (lastEcpm > 0) {
            boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isRewardThresholdOpen();
            new StringBuilder().append("77024 reward ").append("isThresholdSwitchOpen: ").append(isThresholdSwitchOpen)
                    .append(", lastEcpm: ").append(lastEcpm).append(", adUnitId: ").append(adUnitId)
                    .append(", getRewardEcpmThreshold: ").append(EcpmThresholdHelper.getRewardEcpmThreshold(-1)).toString();
            if (isThresholdSwitchOpen) {
                double rewardEcpmThreshold = EcpmThresholdHelper.getRewardEcpmThreshold(-1);
                // As with interstitials, a missing threshold (-1) never clears the floor.
                if (lastEcpm < rewardEcpmThreshold) {
                    if (adPriceCallback != null) {
                        adPriceCallback.onFloorCleared();
                    }
                    return;
                }
            }

            double rewardFactor = AdScopeUtil.getFloorFactor(adUnitId, level);

            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, instanceInfoWithFloorCount, rewardShowCount);
            new StringBuilder().append("77024 reward ").
                    append("设置地板价系数: ").append(rewardFactor).append(", unitId: ").append(adUnitId)
                    .append(", failFactor: ").append(failFactor)
                    .append(" continueFailNum:").append(rewardShowCount).toString();
            if (adPriceCallback != null) {
                if (failFactor > 0) {
                    adPriceCallback.onFloorPrice(0.0, lastEcpm * rewardFactor * failFactor);
                } else {
                    adPriceCallback.onFloorPrice(0.0, lastEcpm * rewardFactor);
                }
            }
        } else {
            // 这里是字典值
            initSourceLists();
            // The rewarded-count variant, so the show-count factor follows rewarded shows.
            double dictFloor = getDictFloorPriceByShowCount(adUnitId, -1);

            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, instanceInfoWithFloorCount, rewardShowCount);
            new StringBuilder().append("77024 reward ").
                    append("字典值: ").append(dictFloor).append(", unitId: ").append(adUnitId)
                    .append(", failFactor: ").append(failFactor)
                    .append(" continueFailNum:").append(rewardShowCount).toString();
            // A negative dictFloor gives no callback; exactly 0 clears the floor.
            if (adPriceCallback != null) {
                if (dictFloor > 0) {
                    if (failFactor > 0) {
                        adPriceCallback.onFloorPrice(0.0, dictFloor * failFactor);
                    } else {
                        adPriceCallback.onFloorPrice(0.0, dictFloor);
                    }
                } else if (dictFloor == 0) {
                    adPriceCallback.onFloorCleared();
                }
            }
        }
    }

    /**
     * Bands: 1–10 gives 3, 11–20 gives 2, 21–40 gives 1.5, 41–50 gives 1.3, 51 and above gives
     * 1.2. Only a count of 0 or below returns the passed default, which happens for callers
     * passing showCount+1 only if that sum overflows.
     */
    private static double getShowCountFactor(int count, double showCountFactor) {
        if (count >= 1 && count <= 10) {
            return 3;
        } else if (count >= 11 && count <= 20) {
            return 2;
        } else if (count >= 21 && count <= 40) {
            return 1.5;
        } else if (count >= 41 && count <= 50) {
            return 1.3;
        } else if (count >= 51) {
            return 1.2;
        }

        return showCountFactor;
    }
}
