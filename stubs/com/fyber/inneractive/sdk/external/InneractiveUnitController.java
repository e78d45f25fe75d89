// Stand-in for the Fyber (DT Exchange) unit controller base: belongs to one spot.
package com.fyber.inneractive.sdk.external;

public abstract class InneractiveUnitController {
    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }

    private InneractiveAdSpot adSpot;

    void setAdSpot(InneractiveAdSpot adSpot) {
        this.adSpot = adSpot;
    }

    public InneractiveAdSpot getAdSpot() {
        return adSpot;
    }

    public void destroy() {
        adSpot = null;
    }
}
