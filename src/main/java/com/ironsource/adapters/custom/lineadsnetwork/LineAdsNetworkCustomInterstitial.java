/*
 * Loads and shows a FiveAd interstitial for the mediation layer and turns the SDK's load and view
 * callbacks into InterstitialAdListener calls. loadAd creates a fresh FiveAdInterstitial for the
 * slot_id, registers this object for both kinds of callback and stores the load listener.
 * onFiveAdLoad or onFiveAdLoadError answers that listener once and then clears it. showAd later
 * stores its own listener on the main thread before calling show. Click, impression, start,
 * view-through, close and view-error events go to whichever listener is stored at that moment and
 * are dropped while none is.
 */
package com.ironsource.adapters.custom.lineadsnetwork;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdState;
import com.five_corp.ad.FiveAdViewEventListener;
import com.ironsource.mediationsdk.adunit.adapter.BaseInterstitial;
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType;
import com.ironsource.mediationsdk.model.NetworkSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LineAdsNetworkCustomInterstitial extends BaseInterstitial<LineAdsNetworkCustomAdapter>
        implements FiveAdLoadListener, FiveAdViewEventListener {
    private static final String TAG = LineAdsNetworkCustomInterstitial.class.getName();

    /**
     * Replaced by each loadAd that gets past the slot_id check and null before that; showAd and
     * isAdAvailable both test it for null.
     */
    @Nullable private FiveAdInterstitial fiveAdInterstitial = null;
    /**
     * Holds the load listener from loadAd until the load result, then null, then the show listener
     * from showAd onward; every forwarding callback checks it for null first.
     */
    @Nullable private InterstitialAdListener listener = null;

    public LineAdsNetworkCustomInterstitial(NetworkSettings networkSettings) {
        super(networkSettings);
        printDebugMessageIfEnabled("constructor");
    }

    private void printDebugMessageIfEnabled(@NotNull String message) {
        // When no network adapter is attached, the message is not passed on anywhere.
        LineAdsNetworkCustomAdapter adapter = getNetworkAdapter();
        if (adapter != null) {
            adapter.printDebugMessageIfEnabled(TAG, message);
        }
    }

    @Override
    public boolean isAdAvailable(@NotNull AdData adData) {
        printDebugMessageIfEnabled("isAdAvailable");
        // False while no ad object exists or while its state is anything other than LOADED, so a
        // pending or failed load reports no ad.
        return fiveAdInterstitial != null && fiveAdInterstitial.getState() == FiveAdState.LOADED;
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
        if (listener != null) {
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
        // Clearing after the report makes the load result one-shot and keeps view events from
        // reaching the load listener before showAd installs its own.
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
            // NO_AD and SUPPRESSED count as no fill and every other code as internal; for example
            // NO_AD yields onAdLoadFailed(NO_FILL, 1000, "NO_AD"), with the enum name as the
            // message.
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
            listener.onAdLoadFailed(errorType, 1000, errorCode.name());
            listener = null;
        }
    }

    /**
     * Pause, recover, replay, resume and stall have no listener counterpart and only reach the
     * debug helper.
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
        // Forwarded as onAdShowFailed with code 1000 and the SDK error code's name.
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
            @NotNull InterstitialAdListener listener
    ) {
        printDebugMessageIfEnabled("loadAd");

        String slotId = adData.getString("slot_id");
        // An empty slot_id fails the load at once with code 1002 and an internal error type, and
        // leaves the earlier ad object and listener as they were.
        if (slotId.isEmpty()) {
            String errorMessage = "parameter slot_id is mandatory parameter.";
            printDebugMessageIfEnabled("LineAdsNetwork Interstitial ad load failed, " + errorMessage);
            listener.onAdLoadFailed(
                    AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
                    1002,
                    errorMessage);
            return;
        }
        // Each load builds a new object, so an ad that was loaded earlier but never shown is
        // replaced, though its registered callbacks would still target this instance.
        fiveAdInterstitial = new FiveAdInterstitial(activity, slotId);
        fiveAdInterstitial.setLoadListener(this);
        fiveAdInterstitial.setViewEventListener(this);
        
        // Stored before loadAdAsync so that a load callback arriving during or right after the
        // call finds the listener.
        this.listener = listener;
        fiveAdInterstitial.loadAdAsync();
    }

    @Override
    public void showAd(
            @NotNull AdData adData,
            @NotNull InterstitialAdListener listener
    ) {
        printDebugMessageIfEnabled("showAd");

        // The show sequence runs on the main looper, so showAd returns before the listener hears
        // of success or failure.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Read once into a local so the null check and the show call act on the same object.
            FiveAdInterstitial fiveAdInterstitial = this.fiveAdInterstitial;
            if (fiveAdInterstitial == null) {
                String errorMessage = "FiveAdInterstitial object unexpectedly null";
                printDebugMessageIfEnabled("Interstitial Ad show failed, " + errorMessage + ".");
                listener.onAdShowFailed(1000, errorMessage);
                return;
            }

            // Installed before show() so that impression, start and close callbacks fired by the
            // SDK reach the show listener; it also stays installed after a failed show.
            this.listener = listener;
            if (!fiveAdInterstitial.show()) {
                String errorMessage = "FiveAdInterstitial.show failed";
                printDebugMessageIfEnabled("Interstitial Ad show failed, " + errorMessage + ".");
                listener.onAdShowFailed(1000, errorMessage);
                return;
            }
            
            // Success here only means show() returned true; impression, start and close arrive
            // later through the view callbacks.
            listener.onAdShowSuccess();
        });
    }
}
