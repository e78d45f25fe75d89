/*
 * Reports which experiment groups the current user belongs to by comparing stored state strings
 * with fixed ids. Most checks fetch AdConfigStore.getInstance() on every call. They compare either
 * its banner request state (the fs ids) or its reward request state (the rv ids) with one literal
 * through StringUtils.isEqual, and a few accept either of two ids. Nothing is cached, so each
 * answer reflects the store as it is at the moment of the call. One check reads the two static
 * AbtestConfig tags instead, a set of group checks return a constant false, and two nested classes
 * repeat the same pattern through private getters.
 */
package app.ads.util;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * Checks the current banner and reward request states against experiment ids.
 */
public class ExperimentFlags {

    /**
     * Each single-id check in the outer class has this shape: fetch the singleton, read one getter
     * and compare the result with a fixed literal. Because nothing is held between calls, two
     * calls can answer differently if the banner state changes in between. The method adds no
     * trimming or case folding of its own, so the stored state must match the literal under
     * whatever rule StringUtils.isEqual applies.
     */
    public static boolean isFs73003() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs73003");
    }

    /**
     * Banner state and reward state come from separate getters, so this check and isRv78025 are
     * independent. A user can satisfy either of them, both or neither, depending on what each
     * getter returns.
     */
    public static boolean isFs78025() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs78025");
    }

    /**
     * The reward state is read once into a local so that both comparisons test the same value.
     * Calling the getter twice could compare two different states if the store changed between the
     * reads. A state of rv6727 makes this check and isRv6727 both true, while rv6705 satisfies
     * only this one, since no single check compares rv6705.
     */
    public static boolean isRv6705OrRv6727() {
        String rvState = AdConfigStore.getInstance().getRewardReqState();
        return StringUtils.isEqual(rvState, "rv6705") || StringUtils.isEqual(rvState, "rv6727");
    }

    /**
     * This check pairs by number with isFs77032 on the banner side. They read different getters
     * and are evaluated separately, so matching digits do not make the two answers agree.
     */
    public static boolean isRv77032() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77032");
    }

    /**
     * The trailing us is part of the literal, so a reward state of plain rv85025 does not satisfy
     * this check, and no method in this class compares that bare id. isFs85025Us is the
     * banner-side counterpart with the same suffix.
     */
    public static boolean isRv85025Us() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85025us");
    }

    /**
     * The singleton is fetched inside the expression rather than kept in a static field, so each
     * call uses whatever instance getInstance returns at that moment.
     */
    public static boolean isFs73004() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs73004");
    }

    public static boolean isFs81008() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs81008");
    }

    /**
     * There is no prefix or range test here. Every id, whether four-digit like 6825 or five-digit,
     * gets its own method with its own full literal, so adding a group means adding a method with
     * the new literal.
     */
    public static boolean isRv6825() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv6825");
    }

    public static boolean isRv77033() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77033");
    }

    public static boolean isRv85026Us() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85026us");
    }

    public static boolean isFs73005() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs73005");
    }

    public static boolean isFs81009() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs81009");
    }

    /**
     * isFs6826 is the banner twin of this check. The two read different getters, so a user placed
     * in group 6826 on one side only is reported by just one of the two methods.
     */
    public static boolean isRv6826() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv6826");
    }

    public static boolean isRv77037() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77037");
    }

    public static boolean isRv86005() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv86005");
    }

    public static boolean isFs73006() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs73006");
    }

    public static boolean isFs81010() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs81010");
    }

    public static boolean isRv6827() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv6827");
    }

    public static boolean isRv77038() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77038");
    }

    public static boolean isRv86006() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv86006");
    }

    public static boolean isFs73007() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs73007");
    }

    public static boolean isFs81011() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs81011");
    }

    /**
     * This check pairs with isFs71006, which compares the banner state against the same digits.
     * The two answers are computed independently.
     */
    public static boolean isRv71006() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv71006");
    }

    public static boolean isRv77039() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77039");
    }

    public static boolean isRv86007() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv86007");
    }

    public static boolean isFs74008() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs74008");
    }

    public static boolean isFs81012() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs81012");
    }

    public static boolean isRv71008() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv71008");
    }

    public static boolean isRv77040() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77040");
    }

    public static boolean isRv86009() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv86009");
    }

    public static boolean isFs74009() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs74009");
    }

    public static boolean isFs81013() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs81013");
    }

    public static boolean isRv71023() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv71023");
    }

    public static boolean isRv77041() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77041");
    }

    /**
     * This compares the bare id. A state carrying the us suffix is a different literal, checked by
     * isRv86010Us just below, so a caller that wants both groups must call both methods.
     */
    public static boolean isRv86010() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv86010");
    }

    /**
     * Unlike the other us-suffixed reward ids here, this one has no banner-side twin in the outer
     * class. isFs86010 compares only the bare banner id.
     */
    public static boolean isRv86010Us() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv86010us");
    }

    /**
     * This narrows isRv6705OrRv6727. A reward state of rv6727 makes both methods true, whereas
     * rv6705 makes only the two-id check true.
     */
    public static boolean isRv6727() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv6727");
    }

    public static boolean isFs74010() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs74010");
    }

    public static boolean isFs81014() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs81014");
    }

    public static boolean isRv71024() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv71024");
    }

    public static boolean isRv77042() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77042");
    }

    public static boolean isRv86011() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv86011");
    }

    public static boolean isFs74011() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs74011");
    }

    public static boolean isFs81015() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs81015");
    }

    public static boolean isRv71025() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv71025");
    }

    public static boolean isRv77043() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77043");
    }

    public static boolean isRv86012() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv86012");
    }

    public static boolean isFs74012() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs74012");
    }

    public static boolean isFs81016() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs81016");
    }

    public static boolean isRv71026() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv71026");
    }

    public static boolean isRv77044() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77044");
    }

    public static boolean isRv86013() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv86013");
    }

    public static boolean isFs75002() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs75002");
    }

    public static boolean isFs81017() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs81017");
    }

    public static boolean isRv71027() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv71027");
    }

    public static boolean isRv77045() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77045");
    }

    public static boolean isRv86014() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv86014");
    }

    public static boolean isFs75005() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs75005");
    }

    public static boolean isFs81019() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs81019");
    }

    public static boolean isRv72003() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv72003");
    }

    public static boolean isRv77046() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77046");
    }

    public static boolean isRv86017() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv86017");
    }

    /**
     * Like the other two-id checks, this reads the banner state once so both comparisons see the
     * same string. fs75023 is also tested alone by isFs75023, so a user in fs75023 satisfies both
     * methods, while fs75022 satisfies only this one.
     */
    public static boolean isFs75022OrFs75023() {
        String bannerState = AdConfigStore.getInstance().getBannerReqState();
        return StringUtils.isEqual(bannerState, "fs75022") || StringUtils.isEqual(bannerState, "fs75023");
    }

    public static boolean isFs81020() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs81020");
    }

    public static boolean isRv72008() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv72008");
    }

    public static boolean isRv78003() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv78003");
    }

    public static boolean isRv86020() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv86020");
    }

    /**
     * This is the narrower of the two checks that accept fs75023. It is false for fs75022, which
     * isFs75022OrFs75023 still accepts.
     */
    public static boolean isFs75023() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs75023");
    }

    public static boolean isFs82025() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs82025");
    }

    public static boolean isRv72009() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv72009");
    }

    /**
     * Either id makes this true, and neither rv78004 nor rv78005 has a single-id check in this
     * class, so the two groups can only be told apart by reading the state directly.
     * isFs78004OrFs78005 mirrors this on the banner side.
     */
    public static boolean isRv78004OrRv78005() {
        String rvState = AdConfigStore.getInstance().getRewardReqState();
        return StringUtils.isEqual(rvState, "rv78004") || StringUtils.isEqual(rvState, "rv78005");
    }

    /**
     * isRv71003Alt further down calls the same getter with the same literal, so for any given
     * reward state the two methods return the same answer.
     */
    public static boolean isRv71003() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv71003");
    }

    public static boolean isFs75024() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs75024");
    }

    public static boolean isFs82125() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs82125");
    }

    public static boolean isRv72022() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv72022");
    }

    public static boolean isRv78007() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv78007");
    }

    public static boolean isRv6803() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv6803");
    }

    public static boolean isFs75025() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs75025");
    }

    public static boolean isFs85003() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85003");
    }

    public static boolean isRv72023() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv72023");
    }

    public static boolean isRv78008() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv78008");
    }

    public static boolean isRv6822() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv6822");
    }

    public static boolean isFs75027() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs75027");
    }

    public static boolean isFs85004() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85004");
    }

    /**
     * This reads only the store's reward state. isRv72024Extra looks at the AbtestConfig tags
     * instead, so the two checks can disagree for the same user.
     */
    public static boolean isRv72024() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv72024");
    }

    public static boolean isRv78011() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv78011");
    }

    public static boolean isRv6823() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv6823");
    }

    public static boolean isFs77003() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77003");
    }

    public static boolean isFs85005() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85005");
    }

    public static boolean isRv72027() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv72027");
    }

    public static boolean isRv78014() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv78014");
    }

    public static boolean isRv6824() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv6824");
    }

    public static boolean isFs77005() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77005");
    }

    public static boolean isFs85006() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85006");
    }

    public static boolean isRv72028() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv72028");
    }

    public static boolean isRv78016() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv78016");
    }

    /**
     * Either of the two ids satisfies this check, and neither has a single-id check here.
     * isFs71002OrFs71103 applies the same pair of digits to the banner state.
     */
    public static boolean isRv71002OrRv71103() {
        String rvState = AdConfigStore.getInstance().getRewardReqState();
        return StringUtils.isEqual(rvState, "rv71002") || StringUtils.isEqual(rvState, "rv71103");
    }

    /**
     * The banner state is read once so both comparisons see one value. fs77007 also has its own
     * check, isFs77007, so that state satisfies both methods, while fs77006 satisfies only this
     * one.
     */
    public static boolean isFs77006OrFs77007() {
        String bannerState = AdConfigStore.getInstance().getBannerReqState();
        return StringUtils.isEqual(bannerState, "fs77006") || StringUtils.isEqual(bannerState, "fs77007");
    }

    public static boolean isFs85007() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85007");
    }

    public static boolean isRv72029() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv72029");
    }

    public static boolean isRv78017() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv78017");
    }

    /**
     * This is the same comparison as isRv71003: same getter, same literal. Either method can be
     * used, and they cannot diverge unless one of their bodies is edited.
     */
    public static boolean isRv71003Alt() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv71003");
    }

    public static boolean isFs77008() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77008");
    }

    /**
     * This matches only the suffixed id. No method in this class compares a bare fs85010, so a
     * banner state without the suffix makes every fs85010 check false.
     */
    public static boolean isFs85010Us() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85010us");
    }

    public static boolean isRv72030() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv72030");
    }

    public static boolean isRv78018() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv78018");
    }

    public static boolean isRv71022() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv71022");
    }

    public static boolean isFs77009() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77009");
    }

    public static boolean isFs85011() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85011");
    }

    public static boolean isRv72122() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv72122");
    }

    public static boolean isRv78020() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv78020");
    }

    public static boolean isRv72005() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv72005");
    }

    public static boolean isFs77010() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77010");
    }

    public static boolean isFs85012() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85012");
    }

    public static boolean isRv73002() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv73002");
    }

    public static boolean isRv78024() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv78024");
    }

    public static boolean isFs77022() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77022");
    }

    public static boolean isFs85013() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85013");
    }

    public static boolean isRv73003() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv73003");
    }

    public static boolean isRv78025() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv78025");
    }

    public static boolean isFs77023() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77023");
    }

    public static boolean isFs85015() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85015");
    }

    public static boolean isRv73004() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv73004");
    }

    public static boolean isRv81008() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv81008");
    }

    public static boolean isFs77024() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77024");
    }

    public static boolean isFs85016() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85016");
    }

    public static boolean isRv73005() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv73005");
    }

    public static boolean isRv81009() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv81009");
    }

    /**
     * The method name mixes upper and lower case, but the literal is all lower case. The stored
     * banner state must match the literal, not the name, under StringUtils.isEqual.
     * isRv6802LowEcpm is the reward-side counterpart with the same lower-case literal.
     */
    public static boolean isFs6802LowEcpm() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs6802lowecpm");
    }

    public static boolean isFs77028() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77028");
    }

    public static boolean isFs85018Us() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85018us");
    }

    public static boolean isRv73006() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv73006");
    }

    public static boolean isRv81010() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv81010");
    }

    public static boolean isRv6802LowEcpm() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv6802lowecpm");
    }

    public static boolean isFs77029() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77029");
    }

    public static boolean isFs85023() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85023");
    }

    public static boolean isRv73007() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv73007");
    }

    public static boolean isRv81011() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv81011");
    }

    /**
     * This mirrors isRv6705OrRv6727 on the banner side. Unlike the reward side, neither fs6705 nor
     * fs6727 has a single-id check, so this is the only banner check that accepts them.
     */
    public static boolean isFs6705OrFs6727() {
        String bannerState = AdConfigStore.getInstance().getBannerReqState();
        return StringUtils.isEqual(bannerState, "fs6705") || StringUtils.isEqual(bannerState, "fs6727");
    }

    public static boolean isFs77031() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77031");
    }

    public static boolean isFs85024() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85024");
    }

    public static boolean isRv74008() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv74008");
    }

    public static boolean isRv81012() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv81012");
    }

    public static boolean isFs6825() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs6825");
    }

    public static boolean isFs77032() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77032");
    }

    public static boolean isFs85025Us() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85025us");
    }

    public static boolean isRv74009() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv74009");
    }

    public static boolean isRv81013() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv81013");
    }

    public static boolean isFs6826() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs6826");
    }

    public static boolean isFs77033() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77033");
    }

    public static boolean isFs85026Us() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs85026us");
    }

    public static boolean isRv74010() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv74010");
    }

    public static boolean isRv81014() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv81014");
    }

    public static boolean isFs6827() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs6827");
    }

    public static boolean isFs77037() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77037");
    }

    public static boolean isFs86005() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs86005");
    }

    public static boolean isRv74011() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv74011");
    }

    public static boolean isRv81015() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv81015");
    }

    public static boolean isFs71006() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs71006");
    }

    public static boolean isFs77038() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77038");
    }

    public static boolean isFs86006() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs86006");
    }

    public static boolean isRv74012() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv74012");
    }

    public static boolean isRv81016() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv81016");
    }

    public static boolean isFs71008() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs71008");
    }

    public static boolean isFs77039() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77039");
    }

    public static boolean isFs86007() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs86007");
    }

    public static boolean isRv75002() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv75002");
    }

    public static boolean isRv81017() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv81017");
    }

    public static boolean isFs71023() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs71023");
    }

    public static boolean isFs77040() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77040");
    }

    public static boolean isFs86009() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs86009");
    }

    public static boolean isRv75005() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv75005");
    }

    public static boolean isRv81019() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv81019");
    }

    public static boolean isFs71024() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs71024");
    }

    public static boolean isFs77041() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77041");
    }

    public static boolean isFs86010() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs86010");
    }

    /**
     * Reading the reward state into a local keeps both comparisons on one value. rv75023 is also
     * checked alone by isRv75023, so that state satisfies both methods, while rv75022 satisfies
     * only this one.
     */
    public static boolean isRv75022OrRv75023() {
        String rvState = AdConfigStore.getInstance().getRewardReqState();
        return StringUtils.isEqual(rvState, "rv75022") || StringUtils.isEqual(rvState, "rv75023");
    }

    public static boolean isRv81020() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv81020");
    }

    public static boolean isFs71025() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs71025");
    }

    public static boolean isFs77042() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77042");
    }

    public static boolean isFs86011() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs86011");
    }

    /**
     * This is the narrower of the two reward checks that accept rv75023. It stays false for
     * rv75022.
     */
    public static boolean isRv75023() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv75023");
    }

    public static boolean isRv82025() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv82025");
    }

    public static boolean isFs71026() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs71026");
    }

    public static boolean isFs77043() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77043");
    }

    public static boolean isFs86012() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs86012");
    }

    public static boolean isRv75024() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv75024");
    }

    public static boolean isRv82125() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv82125");
    }

    public static boolean isFs71027() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs71027");
    }

    public static boolean isFs77044() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77044");
    }

    public static boolean isFs86013() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs86013");
    }

    public static boolean isRv75025() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv75025");
    }

    public static boolean isRv85003() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85003");
    }

    public static boolean isFs72003() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72003");
    }

    public static boolean isFs77045() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77045");
    }

    public static boolean isFs86014() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs86014");
    }

    public static boolean isRv75027() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv75027");
    }

    public static boolean isRv85004() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85004");
    }

    public static boolean isFs72008() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72008");
    }

    public static boolean isFs77046() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77046");
    }

    public static boolean isFs86017() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs86017");
    }

    public static boolean isRv77003() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77003");
    }

    public static boolean isRv85005() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85005");
    }

    public static boolean isFs72009() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72009");
    }

    public static boolean isFs78003() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs78003");
    }

    public static boolean isFs86020() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs86020");
    }

    public static boolean isRv77005() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77005");
    }

    public static boolean isRv85006() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85006");
    }

    public static boolean isFs72022() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72022");
    }

    /**
     * Either id makes this true, and neither has a single banner check here. This matches the
     * structure of isRv78004OrRv78005.
     */
    public static boolean isFs78004OrFs78005() {
        String bannerState = AdConfigStore.getInstance().getBannerReqState();
        return StringUtils.isEqual(bannerState, "fs78004") || StringUtils.isEqual(bannerState, "fs78005");
    }

    /**
     * isFs71003Alt compares the same banner getter with the same literal, so the two always agree
     * for a given state. The banner side thus repeats the duplication seen on the reward side with
     * isRv71003 and isRv71003Alt.
     */
    public static boolean isFs71003() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs71003");
    }

    /**
     * The reward side offers only this combined check for 77006 and 77007. The banner side has
     * both isFs77006OrFs77007 and a separate isFs77007, so only on the banner side can a caller
     * single out 77007.
     */
    public static boolean isRv77006OrRv77007() {
        String rvState = AdConfigStore.getInstance().getRewardReqState();
        return StringUtils.isEqual(rvState, "rv77006") || StringUtils.isEqual(rvState, "rv77007");
    }

    public static boolean isRv85007() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85007");
    }

    public static boolean isFs72023() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72023");
    }

    public static boolean isFs78007() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs78007");
    }

    public static boolean isFs6803() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs6803");
    }

    public static boolean isRv77008() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77008");
    }

    public static boolean isRv85010Us() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85010us");
    }

    public static boolean isFs72024() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72024");
    }

    public static boolean isFs78008() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs78008");
    }

    public static boolean isFs6822() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs6822");
    }

    public static boolean isRv77009() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77009");
    }

    public static boolean isRv85011() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85011");
    }

    public static boolean isFs72027() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72027");
    }

    public static boolean isFs78011() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs78011");
    }

    public static boolean isFs6823() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs6823");
    }

    public static boolean isRv77010() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77010");
    }

    public static boolean isRv85012() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85012");
    }

    public static boolean isFs72028() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72028");
    }

    public static boolean isFs78014() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs78014");
    }

    public static boolean isFs6824() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs6824");
    }

    public static boolean isRv77022() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77022");
    }

    public static boolean isRv85013() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85013");
    }

    public static boolean isFs72029() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72029");
    }

    public static boolean isFs78016() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs78016");
    }

    /**
     * Unlike most banner ids here, 6832 is compared only on the banner side in this class. No
     * rv6832 check exists alongside it.
     */
    public static boolean isFs6832() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs6832");
    }

    public static boolean isRv77023() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77023");
    }

    public static boolean isRv85015() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85015");
    }

    public static boolean isFs72030() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72030");
    }

    public static boolean isFs78017() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs78017");
    }

    /**
     * This accepts either banner id through one read of the state, and pairs with
     * isRv71002OrRv71103 on the reward side.
     */
    public static boolean isFs71002OrFs71103() {
        String bannerState = AdConfigStore.getInstance().getBannerReqState();
        return StringUtils.isEqual(bannerState, "fs71002") || StringUtils.isEqual(bannerState, "fs71103");
    }

    public static boolean isRv77024() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77024");
    }

    public static boolean isRv85016() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85016");
    }

    /**
     * This is another banner-only id: no method in this class compares rv72034.
     */
    public static boolean isFs72034() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72034");
    }

    public static boolean isFs78018() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs78018");
    }

    /**
     * This gives the same result as isFs71003, because both pass the banner state and the literal
     * fs71003 to the same comparison.
     */
    public static boolean isFs71003Alt() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs71003");
    }

    public static boolean isRv77028() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77028");
    }

    public static boolean isRv85018Us() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85018us");
    }

    public static boolean isFs72122() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72122");
    }

    public static boolean isFs78020() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs78020");
    }

    public static boolean isFs71022() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs71022");
    }

    public static boolean isRv77029() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77029");
    }

    public static boolean isRv85023() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85023");
    }

    public static boolean isFs73002() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs73002");
    }

    public static boolean isFs78024() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs78024");
    }

    public static boolean isFs72005() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs72005");
    }

    public static boolean isRv77031() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv77031");
    }

    public static boolean isRv85024() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getRewardReqState(), "rv85024");
    }

    /**
     * This is the single-id form for fs77007. A banner state of fs77007 also satisfies
     * isFs77006OrFs77007, so callers that test both will see both return true.
     */
    public static boolean isFs77007() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs77007");
    }

    /**
     * This is the last store-backed check in the outer class, and 86002 is compared only on the
     * banner side. It shares nothing with the constant checks that follow it.
     */
    public static boolean isFs86002() {
        return StringUtils.isEqual(AdConfigStore.getInstance().getBannerReqState(), "fs86002");
    }

    /**
     * The rv72024 base with its own extra tag, read the way RemoteFlags reads the other extras:
     * both tags must carry 72024.
     */
    public static boolean isRv72024Extra() {
        // Unlike every other store-backed check, this reads neither banner nor reward state from
        // AdConfigStore, only the two static AbtestConfig fields. The literal comes first in each
        // call, and && means the extra tag is compared only after the base tag equals rv72024. If
        // the base tag is, say, rv72023, the result is false without looking at rvExtraAbtest.
        return StringUtils.isEqual("rv72024", AbtestConfig.rvBaseAbtest) && StringUtils.isEqual("rv_extra_72024", AbtestConfig.rvExtraAbtest);
    }

    /*
     * The managers also branch on the groups below, which the tree names by what they do but for
     * which no request-state id is known. As with abtest.AbGroups, a user is in none of them until
     * such an id is given, so each check answers false.
     */
    public static boolean isCorridorRetryOnce() {
        // This returns a constant and reads neither the store nor AbtestConfig, so no
        // configuration value can make it true. Calling it has no side effects.
        return false;
    }

    /**
     * V2 returns the same constant false as isCorridorRetryOnce and V3, but the three share no
     * code. Giving one of them a real test would leave the other two unchanged.
     */
    public static boolean isCorridorRetryOnceV2() {
        return false;
    }

    public static boolean isCorridorRetryOnceV3() {
        return false;
    }

    /**
     * Nothing here ties this to the banner or reward state. Its answer is false whatever either
     * getter would return.
     */
    public static boolean isEcpmFloorVariant() {
        return false;
    }

    /**
     * Each FiveRetryPlan method is a separate constant. While all of them return false, these
     * groups cannot overlap with each other or with any store-backed id.
     */
    public static boolean isFiveRetryPlanEleven() {
        return false;
    }

    public static boolean isFiveRetryPlanTwelve() {
        return false;
    }

    public static boolean isFiveRetryPlanThirteen() {
        return false;
    }

    public static boolean isFiveRetryPlanFourteen() {
        return false;
    }

    public static boolean isFiveRetryPlanFifteen() {
        return false;
    }

    public static boolean isFiveRetryPlanSixteen() {
        return false;
    }

    public static boolean isFiveRetryPlanSeventeen() {
        return false;
    }

    /**
     * Like the other FiveRetryPlan methods, this takes no arguments and reads no field, so its
     * result does not depend on when it is called.
     */
    public static boolean isFiveRetryPlanTwenty() {
        return false;
    }

    public static boolean isFiveRetryPlanTwentyOne() {
        return false;
    }

    public static boolean isFiveRetryPlanTwentyTwo() {
        return false;
    }

    public static boolean isFiveRetryPlanTwentyThree() {
        return false;
    }

    public static boolean isFiveRetryPlanTwentyFour() {
        return false;
    }

    public static boolean isFiveRetryPlanTwentyFive() {
        return false;
    }

    public static boolean isFiveRetryPlanTwentySix() {
        return false;
    }

    public static boolean isFiveRetryPlanTwentySeven() {
        return false;
    }

    public static boolean isFiveRetryPlanTwentyEight() {
        return false;
    }

    public static boolean isFiveRetryPlanTwentyNine() {
        return false;
    }

    public static boolean isFiveRetryPlanThirty() {
        return false;
    }

    public static boolean isFiveRetryPlanThirtyOne() {
        return false;
    }

    /**
     * Calling this before the store singleton has ever been fetched does not fetch it, since the
     * body never calls AdConfigStore.getInstance().
     */
    public static boolean isLastEcpmRetryOnce() {
        return false;
    }

    /**
     * The two MediaSource checks are independent constants. Both are false, so a caller testing
     * the corridor variant before the floor variant, or the reverse, takes the same path either
     * way.
     */
    public static boolean isMediaSourceCorridorVariant() {
        return false;
    }

    public static boolean isMediaSourceFloorVariant() {
        return false;
    }

    public static boolean isRetryCountCorridorVariant() {
        return false;
    }

    /**
     * This returns false without reading any state, so a caller cannot turn it on through the
     * store or AbtestConfig.
     */
    public static boolean isRetryOnceOnFail() {
        return false;
    }

    public static boolean isSilentRetryEnabled() {
        return false;
    }

    public static boolean isFsAltCorridor() {
        return false;
    }

    /**
     * Despite sharing digits with isFs77005, this does not consult the banner state. A user whose
     * state is fs77005 gets true from isFs77005 and false here.
     */
    public static boolean isFs77005ByShowState() {
        return false;
    }

    public static boolean isFsDictFloor() {
        return false;
    }

    /**
     * The High variant is not derived from isFsDictFloor. Each returns its own constant false.
     */
    public static boolean isFsDictFloorHigh() {
        return false;
    }

    /**
     * isInterReadyFlag, isInterReadyFlagAlt and isInterReadyFlagExtra are three separate constants
     * that share no state. All three answer false.
     */
    public static boolean isInterReadyFlag() {
        return false;
    }

    public static boolean isInterReadyFlagAlt() {
        return false;
    }

    public static boolean isInterReadyFlagExtra() {
        return false;
    }

    /**
     * This groups further reward-state checks behind a private getter. Callers reach them as
     * ExperimentFlags.RemoteVariantChecks methods, and the class holds no state of its own.
     */
    public static class RemoteVariantChecks {
        /**
         * This fetches the reward state afresh on each call, just as the outer checks do. Each
         * check below calls it once, so a check sees a single read of the state.
         */
        private static String getRvConfig() {
            return AdConfigStore.getInstance().getRewardReqState();
        }

        /**
         * None of the reward ids in this nested class is compared by an outer method, so this
         * class is the only place to query them. Each one has a banner twin with the same digits
         * in FeatureSwitchChecks, for example rv77002 here and fs77002 there.
         */
        public static boolean isRv77002() { return StringUtils.isEqual(getRvConfig(), "rv77002"); }
        public static boolean isRv77004() { return StringUtils.isEqual(getRvConfig(), "rv77004"); }
        public static boolean isRv77034() { return StringUtils.isEqual(getRvConfig(), "rv77034"); }
        public static boolean isRv77035() { return StringUtils.isEqual(getRvConfig(), "rv77035"); }
        public static boolean isRv77036() { return StringUtils.isEqual(getRvConfig(), "rv77036"); }
        public static boolean isRv81006() { return StringUtils.isEqual(getRvConfig(), "rv81006"); }
        public static boolean isRv81007() { return StringUtils.isEqual(getRvConfig(), "rv81007"); }
        public static boolean isRv85009() { return StringUtils.isEqual(getRvConfig(), "rv85009"); }
        public static boolean isRv85014() { return StringUtils.isEqual(getRvConfig(), "rv85014"); }
        public static boolean isRv85017() { return StringUtils.isEqual(getRvConfig(), "rv85017"); }
        public static boolean isRv86015() { return StringUtils.isEqual(getRvConfig(), "rv86015"); }
        public static boolean isRv86016() { return StringUtils.isEqual(getRvConfig(), "rv86016"); }
        public static boolean isRv86019() { return StringUtils.isEqual(getRvConfig(), "rv86019"); }

        // Groups named by what they do, with no request-state id in the tree: no user is in them.
        public static boolean isBaseFloorVariant() { return false; }
        /**
         * Like isBaseFloorVariant just above, this is a constant that never calls getRvConfig, so
         * the reward state has no effect on it.
         */
        public static boolean isFailCountTest() { return false; }
        public static boolean isFloorUpliftVariant() { return false; }
        public static boolean isRetryCorridorTest() { return false; }
        public static boolean isRetryFloorTest() { return false; }
        public static boolean isRetryKeepTest() { return false; }
    }

    /**
     * This is the banner-side counterpart of RemoteVariantChecks. Its checks read the banner
     * request state through a private getter instead of the reward state.
     */
    public static class FeatureSwitchChecks {
        /**
         * This reads the banner state on every call, with no caching, and is private so only the
         * checks in this class use it.
         */
        private static String getFsConfig() {
            return AdConfigStore.getInstance().getBannerReqState();
        }

        /**
         * None of these banner ids is compared by an outer method, and each has a reward twin with
         * the same digits in RemoteVariantChecks. A match here says nothing about the twin, since
         * the two read different getters.
         */
        public static boolean isFs77002() { return StringUtils.isEqual(getFsConfig(), "fs77002"); }
        public static boolean isFs77004() { return StringUtils.isEqual(getFsConfig(), "fs77004"); }
        public static boolean isFs77034() { return StringUtils.isEqual(getFsConfig(), "fs77034"); }
        public static boolean isFs77035() { return StringUtils.isEqual(getFsConfig(), "fs77035"); }
        public static boolean isFs77036() { return StringUtils.isEqual(getFsConfig(), "fs77036"); }
        public static boolean isFs81006() { return StringUtils.isEqual(getFsConfig(), "fs81006"); }
        public static boolean isFs81007() { return StringUtils.isEqual(getFsConfig(), "fs81007"); }
        public static boolean isFs85009() { return StringUtils.isEqual(getFsConfig(), "fs85009"); }
        public static boolean isFs85014() { return StringUtils.isEqual(getFsConfig(), "fs85014"); }
        public static boolean isFs85017() { return StringUtils.isEqual(getFsConfig(), "fs85017"); }
        public static boolean isFs86015() { return StringUtils.isEqual(getFsConfig(), "fs86015"); }
        public static boolean isFs86016() { return StringUtils.isEqual(getFsConfig(), "fs86016"); }
        public static boolean isFs86019() { return StringUtils.isEqual(getFsConfig(), "fs86019"); }

        // A group named by what it does, with no request-state id in the tree: no user is in it.
        public static boolean isFs77002HighFactor() { return false; }
    }
}
