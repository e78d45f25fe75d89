/*
 * Works out eCPM-based floor prices for interstitial and rewarded ad units, and checks whether at
 * least two ad managers of one kind hold a ready ad. The two floor methods read the last stored
 * eCPM for the current priority score. When that eCPM is positive they multiply it by a corridor
 * factor, choosing getFloorFactor or getFloorFactor2 from the threshold switch and from
 * checkInterstitialEcpm4 or checkRewardEcpm4, which compare the eCPM with a threshold keyed by
 * install hour. When it is zero or negative they return the dictionary floor price instead,
 * unscaled. The ready-count methods poll four manager singletons each, and every method is static
 * with no state of its own.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;
import ad.config.ExtraEcpmThresholdHelper;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

public class AdFloorPriceHelper2 {


    /**
     * Looks up the interstitial threshold for the current install-hour key, passing 0 as the
     * default, and accepts the eCPM when it reaches that threshold; for example, with a threshold
     * of 2.0 an eCPM of 2.0 passes and 1.99 fails.
     */
    public static boolean checkInterstitialEcpm4(double ecpm) {
        String interFloorPrice = AdFloorPriceDict.getInstallHourKey();
        double ecpmThreshold = EcpmThresholdHelper.getInterEcpmThresholdByKey(interFloorPrice, 0);
        if (AdFlags.adEnabled) {
            String logTag = "BusinessHelper77034-checkInterstitialEcpm()   插屏 ecpmThreshold:" + ecpmThreshold
                    + ", lastEcpm:" + ecpm + ", installTimeHourKey:" + interFloorPrice;
        }
        // The comparison is inclusive, so an eCPM exactly equal to the threshold counts as meeting
        // it.
        return ecpm >= ecpmThreshold;
    }


    /**
     * Reward version of checkInterstitialEcpm4: same install-hour key and default of 0, but the
     * threshold comes from the reward lookup.
     */
    public static boolean checkRewardEcpm4(double ecpm) {
        String rewardFloorPrice = AdFloorPriceDict.getInstallHourKey();
        double ecpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByKey(rewardFloorPrice, 0);
        if (AdFlags.adEnabled) {
            String logTag = "BusinessHelper77034-checkRewardEcpm()   激励 ecpmThreshold:" + ecpmThreshold
                    + ", lastEcpm:" + ecpm + ", installTimeHourKey:" + rewardFloorPrice;
        }
        return ecpm >= ecpmThreshold;
    }


    /**
     * Returns the interstitial floor for adUnitId. With a positive last eCPM the result is
     * lastEcpm times a factor: getFloorFactor(adUnitId, defaultAdPrice) when the switch is off or
     * the threshold is met, and getFloorFactor2(adUnitId, 0) when the switch is on and the
     * threshold is missed. For example, a last eCPM of 10 and a factor of 0.8 give a floor of 8.0.
     */
    public static double getFloorPrice(String adUnitId, double defaultAdPrice) {
        // The stored eCPM is keyed by the priority score converted to a string, so a different
        // score reads a different stored value.
        double ecpmFloor = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        // Holds whichever factor the chosen branch fetches; it is only read after a branch has set
        // it.
        double factorFail = 0;
        // A zero or negative last eCPM means there is no usable history, so the dictionary path
        // below is taken.
        if (ecpmFloor > 0) {
            if (isInsertSwitchOn()) {
                if (checkInterstitialEcpm4(ecpmFloor)) {
                    factorFail = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, defaultAdPrice);
                    double mediationFloorFactor = ecpmFloor * factorFail;
                    if (AdFlags.adEnabled) {
                        String logInsertOk = "BusinessHelper77034-getInsertAdUnitFloorPrice()   插屏 阈值开关：开 && ecpm 符合!!, adUnitId:"
                                + adUnitId + ", lastEcpm：" + ecpmFloor + ", factor:" + factorFail
                                + ", floorPrice:" + mediationFloorFactor;
                    }
                    return mediationFloorFactor;
                } else {
                    // The below-threshold path uses the second factor lookup and passes 0 as its
                    // default rather than defaultAdPrice.
                    factorFail = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor2(adUnitId, 0);
                    double mediationFloorFactor2 = ecpmFloor * factorFail;
                    if (AdFlags.adEnabled) {
                        String logInsertMiss = "BusinessHelper77034-getInsertAdUnitFloorPrice()   插屏 阈值开关：开，ecpm 不不不符合!!, adUnitId:"
                                + adUnitId + ", lastEcpm：" + ecpmFloor + ", factor:" + factorFail
                                + ", floorPrice:" + mediationFloorFactor2;
                    }
                    return mediationFloorFactor2;
                }
            } else {
                // With the switch off the threshold is not consulted, and the same factor as the
                // passing branch is used.
                factorFail = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, defaultAdPrice);
                double mediationFloorFactorKey = ecpmFloor * factorFail;
                if (AdFlags.adEnabled) {
                    String logInsertOff = "BusinessHelper77034-getInsertAdUnitFloorPrice()   插屏 阈值开关：关!!, adUnitId:"
                            + adUnitId + "lastEcpm：" + ecpmFloor + ", factor:" + factorFail
                            + ", floorPrice:" + mediationFloorFactorKey;
                }
                return mediationFloorFactorKey;
            }
        } else {
            // The dictionary value is returned as-is, without any factor, and -1 is passed as its
            // default.
            double dictFloorPrice = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1);
            if (AdFlags.adEnabled) {
                String logDictFloor = "BusinessHelper77034-getInsertAdUnitFloorPrice()   插屏 last ecpm <= 0 走字典，floorPrice:"
                        + dictFloorPrice + ", adUnitId:" + adUnitId + ", lastEcpm:" + ecpmFloor;
            }
            return dictFloorPrice;
        }
    }


    /**
     * Reward counterpart of getFloorPrice, with the same switch, threshold and
     * dictionary branches on reward values.
     */
    public static double getRewardAdUnitFloorPrice3(String adUnitId, double defaultAdPrice) {
        // Reads the rewarded last eCPM under the same priority-score key that the interstitial
        // method uses.
        double ecpmFloor = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
        double factorFail = 0;
        if (ecpmFloor > 0) {
            if (isRewardSwitchOn()) {
                if (checkRewardEcpm4(ecpmFloor)) {
                    factorFail = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, defaultAdPrice);
                    double mediationFloorFactor = ecpmFloor * factorFail;
                    if (AdFlags.adEnabled) {
                        String logRewardOk = "BusinessHelper77034-getRewardAdUnitFloorPrice()   激励 阈值开关：开 && ecpm 符合!!, adUnitId:"
                                + adUnitId + ", lastEcpm：" + ecpmFloor + ", factor:" + factorFail
                                + ", floorPrice:" + mediationFloorFactor;
                    }
                    return mediationFloorFactor;
                } else {
                    // As in the interstitial method, the missed-threshold factor is fetched with a
                    // default of 0.
                    factorFail = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor2(adUnitId, 0);
                    double mediationFloorFactor2 = ecpmFloor * factorFail;
                    if (AdFlags.adEnabled) {
                        String logRewardMiss = "BusinessHelper77034-getRewardAdUnitFloorPrice()   激励 阈值开关：开，ecpm 不不不符合!!, adUnitId:"
                                + adUnitId + ", lastEcpm：" + ecpmFloor + ", factor:" + factorFail
                                + ", floorPrice:" + mediationFloorFactor2;
                    }
                    return mediationFloorFactor2;
                }
            } else {
                double mediationFloorFactor = com.zaldetec.juggle.common.utils.CorridorConfig.getFloorFactor(adUnitId, defaultAdPrice);
                double rewardFloorFactorKey = ecpmFloor * mediationFloorFactor;
                if (AdFlags.adEnabled) {
                    String logRewardOff = "BusinessHelper77034-getRewardAdUnitFloorPrice()   激励 阈值开关：关!!, adUnitId:"
                            + adUnitId + "lastEcpm：" + ecpmFloor + ", factor:" + mediationFloorFactor
                            + ", floorPrice:" + rewardFloorFactorKey;
                }
                return rewardFloorFactorKey;
            }
        } else {
            // With no positive rewarded eCPM, falls back to the dictionary floor with -1 as the
            // default, unscaled.
            double rewardDictFloor = AdFloorPriceDict.getDictFloorPrice(adUnitId, -1);
            if (AdFlags.adEnabled) {
                String logRewardDictFloor = "BusinessHelper77034-getRewardAdUnitFloorPrice()   激励 last ecpm <= 0 走字典，floorPrice:"
                        + rewardDictFloor + ", adUnitId:" + adUnitId + ", lastEcpm:" + ecpmFloor;
            }
            return rewardDictFloor;
        }
    }


    /**
     * Polls four interstitial manager singletons and counts each one that reports a ready ad.
     * Every manager is checked even after two have been found, so each ready state is queried once
     * per call.
     */
    public static boolean insertHasTwoOrMoreReady3() {
        int readyCount = 0;
        if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
            readyCount++;
            if (AdFlags.adEnabled) {
                String logReadyA = "BusinessHelper77034-insertHasTwoOrMoreReady()   adunit:"
                        + TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId() + " is ready";
            }
        }
        if (MaxInterstitialManager2.getInstance().isReady()) {
            readyCount++;
            if (AdFlags.adEnabled) {
                String logReadyB = "BusinessHelper77034-insertHasTwoOrMoreReady()   adunit:"
                        + MaxInterstitialManager2.getInstance().getCurrentAdUnitId() + " is ready";
            }
        }
        if (MaxInterstitialManager.getInstance().isAdReady()) {
            readyCount++;
            if (AdFlags.adEnabled) {
                String logReadyC = "BusinessHelper77034-insertHasTwoOrMoreReady()   adunit:"
                        + MaxInterstitialManager.getInstance().getAdUnitId() + " is ready";
            }
        }
        if (FourOrnInterstitialAdMaxManager.getInstance().isReady()) {
            readyCount++;
            if (AdFlags.adEnabled) {
                String logReadyD = "BusinessHelper77034-insertHasTwoOrMoreReady()   adunit:"
                        + FourOrnInterstitialAdMaxManager.getInstance().getAdUnitId() + " is ready";
            }
        }
        // Two or more ready ads are enough: for example, two of four ready returns true and one
        // returns false.
        return readyCount >= 2;
    }


    /**
     * When this returns false, getFloorPrice skips the eCPM threshold check and
     * always uses getFloorFactor.
     */
    public static boolean isInsertSwitchOn() {
        return ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();
    }


    /**
     * Delegates to the rewarded threshold switch; when it returns false,
     * getRewardAdUnitFloorPrice3 skips checkRewardEcpm4 and uses getFloorFactor.
     */
    public static boolean isRewardSwitchOn() {
        return ExtraEcpmThresholdHelper.isRewardThresholdOpen();
    }


    /**
     * Reward counterpart of insertHasTwoOrMoreReady3: counts ready ads across four rewarded
     * manager singletons and returns true once the count is at least 2.
     */
    public static boolean rewardHasTwoOrMoreReady3() {
        int readyCount = 0;
        if (RewardAdMaxManager2.getInstance().isReady()) {
            readyCount++;
            if (AdFlags.adEnabled) {
                String logReadyA = "BusinessHelper77034-rewardHasTwoOrMoreReady()   adunit:"
                        + RewardAdMaxManager2.getInstance().getAdUnitId() + " is ready";
            }
        }
        if (MaxRewardAdManager2.getInstance().isReady()) {
            readyCount++;
            if (AdFlags.adEnabled) {
                String logReadyB = "BusinessHelper77034-rewardHasTwoOrMoreReady()   adunit:"
                        + MaxRewardAdManager2.getInstance().getResolvedUnitId() + " is ready";
            }
        }
        if (MaxRewardAdManager.getInstance().isReady()) {
            readyCount++;
            if (AdFlags.adEnabled) {
                String logReadyC = "BusinessHelper77034-rewardHasTwoOrMoreReady()   adunit:"
                        + MaxRewardAdManager.getInstance().getAdUnitIdOrDefault() + " is ready";
            }
        }
        if (RewardAdMaxManager.getInstance().isReady()) {
            readyCount++;
            if (AdFlags.adEnabled) {
                String logReadyD = "BusinessHelper77034-rewardHasTwoOrMoreReady()   adunit:"
                        + RewardAdMaxManager.getInstance().getAdUnitId() + " is ready";
            }
        }
        return readyCount >= 2;
    }

}
