package org.cocos2dx.javascript.model;

import ad.model.AdSdkSettings;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.cocos2dx.javascript.AppActivity;

/**
 * Static checks that read the A/B test flags for interstitial, rewarded video and
 * related ad variants.
 */
public class AbTestFlags {

    /**
     * Returns true only when the ad type is interstitial and the current A/B group exactly matches
     * one of the listed values; every other ad type gets false whatever the group is. Matching is
     * by whole string, so a group that contains a listed value as a prefix does not match unless
     * it has its own entry. For example, "bx5301useu" and "bx5301useu_5351useu" are separate
     * entries.
     */
    public static boolean isInterstitialAbTestEnabled(AdSdkSettings.AdType type) {
        // The type check comes first, so the long comparison chain runs only for interstitial
        // requests. Calling equals on the enum constant with a null type gives false rather than
        // throwing. The order of the values below does not change the result, because evaluation
        // stops at the first match.
        return AdSdkSettings.AdType.interstitialAd.equals(type) &&
                (StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6507")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6425")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6601")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6608lowecpm")
                        || StringUtils.isEqual(AppActivity.abtest, "bx4968_bx4966_bx5025")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6306phmxbr")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5204useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5204other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5316other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5316useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5316jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5303other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5303useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5303jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5307other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5307useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5307jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5309other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5309useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5309jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5401")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5505")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301useu_5351useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5351jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5351other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301useu_5352useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5352jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5352other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301useu_5353useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5353jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5353other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5408")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5402")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5501jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5401_5502")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5401_5525")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5502jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5525jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5506useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5506jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5508")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5522useu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5522jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5526")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5527")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5528")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5701us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5701eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5701jkc")

                        || StringUtils.isEqual(AppActivity.abtest, "bx5602us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5602eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5602jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5603us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5603eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5603jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5604us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5604eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5604jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5622us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5622eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5622jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5623us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5623eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5623jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6010us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6010eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6010jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6002uejkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6003uejkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6005us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6005eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6005jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6008us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6008eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6008jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6004us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6004eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6004jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6006")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6006other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6007")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6007other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6024us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6024eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6024jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6025")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6026")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6022")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6023")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6027us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6027eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6027jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6101us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx9965us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx9963us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6101other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6306ru")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6101jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6102us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6102other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6105us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6105other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6128other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6124us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6124eujkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6124other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6125us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6125eujkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6125other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6132us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6132eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6132jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6133us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6133eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6133jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5935t3f4")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5936t3f4")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5937t3f4")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5951t3f3")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5981mx")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5951br")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5981br")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5961id")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5981id")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6221eu")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6221jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6401jkc")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6221lowecpm")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6206us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6206other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6204lowecpm")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6205lowecpm")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6223us")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6223eji")
                        || StringUtils.isEqual(AppActivity.abtest, "bx6223other")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5952t3f3")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5952br")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5953in")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5953mx")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5953id")
                        || StringUtils.isEqual(AppActivity.abtest, "bx5953br")
        );
    }

    /**
     * True for exactly two group values. Neither appears in the interstitial list, so a user in
     * one of these groups gets false from isInterstitialAbTestEnabled.
     */
    public static boolean isBx5315Variant() {
        // Reads AppActivity.abtest on each call rather than caching it, so the result follows
        // whatever value the field holds at call time.
        return StringUtils.isEqual(AppActivity.abtest, "bx5315useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5315other");
    }

    /**
     * Requires three separate values to agree at once: the extra rewarded flag in AbtestConfig,
     * the app-level group, and the base rewarded group in AbtestConfig. If any one of them
     * differs, the result is false.
     */
    public static boolean isRvExtraEnabled() {

        // The constants are passed first here, which is the reverse of the argument order used in
        // the other checks. "bx6601" is also in the interstitial list, so a user for whom this
        // returns true also gets true from isInterstitialAbTestEnabled for interstitial ads.
        return StringUtils.isEqual("is_rv_extra_bx6724", AbtestConfig.isRvExtraAbtest)
                && StringUtils.isEqual("bx6601", AppActivity.abtest)
                && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest);
    }

    /**
     * True for twelve exact group values. Some of them do not start with "bx9958", for example
     * "bx6406", "bx6502" and "bx6503". None of the twelve appears in the interstitial list, so
     * these groups and the interstitial groups never overlap.
     */
    public static boolean isBx9958Variant() {
        // Each comparison reads the static group field again. A new group must be added here as
        // its own whole string, because similar values such as "bx9959lowecpm" will not match
        // "bx9959lowecpm_thirteen".
        return StringUtils.isEqual(AppActivity.abtest, "bx6406")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959other")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959lowecpm_thirteen")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959us")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958uscaau")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6605lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6502")
                || StringUtils.isEqual(AppActivity.abtest, "bx6503");
    }

}
