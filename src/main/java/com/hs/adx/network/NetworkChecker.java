/*
 * Both checks go through one helper that asks ConnectivityManager for the active network. A null
 * context, a missing service or any exception therefore all read as no network.
 */
package com.hs.adx.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for ad requests. The connection type uses the OpenRTB codes of device.connectiontype:
 * 0 unknown/none, 1 ethernet, 2 wifi, 3 cellular.
 */
public class NetworkChecker {
    private NetworkChecker() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static int getConnectType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            // A network that exists but is not connected also counts as none.
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 3;
            default:
                // Other transports, such as Bluetooth or VPN, fall back to 0.
                return 0;
        }
    }
}
