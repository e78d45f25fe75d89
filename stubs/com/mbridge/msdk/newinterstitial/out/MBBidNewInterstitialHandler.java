// Stand-in for the Mintegral bidding interstitial: loadFromBid answers on the main thread (campaign and
// resource loaded, or a failure before init or without unit id / bid token); showFromBid plays a loaded ad
// once and calls back show, complete, close.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.BidLoadCheck;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

public class MBBidNewInterstitialHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final String unitId;
    private NewInterstitialListener listener;
    private MBridgeIds loadedIds;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        loadedIds = null;
        handler.post(() -> {
            MBridgeIds ids = new MBridgeIds(placementId, unitId, bidToken);
            String error = BidLoadCheck.loadError(unitId, bidToken);
            if (error != null) {
                if (listener != null) listener.onResourceLoadFail(ids, error);
                return;
            }
            loadedIds = ids;
            if (listener != null) {
                listener.onLoadCampaignSuccess(ids);
                listener.onResourceLoadSuccess(ids);
            }
        });
    }

    public boolean isBidReady() {
        return loadedIds != null;
    }

    public void showFromBid() {
        MBridgeIds ids = loadedIds;
        loadedIds = null;
        handler.post(() -> {
            if (listener == null) return;
            if (ids == null) {
                listener.onShowFail(new MBridgeIds(placementId, unitId, null), "no ad is ready");
                return;
            }
            // Show, complete and close follow at once in one task, and the reward info always
            // grants a reward; the real SDK plays the ad and closes it on user action.
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(true, "", "0"));
        });
    }
}
