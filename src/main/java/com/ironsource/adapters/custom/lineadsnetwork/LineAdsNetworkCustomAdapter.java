/*
 * Loads the FiveAd SDK once for the mediation layer and reports the outcome to an optional
 * NetworkInitializationListener. init first checks whether the SDK is already running. It then
 * reads and validates the app_id and is_test values from AdData and builds a FiveAdConfig from
 * them. Bad configuration reports code 1002, and any Throwable thrown along the way reports code
 * 1000. The adapterDebug flag set through setAdapterDebug is read by the public two-argument
 * printDebugMessageIfEnabled, which the interstitial and rewarded classes also call through their
 * network adapter.
 */
package com.ironsource.adapters.custom.lineadsnetwork;

import android.content.Context;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LineAdsNetworkCustomAdapter extends BaseAdapter {
    private static final String TAG = LineAdsNetworkCustomAdapter.class.getName();

    /**
     * Written only by setAdapterDebug and read by the two-argument printDebugMessageIfEnabled; it
     * stays false until the setter is called.
     */
    private boolean adapterDebug = false;

    @Override
    public @NotNull String getAdapterVersion() {
        printDebugMessageIfEnabled("getAdapterVersion");
        return "1.0.1";
    }

    @Override
    public @NotNull String getNetworkSDKVersion() {
        printDebugMessageIfEnabled("getNetworkSDKVersion");
        return FiveAd.getSdkSemanticVersion();
    }

    @Override
    public void init(
            @NotNull AdData adData,
            @NotNull Context context,
            @Nullable NetworkInitializationListener listener
    ) {
        printDebugMessageIfEnabled("init");
        try {
            // An SDK that is already initialized goes straight to success before app_id and
            // is_test are read, so the values passed to a later init call are ignored.
            if (FiveAd.isInitialized()) {
                if (listener != null) {
                    listener.onInitSuccess();
                }
                return;
            }

            String appId = adData.getString("app_id");
            // An empty app_id fails with code 1002 and returns before FiveAd.initialize, so the
            // SDK stays uninitialized.
            if (appId.isEmpty()) {
                String errorMessage = "parameter app_id is mandatory parameter.";
                printDebugMessageIfEnabled("LineAdsNetwork Adapter initialization failed, " + errorMessage);
                if (listener != null) {
                    listener.onInitFailed(1002, errorMessage);
                }
                return;
            }

            // Lower-casing with Locale.ROOT makes the check case-insensitive whatever the device
            // locale: "TRUE" becomes "true" and passes, while "yes" fails with 1002.
            String isTestString = adData.getString("is_test").toLowerCase(Locale.ROOT);
            if (!(isTestString.equals("true") || isTestString.equals("false"))) {
                String errorMessage = "parameter is_test should be either 'true' or 'false'.";
                printDebugMessageIfEnabled("LineAdsNetwork Adapter initialization failed, " + errorMessage);
                if (listener != null) {
                    listener.onInitFailed(1002, errorMessage);
                }
                return;
            }

            // At this point the text can only be "true" or "false", so parseBoolean yields exactly
            // the configured value.
            boolean isTest = Boolean.parseBoolean(isTestString);

            printDebugMessageIfEnabled("app_id: " + appId + ", is_test: " + isTest);

            FiveAdConfig config = new FiveAdConfig(appId);
            config.isTest = isTest;
            FiveAd.initialize(context, config);

            // Success is reported as soon as initialize returns, with no wait for an SDK callback;
            // only an exception from the calls above turns this into a failure.
            if (listener != null) {
                listener.onInitSuccess();
            }
        } catch (Throwable throwable) {
            // getMessage can be null; the debug line swaps in a fixed text, but the listener gets
            // the raw message, null included.
            String errorMessage = throwable.getMessage();
            printDebugMessageIfEnabled(errorMessage != null ? errorMessage : "FiveAd.initialize failed with Exception.");
            if (listener != null) {
                listener.onInitFailed(1000, throwable.getMessage());
            }
        }
    }

    public void printDebugMessageIfEnabled(@NotNull String tag, @NotNull String message) {
        // Intentionally produces no output in this build.
        boolean adapterDebug = this.adapterDebug;
    }

    @Override
    public void setAdapterDebug(boolean adapterDebug) {
        // Forwards to the base class first, then keeps its own copy for
        // printDebugMessageIfEnabled.
        super.setAdapterDebug(adapterDebug);
        this.adapterDebug = adapterDebug;
    }

    private void printDebugMessageIfEnabled(@NotNull String message) {
        printDebugMessageIfEnabled(TAG, message);
    }
}
