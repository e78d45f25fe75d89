/*
 * Contract for ads that display themselves full screen on demand.
 */
package com.hs.api;

public interface IFullScreenAd {
    void show();
}
