/*
 * Contract that one ad channel offers its caller. It covers initializing the SDK, loading and
 * showing interstitial and reward ads by ad unit id, querying readiness, loading state and
 * revenue, and receiving event and bid-result reports. AdChannelManager implements it.
 */
package com.zaldetec.juggle.ad.channels.base;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public interface AdChannelService {
    void initialize(Context context, AdConfig2 adConfig2, InitCallback initCallback);
    /**
     * AdChannelManager returns null when no ready ad has revenue above zero, so callers must
     * handle null.
     */
    AdConfig2 getBestAdConfig(AdChannelType adChannelType, AdFormat2 adFormat2);
    void loadInterstitial(String adUnitId, AdConfig2 adConfig, AdLoadListener2 adLoadListener2);
    void showInterstitial(Activity activity, String adUnitId, AdConfig2 adConfig2, InterstitialShowListener interstitialShowListener);
    /**
     * AdChannelManager returns -1.0 when no ad qualifies.
     */
    double getMaxRevenue(AdChannelType adChannelType, AdFormat2 adFormat2);
    void loadReward(String adUnitId, AdConfig2 adConfig2, AdLoadListener2 adLoadListener2);
    void showReward(Activity context, String adUnitId, AdConfig2 adConfig2, RewardShowListener intersShowListener);
    boolean isAdReadyById(AdChannelType adChannelType, AdFormat2 adFormat2, String adUnitId);
    /**
     * isCheckExpired is handed to the ad's isReady, so any expiry rule lives in the ad class.
     */
    boolean isAdReadyWithCheck(AdChannelType channel, AdFormat2 format, String adUnitId, boolean isCheckExpired);
    void setVideoMute(boolean mute);
    boolean isAdReady(AdChannelType adChannelType, AdFormat2 adFormat);
    List<AdConfig2> getReadyAdConfigs(AdChannelType adChannelType, AdFormat2 adFormat2);
    boolean isAdLoading(AdChannelType adChannelType, AdFormat2 format);
    AdConfig2 getReadyAdConfig(AdChannelType adChannelType, AdFormat2 adFormat, String adUnitId);
    void reportAdEvent(AdChannelType adChannelType, AdFormat2 adFormat, AdConfig2 adConfig1, AdConfig2 adConfig2, AdConfig2 adConfig3);
    void reportBidResult(AdChannelType adChannelType, AdFormat2 adFormat, AdConfig2 adConfig1, boolean isWin, AdConfig2 adConfig2, AdConfig2 adConfig3);
}
