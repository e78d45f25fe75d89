package org.cocos2dx.javascript.model;

import android.text.TextUtils;

import org.cocos2dx.javascript.AppActivity;
import ad.dispatch.AdController;
import ad.state.DynamicAdunitConfig;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import ad.parse.AdConfigParser;

/**
 * Static A/B group predicates. Each call reads the current global group strings, so a result can
 * change whenever those fields are reassigned.
 */
public class AbTestFlags {

    private static boolean overrideFlag;
    public static boolean adEnabled;
    public static double bannerExtraValue;

    /**
     * All three values must agree. The store's code and the RV base group must both be "bx6406",
     * and the RV extra group must be one of five region variants of bx6504. A change to any one of
     * them turns this off.
     */
    public static boolean isRvExtraBx6504Enabled() {
        String abTestCode = AdConfigStore.getInstance().getAbTestCode();
        if ((StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504us", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504eu", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504jkc", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504lowecpm", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504other", AbtestConfig.isRvExtraAbtest))) {
            return true;
        }
        return false;
    }

    /**
     * Both conditions are required. The unit must be loading and the group must be exactly
     * "bx204202_204207".
     */
    public static boolean isBx204202Allowed(String adunitId) {
        if (AdConfigParser.isAdLoading(adunitId)) {
            if (StringUtils.isEqual(AppActivity.abtest, "bx204202_204207")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The global group, the banner base group and the banner extra group must all match. One
     * matching alone is not enough.
     */
    public static boolean isBx6101UsBanner2() {
        if (StringUtils.isEqual(AppActivity.abtest, "bx6101us") && StringUtils.isEqual(AbtestConfig.bannerBaseAbtest, "bx6101us") && StringUtils.isEqual(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6126us")) {
            return true;
        }
        return false;
    }

    /**
     * True only when the abtest group is exactly "bx5403", dynamic video adunit ids are allowed,
     * and adIndexStr equals the part at index 2 of the comma-separated server RV adunit id list.
     * Any exception in the lookup is swallowed and yields false.
     */
    public static boolean matchesStoredValue2(String adIndexStr) {
        try {
            if (StringUtils.isEqual(AppActivity.abtest, "bx5403")) {
                if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) {
                    String serverRvAdunitId = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 2);
                    // An empty split part or empty input never matches, even when both sides are
                    // empty. Otherwise the comparison is exact and case-sensitive.
                    if (!TextUtils.isEmpty(serverRvAdunitId) && !TextUtils.isEmpty(adIndexStr)) {
                        return serverRvAdunitId.equals(adIndexStr);
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isBx4904Enabled() {
        return StringUtils.isEqual(AppActivity.abtest, "bx4904us") || StringUtils.isEqual(AppActivity.abtest, "bx4904nous");
    }

    /**
     * Same three-way rule as isRvExtraBx6504Enabled, but for the bx6506 extra variants. The five
     * suffixes must stay in step with the other RV extra checks.
     */
    public static boolean isRvExtraBx6506Enabled() {
        String abTestCode = AdConfigStore.getInstance().getAbTestCode();
        if ((StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6506us", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6506eu", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6506jkc", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6506lowecpm", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6506other", AbtestConfig.isRvExtraAbtest))) {
            return true;
        }
        return false;
    }

    /**
     * The ad state check uses isAdLoadingOrTimeout, so unlike isBx204202Allowed, a timed-out unit
     * also qualifies. The group must be one of the exact names below. A new variant is not matched
     * until it is added to the list.
     */
    public static boolean isBx5302Group(String adunitId) {
        if (AdConfigParser.isAdLoadingOrTimeout(adunitId)) {
            if (StringUtils.isEqual(AppActivity.abtest, "bx5302useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5302other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5304useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5304other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5315useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5315other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5305useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5305other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5422useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5422other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5423useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5423other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5523") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5524") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5308useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5308other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5306useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5306other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5316other") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5316useu") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5316jkc") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx5529") ||
                    StringUtils.isEqual(AppActivity.abtest, "bx6009net")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBx203201In() {
        if (StringUtils.isEqual(AppActivity.abtest, "bx203201in") || StringUtils.isEqual(AppActivity.abtest, "bx203202in")) {
            return true;
        } else {
            return false;
        }
    }

    public static void setOverrideFlag(boolean value) {
        AbTestFlags.overrideFlag = value;
    }

    public static boolean isBx4909Enabled() {
        return StringUtils.isEqual(AppActivity.abtest, "bx4909us") || StringUtils.isEqual(AppActivity.abtest, "bx4909other");
    }

    /**
     * Same three-way rule as isRvExtraBx6504Enabled, but for the bx6524 extra variants.
     */
    public static boolean isRvExtraBx6524Enabled() {
        String abTestCode = AdConfigStore.getInstance().getAbTestCode();
        if ((StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524us", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524eu", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524jkc", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524lowecpm", AbtestConfig.isRvExtraAbtest)) ||
                (StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524other", AbtestConfig.isRvExtraAbtest))) {
            return true;
        }
        return false;
    }

}
