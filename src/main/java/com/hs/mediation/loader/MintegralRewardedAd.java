/*
 * Loads and shows a rewarded video ad through the Mintegral bid reward-video handler, and turns
 * its callbacks into the mediation layer's ad actions. doStartLoadAd reads the bid token. Only for
 * a bidding load does it build the handler, set mute and reward-plus options, attach a listener
 * and load from the token; any other load is reported as a parameter error. The listener reports
 * load success or failure, impression and revenue, show failure, clicks, completion and close. The
 * handler field is shared with isAdReady and show, so showing works only after a bid load, and
 * releaseReward may clear the handler after a failure, a close or destroy.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.hs.ads.AdError;
import com.hs.ads.SLog;
import com.hs.ads.base.IAdListener;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdWrapper;
import com.hs.api.IFullScreenAd;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;

import java.util.HashMap;
import java.util.Map;

public class MintegralRewardedAd extends BaseMintegralAd implements IFullScreenAd {
    private static final String TAG = "Mintegral.RewardedAd";

    /**
     * Created anew on each bidding load. It is null before the first load and after releaseReward
     * clears it, and while null isAdReady returns false.
     */
    private MBBidRewardVideoHandler mBidMBRewardVideoHandler;

    private String mBidToken;

    public MintegralRewardedAd(final Context context, String spotId) {
        super(context, spotId);
    }

    private boolean isBidRequest() {
        return isBiddingLoad();
    }

    /**
     * Clears the handler only when ConfigSpUtil.isOptErrorTestGroup returns true. Otherwise the
     * handler stays set after a close or failure, and isAdReady keeps asking it whether a bid is
     * ready.
     */
    private void releaseReward() {
        // The handler is only dropped when the configuration allows it
        if (ConfigSpUtil.isOptErrorTestGroup()) {
            if (mBidMBRewardVideoHandler != null) {
                mBidMBRewardVideoHandler = null;
            }
        }
    }

    @Override
    protected void destroy() {
        releaseReward();
    }

    @Override
    protected void doStartLoadAd() {
        // The token is read again on every load and later passed to loadFromBid.
        mBidToken = getBidToken();
        SLog.d(TAG, "Mintegral.RewardedAd#startLoad spotId:" + mSpotId + ", mBidToken:" + mBidToken);

        if (isBidRequest()) {
            // Any previous handler is replaced here. The placement and unit ids are both derived
            // from the same spot id.
            mBidMBRewardVideoHandler = new MBBidRewardVideoHandler(getContext(), getRealPlacementId(mSpotId), getRealUnitId(mSpotId));
            mBidMBRewardVideoHandler.playVideoMute(2);
            mBidMBRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onLoadSuccess(final MBridgeIds mBridgeIds) {
                    // Only logged here; the ad is reported as loaded in onVideoLoadSuccess, once
                    // the video itself is ready.
                    SLog.d(TAG, "Mintegral.RewardedAd#onBidLoadSuccess spotId:" + mSpotId + getLoadDurationLog());
                }

                @Override
                public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                    SLog.i(TAG, "Mintegral.RewardedAd#onBidAdLoaded spotId:" + mSpotId + getLoadDurationLog());

                    onAdLoaded(new AdWrapper(getAdInfo(), MintegralRewardedAd.this));
                }

                @Override
                public void onVideoLoadFail(MBridgeIds mBridgeIds, String error) {
                    SLog.i(TAG, "Mintegral.RewardedAd#onBidAdFailedToLoad spotId:" + mSpotId + getLoadDurationLog() + ", error:" + error);

                    onAdLoadError(parseToHsError(error));

                    releaseReward();
                }

                @Override
                public void onAdShow(MBridgeIds mBridgeIds) {
                    SLog.d(TAG, "Mintegral.RewardedAd#onBidAdShow spotId:" + mSpotId);

                    // One show sends two actions, impression first and then revenue.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
                }

                @Override
                public void onShowFail(MBridgeIds mBridgeIds, String error) {
                    SLog.d(TAG, "Mintegral.RewardedAd#onBidShowFail spotId:" + mSpotId + ", errorMessage:" + error);

                    try {
                        // The show error is wrapped as AdError code 6001 under the adError key. If
                        // building that throws, the action is sent without extras, so the listener
                        // still learns of the failure.
                        Map<String, Object> extraInfo = new HashMap<>();
                        extraInfo.put("adError", new AdError(6001, error));

                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, extraInfo);
                    } catch (Throwable ex) {
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                    }

                    releaseReward();
                }

                @Override
                public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                    SLog.d(TAG, "Mintegral.RewardedAd#onBidVideoAdClicked spotId:" + mSpotId);

                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                }

                @Override
                public void onVideoComplete(final MBridgeIds mBridgeIds) {
                    SLog.d(TAG, "Mintegral.RewardedAd#onBidVideoComplete spotId:" + mSpotId);

                    notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                }

                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {
                    SLog.d(TAG, "Mintegral.RewardedAd#onBidEndcardShow spotId:" + mSpotId);
                }

                @Override
                public void onAdClose(final MBridgeIds mBridgeIds, final RewardInfo rewardInfo) {
                    SLog.d(TAG, "Mintegral.RewardedAd#onBidAdClose spotId:" + mSpotId);

                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);

                    releaseReward();
                }
            });

            // The listener and options are all set before loadFromBid, so no callback from this
            // load is missed.
            mBidMBRewardVideoHandler.setRewardPlus(true);
            mBidMBRewardVideoHandler.loadFromBid(mBidToken);
        } else {
            SLog.i(TAG, "Mintegral.RewardedAd#onAdLoadError spotId:" + mSpotId + getLoadDurationLog() + ", error:Mintegral is not bidding request");

            onAdLoadError(AdError.PARAMETER_ERROR);
        }
    }

    @Override
    public boolean isAdReady() {
        return mBidMBRewardVideoHandler != null && mBidMBRewardVideoHandler.isBidReady();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    public void show() {
        // When the handler is missing or has no ready bid, show only logs a warning and notifies
        // nothing.
        if (isAdReady()) {
            if (mBidMBRewardVideoHandler != null) {
                mBidMBRewardVideoHandler.showFromBid();
            }
        } else {
            SLog.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }
}
