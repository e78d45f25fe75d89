/*
 * Static facade with no state of its own except the two settings that BannerDispatcher remembers.
 * The top-level calls and the lowercase banner, interstitial and reward classes go through
 * AdManager.getInstance(), but the banner-view classes and the PrimaryAds and SecondaryAds checks
 * talk to the banner adapters and interstitial managers directly. Three adapter singletons sit
 * behind the banner classes: BannerAdAdapter for the normal banner, BiddingDeBannerAdAdapter for
 * the bidding banner and MaxBannerAdAdapter for the three-view banner, so several nested classes
 * are aliases over the same object. The banner shows read AdManager's adConfig and adCallback
 * fields at call time.
 */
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
import app.reward.RewardAdMaxManager2;
import app.ads.interstitial.MaxInterstitialManager;
import app.interstitial.MaxInterstitialManager2;
import ad.banner2.AdmobBannerManager;
import com.zaldetec.juggle.ad.almax.type.banner.BannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter;
import com.zaldetec.juggle.ad.almax.type.banner.MaxBannerAdAdapter;
import android.view.View;
import android.widget.FrameLayout;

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
        // Both arguments go to setAdPlacements unchanged, with no null or empty check here.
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
        // This goes only through AdManager; ExperimentBanner, MainBanner and SubBanner below
        // destroy the banner adapters directly.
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
        // Passes the eCPM info and the price JSON to reportAdEvent together; neither is read or
        // changed here.
        AdManager.getInstance().reportAdEvent(adEcpmInfo, cutthadPriceJsonObject);
    }

    /**
     * 设置关键词操作
     */
    @Deprecated
    public static void setKeywords(Context context, List<String> keywords) {
        // Still forwards to AdManager despite @Deprecated, so existing callers keep working.
        AdManager.getInstance().setKeywords(context, keywords);
    }

    /**
     * Lowercase nested classes give call sites such as AdDispatch.banner.show(...). show goes
     * through AdManager.showBanner and reload through AdManager.loadBanner, both with the caller's
     * listener.
     */
    public static class banner {

        public static void show(Activity activity, BannerListener listener) {
            AdManager.getInstance().showBanner(activity, listener);
        }

        public static void reload(Activity activity, BannerListener listener) {
            AdManager.getInstance().loadBanner(activity, listener);
        }
    }

    /**
     * Each load variant maps to its own AdManager method; shows take a scene id and show either by
     * scene or for all scenes.
     */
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
            // Asks AdManager as a whole; PrimaryAds and SecondaryAds below each query one
            // interstitial manager instead.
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

    /**
     * Same shape as interstitial: load variants, scene and all-scene shows, a readiness check and
     * eCPM info, all through AdManager. Loads take a RewardAdListener, while shows take an
     * AdListener2.
     */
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
            // Readiness comes from canShowRewardedAd; RewardDispatcher.isShowing instead reads a
            // static flag on RewardAdMaxManager2.
            return AdManager.getInstance().canShowRewardedAd();
        }

        public static AdEcpmInfo getMaxAdEcpmInfo() {
            return AdManager.getInstance().getRewardedInfo();
        }
    }

    /**
     * The normal banner (one MAX view).
     */
    public static class PrimaryBanner {

        /**
         * BannerDispatcher below passes View.VISIBLE and View.GONE as these visibility ints.
         */
        public static int getVisibility() {
            return BannerAdAdapter.getInstance().getVisibility();
        }

        public static void setVisibility(int visibility) {
            BannerAdAdapter.getInstance().setVisibility3(visibility);
        }

        /**
         * Only stops auto refresh on the MAX view; visibility is not changed, and a view that was
         * never created is skipped.
         */
        public static void close(Activity activity) {
            if (BannerAdAdapter.getInstance().getAdView() != null) {
                BannerAdAdapter.getInstance().getAdView().stopAutoRefresh();
            }
        }
    }

    /**
     * The bidding banner, the second one beside the normal banner.
     */
    public static class SecondaryBanner {

        public static int getVisibility() {
            return BiddingDeBannerAdAdapter.getInstance().getVisibility();
        }

        public static void setVisibility(int visibility) {
            BiddingDeBannerAdAdapter.getInstance().setVisibility2(visibility);
        }

        /**
         * Stops refresh only; unlike BannerDispatcher.hideBanner, it leaves the view's visibility
         * as it is.
         */
        public static void close(Activity activity) {
            BiddingDeBannerAdAdapter.getInstance().stopRefresh(activity);
        }
    }

    /**
     * The banner of three MAX views that shows the best price.
     */
    public static class MultiBanner {

        public static int getVisibility() {
            return MaxBannerAdAdapter.getInstance().getVisibility();
        }

        public static void setVisibility(int visibility) {
            MaxBannerAdAdapter.getInstance().setVisibility4(visibility);
        }

        /**
         * Stops refresh of the three-view adapter only; the other banner adapters are untouched.
         */
        public static void close(Activity activity) {
            MaxBannerAdAdapter.getInstance().stopAutoRefresh(activity);
        }
    }

    /**
     * BannerAds, NormBannerAds, BannerShower and BannerLoader all call BannerAdAdapter.showBanner
     * with the same arguments except the listener, so they behave alike; only BannerLoader passes
     * the caller's listener.
     */
    public static class BannerAds {

        public static int getVisibility() {
            return BannerAdAdapter.getInstance().getVisibility();
        }

        public static void setVisibility(int visibility) {
            BannerAdAdapter.getInstance().setVisibility3(visibility);
        }

        /**
         * An existing view is shown again and its refresh restarted; with none a new one loads.
         */
        public static void show(Activity activity) {
            BannerAdAdapter.getInstance().showBanner(activity, AdManager.getInstance().adConfig, null, AdManager.getInstance().adCallback);
        }
    }

    public static class NormBannerAds {

        public static int getVisibility() {
            return BannerAdAdapter.getInstance().getVisibility();
        }

        public static void setVisibility(int visibility) {
            BannerAdAdapter.getInstance().setVisibility3(visibility);
        }

        public static void show(Activity activity) {
            BannerAdAdapter.getInstance().showBanner(activity, AdManager.getInstance().adConfig, null, AdManager.getInstance().adCallback);
        }
    }

    /**
     * Shares BiddingDeBannerAdAdapter with SecondaryBanner and BannerDispatcher, so visibility set
     * through any of them is one state.
     */
    public static class BiddingBannerAds {

        public static int getVisibility() {
            return BiddingDeBannerAdAdapter.getInstance().getVisibility();
        }

        public static void setVisibility(int visibility) {
            BiddingDeBannerAdAdapter.getInstance().setVisibility2(visibility);
        }

        /**
         * Shows the view that BannerDispatcher.loadBanner made and resumes its refresh.
         */
        public static void show(Activity activity) {
            // Unlike BannerDispatcher.showBanner, this does not apply the stored gravity first.
            BiddingDeBannerAdAdapter.getInstance().setVisibility2(View.VISIBLE);
            BiddingDeBannerAdAdapter.getInstance().startRefresh(activity);
        }
    }

    /**
     * Loads the normal banner with the caller's listener.
     */
    public static class BannerLoader {

        public static void load(Activity activity, BannerListener listener) {
            BannerAdAdapter.getInstance().showBanner(activity, AdManager.getInstance().adConfig, listener, AdManager.getInstance().adCallback);
        }

        public static void setVisibility(int visibility) {
            BannerAdAdapter.getInstance().setVisibility3(visibility);
        }
    }

    public static class BannerShower {

        public static void show(Activity activity) {
            BannerAdAdapter.getInstance().showBanner(activity, AdManager.getInstance().adConfig, null, AdManager.getInstance().adCallback);
        }
    }

    /**
     * The bidding banner: refresh and gravity set before the view exists are kept and applied
     * once it loads or shows.
     */
    public static class BannerDispatcher {

        /**
         * Zero means no interval has been chosen yet; loadBanner reapplies only a positive value.
         */
        private static int refreshSeconds = 0;
        /**
         * -1 marks that no gravity has been chosen; applyGravity skips negative values, so the
         * view keeps its own gravity until a value of 0 or more is set.
         */
        private static int gravity = -1;

        /**
         * Sent to the adapter now and also remembered, so loadBanner can send it again after
         * showBanner. Example: setBannerRefresh(30) then loadBanner gives the adapter 30 twice;
         * setBannerRefresh(0) sends 0 now, but loadBanner then skips reapplying it.
         */
        public static void setBannerRefresh(int seconds) {
            refreshSeconds = seconds;
            BiddingDeBannerAdAdapter.getInstance().setRefreshInterval(seconds);
        }

        public static void loadBanner(Activity activity, BannerListener listener) {
            BiddingDeBannerAdAdapter.getInstance().showBanner(activity, AdManager.getInstance().adConfig, listener, AdManager.getInstance().adCallback);
            // Sent after showBanner, so the remembered interval is the last value the adapter
            // receives on this path.
            if (refreshSeconds > 0) {
                BiddingDeBannerAdAdapter.getInstance().setRefreshInterval(refreshSeconds);
            }
        }

        /**
         * Remembered so that showBanner can apply it to a view created later; an existing view
         * changes at once.
         */
        public static void setBannerGravity(int bannerGravity) {
            gravity = bannerGravity;
            applyGravity();
        }

        public static void showBanner(Activity activity) {
            // Reapplies the stored gravity first, which covers a view created after
            // setBannerGravity ran.
            applyGravity();
            BiddingDeBannerAdAdapter.getInstance().setVisibility2(View.VISIBLE);
            BiddingDeBannerAdAdapter.getInstance().startRefresh(activity);
        }

        public static void hideBanner(Activity activity) {
            // GONE also removes the banner's layout space; showBanner reverses both this and the
            // refresh stop.
            BiddingDeBannerAdAdapter.getInstance().setVisibility2(View.GONE);
            BiddingDeBannerAdAdapter.getInstance().stopRefresh(activity);
        }

        private static void applyGravity() {
            View view = BiddingDeBannerAdAdapter.getInstance().getAdView();
            // Changes the view only when a gravity is set, the view exists and its params are
            // FrameLayout.LayoutParams; in any other parent layout the value is not applied.
            // Example: setBannerGravity(Gravity.BOTTOM) with FrameLayout params sets
            // params.gravity, while a LinearLayout parent leaves the view untouched.
            if (gravity >= 0 && view != null && view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.gravity = gravity;
                // setLayoutParams is called again so the view lays out with the changed gravity.
                view.setLayoutParams(params);
            }
        }
    }

    public static class RewardDispatcher {

        public static boolean isShowing() {
            // Reads the public static isAdShowing flag of RewardAdMaxManager2 directly, so it
            // reflects only that manager.
            return RewardAdMaxManager2.isAdShowing;
        }
    }

    /**
     * The single banner of the experiment: the three-view banner.
     */
    public static class ExperimentBanner {

        public static void destroy(Activity activity) {
            MaxBannerAdAdapter.getInstance().destroy(activity);
        }
    }

    public static class MainBanner {

        /**
         * Destroys the normal banner; PrimaryBanner.close only stops its refresh.
         */
        public static void destroy(Activity activity) {
            BannerAdAdapter.getInstance().destroy(activity);
        }
    }

    public static class SubBanner {

        public static void destroy(Activity activity) {
            BiddingDeBannerAdAdapter.getInstance().destroyBanner(activity);
        }
    }

    public static class AdmobBannerConfig {

        public static void setAutoFreshTime(int seconds) {
            // Sets refresh on the AdMob banner manager, separate from
            // BannerDispatcher.setBannerRefresh, which sets the bidding adapter.
            AdmobBannerManager.getInstance().setRefreshSeconds(seconds);
        }
    }

    public static class PrimaryAds {

        public static boolean isLoading() {
            // Boolean.TRUE.equals turns a null state into false, and works whether the getter
            // returns a Boolean or a boolean.
            return Boolean.TRUE.equals(MaxInterstitialManager.getInstance().getReadyState());
        }
    }

    public static class SecondaryAds {

        public static boolean isLoading() {
            // Same null-to-false rule, applied to MaxInterstitialManager2's loading flag.
            return Boolean.TRUE.equals(MaxInterstitialManager2.getInstance().getIsLoading());
        }
    }
}
