/*
 * Adapts an AdData to the fields the video stats report, each getter forwarding one AdData value
 * under the stats' name. The campaign id comes from the cross campaign id, the ad id from the
 * network placement and the placement id from the ad unit id.
 */
package com.hs.adx.video;

import com.hs.adx.hella.internal.AdData;

import org.json.JSONObject;

import app.ads4.AdFormat2;

/**
 * What the video play stats report about the ad being played, read from its AdData.
 */
public class MediaStatsData {
    private final AdData mAdData;

    public MediaStatsData(AdData adData) {
        mAdData = adData;
    }

    public double getEcpm() {
        // A non-zero cross-ad eCPM wins: cross 2.5 with own 1.2 gives 2.5, while cross 0 gives
        // 1.2.
        return mAdData.getCrossAdEcpm() == 0 ? mAdData.getEcpm() : mAdData.getCrossAdEcpm();
    }

    public String getDspName() {
        return mAdData.getNetworkName();
    }

    public AdFormat2 getAdFormat() {
        return mAdData.getAdFormat();
    }

    public String getTagId() {
        return mAdData.getTagId();
    }

    public String getCreativeId() {
        return mAdData.getCreativeId();
    }

    public String getCampaignId() {
        return mAdData.getCrossCampaignId();
    }

    public JSONObject getCrossParamJson() {
        return mAdData.getCrossParams();
    }

    public boolean isPlayableAd() {
        // Any non-null playable payload marks the ad as playable; its content is not checked.
        return mAdData.getPlayable() != null;
    }

    public String getSid() {
        return mAdData.getSessionId();
    }

    public String getRid() {
        return mAdData.getRequestId();
    }

    public String getPlacementId() {
        return mAdData.getAdUnitId();
    }

    public String getAbConfigs() {
        return mAdData.getAbConfigs();
    }

    public String getAdId() {
        return mAdData.getNetworkPlacement();
    }
}
