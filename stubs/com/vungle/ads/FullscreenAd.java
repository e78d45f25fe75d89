// Stand-in helper for the Vungle full-screen ads: play shows a loaded ad once and calls back start,
// impression, [rewarded,] end.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

abstract class FullscreenAd extends BaseAd {
    FullscreenAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    void onRewarded(BaseAdListener l) {
    }

    public void play(Context context) {
        boolean ok = loaded && !played;
        boolean again = played;
        if (ok) {
            played = true;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            BaseAdListener l = listener();
            if (l == null) return;
            if (!ok) {
                l.onAdFailedToPlay(this, again
                        ? new VungleError(VungleError.AD_ALREADY_CONSUMED, "ad already played")
                        : new VungleError(VungleError.AD_NOT_LOADED, "ad not loaded"));
                return;
            }
            l.onAdStart(this);
            l.onAdImpression(this);
            onRewarded(l);
            l.onAdEnd(this);
        });
    }
}
