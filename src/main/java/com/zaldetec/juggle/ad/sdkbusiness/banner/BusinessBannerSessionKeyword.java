/*
 * Keeps running banner ad revenue tallies in persisted key-value storage and derives averages and
 * single values from them. Each tally is one string "sum:count". The set methods read it, pass it
 * with the revenue times 1000 to getBannerNewEcpmAndCount, and write the result back. The average
 * getters divide the sum by the count. One tally is keyed per getAbTest() value and counts only
 * the "max" ad type; the "all" tally has one fixed key and counts every banner except the bidding
 * primary unit. Max and last values are stored apart as doubles through MMKV, and exceptions
 * inside the try blocks are swallowed.
 */
package com.zaldetec.juggle.ad.sdkbusiness.banner;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;


public class BusinessBannerSessionKeyword {

    /**
     * Separator between sum and count; it is also passed to split as a regex, where ":" has no
     * special meaning.
     */
    private static String DEFAULT_SIGNAL = ":";
    /**
     * The cleared state. The average getters compare against it exactly, so an updated tally such
     * as "0.0:1.0" never matches it, even when the sum is zero.
     */
    private static String DEFAULT_ECPM_AND_COUNT = "0:0";

    /**
     * Used without a suffix, so a single "all" tally is shared across AB test values.
     */
    private static final String KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER_ALL = "key_current_day_and_session_count_banner_all";
    /**
     * Has getAbTest() appended on every read and write, so each AB test value keeps its own tally.
     */
    private static final String KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER = "key_current_day_and_session_count_banner";

    // 首次调用 setBannerCurrentDaySessionEcpmWithNoClear 时清除数据
    private static volatile boolean mIsFirstSetBannerEcpmWithNoClear = true;

    /**
     * Resets only the tally for the current AB test value; tallies under other suffixes and the
     * "all" tally are left as they are.
     */
    public static void clearCurrentDayAndSessionEcpmCount()
    {
        setCurrentDayAndSessionEcpmCountBanner(DEFAULT_ECPM_AND_COUNT);
    }
    // 清除数据(所有的)
    public static void clearCurrentDayAndSessionEcpmCountAll()
    {
        VSPUtils.getInstance().putString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER_ALL, DEFAULT_ECPM_AND_COUNT);
    }

    private static String getCurrentDayAndSessionEcpmCountBanner()
    {
        return VSPUtils.getInstance().getString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER+ VSPUtils.getInstance().getAbTest(),DEFAULT_ECPM_AND_COUNT);
    }

    private static void setCurrentDayAndSessionEcpmCountBanner(String ecpmSumAndCount)
    {
        VSPUtils.getInstance().putString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER+VSPUtils.getInstance().getAbTest(),ecpmSumAndCount);
    }

    // 格式 "ecpm总和:次数"，累加一次 ecpm 并将次数加一
    private static String getBannerNewEcpmAndCount(String bannerEcpmAndCount,double adRevenue)
    {
        try {
            // Without the separator the input is returned untouched, so the call neither adds
            // revenue nor counts it.
            if (bannerEcpmAndCount.contains(DEFAULT_SIGNAL))
            {
                String[] bannerEcpmCount = bannerEcpmAndCount.split(DEFAULT_SIGNAL);
                if (bannerEcpmCount != null && bannerEcpmCount.length > 0) {
                    // Both parts parse as doubles, so the result carries decimals: "0:0" plus 2.0
                    // gives "2.0:1.0". A value with one part, such as "5:", throws at index 1, and
                    // the input comes back unchanged.
                    double bannerBackgroundEcpm = Double.parseDouble(bannerEcpmCount[0]);
                    double bannerBackgroundCount = Double.parseDouble(bannerEcpmCount[1]);
                    bannerBackgroundEcpm += adRevenue;
                    bannerBackgroundCount++;

                    bannerEcpmAndCount = String.valueOf(bannerBackgroundEcpm) + DEFAULT_SIGNAL +String.valueOf(bannerBackgroundCount);
                }
            }
        } catch (Exception e) {
        }

        return bannerEcpmAndCount;
    }

    public static void setBannerCurrentDaySessionEcpm(WAdConfig wAdConfig, String adType){
        try {
            // Any other adType, or a null config, leaves storage alone. Revenue is scaled by 1000
            // first, so an adRevenue of 0.002 adds 2.0 to the sum.
            if (wAdConfig != null && StringUtils.equals(adType, "max")) {
                String oldBannerEcpmAndCount = getCurrentDayAndSessionEcpmCountBanner();
                String newBannerEcpmAndCount = getBannerNewEcpmAndCount(oldBannerEcpmAndCount,wAdConfig.adRevenue*1000);
                setCurrentDayAndSessionEcpmCountBanner(newBannerEcpmAndCount);
            }
        }catch(Exception e){
        }
    }
    public static void setBannerCurrentDaySessionEcpmWithNoClear(WAdConfig wAdConfig, String adType){
        try {
            // The first call after the class loads resets this AB test's tally before adding, so
            // from then on the tally covers only calls made since that reset. Later calls add
            // exactly as setBannerCurrentDaySessionEcpm does.
            if(mIsFirstSetBannerEcpmWithNoClear)
            {
                mIsFirstSetBannerEcpmWithNoClear = false;
                clearCurrentDayAndSessionEcpmCount();
            }
            if (wAdConfig != null && StringUtils.equals(adType, "max")) {
                String oldBannerEcpmAndCount = getCurrentDayAndSessionEcpmCountBanner();
                String newBannerEcpmAndCount = getBannerNewEcpmAndCount(oldBannerEcpmAndCount,wAdConfig.adRevenue*1000);
                setCurrentDayAndSessionEcpmCountBanner(newBannerEcpmAndCount);
            }
        }catch(Exception e){
        }
    }
    // banner 上一次 SESSION 的平均价格
    public static double getBannerLastSessionAverageEcpm(){
        // Stays -1.0 when the tally is cleared, lacks the separator, or fails to parse.
        double average = -1.0;
        try {
            String lastSessionAndCount = getCurrentDayAndSessionEcpmCountBanner();
            if(lastSessionAndCount.contains(DEFAULT_SIGNAL) && !DEFAULT_ECPM_AND_COUNT.equals(lastSessionAndCount))
            {
                String[] sessionAndCount = lastSessionAndCount.split(DEFAULT_SIGNAL);
                if(sessionAndCount != null)
                {
                    // For example, "6.0:2.0" gives 3.0.
                    average = Double.parseDouble(sessionAndCount[0])/Double.parseDouble(sessionAndCount[1]);
                }
            }
        } catch (Exception e) {
        }
        return average;
    }

    /**
     * Adds to the "all" tally for any adType, but skips the bidding banner unit (primaryUnitId).
     */
    public static void setBannerSessionAvgEcpmAll(WAdConfig wAdConfig){
        try {
            // Unlike the per-test tally, no adType check is made here, so revenue of any ad type
            // is added.
            if (wAdConfig != null && !StringUtils.equals(wAdConfig.adUnitId, BiddingDeBannerAdAdapter.primaryUnitId)) {
                String oldBannerEcpmAndCount = VSPUtils.getInstance().getString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER_ALL,DEFAULT_ECPM_AND_COUNT);
                String newBannerEcpmAndCount = getBannerNewEcpmAndCount(oldBannerEcpmAndCount,wAdConfig.adRevenue*1000);
                VSPUtils.getInstance().putString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER_ALL, newBannerEcpmAndCount);
            }
        }catch(Exception e){
        }
    }
    // banner 上一次 SESSION 的平均价格(所有)
    public static double getBannerLastSessionAverageEcpmAll(){
        double average = -1.0;
        try {
            // Reads the unsuffixed "all" key and applies the same rules and -1.0 result as the
            // per-test average.
            String lastSessionAndCount = VSPUtils.getInstance().getString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER_ALL,DEFAULT_ECPM_AND_COUNT);
            if(lastSessionAndCount.contains(DEFAULT_SIGNAL) && !DEFAULT_ECPM_AND_COUNT.equals(lastSessionAndCount))
            {
                String[] sessionAndCount = lastSessionAndCount.split(DEFAULT_SIGNAL);
                if(sessionAndCount != null)
                {
                    average = Double.parseDouble(sessionAndCount[0])/Double.parseDouble(sessionAndCount[1]);
                }
            }
        } catch (Exception e) {
        }
        return average;
    }

    // banner session 最大值
    public static double getLastSessionBannerMaxEcpm(){
        double lastSession = -1;
        try {
            // Returns -1 when nothing has been saved. This key is suffixed by the AB test value,
            // while the last-value key is not.
            lastSession = VSPUtils.getInstance().getMMKV().decodeDouble("l_session_l_banner_max_ecpm_"+VSPUtils.getInstance().getAbTest(),-1);
        }
        catch (Exception e)
        {
        }
        return lastSession;
    }

    // banner session 最后一个值
    public static double getLastSessionLastBannerEcpm(){
        double lastSession = -1;
        try {
            lastSession = VSPUtils.getInstance().getMMKV().decodeDouble("l_session_l_banner_ecpm",-1);
        }
        catch (Exception e)
        {
        }
        return lastSession;
    }

    // banner session 最大值
    public static void saveLastSessionBannerMaxEcpm(double ecpm){
        try {
            // Overwrites with whatever is passed. No comparison with the stored value happens
            // here, so keeping a maximum depends on the caller.
            VSPUtils.getInstance().getMMKV().encode("l_session_l_banner_max_ecpm_"+VSPUtils.getInstance().getAbTest(),ecpm);
        }
        catch (Exception e)
        {
        }
    }
    // banner session 最后一个值
    public static void saveLastSessionLastBannerEcpm(double ecpm){
        try {
            // One key shared by all AB test values; each call replaces the previous value.
            VSPUtils.getInstance().getMMKV().encode("l_session_l_banner_ecpm",ecpm);
        }
        catch (Exception e)
        {
        }
    }
}
