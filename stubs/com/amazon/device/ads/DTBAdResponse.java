// Stand-in for an Amazon APS bid response: the sizes requested, the network and a bid id.
package com.amazon.device.ads;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DTBAdResponse {
    private final List<DTBAdSize> sizes;
    private final DTBAdNetworkInfo networkInfo;
    /**
     * A random id made locally, while the real one comes with the server's bid.
     */
    private final String bidId = UUID.randomUUID().toString();

    DTBAdResponse(List<DTBAdSize> sizes, DTBAdNetworkInfo networkInfo) {
        this.sizes = new ArrayList<>(sizes);
        this.networkInfo = networkInfo;
    }

    public List<DTBAdSize> getDTBAds() {
        return new ArrayList<>(sizes);
    }

    public int getAdCount() {
        return sizes.size();
    }

    public String getBidId() {
        return bidId;
    }

    public DTBAdNetworkInfo getAdNetworkInfo() {
        return networkInfo;
    }

    @Override
    public String toString() {
        return "DTBAdResponse{" + bidId + ", " + sizes + "}";
    }
}
