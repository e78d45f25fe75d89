/*
 * Relays MAX events for the third banner view to the AlBannerAdListener, turning each MaxAd into a
 * WAdConfig through adapter.bannerAdInfo. It writes view 3's last revenue, retry flag and attach
 * flag into ThreeBannerAdAdapter's package fields, which comparePrice() and show() read. The
 * activity and layout params are kept only for Banner3AddViewTask. View 3 is also the default view
 * that show() and comparePrice() fall back to when no price is known.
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

class Banner3AdListener implements MaxAdViewAdListener {
    final AlBannerAdListener listener;

    final ThreeBannerAdAdapter adapter;

    final Activity activity;

    final FrameLayout.LayoutParams params;

    Banner3AdListener(ThreeBannerAdAdapter adapter, AlBannerAdListener listener, Activity activity, FrameLayout.LayoutParams params) {
        this.adapter = adapter;
        this.listener = listener;
        this.activity = activity;
        this.params = params;
    }

    public void onAdClicked(MaxAd ad) {
        if (this.listener != null) {
            WAdConfig adConfig = adapter.bannerAdInfo(ad);
            this.listener.onAdClicked(adConfig);
        }
        ApplovinStatsReportHelper.reportBannerClick(ad);
    }

    public void onAdCollapsed(MaxAd ad) {
        if (this.listener != null) {
            WAdConfig adConfig = adapter.bannerAdInfo(ad);
            this.listener.onAdCollapsed(adConfig);
        }
    }

    /**
     * The payload uses error.getMessage(), while the listener got error.toString(). A
     * JSONException from any put skips the tracking call.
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

    public void onAdExpanded(MaxAd ad) {
        if (this.listener != null) {
            WAdConfig adConfig = adapter.bannerAdInfo(ad);
            this.listener.onAdExpanded(adConfig);
        }
    }

    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if (this.listener != null)
            this.listener.onAdLoadFailed(adUnitId, error.toString());
        // This is a single automatic retry, guarded by adHasRetry3. show() sets the same flag, so
        // retries stop once views exist and show() runs again.
        if (!adapter.adHasRetry3 && adapter.adView3 != null) {
            adapter.adHasRetry3 = true;
            adapter.adView3.loadAd();
        }
    }

    public void onAdLoaded(MaxAd ad) {
        if (ad == null)
            return;
        // This is view 3's bid for comparePrice(). If another view is chosen, view 3 stops
        // refreshing so its ad is kept for a later pick.
        adapter.adViewPrice3 = ad.getRevenue();
        if( adapter.mShowingIndex != 3)
            adapter.adView3.stopAutoRefresh();
        // isBannerShow3 is set right after posting, so the view is attached once even if loads
        // repeat before the task runs.
        if (KatAdALMaxAdapter.isAsyncLoadBanner && !adapter.isBannerShow3) {
            this.activity.runOnUiThread(new Banner3AddViewTask(this));
            adapter.isBannerShow3 = true;
        }
        if (listener != null) {
            WAdConfig adConfig = adapter.bannerAdInfo(ad);
            this.listener.onAdLoaded(adConfig);
        }
    }

    public void onAdDisplayed(MaxAd ad) {}

    public void onAdHidden(MaxAd ad) {}
}
