// Stand-in for the Mintegral bidding rewarded video: loadFromBid answers on the main thread (campaign and
// video loaded, or a failure before init or without unit id / bid token); showFromBid plays a loaded ad once
// and calls back show, complete, close with a completed reward.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MBBidRewardVideoHandler {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final String unitId;
    private RewardVideoListener listener;
    private int muteState;
    private boolean rewardPlus;
    private MBridgeIds loadedIds;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void playVideoMute(int muteState) {
        this.muteState = muteState;
    }

    public void setRewardPlus(boolean rewardPlus) {
        this.rewardPlus = rewardPlus;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        loadedIds = null;
        handler.post(() -> {
            MBridgeIds ids = new MBridgeIds(placementId, unitId, bidToken);
            String error = BidLoadCheck.loadError(unitId, bidToken);
            if (error != null) {
                if (listener != null) listener.onVideoLoadFail(ids, error);
                return;
            }
            loadedIds = ids;
            if (listener != null) {
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            }
        });
    }

    public boolean isBidReady() {
        return loadedIds != null;
    }

    /**
     * The Mintegral SDK opens a full-screen video and calls back as the user watches; this stub
     * shows nothing and fires show, complete, end card and close at once with a completed reward.
     */
    public void showFromBid() {
        MBridgeIds ids = loadedIds;
        loadedIds = null;
        handler.post(() -> {
            if (listener == null) return;
            if (ids == null) {
                listener.onShowFail(new MBridgeIds(placementId, unitId, null), "no ad is ready");
                return;
            }
            listener.onAdShow(ids);
            listener.onVideoComplete(ids);
            listener.onEndcardShow(ids);
            listener.onAdClose(ids, new RewardInfo(true, "", "1"));
        });
    }
}
