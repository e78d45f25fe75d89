/*
 * Declares the single per-tick callback, which takes the ad's total showing time in milliseconds.
 */
package com.renmeria.adqualitysdk.intervention.interrupttime;

/**
 * Told, on each tick of the escape timer, how long the current ad has been showing (ms); the
 * listener that also weighs the ad's clicks.
 */
public interface OnCloseAdClickAndTimeoutListener {
    void onCurrentAdShowTime(long adShowTotalTime);
}
