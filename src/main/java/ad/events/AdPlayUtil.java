/*
 * Maps between ad placement names and a fixed set of ad manager singletons: four interstitial
 * managers and four reward managers. A name is matched by comparing it with each manager's
 * identifier getter, and the first match decides. getPlacementEcpm and getPlacementValue read a
 * ready manager's value, or return 0.0. randomAdByRatio and randomAdByPriority turn four such
 * values into an AdEcpmInfo carrying the chosen manager's identifier, value and ad unit id.
 * getAdapterByAd and resetAdState later match that same identifier to fetch the manager's ad info
 * or to destroy and reload its ad. Because of this, each manager's identifier getter must stay the
 * same across all these methods.
 */
package ad.events;

import android.text.TextUtils;

import ad.model.AdSdkSettings;
import ads.factor.MaxWithIndex;
import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.MaxRewardAdManager2;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;

public class AdPlayUtil {
    /**
     * Interstitial managers only. The identifier getter differs per manager (getClassName,
     * getLogName, getSimpleTag), and each must equal the name randomAdByRatio stores. A null
     * placement matches no branch and yields 0.0.
     */
    public static double getPlacementEcpm(String placement) {
        // The branches are exclusive. A manager that matches but is not ready returns 0.0 from the
        // end of the method; no later manager is tried.
        if (TwoOrnInterstitialAdMaxManager.getInstance().getClassName().equals(placement)) {
            if (TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                return TwoOrnInterstitialAdMaxManager.getInstance().getRevenue();
            }
        } else if (MaxInterstitialManager2.getInstance().getClassName().equals(placement)) {
            if (MaxInterstitialManager2.getInstance().isReady()) {
                return MaxInterstitialManager2.getInstance().getLastEcpmPrice();
            }
        } else if (MaxInterstitialManager.getInstance().getLogName().equals(placement)) {
            if (MaxInterstitialManager.getInstance().isAdReady()) {
                return MaxInterstitialManager.getInstance().getRevenue();
            }
        } else if (FourOrnInterstitialAdMaxManager.getInstance().getSimpleTag().equals(placement)
                && FourOrnInterstitialAdMaxManager.getInstance().isReady()) {
            return FourOrnInterstitialAdMaxManager.getInstance().getEcpmValue();
        }
        return 0.0d;
    }

    /**
     * Reward managers only, matched by getTag2, getClassName, getTag and getClassName in that
     * order. An unmatched name, or a matched manager that is not ready, gives 0.0.
     */
    public static double getPlacementValue(String placement) {
        if (MaxRewardAdManager2.getInstance().getTag2().equals(placement)) {
            if (MaxRewardAdManager2.getInstance().isReady()) {
                return MaxRewardAdManager2.getInstance().getLastEcpm1000();
            }
        } else if (MaxRewardAdManager.getInstance().getClassName().equals(placement)) {
            if (MaxRewardAdManager.getInstance().isReady()) {
                return MaxRewardAdManager.getInstance().getEcpm();
            }
        } else if (RewardAdMaxManager2.getInstance().getTag().equals(placement)) {
            if (RewardAdMaxManager2.getInstance().isReady()) {
                return RewardAdMaxManager2.getInstance().getEcpm();
            }
        } else if (RewardAdMaxManager.getInstance().getClassName().equals(placement)
                && RewardAdMaxManager.getInstance().isReady()) {
            return RewardAdMaxManager.getInstance().getEcpm();
        }
        return 0.0d;
    }

    /**
     * Like the other synchronized methods here, this locks on AdPlayUtil.class. It serialises with
     * the selection and reset methods, but not with the two value getters. A null info, an empty
     * name, or a name no manager claims yields null.
     */
    public static synchronized AdSdkSettings getAdapterByAd(AdEcpmInfo adEcpmInfo) {
        if (adEcpmInfo != null) {
            String objName = adEcpmInfo.getObjName();
            if (!TextUtils.isEmpty(objName)) {
                // Readiness is not checked. Each branch returns whatever the matched manager
                // currently holds, and each manager uses its own getter for it.
                if (MaxInterstitialManager2.getInstance().getClassName().equals(objName)) {
                    return MaxInterstitialManager2.getInstance().getCurrentAdInfo();
                }
                if (MaxInterstitialManager.getInstance().getLogName().equals(objName)) {
                    return MaxInterstitialManager.getInstance().getAdInfo();
                }
                if (TwoOrnInterstitialAdMaxManager.getInstance().getClassName().equals(objName)) {
                    return TwoOrnInterstitialAdMaxManager.getInstance().getAdInfo();
                }
                if (FourOrnInterstitialAdMaxManager.getInstance().getSimpleTag().equals(objName)) {
                    return FourOrnInterstitialAdMaxManager.getInstance().getAdInfo();
                }
                if (MaxRewardAdManager2.getInstance().getTag2().equals(objName)) {
                    return MaxRewardAdManager2.getInstance().getAdInfo();
                }
                if (MaxRewardAdManager.getInstance().getClassName().equals(objName)) {
                    return MaxRewardAdManager.getInstance().getCurrentAd();
                }
                if (RewardAdMaxManager2.getInstance().getTag().equals(objName)) {
                    return RewardAdMaxManager2.getInstance().getAdInfo();
                }
                if (RewardAdMaxManager.getInstance().getClassName().equals(objName)) {
                    return RewardAdMaxManager.getInstance().getLastAdInfo();
                }
            }
        }
        return null;
    }

    public static synchronized AdEcpmInfo randomAdByRatio(double maxEcpiAdValue, double maxOneEcpiAdEcpm, double interAdValue, double fourInterAdEcpm) {
        try {
            // Indices 1 to 4 follow the argument positions in this call. For example, index 2
            // selects MaxInterstitialManager2 and stores maxOneEcpiAdEcpm, the second argument.
            MaxWithIndex.MaxResult maxResult = MaxWithIndex.maxWithIndex(maxEcpiAdValue, maxOneEcpiAdEcpm, interAdValue, fourInterAdEcpm);
            // A result value of exactly 0.0, such as when all four inputs are the getters'
            // not-ready 0.0, gives no choice.
            if (maxResult.value == 0.0d) {
                return null;
            }
            int index = maxResult.index;
            if (index == 1) {
                return new AdEcpmInfo(TwoOrnInterstitialAdMaxManager.getInstance().getClassName(), maxEcpiAdValue, TwoOrnInterstitialAdMaxManager.getInstance().getAdUnitId());
            }
            if (index == 2) {
                return new AdEcpmInfo(MaxInterstitialManager2.getInstance().getClassName(), maxOneEcpiAdEcpm, MaxInterstitialManager2.getInstance().getAdUnitId());
            }
            if (index == 3) {
                return new AdEcpmInfo(MaxInterstitialManager.getInstance().getLogName(), interAdValue, MaxInterstitialManager.getInstance().getAdUnitId());
            }
            if (index == 4) {
                return new AdEcpmInfo(FourOrnInterstitialAdMaxManager.getInstance().getSimpleTag(), fourInterAdEcpm, FourOrnInterstitialAdMaxManager.getInstance().getAdUnitId());
            }
            // An index outside 1 to 4 yields null, as does any exception thrown while choosing or
            // building the result.
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static synchronized AdEcpmInfo randomAdByPriority(double eCPIMaxAdValue, double eCPMAdValue, double priorityAdValue, double eCPQAdValue) {
        try {
            // The arguments are passed in a different order from the parameter list, with
            // priorityAdValue first. Index 1 therefore maps to priorityAdValue and
            // RewardAdMaxManager2, index 2 to eCPIMaxAdValue, and so on.
            MaxWithIndex.MaxResult maxResult = MaxWithIndex.maxWithIndex(priorityAdValue, eCPIMaxAdValue, eCPMAdValue, eCPQAdValue);
            if (maxResult.value == 0.0d) {
                return null;
            }
            int index = maxResult.index;
            if (index == 1) {
                return new AdEcpmInfo(RewardAdMaxManager2.getInstance().getTag(), priorityAdValue, RewardAdMaxManager2.getInstance().getAdUnitId());
            }
            if (index == 2) {
                // This manager's unit id comes from getResolvedUnitId, unlike the others, which
                // use getAdUnitId.
                return new AdEcpmInfo(MaxRewardAdManager2.getInstance().getTag2(), eCPIMaxAdValue, MaxRewardAdManager2.getInstance().getResolvedUnitId());
            }
            if (index == 3) {
                return new AdEcpmInfo(MaxRewardAdManager.getInstance().getClassName(), eCPMAdValue, MaxRewardAdManager.getInstance().getAdUnitId());
            }
            if (index == 4) {
                return new AdEcpmInfo(RewardAdMaxManager.getInstance().getClassName(), eCPQAdValue, RewardAdMaxManager.getInstance().getAdUnitId());
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true only when the name matches an interstitial manager that reports ready and both
     * the destroy and the reload calls return. It returns false for null info, an empty name, a
     * not-ready manager, a reward manager's name, or any exception.
     */
    public static synchronized boolean resetAdState(AdEcpmInfo adEcpmInfo) {
        boolean result = false;
        if (adEcpmInfo != null) {
            try {
                String objName = adEcpmInfo.getObjName();
                if (!TextUtils.isEmpty(objName)) {
                    if (TwoOrnInterstitialAdMaxManager.getInstance().getClassName().equals(objName)) {
                        if (!TwoOrnInterstitialAdMaxManager.getInstance().isAdReady()) {
                            return result;
                        }
                        // The ready ad is destroyed before the reload call, so the manager starts
                        // a fresh load rather than keeping the current ad.
                        TwoOrnInterstitialAdMaxManager.getInstance().destroyAd();
                        TwoOrnInterstitialAdMaxManager.getInstance().retryLoad();
                    } else if (MaxInterstitialManager2.getInstance().getClassName().equals(objName)) {
                        if (!MaxInterstitialManager2.getInstance().isReady()) {
                            return result;
                        }
                        MaxInterstitialManager2.getInstance().destroyAd();
                        MaxInterstitialManager2.getInstance().reloadOnRequest();
                    } else if (MaxInterstitialManager.getInstance().getLogName().equals(objName)) {
                        if (!MaxInterstitialManager.getInstance().isAdReady()) {
                            return result;
                        }
                        MaxInterstitialManager.getInstance().destroyAd();
                        MaxInterstitialManager.getInstance().reloadAd();
                    } else {
                        // This branch catches every name not matched above, including
                        // reward-manager names, which fail this check and return false without
                        // touching any ad.
                        if (!FourOrnInterstitialAdMaxManager.getInstance().getSimpleTag().equals(objName)
                                || !FourOrnInterstitialAdMaxManager.getInstance().isReady()) {
                            return result;
                        }
                        FourOrnInterstitialAdMaxManager.getInstance().destroyAd();
                        FourOrnInterstitialAdMaxManager.getInstance().recreateAd();
                    }
                    // Set only after both calls succeed. An exception thrown by the reload leaves
                    // the result false even though the ad was already destroyed.
                    result = true;
                }
            } catch (Exception e) {
            }
        }
        return result;
    }
}
