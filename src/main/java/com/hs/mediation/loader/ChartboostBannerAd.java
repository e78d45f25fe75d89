/*
 * Loads and shows a standard-size Chartboost banner. After the base class has initialized the SDK,
 * doStartLoadAd posts startLoad to the UI thread. startLoad builds the Banner with a callback and
 * starts caching it. The cache callback sets mIsLoaded and reports either a loaded wrapper or a
 * converted load error. getAdView starts display and hands back the banner view, after which the
 * callback turns shows and clicks into ad actions. destroy detaches the banner.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.view.View;

import com.chartboost.sdk.ads.Banner;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.IAdListener;

import com.hs.ads.AdError;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.api.IBannerAd;
import com.hs.utils.ContextUtils;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ChartboostBannerAd extends BaseChartboostAd implements IBannerAd {
    private static final String TAG = "Chartboost.BannerAd";

    /**
     * Null until the first load runs. Each load replaces it with a new Banner.
     */
    private Banner chartboostBanner;

    /**
     * Written only by the cache callback. isAdReady combines it with the SDK's own cache state.
     */
    private boolean mIsLoaded = false;

    protected ChartboostBannerAd(Context context, String spotId) {
        super(context, spotId);
    }


    /**
     * 处理广告加载成功的回调
     */
    private void dealOnAdLoaded() {
        // The ad info and this instance are wrapped so load listeners receive a banner-typed
        // result.
        onAdLoaded(new BannerAdWrapper(getAdInfo(), this));
    }

    private void startLoad() {
        SLog.d(TAG, "#startLoad spotId:" + mSpotId);
        //广告加载监听
        BannerCallback bannerCallback = new BannerCallback() {
            /**
             * Called when an impression has been recorded for an ad.
             */
            @Override
            public void onImpressionRecorded(ImpressionEvent event) {
                SLog.d(TAG, "#onImpressionRecorded spotId:" + getSpotId());
            }

            @Override
            public void onAdRequestedToShow(ShowEvent event) {
                SLog.d(TAG, "#onAdRequestedToShow spotId:" + getSpotId());
            }

            /**
             * Called when an ad has been shown.
             */
            @Override
            public void onAdShown(ShowEvent event, ShowError error) {
                // The location from the event is used only in the failure log; the success path
                // logs the spot id.
                String location = event.getAd().getLocation();
                if (error != null) {
                    SLog.i(TAG, "#onAdShowFailed spotId:" + location + ",showError=" + error);
                    Map<String, Object> extra = new HashMap<>();
                    // A show failure is reported as an impression error under the "adError" extra
                    // key, with code 6001 and the Chartboost error's text. The base class's
                    // show-error mapping is not used here.
                    extra.put("adError", new AdError(6001, error.toString()));
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, extra);
                } else {
                    SLog.d(TAG, "#onAdImpression spotId:" + getSpotId());
                    // A successful show sends an impression action followed by a revenue action.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
                }
            }

            /**
             * Called when an ad has been clicked.
             */
            @Override
            public void onAdClicked(ClickEvent event, ClickError error) {
                // A failed click is only logged and sends no action.
                if (error != null) {
                    SLog.i(TAG, "#onAdClickFailed spotId:" + event.getAd().getLocation());
                } else {
                    SLog.d(TAG, "#onAdClicked spotId:" + getSpotId());
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }
            }

            @Override
            public void onAdLoaded(@NotNull CacheEvent event, CacheError error) {
                String location = event.getAd().getLocation();
                if (error != null) {
                    mIsLoaded = false;
                    SLog.i(TAG, "#onAdLoadFailed spotId:" + location + ", duration:" + getLoadDuration());
                    AdError hsError = parseToHsErrorByCacheError(error);
                    onAdLoadError(hsError);
                } else {
                    mIsLoaded = true;
                    SLog.i(TAG, "#onAdLoaded spotId:" + getSpotId() + ", duration:" + getLoadDuration());
                    dealOnAdLoaded();
                }
            }

        };
        // The banner is built with the context from ContextUtils, not the context given to the
        // constructor, at STANDARD size, with null as the last argument. Caching starts right
        // after construction.
        chartboostBanner = new Banner(ContextUtils.getContext(), getSpotId(), Banner.BannerSize.STANDARD, bannerCallback, null);//标准尺寸
        //缓存广告
        chartboostBanner.cache();
    }

    @Override
    protected void destroy() {
        // destroy can run before any load, when the banner is still null.
        if (chartboostBanner != null) {
            chartboostBanner.detach();
        }
    }

    @Override
    protected void doStartLoadAd() {
        // Banner is an Android View, so it is built on the UI thread instead of the thread that
        // delivered the init callback.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });
    }


    @Override
    public AdSize getAdSize() {
        return getAdInfo().getAdSize();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER;
    }

    @Override
    public View getAdView() {
        // Each call to getAdView calls show again. Before a load it returns null.
        if (null != chartboostBanner) {//展示广告
            chartboostBanner.show();
        }
        return chartboostBanner;
    }

    @Override
    public boolean isAdReady() {
        // All three conditions must hold: the callback reported success, the banner exists, and
        // the SDK still reports it cached.
        return mIsLoaded && null != chartboostBanner && chartboostBanner.isCached();
    }
}
