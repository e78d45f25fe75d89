/*
 * Sets price corridors on the mediation adapter for each ad unit and starts interstitial preloads.
 * Which rule applies depends on the abtest bucket string and on DynamicConfigModel flags. The two
 * load methods start a primary interstitial load whose success feeds ecpm-based keywords into
 * MonetizeModel, then post a second loadone call to the main looper 2000 ms later. The corridor
 * setters take a loaded ad's WAdConfig and match its adUnitId against fixed ids inside the branch
 * picked by abtest. They pass adRevenue × 1000 times a multiplier, a day-based value or a server
 * price as the first argument, with 0 as the second. Buckets the server-price method does not
 * handle are passed on to the plan 48, 49 and 50 managers.
 */
package org.cocos2dx.javascript.business.inter;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.ConfigModel;
import org.cocos2dx.javascript.model.DynamicConfigModel;
import org.cocos2dx.javascript.model.MonetizeModel;

public class BussinessManagerBy46 {

    /**
     * Converts adRevenue to a per-thousand figure and scales it by a multiplier that falls with
     * install age: day ≤ 1 (including 0) gives 3.0, days 2–3 give 2.5, days 4–7 give 2.2 and later
     * days give 2.0. The initial 2.0 is always overwritten by one of the branches. Example:
     * adRevenue 0.004 on day 5 gives 0.004 × 1000 × 2.2 = 8.8.
     */
    private static double getPriceCorridorsByDay(WAdConfig adConfig){
        int daySinceInstall = VSPUtils.getInstance().getCurrentDaySinceInstall();
        double extra = 2.0;

        if (daySinceInstall <= 1) {
            extra = 3.0;
        } else if (daySinceInstall <= 3) {
            extra = 2.5;
        } else if (daySinceInstall <= 7) {
            extra = 2.2;
        } else {
            extra = 2.0;
        }

        double adRevenue = adConfig.adRevenue;
        return  adRevenue * 1000.0 * extra;
    }

    /**
     * Fires the primary load at once and the loadone call 2 s later, so the second load does not
     * wait for the first to succeed or fail. Only the first load's success touches keywords. Both
     * failure callbacks and the delayed success callback are empty, so those outcomes change
     * nothing.
     */
    public static void loadInterCorridorAdunitBy2s(AppActivity activity){
        FiAdManager.interstitial.load(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(final WAdConfig adConfig) {
                // The flag is raised before setkeyWordsByEcpm runs, so it is already true during
                // that call. Nothing in this class clears it again.
                MonetizeModel.isReSetKeywordByLoadInter = true;
                MonetizeModel.setkeyWordsByEcpm(activity, adConfig);
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String error) {
            }
        });

        // The Handler is bound to the main looper, so the delayed loadone runs on the main thread
        // whatever thread called this method.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FiAdManager.interstitial.loadone(activity, new PluInterstitialAdLoadListener() {
                    @Override
                    public void onInterstitialLoadFail(String adUnitId, String error) {
                    }

                    @Override
                    public void onInterstitialLoadSuccess(WAdConfig adConfig) {
                    }
                });
            }
        }, 2000);
    }

    /**
     * Runs the same sequence as loadInterCorridorAdunitBy2s: an immediate load whose success
     * resets keywords, then loadone after 2000 ms with no-op callbacks.
     */
    public static void loadInterMedAdunitAndMinAdunit(AppActivity activity){
        FiAdManager.interstitial.load(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(final WAdConfig adConfig) {
                MonetizeModel.isReSetKeywordByLoadInter = true;
                MonetizeModel.setkeyWordsByEcpm(activity, adConfig);
            }

            @Override
            public void onInterstitialLoadFail(String adUnitId, String error) {
            }
        });

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                FiAdManager.interstitial.loadone(activity, new PluInterstitialAdLoadListener() {
                    @Override
                    public void onInterstitialLoadFail(String adUnitId, String error) {
                    }

                    @Override
                    public void onInterstitialLoadSuccess(WAdConfig adConfig) {
                    }
                });
            }
        }, 2000);

    }

    /**
     * Only buckets bx4403 and bx4404 set anything; any other abtest leaves every corridor
     * untouched. The ids checked are all different, so one call sets at most one corridor. bx4403
     * uses ×2 for all four units. bx4404 uses ×3 for its second interstitial unit and its second
     * reward unit.
     */
    public static void setPriceCorridorsByPlan44(WAdConfig adConfig, String abtest){
        // The logs dereference adConfig.interstitial.max and adConfig.reward.max, so both must be
        // non-null, or the method throws before any corridor is set.
        Log.d(BussinessManagerBy47.TAG, "adConfig.adUnitId:" + adConfig.adUnitId);
        Log.d(BussinessManagerBy47.TAG, "去设置天花板 abtest:" + abtest);
        Log.d(BussinessManagerBy47.TAG, "去设置天花板interstitial adUnitId:" + adConfig.interstitial.max.adUnitId);
        Log.d(BussinessManagerBy47.TAG, "去设置天花板reward adUnitId:" + adConfig.reward.max.adUnitId);
        if (StringUtils.equals(abtest, "bx4403")){
            if (StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")){
                // Example: adRevenue 0.005 gives 0.005 × 1000 × 2 = 10.0 as the corridor, with 0
                // as the second argument.
                KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
            } else if (StringUtils.equals(adConfig.adUnitId, "03930d4681c96c38")){
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
            }
            if (StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")){
                KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
            } else if (StringUtils.equals(adConfig.adUnitId, "c355811e05cdd578")){
                KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
            }
        } else if (StringUtils.equals(abtest, "bx4404")){
            if (StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")){
                KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
            } else if (StringUtils.equals(adConfig.adUnitId, "f95b3e11b6796c41")){
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors((adConfig.adRevenue * 1000) * 3,0);
            }
            if (StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")){
                KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
            } else if (StringUtils.equals(adConfig.adUnitId, "c355811e05cdd578")){
                KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors((adConfig.adRevenue * 1000) * 3,0);
            }
        }
    }

    /**
     * Branches are tried in order: bx4602, then the two bx4968_bx4966 combinations, then the else
     * chain. In that chain, named buckets or DynamicConfigModel flags pick one rule, and the first
     * match wins. A bucket matched early never reaches a later dynamic flag, so abtest bx4602 with
     * the coefficient flag on still handles only unit cae9f14ac117903d. That unit goes to the One
     * setter at ×3.
     */
    public static void setPriceCorridorsByPlan46(WAdConfig adConfig, String abtest){
        Log.d(BussinessManagerBy47.TAG, "adConfig.adUnitId:" + adConfig.adUnitId + ",abtest" + abtest);
        if (StringUtils.equals(abtest, "bx4602")){
            if (StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")){
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors((adConfig.adRevenue * 1000) * 3,0);
            }
        } else if (StringUtils.equals(abtest, "bx4968_bx4966") || StringUtils.equals(abtest, "bx4968_bx4966_bx5025")){
            // Both combined bucket strings share this rule. It covers only the 9086d2987c5e20ff /
            // 318751cf4db840b4 interstitial pair, so reward units get no corridor in these
            // buckets.
            if (StringUtils.equals(adConfig.adUnitId, "9086d2987c5e20ff")){
                KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
            } else if (StringUtils.equals(adConfig.adUnitId, "318751cf4db840b4")){
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors((adConfig.adRevenue * 1000) * 3,0);
            }
        } else {
            // Coefficient rule for interstitial and reward units from both id sets. The first unit
            // of each pair gets adRevenue × 1000 × 2, the second × 3. The DynamicConfigModel flag
            // in this list turns the rule on for any abtest that reached the else chain.
            if (StringUtils.equals(abtest, "bx4603us") || StringUtils.equals(abtest, "bx4603other") ||
                    StringUtils.equals(abtest, "bx4604") || StringUtils.equals(abtest, "bx4612us") ||
                    StringUtils.equals(abtest, "bx4612other") || DynamicConfigModel.isSetPriceCorridorsByBx46InterstitialAndRvByCoefficient() ||
                    StringUtils.equals(abtest, "bx4805us") || StringUtils.equals(abtest, "bx4805other") ||
                    StringUtils.equals(abtest, "bx4902us") || StringUtils.equals(abtest, "bx4902other") ||
                    StringUtils.equals(abtest, "bx4902us_bx4908") || StringUtils.equals(abtest, "bx4902other_bx4908") ||
                    StringUtils.equals(abtest, "bx4908other") || StringUtils.equals(abtest, "bx4907us") || StringUtils.equals(abtest, "bx4907other")) {
                if (StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")){
                    KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
                } else if (StringUtils.equals(adConfig.adUnitId, "f95b3e11b6796c41")){
                    KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors((adConfig.adRevenue * 1000) * 3,0);
                }
                if (StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")){
                    KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
                } else if (StringUtils.equals(adConfig.adUnitId, "c355811e05cdd578")){
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors((adConfig.adRevenue * 1000) * 3,0);
                }
                // Repeats the pattern for the other interstitial pair. A 9086d2987c5e20ff load
                // gets ×2 and a 318751cf4db840b4 load gets ×3; with adRevenue 0.002 that is 4.0
                // and 6.0.
                if (StringUtils.equals(adConfig.adUnitId, "9086d2987c5e20ff")){
                    KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
                } else if (StringUtils.equals(adConfig.adUnitId, "318751cf4db840b4")){
                    KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors((adConfig.adRevenue * 1000) * 3,0);
                }
                if (StringUtils.equals(adConfig.adUnitId, "746e039761520586")){
                    KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
                } else if (StringUtils.equals(adConfig.adUnitId, "41b02a5baac82d68")){
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors((adConfig.adRevenue * 1000) * 3,0);
                }
            } else if(StringUtils.equals(abtest, "bx4605us") || StringUtils.equals(abtest, "bx4605other") ||
                    DynamicConfigModel.isSetPriceCorridorsByBx46InterstitialAndRvByDays()) {
                // Day-based rule for the first id set. getPriceCorridorsByDay is called twice per
                // match, once for the log and once for the setter. Example: adRevenue 0.003 on
                // install day 1 gives 0.003 × 1000 × 3.0 = 9.0.
                if (StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")){
                    Log.d(BussinessManagerBy47.TAG, "设置天花板根据价格:" +  "cae9f14ac117903d" + ",设置的价格:" + getPriceCorridorsByDay(adConfig));
                    KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(getPriceCorridorsByDay(adConfig),0);
                } else if (StringUtils.equals(adConfig.adUnitId, "f95b3e11b6796c41")){
                    Log.d(BussinessManagerBy47.TAG, "设置天花板根据价格:" +  "f95b3e11b6796c41" + ",设置的价格:" + getPriceCorridorsByDay(adConfig));
                    KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(getPriceCorridorsByDay(adConfig),0);
                }
                if (StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")){
                    Log.d(BussinessManagerBy47.TAG, "设置天花板根据价格:" +  "840721b5df7b2827" + ",设置的价格:" + getPriceCorridorsByDay(adConfig));
                    KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(getPriceCorridorsByDay(adConfig),0);
                } else if (StringUtils.equals(adConfig.adUnitId, "c355811e05cdd578")){
                    Log.d(BussinessManagerBy47.TAG, "设置天花板根据价格:" +  "c355811e05cdd578" + ",设置的价格:" + getPriceCorridorsByDay(adConfig));
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(getPriceCorridorsByDay(adConfig),0);
                }
            } else if (StringUtils.equals(abtest, "bx4613us") || StringUtils.equals(abtest, "bx4613other") ||
                    DynamicConfigModel.isSetPriceCorridorsByBx46RvByCoefficientBy746e039761520586And41b02a5baac82d68()){
                // Reward-only coefficient rule for the second reward pair. Interstitial corridors
                // for these bx4613 buckets come from setPriceCorridorsByPlan46ByServer instead.
                if (StringUtils.equals(adConfig.adUnitId, "746e039761520586")){
                    KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
                } else if (StringUtils.equals(adConfig.adUnitId, "41b02a5baac82d68")){
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors((adConfig.adRevenue * 1000) * 3,0);
                }
            } else if (StringUtils.equals(abtest, "bx4609us") || StringUtils.equals(abtest, "bx4609other") ||
                    DynamicConfigModel.isSetPriceCorridorsByBx46RvByCoefficient()){
                // Reward-only coefficient rule for the first reward pair. The bx4609 buckets get
                // their interstitial corridors from setPriceCorridorsByPlan46ByServer.
                if (StringUtils.equals(adConfig.adUnitId, "840721b5df7b2827")){
                    KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors((adConfig.adRevenue * 1000) * 2,0);
                } else if (StringUtils.equals(adConfig.adUnitId, "c355811e05cdd578")){
                    KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors((adConfig.adRevenue * 1000) * 3,0);
                }
            }
        }
    }

    //根据预估接口统一设置天花板价格
    public static void setPriceCorridorsByPlan46ByServer(WAdConfig adConfig, String abtest, double price){
        // The price argument is passed through unchanged instead of being derived from adRevenue.
        // The first matching branch wins. The bx4609 and bx4613 branches each cover a different
        // interstitial id pair, and nothing is set if no branch or unit id matches.
        Log.d(BussinessManagerBy47.TAG, "adConfig.adUnitId:" + adConfig.adUnitId + ",adtest:" + abtest);
        if (StringUtils.equals(abtest, "bx4609us") || StringUtils.equals(abtest, "bx4609other") ||
                DynamicConfigModel.isSetPriceCorridorsByBx46InterstitialByServer()) {//惯插
            // Example: a server price of 7.5 becomes the corridor 7.5 for whichever of the two
            // units just loaded.
            if (StringUtils.equals(adConfig.adUnitId, "cae9f14ac117903d")) {
                Log.d(BussinessManagerBy47.TAG, "根据预估接口设置设置天花板价格:" +  price + ",cae9f14ac117903d");
                KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(price, 0);
            } else if (StringUtils.equals(adConfig.adUnitId, "f95b3e11b6796c41")) {
                Log.d(BussinessManagerBy47.TAG, "根据预估接口设置设置天花板价格:" +  price + ",f95b3e11b6796c41");
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(price, 0);
            }
        } else if (StringUtils.equals(abtest, "bx4613us") || StringUtils.equals(abtest, "bx4613other") ||
                DynamicConfigModel.isSetPriceCorridorsByBx46InterstitialByServerBy9086d2987c5e20ffAnd318751cf4db840b4()) {//惯插
            if (StringUtils.equals(adConfig.adUnitId, "9086d2987c5e20ff")) {
                Log.d(BussinessManagerBy47.TAG, "根据预估接口设置设置天花板价格:" +  price + ",9086d2987c5e20ff");
                KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(price, 0);
            } else if (StringUtils.equals(adConfig.adUnitId, "318751cf4db840b4")) {
                Log.d(BussinessManagerBy47.TAG, "根据预估接口设置设置天花板价格:" +  price + ",318751cf4db840b4");
                KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(price, 0);
            }
        } else if (AbTestFlags.isBx4807Test(abtest) || AbTestFlags.isBx4808Test(abtest) ||
                AbTestFlags.isAbtest4810(abtest) || DynamicConfigModel.isSetPriceCorridorsByBx48VideoAdByServer()) {
            // adConfig, abtest and price are handed on unchanged. The plan 48 conditions are
            // checked before the 4909 and 5029 flags, so a user who matches several of them is
            // handled only by plan 48.
            BussinessManagerBy48.setPriceCorridorsByPlan48ByServer(adConfig, abtest, price);
        } else if (AbTestFlags.isBx4909Enabled()){
            BussinessManagerBy49.setPriceCorridorsByPlan4909ByServer(adConfig, abtest, price);
        } else if (AbTestFlags.isVariant5029Enabled()){
            BusinessManagerBy50.setPriceCorridorsByPlan50ByServer(adConfig, abtest, price);
        }
    }

}
