/*
 * Loads and shows Chartboost rewarded ads. Once the base class has initialized the SDK,
 * doStartLoadAd creates a Rewarded ad with a callback and starts caching it. The cache callback
 * reports either a full-screen wrapper or a converted load error. show displays the ad only while
 * the SDK reports it cached. The callback then turns shows, clicks, dismissals and earned rewards
 * into ad actions. Readiness comes entirely from the SDK's cache state, since no loaded flag is
 * kept.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.chartboost.sdk.ads.Rewarded;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;

import com.hs.ads.AdError;
import com.hs.ads.SLog;
import com.hs.api.IFullScreenAd;

import java.util.HashMap;
import java.util.Map;

public class ChartboostRewardedAd extends BaseChartboostAd implements IFullScreenAd {

    private static final String TAG = "Chartboost.RewardedAd";

    /**
     * Replaced on every load. It is created on whichever thread delivers the init callback, with
     * no move to the UI thread.
     */
    private Rewarded chartboostRewarded;

    protected ChartboostRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * 处理广告加载成功的回调
     */
    private void dealOnAdLoaded() {
        // The ad info and this instance are wrapped as a full-screen result for load listeners.
        onAdLoaded(new FullScreenAdWrapper(getAdInfo(), this));
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "#startLoad spotId:" + getSpotId());
        //广告加载监听
        RewardedCallback rewardedCallback = new RewardedCallback() {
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
                // The event's location appears only in the failure log; the success path logs the
                // spot id.
                String location = event.getAd().getLocation();
                if (error != null) {
                    SLog.i(TAG, "#onAdShowFailed spotId:" + location + ", showError:" + error);
                    Map<String, Object> extra = new HashMap<>();
                    // A show failure becomes an impression error with code 6001 and the Chartboost
                    // error's text, placed under the "adError" extra key.
                    extra.put("adError", new AdError(6001, error.toString()));
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, extra);
                } else {
                    SLog.d(TAG, "#onAdImpression spotId:" + getSpotId());
                    // A successful show sends an impression action and then a revenue action.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
                }
            }

            /**
             * Called when an ad has been clicked.
             */
            @Override
            public void onAdClicked(ClickEvent event, ClickError error) {
                // A click failure is only logged and sends no action.
                if (error != null) {
                    SLog.i(TAG, "#onAdClickFailed spotId:" + event.getAd().getLocation());
                } else {
                    SLog.d(TAG, "#onAdClicked spotId:" + getSpotId());
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }
            }

            /**
             * Called when an ad has been dismissed.
             */
            @Override
            public void onAdDismiss(DismissEvent event) {
                // Dismissal sends the closed action. This is separate from the reward, which
                // arrives through onRewardEarned.
                SLog.d(TAG, "#onAdDismissed spotId:" + getSpotId());
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
            }

            /**
             * Called after caching is completed (either successfully or with
             * an error). If there is an error, log and handle it accordingly.
             *
             * @param { CacheEvent} event A CacheEvent containing an ad object associated
             *               with the location
             * @param { CacheError} error A CacheError with failure message
             */
            @Override
            public void onAdLoaded(CacheEvent event, CacheError error) {
                String location = event.getAd().getLocation();
                if (error != null) {
                    SLog.i(TAG, "#onAdLoadFailed spotId:" + location + ", duration:" + getLoadDuration());
                    // A cache error code goes through the base mapping. For example, NO_AD_FOUND
                    // becomes NO_FILL, and an unlisted code becomes 5001 with the error's text.
                    AdError hsError = parseToHsErrorByCacheError(error);
                    onAdLoadError(hsError);
                } else {
                    SLog.i(TAG, "#onAdLoaded spotId:" + getSpotId() + ", duration:" + getLoadDuration());
                    dealOnAdLoaded();
                }
            }

            @Override
            public void onRewardEarned(RewardEvent event) {
                SLog.d(TAG, "#onUserEarnedReward spotId:" + getSpotId());
                // An earned reward is reported as the complete action. Code that grants rewards
                // should listen for that action, not for the closed action.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
            }
        };
        // Built with the spot id, the callback and null as the last argument. Caching begins right
        // after construction.
        chartboostRewarded = new Rewarded(getSpotId(), rewardedCallback, null);
        //缓存广告
        chartboostRewarded.cache();
    }

    @Override
    public boolean isAdReady() {
        // Readiness is decided by the SDK's isCached alone, and is false before the first load
        // creates the ad.
        return null != chartboostRewarded && chartboostRewarded.isCached();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public void show() {
        // When the ad is not ready, show returns silently and sends no error action.
        if (isAdReady()) {
            chartboostRewarded.show();
        }
    }

    /**
     * Nothing is released here. The Rewarded reference stays until the next load replaces it.
     */
    @Override
    protected void destroy() {

    }
}
