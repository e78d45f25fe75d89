/*
 * Turns the install channel into a traffic level and asks AdPriceCalculator for an ad unit's floor
 * price factor. The channel is media_source from AdConfigStore, cached in a static field; when it
 * is empty, an af_status of Organic is used in its place. The lowercased channel is matched
 * against AdUnitFloorDict's high and middle sets, and anything else counts as low.
 */
package ads.floor;

import floor.AdPriceCalculator;


import android.text.TextUtils;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;

public class AdFloorPriceFactor {

  /**
   * Cached after the first non-empty read from AdConfigStore; being public and static, any code
   * can preset it and so skip the store lookup.
   */
  public static String mediaSource; // 媒体名称
  public static String afStatus;

  /**
   * 获取广告单元的地板价系数
   *
   * 逻辑：
   * 1. 根据渠道 media_source 判断高/中/低流量（high / middle / low）
   * 2. 调用 AdPriceCalculator.getFloorFactorByInstallHour 获取系数
   * @return 地板价系数，出错时返回传入的 factor
   */
  public static double getAdUnitFloorPriceFactor(String adUnitId, double factor) {
    //获取地板价系数
    try {
      if (StringUtils.isEmpty(mediaSource)) {
        mediaSource = AdConfigStore.getInstance()
            .getString2("media_source", "");
      }
      String sMediaSource = mediaSource;
      // 没有 media_source 时，自然量使用 af_status 作为媒体源
      if (StringUtils.isEmpty(sMediaSource)) {
        if (StringUtils.isEmpty(afStatus)) {
          afStatus = AdConfigStore.getInstance().getString2("af_status", "");
        }
        if (!TextUtils.isEmpty(afStatus) && "Organic".equalsIgnoreCase(afStatus)) {
          sMediaSource = afStatus;
        }
      }
      // 默认低流量
      String trafficLvl = "low";
      if (StringUtils.isNotEmpty(sMediaSource)) {
        sMediaSource = sMediaSource.toLowerCase();
        if (AdUnitFloorDict.highLevelMediaSources.contains(sMediaSource)) {
          // 媒体源属于高级渠道
          trafficLvl = "high";
        } else if (AdUnitFloorDict.middleLevelMediaSources.contains(sMediaSource)) {
          // 媒体源属于中级渠道
          trafficLvl = "middle";
        } else {
          trafficLvl = "low";
        }
      }
      return AdPriceCalculator.getFloorFactorByInstallHour(adUnitId, trafficLvl, factor);
    } catch (Exception e) {
      // Any exception while reading config or computing returns the caller's factor unchanged, so
      // callers fall back to their own value.
      return factor;
    }
  }
}
