/*
 * Turns an average eCPM from earlier ad sessions into numeric levels, hands them to
 * AdDispatch.addSegment, and reports the result as a tracking event. AdSessionStats supplies a
 * stored "ecpm:count" string. That string is parsed into an average, scaled by 1000, and matched
 * against half-open "min-max" ranges. The ranges live in static maps that are filled on first use.
 * Banner paths look up both the banner table and a finer low-value table and register one or two
 * levels. The interstitial path registers one level and also stores the scaled value as the reward
 * eCPM floor.
 */
package ad.segment;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;

import ad.model.AdSdkSettings;
import manager.AdDispatch;
import org.json.JSONException;
import org.json.JSONObject;

class EcpmSegment {
    /**
     * Each map keys a half-open range "min-max" to its level, and the upper bound may be "+∞".
     * Ranges within one map do not overlap, so HashMap iteration order never changes which level a
     * lookup returns.
     */
    private static final java.util.HashMap<String, Integer> interstitialLevels = new java.util.HashMap();
    private static final java.util.HashMap<String, Integer> cachedLevels = new java.util.HashMap();
    private static final java.util.HashMap<String, Integer> bannerLevels = new java.util.HashMap();
    /**
     * Created and filled on the first findNewAddLevel call, not at class load.
     */
    private static java.util.HashMap<String, Integer> newAddLevels = null;

    //格式字符串
    protected static String segmentSeparator = ":";
    // 默认格式字符串
    protected static String emptyValue = "0:0";

    private static void initBannerLevels() {
        // The size guard makes repeated calls a no-op, so each setter can call this before every
        // lookup.
        if (bannerLevels.size() > 0) {
            return;
        }
        // The ranges run without gaps from 0 to +∞. For example, 0.1 falls in "0.1-0.2" (level 2),
        // because lower bounds are inclusive and upper bounds exclusive.
        bannerLevels.put("0-0.1", 1);
        bannerLevels.put("0.1-0.2", 2);
        bannerLevels.put("0.2-0.3", 3);
        bannerLevels.put("0.3-0.4", 4);
        bannerLevels.put("0.4-0.5", 5);
        bannerLevels.put("0.5-0.6", 6);
        bannerLevels.put("0.6-0.8", 7);
        bannerLevels.put("0.8-1", 8);
        bannerLevels.put("1-1.5", 9);
        bannerLevels.put("1.5-2", 10);
        bannerLevels.put("2-5", 11);
        bannerLevels.put("5-+∞", 12);
    }

    private static void initInterstitialLevels() {
        if (interstitialLevels.size() > 0) {
            return;
        }
        // Interstitial ranges are coarser: a scaled eCPM of 30 lands in "20-40" and gives level 4.
        interstitialLevels.put("0-5", 1);
        interstitialLevels.put("5-10", 2);
        interstitialLevels.put("10-20", 3);
        interstitialLevels.put("20-40", 4);
        interstitialLevels.put("40-60", 5);
        interstitialLevels.put("60-100", 6);
        interstitialLevels.put("100-+∞", 7);

    }
    /**
     * Fills the map passed in, which findNewAddLevel supplies as a fresh instance.
     */
    private static void initNewAddLevels(HashMap<String, Integer> newAddLevels) {
        if (newAddLevels.size() > 0) {
            return;
        }
        // Covers only [0, 0.3) in steps of 0.05, so a value at or above 0.3 has no entry here.
        newAddLevels.put("0-0.05", 1991);
        newAddLevels.put("0.05-0.1", 1992);
        newAddLevels.put("0.1-0.15", 1993);
        newAddLevels.put("0.15-0.2", 1994);
        newAddLevels.put("0.2-0.25", 1995);
        newAddLevels.put("0.25-0.3", 1996);
    }
    /**
     * 解析平均数字符串
     * ecpmAndCount 形参格式为 ecpm:count,若返回-1则为错误的字符串
     *
     * @param ecpmAndCount 形参格式为 ecpm:count,若返回-1则为错误的字符串
     */
    private static double parseAverageEcpm(String ecpmAndCount) {
        // Stays -1 in several cases: input without a separator, exactly "0:0", and any exception.
        // Exceptions include null input, a non-numeric part, or "5:" (nothing after the colon, so
        // parts[1] is out of bounds).
        double preEcpm = -1;
        try {
            if (!ecpmAndCount.contains(segmentSeparator) || emptyValue.equals(ecpmAndCount)) {
                return preEcpm;
            }
            // Only the first two parts are used; for example, "3.6:2" gives 3.6 / 2 = 1.8.
            String[] parts = ecpmAndCount.split(segmentSeparator);
            double ecpm = Double.parseDouble(parts[0]);
            double preCount = Double.parseDouble(parts[1]);
            preEcpm = ecpm / preCount;
        } catch (Exception ignored) {
        }
        return preEcpm;
    }

    /**
     * 根据value在分层layers中找到对应范围，返回该范围的分层值，找不到返回-1
     */
    private static synchronized int findLevel(double value, HashMap<String, Integer> layers) {
        // Returns on the first key whose range holds the value. A key that fails to parse throws,
        // which ends the whole search with -1 rather than skipping only that key.
        int result = -1;
        try {
            for (String key : layers.keySet()) {
                String[] bounds = key.split("-");
                if (bounds.length != 2) {
                    continue;
                }
                double min = Double.parseDouble(bounds[0]);
                // An upper bound of "+∞" is matched as text before any parsing, so only the lower
                // bound applies: 7 in "5-+∞" gives banner level 12.
                if ("+∞".equals(bounds[1])) {
                    if (value >= min) {
                        return layers.get(key);
                    }
                    continue;
                }
                double max = Double.parseDouble(bounds[1]);
                // The lower bound is inclusive and the upper exclusive, so 1.5 matches "1.5-2",
                // not "1-1.5".
                if (value >= min && value < max) {
                    return layers.get(key);
                }
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    protected static int findNewAddLevel(double value) {
        // The first call builds and fills the table; later calls reuse it.
        if (newAddLevels == null) {
            newAddLevels = new HashMap<String, Integer>();
            initNewAddLevels(newAddLevels);
        }
        int result = -1;
        try {
            for (String key : newAddLevels.keySet()) {
                String[] bounds = key.split("-");
                if (bounds.length != 2) {
                    continue;
                }
                double min = Double.parseDouble(bounds[0]);
                double max = Double.parseDouble(bounds[1]);
                // For example, 0.12 falls in "0.1-0.15" and returns 1993, while 0.3 and above
                // return -1.
                if (value >= min && value<max) {
                    return newAddLevels.get(key);
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    //s_banner_session
    private static void reportBannerLastSessionEcpm(double value,String adwayname) {
        EventParamBuilder builder = new EventParamBuilder();
        // A value not greater than zero, including NaN, is sent as -1. A null or empty adwayname
        // is sent as an empty string.
        builder.putDouble("s_banner_lastecpm", !(value > 0) ? -1 : value);
        builder.putString("s_banner_keyword", StringUtils.isEmpty(adwayname)?"":adwayname);
        GlDataManager.thinking.eventTracking("s_banner_session", builder.build());
        if(AdFlags.adEnabled){
            new StringBuilder().append("reportBannerLastSessionLastEcpm name= s_banner_session\uff0cvalue = ")
                    .append(builder.build().toString());
        }
    }
    /**
     *
     * @param value 需要上报的ecpm
     * @param adwayname  对应的adway
     */
    protected static void reportSessionEcpm(double value, String adwayname) {
        // Unlike reportBannerLastSessionEcpm, value and adwayname are sent as given. org.json
        // rejects NaN or infinite doubles with JSONException; that exception is printed and the
        // event is not sent.
        JSONObject eventAdInfoPropValue = new JSONObject();
        try {
            //平均收益
            eventAdInfoPropValue.put("s_banner_lastecpmavg", value);
            //平均收益对应的adway分层
            eventAdInfoPropValue.put("s_banner_keyword", adwayname);
            GlDataManager.thinking.eventTracking("s_banner_session", eventAdInfoPropValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置上次会话的ecpm 作为当前分层
     */
    protected static void setBannerSegmentByPreSessionEcpm() {
        // parseAverageEcpm turns this string into -1 when it is missing or unusable, which sends
        // control to the else branch.
        String ecpmAndCount = AdSessionStats.getSessionCountBy(AdSdkSettings.AdType.bannerAd);
        double averageEcpm = parseAverageEcpm(ecpmAndCount);
        new StringBuilder().append("setSegmentByPreSessionEcpmByAdType, ecpmAndCount:").append(ecpmAndCount)
                .append("  averageEcpm:").append(averageEcpm);
        if (averageEcpm > 0) {
            initBannerLevels();
            // Scaled by 1000 before lookup: an average of 0.0012 becomes 1.2, which falls in
            // "1-1.5", gives level 9 and is reported as "7123:9".
            double ecpm = averageEcpm * 1000;
            int level = findLevel(ecpm, bannerLevels);

            AdDispatch.addSegment(7123, SingleItemList.toList(level));

            String adwayname = "7123:" + level;
            reportSessionEcpm(ecpm, adwayname);
        } else {
            // With no usable average, the event is still sent, carrying -1 and an empty adwayname.
            String adwayname = "";
            reportSessionEcpm(-1, adwayname);
        }
    }

    /**
     * 设置上次会话的ecpm 作为当前分层
     */
    protected static void setInterstitialSegmentByPreSessionEcpm() {
        // Same parsing as the banner path, but it reads interstitial session data and sends no
        // tracking event.
        String ecpmAndCount = AdSessionStats.getSessionCountBy(AdSdkSettings.AdType.interstitialAd);
        double averageEcpm = parseAverageEcpm(ecpmAndCount);
        new StringBuilder().append("setsegmentByPreSessionEcpmByAdType, ecpmAndCount:").append(ecpmAndCount)
                .append("  averageEcpm:").append(averageEcpm);
        // The reward floor below is set whether or not this branch runs: it gets the scaled
        // average, or -1 when there is none.
        if (averageEcpm > 0) {
            initInterstitialLevels();
            // For example, an average of 0.15 becomes 150, which falls in "100-+∞" and gives level
            // 7.
            double ecpm = averageEcpm * 1000;
            int level = findLevel(ecpm, interstitialLevels);
            AdDispatch.addSegment(7121, SingleItemList.toList(level));
        }

        //将上次会话的ecpm存为激励ecpmFloor
        AdConfigStore.getInstance().setRewardEcpmFloor(averageEcpm > 0 ? averageEcpm * 1000 : -1);
    }

    /**
     * Takes an eCPM already on the lookup scale, so unlike the session-stats setters it is not
     * multiplied by 1000.
     */
    protected static void setBannerSegmentByLastSessionEcpm(double ecpm){
        if (ecpm > 0) {
            initBannerLevels();
            int level = findLevel(ecpm, bannerLevels);//转换为对应的  分层  1 - 12 值
            // For example, 0.12 gives banner level 2 and new-add level 1993, so both go into one
            // pair list and "7123:2,7123:1993" is reported. A value of 0.5 gets only banner level
            // 6.
            int newAddLevel = findNewAddLevel(ecpm);
            // Registering both levels together is tried first. A level is registered only when its
            // lookup found it, meaning a result greater than 0.
            if(level > 0 && newAddLevel>0){
                AdDispatch.addSegment(7123, ObjectPairList.toPairList(level, newAddLevel));
                String adwayname = "7123:" + level+",7123:"+newAddLevel;
                reportSessionEcpm(ecpm, adwayname);
            }else if(level > 0){
                AdDispatch.addSegment(7123, SingleItemList.toList(level));
                String adwayname = "7123:" + level;
                reportSessionEcpm(ecpm, adwayname);
            }else if (newAddLevel > 0){
                AdDispatch.addSegment(7123, SingleItemList.toList(newAddLevel));
                String adwayname = "7123:" + newAddLevel;
                reportSessionEcpm(ecpm, adwayname);
            }else{
                String adwayname = "";
                reportSessionEcpm(-1, adwayname);
            }
        } else {
            String adwayname = "";
            reportSessionEcpm(-1, adwayname);
        }
    }

    /**
     * 使用上次会话的ecpm
     * @param ecpm 上次
     */
    protected static void setNewAddBannerSegmentByLastSessionEcpm(double ecpm){
        // Chooses levels exactly as setBannerSegmentByLastSessionEcpm does. It reports through
        // reportBannerLastSessionEcpm, which writes s_banner_lastecpm instead of
        // s_banner_lastecpmavg.
        if (ecpm > 0) {
            initBannerLevels();
            int level = findLevel(ecpm, bannerLevels);//转换为对应的  分层  1 - 12 值
            int newAddLevel = findNewAddLevel(ecpm);
            if(level > 0 && newAddLevel>0){
                AdDispatch.addSegment(7123, ObjectPairList.toPairList(level, newAddLevel));
                String adwayname = "7123:" + level+",7123:"+newAddLevel;
                reportBannerLastSessionEcpm(ecpm, adwayname);
            }else if(level > 0){
                AdDispatch.addSegment(7123, SingleItemList.toList(level));
                String adwayname = "7123:" + level;
                reportBannerLastSessionEcpm(ecpm, adwayname);
            }else if (newAddLevel > 0){
                AdDispatch.addSegment(7123, SingleItemList.toList(newAddLevel));
                String adwayname = "7123:" + newAddLevel;
                reportBannerLastSessionEcpm(ecpm, adwayname);
            }else{
                String adwayname = "";
                reportBannerLastSessionEcpm(-1, adwayname);
            }
        } else {
            String adwayname = "";
            reportBannerLastSessionEcpm(-1, adwayname);
        }
    }


    /**
     * 新增使用上一个会话使用的数据：包含旧版本广告方式 + 新增广告方式
     */
    protected static void setBannerSegmentByPreSessionEcpmWithNewAdd() {
        // Reads the same banner session string as setBannerSegmentByPreSessionEcpm but also checks
        // the finer table. For example, an average of 0.00025 becomes 0.25, giving banner level 3
        // and new-add level 1996.
        String ecpmAndCount = AdSessionStats.getSessionCountBy(AdSdkSettings.AdType.bannerAd);
        double averageEcpm = parseAverageEcpm(ecpmAndCount);
        new StringBuilder().append("setSegmentByPreSessionEcpmByAdType, ecpmAndCount:").append(ecpmAndCount)
                .append("  averageEcpm:").append(averageEcpm * 1000);
        if (averageEcpm > 0) {
            initBannerLevels();
            double ecpm = averageEcpm * 1000;
            int level = findLevel(ecpm, bannerLevels);//转换为对应的  分层  1 - 12 值
            int newAddLevel = findNewAddLevel(ecpm);
            if(level > 0 && newAddLevel>0){
                AdDispatch.addSegment(7123, ObjectPairList.toPairList(level, newAddLevel));
                String adwayname = "7123:" + level+",7123:"+newAddLevel;
                reportSessionEcpm(ecpm, adwayname);
            }else if(level > 0){
                AdDispatch.addSegment(7123, SingleItemList.toList(level));
                String adwayname = "7123:" + level;
                reportSessionEcpm(ecpm, adwayname);
            }else if (newAddLevel > 0){
                AdDispatch.addSegment(7123, SingleItemList.toList(newAddLevel));
                String adwayname = "7123:" + newAddLevel;
                reportSessionEcpm(ecpm, adwayname);
            }else{
                String adwayname = "";
                reportSessionEcpm(-1, adwayname);
            }
        } else {
            String adwayname = "";
            reportSessionEcpm(-1, adwayname);
        }
    }


    /**
     * 使用前1天的Ecpm 进行补充
     */
    protected static void setNewAddBannerSegmentByPreSessionEcpm(){
        // Same as setBannerSegmentByPreSessionEcpmWithNewAdd, except the banner string comes from
        // AdSessionStats.getDaySessionCountByType rather than getSessionCountBy.
        String ecpmAndCount = AdSessionStats.getDaySessionCountByType(AdSdkSettings.AdType.bannerAd);
        double averageEcpm = parseAverageEcpm(ecpmAndCount);
        new StringBuilder().append("setNewAddBannerSegmentLevelByPreSessionEcpmWithAdwaynum, ecpmAndCount:").append(ecpmAndCount)
                .append("  averageEcpm:").append(averageEcpm * 1000);
        if (averageEcpm > 0) {
            initBannerLevels();
            double ecpm = averageEcpm * 1000;
            int level = findLevel(ecpm, bannerLevels);//转换为对应的  分层  1 - 12 值
            int newAddLevel = findNewAddLevel(ecpm);
            if(level > 0 && newAddLevel > 0){
                AdDispatch.addSegment(7123, ObjectPairList.toPairList(level, newAddLevel));
                String adwayname = "7123:" + level+",7123:"+newAddLevel;
                reportSessionEcpm(ecpm, adwayname);
            }else if(level > 0){
                AdDispatch.addSegment(7123, SingleItemList.toList(level));
                String adwayname = "7123:" + level;
                reportSessionEcpm(ecpm, adwayname);
            }else if (newAddLevel > 0){
                AdDispatch.addSegment(7123, SingleItemList.toList(newAddLevel));
                String adwayname = "7123:" + newAddLevel;
                reportSessionEcpm(ecpm, adwayname);
            }else{
                String adwayname = "";
                reportSessionEcpm(-1, adwayname);
            }
        } else {
            String adwayname = "";
            reportSessionEcpm(-1, adwayname);
        }
    }
}
