/*
 * Computes interstitial and rewarded corridor floor prices and reports them through a
 * PriceCallback. Each method reads the last eCPM stored in AdConfigStore under the current
 * priority score. A positive value is paired with factor2 from AdScopeUtil; otherwise a fixed eCPM
 * from ConfigManager is paired with the plain floor factor. The product, multiplied by a failure
 * factor from AdFailFactor when that is positive, goes to onFloorPrice, and zero inputs lead to
 * onFloorCleared. The two methods differ in their fixed eCPM source and in how they treat values
 * that are neither positive nor zero.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import ads.factor.AdFailFactor;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class CorridorFloorPrice {

  /**
   * 计算插屏 corridor 地板价并回调
   * 有上次的 ecpm 时使用上次的 ecpm，否则使用固定 ecpm；
   * 地板价 = ecpm * 配置系数（失败系数 > 0 时再乘失败系数）
   */
  public static void updateInterCorridor(String adUnitId, String adKey, double interFactor, int sdk_index_data, int num, PriceCallback floorPriceCallback) {
    // The lookup key is the priority score rendered as a string; a result not above 0 takes the
    // else branch.
    double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
    double adUnitFloorFactor;
    //这里计算地板价格时用的系数，根据是否有上次的 lastEcpm 选择不同的配置
    if (lastEcpm > 0) { // 有上次的 ecpm，用它计算地板价格
      adUnitFloorFactor = AdScopeUtil.getFloorFactor2(adKey, interFactor);
      if (AdFlags.adEnabled) {
        new StringBuilder().append(ConfigManager.getInstance().getBannerReqState())
            .append(" -- unitId: ").append(adKey)
            .append("【底价设置】，\n 使用上次ecpm， lastEcpm: ").append(lastEcpm)
            .append("，\n 配置系数 factor2: ").append(adUnitFloorFactor);
      }

    } else { // 没有上次的 ecpm
      // lastEcpm is overwritten here, so the checks below test the fixed eCPM rather than the
      // stored one.
      lastEcpm = ConfigManager.getInstance().getInterEcpmValue(); // 使用固定 eCPM 计算地板价格
      adUnitFloorFactor = AdScopeUtil.getFloorFactor(adKey, interFactor);
      if (AdFlags.adEnabled) {
        new StringBuilder().append(ConfigManager.getInstance().getBannerReqState())
            .append(" -- unitId: ").append(adKey)
            .append("【底价设置】,\n 使用 id2 load结果的ecpm， loadecpm: ").append(lastEcpm)
            .append(",\n 配置系数 factor: ").append(adUnitFloorFactor);
      }
    }

    double dFloorPrice = 0d;
    if (floorPriceCallback != null) {
      // Both inputs must be positive; e.g. lastEcpm 10 and factor 0.6 give a floor of 6, or 4.8
      // when a failure factor of 0.8 applies.
      if (lastEcpm > 0 && adUnitFloorFactor > 0) {
        double failFloorFactor = AdFailFactor.getFailFactorBy72005(adKey, sdk_index_data, num);//额外的失败叠乘系数
        // Only a positive failure factor is multiplied in; 0 or a negative value leaves the plain
        // product.
        if (failFloorFactor > 0) {
          if (AdFlags.adEnabled) {
            new StringBuilder().append(ConfigManager.getInstance().getBannerReqState())
                .append(" -- unitId: ").append(adKey)
                .append("【底价更新】，\n 失败次数: ").append(num)
                .append("，\n 叠乘后的系数: ").append(failFloorFactor);
          }
          dFloorPrice = lastEcpm * adUnitFloorFactor * failFloorFactor;
        } else {
          dFloorPrice = lastEcpm * adUnitFloorFactor;
        }
        if (AdFlags.adEnabled) {
          new StringBuilder().append(ConfigManager.getInstance().getBannerReqState())
              .append(" -- unitId: ").append(adKey)
              .append("，计算得到的 corridor底价：").append(dFloorPrice);
        }
        // The first argument is 0 at every call in this file; only the second carries the computed
        // floor.
        floorPriceCallback.onFloorPrice(0, dFloorPrice);

      } else if (lastEcpm == 0 || adUnitFloorFactor == 0) {
        floorPriceCallback.onFloorCleared();
      }
    }
  }

  /**
   * 计算激励 corridor 地板价并回调
   * 有上次的 ecpm 时使用上次的 ecpm，否则使用固定 ecpm；
   * ecpm 和系数都不为 0 但不都大于 0 时不设置地板价
   */
  public static void updateRewardCorridor(String adUnitId, String adKey, double rewardFactor, int sdk_index_data, int num,
      PriceCallback floorPriceCallback) {
    double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
    double adUnitFloorFactor;  //这里计算地板价格时用的系数，根据是否有上次的 lastEcpm 选择不同的配置
    if (lastEcpm > 0) { // 有上次的 ecpm，用它计算地板价格
      adUnitFloorFactor = AdScopeUtil.getFloorFactor2(adKey, rewardFactor);
      if (AdFlags.adEnabled) {
        new StringBuilder().append(ConfigManager.getInstance().getRewardReqState())
            .append(" -- unitId: ").append(adKey)
            .append("【底价设置】，\n 使用上次ecpm， lastEcpm: ").append(lastEcpm)
            .append("，\n 配置系数 factor2: ").append(adUnitFloorFactor);
      }

    } else { // 没有上次的 ecpm
      // Rewarded ads fall back to getInterEcpmMin here, not the getInterEcpmValue used by the
      // interstitial method.
      lastEcpm = ConfigManager.getInstance().getInterEcpmMin(); // 使用固定 eCPM 计算地板价格
      adUnitFloorFactor = AdScopeUtil.getFloorFactor(adKey, rewardFactor);
      if (AdFlags.adEnabled) {
        new StringBuilder().append(ConfigManager.getInstance().getRewardReqState())
            .append(" -- unitId: ").append(adKey)
            .append("【底价设置】,\n 使用 id2 load结果的ecpm， loadecpm: ").append(lastEcpm)
            .append(",\n 配置系数 factor: ").append(adUnitFloorFactor);
      }
    }

    double dFloorPrice = 0d;
    if (floorPriceCallback != null) {
      if (lastEcpm > 0 && adUnitFloorFactor > 0) {
        double failFloorFactor = AdFailFactor.getFailFactorBy72005(adKey, sdk_index_data, num);//额外的失败叠乘系数
        if (failFloorFactor > 0) {
          if (AdFlags.adEnabled) {
            new StringBuilder().append(ConfigManager.getInstance().getRewardReqState())
                .append(" -- unitId: ").append(adKey)
                .append("【底价更新】，\n 失败次数: ").append(num)
                .append("，\n 叠乘后的系数: ").append(failFloorFactor);
          }
          dFloorPrice =  lastEcpm * adUnitFloorFactor * failFloorFactor;
        } else {
          dFloorPrice = lastEcpm * adUnitFloorFactor;
        }
        if (AdFlags.adEnabled) {
          new StringBuilder().append(ConfigManager.getInstance().getRewardReqState())
              .append(" -- unitId: ").append(adKey)
              .append("，计算得到的 corridor底价：").append(dFloorPrice);
        }
        floorPriceCallback.onFloorPrice(0, dFloorPrice);
      } else {
        // Neither value is 0 but at least one is not positive: nothing is reported, so any
        // existing floor stays; if either is 0 the floor is cleared.
        if (lastEcpm != 0 && adUnitFloorFactor != 0) {
          if (AdFlags.adEnabled) {
            new StringBuilder().append(ConfigManager.getInstance().getRewardReqState())
                .append(" -- unitId: ").append(adKey).append("， 不设置地板价");
          }
        } else {
          floorPriceCallback.onFloorCleared();
        }
      }
    }

  }

}
