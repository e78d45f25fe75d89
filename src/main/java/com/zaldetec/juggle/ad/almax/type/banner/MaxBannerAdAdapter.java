/*
 * Keeps three MAX banner views loaded side by side and shows the one whose last loaded ad reported
 * the highest revenue, hiding the other two and halting their refresh. init creates the views on
 * the singleton, and setupViews attaches load, click and display listeners, then starts each
 * view's first load behind an Amazon bid request with a 7-second fallback timer. loadAndShow
 * either bootstraps by showing view3 or reloads stale views and calls showBestPriceAd to pick a
 * winner. The views share per-view price, attach, load and retry flags plus the volatile
 * showingIndex (-1 for none, 1 to 3 for a view). Revenue callbacks forward paid events, set a high
 * price value on the paying view and report revenue, with small firebase amounts pooled until they
 * reach 0.01.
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
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.zaldetec.juggle.ad.almax.base.AdRevenueCallback;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.didiglobal.booster.instrument.ShadowTimer;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import ad.dispatch.AdController;
import ad.events.AdEventReporter;
import ad.events.CreativeIdHelper;
import ad.model.AdSdkSettings;

/**
 * Singleton adapter that also receives creative-id events from view1, which is the only view given
 * this object as its review listener.
 */
public class MaxBannerAdAdapter implements MaxAdReviewListener {
    /**
     * Copied from bannerConfig.slotId in init; the views themselves are created with fixed unit
     * ids, and setPriceCorridors matches on those.
     */
    public String unitId;

    /**
     * The three competing banner views; they are null before init and after destroy, and most
     * methods null-check them.
     */
    private MaxAdView view1, view2, view3;
    private Activity activity = null;
    /**
     * Set once a view's first load has been started through the Amazon bid path; later setupViews
     * runs load the view directly. destroy does not reset these.
     */
    private boolean view1Loaded = false;
    private boolean view2Loaded = false;
    private boolean view3Loaded = false;
    /**
     * True once an attach to the activity content has been scheduled for the view, so
     * addContentView runs at most once per view until destroy clears it.
     */
    private boolean view1Added = false;
    private boolean view2Added = false;
    private boolean view3Added = false;
    /**
     * Limits each view to one manual retry after a failed load; loadAndShow sets all three, so
     * after the first show request there are no retries.
     */
    private boolean view1Retried = false;
    private boolean view2Retried = false;
    private boolean view3Retried = false;
    /**
     * Revenue of the view's last loaded ad; 0 means no unused ad, because showBestPriceAd and
     * destroy zero it when the ad is shown or the views are released.
     */
    private double adViewPrice1;
    private double adViewPrice2;
    private double adViewPrice3;
    /**
     * Which view (1 to 3) is on screen, or -1 when none is; volatile because listener threads, the
     * UI thread and callers read and write it.
     */
    private volatile int showingIndex = -1;
    private BannerListener adListener;
    private AdSdkSettings adConfig;
    private AdRevenueCallback adCallback;
    /**
     * Last creative id from onCreativeIdGenerated, passed to CreativeIdHelper for all three views'
     * reports.
     */
    private String creativeId = "";

    // 决定最终要展示哪个广告
    private void showBestPriceAd() {
        // Picks the largest positive price; strict comparison lets the lower-numbered view win
        // ties. For prices 0.002, 0.004 and 0, position 2 wins with 0.004; for 0.003, 0.003 and 0,
        // position 1 wins.
        int maxShowPosition = -1;
        double maxRevenue = -1d;
        if (adViewPrice1 > 0) {
            maxShowPosition = 1;
            maxRevenue = adViewPrice1;
        }
        if (adViewPrice2 > 0 && adViewPrice2 > maxRevenue) {
            maxShowPosition = 2;
            maxRevenue = adViewPrice2;
        }
        if (adViewPrice3 > 0 && adViewPrice3 > maxRevenue) {
            maxShowPosition = 3;
            maxRevenue = adViewPrice3;
        }
        new StringBuilder()
                .append("游戏侧调用开始展示 比价胜出的位置是 showPosition=").append(maxShowPosition)
                .append("， 胜出价格maxRevenue=").append(maxRevenue);
        // A winner exists only when some price is above zero; otherwise the else branch keeps or
        // restores whatever is already showing.
        if (maxRevenue > 0) {
            showingIndex = maxShowPosition;
            // The runnable reads showingIndex when it runs on the UI thread, not when posted. The
            // winner's price is zeroed so the next call only compares ads loaded after this one,
            // and the winner gets a 10-second refresh while the others are hidden with refresh
            // stopped.
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (showingIndex == 1) {
                        adViewPrice1 = 0;
                        view1.setVisibility(View.VISIBLE);
                        setView1RefreshSeconds(10);
                        startView1AutoRefresh();
                        view2.setVisibility(View.GONE);
                        view2.stopAutoRefresh();
                        view3.setVisibility(View.GONE);
                        view3.stopAutoRefresh();
                    } else if (showingIndex == 2) {
                        adViewPrice2 = 0;
                        view2.setVisibility(View.VISIBLE);
                        setView2RefreshSeconds(10);
                        startView2AutoRefresh();
                        view1.setVisibility(View.GONE);
                        view1.stopAutoRefresh();
                        view3.setVisibility(View.GONE);
                        view3.stopAutoRefresh();
                    } else if (showingIndex == 3) {
                        adViewPrice3 = 0;
                        view3.setVisibility(View.VISIBLE);
                        setView3RefreshSeconds(10);
                        startView3AutoRefresh();
                        view1.setVisibility(View.GONE);
                        view1.stopAutoRefresh();
                        view2.setVisibility(View.GONE);
                        view2.stopAutoRefresh();
                    }
                }
            });
        } else {
            new StringBuilder()
                    .append("游戏触发展示时无可用的缓存， mShowingIndex=")
                    .append(showingIndex);
            // No unused ad exists. If nothing has been shown yet, view3 is shown as the default;
            // otherwise the current view is made visible and refresh resumes, and the other views
            // are left as they are.
            AppLovinSdkUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (showingIndex == -1) {
                        showingIndex = 3;
                        setView3RefreshSeconds(10);
                        view3.setVisibility(View.VISIBLE);
                        startView3AutoRefresh();
                        view1.setVisibility(View.GONE);
                        view1.stopAutoRefresh();
                        view2.setVisibility(View.GONE);
                        view2.stopAutoRefresh();
                    }else if (showingIndex == 1) {
                        new StringBuilder()
                                .append("游戏触发展示时设置view1展示并刷新 mShowingIndex=")
                                .append(showingIndex);
                        setView1RefreshSeconds(10);
                        view1.setVisibility(View.VISIBLE);
                        startView1AutoRefresh();
                    } else if (showingIndex == 2) {
                        new StringBuilder()
                                .append("游戏触发展示时设置view2展示并刷新 mShowingIndex=")
                                .append(showingIndex);
                        setView2RefreshSeconds(10);
                        view2.setVisibility(View.VISIBLE);
                        startView2AutoRefresh();
                    }else if (showingIndex == 3) {
                        new StringBuilder()
                                .append("游戏触发展示时设置view3展示并刷新 mShowingIndex=")
                                .append(showingIndex);
                        setView3RefreshSeconds(10);
                        view3.setVisibility(View.VISIBLE);
                        startView3AutoRefresh();
                    }
                }
            });
        }
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first used, and the JVM's class
     * initialization makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private final static MaxBannerAdAdapter INSTANCE = new MaxBannerAdAdapter();

        static MaxBannerAdAdapter getInstance() {
            return INSTANCE;
        }

    }

    public static MaxBannerAdAdapter getInstance() {
        return InstanceHolder.getInstance();
    }

    private MaxBannerAdAdapter() {

    }

    /**
     * Gives each view a revenue listener; the three bodies differ only in the view they log. It is
     * posted to the UI thread from setupViews, so it runs after the views exist.
     */
    private void bindRevenueListeners() {
        view1.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                new StringBuilder().append("adView1 banner结算AdUnitId:").append(ad.getAdUnitId()).append(",Revenue:").append(ad.getRevenue()).append(",placement:").append(ad.getPlacement()).append(",network:").append(ad.getNetworkName()).append(",networkplace:").append(ad.getNetworkPlacement());
                // Sets a high price value of revenue × 1000 × 2 on the paying view, so 0.0015
                // becomes 3.0. A revenue of -1 gives -2000, which setPriceCorridors ignores
                // because it only applies positive values.
                setPriceCorridors(ad.getAdUnitId(), ad.getRevenue() * 1000f * 2.0D, 0);
                AdSdkSettings thisAdInfo = buildAdInfo(ad);
                // The paid callback fires before the -1 check, so callers also receive ads whose
                // revenue is -1.
                adCallback.onAdPaid(thisAdInfo);
                try {
                    // Country falls back to "EN" when no activity has been given to init.
                    String nationCode = "EN";
                    if (null != activity) {
                        nationCode = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
                    }
                    // This return leaves the whole callback, so a -1 revenue also skips
                    // reportRevenueToFirebase below. An exception inside this block is reported
                    // with code 4003, and firebase reporting still runs.
                    if (ad.getRevenue() == -1) {
                        return;
                    }
                    Map<String, String> AdsOptions = new HashMap<>();
                    AdsOptions.put("country", nationCode);
                    AdsOptions.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
                    AdsOptions.put("ad_plan", "max");
                    GlDataManager.appsflyer.adRevenue(AdsOptions, ad.getNetworkName(), ad.getRevenue());
                    // The creative id comes from CreativeIdHelper, which uses the review-listener
                    // id when it has one, plus the ad's own creative id.
                    GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", ad.getRevenue(), nationCode, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getNetworkPlacement(), "max", CreativeIdHelper.getCreativeId(ad, creativeId), ad.getCreativeId());
                } catch (Exception e) {
                    AdEventReporter.reportListenerCatch("thinking_upload_error", e.getMessage(), "4003");
                }

                // 上报firebase
                reportRevenueToFirebase(ad);
            }
        });
        // Same flow as view1's listener, applied to view2's ads.
        view2.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                new StringBuilder().append("adView2 banner结算AdUnitId:").append(ad.getAdUnitId()).append(",Revenue:").append(ad.getRevenue()).append(",placement:").append(ad.getPlacement()).append(",network:").append(ad.getNetworkName()).append(",networkplace:").append(ad.getNetworkPlacement());
                setPriceCorridors(ad.getAdUnitId(), ad.getRevenue() * 1000f * 2.0D, 0);
                AdSdkSettings thisAdInfo = buildAdInfo(ad);
                adCallback.onAdPaid(thisAdInfo);
                try {
                    String nationCode = "EN";
                    if (null != activity) {
                        nationCode = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
                    }
                    if (ad.getRevenue() == -1) {
                        return;
                    }
                    Map<String, String> AdsOptions = new HashMap<>();
                    AdsOptions.put("country", nationCode);
                    AdsOptions.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
                    AdsOptions.put("ad_plan", "max");
                    GlDataManager.appsflyer.adRevenue(AdsOptions, ad.getNetworkName(), ad.getRevenue());
                    GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", ad.getRevenue(), nationCode, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getNetworkPlacement(), "max", CreativeIdHelper.getCreativeId(ad, creativeId), ad.getCreativeId());
                } catch (Exception e) {
                    AdEventReporter.reportListenerCatch("thinking_upload_error", e.getMessage(), "4003");
                }

                // 上报firebase
                reportRevenueToFirebase(ad);
            }
        });
        // Same flow as view1's listener, applied to view3's ads.
        view3.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                new StringBuilder().append("adView3 banner结算AdUnitId:").append(ad.getAdUnitId()).append(",Revenue:").append(ad.getRevenue()).append(",placement:").append(ad.getPlacement()).append(",network:").append(ad.getNetworkName()).append(",networkplace:").append(ad.getNetworkPlacement());
                setPriceCorridors(ad.getAdUnitId(), ad.getRevenue() * 1000f * 2.0D, 0);
                AdSdkSettings thisAdInfo = buildAdInfo(ad);
                adCallback.onAdPaid(thisAdInfo);
                try {
                    String nationCode = "EN";
                    if (null != activity) {
                        nationCode = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
                    }
                    if (ad.getRevenue() == -1) {
                        return;
                    }
                    Map<String, String> AdsOptions = new HashMap<>();
                    AdsOptions.put("country", nationCode);
                    AdsOptions.put("ecpm_payload", String.valueOf(ad.getRevenue() * 1000));
                    AdsOptions.put("ad_plan", "max");
                    GlDataManager.appsflyer.adRevenue(AdsOptions, ad.getNetworkName(), ad.getRevenue());
                    GlDataManager.PrisaVan.hsAdBannerRevenue("hs_ad_banner_revenue", ad.getRevenue(), nationCode, ad.getNetworkName(), ad.getAdUnitId(), ad.getFormat().getLabel(), ad.getNetworkPlacement(), "max", CreativeIdHelper.getCreativeId(ad, creativeId), ad.getCreativeId());
                } catch (Exception e) {
                    AdEventReporter.reportListenerCatch("thinking_upload_error", e.getMessage(), "4003");
                }

                // 上报firebase
                reportRevenueToFirebase(ad);
            }
        });
    }

    /**
     * Asks Amazon for a banner bid, then starts view1's MAX load with the bid response or error
     * attached as a local extra. If neither callback has arrived after 7000 ms, the timer loads
     * view1 without either.
     */
    private void loadAmazonBidForView1(final Activity activity) {
        // Uses bannerConfig.description as the Amazon slot id and a fixed slot id when it is
        // blank; the size comes from MAX's standard banner format.
        final String APP_KEY = StringUtils.isBlank(adConfig.bannerConfig.description) ? "YOUR_AMAZON_BANNER_SLOT_UUID" : adConfig.bannerConfig.description;
        AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
        DTBAdSize adSize = new DTBAdSize(size.getWidth(), size.getHeight(), APP_KEY);
        DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        DTBAdRequest loader = new DTBAdRequest(dtbAdNetworkInfo);
        loader.setSizes(adSize);
        // The timer starts the fallback load only if it wins compareAndSet while no callback has
        // set this flag. The callbacks set it without checking it, so a callback arriving after
        // the timer fires still triggers its own load.
        AtomicBoolean responded = new AtomicBoolean(false);
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                new StringBuilder().append("Amazon----------load-error = ").append(adError.getMessage());
                // If view1 has been destroyed and nulled, the callback neither loads nor sets the
                // flag, and the timer's null check then skips the load as well.
                if (null != view1) {
                    responded.set(true);
                    view1.setLocalExtraParameter("amazon_ad_error", adError);
                    view1.loadAd();
                }
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (null != view1) {
                    responded.set(true);
                    view1.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    view1.loadAd();
                }
            }
        });

        // Runs on the ShadowTimer's background thread; exceptions are printed and do not
        // propagate.
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (responded.compareAndSet(false, true)) {
                        if (null != view1) {
                            view1.loadAd();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        new ShadowTimer("\u200bcom.block.juggle.ad.almax.type.banner.ThreeBannerAdAdapter").schedule(task, 7000);
    }

    /**
     * Same bid and 7-second fallback flow as loadAmazonBidForView1, targeting view2.
     */
    private void loadAmazonBidForView2(final Activity activity) {
        final String APP_KEY = StringUtils.isBlank(adConfig.bannerConfig.description) ? "YOUR_AMAZON_BANNER_SLOT_UUID" : adConfig.bannerConfig.description;
        AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
        DTBAdSize adSize = new DTBAdSize(size.getWidth(), size.getHeight(), APP_KEY);
        DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        DTBAdRequest loader = new DTBAdRequest(dtbAdNetworkInfo);
        loader.setSizes(adSize);
        AtomicBoolean responded = new AtomicBoolean(false);
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                new StringBuilder().append("Amazon----------load-error = ").append(adError.getMessage());
                if (null != view2) {
                    responded.set(true);
                    view2.setLocalExtraParameter("amazon_ad_error", adError);
                    view2.loadAd();
                }
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (null != view2) {
                    responded.set(true);
                    view2.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    view2.loadAd();
                }
            }
        });

        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (responded.compareAndSet(false, true)) {
                        if (null != view2) {
                            view2.loadAd();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        new ShadowTimer("\u200bcom.block.juggle.ad.almax.type.banner.ThreeBannerAdAdapter").schedule(task, 7000);
    }

    /**
     * Same bid and 7-second fallback flow as loadAmazonBidForView1, targeting view3.
     */
    private void loadAmazonBidForView3(final Activity activity) {
        final String APP_KEY = StringUtils.isBlank(adConfig.bannerConfig.description) ? "YOUR_AMAZON_BANNER_SLOT_UUID" : adConfig.bannerConfig.description;
        AppLovinSdkUtils.Size size = MaxAdFormat.BANNER.getSize();
        DTBAdSize adSize = new DTBAdSize(size.getWidth(), size.getHeight(), APP_KEY);
        DTBAdNetworkInfo dtbAdNetworkInfo = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        DTBAdRequest loader = new DTBAdRequest(dtbAdNetworkInfo);
        loader.setSizes(adSize);
        AtomicBoolean responded = new AtomicBoolean(false);
        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                new StringBuilder().append("Amazon----------load-error = ").append(adError.getMessage());
                if (null != view3) {
                    responded.set(true);
                    view3.setLocalExtraParameter("amazon_ad_error", adError);
                    view3.loadAd();
                }
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (null != view3) {
                    responded.set(true);
                    view3.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    view3.loadAd();
                }
            }
        });

        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (responded.compareAndSet(false, true)) {
                        if (null != view3) {
                            view3.loadAd();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };
        new ShadowTimer("\u200bcom.block.juggle.ad.almax.type.banner.ThreeBannerAdAdapter").schedule(task, 7000);
    }

    /**
     * Computes shared layout params, attaches listeners to all three views, binds revenue
     * listeners on the UI thread and then starts a load on each view. init calls it after the
     * refresh settings are applied.
     */
    private void setupViews(final Activity activity, final BannerListener adListener, final AdSdkSettings adConfig) {
        int width = FrameLayout.LayoutParams.MATCH_PARENT;
        int height = 50; // 默认50dp

        // A bottom banner uses the adaptive banner height for this activity at full width. Any
        // other position uses 50 dp and 320 dp width, with the views told their adaptive width is
        // 320.
        if (adConfig.bannerConfig.position == AdSdkSettings.BannerConfig.Position2.Bottom) {
            height = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        } else {
            height = 50;
            view1.setLocalExtraParameter("adaptive_banner_width", 320);
            view2.setLocalExtraParameter("adaptive_banner_width", 320);
            view3.setLocalExtraParameter("adaptive_banner_width", 320);
            width = AppLovinSdkUtils.dpToPx(activity, 320);
        }
        // Converts the dp height to pixels; 50 dp at density 3 gives 150 px.
        height = AppLovinSdkUtils.dpToPx(activity, height);

        new StringBuilder().append("banner.space--------").append(adConfig.bannerConfig.width);

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(width, height);
        // bannerConfig.width is used as the margin from the bottom or top edge, not as the banner
        // width.
        if (adConfig.bannerConfig.position == AdSdkSettings.BannerConfig.Position2.Bottom) {
            adParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            adParams.bottomMargin = adConfig.bannerConfig.width;
        } else { // 默认居上
            adParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            adParams.topMargin = adConfig.bannerConfig.width;
        }

        // Only view1 gets this adapter as review listener, so creativeId reflects view1's ads.
        if (view1 != null) {
            view1.setAdReviewListener(this);
        }

        // Listener for view1. Loads record the price and attach the view, failures retry once, and
        // display failures, clicks, expands and collapses are forwarded to adListener and
        // reporters.
        view1.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {

                if (ad == null) return;
                new StringBuilder()
                        .append("adView1 onAdLoaded_banner结算AdUnitId:").append(ad.getAdUnitId())
                        .append(",Revenue:").append(ad.getRevenue())
                        .append(",placement:").append(ad.getPlacement())
                        .append(",network:").append(ad.getNetworkName())
                        .append(",networkplace:").append(ad.getNetworkPlacement());
                // Stores this ad's revenue for the next showBestPriceAd comparison; a -1 revenue
                // is stored as -1 and never wins because only positive prices count.
                adViewPrice1 = ad.getRevenue();
                // A view that is not on screen stops refreshing after a load, so it holds one
                // cached ad for the price comparison.
                if (showingIndex != 1) {
                    view1.stopAutoRefresh();
                }

                // The view is attached only when AdController.loadDirectly is set. Its visibility
                // is decided on the UI thread from showingIndex at that time, while the added flag
                // is set at once on the listener's thread.
                if (AdController.loadDirectly && !view1Added) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.addContentView(view1, adParams);
                            view1.setVisibility(showingIndex == 1 ? View.VISIBLE : View.GONE);
                        }
                    });
                    view1Added = true;
                }

                //  onBannerAdLoaded
                if (adListener != null) {
                    // buildAdInfo turns the MaxAd into an AdSdkSettings for the listener; see that
                    // method for which fields carry what.
                    AdSdkSettings newConfig = buildAdInfo(ad);
                    adListener.onAdLoaded(newConfig);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                new StringBuilder().append("adView1 banner load失败：").append(error.toString());
                // The listener is told of every failure, including the one that triggers the retry
                // and a failure of the retry itself.
                if (adListener != null) {
                    adListener.onAdLoadFailed(adUnitId, error.toString());
                }
                // 重试一次
                if (!view1Retried && null != view1) {
                    // One retry per view; the flag is reset neither here nor in destroy.
                    view1Retried = true;
                    view1.loadAd();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null) {
                    AdSdkSettings newConfig = buildAdInfo(ad);
                    adListener.onAdDisplayFailed(newConfig, error.toString());
                }
                new StringBuilder().append("adView1 onAdDisplayFailed==== placement====").append(ad.getNetworkPlacement()).append("===unitid==").append(ad.getAdUnitId()).append("====name===").append(ad.getNetworkName()).append("====networkPlacement").append(ad.getNetworkPlacement()).append("====end");
                //展示失败上报
                JSONObject pm = new JSONObject();
                // Builds a banner show-fail event with the network, unit and error message and
                // sends it through PBannerTrackHelper. A JSONException ends the event silently.
                try {
                    pm.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    pm.put("s_ad_type", "s_ad_type_banner");
                    pm.put("s_ad_source", ad.getNetworkName());
                    pm.put("s_ad_unit", ad.getAdUnitId());
                    pm.put("s_ad_msg", error.getMessage());
                    pm.put("s_ad_plan", "s_ad_plan_max");
                    PBannerTrackHelper.Companion.getInstance().trackBannerShowFail(pm);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            // Forwards the click to adListener and always reports it through AdEventReporter.
            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    AdSdkSettings newConfig = buildAdInfo(ad);
                    adListener.onAdClicked(newConfig);
                }
                AdEventReporter.reportBannerClick(ad);
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adListener != null) {
                    AdSdkSettings newConfig = buildAdInfo(ad);
                    adListener.onAdExpanded(newConfig);
                    new StringBuilder().append("onAdExpanded==== placement====").append(ad.getNetworkPlacement()).append("===unitid==").append(ad.getAdUnitId()).append("====name===").append(ad.getNetworkName()).append("====networkPlacement").append(ad.getNetworkPlacement()).append("====end");
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adListener != null) {
                    AdSdkSettings newConfig = buildAdInfo(ad);
                    adListener.onAdCollapsed(newConfig);
                }
                new StringBuilder().append("onAdCollapsed==== placement====").append(ad.getNetworkPlacement()).append("===unitid==").append(ad.getAdUnitId()).append("====name===").append(ad.getNetworkName()).append("====networkPlacement").append(ad.getNetworkPlacement()).append("====end");
            }
        });

        // Listener for view2 with the same load, failure and display-failure handling as view1.
        view2.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {

                if (ad == null) return;
                new StringBuilder()
                        .append("adView2 onAdLoaded_banner结算AdUnitId:").append(ad.getAdUnitId())
                        .append(",Revenue:").append(ad.getRevenue())
                        .append(",placement:").append(ad.getPlacement())
                        .append(",network:").append(ad.getNetworkName())
                        .append(",networkplace:").append(ad.getNetworkPlacement());
                adViewPrice2 = ad.getRevenue();
                if (showingIndex != 2) {
                    view2.stopAutoRefresh();
                }

                if (AdController.loadDirectly && !view2Added) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.addContentView(view2, adParams);
                            view2.setVisibility(showingIndex == 2 ? View.VISIBLE : View.GONE);
                        }
                    });
                    view2Added = true;
                }

                //  onBannerAdLoaded
                if (adListener != null) {
                    AdSdkSettings newConfig = buildAdInfo(ad);
                    adListener.onAdLoaded(newConfig);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                new StringBuilder().append("adView2 banner load失败：").append(error.toString());
                if (adListener != null) {
                    adListener.onAdLoadFailed(adUnitId, error.toString());
                }
                // 重试一次
                if (!view2Retried && null != view2) {
                    view2Retried = true;
                    view2.loadAd();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null) {
                    AdSdkSettings newConfig = buildAdInfo(ad);
                    adListener.onAdDisplayFailed(newConfig, error.toString());
                }
                new StringBuilder().append("adView2 onAdDisplayFailed==== placement====").append(ad.getNetworkPlacement()).append("===unitid==").append(ad.getAdUnitId()).append("====name===").append(ad.getNetworkName()).append("====networkPlacement").append(ad.getNetworkPlacement()).append("====end");
                //展示失败上报
                JSONObject pm = new JSONObject();
                try {
                    pm.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    pm.put("s_ad_type", "s_ad_type_banner");
                    pm.put("s_ad_source", ad.getNetworkName());
                    pm.put("s_ad_unit", ad.getAdUnitId());
                    pm.put("s_ad_msg", error.getMessage());
                    pm.put("s_ad_plan", "s_ad_plan_max");
                    PBannerTrackHelper.Companion.getInstance().trackBannerShowFail(pm);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            // Unlike views 1 and 3, a view2 click goes only to AdEventReporter and does not reach
            // adListener; expand and collapse are ignored for view2.
            @Override
            public void onAdClicked(MaxAd ad) {
                AdEventReporter.reportBannerClick(ad);
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }
        });

        // Listener for view3, matching view1's handling of every event.
        view3.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {

                if (ad == null) return;
                new StringBuilder()
                        .append("adView3 onAdLoaded_banner结算AdUnitId:").append(ad.getAdUnitId())
                        .append(",Revenue:").append(ad.getRevenue())
                        .append(",placement:").append(ad.getPlacement())
                        .append(",network:").append(ad.getNetworkName())
                        .append(",networkplace:").append(ad.getNetworkPlacement());
                adViewPrice3 = ad.getRevenue();
                if (showingIndex != 3) {
                    view3.stopAutoRefresh();
                }

                if (AdController.loadDirectly && !view3Added) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.addContentView(view3, adParams);
                            view3.setVisibility(showingIndex == 3 ? View.VISIBLE : View.GONE);
                        }
                    });
                    view3Added = true;
                }

                //  onBannerAdLoaded
                if (adListener != null) {
                    AdSdkSettings newConfig = buildAdInfo(ad);
                    adListener.onAdLoaded(newConfig);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                new StringBuilder().append("adView3 banner load失败：").append(error.toString());
                if (adListener != null) {
                    adListener.onAdLoadFailed(adUnitId, error.toString());
                }
                // 重试一次
                if (!view3Retried && null != view3) {
                    view3Retried = true;
                    view3.loadAd();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (adListener != null) {
                    AdSdkSettings newConfig = buildAdInfo(ad);
                    adListener.onAdDisplayFailed(newConfig, error.toString());
                }
                new StringBuilder().append("adView3 onAdDisplayFailed==== placement====").append(ad.getNetworkPlacement()).append("===unitid==").append(ad.getAdUnitId()).append("====name===").append(ad.getNetworkName()).append("====networkPlacement").append(ad.getNetworkPlacement()).append("====end");
                //展示失败上报
                JSONObject pm = new JSONObject();
                try {
                    pm.put("s_moudle_version", "12.0.1.7_fe9d0f56a");
                    pm.put("s_ad_type", "s_ad_type_banner");
                    pm.put("s_ad_source", ad.getNetworkName());
                    pm.put("s_ad_unit", ad.getAdUnitId());
                    pm.put("s_ad_msg", error.getMessage());
                    pm.put("s_ad_plan", "s_ad_plan_max");
                    PBannerTrackHelper.Companion.getInstance().trackBannerShowFail(pm);
                } catch (JSONException e) {
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                if (adListener != null) {
                    AdSdkSettings newConfig = buildAdInfo(ad);
                    adListener.onAdClicked(newConfig);
                }
                AdEventReporter.reportBannerClick(ad);
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                if (adListener != null) {
                    AdSdkSettings newConfig = buildAdInfo(ad);
                    adListener.onAdExpanded(newConfig);
                    new StringBuilder().append("onAdExpanded==== placement====").append(ad.getNetworkPlacement()).append("===unitid==").append(ad.getAdUnitId()).append("====name===").append(ad.getNetworkName()).append("====networkPlacement").append(ad.getNetworkPlacement()).append("====end");
                }
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (adListener != null) {
                    AdSdkSettings newConfig = buildAdInfo(ad);
                    adListener.onAdCollapsed(newConfig);
                }
                new StringBuilder().append("onAdCollapsed==== placement====").append(ad.getNetworkPlacement()).append("===unitid==").append(ad.getAdUnitId()).append("====name===").append(ad.getNetworkName()).append("====networkPlacement").append(ad.getNetworkPlacement()).append("====end");
            }
        });

        // Posted rather than called directly, so revenue listeners are bound on the UI thread,
        // possibly after the loads below have started.
        AppLovinSdkUtils.runOnUiThread(() -> bindRevenueListeners());

        // The first setupViews run per view goes through the Amazon bid; after destroy and a new
        // init the flags stay true, so the new views load directly.
        if (view1Loaded) {
            view1.loadAd();
        } else {
            loadAmazonBidForView1(activity);
            view1Loaded = true;
        }
        if (view2Loaded) {
            view2.loadAd();
        } else {
            loadAmazonBidForView2(activity);
            view2Loaded = true;
        }
        if (view3Loaded) {
            view3.loadAd();
        } else {
            loadAmazonBidForView3(activity);
            view3Loaded = true;
        }
    }

    /**
     * Null-safe wrappers used by showBestPriceAd and loadAndShow so a destroyed view is skipped.
     */
    private void startView1AutoRefresh() {
        if (view1 != null) {
            view1.startAutoRefresh();
        }
    }

    private void startView2AutoRefresh() {
        if (view2 != null) {
            view2.startAutoRefresh();
        }
    }

    private void startView3AutoRefresh() {
        if (view3 != null) {
            view3.startAutoRefresh();
        }
    }

    /**
     * Reports revenue to firebase while the install is under 90 days old. Amounts are added to a
     * stored cache and only sent once the total reaches 0.01. For a cache of 0.004 and revenue
     * 0.003, 0.007 is stored; a later 0.005 makes 0.012, which is sent and resets the cache to
     * "0.0".
     */
    private void reportRevenueToFirebase(MaxAd ad) {
        try {
            // 版本号小于90的时候上报
            if (com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getInstallDays() < 90) {
                double revenue = ad.getRevenue();

                // BigDecimal from a double keeps its exact binary value, and the sum is turned
                // back into a double for the bundle and the cache string.
                BigDecimal currentRevenue = new BigDecimal(revenue);

                // The cache is stored as a string, defaulting to "0.0"; a value that BigDecimal
                // cannot parse throws and is reported in the catch as firebase_upload_error.
                String score2 = com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getString2("J_Revenue_Cache", "0.0");
                BigDecimal cacheAdd = new BigDecimal(score2);
                double totalRevenue = currentRevenue.add(cacheAdd).doubleValue();


                // 当前评估 >=0.01
                if (totalRevenue >= 0.01) {
                    // The same bundle carrying the pooled total is sent as both ad_impression and
                    // Total_Ads_Revenue_001.
                    Bundle bundle = new Bundle();
                    bundle.putString("ad_platform", "appLovin");
                    bundle.putString("ad_source", ad.getNetworkName());
                    bundle.putString("ad_format", "bannerAd");
                    bundle.putString("ad_unit_name", ad.getAdUnitId());
                    bundle.putDouble("value", totalRevenue);
                    bundle.putString("currency", "USD");
                    GlDataManager.firebase.eventTracking("ad_impression", bundle);

                    // 总广告收入
                    GlDataManager.firebase.eventTracking("Total_Ads_Revenue_001", bundle);

                    // 当前评估：清空
                    com.zaldetec.juggle.common.utils.ConfigManager.getInstance().putString2("J_Revenue_Cache", "0.0");
                } else {
                    // 当前评估<0.01：进缓存池
                    String cacheStr = String.valueOf(totalRevenue);
                    // The total is below 0.01, including zero or negative sums, so it is stored
                    // back to be added to the next paid event.
                    com.zaldetec.juggle.common.utils.ConfigManager.getInstance().putString2("J_Revenue_Cache", cacheStr);
                }

                // During the first 7 install days every paid event also sends ad_impression_all
                // with this single ad's revenue, whether or not the pool was flushed.
                if (com.zaldetec.juggle.common.utils.ConfigManager.getInstance().getInstallDays() < 7) {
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
            AdEventReporter.reportListenerCatch("firebase_upload_error", e.getMessage(), "4003");
        }
    }

    /**
     * Copies a MaxAd into a new AdSdkSettings used as an event payload for listeners and the
     * revenue callback.
     */
    public AdSdkSettings buildAdInfo(MaxAd ad) {
        AdSdkSettings newConfig = new AdSdkSettings();
        newConfig.adType = AdSdkSettings.AdType.bannerAd;
        newConfig.bannerId = ad.getAdUnitId();
        // These fields carry ad data rather than config: interstitialId holds the network name and
        // rewardId the network placement.
        newConfig.interstitialId = ad.getNetworkName();
        newConfig.rewardId = ad.getNetworkPlacement(); //networkPlacement
        // Only for the HungryAds network, mrecId holds the ad's "dsp_name" value.
        if ("HungryAds".equals(ad.getNetworkName())) {
            newConfig.mrecId = ad.getAdValue("dsp_name");
            new StringBuilder().append("adx creativeId=").append(ad.getCreativeId()).append(",adxDspName=").append(newConfig.mrecId);
        }
        // appSecret holds the ad's own creative id, and appKey holds CreativeIdHelper's result
        // using the review-listener creativeId.
        newConfig.appSecret = ad.getCreativeId(); //creativeId
        newConfig.appKey = CreativeIdHelper.getCreativeId(ad, creativeId);
        // With revenue -1, ratio keeps the AdSdkSettings default; otherwise it holds the ad's
        // revenue.
        if (ad.getRevenue() == -1) {
            return newConfig;
        }
        newConfig.ratio = ad.getRevenue();
        return newConfig;
    }

    /**
     * Reports the visibility of the view currently on screen; returns GONE when nothing is shown
     * or that view has been destroyed.
     */
    public int getVisibility() {
        int curVisibility = View.GONE;
        if (showingIndex == -1) {
            curVisibility = View.GONE;
        } else if (showingIndex == 1) {
            if (view1 != null) {
                curVisibility = view1.getVisibility();
            }
        } else if (showingIndex == 2) {
            if (view2 != null) {
                curVisibility = view2.getVisibility();
            }
        } else if (showingIndex == 3) {
            if (view3 != null) {
                curVisibility = view3.getVisibility();
            }
        }
        return curVisibility;
    }

    /**
     * Refresh stops and the views are released and nulled. Prices and attach flags are cleared,
     * other flags and showingIndex are kept, and the activity argument is not used.
     */
    public void destroy(Activity activity) {
        if (view1 != null) {
            view1.stopAutoRefresh();
            view1.setVisibility(View.GONE);
            view1.destroy();
            view1 = null;
        }
        if (view2 != null) {
            view2.stopAutoRefresh();
            view2.setVisibility(View.GONE);
            view2.destroy();
            view2 = null;
        }
        if (view3 != null) {
            view3.stopAutoRefresh();
            view3.setVisibility(View.GONE);
            view3.destroy();
            view3 = null;
        }
        // showingIndex survives, so a later loadAndShow that re-inits skips its view3 bootstrap,
        // and new views become visible only through onAdLoaded's check or a later show request.
        view1Added = false;
        view2Added = false;
        view3Added = false;
        adViewPrice1 = 0;
        adViewPrice2 = 0;
        adViewPrice3 = 0;
    }

    /**
     * Stores the callbacks, config and activity on every call, then builds and loads the views
     * unless all three already exist. It does nothing when AdController.isGroupedUnit() is false.
     */
    public void init(Activity activity, AdSdkSettings adInfo, BannerListener bannerListener, AdRevenueCallback adRevenueCallback) {
        if (!AdController.isGroupedUnit()) {
            return;
        }
        adCallback = adRevenueCallback;
        adConfig = adInfo;
        this.activity = activity;
        this.adListener = bannerListener;
        // When all three views exist, only the stored callbacks and config change; if any view is
        // null, all three are rebuilt.
        if (null != view1 && null != view2 && null != view3) {
            return;
        }
        unitId = adInfo.bannerConfig.slotId;
        // Unit ids are fixed strings; setPriceCorridors compares against the same strings to find
        // the paying view.
        view1 = new MaxAdView("YOUR_MAX_BANNER_UNIT_ID_1", activity);
        view2 = new MaxAdView("YOUR_MAX_BANNER_UNIT_ID_2", activity);
        view3 = new MaxAdView("YOUR_MAX_BANNER_UNIT_ID_3", activity);
        // Every view gets the same extras: adaptive banner on, precache and the SDK's automatic
        // retries off. The listeners' one-time retry is the only retry left.
        view1.setExtraParameter("adaptive_banner", "true");
        view2.setExtraParameter("adaptive_banner", "true");
        view3.setExtraParameter("adaptive_banner", "true");
        view1.setExtraParameter("disable_precache", "true");
        view2.setExtraParameter("disable_precache", "true");
        view3.setExtraParameter("disable_precache", "true");
        view1.setExtraParameter("disable_auto_retries", "true");
        view2.setExtraParameter("disable_auto_retries", "true");
        view3.setExtraParameter("disable_auto_retries", "true");
        // Applies a 10-second refresh interval to all three views before any load starts.
        setRefreshSeconds(10);

        new StringBuilder().append("currentThread--------").append(Thread.currentThread().getName());

        // Refresh stays off for all views until one is chosen to show, so loads happen only
        // through explicit loadAd calls.
        view1.stopAutoRefresh();
        view2.stopAutoRefresh();
        view3.stopAutoRefresh();

        // Passes the fields just stored, so the listeners capture the latest callbacks and config.
        setupViews(activity, this.adListener, this.adConfig);
    }

    /**
     * Sets price-related extras on the view whose fixed unit id equals unitId; a non-matching id
     * or a destroyed view changes nothing. Values at or below zero are skipped, so 0 for lowPrice
     * leaves that extra untouched.
     */
    public void setPriceCorridors(String unitId, double highPrice, double lowPrice) {
        if ("YOUR_MAX_BANNER_UNIT_ID_1".equals(unitId)) {
            if (null != view1) {
                if (highPrice > 0) {
                    view1.setExtraParameter("mCv4b", String.valueOf(highPrice));
                }
                if (lowPrice > 0) {
                    view1.setExtraParameter("jC7Fp", String.valueOf(lowPrice));
                }
            }
        }
        if ("YOUR_MAX_BANNER_UNIT_ID_2".equals(unitId)) {
            if (null != view2) {
                if (highPrice > 0) {
                    view2.setExtraParameter("mCv4b", String.valueOf(highPrice));
                }
                if (lowPrice > 0) {
                    view2.setExtraParameter("jC7Fp", String.valueOf(lowPrice));
                }
            }
        }
        if ("YOUR_MAX_BANNER_UNIT_ID_3".equals(unitId)) {
            if (null != view3) {
                if (highPrice > 0) {
                    view3.setExtraParameter("mCv4b", String.valueOf(highPrice));
                }
                if (lowPrice > 0) {
                    view3.setExtraParameter("jC7Fp", String.valueOf(lowPrice));
                }
            }
        }
    }

    /**
     * Sets the "ad_refresh_seconds" extra on every view that exists; the per-view variants below
     * let showBestPriceAd update only the view being shown.
     */
    public void setRefreshSeconds(int seconds) {
        if (view1 != null) {
            view1.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
        if (view2 != null) {
            view2.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
        if (view3 != null) {
            view3.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
    }

    public void setView1RefreshSeconds(int seconds) {
        if (view1 != null) {
            view1.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
    }

    public void setView2RefreshSeconds(int seconds) {
        if (view2 != null) {
            view2.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
    }

    public void setView3RefreshSeconds(int seconds) {
        if (view3 != null) {
            view3.setExtraParameter("ad_refresh_seconds", String.valueOf(seconds));
        }
    }

    /**
     * Applies the given visibility only to the view on screen; with showingIndex -1 it does
     * nothing.
     */
    public void setVisibility4(int tag) {
        if (showingIndex == -1) {

        } else if (showingIndex == 1) {
            if (view1 != null) {
                view1.setVisibility(tag);
            }
        } else if (showingIndex == 2) {
            if (view2 != null) {
                view2.setVisibility(tag);
            }
        } else if (showingIndex == 3) {
            if (view3 != null) {
                view3.setVisibility(tag);
            }
        }
    }

    /**
     * The entry point for showing a banner. On the first call, or after destroy, it inits and
     * shows view3 immediately. Later calls reload views with no unused ad and show the
     * highest-priced cached one. It does nothing when AdController.isGroupedUnit() is false.
     */
    public void loadAndShow(Activity activity, AdSdkSettings adInfo, BannerListener bannerListener, AdRevenueCallback adRevenueCallback) {
        if (!AdController.isGroupedUnit()) {
            return;
        }
        if (view1 == null && view2 == null && view3 == null) {
            // A listener given earlier through init is kept; bannerListener is used only when none
            // is stored yet.
            if (adListener == null) {
                adListener = bannerListener;
            }
            init(activity, adInfo, adListener, adRevenueCallback);
            // Nothing has loaded yet, so view3 is shown straight away and left to refresh. The
            // other views stay hidden with refresh stopped from init.
            if (showingIndex == -1) {
                showingIndex = 3;
                AppLovinSdkUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view3 != null) {
                            setView3RefreshSeconds(10);
                            view3.setVisibility(View.VISIBLE);
                            startView3AutoRefresh();
                        }
                    }
                });
            }
        } else {
            new StringBuilder()
                    .append("游戏侧调用开始展示 adViewPrice1=").append(adViewPrice1)
                    .append("， adViewPrice2=").append(adViewPrice2)
                    .append("， adViewPrice3=").append(adViewPrice3);
            // Using up all retry flags means a load failure after this point is not retried by the
            // listeners.
            if (!view1Retried) {
                view1Retried = true;
            }
            if (!view2Retried) {
                view2Retried = true;
            }
            if (!view3Retried) {
                view3Retried = true;
            }
            // A view is reloaded when its price is 0, meaning unused ad consumed or never loaded,
            // or when it was never attached. When AdController.loadDirectly is false nothing here
            // attaches views, so every call reloads all three.
            if (view1 != null && (adViewPrice1 == 0 || !view1Added)) {
                view1.loadAd();
            }
            if (view2 != null && (adViewPrice2 == 0 || !view2Added)) {
                view2.loadAd();
            }
            if (view3 != null && (adViewPrice3 == 0 || !view3Added)) {
                view3.loadAd();
            }
            // Loads are asynchronous, so this comparison uses prices from earlier loads. With
            // prices 0.003, 0 and 0.005, view3 wins and its price is zeroed; view2 was just
            // reloaded and can compete on the next call.
            showBestPriceAd();
        }
    }

    /**
     * Resumes refresh only for the view on screen and stops the other two; with showingIndex -1
     * all stop. It needs all three views, ignores the activity argument and swallows any
     * exception.
     */
    public void startAutoRefresh(Activity activity) {
        try {
            if (view1 != null && view2 != null && view3 != null) {
                if (showingIndex == -1) {
                    view1.stopAutoRefresh();
                    view2.stopAutoRefresh();
                    view3.stopAutoRefresh();
                } else if (showingIndex == 1) {
                    view1.startAutoRefresh();
                    view2.stopAutoRefresh();
                    view3.stopAutoRefresh();
                } else if (showingIndex == 2) {
                    view2.startAutoRefresh();
                    view1.stopAutoRefresh();
                    view3.stopAutoRefresh();
                } else if (showingIndex == 3) {
                    view3.startAutoRefresh();
                    view1.stopAutoRefresh();
                    view2.stopAutoRefresh();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops refresh on all three views only when every view exists; the activity argument is not
     * used.
     */
    public void stopAutoRefresh(Activity activity) {
        if (null != view1 && null != view2 && null != view3) {
            view1.stopAutoRefresh();
            view2.stopAutoRefresh();
            view3.stopAutoRefresh();
        }
    }

    /**
     * Called for view1's ads only, because only view1 has this listener; the latest id replaces
     * the previous one for all views' revenue reports.
     */
    @Override
    public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd maxAd) {
        this.creativeId = creativeId;
    }
}
