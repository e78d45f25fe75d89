/*
 * Derives floor prices for interstitial and rewarded ad corridors from eCPM figures. The two max
 * methods poll four ad managers of each format and return the highest eCPM among those that are
 * ready, or 0.0 when none is. The corridor setters pick a base eCPM: the larger of the stored
 * last-session value and that live maximum, or a configured value when no history exists. They
 * multiply it by a per-unit floor factor and an optional failure factor, then pass the result to
 * PriceCallback. The class holds no fields, so every input comes from the parameters and the
 * manager and config singletons.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;

import ads.factor.AdFailFactor;

import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;

public class MaxEcpmTracker {
    /**
     * Only ready managers contribute, and the running max starts at 0.0, so a negative revenue
     * never wins. For example, values 0.0, 1.2, 0.8 and 0.0 give 1.2. Any exception from a manager
     * yields 0.0.
     */
    public static double getInterstitialMaxEcpm() {
        try {
            double eCpmTwo = 0.0;
            double eCpmOne = 0.0;
            double eCpmOrn = 0.0;
            double eCpmFour = 0.0;
            if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                eCpmTwo = TwoOrnInterstitialAdMaxManager.getInstance().getRevenue();
            }
            if (MaxInterstitialManager.getInstance().isAdReady()) {
                eCpmOne = MaxInterstitialManager.getInstance().getRevenue();
            }
            // Readiness and price accessors differ from manager to manager, and each price is read
            // from the same manager whose readiness was just checked.
            if (MaxInterstitialManager2.getInstance().isReady()) {
                eCpmOrn = MaxInterstitialManager2.getInstance().getLastEcpmPrice();
            }
            if (FourOrnInterstitialAdMaxManager.getInstance().isReady()) {
                eCpmFour = FourOrnInterstitialAdMaxManager.getInstance().getEcpmValue();
            }
            double maxEcpm = 0.0;
            // The array order matches the labels in logMaxEcpm, so adding or reordering a value
            // needs the same change there.
            double[] ecpmValues = new double[]{eCpmTwo, eCpmOne, eCpmOrn, eCpmFour};
            for (double ecpm : ecpmValues) {
                maxEcpm = Math.max(maxEcpm, ecpm);
            }
            if (AdFlags.adEnabled) {
                logMaxEcpm("getInterstitialAdMaxEcpm==> ", ecpmValues, maxEcpm);
            }
            return maxEcpm;
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Works like the interstitial version over the four reward managers. A failure or no ready
     * manager gives 0.0, which setRewardCorridors treats as no live maximum.
     */
    public static double getRewardMaxEcpm() {
        try {
            double eCpmTwo = 0.0;
            double eCpmOne = 0.0;
            double eCpmOrn = 0.0;
            double eCpmFour = 0.0;
            if (RewardAdMaxManager2.getInstance().isReady()) {
                eCpmTwo = RewardAdMaxManager2.getInstance().getEcpm();
            }
            if (MaxRewardAdManager.getInstance().isReady()) {
                eCpmOne = MaxRewardAdManager.getInstance().getEcpm();
            }
            if (MaxRewardAdManager2.getInstance().isReady()) {
                eCpmOrn = MaxRewardAdManager2.getInstance().getLastEcpm1000();
            }
            if (RewardAdMaxManager.getInstance().isReady()) {
                eCpmFour = RewardAdMaxManager.getInstance().getEcpm();
            }
            double maxEcpm = 0.0;
            double[] ecpmValues = new double[]{eCpmTwo, eCpmOne, eCpmOrn, eCpmFour};
            for (double ecpm : ecpmValues) {
                maxEcpm = Math.max(maxEcpm, ecpm);
            }
            if (AdFlags.adEnabled) {
                logMaxEcpm("getRewardAdMaxEcpm==> ", ecpmValues, maxEcpm);
            }
            return maxEcpm;
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * Pairs each value with the label at the same index, joined by ", ", then appends the maximum.
     * An array longer than four would throw ArrayIndexOutOfBoundsException.
     */
    private static void logMaxEcpm(String prefix, double[] ecpmValues, double maxEcpm) {
        String[] ecpmLabels = {"eCpmTwo(adunit1)", "eCpmOne(adunit3)", "eCpmOrn(adunit2)", "eCpmFour(adunit4)"};
        StringBuilder sb = new StringBuilder(prefix);
        for (int i = 0; i < ecpmValues.length; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(ecpmLabels[i]).append("=").append(ecpmValues[i]);
        }
        sb.append(", maxEcpm=").append(maxEcpm);
    }


    /**
     * Sets the interstitial floor for one request. It reports onFloorPrice for a positive floor
     * and onFloorCleared when an input is exactly zero, and calls nothing on a null callback or an
     * exception.
     */
    public static void setInterstitialCorridors(String adUnit, String adUnitId, int continueFailNum, int defCount, double defaultPrice, double fallbackFactor, PriceCallback callback) {
        try {
            double lastSessionEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double factorPrice;


            double currentMaxEcpm;
            double useEcpm;
            // With history, the base is the larger of the stored value and the live maximum: last
            // 1.5 with live 2.0 uses 2.0, and last 1.5 with live 0.0 uses 1.5. The factor comes
            // from getFloorFactor2, with fallbackFactor.
            if (lastSessionEcpm > 0.0) {
                factorPrice = AdScopeUtil.getFloorFactor2(adUnitId, fallbackFactor);
                currentMaxEcpm = getInterstitialMaxEcpm();
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("setInsertPriceCorridors==> 上次展示的eCPM lastEcpm = ");
                    sb.append(lastSessionEcpm);
                    sb.append(", maxEcpm = ");
                    sb.append(currentMaxEcpm);
                    sb.append(", floorPriceFactorFormExtra = ");
                    sb.append(factorPrice);
                }
                useEcpm = (currentMaxEcpm > 0.0 && currentMaxEcpm > lastSessionEcpm) ? currentMaxEcpm : lastSessionEcpm;
                if (AdFlags.adEnabled) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("setInsertPriceCorridors==> useEcpm = ");
                    sb2.append(useEcpm);
                    sb2.append(", maxEcpm = ");
                    sb2.append(currentMaxEcpm);
                    sb2.append(", floorPriceFactorFormExtra = ");
                    sb2.append(factorPrice);
                }
            } else {
                // Without history, the configured interstitial eCPM becomes the base, and the
                // factor comes from getFloorFactor with defaultPrice as its fallback.
                useEcpm = ConfigManager.getInstance().getInterEcpmValue();
                factorPrice = AdScopeUtil.getFloorFactor(adUnitId, defaultPrice);
                if (AdFlags.adEnabled) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("setInsertPriceCorridors==> interLoadEcpm = ");
                    sb3.append(useEcpm);
                    sb3.append(", floorPriceFactorFormExtra = ");
                    sb3.append(factorPrice);
                }
            }
            if (callback != null) {
                // For example, useEcpm 3.0, factor 0.7 and failFactor 0.5 give 1.05. A failFactor
                // of zero or below is left out of the product, giving 2.1.
                if (useEcpm > 0.0 && factorPrice > 0.0) {
                    double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, defCount, continueFailNum);
                    double floorPrice = failFactor > 0.0 ? useEcpm * factorPrice * failFactor : useEcpm * factorPrice;

                    if (AdFlags.adEnabled) {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append("setInsertPriceCorridors==> 设置地板价 corridorFloorPrice = ");
                        sb4.append(floorPrice);
                        sb4.append(", defCount = ");
                        sb4.append(defCount);
                        sb4.append(", continueFailNum = ");
                        sb4.append(continueFailNum);
                        sb4.append(", failFactor = ");
                        sb4.append(failFactor);
                    }
                    callback.onFloorPrice(0.0, floorPrice);
                } else if (useEcpm == 0.0 || factorPrice == 0.0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }
    /**
     * Reward counterpart of setInterstitialCorridors, using the stored reward eCPM and
     * getRewardMaxEcpm.
     */
    public static void setRewardCorridors(String adUnit, String adUnitId, int continueFailNum, int defCount, double defaultPrice, double fallbackFactor, PriceCallback callback) {
        try {
            double lastSessionEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));
            double factorPrice;


            double currentMaxEcpm;
            double useEcpm;
            if (lastSessionEcpm > 0.0) {
                factorPrice = AdScopeUtil.getFloorFactor2(adUnitId, fallbackFactor);
                currentMaxEcpm = getRewardMaxEcpm();
                if (AdFlags.adEnabled) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("setRewardPriceCorridors==> 上次展示的eCPM lastEcpm = ");
                    sb.append(lastSessionEcpm);
                    sb.append(", maxEcpm = ");
                    sb.append(currentMaxEcpm);
                    sb.append(", floorPriceFactorFormExtra = ");
                    sb.append(factorPrice);
                }
                useEcpm = (currentMaxEcpm > 0.0 && currentMaxEcpm > lastSessionEcpm) ? currentMaxEcpm : lastSessionEcpm;
                if (AdFlags.adEnabled) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("setRewardPriceCorridors==> useEcpm = ");
                    sb2.append(useEcpm);
                    sb2.append(", maxEcpm = ");
                    sb2.append(currentMaxEcpm);
                    sb2.append(", floorPriceFactorFormExtra = ");
                    sb2.append(factorPrice);
                }
            } else {
                // Without reward history, the base comes from ConfigManager.getInterEcpmMin, and
                // the factor from getFloorFactor with defaultPrice.
                useEcpm = ConfigManager.getInstance().getInterEcpmMin();
                factorPrice = AdScopeUtil.getFloorFactor(adUnitId, defaultPrice);
                if (AdFlags.adEnabled) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("setRewardPriceCorridors==> rewardLoadEcpm = ");
                    sb3.append(useEcpm);
                    sb3.append(", floorPriceFactorFormExtra = ");
                    sb3.append(factorPrice);
                }
            }
            if (callback != null) {
                if (useEcpm > 0.0 && factorPrice > 0.0) {
                    // continueFailNum and defCount reach AdFailFactor here, the only place they
                    // change the floor.
                    double failFactor = AdFailFactor.getFailFactorBy72005(adUnitId, defCount, continueFailNum);
                    double floorPrice = failFactor > 0.0 ? useEcpm * factorPrice * failFactor : useEcpm * factorPrice;

                    if (AdFlags.adEnabled) {
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append("setRewardPriceCorridors==> 设置地板价 corridorFloorPrice = ");
                        sb4.append(floorPrice);
                        sb4.append(", defCount = ");
                        sb4.append(defCount);
                        sb4.append(", continueFailNum = ");
                        sb4.append(continueFailNum);
                        sb4.append(", failFactor = ");
                        sb4.append(failFactor);
                    }
                    callback.onFloorPrice(0.0, floorPrice);
                } else if (useEcpm == 0.0 || factorPrice == 0.0) {
                    // Exact zero from either input clears the floor.
                    callback.onFloorCleared();
                }
            }
        } catch (Exception e) {
        }
    }
}
