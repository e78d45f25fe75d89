/*
 * Holds shared ad placement rule state in static fields and answers yes/no checks on whether an ad
 * place matches a particular A/B test combination. Each check compares a place string against
 * fixed literals. That string is the caller's argument, or for two checks the code returned by
 * ConfigManager. Most checks also require AbtestConfig's isRvBaseAbtest and isRvExtraAbtest to
 * hold matching literals. Nothing is cached, so every call rereads those sources and reflects
 * their values at call time. The switch and the two CorridorEntry rules are written only through
 * the setters and read back through the getters, and none of the checks consult them.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import corridor.CorridorEntry;

/**
 * All members are static, so every caller in the process reads and writes the same single set of
 * values.
 */
public class AdPlacementRules {
    /**
     * 是否启用广告展有层规则
     */
    private static boolean enabled = false;
    /**
     * 激励广告规则
     */
    private static CorridorEntry rewardAd ;
    /**
     * 插屏广告规则
     */
    private static CorridorEntry interstitialAd ;






    //激励广告规则
    public static CorridorEntry getRewardAd() {
        // Returns null until setRewardAd has been called, because the field has no initializer;
        // otherwise it returns the very object passed to the setter, not a copy.
        return rewardAd;
    }

    //插屏广告规则
    public static CorridorEntry getInterstitialAd() {
        // Same contract as getRewardAd: null before setInterstitialAd runs, afterwards the stored
        // object itself.
        return interstitialAd;
    }

    /**
     * True when adPlace and isRvBaseAbtest both equal the same one of "bx6402us", "bx6402jkc",
     * "bx6402t8fh" or "bx6402other", and isRvExtraAbtest equals "is_rv_extra_bx6424" followed by
     * that same suffix. Example: place "bx6402jkc", base "bx6402jkc" and extra
     * "is_rv_extra_bx6424jkc" give true, but changing base to "bx6402us" gives false because no
     * clause then has all three parts equal.
     */
    public static boolean isBx6402Allowed(String adPlace) {

        // Because && binds tighter than ||, this is an OR of four three-part AND groups. Each
        // group stops at its first failing comparison, and the whole expression stops at the first
        // group that holds.
        return   StringUtils.isEqual("bx6402us", adPlace) && StringUtils.isEqual("bx6402us", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6424us",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6402jkc", adPlace) && StringUtils.isEqual("bx6402jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6424jkc",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6402t8fh", adPlace) && StringUtils.isEqual("bx6402t8fh", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6424t8fh",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6402other", adPlace) && StringUtils.isEqual("bx6402other", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6424other",AbtestConfig.isRvExtraAbtest);
    }
    /**
     * adPlace and isRvBaseAbtest must both be "bx6502". isRvExtraAbtest may be
     * "is_rv_extra_bx6502" followed by any of "us", "eu", "jkc", "t3f5lowecpm", "t3fdlowecpm" or
     * "other". The first two comparisons repeat in every clause, so the expression reduces to
     * place match AND base match AND extra in that set of six.
     */
    public static boolean isBx6502Allowed(String adPlace) {//6502
        // Example: place "bx6502", base "bx6502" and extra "is_rv_extra_bx6502eu" fail the first
        // clause on the extra value and pass the second, so the result is true. Any other extra
        // value fails all six clauses.
        return  StringUtils.isEqual("bx6502", adPlace) && StringUtils.isEqual("bx6502", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6502us",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6502", adPlace) && StringUtils.isEqual("bx6502", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6502eu",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6502", adPlace) && StringUtils.isEqual("bx6502", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6502jkc",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6502", adPlace) && StringUtils.isEqual("bx6502", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6502t3f5lowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6502", adPlace) && StringUtils.isEqual("bx6502", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6502t3fdlowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6502", adPlace) && StringUtils.isEqual("bx6502", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6502other",AbtestConfig.isRvExtraAbtest);
    }

    /**
     * Same shape as isBx6502Allowed, with "bx6503" as both place and base and the same six
     * suffixes after "is_rv_extra_bx6503".
     */
    public static boolean isBx6503Allowed(String adPlace) {//6503
        return  StringUtils.isEqual("bx6503", adPlace) && StringUtils.isEqual("bx6503", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6503us",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6503", adPlace) && StringUtils.isEqual("bx6503", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6503eu",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6503", adPlace) && StringUtils.isEqual("bx6503", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6503jkc",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6503", adPlace) && StringUtils.isEqual("bx6503", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6503t3f5lowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6503", adPlace) && StringUtils.isEqual("bx6503", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6503t3fdlowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6503", adPlace) && StringUtils.isEqual("bx6503", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6503other",AbtestConfig.isRvExtraAbtest);
    }

    /**
     * Takes no argument and compares the A/B test code from ConfigManager instead of a caller's
     * place. That code and isRvBaseAbtest must both be "bx6406". isRvExtraAbtest must be
     * "is_rv_extra_bx6504" plus "us", "eu", "jkc", "lowecpm" or "other", five options with no t3f5
     * or t3fd forms.
     */
    public static boolean isBx6406Allowed() {//6504
        // The code is fetched again on every call, so a change in ConfigManager takes effect at
        // the next check.
        String abTestCode = ConfigManager.getInstance().getAbTestCode();
        return   StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504us",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504eu",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504jkc",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504lowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6504other",AbtestConfig.isRvExtraAbtest);
    }


    /**
     * Place and base must both be "bx6522". The extra value must be "is_rv_extra_bx6522" plus one
     * of the same six suffixes used by isBx6502Allowed.
     */
    public static boolean isBx6522Allowed(String adPlace) {//6522
        return   StringUtils.isEqual("bx6522", adPlace) && StringUtils.isEqual("bx6522", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6522us",AbtestConfig.isRvExtraAbtest) ||StringUtils.isEqual("bx6522", adPlace) && StringUtils.isEqual("bx6522", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6522eu",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6522", adPlace) && StringUtils.isEqual("bx6522", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6522jkc",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6522", adPlace) && StringUtils.isEqual("bx6522", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6522t3f5lowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6522", adPlace) && StringUtils.isEqual("bx6522", AbtestConfig.isRvBaseAbtest)&& StringUtils.isEqual("is_rv_extra_bx6522t3fdlowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6522", adPlace) && StringUtils.isEqual("bx6522", AbtestConfig.isRvBaseAbtest)&& StringUtils.isEqual("is_rv_extra_bx6522other",AbtestConfig.isRvExtraAbtest);
    }

    /**
     * Place and base must both be "bx6523". The extra value must be "is_rv_extra_bx6523" plus one
     * of the six suffixes us, eu, jkc, t3f5lowecpm, t3fdlowecpm or other.
     */
    public static boolean isBx6523Allowed(String adPlace) {//6523
        return   StringUtils.isEqual("bx6523", adPlace) && StringUtils.isEqual("bx6523", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6523us",AbtestConfig.isRvExtraAbtest) ||StringUtils.isEqual("bx6523", adPlace) && StringUtils.isEqual("bx6523", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6523eu",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6523", adPlace) && StringUtils.isEqual("bx6523", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6523jkc",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6523", adPlace) && StringUtils.isEqual("bx6523", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6523t3f5lowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6523", adPlace) && StringUtils.isEqual("bx6523", AbtestConfig.isRvBaseAbtest)&& StringUtils.isEqual("is_rv_extra_bx6523t3fdlowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6523", adPlace) && StringUtils.isEqual("bx6523", AbtestConfig.isRvBaseAbtest)&& StringUtils.isEqual("is_rv_extra_bx6523other",AbtestConfig.isRvExtraAbtest);
    }

    /**
     * adPlace and isRvBaseAbtest must both equal "bx6406", not "bx6524". Only the extra value
     * carries "bx6524", followed by "us", "eu", "jkc", "lowecpm" or "other".
     */
    public static boolean isBx6524Allowed(String adPlace) {//6524
        return   StringUtils.isEqual("bx6406", adPlace) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524us",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6406", adPlace) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524eu",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6406", adPlace) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524jkc",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6406", adPlace) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524lowecpm",AbtestConfig.isRvExtraAbtest)|| StringUtils.isEqual("bx6406", adPlace) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6524other",AbtestConfig.isRvExtraAbtest);
    }

    /**
     * Like isBx6406Allowed, it reads the test code from ConfigManager, and that code and the base
     * must both be "bx6406". The extra value must be "is_rv_extra_bx6525" plus one of the same
     * five suffixes.
     */
    public static boolean isBx6525Allowed() {//6525
        String abTestCode = ConfigManager.getInstance().getAbTestCode();
        return   StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6525us",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6525eu",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6525jkc",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6525lowecpm",AbtestConfig.isRvExtraAbtest)|| StringUtils.isEqual("bx6406", abTestCode) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6525other",AbtestConfig.isRvExtraAbtest);
    }


    /**
     * Place and base must both be "bx6406". Only two extra values pass:
     * "is_rv_extra_bx6603t3f5lowecpm" and "is_rv_extra_bx6603t3fdlowecpm".
     */
    public static boolean isBx6603Allowed(String adPlace) {//6603
        return   StringUtils.isEqual("bx6406", adPlace) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6603t3f5lowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6406", adPlace) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6603t3fdlowecpm",AbtestConfig.isRvExtraAbtest);
    }

    /**
     * Same two-clause shape as isBx6603Allowed, with "bx6609" inside the two accepted extra
     * values.
     */
    public static boolean isBx6609Allowed(String adPlace) {//6609
        return   StringUtils.isEqual("bx6406", adPlace) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6609t3f5lowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6406", adPlace) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6609t3fdlowecpm",AbtestConfig.isRvExtraAbtest);
    }


    /**
     * Same two-clause shape again, with "bx6610" inside the two accepted extra values.
     */
    public static boolean isBx6610Allowed(String adPlace) {//6610
        return   StringUtils.isEqual("bx6406", adPlace) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6610t3f5lowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6406", adPlace) && StringUtils.isEqual("bx6406", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6610t3fdlowecpm",AbtestConfig.isRvExtraAbtest);
    }

    /**
     * Place and base must both be "bx6705". The extra value must be "is_rv_extra_bx6705" plus us,
     * eu, jkc, t3f5lowecpm, t3fdlowecpm or other.
     */
    public static boolean isBx6705Allowed(String adPlace) {//6705
        return   StringUtils.isEqual("bx6705", adPlace) && StringUtils.isEqual("bx6705", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6705us",AbtestConfig.isRvExtraAbtest) ||StringUtils.isEqual("bx6705", adPlace) && StringUtils.isEqual("bx6705", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6705eu",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6705", adPlace) && StringUtils.isEqual("bx6705", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6705jkc",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6705", adPlace) && StringUtils.isEqual("bx6705", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6705t3f5lowecpm",AbtestConfig.isRvExtraAbtest) ||StringUtils.isEqual("bx6705", adPlace) && StringUtils.isEqual("bx6705", AbtestConfig.isRvBaseAbtest)&& StringUtils.isEqual("is_rv_extra_bx6705t3fdlowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6705", adPlace) && StringUtils.isEqual("bx6705", AbtestConfig.isRvBaseAbtest)&& StringUtils.isEqual("is_rv_extra_bx6705other",AbtestConfig.isRvExtraAbtest);
    }

    /**
     * Place and base must both be "bx6705". The six accepted extra values carry "bx6727" rather
     * than "bx6705".
     */
    public static boolean isBx6727Allowed(String adPlace) {//6727
        return   StringUtils.isEqual("bx6705", adPlace) && StringUtils.isEqual("bx6705", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6727us",AbtestConfig.isRvExtraAbtest) ||StringUtils.isEqual("bx6705", adPlace) && StringUtils.isEqual("bx6705", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6727eu",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6705", adPlace) && StringUtils.isEqual("bx6705", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6727jkc",AbtestConfig.isRvExtraAbtest) || StringUtils.isEqual("bx6705", adPlace) && StringUtils.isEqual("bx6705", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6727t3f5lowecpm",AbtestConfig.isRvExtraAbtest) ||StringUtils.isEqual("bx6705", adPlace) && StringUtils.isEqual("bx6705", AbtestConfig.isRvBaseAbtest)&& StringUtils.isEqual("is_rv_extra_bx6727t3fdlowecpm",AbtestConfig.isRvExtraAbtest)||StringUtils.isEqual("bx6705", adPlace) && StringUtils.isEqual("bx6705", AbtestConfig.isRvBaseAbtest)&& StringUtils.isEqual("is_rv_extra_bx6727other",AbtestConfig.isRvExtraAbtest);
    }

    /**
     * Unlike the checks above, no A/B field is read, so the result depends only on an exact match
     * of adPlace.
     */
    public static boolean isBx9958euAllowed(String adPlace) {//9958eu
        return   StringUtils.isEqual("bx9958eu", adPlace);
    }
    /**
     * Exact match on "bx9958uscaau" only; AbtestConfig is not consulted.
     */
    public static boolean isBx9958uscaauAllowed(String adPlace) {//9958uscaau
        return   StringUtils.isEqual("bx9958uscaau", adPlace);
    }
    /**
     * Exact match on "bx9958jkc" only.
     */
    public static boolean isBx9958jkcAllowed(String adPlace) {//9958jkc
        return   StringUtils.isEqual("bx9958jkc", adPlace);
    }
    /**
     * Exact match on "bx9958lowecpm" only.
     */
    public static boolean isBx9958lowecpmAllowed(String adPlace) {//9958lowecpm
        return   StringUtils.isEqual("bx9958lowecpm", adPlace);
    }
    /**
     * Exact match on "bx9958other" only.
     */
    public static boolean isBx9958otherAllowed(String adPlace) {//9958other
        return   StringUtils.isEqual("bx9958other", adPlace);
    }

    /**
     * True if adPlace equals any one of four literals; order of the comparisons only affects how
     * soon a match short-circuits, not the result.
     */
    public static boolean isBx5700SeriesAllowed(String adPlace) {//5704、5705、5702、5703
        return   StringUtils.isEqual("bx5704", adPlace) || StringUtils.isEqual("bx5705", adPlace)|| StringUtils.isEqual("bx5702", adPlace)|| StringUtils.isEqual("bx5703", adPlace);
    }

    //获取总开关是否开启
    public static boolean getEnabled() {
        // Returns false until setEnabled(true) runs, because the field starts false.
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        // The class name qualifies the static field, because the parameter shadows it; a bare
        // assignment would only set the parameter.
        AdPlacementRules.enabled = enabled;
    }
    /**
     * Passing null clears the rule, and getRewardAd then returns null again.
     */
    public static void setRewardAd(CorridorEntry rewardAd) {
        AdPlacementRules.rewardAd = rewardAd;
    }
    /**
     * Replaces the shared interstitial rule for every caller, and passing null clears it.
     */
    public static void setInterstitialAd(CorridorEntry interstitialAd) {
        AdPlacementRules.interstitialAd = interstitialAd;
    }






}
