/*
 * Turns the server's ad config into one call on a PlatformSelectListener, choosing between two
 * mediation paths. For code "1" it gathers three unit ids and the banner event text, falling back
 * to the ids AppActivity holds, and calls onMaxSelected. For code "2" it calls onAdmobSelected
 * with no data.
 */
package platform;

import android.app.Activity;

import callback.PlatformSelectListener;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * Picks the mediation platform from the server's ad config: "ad_platform" "1" is MAX, "2" is
 * AdMob; any other value picks none. For MAX the unit ids come from the "insert", "reward" and
 * "banner" objects; a missing one keeps the id in use.
 */
public class AdPlatformSelector {

    /**
     * The shared instance; the class keeps no fields of its own, so calls do not affect each
     * other.
     */
    private static final AdPlatformSelector INSTANCE = new AdPlatformSelector();

    public static AdPlatformSelector getInstance() {
        return INSTANCE;
    }

    public void selectPlatform(Activity activity, JSONObject adInfo, PlatformSelectListener listener) {
        // A null config or listener returns without any callback, so the caller gets no answer;
        // the activity argument is not read.
        if (adInfo == null || listener == null) {
            return;
        }
        // optString returns an empty string when the key is missing and turns a numeric 1 into
        // "1", so a number and a string both select the first path.
        String platform = adInfo.optString("ad_platform");
        if ("1".equals(platform)) {
            JSONObject insert = adInfo.optJSONObject("insert");
            JSONObject reward = adInfo.optJSONObject("reward");
            JSONObject banner = adInfo.optJSONObject("banner");
            // The fallback id is used when the adunit key is missing; an empty adunit string is
            // passed on as it is.
            String interstitialId = insert != null ? insert.optString("adunit", AppActivity.maxInterstitialId) : AppActivity.maxInterstitialId;
            String rewardId = reward != null ? reward.optString("adunit", AppActivity.maxRewardId) : AppActivity.maxRewardId;
            String bannerId = banner != null ? banner.optString("adunit", AppActivity.maxBannerId) : AppActivity.maxBannerId;
            // Without a banner object, the events text is empty.
            String bannerEvents = banner != null ? banner.optString("banner_events", "") : "";
            listener.onMaxSelected(interstitialId, rewardId, bannerId, bannerEvents);
        } else if ("2".equals(platform)) {
            listener.onAdmobSelected();
        }
    }
}
