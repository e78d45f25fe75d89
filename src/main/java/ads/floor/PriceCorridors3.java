/*
 * Builds floor corridors for interstitial and rewarded loads in two forms. The put methods write
 * the intermediate values into a JSONObject when an experiment flag is on, and the apply methods
 * report the result through a PriceCallback. Both compute a price from the last show eCPM times
 * getFloorFactor2, or from a configured eCPM times getFloorFactor when no show eCPM is positive.
 * They scale that price by a positive failure factor, then raise it to the lowest positive eCPM
 * among the ads already loaded in that format. The min helpers supply that lower bound by polling
 * three managers per format.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import org.json.JSONObject;

import ads.factor.AdFailFactor;
import app.ads.util.ExperimentFlags;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class PriceCorridors3 {

    /**
     * Runs only when ExperimentFlags.isFs85004 is true; otherwise map is left unchanged.
     * floorFactorA pairs with the show eCPM, and floorFactor pairs with the fallback.
     */
    public static void putInterstitialCorridor(JSONObject map, String adUnitId, int continueFailNum, int adWay, double floorFactor, double floorFactorA) {
        try {
            if (!ExperimentFlags.isFs85004()) {
                return;
            }
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double price;
            if (lastEcpm > 0) {
                price = lastEcpm * AdScopeUtil.getFloorFactor2(adUnitId, floorFactorA);
            } else {
                // Fallback when no show eCPM is positive: the configured interstitial eCPM, which
                // is not checked here, so a zero value gives a zero price.
                price = ConfigManager.getInstance().getInterEcpmValue() * AdScopeUtil.getFloorFactor(adUnitId, floorFactor);
            }
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, adWay, continueFailNum);
            if (failFactor > 0) {
                // A failure factor of zero or less is ignored rather than zeroing the price.
                price *= failFactor;
            }
            double lmin = minLoadEcpmInterstitial();
            // Takes the larger of price and lmin. Price 1.2 with lmin 1.5 gives 1.5; with no ready
            // ad, lmin is 0 and price passes through.
            double corridorFloor = price < lmin ? lmin : price;
            // last_ecpm holds the adjusted price, not the raw stored eCPM. JSONObject.put throws
            // on a non-finite double, and the catch then leaves any keys already written in place.
            map.put("last_ecpm", price);
            map.put("load_ecpm_min", lmin);
            map.put("corridor_floor", corridorFloor);
        } catch (Exception ignored) {
        }
    }

    public static void putRewardCorridor(JSONObject map, String adUnitId, int continueFailNum, int adWay, double floorFactor, double floorFactorA) {
        try {
            // Rewarded variant, gated by ExperimentFlags.isRv85004. It uses the rewarded show
            // eCPM, ConfigManager.getInterEcpmMin as the fallback and the rewarded lower bound.
            if (!ExperimentFlags.isRv85004()) {
                return;
            }
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double price;
            if (lastEcpm > 0) {
                price = lastEcpm * AdScopeUtil.getFloorFactor2(adUnitId, floorFactorA);
            } else {
                price = ConfigManager.getInstance().getInterEcpmMin() * AdScopeUtil.getFloorFactor(adUnitId, floorFactor);
            }
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, adWay, continueFailNum);
            if (failFactor > 0) {
                price *= failFactor;
            }
            double lmin = minLoadEcpmReward();
            double corridorFloor = price < lmin ? lmin : price;
            map.put("last_ecpm", price);
            map.put("load_ecpm_min", lmin);
            map.put("corridor_floor", corridorFloor);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the smallest positive eCPM among ready interstitial ads, or 0 when none is ready or
     * none reports a positive value. For example, ready ads at 2.0 and 1.4 give 1.4. Each manager
     * exposes its readiness and eCPM through differently named getters.
     */
    public static double minLoadEcpmInterstitial() {
        double minEcpm = 0d;
        if (MaxInterstitialManager2.getInstance().isReady()) {
            double p = MaxInterstitialManager2.getInstance().getLastEcpmPrice();
            if (p > 0) {
                minEcpm = p;
            }
        }
        if (MaxInterstitialManager.getInstance().isAdReady()) {
            double p = MaxInterstitialManager.getInstance().getRevenue();
            if (p > 0) {
                // The minEcpm > 0 check keeps the starting 0 from being taken as the minimum.
                if (minEcpm > 0) {
                    minEcpm = Math.min(p, minEcpm);
                } else {
                    minEcpm = p;
                }
            }
        }
        if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
            double p = TwoOrnInterstitialAdMaxManager.getInstance().getRevenue();
            if (p > 0) {
                if (minEcpm > 0) {
                    minEcpm = Math.min(p, minEcpm);
                } else {
                    minEcpm = p;
                }
            }
        }
        return minEcpm;
    }

    /**
     * Same rule, applied over the three rewarded managers.
     */
    public static double minLoadEcpmReward() {
        double minEcpm = 0d;
        if (MaxRewardAdManager2.getInstance().isReady()) {
            double p = MaxRewardAdManager2.getInstance().getLastEcpm1000();
            if (p > 0) {
                minEcpm = p;
            }
        }
        if (MaxRewardAdManager.getInstance().isReady()) {
            double p = MaxRewardAdManager.getInstance().getEcpm();
            if (p > 0) {
                if (minEcpm > 0) {
                    minEcpm = Math.min(p, minEcpm);
                } else {
                    minEcpm = p;
                }
            }
        }
        if (RewardAdMaxManager2.getInstance().isReady()) {
            double p = RewardAdMaxManager2.getInstance().getEcpm();
            if (p > 0) {
                if (minEcpm > 0) {
                    minEcpm = Math.min(p, minEcpm);
                } else {
                    minEcpm = p;
                }
            }
        }
        return minEcpm;
    }

    /**
     * Computes the same corridor as putInterstitialCorridor, without the experiment gate, and
     * reports it. A positive corridor goes to onFloorPrice with 0 as the first argument, and
     * exactly zero calls onFloorCleared. A negative price is lifted to minEcpm, which is never
     * below 0, so with nothing ready it becomes 0 and clears the floor.
     */
    public static void applyInterstitialFloor(String adName, String adUnitId, int continueFailNum, int adWay, double floorFactor, double floorFactorA, PriceCallback callback) {
        try {
            double adUnit2LoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
            double lastShowEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double floorPrice;
            if (lastShowEcpm > 0) {
                floorPrice = AdScopeUtil.getFloorFactor2(adUnitId, floorFactorA) * lastShowEcpm;
            } else {
                floorPrice = AdScopeUtil.getFloorFactor(adUnitId, floorFactor) * adUnit2LoadEcpm;
            }
            // The fail factor comes from getFailFactorBy72005 with adWay and the consecutive fail
            // count; only positive values scale the floor.
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, adWay, continueFailNum);
            if (failFactor > 0) {
                floorPrice *= failFactor;
            }
            double minEcpm = minLoadEcpmInterstitial();
            double corridorFloor;
            if (floorPrice < minEcpm) {
                corridorFloor = minEcpm;
            } else {
                corridorFloor = floorPrice;
            }
            // With a null callback, the floor is computed but nothing is reported.
            if (callback != null) {
                if (corridorFloor > 0) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                            .append("设置地板价: ").append(corridorFloor)
                                .append(", floorPrice: ").append(floorPrice)
                                    .append(", minEcpm:").append(minEcpm)
                                        .append(", lastShowEcpm: ").append(lastShowEcpm)
                                            .append(", adunit2LoadEcpm: ").append(adUnit2LoadEcpm)
                                                .append(", continueFailNum: ").append(continueFailNum)
                                                    .append(", unitId: ").append(adUnitId)
                                                        .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                    }
                    callback.onFloorPrice(0.0d, corridorFloor);
                } else if (corridorFloor == 0) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                            .append("清空地板价, unitId: ").append(adUnitId)
                                .append(", abeach: ").append(ConfigManager.getInstance().getBannerReqState());
                    }
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Rewarded counterpart of applyInterstitialFloor, using rewarded eCPMs and ready ads.
     */
    public static void applyRewardFloor(String adName, String adUnitId, int continueFailNum, int adWay, double floorFactor, double floorFactorA, PriceCallback callback) {
        try {
            // The fallback base is ConfigManager.getInterEcpmMin, the same source
            // putRewardCorridor uses. The lower bound comes from minLoadEcpmReward.
            double adUnit2LoadEcpm = ConfigManager.getInstance().getInterEcpmMin();
            double lastShowEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double floorPrice;
            if (lastShowEcpm > 0) {
                floorPrice = AdScopeUtil.getFloorFactor2(adUnitId, floorFactorA) * lastShowEcpm;
            } else {
                floorPrice = AdScopeUtil.getFloorFactor(adUnitId, floorFactor) * adUnit2LoadEcpm;
            }
            double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, adWay, continueFailNum);
            if (failFactor > 0) {
                floorPrice *= failFactor;
            }
            double minEcpm = minLoadEcpmReward();
            double corridorFloor;
            if (floorPrice < minEcpm) {
                corridorFloor = minEcpm;
            } else {
                corridorFloor = floorPrice;
            }
            // Same outcomes as the interstitial method: positive sets the floor, zero clears it,
            // and a negative price is lifted to at least 0 by the bound.
            if (callback != null) {
                if (corridorFloor > 0) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                            .append("设置地板价: ").append(corridorFloor)
                                .append(", floorPrice: ").append(floorPrice)
                                    .append(", minEcpm:").append(minEcpm)
                                        .append(", lastShowEcpm: ").append(lastShowEcpm)
                                            .append(", adunit2LoadEcpm: ").append(adUnit2LoadEcpm)
                                                .append(", continueFailNum: ").append(continueFailNum)
                                                    .append(", unitId: ").append(adUnitId)
                                                        .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                    }
                    callback.onFloorPrice(0.0d, corridorFloor);
                } else if (corridorFloor == 0) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                            .append("清空地板价, unitId: ").append(adUnitId)
                                .append(", abeach: ").append(ConfigManager.getInstance().getRewardReqState());
                    }
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ignored) {
        }
    }
}
