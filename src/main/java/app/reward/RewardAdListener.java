/*
 * Declares the callbacks a rewarded ad load reports through, one method for each outcome.
 */
package app.reward;

import ad.model.AdSdkSettings;

/**
 * Outcome of one rewarded ad load: the failure names the ad unit and the error; the success
 * hands the settings of the unit that loaded.
 */
public interface RewardAdListener {

    void onLoadFail(String adUnitId, String errorMsg);

    void onLoadSuccess(AdSdkSettings adInfo);
}
