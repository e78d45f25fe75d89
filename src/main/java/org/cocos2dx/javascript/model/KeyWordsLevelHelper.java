/*
 * Maps an eCPM value to a keyword made of an ad-type prefix followed by a bucket number, using
 * static range tables that are filled on first use. Each public method calls its own private
 * lookup. The lookup fills the table, splits each "min-max" key, and returns the number of the
 * range that contains ecpm. The key set of a HashMap is scanned in no fixed order, and the result
 * is still determined because the ranges within a table do not overlap.
 */
package org.cocos2dx.javascript.model;

import java.util.HashMap;
import java.util.Set;

public class  KeyWordsLevelHelper {
    private static final String TAG = "KeyWordsLevelHelper";
    private static final String INTER_KEYWORDS_PREFIX = "7121:";
    private static final String REWARD_KEYWORDS_PREFIX = "7122:";
    private static final String BANNER_KEYWORDS_PREFIX = "7123:";
    private static final String INTER_TYPE = "inter";
    private static final String REWARD_TYPE = "reward";
    private static final String BANNER_TYPE = "banner";

    /**
     * Keys are half-open ranges "min-max", meaning min <= ecpm < max; a max of "+∞" means no upper
     * bound. Values are the bucket numbers appended after the prefix.
     */
    private static final HashMap<String, Integer> interValueMap = new HashMap<>();
    private static final HashMap<String, Integer> rewardValueMap = new HashMap<>();
    private static final HashMap<String, Integer> bannerValueMap = new HashMap<>();

    /**
     * Stays null until the first getNewAddBannerKeyWordsByEcpm call, which creates it and fills
     * it.
     */
    private static HashMap<String,Integer> newAddBannerValueMap = null;

    /**
     * The size check makes repeated calls no-ops, so the table is filled once. The ranges run
     * contiguously from 0 to "+∞", so any ecpm of 0 or more lands in exactly one of the 12
     * buckets.
     */
    private static void generateBannerMap(){
        if(bannerValueMap.size()>0){
            return;
        }

        bannerValueMap.put("0-0.1",1);
        bannerValueMap.put("0.1-0.2",2);
        bannerValueMap.put("0.2-0.3",3);
        bannerValueMap.put("0.3-0.4",4);
        bannerValueMap.put("0.4-0.5",5);
        bannerValueMap.put("0.5-0.6",6);
        bannerValueMap.put("0.6-0.8",7);
        bannerValueMap.put("0.8-1",8);
        bannerValueMap.put("1-1.5",9);
        bannerValueMap.put("1.5-2",10);
        bannerValueMap.put("2-5",11);
        bannerValueMap.put("5-+∞",12);
    }

    /**
     * Fills the map it is given, whose parameter name hides the static banner table. Its six
     * ranges stop at 0.3 and have no open top, so ecpm of 0.3 or more, or below 0, matches no
     * bucket.
     */
    private static void generateNewAddBannerMap(HashMap<String,Integer> bannerValueMap){
        if(bannerValueMap.size()>0){
            return;
        }

        bannerValueMap.put("0-0.05",1991);
        bannerValueMap.put("0.05-0.1",1992);
        bannerValueMap.put("0.1-0.15",1993);
        bannerValueMap.put("0.15-0.2",1994);
        bannerValueMap.put("0.2-0.25",1995);
        bannerValueMap.put("0.25-0.3",1996);
    }

    /**
     * Seven contiguous buckets from 0 upward; anything from 100 up falls into bucket 7.
     */
    private static void generateInterMap(){
        if(interValueMap.size()>0){
            return;
        }

        interValueMap.put("0-5",1);
        interValueMap.put("5-10",2);
        interValueMap.put("10-20",3);
        interValueMap.put("20-40",4);
        interValueMap.put("40-60",5);
        interValueMap.put("60-100",6);
        interValueMap.put("100-+∞",7);
    }

    /**
     * Six buckets; the lowest covers 0 to 10, so values below 10 all map to 1.
     */
    private static void generateRewardMap(){
        if(rewardValueMap.size()>0){
            return;
        }

        rewardValueMap.put("0-10",1);
        rewardValueMap.put("10-20",2);
        rewardValueMap.put("20-40",3);
        rewardValueMap.put("40-60",4);
        rewardValueMap.put("60-100",5);
        rewardValueMap.put("100-+∞",6);
    }

    /**
     * For example, ecpm 15 falls in "10-20", which gives "7121:3".
     */
    public static String getInterKeyWordsByEcpm(double ecpm){
        return getKeywordByAdTypeByInterstitial(ecpm,INTER_TYPE);
    }

    /**
     * For example, ecpm 15 falls in "10-20" of the reward table, which gives "7122:2".
     */
    public static String getRewardKeyWordsByEcpm(double ecpm){
        return getKeywordByAdTypeByReward(ecpm,REWARD_TYPE);
    }

    /**
     * For example, ecpm 0.7 falls in "0.6-0.8", which gives "7123:7".
     */
    public static String getBannerKeyWordsByEcpm(double ecpm){
        return getKeywordByAdTypeByBanner(ecpm,BANNER_TYPE);
    }

    /**
     * For example, 0.12 gives "7123:1993", while 0.5 gives "" because it is beyond the table's top
     * range.
     */
    public static String getNewAddBannerKeyWordsByEcpm(double ecpm){
        return getKeywordByAdTypeByNewAddBanner(ecpm);
    }

    /**
     * General lookup for all three type names; the type string chooses both the table and the
     * prefix.
     */
    private static String getKeywordByAdType(double ecpm,String adType){

        StringBuilder keyWordBuilder = new StringBuilder();
        int key = 0;

        HashMap<String,Integer> map = null;


        if(INTER_TYPE.equals(adType)){
            generateInterMap();
            map = interValueMap;
            keyWordBuilder.append(INTER_KEYWORDS_PREFIX);
        }else if(REWARD_TYPE.equals(adType)){
            generateRewardMap();
            map = rewardValueMap;
            keyWordBuilder.append(REWARD_KEYWORDS_PREFIX);
        }else if(BANNER_TYPE.equals(adType)) {
            generateBannerMap();
            map = bannerValueMap;
            keyWordBuilder.append(BANNER_KEYWORDS_PREFIX);
        }

        // An unrecognised type returns "" with no prefix and no bucket.
        if(map == null){
            return "";
        }

        // Any parsing exception ends the scan and is ignored, leaving key as found so far (0 if
        // nothing matched yet).
        try {
            Set<String> keys = map.keySet();
            for (String str : keys){
                // "5-+∞" splits into "5" and "+∞"; a key with a negative number would split into
                // more than two parts and be skipped.
                String[] strs = str.split("-");
                if(strs.length != 2){
                    continue;
                }

                double min = Double.parseDouble(strs[0]);

                // The open-ended bucket checks only its lower bound.
                if("+∞".equals(strs[1])){
                    if(ecpm >= min){
                        key = map.get(str);
                        break;
                    }
                }else {
                    double max = Double.parseDouble(strs[1]);
                    // Half-open comparison: ecpm 10 belongs to "10-20", not "5-10", so boundary
                    // values go to the higher bucket.
                    if ((ecpm >= min) && (ecpm < max)) {
                        key = map.get(str);
                        break;
                    }
                }
            }
        }catch (Exception e){
        }


        // With no match, such as a negative or NaN ecpm, key stays 0 and the result is the prefix
        // plus 0, for example "7121:0", not "".
        String keyWords = keyWordBuilder.append(key).toString();
        new StringBuilder().append("getKeywordByAdType adType= ").append(adType).append(", ecpm=").append(ecpm)
                .append("\uff0ckeyWords = ").append(keyWords);
        return keyWords;
    }

    /**
     * 新增banner广告位生成key
     */
    private static String getKeywordByAdTypeByNewAddBanner(double ecpm){
        StringBuilder keyWordBuilder = new StringBuilder();
        int key = 0;


        // Creates and fills the table lazily on first call; later calls reuse it.
        if(newAddBannerValueMap == null) {
            newAddBannerValueMap = new HashMap<>();
            generateNewAddBannerMap(newAddBannerValueMap);
        }
        keyWordBuilder.append(BANNER_KEYWORDS_PREFIX);

        try {
            Set<String> keys = newAddBannerValueMap.keySet();
            for (String str : keys){
                String[] strs = str.split("-");
                if(strs.length != 2){
                    continue;
                }

                double min = Double.parseDouble(strs[0]);
                // There is no "+∞" branch here; such a key would make parseDouble throw, and the
                // catch would end the scan.
                double max = Double.parseDouble(strs[1]);
                if ((ecpm >= min) && (ecpm < max)) {
                    key = newAddBannerValueMap.get(str);
                    break;
                }
            }
        }catch (Exception e){
        }

        // Unlike the other lookups, a miss returns "" instead of the prefix followed by 0.
        if(key == 0){
            return "";
        }
        String keyWords = keyWordBuilder.append(key).toString();
        new StringBuilder().append("getKeywordByAdTypeByNewAddBanner adType= , ecpm=").append(ecpm)
                .append("\uff0ckeyWords = ").append(keyWords);
        return keyWords;
    }

    /**
     * Same algorithm as getKeywordByAdType; its public caller always passes the interstitial type,
     * so only the first branch is reached from there.
     */
    private static String getKeywordByAdTypeByInterstitial(double ecpm,String adType){

        StringBuilder keyWordBuilder = new StringBuilder();
        int key = 0;

        HashMap<String,Integer> map = null;


        if(INTER_TYPE.equals(adType)){
            generateInterMap();
            map = interValueMap;
            keyWordBuilder.append(INTER_KEYWORDS_PREFIX);
        }else if(REWARD_TYPE.equals(adType)){
            generateRewardMap();
            map = rewardValueMap;
            keyWordBuilder.append(REWARD_KEYWORDS_PREFIX);
        }else if(BANNER_TYPE.equals(adType)) {
            generateBannerMap();
            map = bannerValueMap;
            keyWordBuilder.append(BANNER_KEYWORDS_PREFIX);
        }

        if(map == null){
            return "";
        }

        try {
            Set<String> keys = map.keySet();
            for (String str : keys){
                String[] strs = str.split("-");
                if(strs.length != 2){
                    continue;
                }

                double min = Double.parseDouble(strs[0]);

                if("+∞".equals(strs[1])){
                    if(ecpm >= min){
                        key = map.get(str);
                        break;
                    }
                }else {
                    double max = Double.parseDouble(strs[1]);
                    if ((ecpm >= min) && (ecpm < max)) {
                        key = map.get(str);
                        break;
                    }
                }
            }
        }catch (Exception e){
        }


        String keyWords = keyWordBuilder.append(key).toString();
        new StringBuilder().append("getKeywordByAdType adType= ").append(adType).append(", ecpm=").append(ecpm)
                .append("\uff0ckeyWords = ").append(keyWords);
        return keyWords;
    }
    /**
     * Same algorithm as getKeywordByAdType; its public caller always passes the reward type.
     */
    private static String getKeywordByAdTypeByReward(double ecpm,String adType){

        StringBuilder keyWordBuilder = new StringBuilder();
        int key = 0;

        HashMap<String,Integer> map = null;


        if(INTER_TYPE.equals(adType)){
            generateInterMap();
            map = interValueMap;
            keyWordBuilder.append(INTER_KEYWORDS_PREFIX);
        }else if(REWARD_TYPE.equals(adType)){
            generateRewardMap();
            map = rewardValueMap;
            keyWordBuilder.append(REWARD_KEYWORDS_PREFIX);
        }else if(BANNER_TYPE.equals(adType)) {
            generateBannerMap();
            map = bannerValueMap;
            keyWordBuilder.append(BANNER_KEYWORDS_PREFIX);
        }

        if(map == null){
            return "";
        }

        try {
            Set<String> keys = map.keySet();
            for (String str : keys){
                String[] strs = str.split("-");
                if(strs.length != 2){
                    continue;
                }

                double min = Double.parseDouble(strs[0]);

                if("+∞".equals(strs[1])){
                    if(ecpm >= min){
                        key = map.get(str);
                        break;
                    }
                }else {
                    double max = Double.parseDouble(strs[1]);
                    if ((ecpm >= min) && (ecpm < max)) {
                        key = map.get(str);
                        break;
                    }
                }
            }
        }catch (Exception e){
        }


        String keyWords = keyWordBuilder.append(key).toString();
        new StringBuilder().append("getKeywordByAdType adType= ").append(adType).append(", ecpm=").append(ecpm)
                .append("\uff0ckeyWords = ").append(keyWords);
        return keyWords;
    }

    /**
     * Handles only the banner type; any other type string leaves map null and returns "".
     */
    private static String getKeywordByAdTypeByBanner(double ecpm,String adType){

        StringBuilder keyWordBuilder = new StringBuilder();
        int key = 0;

        HashMap<String,Integer> map = null;


        if(BANNER_TYPE.equals(adType)) {
            generateBannerMap();
            map = bannerValueMap;
            keyWordBuilder.append(BANNER_KEYWORDS_PREFIX);
        }

        if(map == null){
            return "";
        }

        try {
            Set<String> keys = map.keySet();
            for (String str : keys){
                String[] strs = str.split("-");
                if(strs.length != 2){
                    continue;
                }

                double min = Double.parseDouble(strs[0]);

                if("+∞".equals(strs[1])){
                    if(ecpm >= min){
                        key = map.get(str);
                        break;
                    }
                }else {
                    double max = Double.parseDouble(strs[1]);
                    if ((ecpm >= min) && (ecpm < max)) {
                        key = map.get(str);
                        break;
                    }
                }
            }
        }catch (Exception e){
        }


        String keyWords = keyWordBuilder.append(key).toString();
        new StringBuilder().append("getKeywordByAdType adType= ").append(adType).append(", ecpm=").append(ecpm)
                .append("\uff0ckeyWords = ").append(keyWords);
        return keyWords;
    }

}
