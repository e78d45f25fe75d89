/*
 * Sets price corridors on AdController.getSelectiveUnitIds() for individual pricing plans, each a
 * static method that picks a setter by adConfig.bannerId. Most plans pass ratio * 1000 times a
 * fixed factor chosen per setter. setPriceByEstimate instead passes a caller-supplied value and is
 * reached from AdPriceDispatcher.applyEstimatedPrice. The class holds no state, and a bannerId
 * that matches no listed id leads to no setter call.
 */
package ad.keyword;

import ad.model.AdSdkSettings;
import ad.dispatch.AdController;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.ToggleConfig;

/**
 * 价格策略处理（各实验方案的具体价格调整）
 */
public class PricePlanHandler {

    /**
     * Uses the largest factors in this class: 3 for Orn and Pa, 4 for One and OnePa. Example:
     * ratio 0.25 gives 750 for cae9f14ac117903d and 1000 for f95b3e11b6796c41.
     */
    public static void improveByPlan4805(AdSdkSettings adConfig) {
        new StringBuilder().append("improveByPlan4805 :").append(adConfig.bannerId);

        if (StringUtils.isEqual(adConfig.bannerId, "cae9f14ac117903d")) {
            AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                    adConfig.ratio * 1000 * 3, 0d);
        } else if (StringUtils.isEqual(adConfig.bannerId, "f95b3e11b6796c41")) {
            AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                    adConfig.ratio * 1000 * 4, 0d);
        }

        if (StringUtils.isEqual(adConfig.bannerId, "840721b5df7b2827")) {
            AdController.getSelectiveUnitIds().setPaPriceCorridors(
                    adConfig.ratio * 1000 * 3, 0d);
        } else if (StringUtils.isEqual(adConfig.bannerId, "c355811e05cdd578")) {
            AdController.getSelectiveUnitIds().setOnePaPriceCorridors(
                    adConfig.ratio * 1000 * 4, 0d);
        }
    }

    /**
     * Only the Orn interstitial and Pa units get a value, both at factor 3; this plan never
     * touches the One and OnePa units.
     */
    public static void improveByPlan4804Other(AdSdkSettings adConfig) {
        new StringBuilder().append("ByPlan4804other :").append(adConfig.bannerId);

        if (StringUtils.isEqual(adConfig.bannerId, "cae9f14ac117903d")) {
            AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                    adConfig.ratio * 1000 * 3, 0d);
        }

        if (StringUtils.isEqual(adConfig.bannerId, "840721b5df7b2827")) {
            AdController.getSelectiveUnitIds().setPaPriceCorridors(
                    adConfig.ratio * 1000 * 3, 0d);
        }
    }

    /**
     * The One interstitial unit f95b3e11b6796c41 gets the only nonzero second argument in this
     * class, ratio * 1000 * 0.3. Example: ratio 0.5 gives 1500 and 150. This plan sets no OnePa
     * unit.
     */
    public static void improveByPlan4804T1(AdSdkSettings adConfig) {
        new StringBuilder().append("ByPlan4804t1 :").append(adConfig.bannerId);
        if (StringUtils.isEqual(adConfig.bannerId, "cae9f14ac117903d")) {
            AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                    adConfig.ratio * 1000 * 2, 0d);
        } else if (StringUtils.isEqual(adConfig.bannerId, "f95b3e11b6796c41")) {
            AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                    adConfig.ratio * 1000 * 3, adConfig.ratio * 1000 * 0.3);
        }

        if (StringUtils.isEqual(adConfig.bannerId, "840721b5df7b2827")) {
            AdController.getSelectiveUnitIds().setPaPriceCorridors(
                    adConfig.ratio * 1000 * 3, 0d);
        }
    }

    /**
     * isAdEnabled picks the unit set: false selects d71aa03382fef9b5 and its three partners, and
     * true selects the four ids the other plans use. Either way the factors are 2 for Orn/Pa and 3
     * for One/OnePa, and at most one setter runs because the ids in each set are distinct.
     */
    public static void improveByPlan4806(AdSdkSettings adConfig) {
        new StringBuilder().append("ByPlan4806 :").append(adConfig.bannerId);
        if (AdController.isAdEnabled() == false) {
            if (StringUtils.isEqual(adConfig.bannerId, "d71aa03382fef9b5")) {
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                        adConfig.ratio * 1000 * 2, 0d);
            } else if (StringUtils.isEqual(adConfig.bannerId, "ed497dfdd31c95c2")) {
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                        adConfig.ratio * 1000 * 3, 0d);
            }

            if (StringUtils.isEqual(adConfig.bannerId, "431f3e8b8ae07da8")) {
                AdController.getSelectiveUnitIds().setPaPriceCorridors(
                        adConfig.ratio * 1000 * 2, 0d);
            } else if (StringUtils.isEqual(adConfig.bannerId, "a2b875baf305d787")) {
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(
                        adConfig.ratio * 1000 * 3, 0d);
            }
        } else {
            if (StringUtils.isEqual(adConfig.bannerId, "cae9f14ac117903d")) {
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                        adConfig.ratio * 1000 * 2, 0d);
            } else if (StringUtils.isEqual(adConfig.bannerId, "f95b3e11b6796c41")) {
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                        adConfig.ratio * 1000 * 3, 0d);
            }

            if (StringUtils.isEqual(adConfig.bannerId, "840721b5df7b2827")) {
                AdController.getSelectiveUnitIds().setPaPriceCorridors(
                        adConfig.ratio * 1000 * 2, 0d);
            } else if (StringUtils.isEqual(adConfig.bannerId, "c355811e05cdd578")) {
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(
                        adConfig.ratio * 1000 * 3, 0d);
            }
        }
    }

    /**
     * Acts only when the abtest passes isAbtest4809 or the isPriceCorridorsBx4809 toggle is on;
     * the toggle is not called when the abtest check already passes. The four unit ids used here
     * appear in no other plan in this class.
     */
    public static void improveByPlanAbTest(AdSdkSettings adConfig, String abtest) {
        new StringBuilder().append("adConfig.adUnitId:").append(adConfig.bannerId).append(",abtest").append(abtest);
        if (AbTestFlags.isAbtest4809(abtest)
                || ToggleConfig.isPriceCorridorsBx4809()
        ) {
            if (StringUtils.isEqual(adConfig.bannerId, "33a1b6ea47f679a2")) {
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                        adConfig.ratio * 1000 * 2, 0d);
            } else if (StringUtils.isEqual(adConfig.bannerId, "8d8fbdcb108ee9f6")) {
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                        adConfig.ratio * 1000 * 3, 0d);
            }

            if (StringUtils.isEqual(adConfig.bannerId, "74704a86b034c2f0")) {
                AdController.getSelectiveUnitIds().setPaPriceCorridors(
                        adConfig.ratio * 1000 * 2, 0d);
            } else if (StringUtils.isEqual(adConfig.bannerId, "afe099e67bfaabb1")) {
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(
                        adConfig.ratio * 1000 * 3, 0d);
            }
        }
    }

    /**
     * One flat else-if chain over eight unit ids, so exactly one setter runs or none does, and
     * abtest plays no part in choosing it. Example: bannerId c355811e05cdd578 with estimate 1.8
     * sends 1.8 and 0 to setOnePaPriceCorridors.
     */
    public static void setPriceByEstimate(
            AdSdkSettings adConfig, String abtest, double estimatedPrice) {
        new StringBuilder().append("adConfig.adUnitId:").append(adConfig.bannerId).append(",adtest:").append(abtest);
        if (StringUtils.isEqual(adConfig.bannerId, "cae9f14ac117903d")) {
            AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                    estimatedPrice, 0d);
        } else if (StringUtils.isEqual(adConfig.bannerId, "f95b3e11b6796c41")) {
            AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                    estimatedPrice, 0d);
        } else if (StringUtils.isEqual(adConfig.bannerId, "840721b5df7b2827")) {
            AdController.getSelectiveUnitIds().setPaPriceCorridors(
                    estimatedPrice, 0d);
        } else if (StringUtils.isEqual(adConfig.bannerId, "c355811e05cdd578")) {
            AdController.getSelectiveUnitIds().setOnePaPriceCorridors(
                    estimatedPrice, 0d);
        } else if (StringUtils.isEqual(adConfig.bannerId, "9086d2987c5e20ff")) {
            AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                    estimatedPrice, 0d);
        } else if (StringUtils.isEqual(adConfig.bannerId, "318751cf4db840b4")) {
            AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                    estimatedPrice, 0d);
        } else if (StringUtils.isEqual(adConfig.bannerId, "746e039761520586")) {
            AdController.getSelectiveUnitIds().setPaPriceCorridors(
                    estimatedPrice, 0d);
        } else if (StringUtils.isEqual(adConfig.bannerId, "41b02a5baac82d68")) {
            AdController.getSelectiveUnitIds().setOnePaPriceCorridors(
                    estimatedPrice, 0d);
        }
    }
}
