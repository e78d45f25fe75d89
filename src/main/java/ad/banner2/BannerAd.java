/*
 * Keeps one AdMob banner per process behind a lazily created singleton, adds it over the
 * activity's content and reloads it on a timer. showBanner creates the AdView, picks the ad unit
 * and refresh delay from the A/B test code, lays the view out at the top or bottom, and wires
 * listeners that forward to the BannerListener and AdRevenueCallback and report events.
 * startAutoRefresh and scheduleRefresh queue refreshBanner on BackgroundExecutor. refreshBanner
 * posts a BannerLoadTask to the UI thread once the previous request has finished, then schedules
 * itself again. stopAutoRefresh cancels the pending run and clears the flags so a later
 * startAutoRefresh can begin a new cycle.
 */
package ad.banner2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import ad.model.AdSdkSettings;

import com.zaldetec.juggle.ad.almax.type.banner.BannerListener;

import com.applovin.mediation.MaxAdFormat;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.ad.almax.type.banner.PBannerTrackHelper;
import com.zaldetec.juggle.common.utils.BackgroundExecutor;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAd {
    /**
     * Package-private so BannerLoadTask can reload it; null before the first showBanner and after
     * destroyBanner.
     */
    AdView adView;
    /**
     * Used when the A/B test code is not one of showBanner's listed codes; it is read only when a
     * new AdView is created.
     */
    public static String defaultAdUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private AdSdkSettings adInfo;
    private BannerListener bannerListener;
    private AdRevenueCallback adManager;
    /**
     * Package-private so BannerLoadTask can reset it on each refresh load; loadDuration is
     * reported with each paid event.
     */
    long loadStartTime = 0; // 加载开始时间
    private long loadDuration = 0; // 加载耗时
    private String adUnitId;
    /**
     * Holds only the most recently scheduled run; stopAutoRefresh cancels it.
     */
    private ScheduledFuture<?> refreshFuture; // 刷新定时触发

    private Runnable timeoutTask = null; // 加载成功后从主线程 Handler 移除的任务
    /**
     * Set from ConfigManager on every showBanner and read again by scheduleRefresh.
     */
    private String channel = "n";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BannerAd() {
    }


    /**
     * The nested holder class is initialised on the first getInstance call, so the instance is
     * created lazily and exactly once.
     */
    private static class InstanceHolder {
        private static final BannerAd instance = new BannerAd();
    }

    public static BannerAd getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Cleared by stopAutoRefresh so that refreshBanner stops scheduling itself.
     */
    AtomicBoolean autoRefreshEnabled = new AtomicBoolean(true);
    /**
     * True once the current request has finished, whether it loaded or failed; refreshBanner
     * consumes it with compareAndSet, so at most one request is in flight.
     */
    AtomicBoolean adLoaded = new AtomicBoolean(false);
    /**
     * Ensures only one refresh chain runs; cleared on stop or when refreshing is no longer
     * allowed, so startAutoRefresh can start a new chain.
     */
    AtomicBoolean isRefreshing = new AtomicBoolean(false);
    /**
     * Starts false, so no timer runs until setAutoRefreshAllowed(true) is called.
     */
    AtomicBoolean autoRefreshAllowed = new AtomicBoolean(false);
    /**
     * Delay between refresh runs; showBanner and scheduleRefresh force it to 8 for some test
     * codes.
     */
    int refreshSeconds = 5;

    /**
     * Scales by the display density and truncates; at density 2.0, 50 dp gives 100 px.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Runs on the executor thread, so the load goes to the UI thread. If the previous request is
     * still pending, no load is posted, but the chain is still rescheduled.
     */
    private void refreshBanner(Activity activity) {

        if (adLoaded.compareAndSet(true, false)) {
            activity.runOnUiThread(new BannerLoadTask(this)); // 加载广告
        }

        if (autoRefreshEnabled.get()) {
            // When refreshing has been disallowed, the chain ends here and isRefreshing is reset
            // so startAutoRefresh can restart it.
            if (autoRefreshAllowed.get()) {
                scheduleRefresh(activity);
            } else {
                isRefreshing.set(false);
            }
        }
    }

    /**
     * Builds a fresh object on each call. interstitialId carries the ad source name, or the source
     * instance name for custom events. Any exception, such as before a response exists, leaves the
     * fields that were not yet set.
     */
    public AdSdkSettings getAdInfo() {
        AdSdkSettings settings = new AdSdkSettings();
        settings.adType = AdSdkSettings.AdType.bannerAd;
        try {
            if (adView != null) {
                settings.bannerId = adView.getAdUnitId();
                String adSourceName = adView.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceName();
                settings.interstitialId = "Custom Event".equals(adSourceName) ?
                        adView.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName() : adSourceName;

            }
        } catch (Exception e) {
        }
        return settings;
    }

    public int getVisibility() {
        if (adView != null) {
            return adView.getVisibility();
        }
        // Reports GONE when no view exists.
        return View.GONE;
    }

    /**
     * Does not cancel the refresh timer; later BannerLoadTask runs find adView null and skip the
     * load.
     */
    public void destroyBanner(Activity activity) {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Takes effect at the next scheduleRefresh.
     */
    public void setRefreshSeconds(int seconds) {
        this.refreshSeconds = seconds;
    }

    // 设置谷歌重新刷新
    public void setAutoRefreshAllowed(boolean autoRefresh) {
        // Read by startAutoRefresh and on every refreshBanner run, so turning it off ends a
        // running chain after its next run.
        this.autoRefreshAllowed.set(autoRefresh);
    }

    public void setVisibility(int visibility) {
        if (adView != null) {
            adView.setVisibility(visibility);
        }
    }

    /**
     * Replaces the listeners and settings on every call. settings.bannerConfig must be non-null
     * when a new view is built.
     */
    public void showBanner(Activity activity, AdSdkSettings settings, BannerListener bannerListener, AdRevenueCallback callback) {
        this.channel = ConfigManager.getInstance().getAbTestCode();
        this.adManager = callback;
        this.bannerListener = bannerListener;
        this.adInfo = settings;

        // An existing view keeps its unit, size and layout; it is only made visible and the
        // refresh chain restarted if needed.
        if (adView != null) {
            startAutoRefresh(activity);
            int visibility = adView.getVisibility();
            if (visibility == View.VISIBLE) {
                return;
            }
            if (visibility == View.INVISIBLE || visibility == View.GONE) {
                adView.setVisibility(View.VISIBLE);
                return;
            }
        }

        adView = new AdView(activity);

        // These five test codes get the alternate unit and an 8 s refresh delay.
        if (StringUtils.isEqual(channel, "bx204207") || StringUtils.isEqual(channel, "bx204202_204207") ||
                StringUtils.isEqual(channel, "bx2044202") || StringUtils.isEqual(channel, "bx2044207") ||
                StringUtils.isEqual(channel, "bx2044208")) {
            adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
            setRefreshSeconds(8);
        } else{
            adUnitId = defaultAdUnitId;
        }

        adView.setAdUnitId(adUnitId);
        // The request size is a fixed 320x50 dp; adHeight is reused below for the layout height.
        int adHeight = 50;
        AdSize adSize = new AdSize(320, adHeight);
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();

        try {
            adView.loadAd(adRequest);
        } catch (Exception e) {
            EventParamBuilder eventParams = new EventParamBuilder();
            eventParams.put("s_stage", "admob_load_banner_fail");
            eventParams.put("s_catch_code", "4790");
            eventParams.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParams.build());
        }

        loadStartTime = System.currentTimeMillis(); // 记录开始时间

        int w = FrameLayout.LayoutParams.WRAP_CONTENT;
        // At the bottom, the layout height comes from the AppLovin MAX adaptive banner height for
        // this activity; at the top it stays 50 dp.
        if (settings.bannerConfig.position == AdSdkSettings.BannerConfig.Position2.Bottom) {
            adHeight = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        }
        int heightPx = dpToPx(activity, adHeight);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, heightPx);

        if (settings.bannerConfig.position == AdSdkSettings.BannerConfig.Position2.Bottom) {
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // bannerConfig.width serves as the margin from the chosen edge, in pixels as given.
            layoutParams.bottomMargin = settings.bannerConfig.width;
        } else {
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            layoutParams.topMargin = settings.bannerConfig.width;
        }

        activity.addContentView(adView, layoutParams);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                AdSdkSettings adInfo = getAdInfo();
                if (BannerAd.this.bannerListener != null) {
                    BannerAd.this.bannerListener.onAdClicked(adInfo);
                }

                JSONObject jo = new JSONObject();
                try {
                    jo.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                    jo.put("s_ad_plan", "s_ad_plan_admob");
                    jo.put("s_ad_type", "s_ad_type_banner");
                    jo.put("s_ad_source", adInfo.interstitialId);
                    jo.put("s_ad_unit", adInfo.bannerId);
                    jo.put("game_type", ConfigManager.getInstance().getGameType());
                    jo.put("game_id", ConfigManager.getInstance().getGameId());
                    GlDataManager.thinking.eventTracking("s_ad_click", jo);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                AdSdkSettings adInfo = getAdInfo();
                if (BannerAd.this.bannerListener != null) {
                    // Both the load-failed and display-failed callbacks fire for one failure. The
                    // failure record is queued through PBannerTrackHelper rather than sent
                    // directly.
                    BannerAd.this.bannerListener.onAdLoadFailed(adInfo.bannerId, adError.getMessage());
                    BannerAd.this.bannerListener.onAdDisplayFailed(adInfo, adError.toString());
                }

                JSONObject jo = new JSONObject();
                try {
                    jo.put("s_moudle_version", "22.1.2.1_fe9d0f56a");
                    jo.put("s_ad_type", "s_ad_type_banner");
                    jo.put("s_ad_source", adInfo.interstitialId);
                    jo.put("s_ad_unit", adInfo.bannerId);
                    jo.put("s_ad_msg", adError.getMessage());
                    jo.put("s_ad_plan", "s_ad_plan_admob");
                    PBannerTrackHelper.Companion.getInstance().addTrackObjToList(jo);
                } catch (JSONException e) {
                }

                // Set even on failure so that the next refresh tick retries.
                adLoaded.set(true);
            }

            @Override
            public void onAdLoaded() {
                adLoaded.set(true);

                if (BannerAd.this.bannerListener != null) {
                    BannerAd.this.bannerListener.onAdLoaded(getAdInfo());
                }

                // Measured from the latest loadStartTime, which includes refresh loads started by
                // BannerLoadTask.
                loadDuration = System.currentTimeMillis() - loadStartTime; // 计算加载耗时
                if (timeoutTask != null) {
                    mainHandler.removeCallbacks(timeoutTask);
                    timeoutTask = null;
                }
            }

            @Override
            public void onAdOpened() {
                if (BannerAd.this.bannerListener != null) {
                    BannerAd.this.bannerListener.onAdExpanded(getAdInfo());
                }
            }
        });

        adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                // Converts micros to currency units; 25000 micros gives 0.025.
                double revenue = adValue.getValueMicros() / 1000000D;
                String mAdUnitId = adView.getAdUnitId();
                String currencyCode = adValue.getCurrencyCode();

                AdapterResponseInfo loadedAdapterResponseInfo = adView.getResponseInfo().getLoadedAdapterResponseInfo();
                String sourceId = loadedAdapterResponseInfo.getAdSourceInstanceName();
                String adSourceName = loadedAdapterResponseInfo.getAdSourceName();
                // Both spellings of custom event are replaced by the source instance name.
                if ("CustomEvent".compareToIgnoreCase(adSourceName) == 0 || "Custom Event".equals(adSourceName)) {
                    adSourceName = sourceId;
                }
                AdSdkSettings adSdkSettings = getAdInfo();
                adSdkSettings.ratio = revenue;
                // Called before any reporting; adManager is the callback passed to the most recent
                // showBanner. ratio carries this impression's revenue.
                adManager.onAdPaid(adSdkSettings);

                try {
                    String countryCode = DeviceInfo.getCountryIso3();
                    if (String.valueOf(revenue).equals("-1")) {
                        return;
                    }
                    Map<String, String> adJson = new HashMap<>();
                    adJson.put("country", countryCode);
                    // Revenue times 1000; 0.025 gives 25.0.
                    adJson.put("ecpm_payload", String.valueOf(revenue * 1000));
                    adJson.put("ad_plan", "admob");
                    GlDataManager.appsflyer.adRevenue(adJson, adSourceName, revenue);

                    GlDataManager.PrisaVan.hsAdBannerRevenue(
                            "hs_ad_banner_revenue",
                            revenue,
                            countryCode,
                            adSdkSettings.interstitialId,
                            adSdkSettings.bannerId,
                            "BANNER",
                            String.valueOf(loadDuration),
                            "admob",
                            adSdkSettings.tag,
                            adSdkSettings.appSecret);
                } catch (Exception e) {
                    EventParamBuilder eventParams = new EventParamBuilder();
                    eventParams.put("s_stage", "thinking_upload_error");
                    eventParams.put("s_catch_code", "4003");
                    eventParams.put("s_catch_msg", e.getMessage());
                    // Failures in the AppsFlyer or PrisaVan reporting are logged with code 4003
                    // and do not stop the Firebase block below.
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParams.build());
                }

                try {
                    int version = ConfigManager.getInstance().getInstallDays();
                    // Firebase reporting runs only for installs under 90 days. Revenue is
                    // accumulated in J_Revenue_Cache until the sum reaches 0.01. For example, a
                    // cached 0.004 plus 0.003 stores 0.007; a following 0.005 makes 0.012, which
                    // is sent and the cache reset.
                    if (version < 90) {
                        // The BigDecimal sum is converted back to double, so the stored value is
                        // that double's string form.
                        BigDecimal adRevenueDecimal = new BigDecimal(revenue);
                        final String adRevenueCacheKey = "J_Revenue_Cache";
                        String adRevenueCacheValue = ConfigManager.getInstance().getString2(adRevenueCacheKey, "0.0");
                        BigDecimal adRevenueCacheDecimal = new BigDecimal(adRevenueCacheValue);
                        double revenueSum = adRevenueDecimal.add(adRevenueCacheDecimal).doubleValue();

                        if (revenueSum >= 0.01D) {
                            Bundle params = new Bundle();
                            params.putString("ad_platform", "admob");
                            params.putString("ad_source", adSourceName);
                            params.putString("ad_format", AdSdkSettings.AdType.bannerAd.name());
                            params.putString("ad_unit_name", mAdUnitId);
                            params.putDouble("value", revenueSum);
                            params.putString("currency", "USD");

                            GlDataManager.firebase.eventTracking("ad_impression", params);
                            GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", params);

                            String adRevenueBaseValue = "0.0";
                            ConfigManager.getInstance().putString2(adRevenueCacheKey, adRevenueBaseValue);
                        } else {
                            String adRevenueSumValue = String.valueOf(revenueSum);
                            ConfigManager.getInstance().putString2(adRevenueCacheKey, adRevenueSumValue);
                        }

                        int revenueAllVersion = 7;
                        // Installs under 7 days also send ad_impression_all with each impression's
                        // unbatched revenue.
                        if (ConfigManager.getInstance().getInstallDays() < revenueAllVersion) {
                            Bundle params = new Bundle();
                            params.putString("ad_platform", "admob");
                            params.putString("ad_source", adSourceName);
                            params.putString("ad_format", AdSdkSettings.AdType.bannerAd.name());
                            params.putString("ad_unit_name", mAdUnitId);
                            params.putDouble("value", revenue);
                            params.putString("currency", "USD");
                            GlDataManager.firebase.eventTracking("ad_impression_all", params);
                        }
                    }
                } catch (Exception firError) {
                    EventParamBuilder eventParams = new EventParamBuilder();
                    eventParams.put("s_stage", "firebase_upload_error");
                    eventParams.put("s_catch_code", "4003");
                    eventParams.put("s_catch_msg", firError.getMessage());
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", eventParams.build());
                }
            }
        });

        startAutoRefresh(activity);
    }

    /**
     * May be called repeatedly, including on every showBanner; compareAndSet starts a chain only
     * when none is running.
     */
    public void startAutoRefresh(Activity activity) {
        if (adView == null) {
            return;
        }

        if (!autoRefreshAllowed.get()) {
            return;
        }
        autoRefreshEnabled.set(true);

        if (isRefreshing.compareAndSet(false, true)) {
            scheduleRefresh(activity); // 开始定期刷新
        }
    }

    /**
     * Schedules one run only; the chain continues because refreshBanner calls this again. The
     * delay uses refreshSeconds at scheduling time, so 8 gives 8000 ms.
     */
    public void scheduleRefresh(Activity activity) {
        if (StringUtils.isEqual(channel, "bx204202_204207") || StringUtils.isEqual(channel, "bx2044202") ||
                StringUtils.isEqual(channel, "bx2044207") || StringUtils.isEqual(channel, "bx2044208")) {
            setRefreshSeconds(8);
        }
        refreshFuture = BackgroundExecutor.getInstance().schedule(() -> refreshBanner(activity),
                refreshSeconds * 1000L, TimeUnit.MILLISECONDS);
    }

    public void stopAutoRefresh(Activity activity) {
        if (adView == null && refreshFuture == null) {
            return;
        }
        if (refreshFuture != null) {
            // cancel(false) does not interrupt a run in progress; a run that reads
            // autoRefreshEnabled after the flag is cleared does not reschedule.
            refreshFuture.cancel(false);
        }
        autoRefreshEnabled.set(false);
        isRefreshing.set(false);
    }
}
