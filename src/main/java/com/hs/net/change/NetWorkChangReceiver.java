/*
 * Relays the action string of each broadcast it receives to the listeners registered under
 * "connectivity_change", and drops deliveries that come with no intent.
 */
package com.hs.net.change;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by BasicSdkProxy for wifi and connectivity broadcasts; hands each one on to the
 * "connectivity_change" listeners.
 */
public class NetWorkChangReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // The action name is the only thing passed on, and the intent's extras are never read.
        ChangeListenerManager.getInstance().notifyChange("connectivity_change", intent.getAction());
    }
}
