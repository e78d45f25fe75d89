// Stand-in for a Mintegral banner view: load and loadFromBid answer on the main thread (loaded then impression, or a
// failure before init or without unit id / bid token).
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class MBBannerView extends RelativeLayout {
    private BannerSize bannerSize;
    private String placementId;
    private String unitId;
    private boolean allowShowCloseBtn;
    private int refreshTime;
    private boolean paused;
    private boolean released;
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.bannerSize = size;
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public void setAllowShowCloseBtn(boolean allow) {
        allowShowCloseBtn = allow;
    }

    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        answer(null, false);
    }

    public void loadFromBid(String bidToken) {
        answer(bidToken, true);
    }

    /**
     * Unlike the Mintegral SDK, which fetches an ad over the network, this stub requests nothing:
     * success and an impression follow from the init, unit id and bid token checks alone.
     */
    private void answer(String bidToken, boolean bid) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerAdListener l = listener;
            if (l == null) return;
            MBridgeIds ids = new MBridgeIds(placementId, unitId, bidToken);
            String error = released ? "banner was released"
                    : bid ? BidLoadCheck.loadError(unitId, bidToken) : BidLoadCheck.loadError(unitId);
            if (error != null) {
                l.onLoadFailed(ids, error);
                return;
            }
            l.onLoadSuccessed(ids);
            l.onLogImpression(ids);
        });
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void release() {
        released = true;
        listener = null;
        removeAllViews();
    }
}
