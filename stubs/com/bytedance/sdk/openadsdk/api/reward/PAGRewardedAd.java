// Stand-in for a Pangle (PAG) rewarded ad: loadAd answers on the main thread with an ad for the given unit
// (or an error when the unit id is empty); show calls the callback back (showed, earned reward, dismissed);
// an ad shows once. The extra info holds the request id and, after an auction, the price handed to win().
package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PAGRewardedAd implements PAGClientBidding {
    private final String adUnitId;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private PAGRewardedAdInteractionCallback callback;
    private boolean shown;

    PAGRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
        mediaExtraInfo.put("request_id", UUID.randomUUID().toString());
    }

    public static void loadAd(String adUnitId, PAGRewardedRequest request, PAGRewardedAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onError(40006, "ad unit id is empty");
                return;
            }
            listener.onAdLoaded(new PAGRewardedAd(adUnitId));
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setAdInteractionCallback(PAGRewardedAdInteractionCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        PAGRewardedAdInteractionCallback c = callback;
        boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (c == null) return;
            if (again || activity == null) {
                c.onAdShowFailed(new PAGErrorModel(again ? 40013 : 40014,
                        again ? "ad already shown" : "activity is null"));
                return;
            }
            // Nothing is displayed and all three events fire in one task; Pangle plays the ad
            // first, reports dismissal when the user closes it, and takes the reward amount and
            // name from the ad unit's settings, not a fixed 1 and an empty name.
            c.onAdShowed();
            c.onUserEarnedReward(new PAGRewardItem(1, ""));
            c.onAdDismissed();
        });
    }

    @Override
    public void win(Double auctionBidToWin) {
        mediaExtraInfo.put("price", auctionBidToWin);
    }

    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        mediaExtraInfo.put("loss_reason", lossReason);
    }
}
