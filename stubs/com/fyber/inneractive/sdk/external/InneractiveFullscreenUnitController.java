// Stand-in for the Fyber (DT Exchange) full-screen unit controller: show plays the loaded ad through and
// calls back impression, reward (when a reward listener is set), dismissed; the ad is spent.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private final List<InneractiveFullscreenVideoContentController> contentControllers = new ArrayList<>();
    private InneractiveFullscreenAdEventsListener eventsListener;
    private InneractiveFullScreenAdRewardedListener rewardedListener;

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
        contentControllers.add(controller);
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        this.eventsListener = listener;
    }

    public void setRewardedListener(InneractiveFullScreenAdRewardedListener listener) {
        this.rewardedListener = listener;
    }

    public void show(Activity activity) {
        InneractiveAdSpot spot = getAdSpot();
        InneractiveFullscreenAdEventsListener l = eventsListener;
        InneractiveFullScreenAdRewardedListener r = rewardedListener;
        boolean ready = spot != null && spot.isReady();
        if (ready && activity != null) {
            spot.consume();
        }
        // No ad screen opens here: impression, reward and dismissal come in one main-thread task,
        // whereas the live SDK reports them as the ad plays.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity == null || !ready) {
                if (l != null) {
                    l.onAdEnteredErrorState(spot, new AdDisplayError(activity == null ? "activity is null" : "no ad loaded"));
                }
                return;
            }
            if (l != null) l.onAdImpression(spot);
            if (r != null) r.onAdRewarded(spot);
            if (l != null) l.onAdDismissed(spot);
        });
    }
}
