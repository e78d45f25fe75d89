package org.cocos2dx.javascript.model;

import android.text.TextUtils;

import ad.dispatch.AdController;
import ad.parse.AdConfigParser;
import ad.state.DynamicAdunitConfig;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.cocos2dx.javascript.AppActivity;

/**
 * Static flag checks keyed on the group name in AppActivity.abtest. Every check is an exact string
 * comparison with no prefix or pattern matching, and all state here is static and shared
 * process-wide.
 */
public class AbTestFlags {

    public static double bannerExtraValue;
    /**
     * enabled starts true, while adEnabled and bannerExtraValue start at Java's defaults, false
     * and 0.0.
     */
    public static boolean enabled = true;
    public static boolean adEnabled;

    public static boolean isAbtestGroupEnabled() {
        // Each group must match the whole string, so "bx4902us_bx4908" is its own entry and is not
        // implied by "bx4902us". The two bx4903 groups count only while AdController.isAdEnabled()
        // is true, and that call is made only when the group is one of them.
        return StringUtils.isEqual(AppActivity.abtest, "bx4902other")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902us")
            || (StringUtils.isEqual(AppActivity.abtest, "bx4903us") && AdController.isAdEnabled())
            || (StringUtils.isEqual(AppActivity.abtest, "bx4903other") && AdController.isAdEnabled())
            || StringUtils.isEqual(AppActivity.abtest, "bx4904us")
            || StringUtils.isEqual(AppActivity.abtest, "bx4904nous")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx4908")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx4908")
            || StringUtils.isEqual(AppActivity.abtest, "bx4908other")
            || StringUtils.isEqual(AppActivity.abtest, "bx4907other")
            || StringUtils.isEqual(AppActivity.abtest, "bx4907us")
            || StringUtils.isEqual(AppActivity.abtest, "bx4909other")
            || StringUtils.isEqual(AppActivity.abtest, "bx4909us")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5026")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5026")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5027")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5027")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5028")
            || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5028")
            || StringUtils.isEqual(AppActivity.abtest, "bx5102other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5202other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5203other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5204other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5205other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5208other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5209other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5206other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5207other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5310other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5311other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5406other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5407other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5312other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5313other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5314other")
            || StringUtils.isEqual(AppActivity.abtest, "bx203201in")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5316other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5316jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5303other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5303jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5307other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5307jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5309other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5309jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5351jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5351other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5352jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5352other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301jkc_5353jkc")
            || StringUtils.isEqual(AppActivity.abtest, "bx5301other_5353other")
            || StringUtils.isEqual(AppActivity.abtest, "bx5503")
            || StringUtils.isEqual(AppActivity.abtest, "bx5504");
    }

    /**
     * Returns true only when dynamic ad unit ids are allowed, the group is exactly bx5403, and the
     * picked id equals channel. Every other path returns false, including any exception thrown
     * while reading or splitting the server ids.
     */
    public static boolean isSameAbtestChannel(String channel) {
        try {
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {
                if (StringUtils.isEqual(AppActivity.abtest, "bx5403")) {
                    String server_interstitial = DynamicAdunitConfig.getServerInterstitialAdunitIds();
                    // third comma-separated entry of the server interstitial ids
                    String result = AdController.getSplitPart(server_interstitial, ",", 2);
                    // TextUtils.isEmpty treats null and "" alike, so a null or empty channel never
                    // matches, even when the picked entry is also empty. For ids "a,b,c" and
                    // channel "c" the result is true.
                    if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(channel)) {
                        return result.equals(channel);
                    }
                }
            }
        } catch (Exception e) {
            // The exception does not reach the caller; it reads the same as no match.
            return false;
        }
        return false;
    }

    /**
     * Unlike isAbtestGroupEnabled, this ignores AdController.isAdEnabled(), so it is true for
     * either bx4903 group whatever the ad state.
     */
    public static boolean isAbtest4903() {
        return StringUtils.isEqual(AppActivity.abtest, "bx4903us") || StringUtils.isEqual(AppActivity.abtest, "bx4903other");
    }

    public static boolean matchesAbtestRule(String value) {
        // The group name picks which predicate judges value. The groups listed first, down to
        // bx203201in, use AdController.isSpecialKey, and the rest use matchesStoredValue. Because
        // the group test comes first in each pair, the predicate runs only for the matching group,
        // and an unlisted group always gives false.
        return (StringUtils.isEqual(AppActivity.abtest, "bx5102other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5202other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5203other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5205other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5208other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5209other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5206other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5207other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5310other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5311other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5406other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5407other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5312other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5313other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5314other") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx203201in") && AdController.isSpecialKey(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5503") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5504") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5501other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5502other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5525other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5506other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5522other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5701other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5602other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5603other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5604other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5903t3f4") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5622other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5623other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6001other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6010other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6002other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6003other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6005other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6008other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6004other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6024other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6022other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6023other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6027other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6124lowecpm") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6125lowecpm") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6132other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6132other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx6133other") && matchesStoredValue(value))
            || (StringUtils.isEqual(AppActivity.abtest, "bx5933t3f4") && matchesStoredValue(value));
    }

    public static boolean isAbtestEnabled(String adType) {
        // The group list is consulted only while AdConfigParser.isAdLoading(adType) is true.
        // Otherwise the result is false for every group.
        return AdConfigParser.isAdLoading(adType) ? (StringUtils.isEqual(AppActivity.abtest, "bx5403")
                || StringUtils.isEqual(AppActivity.abtest, "bx6725")
                || StringUtils.isEqual(AppActivity.abtest, "bx5405")
                || StringUtils.isEqual(AppActivity.abtest, "bx6606lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6602lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx5426")
                || StringUtils.isEqual(AppActivity.abtest, "bx5503")
                || StringUtils.isEqual(AppActivity.abtest, "bx5504")
                || StringUtils.isEqual(AppActivity.abtest, "bx5522useu") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5522jkc") ||
                StringUtils.isEqual(AppActivity.abtest, "bx5522other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6128other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6206us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6206other")
                || StringUtils.isEqual(AppActivity.abtest, "bx204102")
                || StringUtils.isEqual(AppActivity.abtest, "bx204202")
                || StringUtils.isEqual(AppActivity.abtest, "bx204203")
                || StringUtils.isEqual(AppActivity.abtest, "bx204103")
                || StringUtils.isEqual(AppActivity.abtest, "bx204104")
                || StringUtils.isEqual(AppActivity.abtest, "bx204207")
                || StringUtils.isEqual(AppActivity.abtest, "bx2044202"))
                : false;
    }

    /**
     * Tests the passed string, not AppActivity.abtest, so the caller chooses which group name is
     * checked.
     */
    public static boolean isAbtest4809(String abtests) {
        return (StringUtils.isEqual(abtests, "bx4809us")
                || StringUtils.isEqual(abtests, "bx4809other"));
    }

    /**
     * Same as isAbtest4809, for the bx4810 pair.
     */
    public static boolean isAbtest4810(String abtests) {
        return (StringUtils.isEqual(abtests, "bx4810us")
                || StringUtils.isEqual(abtests, "bx4810other"));
    }

    /**
     * All three values must agree: the current group, AbtestConfig.bannerBaseAbtest equal to that
     * same group, and the paired extra name. For example, bx6027other with base bx6027other and
     * extra banner_extra_bx6126_low gives true, while the same pair with banner_extra_bx6126other
     * gives false.
     */
    public static boolean isBannerExtraBx6126() {
        if ((StringUtils.isEqual(AppActivity.abtest, "bx6027eu") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6027eu") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6126eu"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6101jkc") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101jkc") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6126jkc"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6027other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6027other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6126_low"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6126other"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same three-way rule as isBannerExtraBx6126, using the bx6127 extra names. Group bx6101us is
     * accepted here but not there.
     */
    public static boolean isBannerExtraBx6127() {
        if ((StringUtils.isEqual(AppActivity.abtest, "bx6101us") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101us") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6127us"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6027eu") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6027eu") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6127eu"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6101jkc") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101jkc") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6127jkc"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6027other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6027other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6127_low"))
                || (StringUtils.isEqual(AppActivity.abtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101other") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6127other"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same three-way rule, checked against AbtestConfig.isRvBaseAbtest and isRvExtraAbtest. For
     * example, group bx6402jkc needs base bx6402jkc and extra is_rv_extra_bx6424jkc.
     */
    public static boolean isRewardedExtra6424() {
        if ((StringUtils.isEqual("bx6402us", AppActivity.abtest) && StringUtils.isEqual("bx6402us", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6424us", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6402jkc", AppActivity.abtest) && StringUtils.isEqual("bx6402jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6424jkc", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6402t8fh", AppActivity.abtest) && StringUtils.isEqual("bx6402t8fh", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6424t8fh", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6402other", AppActivity.abtest) && StringUtils.isEqual("bx6402other", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6424other", AbtestConfig.isRvExtraAbtest))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Group, base and extra names need not share a number: base bx9965us pairs with
     * is_rv_extra_bx6409us. Group bx6221lowecpm accepts either of two extras, the _five or the
     * _thirteen variant.
     */
    public static boolean isRewardedExtraEnabled() {
        if ((StringUtils.isEqual("bx9965us", AppActivity.abtest) && StringUtils.isEqual("bx9965us", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6409us", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6221eu", AppActivity.abtest) && StringUtils.isEqual("bx6221eu", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6409eu", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6401jkc", AppActivity.abtest) && StringUtils.isEqual("bx6401jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6409jkc", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6221lowecpm", AppActivity.abtest) && StringUtils.isEqual("bx6221lowecpm", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6409lowecpm_five", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6221lowecpm", AppActivity.abtest) && StringUtils.isEqual("bx6221lowecpm", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6409lowecpm_thirteen", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6101other", AppActivity.abtest) && StringUtils.isEqual("bx6101other", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6409other", AbtestConfig.isRvExtraAbtest))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Exact match only, so names that merely start with bx5957t3f4 return false.
     */
    public static boolean isBx5957T3f4Enabled() {
        if (StringUtils.isEqual(AppActivity.abtest, "bx5957t3f4")) {
            return true;
        }
        return false;
    }
}
