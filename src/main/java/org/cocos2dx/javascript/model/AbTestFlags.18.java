package org.cocos2dx.javascript.model;

import org.cocos2dx.javascript.AppActivity;
import ad.dispatch.AdController;
import ad.state.DynamicAdunitConfig;
import ad.model.AdSdkSettings;
import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

/**
 * These are static predicates over the global AppActivity.abtest group name and the AbtestConfig
 * sub-experiment fields. Nothing here is cached, so results follow whatever those fields hold at
 * call time.
 */
public class AbTestFlags {
    /**
     * These are static mutable flags shared app-wide. adEnabled starts false, enabled2 starts true
     * and bannerExtraValue starts at 0.0.
     */
    public static boolean adEnabled;
    public static boolean enabled2 = true;
    public static double bannerExtraValue;

    public static boolean isLargeAbTestGroup(){
        // This is an exact-string membership test on the global abtest. "bx4903other" counts only
        // while AdController.isAdEnabled() is true, so for that group the result can change at
        // runtime. Every value accepted by isBx4902GroupTest is also listed here, and "bx5403"
        // overlaps isBx5403Test. Adding or removing a group in one list does not update the other.
        return (StringUtils.equals(AppActivity.abtest, "bx4902other")
                || (StringUtils.equals(AppActivity.abtest, "bx4903other") && AdController.isAdEnabled())
                || StringUtils.equals(AppActivity.abtest, "bx4904nous") || StringUtils.equals(AppActivity.abtest, "bx4908other")
                || StringUtils.equals(AppActivity.abtest, "bx4902other_bx4908") || StringUtils.equals(AppActivity.abtest, "bx4907other")
                || StringUtils.equals(AppActivity.abtest, "bx4909other") || StringUtils.equals(AppActivity.abtest, "bx4968_bx4966")
                || StringUtils.equals(AppActivity.abtest, "bx4968_bx4966_bx5025") || StringUtils.equals(AppActivity.abtest, "bx4902other_bx5026")
                || StringUtils.equals(AppActivity.abtest, "bx4902other_bx5027") || StringUtils.equals(AppActivity.abtest, "bx4902other_bx5028")
                || StringUtils.equals(AppActivity.abtest, "bx5102other")  || StringUtils.equals(AppActivity.abtest, "bx5202other")
                || StringUtils.equals(AppActivity.abtest, "bx5203other") || StringUtils.equals(AppActivity.abtest, "bx5205other")
                || StringUtils.equals(AppActivity.abtest, "bx5208other") || StringUtils.equals(AppActivity.abtest, "bx5209other")
                || StringUtils.equals(AppActivity.abtest, "bx5206other") || StringUtils.equals(AppActivity.abtest, "bx5207other")
                || StringUtils.equals(AppActivity.abtest, "bx5310other") || StringUtils.equals(AppActivity.abtest, "bx5311other")
                || StringUtils.equals(AppActivity.abtest, "bx5406other") || StringUtils.equals(AppActivity.abtest, "bx5407other")
                || StringUtils.equals(AppActivity.abtest, "bx5312other") || StringUtils.equals(AppActivity.abtest, "bx5313other")
                || StringUtils.equals(AppActivity.abtest, "bx5314other")
                || StringUtils.equals(AppActivity.abtest, "bx203201in")
                || StringUtils.equals(AppActivity.abtest, "bx5403")
                || StringUtils.equals(AppActivity.abtest, "bx5501other")
                || StringUtils.equals(AppActivity.abtest, "bx5502other")
                ||StringUtils.equals(AppActivity.abtest, "bx5525other")
                ||StringUtils.equals(AppActivity.abtest, "bx5522other")
                || StringUtils.equals(AppActivity.abtest, "bx5503")
                || StringUtils.equals(AppActivity.abtest, "bx5504")
                || StringUtils.equals(AppActivity.abtest, "bx5506other")
                || StringUtils.equals(AppActivity.abtest, "bx5701other")
                || StringUtils.equals(AppActivity.abtest, "bx5602other")
                || StringUtils.equals(AppActivity.abtest, "bx5603other")
                || StringUtils.equals(AppActivity.abtest, "bx5604other")
                || StringUtils.equals(AppActivity.abtest, "bx5903t3f4")
                || StringUtils.equals(AppActivity.abtest, "bx5622other")
                || StringUtils.equals(AppActivity.abtest, "bx5623other")
                ||StringUtils.equals(AppActivity.abtest, "bx6001other")
                ||StringUtils.equals(AppActivity.abtest, "bx6010other")
                ||StringUtils.equals(AppActivity.abtest, "bx6002other")
                ||StringUtils.equals(AppActivity.abtest, "bx6003other")
                ||StringUtils.equals(AppActivity.abtest, "bx6005other")
                ||StringUtils.equals(AppActivity.abtest, "bx6008other")
                ||StringUtils.equals(AppActivity.abtest, "bx6004other")
                ||StringUtils.equals(AppActivity.abtest, "bx6024other")
                ||StringUtils.equals(AppActivity.abtest, "bx6022other")
                ||StringUtils.equals(AppActivity.abtest, "bx6023other")
                ||StringUtils.equals(AppActivity.abtest, "bx6027other")
                ||StringUtils.equals(AppActivity.abtest, "bx6124lowecpm")
                ||StringUtils.equals(AppActivity.abtest, "bx6125lowecpm")
                ||StringUtils.equals(AppActivity.abtest, "bx6132other")
                ||StringUtils.equals(AppActivity.abtest, "bx6133other")
                ||StringUtils.equals(AppActivity.abtest, "bx5933t3f4"));
    }



    /**
     * 获取 gp-max 变体配置
     */
    public static String getGpMaxVariant(AdSdkSettings ad) {
        if (ad != null) {

            // For interstitials the variant depends on which slot of the server's comma-separated
            // interstitial ad unit list holds this ad's bannerId. Slot 0 gives a "-1" suffix and
            // slot 1 a "-2" suffix. Example: with ids "A,B", bannerId "B" and abtest
            // "bx5602other", the result is "block-gp-max-57-v3-2".
            if (ad.adType == AdSdkSettings.AdType.interstitialAd) {
                String unit1 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0);
                String unit2 = AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1);
                // Slot 0 is tested first, so if both slots hold the same id the "-1" variant
                // always wins. A slot-0 match with an abtest not listed below returns "" without
                // trying slot 1.
                if (StringUtils.equals(unit1, ad.bannerId)) {
                    // Only the "other" groups get interstitial variants. 6004 maps to v5, 5602 to
                    // v3 and 5603 to v4, the same mapping as the rewarded block below.
                    if (StringUtils.equals(AppActivity.abtest, "bx6004other")) {
                        return "block-gp-max-57-v5-1";
                    }else if (StringUtils.equals(AppActivity.abtest, "bx5602other")) {
                        return "block-gp-max-57-v3-1";
                    }else if (StringUtils.equals(AppActivity.abtest, "bx5603other")) {
                        return "block-gp-max-57-v4-1";
                    }
                } else if (StringUtils.equals(unit2, ad.bannerId)) {
                    if (StringUtils.equals(AppActivity.abtest, "bx6004other")) {
                        return "block-gp-max-57-v5-2";
                    }else if (StringUtils.equals(AppActivity.abtest, "bx5602other")) {
                        return "block-gp-max-57-v3-2";
                    }else if (StringUtils.equals(AppActivity.abtest, "bx5603other")) {
                        return "block-gp-max-57-v4-2";
                    }
                }
            }

            // Rewarded ads ignore the ad unit and always get the "-1" variant. All four region
            // groups (us, eu, jkc, other) of a test share it.
            if (ad.adType == AdSdkSettings.AdType.rewardAd) {
                boolean v5us = StringUtils.equals(AppActivity.abtest, "bx6004us");
                boolean v5eu = StringUtils.equals(AppActivity.abtest, "bx6004eu");
                boolean v5jkc = StringUtils.equals(AppActivity.abtest, "bx6004jkc");
                boolean v5other = StringUtils.equals(AppActivity.abtest, "bx6004other");
                if (v5us || v5eu || v5jkc || v5other) {
                    return "block-gp-max-57-v5-1";
                }

                boolean v3us = StringUtils.equals(AppActivity.abtest, "bx5602us");
                boolean v3eu = StringUtils.equals(AppActivity.abtest, "bx5602eu");
                boolean v3jkc = StringUtils.equals(AppActivity.abtest, "bx5602jkc");
                boolean v3other = StringUtils.equals(AppActivity.abtest, "bx5602other");
                if (v3us || v3eu || v3jkc || v3other) {
                    return "block-gp-max-57-v3-1";
                }

                boolean v4us = StringUtils.equals(AppActivity.abtest, "bx5603us");
                boolean v4eu = StringUtils.equals(AppActivity.abtest, "bx5603eu");
                boolean v4jkc = StringUtils.equals(AppActivity.abtest, "bx5603jkc");
                boolean v4other = StringUtils.equals(AppActivity.abtest, "bx5603other");
                if (v4us || v4eu || v4jkc || v4other) {
                    return "block-gp-max-57-v4-1";
                }
            }
        }
        // "" means no variant. That covers a null ad, an ad type other than interstitial or
        // rewarded, and an abtest or ad unit outside the lists above.
        return "";
    }

    public static boolean isSpecialAbTest(){
        // This returns true if any one of the three checks matches. The two AdController checks
        // receive the current global abtest.
        if(isAbtest4903() || AdController.isBx5722Plan(AppActivity.abtest)|| AdController.isBx5732PlanC(AppActivity.abtest)) {
            return  true;
        }
        return  false;
    }

    /**
     * This takes the group name as an argument instead of reading AppActivity.abtest, so callers
     * may test any string. isBx4808Test works the same way.
     */
    public static boolean isBx4807Test(String abtest) {
        return StringUtils.equals(abtest, "bx4807us") || StringUtils.equals(abtest, "bx4807other");
    }

    public static boolean isBx4808Test(String abtest) {
        return StringUtils.equals(abtest, "bx4808us") || StringUtils.equals(abtest, "bx4808other");
    }

    public static boolean isBx3602Test() {
        return StringUtils.equals(AppActivity.abtest, "bx3602");
    }

    public static boolean isBx3607Test() {
        return StringUtils.equals(AppActivity.abtest, "bx3607");
    }

    public static boolean isBx4902GroupTest() {
        // As in isLargeAbTestGroup, "bx4903other" counts only while ads are enabled.
        return StringUtils.equals(AppActivity.abtest, "bx4902other") || (StringUtils.equals(AppActivity.abtest, "bx4903other") && AdController.isAdEnabled())
                || StringUtils.equals(AppActivity.abtest, "bx4904nous")
                || StringUtils.equals(AppActivity.abtest, "bx4904nous")
                || StringUtils.equals(AppActivity.abtest, "bx4902other_bx4908")
                || StringUtils.equals(AppActivity.abtest, "bx4908other")
                || StringUtils.equals(AppActivity.abtest, "bx4907other")
                || StringUtils.equals(AppActivity.abtest, "bx4909other")
                || StringUtils.equals(AppActivity.abtest, "bx4968_bx4966")
                || StringUtils.equals(AppActivity.abtest, "bx4968_bx4966_bx5025")
                || StringUtils.equals(AppActivity.abtest, "bx4902other_bx5026")
                || StringUtils.equals(AppActivity.abtest, "bx4902other_bx5027")
                || StringUtils.equals(AppActivity.abtest, "bx4902other_bx5028")
        ;
    }


    public static boolean isBx4602Or4604Test() {
        return StringUtils.equals(AppActivity.abtest, "bx4602") || StringUtils.equals(AppActivity.abtest, "bx4604");
    }
    public static boolean isBx4107Test(){
        return StringUtils.equals(AppActivity.abtest, "bx4107");
    }

    public static boolean isBx5403Test(){
        return StringUtils.equals("bx5403", AppActivity.abtest);
    }

    /**
     * 是否包含在AB tes 4409 - 4411内
     */
    public static boolean isBx4409To4411Test(){
        return StringUtils.equals(AppActivity.abtest, "bx4409") || StringUtils.equals(AppActivity.abtest, "bx4410") || StringUtils.equals(AppActivity.abtest, "bx4411");
    }
    public static boolean isBx6128Test(){
        return StringUtils.equals(AppActivity.abtest,"bx6128other");
    }
    public static boolean isBx5936Or5937Test(){
        return StringUtils.equals(AppActivity.abtest,"bx5936t3f4")||StringUtils.equals(AppActivity.abtest,"bx5937t3f4");
    }

///////////////////////////////////////////////////////////////////bx 6101START///////////////////////////////////////////////////////////////////////
    public static boolean isRewardExtraBx6326Test(){
            // The global abtest, the banner base group and the banner extra name must all match
            // together. The base group must equal the abtest, and the extra name must carry the
            // same region suffix. The us and other regions use bx6101, while eu, jkc and lowecpm
            // use bx6221. This method reads the banner fields of AbtestConfig, not rv fields.
            return (StringUtils.equals("bx6101us", AppActivity.abtest)
                    && StringUtils.equals("bx6101us", AbtestConfig.bannerBaseAbtest)
                    && StringUtils.equals("banner_extra_bx6326us", AbtestConfig.bannerExtraAbtest))
                    ||(StringUtils.equals("bx6221eu", AppActivity.abtest)
                    && StringUtils.equals("bx6221eu", AbtestConfig.bannerBaseAbtest)
                    && StringUtils.equals("banner_extra_bx6326eu", AbtestConfig.bannerExtraAbtest))
                    ||(StringUtils.equals("bx6221jkc", AppActivity.abtest)
                    && StringUtils.equals("bx6221jkc", AbtestConfig.bannerBaseAbtest)
                    && StringUtils.equals("banner_extra_bx6326jkc", AbtestConfig.bannerExtraAbtest))
                    ||(StringUtils.equals("bx6221lowecpm", AppActivity.abtest)
                    && StringUtils.equals("bx6221lowecpm", AbtestConfig.bannerBaseAbtest)
                    && StringUtils.equals("banner_extra_bx6326lowecpm", AbtestConfig.bannerExtraAbtest))
                    ||(StringUtils.equals("bx6101other", AppActivity.abtest)
                    && StringUtils.equals("bx6101other", AbtestConfig.bannerBaseAbtest)
                    && StringUtils.equals("banner_extra_bx6326other", AbtestConfig.bannerExtraAbtest));

    }

    /**
     * 横幅 追加实验
     */
    public static boolean isBannerExtraBx6325Test(){
            // This is the same three-way match as isRewardExtraBx6326Test, differing only in the
            // extra name (bx6325 instead of bx6326). For one bannerExtraAbtest value, at most one
            // of the two returns true.
            return (StringUtils.equals(AppActivity.abtest, "bx6101us")
                    && StringUtils.equals(AbtestConfig.bannerBaseAbtest, "bx6101us")
                    && StringUtils.equals(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6325us"))
                    ||(StringUtils.equals(AppActivity.abtest, "bx6221eu")
                    && StringUtils.equals(AbtestConfig.bannerBaseAbtest, "bx6221eu")
                    && StringUtils.equals(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6325eu"))
                    ||(StringUtils.equals(AppActivity.abtest, "bx6221jkc")
                    && StringUtils.equals(AbtestConfig.bannerBaseAbtest, "bx6221jkc")
                    && StringUtils.equals(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6325jkc"))
                    ||(StringUtils.equals(AppActivity.abtest, "bx6221lowecpm")
                    && StringUtils.equals(AbtestConfig.bannerBaseAbtest, "bx6221lowecpm")
                    && StringUtils.equals(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6325lowecpm"))
                    ||(StringUtils.equals(AppActivity.abtest, "bx6101other")
                    && StringUtils.equals(AbtestConfig.bannerBaseAbtest, "bx6101other")
                    && StringUtils.equals(AbtestConfig.bannerExtraAbtest, "banner_extra_bx6325other"));

    }
///////////////////////////////////////////////////////////////////bx 6101END///////////////////////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////bx 6402START///////////////////////////////////////////////////////////////////////

    public static boolean isRvExtraBx6403Test(){
            // This is a three-way match on the global abtest, the rv base group equal to it, and
            // the rv extra name with the same suffix. The regions are us, jkc, t8fh and other.
            // There is no eu entry, so "bx6402eu" never matches.
            return (StringUtils.equals("bx6402us", AppActivity.abtest)
                    && StringUtils.equals("bx6402us", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6403us", AbtestConfig.rvExtraAbtest))
                    ||(StringUtils.equals("bx6402jkc", AppActivity.abtest)
                    && StringUtils.equals("bx6402jkc", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6403jkc", AbtestConfig.rvExtraAbtest))
                    ||(StringUtils.equals("bx6402t8fh", AppActivity.abtest)
                    && StringUtils.equals("bx6402t8fh", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6403t8fh", AbtestConfig.rvExtraAbtest))
                    ||(StringUtils.equals("bx6402other", AppActivity.abtest)
                    && StringUtils.equals("bx6402other", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6403other", AbtestConfig.rvExtraAbtest));

    }
    public static boolean isRvExtraBx6404Test(){
            // This differs from isRvExtraBx6403Test only by the extra name, so the two never both
            // return true for a given rvExtraAbtest.
            return (StringUtils.equals("bx6402us", AppActivity.abtest)
                    && StringUtils.equals("bx6402us", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6404us", AbtestConfig.rvExtraAbtest))
                    ||(StringUtils.equals("bx6402jkc", AppActivity.abtest)
                    && StringUtils.equals("bx6402jkc", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6404jkc", AbtestConfig.rvExtraAbtest))
                    ||(StringUtils.equals("bx6402t8fh", AppActivity.abtest)
                    && StringUtils.equals("bx6402t8fh", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6404t8fh", AbtestConfig.rvExtraAbtest))
                    ||(StringUtils.equals("bx6402other", AppActivity.abtest)
                    && StringUtils.equals("bx6402other", AbtestConfig.rvBaseAbtest)
                    && StringUtils.equals("is_rv_extra_bx6404other", AbtestConfig.rvExtraAbtest));
    }
///////////////////////////////////////////////////////////////////bx 6402 END///////////////////////////////////////////////////////////////////////

}
