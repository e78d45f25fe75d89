package org.cocos2dx.javascript.model;

import ad.parse.AdConfigParser;
import ad.parse.BiddingPriceSetter;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import org.cocos2dx.javascript.AppActivity;

// Flag checks that test A/B groups by name.
public class AbTestFlags {

    /**
     * The placement is used only for the ad-state check; the group test reads AppActivity.abtest
     * and ignores the placement.
     */
    public static boolean isPlacementEligible(String placement) {
        // Returns true only when AdConfigParser.isAdLoadingOrTimeout(placement) is true and the
        // current group is in the list. That call runs first, so when it is false no group names
        // are compared. Since && binds tighter than ||, the !AdConfigStore.globalFlagB test
        // applies only to bx5424 and bx5425; every other listed group qualifies whatever that flag
        // holds. Adding a flag-gated group needs its own "name && condition" term, or it must be
        // wrapped in parentheses.
        return AdConfigParser.isAdLoadingOrTimeout(placement) && (StringUtils.isSame(AppActivity.abtest, "bx5401") || StringUtils.isSame(AppActivity.abtest, "bx5505") || StringUtils.isSame(AppActivity.abtest, "bx5408") || StringUtils.isSame(AppActivity.abtest, "bx5402") || StringUtils.isSame(AppActivity.abtest, "bx5424") && !AdConfigStore.globalFlagB || StringUtils.isSame(AppActivity.abtest, "bx5425") && !AdConfigStore.globalFlagB || StringUtils.isSame(AppActivity.abtest, "bx6425") || StringUtils.isSame(AppActivity.abtest, "bx6601") || StringUtils.isSame(AppActivity.abtest, "bx6608lowecpm") || StringUtils.isSame(AppActivity.abtest, "bx5501jkc") || StringUtils.isSame(AppActivity.abtest, "bx6306phmxbr") || StringUtils.isSame(AppActivity.abtest, "bx5501other") || StringUtils.isSame(AppActivity.abtest, "bx5401_5502") || StringUtils.isSame(AppActivity.abtest, "bx5401_5525") || StringUtils.isSame(AppActivity.abtest, "bx5502jkc") || StringUtils.isSame(AppActivity.abtest, "bx5502other") || StringUtils.isSame(AppActivity.abtest, "bx5525other") || StringUtils.isSame(AppActivity.abtest, "bx5525jkc") || StringUtils.isSame(AppActivity.abtest, "bx5506useu") || StringUtils.isSame(AppActivity.abtest, "bx5506jkc") || StringUtils.isSame(AppActivity.abtest, "bx5506other") || StringUtils.isSame(AppActivity.abtest, "bx5508") || StringUtils.isSame(AppActivity.abtest, "bx5526") || StringUtils.isSame(AppActivity.abtest, "bx5527") || StringUtils.isSame(AppActivity.abtest, "bx5528") || StringUtils.isSame(AppActivity.abtest, "bx5701us") || StringUtils.isSame(AppActivity.abtest, "bx5701eu") || StringUtils.isSame(AppActivity.abtest, "bx5701jkc") || StringUtils.isSame(AppActivity.abtest, "bx5701other") || StringUtils.isSame(AppActivity.abtest, "bx5602us") || StringUtils.isSame(AppActivity.abtest, "bx5602eu") || StringUtils.isSame(AppActivity.abtest, "bx5602jkc") || StringUtils.isSame(AppActivity.abtest, "bx5602other") || StringUtils.isSame(AppActivity.abtest, "bx5603us") || StringUtils.isSame(AppActivity.abtest, "bx5603eu") || StringUtils.isSame(AppActivity.abtest, "bx5603jkc") || StringUtils.isSame(AppActivity.abtest, "bx5603other") || StringUtils.isSame(AppActivity.abtest, "bx5604us") || StringUtils.isSame(AppActivity.abtest, "bx5604eu") || StringUtils.isSame(AppActivity.abtest, "bx5604jkc") || StringUtils.isSame(AppActivity.abtest, "bx5604other") || StringUtils.isSame(AppActivity.abtest, "bx5903t3f4") || StringUtils.isSame(AppActivity.abtest, "bx5622us") || StringUtils.isSame(AppActivity.abtest, "bx5622eu") || StringUtils.isSame(AppActivity.abtest, "bx5622jkc") || StringUtils.isSame(AppActivity.abtest, "bx5622other") || StringUtils.isSame(AppActivity.abtest, "bx5623us") || StringUtils.isSame(AppActivity.abtest, "bx5623eu") || StringUtils.isSame(AppActivity.abtest, "bx5623jkc") || StringUtils.isSame(AppActivity.abtest, "bx5623other") || StringUtils.isSame(AppActivity.abtest, "bx6001other") || StringUtils.isSame(AppActivity.abtest, "bx6010us") || StringUtils.isSame(AppActivity.abtest, "bx6010eu") || StringUtils.isSame(AppActivity.abtest, "bx6010jkc") || StringUtils.isSame(AppActivity.abtest, "bx6010other") || StringUtils.isSame(AppActivity.abtest, "bx6002uejkc") || StringUtils.isSame(AppActivity.abtest, "bx6003uejkc") || StringUtils.isSame(AppActivity.abtest, "bx6002other") || StringUtils.isSame(AppActivity.abtest, "bx6003other") || StringUtils.isSame(AppActivity.abtest, "bx6005us") || StringUtils.isSame(AppActivity.abtest, "bx6005eu") || StringUtils.isSame(AppActivity.abtest, "bx6005jkc") || StringUtils.isSame(AppActivity.abtest, "bx6005other") || StringUtils.isSame(AppActivity.abtest, "bx6008us") || StringUtils.isSame(AppActivity.abtest, "bx6008eu") || StringUtils.isSame(AppActivity.abtest, "bx6008jkc") || StringUtils.isSame(AppActivity.abtest, "bx6008other") || StringUtils.isSame(AppActivity.abtest, "bx6004us") || StringUtils.isSame(AppActivity.abtest, "bx6004eu") || StringUtils.isSame(AppActivity.abtest, "bx6004jkc") || StringUtils.isSame(AppActivity.abtest, "bx6004other") || StringUtils.isSame(AppActivity.abtest, "bx6006") || StringUtils.isSame(AppActivity.abtest, "bx6006other") || StringUtils.isSame(AppActivity.abtest, "bx6007") || StringUtils.isSame(AppActivity.abtest, "bx6007other") || StringUtils.isSame(AppActivity.abtest, "bx6024us") || StringUtils.isSame(AppActivity.abtest, "bx6024eu") || StringUtils.isSame(AppActivity.abtest, "bx6024jkc") || StringUtils.isSame(AppActivity.abtest, "bx6024other") || StringUtils.isSame(AppActivity.abtest, "bx6025") || StringUtils.isSame(AppActivity.abtest, "bx6026") || StringUtils.isSame(AppActivity.abtest, "bx6022") || StringUtils.isSame(AppActivity.abtest, "bx6023") || StringUtils.isSame(AppActivity.abtest, "bx6022other") || StringUtils.isSame(AppActivity.abtest, "bx6023other") || StringUtils.isSame(AppActivity.abtest, "bx6027us") || StringUtils.isSame(AppActivity.abtest, "bx6027eu") || StringUtils.isSame(AppActivity.abtest, "bx6027jkc") || StringUtils.isSame(AppActivity.abtest, "bx6027other") || (StringUtils.isSame(AppActivity.abtest, "bx6101us")) || StringUtils.isSame(AppActivity.abtest, "bx6101other") || StringUtils.isSame(AppActivity.abtest, "bx6306ru") || StringUtils.isSame(AppActivity.abtest, "bx6101jkc") || StringUtils.isSame(AppActivity.abtest, "bx6102us") || StringUtils.isSame(AppActivity.abtest, "bx6102other") || StringUtils.isSame(AppActivity.abtest, "bx6132us") || StringUtils.isSame(AppActivity.abtest, "bx6132eu") || StringUtils.isSame(AppActivity.abtest, "bx6132jkc") || StringUtils.isSame(AppActivity.abtest, "bx6132other") || StringUtils.isSame(AppActivity.abtest, "bx5933t3f4") || StringUtils.isSame(AppActivity.abtest, "bx5935t3f4") || StringUtils.isSame(AppActivity.abtest, "bx5951t3f3") || StringUtils.isSame(AppActivity.abtest, "bx5981mx") || StringUtils.isSame(AppActivity.abtest, "bx5951br") || StringUtils.isSame(AppActivity.abtest, "bx5981br") || StringUtils.isSame(AppActivity.abtest, "bx5952t3f3") || StringUtils.isSame(AppActivity.abtest, "bx5952br") || StringUtils.isSame(AppActivity.abtest, "bx5953in") || StringUtils.isSame(AppActivity.abtest, "bx5953mx") || StringUtils.isSame(AppActivity.abtest, "bx5953id") || StringUtils.isSame(AppActivity.abtest, "bx5953br") || StringUtils.isSame(AppActivity.abtest, "bx5961br") || StringUtils.isSame(AppActivity.abtest, "bx5981brnotwifi") || StringUtils.isSame(AppActivity.abtest, "bx6221eu") || StringUtils.isSame(AppActivity.abtest, "bx6221jkc") || StringUtils.isSame(AppActivity.abtest, "bx6401jkc") || StringUtils.isSame(AppActivity.abtest, "bx6221lowecpm") || StringUtils.isSame(AppActivity.abtest, "bx6204lowecpm") || StringUtils.isSame(AppActivity.abtest, "bx6205lowecpm") || StringUtils.isSame(AppActivity.abtest, "bx6223us") || StringUtils.isSame(AppActivity.abtest, "bx9965us") || StringUtils.isSame(AppActivity.abtest, "bx9963us") || StringUtils.isSame(AppActivity.abtest, "bx6223eji") || StringUtils.isSame(AppActivity.abtest, "bx6223other") || StringUtils.isSame(AppActivity.abtest, "bx5732us") || StringUtils.isSame(AppActivity.abtest, "bx5732eu") || StringUtils.isSame(AppActivity.abtest, "bx5732jkc") || StringUtils.isSame(AppActivity.abtest, "bx5732lowecpm") || StringUtils.isSame(AppActivity.abtest, "bx5732other") || StringUtils.isSame(AppActivity.abtest, "bx6402us") || StringUtils.isSame(AppActivity.abtest, "bx6402jkc") || StringUtils.isSame(AppActivity.abtest, "bx6402t8fh") || StringUtils.isSame(AppActivity.abtest, "bx6402other"));
    }

    public static boolean isExtraAbTestEnabled() {
        // True if any helper group check or any listed group name matches. Evaluation stops at the
        // first match, so the helper checks run in the order written. Unlike isPlacementEligible,
        // there is no ad-loading condition and no globalFlagB gate, so a listed group alone is
        // enough.
        return isBx5314Enabled() || isBx5315Variant() || isBx5423Enabled() || StringUtils.isSame("bx5505", AppActivity.abtest)||
                BiddingPriceSetter.isBx6429Group() || BiddingPriceSetter.isBx6430Group() || StringUtils.isSame(AppActivity.abtest, "bx5701us") ||
                StringUtils.isSame(AppActivity.abtest, "bx5602us") ||
                StringUtils.isSame(AppActivity.abtest, "bx5602eu") ||
                StringUtils.isSame(AppActivity.abtest, "bx5602jkc") ||
                StringUtils.isSame(AppActivity.abtest, "bx5602other") ||
                StringUtils.isSame(AppActivity.abtest, "bx5603us") ||
                StringUtils.isSame(AppActivity.abtest, "bx5603eu") ||
                StringUtils.isSame(AppActivity.abtest, "bx5603jkc") ||
                StringUtils.isSame(AppActivity.abtest, "bx5603other")||
                StringUtils.isSame(AppActivity.abtest, "bx5604us") ||
                StringUtils.isSame(AppActivity.abtest, "bx5622us") ||
                StringUtils.isSame(AppActivity.abtest, "bx5623us") || StringUtils.isSame(AppActivity.abtest, "bx6010us") || StringUtils.isSame(AppActivity.abtest, "bx6005us") ||
                StringUtils.isSame(AppActivity.abtest, "bx6008us") || StringUtils.isSame(AppActivity.abtest, "bx6004us") ||
                StringUtils.isSame(AppActivity.abtest, "bx6004eu") || StringUtils.isSame(AppActivity.abtest, "bx6004jkc") || StringUtils.isSame(AppActivity.abtest, "bx6004other") ||
                StringUtils.isSame(AppActivity.abtest, "bx6024us") ||
                StringUtils.isSame(AppActivity.abtest, "bx6027us") || (StringUtils.isSame(AppActivity.abtest, "bx6101us")) ||
                StringUtils.isSame(AppActivity.abtest, "bx6132us") || StringUtils.isSame(AppActivity.abtest, "bx6132eu") || StringUtils.isSame(AppActivity.abtest, "bx6132jkc") || StringUtils.isSame(AppActivity.abtest, "bx6132other") ||
                StringUtils.isSame(AppActivity.abtest, "bx6133us") || StringUtils.isSame(AppActivity.abtest, "bx6133eu") || StringUtils.isSame(AppActivity.abtest, "bx6133jkc") || StringUtils.isSame(AppActivity.abtest, "bx6133other") ||
                StringUtils.isSame(AppActivity.abtest, "bx5732us");
    }

    public static boolean isVariant5029Enabled() {
        // Only the two combined codes containing "_bx5029" match. Plain "bx5024us" or
        // "bx5024other" does not.
        return StringUtils.isSame(AppActivity.abtest, "bx5024us_bx5029") || StringUtils.isSame(AppActivity.abtest, "bx5024other_bx5029");
    }

    public static boolean isRvExtra6525Enabled() {
        // This reads the group from AdConfigStore rather than AppActivity.abtest, as the other
        // checks here do, so the result can differ from them if the two sources hold different
        // codes.
        String abtest = AdConfigStore.getInstance().getAbTestCode();
        // Each clause repeats the same two base tests: the group code and
        // AbtestConfig.isRvBaseAbtest must both be "bx6406". Only AbtestConfig.isRvExtraAbtest
        // varies across the five clauses. A new extra variant needs the full three-part clause,
        // because a bare extra-name term would match without the base tests.
        return StringUtils.isSame("bx6406", abtest) && StringUtils.isSame("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6525us", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6406", abtest) && StringUtils.isSame("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6525eu", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6406", abtest) && StringUtils.isSame("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6525jkc", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6406", abtest) && StringUtils.isSame("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6525lowecpm", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6406", abtest) && StringUtils.isSame("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6525other", AbtestConfig.isRvExtraAbtest);
    }

    public static boolean isVariant4805Enabled() {
        // Exactly two group names; any other bx4805 suffix returns false.
        return StringUtils.isSame(AppActivity.abtest, "bx4805us") || StringUtils.isSame(AppActivity.abtest, "bx4805other");
    }

    public static boolean isVariant3002Enabled() {
        // Two distinct group codes enable this branch, bx3002 and bx3202, not just the one in the
        // method name.
        return StringUtils.isSame("bx3002", AppActivity.abtest) || StringUtils.isSame("bx3202", AppActivity.abtest);
    }

    public static boolean isVariant5208Enabled() {
        // A single group name; a code for any other region of this test returns false.
        return StringUtils.isSame(AppActivity.abtest, "bx5208useu");
    }

    public static boolean isRvExtra6526Enabled() {
        // Same shape as isRvExtra6525Enabled, but with base "bx6405" and six accepted extra
        // values, and it reads AppActivity.abtest directly. Both the group and
        // AbtestConfig.isRvBaseAbtest must equal "bx6405" in every clause.
        return StringUtils.isSame("bx6405", AppActivity.abtest) && StringUtils.isSame("bx6405", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6526us", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6405", AppActivity.abtest) && StringUtils.isSame("bx6405", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6526eu", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6405", AppActivity.abtest) && StringUtils.isSame("bx6405", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6526jkc", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6405", AppActivity.abtest) && StringUtils.isSame("bx6405", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6526_five", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6405", AppActivity.abtest) && StringUtils.isSame("bx6405", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6526_thirteen", AbtestConfig.isRvExtraAbtest) ||
                StringUtils.isSame("bx6405", AppActivity.abtest) && StringUtils.isSame("bx6405", AbtestConfig.isRvBaseAbtest) && StringUtils.isSame("is_rv_extra_bx6526_other", AbtestConfig.isRvExtraAbtest);
    }

    public static boolean isVariant4409Enabled() {
        // Any of the three consecutive groups bx4409, bx4410 and bx4411 enables this branch.
        return StringUtils.isSame(AppActivity.abtest, "bx4409") || StringUtils.isSame(AppActivity.abtest, "bx4410") || StringUtils.isSame(AppActivity.abtest, "bx4411");
    }

    public static boolean isVariant6306Enabled() {
        // Both groups also appear in the isPlacementEligible list, so they pass that check too
        // whenever the placement's ad-state condition holds.
        return StringUtils.isSame(AppActivity.abtest, "bx6306phmxbr") || StringUtils.isSame(AppActivity.abtest, "bx6306ru");
    }

    public static boolean isVariant5209Enabled() {
        // Exactly two group names, "bx5209useu" and "bx5209other"; any other suffix returns false.
        return StringUtils.isSame(AppActivity.abtest, "bx5209useu") || StringUtils.isSame(AppActivity.abtest, "bx5209other");
    }

}
