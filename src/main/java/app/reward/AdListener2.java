/*
 * Callbacks that MaxRewardAdManager hands one show's events to, each with the ad's info. The flag
 * passed to onAdHidden is true when onUserRewarded ran during that show.
 */
package app.reward;

import ad.model.AdSdkSettings;

/**
 * Events of one rewarded ad show: displayed, clicked, reward earned, hidden (with whether the
 * reward was earned) and display failure with its message.
 */
public interface AdListener2 {

    void onAdDisplayed(AdSdkSettings adInfo);

    void onAdClicked(AdSdkSettings adInfo);

    void onAdDisplayFailed(AdSdkSettings adInfo, String errorMsg);

    void onUserRewarded(AdSdkSettings adInfo);

    void onAdHidden(AdSdkSettings adInfo, Boolean rewarded);
}
