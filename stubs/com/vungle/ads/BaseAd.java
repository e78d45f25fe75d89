// Stand-in for a Vungle ad: load(adMarkup) answers on the main thread (loaded, or an error before init or
// for an empty placement); a loaded ad plays once.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseAd {
    private final Context context;
    private final String placementId;
    private final AdConfig adConfig;
    private String adMarkup;
    boolean loaded;
    boolean played;

    BaseAd(Context context, String placementId, AdConfig adConfig) {
        this.context = context;
        this.placementId = placementId;
        this.adConfig = adConfig;
    }

    public String getPlacementId() {
        return placementId;
    }

    public Context getContext() {
        return context;
    }

    abstract BaseAdListener listener();

    /**
     * No ad is fetched: past the init and placement checks, the posted task marks the ad loaded at
     * once, unlike Vungle, which first downloads the ad.
     */
    public void load(String adMarkup) {
        this.adMarkup = adMarkup;
        loaded = false;
        played = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            BaseAdListener l = listener();
            VungleError error = null;
            if (!VungleAds.isInitialized()) {
                error = new VungleError(VungleError.SDK_NOT_INITIALIZED, "SDK is not initialized");
            } else if (placementId == null || placementId.isEmpty()) {
                error = new VungleError(VungleError.INVALID_PLACEMENT_ID, "placement id is empty");
            }
            if (error != null) {
                if (l != null) l.onAdFailedToLoad(this, error);
                return;
            }
            loaded = true;
            onLoaded();
            if (l != null) l.onAdLoaded(this);
        });
    }

    void onLoaded() {
    }

    public String getAdMarkup() {
        return adMarkup;
    }

    public Boolean canPlayAd() {
        return loaded && !played;
    }
}
