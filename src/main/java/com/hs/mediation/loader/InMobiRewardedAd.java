/*
 * Loads and shows a rewarded ad for one spot id using the SDK's InMobiInterstitial type, and
 * reports its events to this mediation layer. doStartLoadAd switches to the UI thread, and
 * startLoad builds the SDK object with an inline listener, then loads it with the bid token. Load
 * callbacks set mCanShowAd and report the result. Display reports impression and revenue, click
 * and dismiss become ad actions, and an unlocked reward is reported as completion. releaseReward
 * drops the SDK object after a load failure, a display failure, a dismissal or destroy, but only
 * for the opt-error test group.
 */
package com.hs.mediation.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.AdError;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

public class InMobiRewardedAd extends BaseInMobiAd implements IFullScreenAd {
    private static final String TAG = "InMobi.RewardedAd";
    /**
     * Holds an InMobiInterstitial; the rewarded behaviour comes from its onRewardsUnlocked
     * callback, not from a separate SDK type.
     */
    private InMobiInterstitial inMobiRewardedAd;
    /**
     * Set on load success and cleared on load failure; showing or dismissing the ad leaves it
     * unchanged.
     */
    private boolean mCanShowAd;
    private String mBidToken;

    public InMobiRewardedAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void doStartLoadAd() {
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                startLoad();
            }
        });

    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public boolean isAdReady() {
        // Needs all three conditions. After releaseReward clears the field, this is false until a
        // new load creates a fresh SDK object.
        return inMobiRewardedAd != null && inMobiRewardedAd.isReady() && mCanShowAd;
    }

    @Override
    public void show() {
        // A call while not ready is only logged; no error action is sent to the listener.
        if (isAdReady()) {
            inMobiRewardedAd.show();
        } else {
            SLog.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    protected void startLoad() {
        mBidToken = getBidToken();
        SLog.d(TAG, "#startLoad spotId:" + mSpotId + ", bidToken =" + mBidToken);
        // Uses mSpotId directly, which must hold a decimal long or parsing throws. Every load
        // builds a new SDK object with its own listener and replaces the previous one.
        inMobiRewardedAd = new InMobiInterstitial(getContext(), Long.parseLong(mSpotId), new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                SLog.i(TAG, "#onAdLoadSucceeded spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mCanShowAd = true;
                onAdLoaded(new FullScreenAdWrapper(getAdInfo(), InMobiRewardedAd.this));
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                SLog.i(TAG, "#onAdLoadFailed spotId:" + mSpotId + ", duration:" + getLoadDuration());
                mCanShowAd = false;
                onAdLoadError(parseToHsError(inMobiAdRequestStatus));
                // The failure is reported before the reference is dropped, so the error handling
                // above still runs on the current state.
                releaseReward();
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
                SLog.d(TAG, "#onAdDisplayed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                // Impression and revenue both come from the SDK's display callback; onAdImpression
                // only logs.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                SLog.d(TAG, "InMobi.RewardedAd#onAdDisplayFailed spotId:" + mSpotId);
                try {
                    Map<String, Object> map = new HashMap<>();
                    // The display failure carries AdError code 6001, put under the "adError" key
                    // of the extra map.
                    AdError adError = new AdError(6001, "onAdDisplayFailed");
                    map.put("adError", adError);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, map);
                } catch (Throwable e) {
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                }
                releaseReward();
            }

            @Override
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                SLog.d(TAG, "#onAdDismissed spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                releaseReward();
            }

            @Override
            public void onUserLeftApplication(@NonNull @NotNull InMobiInterstitial inMobiInterstitial) {
                SLog.d(TAG, "#onUserLeftApplication spotId:" + mSpotId);
            }

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                SLog.d(TAG, "#onAdClicked spotId:" + mSpotId);
                notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
            }

            @Override
            public void onAdImpression(@NonNull @NotNull InMobiInterstitial inMobiInterstitial) {
                SLog.d(TAG, "#onAdImpression spotId:" + mSpotId);
            }

            @Override
            public void onRewardsUnlocked(@NonNull @NotNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                SLog.d(TAG, "#onRewardsUnlocked spotId:" + mSpotId);
                // A reward unlock is forwarded as AD_ACTION_COMPLETE; the reward map from the SDK
                // is not passed on.
                notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
            }
        });
        // A null token goes through as null; otherwise the token's UTF-8 bytes are sent with the
        // load request.
        inMobiRewardedAd.load(mBidToken == null ? null : mBidToken.getBytes(Charsets.UTF_8));
    }

    @Override
    protected void destroy() {
        releaseReward();
    }

    private void releaseReward() {
        // Only the opt-error test group drops the reference; others keep the SDK object until the
        // next startLoad replaces it.
        if (ConfigSpUtil.isOptErrorTestGroup()) {
            if (inMobiRewardedAd != null) {
                inMobiRewardedAd = null;
            }
        }
    }
}
