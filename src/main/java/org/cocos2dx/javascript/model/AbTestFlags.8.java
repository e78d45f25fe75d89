package org.cocos2dx.javascript.model;

import ads.manager.AdConfigPrefs;
import ad.parse.BiddingPriceSetter;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.cocos2dx.javascript.AppActivity;

/**
 * Each check reads AppActivity.abtest and AbtestConfig at call time and nothing is cached, so a
 * result can change whenever those static fields are reassigned.
 */
public class AbTestFlags {
    public static boolean enabled;
    public static double bannerExtraValue;

    /**
     * True when any listed group matches. The || chain stops at the first match, so the
     * BiddingPriceSetter checks and the later tags are evaluated only when everything before them
     * fails.
     */
    public static boolean isBx5xxGroupEnabled() {
        return isBx5314Enabled() || isBx5315Variant() || isBx5423Enabled()
                ||StringUtils.contains("bx5505", AppActivity.abtest)
                || BiddingPriceSetter.isBx6429Group()
                || BiddingPriceSetter.isBx6429JkcGroup()
                ||StringUtils.contains(AppActivity.abtest, "bx5701us")
                ||StringUtils.contains(AppActivity.abtest, "bx5602us")
                ||StringUtils.contains(AppActivity.abtest, "bx5602eu")
                ||StringUtils.contains(AppActivity.abtest, "bx5602jkc")
                ||StringUtils.contains(AppActivity.abtest, "bx5602other")
                ||StringUtils.contains(AppActivity.abtest, "bx5603us")
                ||StringUtils.contains(AppActivity.abtest, "bx5603eu")
                ||StringUtils.contains(AppActivity.abtest, "bx5603jkc")
                ||StringUtils.contains(AppActivity.abtest, "bx5603other")
                ||StringUtils.contains(AppActivity.abtest, "bx5604us")
                ||StringUtils.contains(AppActivity.abtest, "bx5622us")
                ||StringUtils.contains(AppActivity.abtest, "bx5623us")
                ||StringUtils.contains(AppActivity.abtest, "bx6010us")
                ||StringUtils.contains(AppActivity.abtest, "bx6005us")
                ||StringUtils.contains(AppActivity.abtest, "bx6008us")
                ||StringUtils.contains(AppActivity.abtest, "bx6004us")
                ||StringUtils.contains(AppActivity.abtest, "bx6004eu")
                ||StringUtils.contains(AppActivity.abtest, "bx6004jkc")
                ||StringUtils.contains(AppActivity.abtest, "bx6004other")
                ||StringUtils.contains(AppActivity.abtest, "bx6024us")
                ||StringUtils.contains(AppActivity.abtest, "bx6027us")
                ||StringUtils.contains(AppActivity.abtest, "bx6101us")
                ||StringUtils.contains(AppActivity.abtest, "bx6132us")
                ||StringUtils.contains(AppActivity.abtest, "bx6132eu")
                ||StringUtils.contains(AppActivity.abtest, "bx6132jkc")
                ||StringUtils.contains(AppActivity.abtest, "bx6132other")
                ||StringUtils.contains(AppActivity.abtest, "bx6133us")
                ||StringUtils.contains(AppActivity.abtest, "bx6133eu")
                ||StringUtils.contains(AppActivity.abtest, "bx6133jkc")
                ||StringUtils.contains(AppActivity.abtest, "bx6133other")
                ||StringUtils.contains(AppActivity.abtest, "bx5732us")
                ;
    }

    /**
     * Covers the us, eji and other variants of bx6223. A user in any one of them gets the same
     * result.
     */
    public static boolean isBx6223GroupEnabled() {
        return StringUtils.contains(AppActivity.abtest, "bx6223us")
                ||StringUtils.contains(AppActivity.abtest, "bx6223eji")
                ||StringUtils.contains(AppActivity.abtest, "bx6223other");
    }

    /**
     * Performs the same test as isBx5955T3f4Enabled. Keep the two tag strings in step when
     * changing either.
     */
    public static boolean isBx5955T3f4Active() {
        return StringUtils.contains(AppActivity.abtest, "bx5955t3f4");
    }

    /**
     * Grouped apart from isBx5xxGroupEnabled. Some tags here, such as bx5022us and bx5104us, also
     * appear in isBx4xxFeatureEnabled, so one user can satisfy both.
     */
    public static boolean isBx5xxOtherGroupEnabled() {
        return StringUtils.contains(AppActivity.abtest, "bx5022us")
                ||StringUtils.contains(AppActivity.abtest, "bx5022other")
                ||StringUtils.contains(AppActivity.abtest, "bx5104us")
                ||StringUtils.contains(AppActivity.abtest, "bx6602lowecpm")
                ||StringUtils.contains(AppActivity.abtest, "bx5203useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5203other")
                ||StringUtils.contains(AppActivity.abtest, "bx5302useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5302other")
                ||StringUtils.contains(AppActivity.abtest, "bx5304useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5304other")
                ||StringUtils.contains(AppActivity.abtest, "bx5306useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5306other")
                ||StringUtils.contains(AppActivity.abtest, "bx5315useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5315other")
                ||StringUtils.contains(AppActivity.abtest, "bx5403")
                ||StringUtils.contains(AppActivity.abtest, "bx5405")
                ||StringUtils.contains(AppActivity.abtest, "bx5424")
                ||StringUtils.contains(AppActivity.abtest, "bx5425")
                ||StringUtils.contains(AppActivity.abtest, "bx5529")
                ||StringUtils.contains(AppActivity.abtest, "bx6026")
                ||StringUtils.contains(AppActivity.abtest, "bx5936t3f4")
                ||StringUtils.contains(AppActivity.abtest, "bx5937t3f4")
                ||StringUtils.contains(AppActivity.abtest, "bx6206us")
                ||StringUtils.contains(AppActivity.abtest, "bx6206other")
                ||StringUtils.contains(AppActivity.abtest, "bx6202us")
                ||StringUtils.contains(AppActivity.abtest, "bx6202other")
                ||StringUtils.contains(AppActivity.abtest, "bx6203us")
                ||StringUtils.contains(AppActivity.abtest, "bx6203other")
                ||StringUtils.contains(AppActivity.abtest, "bx6428us")
                ||StringUtils.contains(AppActivity.abtest, "bx6428eu")
                ||StringUtils.contains(AppActivity.abtest, "bx6427us")
                ||StringUtils.contains(AppActivity.abtest, "bx6427eu");
    }

    /**
     * 内存不大于4G且未开启低内存提前load时不允许提前load。
     */
    public static boolean canPreloadOnLowMemory() {

        // The bound is inclusive. A 4.0 GB device is refused unless AdConfigPrefs allows
        // low-memory preload, while a 4.1 GB device always passes.
        if (DeviceOptimizer.totalRamGb <= 4.0 && !AdConfigPrefs.isAllow4gMemoryAddLoad()) {
            new StringBuilder()
                    .append("不允许4g及以下设备进行提前load,memory:")
                    .append(DeviceOptimizer.totalRamGb);
            // Refusal depends only on RAM and the preference flag. No A/B group is consulted here.
            return false;
        }
        new StringBuilder()
                .append("允许4g及以下设备进行提前load,memory:")
                .append(DeviceOptimizer.totalRamGb);
        // Reached when RAM is above 4.0 GB or when the preference allows preload on smaller
        // devices.
        return true;
    }

    /**
     * Either of the two us tags enables the group. The method name mentions only bx9963.
     */
    public static boolean isBx9963GroupEnabled() {
        return StringUtils.contains(AppActivity.abtest, "bx9965us")
                ||StringUtils.contains(AppActivity.abtest, "bx9963us");
    }

    /**
     * Performs the same test as isBx5955T3f4Active. Callers may use either name.
     */
    public static boolean isBx5955T3f4Enabled() {
        return StringUtils.contains(AppActivity.abtest, "bx5955t3f4");
    }

    /**
     * bx4406 A/B 测试组是否开启。
     * 覆盖 bx4406、bx4409、bx4410、bx4411 及 bx4406 跟其它测试组的组合
     */
    public static boolean isBx4406GroupEnabled() {
        // A single match among these tags is enough. Adding a new bx4406 combination means
        // appending another tag to this chain.
        return StringUtils.contains(AppActivity.abtest, "bx4406")
                ||StringUtils.contains(AppActivity.abtest, "bx4409")
                ||StringUtils.contains(AppActivity.abtest, "bx4410")
                ||StringUtils.contains(AppActivity.abtest, "bx4411")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx4606")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx4802")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx4906")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx4910")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx5023")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx5025");
    }

    /**
     * 4xx特征是否开启
     */
    public static boolean isBx4xxFeatureEnabled() {
        // Only the bx4903us and bx4903other tags also require isReady() to be true. Because of
        // short-circuiting, isReady() is called only after one of those tags matches. Every other
        // tag enables the feature on its own.
        return StringUtils.contains(AppActivity.abtest, "bx3910")
                || StringUtils.contains(AppActivity.abtest, "bx4406")
                || StringUtils.contains(AppActivity.abtest, "bx4110")
                || StringUtils.contains(AppActivity.abtest, "bx3803")
                || StringUtils.contains(AppActivity.abtest, "bx4806us")
                || StringUtils.contains(AppActivity.abtest, "bx4806other")
                ||(StringUtils.contains(AppActivity.abtest, "bx4903us") && isReady()
        )
                || (StringUtils.contains(AppActivity.abtest, "bx4903other") && isReady()
        )
                ||StringUtils.contains(AppActivity.abtest, "bx3910_bx5025")
                ||StringUtils.contains(AppActivity.abtest, "bx4406_bx5025")
                ||StringUtils.contains(AppActivity.abtest, "bx4110_bx5025")
                ||StringUtils.contains(AppActivity.abtest, "bx5022us")
                ||StringUtils.contains(AppActivity.abtest, "bx5022other")
                ||StringUtils.contains(AppActivity.abtest, "bx5024us")
                ||StringUtils.contains(AppActivity.abtest, "bx5024other")
                ||StringUtils.contains(AppActivity.abtest, "bx5024us_bx5029")
                ||StringUtils.contains(AppActivity.abtest, "bx5024other_bx5029")
                ||StringUtils.contains(AppActivity.abtest, "bx5102useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5104us")
                ||StringUtils.contains(AppActivity.abtest, "bx5103us")
                ||StringUtils.contains(AppActivity.abtest, "bx5103other")
                ||StringUtils.contains(AppActivity.abtest, "bx5202useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5203useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5204useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5205useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5208useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5209useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5206useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5207useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5302useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5304useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5306useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5310useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5311useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5305useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5422useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5423useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5523")
                ||StringUtils.contains(AppActivity.abtest, "bx5524")
                ||StringUtils.contains(AppActivity.abtest, "bx5308useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5312useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5313useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5314useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5315useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5301useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5316useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5303useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5307useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5309useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5301useu_5351useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5301useu_5352useu")
                ||StringUtils.contains(AppActivity.abtest, "bx5301useu_5353useu")

                ;
    }


    /**
     * 当前分组、banner基础分组与banner额外分组三者同时匹配时开启。
     */
    public static boolean isBannerExtraEnabled2() {
        // Each branch needs all three strings to match: the user's group, the banner base group
        // and the matching banner_extra_bx6302 suffix. For example, us requires bx6101us, bx6101us
        // and banner_extra_bx6302us. The eu, jkc and lowecpm branches use bx6221 as the base,
        // while us and other use bx6101. A match in only one or two of the fields returns false.
        return (
                StringUtils.contains(AppActivity.abtest, "bx6101us") && StringUtils.contains(AbtestConfig.bannerBaseAbtest, "bx6101us") && StringUtils.contains(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6302us")
        )
                ||
                (
                        StringUtils.contains(AppActivity.abtest, "bx6221eu") && StringUtils.contains(AbtestConfig.bannerBaseAbtest, "bx6221eu") && StringUtils.contains(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6302eu")
                )
                ||
                (
                        StringUtils.contains(AppActivity.abtest, "bx6221jkc") && StringUtils.contains(AbtestConfig.bannerBaseAbtest, "bx6221jkc") && StringUtils.contains(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6302jkc")
                )
                ||
                (
                        StringUtils.contains(AppActivity.abtest, "bx6221lowecpm") && StringUtils.contains(AbtestConfig.bannerBaseAbtest, "bx6221lowecpm") && StringUtils.contains(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6302lowecpm")
                )
                ||
                (
                        StringUtils.contains(AppActivity.abtest, "bx6101other") && StringUtils.contains(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.contains(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6302other")
                )
                ;
    }

    /**
     * The argument order differs from most checks in this class. Here the literal is passed first
     * and AppActivity.abtest second.
     */
    public static boolean isBx0830Enabled() {
        return StringUtils.contains("bx0830", AppActivity.abtest);
    }

}
