/*
 * Places one 300x250 dp MREC ad view from the AppLovin MAX SDK on top of an activity's content. It
 * passes the view's load, click, display, expand and collapse events to a caller listener, and it
 * reports the revenue of each paid impression. A lazily created singleton holds the current
 * MaxAdView and the config, activity and init-status listener from the latest show call. show
 * builds and loads a view only when none exists, and hidden destroys it, so the next show builds a
 * new one. Revenue goes to the init-status listener, then to the appsflyer reporter, then to
 * trackTAICHIifNeed, which holds back small amounts before sending firebase events.
 */
package com.zaldetec.juggle.ad.almax.type.merc;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.base.StrAdInitStatusListener;
import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/***
 * mrec的广告显示
 */
public class WrMrecAdAdapter {

    /**
     * Null before the first show and after hidden. show checks this field to decide whether to
     * reuse the view or build a new one.
     */
    private MaxAdView adView;
    /**
     * Replaced on every show call and read only when revenue is paid. Revenue therefore goes to
     * the listener from the most recent show, even when the view was created by an earlier call.
     */
    private StrAdInitStatusListener mInitStatusListener;
    /**
     * The same object the caller passed to show, not a copy. The AdMob click rule writes a new
     * unit id into it, the caller sees that change, and the next newly built view uses that id.
     */
    private WAdConfig mAdConfig;
    /**
     * Used only to look up the SDK country code for revenue events. While it is null, the code
     * uses EN instead.
     */
    private Activity mActivity=null;

    /**
     * The holder class is initialized on the first call, and the JVM makes that initialization
     * thread-safe without explicit locking, so every caller gets the same adapter.
     */
    public static WrMrecAdAdapter getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private final static WrMrecAdAdapter instance = new WrMrecAdAdapter();
    }

    private WrMrecAdAdapter() {
    }


    /**
     * Keeps a running revenue total in the string preference J_Revenue_Cache. It sends the
     * ad_impression and Total_Ads_Revenue_001 events only once the total reaches 0.01, then resets
     * the cache to 0.0. Smaller totals are written back and wait for the next impression.
     * Separately, every impression in the first seven days since install sends ad_impression_all
     * with its own revenue, whatever the total. Any exception, such as a cached string that cannot
     * be parsed, is reported as firebase_upload_error with code 4003, and the rest of the method
     * is skipped.
     */
    private void trackTAICHIifNeed(MaxAd ad){
        try{
            double revenue = ad.getRevenue();
            BigDecimal bigDecimal = new BigDecimal(revenue);
            String revenue_cache= VSPUtils.getInstance().getString("J_Revenue_Cache","0.0");
            BigDecimal bigDecimal2 = new BigDecimal(revenue_cache);
            double newValue =bigDecimal.add(bigDecimal2).doubleValue();

            // Example: a cache of 0.008 plus a revenue of 0.004 gives 0.012, so the events are
            // sent and the cache is cleared. A cache of 0.003 plus 0.004 gives 0.007, which is
            // stored as the new cache.
            if(newValue >= 0.01){
                //需要上传
                Bundle params = new Bundle();
                params.putString("ad_platform", "appLovin");
                params.putString("ad_source", ad.getNetworkName());
                params.putString("ad_format", "merc");
                params.putString("ad_unit_name", ad.getAdUnitId());
                // Sends the accumulated sum, including the cached revenue; in the example above,
                // value is 0.012.
                params.putDouble("value", newValue);
                params.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression",params);
                //总收益广告事件
                GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", params);
                // Reset to 0.0 after both events are sent, so the amount just reported is not
                // counted again.
                VSPUtils.getInstance().putString("J_Revenue_Cache","0.0");

            }else{
                // Stored as String.valueOf of the double, for example "0.007", which the next call
                // parses back into a BigDecimal.
                VSPUtils.getInstance().putString("J_Revenue_Cache",String.valueOf(newValue));
            }

            //七日收益广告事件
            if (VSPUtils.getInstance().getCurrentDaySinceInstall() < 7) {
                // Sent only while the day count since install is below 7. The value here is this
                // impression's revenue alone, not the accumulated total.
                Bundle params = new Bundle();
                params.putString("ad_platform", "appLovin");
                params.putString("ad_source", ad.getNetworkName());
                params.putString("ad_format", "merc");
                params.putString("ad_unit_name", ad.getAdUnitId());
                params.putDouble("value", revenue);
                params.putString("currency", "USD");
                GlDataManager.firebase.eventTracking("ad_impression_all", params);

            }

        }catch (Exception e){
            ApplovinStatsReportHelper.reportExtracted("firebase_upload_error", e.getMessage(), "4003");
        }

    }

    /**
     * Stops refreshing, hides and destroys the view, then clears the field so the next show builds
     * a fresh view. Does nothing when no view exists. The activity argument is not read.
     */
    public void hidden(Activity activity) {
        if (adView != null) {
            adView.stopAutoRefresh();
            adView.setVisibility(View.GONE);
            adView.destroy();
            adView = null;
        }
    }

    /**
     * Records the config, activity and init listener on every call, then either reuses the
     * existing view or creates, positions, wires and loads a new one. The listener argument is
     * captured only when a new view is built. On the reuse paths, the view keeps reporting to the
     * listener from the call that created it.
     */
    public void show(final Activity activity, WAdConfig adConfig,final LiMrecAdListener listener, StrAdInitStatusListener initStatusListener) {
        mInitStatusListener = initStatusListener;
        mAdConfig = adConfig;
        this.mActivity=activity;
        if (adView != null) {
            // An already visible view is left alone: there is no reload and no refresh restart.
            if (adView.getVisibility() == View.VISIBLE) {
                return;
            } else if (adView.getVisibility() == View.INVISIBLE || adView.getVisibility() == View.GONE) {
                // A view that is INVISIBLE or GONE is set to GONE, not VISIBLE. Only auto-refresh
                // is restarted before the method returns.
                adView.setVisibility(View.GONE);
                adView.startAutoRefresh();
                return;
            }
        }
        // The unit id is taken from adConfig.mrecs.
        adView = new MaxAdView(adConfig.mrecs.adUnitId, MaxAdFormat.MREC,activity);
        // 300x250 dp is converted to pixels by screen density, for example 600x500 px at density
        // 2.0.
        int width = AppLovinSdkUtils.dpToPx(activity,300);
        int height = AppLovinSdkUtils.dpToPx(activity,250);

        //4.1、Add banner to view
        FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(width,height);
        //添加 banner 上方 或 下方
        if (adConfig.banner.location == WAdConfig.Banner.Location.Bottom) {
            // Position and margin come from adConfig.banner, not from adConfig.mrecs. space
            // becomes a pixel margin from the bottom edge here, or from the top edge in the other
            // branch; for example, space 20 leaves a 20 px gap.
            adViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            adViewLayoutParams.bottomMargin = adConfig.banner.space;
        } else {
            adViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            adViewLayoutParams.topMargin = adConfig.banner.space;
        }
        // addContentView adds the view on top of the activity's existing content instead of
        // replacing it.
        activity.addContentView(adView, adViewLayoutParams);

        //4.3、 Add Ad Listener
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Each callback builds a new WAdConfig that carries only the type, unit id,
                // network name and placement, so listeners never receive the shared mAdConfig.
                WAdConfig maxAdConfig = new WAdConfig();
                maxAdConfig.adType = WAdConfig.AdType.mrecsAd;
                maxAdConfig.adUnitId = maxAd.getAdUnitId();
                maxAdConfig.networkName = maxAd.getNetworkName();
                maxAdConfig.networkPlacement = maxAd.getNetworkPlacement();
                listener.onAdLoaded(maxAdConfig);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                String msg = "banner load失败："+maxError.toString();
                String result = maxError.getWaterfall()+"";
                // Only the unit id and the error's string form reach the listener.
                listener.onAdLoadFailed(adUnitId, maxError.toString());
            }


            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                WAdConfig maxAdConfig = new WAdConfig();
                maxAdConfig.adType = WAdConfig.AdType.mrecsAd;
                maxAdConfig.adUnitId = maxAd.getAdUnitId();
                maxAdConfig.networkName = maxAd.getNetworkName();
                maxAdConfig.networkPlacement = maxAd.getNetworkPlacement();
                // The listener is notified first, then the click is reported. If the serving
                // network's name contains AdMob and a second unit id is set,
                // mAdConfig.mrecs.adUnitId is overwritten. The view on screen keeps its unit; only
                // a view built by a later show, after hidden, uses the new id.
                listener.onAdClicked(maxAdConfig);
                //上报广告点击事件
                ApplovinStatsReportHelper.reportWrecClick(maxAd);
                // AdMob 点击后切换广告位ID
                if (maxAd.getNetworkName().contains("AdMob") && mAdConfig.mrecs.adUnitId2 != null)
                    mAdConfig.mrecs.adUnitId = mAdConfig.mrecs.adUnitId2;
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                WAdConfig maxAdConfig = new WAdConfig();
                maxAdConfig.adType = WAdConfig.AdType.mrecsAd;
                maxAdConfig.adUnitId = maxAd.getAdUnitId();
                maxAdConfig.networkName = maxAd.getNetworkName();
                maxAdConfig.networkPlacement = maxAd.getNetworkPlacement();
                listener.onAdDisplayFailed(maxAdConfig, maxError.toString());
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
                WAdConfig maxAdConfig = new WAdConfig();
                maxAdConfig.adType = WAdConfig.AdType.mrecsAd;
                maxAdConfig.adUnitId = maxAd.getAdUnitId();
                maxAdConfig.networkName = maxAd.getNetworkName();
                maxAdConfig.networkPlacement = maxAd.getNetworkPlacement();
                listener.onAdExpanded(maxAdConfig);


            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                WAdConfig maxAdConfig = new WAdConfig();
                maxAdConfig.adType = WAdConfig.AdType.mrecsAd;
                maxAdConfig.adUnitId = maxAd.getAdUnitId();
                maxAdConfig.networkName = maxAd.getNetworkName();
                maxAdConfig.networkPlacement = maxAd.getNetworkPlacement();
                listener.onAdCollapsed(maxAdConfig);

            }
        });


        // 在UI线程设置收益监听
        AppLovinSdkUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView.setRevenueListener(new MaxAdRevenueListener(){
                    @Override
                    public void onAdRevenuePaid(MaxAd ad) {
                        // The init-status listener receives every revenue callback, including a
                        // revenue of -1, because the -1 check comes after this call.
                        WAdConfig adConfig = new WAdConfig();
                        adConfig.adType = WAdConfig.AdType.mrecsAd;
                        adConfig.adUnitId = ad.getAdUnitId();
                        adConfig.networkName = ad.getNetworkName();
                        adConfig.networkPlacement = ad.getNetworkPlacement();
                        adConfig.adRevenue = ad.getRevenue();
                        mInitStatusListener.adRevenue(adConfig);

                        try{
                            // EN is used when no activity has been recorded.
                            String countryCode = "EN";
                            if(mActivity != null){
                                countryCode = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
                            }
                            // A revenue of -1 returns from onAdRevenuePaid entirely, so neither
                            // the event below nor trackTAICHIifNeed runs for it.
                            if(ad.getRevenue() == -1){
                                return;
                            }
                            Map<String, String> eventValues = new HashMap<>();
                            eventValues.put("country",  countryCode);
                            // Revenue per impression times 1000 gives a per-thousand figure, for
                            // example 0.0025 becomes "2.5".
                            eventValues.put("ecpm_payload",  String.valueOf(ad.getRevenue()*1000));
                            eventValues.put("ad_plan",  "max");
                            GlDataManager.appsflyer.adRevenue(eventValues,ad.getNetworkName(),ad.getRevenue());
                        }catch (Exception e){
                            // A failure here is reported, and trackTAICHIifNeed still runs after
                            // the catch.
                            ApplovinStatsReportHelper.reportExtracted("thinking_upload_error", e.getMessage(), "4003");
                        }

                        //firebase
                        trackTAICHIifNeed(ad);
                    }
                });


            }
        });

        // Loading starts as soon as setup is done. Auto-refresh keeps the view reloading until
        // hidden stops and destroys it.
        adView.loadAd();
        // Start auto-refreshing ads
        adView.startAutoRefresh();

    }


}
