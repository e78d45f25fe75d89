/*
 * A single-method strategy that supplies the banner refresh interval in seconds.
 */
package com.zaldetec.juggle.ad.almax.type.banner;

/**
 * The bidding banner's "each" refresh strategy: the refresh time it asks for, in seconds.
 */
public interface RefreshStrategy {

    int getRefreshSeconds();
}
