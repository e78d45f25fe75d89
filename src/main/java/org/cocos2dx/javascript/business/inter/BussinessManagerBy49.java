/*
 * Sets ad-mediation price corridors and starts backup ad loads, chosen by A/B test flags. Callers
 * pass a WAdConfig holding an adUnitId and adRevenue to one of the setPriceCorridorsByPlan…
 * methods. Each method compares the id with fixed unit ids and gives the adapter a ceiling. The
 * ceiling is adRevenue × 1000 × a factor, or a server estimate. Plan 4904 also uses a static
 * per-unit map: setSessionFirstPrice stores a first positive revenue before getSessionFirstPrice
 * reads it. The two fail handlers start an extra interstitial or reward load when their flag
 * checks pass.
 */
package org.cocos2dx.javascript.business.inter;

import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.almax.type.reward.EpiRewardAdLoadListener;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.AbTestFlags;

public class BussinessManagerBy49 {


    /**
     * Read by setPriceCorridorsByPlan4903 to pick the country-based branch; it is public and
     * static, so code outside this class sets it.
     */
    public static boolean isStart4G;
    /**
     * Lazily cached copy of the stored "ip_country" value, read once and kept for the life of the
     * class, so later changes to the stored value go unseen here.
     */
    private static String ipCountry;
    public static final String  TAG = "plan_49";
    //存放单次会话 adunitId 对应的首次收益值
    private static Map<String, Double> mSessionPriceMap = new ConcurrentHashMap<>();
    /**
     * Returns 0 for an empty id or a unit with no entry. Plan 4904 then multiplies that 0 into a
     * corridor of 0.
     */
    private static double getSessionFirstPrice(String adUnitId) {
        double result = 0;
        if (!TextUtils.isEmpty(adUnitId) && mSessionPriceMap.containsKey(adUnitId)) {
            Double value = mSessionPriceMap.get(adUnitId);
            if (null != value) {
                result = value;
            }
        }
        return result;
    }

    public static void handleBiddingAdunitShowOrLoadFail(AppActivity activity, String scene) {

        StringBuilder sb = new StringBuilder();
        sb.append("handleBiddingAdunitShowOrLoadFail").append(" ").append("adUnitId:").append(scene);

        // By Java precedence, && binds before ||, so the test reads (4902 group and interstitial
        // bidding unit) or the rule match or the same channel; any one of the three triggers the
        // load.
        if (AbTestFlags.isBx4902GroupTest() && KatAdALMaxAdapter.isInterstitialBiddingAdunitBy895151391542ccca(scene)
                || (AbTestFlags.matchesAbtestRule(scene))
                ||AbTestFlags.isSameAbtestChannel(scene) ) {
            // The listener ignores both outcomes, so this call only starts a load and reports
            // nothing back.
            FiAdManager.interstitial.loadone(activity, new PluInterstitialAdLoadListener() {
                @Override
                public void onInterstitialLoadFail(String adUnitId, String err) {

                }

                @Override
                public void onInterstitialLoadSuccess(WAdConfig adConfig) {

                }
            });
        }
    }
    public static void handleRvBiddingAdunitShowOrLoadFail(AppActivity activity, String scene) {
        StringBuilder sb = new StringBuilder();
        sb.append("handleRvBiddingAdunitShowOrLoadFail").append(" ").append("adUnitId:").append(scene);


        // Checked first: a match here starts loadtwo without looking at the group flag or the
        // unit-id checks in the else branch.
        if (AbTestFlags.matchesStoredValue2(scene)) {
            FiAdManager.reward.loadtwo(activity, new EpiRewardAdLoadListener() {
                @Override
                public void onRewardLoadSuccess(WAdConfig adConfig) {

                }

                @Override
                public void onRewardLoadFail(String adUnitId, String err) {

                }
            });
        } else if ((AbTestFlags.isAbtestGroupEnabled() && KatAdALMaxAdapter.isRvBiddingAdunitBy5939ee5dadb29c90(scene))
                || (AbTestFlags.isAbtestGroupEnabled() && KatAdALMaxAdapter.isRvBiddingAdunitId(scene))
                ) {
            // Reached only when the group flag is on and the scene passes either adapter unit
            // check; the listener ignores both outcomes.
            FiAdManager.reward.loadtwo(activity, new EpiRewardAdLoadListener() {
                @Override
                public void onRewardLoadSuccess(WAdConfig adConfig) {

                }

                @Override
                public void onRewardLoadFail(String adUnitId, String err) {

                }
            });
        }

    }
    /**
     * Reads a static flag held by the adapter and does not compute it here.
     */
    public static boolean isBiddingAdunitShowOrLoadFail() {
        return KatAdALMaxAdapter.isLoadOneAdunitByBiddingShowOrLoadFail;
    }


    /***
     *
     * 根据配置选择不同的放价格档位方案
     * @param adConfig
     */
    public static void setPriceCorridorsByPlan4903(WAdConfig adConfig) {
        // adConfig must be non-null because its adUnitId is read at once.
        StringBuilder sb = new StringBuilder();
        sb.append("ByPlan4903").append(" :").append(adConfig.adUnitId);

        // With the 4903 test off, both rates are 3.0. Example: revenue 0.004 on "f95b3e11b6796c41"
        // gives 0.004 × 1000 × 3.0 = 12.0.
        if(!AbTestFlags.isAbtest4903()){
            setPriceCorridorsByRate(adConfig,3.0,3.0);
        }else {
            if(isStart4G){
                // The lookup falls back to "n2" when nothing is stored, and no country below
                // matches that value, so the lower rates apply.
                if(ipCountry == null)
                {
                    ipCountry = VSPUtils.getInstance().getString("ip_country","n2");
                }

                //高价地区ipcountry:US,CA,AU,JP,KR,DE,FR
                if("US".equalsIgnoreCase(ipCountry) || "CA".equalsIgnoreCase(ipCountry) || "AU".equalsIgnoreCase(ipCountry) || "JP".equalsIgnoreCase(ipCountry) || "KR".equalsIgnoreCase(ipCountry)
                        || "DE".equalsIgnoreCase(ipCountry) || "FR".equalsIgnoreCase(ipCountry)
                ){
                    //高价地区，按照3.0进行设置档位；
                    setPriceCorridorsByRate(adConfig,3.0,3.0);
                }else {
                    // For revenue 0.004 this gives 6.0 for the interstitial unit (rate 1.5) and
                    // 8.0 for the reward unit (rate 2.0).
                    setPriceCorridorsByRate(adConfig,1.5,2.0);
                }

            }else {
                // On this branch only these two units get a corridor, with factors 1.2 and 1.5;
                // any other unit id leaves the adapter unchanged.
                if (StringUtils.equals(adConfig.adUnitId, "f95b3e11b6796c41")) {
                    KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(adConfig.adRevenue * 1000 * 1.2, 0);
                }
                if (StringUtils.equals(adConfig.adUnitId, "c355811e05cdd578")) {
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(adConfig.adRevenue * 1000 * 1.5, 0);
                }
            }
        }




    }
    /***
     *
     * 根据配置选择不同的放价格档位方案
     * @param adConfig
     */
    public static void setPriceCorridorsByPlan4904(WAdConfig adConfig,String abtest) {
        // adConfig.interstitial.max and adConfig.reward.max must be non-null too, since these
        // lines read from them before any corridor is set.
        StringBuilder sb = new StringBuilder();
        sb.append("adConfig.adUnitId:").append(adConfig.adUnitId);
        sb.append("去设置天花板 abtest:").append(abtest);
        sb.append("去设置天花板interstitial adUnitId:").append(adConfig.interstitial.max.adUnitId);
        sb.append("去设置天花板reward adUnitId:").append(adConfig.reward.max.adUnitId);
        // Storing before reading makes the corridor follow the first positive revenue of the
        // session. Example: revenue 0.004 is stored first; a later call with 0.010 still reads
        // 0.004, so "f95b3e11b6796c41" gets 0.004 × 1000 × 3 = 12.0.
        setSessionFirstPrice(adConfig.adUnitId,adConfig.adRevenue);
        // If the 4904 flag is off, nothing is stored, so this returns an earlier entry or 0.
        double sessionFirstPrice = getSessionFirstPrice(adConfig.adUnitId);
        if (StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")) {
            KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(sessionFirstPrice * 1000 * 2, 0);
        } else if (StringUtils.equals(adConfig.adUnitId, "f95b3e11b6796c41")) {
            KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(sessionFirstPrice * 1000 * 3, 0);
        }
        if (StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")) {
            KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(sessionFirstPrice * 1000 * 2, 0);
        } else if (StringUtils.equals(adConfig.adUnitId, "c355811e05cdd578")) {
            KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(sessionFirstPrice * 1000 * 3, 0);
        }
    }

    /***
     *
     * 根据配置选择不同的放价格档位方案
     * @param adConfig
     */
    public static void setPriceCorridorsByPlan4907(WAdConfig adConfig,String abtest) {

        // Same factor pattern as plan 4904 (2 for the first unit of each type, 3 for the second),
        // but it uses this call's adRevenue, not the session's first value, and covers a different
        // set of four unit ids.
        if (StringUtils.equals(adConfig.adUnitId, "33a1b6ea47f679a2")) {
            KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(adConfig.adRevenue * 1000 * 2, 0);
        } else if (StringUtils.equals(adConfig.adUnitId, "8d8fbdcb108ee9f6")) {
            KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(adConfig.adRevenue * 1000 * 3, 0);
        }
        if (StringUtils.equals(adConfig.adUnitId, "74704a86b034c2f0")) {
            KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(adConfig.adRevenue * 1000 * 2, 0);
        } else if (StringUtils.equals(adConfig.adUnitId, "afe099e67bfaabb1")) {
            KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(adConfig.adRevenue * 1000 * 3, 0);
        }
    }

    /***
     *
     * 根据配置选择不同的放价格档位方案
     * @param adConfig
     */
    public static void setPriceCorridorsByPlan4909ByServer(WAdConfig adConfig,String abtest,double corridorFloorPrice) {

        // A positive corridorFloorPrice from the server is used as given. Zero or a negative value
        // falls back to adRevenue × 1000 × a factor.
        if (StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")) {
            if(corridorFloorPrice > 0){
                if (AptLog.debug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("根据预估接口设置设置天花板价格:").append(corridorFloorPrice).append(",cae9f14ac117903d");
                }
            }else {
                if (AptLog.debug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("根据预估接口返回价格:").append(corridorFloorPrice).append("<0 所以设置天花板系数2.0: cae9f14ac117903d");
                }
                // Example: server value −1 and revenue 0.005 give 0.005 × 1000 × 2 = 10.0.
                corridorFloorPrice = adConfig.adRevenue * 1000 * 2;
            }
            if (AptLog.debug) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置天花板价格:").append(corridorFloorPrice).append(",cae9f14ac117903d");
            }
            KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(corridorFloorPrice, 0);
        } else if (StringUtils.equals(adConfig.adUnitId, "f95b3e11b6796c41")) {
            if(corridorFloorPrice > 0){
                if (AptLog.debug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("根据预估接口设置设置天花板价格:").append(corridorFloorPrice).append(",f95b3e11b6796c41");
                }
            }else {
                if (AptLog.debug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("根据预估接口返回价格:").append(corridorFloorPrice).append("<0 所以设置天花板系数3.0: f95b3e11b6796c41");
                }
                corridorFloorPrice = adConfig.adRevenue * 1000 * 3;
            }
            if (AptLog.debug) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置天花板价格:").append(corridorFloorPrice).append(",f95b3e11b6796c41");
            }
            KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(corridorFloorPrice, 0);
        }


        // corridorFloorPrice may have been replaced above, but the four ids differ, so only one of
        // the four blocks can match in a single call.
        if (StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")) {
            if(corridorFloorPrice > 0){
                if (AptLog.debug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("根据预估接口设置设置天花板价格:").append(corridorFloorPrice).append(",840721b5df7b2827");
                }
            }else {
                if (AptLog.debug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("根据预估接口返回价格:").append(corridorFloorPrice).append("<0 所以设置天花板系数2.0: 840721b5df7b2827");
                }
                corridorFloorPrice = adConfig.adRevenue * 1000 * 2;
            }
            if (AptLog.debug) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置天花板价格:").append(corridorFloorPrice).append(",840721b5df7b2827");
            }
            KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(corridorFloorPrice, 0);
        } else if (StringUtils.equals(adConfig.adUnitId, "c355811e05cdd578")) {
            if(corridorFloorPrice > 0){
                if (AptLog.debug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("根据预估接口设置设置天花板价格:").append(corridorFloorPrice).append(",c355811e05cdd578");
                }
            }else {
                if (AptLog.debug) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("根据预估接口返回价格:").append(corridorFloorPrice).append("<0 所以设置天花板系数3.0: c355811e05cdd578");
                }
                corridorFloorPrice = adConfig.adRevenue * 1000 * 3;
            }
            if (AptLog.debug) {
                StringBuilder sb = new StringBuilder();
                sb.append("设置天花板价格:").append(corridorFloorPrice).append(",c355811e05cdd578");
            }
            KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(corridorFloorPrice, 0);
        }
    }
    /**
     * The rates apply only to the second unit of each type. "cae9f14ac117903d" and
     * "840721b5df7b2827" always use factor 2, whatever the rates are.
     */
    private static void setPriceCorridorsByRate(WAdConfig adConfig, double adRate, double rewardRate) {

        if (StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")) {
            KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(adConfig.adRevenue * 1000 * 2, 0);
        } else if (StringUtils.equals(adConfig.adUnitId, "f95b3e11b6796c41")) {
            StringBuilder sb = new StringBuilder();
            sb.append("设置天花板系数").append(adRate).append(":f95b3e11b6796c41");
            KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(adConfig.adRevenue * 1000 * adRate, 0);
        }


        // Reward units are checked on their own, after the interstitial block.
        if (StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")) {
            KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(adConfig.adRevenue * 1000 * 2, 0);
        } else if (StringUtils.equals(adConfig.adUnitId, "c355811e05cdd578")) {
            StringBuilder sb = new StringBuilder();
            sb.append("设置天花板系数").append(rewardRate).append(":c355811e05cdd578");
            KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(adConfig.adRevenue * 1000 * rewardRate, 0);
        }
    }

    /***
     *  单次会话 记录首次收益值
     * @param adUnitId
     * @param price
     */
    public static void setSessionFirstPrice(String adUnitId, double price){
        // While the 4904 flag is off, the map stays untouched and reads return 0 for units never
        // stored.
        if (!AbTestFlags.isBx4904Enabled()) {
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }

        // Zero or negative revenue is never stored, so a later positive value can still become the
        // first price.
        if (price <= 0) {
            return;
        }

        if (mSessionPriceMap == null) {
            mSessionPriceMap = new ConcurrentHashMap<>();
        }

        //已有有效值就不修改了
        if (mSessionPriceMap.containsKey(adUnitId)) {
            Double value = mSessionPriceMap.get(adUnitId);
            //值为空或不大于0时才记录
            if (null == value || value <= 0) {
                mSessionPriceMap.put(adUnitId, price);
            }
        } else {
            // The first positive price for a unit is stored here. Later positive prices leave it
            // unchanged, since the branch above only overwrites null or non-positive values.
            mSessionPriceMap.put(adUnitId, price);
        }
    }
}
