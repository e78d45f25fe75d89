package com.zaldetec.juggle.ad.almax.mediation;

import android.text.TextUtils;

import com.applovin.mediation.MaxSegmentCollection;
import com.applovin.sdk.AppLovinSdkSettings;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.BAdBaseInterface;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.business.SharedPrefsUtils;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.interstitial.OneOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.OrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.interstitial.TwoOrnInterstitialAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.OnePaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.PaRewardAdMaxManager;
import com.zaldetec.juggle.ad.almax.type.reward.TwoPaRewardAdMaxManager;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.ExtraBusinessHelperByBase;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KatAdALMaxAdapter implements BAdBaseInterface {

    /**
     * The instance is created once, on the first getInstance call; JVM class initialization
     * ensures only one instance even when several threads call it at once.
     */
    private static final class InstanceHolder {
        private static final KatAdALMaxAdapter instance = new KatAdALMaxAdapter();
    }
    private static final String TAG = KatAdALMaxAdapter.class.getSimpleName();

    public static final int NO_FILL_MAX_COUNT_SOFT = 5;
    /**
     * 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes; the middle interval below is 600,000 ms,
     * or 10 minutes.
     */
    public static final int NO_FILL_INTERVAL_NORMAL = 1000 * 60 * 30;
    public static final int NO_FILL_INTERVAL_MIDDLE = 1000 * 60 * 10;

    public static List<String> iAdunitList = new ArrayList<String>();
    public static List<String> rAdunitList = new ArrayList<String>();
    public static List<String> reloadUnitList = null;

    public static boolean isAsyncLoadBanner = true;
    public static boolean isOpen3810 = AptLog.debug;
    public static volatile boolean isLoadOneAdunitByBiddingShowOrLoadFail = false;
    public static volatile boolean isRvLoadOneAdunitByBiddingShowOrLoadFail = false;
    public static volatile boolean isCloseAdCacheNumReport = false;
    private static double interstitialMinPrice = 0;

    private static boolean startWifi5G4G = false;
    public static volatile boolean isUseGameBannerRefreshTime = true;

    public static void addFloorPrice(JSONObject data, double eCpm) {
        try {
            // Any failure here is ignored, including a null data object or a NaN or infinite eCpm
            // that JSONObject rejects, so the key is then simply absent.
            data.put("ad_floor_price", eCpm);
        } catch (Exception e) {}
    }

    /**
     * Returns true only when the extra string and both banner A/B test values are all non-empty.
     */
    private static boolean extraBannerBaseNotEmpty(String extraStr){
       return !StringUtils.isEmpty(extraStr) && !StringUtils.isEmpty(ExtraBusinessHelperByBase.bannerBaseAbtest) && !StringUtils.isEmpty(ExtraBusinessHelperByBase.bannerExtraAbtest);
    }

    public static KatAdALMaxAdapter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The result ranges from 0 to 3, one per interstitial manager. If any manager call throws, 0
     * is returned and counts already made are discarded.
     */
    public static int getInterstitialAdCacheCount(boolean isIncludingInLoading) {
        try {
            int numb = 0;
            // && binds tighter than ||, so a ready ad always counts; an ad still loading counts
            // only when isIncludingInLoading is true.
            if (OrnInterstitialAdMaxManager.getInstance().isReady() || Boolean.TRUE.equals(isIncludingInLoading) && OrnInterstitialAdMaxManager.getInstance().isLoading()) {
                numb += 1;
            }
            if (OneOrnInterstitialAdMaxManager.getInstance().isReady() || (Boolean.TRUE.equals(isIncludingInLoading) && OneOrnInterstitialAdMaxManager.getInstance().isLoading())) {
                numb += 1;
            }
            if (TwoOrnInterstitialAdMaxManager.getInstance().isReady() || (Boolean.TRUE.equals(isIncludingInLoading) && TwoOrnInterstitialAdMaxManager.getInstance().isLoading())) {
                numb += 1;
            }
            return numb;
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static double getInterstitialMinPrice() {
        return interstitialMinPrice;
    }

    /**
     * Same rules as the interstitial count, applied to the three reward managers.
     */
    public static int getRewardAdCacheCount(boolean isIncludingInLoading) {
        try {
            int numb = 0;
            if (PaRewardAdMaxManager.getInstance().isReady() || Boolean.TRUE.equals(isIncludingInLoading) && PaRewardAdMaxManager.getInstance().isLoading()) {
                numb += 1;
            }
            if (OnePaRewardAdMaxManager.getInstance().isReady() || (Boolean.TRUE.equals(isIncludingInLoading) && OnePaRewardAdMaxManager.getInstance().isLoading())) {
                numb += 1;
            }
            if (TwoPaRewardAdMaxManager.getInstance().isReady() || (Boolean.TRUE.equals(isIncludingInLoading) && TwoPaRewardAdMaxManager.getInstance().isLoading())) {
                numb += 1;
            }
            return numb;
        } catch (Exception ignored) {
        }
        return 0;
    }

    public static String getSubStringFormMulti(String multiString, String regex, int index) {
        try {
            if (multiString != null && multiString.contains(regex)) {
                String[] oldAdUnitId = multiString.split(regex);
                // The index is zero-based and counts pieces after split, which drops trailing
                // empty strings. Returns "" when the input is null, lacks the separator, or has
                // too few pieces.
                if (oldAdUnitId.length > index) {
                    new StringBuilder().append("multiString:").append(multiString).append(",index:").append(index)
                            .append(",返回的值:").append(oldAdUnitId[index]);
                    return oldAdUnitId[index];
                }
            }
        } catch (Exception ignore) {
        }
        new StringBuilder().append("multiString:").append(multiString).append(",index:").append(index)
                .append(",返回的值:").append(multiString);
        return "";
    }

    /**
     * 获取需要初始化的adunitid
     */
    private List<String> getInitializationAdUnitIdListBySegment(WAdConfig adConfig) {
        List<String> list = new ArrayList<String>();

        try {
            String maxSelectiveIds = SharedPrefsUtils.getMaxSelectiveIds();
            if (!TextUtils.isEmpty(maxSelectiveIds)) {
                int currentDaySinceInstall = VSPUtils.getInstance().getCurrentDaySinceInstall();
                // From day 7 after install, stored old IDs take priority; if none are stored, the
                // current IDs are used.
                if (currentDaySinceInstall >= 7) {
                    String maxSelectiveOldIds = SharedPrefsUtils.getMaxSelectiveOldIds();
                    if(!TextUtils.isEmpty(maxSelectiveOldIds)) {
                        setSelectiveId(list, maxSelectiveOldIds);
                    } else {
                        setSelectiveId(list, maxSelectiveIds);
                    }
                } else {
                    setSelectiveId(list, maxSelectiveIds);
                }
            }
        } catch (Exception e) {
        }

        // The config fallback must run before the size check below, so its IDs also receive the
        // extra banner units.
        if (list.isEmpty()) {
            setSelectiveIdByEmpty(list, adConfig);
        }

        // Extra banner units are added only to a non-empty list, so an empty result stays empty.
        if (list.size() > 0) {
            if (!isBX5525()) {
                list.add(BiddingDeBannerAdAdapter.BIDDING_BANNER_ADUNITID);
            }
            if(isUseGameBannerRefreshTime) {
                list.add("04ab26607809d987");
            }
            new StringBuilder().append("max selective init 的广告单元:").append(list.toString());
        }

        return list;
    }

    private int versionCode = 0;
    public double eCpmOne = 0, eCpmOrn = 0, eCpmTwo = 0;
    public long initMaxTimes = 0;
    private WAdConfig mAdConfig;
    private StrAdInitStatusListener mInitListener;
    private final MaxSegmentCollection.Builder mSegmentCollection = MaxSegmentCollection.builder();
    AppLovinSdkSettings mApplovinSettings = null;
    String mDisableSequentialCacheAdunits = "";

}
