/*
 * Drives one process-wide AppLovin MAX banner view, held by a lazily created singleton. Both entry
 * points, showBanner (AdSdkSettings, BannerListener, AdRevenueCallback) and show (WAdConfig,
 * AlBannerAdListener, StrAdInitStatusListener), first reuse an existing view by making it visible;
 * otherwise they create a view on primaryUnitId, size and anchor it with FrameLayout params, set
 * its refresh seconds, attach event and revenue listeners and load. Only the first showBanner load
 * waits on an Amazon bid, with a 7-second fallback. Paid impressions go to the caller's callback,
 * AppsFlyer, other trackers and reportFirebaseRevenue. destroyBanner clears the view so the next
 * call builds a new one.
 */
package com.zaldetec.juggle.ad.almax.type.banner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.didiglobal.booster.instrument.ShadowTimer;

import ad.config.BannerAbTestFlags;
import ad.dispatch.AdController;
import ad.events.AdConfigPrefs;
import ad.events.AdEventReporter;
import ad.events.CreativeIdHelper;
import ad.model.AdSdkSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements MaxAdReviewListener so that onCreativeIdGenerated can store the creative id later
 * passed to CreativeIdHelper.
 */
public class BiddingDeBannerAdAdapter implements MaxAdReviewListener {

    /**
     * Set on every showBanner call; loadAmazonBid reads the bid slot from
     * bannerConfig.description. show() leaves it untouched.
     */
    private AdSdkSettings adInfo; //广告配置参数
    /**
     * Read when a revenue event arrives, not when the listener is made, so the callback from the
     * latest showBanner call receives paid events of an existing view.
     */
    private AdRevenueCallback adCallback; //计费回调
    /**
     * Last Activity passed to show or showBanner; the showBanner revenue listener uses it for the
     * country code and falls back to EN when it is null.
     */
    private Activity activity = null;
    /**
     * Ad unit for every new MaxAdView; setRefreshInterval and showBanner also compare it with its
     * initial literal and with secondaryUnitId to decide whether the game refresh time applies.
     */
    public static String primaryUnitId  = "YOUR_MAX_BANNER_AD_UNIT_ID";
    public static String secondaryUnitId = "YOUR_MAX_BANNER_AD_UNIT_ID_2";
    /**
     * Latest id from onCreativeIdGenerated, empty until the first one arrives; passed with each ad
     * to CreativeIdHelper.getCreativeId.
     */
    private String creativeId = "";

    /**
     * Null before the first show or showBanner and after destroyBanner; most methods check for
     * null before using it.
     */
    MaxAdView adView; //banner view

    /**
     * Consulted only when the A/B test code equals each, and only if setRefreshConfig has supplied
     * a value.
     */
    private RefreshStrategy refreshStrategy; //刷新策略
    // 标志：View 是否已添加到界面（避免重复 addContentView）
    boolean viewAdded = false;
    // Set once the view built by show() is attached in async mode (see BannerAdListener2)
    boolean isBannerShow = false;
    /**
     * False until the first showBanner, which loads through loadAmazonBid; later calls load
     * directly. destroyBanner does not reset it, so the Amazon bid runs once per process.
     */
    private boolean initialized = false;

    private BiddingDeBannerAdAdapter() {
    }

    /**
     * SingletonHolder is loaded, and the single instance built, on the first call.
     */
    public static BiddingDeBannerAdAdapter getInstance() {
        return SingletonHolder.getInstance();
    }
    /**
     * Requests an Amazon banner bid sized like the MAX banner format, attaches the response or the
     * error to adView as a local extra, then loads and starts auto refresh. The slot comes from
     * bannerConfig.description, with a built-in slot when that is empty. adInfo must already be
     * set, which showBanner does before calling this.
     */
    private void loadAmazonBid(Activity  activity) {
        String amazon = adInfo.bannerConfig.description;
        if (StringUtils.isEmpty(amazon)) {
            amazon = "YOUR_AMAZON_BANNER_SLOT_UUID";
        }
        AppLovinSdkUtils.Size maxAdFormat = MaxAdFormat.BANNER.getSize();
        DTBAdSize dtbAdSize =
                new DTBAdSize(maxAdFormat.getWidth(), maxAdFormat.getHeight(), amazon);
        // Create a DTBAdRequest, and then perform a network request for a slot.
        DTBAdNetworkInfo networkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        DTBAdRequest adLoader = new DTBAdRequest(networkInfo);
        adLoader.setSizes(dtbAdSize);
        // Shared by both callbacks and the timer. Only the timer checks it, via compareAndSet, so
        // the timer loads only if no callback has run on a non-null view within 7000 ms; the
        // callbacks load whenever adView is non-null.
        final AtomicBoolean loaded = new AtomicBoolean(false);
        adLoader.loadAd(
                new DTBAdCallback() {
                    @Override
                    public void onFailure(@NonNull AdError adError) {
                        // Without a view nothing loads and the flag stays false, leaving the timer
                        // free to load later.
                        if(adView != null) {
                            loaded.set(true);
                            adView.setLocalExtraParameter("amazon_ad_error", adError);
                            adView.loadAd();
                            adView.startAutoRefresh(); //开启自动刷新
                        }
                    }

                    @Override
                    public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                        if(adView != null) {
                            loaded.set(true);
                            adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                            adView.loadAd();
                            adView.startAutoRefresh(); //开启自动刷新
                        }
                    }
                });
        // 竞价7秒内无结果时直接加载
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (loaded.compareAndSet(false, true)) {
                        if(adView != null) {
                            adView.loadAd();
                            adView.startAutoRefresh(); //开启自动刷新
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        ShadowTimer timer = new ShadowTimer("\u200bcom.block.juggle.ad.almax.type.banner.BiddingDeBannerAdAdapter");
        // A new timer per bid; the task runs once, 7000 ms after the request was sent.
        timer.schedule(timerTask, 7000);
    }

    void logSegmentInfo(MaxAd ad) {
        if (AdFlags.adEnabled && null != ad) {
            String netName = ad.getWaterfall().getName();
            String adUnit = ad.getAdUnitId();
            new StringBuilder().append("segment测试使用,获取到的adunit:").append(adUnit)
                    .append(",waterfall_name:").append(netName);
        }
    }

    /**
     * Uses 10 seconds instead of defaultSeconds when the revert flag in AdConfigPrefs is set; for
     * example applyRefreshTime(5) with the flag on calls setRefreshInterval(10), which may still
     * swap in the game refresh time.
     */
    private void applyRefreshTime(int defaultSeconds) {
        if (AdConfigPrefs.isRevertBiddingBanner10s()) {
            setRefreshInterval(10);
        } else {
            setRefreshInterval(defaultSeconds);
        }
    }
    /**
     * Runs only while config version is below 90. Revenue below one cent is carried in
     * J_Revenue_Cache until the running total reaches 0.01. Example: cache 0.004 plus 0.003 gives
     * 0.007, which is stored. The next 0.005 gives 0.012, which triggers the events and resets the
     * cache to "0.0". The bundle's value is the accumulated total (0.012), not only the latest
     * impression's revenue.
     */
    private void reportFirebaseRevenue(MaxAd ad) {
        try {
            // Nothing is reported when getInstallDays() is 90 or more; the 7-day check below is
            // nested here, so it needs both conditions.
            if (ConfigManager.getInstance().getInstallDays() < 90) {
                double newRevenue = ad.getRevenue();
                // BigDecimal(double) keeps the exact binary value of the double, and the sum is
                // turned back into a double before comparing and storing.
                BigDecimal newRevenueBigDecimal = new BigDecimal(newRevenue);
                // The cache is a string; an unparsable value makes the BigDecimal constructor
                // throw, which the catch below reports.
                String oldRevenueString =
                        ConfigManager.getInstance().getString2("J_Revenue_Cache", "0.0");
                BigDecimal oldRevenueBigDecimal = new BigDecimal(oldRevenueString);
                BigDecimal test = newRevenueBigDecimal.add(oldRevenueBigDecimal);
                double revenue = test.doubleValue();
                new StringBuilder().append("firebase TAICHI：当前revenue：").append(newRevenue)
                        .append("，存储revenue：").append(revenue);
                if (revenue >= 0.01) {
                    // 先构建元素使用同一个bundle
                    Bundle adRevenue = new Bundle();
                    adRevenue.putString("ad_platform", "appLovin");
                    adRevenue.putString("ad_source", ad.getNetworkName());
                    adRevenue.putString("ad_format", "bannerAd");
                    adRevenue.putString("ad_unit_name", ad.getAdUnitId());
                    adRevenue.putDouble("value", revenue);
                    adRevenue.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression", adRevenue);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", adRevenue);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    String revenueString = String.valueOf(revenue);
                    ConfigManager.getInstance().putString2("J_Revenue_Cache", revenueString);
                }

                // Sent on every impression in the first 7 install days, independent of the 0.01
                // threshold, and carries only this impression's revenue.
                if (ConfigManager.getInstance().getInstallDays() < 7) {
                    // 先构建元素使用同一个bundle
                    Bundle adRevenue = new Bundle();
                    adRevenue.putString("ad_platform", "appLovin");
                    adRevenue.putString("ad_source", ad.getNetworkName());
                    adRevenue.putString("ad_format", "bannerAd");
                    adRevenue.putString("ad_unit_name", ad.getAdUnitId());
                    adRevenue.putDouble("value", newRevenue);
                    adRevenue.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", adRevenue);
                }
            }
        } catch (Exception e) {
            // Any failure is reported under code 4003 instead of propagating into the MAX revenue
            // callback.
            AdEventReporter.reportListenerCatch("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    /**
     * Guards the refreshStrategy.getRefreshSeconds() call in showBanner: true only for the code
     * each with a strategy already set.
     */
    private boolean isEachStrategy(String strategy) {
        return StringUtils.equals(strategy, "each") && refreshStrategy != null;
    }

    /**
     * Builds a fresh AdSdkSettings per event by reusing its fields: bannerId gets the ad unit,
     * interstitialId the network name, rewardId the network placement, appSecret the MAX creative
     * id and appKey the CreativeIdHelper result.
     */
    public AdSdkSettings buildAdInfo(MaxAd ad) {
        AdSdkSettings adInfo = new AdSdkSettings();
        adInfo.adType = AdSdkSettings.AdType.bannerAd;
        adInfo.bannerId = ad.getAdUnitId();
        adInfo.interstitialId = ad.getNetworkName();
        adInfo.rewardId = ad.getNetworkPlacement();

        // mrecId gets the dsp_name ad value only for this network name; for other networks it
        // stays at its default.
        if ("HungryAds".equals(ad.getNetworkName())) {
            adInfo.mrecId = ad.getAdValue("dsp_name");
            new StringBuilder().append("adx creativeId=").append(ad.getCreativeId())
                    .append(",adxDspName=").append(adInfo.mrecId);
        }
        adInfo.appSecret = ad.getCreativeId();

        adInfo.appKey = CreativeIdHelper.getCreativeId(ad, creativeId);
        // MAX reports -1 when revenue is unknown; ratio then keeps its default.
        if (ad.getRevenue() != -1) {
            adInfo.ratio = ad.getRevenue();
        }
        return adInfo;
    }

    public MaxAdView getAdView() {
        return adView;
    }

    /**
     * Reports GONE when no view exists, so a missing banner reads the same as a hidden one.
     */
    public int getVisibility(){
        if(adView != null) return adView.getVisibility();
        else return View.GONE;
    }
    /**
     * Stops refresh, hides and destroys the view, then drops it so the next show call creates a
     * new one. Resetting viewAdded lets the first load of that new view be attached again in
     * loadDirectly mode.
     */
    public void destroyBanner(Activity activity) {
        if (adView != null) {
            adView.stopAutoRefresh();//停止倒计时
            adView.setVisibility(View.GONE);
            adView.destroy();
            adView = null;
        }
        viewAdded = false;

    }

    /**
     * Must be called before showBanner for the each strategy to take effect; until then
     * isEachStrategy returns false.
     */
    public void setRefreshConfig(RefreshStrategy refreshStrategy) {
        this.refreshStrategy = refreshStrategy;
    }

    /**
     * Stores the latest id; both revenue listeners read it when building tracker events.
     */
    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
        this.creativeId = creativeId;
    }

    /**
     * Does nothing without a view, so callers run it after adView exists. The game refresh time
     * from getAdSwitch() replaces seconds when AdController.adLoading is set, the value is
     * positive and different, and primaryUnitId still holds its initial literal or equals
     * secondaryUnitId. Example: seconds 10, getAdSwitch() 30, conditions met, so
     * ad_refresh_seconds becomes 30; with getAdSwitch() 0 it stays 10.
     */
    public void setRefreshInterval(int seconds) {
        if (adView != null) {
            int bannerRefreshTime = ConfigManager.getInstance().getAdSwitch();
            if (AdController.adLoading && bannerRefreshTime > 0 && bannerRefreshTime != seconds && primaryUnitId.equals("YOUR_MAX_BANNER_AD_UNIT_ID")) {
                seconds = bannerRefreshTime;
            }else if (AdController.adLoading && bannerRefreshTime > 0 && bannerRefreshTime != seconds && primaryUnitId.equals(secondaryUnitId)) {
                seconds = bannerRefreshTime;
            }
            new StringBuilder().append("bidding banner setRefreshSeconds:").append(seconds)
                    .append(" bannerRefreshTime:").append(bannerRefreshTime);
            adView.setExtraParameter(
                    "ad_refresh_seconds", String.valueOf(seconds));
        }
    }

    /**
     * Changes visibility only; unlike the reshow path in showBanner it neither starts nor stops
     * auto refresh.
     */
    public void setVisibility2(int visibility){
        if(adView != null) adView.setVisibility(visibility);
    }

    /**
     * banner适配
     *  已有banner view时直接显示
     *  否则创建一个新banner view并加载
     */
    public void showBanner(Activity activity, AdSdkSettings adInfo, BannerListener listener, AdRevenueCallback adCallback) {
        // All three fields are overwritten before any early return, even when the banner is
        // already showing.
        this.adCallback = adCallback;
        this.adInfo = adInfo;
        this.activity = activity;
        if (adView != null) {
            int visibility = adView.getVisibility();
            // An existing view is never reloaded here: a visible one is left alone, a hidden one
            // is shown and its auto refresh restarted.
            if (visibility == View.VISIBLE) {
                // 展示中则什么都不需要做
                return;
            } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
                // 隐藏或不显示：直接显示，同时开启自动刷新
                    if (AdController.loadDirectly) {
                        // In loadDirectly mode the change is posted to the UI thread and skipped
                        // when there is no Activity; otherwise it runs on the calling thread.
                        if (activity != null) {
                            activity.runOnUiThread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (adView != null) {
                                                adView.setVisibility(View.VISIBLE);
                                                adView.startAutoRefresh(); //开启自动刷新
                                            }
                                        }
                                    }
                            );
                        }
                    } else {
                        if (adView != null) {
                            adView.setVisibility(View.VISIBLE);
                            adView.startAutoRefresh(); //开启自动刷新
                        }
                    }
                    return;
            }
        } else {
            // The game refresh time is written into bannerConfig.height under the same conditions
            // as in setRefreshInterval; height is later used as the refresh seconds, not as a
            // size.
            if(AdController.adLoading && ConfigManager.getInstance().getAdSwitch() > 0 && primaryUnitId.equals("YOUR_MAX_BANNER_AD_UNIT_ID")) {
                adInfo.bannerConfig.height = ConfigManager.getInstance().getAdSwitch();
            }else if(AdController.adLoading && ConfigManager.getInstance().getAdSwitch() > 0 && primaryUnitId.equals(secondaryUnitId)) {
                adInfo.bannerConfig.height = ConfigManager.getInstance().getAdSwitch();
            }
            //创建一个新的banner view
            new StringBuilder().append("创建一个新banner view isUseGameBannerRefreshTimme:").append(AdController.adLoading)
                    .append(" getGameBannerRefreshTime()").append(ConfigManager.getInstance().getAdSwitch());
            adView = new MaxAdView(primaryUnitId, activity);
        }

        //是否底部
        int space;
        int height;
        // space holds the width: a bottom banner fills the width at MAX's adaptive height, a top
        // banner is 320 dp wide and 50 dp tall with a matching adaptive width extra. Both heights
        // are in dp until the conversion below.
        if (adInfo.bannerConfig.position == AdSdkSettings.BannerConfig.Position2.Bottom) {
            space = FrameLayout.LayoutParams.MATCH_PARENT;
            height = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        } else {
            space = AppLovinSdkUtils.dpToPx(activity, 320);
            height = 50;
            adView.setLocalExtraParameter("adaptive_banner_width", 320);
        }
        height = AppLovinSdkUtils.dpToPx(activity, height);

        adView.setExtraParameter("adaptive_banner", "true");
        // A bannerConfig.label of exactly the string true turns off precaching.
        if (StringUtils.equals("true", adInfo.bannerConfig.label)) {
            adView.setExtraParameter("disable_precache", "true");
        }

        //满足以下任一场景：设置refresh time=5 seconds；不满足则按照原有逻辑走
        String abTestCode = ConfigManager.getInstance().getAbTestCode();
        // If any of the five plan checks returns true, refresh is 5 seconds (10 with the revert
        // flag). Otherwise the each strategy supplies the seconds, then a nonzero
        // bannerConfig.height, then 10. Example: no plan active, code not each, height 15, so
        // setRefreshInterval(15); the revert flag is not consulted on that branch.
        if(!BannerAbTestFlags.isBiddingBannerEnabled() &&
                  !AdController.isBx6306Plan(abTestCode) &&
                  !AdController.isBannerBasePlanActive() &&
                  !AdController.isBannerExtraPlanActive() &&
                  !AdController.isPlanUnitsEnabled()){
            if (isEachStrategy(abTestCode)) {
                applyRefreshTime(refreshStrategy.getRefreshSeconds());
            } else {
                if (adInfo.bannerConfig.height != 0) {
                    setRefreshInterval(adInfo.bannerConfig.height);
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("bidding banner动态设置秒数:").append(adInfo.bannerConfig.height);
                    }
                } else {
                    // 默认10秒
                    setRefreshInterval(10);
                }
            }
        } else {
            applyRefreshTime(5);
        }
        new StringBuilder().append("currentThread--------").append(Thread.currentThread().getName());
        new StringBuilder().append("banner.space--------").append(adInfo.bannerConfig.width);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(space, height);
        // bannerConfig.width serves as the margin from the anchored edge, in pixels; for example
        // width 20 on a bottom banner leaves 20 px below it.
        if (adInfo.bannerConfig.position == AdSdkSettings.BannerConfig.Position2.Bottom) {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = adInfo.bannerConfig.width;
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.topMargin = adInfo.bannerConfig.width;
        }
        // With loadDirectly the view stays detached here and BannerAdListener.onAdLoaded attaches
        // it on its first load; otherwise it is attached at once.
        if (!AdController.loadDirectly) activity.addContentView(adView, params);
        if (adView != null) adView.setAdReviewListener(this);
        // The listener keeps params so the deferred attach uses the same layout.
        adView.setListener(new BannerAdListener(this, listener, activity, params));
        // The revenue listener is registered through the UI thread rather than directly.
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setRevenueListener(new MaxAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(MaxAd ad) {
                        new StringBuilder().append("banner结算AdUnitId:").append(ad.getAdUnitId())
                                .append(",Revenue:").append(ad.getRevenue()).append(",placement:")
                                .append(ad.getPlacement()).append(",network:").append(ad.getNetworkName())
                                .append(",networkplace:").append(ad.getNetworkPlacement());

                        // 创建 AdSdkSettings 包含广告数据
                        AdSdkSettings adInfo = buildAdInfo(ad);

                        // 触发结算回调
                        BiddingDeBannerAdAdapter.this.adCallback.onAdPaid(adInfo);
                        try {
                            String adBidCountry;
                            if(BiddingDeBannerAdAdapter.this.activity != null) {
                                // Country comes from the SDK configuration for the stored
                                // Activity, or EN when none is stored.
                                adBidCountry = AppLovinSdk.getInstance(BiddingDeBannerAdAdapter.this.activity).getConfiguration().getCountryCode();
                            }else{
                                adBidCountry = "EN";
                            }
                            // Unknown revenue (-1) leaves the whole listener here, skipping the
                            // trackers and reportFirebaseRevenue; onAdPaid has already fired by
                            // then.
                            if (ad.getRevenue() == -1) return;
                            Map<String, String> eventValues = new HashMap<String, String>();
                            eventValues.put("country", adBidCountry);
                            // Revenue is per impression, so times 1000 gives the eCPM: 0.0025
                            // becomes 2.5.
                            eventValues.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
                            eventValues.put("ad_plan", "max");
                            String mediaSource = ad.getNetworkName();
                            GlDataManager.appsflyer.adRevenue(eventValues, mediaSource, ad.getRevenue());
                            GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", ad.getRevenue(), adBidCountry, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getNetworkPlacement(), "max", CreativeIdHelper.getCreativeId(ad, creativeId), ad.getCreativeId());

                        } catch (Exception e) {
                            // A tracker failure is reported and the listener continues to
                            // reportFirebaseRevenue.
                            AdEventReporter.reportListenerCatch("thinking_upload_error", e.getMessage(), "4003");

                        }
                        reportFirebaseRevenue(ad);
                    }
                });
            }
        });

        // The first load waits up to 7 seconds for the Amazon bid; views made by later calls load
        // at once.
        if(this.initialized){
            adView.loadAd();
            adView.startAutoRefresh(); //开启自动刷新
        }else {
            loadAmazonBid(activity);
            this.initialized = true;
        }
    }

    /**
     * The bidding banner of the MAX adapter (KatAdALMaxAdapter): an existing view is shown again;
     * otherwise a new view on primaryUnitId is laid out from the WAdConfig banner settings, its
     * events go to BannerAdListener2 and each paid impression goes to the init listener.
     */
    public void show(final Activity activity, WAdConfig adConfig, AlBannerAdListener listener, final StrAdInitStatusListener initStatusListener) {
        // Only the Activity is stored; adInfo and adCallback stay as the last showBanner left
        // them.
        this.activity = activity;
        if (adView != null) {
            // Reshows a hidden view on the calling thread and restarts refresh; a visible one is
            // left alone, and neither is reloaded.
            if (adView.getVisibility() != View.VISIBLE) {
                adView.setVisibility(View.VISIBLE);
                adView.startAutoRefresh();
            }
            return;
        }
        adView = new MaxAdView(primaryUnitId, activity);
        int width;
        int height;
        if (adConfig.banner.location == WAdConfig.Banner.Location.Bottom) {
            width = FrameLayout.LayoutParams.MATCH_PARENT;
            height = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        } else {
            width = AppLovinSdkUtils.dpToPx(activity, 320);
            height = 50;
            adView.setLocalExtraParameter("adaptive_banner_width", 320);
        }
        height = AppLovinSdkUtils.dpToPx(activity, height);
        adView.setExtraParameter("adaptive_banner", "true");
        // Zero leaves no ad_refresh_seconds extra set here; a nonzero value may still be replaced
        // by the game refresh time.
        if (adConfig.banner.refreshSeconds != 0) {
            setRefreshInterval(adConfig.banner.refreshSeconds);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        if (adConfig.banner.location == WAdConfig.Banner.Location.Bottom) {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = adConfig.banner.space;
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.topMargin = adConfig.banner.space;
        }
        // 异步加载时在广告加载完成后再添加到界面
        if (!KatAdALMaxAdapter.isAsyncLoadBanner) {
            activity.addContentView(adView, params);
        }
        adView.setAdReviewListener(this);
        adView.setListener(new BannerAdListener2(this, listener, activity, params));
        // Registered directly on the calling thread, unlike in showBanner.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // The init listener hears every paid event, including revenue -1, before the -1
                // check below skips the trackers and reportFirebaseRevenue.
                if (initStatusListener != null) {
                    initStatusListener.adRevenue(bannerAdInfo(ad));
                }
                if (ad.getRevenue() == -1) return;
                try {
                    // Uses the activity parameter, not the field.
                    String country = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
                    Map<String, String> eventValues = new HashMap<String, String>();
                    eventValues.put("country", country);
                    eventValues.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
                    eventValues.put("ad_plan", "max");
                    GlDataManager.appsflyer.adRevenue(eventValues, ad.getNetworkName(), ad.getRevenue());
                    GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", ad.getRevenue(), country, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getNetworkPlacement(), "max", CreativeIdHelper.getCreativeId(ad, creativeId), ad.getCreativeId());
                } catch (Exception e) {
                    AdEventReporter.reportListenerCatch("thinking_upload_error", e.getMessage(), "4003");
                }
                reportFirebaseRevenue(ad);
            }
        });
        // Loads at once with no Amazon bid and leaves initialized unchanged.
        adView.loadAd();
        adView.startAutoRefresh();
    }

    /**
     * A fresh banner config per event; adRevenue keeps its default when MAX reports -1.
     */
    public WAdConfig bannerAdInfo(MaxAd ad) {
        WAdConfig bannerAdConfig = new WAdConfig();
        bannerAdConfig.adType = WAdConfig.AdType.bannerAd;
        bannerAdConfig.adUnitId = ad.getAdUnitId();
        bannerAdConfig.networkName = ad.getNetworkName();
        bannerAdConfig.networkPlacement = ad.getNetworkPlacement();
        bannerAdConfig.adCreateId = ad.getCreativeId();
        bannerAdConfig.adCreateReviewId = ad.getAdReviewCreativeId();
        if (ad.getRevenue() != -1) {
            bannerAdConfig.adRevenue = ad.getRevenue();
        }
        return bannerAdConfig;
    }

    public void startRefresh(Activity activity) {
        if(adView != null) adView.startAutoRefresh();
    }

    public void stopRefresh(Activity activity) {
        if(adView != null) adView.stopAutoRefresh();
    }

    /**
     * Forwards MAX banner events to the BannerListener, converting each ad with buildAdInfo, and
     * performs the deferred attach for loadDirectly mode.
     */
    class BannerAdListener implements MaxAdViewAdListener {
        final BiddingDeBannerAdAdapter adapter;
        final BannerListener listener;
        final Activity activity;
        final FrameLayout.LayoutParams params;

        BannerAdListener(BiddingDeBannerAdAdapter adapter, BannerListener listener, Activity activity, FrameLayout.LayoutParams params) {
            this.adapter = adapter;
            this.listener = listener;
            this.activity = activity;
            this.params = params;
        }


        @Override
        public void onAdLoaded(MaxAd ad) {
            // A null ad ends the callback without notifying the listener.
            if(ad == null) {
                return;
            }
            adapter.logSegmentInfo(ad);
            new StringBuilder().append("onAdLoaded_banner结算AdUnitId:").append(ad.getAdUnitId())
                    .append(",Revenue:").append(ad.getRevenue()).append(",placement:").append(ad.getPlacement())
                    .append(",network:").append(ad.getNetworkName()).append(",networkplace:")
                    .append(ad.getNetworkPlacement());

            // 首次准备好（尚未添加到父布局）则添加一次
            if(AdController.loadDirectly) {
                // viewAdded is set on this thread before the posted attach runs, so later loads
                // from auto refresh never attach a second time.
                if (adapter.viewAdded == false && adapter.adView != null) {
                    activity.runOnUiThread(new AddViewRunnable(this));
                    adapter.viewAdded = true;
                }
            }
                // Fires on every successful load, auto refreshes included.
                if (listener != null) {
                    AdSdkSettings adInfo = adapter.buildAdInfo(ad);
                    listener.onAdLoaded(adInfo);
                }
        }
        /**
         * Reads adapter.adView when it runs, so it attaches whichever view is current at that
         * moment.
         */
        class AddViewRunnable implements Runnable{
            final BannerAdListener bannerListener;
            AddViewRunnable(BannerAdListener bannerListener) {
                this.bannerListener = bannerListener;
            }
            @Override
            public void run() {
                bannerListener.activity.addContentView(bannerListener.adapter.adView, bannerListener.params);
            }
        }
        @Override

        public void onAdLoadFailed(String adUnitId, MaxError error) {
            new StringBuilder().append(adUnitId).append("banner load失败：").append(error.toString());

            // Only forwards the unit and error text; no retry happens here.
            if (null != listener) {
                listener.onAdLoadFailed(adUnitId, error.toString());
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {

        }

        @Override
        public void onAdHidden(MaxAd ad) {

        }

        @Override
        public void onAdClicked(MaxAd ad) {
            // The click is reported through AdEventReporter even when no listener is set.
            if (null != listener) {
                AdSdkSettings adInfo = adapter.buildAdInfo(ad);
                listener.onAdClicked(adInfo);
            }
            AdEventReporter.reportBannerClick(ad);
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            if (null != listener) {
                AdSdkSettings adInfo = adapter.buildAdInfo(ad);
                listener.onAdDisplayFailed(adInfo, error.toString());
            }
            new StringBuilder().append("onAdDisplayFailed==== placement====").append(ad.getNetworkPlacement())
                    .append("===unitid==").append(ad.getAdUnitId()).append("====name===").append(ad.getNetworkName())
                    .append("====networkPlacement").append(ad.getNetworkPlacement()).append("====end");
            // Tracks the failure with source, unit and message; a JSONException skips the tracking
            // call.
            JSONObject networkInfo = new JSONObject();
            try {
                networkInfo.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                networkInfo.put("s_ad_type", "s_ad_type_banner");
                networkInfo.put("s_ad_source", ad.getNetworkName());
                networkInfo.put("s_ad_unit", ad.getAdUnitId());
                networkInfo.put("s_ad_msg", error.getMessage());
                networkInfo.put("s_ad_plan", "s_ad_plan_max");
                PBannerTrackHelper.Companion.getInstance().trackBannerShowFail(networkInfo);
            } catch (JSONException e) {
                // No handle.
            }
        }


        @Override
        public void onAdExpanded(MaxAd maxAd) {
            // Any exception from the listener is swallowed so it does not escape into the MAX
            // callback.
            try {
                if (null != listener) {
                    AdSdkSettings adInfo = adapter.buildAdInfo(maxAd);
                    listener.onAdExpanded(adInfo);
                    new StringBuilder().append("onAdExpanded==== placement====").append(maxAd.getNetworkPlacement())
                            .append("===unitid==").append(maxAd.getAdUnitId()).append("====name===")
                            .append(maxAd.getNetworkName()).append("====networkPlacement")
                            .append(maxAd.getNetworkPlacement()).append("====end");

                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onAdCollapsed(MaxAd maxAd) {

            // Exceptions are swallowed here as in onAdExpanded.
            try {
                if (null != listener) {
                    AdSdkSettings adInfo = adapter.buildAdInfo(maxAd);
                    listener.onAdCollapsed(adInfo);
                }
                new StringBuilder().append("onAdCollapsed==== placement====").append(maxAd.getNetworkPlacement())
                        .append("===unitid==").append(maxAd.getAdUnitId()).append("====name===")
                        .append(maxAd.getNetworkName()).append("====networkPlacement")
                        .append(maxAd.getNetworkPlacement()).append("====end");

            } catch (Exception e) {
            }

        }

    }

    /**
     * The instance is built when this class is first loaded, on the first getInstance call.
     */
    private static class SingletonHolder {

        private static final BiddingDeBannerAdAdapter instance = new BiddingDeBannerAdAdapter();

        public static BiddingDeBannerAdAdapter getInstance() {
            return instance;
        }

    }
}
