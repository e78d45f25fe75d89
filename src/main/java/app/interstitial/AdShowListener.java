/*
 * Callbacks for a full-screen ad: shown (with its unit id), clicked, closed, or failed to show,
 * each given the settings.
 */
package app.interstitial;

import ad.model.AdSdkSettings;

/**
 * 广告展示回调（全屏广告）.
 */
public interface AdShowListener {
    void onAdShown(AdSdkSettings adConfig, String adUnitId);
    void onAdClicked(AdSdkSettings adConfig);
    void onAdClosed(AdSdkSettings adConfig);
    void onAdShowFailed(AdSdkSettings adConfig);
}
