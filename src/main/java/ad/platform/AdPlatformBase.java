/*
 * Stores the activity from load or show and reuses it for every later dispatch, so a platform must
 * be loaded or shown before its listener and scene calls, or those calls get a null activity.
 * Subclasses extend load to read their own fields from the server JSON.
 */
package ad.platform;

import android.app.Activity;

import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.reward.AdListener2;
import app.reward.RewardAdListener;
import manager.AdDispatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A platform loaded from the server's data: loads and shows go through AdDispatch on the
 * activity it was loaded with.
 */
public abstract class AdPlatformBase implements AdPlatform {

    protected Activity activity;
    protected AdSdkSettings lastShown;

    public void load(Activity activity, JSONObject data) throws JSONException {
        this.activity = activity;
    }

    @Override
    public void show(Activity activity, AdSdkSettings params) {
        // Replaces the activity from load, so later dispatches use the one passed to the latest
        // show.
        this.activity = activity;
        this.lastShown = params;
    }

    @Override
    public void setAdListener(AdLoadListener2 listener) {
        // Setting the listener also starts an interstitial load with it.
        AdDispatch.interstitial.load(activity, listener);
    }

    @Override
    public void setBidListener(RewardAdListener listener) {
        AdDispatch.reward.load(activity, listener);
    }

    @Override
    public void showWithPosition(String placementId, AdShowListener listener) {
        AdDispatch.interstitial.showWithSceneID(placementId, activity, listener);
    }

    @Override
    public void loadWithScene(String scene, String mode, AdListener2 listener) {
        AdDispatch.reward.showWithSceneId(scene, activity, listener);
    }
}
