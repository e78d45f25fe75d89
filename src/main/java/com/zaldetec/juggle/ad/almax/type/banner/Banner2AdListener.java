/*
 * Relays MAX events for the second banner view and records its price, retry and attach state in
 * ThreeBannerAdAdapter's package fields. The activity and params are used only by
 * Banner2AddViewTask. Only load, load-failure and display-failure events reach the
 * AlBannerAdListener. Clicks go only to ApplovinStatsReportHelper, and expand, collapse, display
 * and hide do nothing.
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

class Banner2AdListener implements MaxAdViewAdListener {

    final Activity activity;

    final FrameLayout.LayoutParams params;

    final AlBannerAdListener listener;
    final ThreeBannerAdAdapter adapter;

    Banner2AdListener(ThreeBannerAdAdapter adapter, Activity activity, FrameLayout.LayoutParams params, AlBannerAdListener listener) {
        this.adapter = adapter;
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void onAdExpanded(MaxAd ad) {
    }

    public void onAdCollapsed(MaxAd ad) {
    }

    public void onAdLoaded(MaxAd ad) {
        if (ad == null)
            return;
        // The revenue is view 2's bid in comparePrice(). Refresh pauses unless view 2 is the
        // chosen view, keeping the loaded ad until it is picked.
        adapter.adViewPrice2 = ad.getRevenue();
        if (adapter.mShowingIndex != 2)
            adapter.adView2.stopAutoRefresh();
        if (KatAdALMaxAdapter.isAsyncLoadBanner) {
            // The flag is set as soon as the task is posted, not when it runs, so later loads
            // never attach the same view again.
            if (!adapter.isBannerShow2) {
                this.activity.runOnUiThread(new Banner2AddViewTask(this));

                adapter.isBannerShow2 = true;
            }
        }

        if (listener != null) {
            WAdConfig adConfig = adapter.bannerAdInfo(ad);
            this.listener.onAdLoaded(adConfig);

        }

    }

    public void onAdDisplayed(MaxAd ad) {
    }

    public void onAdHidden(MaxAd ad) {
    }

    public void onAdClicked(MaxAd ad) {
        ApplovinStatsReportHelper.reportBannerClick(ad);
    }

    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (this.listener != null)
            this.listener.onAdLoadFailed(adUnitId, error.toString());
        // There is one retry per view, and show() can use it up first. When it is used up, the
        // failure is only forwarded.
        if (!adapter.adHasRetry2 && adapter.adView2 != null) {
            adapter.adHasRetry2 = true;
            adapter.adView2.loadAd();
        }
    }

    /**
     * If any put throws JSONException, nothing is tracked, but the listener has already been told.
     */
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        if (listener != null) {
            WAdConfig adConfig = adapter.bannerAdInfo(ad);
            this.listener.onAdDisplayFailed(adConfig, error.toString());
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
            jsonObject.put("s_ad_type", "s_ad_type_banner");
            jsonObject.put("s_ad_source", ad.getNetworkName());
            jsonObject.put("s_ad_unit", ad.getAdUnitId());
            jsonObject.put("s_ad_msg", error.getMessage());
            jsonObject.put("s_ad_plan", "s_ad_plan_max");

            PBannerTrackHelper.Companion
                    .getInstance()
                    .trackBannerShowFail(jsonObject);
        } catch (JSONException e) {

        }
    }
}
