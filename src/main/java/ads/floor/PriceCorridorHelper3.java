/*
 * Computes floor prices for interstitial and rewarded ads, either from the bundled floor table
 * through LastEcpmPriceProvider or from the previous round's eCPM. When the matching
 * ExtraEcpmThresholdHelper switch is open, the last-eCPM methods pick a ratio by comparing that
 * eCPM with a time-based threshold. The product is then passed through
 * LastEcpmPriceProvider.applyRetryPowFactor with the bid-failure state. Finally the PriceCallback
 * is told to set or clear the floor. Two helpers derive factors from install age and from the
 * attribution media source cached in LastEcpmPriceProvider's static fields.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import android.text.TextUtils;

import ad.config.ExtraEcpmThresholdHelper;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.StringUtils;

public class PriceCorridorHelper3 {
    // 安装时间因子
    public static double getInstallHourFactor() {

        // Returns 2 for the first 168 hours after install, zero and negative included, and 1 after
        // that; both upper branches give 1.
        int installHours = ConfigManager.getInstance().getInstallHours();
        double factor = 1;
        if (installHours > 744) {
            //权重不变
            factor = 1;
        } else if (installHours > 168) {
            // 第七天-31天
            factor = 1;
        } else {
            // 0-7天
            factor = 2;
        }

        return factor;

    }


    // 默认走廊因子：按媒体来源等级和安装时长取值
    public static double getDefaultCorridorFactor() {
        // 2.5 stays for the first 24 hours unless the source is high tier. It is also the result
        // if anything throws before a branch assigns.
        double defaultCorridorFactor = 2.5;

        try {
            // 媒体来源为空时取本地缓存
            if (StringUtils.isEmpty(LastEcpmPriceProvider.mediaSource)) {
                LastEcpmPriceProvider.mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }

            String mediaSource = LastEcpmPriceProvider.mediaSource;
            if (StringUtils.isEmpty(mediaSource)) {
                // 自然量
                if (StringUtils.isEmpty(LastEcpmPriceProvider.afStatus)) {
                    LastEcpmPriceProvider.afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                // With no media source, an af_status equal to "Organic" (any case) becomes the
                // source and goes through the same tier lookup.
                if (!TextUtils.isEmpty(LastEcpmPriceProvider.afStatus) && "Organic".equalsIgnoreCase(LastEcpmPriceProvider.afStatus)) {
                    mediaSource = LastEcpmPriceProvider.afStatus;
                }
            }

            String adlevel = "low";
            if (StringUtils.isNotEmpty(mediaSource)) {
                // The lowercased source is checked against the tier sets. A source in neither set,
                // or no source at all, stays "low".
                String key = mediaSource.toLowerCase();
                if (LastEcpmPriceProvider.highTierSources.contains(key)) {
                    adlevel = "high";
                } else if (LastEcpmPriceProvider.middleTierSources.contains(key)) {
                    adlevel = "middle";
                }
            }
            ConfigManager businessSpUtil = ConfigManager.getInstance();

            // 安装时间
            int installHours = businessSpUtil.getInstallHours();


            // Over 744 hours gives 1.8 and 169 to 744 hours gives 2.0. From 25 to 168 hours it is
            // 3.0 for high tier, else 2.0; up to 24 hours it is 3.0 for high tier, else 2.5. For
            // example, 100 hours with a middle source gives 2.0.
            if (installHours > 744) {
                // 月用户
                defaultCorridorFactor = 1.8d;
            } else if (installHours > 168) {
                // 第七天-31天
                defaultCorridorFactor = 2.0d;
            } else if (installHours > 24) {
                // 新用户
                if (StringUtils.equals("high", adlevel)) {
                    defaultCorridorFactor = 3.0d;
                } else if (StringUtils.equals("middle", adlevel)) {
                    defaultCorridorFactor = 2.0d;
                } else {
                    defaultCorridorFactor = 2.0d;
                }
            } else {
                // 首日
                if (StringUtils.equals("high", adlevel)) {
                    defaultCorridorFactor = 3.0d;
                }

            }
        } catch (Exception e) {
        }

        return defaultCorridorFactor;
    }

    /**
     * 插屏：根据静态表设置地板价
     */
    public static void setInterDictPriceCorridors(String adUnitId, double baseFloor, PriceCallback callback) {

        try {
            LastEcpmPriceProvider.applyInterDictCorridor(adUnitId, baseFloor, callback);
        } catch (Exception e) {

        }
    }

    /**
     * 插屏：根据上轮 eCPM 计算本轮地板价
     */
    public static void setInterLastEcpmPriceCorridors4(String scopeId, double lastEcpm, boolean lastRoundBidFail, int continueInterBidFail, double floorRatio, double floorRatio1, PriceCallback callback) {
        // A last eCPM of zero or less skips everything: no callback, so any earlier floor stays.
        if (lastEcpm > 0) {

            try {


                double floorPrice = lastEcpm;
                double ecpmThresHold;
                // With the switch open, eCPM at or above the threshold uses the provider factor
                // from floorRatio, and eCPM below it uses AdScopeUtil's factor from floorRatio1.
                // Example: lastEcpm 3.0, threshold 2.0 and factor 0.9 give 2.7 before the retry
                // adjustment. With the switch closed, the floorRatio path always applies.
                if (ExtraEcpmThresholdHelper.isInterstitialThresholdOpen()) {
                    ecpmThresHold = EcpmThresholdHelper.getInterEcpmThresholdByTime(-1.0);
                    if (lastEcpm >= ecpmThresHold) {
                        // ecpm >= 阈值
                        double factor = LastEcpmPriceProvider.getFloorPriceFactor(scopeId, floorRatio);
                        floorPrice = lastEcpm * factor;

                    } else {
                        // ecpm < 阈值 按照系数 * ecpm
                        double floorRatio2 = AdScopeUtil.getFloorFactor(scopeId, floorRatio1);
                        floorPrice = lastEcpm * floorRatio2;

                    }
                } else {
                    double factor = LastEcpmPriceProvider.getFloorPriceFactor(scopeId, floorRatio);
                    floorPrice = lastEcpm * factor;
                }

                double newBaseFloor = 0;
                // The retry adjustment gets whether the last round's bid failed and the number of
                // consecutive interstitial bid failures. Its result alone decides the callback.
                newBaseFloor = LastEcpmPriceProvider.applyRetryPowFactor(scopeId, floorPrice, lastRoundBidFail, continueInterBidFail);


                if (callback != null) {

                    // Positive sets the floor, exactly zero clears it, and a negative result makes
                    // no callback.
                    if (newBaseFloor > 0) {
                        // 插屏成功 设置地板价
                        callback.onFloorPrice(0, newBaseFloor);

                    } else if (newBaseFloor == 0) {
                        //清空地板价
                        callback.onFloorCleared();
                    } else {
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 激励：根据静态表设置地板价
     */
    public static void setRewardDictPriceCorridors(String adUnitId, double baseFloor, PriceCallback callback) {

        try {
            LastEcpmPriceProvider.applyRewardDictCorridor(adUnitId, baseFloor, callback);
        } catch (Exception e) {

        }
    }

    /**
     * 激励：根据上轮 eCPM 计算本轮地板价
     */
    public static void setRewardLastEcpmPriceCorridors4(String scopeId, double lastEcpm, boolean lastRoundBidFail, int continueRewardBidFail, double floorRatio, double floorRatio1, PriceCallback callback) {
        // Rewarded counterpart using the reward threshold switch, the reward time threshold and
        // the consecutive reward failure count.
        if (lastEcpm > 0) {

            try {
                double floorPrice = lastEcpm;
                double ecpmThresHold;
                if (ExtraEcpmThresholdHelper.isRewardThresholdOpen()) {
                    ecpmThresHold = EcpmThresholdHelper.getRewardEcpmThresholdByTime(-1.0);
                    if (lastEcpm >= ecpmThresHold) {
                        // ecpm >= 阈值
                        double factor = LastEcpmPriceProvider.getFloorPriceFactor(scopeId, floorRatio);
                        floorPrice = lastEcpm * factor;
                    } else {
                        // ecpm < 阈值 按照系数 * ecpm
                        double floorRatio2 = AdScopeUtil.getFloorFactor(scopeId, floorRatio1);
                        floorPrice = lastEcpm * floorRatio2;

                    }
                } else {
                    double factor = LastEcpmPriceProvider.getFloorPriceFactor(scopeId, floorRatio);
                    floorPrice = lastEcpm * factor;
                }
                double newBaseFloor = floorPrice;
                newBaseFloor = LastEcpmPriceProvider.applyRetryPowFactor(scopeId, newBaseFloor, lastRoundBidFail, continueRewardBidFail);

                if (callback != null) {
                    if (newBaseFloor > 0) {
                        callback.onFloorPrice(0, newBaseFloor);
                    } else if (newBaseFloor == 0) {
                        //清空地板价
                        callback.onFloorCleared();
                    } else {
                    }

                }
            } catch (Exception e) {
            }
        }
    }

}
