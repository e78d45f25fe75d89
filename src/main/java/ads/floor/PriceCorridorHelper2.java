/*
 * Sets interstitial and rewarded floor prices through a PriceCallback, and reports whether an
 * interstitial or rewarded ad is ready. The 77009 and 77010 setters scale the last eCPM for the
 * current priority score by a configured factor and by a per-failure factor. When that eCPM is not
 * positive, they fall back to a dictionary floor; the 77008 setters use only the dictionary.
 * getAdUnitFloorPriceFromDict picks a tier from the cached media source or af_status and asks
 * AdPriceCalculator for the floor. Every setter sends positive floors, clears on exactly 0, and
 * sends nothing for negatives or exceptions.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;


import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.StringUtils;

import app.interstitial.FourOrnInterstitialAdMaxManager;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.TwoOrnInterstitialAdMaxManager;
import app.reward.MaxRewardAdManager;
import app.reward.RewardAdMaxManager;
import app.reward.RewardAdMaxManager2;

public class PriceCorridorHelper2 {

    /**
     * Cached media_source for this class alone, separate from DictFloorPrice's field of the same
     * name. It is read from AdConfigStore on first use and read again while empty.
     */
    public static String mediaSource;
    /**
     * Cached af_status, read only when no media source is known, and read again while empty.
     */
    public static String afStatus;

    // 按媒体来源分层从字典中取地板价
    private static double getAdUnitFloorPriceFromDict(String adUnitId, double defValue) {
        if (StringUtils.isEmpty(mediaSource)) {
            mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
        }

        // The Organic fallback and the lowercasing apply to this local copy only, so the static
        // field keeps the store's raw value.
        String mediaSourceVal = mediaSource;

        if (StringUtils.isEmpty(mediaSourceVal)) {
            if (StringUtils.isEmpty(afStatus)) {
                afStatus = AdConfigStore.getInstance().getString2("af_status", "");
            }
            if (!TextUtils.isEmpty(afStatus)) {
                // Only an Organic af_status is used. It lowercases to organic and is then looked
                // up in AdUnitFloorDict's lists, whose contents decide its tier.
                if ("Organic".equalsIgnoreCase(afStatus)) {
                    mediaSourceVal = afStatus;
                }
            }
        }
        // The tier defaults to low for an empty source or one in neither AdUnitFloorDict list. The
        // high list is checked first, so a source in both lists is high.
        String level = "low";
        if (StringUtils.isNotEmpty(mediaSourceVal)) {
           mediaSourceVal = mediaSourceVal.toLowerCase();
            if (AdUnitFloorDict.highLevelMediaSources.contains(mediaSourceVal)) {
                level = "high";
            } else if (AdUnitFloorDict.middleLevelMediaSources.contains(mediaSourceVal)) {
                level = "middle";
            }
        }

        // The setters pass -1 as defValue, so if the calculator returns that default, no callback
        // is sent.
        return AdPriceCalculator.getFloor1ByInstallHour(adUnitId, level, defValue);
    }

    /**
     * Asks three interstitial managers in a fixed order and returns true at the first ready one,
     * so later managers are not queried once an earlier one is ready. It returns false only when
     * all three report not ready.
     */
    public static boolean isInterReady() {
        boolean isReady = TwoOrnInterstitialAdMaxManager.getInstance().isAdReady();
        if (isReady) {
            if(AdFlags.adEnabled) {
            }
            return true;
        } else {
            isReady = MaxInterstitialManager.getInstance().isAdReady();
            if(AdFlags.adEnabled) {
            }
            if (isReady) {
                return true;
            } else {
                isReady = FourOrnInterstitialAdMaxManager.getInstance().isReady();
                if(AdFlags.adEnabled) {
                }
                return isReady;
            }
        }
    }

    /**
     * Checks the same first two managers, in the same order as isInterReady, but never
     * FourOrnInterstitialAdMaxManager. An ad ready only there gives false here.
     */
    public static boolean isInterReadyNoBackup() {
        boolean isReady = TwoOrnInterstitialAdMaxManager.getInstance().isAdReady();
        if (isReady) {
            if(AdFlags.adEnabled) {
            }
            return true;
        } else {
            isReady = MaxInterstitialManager.getInstance().isAdReady();
            if(AdFlags.adEnabled) {
            }
            if (isReady) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rewarded counterpart of isInterReady: RewardAdMaxManager2, then MaxRewardAdManager, then
     * RewardAdMaxManager, stopping at the first ready one.
     */
    public static boolean isRewardReady() {
        boolean isReward = RewardAdMaxManager2.getInstance().isReady();
        if (isReward) {
            if(AdFlags.adEnabled) {
            }
            return true;
        } else {
            isReward = MaxRewardAdManager.getInstance().isReady();
            if(AdFlags.adEnabled) {
            }
            if (isReward) {
                return true;
            } else {
                isReward = RewardAdMaxManager.getInstance().isReady();
                if(AdFlags.adEnabled) {
                }
                return isReward;
            }
        }
    }

    /**
     * Same order as isRewardReady without RewardAdMaxManager, so readiness in that manager alone
     * returns false.
     */
    public static boolean isRewardReadyNoBackup() {
        boolean isReward = RewardAdMaxManager2.getInstance().isReady();
        if (isReward) {
            if(AdFlags.adEnabled) {
            }
            return true;
        } else {
            isReward = MaxRewardAdManager.getInstance().isReady();
            if(AdFlags.adEnabled) {
            }
            if (isReward) {
                return true;
            }
        }
        return false;
    }

    /**
     * With a positive last interstitial eCPM, the floor is lastEcpm times the AdScopeUtil floor
     * factor, with floorPriceFactor as default, then times the fail factor raised to
     * continueFailNum. Example: lastEcpm 1.5 and factor 0.8 give 1.2, and one failure at 0.8 gives
     * 0.96. Otherwise the dictionary floor is used as it is, with no factor and no fail scaling.
     */
    public static void setInsertPriceCorridorsBy77009(String adUnitId, double floorPriceFactor, int continueFailNum, PriceCallback callback) {
        try {
            // The priority score, as a string, is the store key; a stored value at or below 0
            // routes to the dictionary branch.
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: "
                        + adUnitId + ","
                        + "defFactor: " + floorPriceFactor + ","
                        +"continueFailNum: " + continueFailNum + ", lastEcpm ：" + lastEcpm);}

            double corrilorFloorPrice = -1;

            if (lastEcpm > 0) {
                double floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactor);
                double rValue = lastEcpm * floorPriceFactorFormExtra;

                corrilorFloorPrice = rValue;

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: "
                            + adUnitId + ","
                            + "after * 系数" + floorPriceFactorFormExtra + ","
                            +"lastEcpm: " + rValue);}

                // There is no check here that the floor is positive, but a 0 or negative floor
                // times a positive failValue stays 0 or negative, so the callback outcome is the
                // same. Unlike DictFloorPrice.applyFailFactor, an exception in this lookup reaches
                // the outer catch and no callback is sent.
                if (continueFailNum > 0) {
                    double failFactorFromExtra = AdScopeUtil.getFailFactor(adUnitId,0.8d);
                    double failValue = Math.pow(failFactorFromExtra, continueFailNum);

                    // A failValue of 0 or below is skipped, leaving the scaled eCPM as the floor.
                    if (failValue > 0) {
                        corrilorFloorPrice*=failValue;
                    }

                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: "
                                + adUnitId + ","
                                + "需要额外 * " + failFactorFromExtra + "的" + continueFailNum + ","
                                + "幂，系数：" + failValue + ","
                                +"lastEcpm: " + corrilorFloorPrice);}

                }

            } else {
                // The dictionary value goes straight to the callback: a positive value sets the
                // floor, 0 clears it, and the -1 default sends nothing.
                double dictValue = getAdUnitFloorPriceFromDict(adUnitId, -1);
                corrilorFloorPrice = dictValue;
            }

            // Every onFloorPrice call in this class passes 0 as its first argument.
            if (callback != null) {
                if (corrilorFloorPrice > 0) {
                    callback.onFloorPrice(0, corrilorFloorPrice);
                } else if (corrilorFloorPrice == 0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same as setInsertPriceCorridorsBy77009, except that the eCPM multiplier comes from
     * AdFloorPriceFactor.getAdUnitFloorPriceFactor instead of AdScopeUtil.getFloorFactor. The fail
     * scaling and the dictionary fallback are the same.
     */
    public static void setInsertPriceCorridorsBy77010(String adUnitId, double floorPriceFactor, int continueFailNum, PriceCallback callback) {
        try {
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: "
                        + adUnitId + ","
                        + "defFactor: " + floorPriceFactor + ","
                        +"continueFailNum: " + continueFailNum + ", lastEcpm ：" + lastEcpm);}

            double corrilorFloorPrice = -1;

            if (lastEcpm > 0) {
                double floorPriceFactorFormExtra = AdFloorPriceFactor.getAdUnitFloorPriceFactor(adUnitId, floorPriceFactor);
                double rValue = lastEcpm * floorPriceFactorFormExtra;

                corrilorFloorPrice = rValue;

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: "
                            + adUnitId + ","
                            + "after * 系数" + floorPriceFactorFormExtra + ","
                            +"lastEcpm: " + rValue);}

                if (continueFailNum > 0) {
                    double failFactorFromExtra = AdScopeUtil.getFailFactor(adUnitId,0.8d);
                    double failValue = Math.pow(failFactorFromExtra, continueFailNum);

                    if (failValue > 0) {
                        corrilorFloorPrice*=failValue;
                    }

                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: "
                                + adUnitId + ","
                                + "需要额外 * " + failFactorFromExtra + "的" + continueFailNum + ","
                                + "幂，系数：" + failValue + ","
                                +"lastEcpm: " + corrilorFloorPrice);}

                }

            } else {
                double dictValue = getAdUnitFloorPriceFromDict(adUnitId, -1);
                corrilorFloorPrice = dictValue;
            }

            if (callback != null) {
                if (corrilorFloorPrice > 0) {
                    callback.onFloorPrice(0, corrilorFloorPrice);
                } else if (corrilorFloorPrice == 0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Sends the dictionary floor without reading the last eCPM, any factor or the failure count.
     * An exception in the lookup is caught here and sends nothing.
     */
    public static void setInterDictPriceCorridorsBy77008(String adUnitId, PriceCallback callback) {
        try {
            double floorPriceFromDict = getAdUnitFloorPriceFromDict(adUnitId, -1);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("inter adUnitId: "
                        + adUnitId + ","
                        + "floorPriceFromDict: " + floorPriceFromDict);}
            double corrilorFloorPrice = floorPriceFromDict;
            if (callback != null) {
                if (corrilorFloorPrice > 0) {
                    callback.onFloorPrice(0, corrilorFloorPrice);
                } else if (corrilorFloorPrice == 0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Uses the same dictionary lookup as setInterDictPriceCorridorsBy77008, so the result differs
     * only by the adUnitId the caller passes.
     */
    public static void setRewardDictPriceCorridorsBy77008(String adUnitId, PriceCallback callback) {
        try {
            double floorPriceFromDict = getAdUnitFloorPriceFromDict(adUnitId, -1);
            if (AdFlags.adEnabled) {
                new StringBuilder().append("inter adUnitId: "
                        + adUnitId + ","
                        + "floorPriceFromDict: " + floorPriceFromDict);}
            double corrilorFloorPrice = floorPriceFromDict;
            if (callback != null) {
                if (corrilorFloorPrice > 0) {
                    callback.onFloorPrice(0, corrilorFloorPrice);
                } else if (corrilorFloorPrice == 0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ex) {
        }
    }


    /**
     * Rewarded form of setInsertPriceCorridorsBy77009: the same factor source and fail scaling,
     * but lastEcpm is read with getRewardLastEcpm.
     */
    public static void setRewardPriceCorridorsBy77009(String adUnitId,
                                                      double floorPriceFactor,
                                                      int continueFailNum,
                                                      PriceCallback callback) {
        try {
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: "
                        + adUnitId + ","
                        + "defFactor: " + floorPriceFactor + ","
                        +"continueFailNum: " + continueFailNum + ", lastEcpm ：" + lastEcpm);}

            double corrilorFloorPrice = -1;

            // As in the interstitial form, a rewarded eCPM of 0 or below sends the unscaled
            // dictionary floor instead.
            if (lastEcpm > 0) {
                double floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor(adUnitId, floorPriceFactor);
                double rValue = lastEcpm * floorPriceFactorFormExtra;

                corrilorFloorPrice = rValue;

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: "
                            + adUnitId + ","
                            + "after * 系数" + floorPriceFactorFormExtra + ","
                            +"lastEcpm: " + rValue);}

                if (continueFailNum > 0) {
                    double failFactorFromExtra = AdScopeUtil.getFailFactor(adUnitId,0.8d);
                    double failValue = Math.pow(failFactorFromExtra, continueFailNum);

                    if (failValue > 0) {
                        corrilorFloorPrice*=failValue;
                    }

                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: "
                                + adUnitId + ","
                                + "需要额外 * " + failFactorFromExtra + "的" + continueFailNum + ","
                                + "幂，系数：" + failValue + ","
                                +"lastEcpm: " + corrilorFloorPrice);}

                }

            } else {
                double dictValue = getAdUnitFloorPriceFromDict(adUnitId, -1);
                corrilorFloorPrice = dictValue;
            }

            if (callback != null) {
                if (corrilorFloorPrice > 0) {
                    callback.onFloorPrice(0, corrilorFloorPrice);
                } else if (corrilorFloorPrice == 0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Rewarded form of setInsertPriceCorridorsBy77010: it reads getRewardLastEcpm and scales with
     * AdFloorPriceFactor.getAdUnitFloorPriceFactor.
     */
    public static void setRewardPriceCorridorsBy77010(String adUnitId,
                                                      double floorPriceFactor,
                                                      int continueFailNum,
                                                      PriceCallback callback) {
        try {
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

             if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: "
                        + adUnitId + ","
                        + "defFactor: " + floorPriceFactor + ","
                        +"continueFailNum: " + continueFailNum + ", lastEcpm ：" + lastEcpm);}

            double corrilorFloorPrice = -1;

            if (lastEcpm > 0) {
                double floorPriceFactorFormExtra = AdFloorPriceFactor.getAdUnitFloorPriceFactor(adUnitId, floorPriceFactor);
                double rValue = lastEcpm * floorPriceFactorFormExtra;

                corrilorFloorPrice = rValue;

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: "
                            + adUnitId + ","
                            + "after * 系数" + floorPriceFactorFormExtra + ","
                            +"lastEcpm: " + rValue);}

                if (continueFailNum > 0) {
                    double failFactorFromExtra = AdScopeUtil.getFailFactor(adUnitId,0.8d);
                    double failValue = Math.pow(failFactorFromExtra, continueFailNum);

                    if (failValue > 0) {
                        corrilorFloorPrice*=failValue;
                    }

                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("adUnitId: "
                                + adUnitId + ","
                                + "需要额外 * " + failFactorFromExtra + "的" + continueFailNum + ","
                                + "幂，系数：" + failValue + ","
                                +"lastEcpm: " + corrilorFloorPrice);}

                }

            } else {
                double dictValue = getAdUnitFloorPriceFromDict(adUnitId, -1);
                corrilorFloorPrice = dictValue;
            }

            if (callback != null) {
                if (corrilorFloorPrice > 0) {
                    callback.onFloorPrice(0, corrilorFloorPrice);
                } else if (corrilorFloorPrice == 0) {
                    callback.onFloorCleared();
                }
            }
        } catch (Exception ex) {
        }
    }
}
