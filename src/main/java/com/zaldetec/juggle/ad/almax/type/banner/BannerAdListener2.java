/*
 * Forwards AppLovin MAX banner callbacks to an optional AlBannerAdListener, turning each MaxAd
 * into a WAdConfig through the adapter's bannerAdInfo. When KatAdALMaxAdapter.isAsyncLoadBanner is
 * set, the first successful load posts a ContentViewRunnable to the UI thread to attach the
 * adapter's adView, and marks the adapter's isBannerShow flag so later reloads do not attach it
 * again. Display failures are also sent as a JSON event to PBannerTrackHelper, and clicks go to
 * ApplovinStatsReportHelper.
 */
package com.zaldetec.juggle.ad.almax.type.banner;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.business.ApplovinStatsReportHelper;
import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;

import org.json.JSONException;
import org.json.JSONObject;

class BannerAdListener2 implements MaxAdViewAdListener {
    final BiddingDeBannerAdAdapter adapter;
    final AlBannerAdListener bannerListener;
    final Activity activity;
    /**
     * Layout params used when ContentViewRunnable adds the banner view to the activity.
     */
    final FrameLayout.LayoutParams params;

    BannerAdListener2(BiddingDeBannerAdAdapter adapter, AlBannerAdListener bannerListener, Activity activity, FrameLayout.LayoutParams params) {
        this.adapter = adapter;
        this.bannerListener = bannerListener;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {
        // Any exception from building the config or from the listener is caught and dropped here.
        try {
            WAdConfig config;
            if (bannerListener != null) {
                config = adapter.bannerAdInfo(maxAd);
                bannerListener.onAdCollapsed(config);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {
        try {
            if (bannerListener != null) {
                WAdConfig config = adapter.bannerAdInfo(maxAd);
                bannerListener.onAdExpanded(config);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // A null ad returns before segment logging, view attachment or listener notification.
        if (maxAd == null) {
            return;
        }
        adapter.logSegmentInfo(maxAd);

        if (KatAdALMaxAdapter.isAsyncLoadBanner) {
            // 异步加载时, 首次加载成功后再把banner添加到activity中
            if (!adapter.isBannerShow && adapter.adView != null) {
                activity.runOnUiThread(new ContentViewRunnable(this));
                // The flag is set here right after posting, not inside the runnable, so a later
                // onAdLoaded skips posting even if the UI thread has not attached the view yet.
                adapter.isBannerShow = true;
            }
        }


        if (bannerListener != null) {
            WAdConfig config = adapter.bannerAdInfo(maxAd);
            bannerListener.onAdLoaded(config);
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        if (bannerListener != null) {
            bannerListener.onAdLoadFailed(adUnitId, maxError.toString());
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {

    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        if (bannerListener != null) {
            WAdConfig config = adapter.bannerAdInfo(maxAd);
            bannerListener.onAdDisplayFailed(config, maxError.toString());
        }
        // This tracking runs whether or not a listener is set, with fixed values for ad type and
        // plan.
        JSONObject params = new JSONObject();
        try {
            params.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            params.put("s_ad_type", "s_ad_type_banner");
            params.put("s_ad_source", maxAd.getNetworkName());
            params.put("s_ad_unit", maxAd.getAdUnitId());
            params.put("s_ad_msg", maxError.getMessage());
            params.put("s_ad_plan", "s_ad_plan_max");
            PBannerTrackHelper.Companion.getInstance().trackBannerShowFail(params);
        } catch (JSONException e) {

        }

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {

    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        if (bannerListener != null) {
            WAdConfig config = adapter.bannerAdInfo(maxAd);
            bannerListener.onAdClicked(config);
        }
        // Click stats are reported even when no listener is set.
        ApplovinStatsReportHelper.reportBannerClick(maxAd);
    }
}
