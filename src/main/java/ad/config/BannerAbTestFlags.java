/*
 * Decides which banner AB variant applies by comparing fixed code strings against three static
 * fields on BannerPelriMex (the normal, base and bidding banner AB values) and against the AB code
 * held by AdConfigStore. Each method only reads, so every call reflects the current values of
 * those fields. The "enabled" checks combine an AB-value match with a support check on the store's
 * code. The other checks pair one normal-banner AB value with a set of base codes.
 */
package ad.config;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.BannerPelriMex;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * Facade for banner-related AB test configuration checks.
 */
public class BannerAbTestFlags {

    /**
     * True when the normal AB value is "bx5972_normal_banner_preinstall" and the base code is one
     * of the four codes isPreinstallGroup accepts; for example, base "bx5951br" satisfies the
     * third clause.
     */
    public static boolean isPreinstallBannerNormalAb() {
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5972_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961in")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5972_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961id")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5972_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951br")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5972_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951t3f3"));
    }

    /**
     * Uses the same four base codes as isPreinstallBannerNormalAb but requires
     * "bx5973_normal_banner_preinstall", so the two cannot both be true for one state.
     */
    public static boolean isPreinstallBannerNormalAb2() {
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5973_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961in")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5973_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961id")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5973_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951br")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5973_normal_banner_preinstall") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951t3f3"));
    }

    /**
     * The A, B, C and D checks use the same four preinstall base codes and differ only in the
     * required AB value (bx5974, bx5975, bx5976 or bx5977 with "_normal_banner_t3f4"), so at most
     * one holds; AB "bx5974_normal_banner_t3f4" with base "bx5961id" makes only A true.
     */
    public static boolean isT3f4BannerAbA() {
        return (StringUtils.isEqual("bx5961in", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5974_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest)) ||
                (StringUtils.isEqual("bx5961id", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5974_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest)) ||
                (StringUtils.isEqual("bx5951br", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5974_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest)) ||
                (StringUtils.isEqual("bx5951t3f3", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5974_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest));
    }

    /**
     * Requires "bx5975_normal_banner_t3f4" and is written base-first, like A.
     */
    public static boolean isT3f4BannerAbB() {
        return (StringUtils.isEqual("bx5961in", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5975_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest)) ||
                (StringUtils.isEqual("bx5961id", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5975_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest)) ||
                (StringUtils.isEqual("bx5951br", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5975_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest)) ||
                (StringUtils.isEqual("bx5951t3f3", BannerPelriMex.normalBannerBaseAbTest) && StringUtils.isEqual("bx5975_normal_banner_t3f4", BannerPelriMex.normalBannerAbTest));
    }

    /**
     * Requires "bx5976_normal_banner_t3f4" together with a preinstall base code.
     */
    public static boolean isT3f4BannerAbC() {
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5976_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961in")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5976_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961id")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5976_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951br")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5976_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951t3f3"));
    }

    /**
     * Requires "bx5977_normal_banner_t3f4" together with a preinstall base code.
     */
    public static boolean isT3f4BannerAbD() {
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5977_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961in")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5977_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5961id")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5977_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951br")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx5977_normal_banner_t3f4") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx5951t3f3"));
    }

    /**
     * Both conditions must hold. The bidding AB value must be one of three variants (eu, jkc,
     * lowecpm, with no us or other variant), and the store's code must be supported. Because
     * abEnabled is computed first and && short-circuits, the store is queried only when the AB
     * value matches.
     */
    public static boolean isBiddingBannerEnabled() {
        boolean abEnabled = StringUtils.isEqual(BannerPelriMex.biddingBannerAbTest, "bx6401_bidding_banner_eu")
                || StringUtils.isEqual(BannerPelriMex.biddingBannerAbTest, "bx6401_bidding_banner_jkc")
                || StringUtils.isEqual(BannerPelriMex.biddingBannerAbTest, "bx6401_bidding_banner_lowecpm");
        return abEnabled && isBiddingBannerSupported();
    }

    /**
     * Accepts 29 fixed store codes, or any state whose normal banner base code is in the
     * preinstall group. That clause reads BannerPelriMex rather than the store code, so a
     * preinstall base makes bidding supported whatever the store code is.
     */
    private static boolean isBiddingBannerSupported() {
        String abTestCode = AdConfigStore.getInstance().getAbTestCode();
        return StringUtils.isEqual("bx6405", abTestCode) || isPreinstallGroup() || StringUtils.isEqual("bx6725", abTestCode) ||
                StringUtils.isEqual("bx6723", abTestCode) || StringUtils.isEqual("bx6702", abTestCode) || StringUtils.isEqual("bx6722", abTestCode) ||
                StringUtils.isEqual("bx9958eu", abTestCode) || StringUtils.isEqual("bx9958jkc", abTestCode) ||
                StringUtils.isEqual("bx9958lowecpm", abTestCode) || StringUtils.isEqual("bx6606lowecpm", abTestCode) ||
                StringUtils.isEqual("bx6602lowecpm", abTestCode) || StringUtils.isEqual("bx6604lowecpm", abTestCode) ||
                StringUtils.isEqual("bx6608lowecpm", abTestCode) || StringUtils.isEqual("bx6505", abTestCode) ||
                StringUtils.isEqual("bx6406", abTestCode) || StringUtils.isEqual("bx9959other", abTestCode) ||
                StringUtils.isEqual("bx9959lowecpm_thirteen", abTestCode) || StringUtils.isEqual("bx9959jkc", abTestCode) ||
                StringUtils.isEqual("bx9959us", abTestCode) || StringUtils.isEqual("bx6407", abTestCode) ||
                StringUtils.isEqual("bx6426", abTestCode) || StringUtils.isEqual("bx6425", abTestCode) ||
                StringUtils.isEqual("bx6601", abTestCode) || StringUtils.isEqual("bx6507", abTestCode) ||
                StringUtils.isEqual("bx6502", abTestCode) || StringUtils.isEqual("bx6503", abTestCode) ||
                StringUtils.isEqual("bx6522", abTestCode) || StringUtils.isEqual("bx6523", abTestCode) ||
                StringUtils.isEqual("bx6605lowecpm", abTestCode) || StringUtils.isEqual("bx6705", abTestCode);
    }

    /**
     * Mirrors isBiddingBannerEnabled with five normal AB variants (us, eu, jkc, lowecpm, other)
     * and its own support list. None of the bx5972–bx5977, bx6501 or bx6726 values tested
     * elsewhere in this class is among them, so whenever one of those checks is true this returns
     * false.
     */
    public static boolean isNormalBannerEnabled() {
        boolean abEnabled = StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6401_normal_banner_us")
                || StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6401_normal_banner_eu")
                || StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6401_normal_banner_jkc")
                || StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6401_normal_banner_lowecpm")
                || StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6401_normal_banner_other");
        return abEnabled && isNormalBannerSupported();
    }

    /**
     * Holds the same 29 codes as the bidding list plus "bx9958uscaau" and "bx9958other", but has
     * no preinstall-group clause, so a preinstall base alone does not make normal banners
     * supported.
     */
    private static boolean isNormalBannerSupported() {
        String abTestCode = AdConfigStore.getInstance().getAbTestCode();
        return StringUtils.isEqual("bx6405", abTestCode) || StringUtils.isEqual("bx6406", abTestCode) ||
                StringUtils.isEqual("bx6725", abTestCode) || StringUtils.isEqual("bx6723", abTestCode) ||
                StringUtils.isEqual("bx6702", abTestCode) || StringUtils.isEqual("bx6722", abTestCode) ||
                StringUtils.isEqual("bx9958uscaau", abTestCode) || StringUtils.isEqual("bx9958eu", abTestCode) ||
                StringUtils.isEqual("bx9958jkc", abTestCode) || StringUtils.isEqual("bx9958lowecpm", abTestCode) ||
                StringUtils.isEqual("bx9958other", abTestCode) || StringUtils.isEqual("bx6606lowecpm", abTestCode) ||
                StringUtils.isEqual("bx9959other", abTestCode) || StringUtils.isEqual("bx9959lowecpm_thirteen", abTestCode) ||
                StringUtils.isEqual("bx9959jkc", abTestCode) || StringUtils.isEqual("bx9959us", abTestCode) ||
                StringUtils.isEqual("bx6505", abTestCode) || StringUtils.isEqual("bx6602lowecpm", abTestCode) ||
                StringUtils.isEqual("bx6604lowecpm", abTestCode) || StringUtils.isEqual("bx6608lowecpm", abTestCode) ||
                StringUtils.isEqual("bx6407", abTestCode) || StringUtils.isEqual("bx6426", abTestCode) ||
                StringUtils.isEqual("bx6425", abTestCode) || StringUtils.isEqual("bx6601", abTestCode) ||
                StringUtils.isEqual("bx6507", abTestCode) || StringUtils.isEqual("bx6502", abTestCode) ||
                StringUtils.isEqual("bx6503", abTestCode) || StringUtils.isEqual("bx6522", abTestCode) ||
                StringUtils.isEqual("bx6523", abTestCode) || StringUtils.isEqual("bx6605lowecpm", abTestCode) ||
                StringUtils.isEqual("bx6705", abTestCode);
    }

    /**
     * Groups A, B and C all need AB value "bx6501_normal_banner_us" and split on base code: A
     * takes the eleven codes below, B three and C one. The sets don't overlap, so at most one
     * group holds; for example, base "bx6705" selects A.
     */
    public static boolean isUsBannerGroupA() {
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6502")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6503")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6505")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6507")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6522")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6523")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6702")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6705")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6722")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6723")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6725"));
    }

    /**
     * Base "bx6601" is also the base for isBanner6726Enabled, which requires a different AB value,
     * so the two never both hold.
     */
    public static boolean isUsBannerGroupB() {
        return (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6406")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6601")) ||
                (StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx9958uscaau"));
    }

    /**
     * Every base code used by groups A, B and C also appears in isNormalBannerSupported's list,
     * although that list is checked against the store code rather than this base field.
     */
    public static boolean isUsBannerGroupC() {
        return StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6501_normal_banner_us") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6405");
    }

    /**
     * Only AB "bx6726_normal_banner" paired with base "bx6601" passes; any other base, including
     * group B's other codes, gives false.
     */
    public static boolean isBanner6726Enabled() {
        return StringUtils.isEqual(BannerPelriMex.normalBannerAbTest, "bx6726_normal_banner") && StringUtils.isEqual(BannerPelriMex.normalBannerBaseAbTest, "bx6601");
    }

    /**
     * Tests only the base field, so it is true for any normal AB value paired with these four
     * codes. It is public and also feeds isBiddingBannerSupported.
     */
    public static boolean isPreinstallGroup() {
        return StringUtils.isEqual("bx5961in", BannerPelriMex.normalBannerBaseAbTest) || StringUtils.isEqual("bx5961id", BannerPelriMex.normalBannerBaseAbTest) ||
                StringUtils.isEqual("bx5951br", BannerPelriMex.normalBannerBaseAbTest) || StringUtils.isEqual("bx5951t3f3", BannerPelriMex.normalBannerBaseAbTest);
    }
}
