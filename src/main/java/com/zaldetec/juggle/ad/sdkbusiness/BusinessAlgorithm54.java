/*
 * Appends algorithm keyword strings to a caller-supplied list, based on the stored country code
 * and the hours since install, both read from the VSPUtils singleton. Each method adds at most one
 * entry and never removes or deduplicates, so calling one twice adds its keyword twice.
 */
package com.zaldetec.juggle.ad.sdkbusiness;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.ArrayList;

/**
 * 算法流处理的地方抽出来
 */
public class BusinessAlgorithm54 {


    /**
     * 添加算法处理关键子
     *
     * @param keywords 现有的算法关键字
     * @param addKey   将要添加的子算法处理关键字
     */
    public static void setAlgorithmKeyWords(ArrayList<String> keywords, String addKey) {
        // Only this method accepts a null list; the others call add directly and need a non-null
        // list. Null or empty keys are skipped.
        if (keywords != null) {
            if (StringUtils.isNotEmpty(addKey)) {
                keywords.add(addKey);
            }
        }
    }

    /**
     * 不属于列出国家的用户添加 5406:4
     *
     * @param keywords 现有的算法关键字
     */
    public static void setKeyWordForBx5406Other(ArrayList<String> keywords) {
        // The code read here is compared case-insensitively below, and "n2" is the default passed
        // to getString.
        String countryId = VSPUtils.getInstance().getString("hs_country_code_value", "n2");
        // The keyword is added only when the code matches none of 12 listed codes (US, JP, KR, CN,
        // DE, GB, FR, IT, ES, CH, SE, NL); for example, "br" adds 5406:4, while "gb" adds nothing.
        if (!"US".equalsIgnoreCase(countryId)) {//非美国
            if (!"JP".equalsIgnoreCase(countryId) && !"KR".equalsIgnoreCase(countryId)) {//非日本与韩国
                if (!"CN".equalsIgnoreCase(countryId)) {//非中国
                    if (!"DE".equalsIgnoreCase(countryId) && !"GB".equalsIgnoreCase(countryId) && !"FR".equalsIgnoreCase(countryId) &&
                            !"IT".equalsIgnoreCase(countryId) && !"ES".equalsIgnoreCase(countryId) && !"CH".equalsIgnoreCase(countryId)
                            && !"SE".equalsIgnoreCase(countryId) && !"NL".equalsIgnoreCase(countryId)) {
                        keywords.add("5406:4");
                    }
                }
            }
        }

    }

    /**
     * 不属于列出国家的用户添加 5407:4
     *
     * @param keywords 现有的算法关键字
     */
    public static void setKeyWordForBx5407Other(ArrayList<String> keywords) {
        // Same country filter as setKeyWordForBx5406Other, but it adds 5407:4 instead.
        String countryId = VSPUtils.getInstance().getString("hs_country_code_value", "n2");
        if (!"US".equalsIgnoreCase(countryId)) {
            if (!"JP".equalsIgnoreCase(countryId) && !"KR".equalsIgnoreCase(countryId)) {
                if (!"CN".equalsIgnoreCase(countryId)) {
                    if (!"DE".equalsIgnoreCase(countryId) && !"GB".equalsIgnoreCase(countryId) && !"FR".equalsIgnoreCase(countryId) &&
                            !"IT".equalsIgnoreCase(countryId) && !"ES".equalsIgnoreCase(countryId) && !"CH".equalsIgnoreCase(countryId)
                            && !"SE".equalsIgnoreCase(countryId) && !"NL".equalsIgnoreCase(countryId)) {
                        keywords.add("5407:4");
                    }
                }
            }
        }
    }

    /**
     * 安装24小时内添加 5422:1，否则添加 5422:2
     *
     * @param keywords 现有的算法关键字
     */
    public static void setKeyWordForBx5422Or5423(ArrayList<String> keywords) {
        int currentHourFromInstall = VSPUtils.getInstance().getCurrentHourSinceInstall();
        // Hour 24 still counts as the first day: 24 adds 5422:1 and 25 adds 5422:2. Exactly one
        // entry is added on each call.
        if (currentHourFromInstall <= 24) {
            keywords.add("5422:1");
        } else {
            keywords.add("5422:2");
        }
    }

    /**
     * 安装超过48小时添加 6007:2
     *
     * @param keywords 现有的算法关键字
     */
    public static void setKeyWordForBx6005jkc(ArrayList<String> keywords) {
        int paraId = VSPUtils.getInstance().getCurrentHourSinceInstall();
        // The comparison is strict: 48 hours adds nothing, and 49 adds 6007:2.
        if (paraId > 48) {
            keywords.add("6007:2");
        }
    }


}
