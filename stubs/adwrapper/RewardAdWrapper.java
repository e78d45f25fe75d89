// Stand-in for the offline/decision ad SDK's rewarded ad (see AdWrapper): a shown ad rewards on
// close.
package adwrapper;

import org.json.JSONArray;

public class RewardAdWrapper extends AdWrapper {
    public RewardAdWrapper(String adUnitId) {
        super(adUnitId);
    }

    public RewardAdWrapper(String adUnitId, String code, boolean preload, JSONArray crossArray) {
        super(adUnitId, code, preload, crossArray);
    }

    @Override
    protected boolean isRewarded() {
        return true;
    }
}
