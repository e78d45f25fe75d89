/*
 * Turns a loaded ad unit's settings into price-corridor values on
 * AdController.getSelectiveUnitIds(), and starts the interstitial loads whose results feed
 * KeywordFormatter. Each pricing method first matches the abtest string, and for some groups a
 * ToggleConfig or AbTestFlags switch, to pick a branch. It then matches adConfig.bannerId against
 * fixed unit ids to pick the Orn/One interstitial or the Pa/OnePa price corridor setter. The value
 * passed is ratio * 1000 times a fixed factor, a factor that rises when install days are fewer, or
 * a caller-supplied estimate. The class keeps no state of its own; what persists lives in those
 * setters and in KeywordFormatter.bidInfoReady.
 */
package ad.keyword;

import android.os.Handler;
import android.os.Looper;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import manager.AdDispatch;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.KeywordFormatter;
import org.cocos2dx.javascript.model.ToggleConfig;

/**
 * 广告价格渠道分发
 */
public class AdPriceDispatcher {

    /**
     * Returns ratio * 1000 scaled by a multiplier taken from ConfigManager's install-day count,
     * which is read again on every call.
     */
    private static double calcScaledPrice(AdSdkSettings adConfig) {
        int version = ConfigManager.getInstance().getInstallDays();
        // Up to 1 day gives 3, up to 3 gives 2.5, up to 7 gives 2.2, and anything later gives 2; a
        // zero or negative day count also lands on 3. Example: ratio 0.4 with 5 install days gives
        // 0.4 * 1000 * 2.2 = 880.
        double multiplier = version <= 1 ? 3 : version <= 3 ? 2.5 : version <= 7 ? 2.2 : 2;
        return adConfig.ratio * 1000 * multiplier;
    }

    /**
     * Loads interstitial unit 2, then 2000 ms later loads unit 1 on the main looper. The second load is
     * scheduled whether or not the first has answered, and its result is dropped. Errors from
     * either call are ignored, so KeywordFormatter.bidInfoReady only changes on a successful load.
     */
    public static void startAdRequest(final AppActivity activity) {
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adSdkSettings) {
                // The flag is raised before process is called, so it is already true while process
                // runs with these settings.
                KeywordFormatter.bidInfoReady = true;
                KeywordFormatter.process(activity, adSdkSettings);
            }

            @Override
            public void onError(String adUnitId, String message) {
            }
        });
        // A Handler on the main looper runs the delayed unit 1 load on the UI thread whatever
        // thread called this method. Nothing here keeps a reference to the posted Runnable, so it
        // cannot be cancelled from this class.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdDispatch.interstitial.loadone(activity, new AdLoadListener2() {
                    @Override
                    public void onLoaded(AdSdkSettings adSdkSettings) {

                    }

                    @Override
                    public void onError(String adUnitId, String message) {
                    }
                });
            }
        }, 2000);
    }

    /**
     * Same sequence as startAdRequest: a unit 2 load, then a main-looper unit 1 load 2000 ms later.
     * Errors are ignored in both.
     */
    public static void startAdRequestBackup(final AppActivity activity) {
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adSdkSettings) {
                KeywordFormatter.bidInfoReady = true;
                KeywordFormatter.process(activity, adSdkSettings);
            }

            @Override
            public void onError(String adUnitId, String message) {
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AdDispatch.interstitial.loadone(activity, new AdLoadListener2() {
                    @Override
                    public void onLoaded(AdSdkSettings adSdkSettings) {

                    }

                    @Override
                    public void onError(String adUnitId, String message) {
                    }
                });
            }
        }, 2000);
    }

    /**
     * Sets ceilings of ratio * 1000 * factor with a second argument of 0 for the exact abtest
     * values bx4403 and bx4404. Any other value sets nothing. adConfig and both format configs
     * are read before the abtest check, so they must be non-null even when nothing matches.
     */
    public static void applyPriceByAbTestA(AdSdkSettings adConfig, String abtest) {
        new StringBuilder().append("adConfig.adUnitId:").append(adConfig.bannerId);
        new StringBuilder().append("去设置天花板interstitial adUnitId:").append(adConfig.interstitialConfig.adUnitId);
        new StringBuilder().append("去设置天花板reward adUnitId:").append(adConfig.rewardConfig.adUnitId);
        // In each abtest branch, the interstitial pair and the Pa pair are separate if/else
        // chains. Because the listed ids are distinct, a bannerId can match only one of them, so
        // at most one setter runs per call.
        if (StringUtils.isEqual(abtest, "bx4403")) {
            if (StringUtils.isEqual(adConfig.bannerId, "cae9f14ac117903d")) {
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                        adConfig.ratio * 1000 * 2, 0d);
            } else if (StringUtils.isEqual(adConfig.bannerId, "03930d4681c96c38")) {
                // Under bx4403 the One interstitial setter is tied to unit 03930d4681c96c38 at
                // factor 2, while bx4404 ties it to f95b3e11b6796c41 at factor 3.
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                        adConfig.ratio * 1000 * 2, 0d);
            }
            if (StringUtils.isEqual(adConfig.bannerId, "840721b5df7b2827")) {
                AdController.getSelectiveUnitIds().setPaPriceCorridors(
                        adConfig.ratio * 1000 * 2, 0d);
            } else if (StringUtils.isEqual(adConfig.bannerId, "c355811e05cdd578")) {
                AdController.getSelectiveUnitIds().setOnePaPriceCorridors(
                        adConfig.ratio * 1000 * 2, 0d);
            }
        } else if (StringUtils.isEqual(abtest, "bx4404")) {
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
     * Chooses a branch by abtest first and then by bannerId, and sets at most one corridor per
     * call. Branches are tried in order, so an abtest string matching an earlier branch wins over
     * a ToggleConfig group checked later. Each ToggleConfig method is only evaluated when every
     * string test before it in the chain has failed. Nothing is set when no group matches or when
     * the bannerId is not listed for the matched group.
     */
    public static void applyPriceByAbTestB(AdSdkSettings adConfig, String abtest) {
        new StringBuilder().append("adConfig.adUnitId:").append(adConfig.bannerId).append(",abtest").append(abtest);
        // bx4602 only sets the Orn interstitial corridor for one unit; any other bannerId under
        // bx4602 is left alone.
        if (StringUtils.isEqual(abtest, "bx4602")) {
            if (StringUtils.isEqual(adConfig.bannerId, "cae9f14ac117903d")) {
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                        adConfig.ratio * 1000 * 2, 0d);
            }
        } else if ((StringUtils.isEqual(abtest, "bx4968_bx4966")) || (StringUtils.isEqual(abtest, "bx4968_bx4966_bx5025"))) {
            if (StringUtils.isEqual(adConfig.bannerId, "9086d2987c5e20ff")) {
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                        adConfig.ratio * 1000 * 2, 0d);
            } else if (StringUtils.isEqual(adConfig.bannerId, "318751cf4db840b4")) {
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                        adConfig.ratio * 1000 * 3, 0d);
            }
        } else {
            // This fixed-factor group sends ratio * 1000 * 2 to the Orn and Pa setters and ratio *
            // 1000 * 3 to the One and OnePa setters, across four unit pairs. isFixedCeilingGroup
            // is only called after the five strings before it fail to match, and once it returns
            // true the remaining strings are not tested.
            if ((StringUtils.isEqual(abtest, "bx4603us"))
                    || (StringUtils.isEqual(abtest, "bx4603other"))
                    || (StringUtils.isEqual(abtest, "bx4604"))
                    || (StringUtils.isEqual(abtest, "bx4612us"))
                    || (StringUtils.isEqual(abtest, "bx4612other"))
                    || (ToggleConfig.isFixedCeilingGroup())
                    || (StringUtils.isEqual(abtest, "bx4805us"))
                    || (StringUtils.isEqual(abtest, "bx4805other"))
                    || (StringUtils.isEqual(abtest, "bx4902us"))
                    || (StringUtils.isEqual(abtest, "bx4902other"))
                    || (StringUtils.isEqual(abtest, "bx4902us_bx4908"))
                    || (StringUtils.isEqual(abtest, "bx4902other_bx4908"))
                    || (StringUtils.isEqual(abtest, "bx4908other"))
                    || (StringUtils.isEqual(abtest, "bx4907us"))
                    || (StringUtils.isEqual(abtest, "bx4907other"))
            ) {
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

                if (StringUtils.isEqual(adConfig.bannerId, "9086d2987c5e20ff")) {
                    AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                            adConfig.ratio * 1000 * 2, 0d);
                } else if (StringUtils.isEqual(adConfig.bannerId, "318751cf4db840b4")) {
                    AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                            adConfig.ratio * 1000 * 3, 0d);
                }

                if (StringUtils.isEqual(adConfig.bannerId, "746e039761520586")) {
                    AdController.getSelectiveUnitIds().setPaPriceCorridors(
                            adConfig.ratio * 1000 * 2, 0d);
                } else if (StringUtils.isEqual(adConfig.bannerId, "41b02a5baac82d68")) {
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors(
                            adConfig.ratio * 1000 * 3, 0d);
                }
            } else if ((StringUtils.isEqual(abtest, "bx4605us")) || (StringUtils.isEqual(abtest, "bx4605other")
                    || ToggleConfig.isScaledCeilingGroup())) {
                if (StringUtils.isEqual(adConfig.bannerId, "cae9f14ac117903d")) {
                    new StringBuilder().append("设置天花板根据价格:cae9f14ac117903d,设置的价格:").append(calcScaledPrice(adConfig));
                    AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                            calcScaledPrice(adConfig), 0d);
                } else if (StringUtils.isEqual(adConfig.bannerId, "f95b3e11b6796c41")) {
                    new StringBuilder().append("设置天花板根据价格:f95b3e11b6796c41,设置的价格:").append(calcScaledPrice(adConfig));
                    AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                            calcScaledPrice(adConfig), 0d);
                }

                if (StringUtils.isEqual(adConfig.bannerId, "840721b5df7b2827")) {
                    new StringBuilder().append("设置天花板根据价格:840721b5df7b2827,设置的价格:").append(calcScaledPrice(adConfig));
                    AdController.getSelectiveUnitIds().setPaPriceCorridors(
                            calcScaledPrice(adConfig), 0d);
                } else if (StringUtils.isEqual(adConfig.bannerId, "c355811e05cdd578")) {
                    new StringBuilder().append("设置天花板根据价格:c355811e05cdd578,设置的价格:").append(calcScaledPrice(adConfig));
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors(
                            calcScaledPrice(adConfig), 0d);
                }
            } else if ((StringUtils.isEqual(abtest, "bx4613us")) || (StringUtils.isEqual(abtest, "bx4613other")
                    || ToggleConfig.isCeiling4613Group())) {
                if (StringUtils.isEqual(adConfig.bannerId, "746e039761520586")) {
                    AdController.getSelectiveUnitIds().setPaPriceCorridors(
                            adConfig.ratio * 1000 * 2, 0d);
                } else if (StringUtils.isEqual(adConfig.bannerId, "41b02a5baac82d68")) {
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors(
                            adConfig.ratio * 1000 * 3, 0d);
                }
            } else if ((StringUtils.isEqual(abtest, "bx4609us")) || (StringUtils.isEqual(abtest, "bx4609other")
                    || ToggleConfig.isCeiling4609Group())) {
                if (StringUtils.isEqual(adConfig.bannerId, "840721b5df7b2827")) {
                    AdController.getSelectiveUnitIds().setPaPriceCorridors(
                            adConfig.ratio * 1000 * 2, 0d);
                } else if (StringUtils.isEqual(adConfig.bannerId, "c355811e05cdd578")) {
                    AdController.getSelectiveUnitIds().setOnePaPriceCorridors(
                            adConfig.ratio * 1000 * 3, 0d);
                }
            }
        }
    }

    /**
     * Passes estimatedPrice through unchanged as the corridor value, with 0 as the second
     * argument. Groups are tried in order and the first match wins, so an abtest of bx4609us takes
     * the first branch even when a later switch such as isEstimatePlanGroup would also be true.
     * Whatever estimate arrives, including zero or a negative number, is forwarded as given.
     */
    public static void applyEstimatedPrice(
            AdSdkSettings adConfig, String abtest, double estimatedPrice) {
        new StringBuilder().append("adConfig.adUnitId:").append(adConfig.bannerId).append(",adtest:").append(abtest);
        if ((StringUtils.isEqual(abtest, "bx4609us"))
                || (StringUtils.isEqual(abtest, "bx4609other"))
                || (ToggleConfig.isEstimate4609Group())) {
            if (StringUtils.isEqual(adConfig.bannerId, "cae9f14ac117903d")) {
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                        estimatedPrice, 0d);
            } else if (StringUtils.isEqual(adConfig.bannerId, "f95b3e11b6796c41")) {
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                        estimatedPrice, 0d);
            }
        } else if ((StringUtils.isEqual(abtest, "bx4613us"))
                || (StringUtils.isEqual(abtest, "bx4613other"))
                || (ToggleConfig.isEstimate4613Group())) {
            if (StringUtils.isEqual(adConfig.bannerId, "9086d2987c5e20ff")) {
                AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(
                        estimatedPrice, 0d);
            } else if (StringUtils.isEqual(adConfig.bannerId, "318751cf4db840b4")) {
                AdController.getSelectiveUnitIds().setOneInterstitialCorridors(
                        estimatedPrice, 0d);
            }
        } else if (AbTestFlags.isBx4807Test(abtest)
                || AbTestFlags.isBx4808Test(abtest)
                || AbTestFlags.isAbtest4810(abtest)
                || ToggleConfig.isEstimatePlanGroup()) {
            PricePlanHandler.setPriceByEstimate(adConfig, abtest, estimatedPrice);
        } else if (AbTestFlags.isBx4909Enabled()) {
            AdPricing.setCeilingPriceFromEstimate(adConfig, abtest, estimatedPrice);
        } else if (AbTestFlags.isVariant5029Enabled()) {
            AdPricing.setCeilingPriceFromEstimate(adConfig, abtest, estimatedPrice);
        }
    }
}
