/*
 * Keeps a banner revenue tally as a persisted "sum:count" string for the "admob" ad type, separate
 * from the "max" tally. Each key is suffixed by getAdwaynum() rather than an AB test value. The
 * setter reads the tally, adds the revenue times 1000 through getBannerNewEcpmAndCount, and writes
 * it back. The average getter divides the sum by the count, returning -1.0 when the tally is
 * cleared or unreadable. There is no first-call reset and no "all" tally, and a last value is
 * saved and read through MMKV under an adway-suffixed key.
 */
package com.zaldetec.juggle.ad.sdkbusiness.banner;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

public class BusinessBannerSessionKeywordByAdmob
{
	private static String DEFAULT_SIGNAL = ":";
	private static String DEFAULT_ECPM_AND_COUNT = "0:0";
	private static final String KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER_ADMOB = "key_current_day_and_session_count_banner_admob";
	public static void clearCurrentDayAndSessionEcpmCount()
	{
		setCurrentDayAndSessionEcpmCountBanner(DEFAULT_ECPM_AND_COUNT);
	}

	private static String getCurrentDayAndSessionEcpmCountBanner()
	{
		// Each getAdwaynum() value reads its own tally, so a change in that value starts from
		// "0:0" until something is added.
		return VSPUtils.getInstance().getString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER_ADMOB+ VSPUtils.getInstance().getAdwaynum(),DEFAULT_ECPM_AND_COUNT);
	}

	private static void setCurrentDayAndSessionEcpmCountBanner(String ecpmSumAndCount)
	{
		VSPUtils.getInstance().putString(KEY_CURRENT_DAY_AND_SESSION_COUNT_BANNER_ADMOB+VSPUtils.getInstance().getAdwaynum(),ecpmSumAndCount);
	}

	// 格式 "ecpm总和:次数"，累加一次 ecpm 并将次数加一
	private static String getBannerNewEcpmAndCount(String bannerEcpmAndCount,double adRevenue)
	{
		try {
			// Without the separator, or when a part fails to parse, the input is returned
			// unchanged and the count does not grow.
			if (bannerEcpmAndCount.contains(DEFAULT_SIGNAL))
			{
				String[] bannerEcpmCount = bannerEcpmAndCount.split(DEFAULT_SIGNAL);
				if (bannerEcpmCount != null && bannerEcpmCount.length > 0) {
					double bannerBackgroundEcpm = Double.parseDouble(bannerEcpmCount[0]);
					// With a single part such as "5:", this index throws, and the catch returns
					// the old string.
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
			// Only "admob" counts here. An adRevenue of 0.003 adds 3.0, so "0:0" becomes
			// "3.0:1.0".
			if (wAdConfig != null && StringUtils.equals(adType, "admob")) {
				String oldBannerEcpmAndCount = getCurrentDayAndSessionEcpmCountBanner();
				String newBannerEcpmAndCount = getBannerNewEcpmAndCount(oldBannerEcpmAndCount,wAdConfig.adRevenue*1000);
				new StringBuilder().append("admobbanner203806 oldBannerEcpmAndCount:").append(oldBannerEcpmAndCount).append(",newBannerEcpmAndCount:").append(newBannerEcpmAndCount).append(",本次获取的ecpm:").append(wAdConfig.adRevenue*1000);
				setCurrentDayAndSessionEcpmCountBanner(newBannerEcpmAndCount);
			}
		}catch(Exception e){
		}
	}

	// banner 上一次 SESSION 的平均价格
	public static double getBannerLastSessionAverageEcpm(){
		double average = -1.0;
		try {
			String lastSessionAndCount = getCurrentDayAndSessionEcpmCountBanner();
			// The cleared value "0:0" is skipped so that -1.0 comes back instead of 0 divided by
			// 0.
			if(lastSessionAndCount.contains(DEFAULT_SIGNAL) && !DEFAULT_ECPM_AND_COUNT.equals(lastSessionAndCount))
			{
				String[] sessionAndCount = lastSessionAndCount.split(DEFAULT_SIGNAL);
				if(sessionAndCount != null)
				{
					// For example, "9.0:3.0" gives 3.0.
					average = Double.parseDouble(sessionAndCount[0])/Double.parseDouble(sessionAndCount[1]);
				}
			}
		} catch (Exception e) {
		}
		return average;
	}

	// banner session 最后一个值
	public static double getLastSessionLastBannerEcpm(){
		double lastSession = -1;
		try {
			// The "_admob" key with the adway number appended; returns -1 when nothing has been
			// saved under it.
			lastSession = VSPUtils.getInstance().getMMKV().decodeDouble("l_session_l_banner_ecpm_admob"+VSPUtils.getInstance().getAdwaynum(),-1);
		}
		catch (Exception e)
		{
		}
		return lastSession;
	}

	// banner session 最后一个值
	public static void saveLastSessionLastBannerEcpm(double ecpm){
		try {
			// Replaces any earlier value under the same adway-suffixed key.
			VSPUtils.getInstance().getMMKV().encode("l_session_l_banner_ecpm_admob"+VSPUtils.getInstance().getAdwaynum(),ecpm);
		}
		catch (Exception e)
		{
		}
	}
}
