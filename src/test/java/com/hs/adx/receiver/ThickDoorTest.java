/*
 * Checks ThickDoor on a "door" intent carrying a level and an expiry in hours. An open door turns
 * test servers on and stores its level in the "door" SpSetting under "l". An expiry of 0 leaves
 * the host mode unchanged. Creating ThickDoor with a context turns test servers back on for a door
 * that is still open. Each test sets the mode itself first, so only the step under test can change
 * it.
 */
package com.hs.adx.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.hs.adx.ad.commons.ServerHostsUtils;
import com.hs.adx.utils.setting.SpSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThickDoorTest {

    /**
     * expiredHours 0 is the expired case and 1 an open door.
     */
    private static Intent door(int level, int expiredHours) {
        return new Intent("door").putExtra("level", level).putExtra("expired", expiredHours);
    }

    @Test
    public void openDoorSwitchesToTestServersAndStoresLevel() {
        Context context = RuntimeEnvironment.getApplication();
        ServerHostsUtils.setUseTestServers(context, false);

        new ThickDoor().onReceive(context, door(2, 1));

        assertTrue(ServerHostsUtils.shouldUseTestServers(context));
        assertEquals(2, new SpSetting(context, "door").getInt("l", 0));
    }

    @Test
    public void expiredDoorLeavesHostModeAlone() {
        Context context = RuntimeEnvironment.getApplication();
        ServerHostsUtils.setUseTestServers(context, false);

        new ThickDoor().onReceive(context, door(2, 0));

        assertFalse(ServerHostsUtils.shouldUseTestServers(context));
    }

    @Test
    public void restartRestoresAnOpenDoor() {
        Context context = RuntimeEnvironment.getApplication();
        new ThickDoor().onReceive(context, door(2, 1));
        // The mode is switched off after opening, so only the constructor below can turn it back
        // on.
        ServerHostsUtils.setUseTestServers(context, false);

        new ThickDoor(context);

        assertTrue(ServerHostsUtils.shouldUseTestServers(context));
    }
}
