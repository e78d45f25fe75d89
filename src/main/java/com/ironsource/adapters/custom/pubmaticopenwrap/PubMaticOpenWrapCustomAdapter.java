/*
 * IronSource custom adapter for PubMatic OpenWrap that reports fixed adapter and live SDK
 * versions. On init it reads "store_url" from the ad data and parses it as a URL. It stores the
 * URL on the OpenWrap application info and then reports success or failure to the optional
 * listener. Every failure path reports code 1002 and returns before success is signalled.
 */
package com.ironsource.adapters.custom.pubmaticopenwrap;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("LongLogTag")
public class PubMaticOpenWrapCustomAdapter extends BaseAdapter {

    // Reports an init failure to the listener
    public final void notifyInitFailed(@Nullable NetworkInitializationListener networkInitializationListener, @NonNull String errorMessage) {
        String logMessage = "Failed to initialize PubMatic's network adapter due to error: " + errorMessage;


        // The listener is nullable; with none given, a failure is not reported anywhere.
        if (networkInitializationListener != null) {
            networkInitializationListener.onInitFailed(1002, errorMessage);
        }
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        String logMessage = "Network adapter version: " + "1.2.1";
        // The adapter version is a fixed string and does not depend on the SDK.
        return "1.2.1";
    }

    @Nullable
    @Override
    public String getNetworkSDKVersion() {
        // The SDK version is read from OpenWrap on each call.
        String networkSDKVersion = OpenWrapSDK.getVersion();
        String logMessage = "Network SDK version: " + networkSDKVersion;

        return networkSDKVersion;
    }

    @Override
    public void init(@NonNull AdData adData, @NonNull Context context, @Nullable NetworkInitializationListener networkInitializationListener) {
        if (adData == null) {
            // A null adData ends init before any OpenWrap state is touched.
            notifyInitFailed(networkInitializationListener, "Missing adData. Please review the IronSource setup.");
            return;
        }

        String storeUrl = adData.getString("store_url");
        // Without a "store_url" entry the application info is left unchanged and init fails.
        if (storeUrl == null) {
            notifyInitFailed(networkInitializationListener, "Missing play store url.");
            return;
        }

        // Set the play store URL
        POBApplicationInfo appInfo = OpenWrapSDK.getApplicationInfo();
        // Existing application info is reused so that fields already set on it are kept; a new
        // object is created only when there is none.
        if (appInfo == null) {
            appInfo = new POBApplicationInfo();
        }
        try {
            appInfo.setStoreURL(new URL(storeUrl));
        }catch (MalformedURLException exception ){
            // A malformed URL ends init with the exception message, and the application info is
            // not written back.
            notifyInitFailed(networkInitializationListener, exception.getLocalizedMessage());
            return;
        }
        // Writing back is needed when appInfo was created here, since the new object is otherwise
        // not known to the SDK.
        OpenWrapSDK.setApplicationInfo(appInfo);

        // Notify the init success
        if (networkInitializationListener != null) {
            // Success is reported only after the store URL has been set on the SDK.
            networkInitializationListener.onInitSuccess();
        }
    }

}
