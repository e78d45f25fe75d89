/*
 * Contract only; the unit id ties each loader to the ad unit it loads.
 */
package com.hs.adx.hella;

/**
 * A Hella ad loader of one unit: loads the unit's ad and is destroyed when no longer needed.
 */
public interface Ad {
    String getUnitId();

    void loadAd();

    void destroy();
}
