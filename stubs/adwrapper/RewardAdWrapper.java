// Stand-in for the app's wrapper library's rewarded ad, handing on to the ADX SDK's HSAdxReward
// (see AdWrapper).
package adwrapper;

import com.hs.adx.ad.api.HSAdxReward;

import org.json.JSONArray;

public class RewardAdWrapper extends AdWrapper {
    public RewardAdWrapper(String adUnitId) {
        this(adUnitId, "", false, null);
    }

    public RewardAdWrapper(String adUnitId, String code, boolean preload, JSONArray crossArray) {
        super(new HSAdxReward(adUnitId), code, preload, crossArray);
    }
}
