/*
 * Singleton that holds the one active ad platform, chosen from a JSON config, and forwards show,
 * listener and scene-load calls to it. loadPlatform must run first: until it assigns a platform,
 * every forwarding method does nothing.
 */
package ad.manager;

import android.app.Activity;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.AdFlags;

import ad.model.AdSdkSettings;

import app.interstitial.AdLoadListener2;
import app.interstitial.AdShowListener;
import app.reward.AdListener2;
import app.reward.RewardAdListener;

import ad.platform.AdCallback;
import ad.platform.AdPlatform;
import ad.platform.AdPlatformBase;
import ad.platform.AdPlatformTwo;
import ad.platform.PangleConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    private AdPlatform platform;
    private static AdManager instance;

    private AdManager() {
    }

    /**
     * Lazily creates the instance, checking again inside the lock so that threads racing here
     * construct only one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void showAd(Activity activity, AdSdkSettings params) {
        if (platform != null) {
            platform.show(activity, params);
        }
    }

    public void loadPlatform(Activity activity, JSONObject data, AdCallback callback) {
        try {
            // Runs before ad_platform is read, so the code is set even if that lookup then throws.
            AdConfigStore.getInstance().setAbTestCode("each");
            String adPlatform = data.getString("ad_platform");
            // "1" builds a PangleConfig and hands its unit id, slot id, source and extra parameter
            // to the callback; "2" builds an AdPlatformTwo and calls the callback with no
            // arguments; any other value leaves platform unchanged and never calls the callback.
            if ("1".equals(adPlatform)) {
                PangleConfig config = new PangleConfig();
                config.load(activity, data);
                callback.onPlatformReady(
                        config.getAdUnitId(),
                        config.getAdSlotId(),
                        config.getAdSource(),
                        config.extraParam
                );
                // Assigned only after onPlatformReady returns, so calls made from inside the
                // callback still reach the previous platform, or nothing.
                platform = config;
            } else if ("2".equals(adPlatform)) {
                AdPlatformBase adPlatformTwo = new AdPlatformTwo();
                adPlatformTwo.load(activity, data);
                callback.onPlatformReady();
                platform = adPlatformTwo;
            }
        } catch (JSONException e) {
            // A missing ad_platform throws only when ads are enabled; otherwise the error is
            // dropped and platform stays as it was.
            if (AdFlags.adEnabled) {
                throw new RuntimeException(e);
            }
        }
    }

    public void setAdListener(AdLoadListener2 listener) {
        if (platform != null) {
            platform.setAdListener(listener);
        }
    }

    public void setBidListener(RewardAdListener listener) {
        if (platform != null) {
            platform.setBidListener(listener);
        }
    }

    public void showWithPosition(String placementId, AdShowListener listener) {
        if (platform != null) {
            platform.showWithPosition(placementId, listener);
        }
    }

    public void loadWithScene(String scene, String mode, AdListener2 listener) {
        if (platform != null) {
            platform.loadWithScene(scene, mode, listener);
        }
    }
}
