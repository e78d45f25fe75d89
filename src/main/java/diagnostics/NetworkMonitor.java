/*
 * Supplies the current network type. It caches the value when the ad A/B test passed, and reads it
 * live otherwise. The lazily created singleton chooses the mode once, in its constructor. In
 * cached mode it registers a connectivity receiver on the application, and each broadcast
 * refreshes the cached value.
 */
package diagnostics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.cocos2dx.javascript.ApplicationHolder;

import app.abtest3.AdShowTest;

import com.zaldetec.juggle.datareport.core.HSTracker;

public class NetworkMonitor {
    /**
     * volatile, together with the synchronized double check in getInstance, lets only one instance
     * be built across threads.
     */
    private static volatile NetworkMonitor instance;
    private static volatile String networkType = "";
    private static boolean monitorEnabled;

    public NetworkMonitor() {
        try {
            monitorEnabled = AdShowTest.getInstance().isAdTestPassed();
            if(monitorEnabled) {
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                ApplicationHolder.getApplication().registerReceiver(new ConnectivityReceiver(), filter);
                // Fills the cache at once, so callers do not see the empty starting value before
                // the first broadcast arrives.
                refreshNetworkType();
            }
        } catch (Exception ignored) {}
    }

    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    private void refreshNetworkType() {
        networkType = HSTracker.getNetworkType();
    }

    public String getNetworkType() {
        return monitorEnabled ? networkType : HSTracker.getNetworkType();
    }

    // 定义 BroadcastReceiver
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNetworkType();
        }
    }
}
