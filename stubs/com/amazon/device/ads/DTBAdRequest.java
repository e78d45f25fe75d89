// Stand-in for an Amazon APS bid request: no server is reached. loadAd answers on the main thread with a
// response for the sizes set, or an error when APS is not registered or no valid size (slot id) was set.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private final DTBAdNetworkInfo networkInfo;
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public DTBAdRequest() {
        this(null);
    }

    public DTBAdRequest(DTBAdNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        if (sizes != null) {
            this.sizes.addAll(Arrays.asList(sizes));
        }
    }

    /**
     * No bid server is reached: a registered request with valid sizes always succeeds. The real
     * SDK bids over the network and can get no fill or a network error.
     */
    public void loadAd(DTBAdCallback callback) {
        List<DTBAdSize> requested = new ArrayList<>(sizes);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AdRegistration.isInitialized()) {
                callback.onFailure(new AdError(AdError.ErrorCode.INTERNAL_ERROR, "AdRegistration is not initialized"));
                return;
            }
            if (requested.isEmpty()) {
                callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "no ad size set"));
                return;
            }
            for (DTBAdSize size : requested) {
                if (size == null || size.getSlotUUID() == null || size.getSlotUUID().isEmpty()
                        || size.getWidth() <= 0 || size.getHeight() <= 0) {
                    callback.onFailure(new AdError(AdError.ErrorCode.REQUEST_ERROR, "invalid ad size " + size));
                    return;
                }
            }
            callback.onSuccess(new DTBAdResponse(requested, networkInfo));
        });
    }
}
