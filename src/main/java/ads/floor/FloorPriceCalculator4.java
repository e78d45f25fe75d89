/*
 * Computes floor prices for interstitial and reward ads as a base eCPM times a factor. Each method
 * first tries the last shown eCPM stored under the current priority score and falls back to a
 * configured load eCPM when that value is zero or below. The show-count methods take their factor
 * from AdPriceCalculator, using a show-count tier as the default, while the WithBase methods take
 * it from CorridorConfig, with separate defaults for the two base sources. Interstitial methods
 * read the interstitial store and getInterEcpmValue, and reward methods read the reward store and
 * getInterEcpmMin.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.CorridorConfig;
import com.zaldetec.juggle.common.utils.ShowCountRecorder;

/** Calculates floor prices for ad units */
public class FloorPriceCalculator4 {

  // ==================== Interstitial ====================

  public static double getFailFactor(String adUnitId, int showCount) {
    // The tier factor is both the default handed to AdPriceCalculator and the result when that
    // call throws, so a failing lookup still yields the tier value.
    try {
      double tierFactor = getTierFactor(showCount);
      return AdPriceCalculator.getFloorFactorByShowCount(adUnitId, showCount, tierFactor);
    } catch (Exception e) {
      return getTierFactor(showCount);
    }
  }

  public static double getShowFloorPrice(String adUnitId, String adPosition) {
    try {
      // The interstitial show count picks the tier, and adPosition, not adUnitId, is the key
      // passed to the factor lookup.
      int showCount = ShowCountRecorder.getNewInsertShowCount();
      double factor = getFailFactor(adPosition, showCount);

      double lastEcpm =
          AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
      double floorPrice;
      // Example: a show count of 5 gives a default of 3.2; if the lookup returns that value and
      // the last eCPM is 1.5, the floor is 1.5 × 3.2 = 4.8.
      if (lastEcpm > 0.0) {
        floorPrice = lastEcpm * factor;
        if (AdFlags.adEnabled) {
          // Debug message only; it is built but not emitted.
          String message =
              "设置地板价: "
                  + floorPrice
                  + ", lastEcpm: "
                  + lastEcpm
                  + ", floorPriceFactor: "
                  + factor
                  + ", unitId: "
                  + adPosition
                  + ", abeach: "
                  + ConfigManager.getInstance().getBannerReqState();
        }
      } else {
        double interLoadEcpm = ConfigManager.getInstance().getInterEcpmValue();
        floorPrice = interLoadEcpm * factor;
        if (AdFlags.adEnabled) {
          String message =
              "设置地板价: "
                  + floorPrice
                  + ", interLoadEcpm: "
                  + interLoadEcpm
                  + ", floorPriceFactor: "
                  + factor
                  + ", unitId: "
                  + adPosition
                  + ", abeach: "
                  + ConfigManager.getInstance().getBannerReqState();
        }
      }

      return floorPrice;
    } catch (Exception e) {
      // Any exception from the stores, the config or the calculator yields -1.0, which the caller
      // receives in place of a price.
      return -1.0;
    }
  }

  /**
   * factor2 is the CorridorConfig default when a last eCPM exists, and factor1 is the default when
   * it does not; unlike getShowFloorPrice, the show count plays no part here.
   */
  public static double getShowFloorPriceWithBase(
      String adUnitId, String adPosition, double factor1, double factor2) {
    try {
      double results;
      double floorPriceFactor;
      double base =
          AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

      if (base > 0.0) {
        floorPriceFactor = CorridorConfig.getFloorFactor2(adPosition, factor2);
        results = base * floorPriceFactor;
        if (AdFlags.adEnabled) {
          String message =
              "设置地板价: "
                  + results
                  + ", lastEcpm: "
                  + base
                  + ", floorPriceFactor: "
                  + floorPriceFactor
                  + ", unitId: "
                  + adPosition
                  + ", abeach: "
                  + ConfigManager.getInstance().getBannerReqState();
        }
      } else {
        floorPriceFactor = CorridorConfig.getFloorFactor(adPosition, factor1);
        base = ConfigManager.getInstance().getInterEcpmValue();
        results = base * floorPriceFactor;
        if (AdFlags.adEnabled) {
          String message =
              "设置地板价: "
                  + results
                  + ", interLoadEcpm: "
                  + base
                  + ", floorPriceFactor: "
                  + floorPriceFactor
                  + ", unitId: "
                  + adPosition
                  + ", abeach: "
                  + ConfigManager.getInstance().getBannerReqState();
        }
      }

      return results;
    } catch (Exception e) {
      return -1.0;
    }
  }

  // ==================== Reward ====================

  public static double getShowFloorPriceAlt(String adUnitId, String adPosition) {
    try {
      // Follows the same steps as getShowFloorPrice on the reward side, using the reward show
      // count and the fallback tier table.
      int showCount = ShowCountRecorder.getNewRewardShowCount();
      double factor = getFailFactorAlt(adPosition, showCount);

      double results;
      double base =
          AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

      if (base > 0.0) {
        results = base * factor;
        if (AdFlags.adEnabled) {
          String message =
              "设置地板价: "
                  + results
                  + ", lastEcpm: "
                  + base
                  + ", floorPriceFactor: "
                  + factor
                  + ", unitId: "
                  + adPosition
                  + ", abeach: "
                  + ConfigManager.getInstance().getRewardReqState();
        }
      } else {
        // The reward path falls back to the minimum interstitial eCPM rather than to
        // getInterEcpmValue.
        base = ConfigManager.getInstance().getInterEcpmMin();
        results = base * factor;
        if (AdFlags.adEnabled) {
          String message =
              "设置地板价: "
                  + results
                  + ", interLoadEcpm: "
                  + base
                  + ", floorPriceFactor: "
                  + factor
                  + ", unitId: "
                  + adPosition
                  + ", abeach: "
                  + ConfigManager.getInstance().getRewardReqState();
        }
      }

      return results;
    } catch (Exception e) {
      return -1.0;
    }
  }

  /**
   * Reward counterpart of getShowFloorPriceWithBase, with the same roles for factor1 and factor2.
   */
  public static double getShowFloorPriceAltWithBase(
      String adUnitId, String adPosition, double factor1, double factor2) {
    try {
      double results;
      double floorPriceFactor;
      double base =
          AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

      if (base > 0.0) {
        floorPriceFactor = CorridorConfig.getFloorFactor2(adPosition, factor2);
        results = base * floorPriceFactor;
        if (AdFlags.adEnabled) {
          String message =
              "设置地板价: "
                  + results
                  + ", lastEcpm: "
                  + base
                  + ", floorPriceFactor: "
                  + floorPriceFactor
                  + ", unitId: "
                  + adPosition
                  + ", abeach: "
                  + ConfigManager.getInstance().getRewardReqState();
        }
      } else {
        floorPriceFactor = CorridorConfig.getFloorFactor(adPosition, factor1);
        base = ConfigManager.getInstance().getInterEcpmMin();
        results = base * floorPriceFactor;
        if (AdFlags.adEnabled) {
          String message =
              "设置地板价: "
                  + results
                  + ", interLoadEcpm: "
                  + base
                  + ", floorPriceFactor: "
                  + floorPriceFactor
                  + ", unitId: "
                  + adPosition
                  + ", abeach: "
                  + ConfigManager.getInstance().getRewardReqState();
        }
      }

      return results;
    } catch (Exception e) {
      return -1.0;
    }
  }

  /**
   * Falls back the same way as getFailFactor, but takes its default from getTierFactorFallback.
   */
  public static double getFailFactorAlt(String adUnitId, int showCount) {
    try {
      double tierFactor = getTierFactorFallback(showCount);
      return AdPriceCalculator.getFloorFactorByShowCount(adUnitId, showCount, tierFactor);
    } catch (Exception e) {
      return getTierFactorFallback(showCount);
    }
  }

  // ==================== Tier factors ====================

  private static double getTierFactor(int showCount) {
    // Show counts 0 to 10 map to 3.2, 11 to 20 map to 3.0, and 21 to 60 map to 2.5 across two
    // equal bands; anything else, including negatives and counts above 60, maps to 2.0. For
    // example, 15 gives 3.0 and -1 gives 2.0.
    if (showCount >= 0 && showCount <= 10) return 3.2;
    if (showCount >= 11 && showCount <= 20) return 3.0;
    if (showCount >= 21 && showCount <= 40) return 2.5;
    if (showCount >= 41 && showCount <= 60) return 2.5;
    return 2.0;
  }

  private static double getTierFactorFallback(int showCount) {
    // Holds the same values as getTierFactor, so editing one table does not change the other.
    if (showCount >= 0 && showCount <= 10) return 3.2;
    if (showCount >= 11 && showCount <= 20) return 3.0;
    if (showCount >= 21 && showCount <= 40) return 2.5;
    if (showCount >= 41 && showCount <= 60) return 2.5;
    return 2.0;
  }
}
