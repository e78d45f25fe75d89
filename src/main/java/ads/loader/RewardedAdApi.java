/*
 * Contract for loading a rewarded ad and later showing it by id for a given user.
 */
package ads.loader;

import android.app.Activity;

import app.reward.AdListener2;
import app.reward.RewardAdListener;

public interface RewardedAdApi {
    void loadRewarded(Activity activity, RewardAdListener callback);
    void showRewarded(Activity activity, String instid, String userId, AdListener2 listener);
}
