// Stand-in for the Fyber (DT Exchange) impression data: the spot and demand ids of the shown ad.
package com.fyber.inneractive.sdk.external;

public class ImpressionData {
    private final String spotId;
    private final String impressionId;

    public ImpressionData(String spotId, String impressionId) {
        this.spotId = spotId;
        this.impressionId = impressionId;
    }

    public String getSpotId() {
        return spotId;
    }

    public String getImpressionId() {
        return impressionId;
    }
}
