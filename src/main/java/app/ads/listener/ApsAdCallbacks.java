/*
 * Groups static entry points for the closed, clicked, failed and loaded events of an APS ad, each
 * receiving the listener and the ad involved.
 */
package app.ads.listener;

import com.amazon.aps.ads.ApsAd;
import com.amazon.aps.ads.listeners.ApsAdListener;

public final class ApsAdCallbacks {

    public static void onAdClosed(ApsAdListener listener, ApsAd ad) {

    }

    public static void onAdClicked(ApsAdListener listener, ApsAd ad) {

    }

    public static void onAdFailed(ApsAdListener listener, ApsAd ad) {

    }

    public static void onAdLoaded(ApsAdListener listener, ApsAd ad) {

    }
}
