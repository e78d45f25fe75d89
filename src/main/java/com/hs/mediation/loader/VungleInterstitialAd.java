/*
 * Loads and plays a Vungle interstitial, with this class acting as its own InterstitialAdListener.
 * doStartLoadAd queues startLoad, which fetches a bid token and creates a new InterstitialAd with
 * a default AdConfig. The callbacks set hasLoaded and hasShown, report load success or error to
 * the base class, and forward impression, revenue, click, close and impression-error actions.
 * releaseInter runs after close, load failure, play failure and destroy, but it drops the ad only
 * in the config group it checks.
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
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import java.util.HashMap;
import java.util.Map;

public class VungleInterstitialAd extends BaseVungleAd implements IFullScreenAd, InterstitialAdListener {
    private static final String TAG = "Vungle.InterstitialAd";
    /**
     * Set by onAdLoaded and cleared by onAdFailedToLoad. isAdReady also requires the SDK's own
     * canPlayAd.
     */
    private boolean hasLoaded;
    /**
     * Set on the first impression and never reset, so this instance will not play again after an
     * impression.
     */
    private boolean hasShown;
    private InterstitialAd mInterstitialAd;
    private String mBidToken;

    public VungleInterstitialAd(Context context, String spotId) {
        super(context, spotId);
    }

    /**
     * Outside isOptErrorTestGroup this does nothing, and mInterstitialAd keeps the old ad.
     */
    private void releaseInter() {
        if (ConfigSpUtil.isOptErrorTestGroup()) {
            if (mInterstitialAd != null) {
                mInterstitialAd = null;
            }
        }
    }

    private void startLoad() {
        mBidToken = getBidToken();

        SLog.d(TAG,"#startLoad spotId:" + mSpotId + ", bidToken=" + mBidToken);

        AdConfig adConfig = new AdConfig();

        // Each load creates a fresh InterstitialAd, overwriting the previous one held in the
        // field.
        mInterstitialAd = new InterstitialAd(getContext(), mSpotId, adConfig);
        mInterstitialAd.setAdListener(this);
        mInterstitialAd.load(mBidToken);
    }
    @Override
    protected void destroy() {
        // Destroy goes only through releaseInter, so outside the test group it leaves the ad in
        // place.
        releaseInter();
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
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        // All four conditions must hold. Example: after a load the ad is ready, but once
        // onAdImpression sets hasShown, or releaseInter nulls the ad, this returns false.
        return hasLoaded && mInterstitialAd != null && mInterstitialAd.canPlayAd() && !hasShown;
    }

    @Override
    public void show() {
        if (isAdReady()) {
            // Playback uses the adapter's stored context, not a tracked top activity.
            mInterstitialAd.play(getContext());
        } else {
            SLog.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    public void onAdLoaded(@NonNull BaseAd baseAd) {
        SLog.i(TAG, "#onAdLoaded placementId = " + baseAd.getPlacementId() + ", duration:" + getLoadDuration());
        hasLoaded = true;
        onAdLoaded(new FullScreenAdWrapper(getAdInfo(), VungleInterstitialAd.this));
    }

    @Override
    public void onAdStart(@NonNull BaseAd baseAd) {
        SLog.d(TAG, "#onAdStart placementId = " + baseAd.getPlacementId());
    }

    @Override
    public void onAdImpression(@NonNull BaseAd baseAd) {
        SLog.d(TAG, "#onAdImpression placementId = " + baseAd.getPlacementId());
        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
        // hasShown is set between impression and revenue, so impression listeners still see
        // isAdReady as true.
        hasShown = true;
        notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
    }

    @Override
    public void onAdEnd(@NonNull BaseAd baseAd) {
        SLog.d(TAG, "#onAdEnd placementId:" + baseAd.getPlacementId());
        // Close is reported before the reference is released.
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
        releaseInter();
    }

    @Override
    public void onAdLeftApplication(@NonNull BaseAd baseAd) {

    }

    @Override
    public void onAdClicked(@NonNull BaseAd baseAd) {
        SLog.d(TAG, "#onAdClick placementId:" + baseAd.getPlacementId());
        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
    }

    @Override
    public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
        SLog.w(TAG, "#onAdFailedToLoad placementReferenceId = " + baseAd.getPlacementId() + ", exception = " + vungleError.getErrorMessage());
        hasLoaded = false;
        // The error is reported first, then releaseInter may drop the failed ad so isAdReady
        // returns false.
        onAdLoadError(parseToHsError(vungleError));
        releaseInter();
    }

    @Override
    public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
        SLog.d(TAG, "#onAdFailedToPlay placementId:" + baseAd.getPlacementId() + ", exception:" + vungleError.getErrorMessage());
        // If building or sending the detailed error throws, a bare impression error is sent. The
        // release below runs in either case.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("adError", new AdError(6001, vungleError.getErrorMessage()));
            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, map);
        } catch (Throwable t) {
            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
        }
        releaseInter();
    }
}
