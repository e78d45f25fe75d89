/*
 * Computes a floor price for an ad position from the last shown eCPM, or from a configured load
 * eCPM when none is recorded, scales it by a position factor and a failure factor, and reports it
 * through a PriceCallback. applyFloorPrice reads the interstitial last-eCPM store, while
 * applyFloorPriceWithContinue reads the reward store and also raises the factor after runs of
 * consecutive successes. Both look up the last eCPM under the current priority score. With a
 * non-null callback, a positive price goes to onFloorPrice, zero goes to onFloorCleared, and a
 * negative price reaches neither.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import ads.factor.AdFailFactor;

/** Floor price application logic */
public class FloorPriceApplier {

  /**
   * The floor is the last eCPM times its position factor, or the load eCPM times another position
   * factor when there is no last eCPM, then times a fail factor if that factor is positive. For
   * example, a last eCPM of 2.0, a position factor of 1.5 and a fail factor of 0.8 give 2.0 × 1.5
   * × 0.8 = 2.4, which is passed as onFloorPrice(0.0, 2.4).
   */
  public static void applyFloorPrice(
      String adUnitId,
      String adPosition,
      int failCount,
      int showCount,
      double defaultFloorFactor,
      double defaultFloorFactor2,
      double defaultFactor,
      PriceCallback callback) {
    double base = ConfigManager.getInstance().getInterEcpmValue();
    double lastPrice =
        AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
    double floorPriceFactor;
    double floorPrice;

    // A last eCPM of zero or below counts as none recorded, so the load eCPM becomes the base
    // instead.
    if (lastPrice > 0.0) {
      floorPriceFactor = AdScopeUtil.getFloorFactor2(adPosition, defaultFactor);
      floorPrice = lastPrice * floorPriceFactor;
    } else {
      floorPriceFactor = AdScopeUtil.getFloorFactor(adPosition, defaultFloorFactor2);
      floorPrice = base * floorPriceFactor;
    }

    if (callback != null) {
      double factor = AdFailFactor.getFailFactorBy85017(adPosition, showCount, defaultFloorFactor, failCount);
      // A fail factor of zero or below is ignored and leaves the floor unscaled.
      if (factor > 0.0) {
        floorPrice *= factor;
      }

      if (floorPrice > 0.0) {
        if (AdFlags.adEnabled) {
          // Debug message only; it is built but not emitted.
          String message =
              "设置地板价: "
                  + floorPrice
                  + ", lastShowEcpm: "
                  + lastPrice
                  + ", adunit2LoadEcpm: "
                  + base
                  + ", extraFloorPriceFactor: "
                  + floorPriceFactor
                  + ", failFactor: "
                  + factor
                  + ", continueFailNum: "
                  + failCount
                  + ", unitId: "
                  + adPosition
                  + ", abeach: "
                  + ConfigManager.getInstance().getBannerReqState();
        }

        callback.onFloorPrice(0.0, floorPrice);
      } else if (floorPrice == 0.0) {
        if (AdFlags.adEnabled) {
          String message =
              "清空地板价, lastShowEcpm: "
                  + lastPrice
                  + ", adunit2LoadEcpm: "
                  + base
                  + ", extraFloorPriceFactor: "
                  + floorPriceFactor
                  + ", failFactor: "
                  + factor
                  + ", continueFailNum: "
                  + failCount
                  + ", unitId: "
                  + adPosition
                  + ", abeach: "
                  + ConfigManager.getInstance().getBannerReqState();
        }

        callback.onFloorCleared();
      }
    }
  }

  /**
   * Unlike applyFloorPrice, defaultFloorFactor here is the default for the no-last-eCPM position
   * factor and defaultFloorFactor2 feeds the fail factor, and the base comes from the minimum
   * interstitial eCPM. The base is chosen first and multiplied once at the end, by the combined
   * factor.
   */
  public static void applyFloorPriceWithContinue(
      String adUnitId,
      String adPosition,
      int failCount,
      int showCount,
      double defaultFloorFactor,
      double defaultFactor,
      double defaultFloorFactor2,
      int continueSuccessNum,
      int count2,
      double floorFactorAdd,
      PriceCallback callback) {
    double base = ConfigManager.getInstance().getInterEcpmMin();
    double lastPrice = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
    double floorPriceFactor;
    double ecpm;

    if (lastPrice > 0.0) {
      floorPriceFactor = AdScopeUtil.getFloorFactor2(adPosition, defaultFactor);
      ecpm = lastPrice;
    } else {
      floorPriceFactor = AdScopeUtil.getFloorFactor(adPosition, defaultFloorFactor);
      ecpm = base;
    }

    if (callback != null) {
      double totalFactor = floorPriceFactor;
      // The fail factor is looked up only after at least one failure, and it scales the position
      // factor alone, so the success bonus added below is not scaled by it.
      if (failCount > 0) {
        double factor = AdFailFactor.getFailFactorBy85017(adPosition, showCount, defaultFloorFactor2, failCount);
        if (factor > 0.0) {
          totalFactor = factor * floorPriceFactor;
        }
      }

      // Each full run of count successes adds factorAdd to the factor.
      if (continueSuccessNum > 0) {
        double factorAdd = AdScopeUtil.getFloorFactorAdd(adPosition, floorFactorAdd);
        int count = AdScopeUtil.getCount2(adPosition, count2);
        // A count of zero or below disables the bonus and also keeps floorDiv from dividing by
        // zero.
        if (count > 0) {
          // With both operands positive, floorDiv is plain integer division: 7 successes and a
          // count of 3 give 2 full runs, so a factorAdd of 0.1 adds 0.2.
          int divisor2 = Math.floorDiv(continueSuccessNum, count);
          if (divisor2 > 0) {
            totalFactor += factorAdd * divisor2;
          }
        }
      }

      // Example: an ecpm of 2.0, a position factor of 1.2, a fail factor of 0.9 and a 0.2 bonus
      // give 2.0 × (1.2 × 0.9 + 0.2) = 2.56.
      double floorPrice = ecpm * totalFactor;
      if (floorPrice > 0.0) {
        if (AdFlags.adEnabled) {
          String message =
              "设置地板价: "
                  + floorPrice
                  + ", lastShowEcpm: "
                  + lastPrice
                  + ", adunit2LoadEcpm: "
                  + base
                  + ", extraFloorPriceFactor: "
                  + floorPriceFactor
                  + ", continueSuccessNum: "
                  + continueSuccessNum
                  + ", continueFailNum: "
                  + failCount
                  + ", unitId: "
                  + adPosition
                  + ", abeach: "
                  + ConfigManager.getInstance().getRewardReqState();
        }

        callback.onFloorPrice(0.0, floorPrice);
      } else if (floorPrice == 0.0) {
        if (AdFlags.adEnabled) {
          String message =
              "清空地板价, lastShowEcpm: "
                  + lastPrice
                  + ", adunit2LoadEcpm: "
                  + base
                  + ", extraFloorPriceFactor: "
                  + floorPriceFactor
                  + ", continueSuccessNum: "
                  + continueSuccessNum
                  + ", continueFailNum: "
                  + failCount
                  + ", unitId: "
                  + adPosition
                  + ", abeach: "
                  + ConfigManager.getInstance().getRewardReqState();
        }

        callback.onFloorCleared();
      }
    }
  }
}
