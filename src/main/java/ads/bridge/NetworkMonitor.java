/*
 * Watches connectivity and, when the device goes from offline to online, may report an event and
 * request fresh interstitial and rewarded ads, subject to config, remote flags and app state. One
 * instance comes from getInstance, and startMonitoring must run first: it sets appContext and
 * connectivityManager, seeds the two state flags, and registers a NetworkCallback on API 24 and
 * above or a CONNECTIVITY_ACTION receiver below that. Each state change goes through
 * updateNetworkState, which shifts isConnected into wasConnected. isNetworkRestored then detects
 * the false-to-true step that drives loadAdsOnReconnect. cleanup removes whichever listener the
 * same version check chose.
 */
package ads.bridge;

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

import ad.manager.AdManager;
import ad.model.AdSdkSettings;
import androidx.annotation.NonNull;
import app.ads.util.RemoteFlags;
import app.interstitial.AdLoadListener2;
import app.reward.RewardAdListener;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;

public class NetworkMonitor {

    private Context appContext;

    private ConnectivityManager connectivityManager;

    private BroadcastReceiver connectivityReceiver;

    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * State before the latest update; together with isConnected it detects a reconnect.
     */
    private boolean wasConnected = false;

    private boolean isConnected = false;

    /**
     * Set only after registration, so a repeat startMonitoring returns early; volatile, so a call
     * from another thread sees the write.
     */
    private volatile boolean monitoring = false;

    /**
     * Private, so instances come only from the holder.
     */
    private NetworkMonitor() {

    }

    /**
     * 检查初始网络状态
     */
    private void checkInitialNetworkState() {
        try {
            boolean currentNetworkState;
            Network activeNetwork = connectivityManager.getActiveNetwork();
            // Any active network counts as connected here, and its capabilities are not checked.
            // Both flags get the same value, so the first callback is judged against this starting
            // state.
            currentNetworkState = activeNetwork != null;

            isConnected = currentNetworkState;
            wasConnected = currentNetworkState;


        } catch (Exception e) {
        }
    }

    public static NetworkMonitor getInstance() {
        return NetworkMonitorHolder.get();
    }

    /**
     * 检测网络是否从断开恢复到连接
     */
    private boolean isNetworkRestored() {
        // Example: an offline start leaves both flags false. onAvailable then gives wasConnected
        // false and isConnected true, so this returns true once. A second onAvailable gives true
        // and true, and this returns false.
        return !wasConnected && isConnected;
    }

    private void loadAdsOnReconnect() {
        boolean isLog = AdFlags.adEnabled;

        try {
            // The report defaults to on when the config key is absent. A failure here is
            // swallowed, so the ad reloads below still run.
            if (AdConfigStore.getInstance().getBooleanConfig("is_open_charge_net_report", true)) {
                GlDataManager.thinking.eventTracking("s_ad_offline_to_online", null);
            }
        } catch (Exception e) {
        }

        // 重新加载插屏广告
        if (RemoteFlags.hasFsSelection()) {
            showInsertOnReconnect();
        }

        // 重新加载激励视频广告
        if (RemoteFlags.hasRvSelection()) {
            loadRewardOnReconnect();
        }
    }

    /**
     * 注册网络状态监听器 (API 24+)
     */
    private void registerNetworkCallback() {
        try {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    try {
                        // onAvailable can arrive while already connected, for another network or
                        // for the current one at registration; wasConnected then becomes true and
                        // no reload happens.
                        updateNetworkState(true);

                        // 检测网络恢复
                        if (isNetworkRestored()) {

                            loadAdsOnReconnect();
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onLost(@NonNull Network network) {
                    // Losing any network clears isConnected even if another is still up, so the
                    // next onAvailable counts as a restore.
                    updateNetworkState(false);
                }
            };

            // Only networks with internet capability are reported to the callback.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();

            connectivityManager.registerNetworkCallback(request, networkCallback);

        } catch (Exception e) {
        }
    }

    /**
     * 注册网络状态广播接收器 (兼容旧版本)
     */
    private void registerNetworkReceiver() {
        try {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                            // 检查当前网络状态是否连接
                            @SuppressWarnings("deprecation")
                            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                            // The state is read again from ConnectivityManager rather than from
                            // the intent's extras.
                            boolean isCurrentlyConnected = activeNetwork != null && activeNetwork.isConnected();

                            // 更新网络状态
                            updateNetworkState(isCurrentlyConnected);

                            // 检测网络恢复
                            if (isCurrentlyConnected && isNetworkRestored()) {
                                loadAdsOnReconnect();
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            };

            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // Registered on the application context, which cleanup also uses to unregister.
            appContext.registerReceiver(connectivityReceiver, filter);

        } catch (Exception e) {
        }
    }

    /**
     * Reloads only when the app exists, ads and reward are enabled, and mediationPlatform is "max". Both
     * the listener and the load are limited to the "each" abtest.
     */
    private void loadRewardOnReconnect() {

        if (AppActivity.app != null && AppActivity.isADShow && AdConfigStore.getInstance().isRewardEnabled() && "max".equals(DemokApplication.mediationPlatform)) {

            if (StringUtils.isNotEmpty(AppActivity.abtest) && "each".equals(AppActivity.abtest)) {
                new StringBuilder().append("Network 新逻辑,分广告类型 loadReward abtest：").append(AppActivity.abtest);
                AdManager.getInstance().setBidListener(new RewardAdListener() {
                    @Override
                    public void onLoadFail(String code, String message) {
                        // Tells the script side that the reward failed before the shared failure
                        // handler runs.
                        AppActivity.evalString("rewardCallback", "rewardFail");
                        AppActivity.onAdLoadFail(code, message);
                    }

                    @Override
                    public void onLoadSuccess(AdSdkSettings adInfo) {
                        AppActivity.onAdLoadSuccess(adInfo);
                    }
                });

                AppActivity.loadPangleRewardAd();
            }
        }
    }

    /**
     * 更新网络状态
     */
    private void updateNetworkState(boolean connected) {
        // The old value must be saved before it is overwritten, or every update would look
        // unchanged.
        wasConnected = isConnected;
        isConnected = connected;

    }

    /**
     * 清理资源
     */
    public void cleanup() {
        try {
            // Uses the same version test as startMonitoring, so only the listener that was
            // registered is removed. Fields are nulled, so a second call does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 清理网络回调
                if (networkCallback != null) {
                    connectivityManager.unregisterNetworkCallback(networkCallback);
                    networkCallback = null;
                }
            } else {
                // 清理广播接收器
                if (connectivityReceiver != null) {
                    if (appContext != null) {
                        appContext.unregisterReceiver(connectivityReceiver);
                    }
                    connectivityReceiver = null;
                }
            }
        } catch (Throwable e) {
        }
    }


    /**
     * 网络恢复时加载插屏广告
     */
    public void showInsertOnReconnect() {
        // Besides the gates used for rewards, this also needs isInsertShow and interstitials to be
        // enabled.
        if (AppActivity.app != null && AppActivity.isADShow && AppActivity.isInsertShow && AdConfigStore.getInstance().isInterEnabled() && "max".equals(DemokApplication.mediationPlatform)) {

            if (StringUtils.isNotEmpty(AppActivity.abtest) && "each".equals(AppActivity.abtest)) {
                new StringBuilder().append("Network 新逻辑,分广告类型 showLoad insert abtest：").append(AppActivity.abtest);
                // The listener is set only for the "each" abtest, but loadPangleIntersAd below
                // runs for any abtest once the outer gates pass.
                AdManager.getInstance().setAdListener(new AdLoadListener2() {
                    @Override
                    public void onError(String adUnitId, String message) {
                        AppActivity.onAdLoadFail(adUnitId, message);
                    }

                    @Override
                    public void onLoaded(AdSdkSettings adInfo) {
                        AppActivity.onAdLoadSuccess(adInfo);
                    }
                });
            }

            AppActivity.loadPangleIntersAd();
        }
    }

    /**
     * 初始化网络监控
     */
    public void startMonitoring(Context context) {
        try {
            if (context == null || monitoring) {
                return;
            }
            // Keeps the application context rather than the given one, so the long-lived singleton
            // and its receiver do not hold an Activity.
            this.appContext = context.getApplicationContext();

            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // 检查初始网络状态
            checkInitialNetworkState();

            // 根据Android版本注册不同的监听器
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                registerNetworkCallback();
            } else {
                registerNetworkReceiver();
            }

            // Reached even when a registration method caught its own failure. An exception earlier
            // in this method leaves the flag false, so a later call retries.
            monitoring = true;
            boolean isLog = AdFlags.adEnabled;

        } catch (Exception e) {
        }
    }

    private static class NetworkMonitorHolder {
        /**
         * Created when the holder class is initialized on the first getInstance call; class
         * initialization runs once, so there is a single instance across threads.
         */
        private static final NetworkMonitor INSTANCE = new NetworkMonitor();

        // 获取实例的方法
        static NetworkMonitor get() {
            return INSTANCE;
        }
    }

}
