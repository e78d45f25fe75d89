/*
 * Turns an ecpm value into a keyword string of the form prefix:id by finding which price range the
 * value falls in. Five static tables map range keys such as "10-20" to integer ids, and each table
 * is filled lazily, once, by the lookup that first needs it. The public getters choose a table and
 * a prefix: 7121 for inter, 7122 for reward and 7123 for the banner tables. They then delegate to
 * private finders that split each key on "-", parse its bounds and stop at the first range that
 * holds the value.
 */
package org.cocos2dx.javascript.model;

import java.util.HashMap;

public class EcpmKeywordTable {
    /**
     * Each table maps a range key "min-max" to its id, where min is inclusive, max is exclusive
     * and "+∞" marks an open top. The tables start empty and are filled by their init method on
     * first lookup.
     */
    private static final HashMap<String, Integer> interKeywords = new HashMap<>();
    private static final HashMap<String, Integer> rewardKeywords = new HashMap<>();
    private static final HashMap<String, Integer> bannerKeywords = new HashMap<>();
    private static final HashMap<String, Integer> banner5927Keywords = new HashMap<>();
    /**
     * Unlike the other tables, this one stays null until getNewAddBannerKeyword first creates and
     * fills it.
     */
    private static HashMap<String, Integer> newAddBannerKeywords = null;


    /**
     * Fills the banner table once. The size check turns later calls into no-ops, so the lookup
     * paths can safely call it on every request.
     */
    private static void initBannerKeywords() {
        if(bannerKeywords.size()>0){
            return;
        }
        bannerKeywords.put("0-0.1", 1);
        bannerKeywords.put("0.1-0.2", 2);
        bannerKeywords.put("0.2-0.3", 3);
        bannerKeywords.put("0.3-0.4", 4);
        bannerKeywords.put("0.4-0.5", 5);
        bannerKeywords.put("0.5-0.6", 6);
        bannerKeywords.put("0.6-0.8", 7);
        bannerKeywords.put("0.8-1", 8);
        bannerKeywords.put("1-1.5", 9);
        bannerKeywords.put("1.5-2", 10);
        bannerKeywords.put("2-5", 11);
        bannerKeywords.put("5-+∞", 12);
    }

    /**
     * Uses the same once-only fill but with steps as fine as 0.01 at the low end, so 0.04 falls in
     * "0.03-0.05" and gets id 4.
     */
    private static void initBanner5927Keywords() {
        if(banner5927Keywords.size()>0){
            return;
        }
        banner5927Keywords.put("0-0.01", 1);
        banner5927Keywords.put("0.01-0.02", 2);
        banner5927Keywords.put("0.02-0.03", 3);
        banner5927Keywords.put("0.03-0.05", 4);
        banner5927Keywords.put("0.05-0.08", 5);
        banner5927Keywords.put("0.08-0.1", 6);
        banner5927Keywords.put("0.1-0.2", 7);
        banner5927Keywords.put("0.2-0.3", 8);
        banner5927Keywords.put("0.3-0.5", 9);
        banner5927Keywords.put("0.5-1", 10);
        banner5927Keywords.put("1-2", 11);
        banner5927Keywords.put("2-+∞", 12);
    }

    /**
     * Holds seven ranges from 0 upward, the last one open-ended. An ecpm of exactly 20 lands in
     * "20-40" (id 4), because each max is exclusive.
     */
    private static void initInterKeywords() {
        if(interKeywords.size()>0){
            return;
        }
        interKeywords.put("0-5", 1);
        interKeywords.put("5-10", 2);
        interKeywords.put("10-20", 3);
        interKeywords.put("20-40", 4);
        interKeywords.put("40-60", 5);
        interKeywords.put("60-100", 6);
        interKeywords.put("100-+∞", 7);
    }

    /**
     * Fills the given map only if it is empty. Its ranges stop at 0.3 and it has no open-ended
     * key, so any larger value finds no entry.
     */
    private static void fillNewAddBannerKeywords(HashMap<String,Integer>map) {
        if(map.size()>0) {
            return;
        }
        map.put("0-0.05", 1991);
        map.put("0.05-0.1", 1992);
        map.put("0.1-0.15", 1993);
        map.put("0.15-0.2", 1994);
        map.put("0.2-0.25", 1995);
        map.put("0.25-0.3", 1996);
    }

    /**
     * Holds six reward ranges. The first spans 0-10, whereas the inter table splits that span into
     * 0-5 and 5-10.
     */
    private static void initRewardKeywords() {
        if(rewardKeywords.size()>0){
            return;
        }
        rewardKeywords.put("0-10", 1);
        rewardKeywords.put("10-20", 2);
        rewardKeywords.put("20-40", 3);
        rewardKeywords.put("40-60", 4);
        rewardKeywords.put("60-100", 5);
        rewardKeywords.put("100-+∞", 6);
    }


    /**
     * Returns "7123:" plus the banner id, so 0.04 gives "7123:1" from the range "0-0.1".
     */
    public static String getBannerKeyword(double ecpm) {
        return findKeywordByAdType(ecpm,"banner");
    }

    /**
     * Shares the "7123:" prefix with getBannerKeyword but reads the finer table, so 0.04 gives
     * "7123:4" here.
     */
    public static String getBanner5927Keyword(double ecpm) {
        return findKeywordByAdType(ecpm,"banner_5927");
    }

    /**
     * Returns "7121:" plus the inter id, so 15 matches "10-20" and gives "7121:3".
     */
    public static String getInterKeyword(double ecpm) {
       return findKeywordByType(ecpm,"inter");
    }

    /**
     * Handles only "banner" and "banner_5927". Any other type returns "" before any scan takes
     * place.
     */
    private static String findKeywordByAdType(double ecpm,String adType){
        StringBuilder keyWordStr = new StringBuilder();
        HashMap<String, Integer> keyWords = null;
        if ("banner".equals(adType)) {
            EcpmKeywordTable.initBannerKeywords();
            keyWords = bannerKeywords;
            keyWordStr.append("7123:");
        } else if ("banner_5927".equals(adType)) {
            EcpmKeywordTable.initBanner5927Keywords();
            keyWords = banner5927Keywords;
            keyWordStr.append("7123:");
        }

        if (null == keyWords) {
            return "";
        }
        int keyWordId = 0;
        // Scans the keys in HashMap order. The ranges never overlap, so at most one key can match
        // and the iteration order does not change the result.
        try {
            for (String str : keyWords.keySet()) {
                final String[] price = str.split("-");
                if (price.length == 2) {
                    double min = Double.parseDouble(price[0]);
                    // Tests the open top before parsing, because Double.parseDouble would throw on
                    // "+∞". Any exception caught below ends the scan with the id found so far,
                    // which is 0 if none was found.
                    if ("+∞".equals(price[1])) {
                        if (ecpm >= min) {
                            keyWordId = keyWords.get(str);
                            break;
                        }
                    } else {
                        double max = Double.parseDouble(price[1]);
                        if (ecpm >= min && ecpm < max) {
                            keyWordId = keyWords.get(str);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // When no range matches, as with a negative ecpm or NaN, the id stays 0 and the result
        // still carries its prefix, for example "7123:0".
        keyWordStr.append(keyWordId);
        String keywordResult = keyWordStr.toString();
        // log message is built but never emitted
        new StringBuilder().append("getKeywordByAdType adType= ").append(adType).append(", ecpm=").append(ecpm)
                .append("\uff0ckeyWords = ").append(keywordResult);
        return keywordResult;
    }


    /**
     * Picks the table and prefix by type: "inter" gives "7121:", "reward" gives "7122:", "banner"
     * gives "7123:", and any other type returns "". The range scan is the same as in
     * findKeywordByAdType.
     */
    private static String findKeywordByType(double ecpm,String adType){
        StringBuilder keyWordStr = new StringBuilder();
        HashMap<String, Integer> keyWords = null;
        if ("inter".equals(adType)) {
            EcpmKeywordTable.initInterKeywords();
            keyWords = interKeywords;
            keyWordStr.append("7121:");
        } else if ("reward".equals(adType)) {
            EcpmKeywordTable.initRewardKeywords();
            keyWords = rewardKeywords;
            keyWordStr.append("7122:");
        } else if ("banner".equals(adType)) {
            EcpmKeywordTable.initBannerKeywords();
            keyWords = bannerKeywords;
            keyWordStr.append("7123:");
        }

        if (null == keyWords) {
            return "";
        }
        int keyWordId = 0;
        try {
            for (String str : keyWords.keySet()) {
                final String[] price = str.split("-");
                if (price.length == 2) {
                    double min = Double.parseDouble(price[0]);
                    if ("+∞".equals(price[1])) {
                        if (ecpm >= min) {
                            keyWordId = keyWords.get(str);
                            break;
                        }
                    } else {
                        double max = Double.parseDouble(price[1]);
                        if (ecpm >= min && ecpm < max) {
                            keyWordId = keyWords.get(str);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        keyWordStr.append(keyWordId);
        String keywordResult = keyWordStr.toString();
        // log message is built but never emitted
        new StringBuilder().append("getKeywordByAdType adType= ").append(adType).append(", ecpm=").append(ecpm)
                .append("\uff0ckeyWords = ").append(keywordResult);
        return keywordResult;
    }

    /**
     * Unlike the other lookups, a miss here returns "" rather than a prefix with id 0. For
     * example, 0.12 gives "7123:1993", while 0.3 or more gives "".
     */
    private static String getNewAddBannerKeyword(double ecpm) {
        StringBuilder keyWordStr = new StringBuilder();
        // Creates the map on first use, so the fill always runs on a new, empty map.
        if (null == newAddBannerKeywords) {
            newAddBannerKeywords = new HashMap<>();
            fillNewAddBannerKeywords(newAddBannerKeywords);
        }
        keyWordStr.append("7123:");
        int keyWordId = 0;
        try {
            for (String str : newAddBannerKeywords.keySet()) {
                final String[] price = str.split("-");
                if (price.length == 2) {
                    double min = Double.parseDouble(price[0]);
                    // Every key in this table has a numeric max, so no "+∞" branch is needed.
                    double max = Double.parseDouble(price[1]);
                    if (ecpm >= min && ecpm < max) {
                        keyWordId = newAddBannerKeywords.get(str);
                        break;
                    }
                }
            }
        } catch (Exception ignored) {
        }

        // Ids in this table start at 1991, so an id of 0 can only mean that no range matched.
        if (keyWordId == 0) {
            return "";
        }
        keyWordStr.append(keyWordId);
        String keywordResult = keyWordStr.toString();
        // log message is built but never emitted
        new StringBuilder().append("getKeywordByAdTypeByNewAddBanner adType= , ecpm=").append(ecpm)
                .append("\uff0ckeyWords = ").append(keywordResult);
        return keywordResult;
    }

    /**
     * Uses the same type-to-prefix choice and range scan as findKeywordByType. For reward, 100 or
     * more hits "100-+∞" and returns "7122:6", while 10 exactly returns "7122:2".
     */
    private static String findKeywordByTypeAndEcpm(double ecpm, String adType) {
        StringBuilder keyWordStr = new StringBuilder();
        HashMap<String, Integer> keyWords = null;
        if ("inter".equals(adType)) {
            EcpmKeywordTable.initInterKeywords();
            keyWords = interKeywords;
            keyWordStr.append("7121:");
        } else if ("reward".equals(adType)) {
            EcpmKeywordTable.initRewardKeywords();
            keyWords = rewardKeywords;
            keyWordStr.append("7122:");
        } else if ("banner".equals(adType)) {
            EcpmKeywordTable.initBannerKeywords();
            keyWords = bannerKeywords;
            keyWordStr.append("7123:");
        }

        if (null == keyWords) {
            return "";
        }
        int keyWordId = 0;
        try {
            for (String str : keyWords.keySet()) {
                final String[] price = str.split("-");
                if (price.length == 2) {
                    double min = Double.parseDouble(price[0]);
                    if ("+∞".equals(price[1])) {
                        if (ecpm >= min) {
                            keyWordId = keyWords.get(str);
                            break;
                        }
                    } else {
                        double max = Double.parseDouble(price[1]);
                        if (ecpm >= min && ecpm < max) {
                            keyWordId = keyWords.get(str);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }

        keyWordStr.append(keyWordId);
        String keywordResult = keyWordStr.toString();
        // log message is built but never emitted
        new StringBuilder().append("getKeywordByAdType adType= ").append(adType).append(", ecpm=").append(ecpm)
                .append("\uff0ckeyWords = ").append(keywordResult);
        return keywordResult;
    }

    /**
     * Exposes the new-add banner lookup, which returns "" for values outside 0 to 0.3.
     */
    public static String getNewAddBannerKeywordByEcpm(double ecpm) {
        return EcpmKeywordTable.getNewAddBannerKeyword(ecpm);
    }

    /**
     * Returns "7122:" plus the reward id, so 45 matches "40-60" and gives "7122:4".
     */
    public static String getRewardKeyword(double ecpm) {
        return findKeywordByTypeAndEcpm(ecpm,"reward");
    }
}
