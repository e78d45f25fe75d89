/*
 * Reports readiness counts for interstitial and rewarded units, and pushes a computed floor price
 * to a PriceCallback. The two count methods each query three managers and need at least two ready.
 * The four corridor setters take a price from LastEcpmPriceProvider's dictionary lookup, or from a
 * last eCPM scaled by AdScopeUtil and a retry step. They share one rule: a positive price calls
 * onFloorPrice(0, price), exactly zero calls onFloorCleared, and a negative price sends nothing.
 * Each setter catches Exception, so a failure means only that no callback arrives.
 */
package ads.floor;

import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

public class PriceCorridorHelper {

    /**
     * 是否插屏adunit至少有两个以上已经ready 准备好
     */
    public static boolean insertHasTwoOrMoreReady2() {
        // All three managers are queried with no early exit, so every ready unit is counted.
        // Example: two ready give 2 and true, while one ready gives false. The set of managers is
        // the same as in AdShowGate.isInterReady.
        int totalReadyUnit = 0;
        boolean readyStatusA = TwoOrnInterstitialAdMaxManager.getInstance().isAdReady();
        if (readyStatusA) {
            totalReadyUnit++;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("insertHasTwoOrMoreReady() ");
                sb.append("  adunit:");
                sb.append(TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId());
                sb.append(" is ready");
            }
        }
        boolean readyStatusB = MaxInterstitialManager2.getInstance().isReady();
        if (readyStatusB) {
            totalReadyUnit++;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("insertHasTwoOrMoreReady() ");
                sb.append("  adunit:");
                sb.append(MaxInterstitialManager2.getInstance().getCurrentAdUnitId());
                sb.append(" is ready");
            }
        }
        boolean readyStatusZero = MaxInterstitialManager.getInstance().isAdReady();
        if (readyStatusZero) {
            totalReadyUnit++;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("insertHasTwoOrMoreReady() ");
                sb.append("  adunit:");
                sb.append(MaxInterstitialManager.getInstance().getAdUnitId());
                sb.append(" is ready");
            }
        }
        return totalReadyUnit >= 2;
    }

    /**
     * 是否激励视频adunit至少有两个以上已经ready 准备好
     */
    public static boolean rewardHasTwoOrMoreReady2() {
        // RewardAdMaxManager2 is counted here, though AdShowGate.isRewardReady checks only the
        // other two managers, so the two readiness views can differ.
        int totalReadyUnit = 0;
        boolean readyStatusA = RewardAdMaxManager2.getInstance().isReady();
        if (readyStatusA) {
            totalReadyUnit++;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("rewardHasTwoOrMoreReady() ");
                sb.append("  adunit:");
                sb.append(RewardAdMaxManager2.getInstance().getAdUnitId());
                sb.append(" is ready");
            }
        }
        boolean readyStatusB = MaxRewardAdManager2.getInstance().isReady();
        if (readyStatusB) {
            totalReadyUnit++;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("rewardHasTwoOrMoreReady() ");
                sb.append("  adunit:");
                sb.append(MaxRewardAdManager2.getInstance().getResolvedUnitId());
                sb.append(" is ready");
            }
        }
        boolean readyStatusAA = MaxRewardAdManager.getInstance().isReady();
        if (readyStatusAA) {
            totalReadyUnit++;
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("rewardHasTwoOrMoreReady() ");
                sb.append("  adunit:");
                sb.append(MaxRewardAdManager.getInstance().getAdUnitIdOrDefault());
                sb.append(" is ready");
            }
        }
        return totalReadyUnit >= 2;
    }

    // 0.设置 插屏dict价格地板
    public static void setCorridorByDefault(String unitId, int factor, PriceCallback listener) {
        // The int factor goes straight to LastEcpmPriceProvider.getFloorPrice, and its result
        // drives the three-way dispatch below.
        try {
            double backupPriceFromDict = LastEcpmPriceProvider.getFloorPrice(unitId, factor);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ");
                sb.append(unitId);
                sb.append(",floorPriceFromDict: ");
                sb.append(backupPriceFromDict);
            }
            // A null listener means the price is computed but nothing is delivered. Example: 1.2
            // calls onFloorPrice(0, 1.2), 0 calls onFloorCleared, and -1 sends no callback at all.
            if (listener != null) {
                if (backupPriceFromDict > 0) {
                    listener.onFloorPrice(0, backupPriceFromDict);
                } else if (backupPriceFromDict == 0) {
                    listener.onFloorCleared();
                } else {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("setInterDictPriceCorridors() ");
                        sb.append("  插屏 price < 0，不设置地板价");
                        sb.append(", adUnitId:");
                        sb.append(unitId);
                        sb.append(", price:");
                        sb.append(backupPriceFromDict);
                    }
                }
            }
        } catch (Exception e) {
            // The nested try guards only the building of the error text, so no exception escapes
            // this method.
            try {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("setInterDictPriceCorridorsBy78020 ");
                    sb.append("error: ");
                    sb.append(e);
                }
            } catch (Exception innerErr) {
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("setInterDictPriceCorridorsBy78020 ");
                    sb.append("error : ");
                    sb.append(innerErr);
                }
            }
        }
    }

    /**
     * factor holds the last eCPM on entry and is replaced by the adjusted price. Only a positive
     * value is scaled and retry-adjusted; zero or negative goes straight to the dispatch.
     */
    public static void setCorridorByLastEcpm(String unitId, double factor, double backupDefaultFactor, boolean isRetried, int count, PriceCallback listener) {
        try {
            if (factor > 0) {
                // The per-unit multiplier defaults to backupDefaultFactor. Example: an eCPM of 2.0
                // and a multiplier of 0.8 give 1.6 before the retry step.
                double modifyFactor = AdScopeUtil.getFloorFactor(unitId, backupDefaultFactor);
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ");
                    sb.append(unitId);
                    sb.append(",defFactor: ");
                    sb.append(backupDefaultFactor);
                    sb.append(",isLoadByRetryAttempt: ");
                    sb.append(isRetried);
                    sb.append(",userLastEcpmRetryAttempt:");
                    sb.append(count);
                    sb.append(", lastEcpm ：");
                    sb.append(factor);
                }
                double finalfactor = factor * modifyFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ");
                    sb.append(unitId);
                    sb.append(",* 系数 ：");
                    sb.append(modifyFactor);
                }
                // The retry step's result, not the scaled value, is what gets dispatched. If it
                // returns 0 the floor is cleared, and if it returns less nothing is sent.
                factor = LastEcpmPriceProvider.applyRetryPowFactor(unitId, finalfactor, isRetried, count);
            }
            if (listener != null) {
                if (factor > 0) {
                    listener.onFloorPrice(0, factor);
                } else if (factor == 0) {
                    listener.onFloorCleared();
                } else {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("setInterLastEcpmPriceCorridors() ");
                        sb.append("  插屏 price < 0，不设置地板价");
                        sb.append(", adUnitId:");
                        sb.append(unitId);
                        sb.append(", price:");
                        sb.append(factor);
                    }
                }
            }
        } catch (Exception err) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("setInterLastEcpmPriceCorridorsBy78020 ");
                sb.append("error : ");
                sb.append(err);
            }
        }
    }


    /**
     * Rewarded counterpart of setCorridorByDefault, with the same three-way handling of the
     * dictionary price.
     */
    public static void setRewardDictPriceCorridors2(String unitId, int factor, PriceCallback listener) {
        try {
            double backupPriceFromDict = LastEcpmPriceProvider.getFloorPrice(unitId, factor);
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("adUnitId: ");
                sb.append(unitId);
                sb.append(",floorPriceFromDict: ");
                sb.append(backupPriceFromDict);
            }
            // A null listener skips all three outcomes. Otherwise positive sends onFloorPrice(0,
            // price), exactly 0 sends onFloorCleared, and negative sends nothing.
            if (listener != null) {
                if (backupPriceFromDict > 0) {
                    listener.onFloorPrice(0, backupPriceFromDict);
                } else if (backupPriceFromDict == 0) {
                    listener.onFloorCleared();
                } else {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("setRewardDictPriceCorridors() ");
                        sb.append("  插屏 Price < 0，不设置地板价");
                        sb.append(", adUnitId:");
                        sb.append(unitId);
                        sb.append(", price:");
                        sb.append(backupPriceFromDict);
                    }
                }
            }
        } catch (Exception e) {
            // Unlike setCorridorByDefault, this catch has no nested try around the error text.
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("setRewardDictPriceCorridorsBy78020 ");
                sb.append("error: ");
                sb.append(e);
            }
        }
    }


    /**
     * Rewarded counterpart of setCorridorByLastEcpm. Only a positive eCPM is scaled and
     * retry-adjusted.
     */
    public static void setRewardLastEcpmPriceCorridors2(String unitId, double factor, double backupDefaultFactor, boolean isRetried, int count, PriceCallback listener) {
        try {
            // A non-positive eCPM bypasses scaling and the retry step, and reaches the dispatch
            // unchanged.
            if (factor > 0) {
                // Example: an eCPM of 3.0 with a multiplier of 0.5 gives 1.5, which
                // applyRetryPowFactor then adjusts using isRetried and count.
                double modifyFactor = AdScopeUtil.getFloorFactor(unitId, backupDefaultFactor);
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ");
                    sb.append(unitId);
                    sb.append(",defFactor: ");
                    sb.append(backupDefaultFactor);
                    sb.append(",isLoadByRetryAttempt: ");
                    sb.append(isRetried);
                    sb.append(",userLastEcpmRetryAttempt:");
                    sb.append(count);
                    sb.append(", lastEcpm ：");
                    sb.append(factor);
                }
                double finalfactor = factor * modifyFactor;
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("adUnitId: ");
                    sb.append(unitId);
                    sb.append(",* 系数 ：");
                    sb.append(modifyFactor);
                }
                factor = LastEcpmPriceProvider.applyRetryPowFactor(unitId, finalfactor, isRetried, count);
            }
            // The value sent is the retry-adjusted price. A result of exactly 0 clears the floor,
            // and a negative one sends no callback.
            if (listener != null) {
                if (factor > 0) {
                    listener.onFloorPrice(0, factor);
                } else if (factor == 0) {
                    listener.onFloorCleared();
                } else {
                    if (AdFlags.adEnabled) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("setRewardLastEcpmPriceCorridors() ");
                        sb.append("  插屏 price < 0，不设置地板价");
                        sb.append(", adUnitId:");
                        sb.append(unitId);
                        sb.append(", price:");
                        sb.append(factor);
                    }
                }
            }
        } catch (Exception err) {
            if (AdFlags.adEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("setRewardLastEcpmPriceCorridorsBy78020 ");
                sb.append("error : ");
                sb.append(err);
            }
        }
    }

}
