/*
 * Holds one process-wide table of fixed corridor prices, chosen by the user's country group and an
 * experiment code. initByExperiment must run first: it creates the single instance once, using the
 * standard builder for one pair of codes and the conservative builder for the other, and later
 * calls never replace it. The constructor maps the stored country code to a group and fills the
 * map from it. getCorridorPrice then looks up "type_level" keys and returns 0 whenever the
 * instance, the map or the key is missing.
 */
package ads.floor;

import ad.model.AdSdkSettings;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import java.util.HashMap;
import java.util.Map;

public class CorridorPriceTable {
    /**
     * Set once by initByExperiment and never reset. While it is null, getCorridorPrice returns 0.
     */
    private static CorridorPriceTable instance;
    /**
     * Keys have the form adType + "_" + level, for example "rewardAd_2". The map stays null when
     * the country group is unknown or the mode is neither 2 nor 3.
     */
    private HashMap<String, Double> priceMap;

    private CorridorPriceTable(int certifyMode) {
        String countryGroup = detectCountryGroup();


        // 按国家分组选择价格表
        if (countryGroup != null) {
            // Mode 2 selects the standard builder and mode 3 the conservative one. Any other mode
            // leaves priceMap null.
            if (certifyMode == 2) {
                priceMap = buildStandardPriceMap(countryGroup);

            } else if (certifyMode == 3) {
                priceMap = buildConservativePriceMap(countryGroup);
            }
        }
    }


    private double lookupCorridorPrice(AdSdkSettings.AdType adType, int ageType) {
        if (priceMap != null && priceMap.size() > 0) {

            if (AdFlags.adEnabled) {
                new StringBuilder().append("groupPriceMap.size:").append(priceMap.size()).append("  getCorridorPrice key:").append(adType.toString()).append("_").append(ageType);

                for (Map.Entry<String, Double> entry : priceMap.entrySet()) {
                    new StringBuilder().append("getKey:").append(entry.getKey()).append(" getValue:").append(entry.getValue());


                }
            }

            // The key depends on AdType's toString. For example, if the type renders as
            // interstitialAd and ageType is 1, a US user in mode 2 gets 40.0. A level with no
            // entry, such as 3, falls through to 0.
            Double price = priceMap.get(adType + "_" + ageType);
            if (price != null) {
                return price;
            }
        }
        return 0;
    }


    private String detectCountryGroup() {
        String userCountry = AdConfigStore.getInstance().getString2("hs_country_code_value", "n2");


        // A missing or empty country, or one equal to the default passed to the store read, yields
        // null, so no table is built.
        if (!StringUtils.isNotEmpty(userCountry) || StringUtils.isEqual(userCountry, "n2")) return null; // 无法识别国家

        // Upper-casing lets lowercase stored codes such as "us" match the cases below. Any country
        // not listed returns null.
        String regionCode = userCountry.toUpperCase();
        switch (regionCode) {
            case "US":
                return "US";
            case "GB":
            case "CA":
            case "AU":
            case "NZ":
            case "JP":
            case "KR":
                return "T1";
            case "DE":
            case "FR":
            case "IT":
            case "ES":
            case "NL":
            case "CH":
            case "BE":
            case "PL":
            case "RO":
                return "EEA HK";
            case "IN":
            case "CN":
            case "MY":
            case "TH":
            case "ID":
            case "PH":
            case "SG":
            case "RU":
                return "APAC";
            case "BR":
            case "MX":
            case "CO":
            case "AR":
            case "CL":
            case "PE":
                return "LATAM";
            default:
                return null;
        }
    }


    /**
     * In every group, the level-2 interstitial price is 0.75 of level 1 and the level-2 reward
     * price is 0.6 of level 1 (US: 40 to 30, 70 to 42). An unmatched key leaves the map empty,
     * which lookupCorridorPrice treats as no table.
     */
    private HashMap<String, Double> buildStandardPriceMap(String regionGroupKey) {
        HashMap<String, Double> regionPriceMap = new HashMap<>();
        switch (regionGroupKey) {
            case "US":
                regionPriceMap.put("interstitialAd_1", 40.0);
                regionPriceMap.put("interstitialAd_2", 30.0);
                regionPriceMap.put("rewardAd_1", 70.0);
                regionPriceMap.put("rewardAd_2", 42.0);
                break;
            case "T1":
                regionPriceMap.put("interstitialAd_1", 24.0);
                regionPriceMap.put("interstitialAd_2", 18.0);
                regionPriceMap.put("rewardAd_1", 45.0);
                regionPriceMap.put("rewardAd_2", 27.0);
                break;
            case "EEA HK":
                regionPriceMap.put("interstitialAd_1", 12.0);
                regionPriceMap.put("interstitialAd_2", 9.0);
                regionPriceMap.put("rewardAd_1", 25.0);
                regionPriceMap.put("rewardAd_2", 15.0);
                break;
            case "APAC":
                regionPriceMap.put("interstitialAd_1", 3.2);
                regionPriceMap.put("interstitialAd_2", 2.4);
                regionPriceMap.put("rewardAd_1", 6.0);
                regionPriceMap.put("rewardAd_2", 3.6);
                break;
            case "LATAM":
                regionPriceMap.put("interstitialAd_1", 4.8);
                regionPriceMap.put("interstitialAd_2", 3.6);
                regionPriceMap.put("rewardAd_1", 10.0);
                regionPriceMap.put("rewardAd_2", 6.0);
                break;
        }
        return regionPriceMap;
    }


    /**
     * Receives the country group from detectCountryGroup. Level-1 prices match the standard table,
     * and level 2 is exactly half of level 1 in every group (US: 40 to 20, 70 to 35).
     */
    private HashMap<String, Double> buildConservativePriceMap(String ageLevelKey) {
        HashMap<String, Double> ageLevelPriceMap = new HashMap<>();
        switch (ageLevelKey) {
            case "US":
                ageLevelPriceMap.put("interstitialAd_1", 40.0);
                ageLevelPriceMap.put("interstitialAd_2", 20.0);
                ageLevelPriceMap.put("rewardAd_1", 70.0);
                ageLevelPriceMap.put("rewardAd_2", 35.0);
                break;
            case "T1":
                ageLevelPriceMap.put("interstitialAd_1", 24.0);
                ageLevelPriceMap.put("interstitialAd_2", 12.0);
                ageLevelPriceMap.put("rewardAd_1", 45.0);
                ageLevelPriceMap.put("rewardAd_2", 22.5);
                break;
            case "EEA HK":
                ageLevelPriceMap.put("interstitialAd_1", 12.0);
                ageLevelPriceMap.put("interstitialAd_2", 6.0);
                ageLevelPriceMap.put("rewardAd_1", 25.0);
                ageLevelPriceMap.put("rewardAd_2", 12.5);
                break;
            case "APAC":
                ageLevelPriceMap.put("interstitialAd_1", 3.2);
                ageLevelPriceMap.put("interstitialAd_2", 1.6);
                ageLevelPriceMap.put("rewardAd_1", 6.0);
                ageLevelPriceMap.put("rewardAd_2", 3.0);
                break;
            case "LATAM":
                ageLevelPriceMap.put("interstitialAd_1", 4.8);
                ageLevelPriceMap.put("interstitialAd_2", 2.4);
                ageLevelPriceMap.put("rewardAd_1", 10.0);
                ageLevelPriceMap.put("rewardAd_2", 5.0);
                break;
        }
        return ageLevelPriceMap;
    }


    /**
     * May be called before initialization, in which case it returns 0.
     */
    public static double getCorridorPrice(AdSdkSettings.AdType adType, int ageType) {
        if (instance != null) {
            return instance.lookupCorridorPrice(adType, ageType);
        } else {
            return 0;
        }
    }

    public static void initByExperiment(String experimentCode) {
        // Only the four listed codes have any effect. Once an instance exists, a later code from
        // the other pair does not switch tables, so the first matching call wins.
        if (StringUtils.isEqual(experimentCode, "bx6202us") || StringUtils.isEqual(experimentCode, "bx6202other")) {
            // 标准价格表
            if (instance == null) {
                // The second null check inside the lock stops two concurrent first calls from each
                // building an instance.
                synchronized (CorridorPriceTable.class) {
                    if (instance == null) {
                        instance = new CorridorPriceTable(2);
                    }
                }
            }
        } else if (StringUtils.isEqual(experimentCode, "bx6203us") || (StringUtils.isEqual(experimentCode, "bx6203other"))) {
            // 保守价格表
            if (instance == null) {
                synchronized (CorridorPriceTable.class) {
                    if (instance == null) {
                        instance = new CorridorPriceTable(3);
                    }
                }
            }
        }
    }

}
