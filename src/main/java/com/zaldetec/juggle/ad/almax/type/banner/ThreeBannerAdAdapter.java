/*
 * Runs three AppLovin MAX banner views side by side and picks one of them to show, preferring the
 * view whose last load reported the highest revenue. load() builds the views, and
 * setViewListener() wires the Banner1-3 listeners and revenue listeners, then starts each view's
 * first load behind an Amazon DTB bid request. The listeners then write prices and flags back into
 * this singleton's package fields. show() reloads views that have no price and calls
 * comparePrice(), which stores the winner in mShowingIndex and, on the UI thread, makes it visible
 * and refreshing while hiding and pausing the others. getVisibility, setVisibility and the refresh
 * methods act on the chosen view, and hidden() destroys all three.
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
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.didiglobal.booster.instrument.ShadowTimer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class ThreeBannerAdAdapter {

    private static final String TAG = "ThreeBannerAdAdapter";

    /**
     * The three views are created with these unit ids, and setPriceCorridors matches incoming unit
     * ids against them to find the target view.
     */
    private static final String UNIT_ID1 = "YOUR_MAX_BANNER_UNIT_ID_1";
    private static final String UNIT_ID2 = "YOUR_MAX_BANNER_UNIT_ID_2";
    private static final String UNIT_ID3 = "YOUR_MAX_BANNER_UNIT_ID_3";
    /**
     * Copied from adConfig.banner.adUnitId when load() builds the views. The views themselves use
     * the UNIT_ID constants.
     */
    public String mAdUnitId;

    private WAdConfig mAdConfig;

    MaxAdView adView1; //AL ad
    MaxAdView adView2; //AL ad
    MaxAdView adView3; //AL ad

    private Activity mActivity = null;
    private AlBannerAdListener mAlBannerAdListener;

    private StrAdInitStatusListener mInitStatusListener;

    /**
     * Each flag turns true once that view's first load has gone through loadAmazonAdN. Later
     * setViewListener calls load the view directly. hidden() does not reset these flags.
     */
    private boolean isLoadedAmazon1 = false;
    private boolean isLoadedAmazon2 = false;
    private boolean isLoadedAmazon3 = false;

    /**
     * Revenue of the last ad each view loaded, written by its listener. Zero or less makes
     * comparePrice() skip the view, and zero makes show() reload it. comparePrice() zeroes the
     * winner's price.
     */
    double adViewPrice1;
    double adViewPrice2;
    double adViewPrice3;
    /**
     * Each flag is set once that view's add task has been posted. Until then, show() keeps
     * reloading the view.
     */
    boolean isBannerShow1 = false;
    boolean isBannerShow2 = false;
    boolean isBannerShow3 = false;
    /**
     * Each flag is set once that view's automatic load-failure retry is spent. show() sets all
     * three when views already exist.
     */
    boolean adHasRetry1 = false;
    boolean adHasRetry2 = false;
    boolean adHasRetry3 = false;

    /**
     * 1, 2 or 3 names the chosen view, and -1 means none yet. It is volatile because it is written
     * on the caller's thread and read in UI-thread runnables and listener callbacks.
     */
    volatile int mShowingIndex = -1;

    /**
     * The single instance is created on the first call, when the InstanceHolder class is
     * initialised.
     */
    public static ThreeBannerAdAdapter getInstance() {
        return ThreeBannerAdAdapter.InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final ThreeBannerAdAdapter instance = new ThreeBannerAdAdapter();
    }

    private ThreeBannerAdAdapter() {
    }

    /**
     * maxPrice goes under extra key mCv4b and minPrice under jC7Fp, only on the view whose UNIT_ID
     * matches. A value of 0 or below leaves its key unchanged. An unknown unit id or a null view
     * does nothing.
     */
    public void setPriceCorridors(String adUnitId, double maxPrice, double minPrice) {
        if (UNIT_ID1.equals(adUnitId)) {
            if (adView1 != null) {
                if (maxPrice > 0) {
                    adView1.setExtraParameter("mCv4b", String.valueOf(maxPrice));
                }
                if (minPrice > 0) {
                    adView1.setExtraParameter("jC7Fp", String.valueOf(minPrice));
                }
            }
        }
        if (UNIT_ID2.equals(adUnitId)) {
            if (adView2 != null) {
                if (maxPrice > 0) {
                    adView2.setExtraParameter("mCv4b", String.valueOf(maxPrice));
                }
                if (minPrice > 0) {
                    adView2.setExtraParameter("jC7Fp", String.valueOf(minPrice));
                }
            }
        }
        if (UNIT_ID3.equals(adUnitId)) {
            if (adView3 != null) {
                if (maxPrice > 0) {
                    adView3.setExtraParameter("mCv4b", String.valueOf(maxPrice));
                }
                if (minPrice > 0) {
                    adView3.setExtraParameter("jC7Fp", String.valueOf(minPrice));
                }
            }
        }
    }

    /**
     * Sets ad_refresh_seconds on each view that exists. The per-view variants below do the same
     * for one view, and every caller here passes 10.
     */
    public void setRefreshSeconds(int seconds) {
        if (adView1 != null) {
            adView1.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
        if (adView2 != null) {
            adView2.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
        if (adView3 != null) {
            adView3.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
    }
    public void setRefreshSecondsView1(int seconds) {
        if (adView1 != null) {
            adView1.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
    }
    public void setRefreshSecondsView2(int seconds) {
        if (adView2 != null) {
            adView2.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
    }
    public void setRefreshSecondsView3(int seconds) {
        if (adView3 != null) {
            adView3.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
    }


    /**
     * 判断 adView1、adView2 或 adView3 哪个价格最高，则调用那个 adView 之后 startRefresh
     */
    private void comparePrice() {
        // Each price must be positive and strictly above the best so far, so ties go to the lower
        // index. Example: prices 0.002, 0.005, 0.005 pick view 2. Prices 0, 0, 0 leave max at -1
        // and take the else branch.
        double max = -1;
        int showPosition = -1;
        if(adViewPrice1 > 0){
            max = adViewPrice1;
            showPosition = 1;
        }
        if(adViewPrice2 > 0 && adViewPrice2 > max){
            max = adViewPrice2 ;
            showPosition = 2;
        }
        if(adViewPrice3 > 0 && adViewPrice3 > max){
            max = adViewPrice3 ;
            showPosition = 3;
        }

        if(max>0){
            // The choice is stored on the calling thread before the runnable runs. The winner's
            // price is zeroed inside the runnable, so the next show() reloads that view instead of
            // reusing the ad it shows.
            mShowingIndex = showPosition;
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The runnable touches all three views, so each must still be non-null when it
                    // runs on the UI thread.
                    if( mShowingIndex == 1){
                        adViewPrice1 = 0;
                        adView1.setVisibility(View.VISIBLE);
                        setRefreshSecondsView1(10);
                        startAutoRefreshAdView1();
                        adView2.setVisibility(View.GONE);
                        adView2.stopAutoRefresh();
                        adView3.setVisibility(View.GONE);
                        adView3.stopAutoRefresh();
                    }else if( mShowingIndex == 2){
                        adViewPrice2 = 0;
                        adView2.setVisibility(View.VISIBLE);
                        setRefreshSecondsView2(10);
                        startAutoRefreshAdView2();
                        adView1.setVisibility(View.GONE);
                        adView1.stopAutoRefresh();
                        adView3.setVisibility(View.GONE);
                        adView3.stopAutoRefresh();
                    }else if( mShowingIndex == 3){
                        adViewPrice3 = 0;
                        adView3.setVisibility(View.VISIBLE);
                        setRefreshSecondsView3(10);
                        startAutoRefreshAdView3();
                        adView1.setVisibility(View.GONE);
                        adView1.stopAutoRefresh();
                        adView2.setVisibility(View.GONE);
                        adView2.stopAutoRefresh();
                    }

                }
            });
        }else{
            // No view has a positive price. With no earlier choice, view 3 becomes the default and
            // the other two are hidden and paused. Otherwise the current view is made visible and
            // refreshing again, and the others are left as they are.
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    if (mShowingIndex == -1) {
                        mShowingIndex = 3;
                        setRefreshSecondsView3(10);
                        adView3.setVisibility(View.VISIBLE);
                        startAutoRefreshAdView3();
                        adView1.setVisibility(View.GONE);
                        adView1.stopAutoRefresh();
                        adView2.setVisibility(View.GONE);
                        adView2.stopAutoRefresh();
                    } else {
                        if (mShowingIndex == 1) {
                            setRefreshSecondsView1(10);
                            adView1.setVisibility(View.VISIBLE);
                            startAutoRefreshAdView1();
                        } else if (mShowingIndex == 2) {
                            setRefreshSecondsView2(10);
                            adView2.setVisibility(View.VISIBLE);
                            startAutoRefreshAdView2();
                        } else if (mShowingIndex == 3) {
                            setRefreshSecondsView3(10);
                            adView3.setVisibility(View.VISIBLE);
                            startAutoRefreshAdView3();
                        }
                    }
                }
            });

        }
    }

    /**
     * The three revenue listeners differ only in their view. Each narrows its unit's price
     * corridor and passes the ad to mInitStatusListener, which must already be set, as load()
     * does. It then reports revenue with the country from the AppLovin configuration, or "EN" when
     * no activity is stored.
     */
    private void setRevenueListeners() {
        adView1.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // The max is twice the eCPM. Example: revenue 0.0005 gives eCPM 0.5 and a max of
                // 1.0. Revenue -1 gives -2000, which setPriceCorridors ignores.
                setPriceCorridors(ad.getAdUnitId(), 1000 * ad.getRevenue() * 2, 0);
                WAdConfig adConfig = bannerAdInfo(ad);
                mInitStatusListener.adRevenue(adConfig);

                try {
                    String country = mActivity != null ? AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode() : "EN";
                    // This return leaves the whole callback, so revenue -1 also skips
                    // trackTAICHIifNeed. If a report throws instead, thinking_upload_error is sent
                    // with code 4003 and trackTAICHIifNeed still runs.
                    if (ad.getRevenue() == -1) {
                        return;
                    }
                    Map<String, String> dic = new HashMap<>();
                    dic.put("country", country);
                    dic.put("ecpm_payload", String.valueOf(1000 * ad.getRevenue()));
                    dic.put("ad_plan", "max");
                    GlDataManager.appsflyer.adRevenue(dic, ad.getNetworkName(), ad.getRevenue());
                    GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", ad.getRevenue(), country, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getNetworkPlacement(),
                            "max", ad.getAdReviewCreativeId(), ad.getCreativeId());
                } catch (Exception e) {
                    ApplovinStatsReportHelper.reportExtracted("thinking_upload_error", e.getMessage(), "4003");
                }

                trackTAICHIifNeed(ad);

            }
        });


        // Same steps as view 1's listener, for the second view.
        adView2.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                setPriceCorridors(ad.getAdUnitId(), 1000 * ad.getRevenue() * 2, 0);
                WAdConfig adConfig = bannerAdInfo(ad);
                mInitStatusListener.adRevenue(adConfig);

                try {
                    String country = mActivity != null ? AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode() : "EN";
                    if (ad.getRevenue() == -1) {
                        return;
                    }
                    Map<String, String> dic = new HashMap<>();
                    dic.put("country", country);
                    dic.put("ecpm_payload", String.valueOf(1000 * ad.getRevenue()));
                    dic.put("ad_plan", "max");
                    GlDataManager.appsflyer.adRevenue(dic, ad.getNetworkName(), ad.getRevenue());
                    GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", ad.getRevenue(), country, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getNetworkPlacement(),
                            "max", ad.getAdReviewCreativeId(), ad.getCreativeId());
                } catch (Exception e) {
                    ApplovinStatsReportHelper.reportExtracted("thinking_upload_error", e.getMessage(), "4003");
                }

                trackTAICHIifNeed(ad);

            }
        });

        // Same steps as view 1's listener, for the third view.
        adView3.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                setPriceCorridors(ad.getAdUnitId(), 1000 * ad.getRevenue() * 2, 0);
                WAdConfig adConfig = bannerAdInfo(ad);
                mInitStatusListener.adRevenue(adConfig);

                try {
                    String country = mActivity != null ? AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode() : "EN";
                    if (ad.getRevenue() == -1) {
                        return;
                    }
                    Map<String, String> dic = new HashMap<>();
                    dic.put("country", country);
                    dic.put("ecpm_payload", String.valueOf(1000 * ad.getRevenue()));
                    dic.put("ad_plan", "max");
                    GlDataManager.appsflyer.adRevenue(dic, ad.getNetworkName(), ad.getRevenue());
                    GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", ad.getRevenue(), country, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getNetworkPlacement(),
                            "max", ad.getAdReviewCreativeId(), ad.getCreativeId());
                } catch (Exception e) {
                    ApplovinStatsReportHelper.reportExtracted("thinking_upload_error", e.getMessage(), "4003");
                }

                trackTAICHIifNeed(ad);
            }
        });
    }

    /**
     * Requests an Amazon DTB bid sized like a MAX banner before view 1's first MAX load. It uses
     * the configured amazonUuid, or a fixed slot id when that is empty. mAdConfig must already be
     * set.
     */
    private void loadAmazonAd1(Activity activity) {
        final String adUnit = StringUtils.isEmpty(mAdConfig.banner.amazonUuid) ? "YOUR_AMAZON_SLOT_UUID" : mAdConfig.banner.amazonUuid;

        AppLovinSdkUtils.Size adSizes = MaxAdFormat.BANNER.getSize();
        final DTBAdSize size = new DTBAdSize(adSizes.getWidth(), adSizes.getHeight(), adUnit);

        DTBAdRequest loader = new DTBAdRequest();
        loader.setSizes(size);

        // Either DTB callback or the timer starts the MAX load. The timer uses compareAndSet, so
        // it loads only if no callback has run within 7000 ms.
        final AtomicBoolean loaded = new AtomicBoolean(false);
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                // A failure still attaches the error as a local extra and loads, so MAX loads on
                // both outcomes. Both callbacks do nothing once hidden() has nulled the view.
                if (adView1 != null) {
                    loaded.set(true);
                    adView1.setLocalExtraParameter(
                            "amazon_ad_error", adError);
                    adView1.loadAd();
                }
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (adView1 != null) {
                    loaded.set(true);
                    adView1.setLocalExtraParameter(
                            "amazon_ad_response", dtbAdResponse);
                    adView1.loadAd();
                }
            }
        });

        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                try {
                    if (loaded.compareAndSet(false, true)) {
                        if (adView1 != null) {
                            adView1.loadAd();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A new timer is created per request, and the task runs once, 7000 ms later.
        ShadowTimer timer = new ShadowTimer("\u200bcom.block.juggle.ad.almax.type.banner.ThreeBannerAdAdapter");
        timer.schedule(task, 7000);
    }
    /**
     * Same flow as loadAmazonAd1, bound to view 2 and its own flag and timer.
     */
    private void loadAmazonAd2(Activity activity) {
        final String adUnit = StringUtils.isEmpty(mAdConfig.banner.amazonUuid) ? "YOUR_AMAZON_SLOT_UUID" : mAdConfig.banner.amazonUuid;

        AppLovinSdkUtils.Size adSizes = MaxAdFormat.BANNER.getSize();
        final DTBAdSize size = new DTBAdSize(adSizes.getWidth(), adSizes.getHeight(), adUnit);

        DTBAdRequest loader = new DTBAdRequest();
        loader.setSizes(size);

        final AtomicBoolean loaded = new AtomicBoolean(false);
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                if (adView2 != null) {
                    loaded.set(true);
                    adView2.setLocalExtraParameter(
                            "amazon_ad_error", adError);
                    adView2.loadAd();
                }
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (adView2 != null) {
                    loaded.set(true);
                    adView2.setLocalExtraParameter(
                            "amazon_ad_response", dtbAdResponse);
                    adView2.loadAd();
                }
            }
        });

        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                try {
                    if (loaded.compareAndSet(false, true)) {
                        if (adView2 != null) {
                            adView2.loadAd();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ShadowTimer timer = new ShadowTimer("\u200bcom.block.juggle.ad.almax.type.banner.ThreeBannerAdAdapter");
        timer.schedule(task, 7000);
    }
    /**
     * Same flow as loadAmazonAd1, bound to view 3 and its own flag and timer.
     */
    private void loadAmazonAd3(Activity activity) {
        final String adUnit = StringUtils.isEmpty(mAdConfig.banner.amazonUuid) ? "YOUR_AMAZON_SLOT_UUID" : mAdConfig.banner.amazonUuid;

        AppLovinSdkUtils.Size adSizes = MaxAdFormat.BANNER.getSize();
        final DTBAdSize size = new DTBAdSize(adSizes.getWidth(), adSizes.getHeight(), adUnit);

        DTBAdRequest loader = new DTBAdRequest();
        loader.setSizes(size);

        final AtomicBoolean loaded = new AtomicBoolean(false);
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                if (adView3 != null) {
                    loaded.set(true);
                    adView3.setLocalExtraParameter(
                            "amazon_ad_error", adError);
                    adView3.loadAd();
                }
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (adView3 != null) {
                    loaded.set(true);
                    adView3.setLocalExtraParameter(
                            "amazon_ad_response", dtbAdResponse);
                    adView3.loadAd();
                }
            }
        });

        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                try {
                    if (loaded.compareAndSet(false, true)) {
                        if (adView3 != null) {
                            adView3.loadAd();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        ShadowTimer timer = new ShadowTimer("\u200bcom.block.juggle.ad.almax.type.banner.ThreeBannerAdAdapter");
        timer.schedule(task, 7000);
    }

    /**
     * Builds one set of layout params shared by all three views, installs the per-view listeners
     * and starts each view's load. For a Bottom location the width is -1 (match parent) and the
     * height is the adaptive banner height. Otherwise the banner is 320 x 50 dp, with
     * adaptive_banner_width pinned to 320.
     */
    private void setViewListener(Activity activity, AlBannerAdListener listener, WAdConfig adConfig) {
        int width = -1;
        int height = 50;

        if (adConfig.banner.location == WAdConfig.Banner.Location.Bottom) {
            width = -1;
            height = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        } else {
            height = 50;
            adView1.setLocalExtraParameter("adaptive_banner_width", 320);
            adView2.setLocalExtraParameter("adaptive_banner_width", 320);
            adView3.setLocalExtraParameter("adaptive_banner_width", 320);
            width = AppLovinSdkUtils.dpToPx(activity, 320);
        }

        // The height is in dp in both branches and is converted here. Example: at density 2.0 a
        // top banner becomes 640 x 100 px. The -1 width must not be converted.
        height = AppLovinSdkUtils.dpToPx(activity, height);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // banner.space is used as a raw pixel margin, centred horizontally at the top or bottom.
        if (adConfig.banner.location == WAdConfig.Banner.Location.Bottom) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = adConfig.banner.space;
        } else {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.topMargin = adConfig.banner.space;
        }

        adView1.setListener(new Banner1AdListener(this, listener, activity, params));
        adView2.setListener(new Banner2AdListener(this, activity, params, listener));
        adView3.setListener(new Banner3AdListener(this, listener, activity, params));
        AppLovinSdkUtils.runOnUiThread(() -> setRevenueListeners());

        // Each view's first load waits for the DTB bid or its 7000 ms fallback. Later calls load
        // at once.
        if (isLoadedAmazon1) {
            adView1.loadAd();
        } else {
            loadAmazonAd1(activity);
            isLoadedAmazon1 = true;
        }

        if (isLoadedAmazon2) {
            adView2.loadAd();
        } else {
            loadAmazonAd2(activity);
            isLoadedAmazon2 = true;
        }

        if (isLoadedAmazon3) {
            adView3.loadAd();
        } else {
            loadAmazonAd3(activity);
            isLoadedAmazon3 = true;
        }
    }

    /**
     * 开始刷新
     */
    private void startAutoRefreshAdView1() {
        if (adView1 != null) {
            adView1.startAutoRefresh();
        }
    }
    private void startAutoRefreshAdView2() {
        if (adView2 != null) {
            adView2.startAutoRefresh();
        }
    }

    private void startAutoRefreshAdView3() {
        if (adView3 != null) {
            adView3.startAutoRefresh();
        }
    }

    /**
     * Only for the first 90 days since install, revenue is pooled under the J_Revenue_Cache string
     * until it reaches 0.01. Both BigDecimals come from a double and a stored string. A cache
     * value that is not a number throws, and the catch reports it as firebase_upload_error with
     * code 4003.
     */
    private void trackTAICHIifNeed(MaxAd ad) {
        try {
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 90) {
                //当前revenue
                double currentRevenue = ad.getRevenue();
                //BigDecimal 存储之前revenue
                BigDecimal decRevenue = new BigDecimal(currentRevenue);
                BigDecimal decStoredRevenue = new BigDecimal(VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0"));
                //BigDecimal 单次广告收入累计
                double total = decRevenue.add(decStoredRevenue).doubleValue();

                // Once the pending sum reaches 0.01, both events are sent and the cache is
                // cleared. The events carry the whole pending sum: pending 0.004 plus
                // 0.007 makes 0.011, which fires with value 0.011.
                if (total >= 0.01) {
                    Bundle params = new Bundle();
                    params.putString("ad_platform", "appLovin");
                    params.putString("ad_source", ad.getNetworkName());
                    params.putString("ad_format", "bannerAd");
                    params.putString("ad_unit_name", ad.getAdUnitId());
                    params.putDouble("value", total);
                    params.putString("currency", "USD");

                    GlDataManager.firebase.eventTracking( "ad_impression", params);
                    GlDataManager.firebase.eventTracking( "Total_Ads_Revenue_001", params);

                    VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
                } else {
                    //单次收入累计不满 0.01
                    String cache = String.valueOf(total);
                    VSPUtils.getInstance().putString("J_Revenue_Cache", cache);
                }

                // During the first 7 days, each ad is also sent on its own as ad_impression_all,
                // with its own revenue rather than the pooled sum.
                if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                    Bundle paramsAll = new Bundle();
                    paramsAll.putString("ad_platform", "appLovin");
                    paramsAll.putString("ad_source", ad.getNetworkName());
                    paramsAll.putString("ad_format", "bannerAd");
                    paramsAll.putString("ad_unit_name", ad.getAdUnitId());
                    paramsAll.putDouble("value", currentRevenue);
                    paramsAll.putString("currency", "USD");

                    GlDataManager.firebase.eventTracking( "ad_impression_all", paramsAll);
                }
            }
        } catch (Exception e) {
            ApplovinStatsReportHelper.reportExtracted("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    /**
     * Builds a fresh WAdConfig for listeners from a MAX ad. adRevenue stays unset when the revenue
     * is -1.
     */
    public WAdConfig bannerAdInfo(MaxAd ad) {
        WAdConfig adConfig = new WAdConfig();
        adConfig.adType = WAdConfig.AdType.bannerAd;
        adConfig.adUnitId = ad.getAdUnitId();
        adConfig.networkName = ad.getNetworkName();
        adConfig.networkPlacement = ad.getNetworkPlacement();
        adConfig.adCreateId = ad.getCreativeId();
        adConfig.adCreateReviewId = ad.getAdReviewCreativeId();
        if (ad.getRevenue() != -1) {
            adConfig.adRevenue = ad.getRevenue();
        }
        return adConfig;
    }

    /**
     * get banner actual visibility state
     * @return actual visibility state: VISIBLE = 0, GONE = 8
     */
    public int getVisibility() {
        // Returns the chosen view's own visibility. The result is GONE when nothing is chosen, or
        // after hidden() nulled the views, even though mShowingIndex keeps its value.
        if( mShowingIndex == -1){
            return View.GONE;
        }else if( mShowingIndex == 1){
            if(adView1 != null){
                return adView1.getVisibility();
            }
        }else if( mShowingIndex == 2){
            if(adView2 != null){
                return adView2.getVisibility();
            }
        }else if( mShowingIndex == 3){
            if(adView3 != null){
                return adView3.getVisibility();
            }
        }
        return View.GONE;
    }

    /**
     * destroy banner ad instance
     */
    public void hidden(Activity activity) {
        // Releases all three views but clears nothing else: the choice, prices, add, retry and DTB
        // flags keep their values. A later show() therefore rebuilds through load() without a DTB
        // request and skips its default-view branch. The new views' listeners find isBannerShowN
        // already true and post no add task.
        if (adView1 != null) {
            adView1.stopAutoRefresh();
            adView1.setVisibility(View.GONE);
            adView1.destroy();
            adView1 = null;
        }
        if (adView2 != null) {
            adView2.stopAutoRefresh();
            adView2.setVisibility(View.GONE);
            adView2.destroy();
            adView2 = null;
        }
        if (adView3 != null) {
            adView3.stopAutoRefresh();
            adView3.setVisibility(View.GONE);
            adView3.destroy();
            adView3 = null;
        }
    }

    /**
     * load banner ad and set listener
     *
     * @param listener
     * @see AlBannerAdListener
     */
    public void load(
            Activity activity,
            WAdConfig adConfig,
            AlBannerAdListener listener,
            StrAdInitStatusListener initStatusListener) {
        // Does nothing unless KatAdALMaxAdapter.isBX5525() is true. The listeners and activity are
        // stored on every call that gets past this check.
        if (!KatAdALMaxAdapter.isBX5525()) {
            return;
        }
        mInitStatusListener = initStatusListener;
        mAdConfig = adConfig;
        mActivity = activity;
        mAlBannerAdListener = listener;
        // If any view is missing, all three are recreated, so a partial set is replaced whole.
        if(adView1 ==null || adView2 ==null || adView3 ==null){
            mAdUnitId = mAdConfig.banner.adUnitId;
            adView1 = new MaxAdView(UNIT_ID1, activity);
            adView2 = new MaxAdView(UNIT_ID2, activity);
            adView3 = new MaxAdView(UNIT_ID3, activity);
            // These extras are set before setViewListener starts the first loads. Auto-refresh is
            // paused here and resumed only for the chosen view.
            adView1.setExtraParameter("adaptive_banner", "true");
            adView2.setExtraParameter("adaptive_banner", "true");
            adView3.setExtraParameter("adaptive_banner", "true");
            adView1.setExtraParameter("disable_precache","true");
            adView2.setExtraParameter("disable_precache","true");
            adView3.setExtraParameter("disable_precache","true");
            adView1.setExtraParameter("disable_auto_retries", "true");
            adView2.setExtraParameter("disable_auto_retries", "true");
            adView3.setExtraParameter("disable_auto_retries", "true");
            setRefreshSeconds(10);
            adView1.stopAutoRefresh();
            adView2.stopAutoRefresh();
            adView3.stopAutoRefresh();
            setViewListener(activity, mAlBannerAdListener, mAdConfig);
        }

    }

    /**
     * set actual visibility state
     *
     * @param visible visibility state: VISIBLE = 0   GONE = 8
     */
    public void setVisibility(int visible) {
        // Applies only to the chosen view. With no choice or a null view, the call does nothing.
        if( mShowingIndex == -1){
        }else if( mShowingIndex == 1){
            if(adView1 != null){
                 adView1.setVisibility(visible);
            }
        }else if( mShowingIndex == 2){
            if(adView2 != null){
                adView2.setVisibility(visible);
            }
        }else if( mShowingIndex == 3){
            if(adView3 != null){
                adView3.setVisibility(visible);
            }
        }
    }

    /**
     * show banner ad
     */
    public void show(Activity activity,
                     WAdConfig adConfig,
                     AlBannerAdListener listener,
                     StrAdInitStatusListener initStatusListener) {
        // Returns unless isBX5525() is true, as load() does.
        if (!KatAdALMaxAdapter.isBX5525()) {
            return;
        }

        // Taken on the first show, or the first after hidden(). An already stored listener wins
        // over the one passed in. With no earlier choice, view 3 is shown at once without waiting
        // for prices, if it exists when the runnable runs.
        if (adView1 == null && adView2 == null && adView3 == null) {
            if(mAlBannerAdListener == null){
                mAlBannerAdListener = listener;
            }
            load(activity, adConfig, mAlBannerAdListener, initStatusListener);
            if (mShowingIndex == -1) {
                mShowingIndex = 3;
                AppLovinSdkUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(adView3!=null){
                            setRefreshSecondsView3(10);
                            adView3.setVisibility(View.VISIBLE);
                            startAutoRefreshAdView3();
                        }
                    }
                });
            }
        } else {
            // Once views exist, every view's load-failure retry is marked as used.
            if(!adHasRetry1){
                adHasRetry1 = true;
            }
            if(!adHasRetry2){
                adHasRetry2 = true;
            }
            if(!adHasRetry3){
                adHasRetry3 = true;
            }
            // Reloads each view that has no price (never loaded, or just shown) or is not yet
            // attached. These loads finish asynchronously, so comparePrice() picks from earlier
            // prices. Example: prices 0, 0.003, 0.001 with all views attached reload view 1, then
            // pick view 2 and zero its price.
            if(adView1 != null && (adViewPrice1 == 0 || !isBannerShow1)){
                adView1.loadAd();
            }
            if(adView2 != null && (adViewPrice2 == 0 || !isBannerShow2)){
                adView2.loadAd();
            }
            if(adView3 != null && (adViewPrice3 == 0 || !isBannerShow3)){
                adView3.loadAd();
            }
            comparePrice();
        }
    }

    public void startAutoRefresh(Activity activity) {
        try {

            // Acts only when all three views exist. It refreshes the chosen view and pauses the
            // other two, or pauses all three when none is chosen. Any exception is swallowed.
            if (adView1 != null && adView2 != null && adView3 != null ) {

                if( mShowingIndex == -1){
                    adView1.stopAutoRefresh();
                    adView2.stopAutoRefresh();
                    adView3.stopAutoRefresh();
                }else if( mShowingIndex == 1){
                    adView1.startAutoRefresh();
                    adView2.stopAutoRefresh();
                    adView3.stopAutoRefresh();
                }else if( mShowingIndex == 2){
                    adView2.startAutoRefresh();
                    adView1.stopAutoRefresh();
                    adView3.stopAutoRefresh();
                }else if( mShowingIndex == 3){
                    adView3.startAutoRefresh();
                    adView1.stopAutoRefresh();
                    adView2.stopAutoRefresh();
                }
            }
        } catch (Exception e) {
        }
    }

    public void stopAutoRefresh(Activity activity) {
        // Pauses all three views, but only when all three exist. A partly built set is left
        // untouched.
        if (adView1 != null && adView2 != null && adView3 != null ) {
            adView1.stopAutoRefresh();
            adView2.stopAutoRefresh();
            adView3.stopAutoRefresh();
        }
    }

}
