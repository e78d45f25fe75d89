/*
 * Routes calls by an object name to one of six singleton ad managers: three interstitial (TwoOrn,
 * Orn, OneOrn) and three reward (Pa, OnePa, TwoPa). Each call matches the name against every
 * manager's getName() in a fixed order. The eCPM lookups and the destroy methods act only when the
 * matched manager reports isReady(). The two ReadyEcpmResult methods turn three prices into an
 * AdEcpmInfo naming the winning manager, and that info can then be passed to the config and
 * destroy methods. Every method except the two eCPM lookups is synchronized static, so those
 * methods share the class lock and run one at a time.
 */
package com.zaldetec.juggle.ad.almax.business;

import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.OnePaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.PaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.TwoPaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.utils.BusinessSdkHelper;

public class BusinessSdkAlmaxHelper {

    /**
     * Returns the eCPM of the interstitial manager whose name equals objName, but only if that
     * manager is ready. An unmatched name and a matched manager that is not ready both yield 0, so
     * a caller cannot tell the two apart.
     */
    public static double getADeCPMByIntersitial(String objName) {
        if (TwoOrnInterstitialAdMaxManager.getInstance().getName().equals(objName)) {
            if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
                return TwoOrnInterstitialAdMaxManager.getInstance().getADeCPM();
            }
        } else if (OrnInterstitialAdMaxManager.getInstance().getName().equals(objName)) {
            if (OrnInterstitialAdMaxManager.getInstance().isReady()) {
                return OrnInterstitialAdMaxManager.getInstance().getADeCPM();
            }
        } else {
            // The OneOrn check sits in the else branch, so it is reached only when neither TwoOrn
            // nor Orn matched; a name shared by two managers resolves to the earlier one.
            if (OneOrnInterstitialAdMaxManager.getInstance().getName().equals(objName)) {
                if (OneOrnInterstitialAdMaxManager.getInstance().isReady()) {
                    return OneOrnInterstitialAdMaxManager.getInstance().getADeCPM();
                }
            }
        }
        return 0;
    }

    /**
     * Same lookup as the interstitial version, over the reward managers checked in the order Pa,
     * OnePa, TwoPa, with 0 for no match or not ready.
     */
    public static double getADeCPMByRewardVideo(String objName) {
        if (PaRewardAdMaxManager.getInstance().getName().equals(objName)) {
            if (PaRewardAdMaxManager.getInstance().isReady()) {
                return PaRewardAdMaxManager.getInstance().getADeCPM();
            }
        } else if (OnePaRewardAdMaxManager.getInstance().getName().equals(objName)) {
            if (OnePaRewardAdMaxManager.getInstance().isReady()) {
                return OnePaRewardAdMaxManager.getInstance().getADeCPM();
            }
        } else {
            if (TwoPaRewardAdMaxManager.getInstance().getName().equals(objName)) {
                if (TwoPaRewardAdMaxManager.getInstance().isReady()) {
                    return TwoPaRewardAdMaxManager.getInstance().getADeCPM();
                }
            }
        }
        return 0;
    }

    /**
     * Searches all six managers, interstitials first, so an info from either ReadyEcpmResult
     * method resolves here. A null info, an empty objName or an unmatched name returns null.
     */
    public synchronized static WAdConfig getInterMaxAdConfig(AdEcpmInfo adEcpmInfo) {
        if (adEcpmInfo != null) {
            String objName = adEcpmInfo.getObjName();
            if (!TextUtils.isEmpty(objName)) {
                if (OrnInterstitialAdMaxManager.getInstance().getName().equals(objName)) {
                    return OrnInterstitialAdMaxManager.getInstance().getAdInfoConfig();
                } else if (OneOrnInterstitialAdMaxManager.getInstance().getName().equals(objName)) {
                    return OneOrnInterstitialAdMaxManager.getInstance().getAdInfoConfig();
                } else if (TwoOrnInterstitialAdMaxManager.getInstance().getName().equals(objName)) {
                    return TwoOrnInterstitialAdMaxManager.getInstance().getAdInfoConfig();
                } else if (PaRewardAdMaxManager.getInstance().getName().equals(objName)) {
                    return PaRewardAdMaxManager.getInstance().getAdInfoConfig();
                } else if (OnePaRewardAdMaxManager.getInstance().getName().equals(objName)) {
                    return OnePaRewardAdMaxManager.getInstance().getAdInfoConfig();
                } else if (TwoPaRewardAdMaxManager.getInstance().getName().equals(objName)) {
                    return TwoPaRewardAdMaxManager.getInstance().getAdInfoConfig();
                }
            }
        }
        return null;
    }

    /**
     * Prices go to findMax as (twoPrice, price, onePrice), so result.index 1, 2 and 3 select
     * TwoOrn, Orn and OneOrn. For example, if findMax reports index 2, the returned info carries
     * Orn's name, Orn's network name and price.
     */
    public synchronized static AdEcpmInfo getInterstitialAdReadyEcpmResult(double twoPrice, double price, double onePrice) {
        try {
            BusinessSdkHelper.Result result = BusinessSdkHelper.findMax(twoPrice, price, onePrice);
            // When findMax reports a maximum of 0, null is returned rather than an info carrying a
            // price of 0.
            if (result.maxValue == 0) {
                return null;
            }
            if (result.index == 1) {
                // Pairs the manager's name with the price the caller passed in, not with a value
                // read back from the manager.
                return new AdEcpmInfo(TwoOrnInterstitialAdMaxManager.getInstance().getName(), twoPrice, TwoOrnInterstitialAdMaxManager.getInstance().getNetworkName());
            } else if (result.index == 2) {
                return new AdEcpmInfo(OrnInterstitialAdMaxManager.getInstance().getName(), price, OrnInterstitialAdMaxManager.getInstance().getNetworkName());
            } else if (result.index == 3) {
                return new AdEcpmInfo(OneOrnInterstitialAdMaxManager.getInstance().getName(), onePrice, OneOrnInterstitialAdMaxManager.getInstance().getNetworkName());
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The parameters come in a different order than in the interstitial method, but findMax still
     * receives (twoPrice, price, onePrice). So index 1 maps to TwoPa, 2 to Pa and 3 to OnePa, and
     * callers must pass price, onePrice, twoPrice in that order.
     */
    public synchronized static AdEcpmInfo getRewardVideoAdReadyEcpmResult(double price, double onePrice, double twoPrice) {
        try {
            BusinessSdkHelper.Result result = BusinessSdkHelper.findMax(twoPrice, price, onePrice);
            if (result.maxValue == 0) {
                return null;
            }
            if (result.index == 1) {
                return new AdEcpmInfo(TwoPaRewardAdMaxManager.getInstance().getName(), twoPrice, TwoPaRewardAdMaxManager.getInstance().getNetworkName());
            } else if (result.index == 2) {
                return new AdEcpmInfo(PaRewardAdMaxManager.getInstance().getName(), price, PaRewardAdMaxManager.getInstance().getNetworkName());
            } else if (result.index == 3) {
                return new AdEcpmInfo(OnePaRewardAdMaxManager.getInstance().getName(), onePrice, OnePaRewardAdMaxManager.getInstance().getNetworkName());
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Destroys the named interstitial only when it is ready, calling destroy() before
     * clearReloadInterstitialAd(). Returns true only if both calls completed; exceptions are
     * swallowed and leave the result false.
     */
    public synchronized static boolean interstitialDestoryAd(AdEcpmInfo adEcpmInfo) {
        boolean destroy = false;
        if (adEcpmInfo != null) {
            try {
                String objName = adEcpmInfo.getObjName();
                if (!TextUtils.isEmpty(objName)) {
                    if (TwoOrnInterstitialAdMaxManager.getInstance().getName().equals(objName)) {
                        if (TwoOrnInterstitialAdMaxManager.getInstance().isReady()) {
                            TwoOrnInterstitialAdMaxManager.getInstance().destroy();
                            // Reload state is cleared only after destroy() and only for a ready
                            // manager; a matched manager that is not ready is left untouched and
                            // the method returns false.
                            TwoOrnInterstitialAdMaxManager.getInstance().clearReloadInterstitialAd();
                            destroy = true;
                        }
                    } else if (OrnInterstitialAdMaxManager.getInstance().getName().equals(objName)) {
                        if (OrnInterstitialAdMaxManager.getInstance().isReady()) {
                            OrnInterstitialAdMaxManager.getInstance().destroy();
                            OrnInterstitialAdMaxManager.getInstance().clearReloadInterstitialAd();
                            destroy = true;
                        }
                    } else {
                        if (OneOrnInterstitialAdMaxManager.getInstance().getName().equals(objName)) {
                            if (OneOrnInterstitialAdMaxManager.getInstance().isReady()) {
                                OneOrnInterstitialAdMaxManager.getInstance().destroy();
                                OneOrnInterstitialAdMaxManager.getInstance().clearReloadInterstitialAd();
                                destroy = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return destroy;
    }

    /**
     * Reward counterpart of interstitialDestoryAd: checks Pa, OnePa, then TwoPa, and calls
     * clearReloadRewardVideoAd() after destroy().
     */
    public synchronized static boolean rewardVideoDestoryAd(AdEcpmInfo adEcpmInfo) {
        boolean destroy = false;
        if (adEcpmInfo != null) {
            try {
                String objName = adEcpmInfo.getObjName();
                if (!TextUtils.isEmpty(objName)) {
                    if (PaRewardAdMaxManager.getInstance().getName().equals(objName)) {
                        if (PaRewardAdMaxManager.getInstance().isReady()) {
                            PaRewardAdMaxManager.getInstance().destroy();
                            PaRewardAdMaxManager.getInstance().clearReloadRewardVideoAd();
                            destroy = true;
                        }
                    } else if (OnePaRewardAdMaxManager.getInstance().getName().equals(objName)) {
                        if (OnePaRewardAdMaxManager.getInstance().isReady()) {
                            OnePaRewardAdMaxManager.getInstance().destroy();
                            OnePaRewardAdMaxManager.getInstance().clearReloadRewardVideoAd();
                            destroy = true;
                        }
                    } else {
                        if (TwoPaRewardAdMaxManager.getInstance().getName().equals(objName)) {
                            if (TwoPaRewardAdMaxManager.getInstance().isReady()) {
                                TwoPaRewardAdMaxManager.getInstance().destroy();
                                TwoPaRewardAdMaxManager.getInstance().clearReloadRewardVideoAd();
                                destroy = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return destroy;
    }

}
