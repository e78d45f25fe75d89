// Stand-in for the BidMachine native request params given to an adapter.
package io.bidmachine.unified;

import io.bidmachine.AdRequestParameters;

public class UnifiedNativeAdRequestParams {
    private final AdRequestParameters adRequestParameters;

    public UnifiedNativeAdRequestParams(AdRequestParameters adRequestParameters) {
        this.adRequestParameters = adRequestParameters;
    }

    public AdRequestParameters getAdRequestParameters() {
        return adRequestParameters;
    }
}
