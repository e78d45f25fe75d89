// Stand-in helper for the FIVE full-screen ads: loadAdAsync answers on the main thread (loaded, or an error
// when the SDK is not initialized or the slot id is empty); show() from LOADED plays the ad through and
// calls back impression, start, view-through, close.
package com.five_corp.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

abstract class FiveAdFullScreen implements FiveAdInterface {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdViewEventListener viewEventListener;
    private FiveAdState state = FiveAdState.NOT_LOADED;

    FiveAdFullScreen(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    @Override
    public String getSlotId() {
        return slotId;
    }

    @Override
    public FiveAdState getState() {
        return state;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setViewEventListener(FiveAdViewEventListener listener) {
        this.viewEventListener = listener;
    }

    public void loadAdAsync() {
        if (state != FiveAdState.NOT_LOADED) {
            FiveAdLoadListener l = loadListener;
            handler.post(() -> {
                if (l != null) l.onFiveAdLoadError(this, FiveAdErrorCode.INVALID_STATE);
            });
            return;
        }
        state = FiveAdState.LOADING;
        handler.post(() -> {
            FiveAdLoadListener l = loadListener;
            FiveAdErrorCode error = null;
            if (!FiveAd.isInitialized()) {
                error = FiveAdErrorCode.INVALID_STATE;
            } else if (slotId == null || slotId.isEmpty()) {
                error = FiveAdErrorCode.BAD_SLOT_ID;
            }
            if (error != null) {
                state = FiveAdState.ERROR;
                if (l != null) l.onFiveAdLoadError(this, error);
                return;
            }
            state = FiveAdState.LOADED;
            if (l != null) l.onFiveAdLoad(this);
        });
    }

    public boolean show() {
        if (state != FiveAdState.LOADED) {
            return false;
        }
        state = FiveAdState.SHOWING;
        // Nothing is displayed here: impression, start, view-through and close run back to back in
        // one main-thread task, so every show counts as watched to the end, whereas the FIVE SDK
        // reports these as a real ad plays and the ad can end early.
        handler.post(() -> {
            FiveAdViewEventListener l = viewEventListener;
            if (l != null) {
                l.onFiveAdImpression(this);
                l.onFiveAdStart(this);
                l.onFiveAdViewThrough(this);
            }
            state = FiveAdState.CLOSED;
            if (l != null) l.onFiveAdClose(this);
        });
        return true;
    }
}
