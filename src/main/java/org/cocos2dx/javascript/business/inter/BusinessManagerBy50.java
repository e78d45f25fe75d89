/*
 * Applies ad-bidding tweaks for several A/B plans. It sets ceiling prices on interstitial and
 * rewarded units through the MAX mediation adapter. It keeps a running revenue sum and count per
 * ad type as a "sum:count" string in shared preferences, and turns those totals into targeting
 * keywords. setCurrentDaySessionEcpm adds to the totals after each ad. At session start,
 * setKeyWordByPreSession or its Bx6026 variant averages the totals, stores the average, adds
 * keywords to the caller's list and then clears the totals when the Other group is enabled.
 * Country and plan keywords go to AppActivity.keywordsList.
 */
package org.cocos2dx.javascript.business.inter;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessAlgorithm64;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.ArrayList;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.business.SharedPrefsUtils;
import org.cocos2dx.javascript.model.AbTestFlags;
import org.cocos2dx.javascript.model.KeyWordsLevelHelper;
import org.json.JSONObject;

public class BusinessManagerBy50 {

    public static final String TAG = "plan_50";

    /**
     * Zero totals in the "sum:count" format. getAverageEcpm treats this exact string as no data,
     * and clearCurrentDaySessionEcpm writes it to reset.
     */
    public static String DEFAULT_ECPM_AND_COUNT = "0:0";

    /**
     * Separator between the revenue sum and the count. It is passed to String.split, where a colon
     * has no regex meaning.
     */
    public static String DEFAULT_SIGNAL = ":";

    /**
     * Country-code groups checked against the stored ip_country in
     * setKeywordsWithCountryByPlan5027. The order of checks there decides the keyword, and the US
     * group is checked first.
     */
    static ArrayList<String> sEuropeList = new ArrayList<>();

    static ArrayList<String> sJSTList = new ArrayList<>();

    static ArrayList<String> sUSList = new ArrayList<>();

    static {
        sEuropeList.add("DE");
        sEuropeList.add("GB");
        sEuropeList.add("FR");
        sEuropeList.add("IT");
        sEuropeList.add("ES");
        sEuropeList.add("CH");
        sEuropeList.add("SE");
        sEuropeList.add("NL");

        sJSTList.add("JP");
        sJSTList.add("KR");
        sJSTList.add("CN");

        sUSList.add("US");
    }

    /**
     * 按广告位设置天花板价格（当前 eCPM 乘以系数）
     *
     * @param config
     * @param abId
     */
    public static void setPriceCorridorsByPlan50(WAdConfig config, String abId) {
        // The ceiling is the unit's current revenue scaled to eCPM (×1000) times a factor. For
        // example, adRevenue 0.004 gives 0.004×1000×2.0 = 8.0. A config matches at most one of the
        // listed unit IDs, and an unknown ID sets nothing.
        if (StringUtils.equals(config.adUnitId, "33a1b6ea47f679a2")) {
            if (AptLog.debug) {
                AptLog.e("设置天花板系数2.0:33a1b6ea47f679a2 abtest:" + abId);
            }
            KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(config.adRevenue * 1000 * 2.0, 0);
        } else if (StringUtils.equals(config.adUnitId, "8d8fbdcb108ee9f6")) {
            if (AptLog.debug) {
                AptLog.e("设置天花板系数3.0:8d8fbdcb108ee9f6 abtest:" + abId);
            }
            KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(config.adRevenue * 1000 * 3.0, 0);
        }

        if (StringUtils.equals(config.adUnitId, "74704a86b034c2f0")) {
            if (AptLog.debug) {
                AptLog.e("设置天花板系数2.0:74704a86b034c2f0 abtest:" + abId);
            }
            KatAdALMaxAdapter.getInstance().setRewardPaPriceCorridors(config.adRevenue * 1000 * 2.0, 0);
        } else if (StringUtils.equals(config.adUnitId, "afe099e67bfaabb1")) {
            if (AptLog.debug) {
                AptLog.e("设置天花板系数3.0:afe099e67bfaabb1 abtest: " + abId);
            }
            KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(config.adRevenue * 1000 * 3.0, 0);
        }
    }

    /**
     * 按广告位设置天花板价格（当前 eCPM 乘以系数 3.0）
     *
     * @param config
     * @param abId
     */
    public static void setPriceCorridorsByPlan5024(WAdConfig config, String abId) {
        // Same scaling with factor 3.0 for a different pair of units, so adRevenue 0.002 gives a
        // ceiling of 6.0.
        if (StringUtils.equals(config.adUnitId, "cae9f14ac117903d")) {
            if (AptLog.debug) {
                AptLog.e("设置天花板系数3.0:cae9f14ac117903d abtest:" + abId);
            }
            KatAdALMaxAdapter.getInstance().setInterstitialOrnPriceCorridors(config.adRevenue * 1000 * 3.0, 0);
        }
        if (StringUtils.equals(config.adUnitId, "840721b5df7b2827")) {
            if (AptLog.debug) {
                AptLog.e("设置天花板系数3.0:840721b5df7b2827 abtest: " + abId);
            }
            KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(config.adRevenue * 1000 * 3.0, 0);
        }
    }

    /**
     * 按预估接口返回的价格设置天花板价格，价格不大于 0 时使用当前 eCPM 乘以系数 3.0
     *
     * @param config
     * @param abId
     */
    public static void setPriceCorridorsByPlan50ByServer(WAdConfig config, String abId, double predictPrice) {
        // A positive predictPrice is used as the ceiling directly; zero or negative falls back to
        // adRevenue×1000×3.0. For example, predictPrice 5.5 sets 5.5, while predictPrice 0 with
        // adRevenue 0.001 sets 3.0.
        if (StringUtils.equals(config.adUnitId, "cae9f14ac117903d")) {
            double price;
            if (predictPrice>0){
                price = predictPrice;

                if (AptLog.debug) {
                    AptLog.e("根据预估接口设置设置天花板价格:"+price+",cae9f14ac117903d");
                }
            }else{
                price =  config.adRevenue*1000*3.0;
                if (AptLog.debug) {
                    AptLog.e("根据预估接口返回价格:"+predictPrice+"<0 所以设置天花板系数3.0: cae9f14ac117903d");
                }
            }
            if (AptLog.debug) {
                AptLog.e("设置天花板价格:"+price+",cae9f14ac117903d");
            }
            KatAdALMaxAdapter.getInstance().setInterstitialOneOrnPriceCorridors(price, 0);
        }
        if (StringUtils.equals(config.adUnitId, "840721b5df7b2827")) {
            double price2;
            // Same choice between predictPrice and the 3.0 fallback as above, applied to the
            // rewarded unit.
            if (predictPrice>0){
                price2 = predictPrice;
                if (AptLog.debug) {
                    AptLog.e("根据预估接口设置设置天花板价格:"+price2+",840721b5df7b2827");
                }
            }else{
                price2 =  config.adRevenue*1000*3.0;
                if (AptLog.debug) {
                    AptLog.e("根据预估接口返回价格:"+predictPrice+"<0 所以设置天花板系数3.0: 840721b5df7b2827");
                }
            }

            if (AptLog.debug) {
                AptLog.e("设置天花板价格:"+price2+",840721b5df7b2827");
            }
            KatAdALMaxAdapter.getInstance().setRewardOnePaPriceCorridors(price2, 0);
        }
    }

    /**
     * 判断当前广告是否不走底价走廊  特殊处理
     *
     * @param wAdConfig
     * @return
     */
    public static boolean isNotCorridorUnitId5029(WAdConfig wAdConfig) {
        // A null config yields false instead of throwing; only the two listed unit IDs return
        // true.
        if (null == wAdConfig) return false;
        if (StringUtils.equals(wAdConfig.adUnitId, "d71aa03382fef9b5") ||
                StringUtils.equals(wAdConfig.adUnitId, "a2b875baf305d787")) {
            return true;
        }
        return false;
    }

    public static void setCurrentDaySessionEcpm(WAdConfig config, String platformStr) {
        // Tracking stops entirely when the 6430 US extra branch is active. Otherwise it runs only
        // for the Bx5xx groups and only for revenue reported by the "max" platform.
        if (BusinessAlgorithm64.isBusiness6430ExtraSupportUS()) {
            return;
        }
        if (AbTestFlags.isBx5xxOtherGroupEnabled() || AbTestFlags.isBx5xxGroupEnabled()) {
            if (null != config) {
                if ("max".equals(platformStr)) {
                    if (WAdConfig.AdType.interstitialAd.equals(config.adType)) {
                        // Read-modify-write of the stored interstitial totals: for example,
                        // "0.004:2.0" plus adRevenue 0.002 becomes "0.006:3.0".
                        String interEcpmAndCountBy = SharedPrefsUtils.getCurrentDayAndSessionEcpmCountByIs();
                        String newInterEcpmAndCount = getNewEcpmAndCount(interEcpmAndCountBy, config.adRevenue);
                        if (AptLog.debug) {
                            AptLog.e("interEcpmAndCountBy:%s,newInterEcpmAndCount:%s", interEcpmAndCountBy, newInterEcpmAndCount);
                        }
                        SharedPrefsUtils.setCurrentDayAndSessionEcpmCountByIs(newInterEcpmAndCount);
                    } else if (WAdConfig.AdType.rewardAd.equals(config.adType)) {
                        // Rewarded revenue is accumulated only when the Bx5xx group is off, that
                        // is, when this branch was entered through the Other group.
                        if (!AbTestFlags.isBx5xxGroupEnabled()) {
                            String rvEcpmAndCountBy = SharedPrefsUtils.getCurrentDayAndSessionEcpmCountByRv();
                            String newRvEcpmAndCount = getNewEcpmAndCount(rvEcpmAndCountBy, config.adRevenue);
                            if (AptLog.debug) {
                                AptLog.e("rvEcpmAndCountBy:%s,newRvEcpmAndCount:%s", rvEcpmAndCountBy, newRvEcpmAndCount);
                            }
                            SharedPrefsUtils.setCurrentDayAndSessionEcpmCountByRv(newRvEcpmAndCount);
                        }
                    }
                }
            }
        }
    }

    private static double getAverageEcpm(String currentDayAndSessionEcpmCount) {
        try {
            // The exact string "0:0" is excluded so an empty total does not divide 0 by 0. A
            // missing separator, a parse failure or null input falls through to 0.0. For example,
            // "0.006:3.0" returns 0.002.
            if (currentDayAndSessionEcpmCount.contains(DEFAULT_SIGNAL) && !DEFAULT_ECPM_AND_COUNT.equals(currentDayAndSessionEcpmCount)) {
                String[] eCpmAndCountArray = currentDayAndSessionEcpmCount.split(DEFAULT_SIGNAL);
                double ecpmSum = Double.parseDouble(eCpmAndCountArray[0]);
                double count = Double.parseDouble(eCpmAndCountArray[1]);
                return ecpmSum / count;
            }

        } catch (Exception e) {
        }
        return 0.0;
    }

    /**
     * 获取最新ecpm 与 次数
     *
     * @param currentDayAndSessionEcpmCount
     * @param adRevenue
     * @return
     */
    public static String getNewEcpmAndCount(String currentDayAndSessionEcpmCount, double adRevenue) {
        String newCurrentDayAndSessionEcpmCount = currentDayAndSessionEcpmCount;
        try {
            // Without a separator, the input is returned unchanged. If parsing fails or the count
            // part is missing, the exception is swallowed and the input is likewise returned. Both
            // parts are written back as doubles, so "0:0" plus 0.002 becomes "0.002:1.0".
            if (currentDayAndSessionEcpmCount.contains(DEFAULT_SIGNAL)) {
                String[] eCpmAndCountArray = currentDayAndSessionEcpmCount.split(DEFAULT_SIGNAL);
                if (eCpmAndCountArray != null && eCpmAndCountArray.length > 0) {
                    double preEcpm = Double.parseDouble(eCpmAndCountArray[0]);
                    double preCount = Double.parseDouble(eCpmAndCountArray[1]);
                    double newEcpm = preEcpm + (adRevenue);
                    double newCount = preCount + (1);
                    newCurrentDayAndSessionEcpmCount = newEcpm + DEFAULT_SIGNAL + newCount;
                }
            }
        } catch (Exception e) {
        }
        return newCurrentDayAndSessionEcpmCount;
    }


    public static void clearCurrentDaySessionEcpm() {
        // Both totals are reset only for the Other group. In other groups the old totals remain
        // and keep accumulating.
        if (AbTestFlags.isBx5xxOtherGroupEnabled()) {
            if (AptLog.debug) {
                AptLog.e("清除单人当日 ecpm ");
            }
            SharedPrefsUtils.setCurrentDayAndSessionEcpmCountByIs(DEFAULT_ECPM_AND_COUNT);
            SharedPrefsUtils.setCurrentDayAndSessionEcpmCountByRv(DEFAULT_ECPM_AND_COUNT);
        }
    }


    /**
     * 根据上次 session 的平均 ecpm 设置关键词，不区分是否首次 session
     */
    public static synchronized void setKeyWordByPreSessionBx6026(ArrayList<String> list,JSONObject data) {
        try {
            // Nothing happens unless data has is_first. A null data or a non-integer is_first
            // throws inside the try and skips the whole step, including the clear. Both keyword
            // setters synchronize on the class, so their calls never interleave.
            if (data.has("is_first")) {
                int isFirst = data.getInt("is_first");
                if (AptLog.debug) {
                    AptLog.e("isFirst:" + isFirst);
                }

                VSPUtils.getInstance().setFirstSessionByBx5022(isFirst);
                // 此处 is_first 不予考虑，不影响

                setKeyWordByPreSessionEcpmByIs(list);
                setKeyWordByPreSessionEcpmByRv(list);

                // Runs after both averages are read, so the keywords come from the stored totals
                // before they are reset. Calling it earlier would leave nothing to average.
                clearCurrentDaySessionEcpm();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 非首次 session 时根据上次 session 的平均 ecpm 设置关键词
     */
    public static synchronized void setKeyWordByPreSession( ArrayList<String> list,JSONObject data) {
        try {
            if (data.has("is_first")) {
                int isFirst = data.getInt("is_first");
                if (AptLog.debug) {
                    AptLog.e("isFirst:" + isFirst);
                }
                VSPUtils.getInstance().setFirstSessionByBx5022(isFirst);
                // A first session (is_first == 1) adds no keywords, but the flag is still stored
                // and the totals are still cleared.
                if (isFirst != 1) {
                    setKeyWordByPreSessionEcpmByIs(list);
                    setKeyWordByPreSessionEcpmByRv(list);
                }
                clearCurrentDaySessionEcpm();

            }
        } catch (Exception e) {
        }
    }

    /**
     * 插屏 上次session 平均ecpm，
     *
     * @param list
     */
    public static void setKeyWordByPreSessionEcpmByIs(ArrayList<String>list) {
        String currentDayAndSessionEcpmCountByIs = SharedPrefsUtils.getCurrentDayAndSessionEcpmCountByIs();
        // The average is stored scaled by 1000 even when it is 0.0. A keyword is added only for a
        // positive average; for example, 0.002 is looked up as 2.0.
        double averageEcpm = getAverageEcpm(currentDayAndSessionEcpmCountByIs);
        VSPUtils.getInstance().setLastSessionIsAverage(averageEcpm*1000);

        if (averageEcpm > 0) {
            String interKeyWordsByEcpm = KeyWordsLevelHelper.getInterKeyWordsByEcpm(averageEcpm * 1000);
            if (AptLog.debug) {
                AptLog.e("interKeyWordsByEcpm:" + interKeyWordsByEcpm);
            }
            list.add(interKeyWordsByEcpm);
        }

    }

    /**
     * 激励 上次session 平均ecpm，
     *
     * @param list
     */
    public static void setKeyWordByPreSessionEcpmByRv(ArrayList<String>list) {
        String currentDayAndSessionEcpmCountByRv = SharedPrefsUtils.getCurrentDayAndSessionEcpmCountByRv();
        // Same steps as the interstitial path, using the rewarded totals and the rewarded keyword
        // lookup.
        double averageEcpm = getAverageEcpm(currentDayAndSessionEcpmCountByRv);
        VSPUtils.getInstance().setLastSessionRvAverage(averageEcpm*1000);

        if (averageEcpm > 0) {
            String rvKeyWordsByEcpm = KeyWordsLevelHelper.getRewardKeyWordsByEcpm(averageEcpm * 1000);
            if (AptLog.debug) {
                AptLog.e("rvKeyWordsByEcpm:" + rvKeyWordsByEcpm);
            }
            list.add(rvKeyWordsByEcpm);
        }
    }

    private static void setKeywordByPlan50(String keywords) {
        if (AptLog.debug) {
            AptLog.e("setKeywordByPlan50 keywords： " + keywords);
        }
        // Appends to the static AppActivity.keywordsList rather than to a caller-supplied list.
        AppActivity.keywordsList.add(keywords);
    }

    public static void setKeywordsWithCountryByPlan5027(AppActivity activity, JSONObject data) {
        if (null != data) {
            try {
                VSPUtils instance = VSPUtils.getInstance();
                // A missing country defaults to "", which matches no group, so it gets 5027:4 like
                // any unlisted code.
                String ip_country = instance.getString("ip_country", "");
                String strCountry = "";
                if (sUSList.contains(ip_country)) {
                    strCountry = "5027:1";
                } else if (sJSTList.contains(ip_country)) {
                    strCountry = "5027:2";
                } else if (sEuropeList.contains(ip_country)) {
                    strCountry = "5027:3";
                } else {
                    strCountry = "5027:4";
                }
                if (AptLog.debug){
                    AptLog.e("setKeywordsWithCountryByPlan5027 countryCode: "+ip_country+",keywords： " + strCountry);
                }
                setKeywordByPlan50(strCountry);
            } catch (Exception e) {
            }
        }
    }

    public static void setKeywordsWithCountryByPlan5028(AppActivity activity, JSONObject data) {
        // Adds the fixed keyword 5028:1 regardless of its arguments, including null data.
        setKeywordByPlan50("5028:1");
    }

}
