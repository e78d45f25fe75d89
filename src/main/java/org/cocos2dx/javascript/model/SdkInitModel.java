/*
 * Records the wall-clock time of the first call in initializedAt. Later calls leave it alone,
 * because only a zero value is overwritten.
 */
package org.cocos2dx.javascript.model;

/**
 * Told once per process when AppActivity.initSDK has run its one-time setup, whether ads were
 * allowed or not; keeps when that happened.
 */
public class SdkInitModel {

    private static volatile long initializedAt = 0L;

    public static void onSdkInitialized() {
        if (initializedAt == 0L) {
            initializedAt = System.currentTimeMillis();
        }
    }
}
