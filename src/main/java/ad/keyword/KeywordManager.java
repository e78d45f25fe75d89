/*
 * Keeps running ad revenue totals per ad type as "sum:count" strings in AdConfigPrefs and turns
 * their averages into ad request keywords. onAdEcpmReport adds each interstitial or rewarded
 * impression's ratio to its pair. processFirstLaunch and processFirstLaunchAlways then read both
 * averages into keywords, and only after that reset the pairs through persistEcpmAndCount, so the
 * keywords reflect what was gathered before the reset. Country and fixed keywords go straight into
 * the static AppActivity.keywordsList. The applyBoardPrice methods set corridor prices for
 * specific banner ids, either from ratio × 1000 × a multiplier or from an estimated price.
 */
package ad.keyword;

import ad.dispatch.AdController;
import ad.model.AdSdkSettings;
import ad.parse.BiddingPriceSetter;
import ads.manager.AdConfigPrefs;

import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;

import java.util.ArrayList;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.EcpmKeywordTable;
import org.json.JSONObject;

public class KeywordManager {

    /**
     * Zero total with zero count; it is written on reset, and parseEcpm treats it as no data.
     */
    public static String DEFAULT_ECPM = "0:0";

    public static String SEPARATOR = ":";

    /**
     * setCountryKeywords checks these lists in the order US, Asia, Europe; a code found in none of
     * them gets the other-countries keyword.
     */
    static ArrayList<String> EUROPE_COUNTRIES = new ArrayList<>();
    static ArrayList<String> ASIA_COUNTRIES = new ArrayList<>();
    static ArrayList<String> US_COUNTRIES = new ArrayList<>();

    static {
        EUROPE_COUNTRIES.add("DE");//德国
        EUROPE_COUNTRIES.add("GB");//英国
        EUROPE_COUNTRIES.add("FR");//法国
        EUROPE_COUNTRIES.add("IT");//意大利
        EUROPE_COUNTRIES.add("ES");//西班牙
        EUROPE_COUNTRIES.add("CH");//瑞士
        EUROPE_COUNTRIES.add("SE");//瑞典
        EUROPE_COUNTRIES.add("NL");//荷兰

        ASIA_COUNTRIES.add("JP");//日本
        ASIA_COUNTRIES.add("KR");//韩国
        ASIA_COUNTRIES.add("CN");//中国

        US_COUNTRIES.add("US");//美国
    }

    /**
     * 重置插屏与激励视频的 ecpm 与 count 统计
     */
    public static void persistEcpmAndCount() {
        // The reset happens only under this flag; without it the totals keep growing across calls.
        if (AbTestFlags.isBx5xxOtherGroupEnabled()) {
            AdConfigPrefs.setSessionCountByIs(DEFAULT_ECPM);
            AdConfigPrefs.setSessionCountByRv(DEFAULT_ECPM);
        }
    }

    /**
     * Returns the total divided by the count, e.g. "6.0:3.0" gives 2.0. Input with no separator,
     * input equal to "0:0", null input or input that fails to parse returns 0, because every
     * exception is caught.
     */
    public static double parseEcpm(String ecpmAndCount) {
        try {
            if (ecpmAndCount.contains(SEPARATOR) && !DEFAULT_ECPM.equals(ecpmAndCount)) {
                String[] ecpmArray = ecpmAndCount.split(SEPARATOR);
                double ecpm = Double.parseDouble(ecpmArray[0]);
                double count = Double.parseDouble(ecpmArray[1]);
                return ecpm /count;
            }
        }catch (Exception e){}
        return 0;
    }

    /**
     * Adds adECPM to the total and one to the count, then rebuilds the string from the doubles,
     * e.g. "0:0" with 0.5 becomes "0.5:1.0". Input that lacks a separator or fails to parse comes
     * back unchanged, because the exception is swallowed.
     */
    public static String increaseEcpmCount(String ecpmAndCount, double adECPM) {
        try {
            if (ecpmAndCount.contains(SEPARATOR)) {
                String[] ecpmArray = ecpmAndCount.split(SEPARATOR);
                if (ecpmArray != null && ecpmArray.length > 0) {
                    double ecpm = Double.parseDouble(ecpmArray[0]);
                    double count = Double.parseDouble(ecpmArray[1]);
                    ecpm = ecpm + adECPM;
                    count++;
                    ecpmAndCount = ecpm + SEPARATOR + count;
                }
            }
        }catch (Exception e){}
        return ecpmAndCount;
    }

    /**
     * 判断广告位是否属于 AB 测试组
     */
    public static boolean isAbTestGroup(AdSdkSettings unitIds){
        // Null settings never count as the test group; otherwise the result is true only for the
        // two listed banner ids.
        if (unitIds != null) {
            if (StringUtils.isEqual(unitIds.bannerId, "YOUR_AD_UNIT_ID_1") || StringUtils.isEqual(unitIds.bannerId, "YOUR_AD_UNIT_ID_2")) {
                return true;
            }
        }
        return false;
    }

    public static void onAdEcpmReport(AdSdkSettings unitIds, String adPlatform) {
        // Accumulation is skipped entirely when isBx6430UsGroup is true. Otherwise it needs one of
        // the two Bx5xx flags and counts only ads whose platform is "max".
        if(!BiddingPriceSetter.isBx6430UsGroup()){
            if (AbTestFlags.isBx5xxOtherGroupEnabled() || AbTestFlags.isBx5xxGroupEnabled()) {
                if (unitIds != null && "max".equals(adPlatform)) {
                    if (AdSdkSettings.AdType.interstitialAd.equals(unitIds.adType)) {
                        String interEcpmAndCountBy = AdConfigPrefs.getSessionCountByIs();
                        /**
                         * 单次收益 + 原收益，count +1
                         */
                        String newInterEcpmAndCount = increaseEcpmCount(interEcpmAndCountBy,unitIds.ratio);
                        /**
                         * 保存本次ecpm和count
                         */
                        AdConfigPrefs.setSessionCountByIs(newInterEcpmAndCount);
                    } else if (AdSdkSettings.AdType.rewardAd.equals(unitIds.adType)) {
                        // Rewarded totals grow only when the other-group flag alone is set; under
                        // isBx5xxGroupEnabled only interstitials accumulate.
                        if (!AbTestFlags.isBx5xxGroupEnabled()) {
                            String rvEcpmAndCountBy = AdConfigPrefs.getSessionCountByRv();
                            /**
                             * 单次收益 + 原收益，count +1
                             */
                            String newRvEcpmAndCount = increaseEcpmCount(rvEcpmAndCountBy,unitIds.ratio);
                            AdConfigPrefs.setSessionCountByRv(newRvEcpmAndCount);
                        }
                    }
                }
            }
        }
    }


    /**
     * 读取 is_first，非新用户时设置ecpm的key
     */
    public static synchronized void processFirstLaunch(ArrayList<String> list, JSONObject ruleJson) {
        try {
            /**
             * is_first 为 1 表示新用户
             */
            if (ruleJson.has("is_first")) {
                // A rule without is_first leaves the config level, keywords and totals untouched;
                // a null or malformed rule is absorbed by the catch.
                int isFirstInstall = ruleJson.getInt("is_first");
                ConfigManager.getInstance().setAdConfigLevel(isFirstInstall);
                if (isFirstInstall != 1) {// 非新用户才设置ecpm关键词
                    addInterKeyword(list);
                    addRewardKeyword(list);
                }

                // The reset runs after the keywords are built, so the keywords use the totals
                // gathered before it.
                persistEcpmAndCount();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 不区分新老用户，每次都设置ecpm的key
     */
    public static synchronized void processFirstLaunchAlways(ArrayList<String> list, JSONObject ruleJson) {
        try {
            /**
             * is_first 为 1 表示新用户
             */
            if (ruleJson.has("is_first")) {
                // Works like processFirstLaunch, except that both eCPM keywords are added whatever
                // value is_first holds.
                int isFirstInstall = ruleJson.getInt("is_first");
                ConfigManager.getInstance().setAdConfigLevel(isFirstInstall);
                addInterKeyword(list);
                addRewardKeyword(list);

                persistEcpmAndCount();
            }
        } catch (Exception e) {
        }
    }

    public static void addInterKeyword(ArrayList<String> list) {
        /**
         * 由插屏累计收益与次数计算平均ecpm（×1000）
         */
        String sessionCountByInter = AdConfigPrefs.getSessionCountByIs();
        // Example: stored "6:3" averages 2.0, so 2000 is passed to setRewardEcpmFloor and used for
        // the keyword lookup. With no data the floor is still set, to 0, and no keyword is added.
        double interEcpmFloor = KeywordManager.parseEcpm(sessionCountByInter);
        ConfigManager.getInstance().setRewardEcpmFloor(interEcpmFloor * 1000);
        if(interEcpmFloor > 0){
            String interKwyWordsByEcpm = EcpmKeywordTable.getInterKeyword(interEcpmFloor * 1000);
            list.add(interKwyWordsByEcpm);
        }
    }

    public static void addRewardKeyword(ArrayList<String> list) {
        /**
         * 由激励视频累计收益与次数计算平均ecpm（×1000）
         */
        String sessionCountByRv = AdConfigPrefs.getSessionCountByRv();
        // Mirrors addInterKeyword for the rewarded totals, passing the scaled average to
        // setRewardEcpmCeil.
        double videoEcpmCeil = KeywordManager.parseEcpm(sessionCountByRv);
        ConfigManager.getInstance().setRewardEcpmCeil(videoEcpmCeil * 1000);
        if(videoEcpmCeil > 0){
            String videoKwyWordsByEcpm = EcpmKeywordTable.getRewardKeyword(videoEcpmCeil * 1000);
            list.add(videoKwyWordsByEcpm);
        }
    }

    private static void addKeyword(String keywords) {
        // Writes to the static AppActivity list rather than to a caller-supplied list.
        AppActivity.keywordsList.add(keywords);
    }

    /**
     * 按 IP 国家设置关键词
     */
    public static void setCountryKeywords(AppActivity app, JSONObject ruleJson){
        // A null rule adds nothing. Otherwise the country comes from the ip_country config value,
        // and an empty or unlisted code falls through to the default keyword.
        if (ruleJson != null){
            try {
                ConfigManager configManager = ConfigManager.getInstance();
                String countryCode = configManager.getString2("ip_country", "");
                String keywords = "5027:4";//其他国家

                if (US_COUNTRIES.contains(countryCode)) {
                    keywords = "5027:1";
                }else if (ASIA_COUNTRIES.contains(countryCode)){
                    keywords = "5027:2";
                }else if (EUROPE_COUNTRIES.contains(countryCode)){
                    keywords = "5027:3";
                }
                addKeyword(keywords);
            }catch (Exception e){

            }
        }
    }

    public static void setFixedKeyword(AppActivity app, JSONObject ruleJson){
        // Adds one constant keyword to the shared list, whatever arguments are passed.
        addKeyword("5028:1");
    }

    /**
     * 按 AB 实验设置天花板价格
     */
    public static void applyBoardPriceByAbTest(AdSdkSettings unitIds, String abTest) {
        // The two pairs of checks are independent. Each corridor is ratio × 1000 × 2 or × 3, with
        // 0 as the second argument; e.g. ratio 0.004 gives 8 for the ×2 ids and 12 for the ×3 ids.
        if (StringUtils.isEqual(unitIds.bannerId, "YOUR_AD_UNIT_ID_3")) {
            AdController.getSelectiveUnitIds().setOrnInterstitialCorridors(unitIds.ratio*1000*2.0,0);
        } else if (StringUtils.isEqual(unitIds.bannerId, "YOUR_AD_UNIT_ID_4")) {
            AdController.getSelectiveUnitIds().setOneInterstitialCorridors(unitIds.ratio*1000*3.0,0);
        }
        if (StringUtils.isEqual(unitIds.bannerId, "YOUR_AD_UNIT_ID_5")) {
            AdController.getSelectiveUnitIds().setPaPriceCorridors(unitIds.ratio*1000*2.0,0);
        } else if (StringUtils.isEqual(unitIds.bannerId, "YOUR_AD_UNIT_ID_6")) {
            AdController.getSelectiveUnitIds().setOnePaPriceCorridors(unitIds.ratio*1000*3,0);
        }
    }

    /**
     * 按系数3.0设置天花板价格
     */
    public static void applyBoardPriceByAbTestV3(AdSdkSettings unitIds, String abTest) {
        // Sets only the ×3 corridors, for two other banner ids.
        if (StringUtils.isEqual(unitIds.bannerId, "YOUR_AD_UNIT_ID_7")) {
            AdController.getSelectiveUnitIds().setOneInterstitialCorridors(unitIds.ratio*1000*3.0,0);
        }
        if (StringUtils.isEqual(unitIds.bannerId, "YOUR_AD_UNIT_ID_8")) {
            AdController.getSelectiveUnitIds().setOnePaPriceCorridors(unitIds.ratio*1000*3,0);
        }
    }

    public static void applyBoardPriceByEstimate(AdSdkSettings unitIds, String abTest, double price) {
        if (StringUtils.isEqual(unitIds.bannerId, "YOUR_AD_UNIT_ID_7")) {
            // A positive estimate is used as it is; zero or a negative value falls back to ratio ×
            // 1000 × 3, e.g. ratio 0.004 gives 12.
            if(price>0){
                // 使用预估接口返回的价格
            }else {
                // 预估价格无效时按系数3.0计算
                price = unitIds.ratio*1000*3.0;
            }
            AdController.getSelectiveUnitIds().setOneInterstitialCorridors(price,0);
        }
        if (StringUtils.isEqual(unitIds.bannerId, "YOUR_AD_UNIT_ID_8")) {
            if(price>0){
                // 使用预估接口返回的价格
            }else {
                // 预估价格无效时按系数3.0计算
                price = unitIds.ratio*1000*3.0;
            }
            AdController.getSelectiveUnitIds().setOnePaPriceCorridors(price,0);
        }
    }
}
