/*
 * While a stored expiry window lasts, applies a stored level to the logger level and to the choice
 * of test or normal server hosts. Broadcasts with action door save their expired and level extras
 * plus a timestamp, then reapply the values. The context constructor reapplies the saved values
 * without a broadcast. expiredHours is static, so every instance shares it.
 */
package com.hs.adx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hs.adx.ad.commons.ServerHostsUtils;
import app.log.AdxLogger;
import com.hs.adx.utils.setting.SpSetting;

import java.util.concurrent.TimeUnit;

public class ThickDoor extends BroadcastReceiver {

    /**
     * Hours after the last stored timestamp during which the level still applies. It is 0 until
     * loaded, and with 0 refreshHostMode returns before applying anything.
     */
    private static int expiredHours;

    public ThickDoor() {
    }

    /**
     * Restores the stored door settings, so a door opened before a restart keeps its host mode
     * until it expires.
     */
    public ThickDoor(Context context) {
        expiredHours = new SpSetting(context, "door").getInt("e", 0);
        refreshHostMode(context, false);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("door".equals(intent.getAction())) {
            String.valueOf(intent.getExtras());
            storeExtras(context, intent);
            //refresh host mode.
            refreshHostMode(context, true);
        }
    }

    private void refreshHostMode(Context context, boolean cleanExpiredDoor) {
        SpSetting store = new SpSetting(context, "door");
        long lastTime = store.getLong("ts");
        long gap = System.currentTimeMillis() - lastTime;
        AdxLogger.logNothing("ThickDoor refresh");
        // For example, expired=2 gives a window of 7,200,000 ms. A refresh within that time of the
        // last broadcast applies the level, and a later one changes nothing.
        if (gap >= expiredHours * TimeUnit.HOURS.toMillis(1)) {
            return;
        }
        int hostMode = store.getInt("l", 0);

        AdxLogger.setLogLevel(hostMode >= 1 ? 2 : 10);

        setHostMode(context, hostMode);
    }

    private void setHostMode(Context context, int hostMode) {
        AdxLogger.logDebug("Adm.wdr", "#setHostMode=" + hostMode);
        // Levels 0 and 1 select normal hosts and 2 selects test hosts. Any other level leaves the
        // host choice unchanged, though the log level is still set.
        switch (hostMode) {
            case 0:
            case 1:
                ServerHostsUtils.setUseTestServers(context, false);
                break;
            case 2:
                ServerHostsUtils.setUseTestServers(context, true);
                break;
        }
    }

    protected void storeExtras(Context context, Intent intent) {
        SpSetting store = new SpSetting(context, "door");
        if (intent.hasExtra("expired")) {
            store.setInt("e", expiredHours = intent.getIntExtra("expired", expiredHours));
        }
        if (intent.hasExtra("level")) {
            store.setInt("l", intent.getIntExtra("level", 0));
        }
        // Written on every broadcast, even one carrying neither extra, so each broadcast restarts
        // the expiry window.
        store.setLong("ts", System.currentTimeMillis());
    }

}
