/*
 * Wraps a Pangle interstitial ad behind the shared interstitial adapter contract. loadInters asks
 * the Pangle SDK for an ad, stores the returned ad, a readiness flag, the load time and the parsed
 * price, then reports success or failure to the given load listener. showInters attaches an
 * interaction callback and shows the stored ad on the activity's UI thread. The nested callback
 * forwards click, show, dismiss and show-failure events, and on dismissal resets the adapter and
 * starts a new load with the unit id and listener kept from the last load. win and loss pass
 * client-bidding results on to the stored ad.
 */
package com.zaldetec.juggle.ad.channels.pangle.adapter;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.channels.AdChannelManager;
import com.zaldetec.juggle.ad.channels.ChannelAdUtils;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormatType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.channels.base.DefaultIntersAdTypeAdapter;
import com.zaldetec.juggle.ad.channels.base.IAdLoadListener;
import com.zaldetec.juggle.ad.channels.base.IIntersAdInteractionListener;
import com.zaldetec.juggle.ad.channels.common.ReportHelper;
import com.zaldetec.juggle.ad.channels.pangle.impl.PangleAdTypeImpl;
import com.zaldetec.juggle.ad.pangle.PangleReport;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessCutHelper;
import com.zaldetec.juggle.common.utils.AptLog;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import java.util.Map;

/**
 * Implements PAGClientBidding so that an auction outcome decided elsewhere can be passed to the
 * loaded ad through win and loss.
 */
public class PangleIntersAdapter extends DefaultIntersAdTypeAdapter implements PAGClientBidding {

    /**
     * Ad returned by the latest successful load; null before any load succeeds and after
     * resetAfterClose.
     */
    PAGInterstitialAd mInterstitialAd;

    public PangleIntersAdapter(ChannelAdConfig channelAdConfig) {
        super(channelAdConfig);
    }

    @Override
    public ChannelAdConfig createWAdConfig() {
        // Starts from the base config and, once an ad is held, tags it with the network name and
        // copies the SDK's request_id into both creation id fields. An empty or missing request_id
        // leaves those fields as the base set them. A null map or a non-String value throws inside
        // the try and is swallowed, so the config is still returned, possibly with only
        // networkName set.
        ChannelAdConfig cfg = super.createWAdConfig();
        if (mInterstitialAd != null) {
            try {
                cfg.networkName = "pangle";
                Map<String, Object> mediaExtraInfo = mInterstitialAd.getMediaExtraInfo();
                String request_id = (String) mediaExtraInfo.get("request_id");
                if (StringUtils.isNotEmpty(request_id)) {
                    cfg.adCreateId = request_id;
                    cfg.adCreateReviewId = request_id;
                }
            } catch (Exception e) {
            }
        }
        return cfg;
    }

    @Override
    public AdChannelType getAdChannelType() {
        return AdChannelType.PANGLE;
    }

    @Override
    public boolean hasChannelAd() {
        // True whenever an ad object is held, even if the isReady flag is false.
        return mInterstitialAd != null;
    }

    @Override
    public boolean isReady() {
        // Needs both a held ad and the isReady flag, which the load callback sets to true; an ad
        // object alone is not enough.
        return this.mInterstitialAd != null && isReady;
    }

    @Override
    public boolean isValid(boolean isClear) {
        // Example: an ad loaded at time T is still valid at T + 3,600,000 ms and invalid one
        // millisecond later. A load time of 0 or -1 skips the age check, so such an ad stays valid
        // while ready. With isClear, a stale ad is dropped through resetAfterClose.
        if (isReady()) {
            // a loaded interstitial expires after one hour
            if (this.mOnAdLoadedTime > 0 && ((System.currentTimeMillis() - mOnAdLoadedTime) > 3600000L)) {
                if (isClear) {
                    this.resetAfterClose();
                }
                if (AptLog.debug) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("Inters is inValid and clear ad: ").append(isClear);
                }
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void loadInters(String adUnitId, IAdLoadListener loadListener) {
        // A still-valid ad is reported as loaded again right away without a new SDK request.
        // isValid(true) also discards an expired ad here, so the request below can proceed.
        if (isValid(true)) {
            if (AptLog.debug) {
                if (PangleAdTypeImpl.TAG != null) {
                }
            }
            if (loadListener != null) {
                loadListener.onAdLoaded(this.createWAdConfig());
            }
            return;
        }
        // Only one request runs at a time. A second call during loading gets an error through its
        // own listener and does not replace the stored listener.
        if (isLoading) {
            if (AptLog.debug) {
                if (PangleAdTypeImpl.TAG != null) {
                }
            }
            if (loadListener != null) {
                loadListener.onError(this.createWAdConfig(), adUnitId, PangleErrorType.AD_INTERS_IS_LOADING.getCode(),
                        PangleErrorType.AD_INTERS_IS_LOADING.getMessage());
            }
            return;
        }
        // The flag is set before the SDK call and cleared in both callbacks. adUnitId and the
        // listener are kept so the dismissal callback can reload with the same values.
        isLoading = true;
        this.adUnitId = adUnitId;
        this.mAdLoadLister = loadListener;
        // elapsedRealtime is monotonic, so loadDuration does not shift with wall-clock changes;
        // wall-clock time is used only for the one-hour expiry.
        final long startTime = SystemClock.elapsedRealtime();
        PAGInterstitialAd
                .loadAd(adUnitId, new PAGInterstitialRequest(), new PAGInterstitialAdLoadListener() {

                    @Override
                    public void onAdLoaded(PAGInterstitialAd pagInterstitialAd) {
                        // The ad is stored and marked ready before the config is built, so
                        // createWAdConfig sees the new ad and its request_id.
                        isLoading = false;
                        mInterstitialAd = pagInterstitialAd;
                        isReady = true;
                        mOnAdLoadedTime = System.currentTimeMillis();
                        try {
                            if (mInterstitialAd != null) {

                                Map<String, Object> mediaExtraInfo = mInterstitialAd.getMediaExtraInfo();
                                // The price may arrive as a Double or an Integer. For example, an
                                // Integer 5 becomes an ecpm of 5.0, while any other type or a
                                // missing key leaves ecpm at its prior value.
                                Object price = mediaExtraInfo.get("price");

                                if (price instanceof Double) {
                                    ecpm = (Double) price;
                                } else if (price instanceof Integer) {
                                    ecpm = (double) (Integer) price;
                                }

                                if (AptLog.debug) {

                                    StringBuilder stringBuilder3 = new StringBuilder();
                                    stringBuilder3.append(" pangle Inters parser  price : ").append(ecpm);
                                }
                            }
                        } catch (Exception e) {

                            if (AptLog.debug) {

                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append("error: ")
                                        .append(e);
                                e.printStackTrace();
                            }
                        }
                        if (AptLog.debug) {
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(" pangle InterstitialAd loaded() price : ")
                                    .append(ecpm);
                        }

                        ChannelAdConfig adConfig = createWAdConfig();
                        // loadDuration is the number of milliseconds between the request and this
                        // callback.
                        adConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                        // Notifies the listener captured for this request, not whatever
                        // mAdLoadLister holds by then.
                        if (loadListener != null) {
                            loadListener.onAdLoaded(adConfig);
                        }

                    }

                    @Override
                    public void onError(int code, String message) {
                        isLoading = false;
                        // Setting the load time to -1 makes isValid skip its age check.
                        mOnAdLoadedTime = -1;
                        if (AptLog.debug) {
                            if (PangleAdTypeImpl.TAG != null) {
                            }

                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(" pangle inters Callback --> onError: ")
                                    .append(code)
                                    .append(", ")
                                    .append(message);
                        }

                        ChannelAdConfig adConfig = createWAdConfig();
                        adConfig.loadDuration = SystemClock.elapsedRealtime() - startTime;
                        if (loadListener != null) {
                            loadListener.onError(adConfig, adUnitId, code, message);
                        }
                    }
                });

    }

    @Override
    public void resetAfterClose() {
        super.resetAfterClose();
        // Drops the held ad after the base reset, so hasChannelAd and isReady both return false
        // afterwards.
        this.mInterstitialAd = null;
    }

    @Override
    public void showInters(Activity activity, String placeId, ChannelAdConfig newChannelAdConfig, IIntersAdInteractionListener adInteractionListener) {

        // An invalid activity is reported as a show failure straight away, before readiness is
        // checked.
        if (!ChannelAdUtils.isActivityValid(activity)) {
            if (AptLog.debug) {
                if (PangleAdTypeImpl.TAG != null) {
                }
            }
            if (adInteractionListener != null) {
                adInteractionListener.onAdShowFailed(this.createWAdConfig(),
                        PangleErrorType.AD_SHOW_INTERS_ACTIVITY_NUll.getCode(),
                        PangleErrorType.AD_SHOW_INTERS_ACTIVITY_NUll.getMessage());
            }
            return;
        }

        if (this.isReady()) {

            // The callback gets a config snapshot taken now, so every later event for this show
            // carries the values current at show time.
            PAGInterstitialAdInteractionCallback adListener =
                    new PangleIntersAdapter.PAGInterstitialAdListenerImpl(this, adInteractionListener, this.createWAdConfig());

            // Showing runs on the activity's UI thread. The ad is read again there because a reset
            // between scheduling and running can clear it, and in that case a not-ready failure is
            // reported instead.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setAdInteractionCallback(adListener);
                        mInterstitialAd.show(activity);
                    } else {
                        if (AptLog.debug) {
                            if (PangleAdTypeImpl.TAG != null) {
                            }
                        }
                        if (adInteractionListener != null) {
                            adInteractionListener.onAdShowFailed(createWAdConfig(),
                                    PangleErrorType.AD_INTERS_IS_NOT_READY.getCode(), PangleErrorType.AD_INTERS_IS_NOT_READY.getMessage());
                        }
                    }

                }
            });
        } else {
            if (AptLog.debug) {
                if (PangleAdTypeImpl.TAG != null) {
                }
            }
            if (adInteractionListener != null) {
                adInteractionListener.onAdShowFailed(this.createWAdConfig(),
                        PangleErrorType.AD_INTERS_IS_NOT_READY.getCode(), PangleErrorType.AD_INTERS_IS_NOT_READY.getMessage());
            }
        }
    }

    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        // Forwards the losing bid to the held ad. With no ad the call has no effect, and any
        // exception from the SDK is swallowed so the caller's auction flow is not interrupted.
        try {
            if (mInterstitialAd != null) {
                if (AptLog.debug) {
                    if (PangleAdTypeImpl.TAG != null) {
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("inters loss auctionPrice: ")
                            .append(auctionPrice)
                            .append(",lossReason: ")
                            .append(lossReason)
                            .append(",winBidder :")
                            .append(winBidder);
                }
                mInterstitialAd.loss(auctionPrice, lossReason, winBidder);
            } else {
                if (AptLog.debug) {
                    if (PangleAdTypeImpl.TAG != null) {
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("inters loss  not ready  auctionPrice: ")
                            .append(auctionPrice)
                            .append(",lossReason: ")
                            .append(lossReason)
                            .append(",winBidder :")
                            .append(winBidder);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void win(Double auctionBidToWin) {
        // Forwards the winning bid to the held ad only when one exists; SDK exceptions are
        // swallowed as in loss.
        try {
            if (mInterstitialAd != null) {
                if (AptLog.debug) {
                    if (PangleAdTypeImpl.TAG != null) {
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("inters win auctionBidToWin: ")
                            .append(auctionBidToWin);
                }
                mInterstitialAd.win(auctionBidToWin);
            } else {
                if (AptLog.debug) {
                    if (PangleAdTypeImpl.TAG != null) {
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("inters notReady and no  call win()  auctionBidToWin : ")
                            .append(auctionBidToWin);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isAdCloseAutoLoad() {
        // Returning true makes the dismissal callback reset this adapter and request a new ad.
        return true;
    }

    /**
     * Holds the listener, the config snapshot and the adapter given at show time, so every event
     * is reported with the same config.
     */
    public static class PAGInterstitialAdListenerImpl extends PAGInterstitialAdInteractionCallback {

        private final IIntersAdInteractionListener mListener;
        private final ChannelAdConfig mChannelAdConfig;
        PangleIntersAdapter mAdapter;

        PAGInterstitialAdListenerImpl(PangleIntersAdapter adapter, IIntersAdInteractionListener adInteractionListener,
                                      ChannelAdConfig channelAdConfig) {
            mListener = adInteractionListener;
            mChannelAdConfig = channelAdConfig;
            mAdapter = adapter;
        }

        @Override
        public void onAdClicked() {
            if (AptLog.debug) {
                if (PangleAdTypeImpl.TAG != null) {
                }
            }
            if (mListener != null) {
                mListener.onAdClicked(mChannelAdConfig);
            }
        }

        @Override
        public void onAdDismissed() {
            if (AptLog.debug) {
                if (PangleAdTypeImpl.TAG != null) {
                }
            }
            // The listener hears of the dismissal before the adapter is reset and reloaded.
            if (mListener != null) {
                mListener.onAdDismissed(mChannelAdConfig);
            }

            if (mAdapter != null) {
                // Resetting first clears the held ad, so the loadInters call below is not answered
                // from the cache and sends a fresh request.
                mAdapter.resetAfterClose();

                if (mAdapter.isAdCloseAutoLoad()) {
                    if (AptLog.debug) {
                        if (PangleAdTypeImpl.TAG != null) {
                        }
                    }

                    try {
                        // The report depends on the channel manager. With no ADX channel report
                        // and an empty channel report map, a Pangle business request is reported
                        // for the unit from BusinessCutHelper; otherwise a channel load request is
                        // tracked for the adapter's own unit. Reporting failures are swallowed so
                        // they cannot stop the reload.
                        if (AdChannelManager.getInstance().getAdxChannelReport() == null && AdChannelManager.getInstance().getChannelReportMaps().isEmpty()) {
                            PangleReport.
                                    reportBusinessPangleRequestActionTrackByInterstitial(BusinessCutHelper.getInstance()
                                            .getPangleInterAdunit());
                        } else {
                            ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.PANGLE, AdFormatType.interstitialAd,
                                    mAdapter.adUnitId);
                        }

                    } catch (Exception e) {

                    }

                    // Reuses the unit id and listener stored by the last loadInters call that got
                    // as far as the SDK request.
                    mAdapter.loadInters(mAdapter.adUnitId, mAdapter.mAdLoadLister);
                }
            }
        }

        @Override
        public void onAdShowFailed(@NonNull PAGErrorModel pagErrorModel) {
            // The defaults stay in use if reading the SDK error model throws. If the message read
            // fails after the code read, the SDK code is paired with the default message.
            int errorCode = PangleErrorType.AD_INTERS_SHOW_FAIL.getCode();
            String errorMessage = PangleErrorType.AD_INTERS_SHOW_FAIL.getMessage();

            try {
                errorCode = pagErrorModel.getErrorCode();
                errorMessage = pagErrorModel.getErrorMessage();

                if (AptLog.debug) {
                    if (PangleAdTypeImpl.TAG != null) {
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(" inters Callback --> onAdShowFailed code: ")
                            .append(pagErrorModel.getErrorCode())
                            .append(",message: ")
                            .append(pagErrorModel.getErrorMessage());
                }
            } catch (Exception e) {
                if (AptLog.debug) {
                    if (PangleAdTypeImpl.TAG != null) {
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(" inters onAdShowFailed error : ")
                            .append(e);
                }
            }

            if (mListener != null) {
                mListener.onAdShowFailed(mChannelAdConfig, errorCode, errorMessage);
            }

        }

        @Override
        public void onAdShowed() {
            if (AptLog.debug) {
                if (PangleAdTypeImpl.TAG != null) {
                }
            }
            if (mListener != null) {
                mListener.onAdShowed(mChannelAdConfig);
            }
        }
    }

}
