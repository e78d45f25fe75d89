package org.cocos2dx.javascript.model;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import ad.parse.FloorPriceCut;
import org.cocos2dx.javascript.AppActivity;

/**
 * A/B test flag predicates based on the client's assigned test group.
 */
public class AbTestFlags {

    /**
     * True when the stored ab test code and the RV base group are both "bx6601"
     * and the RV extra group is one of the bx6607 variants.
     */
    public static boolean isRvExtraBx6607Enabled() {
        // The code is read once and reused by both branches below, so both compare against the
        // same value even if the store changes during the call.
        String abTestCode = AdConfigStore.getInstance().getAbTestCode();
        // && binds tighter than ||, so this reads as (code, base and "thirteen") or (code, base
        // and "five"). Both branches repeat the same two "bx6601" checks, so only the RV extra
        // group decides between them. Adding a third variant means adding another full branch, or
        // factoring out the shared checks and keeping the grouping.
        return StringUtils.isEqual("bx6601", abTestCode)
                && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest)
                && StringUtils.isEqual("is_rv_extra_bx6607_thirteen",
                AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6601", abTestCode)
                && StringUtils.isEqual("bx6601", AbtestConfig.isRvBaseAbtest)
                && StringUtils.isEqual("is_rv_extra_bx6607_five", AbtestConfig.isRvExtraAbtest);
    }

    /**
     * True when AppActivity.abtest is one of the bx5732 groups and
     * FloorPriceCut does not allow setting the floor price by cut.
     */
    public static boolean isBx5732Enabled() {
        // These five groups also appear in isLargeTestGroupEnabled, which accepts them
        // unconditionally. A client in one of them can pass that check and still fail this one
        // when the floor-price cut is allowed.
        boolean inBxGroup = StringUtils.isEqual(AppActivity.abtest, "bx5732us")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732other");
        // FloorPriceCut is only consulted for clients in a bx5732 group. Every other group returns
        // false without touching that singleton.
        if (!inBxGroup) {
            return false;
        } else {
            // The result is negated: the flag is on only while setting the floor price by cut is
            // not allowed. Because this is read on every call, the result follows FloorPriceCut's
            // current state and is not fixed at group assignment.
            return !FloorPriceCut.getInstance().isAllowSetFloorPriceByCut();
        }
    }

    /**
     * True when AppActivity.abtest is "bx6522".
     */
    public static boolean isBx6522Enabled() {
        // "bx6522" is also in the isLargeTestGroupEnabled list, so whenever this returns true,
        // that method returns true for the same AppActivity.abtest.
        return StringUtils.isEqual(AppActivity.abtest, "bx6522");
    }

    /**
     * True when the stored ab test code and the RV base group are both "bx6605lowecpm"
     * and the RV extra group is "is_rv_extra_bx6703".
     */
    public static boolean isRvExtraBx6703Enabled() {
        // This checks the code held by AdConfigStore and the RV base group, not
        // AppActivity.abtest. isLargeTestGroupEnabled lists "bx6605lowecpm" against
        // AppActivity.abtest instead, so the two flags can disagree if those two sources hold
        // different values.
        return StringUtils.isEqual("bx6605lowecpm", AdConfigStore.getInstance().getAbTestCode())
                && StringUtils.isEqual("bx6605lowecpm", AbtestConfig.isRvBaseAbtest)
                && StringUtils.isEqual("is_rv_extra_bx6703", AbtestConfig.isRvExtraAbtest);
    }

    /**
     * True when AppActivity.abtest is any of the listed groups.
     */
    public static boolean isLargeTestGroupEnabled() {
        // This is exact string matching against a flat list, with no prefix or pattern rule. Each
        // variant, such as a "us" or "other" suffix, must be listed on its own. The || chain stops
        // at the first match, so order does not change the result. A group is on only if its
        // literal is added here. Some entries are also checked by narrower predicates in this
        // class (the bx5732 groups, "bx6522"); here they count regardless of those predicates'
        // extra conditions.
        return StringUtils.isEqual(AppActivity.abtest, "bx4603us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6723")
                || StringUtils.isEqual(AppActivity.abtest, "bx6725")
                || StringUtils.isEqual(AppActivity.abtest, "bx6702")
                || StringUtils.isEqual(AppActivity.abtest, "bx6722")
                || StringUtils.isEqual(AppActivity.abtest, "bx6606lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6605lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6602lowecpm")
|| StringUtils.isEqual(AppActivity.abtest, "bx6604lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx4603other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4605us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4605other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4612us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4612other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4613us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4613other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4809us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4809other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4804t1")
                || StringUtils.isEqual(AppActivity.abtest, "bx4804other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4805us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4805other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4806us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4806other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4903us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4903other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4904us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4904nous")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx4908")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx4908")
                || StringUtils.isEqual(AppActivity.abtest, "bx4908other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4907us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4907other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4909us")
                || StringUtils.isEqual(AppActivity.abtest, "bx4909other")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5026")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5026")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5027")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5027")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902us_bx5028")
                || StringUtils.isEqual(AppActivity.abtest, "bx4902other_bx5028")
                || StringUtils.isEqual(AppActivity.abtest, "bx5024us")
                || StringUtils.isEqual(AppActivity.abtest, "bx5024other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5024us_bx5029")
                || StringUtils.isEqual(AppActivity.abtest, "bx5024other_bx5029")
                || StringUtils.isEqual(AppActivity.abtest, "bx5102other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5203other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5208other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5204other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5206useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5206other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5207useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5207other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5310useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5310other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5311useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5311other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5406other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5407other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5312useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5312other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5313useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5313other")
                || StringUtils.isEqual(AppActivity.abtest, "bx203201in")
                || StringUtils.isEqual(AppActivity.abtest, "bx5302useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5302other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5304useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5304other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5305useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5305other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5422useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5422other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5523")
                || StringUtils.isEqual(AppActivity.abtest, "bx5524")
                || StringUtils.isEqual(AppActivity.abtest, "bx5308useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5308other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5306useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5306other")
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
                || StringUtils.isEqual(AppActivity.abtest, "bx5403")
                || StringUtils.isEqual(AppActivity.abtest, "bx5424")
                || StringUtils.isEqual(AppActivity.abtest, "bx5425")
                || StringUtils.isEqual(AppActivity.abtest, "bx5405")
                || StringUtils.isEqual(AppActivity.abtest, "bx5426")
                || StringUtils.isEqual(AppActivity.abtest, "bx5501other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5502other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5525other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5522other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5503")
                || StringUtils.isEqual(AppActivity.abtest, "bx5504")
                || StringUtils.isEqual(AppActivity.abtest, "bx5506other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5529")
                || StringUtils.isEqual(AppActivity.abtest, "bx203703")
                || StringUtils.isEqual(AppActivity.abtest, "bx5701other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5704")
                || StringUtils.isEqual(AppActivity.abtest, "bx5705")
                || StringUtils.isEqual(AppActivity.abtest, "bx5702")
                || StringUtils.isEqual(AppActivity.abtest, "bx5703")
                || StringUtils.isEqual(AppActivity.abtest, "bx5602other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5603other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5604other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5905t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx5903t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx5954t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx5955t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx5622other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5623other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6001other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5722")
                || StringUtils.isEqual(AppActivity.abtest, "bx5723")
                || StringUtils.isEqual(AppActivity.abtest, "bx5724")
                || StringUtils.isEqual(AppActivity.abtest, "bx5725")
                || StringUtils.isEqual(AppActivity.abtest, "bx6010other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6002other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6003other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6005other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6008other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6004other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6009net")
                || StringUtils.isEqual(AppActivity.abtest, "bx6024other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6022other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6023other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6027other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6128other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6124lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6125lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6132other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6133other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5933t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx6202us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6202other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6203us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6203other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5956t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx6405")
                || StringUtils.isEqual(AppActivity.abtest, "bx6505")
                || StringUtils.isEqual(AppActivity.abtest, "bx5957t3f4")
                || StringUtils.isEqual(AppActivity.abtest, "bx6406")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959other")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959lowecpm_thirteen")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx9959us")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958uscaau")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958other")
                || StringUtils.isEqual(AppActivity.abtest, "bx5961in")
                || StringUtils.isEqual(AppActivity.abtest, "bx5981in")
                || StringUtils.isEqual(AppActivity.abtest, "bx5961br")
                || StringUtils.isEqual(AppActivity.abtest, "bx5981brnotwifi")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732us")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx5732other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6407")
                || StringUtils.isEqual(AppActivity.abtest, "bx6426")
                || StringUtils.isEqual(AppActivity.abtest, "bx6402us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6402jkc")
                || StringUtils.isEqual(AppActivity.abtest, "bx6402t8fh")
                || StringUtils.isEqual(AppActivity.abtest, "bx6402other")
                || StringUtils.isEqual(AppActivity.abtest, "bx6428us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6428eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6427us")
                || StringUtils.isEqual(AppActivity.abtest, "bx6427eu")
                || StringUtils.isEqual(AppActivity.abtest, "bx6502")
                || StringUtils.isEqual(AppActivity.abtest, "bx6503")
                || StringUtils.isEqual(AppActivity.abtest, "bx6522")
                || StringUtils.isEqual(AppActivity.abtest, "bx6523")
                || StringUtils.isEqual(AppActivity.abtest, "bx9958lowecpm")
                || StringUtils.isEqual(AppActivity.abtest, "bx6705")
;
    }

    /**
     * True when AppActivity.abtest is "bx5314useu" or "bx5314other".
     */
    public static boolean isBx5314Enabled() {
        // Neither "bx5314useu" nor "bx5314other" is in the isLargeTestGroupEnabled list, so
        // clients in these groups get false from that method.
        return StringUtils.isEqual(AppActivity.abtest, "bx5314useu")
                || StringUtils.isEqual(AppActivity.abtest, "bx5314other");
    }

}
