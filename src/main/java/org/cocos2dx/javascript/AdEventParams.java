/*
 * Copies settings into a fresh AdqWAdConfig field by field; with null settings, the config is
 * returned with its defaults untouched.
 */
package org.cocos2dx.javascript;

import ad.model.AdSdkSettings;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;

/**
 * Turns the app's settings of one shown ad into the config the ad quality layer records.
 * The settings carry the serving network in interstitialId, the unit in bannerId, the
 * creative and review ids in appSecret and appKey, the network placement in rewardId, the DSP
 * name in mrecId and the revenue in ratio.
 */
public class AdEventParams {

    public static AdqWAdConfig build(AdSdkSettings settings) {
        AdqWAdConfig config = new AdqWAdConfig();
        if (settings == null) {
            return config;
        }
        config.networkName = settings.interstitialId;
        // A null adType becomes an empty string, never null; otherwise the enum constant's
        // declared name is used.
        config.adType = settings.adType == null ? "" : settings.adType.name();
        config.adUnitId = settings.bannerId;
        config.adCreateId = settings.appSecret;
        config.adCreateReviewId = settings.appKey;
        config.networkPlacement = settings.rewardId;
        config.dspName = settings.mrecId;
        // ratio is copied as is, with no scaling.
        config.revenue = settings.ratio;
        return config;
    }
}
