/*
 * Turns the revenue of an ad that was just reported into price corridors for the interstitial and
 * rewarded ad units of the KatAdALMaxAdapter singleton. Each static method compares
 * adConfig.adUnitId against fixed unit ids and, on a match, calls that unit's corridor setter.
 * Most pass a ceiling of adRevenue × 1000 × a multiplier, while one takes a ceiling from its
 * caller. An id that matches nothing changes no corridor. The class keeps no state of its own, so
 * callers choose which plan to run.
 */
package org.cocos2dx.javascript.business.inter;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.ConfigModel;
import org.cocos2dx.javascript.model.DynamicConfigModel;

/**
 * Sets the price corridors of the interstitial and rewarded ad units, derived from the
 * revenue of the ad unit that was just reported.
 */
public class BussinessManagerBy48 {

    public static final String TAG = "plan_48";

    /**
     * Plan 4805: ceiling of 3x (first unit) or 4x (second unit) the eCPM of the current ad unit.
     * @param adConfig
     */
    public static void improvePriceCorridorsByPlan4805(WAdConfig adConfig){
        // adConfig must be non-null, since its fields are read directly. adRevenue × 1000 turns
        // one impression's revenue into an eCPM. With adRevenue 0.002 this unit gets a ceiling of
        // 6.0 and 0d as the second argument, and the second unit would get 8.0.
        if(StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")){
            KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(adConfig.adRevenue * 1000 *3,0d);
        }else if(StringUtils.equals(adConfig.adUnitId, "f95b3e11b6796c41")){
            KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(adConfig.adRevenue * 1000 *4,0d);
        }
        // This is a separate if chain, not an else. Interstitial and rewarded ids are checked
        // independently, and because a call carries one id, at most one setter in each chain runs.
        if(StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")){
            KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(adConfig.adRevenue * 1000 *3,0d);
        }else if (StringUtils.equals(adConfig.adUnitId, "c355811e05cdd578")){
            KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(adConfig.adRevenue * 1000 *4,0d);
        }
    }

    /**
     * Plan 4806: the ad unit set depends on whether the connection is WiFi, 5G or 4G.
     * @param adConfig
     */
    public static void setPriceCorridorsByPlan4806(WAdConfig adConfig){
        // The connection check picks which four unit ids count. Both branches use the same 2x and
        // 3x multipliers, so an id from the set that was not picked is ignored.
        if(KatAdALMaxAdapter.isStartWifi5G4G()){
            if(StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")){
                KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(adConfig.adRevenue * 1000 *2,0d);
            }else if(StringUtils.equals(adConfig.adUnitId, "f95b3e11b6796c41")){
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(adConfig.adRevenue * 1000 *3,0d);
            }
            if(StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")){
                KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(adConfig.adRevenue * 1000 *2,0d);
            }else if (StringUtils.equals(adConfig.adUnitId, "c355811e05cdd578")){
                KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(adConfig.adRevenue * 1000 *3,0d);
            }

        }else {
            // These are the same four setters as the first branch, reached from a different set of
            // unit ids.
            if(StringUtils.equals(adConfig.adUnitId, "d71aa03382fef9b5")){
                KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(adConfig.adRevenue * 1000 *2,0d);
            }else if(StringUtils.equals(adConfig.adUnitId, "ed497dfdd31c95c2")){
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(adConfig.adRevenue * 1000 *3,0d);
            }
            if(StringUtils.equals(adConfig.adUnitId, "431f3e8b8ae07da8")){
                KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(adConfig.adRevenue * 1000 *2,0d);
            }else if (StringUtils.equals(adConfig.adUnitId, "a2b875baf305d787")){
                KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(adConfig.adRevenue * 1000 *3,0d);
            }
        }


    }

    /**
     * Plan 4804, group t1.
     * @param adConfig
     */
    public static void setPriceCorridorsByPlan4804t1(WAdConfig adConfig){
        if(StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")){
            KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(adConfig.adRevenue * 1000 *2,0d);
        }else if(StringUtils.equals(adConfig.adUnitId, "f95b3e11b6796c41")){
            // This is the only place that passes a nonzero second argument. adRevenue 0.004 gives
            // an eCPM of 4.0, a ceiling of 12.0 and a second value of 1.2.
            KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(adConfig.adRevenue * 1000 *3,adConfig.adRevenue * 1000 *0.3);
        }
        // Only the first rewarded unit is handled in this group. The second rewarded id matches
        // nothing here, so its corridor is not touched.
        if(StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")){
            KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(adConfig.adRevenue * 1000 *3,0d);
        }
    }


    /**
     * Plan 4804, the other groups.
     * @param adConfig
     */
    public static void setPriceCorridorsByPlan4804other(WAdConfig adConfig) {
        // Only the first interstitial and first rewarded units are priced here, both at 3x. Ids of
        // the second units fall through without a call.
        if (StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")) {
            KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(adConfig.adRevenue * 1000 * 3, 0d);
        }
        if (StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")) {
            KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(adConfig.adRevenue * 1000 * 3, 0d);
        }

    }

    /**
     * Plan 4809: applies to the bx group or when enabled by the dynamic config.
     * @param adConfig
     * @param adTest
     */
    public static void setPriceCorridorsByPlan4809(WAdConfig adConfig, String adTest) {
        // Either the A/B flag for adTest or the dynamic-config switch turns the plan on. If both
        // are false, the call sets nothing.
        if(AbTestFlags.isAbtest4809(adTest)||DynamicConfigModel.isSetPriceCorridorsByBx4809InterstitialAndRvByCoefficient()){
            if(StringUtils.equals(adConfig.adUnitId, "33a1b6ea47f679a2")){
                KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(adConfig.adRevenue * 1000 *2,0d);
            }else if(StringUtils.equals(adConfig.adUnitId, "8d8fbdcb108ee9f6")){
                // The int literal 0 widens to 0.0, so this passes the same value as 0d elsewhere.
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(adConfig.adRevenue * 1000  *3,0);
            }
            if(StringUtils.equals(adConfig.adUnitId, "74704a86b034c2f0")){
                KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(adConfig.adRevenue * 1000 *2,0);
            }else if (StringUtils.equals(adConfig.adUnitId, "afe099e67bfaabb1")){
                KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(adConfig.adRevenue * 1000 *3,0d);
            }
        }
    }

    /**
     * Sets the ceiling price returned by the estimation service.
     *
     * @param adConfig
     * @param adTest
     * @param ceilingPrice
     */
    public static void setPriceCorridorsByPlan48ByServer(WAdConfig adConfig, String adTest, double ceilingPrice) {
        // ceilingPrice is passed as it is, without the × 1000 scaling. The caller must therefore
        // supply it on the same scale that the revenue-based plans compute. An id outside both
        // sets leaves every corridor unchanged.
        if (StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")) {
            KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(ceilingPrice, 0d);
        } else if (StringUtils.equals(adConfig.adUnitId, "f95b3e11b6796c41")) {
            KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(ceilingPrice, 0d);
        } else if (StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")) {
            KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(ceilingPrice, 0d);
        } else if (StringUtils.equals(adConfig.adUnitId, "c355811e05cdd578")) {
            KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(ceilingPrice, 0d);
        }

        // A second set of unit ids maps onto the same four setters. The two chains are
        // independent, so a call prices the unit whichever set its id belongs to.
        if (StringUtils.equals(adConfig.adUnitId, "9086d2987c5e20ff")) {
            KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(ceilingPrice, 0d);
        } else if (StringUtils.equals(adConfig.adUnitId, "318751cf4db840b4")) {
            KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(ceilingPrice, 0d);
        } else if (StringUtils.equals(adConfig.adUnitId, "746e039761520586")) {
            KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(ceilingPrice, 0d);
        } else if (StringUtils.equals(adConfig.adUnitId, "41b02a5baac82d68")) {
            KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(ceilingPrice, 0d);
        }

    }


}
