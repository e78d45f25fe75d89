/*
 * Bootstraps the SDK base layer: init stores the context, registers activity lifecycle tracking,
 * marks the SDK initialized and starts listening for Wi-Fi and connectivity changes.
 * initCommonValues relies on the context stored by init; it records first-launch timestamps in
 * cloud config, once overall and once per app version name, then makes sure a WebView user agent
 * is available. The receiver is kept in a static field so unRegisterNetworkChange can remove it
 * later.
 */
package com.hs.base;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.ads.CommonActivityLifecycle;
import com.hs.net.change.NetWorkChangReceiver;
import com.hs.utils.AppUtils;
import com.hs.utils.CloudConfigUtils;
import com.hs.utils.CommonUtils;
import com.hs.utils.ContextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class BasicSdkProxy {
    private static final String KEY_INIT_TIME = "sdk_init_time";
    private static final String TAG = "BasicSdkProxy";

    /**
     * Set to true by init and never reset in this class; hasInitialized reports it.
     */
    private static final AtomicBoolean hasInitialized = new AtomicBoolean(false);

    static NetWorkChangReceiver netWorkChangReceiver;

    public static long getFirstInitTime(@NonNull Context context) {
        return CloudConfigUtils.getLongConfig(context, KEY_INIT_TIME, -1L);
    }

    /**
     * The key appends the version name, so version 1.2.0 reads sdk_init_time1.2.0 and each new
     * version starts with no stored time, giving -1.
     */
    public static long getFirstInitTimeByAppVersion(@NonNull Context context) {
        return CloudConfigUtils.getLongConfig(context, KEY_INIT_TIME + AppUtils.getAppVerName(ContextUtils.getContext()), -1L);
    }

    public static boolean hasInitialized() {
        return hasInitialized.get();
    }

    /**
     * The context must be an Application or the cast throws; setContext runs first because the
     * receiver registration reads the context back from ContextUtils.
     */
    public static void init(Context context) {
        ContextUtils.setContext(context);
        CommonActivityLifecycle.getInstance().register((Application) context);
        hasInitialized.set(true);
        initRegisterNetworkChange();
    }
    public static void initCommonValues() {
        // Timestamps are stored as millisecond strings and read back as longs, and each is written
        // only while its lookup still returns the -1 default.
        if (getFirstInitTimeByAppVersion(ContextUtils.getContext()) == -1) {
            CloudConfigUtils.setConfig(ContextUtils.getContext(), KEY_INIT_TIME + AppUtils.getAppVerName(ContextUtils.getContext()), String.valueOf(System.currentTimeMillis()));
        }

        if (getFirstInitTime(ContextUtils.getContext()) == -1) {
            CloudConfigUtils.setConfig(ContextUtils.getContext(), KEY_INIT_TIME, String.valueOf(System.currentTimeMillis()));
        }
        initWebViewUA();
    }

    public static void initRegisterNetworkChange() {
        netWorkChangReceiver = new NetWorkChangReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ContextUtils.getContext().registerReceiver(netWorkChangReceiver, filter);
    }

    private static void initWebViewUA() {
        if (!TextUtils.isEmpty(CommonUtils.getWebViewUA())) {
            return;
        }
        CommonUtils.initWebViewUA();
    }

    public static void unRegisterNetworkChange() {
        try {
            if (netWorkChangReceiver != null) {
                ContextUtils.getContext().unregisterReceiver(netWorkChangReceiver);
            }
        } catch (Exception ignored) {
        }
    }
}
