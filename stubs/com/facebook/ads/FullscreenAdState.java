// Stand-in helper for the Meta Audience Network full-screen ads: the load/show state of one ad and why a
// load cannot go ahead.
package com.facebook.ads;

class FullscreenAdState {
    final String placementId;
    String bid;
    boolean loaded;
    boolean invalidated;
    boolean destroyed;

    FullscreenAdState(String placementId) {
        this.placementId = placementId;
    }

    /** Answers a load: null when the ad can load, else the error. */
    AdError loadError() {
        if (destroyed) {
            return new AdError(AdError.INTERNAL_ERROR_CODE, "ad was destroyed");
        }
        if (placementId == null || placementId.isEmpty()) {
            return new AdError(AdError.INTERNAL_ERROR_CODE, "placement id is empty");
        }
        return null;
    }
}
