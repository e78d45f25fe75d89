/*
 * Small device queries: whether Wi-Fi is connected, using the app context held by the APM
 * manager's config, and the absolute path of external storage.
 */
package com.hs.athenaapm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.hs.athenaapm.manager.Manager;

public class SystemUtils {
    private static final String SUB_TAG = "SystemUtils";
    /**
     * Returns false when there is no Wi-Fi network info or when any step throws, for example if
     * the manager config or its context is not yet set.
     */
    public static boolean isWifiConnected() {
        boolean connected = false;
        try {
            Context context = Manager.getInstance().getConfig().appContext;
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo mWiFiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                connected = mWiFiNetworkInfo.isConnected();
            }
        } catch (Exception ex) {
        }
        return connected;
    }

    public static final String sdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
