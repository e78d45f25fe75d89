/*
 * Receives AppLovin MAX banner callbacks for one banner view and passes them on to an optional
 * caller listener. Each MaxAd is turned into a WAdConfig through the owning DeBannerAdAdapter. In
 * async mode, the first load reads and sets the adapter's isBannerShow flag and posts
 * AddBannerViewTask, which uses the activity, params and adapter view held here. Clicks always go
 * to stats reporting, and display failures are sent as a JSON record to the banner track helper.
 * Displayed and hidden events do nothing.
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

class BannerViewListener implements MaxAdViewAdListener {

  final DeBannerAdAdapter adapter;
  final AlBannerAdListener listener;
  final Activity activity;
  /**
   * Params computed in DeBannerAdAdapter.show(), kept here so that a view added after loading gets
   * the same size, gravity and margin.
   */
  final FrameLayout.LayoutParams params;

  BannerViewListener(DeBannerAdAdapter adapter, AlBannerAdListener listener, Activity activity, FrameLayout.LayoutParams params) {
    this.adapter = adapter;
    this.listener = listener;
    this.activity = activity;
    this.params = params;
  }

  @Override
  final public void onAdClicked(MaxAd ad) {
    if (listener != null) {
      WAdConfig adInfo =adapter.bannerAdInfo(ad);
      listener.onAdClicked(adInfo);
    }
    // Reported whether or not a caller listener was given.
    ApplovinStatsReportHelper.reportBannerClick(ad);
  }

  @Override
  final public void onAdCollapsed(MaxAd ad) {
    if (listener != null) {
      // Any exception from building the info or from the caller listener is swallowed, so it never
      // leaves the SDK callback.
      try {
        WAdConfig adInfo = adapter.bannerAdInfo(ad);
        listener.onAdCollapsed(adInfo);
        new StringBuilder().append("onAdCollapsed==== placement====").append(ad.getNetworkPlacement()).append("===unitid==").append(ad.getAdUnitId()).append("====name===").append(ad.getNetworkName()).append("====networkPlacement").append(ad.getNetworkPlacement()).append("====end");
      } catch (Exception e) {
      }
    }
  }

  @Override
  final public void onAdDisplayFailed(MaxAd ad, MaxError error) {
    if (listener != null) {
      WAdConfig adInfo = adapter.bannerAdInfo(ad);
      // The caller receives the error's toString() form, not only its message.
      listener.onAdDisplayFailed(adInfo, error.toString());
    }
    new StringBuilder().append("onAdDisplayFailed==== placement====").append(ad.getNetworkPlacement()).append("===unitid==").append(ad.getAdUnitId()).append("====name===").append(ad.getNetworkName()).append("====networkPlacement").append(ad.getNetworkPlacement()).append("====end");

    JSONObject jsonObject =new JSONObject();
    // Each put can throw JSONException; if any put fails, the track call is skipped and nothing is
    // recorded.
    try {
      jsonObject.put("s_moudle_version", "12.0.1.7_d8a9ea6a");
      jsonObject.put("s_ad_type", "s_ad_type_banner");
      jsonObject.put("s_ad_source", ad.getNetworkName());
      jsonObject.put("s_ad_unit", ad.getAdUnitId());
      jsonObject.put("s_ad_msg", error.getMessage());
      jsonObject.put("s_ad_plan", "s_ad_plan_max");
      PBannerTrackHelper.Companion.getInstance().trackBannerShowFail(jsonObject);
    } catch (JSONException e) {

    }
  }

  @Override
  final public void onAdDisplayed(MaxAd ad) {
    // Banners can ignore this
  }

  @Override
  final public void onAdExpanded(MaxAd ad) {
    if (listener != null) {
      try {
        WAdConfig adInfo = adapter.bannerAdInfo(ad);
        listener.onAdExpanded(adInfo);
        new StringBuilder().append("onAdExpanded==== placement====").append(ad.getNetworkPlacement()).append("===unitid==").append(ad.getAdUnitId()).append("====name===").append(ad.getNetworkName()).append("====networkPlacement").append(ad.getNetworkPlacement()).append("====end");
      } catch (Exception e) {
      }
    }
  }

  @Override
  final public void onAdHidden(MaxAd ad) {
    // Banners can ignore this
  }

  @Override
  final public void onAdLoadFailed(String adUnitId, MaxError error) {
    new StringBuilder().append(adUnitId).append("banner load失败：").append(error.toString());
    if (listener != null) {
      listener.onAdLoadFailed(adUnitId, error.toString());
    }
  }

  @Override
  final public void onAdLoaded(MaxAd ad) {
    // A null ad returns early, so no view is added and the caller listener is not told.
    if(null ==ad){
      return;
    }
    adapter.printWatfallName(ad);
    new StringBuilder().append("onAdLoaded_banner结算AdUnitId:").append(ad.getAdUnitId()).append(",Revenue:").append(ad.getRevenue()).append(",placement:").append(ad.getPlacement()).append(",network:").append(ad.getNetworkName()).append(",networkplace:").append(ad.getNetworkPlacement());
    // 异步加载模式下首次加载成功后才把banner添加到界面
    if (KatAdALMaxAdapter.isAsyncLoadBanner) {
      // The flag is set right after the add is posted, so later auto-refresh loads skip this block
      // and only notify the listener; adView is checked because hidden() can null it before a load
      // arrives.
      if (!adapter.isBannerShow && adapter.adView != null) {
        // addContentView must run on the UI thread, so the add is posted; the flag is set at once,
        // before the posted task runs.
        activity.runOnUiThread(new AddBannerViewTask(this));
        adapter.isBannerShow = true;
      }
    }
    if (listener != null) {
      WAdConfig adInfo = adapter.bannerAdInfo(ad);
      listener.onAdLoaded(adInfo);
    }
  }
}
