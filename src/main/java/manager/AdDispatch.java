package manager;

import android.app.Activity;
import android.content.Context;

import com.zaldetec.juggle.ad.almax.base.AdEcpmInfo;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.ad.almax.type.banner.BannerListener;

import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.reward.AdListener2;
import app.reward.RewardAdListener;

import java.util.List;

import org.json.JSONObject;

/**
 * Static entry to the app's ads: each call hands on to the one AdManager, which routes it to the
 * platform chosen at init. Interstitial and reward calls are grouped in the nested classes.
 */
public class AdDispatch {

    /**
     * 设置分层id 对应的国家码列表
     */
    public static void addSegment(Integer segmentId, List<Integer> countryCodes) {
        AdManager.getInstance().setAdPlacements(segmentId, countryCodes);
    }

    /**
     * 获取国家码
     */
    public static String getCountryCode(Context context) {
        return AdManager.getInstance().getCountryCode2(context);
    }

    /**
     * 获取对应的广告是否加载完成
     */
    public static boolean getReadyByAdType(String type) {
        return AdManager.getInstance().isAdUnitAvailable(type);
    }

    /**
     * SDK的初始化
     */
    public static void initAdSDK(Activity activity, AdSdkSettings adConfig, AdRevenueCallback adCallback) {
        AdManager.getInstance().init(activity, adConfig, adCallback);
    }

    /**
     * 广告SDK 生命周期的管理
     */
    public static void onDestroy(Activity activity) {
        AdManager.getInstance().destroyAd(activity);
    }

    /**
     * 禁止重试加载广告
     */
    public static void disableAutoRetryByAdFormats(Activity activity, String adUnitIdentifier) {
        AdManager.getInstance().setUserId(activity, adUnitIdentifier);
    }

    /**
     * 禁用串联缓存
     */
    public static void disableSequentialCache(Activity activity, String input) {
        AdManager.getInstance().setVerifyKey(activity, input);
    }

    /**
     * 竞价数据反传
     */
    public static void cutthadRevenue(AdEcpmInfo adEcpmInfo, JSONObject cutthadPriceJsonObject) {
        AdManager.getInstance().reportAdEvent(adEcpmInfo, cutthadPriceJsonObject);
    }

    /**
     * 设置关键词操作
     */
    @Deprecated
    public static void setKeywords(Context context, List<String> keywords) {
        AdManager.getInstance().setKeywords(context, keywords);
    }

    public static class banner {

        public static void show(Activity activity, BannerListener listener) {
            AdManager.getInstance().showBanner(activity, listener);
        }

        public static void reload(Activity activity, BannerListener listener) {
            AdManager.getInstance().loadBanner(activity, listener);
        }
    }

    public static class interstitial {

        public static void load(Activity activity, AdLoadListener2 listener) {
            AdManager.getInstance().loadInterstitial(activity, listener);
        }

        public static void loadone(Activity activity, AdLoadListener2 listener) {
            AdManager.getInstance().loadInterstitialOne(activity, listener);
        }

        public static void loadtwo(Activity activity, AdLoadListener2 listener) {
            AdManager.getInstance().loadInterstitialTwo(activity, listener);
        }

        public static void loadfour(Activity activity, AdLoadListener2 listener) {
            AdManager.getInstance().loadInterstitialFour(activity, listener);
        }

        public static void showWithSceneID(String sceneId, Activity activity, AdShowListener listener) {
            AdManager.getInstance().showInterstitialByScene(sceneId, activity, listener);
        }

        public static void showWithSceneIDall(String sceneId, Activity activity, AdShowListener listener) {
            AdManager.getInstance().showInterstitialAll(sceneId, activity, listener);
        }

        public static boolean isReady() {
            return AdManager.getInstance().isInterstitialReady();
        }

        /**
         * 重新build 当前的广告信息类
         */
        public static boolean destroyAndReloadCurrentAd(AdEcpmInfo adEcpmInfo) {
            return AdManager.getInstance().isAdReady(adEcpmInfo);
        }

        public static AdEcpmInfo getMaxAdEcpmInfo() {
            return AdManager.getInstance().getInterstitialInfo();
        }
    }

    public static class reward {

        public static void load(Activity activity, RewardAdListener listener) {
            AdManager.getInstance().loadRewarded(activity, listener);
        }

        public static void loadtwo(Activity activity, RewardAdListener listener) {
            AdManager.getInstance().loadRewardedTwo(activity, listener);
        }

        public static void loadThree(Activity activity, RewardAdListener listener) {
            AdManager.getInstance().loadRewardedThree(activity, listener);
        }

        public static void loadFour(Activity activity, RewardAdListener listener) {
            AdManager.getInstance().loadRewardedFour(activity, listener);
        }

        public static void showWithSceneId(String sceneId, Activity activity, AdListener2 listener) {
            AdManager.getInstance().showRewardedByScene(sceneId, activity, listener);
        }

        public static void showWithSceneIdall(String sceneId, Activity activity, AdListener2 listener) {
            AdManager.getInstance().showRewardedAll(sceneId, activity, listener);
        }

        public static boolean isReady() {
            return AdManager.getInstance().canShowRewardedAd();
        }

        public static AdEcpmInfo getMaxAdEcpmInfo() {
            return AdManager.getInstance().getRewardedInfo();
        }
    }
}
