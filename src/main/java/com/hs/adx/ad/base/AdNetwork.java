package com.hs.adx.ad.base;

/**
 * @description: ad network
 */
public interface AdNetwork {
    // Applovin
    String APPLOVIN = "AppLovin";
    // Hella
    String HELLA = "Hella";
}
