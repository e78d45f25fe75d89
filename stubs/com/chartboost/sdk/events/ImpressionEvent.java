// Stand-in for the Chartboost ImpressionEvent: the ad it is about and the ad id.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public class ImpressionEvent {
    private final String adID;
    private final Ad ad;

    public ImpressionEvent(String adID, Ad ad) {
        this.adID = adID;
        this.ad = ad;
    }

    public String getAdID() {
        return adID;
    }

    public Ad getAd() {
        return ad;
    }
}
