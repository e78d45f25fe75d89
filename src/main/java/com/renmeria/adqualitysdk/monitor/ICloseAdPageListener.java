/*
 * A single callback that receives the countdown delay and the network whose overlong page should
 * close.
 */
package com.renmeria.adqualitysdk.monitor;

/**
 * Called when an ad page has been showing longer than the countdown delay and should be closed.
 */
public interface ICloseAdPageListener {
    void onCloseAdOverlongTimePage(long delayTime, String networkName);
}
