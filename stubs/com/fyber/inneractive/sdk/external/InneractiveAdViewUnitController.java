// Stand-in for the Fyber (DT Exchange) banner unit controller: binding the loaded ad to a view shows it
// and reports the impression, through the impression-data callback alone for a listener that takes it.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import java.util.UUID;

public class InneractiveAdViewUnitController extends InneractiveUnitController {
    private InneractiveAdViewEventsListenerWithImpressionData eventsListener;
    private ViewGroup boundView;

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {
        this.eventsListener = listener;
    }

    public void bindView(ViewGroup view) {
        // The view is only kept and nothing is added to it, whereas the live SDK places the banner
        // inside it.
        boundView = view;
        InneractiveAdSpot spot = getAdSpot();
        InneractiveAdViewEventsListenerWithImpressionData l = eventsListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null || spot == null) return;
            if (!spot.isReady()) {
                l.onAdEnteredErrorState(spot, new AdDisplayError("no ad loaded"));
                return;
            }
            l.onAdImpression(spot, new ImpressionData(spot.getRequestedSpotId(), UUID.randomUUID().toString()));
        });
    }

    public ViewGroup getBoundView() {
        return boundView;
    }
}
