/*
 * Sets interstitial and reward floors either from a per-unit dictionary price or from the last
 * eCPM scaled by a factor and a retry adjustment. The dictionary methods take their value from
 * AdUnitFloorDict. The last-eCPM methods multiply by AdScopeUtil.getFloorFactor and pass the
 * product to LastEcpmPriceProvider.applyRetryPowFactor. Every method maps its result the same way:
 * positive sets the floor, zero clears it, negative makes no callback call, and a thrown exception
 * is swallowed with no callback.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

/**
 * 【插屏 + 激励】设置底板价: 字典价格 / 最近ecpm价格
 */
public class PriceCorridorApplier {

    /*
     * 只设插屏字典价格
     */
    public static void setInterDictPriceCorridors(String unitID, double dictPrice, PriceCallback priceCallback) {
        try {
            // The lookup gets the unit ID and dictPrice, and whatever it returns is used as is,
            // with no factor applied.
            double interPrice = AdUnitFloorDict.getAdUnitFloorPrice(unitID, dictPrice);

            if (priceCallback != null) {
                // Only an exact 0 clears; a negative price makes no callback call.
                if (interPrice > 0) {
                    priceCallback.onFloorPrice(0, interPrice);
                } else if (interPrice == 0) {
                    priceCallback.onFloorCleared();
                } else {
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                                .append("setInterDictPriceCorridorsBy78018()   插屏 price < 0，不设置地板价, adUnitId:")
                                .append(unitID).append(", price:").append(interPrice);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /*
     * 只设插屏最近ecpm价格
     * 需要 * 系数
     */
    public static void setInterLastEcpmPriceCorridors(String unitID, double lastEcpm, boolean isLoadByRetryAttempt, int userLastEcpmRetryAttempt, double defaultFactor, PriceCallback priceCallback) {
        try {
            // Starts as the raw lastEcpm, so a non-positive value skips scaling: 0 clears the
            // floor and a negative value makes no callback call.
            double resultPrice = lastEcpm;
            if (lastEcpm > 0) {
                // The factor is looked up only when lastEcpm is positive, so the clear path does
                // no lookup.
                double priceFactor = AdScopeUtil.getFloorFactor(unitID, defaultFactor);

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(unitID).append(",defFactor: ").append(defaultFactor)
                            .append(",isLoadByRetryAttempt: ").append(isLoadByRetryAttempt)
                            .append(",userLastEcpmRetryAttempt:").append(userLastEcpmRetryAttempt)
                            .append(", lastEcpm ：").append(lastEcpm);
                }

                // The per-unit factor is applied before the retry step. Example: lastEcpm 2.0 and
                // factor 0.7 give 1.4, which is then handed to applyRetryPowFactor with the retry
                // flag and count.
                double factoredPrice = lastEcpm * priceFactor;
                //丢给地板价模块 设置底板价
                resultPrice = LastEcpmPriceProvider.applyRetryPowFactor(unitID, factoredPrice, isLoadByRetryAttempt, userLastEcpmRetryAttempt);
            }

            if (priceCallback != null) {
                if (resultPrice > 0) {
                    priceCallback.onFloorPrice(0, resultPrice);
                } else if (resultPrice == 0) {
                    priceCallback.onFloorCleared();
                } else {
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                                .append("setInterLastEcpmPriceCorridorsBy78018()   插屏 price < 0，不设置地板价, adUnitId:")
                                .append(unitID).append(", price:").append(resultPrice);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /*
     * 只设激励字典价格
     */
    public static void setRewardDictPriceCorridors(String unitID, double dictPrice, PriceCallback priceCallback) {
        try {
            // Uses the same AdUnitFloorDict lookup as the interstitial dictionary method, with the
            // same mapping of the result.
            double resultPrice = AdUnitFloorDict.getAdUnitFloorPrice(unitID, dictPrice);

            if (priceCallback != null) {
                if (resultPrice > 0) {
                    priceCallback.onFloorPrice(0, resultPrice);
                } else if (resultPrice == 0) {
                    priceCallback.onFloorCleared();
                } else {
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                                .append("setRewardDictPriceCorridorsBy78018()   插屏 price < 0，不设置地板价, adUnitId:")
                                .append(unitID).append(", price:").append(resultPrice);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /*
     * 只设激励最近ecpm价格
     */
    public static void setRewardLastEcpmPriceCorridors(String unitID, double lastEcpm, boolean isLoadByRetryAttempt, int userLastEcpmRetryAttempt, double defaultFactor, PriceCallback priceCallback) {
        try {
            // Scaling matches the interstitial last-eCPM method: lastEcpm 3.0 with factor 0.5
            // gives 1.5 before the retry step, and lastEcpm 0 clears.
            double resultPrice = lastEcpm;
            if (lastEcpm > 0) {

                double priceFactor = AdScopeUtil.getFloorFactor(unitID, defaultFactor);

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: ").append(unitID).append(",defFactor: ").append(defaultFactor)
                            .append(",isLoadByRetryAttempt: ").append(isLoadByRetryAttempt)
                            .append(",userLastEcpmRetryAttempt:").append(userLastEcpmRetryAttempt)
                            .append(", lastEcpm ：").append(lastEcpm);
                }

                double factoredPrice = lastEcpm * priceFactor;
                //丢给地板价模块 设置底板价
                resultPrice = LastEcpmPriceProvider.applyRetryPowFactor(unitID, factoredPrice, isLoadByRetryAttempt, userLastEcpmRetryAttempt);
            }

            // Positive sets, zero clears, and negative makes no callback call.
            if (priceCallback != null) {
                if (resultPrice > 0) {
                    priceCallback.onFloorPrice(0, resultPrice);
                } else if (resultPrice == 0) {
                    priceCallback.onFloorCleared();
                } else {
                    if (AdFlags.adEnabled) {
                        new StringBuilder()
                                .append("setRewardLastEcpmPriceCorridorsBy78018()   插屏 price < 0，不设置地板价, adUnitId:")
                                .append(unitID).append(", price:").append(resultPrice);
                    }
                }
            }
        } catch (Exception e) {
        }
    }


}
