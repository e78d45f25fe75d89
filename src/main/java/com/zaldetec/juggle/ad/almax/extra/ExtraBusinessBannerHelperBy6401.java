/*
 * Decides whether the 6401 and 6501 banner experiments apply by comparing experiment strings held
 * as static fields of ExtraBannerAbTestParser, plus the app-wide A/B value from VSPUtils, against
 * fixed lists. The 6401 checks need two matches: the parser's bidding or normal banner value must
 * be in a per-check list, and the VSPUtils value must be in a nine-entry list. The 6501 checks
 * instead pair the normal banner value with the parser's base A/B value. All methods only read
 * state and return a boolean.
 */
package com.zaldetec.juggle.ad.almax.extra;

import com.zaldetec.juggle.common.utils.ExtraBannerAbTestParser;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

public class ExtraBusinessBannerHelperBy6401 {

    /**
     * 6401 bidding banner 5s 刷新时间配置
     */
    public static boolean is6401BiddingBannerRefresh5S() {
        // The VSPUtils list is read only when one of the three bidding values matches, because &&
        // short-circuits. The bidding list lacks the "other" and "us" values that the normal
        // banner list accepts.
        return (StringUtils.equals(ExtraBannerAbTestParser.sBiddingBannerExtraAbTest, "bx6401_bidding_banner_eu")
                || StringUtils.equals(ExtraBannerAbTestParser.sBiddingBannerExtraAbTest, "bx6401_bidding_banner_jkc")
                || StringUtils.equals(ExtraBannerAbTestParser.sBiddingBannerExtraAbTest, "bx6401_bidding_banner_lowecpm"))
                && is6401BiddingBannerRefresh5sExtraSupport();
    }

    private static boolean is6401BiddingBannerRefresh5sExtraSupport() {
        String abtest = VSPUtils.getInstance().getAbTest();
        // Same nine values as is6401SupportNormalBannerAbTest in a different order; editing only
        // one list makes bidding and normal banner eligibility diverge.
        return StringUtils.equals("bx6405", abtest)
                || StringUtils.equals("bx6505", abtest)
                || StringUtils.equals("bx6406", abtest)
                || StringUtils.equals("bx6407", abtest)
                || StringUtils.equals("bx6426", abtest)
                || StringUtils.equals("bx6425", abtest)
                || StringUtils.equals("bx6507", abtest)
                || StringUtils.equals("bx6502", abtest)
                || StringUtils.equals("bx6503", abtest);
    }

    public static boolean is6401NormalBannerAbTestExtraSupport() {
        // Five accepted normal banner values, against three for the bidding check above; both
        // still require the VSPUtils value to pass the nine-entry list.
        return (StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraAbTest, "bx6401_normal_banner_other")
                || StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraAbTest, "bx6401_normal_banner_us")
                || StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraAbTest, "bx6401_normal_banner_eu")
                || StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraAbTest, "bx6401_normal_banner_jkc")
                || StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraAbTest, "bx6401_normal_banner_lowecpm"))
                && is6401SupportNormalBannerAbTest();
    }

    private static boolean is6401SupportNormalBannerAbTest() {
        String abtest = VSPUtils.getInstance().getAbTest();
        return StringUtils.equals("bx6405", abtest)
                || StringUtils.equals("bx6406", abtest)
                || StringUtils.equals("bx6505", abtest)
                || StringUtils.equals("bx6407", abtest)
                || StringUtils.equals("bx6426", abtest)
                || StringUtils.equals("bx6425", abtest)
                || StringUtils.equals("bx6507", abtest)
                || StringUtils.equals("bx6502", abtest)
                || StringUtils.equals("bx6503", abtest);
    }

    /**
     * bx6501 us 分组，且二级abtest为bx6502、bx6503、bx6505或bx6507
     */
    public static boolean is6501NormalBannerAbExtra() {
        // && binds tighter than ||, so each pair is one clause. The whole expression means: the us
        // group AND a base value of bx6502, bx6503, bx6505 or bx6507. For example, the us group
        // with base bx6406 is false here and true in is6501NormalBannerAbExtraByWin.
        return  StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraAbTest, "bx6501_normal_banner_us")
                    && StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraBaseAbTest, "bx6502")
                || StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraAbTest, "bx6501_normal_banner_us")
                    && StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraBaseAbTest, "bx6503")
                || StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraAbTest, "bx6501_normal_banner_us")
                    && StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraBaseAbTest, "bx6505")
                || StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraAbTest, "bx6501_normal_banner_us")
                    && StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraBaseAbTest, "bx6507")
                ;
    }

    /**
     * bx6501 us 分组，且二级abtest为bx6406
     */
    public static boolean is6501NormalBannerAbExtraByWin() {
        // Reads the parser's base value, not the VSPUtils A/B value. Its accepted base value is
        // outside the set checked by is6501NormalBannerAbExtra, so at most one of the two 6501
        // methods is true.
        return  StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraAbTest, "bx6501_normal_banner_us")
                && StringUtils.equals(ExtraBannerAbTestParser.sNormalBannerExtraBaseAbTest, "bx6406");
    }
}
