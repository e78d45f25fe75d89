/*
 * Loads and shows a FiveAd rewarded video for the mediation layer and maps the SDK's load and view
 * callbacks onto RewardedVideoAdListener calls. loadAd builds a new FiveAdVideoReward for slot_id
 * and stores the load listener, which onFiveAdLoad or onFiveAdLoadError answers once and then
 * clears. showAd posts to the main looper, stores its own listener and calls show. The reward
 * comes from the close callback: each close that finds a listener reports onAdRewarded and then
 * onAdClosed, whether or not view-through was reached.
 */
package com.ironsource.adapters.custom.lineadsnetwork;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdState;
import com.five_corp.ad.FiveAdVideoReward;
import com.five_corp.ad.FiveAdViewEventListener;
import com.ironsource.mediationsdk.adunit.adapter.BaseRewardedVideo;
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.model.NetworkSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LineAdsNetworkCustomRewardedVideo extends BaseRewardedVideo<LineAdsNetworkCustomAdapter>
        implements FiveAdLoadListener, FiveAdViewEventListener {
    private static final String TAG = LineAdsNetworkCustomRewardedVideo.class.getName();

    /**
     * Null until a loadAd gets past the slot_id check, and replaced by each later one;
     * isAdAvailable and showAd test it.
     */
    @Nullable private FiveAdVideoReward fiveAdVideoReward = null;
    /**
     * Moves through three states: the load listener until the load result, then null, then the
     * show listener installed by showAd.
     */
    @Nullable private RewardedVideoAdListener listener = null;

    public LineAdsNetworkCustomRewardedVideo(NetworkSettings networkSettings) {
        super(networkSettings);
        printDebugMessageIfEnabled("constructor");
    }

    private void printDebugMessageIfEnabled(@NotNull String message) {
        // Messages go nowhere while getNetworkAdapter returns null.
        LineAdsNetworkCustomAdapter adapter = getNetworkAdapter();
        if (adapter != null) {
            adapter.printDebugMessageIfEnabled(TAG, message);
        }
    }

    @Override
    public boolean isAdAvailable(@NotNull AdData adData) {
        printDebugMessageIfEnabled("isAdAvailable");
        // True only when an ad object exists and the SDK reports LOADED; pending, failed or
        // never-started loads give false.
        return fiveAdVideoReward != null && fiveAdVideoReward.getState() == FiveAdState.LOADED;
    }

    @Override
    public void onFiveAdClick(@NotNull FiveAdInterface lineAdsNetworkAd) {
        printDebugMessageIfEnabled("onFiveAdClick");
        if (listener != null) {
            printDebugMessageIfEnabled("onAdClicked");
            listener.onAdClicked();
        }
    }

    @Override
    public void onFiveAdClose(@NotNull FiveAdInterface lineAdsNetworkAd) {
        printDebugMessageIfEnabled("onFiveAdClose");
        // The reward is tied to closing, not to view-through, so a viewer who closes early still
        // triggers onAdRewarded, and it always comes just before onAdClosed.
        if (listener != null) {
            printDebugMessageIfEnabled("onAdRewarded");
            listener.onAdRewarded();

            printDebugMessageIfEnabled("onAdClosed");
            listener.onAdClosed();
        }
    }

    @Override
    public void onFiveAdImpression(@NotNull FiveAdInterface lineAdsNetworkAd) {
        printDebugMessageIfEnabled("onFiveAdImpression");
        if (listener != null) {
            printDebugMessageIfEnabled("onAdOpened");
            listener.onAdOpened();
        }
    }

    @Override
    public void onFiveAdLoad(@NotNull FiveAdInterface lineAdsNetworkAd) {
        printDebugMessageIfEnabled("onFiveAdLoad");
        // Nulling after the report makes the load outcome one-shot and stops view events from
        // reaching the load listener before showAd replaces it.
        if (listener != null) {
            listener.onAdLoadSuccess();
            listener = null;
        }
    }

    @Override
    public void onFiveAdLoadError(
            @NotNull FiveAdInterface lineAdsNetworkAd,
            @NotNull FiveAdErrorCode errorCode
    ) {
        printDebugMessageIfEnabled("onFiveAdLoadError, error code: " + errorCode.name());
        if (listener != null) {
            AdapterErrorType errorType;
            // NO_AD and SUPPRESSED map to no fill and all other codes to internal; for example
            // SUPPRESSED produces onAdLoadFailed(NO_FILL, 1000, "SUPPRESSED").
            switch (errorCode) {
                case NO_AD:
                case SUPPRESSED: {
                    errorType = AdapterErrorType.ADAPTER_ERROR_TYPE_NO_FILL;
                    break;
                }
                default: {
                    errorType = AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL;
                    break;
                }
            }
            printDebugMessageIfEnabled("onAdLoadFailed: " + errorType.name());
            listener.onAdLoadFailed(
                    errorType,
                    1000,
                    errorCode.name()
            );
            listener = null;
        }
    }

    /**
     * Pause, recover, replay, resume and stall are only passed to the debug helper and never reach
     * the listener.
     */
    @Override
    public void onFiveAdPause(@NotNull FiveAdInterface lineAdsNetworkAd) {
        printDebugMessageIfEnabled("onFiveAdPause");
    }

    @Override
    public void onFiveAdRecover(@NotNull FiveAdInterface lineAdsNetworkAd) {
        printDebugMessageIfEnabled("onFiveAdRecover");
    }

    @Override
    public void onFiveAdReplay(@NotNull FiveAdInterface lineAdsNetworkAd) {
        printDebugMessageIfEnabled("onFiveAdReplay");
    }

    @Override
    public void onFiveAdResume(@NotNull FiveAdInterface lineAdsNetworkAd) {
        printDebugMessageIfEnabled("onFiveAdResume");
    }

    @Override
    public void onFiveAdStall(@NotNull FiveAdInterface lineAdsNetworkAd) {
        printDebugMessageIfEnabled("onFiveAdStall");
    }

    @Override
    public void onFiveAdStart(@NotNull FiveAdInterface lineAdsNetworkAd) {
        printDebugMessageIfEnabled("onFiveAdStart");
        if (listener != null) {
            printDebugMessageIfEnabled("onAdStarted");
            listener.onAdStarted();
        }
    }

    @Override
    public void onFiveAdViewError(
            @NotNull FiveAdInterface lineAdsNetworkAd,
            @NotNull FiveAdErrorCode errorCode
    ) {
        printDebugMessageIfEnabled("onFiveAdLoadError, error code: " + errorCode.name());
        // Reported as a show failure with code 1000 and the error code's name.
        if (listener != null) {
            printDebugMessageIfEnabled("onAdShowFailed");
            listener.onAdShowFailed(1000, errorCode.name());
        }
    }

    @Override
    public void onFiveAdViewThrough(@NotNull FiveAdInterface lineAdsNetworkAd) {
        printDebugMessageIfEnabled("onFiveAdViewThrough");
        if (listener != null) {
            printDebugMessageIfEnabled("onAdEnded");
            listener.onAdEnded();
        }
    }

    @Override
    public void loadAd(
            @NotNull AdData adData,
            @NotNull Activity activity,
            @NotNull RewardedVideoAdListener listener
    ) {
        printDebugMessageIfEnabled("loadAd");

        String slotId = adData.getString("slot_id");
        // An empty slot_id fails with code 1002 as an internal error and returns before any ad
        // object or listener is replaced.
        if (slotId.isEmpty()) {
            String errorMessage = "parameter slot_id is mandatory parameter.";
            printDebugMessageIfEnabled("LineAdsNetwork Interstitial ad load failed, " + errorMessage);
            listener.onAdLoadFailed(
                    AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                    1002,
                    errorMessage);
            return;
        }
        // A new object on every load discards any earlier loaded ad; this instance stays
        // registered as both load and view listener.
        fiveAdVideoReward = new FiveAdVideoReward(activity, slotId);
        fiveAdVideoReward.setLoadListener(this);
        fiveAdVideoReward.setViewEventListener(this);

        // Set before loadAdAsync so that a load callback finds the listener however soon it
        // arrives.
        this.listener = listener;
        fiveAdVideoReward.loadAdAsync();
    }

    @Override
    public void showAd(
            @NotNull AdData adData,
            @NotNull RewardedVideoAdListener listener
    ) {
        printDebugMessageIfEnabled("showAd");

        // The posted block runs later on the main looper, so showAd returns before the listener
        // hears the result.
        new Handler(Looper.getMainLooper()).post(() -> {
            // A single read of the field lets the null check and the show call act on the same
            // object.
            FiveAdVideoReward fiveAdVideoReward = this.fiveAdVideoReward;
            if (fiveAdVideoReward == null) {
                String errorMessage = "FiveAdVideoReward object unexpectedly null";
                printDebugMessageIfEnabled("RewardedVideo Ad show failed, " + errorMessage + ".");
                listener.onAdShowFailed(1000, errorMessage);
                return;
            }

            // Installed before show() so that impression, start and close events raised by show
            // reach the show listener; a failed show leaves it installed.
            this.listener = listener;
            if (!fiveAdVideoReward.show()) {
                String errorMessage = "FiveAdVideoReward.show failed";
                printDebugMessageIfEnabled("RewardedVideo Ad show failed, " + errorMessage + ".");
                listener.onAdShowFailed(1000, errorMessage);
                return;
            }

            // Reported once show() returns true; the reward and close still depend on the later
            // onFiveAdClose callback.
            listener.onAdShowSuccess();
        });
    }
}
