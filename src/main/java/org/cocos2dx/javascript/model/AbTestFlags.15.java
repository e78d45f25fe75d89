package org.cocos2dx.javascript.model;

import ads.floor.AdPlacementRules;
import com.zaldetec.juggle.common.utils.AbTestStore;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.cocos2dx.javascript.AppActivity;

// A/B test group checks and their variant matchers.
public class AbTestFlags {

    public static boolean enabled = true;
    public static double bannerExtraValue;
    public static boolean adEnabled;

    // Current group must match the base and extra test groups of the same region
    public static boolean isBx5732Group() {
        // Each row must match as a whole. The base name ends in bx5732 but its extra tag ends in
        // bx5739, with the same suffix. So abtest bx5732us with extra is_extra_bx5739eu gives
        // false.
        return (StringUtils.matches(AppActivity.abtest, "bx5732us")
                    && StringUtils.matches(AbTestStore.isBaseAbtest, "bx5732us")
                    && StringUtils.matches(AbTestStore.isExtraAbtest, "is_extra_bx5739us"))
                || (StringUtils.matches(AppActivity.abtest, "bx5732eu")
                    && StringUtils.matches(AbTestStore.isBaseAbtest, "bx5732eu")
                    && StringUtils.matches(AbTestStore.isExtraAbtest, "is_extra_bx5739eu"))
                || (StringUtils.matches(AppActivity.abtest, "bx5732jkc")
                    && StringUtils.matches(AbTestStore.isBaseAbtest, "bx5732jkc")
                    && StringUtils.matches(AbTestStore.isExtraAbtest, "is_extra_bx5739jkc"))
                || (StringUtils.matches(AppActivity.abtest, "bx5732lowecpm")
                    && StringUtils.matches(AbTestStore.isBaseAbtest, "bx5732lowecpm")
                    && StringUtils.matches(AbTestStore.isExtraAbtest, "is_extra_bx5739lowecpm"))
                || (StringUtils.matches(AppActivity.abtest, "bx5732other")
                    && StringUtils.matches(AbTestStore.isBaseAbtest, "bx5732other")
                    && StringUtils.matches(AbTestStore.isExtraAbtest, "is_extra_bx5739other"));
    }

    /**
     * This tests the given value, not AppActivity.abtest. Only the five base names are checked and
     * the extra test group is ignored, so this can be true where isBx5732Group is false.
     */
    public static boolean isBx5732Variant(String value) {
        return StringUtils.matches(value, "bx5732us")
                || StringUtils.matches(value, "bx5732eu")
                || StringUtils.matches(value, "bx5732jkc")
                || StringUtils.matches(value, "bx5732lowecpm")
                || StringUtils.matches(value, "bx5732other");
    }

    /**
     * Any of these six names counts. The t3f4 and br entries span several numbers.
     */
    public static boolean isT3f4OrBrVariant() {
        return StringUtils.matches(AppActivity.abtest, "bx5936t3f4")
                || StringUtils.matches(AppActivity.abtest, "bx5937t3f4")
                || StringUtils.matches(AppActivity.abtest, "bx5951br")
                || StringUtils.matches(AppActivity.abtest, "bx5981br")
                || StringUtils.matches(AppActivity.abtest, "bx5952br")
                || StringUtils.matches(AppActivity.abtest, "bx5953br");
    }

    public static boolean isBx6407Group() {
        return StringUtils.matches(AppActivity.abtest, "bx6407")
                || StringUtils.matches(AppActivity.abtest, "bx6426");
    }

    /**
     * This tests the given value against only the two in names.
     */
    public static boolean isBx203201Or203202Variant(String value) {
        return StringUtils.matches(value, "bx203201in")
                || StringUtils.matches(value, "bx203202in");
    }

    /**
     * This is also true for a bx5701 group, which depends on AdConfigStore.isStubB.
     */
    public static boolean isBx203703Group() {
        return StringUtils.matches(AppActivity.abtest, "bx203703")
                || isBx5701Group();
    }

    /**
     * Only the us and other rows use bx6101; eu, jkc and lowecpm use bx6221. The banner base must
     * equal the current abtest, and the extra tag must carry the matching suffix.
     */
    public static boolean isBannerExtra6303Group() {
        return (StringUtils.matches(AppActivity.abtest, "bx6101us")
                    && StringUtils.matches(AbTestStore.bannerBaseAbtest, "bx6101us")
                    && StringUtils.matches(AbTestStore.bannerExtraAbtest, "banner_extra_bx6303us"))
                || (StringUtils.matches(AppActivity.abtest, "bx6221eu")
                    && StringUtils.matches(AbTestStore.bannerBaseAbtest, "bx6221eu")
                    && StringUtils.matches(AbTestStore.bannerExtraAbtest, "banner_extra_bx6303eu"))
                || (StringUtils.matches(AppActivity.abtest, "bx6221jkc")
                    && StringUtils.matches(AbTestStore.bannerBaseAbtest, "bx6221jkc")
                    && StringUtils.matches(AbTestStore.bannerExtraAbtest, "banner_extra_bx6303jkc"))
                || (StringUtils.matches(AppActivity.abtest, "bx6221lowecpm")
                    && StringUtils.matches(AbTestStore.bannerBaseAbtest, "bx6221lowecpm")
                    && StringUtils.matches(AbTestStore.bannerExtraAbtest, "banner_extra_bx6303lowecpm"))
                || (StringUtils.matches(AppActivity.abtest, "bx6101other")
                    && StringUtils.matches(AbTestStore.bannerBaseAbtest, "bx6101other")
                    && StringUtils.matches(AbTestStore.bannerExtraAbtest, "banner_extra_bx6303other"));
    }

    /**
     * This is true as soon as one check passes, and the remaining checks are skipped.
     * isBx5957T3f4Enabled also appears in isAnyOtherGroup, so one group can satisfy both methods.
     */
    public static boolean isAnyKnownGroup() {
        return isExtendedAbGroup()
                || isBx35SeriesEnabled()
                || isBx3607Test()
                || isBx4602Or4604Test()
                || isGroup4804OrDefault()
                || isBx4804OrBx6405Group()
                || isBx4806OtherDisabledWithoutK2()
                || ToggleConfig.isToggleJ()
                || ToggleConfig.isToggleN()
                || isLargeAbTestGroup()
                || isMiscAbGroup()
                || isBx5316Group()
                || isInAnyKnownTestGroup()
                || isBx6128OtherGroup()
                || isT3f4OrBrVariant()
                || isBx5957T3f4Enabled()
                || isBx5955T3f4Enabled()
                || isBx5961Group()
                || isBx9958Variant()
                || isBx6705Enabled()
                || isBx6505Enabled2()
                || isBx6522Enabled()
                || isBx6523Enabled()
                || isBx6606Group();
    }

    public static boolean isBx6128OtherGroup() {
        return StringUtils.matches(AppActivity.abtest, "bx6128other");
    }

    /**
     * isStubB is read first, so a false value gives false without comparing abtest at all.
     */
    public static boolean isBx5701Group() {
        return AdConfigStore.isStubB
                && (StringUtils.matches(AppActivity.abtest, "bx5701us")
                    || StringUtils.matches(AppActivity.abtest, "bx5701eu")
                    || StringUtils.matches(AppActivity.abtest, "bx5701jkc")
                    || StringUtils.matches(AppActivity.abtest, "bx5701other"));
    }

    /**
     * This differs from isBannerExtra6303Group only in the extra tag, which is 6304 instead of
     * 6303. The base pairs are identical, so a change to one base name belongs in both methods.
     */
    public static boolean isBannerExtra6304Group() {
        return (StringUtils.matches(AppActivity.abtest, "bx6101us")
                    && StringUtils.matches(AbTestStore.bannerBaseAbtest, "bx6101us")
                    && StringUtils.matches(AbTestStore.bannerExtraAbtest, "banner_extra_bx6304us"))
                || (StringUtils.matches(AppActivity.abtest, "bx6221eu")
                    && StringUtils.matches(AbTestStore.bannerBaseAbtest, "bx6221eu")
                    && StringUtils.matches(AbTestStore.bannerExtraAbtest, "banner_extra_bx6304eu"))
                || (StringUtils.matches(AppActivity.abtest, "bx6221jkc")
                    && StringUtils.matches(AbTestStore.bannerBaseAbtest, "bx6221jkc")
                    && StringUtils.matches(AbTestStore.bannerExtraAbtest, "banner_extra_bx6304jkc"))
                || (StringUtils.matches(AppActivity.abtest, "bx6221lowecpm")
                    && StringUtils.matches(AbTestStore.bannerBaseAbtest, "bx6221lowecpm")
                    && StringUtils.matches(AbTestStore.bannerExtraAbtest, "banner_extra_bx6304lowecpm"))
                || (StringUtils.matches(AppActivity.abtest, "bx6101other")
                    && StringUtils.matches(AbTestStore.bannerBaseAbtest, "bx6101other")
                    && StringUtils.matches(AbTestStore.bannerExtraAbtest, "banner_extra_bx6304other"));
    }

    /**
     * Like isAnyKnownGroup, evaluation stops at the first check that passes.
     */
    public static boolean isAnyOtherGroup() {
        return isAnyAbTestOn()
                || ToggleConfig.isToggleK()
                || isBx3507Group()
                || isExtendedTestGroup()
                || isLegacyOtherGroup()
                || isBx6128Test()
                || isBx5936Or5937Test()
                || isGroup5956Or6405()
                || isBx5957T3f4Enabled()
                || isBx5955T3f4Active()
                || isBx5961IdGroup()
                || isBx6705Enabled2()
                || isBx6405Group()
                || isBx6505Enabled()
                || isBx6522Enabled2()
                || isBx6523Enabled2()
                || isLowEcpmExperimentEnabled();
    }

    /**
     * bx9958other counts here alongside bx6405 even though its number differs.
     */
    public static boolean isBx6405Group() {
        return StringUtils.matches(AppActivity.abtest, "bx6405")
                || StringUtils.matches(AppActivity.abtest, "bx9958other");
    }

    /**
     * The current abtest is passed to both rules, and either one allowing it is enough.
     */
    public static boolean isAnyB5Group() {
        return AdPlacementRules.isBx6609Allowed(AppActivity.abtest)
                || AdPlacementRules.isBx6610Allowed(AppActivity.abtest);
    }
}
