/*
 * Maps the stored country code to two coefficients. The country factor is 0.8 for the high-value
 * list and 0.7 otherwise, and the bonus is 0.5 for high- or mid-value countries and 0.4 otherwise.
 * Both methods share the static countryCode and reload it from the store's MMKV while it is empty.
 */
package ads.floor;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import java.util.Arrays;
import java.util.List;

public class CountryFactor {
    /**
     * Shared cache, public and static, so whatever a caller assigns here is used by both methods.
     */
    public static String countryCode;
    public static List<String> highValueCountries = Arrays.asList("US", "CA", "AU", "DE", "GB", "FR", "IT", "ES","CH", "SE", "NL");
    public static List<String> midValueCountries = Arrays.asList("JP", "KR", "CN");

    // 获取国家系数
    public static double getCountryFactor() {
        // Default for a missing or unlisted code and whenever reading it throws. Matching is
        // case-sensitive, so us gets 0.7 while US gets 0.8.
        double countryFactor  = 0.70;
        try {
            if (StringUtils.isEmpty(countryCode)) {
                countryCode = AdConfigStore.getInstance().getMmkv().getString("hs_country_code_value", "");
            }
            if (StringUtils.isNotEmpty(countryCode)) {
                if (highValueCountries.contains(countryCode)){ //高价国家-系数0.8
                    countryFactor = 0.80;
                }else if (midValueCountries.contains(countryCode)){
                }
            }
        } catch (Exception e) {
        }
        return countryFactor;
    }

    public static double getCountryBonus() {
        double countryBonus  = 0.40;
        try {
            if (StringUtils.isEmpty(countryCode)) {//如果没获取到国家,刷新一次
                countryCode = AdConfigStore.getInstance().getMmkv().getString("hs_country_code_value", "");
            }
            if (StringUtils.isNotEmpty(countryCode)) {
                if (highValueCountries.contains(countryCode) || midValueCountries.contains(countryCode)) {//高中价国家
                    countryBonus = 0.50;
                }
            }
        } catch (Exception e) {
        }
        return countryBonus;
    }
}
