// Stand-in for the Chartboost DismissEvent: the ad it is about and the ad id.
package com.chartboost.sdk.events;

import com.chartboost.sdk.ads.Ad;

public class DismissEvent {
    private final String adID;
    private final Ad ad;

    public DismissEvent(String adID, Ad ad) {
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
