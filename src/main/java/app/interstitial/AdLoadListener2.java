/*
 * Callbacks for a load: the settings on success, the unit id and a message on failure.
 */
package app.interstitial;

import ad.model.AdSdkSettings;

/**
 * 广告加载回调.
 */
public interface AdLoadListener2 {
    void onLoaded(AdSdkSettings adConfig);
    void onError(String adUnitId, String message);
}
