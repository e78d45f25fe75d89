package org.cocos2dx.javascript.model;

import androidx.startup.blackswan.BlackSwanController;

import ad.config.AdxExtraConfig;
import ad.parse.AdUnitConfig;
import ads.floor.AdPlacementRules;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.cocos2dx.javascript.AppActivity;

/**
 * Every check reads the static AppActivity.abtest on each call and caches nothing, so results
 * follow changes to that field immediately.
 */
public class AbTestFlags {
    /**
     * Covers every id of isBx204102GroupWithCombined and isBx203805Group. It also includes
     * bx204106, bx204107 and bx2044208, which have their own single-id checks as well.
     */
    public static boolean isBxGroupOne() {
        return StringUtils.matches(AppActivity.abtest,"bx3001")
                || StringUtils.matches(AppActivity.abtest,"bx203102")
                || StringUtils.matches(AppActivity.abtest,"bx203103")
                || StringUtils.matches(AppActivity.abtest,"bx203504")
                || StringUtils.matches(AppActivity.abtest,"bx203104c15")
                || StringUtils.matches(AppActivity.abtest,"bx203104other")
                || StringUtils.matches(AppActivity.abtest,"bx203202in")
                || StringUtils.matches(AppActivity.abtest,"bx203502")
                || StringUtils.matches(AppActivity.abtest,"bx203503")
                || StringUtils.matches(AppActivity.abtest,"bx203505")
                || StringUtils.matches(AppActivity.abtest,"bx203702")
                || StringUtils.matches(AppActivity.abtest,"bx203704")
                || StringUtils.matches(AppActivity.abtest,"bx203802")
                || StringUtils.matches(AppActivity.abtest,"bx203804")
                || StringUtils.matches(AppActivity.abtest,"bx203805")
                || StringUtils.matches(AppActivity.abtest,"bx203806")
                || StringUtils.matches(AppActivity.abtest,"bx203803")
                || StringUtils.matches(AppActivity.abtest,"bx203805_203806")
                || StringUtils.matches(AppActivity.abtest,"bx203902")
                || StringUtils.matches(AppActivity.abtest,"bx203903")
                || StringUtils.matches(AppActivity.abtest,"bx203904")
                || StringUtils.matches(AppActivity.abtest,"bx203906")
                || StringUtils.matches(AppActivity.abtest,"bx203907")
                || StringUtils.matches(AppActivity.abtest,"bx203903_203904")
                || StringUtils.matches(AppActivity.abtest,"bx204002")
                || StringUtils.matches(AppActivity.abtest,"bx204003")
                || StringUtils.matches(AppActivity.abtest,"bx204202")
                || StringUtils.matches(AppActivity.abtest,"bx204203")
                || StringUtils.matches(AppActivity.abtest,"bx204102")
                || StringUtils.matches(AppActivity.abtest,"bx204103")
                || StringUtils.matches(AppActivity.abtest,"bx204106")
                || StringUtils.matches(AppActivity.abtest,"bx204107")
                || StringUtils.matches(AppActivity.abtest,"bx204104")
                || StringUtils.matches(AppActivity.abtest,"bx204205")
                || StringUtils.matches(AppActivity.abtest,"bx204207")
                || StringUtils.matches(AppActivity.abtest,"bx204202_204207")
                || StringUtils.matches(AppActivity.abtest,"bx2044202")
                || StringUtils.matches(AppActivity.abtest,"bx2044207")
                || StringUtils.matches(AppActivity.abtest,"bx2044208");
    }

    public static boolean isRvExtra301302Enabled() {
        // True only when the live group, the base RV group and the extra RV id all name the same
        // region. Mixing regions, such as bx6101us with is_rv_extra_bx301302eu, gives false. The
        // us and other regions pair with bx6101, while eu, jkc and lowecpm pair with bx6221.
        return (StringUtils.matches("bx6101us", AppActivity.abtest) && StringUtils.matches("bx6101us", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301302us", AbtestConfig.isRvExtraAbtest))|| ((StringUtils.matches("bx6221eu", AppActivity.abtest)) && StringUtils.matches("bx6221eu", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301302eu", AbtestConfig.isRvExtraAbtest))|| ((StringUtils.matches("bx6221jkc", AppActivity.abtest)) && StringUtils.matches("bx6221jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301302jkc", AbtestConfig.isRvExtraAbtest))|| ((StringUtils.matches("bx6221lowecpm", AppActivity.abtest)) && StringUtils.matches("bx6221lowecpm", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301302lowecpm", AbtestConfig.isRvExtraAbtest))|| (StringUtils.matches("bx6101other", AppActivity.abtest) && StringUtils.matches("bx6101other", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301302other", AbtestConfig.isRvExtraAbtest));
    }

    public static boolean isBx5961Group(){
        return StringUtils.matches(AppActivity.abtest,"bx5961in")
                || StringUtils.matches(AppActivity.abtest,"bx5981in")
                || StringUtils.matches(AppActivity.abtest,"bx6405");
    }

    /**
     * Extends the in-region ids of isBx5961Group with id-region and later groups, but not bx6405.
     * A bx6405 group passes isBx5961Group only.
     */
    public static boolean isBx5961IdGroup(){
        return StringUtils.matches(AppActivity.abtest,"bx5961in")||StringUtils.matches(AppActivity.abtest,"bx5981in")||StringUtils.matches(AppActivity.abtest,"bx5961id")||StringUtils.matches(AppActivity.abtest,"bx5981id")||StringUtils.matches(AppActivity.abtest,"bx6605lowecpm")
                ||StringUtils.matches(AppActivity.abtest,"bx6406")||StringUtils.matches(AppActivity.abtest,"bx9959other")||StringUtils.matches(AppActivity.abtest,"bx9959lowecpm_thirteen")||StringUtils.matches(AppActivity.abtest,"bx9959jkc")||StringUtils.matches(AppActivity.abtest,"bx9959us")||StringUtils.matches(AppActivity.abtest,"bx9958uscaau")||StringUtils.matches(AppActivity.abtest,"bx9958lowecpm")||StringUtils.matches(AppActivity.abtest,"bx9958eu")||StringUtils.matches(AppActivity.abtest,"bx9958jkc")||StringUtils.matches(AppActivity.abtest,"bx6502")||StringUtils.matches(AppActivity.abtest,"bx6503");
    }

    /**
     * Differs from isBx204102Group only by also accepting the combined id bx204202_204207.
     */
    public static boolean isBx204102GroupWithCombined() {
        return StringUtils.matches(AppActivity.abtest,"bx204102")
                || StringUtils.matches(AppActivity.abtest,"bx204103")
                || StringUtils.matches(AppActivity.abtest,"bx204104")
                || StringUtils.matches(AppActivity.abtest,"bx204202")
                || StringUtils.matches(AppActivity.abtest,"bx204203")
                || StringUtils.matches(AppActivity.abtest,"bx204207")
                || StringUtils.matches(AppActivity.abtest,"bx204202_204207")
                || StringUtils.matches(AppActivity.abtest,"bx2044202");
    }

    public static boolean isRvExtra301332Enabled() {
        // Same three-way regional pairing as isRvExtra301302Enabled, checked against the 301332
        // extra ids. The region lists of the two methods are identical, so a region added to one
        // is absent from the other until added there too.
        return (StringUtils.matches("bx6101us", AppActivity.abtest) && StringUtils.matches("bx6101us", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301332us", AbtestConfig.isRvExtraAbtest))|| ((StringUtils.matches("bx6221eu", AppActivity.abtest)) && StringUtils.matches("bx6221eu", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301332eu", AbtestConfig.isRvExtraAbtest))|| ((StringUtils.matches("bx6221jkc", AppActivity.abtest)) && StringUtils.matches("bx6221jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301332jkc", AbtestConfig.isRvExtraAbtest))|| ((StringUtils.matches("bx6221lowecpm", AppActivity.abtest)) && StringUtils.matches("bx6221lowecpm", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301332lowecpm", AbtestConfig.isRvExtraAbtest))|| (StringUtils.matches("bx6101other", AppActivity.abtest) && StringUtils.matches("bx6101other", AbtestConfig.isRvBaseAbtest) && StringUtils.matches("is_rv_extra_bx301332other", AbtestConfig.isRvExtraAbtest));

    }

    public static boolean isBx204106Enabled() {
        return StringUtils.matches(AppActivity.abtest,"bx204106");
    }

    public static boolean isBx6705Enabled2() {
        return StringUtils.matches(AppActivity.abtest,"bx6705");
    }

    /**
     * Narrower twin of isBx204102GroupWithCombined that leaves out bx204202_204207.
     */
    public static boolean isBx204102Group() {
        return StringUtils.matches(AppActivity.abtest,"bx204102")
                || StringUtils.matches(AppActivity.abtest,"bx204103")
                || StringUtils.matches(AppActivity.abtest,"bx204104")
                || StringUtils.matches(AppActivity.abtest,"bx204202")
                || StringUtils.matches(AppActivity.abtest,"bx204203")
                || StringUtils.matches(AppActivity.abtest,"bx204207")
                || StringUtils.matches(AppActivity.abtest,"bx2044202");
    }

    public static boolean isEachRvExtra321372Enabled() {
        // Unlike the regional checks, the extra id is not paired with the live group. Any of the
        // five 321372 ids passes once the group is "each" and the cross-only flag is "1".
        return (StringUtils.matches("each", AppActivity.abtest) && StringUtils.matches("1", AdxExtraConfig.adxIsExtraAdxCrossOnlyTest)&& (StringUtils.matches("is_rv_extra_bx321372us", AdxExtraConfig.adxIsRvExtraAbtest) || StringUtils.matches("is_rv_extra_bx321372eulowecpm", AdxExtraConfig.adxIsRvExtraAbtest) || StringUtils.matches("is_rv_extra_bx321372auca", AdxExtraConfig.adxIsRvExtraAbtest) || StringUtils.matches("is_rv_extra_bx321372jkc", AdxExtraConfig.adxIsRvExtraAbtest) || StringUtils.matches("is_rv_extra_bx321372other", AdxExtraConfig.adxIsRvExtraAbtest)));
    }

    public static boolean isBx2044208Enabled2() {
        return StringUtils.matches(AppActivity.abtest,"bx2044208");
    }

    public static boolean isBx204107Enabled2() {
        return StringUtils.matches(AppActivity.abtest,"bx204107");
    }

    /**
     * Overlaps isBxGroupOne but is not a subset of it. It adds bx0912 and leaves out ids such as
     * bx203202in, bx204102 and bx2044208, so the two checks can disagree for the same group.
     */
    public static boolean isBx0912Group() {
        return StringUtils.matches(AppActivity.abtest,"bx0912")
                ||StringUtils.matches(AppActivity.abtest,"bx3001")
                ||StringUtils.matches(AppActivity.abtest,"bx203102")
                ||StringUtils.matches(AppActivity.abtest,"bx203103")
                ||StringUtils.matches(AppActivity.abtest,"bx203504")
                ||StringUtils.matches(AppActivity.abtest,"bx203104c15")
                ||StringUtils.matches(AppActivity.abtest,"bx203104other")
                ||StringUtils.matches(AppActivity.abtest,"bx203502")
                ||StringUtils.matches(AppActivity.abtest,"bx203503")
                ||StringUtils.matches(AppActivity.abtest,"bx203505")

                ||StringUtils.matches(AppActivity.abtest,"bx203702")

                ||StringUtils.matches(AppActivity.abtest,"bx203802")
                ||StringUtils.matches(AppActivity.abtest,"bx203804")
                ||StringUtils.matches(AppActivity.abtest,"bx203805")
                ||StringUtils.matches(AppActivity.abtest,"bx203806")
                ||StringUtils.matches(AppActivity.abtest,"bx203803")
                ||StringUtils.matches(AppActivity.abtest,"bx203805_203806")
                ||StringUtils.matches(AppActivity.abtest,"bx203902")
                ||StringUtils.matches(AppActivity.abtest,"bx203903")
                ||StringUtils.matches(AppActivity.abtest,"bx203904")
                ||StringUtils.matches(AppActivity.abtest,"bx203906")
                ||StringUtils.matches(AppActivity.abtest,"bx203907")
                ||StringUtils.matches(AppActivity.abtest,"bx203903_203904")
                || StringUtils.matches(AppActivity.abtest,"bx204104")
                || StringUtils.matches(AppActivity.abtest,"bx204205")
                || StringUtils.matches(AppActivity.abtest,"bx204202")
                || StringUtils.matches(AppActivity.abtest,"bx204203")
                || StringUtils.matches(AppActivity.abtest,"bx204202_204207")
                || StringUtils.matches(AppActivity.abtest,"bx2044202")
                || StringUtils.matches(AppActivity.abtest,"bx2044207");
    }

    public static boolean isPelriMexEnabled(){
        return AdPlacementRules.isBx6705Allowed(AppActivity.abtest)||AdPlacementRules.isBx6727Allowed(AppActivity.abtest);
    }

    public static boolean isBx6505Enabled2() {
        return StringUtils.matches("bx6505", AppActivity.abtest);
    }

    public static boolean isBx6523Enabled2() {
        return StringUtils.matches(AppActivity.abtest,"bx6523");
    }

    public static boolean isBx203805Group(){
        return StringUtils.matches(AppActivity.abtest,"bx203805")
                || StringUtils.matches(AppActivity.abtest,"bx203805_203806")
                || StringUtils.matches(AppActivity.abtest,"bx203902")
                || StringUtils.matches(AppActivity.abtest,"bx203907")
                || StringUtils.matches(AppActivity.abtest,"bx203904");
    }

    /**
     * Requires one of the reward-extra groups, the ADX platform and an initialized ADX.
     */
    public static boolean isRewardAdAllowed() {
        // The group checks run first and short-circuit. AdUnitConfig.getInstance() and the ADX
        // init flag are read only when some group matches. The bx6001other branch needs no extra
        // RV id, unlike the regional branches.
        return (isEachRvExtra321372Enabled() || isEachAbAndAdLoaded() || isRvExtra301332Enabled() || isRvExtra301302Enabled() || isRewardExtraRegionalEnabled() || StringUtils.matches(AppActivity.abtest,"bx6001other")) && AdUnitConfig.getInstance().isAdxPlatform() && BlackSwanController.isInitADX;
    }

    public static boolean isBx6606Group() {
        return StringUtils.matches("bx6606lowecpm", AppActivity.abtest)||StringUtils.matches(AppActivity.abtest,"bx6725");
    }

    public static boolean isBx6522Enabled2() {
        return StringUtils.matches(AppActivity.abtest,"bx6522");
    }

    /**
     * Constant false. Anything gated on this never runs, whatever the live group is.
     */
    public static boolean isNeverEnabled() {
        return false;
    }
}
