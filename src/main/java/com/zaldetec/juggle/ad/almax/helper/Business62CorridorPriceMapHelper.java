/*
 * Gives per-country-group price floors for interstitial and rewarded slots. The values are held in
 * a lazily created singleton whose table is chosen by the experiment value passed to init. The
 * country code read from VSPUtils maps to one of five groups. Table 2 or table 3 then fills a map
 * keyed by ad type and slot index. getPrice returns 0.0 whenever init has not created the
 * instance, the country is unmapped, or the key is absent.
 */
package com.zaldetec.juggle.ad.almax.helper;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 按国家分组提供加价后回传网络的价格
 */
public class Business62CorridorPriceMapHelper {

    private static final String TAG = "Business62CorridorPriceMapHelper";

    /**
     * Stays null until init receives one of the four accepted values. Once set, it is never
     * replaced.
     */
    private static Business62CorridorPriceMapHelper corridorPriceMapHelper;
    /**
     * Null when the country group is unknown or ab is neither 2 nor 3.
     */
    private HashMap<String, Double> groupPriceMap;

    private Business62CorridorPriceMapHelper(int ab) {
        String countryGroup = getCountryGroup();
        if(countryGroup != null){
            if(ab == 2){
                groupPriceMap = getGroupPriceMap2(countryGroup);
            } else if(ab == 3){
                groupPriceMap = getGroupPriceMap3(countryGroup);
            }
        }
    }

    /**
     * The key is adType's string form, then "_", then the index. For example, a type rendering as
     * "rewardAd" with index 2 under table 3 for US gives "rewardAd_2" and returns 35.0.
     */
    private double getCorridorPrice(WAdConfig.AdType adType, int adIndex) {
        if(groupPriceMap != null && groupPriceMap.size() > 0) {
            // The debug dump builds strings only when AptLog.debug is on and does not affect the
            // result.
            if(AptLog.debug){
                new StringBuilder().append("groupPriceMap.size:").append(groupPriceMap.size())
                        .append("  getCorridorPrice key:").append(adType.toString()).append("_").append(adIndex);
                for (Map.Entry<String, Double> entry : groupPriceMap.entrySet()) {
                    new StringBuilder().append("getKey:").append(entry.getKey()).append(" getValue:").append(entry.getValue());
                }
            }
            Double price = groupPriceMap.get(adType+"_"+adIndex);
            if (price != null) {
                return price;
            }
        }
        // A missing key, or a null or empty map, yields 0.0 rather than an error.
        return 0.0;
    }

    /**
     * @return [AR, BR, CL, CO, MX, PE]=LATAM
     * [AU, CA, GB, JP, KR, NZ]=T1
     * [BE, CH, DE, ES, FR, IT, NL, PL, RO]=EEA HK
     * [CN, ID, IN, MY, PH, RU, SG, TH]=APAC
     * [US]=US
     */
    private String getCountryGroup() {
        // "n2" is the default when nothing is stored, and it is treated as no country.
        // Upper-casing lets "us" map to US.
        String country = VSPUtils.getInstance().getString("hs_country_code_value", "n2");
        if(StringUtils.isNotEmpty(country) && !StringUtils.equals(country, "n2")){
            country = country.toUpperCase();
            switch (country) {
                case "AR":
                case "BR":
                case "CL":
                case "CO":
                case "MX":
                case "PE": {
                    return "LATAM";
                }
                case "AU":
                case "CA":
                case "GB":
                case "JP":
                case "KR":
                case "NZ": {
                    return "T1";
                }
                case "BE":
                case "CH":
                case "DE":
                case "ES":
                case "FR":
                case "IT":
                case "NL":
                case "PL":
                case "RO": {
                    return "EEA HK";
                }
                case "CN":
                case "ID":
                case "IN":
                case "MY":
                case "PH":
                case "RU":
                case "SG":
                case "TH": {
                    return "APAC";
                }
                case "US": {
                    return "US";
                }
            }
        }
        // Any code outside the five lists returns null, so no price map is built.
        return null;
    }


    /**
     * Table 2: second interstitial slot is 75% of the first (US 40→30) and second rewarded slot is
     * 60% (US 70→42). The same ratios hold in every group.
     */
    private HashMap<String, Double> getGroupPriceMap2(String countryGroup) {
        HashMap<String, Double> priceMap = new HashMap<>();
        switch (countryGroup) {
            case "US": {
                priceMap.put("interstitialAd_1", 40.0);
                priceMap.put("interstitialAd_2", 30.0);
                priceMap.put("rewardAd_1", 70.0);
                priceMap.put("rewardAd_2", 42.0);
                break;
            }
            case "T1": {
                priceMap.put("interstitialAd_1", 24.0);
                priceMap.put("interstitialAd_2", 18.0);
                priceMap.put("rewardAd_1", 45.0);
                priceMap.put("rewardAd_2", 27.0);
                break;
            }
            case "EEA HK": {
                priceMap.put("interstitialAd_1", 12.0);
                priceMap.put("interstitialAd_2", 9.0);
                priceMap.put("rewardAd_1", 25.0);
                priceMap.put("rewardAd_2", 15.0);
                break;
            }
            case "APAC": {
                priceMap.put("interstitialAd_1", 3.2);
                priceMap.put("interstitialAd_2", 2.4);
                priceMap.put("rewardAd_1", 6.0);
                priceMap.put("rewardAd_2", 3.6);
                break;
            }
            case "LATAM": {
                priceMap.put("interstitialAd_1", 4.8);
                priceMap.put("interstitialAd_2", 3.6);
                priceMap.put("rewardAd_1", 10.0);
                priceMap.put("rewardAd_2", 6.0);
                break;
            }
        }
        // No default branch exists, so an unlisted group returns an empty map. The constructor
        // only passes groups from getCountryGroup.
        return priceMap;
    }

    /**
     * Table 3 keeps the same first-slot prices as table 2 but halves every second slot. For
     * example, US interstitial goes 40→20 and T1 rewarded goes 45→22.5.
     */
    private HashMap<String, Double> getGroupPriceMap3(String countryGroup) {
        HashMap<String, Double> priceMap = new HashMap<>();
        switch (countryGroup) {
            case "US": {
                priceMap.put("interstitialAd_1", 40.0);
                priceMap.put("interstitialAd_2", 20.0);
                priceMap.put("rewardAd_1", 70.0);
                priceMap.put("rewardAd_2", 35.0);
                break;
            }
            case "T1": {
                priceMap.put("interstitialAd_1", 24.0);
                priceMap.put("interstitialAd_2", 12.0);
                priceMap.put("rewardAd_1", 45.0);
                priceMap.put("rewardAd_2", 22.5);
                break;
            }
            case "EEA HK": {
                priceMap.put("interstitialAd_1", 12.0);
                priceMap.put("interstitialAd_2", 6.0);
                priceMap.put("rewardAd_1", 25.0);
                priceMap.put("rewardAd_2", 12.5);
                break;
            }
            case "APAC": {
                priceMap.put("interstitialAd_1", 3.2);
                priceMap.put("interstitialAd_2", 1.6);
                priceMap.put("rewardAd_1", 6.0);
                priceMap.put("rewardAd_2", 3.0);
                break;
            }
            case "LATAM": {
                priceMap.put("interstitialAd_1", 4.8);
                priceMap.put("interstitialAd_2", 2.4);
                priceMap.put("rewardAd_1", 10.0);
                priceMap.put("rewardAd_2", 5.0);
                break;
            }
        }
        return priceMap;
    }

    /**
     * 提供给外部网络加价使用的网络价格
     */
    public static double getPrice(WAdConfig.AdType adType, int adIndex) {
        // Before a successful init this returns 0.0 for every type and index.
        if(corridorPriceMapHelper != null) {
            return corridorPriceMapHelper.getCorridorPrice(adType, adIndex);
        }
        return 0.0d;
    }

    /**
     * 此处是直接从ABTEST值里获取的
     */
    public static void init(String abTest) {
        // Double-checked creation. The first accepted value fixes the table for the life of the
        // process, so a later call with a bx6203 value keeps a table-2 instance.
        if(StringUtils.equals(abTest, "bx6202us") || StringUtils.equals(abTest, "bx6202other")){
            if(corridorPriceMapHelper == null){
                synchronized (Business62CorridorPriceMapHelper.class){
                    if(corridorPriceMapHelper == null){
                        corridorPriceMapHelper = new Business62CorridorPriceMapHelper(2);
                    }
                }
            }
        } else if(StringUtils.equals(abTest, "bx6203us") || StringUtils.equals(abTest, "bx6203other")){
            if(corridorPriceMapHelper == null){
                synchronized (Business62CorridorPriceMapHelper.class){
                    if(corridorPriceMapHelper == null){
                        corridorPriceMapHelper = new Business62CorridorPriceMapHelper(3);
                    }
                }
            }

        }
    }

}
