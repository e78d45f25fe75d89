/*
 * Declares the five calls a platform must answer. AdPlatformBase implements all of them by routing
 * each one through AdDispatch, so a concrete platform only adds its own settings.
 */
package ad.platform;

import android.app.Activity;

import ad.model.AdSdkSettings;
import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.reward.AdListener2;
import app.reward.RewardAdListener;

/**
 * One ad platform that ad.manager.AdManager forwards its calls to.
 */
public interface AdPlatform {

    void show(Activity activity, AdSdkSettings params);

    void setAdListener(AdLoadListener2 listener);

    void setBidListener(RewardAdListener listener);

    void showWithPosition(String placementId, AdShowListener listener);

    void loadWithScene(String scene, String mode, AdListener2 listener);
}
