/*
 * Answers banner A/B experiment questions by comparing the static test-name strings held in
 * BannerPelriMex, and for two checks the group from AppConfig, against fixed literals. Most public
 * checks pair one test name in normalBannerAbTest with an allowed set of base groups in
 * normalBannerBaseAbTest. The two Enabled checks instead pair a set of test names with a
 * membership test over a longer group list. Nothing is cached, so every call rereads the current
 * static values and a result changes as soon as BannerPelriMex or AppConfig is updated.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.BannerPelriMex;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AppConfig;

public class BannerExperimentChecks {
    /**
     * bx5961in 或 bx5961id 或 bx5951br 或 bx5951t3f3 + bx5972_normal_banner_preinstall
     */
    public static boolean isBanner5972Preinstall() {
        // True only when the test name matches and the base group is one of four values. Those
        // four are the same set isInBidderRegion5961() checks, but they are spelled out inline and
        // will not follow edits to that method. Example: test "bx5972_normal_banner_preinstall"
        // with base "bx5951br" hits the third clause and returns true; the same test with base
        // "bx6601" fails all four.
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5972_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961in"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5972_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961id"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5972_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951br"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5972_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951t3f3"));
    }

    /**
     * bx5961in 或 bx5961id 或 bx5951br 或 bx5951t3f3 + bx5973_normal_banner_preinstall
     */
    public static boolean isBanner5973Preinstall() {
        // Differs from the 5972 check only in the test-name literal; the base-group set is again
        // the four values of isInBidderRegion5961().
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5973_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961in"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5973_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961id"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5973_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951br"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5973_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951t3f3"));
    }

    /**
     * bx5961in 或 bx5961id 或 bx5951br 或 bx5951t3f3 + bx5974_normal_banner_t3f4
     */
    public static boolean isBanner5974T3f4() {
        // Each clause puts the literal first and tests the base group before the test name, unlike
        // the 5972 and 5973 checks. The accepted pairs are still "bx5974_normal_banner_t3f4" with
        // any of the four region groups.
        return (StringUtils.isEqual("bx5961in", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5974_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest))
                || (StringUtils.isEqual("bx5961id", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5974_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest))
                || (StringUtils.isEqual("bx5951br", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5974_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest))
                || (StringUtils.isEqual("bx5951t3f3", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5974_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest));
    }

    /**
     * bx5961in 或 bx5961id 或 bx5951br 或 bx5951t3f3 + bx5975_normal_banner_t3f4
     */
    public static boolean isBanner5975T3f4() {
        // Accepts "bx5975_normal_banner_t3f4" with any of the same four base groups; for example,
        // base "bx5961id" passes the second clause.
        return (StringUtils.isEqual("bx5961in", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5975_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest))
                || (StringUtils.isEqual("bx5961id", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5975_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest))
                || (StringUtils.isEqual("bx5951br", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5975_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest))
                || (StringUtils.isEqual("bx5951t3f3", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5975_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest));
    }

    /**
     * bx5961in 或 bx5961id 或 bx5951br 或 bx5951t3f3 + bx5976_normal_banner_t3f4
     */
    public static boolean isBanner5976T3f4() {
        // Accepts "bx5976_normal_banner_t3f4" with the four region groups, comparing the test name
        // first in each clause as the 5972 check does.
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5976_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961in"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5976_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961id"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5976_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951br"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5976_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951t3f3"));
    }

    /**
     * bx5961in 或 bx5961id 或 bx5951br 或 bx5951t3f3 + bx5977_normal_banner_t3f4
     */
    public static boolean isBanner5977T3f4() {
        // Accepts "bx5977_normal_banner_t3f4" with the four region groups; a base group outside
        // them, such as "bx6405", makes every clause false.
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5977_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961in"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5977_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961id"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5977_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951br"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5977_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951t3f3"));
    }

    /**
     * bx6401_bidding_banner_eu 或 bx6401_bidding_banner_jkc 或 bx6401_bidding_banner_lowecpm，
     * 且当前分组在 isBiddingBannerExcluded() 的列表中
     */
    public static boolean isBiddingBannerEnabled() {
        // The && evaluates the group list only after one of the three test names matches, so
        // AppConfig is not consulted otherwise. The result is true when the group is on the list.
        // Example: "bx6401_bidding_banner_jkc" with AppConfig group "bx6601" returns true; the
        // same test with group "bx9958uscaau" returns false unless the base group in
        // BannerPelriMex is one of the region groups.
        return (StringUtils.isEqual(BannerPelriMex.biddingBannerAbTest, "bx6401_bidding_banner_eu")
                || StringUtils.isEqual(BannerPelriMex.biddingBannerAbTest, "bx6401_bidding_banner_jkc")
                || StringUtils.isEqual(BannerPelriMex.biddingBannerAbTest, "bx6401_bidding_banner_lowecpm"))
                && isBiddingBannerExcluded();
    }

    /**
     * Returns true when the group is on its list, and its caller requires true. The list is the
     * one in isNormalBannerExcluded() minus "bx9958uscaau" and "bx9958other", plus the region
     * check on normalBannerBaseAbTest, so editing one list does not change the other.
     */
    private static boolean isBiddingBannerExcluded() {
        // The group comes from AppConfig, but the isInBidderRegion5961() branch tests
        // BannerPelriMex.normalBannerBaseAbTest. A single call can therefore consult two different group sources.
        String group = AppConfig.getInstance().getAbGroup();
        // Clauses run in order and stop at the first match; the region check sits second, so it
        // runs only when the group is not "bx6405".
        return StringUtils.isEqual("bx6405", group)
                || isInBidderRegion5961()
                || StringUtils.isEqual("bx6725", group)
                || StringUtils.isEqual("bx6723", group)
                || StringUtils.isEqual("bx6702", group)
                || StringUtils.isEqual("bx6722", group)
                || StringUtils.isEqual("bx9958eu", group)
                || StringUtils.isEqual("bx9958jkc", group)
                || StringUtils.isEqual("bx9958lowecpm", group)
                || StringUtils.isEqual("bx6606lowecpm", group)
                || StringUtils.isEqual("bx6602lowecpm", group)
                || StringUtils.isEqual("bx6604lowecpm", group)
                || StringUtils.isEqual("bx6608lowecpm", group)
                || StringUtils.isEqual("bx6505", group)
                || StringUtils.isEqual("bx6406", group)
                || StringUtils.isEqual("bx9959other", group)
                || StringUtils.isEqual("bx9959lowecpm_thirteen", group)
                || StringUtils.isEqual("bx9959jkc", group)
                || StringUtils.isEqual("bx9959us", group)
                || StringUtils.isEqual("bx6407", group)
                || StringUtils.isEqual("bx6426", group)
                || StringUtils.isEqual("bx6425", group)
                || StringUtils.isEqual("bx6601", group)
                || StringUtils.isEqual("bx6507", group)
                || StringUtils.isEqual("bx6502", group)
                || StringUtils.isEqual("bx6503", group)
                || StringUtils.isEqual("bx6522", group)
                || StringUtils.isEqual("bx6523", group)
                || StringUtils.isEqual("bx6605lowecpm", group)
                || StringUtils.isEqual("bx6705", group);
    }

    /**
     * bx6401_normal_banner_us / eu / jkc / lowecpm / other，
     * 且当前分组在 isNormalBannerExcluded() 的列表中
     */
    public static boolean isNormalBanner6401Enabled() {
        // Needs one of the five bx6401 normal test names and a group on isNormalBannerExcluded()'s
        // list; the list check runs only after a name matches. Example:
        // "bx6401_normal_banner_other" with group "bx9958other" returns true, though that group is
        // absent from the bidding list.
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6401_normal_banner_us")
                || StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6401_normal_banner_eu")
                || StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6401_normal_banner_jkc")
                || StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6401_normal_banner_lowecpm")
                || StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6401_normal_banner_other"))
                && isNormalBannerExcluded();
    }

    /**
     * Reads the group only from AppConfig, with no region check. It returns true for 31 listed
     * values, including "bx9958uscaau" and "bx9958other", which the bidding list omits.
     */
    private static boolean isNormalBannerExcluded() {
        String group = AppConfig.getInstance().getAbGroup();
        return StringUtils.isEqual("bx6405", group) || StringUtils.isEqual("bx6406", group) || StringUtils.isEqual("bx6725", group)
                || StringUtils.isEqual("bx6723", group) || StringUtils.isEqual("bx6702", group) || StringUtils.isEqual("bx6722", group)
                || StringUtils.isEqual("bx9958uscaau", group) || StringUtils.isEqual("bx9958eu", group) || StringUtils.isEqual("bx9958jkc", group)
                || StringUtils.isEqual("bx9958lowecpm", group) || StringUtils.isEqual("bx9958other", group) || StringUtils.isEqual("bx6606lowecpm", group)
                || StringUtils.isEqual("bx9959other", group) || StringUtils.isEqual("bx9959lowecpm_thirteen", group) || StringUtils.isEqual("bx9959jkc", group)
                || StringUtils.isEqual("bx9959us", group) || StringUtils.isEqual("bx6505", group) || StringUtils.isEqual("bx6602lowecpm", group)
                || StringUtils.isEqual("bx6604lowecpm", group) || StringUtils.isEqual("bx6608lowecpm", group) || StringUtils.isEqual("bx6407", group)
                || StringUtils.isEqual("bx6426", group) || StringUtils.isEqual("bx6425", group) || StringUtils.isEqual("bx6601", group)
                || StringUtils.isEqual("bx6507", group) || StringUtils.isEqual("bx6502", group) || StringUtils.isEqual("bx6503", group)
                || StringUtils.isEqual("bx6522", group) || StringUtils.isEqual("bx6523", group) || StringUtils.isEqual("bx6605lowecpm", group)
                || StringUtils.isEqual("bx6705", group);
    }

    /**
     * bx6501_normal_banner_us + bx6502/bx6503/bx6505/bx6507/bx6522/bx6523/bx6702/bx6705/bx6722/bx6723/bx6725
     */
    public static boolean isBanner6501Us() {
        // Eleven clauses repeat the same test-name literal, one clause per base group. The
        // base-group sets here, in isBanner6501UsSecondary() and in isBanner6501Us6405() share no
        // value. Example: base "bx6406" with this test name fails here and passes
        // isBanner6501UsSecondary().
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6502"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6503"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6505"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6507"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6522"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6523"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6702"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6705"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6722"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6723"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6725"));
    }

    /**
     * bx6501_normal_banner_us + bx6406/bx6601/bx9958uscaau
     */
    public static boolean isBanner6501UsSecondary() {
        // Covers three base groups that also appear on the normal-banner group list. "bx6601" is
        // also the only base group isBanner6726Normal() accepts, but under a different test name.
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6406"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6601"))
                || (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx9958uscaau"));
    }

    /**
     * bx6501_normal_banner_us + bx6405
     */
    public static boolean isBanner6501Us6405() {
        // Single pairing, so only this exact test name together with base group "bx6405" returns
        // true.
        return StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6405");
    }

    /**
     * bx6726_normal_banner + bx6601
     */
    public static boolean isBanner6726Normal() {
        // Pairs a test name that no other check here reads with base group "bx6601".
        return StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6726_normal_banner") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6601");
    }

    /**
     * 分组为 bx5961in、bx5961id、bx5951br 或 bx5951t3f3
     */
    public static boolean isInBidderRegion5961() {
        // Reads normalBannerBaseAbTest, not the AppConfig group, and isBiddingBannerExcluded()
        // also calls it. The six 59xx test checks above list the same four values inline, so
        // adding a value here does not widen them.
        return StringUtils.isEqual("bx5961in", BannerPelriMex.normalBannerBaseAbTest)
                || StringUtils.isEqual("bx5961id", BannerPelriMex.normalBannerBaseAbTest)
                || StringUtils.isEqual("bx5951br", BannerPelriMex.normalBannerBaseAbTest)
                || StringUtils.isEqual("bx5951t3f3", BannerPelriMex.normalBannerBaseAbTest);
    }
}
