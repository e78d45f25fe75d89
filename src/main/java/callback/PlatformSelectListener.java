/*
 * Receives the mediation choice. MAX comes with its unit ids and AdMob comes with none.
 */
package callback;

/**
 * Told which mediation platform the server's ad config picked.
 */
public interface PlatformSelectListener {

    /**
     * AppLovin MAX, with the unit ids of interstitial, rewarded and banner and the banner events.
     */
    void onMaxSelected(String maxInterstitialId, String maxRewardId, String maxBannerId, String banner_events);

    /**
     * Carries no ids, unlike onMaxSelected.
     */
    void onAdmobSelected();
}
