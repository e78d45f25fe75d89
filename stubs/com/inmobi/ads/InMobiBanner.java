// Stand-in for an InMobi banner view: load answers on the main thread (fetched and loaded, or a status
// error when the SDK is not initialized or the placement id is not positive).
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class InMobiBanner extends RelativeLayout {
    private final long placementId;
    private BannerAdEventListener listener;
    private int bannerWidth;
    private int bannerHeight;
    private int refreshInterval = 60;
    private boolean destroyed;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public long getPlacementId() {
        return placementId;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setBannerSize(int widthInDp, int heightInDp) {
        bannerWidth = widthInDp;
        bannerHeight = heightInDp;
    }

    public void setRefreshInterval(int seconds) {
        refreshInterval = seconds;
    }

    /**
     * Unlike InMobi, no ad is requested or rendered: any response, even null, succeeds once the
     * SDK is initialized and the placement id is positive, and the bytes only come back as the bid
     * info; banner size and refresh interval are never read.
     */
    public void load(byte[] response) {
        String bid = response == null ? null : new String(response, StandardCharsets.UTF_8);
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerAdEventListener l = listener;
            if (l == null) return;
            InMobiAdRequestStatus status = null;
            if (destroyed) {
                status = new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.AD_NO_LONGER_AVAILABLE);
            } else if (!InMobiSdk.isSDKInitialized()) {
                status = new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.SDK_NOT_INITIALIZED);
            } else if (placementId <= 0) {
                status = new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID)
                        .setCustomMessage("invalid placement id " + placementId);
            }
            if (status != null) {
                l.onAdFetchFailed(this, status);
                l.onAdLoadFailed(this, status);
                return;
            }
            AdMetaInfo info = new AdMetaInfo(UUID.randomUUID().toString(), bid);
            l.onAdFetchSuccessful(this, info);
            l.onAdLoadSucceeded(this, info);
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
