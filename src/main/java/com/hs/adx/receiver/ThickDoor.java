package com.hs.adx.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ad.session.TestServerConfig;
import app.log.AdxLogger;
import prefs.PrefsStore;

import java.util.concurrent.TimeUnit;

public class ThickDoor extends BroadcastReceiver {

    private static int expiredHours;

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
        PrefsStore store = new PrefsStore(context, "door");
        long lastTime = store.getLong("ts");
        long gap = System.currentTimeMillis() - lastTime;
        AdxLogger.logNothing("ThickDoor refresh");
        if (gap >= expiredHours * TimeUnit.HOURS.toMillis(1)) {
            return;
        }
        int hostMode = store.getInt("l", 0);

        AdxLogger.setLogLevel(hostMode >= 1 ? 2 : 10);

        setHostMode(context, hostMode);
    }

    private void setHostMode(Context context, int hostMode) {
        AdxLogger.logDebug("Adm.wdr", "#setHostMode=" + hostMode);
        switch (hostMode) {
            case 0:
            case 1:
                TestServerConfig.setUseTestServers(context, false);
                break;
            case 2:
                TestServerConfig.setUseTestServers(context, true);
                break;
        }
    }

    protected void storeExtras(Context context, Intent intent) {
        PrefsStore store = new PrefsStore(context, "door");
        if (intent.hasExtra("expired")) {
            store.putInt("e", expiredHours = intent.getIntExtra("expired", expiredHours));
        }
        if (intent.hasExtra("level")) {
            store.putInt("l", intent.getIntExtra("level", 0));
        }
        store.putLong("ts", System.currentTimeMillis());
    }

}
