// Stand-in for a Bigo Ads interstitial (see BigoFullscreenAd).
package sg.bigo.ads.api;

public class InterstitialAd extends BigoFullscreenAd {
    InterstitialAd(String slotId) {
        super(slotId);
    }
}
