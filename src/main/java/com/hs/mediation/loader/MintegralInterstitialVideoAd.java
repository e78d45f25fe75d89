/*
 * Loads and shows Mintegral interstitials, and only through bidding. doStartLoadAd needs a running
 * top activity and a bid request, builds an MBBidNewInterstitialHandler from the spot id, connects
 * its events to the load result and ad actions, and loads from the bid token. show displays the ad
 * only when the handler exists and reports bid readiness. releaseInter, called on load failure,
 * show failure, close and destroy, drops the handler only for the config test group.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.hs.ads.AdError;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.ads.base.IAdListener;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.api.IFullScreenAd;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;

import java.util.HashMap;
import java.util.Map;

public class MintegralInterstitialVideoAd extends BaseMintegralAd implements IFullScreenAd {
    private static final String TAG = "Mintegral.InterstitialAd";

    /**
     * Set only by a bid load; isAdReady and show read it, and releaseInter may clear it.
     */
    private MBBidNewInterstitialHandler mBidInterstitialHandler;
    private String mBidToken;

    public MintegralInterstitialVideoAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    /**
     * Destroy goes only through releaseInter, so the handler stays unless the config test group
     * flag is on.
     */
    @Override
    protected void destroy() {
        releaseInter();
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "Mintegral.InterstitialAd#startLoad spotId:" + mSpotId);
        // Without a running top activity the load fails at once with PARAMETER_ERROR, before any
        // token fetch.
        if (CommonActivityLifecycle.getInstance().getRunningTopActivity() == null) {
            SLog.i(TAG, "Mintegral.InterstitialAd#onAdLoadError spotId:" + mSpotId + getLoadDurationLog() + ", error:activity is null");
            onAdLoadError(AdError.PARAMETER_ERROR);
            return;
        }
        // Fetched before the bid check, so a plain load fetches a token it then throws away.
        mBidToken = getBidToken();
        SLog.d(TAG, "Mintegral.InterstitialAd#startLoad spotId:" + mSpotId + ", mBidToken:" + mBidToken);
        if (isBidRequest()) {
            mBidInterstitialHandler = new MBBidNewInterstitialHandler(getContext(), getRealPlacementId(mSpotId), getRealUnitId(mSpotId));
            mBidInterstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
                @Override
                public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                    SLog.i(TAG, "Mintegral.InterstitialAd#onBidResourceLoadSuccess spotId:" + mSpotId + getLoadDurationLog());
                    // Success is reported when the resources are loaded; onLoadCampaignSuccess
                    // below only logs.
                    onAdLoaded(new FullScreenAdWrapper(getAdInfo(), MintegralInterstitialVideoAd.this));
                }

                @Override
                public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
                    SLog.i(TAG, "Mintegral.InterstitialAd#onBidResourceLoadFail spotId:" + mSpotId + getLoadDurationLog() + ", error:" + errorMsg);
                    onAdLoadError(parseToHsError(errorMsg));
                    // The error is reported first; releasing afterwards, under the config flag,
                    // makes isAdReady false.
                    releaseInter();
                }

                @Override
                public void onAdShow(MBridgeIds mBridgeIds) {
                    SLog.d(TAG, "Mintegral.InterstitialAd#onBidAdShow spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
                }

                @Override
                public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
                    SLog.d(TAG, "Mintegral.InterstitialAd#onBidShowFail spotId:" + mSpotId + ", errorMessage:" + errorMsg);
                    // If building the extra map or notifying with it throws, the impression error
                    // is still sent without the 6001 detail.
                    try {
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("adError", new AdError(6001, errorMsg));
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, extra);
                    } catch (Throwable t) {
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                    }
                    releaseInter();
                }

                @Override
                public void onAdClicked(MBridgeIds mBridgeIds) {
                    SLog.d(TAG, "Mintegral.InterstitialAd#onBidAdClicked spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }

                @Override
                public void onVideoComplete(MBridgeIds mBridgeIds) {
                    SLog.d(TAG, "Mintegral.InterstitialAd#onBidVideoComplete spotId:" + mSpotId);
                }

                @Override
                public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    SLog.d(TAG, "Mintegral.InterstitialAd#onBidAdCloseWithNIReward spotId:" + mSpotId);
                }

                @Override
                public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    SLog.d(TAG, "Mintegral.InterstitialAd#onBidAdClose spotId:" + mSpotId);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                    // With the flag off the handler is kept after close, and readiness is then
                    // left to isBidReady.
                    releaseInter();
                }

                @Override
                public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {
                    SLog.d(TAG, "Mintegral.InterstitialAd#onBidLoadCampaignSuccess spotId:" + mSpotId);
                }

                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {
                    SLog.d(TAG, "Mintegral.InterstitialAd#onBidEndcardShow spotId:" + mSpotId);
                }
            });
            mBidInterstitialHandler.loadFromBid(mBidToken);
        } else {
            // This adapter has no plain load path, so a non-bid request always fails with
            // PARAMETER_ERROR.
            SLog.i(TAG, "Mintegral.InterstitialAd#onAdLoadError spotId:" + mSpotId + getLoadDurationLog() + ", error:Mintegral is not bidding request");
            onAdLoadError(AdError.PARAMETER_ERROR);
        }
    }

    /**
     * No SDK release call is made; the reference is only dropped, and only when
     * ConfigSpUtil.isOptErrorTestGroup() is true.
     */
    private void releaseInter() {
        if (ConfigSpUtil.isOptErrorTestGroup()) {
            if (mBidInterstitialHandler != null) {
                mBidInterstitialHandler = null;
            }
        }
    }

    private boolean isBidRequest() {
        return isBiddingLoad();
    }

    @Override
    public boolean isAdReady() {
        // Needs both a handler and the SDK's own bid readiness.
        return mBidInterstitialHandler != null && mBidInterstitialHandler.isBidReady();
    }

    @Override
    public void show() {
        if (isAdReady()) {
            if (mBidInterstitialHandler != null) {
                mBidInterstitialHandler.showFromBid();
            }
        } else {
            // When not ready, show only logs; no impression error action is sent.
            SLog.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }
}
