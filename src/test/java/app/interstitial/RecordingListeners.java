/*
 * Gives tests load and show listeners that append a short string per callback to a list the caller
 * owns, so a test can compare the whole sequence of calls.
 */
package app.interstitial;

import ad.model.AdSdkSettings;

import java.util.List;

/** Test support: interstitial load and show listeners that write each call they get to a list of events. */
public final class RecordingListeners {

    /**
     * Only the static factories are used; the class is never instantiated.
     */
    private RecordingListeners() {
    }

    /** Writes "loaded" or "error " and the message. */
    public static AdLoadListener2 load(List<String> events) {
        return new AdLoadListener2() {
            @Override public void onLoaded(AdSdkSettings c) { events.add("loaded"); }
            // The unit id is dropped, so only the message tells errors apart.
            @Override public void onError(String adUnitId, String message) { events.add("error " + message); }
        };
    }

    /** Writes "shown " and the ad unit id, "clicked", "closed" or "showFailed". */
    public static AdShowListener show(List<String> events) {
        return new AdShowListener() {
            // Only the shown entry keeps the unit id, so a test can check which unit was
            // displayed.
            @Override public void onAdShown(AdSdkSettings c, String adUnitId) { events.add("shown " + adUnitId); }
            @Override public void onAdClicked(AdSdkSettings c) { events.add("clicked"); }
            @Override public void onAdClosed(AdSdkSettings c) { events.add("closed"); }
            @Override public void onAdShowFailed(AdSdkSettings c) { events.add("showFailed"); }
        };
    }
}
