/*
 * Shows one AppLovin MAX banner per process through a singleton adapter. showBanner either
 * re-shows an existing hidden view or builds a new MaxAdView, choosing its ad unit, size, edge
 * margin and refresh interval from the settings and global flags, and then starts loading. The
 * first new view in the process first waits for an Amazon bid, with a seven-second timer fallback;
 * later views load at once. The nested listener forwards MAX load, click, expand and failure
 * events to a BannerListener, and in lazy-add mode it attaches the view once an ad has loaded.
 * Each paid ad becomes an AdSdkSettings for the caller and goes to several trackers, with small
 * firebase amounts batched in a cached running sum.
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
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.didiglobal.booster.instrument.ShadowTimer;

import ad.config.BannerAbTestFlags;
import ad.dispatch.AdController;
import ad.events.AdEventReporter;
import ad.events.CreativeIdHelper;
import ad.model.AdSdkSettings;
import app.ads.util.AdChannelChecks;
import app.ads.util.MemoryChecker;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Singleton through InstanceHolder, so every field is shared by all callers. Each showBanner call
 * replaces the callback, settings and activity that later revenue callbacks read.
 */
public class BannerAdAdapter implements MaxAdReviewListener {

    /**
     * Null until showBanner builds it, and null again after destroy; most methods check it before
     * use.
     */
    private MaxAdView adView;
    /**
     * The same object as the settings passed to showBanner. Its bannerConfig.height is read as a
     * refresh interval in seconds, not as a pixel size.
     */
    private AdSdkSettings adInfo;
    /**
     * The MAX ad unit chosen by showBanner. setRefreshTime compares it with the game banner unit.
     */
    public String unitId;
    private Activity activity = null;
    private AdRevenueCallback callback;
    /**
     * The last id from onCreativeIdGenerated, passed to CreativeIdHelper; it is empty until the
     * first such callback.
     */
    private String creativeId = "";
    /**
     * Set once the listener attaches the view after its first load in lazy-add mode. destroy
     * clears it, so a rebuilt view is attached again.
     */
    boolean viewAdded = false;

    private BannerAdAdapter() {}

    private static class InstanceHolder {
        private static final BannerAdAdapter INSTANCE = new BannerAdAdapter();

        static BannerAdAdapter get() {
            return INSTANCE;
        }
    }

    public static BannerAdAdapter getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Becomes true after the first new view is built. destroy does not reset it, so only that
     * first view waits for the Amazon bid.
     */
    private boolean initialized = false;

    /**
     * Requests an Amazon bid at the standard MAX banner size and hands the response or error to
     * the MAX view as a local extra before loading. A non-empty bannerConfig.description replaces
     * the default slot id.
     */
    private void loadBannerA(Activity activity) {

        String unitId = "YOUR_AMAZON_SLOT_UUID";
        if (!StringUtils.isEmpty(adInfo.bannerConfig.description)){
            unitId = adInfo.bannerConfig.description;
        }

        AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();

        DTBAdSize dtbAdSize = new DTBAdSize(size.getWidth(), size.getHeight(), unitId);
        DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        DTBAdRequest adLoader = new DTBAdRequest(dtbAdNetworkInfo);
        adLoader.setSizes(dtbAdSize);
        // Either callback sets this flag. The timer loads only while it is still false, so a bid
        // that answers first is not followed by a timer-driven load.
        AtomicBoolean responded = new AtomicBoolean(false);
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                // The view may have been destroyed while the bid was pending; nothing loads then.
                if (adView != null) {
                    responded.set(true);
                    // The error is still passed on, so the MAX side receives a failed bid rather
                    // than nothing.
                    adView.setLocalExtraParameter("amazon_ad_error", adError);
                    adView.loadAd();
                    adView.startAutoRefresh();
                }
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (adView != null) {
                    responded.set(true);
                    adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    adView.loadAd();
                    adView.startAutoRefresh();
                }
            }
        });
        // Fallback: load the banner anyway if Amazon has not answered in time
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                try {
                    "Amazon----------load-run".concat(String.valueOf(responded));
                    // compareAndSet checks and sets the flag in one step, so the timer claims the
                    // load only if no callback has already done so.
                    if (responded.compareAndSet(false, true)) {
                        "Amazon----------load-timer--".concat(String.valueOf(responded));
                        if (adView != null) {
                            adView.loadAd();
                            adView.startAutoRefresh();
                        }
                    }
                } catch (Exception exThe) {
                    exThe.printStackTrace();
                }
            }
        };
        //申明定时器
        ShadowTimer t = new ShadowTimer("\u200bcom.block.juggle.ad.almax.type.banner.DeBannerAdAdapter");
        t.schedule(timerTask,7*1000);
    }

    /**
     * Reads the waterfall name and unit only when AdFlags.adEnabled is on. The local named latency
     * holds the ad unit id.
     */
    private void logWaterfall(MaxAd ad){
        if(AdFlags.adEnabled){
            if(ad != null){
                String waterfallName = ad.getWaterfall().getName();
                String latency = ad.getAdUnitId();
                String.valueOf("segment测试使用,获取到的adunit:" + latency+",waterfall_name:"+waterfallName);
            }
        }
    }

    /**
     * When MemoryChecker reports memory in range, the configured interval wins, and a zero leaves
     * the current refresh setting untouched. Otherwise the channel's fixed value is used. Example:
     * out of range with channel value 8 gives 8 seconds, whatever height holds.
     */
    private void applyRefreshSeconds(int refreshSeconds) {
        boolean inRange = MemoryChecker.isMemoryInRange();
        if (inRange) {
            if (AdFlags.adEnabled) {
                String.valueOf("mAdConfig.banner.refreshSeconds:" + adInfo.bannerConfig.height);
            }
            if(adInfo.bannerConfig.height != 0){
                setRefreshTime(adInfo.bannerConfig.height);
            }
        } else {
            setRefreshTime(refreshSeconds);
            if (AdFlags.adEnabled) {
                String.valueOf("手动设置刷新:" + refreshSeconds);
            }
        }
    }

    /**
     * Runs only for installs younger than 90 days. Revenues are added to the cached
     * J_Revenue_Cache string, so tiny per-impression amounts are sent in batches of at least 0.01.
     * Installs younger than 7 days also get one unbatched ad_impression_all event per impression.
     */
    private void reportRevenue(MaxAd ad){
        try {
            ConfigManager instance = ConfigManager.getInstance();
            if(instance.getInstallDays() < 90){
                double value = ad.getRevenue();
                // new BigDecimal(double) keeps the full binary expansion of the double, so the sum
                // carries those digits until doubleValue converts it back.
                BigDecimal bigDecimal = new BigDecimal(value);
                String revenue_cache = instance.getString2("J_Revenue_Cache", "0.0");
                // A cached string that is not a number makes this constructor throw. The catch
                // below reports it, and the cache is left unchanged.
                BigDecimal thanValue = new BigDecimal(revenue_cache);
                BigDecimal bigDecimal1 = bigDecimal.add(thanValue);
                double aCacheValue = bigDecimal1.doubleValue();
                String.valueOf("firebase TAICHI：当前revenue："+value+"，存储revenue："+aCacheValue);

                // Example: 0.004 is cached, then 0.003 gives 0.007 and is cached. Next, 0.005
                // gives 0.012, so the events fire. The bundle's value is the 0.012 sum.
                if(aCacheValue >= 0.01){
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", ad.getNetworkName());
                    bundle.putString("ad_format", "bannerAd");
                    bundle.putString("ad_unit_name", ad.getAdUnitId()); //广告

                    bundle.putDouble("value", aCacheValue);
                    bundle.putString("currency", "USD");

                    String.valueOf("firebase TAICHI："+bundle);
                    GlDataManager.firebase.eventTracking("ad_impression",bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001",bundle);

                    // The cache is reset to zero after firing, so any amount above 0.01 is not
                    // carried into the next batch.
                    instance.putString2("J_Revenue_Cache","0.0");
                }else {
                    instance.putString2("J_Revenue_Cache",String.valueOf(aCacheValue));
                }
                if(instance.getInstallDays() < 7){
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", ad.getNetworkName());
                    bundle.putString("ad_format", "bannerAd");
                    bundle.putString("ad_unit_name", ad.getAdUnitId()); //广告

                    bundle.putDouble("value", value);
                    bundle.putString("currency", "USD");

                    String.valueOf("firebase TAICHI："+bundle);
                    GlDataManager.firebase.eventTracking("ad_impression_all",bundle);

                }
            }
        }catch (Exception e){
            // Any failure here, including a null ad, is reported with code 4003 and is not thrown
            // back into the MAX callback.
            AdEventReporter.reportListenerCatch("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    /**
     * Packs the MAX ad into AdSdkSettings by slot rather than by name. bannerId gets the unit id,
     * interstitialId the network name, rewardId the network placement, mrecId the DSP name for one
     * network, appSecret the raw creative id, appKey the CreativeIdHelper id and ratio the
     * revenue.
     */
    public AdSdkSettings buildAdInfo(MaxAd ad) {
        AdSdkSettings result = new AdSdkSettings();
        result.adType = AdSdkSettings.AdType.bannerAd;
        result.bannerId = ad.getAdUnitId();
        result.interstitialId = ad.getNetworkName();
        result.rewardId = ad.getNetworkPlacement();
        if ("HungryAds".equals(ad.getNetworkName())) {
            result.mrecId = ad.getAdValue("dsp_name");
            String.valueOf("adx creativeId=" + ad.getCreativeId() + ",adxDspName=" + result.mrecId);
        }
        result.appSecret = ad.getCreativeId();
        result.appKey = CreativeIdHelper.getCreativeId(ad, creativeId);
        String revenue = String.valueOf(ad.getRevenue());
        // A revenue whose string form is -1.0 counts as absent, so ratio keeps its default.
        if (!revenue.equals("-1.0")) {
            result.ratio = ad.getRevenue();
        }
        return result;
    }

    public MaxAdView getAdView() {
        return adView;
    }

    /**
     * Returns GONE when no view exists, so callers can treat a destroyed banner as hidden.
     */
    public int getVisibility() {
        if (adView != null) {
            return adView.getVisibility();
        }

        return View.GONE;
    }

    /**
     * Stops refresh and hides the view before destroying it, then clears the reference and
     * viewAdded, so the next showBanner builds and attaches a fresh view. initialized stays set.
     */
    public void destroy(Activity activity){
        if (adView != null) {
            adView.stopAutoRefresh();
            adView.setVisibility(View.GONE);
            adView.destroy();
            adView = null;
            viewAdded = false;
        }
    }

    /**
     * Values of zero or less are skipped, so a caller can pass 0 to leave a key unset. Nothing
     * happens before showBanner has built the view.
     */
    public void setExtraParameters(double value2, double value3) {
        if (adView != null) {
            if (value2 > 0) {
                adView.setExtraParameter("mCv4b", String.valueOf(value2));
            }

            if (value3 > 0) {
                adView.setExtraParameter("jC7Fp", String.valueOf(value3));
            }
        }
    }

    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
        String.valueOf("creativeId:" + creativeId);
        this.creativeId = creativeId;
    }

    /**
     * Writes the interval as the ad_refresh_seconds extra. The getAdSwitch override applies only
     * when adLoading is on, the value is positive and different, and the view uses the game unit.
     * Example: refreshSeconds 30 and getAdSwitch 15 on the game unit give 15; on any other unit
     * they give 30.
     */
    public void setRefreshTime(int refreshSeconds){
        if (adView != null) {
            int bannerRefreshTime = ConfigManager.getInstance().getAdSwitch();
            int setRefreshSeconds = refreshSeconds;
            if(AdController.adLoading && bannerRefreshTime > 0 && bannerRefreshTime != refreshSeconds && "YOUR_MAX_GAME_BANNER_AD_UNIT_ID".equals(unitId)){
                setRefreshSeconds = bannerRefreshTime;
            }
            String.valueOf("norm banner setRefreshSeconds:" + setRefreshSeconds + " bannerRefreshTime:" + bannerRefreshTime);
            adView.setExtraParameter("ad_refresh_seconds", String.valueOf(setRefreshSeconds));
        }
    }

    public void setVisibility3(int visibility){
        if(adView != null){
            adView.setVisibility(visibility);
        }
    }

    /**
     * The callback, settings and activity are stored before the early returns, so they change even
     * when only an existing view is re-shown. A visible view is left as it is; a hidden one is
     * shown again and its refresh restarts.
     */
    public void showBanner(Activity activity, AdSdkSettings settings, BannerListener bannerListener, final AdRevenueCallback callback) {
        this.callback = callback;
        this.adInfo = settings;
        this.activity = activity;
        if (adView != null) {
            int visibility = adView.getVisibility();
            if (visibility == View.VISIBLE) {
                return;
            } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
                // In lazy-add mode the view changes are posted to the UI thread; otherwise they
                // run on the calling thread.
                if (AdController.loadDirectly) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adView.setVisibility(View.VISIBLE);
                            adView.startAutoRefresh();
                        }
                    });
                }else {
                    adView.setVisibility(View.VISIBLE);
                    adView.startAutoRefresh();
                }
                return;
            }
        }

        String.valueOf("创建一个新bidding banner view isUseGameBannerRefreshTimme:" + AdController.adLoading + " getGameBannerRefreshTime()" + ConfigManager.getInstance().getAdSwitch());

        // Unit priority: the region check comes first, then the game unit when adLoading is on and
        // getAdSwitch is positive, else the configured slot. Fixed units are also written back
        // into settings.bannerConfig.slotId.
        if(AdController.isRussiaRegion()){
            unitId = "YOUR_MAX_BANNER_AD_UNIT_ID";
            settings.bannerConfig.slotId = "YOUR_MAX_BANNER_AD_UNIT_ID";
        }else {
            if(AdController.adLoading && ConfigManager.getInstance().getAdSwitch() > 0){
                unitId = "YOUR_MAX_GAME_BANNER_AD_UNIT_ID";
                settings.bannerConfig.slotId = "YOUR_MAX_GAME_BANNER_AD_UNIT_ID";
                // adInfo is settings, so the refresh step below uses getAdSwitch as the interval.
                adInfo.bannerConfig.height = ConfigManager.getInstance().getAdSwitch();
            }else {
                unitId = settings.bannerConfig.slotId;
            }
        }
        String.valueOf("---banner unitId=" + unitId);
        final int height;
        final int width;
        adView = new MaxAdView(unitId, activity);
        // Bottom banners span the full width at the adaptive height; other banners are 320 dp wide
        // and 50 dp tall.
        if (settings.bannerConfig.position == AdSdkSettings.BannerConfig.Position2.Bottom) {
            width = FrameLayout.LayoutParams.MATCH_PARENT;
            AppLovinSdkUtils.Size mMaxSize = MaxAdFormat.BANNER.getAdaptiveSize(activity);
            height = mMaxSize.getHeight();
        } else {
            // height is in dp here and converted once below, while width is already in pixels.
            height = 50;
            adView.setLocalExtraParameter("adaptive_banner_width", 320);
            width = AppLovinSdkUtils.dpToPx(activity, 320);
        }

        int adViewHeight = AppLovinSdkUtils.dpToPx(activity, height);

        adView.setExtraParameter("adaptive_banner", "true");
        // Only the exact string true in bannerConfig.label turns precaching off.
        if (StringUtils.isEqual("true", adInfo.bannerConfig.label)) {
            adView.setExtraParameter("disable_precache", "true");
        }
        // The two channels go through applyRefreshSeconds with fixed fallbacks of 8 and 7 seconds.
        // Other channels set only a nonzero configured interval.
        if(AdChannelChecks.isBa72006Channel()){
            int refreshTime = 8;
            applyRefreshSeconds(refreshTime);
        }else if(AdChannelChecks.isBa72007Channel()){
            int refreshTime = 7;
            applyRefreshSeconds(refreshTime);
        }else {
            if(adInfo.bannerConfig.height != 0){
                setRefreshTime(adInfo.bannerConfig.height);
            }
        }
        Thread currentThread = Thread.currentThread();
        String.valueOf("currentThread--------" + (currentThread.getName()));
        String.valueOf("banner.space--------" + settings.bannerConfig.width);
        // bannerConfig.width is used as the margin from the bottom or top edge, in pixels as
        // given.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, adViewHeight);
        if (settings.bannerConfig.position == AdSdkSettings.BannerConfig.Position2.Bottom) {
            layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
            layoutParams.bottomMargin = settings.bannerConfig.width;
        } else {
            layoutParams.gravity = Gravity.CENTER | Gravity.TOP;
            layoutParams.topMargin = settings.bannerConfig.width;
        }
        // In lazy-add mode the view is attached in onAdLoaded instead, so it appears only after an
        // ad has loaded.
        if(!AdController.loadDirectly){
            activity.addContentView(adView, layoutParams);
        }

        if (adView != null) {
            adView.setAdReviewListener(this);
        }
        adView.setListener(new BannerAdListener(this, bannerListener, activity, layoutParams));
        // The revenue listener is set on the UI thread. It reads the adapter's current callback
        // and activity fields at event time, not the values passed to this call.
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setRevenueListener(new MaxAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(MaxAd ad) {
                        String.valueOf("banner结算AdUnitId:" + ad.getAdUnitId() + ",Revenue:" + ad.getRevenue() + ",placement:" + ad.getPlacement() + ",network:" + ad.getNetworkName() + ",networkplace:" + ad.getNetworkPlacement());

                        AdSdkSettings adInfo = buildAdInfo(ad);
                        // Runs before the -1.0 check, so the caller sees every paid event,
                        // including ones with absent revenue.
                        BannerAdAdapter.this.callback.onAdPaid(adInfo);
                        try {
                            // EN is used when no activity is stored.
                            String countryCode = "EN";
                            if (null != BannerAdAdapter.this.activity) {
                                countryCode = AppLovinSdk.getInstance(BannerAdAdapter.this.activity).getConfiguration().getCountryCode();
                            }

                            // Skips the trackers below and also reportRevenue, because the return
                            // leaves the whole callback.
                            if (String.valueOf(ad.getRevenue()).equals("-1.0")) {
                                return;
                            }
                            Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("country", countryCode);
                            // Revenue per thousand impressions: 0.002 becomes 2.0.
                            hashMap.put("ecpm_payload", String.valueOf((ad.getRevenue() * 1000.0)));
                            hashMap.put("ad_plan", "max");
                            GlDataManager.appsflyer.adRevenue(hashMap, ad.getNetworkName(), ad.getRevenue());
                            GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue",
                                    ad.getRevenue(), countryCode,
                                    ad.getNetworkName(), ad.getAdUnitId(),
                                    ad.getFormat().getLabel(), ad.getNetworkPlacement(), "max", CreativeIdHelper.getCreativeId(ad, creativeId), ad.getCreativeId());
                        }catch (Exception e) {
                            AdEventReporter.reportListenerCatch("thinking_upload_error", e.getMessage(), "4003");
                        }

                        // Runs even when a tracker above threw, because that exception is caught
                        // first.
                        reportRevenue(ad);
                    }
                });
            }
        });

        // In the A arm of this test, the eCPM looked up by priority score is passed to
        // AdController only when it is positive.
        if(BannerAbTestFlags.isT3f4BannerAbA()){
            double bannerEcpm = ConfigManager.getBannerEcpm("" + ConfigManager.getInstance().getPriorityScore());
            if(bannerEcpm > 0){
                AdController.applyBannerEcpm(bannerEcpm);
            }
        }

        // The first new view waits for the Amazon bid or the timer; later views load and start
        // refreshing at once.
        if(initialized){
            adView.loadAd();
            adView.startAutoRefresh();
        }else{
            loadBannerA(activity);
            initialized = true;
        }
    }

    /**
     * Holds the adapter and the layout params from the call that built the view, so the lazy
     * attach in onAdLoaded uses those params. It is static and reaches adapter state only through
     * that reference.
     */
    static class BannerAdListener implements MaxAdViewAdListener {

        final BannerAdAdapter adapter;
        final BannerListener bannerListener;
        final Activity activity;
        final FrameLayout.LayoutParams layoutParams;

        BannerAdListener(BannerAdAdapter adapter, BannerListener bannerListener, Activity activity, FrameLayout.LayoutParams layoutParams) {
            this.adapter = adapter;
            this.bannerListener = bannerListener;
            this.activity = activity;
            this.layoutParams = layoutParams;
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            // 点击
            if(bannerListener != null){
                // The AdSdkSettings is built only when there is a listener to receive it; the
                // click report below always runs.
                AdSdkSettings adInfo = adapter.buildAdInfo(ad);
                bannerListener.onAdClicked(adInfo);
            }

            AdEventReporter.reportBannerClick(ad);
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
            if(bannerListener != null){
                // Exceptions from building or forwarding are swallowed, so a failing listener does
                // not reach the SDK callback.
                try {
                    AdSdkSettings adInfo = adapter.buildAdInfo(ad);
                    bannerListener.onAdCollapsed(adInfo);
                    String.valueOf("onAdCollapsed==== placement====" + ad.getNetworkPlacement()+"===unitid==" + ad.getAdUnitId() + "====name===" + ad.getNetworkName() + "====networkPlacement" + ad.getNetworkPlacement() + "====end");
                }catch (Exception e){

                }
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {

        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            if(bannerListener != null){
                AdSdkSettings adInfo = adapter.buildAdInfo(ad);
                // The listener gets the full error text from toString, while the tracking record
                // below uses only getMessage.
                bannerListener.onAdDisplayFailed(adInfo, error.toString());
            }

            String.valueOf("onAdDisplayFailed==== placement====" + ad.getNetworkPlacement() + "===unitid==" + ad.getAdUnitId() + "====name===" + ad.getNetworkName() + "====networkPlacement" + ad.getNetworkPlacement() + "====end");
            try {
                // A JSONException from put is ignored, so a failed record never blocks the
                // listener call made above.
                JSONObject json = new JSONObject();
                json.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                json.put("s_ad_type", "s_ad_type_banner");
                json.put("s_ad_source", ad.getNetworkName());
                json.put("s_ad_unit", ad.getAdUnitId());
                json.put("s_ad_msg", error.getMessage());
                json.put("s_ad_plan", "s_ad_plan_max");
                PBannerTrackHelper.Companion.getInstance().trackBannerShowFail(json);
            } catch (JSONException ignored) {
            }

        }

        @Override
        public void onAdExpanded(MaxAd ad) {
            if(bannerListener != null){
                try {
                    AdSdkSettings adInfo = adapter.buildAdInfo(ad);
                    bannerListener.onAdExpanded(adInfo);
                    String.valueOf("onAdExpanded==== placement====" + ad.getNetworkPlacement()+"===unitid==" + ad.getAdUnitId() + "====name===" + ad.getNetworkName() + "====networkPlacement" + ad.getNetworkPlacement() + "====end");
                }catch (Exception e){

                }
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // 关闭

        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            String.valueOf(adUnitId + "banner load失败：" + error.toString());
            // 加载失败
            if(bannerListener != null){
                // Only the listener is told; no retry or reload is started here.
                bannerListener.onAdLoadFailed(adUnitId, error.toString());
            }
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            // A null ad returns before logging or notifying.
            if (ad == null) {
                return;
            }
            adapter.logWaterfall(ad);

            // 加载成功
            String.valueOf("onAdLoaded_banner结算AdUnitId:" + ad.getAdUnitId() + ",Revenue:" + ad.getRevenue() + ",placement:" + ad.getPlacement() + ",network:" + ad.getNetworkName() + ",networkplace:" + ad.getNetworkPlacement());
            // Attaches the view on its first load in lazy-add mode. viewAdded is set before the
            // posted attach runs, so a second load in between does not add the view twice.
            if(AdController.loadDirectly  && !adapter.viewAdded && adapter.adView != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.addContentView(adapter.adView, layoutParams);
                    }
                });
                adapter.viewAdded = true;
            }
            if(bannerListener != null){
                // Every loaded ad, including each refresh, reaches the listener as a fresh
                // AdSdkSettings.
                AdSdkSettings adInfo = adapter.buildAdInfo(ad);
                bannerListener.onAdLoaded(adInfo);
            }
        }
    }

}
