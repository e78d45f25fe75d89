/*
 * Shows one AdMob banner per process through a lazily created singleton, adds it over the
 * activity's content, and forwards its load, click, open and paid events to the caller's listeners
 * and to the GlDataManager reporters. show() builds and loads the AdView, or re-shows an existing
 * one, and startAutoRefresh() then runs a self-rescheduling timer on ThreadPoolUtils that reloads
 * the banner on the UI thread once per finished load. Paid events feed firebaseRevenue(), which
 * batches small revenue in a persisted cache. When an ecpm-unit list is set, they also feed
 * changeUnitByEcpm(), which may pick a new unit id that the next refresh applies by rebuilding the
 * view. The atomic flags are shared between the main thread and the timer thread and gate these
 * steps.
 */
package com.zaldetec.juggle.ad.admob.type.banner;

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

import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.device.ads.DTBAdUtil;
import com.applovin.mediation.MaxAdFormat;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.almax.type.banner.PBannerTrackHelper;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ThreadPoolUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * admob banner adapter
 */
public class AdmobBannerAdAdapter {
    private static final String TAG = "AdmobBannerAdAdapter";
    /**
     * Time of the latest loadAd call, set by show() and by refresh ticks; onAdLoaded measures
     * bannerLoadTime from it, and paid events report that value.
     */
    private long startLoadTime = 0;
    private long bannerLoadTime = 0;
    private AdView adView;
    private AlBannerAdListener mBannerAdListener;
    private WAdConfig mAdConfig;
    private StrAdInitStatusListener mInitStatusListener;
    /**
     * Built once from adEcpmUnits by the first paid event that needs it; as a TreeMap its entries
     * iterate in ascending ecpm order, which changeUnitByEcpm relies on.
     */
    Map<Double, String> mapEcpmUnit;//<ecpm, unitid>
    /**
     * Entries are separated by '#', each in the form threshold_unitId; entries without '_' are
     * skipped, and switching runs only when StringUtils.isNotEmpty accepts the string.
     */
    private String adEcpmUnits;
    private Runnable retryTask = null;
    /**
     * Set by changeUnitByEcpm and consumed by the next refresh tick, which then rebuilds the view
     * with the new unit id instead of reloading it.
     */
    AtomicBoolean isNeedChangeUnitId = new AtomicBoolean(false);
    /**
     * Cleared by stopAutoRefresh so the chain ends after the current tick.
     */
    AtomicBoolean isAutoRefresh = new AtomicBoolean(true);
    /**
     * Set by each load result, success or failure, and cleared by the tick that acts on it, so a
     * tick reloads only after the previous request has finished.
     */
    AtomicBoolean isCanAutoRefresh = new AtomicBoolean(false);//每次加载一次，可以刷新一次
    /**
     * True while a refresh chain exists; the compareAndSet in startAutoRefresh keeps a second
     * chain from starting.
     */
    AtomicBoolean isRefreshing = new AtomicBoolean(false);
    /**
     * Master switch for the timer: when false, startAutoRefresh does nothing and a running chain
     * stops rescheduling.
     */
    AtomicBoolean isUseCustomRefresh = new AtomicBoolean(false);//自定义自动刷新

    /**
     * Read each time a tick is scheduled, so a change applies from the next scheduling; 5 gives a
     * 5000 ms delay.
     */
    int adRefreshSeconds = 5;//自定义刷新时间
    /**
     * Bound to the main looper; only used to remove retryTask.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private AdmobBannerAdAdapter() {

    }

    /**
     * Holder idiom: the instance is created on the first getInstance() call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final AdmobBannerAdAdapter instance = new AdmobBannerAdAdapter();
    }

    public static AdmobBannerAdAdapter getInstance() {
        return AdmobBannerAdAdapter.InstanceHolder.instance;
    }

    /**
     * Latest scheduled tick; each tick overwrites it when it reschedules, so stopAutoRefresh
     * cancels only the pending one.
     */
    private ScheduledFuture<?> scheduledFuture;

    /**
     * Snapshot of the current view: unit id and network name, where AdMob's "Custom Event" source
     * is replaced by its instance name. Without a view the result has only adType set here; an
     * exception partway keeps whatever was filled before it.
     */
    public WAdConfig bannerAdInfo() {
        WAdConfig bannerAdBean = new WAdConfig();
        bannerAdBean.adType = WAdConfig.AdType.bannerAd;
        try {
            if (adView != null) {
                bannerAdBean.adUnitId = adView.getAdUnitId();
                ResponseInfo responseInfo = adView.getResponseInfo();
                AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                String adSourceName = adapterResponseInfo.getAdSourceName();
                if ("Custom Event".equals(adSourceName)) {
                    adSourceName = adView.getResponseInfo().getLoadedAdapterResponseInfo().getAdSourceInstanceName();
                }
                bannerAdBean.networkName = adSourceName;
            }
        } catch (Exception e) {

        }
        return bannerAdBean;
    }

    /**
     * Reports GONE when no view exists, so callers see a destroyed banner as hidden.
     */
    public int getVisibility() {
        if (adView != null) {
            return adView.getVisibility();
        }
        return View.GONE;
    }

    /**
     * Destroys the view rather than only hiding it, so the next show() builds and loads a fresh
     * banner; a pending refresh tick finds the view null and loads nothing.
     */
    public void hidden(Activity _act) {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Only changes the existing view's unit id without reloading; show() builds any new view from
     * adConfig instead.
     */
    public void reSetAdmobBannerAdID(String adUnitId) {
        if (adView != null) {
            adView.setAdUnitId(adUnitId);
        }
    }

    /**
     * Stored raw; changeUnitByEcpm parses it only while mapEcpmUnit is null, so a later call here
     * does not change a map already built.
     */
    public void setChangeUnitByEcpm(String units) {
        this.adEcpmUnits = units;
    }

    /**
     * Takes effect when the next tick is scheduled.
     */
    public void setRefreshSeconds(int seconds) {
        this.adRefreshSeconds = seconds;
    }

    public void setUseCustomRefresh(boolean value) {
        isUseCustomRefresh.set(value);
    }

    public void setVisibility(int visibility) {
        if (adView != null) {
            adView.setVisibility(visibility);
        }
    }

    /**
     * Stores the listeners and config so refresh ticks can call show() again. With a view already
     * present it restarts refresh if needed and only makes the view visible, so a new config or
     * unit id is not applied until the view is rebuilt.
     */
    public void show(Activity _act, WAdConfig adConfig, AlBannerAdListener bannerListener,
                     StrAdInitStatusListener initStatusListener) {
        mInitStatusListener = initStatusListener;
        mBannerAdListener = bannerListener;
        mAdConfig = adConfig;

        if (adView != null) {
            // Restarts the timer after stopAutoRefresh; the compareAndSet inside keeps a running
            // chain single.
            startAutoRefresh(_act);
            if (adView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (adView.getVisibility() == View.INVISIBLE || adView.getVisibility() == View.GONE) {
                adView.setVisibility(View.VISIBLE);
                return;
            }
        }
        // Reached only when there is no current view; the refresh path nulls adView before calling
        // show() so that it gets here.
        adView = new AdView(_act);

        adView.setAdUnitId(adConfig.banner.adUnitId);
        // The requested ad is 320x50 dp whatever layout size is chosen below.
        AdSize adSize = new AdSize(320, 50);
        adView.setAdSize(adSize);

        AdRequest adRequest = null;

        // When VSPUtils allows it, the request carries an Amazon bid bundle for the custom event
        // adapter, sized from the same AdSize.
        if (!VSPUtils.getInstance().isAllowAmazonBanner()) {
            adRequest = new AdRequest.Builder().build();
        } else {
            Bundle bundle = DTBAdUtil.createAdMobBannerRequestBundle("YOUR_AMAZON_BANNER_SLOT_ID",
                    adSize.getWidth(), adSize.getHeight());
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(APSAdMobCustomEvent.class, bundle)
                    .build();
        }
        adView.loadAd(adRequest);
        // Recorded after loadAd returns, as the start point for bannerLoadTime.
        startLoadTime = System.currentTimeMillis();

        int widthPx;
        int heightDp = 50;
        // Bottom banners take their height in dp from MaxAdFormat's adaptive banner size for this
        // activity; other locations keep 50 dp.
        if (adConfig.banner.location == WAdConfig.Banner.Location.Bottom) {
            //获取宽度
            widthPx = -1;
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize(_act).getHeight();
        } else {
            widthPx = dpToPx(_act, 320);
        }
        int heightPx = dpToPx(_act, heightDp);
        // -2 is WRAP_CONTENT, so the width follows the view; the height is the pixel value from
        // dpToPx, for example 50 dp at density 2.0 becomes 100 px.
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(-2, heightPx);
        // space is applied directly as a pixel margin from the chosen edge.
        if (adConfig.banner.location == WAdConfig.Banner.Location.Bottom) {
            adLayoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;//居底部
            adLayoutParams.bottomMargin = adConfig.banner.space;
        } else {
            adLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            adLayoutParams.topMargin = adConfig.banner.space;
        }

        // Adds the view on top of the activity's existing content, which is why FrameLayout params
        // with gravity position it.
        _act.addContentView(adView, adLayoutParams);


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Data is read from the view at click time, so the network name reflects the ad
                // actually shown.
                WAdConfig bannerAdBean = bannerAdInfo();
                if (bannerListener != null) {
                    bannerListener.onAdClicked(bannerAdBean);
                }

                JSONObject data = new JSONObject();
                try {
                    data.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                    data.put("s_ad_plan", "s_ad_plan_admob");
                    data.put("s_ad_type", "s_ad_type_banner");
                    data.put("s_ad_source", bannerAdBean.networkName);
                    data.put("s_ad_unit", bannerAdBean.adUnitId);
                    data.put("game_type", VSPUtils.getInstance().getGame_type());
                    data.put("game_id", VSPUtils.getInstance().getGame_id());
                    GlDataManager.thinking.eventTracking("s_ad_click", data);
                } catch (JSONException e) {

                }

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                new StringBuilder().append("Admob-banner").append(" ").append("onAdFailedToLoad:")
                        .append(loadAdError.getMessage()).append("adUnitId:").append(adConfig.banner.adUnitId);
                // Reports both a load failure and a display failure to the listener, then a
                // show-fail tracking event.
                WAdConfig bannerAdBean = bannerAdInfo();

                if (bannerListener != null) {
                    bannerListener.onAdLoadFailed(bannerAdBean.adUnitId, loadAdError.getMessage());
                    bannerListener.onAdDisplayFailed(bannerAdBean, loadAdError.toString());
                }
                JSONObject data = new JSONObject();
                try {
                    data.put("s_moudle_version", "22.1.2.1_d8a9ea6a");
                    data.put("s_ad_type", "s_ad_type_banner");
                    data.put("s_ad_source", bannerAdBean.networkName);
                    data.put("s_ad_unit", bannerAdBean.adUnitId);
                    data.put("s_ad_msg", loadAdError.getMessage());
                    data.put("s_ad_plan", "s_ad_plan_admob");
                    PBannerTrackHelper.Companion.getInstance().trackBannerShowFail(data);
                } catch (JSONException e) {

                }

                // Failure also permits the next tick, so the banner keeps retrying at the refresh
                // interval.
                isCanAutoRefresh.set(true);

            }

            @Override
            public void onAdLoaded() {
                new StringBuilder().append("--Admob-banner").append("------onAdLoaded,adUnitId:")
                        .append(adConfig.banner.adUnitId);
                // Lets the next refresh tick reload; set before the listener runs.
                isCanAutoRefresh.set(true);

                WAdConfig bannerAdBean = bannerAdInfo();
                if (bannerListener != null) {
                    bannerListener.onAdLoaded(bannerAdBean);
                }

                // Elapsed milliseconds from the latest loadAd to this callback, sent later with
                // paid events.
                bannerLoadTime = System.currentTimeMillis() - startLoadTime;

                if (retryTask != null) {
                    handler.removeCallbacks(retryTask);
                    retryTask = null;
                }
            }

            @Override
            public void onAdOpened() {
                if (bannerListener != null) {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    WAdConfig bannerAdBean = bannerAdInfo();
                    bannerListener.onAdExpanded(bannerAdBean);
                }
            }
        });

        adView.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                // Micros are millionths of the currency unit, so 5000 micros gives 0.005; this is
                // the value of one impression, and the ×1000 form below turns it into 5.0.
                double ecpm = adValue.getValueMicros() / 1000000.0;
                String unitId = adView.getAdUnitId();
                adValue.getCurrencyCode();
                ResponseInfo loadedAdapterResponseInfo = adView.getResponseInfo();
                AdapterResponseInfo adapterResponseInfo = loadedAdapterResponseInfo.getLoadedAdapterResponseInfo();
                String adSourceInstanceName = adapterResponseInfo.getAdSourceInstanceName();
                String adSourceName = adapterResponseInfo.getAdSourceName();
                new StringBuilder().append("onPaidEvent== adSourceName:").append(adSourceName).append("  unitId:")
                        .append(unitId);
                // Custom events are named by their instance rather than by the generic source name
                // in the reports below.
                if ("CustomEvent".compareToIgnoreCase(adSourceName) == 0 || "Custom Event".equals(adSourceName)) {
                    adSourceName = adSourceInstanceName;
                }
                new StringBuilder().append("onPaidEvent====").append(" ").append("adSourceInstanceName=====")
                        .append(adSourceInstanceName);

                WAdConfig wAdConfig = bannerAdInfo();
                // adRevenue carries the per-impression value, not the ×1000 form.
                wAdConfig.adRevenue = ecpm;

                mInitStatusListener.adRevenue(wAdConfig);

                // 上报 appsflyer 与 HS 收益
                try {
                    String isoCountry = EmmInitInfoUtils.getISOCountry();
                    if (String.valueOf(ecpm).equals("-1")) {
                        return;
                    }
                    Map<String, String> revenueParams = new HashMap<>();
                    revenueParams.put("country", isoCountry);
                    // ecpm_payload is the per-impression value times 1000, for example 0.005 gives
                    // "5.0".
                    revenueParams.put("ecpm_payload", String.valueOf(ecpm * 1000.0));
                    revenueParams.put("ad_plan", "admob");
                    GlDataManager.appsflyer.adRevenue(revenueParams, adSourceName, ecpm);
                    GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", ecpm, isoCountry,
                            wAdConfig.networkName, wAdConfig.adUnitId, "BANNER", String.valueOf(bannerLoadTime),
                            "admob", wAdConfig.adCreateReviewId, wAdConfig.adCreateId);
                } catch (Exception e) {
                    // A failure in these reports is logged as a tracking event, and the Firebase
                    // and unit-switch steps below still run.
                    JsonBuilder jsonBuilder = new JsonBuilder();
                    jsonBuilder.put("s_stage", "thinking_upload_error");
                    jsonBuilder.put("s_catch_code", "4003");
                    jsonBuilder.put("s_catch_msg", e.getMessage());
                    GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
                }

                firebaseRevenue(_act, ecpm, adSourceName, unitId);

                //托管模式，收益超过阈值，切unitid
                if (StringUtils.isNotEmpty(adEcpmUnits)) {
                    changeUnitByEcpm(ecpm * 1000);
                }
            }
        });
        startAutoRefresh(_act);
    }

    private void changeUnitByEcpm(double ecpm) {
        // Picks the unit of the first threshold at or above ecpm. Example: "1.5_A#3_B" with ecpm
        // 2.0 gives B, while 4.0 matches nothing and keeps the unit. The first call checks
        // thresholds in string order and later calls in ascending map order, so both agree when
        // the string lists them ascending. A different pick is written into mAdConfig and flagged
        // for the next tick.
        String bestUnitId = null;
        try {
            if (mapEcpmUnit != null) {
                for (Map.Entry<Double, String> item : mapEcpmUnit.entrySet()) {
                    new StringBuilder().append("ecpm:").append(ecpm).append("  getKey():").append(item.getKey());
                    // Ascending TreeMap order makes the first match the lowest qualifying
                    // threshold.
                    if (ecpm <= item.getKey().doubleValue()) {
                        bestUnitId = item.getValue();
                        break;
                    }
                }
            } else {
                mapEcpmUnit = new TreeMap<>();
                for (String newVal : adEcpmUnits.split("#")) {
                    if (newVal.contains("_")) {
                        String[] sub = newVal.split("_");
                        // A non-numeric threshold throws here; the catch ends the call with the
                        // map partly filled, and later calls reuse that partial map.
                        double subEcpm = Double.valueOf(sub[0]).doubleValue();
                        String unitId = sub[1];
                        mapEcpmUnit.put(subEcpm, unitId);//保存收益列表

                        // Only the first qualifying entry in string order is kept, while the loop
                        // still fills the whole map.
                        if (null == bestUnitId && ecpm <= subEcpm) {
                            bestUnitId = unitId;
                        }
                    }
                }
            }
            new StringBuilder().append("mapEcpmUnit.size:").append(mapEcpmUnit.size()).append("  adEcpmUnits:")
                    .append(adEcpmUnits);
            // An equal id leaves the flag unset, so refresh reloads in place instead of
            // rebuilding.
            if (StringUtils.isNotEmpty(bestUnitId) && !bestUnitId.equals(mAdConfig.banner.adUnitId)) {
                isNeedChangeUnitId.set(true);
                mAdConfig.banner.adUnitId = bestUnitId;
            }
        } catch (Exception e) {
        }
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by the display density, so at 3.0 a 320 dp width is 960 px; the cast drops any
        // fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * firebase 收益上报
     *
     * @param _act
     * @param ecpm
     * @param adSourceName
     * @param unitId
     */
    private void firebaseRevenue(Activity _act, double ecpm,
                                 String adSourceName, String unitId) {
        // Installs 90 or more days old report nothing here. Smaller amounts are carried in the
        // persisted J_Revenue_Cache string until the sum reaches 0.01, and installs under 7 days
        // also get a per-impression event.
        try {
            //安装超过90天不再上报
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() >= 90) {
                return;
            }

            // Adds this impression to the value carried in J_Revenue_Cache, which persists across
            // sessions. For example, 0.006 cached plus 0.005 gives 0.011, so the events fire and
            // the cache resets. The events carry the sum 0.011.
            BigDecimal currentValue = new BigDecimal(ecpm).add(new BigDecimal(VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0")));
            double revenue = currentValue.doubleValue();
            //累计收益大于阈值发送固定埋点
            if (revenue >= 0.01) {
                Bundle param = new Bundle();
                param.putString("ad_platform", "admob");
                param.putString("ad_source", adSourceName);
                param.putString("ad_format", WAdConfig.AdType.bannerAd.name());
                param.putString("ad_unit_name", unitId);
                param.putDouble("value", revenue);
                param.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression", param);
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", param);
                // Reset after sending so the next impression starts a new batch.
                VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
            } else {
                String cache = String.valueOf(revenue);
                VSPUtils.getInstance().putString("J_Revenue_Cache", cache);
            }
            //安装时间在7日以内不管是否大于阈值都发全量埋点
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                // Carries only this impression's value, independent of the cache.
                Bundle param = new Bundle();
                param.putString("ad_platform", "admob");
                param.putString("ad_source", adSourceName);
                param.putString("ad_format", WAdConfig.AdType.bannerAd.name());
                param.putString("ad_unit_name", unitId);
                param.putDouble("value", ecpm);
                param.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression_all", param);
            }
        } catch (Exception e) {
            // Any failure, such as a non-numeric cached string reaching BigDecimal, is reported as
            // a tracking event instead of being thrown.
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", "firebase_upload_error");
            jsonBuilder.put("s_catch_code", "4003");
            jsonBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }
    }

    public void startAutoRefresh(Activity activity) {
        new StringBuilder().append("----startAutoRefresh---------isRefreshing:").append(isRefreshing.get());
        // Does nothing without a view or with custom refresh off; because of the compareAndSet,
        // repeated show() calls do not stack timers.
        if (adView != null && isUseCustomRefresh.get()) {
            isAutoRefresh.set(true);
            if (isRefreshing.compareAndSet(false, true)) {
                startRefreshBanner(activity);
            }
        }
    }

    public void startRefreshBanner(Activity activity) {
        // Each tick runs on the pool thread and posts UI work only when a load has finished since
        // the last reload, then schedules the next tick itself. Example: with 5 s and a request
        // that takes 2 s, the tick at 5 s reloads, and the tick at 10 s reloads again only if that
        // request has finished by then.
        scheduledFuture = ThreadPoolUtils.getInstance().schedule(() -> {
            if (isCanAutoRefresh.compareAndSet(true, false)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A pending unit change rebuilds the view: adView is nulled so show()
                        // takes its creating path, and its startAutoRefresh call starts no second
                        // chain because isRefreshing is still true.
                        if (adView != null && isNeedChangeUnitId.compareAndSet(true, false)) {
                            adView.destroy();
                            adView = null;
                            new StringBuilder().append("-").append("重新设置unit id:")
                                    .append(mAdConfig.banner.adUnitId);
                            show(activity, mAdConfig, mBannerAdListener, mInitStatusListener);
                        } else {
                            try {
                                if (adView != null) {
                                    // Refresh requests are plain AdMob requests without the Amazon
                                    // bundle.
                                    AdRequest adRequest = new AdRequest.Builder().build();
                                    new StringBuilder().append("-").append("Admob-banner")
                                            .append("---------adview loadAd,adunitid:")
                                            .append(adView.getAdUnitId());

                                    adView.loadAd(adRequest);

                                    startLoadTime = System.currentTimeMillis();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            }
            new StringBuilder().append("isAutoRefresh.get():").append(isAutoRefresh.get());
            // Rescheduling happens whether or not this tick reloaded.
            if (isAutoRefresh.get() && isUseCustomRefresh.get()) {
                startRefreshBanner(activity);
            }
        }, adRefreshSeconds * 1000L, TimeUnit.MILLISECONDS);
    }


    /**
     * cancel(false) lets a running tick finish. Does nothing when there is no view and no refresh
     * chain is running.
     */
    public void stopAutoRefresh(Activity activity) {
        new StringBuilder().append("----stopAutoRefresh---------isRefreshing:").append(isRefreshing.get());
        // A tick already running may still reload but does not reschedule; clearing isRefreshing
        // lets a later startAutoRefresh begin a new chain.
        if (adView != null || isRefreshing.get()) {
            if (scheduledFuture != null) {
                scheduledFuture.cancel(false);
            }
            isAutoRefresh.set(false);
            isRefreshing.set(false);
        }
    }
}
