/*
 * Decides, from three A/B test strings, whether the device is in a regional variant of one of two
 * bidding experiments. When it is, it applies a price to the corridor of the matching interstitial
 * or rewarded ad unit, on the shared selective-unit object that AdController returns. The group
 * checks read ConfigManager's test code and AbtestConfig's base and extra strings on every call,
 * so they reflect whatever those hold at that moment. applyBiddingPrice chains the checks: the ad
 * type and a dynamic-unit switch gate the work, the group check picks the experiment, and the
 * region checks pick which server-supplied units may be priced. A positive price is required
 * before any setter runs.
 */
package ad.parse;

import com.zaldetec.juggle.common.utils.AbtestConfig;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.state.DynamicAdunitConfig;

/**
 * @Description: 竞价广告位地板价设置工具类
 */
public class BiddingPriceSetter {

    // ============================ 6429竞价组判断方法 ============================

    /**
     * 判断是否命中6429竞价组（任意地区组）
     * 逻辑：6429US/EU/Jkc/Lowecpm/Other组条件满足即返回true
     */
    public static boolean isBx6429Group() {
        // A region matches only when all three strings agree: the test code and the base test must
        // both equal that region's base code, and the extra test must equal that region's extra
        // code. The extra test is a single string and the five extra codes differ, so at most one
        // region can match. For example, code and base "bx6221eu" with extra
        // "is_rv_extra_bx6429eu" match only the EU clause.
        String abTest = ConfigManager.getInstance().getAbTestCode();

        // 判断是否命中任意地区的6429分组
        return (StringUtils.isEqual("bx9965us", abTest)   && StringUtils.isEqual("bx9965us", AbtestConfig.isRvBaseAbtest)   && StringUtils.isEqual("is_rv_extra_bx6429us", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6221eu", abTest)   && StringUtils.isEqual("bx6221eu", AbtestConfig.isRvBaseAbtest)   && StringUtils.isEqual("is_rv_extra_bx6429eu", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6401jkc", abTest)  && StringUtils.isEqual("bx6401jkc", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6429jkc", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6221lowecpm", abTest)  && StringUtils.isEqual("bx6221lowecpm", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6429lowecpm", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6101other", abTest) && StringUtils.isEqual("bx6101other", AbtestConfig.isRvBaseAbtest)   && StringUtils.isEqual("is_rv_extra_bx6429other", AbtestConfig.isRvExtraAbtest));
    }

    /**
     * 判断是否命中6429Jkc地区组
     */
    public static boolean isBx6429JkcGroup() {
        // Same triple test as the JKC clause of isBx6429Group, used on its own so
        // applyBiddingPrice can exclude or require this region.
        String abTest = ConfigManager.getInstance().getAbTestCode();
        return StringUtils.isEqual("bx6401jkc", abTest) && StringUtils.isEqual("bx6401jkc", AbtestConfig.isRvBaseAbtest)
                && StringUtils.isEqual("is_rv_extra_bx6429jkc", AbtestConfig.isRvExtraAbtest);
    }

    /**
     * 判断是否命中6429Us地区组
     */
    public static boolean isBx6429UsGroup() {
        // Same triple test as the US clause of isBx6429Group, so a true result here implies
        // isBx6429Group is also true.
        String abTest = ConfigManager.getInstance().getAbTestCode();
        return StringUtils.isEqual("bx9965us", abTest) && StringUtils.isEqual("bx9965us", AbtestConfig.isRvBaseAbtest)
                && StringUtils.isEqual("is_rv_extra_bx6429us", AbtestConfig.isRvExtraAbtest);
    }

    // ============================ 6430竞价组判断方法 ============================

    /**
     * 判断是否命中6430竞价组（任意地区组）
     */
    public static boolean isBx6430Group() {
        // Uses the same five base codes as isBx6429Group but expects the 6430 extra codes, so for
        // a given extra test string this and isBx6429Group cannot both be true.
        String abTest = ConfigManager.getInstance().getAbTestCode();

        return (StringUtils.isEqual("bx9965us", abTest) && StringUtils.isEqual("bx9965us", AbtestConfig.isRvBaseAbtest)   && StringUtils.isEqual("is_rv_extra_bx6430us", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6221eu", abTest)    && StringUtils.isEqual("bx6221eu", AbtestConfig.isRvBaseAbtest)   && StringUtils.isEqual("is_rv_extra_bx6430eu", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6401jkc", abTest)   && StringUtils.isEqual("bx6401jkc", AbtestConfig.isRvBaseAbtest)   && StringUtils.isEqual("is_rv_extra_bx6430jkc", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6221lowecpm", abTest) && StringUtils.isEqual("bx6221lowecpm", AbtestConfig.isRvBaseAbtest) && StringUtils.isEqual("is_rv_extra_bx6430lowecpm", AbtestConfig.isRvExtraAbtest))
                || (StringUtils.isEqual("bx6101other", abTest)  && StringUtils.isEqual("bx6101other", AbtestConfig.isRvBaseAbtest)  && StringUtils.isEqual("is_rv_extra_bx6430other", AbtestConfig.isRvExtraAbtest));
    }

    /**
     * 判断是否命中6430Jkc地区组
     */
    public static boolean isBx6430JkcGroup() {
        String abTest = ConfigManager.getInstance().getAbTestCode();
        // Mirrors the JKC clause of isBx6430Group.
        return StringUtils.isEqual("bx6401jkc", abTest) && StringUtils.isEqual("bx6401jkc", AbtestConfig.isRvBaseAbtest)
                && StringUtils.isEqual("is_rv_extra_bx6430jkc", AbtestConfig.isRvExtraAbtest);
    }

    /**
     * 判断是否命中6430Us地区组
     */
    public static boolean isBx6430UsGroup() {
        String abTest = ConfigManager.getInstance().getAbTestCode();
        // Mirrors the US clause of isBx6430Group.
        return StringUtils.isEqual("bx9965us", abTest) && StringUtils.isEqual("bx9965us", AbtestConfig.isRvBaseAbtest)
                && StringUtils.isEqual("is_rv_extra_bx6430us", AbtestConfig.isRvExtraAbtest);
    }


    // ============================ 公共地板价设置工具方法 ============================

    /**
     * 统一设置竞价地板价（插屏 + 激励视频）
     * @param adSourceName 广告配置（广告类型与广告单元id）
     * @param adNetwork 日志中输出的abtest
     * @param price 预估价格
     */
    public static void applyBiddingPrice(AdSdkSettings adSourceName,String adNetwork, double price) {
        // The first argument supplies both the unit id compared against the server lists and the
        // ad type that picks the branch. Types other than interstitial and reward fall through
        // with no effect.
        String adUnitId = adSourceName.bannerId;
        AdSdkSettings.AdType adType = adSourceName.adType;

        // 处理插屏广告
        if (adType == AdSdkSettings.AdType.interstitialAd) {
            // Interstitial pricing happens only while dynamic unit ids are allowed. Parts 0, 1 and
            // 2 of the comma-separated server interstitial list select the Orn, One and Two
            // corridors; if the same id appears in two parts, each matching corridor is set.
            if (DynamicAdunitConfig.isAllowDynamicAdunitIds()) {

                // 6429分组：插屏单位匹配时设置地板价
                if (isBx6429Group()) {
                    // Two 单位匹配
                    if (!isBx6429UsGroup() &&
                            StringUtils.isEqual(adUnitId, AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 2))
                            && price > 0.0) {
                        // In the 6429 group, US may price only the Orn unit, JKC may price Two and
                        // Orn, and the other regions may price Two and One. For example, an EU
                        // device whose unit id equals part 1 gets the One corridor set.
                        AdController.getSelectiveUnitIds().setTwoInterstitialCorridors(0.0,price);
                    }
                    // One 单位匹配
                    if (!isBx6429UsGroup() && !isBx6429JkcGroup() &&
                            StringUtils.isEqual(adUnitId, AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1))
                            && price > 0.0) {
                        // Every setter here receives 0.0 and the price. The price > 0.0 test skips
                        // zero, negative and NaN prices, leaving the corridor untouched.
                        AdController.getSelectiveUnitIds().setOneInterstitialCorridors(0.0,price);
                    }
                    // Orn 单位匹配
                    if ((isBx6429UsGroup() || isBx6429JkcGroup()) &&
                            StringUtils.isEqual(adUnitId, AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0))
                            && price > 0.0) {
                        AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(0.0,price);
                    }
                }

                // 6430分组：插屏单位匹配时设置地板价
                if (isBx6430Group()) {
                    // Two 单位匹配
                    if (!isBx6430UsGroup() &&
                            StringUtils.isEqual(adUnitId, AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 2))
                            && price > 0.0) {
                        // Unlike 6429, the One check below excludes only JKC. So here US may price
                        // One and Orn, JKC may price Two and Orn, and the other regions may price
                        // Two and One.
                        AdController.getSelectiveUnitIds().setTwoInterstitialCorridors(0.0,price);
                    }
                    // One 单位匹配
                    if (!isBx6430JkcGroup() &&
                            StringUtils.isEqual(adUnitId, AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 1))
                            && price > 0.0) {
                        AdController.getSelectiveUnitIds().setOneInterstitialCorridors(0.0,price);
                    }
                    // Orn 单位匹配
                    if ((isBx6430UsGroup() || isBx6430JkcGroup()) &&
                            StringUtils.isEqual(adUnitId, AdController.getSplitPart(DynamicAdunitConfig.getServerInterstitialAdunitIds(), ",", 0))
                            && price > 0.0) {
                        AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(0.0,price);
                    }
                }

            }
        }
        // 处理激励视频广告
        else if (adType == AdSdkSettings.AdType.rewardAd) {
            // Rewarded pricing has its own switch and reads the server rewarded list. Only parts 2
            // and 1 are compared, so a unit at part 0 is never priced, and no region restrictions
            // apply.
            if (DynamicAdunitConfig.isAllowDynamicAdunitIdsByVideo()) {

                // 6429分组：激励单位匹配时设置地板价
                if (isBx6429Group()) {
                    // Two PA 单位匹配
                    String twoAdunit2 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 2);
                    // The 6429 and 6430 blocks do the same work; because the two groups exclude
                    // each other, at most one of them sets anything per call.
                    if (StringUtils.isEqual(adUnitId, twoAdunit2) && price > 0.0) {
                        // The Two PA corridor gets 0.0 and the price when the id equals part 2; an
                        // id equal to part 1 sets the One PA corridor instead.
                        AdController.getSelectiveUnitIds().setTwoPaPriceCorridors(0.0,price);
                    }
                    // One PA 单位匹配
                    String oneAdunit2 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
                    if (StringUtils.isEqual(adUnitId, oneAdunit2) && price > 0.0) {
                        AdController.getSelectiveUnitIds().setOnePaPriceCorridors(0.0,price);
                    }
                }

                // 6430分组：激励单位匹配时设置地板价
                if (isBx6430Group()) {
                    // Two PA 单位匹配
                    String twoAdunit2 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 2);
                    if (StringUtils.isEqual(adUnitId, twoAdunit2) && price > 0.0) {
                        AdController.getSelectiveUnitIds().setTwoPaPriceCorridors(0.0,price);
                    }
                    // One PA 单位匹配
                    String oneAdunit2 = AdController.getSplitPart(DynamicAdunitConfig.getServerRvAdunitIds(), ",", 1);
                    if (StringUtils.isEqual(adUnitId, oneAdunit2) && price > 0.0) {
                        AdController.getSelectiveUnitIds().setOnePaPriceCorridors(0.0,price);
                    }
                }

            }
        }
    }
}
