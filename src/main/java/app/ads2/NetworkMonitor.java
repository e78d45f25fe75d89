/*
 * Watches connectivity for the whole process and, when the device goes from offline to online,
 * records a tracking event and asks for interstitial and reward ads to be loaded again.
 * startMonitoring takes a snapshot of the current state first. It then registers a NetworkCallback
 * on Android N and later, or a CONNECTIVITY_ACTION receiver before that. Both paths feed
 * updateNetworkState, which shifts the current flag into the previous one, and
 * shouldReloadOnReconnect compares the two. cleanup unregisters whichever listener the same
 * version check chose, and all state lives in one lazily created instance.
 */
package app.ads2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.DebugConfig;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;

import adloader.AdLoader;
import admodel.AdInfo;
import adswitch.AdSwitch;
import app.ads.interstitial.AdStateRecord;
import policy.AdPolicy;
import reward.AdLoadCallback;
import tracking.EventTracker;

/**
 * 网络监听工具
 */
public class NetworkMonitor {

    private Context context;
    private ConnectivityManager connectivityManager;
    /**
     * Connection flag as it was before the latest update, paired with networkConnected so a
     * false-to-true step can be spotted; for example, previous false and current true means a
     * reconnect.
     */
    private boolean previousNetworkState = false;
    private boolean networkConnected = false;
    /**
     * Only one of receiver and networkCallback is set, chosen by the SDK check in startMonitoring,
     * and cleanup uses the same check to find it.
     */
    private BroadcastReceiver receiver;
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Volatile so a start made on one thread is seen by later startMonitoring calls on another; it
     * is set only when no exception escaped the start sequence.
     */
    private volatile boolean started = false;

    private NetworkMonitor() {
    }

    /**
     * Holder idiom: the JVM initialises this nested class, and so creates the single instance, on
     * the first getInstance call.
     */
    private static class InstanceHolder {
        private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    }

    public static NetworkMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Seeds both flags with the same value so the first callback compares against the real
     * starting state. If a network is already up, a later onAvailable sees previous true and
     * starts no reload; if the device starts offline, the first onAvailable does. If an exception
     * is thrown, both flags keep their default of false.
     */
    private void checkInitialState() {
        try {
            Network network = connectivityManager.getActiveNetwork();
            boolean currentNetworkState = (network != null);
            networkConnected = currentNetworkState;
            previousNetworkState = currentNetworkState;

            if (DebugConfig.debug)
                new StringBuilder().append("Network checkInitialNetworkState currentNetworkState is ").append(networkConnected);
        } catch (Exception e) {
            if (DebugConfig.debug)
                new StringBuilder().append("Network checkInitialNetworkState error: ").append(e);
        }
    }

    /**
     * 判断是否从无网络重连为有网络
     *
     * @return true 表示已重连，false 表示未重连
     */
    private boolean shouldReloadOnReconnect() {
        // True only for the false-to-true step, so it must run after updateNetworkState has
        // shifted the flags; a true-to-true update, such as a second network appearing, returns
        // false.
        return !previousNetworkState && networkConnected;
    }

    private void onNetworkRestored() {
        try {
            // Tracking has its own try block so a config or tracking failure cannot stop the ad
            // reloads below.
            boolean is_open_charge_net_report = AdConfigStore.getInstance().getBoolean2("is_open_charge_net_report", true);
            if (is_open_charge_net_report) {
                //network change event
                EventTracker.track("s_ad_offline_to_online");
            }
        } catch (Exception e) {
        }

        // Each ad type reloads only if its AdPolicy check passes, and the interstitial is
        // requested before the reward ad.
        if (AdPolicy.isInsertEnabled()) {
            loadInsertAd();
        }
        if (AdPolicy.isRewardEnabled()) {
            loadRewardAd();
        }
    }

    /**
     * Android 7.0+ 使用 ConnectivityManager.NetworkCallback 监听网络变化
     */
    private void registerNetworkCallback() {
        try {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    try {
                        // The flags are updated first, because shouldReloadOnReconnect reads the
                        // shifted pair.
                        updateNetworkState(true);

                        if (shouldReloadOnReconnect()){
                            onNetworkRestored();
                        }

                    } catch (Exception e) {
                        if (DebugConfig.debug)
                            new StringBuilder().append("onAvailable error: ").append(e);
                    }
                }

                @Override
                public void onLost(@NonNull Network network) {
                    // Any lost network marks the device offline and starts no reload; the next
                    // onAvailable then counts as a reconnect.
                    updateNetworkState(false);
                }
            };

            // Only networks that offer internet access are reported to the callback.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();

            connectivityManager.registerNetworkCallback(request, networkCallback);
        } catch (Exception e) {
            if (DebugConfig.debug)
                new StringBuilder().append("registerNetworkCallback error: ").append(e);
        }
    }

    /**
     * Android 7.0 以下使用传统的 BroadcastReceiver
     */
    private void registerNetworkReceiver() {
        try {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    try {
                        // State comes from getActiveNetworkInfo rather than from the intent, so a
                        // network that is only connecting yields false.
                        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                            boolean isConnected = (info != null && info.isConnected());
                            updateNetworkState(isConnected);

                            if (isConnected && shouldReloadOnReconnect()) {
                                onNetworkRestored();
                            }
                        }
                    } catch (Exception e) {
                        if (DebugConfig.debug)
                            new StringBuilder().append("onReceive error: ").append(e);
                    }
                }
            };

            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the application context stored by startMonitoring, which cleanup later
            // uses to unregister.
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            if (DebugConfig.debug)
                new StringBuilder().append("registerNetworkReceiver error: ").append(e);
        }
    }

    private void loadRewardAd() {
        // All guards must hold: a non-null AppActivity.app, isADShow, the reward switch,
        // DemokApplication.l equal to "max" and abtest equal to "each"; otherwise nothing is
        // loaded.
        if (AppActivity.app != null && AppActivity.isADShow && AdSwitch.isRewardEnabled()) {
            if ("max".equals(DemokApplication.l)) {

                String abtestCopy = AppActivity.abtest;
                if (StringUtils.isNotEmpty(abtestCopy) && "each".equals(abtestCopy)) {
                    new StringBuilder()
                            .append("Network 新逻辑,分广告类型 loadReward abtest：")
                            .append(AppActivity.abtest);

                    AdLoader.getInstance().loadRewardAd(new AdLoadCallback() {
                        @Override
                        public void onLoadSuccess(AdInfo adInfo) {
                            AppActivity.onAdLoadSuccess(adInfo);
                        }

                        @Override
                        public void onLoadFail(String theAdUnitId, String errorMsg) {
                            // On failure the script side is told the reward failed before
                            // AppActivity handles the error.
                            AppActivity.evalString("rewardCallback", "rewardFail");
                            AppActivity.onAdLoadFail(theAdUnitId, errorMsg);
                        }
                    });

                    // Started right after the AdLoader request without waiting for its result, and
                    // only inside the "each" branch.
                    AppActivity.loadPangleRewardAd();
                }

            }
        }
    }


    /**
     * 更新网络状态，处理状态更新时的日志输出
     */
    private void updateNetworkState(boolean isConnected) {
        // Order matters: the old current value must move to previous before the new value is
        // stored.
        previousNetworkState = networkConnected;
        networkConnected = isConnected;
        if (DebugConfig.debug)
            new StringBuilder().append("Network updateNetworkState isConnected is ").append(isConnected);
    }

    /**
     * 清理资源
     */
    public void cleanup() {
        try {
            // Uses the same SDK test as startMonitoring so it unregisters the listener that was
            // actually registered; Throwable is caught so a failed unregister does not reach the
            // caller.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (networkCallback != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                    networkCallback = null;
                }
            } else {
                if (receiver != null) {
                    // If context was never set, the receiver reference is still dropped.
                    if (context != null) {
                        context.unregisterReceiver(receiver);
                    }
                    receiver = null;
                }
            }
        } catch (Throwable t) {
            if (DebugConfig.debug)
                new StringBuilder().append("cleanup error: ").append(t);
        }
    }


    /**
     * 加载插屏广告
     */
    public void loadInsertAd() {
        // Besides the guards the reward path uses, this also needs AppActivity.isInsertShow and
        // the interstitial switch.
        if (AppActivity.app != null && AppActivity.isADShow && AppActivity.isInsertShow && AdSwitch.isInsertEnabled()) {

            if ("max".equals(DemokApplication.l)) {
                String abtestCopy = AppActivity.abtest;
                if (StringUtils.isNotEmpty(abtestCopy) && "each".equals(abtestCopy)) {
                    new StringBuilder()
                            .append("Network 新逻辑,分广告类型 showLoad insert abtest：")
                            .append(AppActivity.abtest);


                    AdLoader.getInstance().loadInterstitialAd(new AdStateRecord() {
                        @Override
                        public void onLoadSuccess(AdInfo adInfo) {
                            AppActivity.onAdLoadSuccess(adInfo);
                        }

                        @Override
                        public void onLoadFail(String theAdUnitId, String errorMsg) {
                            AppActivity.onAdLoadFail(theAdUnitId, errorMsg);
                        }
                    });

                }


                // Unlike the reward path, this call runs whenever DemokApplication.l is "max",
                // even when abtest is not "each".
                AppActivity.loadPangleIntersAd();
            }
        }
    }

    /**
     * 启动网络监听
     */
    public void startMonitoring(Context context) {
        try {
            // A null context or a repeated call returns at once, so listeners are not registered
            // twice while started is true.
            if (context == null||started) return;
            // The application context is kept so this instance, which lives as long as the
            // process, holds no Activity.
            this.context = context.getApplicationContext();
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // State is captured before any listener is registered so the first event has a correct
            // previous value.
            checkInitialState();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                registerNetworkCallback();
            } else {
                registerNetworkReceiver();
            }

            started = true;
        } catch (Exception e) {
            if (DebugConfig.debug)
                new StringBuilder().append("startMonitoring error: ").append(e);
        }
    }
}
