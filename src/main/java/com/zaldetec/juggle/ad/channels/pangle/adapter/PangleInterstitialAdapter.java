/*
 * Wraps a PAG SDK interstitial ad as an InterstitialChannelAd for the Pangle channel.
 * loadInterstitialAd requests an ad and stores it together with its load flags, a price-derived
 * revenue and a load timestamp. isReady uses that timestamp to treat an ad older than one hour as
 * invalid. showInterstitialAd attaches an InterstitialInteractionCallback and shows the ad on the
 * UI thread. On dismissal, that callback resets the adapter and reloads with the unit id and
 * listener saved by the last load, so a load must come before any show. win and loss pass bidding
 * results to the held ad.
 */
package com.zaldetec.juggle.ad.channels.pangle.adapter;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdConfig2;
import com.zaldetec.juggle.ad.channels.base.AdFormat2;
import com.zaldetec.juggle.ad.channels.base.AdLoadListener2;
import com.zaldetec.juggle.ad.channels.base.InterstitialChannelAd;
import com.zaldetec.juggle.ad.channels.base.InterstitialShowListener;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import com.zaldetec.juggle.ad.channels.common.LogTags;
import app.ads2.AdManager;
import app.ads2.AdUtils;
import app.adreport.AdEventReporter;
import com.zaldetec.juggle.ad.pangle.PangleReport;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessCutHelper;

public class PangleInterstitialAdapter extends InterstitialChannelAd implements PAGClientBidding {

    public PangleInterstitialAdapter(AdConfig2 adConfig2) {
        super(adConfig2);
    }

    /**
     * The loaded SDK ad, or null before a load succeeds and after resetState; every readiness,
     * show and bidding path checks it.
     */
    PAGInterstitialAd interstitialAd;

    @Override
    public AdConfig2 toAdConfig() {
        // Starts from the base config and fills in network and id fields only when an ad is held.
        // If reading the extra info throws, for example because the map is null, the exception is
        // swallowed and the config is returned with whatever was set so far.
        AdConfig2 config = super.toAdConfig();
        if (this.interstitialAd != null) {
            try {
                config.networkName = "pangle";
                // The SDK's request id fills both creative id fields; an empty or missing id
                // leaves the base values in place.
                String requestId = (String) interstitialAd.getMediaExtraInfo().get("request_id");

                if (StringUtils.isNotEmpty(requestId)) {
                    config.adCreateId = requestId;
                    config.adCreateReviewId = requestId;
                }
            } catch (Exception e) {

            }
        }

        return config;
    }

    @Override
    public AdChannelType getChannel() {
        return AdChannelType.PANGLE;
    }

    @Override
    public boolean isAdUsable() {
        // Checks only that an ad object is held, not the loaded flag or the expiry.
        return this.interstitialAd != null;
    }

    @Override
    public boolean isReadyToShow() {
        // Checks that an ad object is held and the loaded flag is set, but not the age limit;
        // isReady adds that check.
        return this.interstitialAd != null && this.isLoaded;
    }

    @Override
    public boolean shouldAutoReload() {
        return true;
    }

    @Override
    public void loadInterstitialAd(String adUnitId, AdLoadListener2 listener) {
        // Passing true clears an expired ad, so the request below can proceed. A still-valid ad is
        // reported to the listener at once, without a network request.
        if (isReady(true)) {
            if (AdFlags.adEnabled) {
                int level = LogTags.level;
            }

            if (listener != null) {
                listener.onAdLoaded2(this.toAdConfig());
            }
            return;
        }

        // A second call made during a load fails for its own listener with AD_INTERS_IS_LOADING;
        // the first caller's listener still gets the pending result.
        if (this.isLoading) {
            if (AdFlags.adEnabled) {
                int level = LogTags.level;
            }

            if (listener != null) {
                AdConfig2 adInfo = toAdConfig();
                listener.onAdLoadError2(adInfo, adUnitId, PangleErrorType.AD_INTERS_IS_LOADING.getCode(), PangleErrorType.AD_INTERS_IS_LOADING.getMessage());
            }
            return;
        }
        // These values are saved before the request so that a reload after dismissal can reuse the
        // same unit id and listener.
        this.isLoading = true;
        this.adUnitId = adUnitId;
        this.loadListener = listener;

        // Load duration uses the monotonic clock, while the wall-clock loadTimestamp is kept for
        // the expiry check.
        final long startTime = SystemClock.elapsedRealtime();

        PAGInterstitialAd.loadAd(adUnitId, new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(PAGInterstitialAd ad) {

                PangleInterstitialAdapter.this.isLoading = false;
                PangleInterstitialAdapter.this.interstitialAd = ad;
                PangleInterstitialAdapter.this.isLoaded = true;
                // isReady measures the one-hour expiry from this timestamp.
                PangleInterstitialAdapter.this.loadTimestamp = System.currentTimeMillis();

                try {
                    if (interstitialAd != null) {
                        // The price extra may arrive as a Double or an Integer; an Integer 3
                        // becomes 3.0. Any other type, or a missing value, leaves revenue at its
                        // previous value.
                        Object price = interstitialAd.getMediaExtraInfo().get("price");
                        if (price instanceof Double) {
                            PangleInterstitialAdapter.this.revenue = (Double) price;
                        } else if (price instanceof Integer) {
                            PangleInterstitialAdapter.this.revenue = (double) (Integer) price;
                        }
                        if (AdFlags.adEnabled) {
                            int level = LogTags.level;
                            String log = " pangle Inters parser  price : " + revenue;
                        }
                    }
                } catch (Exception e) {
                    if (AdFlags.adEnabled) {
                        int level = LogTags.level;
                        String log = "error: " + e;
                        e.printStackTrace();
                    }
                }

                if (AdFlags.adEnabled) {
                    int level = LogTags.level;
                    String log = " pangle InterstitialAd loaded() price : " + revenue;
                }

                // The config is built after the ad is stored, so it already carries the request
                // id. If the load started at 1000 ms elapsed and this runs at 1850 ms, loadTime is
                // 850.
                AdConfig2 adInfo = toAdConfig();
                adInfo.loadTime = SystemClock.elapsedRealtime() - startTime;
                if (listener != null) {
                    listener.onAdLoaded2(adInfo);
                }
            }

            @Override
            public void onError(int code, String message) {

                // Setting loadTimestamp to -1 means isReady skips its expiry check until a later
                // load succeeds.
                isLoading = false;
                PangleInterstitialAdapter.this.loadTimestamp = -1;

                if (AdFlags.adEnabled) {
                    int level = LogTags.level;
                    String log = " pangle inters Callback --> onError: " + code + ", " + message;
                }

                AdConfig2 adInfo = toAdConfig();
                adInfo.loadTime = SystemClock.elapsedRealtime() - startTime;
                if (listener != null) {
                    listener.onAdLoadError2(adInfo, adUnitId, code, message);
                }
            }
        });
    }

    @Override
    public boolean isReady(boolean inValidClear) {
        // A loaded ad is valid for up to 3,600,000 ms. An ad loaded at time T still passes at
        // T+3,600,000 and fails from T+3,600,001. A timestamp of 0 or less never expires.
        if (isReadyToShow()) {
            // Loaded ads expire after one hour
            if (this.loadTimestamp > 0 && (System.currentTimeMillis() - this.loadTimestamp > 1 * 60 * 60 * 1000L)) {
                // When the argument is false, the expired ad is only reported as not ready and is
                // kept.
                if (inValidClear) {
                    resetState();
                }

                if (AdFlags.adEnabled) {
                    String log = "Inters is inValid and clear ad: " + inValidClear;
                }

                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void resetState() {
        super.resetState();
        // Dropping the ad makes isAdUsable, isReadyToShow and isReady all false.
        interstitialAd = null;
    }

    /**
     * Forwards SDK show events to the caller's InterstitialShowListener with the config taken at
     * show time. It keeps the adapter so that dismissal can reset it and trigger a reload.
     */
    public static class InterstitialInteractionCallback extends PAGInterstitialAdInteractionCallback {
        private final InterstitialShowListener callback;
        private final AdConfig2 adInfo;

        PangleInterstitialAdapter adapter;

        InterstitialInteractionCallback(PangleInterstitialAdapter adapter, InterstitialShowListener callback, AdConfig2 adInfo) {
            this.callback = callback;
            this.adInfo = adInfo;
            this.adapter = adapter;
        }

        @Override
        public void onAdShowed() {
            if (AdFlags.adEnabled) {
                int level = LogTags.level;
            }

            if (callback != null) {
                callback.onAdShown(adInfo);
            }
        }

        @Override
        public void onAdClicked() {
            if (AdFlags.adEnabled) {
                int level = LogTags.level;
            }

            if (callback != null) {
                callback.onAdClicked(adInfo);
            }
        }

        @Override
        public void onAdDismissed() {
            if (AdFlags.adEnabled) {
                int level = LogTags.level;
            }

            if (callback != null) {
                callback.onAdClosed(adInfo);
            }
            if (adapter != null) {
                // The adapter is reset before the reload so that isReady cannot answer the new
                // load with the ad that was just shown.
                adapter.resetState();
                if (adapter.shouldAutoReload()) {
                    if (AdFlags.adEnabled) {
                        int level = LogTags.level;
                    }

                    // Report the automatic reload before requesting a new ad
                    try {
                        // With no channel and an empty channel map, the load start goes through
                        // PangleReport with the business interstitial unit; otherwise it goes
                        // through AdEventReporter. A reporting failure is ignored so the reload still runs.
                        if (AdManager.getInstance().getChannel() == null && AdManager.getInstance().getChannelMap().isEmpty()) {
                            PangleReport.reportBusinessPangleRequestActionTrackByInterstitial(BusinessCutHelper.getInstance().getPangleInterAdunit());
                        } else {
                            AdEventReporter.reportAdLoadStart(AdChannelType.PANGLE, AdFormat2.interstitialAd, adapter.adUnitId);
                        }
                    } catch (Exception e) {
                    }
                    // The reload uses the saved unit id and load listener, so the listener from
                    // the original load receives the new ad or error.
                    adapter.loadInterstitialAd(adapter.adUnitId, adapter.loadListener);
                }
            }
        }

        @Override
        public void onAdShowFailed(@NonNull PAGErrorModel paGErrorModel) {
            // These defaults are reported if reading the SDK error model throws.
            int errorCode = PangleErrorType.AD_INTERS_SHOW_FAIL.getCode();
            String msg = PangleErrorType.AD_INTERS_SHOW_FAIL.getMessage();
            try {
                errorCode = paGErrorModel.getErrorCode();
                msg = paGErrorModel.getErrorMessage();
                if (AdFlags.adEnabled) {
                    int level = LogTags.level;
                    String log = " inters Callback --> onAdShowFailed code: " + paGErrorModel.getErrorCode() + ",message: " + paGErrorModel.getErrorMessage();
                }
            } catch (Exception e) {
                if (AdFlags.adEnabled) {
                    int level = LogTags.level;
                    String log = " inters onAdShowFailed error : " + e;
                }
            }
            if (callback != null) {
                callback.onAdShowFailed(adInfo, errorCode, msg);
            }
        }
    }

    @Override
    public void win(Double auctionBidToWin) {
        try {
            // The win result is forwarded only while an ad is held; exceptions from the SDK are
            // swallowed so that the bidding caller is never interrupted.
            if (this.interstitialAd != null) {
                if (AdFlags.adEnabled) {
                    int level = LogTags.level;
                    String log = "inters win auctionBidToWin: " + auctionBidToWin;
                }
                this.interstitialAd.win(auctionBidToWin);
            }else{
                if (AdFlags.adEnabled) {
                    int level = LogTags.level;
                    String log = "inters notReady and no  call win()  auctionBidToWin : " + auctionBidToWin;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        try {
            // The loss result follows the same rule: it is forwarded only with a held ad, and any
            // exception is swallowed.
            if (this.interstitialAd != null) {
                if (AdFlags.adEnabled) {
                    int level = LogTags.level;
                    String log = "inters loss auctionPrice: " + auctionPrice + ",lossReason: " + lossReason + ",winBidder :" + winBidder;
                }
                this.interstitialAd.loss(auctionPrice, lossReason, winBidder);
            }else{
                if (AdFlags.adEnabled) {
                    int level = LogTags.level;
                    String log = "inters loss  not ready  auctionPrice: " + auctionPrice + ",lossReason: " + lossReason + ",winBidder :" + winBidder;
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void showInterstitialAd(Activity activity, String adUnitId, AdConfig2 adInfo, InterstitialShowListener listener) {
        // The activity is checked before readiness, so a dead activity fails with
        // AD_SHOW_INTERS_ACTIVITY_NUll even when an ad is ready.
        if (!AdUtils.isActivityAlive(activity)) {
            if (AdFlags.adEnabled) {
                int level = LogTags.level;
            }

            if (listener != null) {
                listener.onAdShowFailed(this.toAdConfig(), PangleErrorType.AD_SHOW_INTERS_ACTIVITY_NUll.getCode(), PangleErrorType.AD_SHOW_INTERS_ACTIVITY_NUll.getMessage());
            }
            return;
        }
        // Readiness here does not apply the one-hour expiry; only isReady does.
        if (this.isReadyToShow()) {

            InterstitialInteractionCallback callback = new InterstitialInteractionCallback(PangleInterstitialAdapter.this, listener, this.toAdConfig());

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The ad is checked again on the UI thread because resetState may have cleared
                    // it between posting this task and running it.
                    if (interstitialAd != null) {
                        interstitialAd.setAdInteractionCallback(callback);
                        interstitialAd.show(activity);
                    } else {
                        if (AdFlags.adEnabled) {
                            int level = LogTags.level;
                        }

                        if (listener != null) {
                            listener.onAdShowFailed(
                                    PangleInterstitialAdapter.this.toAdConfig(),
                                    PangleErrorType.AD_INTERS_IS_NOT_READY.getCode(),
                                    PangleErrorType.AD_INTERS_IS_NOT_READY.getMessage()
                            );
                        }
                    }
                }
            });
        } else {
            if (AdFlags.adEnabled) {
                int level = LogTags.level;
            }

            if (listener != null) {
                listener.onAdShowFailed(
                        this.toAdConfig(),
                        PangleErrorType.AD_INTERS_IS_NOT_READY.getCode(),
                        PangleErrorType.AD_INTERS_IS_NOT_READY.getMessage()
                );
            }
        }
    }
}
