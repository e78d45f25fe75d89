// Stand-in for the BidMachine full-screen request params given to an adapter.
package io.bidmachine.unified;

import io.bidmachine.AdRequestParameters;

public class UnifiedFullscreenAdRequestParams {
    private final AdRequestParameters adRequestParameters;

    public UnifiedFullscreenAdRequestParams(AdRequestParameters adRequestParameters) {
        this.adRequestParameters = adRequestParameters;
    }

    public AdRequestParameters getAdRequestParameters() {
        return adRequestParameters;
    }
}
