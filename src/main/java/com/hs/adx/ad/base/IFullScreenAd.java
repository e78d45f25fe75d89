/*
 * Contract for a full-screen ad whose sole operation is showing it.
 */
package com.hs.adx.ad.base;

public interface IFullScreenAd{

    void show();

}
