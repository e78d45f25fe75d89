// Stand-in for the app's wrapper library's interstitial, handing on to the ADX SDK's
// HSAdxInterstitial (see AdWrapper).
package adwrapper;

import com.hs.adx.ad.api.HSAdxInterstitial;

import org.json.JSONArray;

public class InterstitialAdWrapper extends AdWrapper {
    public InterstitialAdWrapper(String adUnitId) {
        this(adUnitId, "", false, null);
    }

    public InterstitialAdWrapper(String adUnitId, String code, boolean preload, JSONArray crossArray) {
        super(new HSAdxInterstitial(adUnitId), code, preload, crossArray);
    }
}
