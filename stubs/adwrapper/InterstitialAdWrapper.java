// Stand-in for the offline/decision ad SDK's interstitial (see AdWrapper).
package adwrapper;

import org.json.JSONArray;

public class InterstitialAdWrapper extends AdWrapper {
    public InterstitialAdWrapper(String adUnitId) {
        super(adUnitId);
    }

    public InterstitialAdWrapper(String adUnitId, String code, boolean preload, JSONArray crossArray) {
        super(adUnitId, code, preload, crossArray);
    }

    @Override
    protected boolean isRewarded() {
        return false;
    }
}
