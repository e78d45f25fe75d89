// Stand-in for the Vungle interstitial listener.
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
}
