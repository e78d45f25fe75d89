/*
 * A static, synchronized pair that installs and removes a single connectivity BroadcastReceiver on
 * the application context. Both methods lock on the class, so calls from different threads cannot
 * interleave over the shared receiver and appContext fields. Call register before unregister; the
 * pair may be repeated.
 */
package netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.events.EventBus;
import app.log.AdxLogger;

/**
 * Watches connectivity for the offline tracker replay: while registered, each connectivity
 * broadcast that finds the device connected is posted on EventBus as "connectivity_change".
 * One receiver at most; unregister drops it.
 */
public class NetworkMonitor {

    private static BroadcastReceiver receiver;
    private static Context appContext;

    public static synchronized void register(Context context) {
        // A second register while one receiver is live does nothing, so the event is never posted
        // twice per broadcast.
        if (context == null || receiver != null) {
            return;
        }
        // The application context outlives any activity, so the receiver keeps no activity alive.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    return;
                }
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                // Only a connected state is posted; losing the connection sends nothing.
                if (info != null && info.isConnected()) {
                    EventBus.getInstance().dispatchEvent("connectivity_change");
                }
            }
        };
        try {
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception e) {
            AdxLogger.logWarning("NetworkMonitor", "register e=" + e.getMessage());
            // Cleared on failure so that a later register can try again instead of returning
            // early.
            receiver = null;
        }
    }

    public static synchronized void unregister() {
        // Calling unregister before any successful register is a no-op.
        if (receiver == null || appContext == null) {
            return;
        }
        try {
            appContext.unregisterReceiver(receiver);
        } catch (Exception e) {
            AdxLogger.logWarning("NetworkMonitor", "unregister e=" + e.getMessage());
        }
        // Cleared even if unregisterReceiver threw, so the next register builds a fresh receiver.
        receiver = null;
    }
}
