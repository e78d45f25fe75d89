/*
 * A single callback that receives the running total, in milliseconds, for which the ad has shown.
 */
package com.renmeria.adqualitysdk.intervention.interrupttime;

/**
 * Told, on each tick of the escape timer, how long the current ad has been showing (ms).
 */
public interface OnCloseAdTimeoutListener {
    void onCurrentAdShowTime(long adShowTotalTime);
}
