/*
 * Appends string tags of the form "id:value" to a caller's list, based on the device country code
 * and the install hours reported by ConfigManager. Each method adds at most one tag and changes
 * nothing else.
 */
package ad.parse;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;

public class ReportTags {

    // 值非空时添加标签
    public static void addIfValid(ArrayList<String> tagList, String key) {
        // Adds nothing when the list is null or the key is empty.
        if (tagList != null && StringUtils.isNotEmpty(key)) {
            tagList.add(key);
        }
    }


    //添加5406标签
    public static void addCountry5406Tag(ArrayList<String> tagList) {
        // The country code is compared case-insensitively against twelve codes. Any other value,
        // including null or empty, adds "5406:4", and tagList must then be non-null.
        String countryCode = ConfigManager.getInstance().getString2(
                "hs_country_code_value",
                "n2"
        );
        boolean existsInList = "US".equalsIgnoreCase(countryCode)||
                "JP".equalsIgnoreCase(countryCode)||
                "KR".equalsIgnoreCase(countryCode)||
                "CN".equalsIgnoreCase(countryCode)||
                "DE".equalsIgnoreCase(countryCode)||
                "GB".equalsIgnoreCase(countryCode)||
                "FR".equalsIgnoreCase(countryCode)||
                "IT".equalsIgnoreCase(countryCode)||
                "ES".equalsIgnoreCase(countryCode)||
                "CH".equalsIgnoreCase(countryCode)||
                "SE".equalsIgnoreCase(countryCode)||
                "NL".equalsIgnoreCase(countryCode);

        if (!existsInList) {
            tagList.add("5406:4");
        }

    }

    public static void addCountry5407Tag(ArrayList<String> tagList) {
        // Same twelve-code check as addCountry5406Tag, but it adds "5407:4".
        String countryCode = ConfigManager.getInstance().getString2(
                "hs_country_code_value",
                "n2"
        );
        boolean existsInList = "US".equalsIgnoreCase(countryCode)||
                "JP".equalsIgnoreCase(countryCode)||
                "KR".equalsIgnoreCase(countryCode)||
                "CN".equalsIgnoreCase(countryCode)||
                "DE".equalsIgnoreCase(countryCode)||
                "GB".equalsIgnoreCase(countryCode)||
                "FR".equalsIgnoreCase(countryCode)||
                "IT".equalsIgnoreCase(countryCode)||
                "ES".equalsIgnoreCase(countryCode)||
                "CH".equalsIgnoreCase(countryCode)||
                "SE".equalsIgnoreCase(countryCode)||
                "NL".equalsIgnoreCase(countryCode);

        if (!existsInList) {
            tagList.add("5407:4");
        }

    }

    // 添加5422标签
    public static void addDeviceLevelTag(ArrayList<String> tagList) {

        int installHours = ConfigManager.getInstance().getInstallHours();

        // Exactly 24 still counts as the first bucket: 24 gives "5422:1", while 25 gives "5422:2".
        if (installHours<=24){
            tagList.add("5422:1");
        }else {
            tagList.add("5422:2");
        }


    }

    public static void addHighLevelTag(ArrayList<String> tagList) {

        int installHours = ConfigManager.getInstance().getInstallHours();

        // Adds "6007:2" only above 48, so a value of 48 or less adds no tag.
        if (installHours>48){
            tagList.add("6007:2");
        }

    }


}
