// Stand-in for an InMobi interstitial (also used for rewarded placements): load answers on the main thread
// (fetched and loaded, or a status error when the SDK is not initialized or the placement id is not
// positive); show calls back displayed, impression, rewards unlocked, dismissed, and spends the ad.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public class InMobiInterstitial {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private AdMetaInfo loadedInfo;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public long getPlacementId() {
        return placementId;
    }

    public void load(byte[] response) {
        String bid = response == null ? null : new String(response, StandardCharsets.UTF_8);
        loadedInfo = null;
        handler.post(() -> {
            InMobiAdRequestStatus status = null;
            if (!InMobiSdk.isSDKInitialized()) {
                status = new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.SDK_NOT_INITIALIZED);
            } else if (placementId <= 0) {
                status = new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID)
                        .setCustomMessage("invalid placement id " + placementId);
            }
            if (status != null) {
                if (listener != null) listener.onAdLoadFailed(this, status);
                return;
            }
            // Nothing is fetched, so with an initialized SDK any positive placement id loads,
            // while the real SDK can also fail with no fill.
            AdMetaInfo info = new AdMetaInfo(UUID.randomUUID().toString(), bid);
            loadedInfo = info;
            if (listener != null) {
                listener.onAdFetchSuccessful(this, info);
                listener.onAdLoadSucceeded(this, info);
            }
        });
    }

    public boolean isReady() {
        return loadedInfo != null;
    }

    public void show() {
        AdMetaInfo info = loadedInfo;
        loadedInfo = null;
        handler.post(() -> {
            if (listener == null) return;
            if (info == null) {
                listener.onAdDisplayFailed(this);
                return;
            }
            // All these events fire back to back in one main-thread task, while the real SDK shows
            // a full-screen ad and sends onAdDismissed only when the user closes it.
            listener.onAdWillDisplay(this);
            listener.onAdDisplayed(this, info);
            listener.onAdImpression(this);
            listener.onRewardsUnlocked(this, new HashMap<>());
            listener.onAdDismissed(this);
        });
    }
}
