// Stand-in for a Fyber (DT Exchange) ad spot: requestAd answers on the main thread (success, or an error
// when the SDK is not initialized or the spot id is empty); a full-screen ad is spent by its show.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot adSpot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot adSpot, InneractiveErrorCode errorCode);
    }

    private final List<InneractiveUnitController> unitControllers = new ArrayList<>();
    private RequestListener requestListener;
    private String requestedSpotId;
    private boolean ready;
    private boolean destroyed;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        controller.setAdSpot(this);
        unitControllers.add(controller);
    }

    public InneractiveUnitController getSelectedUnitController() {
        return unitControllers.isEmpty() ? null : unitControllers.get(0);
    }

    public void setRequestListener(RequestListener listener) {
        this.requestListener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        requestedSpotId = request == null ? null : request.getSpotId();
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            RequestListener l = requestListener;
            InneractiveErrorCode error = null;
            if (destroyed) {
                error = InneractiveErrorCode.CANCELLED;
            } else if (!InneractiveAdManager.wasInitialized()) {
                error = InneractiveErrorCode.SDK_NOT_INITIALIZED;
            } else if (requestedSpotId == null || requestedSpotId.isEmpty()) {
                error = InneractiveErrorCode.INVALID_INPUT;
            } else if (unitControllers.isEmpty()) {
                error = InneractiveErrorCode.UNSUPPORTED_SPOT;
            }
            if (error != null) {
                if (l != null) l.onInneractiveFailedAdRequest(this, error);
                return;
            }
            // Every request that passes these checks is filled in this stub, whereas a live DT
            // Exchange request can still come back unfilled.
            ready = true;
            if (l != null) l.onInneractiveSuccessfulAdRequest(this);
        });
    }

    public String getRequestedSpotId() {
        return requestedSpotId;
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    void consume() {
        ready = false;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        for (InneractiveUnitController controller : unitControllers) {
            controller.destroy();
        }
        unitControllers.clear();
        requestListener = null;
    }
}
