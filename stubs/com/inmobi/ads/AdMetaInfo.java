// Stand-in for the InMobi ad meta info: the creative id and the bid markup handed to load.
package com.inmobi.ads;

public class AdMetaInfo {
    private final String creativeID;
    private final String bidInfo;

    public AdMetaInfo(String creativeID, String bidInfo) {
        this.creativeID = creativeID;
        this.bidInfo = bidInfo;
    }

    public String getCreativeID() {
        return creativeID;
    }

    public String getBidInfo() {
        return bidInfo;
    }
}
