/*
 * Shows a single HS banner inside an activity, acting as both load listener and action listener of
 * the HSBanner it creates. show() stores the activity, config and listeners, tracks whether a
 * banner is ready, then either re-shows a hidden view and restarts auto refresh or falls through
 * to realLoad. realLoad creates the HSBanner lazily, attaches its view on the UI thread and starts
 * a load guarded by isLoading. SDK callbacks are turned into WAdConfig snapshots by bannerAdInfo
 * and passed to AlBannerAdListener, while revenue callbacks also feed appsflyer, PrisaVan and
 * firebase. hidden() destroys the banner and nulls it, so the next show loads a new one.
 */
package com.zaldetec.juggle.ad.hs.type.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Dimension;
import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.type.banner.AlBannerAdListener;
import com.zaldetec.juggle.ad.hs.helper.AdUnitIdHelper;
import com.zaldetec.juggle.ad.hs.helper.CommonHelper;
import com.zaldetec.juggle.ad.hs.stats.HSStatsEventHelper;
import com.zaldetec.juggle.ad.hs.stats.ZjHsTrackHelper;
import com.zaldetec.juggle.common.utils.EmmInitInfoUtils;
import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.hs.ads.AdError;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.IAdListener;
import com.hs.api.HSAd;
import com.hs.api.HSBanner;
import com.hs.api.HsAdSdk;
import com.hs.common.AdSettingHelper;
import com.hs.stats.StatsEventHelper;
import com.hs.utils.log.Logger;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * banner 广告
 */
public class HSBannerAdAdapter implements IAdListener.AdLoadListener, IAdListener.AdActionListener {
    private static final String TAG = "HSBannerAdAdapter";
    private static class InstanceHolder {
        /**
         * Created on the first getInstance call through class initialization, which the JVM
         * performs once and thread-safely.
         */
        private static HSBannerAdAdapter instance = new HSBannerAdAdapter();
    }

    public static HSBannerAdAdapter getInstance() {
        return InstanceHolder.instance;
    }

    private HSBannerAdAdapter() {
    }

    //banner unitId
    private String AD_UNIT_ID = "403";
    /**
     * Set on every show call; addBannerView and realLoad read it, so show must run before them.
     */
    private Activity mActivity = null;
    /**
     * Created lazily in realLoad and set to null by hidden, which is why most uses check it for
     * null first.
     */
    private HSBanner bannerAd_50;
    private WAdConfig mAdConfig;
    /**
     * The view last added to the activity content; it stays referenced after hidden so show can
     * inspect its visibility.
     */
    private View adView;
    /**
     * True from the moment realLoad calls load() until onAdLoaded or onAdLoadError clears it, so
     * repeated show calls do not start overlapping loads.
     */
    private AtomicBoolean isLoading = new AtomicBoolean(false);
    private StrAdInitStatusListener mInitStatusListener;
    private AlBannerAdListener mAdBannerAdLister;
    private void addBannerView() {
        try {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The ad size height is in dp and is converted to pixels, while the width
                    // always matches the parent.
                    int bannerSizeHeight = bannerAd_50.getAdSize().getHeight();
                    int bannerHeight = (int) dpToPx(mActivity, bannerSizeHeight);

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight);
                    // Bottom placement uses space as the bottom margin; any other location pins
                    // the banner to the top with space as the top margin, and LayoutParams margins
                    // are in pixels.
                    if (mAdConfig.banner.location == WAdConfig.Banner.Location.Bottom) {
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                        layoutParams.bottomMargin = mAdConfig.banner.space;
                    } else {
                        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        layoutParams.topMargin = mAdConfig.banner.space;
                    }

                    // The previous view is detached first, because Android refuses to add a view
                    // that already has a parent.
                    if (null != adView && null != adView.getParent()) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                    }
                    // The ad view is fetched fresh from the banner each time and becomes the new
                    // adView.
                    View adView1 = bannerAd_50.getAdView();
                    adView = adView1;
                    mActivity.addContentView(adView1, layoutParams);
                }
            });
        } catch (Exception e) {
            new StringBuilder().append("#addBannerView").append(" exception =").append(e.getMessage());
        }
    }

    /**
     * For example, 50 dp on a display with density 3.0 gives 150.0 pixels.
     */
    public static float dpToPx(@NonNull Context context, @Dimension(unit = Dimension.DP) int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Starts from the SDK's common JSON for the loaded ad when a banner exists, otherwise from an
     * empty object. adformat, adunitid and rulesid are added only when adunitid is missing.
     */
    private JSONObject generateJsonParams() {
        JSONObject jsonParams = null;
        if (null != bannerAd_50) {
            jsonParams = StatsEventHelper.generateCommonJson(bannerAd_50.getLoadedAdInfo());
        }

        try {
            if (null == jsonParams) {
                jsonParams = new JSONObject();
            }

            if (!jsonParams.has("adunitid")) {
                jsonParams.put("adformat", AdFormat.BANNER.getName());
                jsonParams.put("adunitid", AD_UNIT_ID);
                jsonParams.put("rulesid", AdSettingHelper.getRequestRulesId(AD_UNIT_ID));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonParams;
    }

    //重试次数
    private int mErrorRetryCount = 0;

    /**
     * A too-frequent-load error never retries, and retries happen only in the SDK's banner retry
     * test group; the order of these checks means neither case uses up a retry.
     */
    private void dealFailRetry(AdError adError) {
        if (null != adError && adError.getErrorCode() == AdError.LOAD_TOO_FREQUENTLY.getErrorCode()) {
            Logger.d(TAG,"#dealFailRetry ad is loading error, no retry");
            return;
        }

        if (!HsAdSdk.isBannerFailRetryTestGroup()) {
            Logger.d(TAG,"#dealFailRetry is not test group return");
            return;
        }

        // Retries 1, 2 and 3 wait 2, 4 and 8 seconds; the fourth consecutive failure stops. The
        // count resets on onAdLoaded and when realLoad creates a new banner.
        if (mErrorRetryCount >= 3) {
            Logger.d(TAG,"#dealFailRetry mRetryCount is over 3 times return");
            return;
        }
        mErrorRetryCount++;
        Logger.d(TAG,"#dealFailRetry mRetryCount = " + mErrorRetryCount);
        // 指数退避：2^n 秒后重试
        long nextLoadDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, mErrorRetryCount));

        // After the delay the task restarts auto refresh rather than calling load, and only if
        // hidden has not destroyed the banner in the meantime.
        TaskHelper.getInstance().run(new Task(nextLoadDelay) {
            @Override
            public void execute() {
                if (null != bannerAd_50) {
                    bannerAd_50.startAutoRefresh();
                }
            }
        });
    }

    @Override
    public void onAdLoaded(HSAd ad) {
        // Success clears the retry counter and the loading flag before the listener is told, so a
        // later failure starts backoff again at 2 seconds.
        mErrorRetryCount = 0;
        isLoading.set(false);
        WAdConfig wAdConfig = bannerAdInfo(bannerAd_50);
        if (mAdBannerAdLister != null) {
            mAdBannerAdLister.onAdLoaded(wAdConfig);
        }

    }

    @Override
    public void onAdLoadError(AdError adError) {
        new StringBuilder().append("banner onAdLoadError").append(" adError=").append(adError.getErrorMessage());
        // The flag is cleared before any retry is scheduled, so the next realLoad can start a
        // load.
        isLoading.set(false);
        if (mAdBannerAdLister != null) {
            // Failures report the current AD_UNIT_ID and the SDK message rather than a WAdConfig
            // snapshot.
            mAdBannerAdLister.onAdLoadFailed(AD_UNIT_ID, adError.getErrorMessage());
        }
        dealFailRetry(adError);
    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdImpressionError(AdError adError) {
        WAdConfig wAdConfig = bannerAdInfo(bannerAd_50);
        if (mAdBannerAdLister != null) {
            mAdBannerAdLister.onAdDisplayFailed(wAdConfig, adError.getErrorMessage());
        }
    }

    @Override
    public void onAdClicked() {
        WAdConfig wAdConfig = bannerAdInfo(bannerAd_50);
        if (mAdBannerAdLister != null) {
            mAdBannerAdLister.onAdClicked(wAdConfig);
        }

        // Click stats use the placement as the ad unit, the network name as the source and an
        // empty scene id.
        statsAdClickEvent(wAdConfig.networkPlacement, wAdConfig.networkName, wAdConfig);
    }

    @Override
    public void onAdRevenue() {
        parseAndUploadAdRevenue();
    }

    @Override
    public void onAdClosed(boolean isComplete) {

    }

    @Override
    public void onAdCompleted() {

    }

    /**
     * The first call registers this adapter as both listeners on the new banner. Every call
     * re-adds the view, but load runs only when no load is in flight.
     */
    private void realLoad() {
        if (null == bannerAd_50) {
            bannerAd_50 = new HSBanner(mActivity, AD_UNIT_ID);
            bannerAd_50.setAdLoadListener(this);
            bannerAd_50.setAdActionListener(this);
            mErrorRetryCount = 0;
        }
        addBannerView();
        if (!isLoading.get()) {
            isLoading.set(true);
            bannerAd_50.load();
        }
    }

    /**
     * 展示Banner。已有隐藏的banner时重新显示并恢复自动刷新，否则加载新的banner。
     * @param activity Activity
     */
    public void show(final Activity activity,
                     final WAdConfig wAdConfig,
                     final AlBannerAdListener adBannerAdLister,
                     final StrAdInitStatusListener initStatusListener
                   ) {
        // AD_UNIT_ID is replaced on every call, but an existing banner keeps the unit id it was
        // built with until hidden destroys it.
        AD_UNIT_ID = AdUnitIdHelper.getBannerUnitId(wAdConfig.banner.adUnitId);
        mInitStatusListener = initStatusListener;
        mAdBannerAdLister = adBannerAdLister;
        mAdConfig = wAdConfig;
        mActivity = activity;
        // The tracked event name depends on whether an existing banner already has an ad ready.
        if (bannerAd_50 != null && bannerAd_50.isAdReady(true)) {
            ZjHsTrackHelper.trackEvent("hs_mediation_willshow", generateJsonParams());
        } else {
            ZjHsTrackHelper.trackEvent("hs_mediation_readyfalse", generateJsonParams());
        }
        
        if (null != adView) {
            new StringBuilder().append("#show").append(" adView getVisibility=").append(adView.getVisibility());

            // A visible banner is left as is. A hidden one is shown again with refresh restarted.
            // If hidden destroyed the banner, control reaches realLoad, which builds a new banner
            // and swaps in its view.
            switch (adView.getVisibility()) {
                case View.VISIBLE:
                    return;
                case View.INVISIBLE:
                case View.GONE:
                    if (null != bannerAd_50) {
                        adView.setVisibility(View.VISIBLE);
                        bannerAd_50.setStartEnable(true);
                        bannerAd_50.startAutoRefresh();
                        return;
                    }

                    break;
            }
        }
        realLoad();
    }

    /**
     * 设置自动刷新的间隔。
     * @param nSeconds 秒
     */
    public void setRefreshSeconds(int nSeconds) {
        if (null != bannerAd_50) {
            bannerAd_50.setRefreshInterval(nSeconds);
        }
    }

    /**
     * 获取banner状态
     * @return 可见性，无广告视图时为 View.GONE
     */
    public int getVisibility() {
        if (null != adView) {
            return adView.getVisibility();
        } else {
            return View.GONE;
        }
    }

    /**
     * Only the view changes; auto refresh keeps running while the banner is hidden this way.
     */
    public void setVisibility(int value) {
        if (null != adView) {
            adView.setVisibility(value);
        }
    }

    /**
     * 隐藏并销毁banner
     * @param activity Activity
     */
    public void hidden(Activity activity) {
        // Nulling the banner forces the next show through realLoad, even though adView still holds
        // the old, now gone view.
        if (null != bannerAd_50) {
            if (adView != null) {
                adView.setVisibility(View.GONE);
            }

            bannerAd_50.stopBannerAutoRefresh();
            bannerAd_50.destroy();
            bannerAd_50 = null;
        }
    }

    /**
     * 重启自动刷新
     * @param activity Activity
     */
    public void startAutoRefresh(Activity activity) {
        if (null != bannerAd_50) {
            // Uses the same enable-then-start pair as show when it re-displays a hidden banner.
            bannerAd_50.setStartEnable(true);
            bannerAd_50.startAutoRefresh();
        }
    }

    /**
     * 停止自动刷新
     * @param activity Activity
     */
    public void stopAutoRefresh(Activity activity) {
        if (null != bannerAd_50) {
            bannerAd_50.stopBannerAutoRefresh();
        }
    }

    /**
     * 广告收益
     */
    private void parseAndUploadAdRevenue() {
        //统计广告
        WAdConfig adConfig = bannerAdInfo(bannerAd_50);
        // The init listener gets the snapshot before any reporting, so a reporting exception
        // cannot keep it from being told.
        if (null != mInitStatusListener) {
            mInitStatusListener.adRevenue(adConfig);
        }
        statsCommonAdRevenue(adConfig);
    }

    /**
     * Builds a fresh snapshot on each call. With a null ad only adType and the current AD_UNIT_ID
     * are set, and placement and revenue are filled only when loaded ad info exists, with revenue
     * derived from the ecpm.
     */
    public WAdConfig bannerAdInfo(HSAd ad) {
        WAdConfig bannerAdConfig = new WAdConfig();
        bannerAdConfig.adType = WAdConfig.AdType.bannerAd;
        if (null != ad) {
            bannerAdConfig.adUnitId = ad.getUnitId();
            bannerAdConfig.networkName = ad.getLoadedAdNetworkName();
            AdInfo adInfo = ad.getLoadedAdInfo();
            if (null != adInfo) {
                bannerAdConfig.networkPlacement = adInfo.getSpotId();
                bannerAdConfig.adRevenue = CommonHelper.getRevenueByEcpm(adInfo.getEcpm());
            }
        } else {
            bannerAdConfig.adUnitId = AD_UNIT_ID;
        }
        new StringBuilder().append("bannerAdConfig").append(" adUnitId=").append(bannerAdConfig.adUnitId);
        new StringBuilder().append("bannerAdConfig").append(" adRevenue=").append(bannerAdConfig.adRevenue);
        new StringBuilder().append("bannerAdConfig").append(" networkPlacement=").append(bannerAdConfig.networkPlacement);
        new StringBuilder().append("bannerAdConfig").append(" networkName=").append(bannerAdConfig.networkName);
        return bannerAdConfig;
    }

    private void statsAdClickEvent(String adUnit, String adSource, WAdConfig configAdInfo) {
        HSStatsEventHelper.statsAdClickEvent("s_ad_type_banner", adUnit, adSource, "", configAdInfo);
    }

    private void statsCommonAdRevenue(WAdConfig configAdInfo) {
        try {
            String country = EmmInitInfoUtils.getISOCountry();
            // The return exits the whole method, so a revenue of -1 skips appsflyer, PrisaVan and
            // firebase reporting alike.
            if (configAdInfo.adRevenue == -1) {
                return;
            }
            Map<String, String> appsFlyerAdRevenue = new HashMap<>();
            appsFlyerAdRevenue.put("country", country);
            // Unlike the ecpm in the load-end event, this per-thousand value is unrounded, e.g.
            // 0.002 becomes "2.0".
            appsFlyerAdRevenue.put("ecpm_payload", String.valueOf(configAdInfo.adRevenue * 1000.0));
            appsFlyerAdRevenue.put("ad_plan", "hs");
            GlDataManager.appsflyer.adRevenue(appsFlyerAdRevenue, configAdInfo.networkName, configAdInfo.adRevenue);

            GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", configAdInfo.adRevenue, country, configAdInfo.networkName
                    , configAdInfo.adUnitId, "BANNER", configAdInfo.networkPlacement, "hs", configAdInfo.adCreateReviewId, configAdInfo.adCreateId);
        } catch (Exception e) {
            // A failure in this block is reported as s_app_listener_catch with stage
            // thinking_upload_error, and the firebase block below still runs.
            JsonBuilder jsonBuilder = new JsonBuilder();
            jsonBuilder.put("s_stage", "thinking_upload_error");
            jsonBuilder.put("s_catch_code", "4003");
            jsonBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }

        try {
            // Firebase reporting stops from day 90 after install.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() >= 90) {
                return;
            }

            // 累计收益，达到 0.01 后再上报 firebase
            BigDecimal addAdRevenue = new BigDecimal(configAdInfo.adRevenue);
            // Unreported revenue is carried between impressions as a string, defaulting to "0.0".
            // For example, a cache of 0.006 plus 0.002 stays below 0.01 and is stored as about
            // "0.008". Adding 0.005 to 0.006 instead reaches about 0.011, which is sent and resets
            // the cache.
            String revenueCache = VSPUtils.getInstance().getString("J_Revenue_Cache", "0.0");

            BigDecimal tobalAdRevenue = addAdRevenue.add(new BigDecimal(revenueCache));
            double revenueCacheDb = tobalAdRevenue.doubleValue();
            new StringBuilder().append("firebase TAICHI：").append("当前revenue：").append(configAdInfo.adRevenue).append("，存储revenue：").append(revenueCacheDb);
            if (revenueCacheDb >= 0.01d) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "hs");
                bundle.putString("ad_source", configAdInfo.networkName);
                bundle.putString("ad_format", WAdConfig.AdType.bannerAd.name());
                bundle.putString("ad_unit_name", configAdInfo.networkPlacement);
                // value carries the accumulated total, including this impression's revenue.
                bundle.putDouble("value", revenueCacheDb);
                bundle.putString("currency", "USD");

                GlDataManager.firebase.eventTracking("ad_impression", bundle);
                // Both events receive the same bundle with the accumulated total.
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);
                VSPUtils.getInstance().putString("J_Revenue_Cache", "0.0");
            } else {
                String revenueCacheStr = String.valueOf(revenueCacheDb);
                VSPUtils.getInstance().putString("J_Revenue_Cache", revenueCacheStr);
            }

            // During the first seven days (days 0 to 6) each impression is also sent as
            // ad_impression_all with its own revenue, whatever the accumulated cache holds.
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "hs");
                bundle.putString("ad_source", configAdInfo.networkName);
                bundle.putString("ad_format", WAdConfig.AdType.bannerAd.name());
                bundle.putString("ad_unit_name", configAdInfo.networkPlacement);
                bundle.putDouble("value", configAdInfo.adRevenue);
                bundle.putString("currency", "USD");

                GlDataManager.firebase.eventTracking("ad_impression_all", bundle);
            }
        } catch (Exception e) {
            JsonBuilder jsonBuilder = new JsonBuilder();
            // The stage value tells this failure apart from the earlier thinking_upload_error,
            // since both share catch code 4003.
            jsonBuilder.put("s_stage", "firebase_upload_error");
            jsonBuilder.put("s_catch_code", "4003");
            jsonBuilder.put("s_catch_msg", e.getMessage());
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
        }
    }
}
