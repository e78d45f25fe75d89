/*
 * Singleton that owns at most one AppLovin MAX banner view: it creates and positions the view on
 * the activity and drives loading, refresh and revenue reporting. show() either restores an
 * existing hidden view, or picks an ad unit, sizes and places a new view, attaches a
 * BannerViewListener and a UI-thread revenue listener, then starts loading. The first view created
 * asks Amazon DTB for a bid before loading, with a 7-second timer as fallback; later views load
 * directly. The other public methods act on the current view and do nothing while it is null, and
 * hidden() destroys the view so the next show() builds a new one.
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
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.didiglobal.booster.instrument.ShadowTimer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeBannerAdAdapter {

    private static final String TAG = "DeBannerAdAdapter";

    private DeBannerAdAdapter() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance() call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final DeBannerAdAdapter instance = new DeBannerAdAdapter();
    }

    public static DeBannerAdAdapter getInstance() {
        return SingletonHolder.instance;
    }

    private WAdConfig mAdConfig;
    private Activity mActivity = null;

    /**
     * The single banner view, package-visible so BannerViewListener and AddBannerViewTask can
     * reach it; null before the first show() and after hidden().
     */
    MaxAdView adView;
    boolean isBannerShow = false;
    public static final String GAME_REFRESH_CONTROL_BANNER_ADUNITID="YOUR_MAX_BANNER_AD_UNIT_ID";

    /**
     * Unit picked by the last show() that created a view; setRefreshSeconds compares it with the
     * game-controlled unit.
     */
    public String mAdUnitId;
    private StrAdInitStatusListener mInitStatusListener;

    /**
     * 展示banner，已创建时直接恢复显示
     */
    public void show(final Activity activity, WAdConfig adConfig, final AlBannerAdListener listener, StrAdInitStatusListener adInitStatusListener) {
        mInitStatusListener = adInitStatusListener;
        mAdConfig = adConfig;
        mActivity = activity;
        // An existing view is reused. If it is visible, show() returns at once; if it is invisible
        // or gone, it is made visible and auto-refresh restarts, on the UI thread in async mode.
        // The fields above are still overwritten first, so the revenue listener picks up the new
        // init listener.
        if (adView != null) {
            int visibility = adView.getVisibility();
            if (visibility == View.VISIBLE) {
                return;
            } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
                //展示
                if (KatAdALMaxAdapter.isAsyncLoadBanner) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adView.setVisibility(View.VISIBLE);
                            adView.startAutoRefresh();
                        }
                    });
                } else {
                    adView.setVisibility(View.VISIBLE);
                    adView.startAutoRefresh();
                }
                return;
            }
        }

        new StringBuilder().append("创建一个新bidding banner view isUseGameBannerRefreshTimme:").append(KatAdALMaxAdapter.isUseGameBannerRefreshTime).append(" getGameBannerRefreshTime()").append(VSPUtils.getInstance().getGameBannerRefreshTime());
        // The RU check wins first. Otherwise, a positive game refresh time with
        // isUseGameBannerRefreshTime switches to the game-controlled unit and copies that time
        // into the config. Otherwise the config's own unit is kept. Both override branches also
        // write the chosen unit back into adConfig.banner.
        if (KatAdALMaxAdapter.isBX5307RU()) {
            mAdUnitId="YOUR_MAX_RU_BANNER_AD_UNIT_ID";
            adConfig.banner.adUnitId=mAdUnitId;
        }else if (KatAdALMaxAdapter.isUseGameBannerRefreshTime && VSPUtils.getInstance().getGameBannerRefreshTime() > 0) {
            //走游戏控制的刷新时间
            String bannerUnit=GAME_REFRESH_CONTROL_BANNER_ADUNITID;
            mAdUnitId = bannerUnit;
            adConfig.banner.adUnitId=bannerUnit;
            mAdConfig.banner.refreshSeconds = VSPUtils.getInstance().getGameBannerRefreshTime();
        }else {
            mAdUnitId = adConfig.banner.adUnitId;
        }

        adView = new MaxAdView(mAdUnitId, activity);


        FrameLayout.LayoutParams params;
        int width;

        int height;
        // Bottom banners span the full width at the SDK's adaptive banner height for this
        // activity; any other location gets a fixed 320 x 50 dp box, with 320 also passed as the
        // adaptive width.
        if (adConfig.banner.location == WAdConfig.Banner.Location.Bottom) {
            width = FrameLayout.LayoutParams.MATCH_PARENT;
            int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
            height = heightDp;
        } else {
            int heightDp = 50;
            adView.setLocalExtraParameter("adaptive_banner_width", 320);
            height = heightDp;
            // Width is converted to px here, for example 640 px at density 2, while height stays
            // in dp until the shared conversion below.
            width = AppLovinSdkUtils.dpToPx(activity, 320);
        }
        adView.setExtraParameter("adaptive_banner", "true");


        // adUnitId2 is read as a flag here: only the exact string "true" disables precache.
        if (StringUtils.equals("true", mAdConfig.banner.adUnitId2)) {
            adView.setExtraParameter("disable_precache", "true");
        }
        // A zero refresh time leaves the SDK default in place; for the game-controlled unit,
        // setRefreshSeconds may substitute the game time.
        if (adConfig.banner.refreshSeconds != 0) {
            setRefreshSeconds(adConfig.banner.refreshSeconds);
        }

        new StringBuilder().append("currentThread--------").append(Thread.currentThread().getName());
        new StringBuilder().append("banner.space--------").append(adConfig.banner.space);
        // Converting height only here lets both branches above work in dp, for example 50 dp at
        // density 3 gives 150 px.
        height = AppLovinSdkUtils.dpToPx(activity, height);

        params = new FrameLayout.LayoutParams(width, height);
        // The configured space is applied unconverted as a pixel margin: bottom margin for bottom
        // banners, top margin otherwise.
        if (adConfig.banner.location == WAdConfig.Banner.Location.Bottom) {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = adConfig.banner.space;
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.topMargin = adConfig.banner.space;
        }

        // 异步加载时在广告加载完成后再添加到界面
        if (!KatAdALMaxAdapter.isAsyncLoadBanner) {
            // In sync mode the view is on screen before any ad has loaded.
            activity.addContentView(adView, params);
        }
        // The listener gets the same params so that an async add later uses this placement.
        adView.setListener(new BannerViewListener(this, listener, activity, params));


        // Each paid event first forwards a WAdConfig to the init listener, then reports to
        // analytics and to the revenue accumulator.
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
          @Override
          public void run() {
              adView.setRevenueListener(new MaxAdRevenueListener() {
                  @Override
                  public void onAdRevenuePaid(MaxAd ad) {
                      //注意单位是美元
                      new StringBuilder().append("banner结算AdUnitId:").append(ad.getAdUnitId()).append(",Revenue:").append(ad.getRevenue()).append(",placement:").append(ad.getPlacement()).append(",network:").append(ad.getNetworkName()).append(",networkplace:").append(ad.getNetworkPlacement());
                      WAdConfig bannerAdConfig = bannerAdInfo(ad);
                      mInitStatusListener.adRevenue(bannerAdConfig);
                      try {
                          // Fallback country code, kept when no activity is stored.
                          String countryCode = "EN";
                          if (mActivity != null) {
                              //可以直接从SDK获取国家代码
                              AppLovinSdk sdk = AppLovinSdk.getInstance(mActivity);
                              countryCode = sdk.getConfiguration().getCountryCode();
                          }

                          // 过滤不统计的
                          if (ad.getRevenue() == -1) {
                              return;
                          }
                          Map<String, String> params = new HashMap<>();
                          params.put("country", countryCode);
                          // Revenue per impression times 1000, for example 0.002 becomes "2.0".
                          params.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
                          params.put("ad_plan", "max");
                          GlDataManager.appsflyer.adRevenue(params, ad.getNetworkName(), ad.getRevenue());


                          GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue",ad.getRevenue(),
                                    countryCode,ad.getNetworkName(), ad.getAdUnitId(),
                                    ad.getFormat().getLabel(),ad.getNetworkPlacement(),
                                    "max",
                                    ad.getAdReviewCreativeId(),ad.getCreativeId());

                      } catch (Exception e) {
                          // A reporting failure is itself reported with code 4003 instead of being
                          // thrown.
                          ApplovinStatsReportHelper.reportExtracted("thinking_upload_error", e.getMessage(), "4003");
                      }
                      trackTAICHIifNeed(ad);
                  }

              });
          }
      }
      );
        // Load the first ad
        if (isLoadedAmazon) {
            adView.loadAd();
            adView.startAutoRefresh();
        } else {
            loadAmazonAd(activity);

        }
        isLoadedAmazon=true;
    }
    private boolean isLoadedAmazon=false;


    /**
     * Requests an Amazon DTB bid sized to the standard MAX banner, then loads the MAX view with
     * the bid response or the error attached as a local extra parameter. If no callback has
     * arrived within 7 seconds, a timer loads the view without either.
     */
    private void loadAmazonAd(Activity activity) {
        String amazonUuid =
        StringUtils.isEmpty(mAdConfig.banner.amazonUuid)?"YOUR_AMAZON_SLOT_UUID":mAdConfig.banner.amazonUuid;
        AppLovinSdkUtils.Size appLovinBannerSize = MaxAdFormat.BANNER.getSize();
        DTBAdSize dtbAdSize = new DTBAdSize(appLovinBannerSize.getWidth(), appLovinBannerSize.getHeight(), amazonUuid);

        // Fetch the bid from DTB.
        DTBAdRequest adLoader = new DTBAdRequest();
        adLoader.setSizes(dtbAdSize);

        // The timer loads only if it can flip this flag from false to true, so it does nothing
        // once either callback has run.
        final AtomicBoolean responded = new AtomicBoolean(false);
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                // hidden() may have destroyed the view before the bid returned.
                if (adView == null) return;

                responded.set(true);

                adView.setLocalExtraParameter("amazon_ad_error", adError);
                adView.loadAd();
                adView.startAutoRefresh();
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (adView == null) return;

                responded.set(true);

                adView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                adView.loadAd();
                adView.startAutoRefresh();
            }
        });

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {

                    boolean expected = false;
                    if (responded.compareAndSet(expected, true)) {
                        if (adView != null) {
                            adView.loadAd();
                            adView.startAutoRefresh();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        };
        /*-------到计时器-------*/
        new ShadowTimer("\u200bcom.block.juggle.ad.almax.type.banner.DeBannerAdAdapter").schedule(task, 7000L);// 7秒
    }


    /**
     * 打印当前的waterfall名称
     */
    final void printWatfallName(MaxAd ad) {
        if (AptLog.debug) {
            if (ad != null) {
                String waterfallName = ad.getWaterfall().getName();
                String currUnitId = ad.getAdUnitId();
            }
        }
    }


    /**
     * For the first 90 days after install, this adds each revenue to a running total cached as a
     * string. Once the total reaches 0.01 USD, two Firebase events are sent with that total and
     * the cache resets to 0.0; otherwise the new total is stored. For example, a cached 0.006 plus
     * 0.005 gives 0.011, so the events fire and the cache clears.
     */
    private void trackTAICHIifNeed(MaxAd ad) {
        try {
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 90) {
                double revenue = ad.getRevenue();
                // The sum is done in BigDecimal and turned back into a double for the threshold
                // check and storage.
                BigDecimal curr = new BigDecimal(revenue);
                String cacheRevenueString = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");
                BigDecimal cache = new BigDecimal(cacheRevenueString);
                BigDecimal totalRevenue = curr.add(cache);
                double totalRevenueDouble = totalRevenue.doubleValue();
                if (totalRevenueDouble >= 0.01) {
                    //到达阈值则打出TAICHI事件
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", ad.getNetworkName());
                    bundle.putString("ad_format", "bannerAd");
                    bundle.putString("ad_unit_name", ad.getAdUnitId());
                    bundle.putDouble("value", totalRevenueDouble);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                    VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");

                } else {
                    String cacheString = String.valueOf(totalRevenueDouble);
                    VSPUtils.getInstance().putString("J_Revenue_Cache", cacheString);
                }

                //无论达标与否。后续7天内，全都埋点 TAICHI_ALL
                if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", ad.getNetworkName());
                    bundle.putString("ad_format", "bannerAd");
                    bundle.putString("ad_unit_name", ad.getAdUnitId());
                    bundle.putDouble("value", revenue);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
                }
            }

        } catch (Exception e) {
            ApplovinStatsReportHelper.reportExtracted("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    /**
     * Builds a new WAdConfig from the ad; adRevenue keeps its default when the SDK reports -1. The
     * ad must be non-null.
     */
    public WAdConfig bannerAdInfo(MaxAd ad) {
        WAdConfig bannerAdConfig = new WAdConfig();
        bannerAdConfig.adType = WAdConfig.AdType.bannerAd;
        bannerAdConfig.adUnitId = ad.getAdUnitId();
        bannerAdConfig.networkName = ad.getNetworkName();
        bannerAdConfig.networkPlacement = ad.getNetworkPlacement();
        bannerAdConfig.adCreateId=ad.getCreativeId();
        bannerAdConfig.adCreateReviewId=ad.getAdReviewCreativeId();
        if (ad.getRevenue() != -1) {
            bannerAdConfig.adRevenue = ad.getRevenue();
        }

        return bannerAdConfig;

    }

    public void startAutoRefresh(Activity activity) {
        if (adView != null) {
          adView.startAutoRefresh();
        }
    }

    public void stopAutoRefresh(Activity activity) {
        if (adView != null) {
            adView.stopAutoRefresh();
        }
    }

    /**
     * Stops refresh, hides and destroys the view, then drops the reference, so the next show()
     * creates a fresh view.
     */
    public void hidden(Activity activity) {
        if (adView != null) {
            adView.stopAutoRefresh();
            adView.setVisibility(View.GONE);
            adView.destroy();
            adView = null;
        }
    }

    public void setCellingValue(String cellingValue) {
        if (adView != null) {
            adView.setExtraParameter("mCv4b", cellingValue);
        }
    }

    /**
     * Each bound is sent only when positive; zero or a negative value leaves any earlier setting
     * unchanged.
     */
    public void setPriceCorridors(double minPrice, double maxPrice) {
        if (adView != null) {

            if (minPrice > 0) {//传的是天花板的值
                adView.setExtraParameter("mCv4b", String.valueOf(minPrice));
            }

            if (maxPrice > 0) {
                adView.setExtraParameter("jC7Fp", String.valueOf(maxPrice));
            }
        }
    }

    /**
     * 设置banner刷新时间，游戏控制的广告位优先使用游戏配置的时间
     *
     * @param refreshSeconds 刷新的秒数
     */
    public void setRefreshSeconds(int refreshSeconds) {
        // This has no effect before a view exists, which is why show() calls it after creating
        // adView. For the game-controlled unit with the game switch on, a positive game time
        // replaces the argument, for example argument 30 with game time 15 sends "15".
        if (adView != null) {
            int bannerRefreshTime = VSPUtils.getInstance().getGameBannerRefreshTime();
            if (KatAdALMaxAdapter.isUseGameBannerRefreshTime && bannerRefreshTime > 0 && bannerRefreshTime != refreshSeconds && GAME_REFRESH_CONTROL_BANNER_ADUNITID.equals(mAdUnitId)) {
                refreshSeconds = bannerRefreshTime;
            }
            adView.setExtraParameter("ad_refresh_seconds", String.valueOf(refreshSeconds));
        }
    }


    /**
     * @param visibility {@link View#VISIBLE},{@link View#INVISIBLE}
     */
    public void setVisibility(int visibility) {
        if (adView != null) {
            adView.setVisibility(visibility);
        }
    }



    public int getVisibility() {
        if (adView != null) {
            return adView.getVisibility();
        }
        // With no view, GONE is reported, so callers treat a missing banner as hidden.
        return View.GONE;
    }


    public MaxAdView getAdView() {
        return adView;
    }


}
