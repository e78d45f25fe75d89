/*
 * Replaces Robolectric's memory report with host device figures, so code that sizes itself by RAM
 * sees a plausible device.
 */
package org.cocos2dx.javascript;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * The host's device memory (registered in robolectric.properties): Robolectric's ActivityManager
 * reports 0 bytes of RAM unless a test sets some, where a device reports its own. Until a test
 * sets it, the host is a 3.5 GB device with 2 GB free.
 */
@Implements(ActivityManager.class)
public class DeviceMemoryShadow extends ShadowActivityManager {

    @Implementation(minSdk = 34, methodName = "getMemoryInfo")
    @Override
    protected void getMemoryInfoU(ActivityManager.MemoryInfo info) {
        super.getMemoryInfoU(info);
        // Values are filled in only when nothing set them, so a test that sets its own memory
        // keeps it.
        if (info.totalMem == 0) {
            // Shifting by 20 makes the value 3584 MiB, and shifting by 30 makes the free value 2
            // GiB.
            info.totalMem = 3584L << 20;
            info.availMem = 2L << 30;
        }
    }
}
