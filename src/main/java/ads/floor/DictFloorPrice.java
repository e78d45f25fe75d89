/*
 * Computes a floor price for interstitial and rewarded ad units and reports it through a
 * PriceCallback. Each public setter first reads the last eCPM for the current priority score. When
 * that eCPM is positive, the floor follows it, gated by an eCPM threshold chosen by install-hour
 * bucket. Otherwise the floor comes from a dictionary lookup keyed by a media-source tier and an
 * install-hour bucket. getDictFloorPrice resolves the tier from the media source or af_status
 * cached in the static fields, and applyFailFactor shrinks any positive floor once per consecutive
 * failure.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.ConfigManager;

import floor.AdPriceCalculator;


import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.AdScopeUtil;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import ad.config.ExtraEcpmThresholdHelper;

/// 根据媒体来源分层和安装时长获取广告单元的地板价

public class DictFloorPrice {

    /**
     * Cached media_source from AdConfigStore, filled on first use in getDictFloorPrice and read
     * again on every call while it is null or empty. Being public and static, it can be set by
     * other code, and the tier lookup will then use that value.
     */
    public static String mediaSource;
    /**
     * Cached af_status, read only when no media source is known, and read again while empty. Only
     * an Organic status, in any case, is used in place of the media source.
     */
    public static String afStatus;

    /**
     * 高分层媒体来源
     */
    public static List<String> highTierSources = new ArrayList<String>() {

        {
            // Entries are lowercased as they are added because getDictFloorPrice lowercases the
            // media source before calling contains, which makes the match case-insensitive. An
            // entry added with capitals and without toLowerCase() would never match.
            add("nubia8rk_int".toLowerCase());
            add("lenovotabpai4p_int".toLowerCase());
            add("restricted".toLowerCase());
            add("unicornrujn_int".toLowerCase());
            add("aura_int".toLowerCase());
            add("Facebook Ads".toLowerCase());
            add("digitalturbine_int".toLowerCase());
            add("tvscientific_int".toLowerCase());
            add("tiktokglobal_int".toLowerCase());
            add("appgrowth_int".toLowerCase());
        }
    };

    /**
     * Checked only after highTierSources misses, so a source present in both lists resolves to
     * high. It includes organic, which is how an Organic af_status lands in the middle tier when
     * no media source is set.
     */
    public static List<String> middleTierSources = new ArrayList<String>() {

        {
            add("applovin_int".toLowerCase());
            add("mintegral_int".toLowerCase());
            add("ironsource_int".toLowerCase());
            add("snapchat_int".toLowerCase());
            add("luckygames1_int".toLowerCase());
            add("googleadwords_int".toLowerCase());
            add("onedigitalturbine_int".toLowerCase());
            add("Organic".toLowerCase());
            add("unityads_int".toLowerCase());
            add("liftoff_int".toLowerCase());
        }
    };

    /**
     * 按分层和安装时长从字典中获取，出错时返回默认值
     */
    private static double getDictFloorPrice(String adUnitId, double defValue) {

        // Any exception from the store, the config manager or the calculator falls to the catch
        // and yields defValue. The setters pass -1, so such a failure sends no callback at all.
        try {
            if (StringUtils.isEmpty(mediaSource)) {
                mediaSource = AdConfigStore.getInstance().getString2("media_source", "");
            }

            // This local copy shadows the static field, so the Organic fallback below changes only
            // this call's value. The static mediaSource stays empty, and the af_status branch runs
            // again on the next call.
            String mediaSource = DictFloorPrice.mediaSource;

            if (StringUtils.isEmpty(mediaSource)) {
                if (StringUtils.isEmpty(afStatus)) {
                    afStatus = AdConfigStore.getInstance().getString2("af_status", "");
                }
                if (!TextUtils.isEmpty(afStatus)) {
                    // Any other af_status leaves the source empty, and the tier stays low.
                    // Example: af_status "ORGANIC" is lowercased below to "organic", matches
                    // middleTierSources and gives level middle.
                    if ("Organic".equalsIgnoreCase(afStatus)) {
                        mediaSource=afStatus;
                    }
                }
            }

            // low is the default tier, kept for an empty source and for any source found in
            // neither list.
            String level = "low";

            if (StringUtils.isNotEmpty(mediaSource)) {
                mediaSource = mediaSource.toLowerCase();
                if (highTierSources.contains(mediaSource)) {
                    level = "high";
                } else if (middleTierSources.contains(mediaSource)) {
                    level ="middle";
                }
            }

            // The getInstallHours() value is bucketed as hours. Values above 744 map to out_744h,
            // 169 to 744 to 168_744h, and 25 to 168 to 24_168h. Everything else, including 0 and
            // negatives, maps to in_24h. For example, 168 gives 24_168h and 169 gives 168_744h.
            int hour = ConfigManager.getInstance().getInstallHours();

            String hourKey = "";

            if (hour > 744) {
                hourKey = "out_744h";
            } else if (hour > 168) {
                hourKey = "168_744h";
            } else if (hour > 24) {
                hourKey = "24_168h";
            } else {
                hourKey = "in_24h";
            }

            if (AdFlags.adEnabled) {
                new StringBuilder().append("adUnitId: " + adUnitId
                        + ","
                        +"mediaSource: " + mediaSource
                        + ","
                        +"level : " + level + ","
                        +"install hour: " + hour + ","
                        +"installHourKey : " + hourKey);
            }

            // defValue is forwarded so the calculator receives the same fallback that the catch
            // below returns.
            return  AdPriceCalculator.getFloor1ByLevelAndHour(adUnitId, level, hourKey, defValue);

        } catch (Exception ex) {
        }

        return defValue;
    }

    /**
     * 获取安装时间key
     */
    private static String getInstallHourKey() {
        // Buckets install hours with the same boundaries as getDictFloorPrice, which keeps the
        // threshold key and the dictionary key in step. A boundary change has to be made in both
        // places.
        int hour = ConfigManager.getInstance().getInstallHours();

        String key = "";

        if (hour > 744) {
            key =  "out_744h";
        } else if (hour > 168) {
            key =  "168_744h";
        } else if (hour > 24) {
            key = "24_168h";
        } else {
            key = "in_24h";
        }

        return key;
    }

    /**
     * Returns the floor multiplied by the fail factor raised to continueFailNum, with 0.8 as the
     * default passed to AdScopeUtil. Example: floor 2.0, 3 failures and factor 0.8 give 0.8^3 =
     * 0.512 and a floor of 1.024. A zero or negative floor, or a failure count of 0, comes back
     * unchanged, so 0 still clears and -1 still sends nothing. An exception from the factor lookup
     * returns the input untouched.
     */
    private static double applyFailFactor(String adUnitId, double corrilorFloorPrice, int continueFailNum) {
        if (continueFailNum > 0 && corrilorFloorPrice > 0) {
            try {
                double failFactorFromExtra = AdScopeUtil.getFailFactor(adUnitId, 0.8d);
                double failValue = Math.pow(failFactorFromExtra, continueFailNum);

                // A factor of 0 gives a failValue of 0, and a negative factor with an odd count
                // gives a negative one. Both are skipped, so this step keeps the floor's sign.
                if (failValue > 0) {
                    corrilorFloorPrice *= failValue;
                }

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: " + adUnitId
                            + " 失败需要额外 * " + failFactorFromExtra
                            + "的" + continueFailNum + "次幂，系数：" + failValue);
                }
            } catch (Exception ignored) {
            }
        }
        return corrilorFloorPrice;
    }

    /**
     * With a positive last eCPM, floor = lastEcpm * factor, then scaled for failures. If lastEcpm
     * is below the threshold the result is 0, which clears the floor. Otherwise the floor is the
     * dictionary value times a factor chosen by the getInstallHours() value.
     */
    public static void setInsertFloorPrice(String scope,
                                           String eventScope,
                                           double defFactor,
                                           double defaultTierFactor,
                                           double factor3,
                                           int continueFailNum,
                                           PriceCallback callback) {
        try {
            // The last interstitial eCPM is looked up with the priority score as a string key. A
            // value above 0 selects the eCPM path; 0 or below selects the dictionary path.
            double lastEcpm = AdConfigStore.getInterLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            double corrilorFloorPrice;

            if (lastEcpm > 0) {
                String installTimeHourKey = getInstallHourKey();

                //ECPM阈值是否打开
                boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isInterstitialThresholdOpen();
                double ecpmThreshold = 0;
                // In test mode, or with the switch closed, the threshold stays 0, so any positive
                // lastEcpm passes the check below.
                if (!ConfigManager.getInstance().isTestFlag() && isThresholdSwitchOpen) {
                    ecpmThreshold = EcpmThresholdHelper.getInterEcpmThresholdByKey(installTimeHourKey, 0);
                }

                double rValue = 0;

                // A lastEcpm under the threshold leaves rValue at 0, which applyFailFactor returns
                // as is and the callback turns into onFloorCleared. Example: threshold 0.5,
                // lastEcpm 2.0 and factor 0.9 give 1.8; with 2 failures at 0.8 it becomes 1.8 ×
                // 0.64 = 1.152.
                if (lastEcpm >= ecpmThreshold) {
                    double floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor3(eventScope, factor3);
                    rValue = lastEcpm * floorPriceFactorFormExtra;
                }

                corrilorFloorPrice = applyFailFactor(eventScope, rValue, continueFailNum);

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: " + eventScope
                            + ", lastEcpm: " + lastEcpm
                            + ",isThresholdSwitchOpen: " + isThresholdSwitchOpen
                            + ",installTimeHourKey:" + installTimeHourKey
                            + ", ecpmThreshold : " + ecpmThreshold
                            + ",floorPrice: " + corrilorFloorPrice);
                }
            } else {
                double factor;
                int installHours = ConfigManager.getInstance().getInstallHours();
                // The split is at 24 hours, the same edge as the in_24h bucket: getFloorFactor
                // with defFactor up to 24 hours, getFloorFactor2 with defaultTierFactor after
                // that.
                if (installHours <= 24) {
                    factor = AdScopeUtil.getFloorFactor(eventScope, defFactor);
                } else {
                    factor = AdScopeUtil.getFloorFactor2(eventScope, defaultTierFactor);
                }

                corrilorFloorPrice = -1;
                // -1 marks a failed or missing dictionary value and keeps corrilorFloorPrice at
                // -1, so no callback fires. A dictionary value of 0 gives 0 and clears the floor.
                // Example: dictionary 1.0 and factor 1.2 with no failures give 1.2.
                double dictFloorPrice = getDictFloorPrice(eventScope, -1);
                if (dictFloorPrice >= 0) {
                    corrilorFloorPrice = dictFloorPrice * factor;
                    corrilorFloorPrice = applyFailFactor(eventScope, corrilorFloorPrice, continueFailNum);
                }

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: " + eventScope
                            + ", lastEcpm: " + lastEcpm
                            + ", floorFactor: " + factor
                            + ", floorDict: " + dictFloorPrice
                            + ", floorPrice: " + corrilorFloorPrice);
                }
            }

            // Only a positive floor is sent, with 0 as the first argument. Exactly 0 clears the
            // floor, and a negative value, such as the -1 above, sends nothing.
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
     * Same steps as setInsertFloorPrice, except that the last eCPM comes from the rewarded store
     * and the threshold switch and value come from the rewarded helpers. The dictionary lookup,
     * the factor split and applyFailFactor are shared with the interstitial path.
     */
    public static void setRewardFloorPrice(String scope,
                                           String eventScope,
                                           double defFactor,
                                           double defaultTierFactor,
                                           double factor3,
                                           int continueFailNum,
                                           PriceCallback callback) {
        try {
            double lastEcpm = AdConfigStore.getRewardLastEcpm(String.valueOf(ConfigManager.getInstance().getPriorityScore()));

            double corrilorFloorPrice;

            if (lastEcpm > 0) {
                String installTimeHourKey = getInstallHourKey();

                //ECPM阈值是否打开
                boolean isThresholdSwitchOpen = ExtraEcpmThresholdHelper.isRewardThresholdOpen();
                double ecpmThreshold = 0;
                // Same gate as the interstitial path: isTestFlag() and the switch.
                if (!ConfigManager.getInstance().isTestFlag() && isThresholdSwitchOpen) {
                    ecpmThreshold = EcpmThresholdHelper.getRewardEcpmThresholdByKey(installTimeHourKey, 0);
                }

                double rValue = 0;

                // Same threshold rule as the interstitial path: below the threshold the floor is 0
                // and the callback clears it.
                if (lastEcpm >= ecpmThreshold) {
                    double floorPriceFactorFormExtra = AdScopeUtil.getFloorFactor3(eventScope, factor3);
                    rValue = lastEcpm * floorPriceFactorFormExtra;
                }

                corrilorFloorPrice = applyFailFactor(eventScope, rValue, continueFailNum);

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: " + eventScope
                            + ", lastEcpm: " + lastEcpm
                            + ",isThresholdSwitchOpen: " + isThresholdSwitchOpen
                            + ",installTimeHourKey:" + installTimeHourKey
                            + ", ecpmThreshold : " + ecpmThreshold
                            + ",floorPrice: " + corrilorFloorPrice);
                }
            } else {
                double factor;
                int installHours = ConfigManager.getInstance().getInstallHours();
                if (installHours <= 24) {
                    factor = AdScopeUtil.getFloorFactor(eventScope, defFactor);
                } else {
                    factor = AdScopeUtil.getFloorFactor2(eventScope, defaultTierFactor);
                }

                corrilorFloorPrice = -1;
                // Same -1 default as the interstitial path, so a failed lookup sends no callback.
                double dictFloorPrice = getDictFloorPrice(eventScope, -1);
                if (dictFloorPrice >= 0) {
                    corrilorFloorPrice = dictFloorPrice * factor;
                    corrilorFloorPrice = applyFailFactor(eventScope, corrilorFloorPrice, continueFailNum);
                }

                if (AdFlags.adEnabled) {
                    new StringBuilder().append("adUnitId: " + eventScope
                            + ", lastEcpm: " + lastEcpm
                            + ", floorFactor: " + factor
                            + ", floorDict: " + dictFloorPrice
                            + ", floorPrice: " + corrilorFloorPrice);
                }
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
