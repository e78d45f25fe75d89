// Stand-in helper for the Bigo Ads loaders: why a load cannot go ahead, or null.
package sg.bigo.ads.api;

import sg.bigo.ads.BigoAdSdk;

final class BigoLoads {
    private BigoLoads() {
    }

    static AdError loadError(String slotId) {
        if (!BigoAdSdk.isInitialized()) {
            return new AdError(AdError.ERROR_CODE_UNINITIALIZED, "Bigo Ads SDK is not initialized");
        }
        if (slotId == null || slotId.isEmpty()) {
            return new AdError(AdError.ERROR_CODE_INVALID_REQUEST, "slot id is empty");
        }
        return null;
    }
}
