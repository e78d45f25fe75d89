/*
 * Loads, holds and shows one Pangle rewarded ad for the channel layer, and reports load, show and
 * reward results through the listeners it is given. loadReward takes one of three paths: it hands
 * back an existing unexpired ad, rejects the call while a load is in flight, or starts a Pangle
 * load. That load's callback stores the ad, sets the ready flag and load time, and reads the price
 * into ecpm. showReward posts the show onto the Activity's UI thread with a
 * RewardInteractionCallback that forwards Pangle events to the caller's listener. On dismissal the
 * callback resets the adapter, reports a load start and reloads the same unit, because
 * isAdCloseAutoLoad returns true.
 */
package com.zaldetec.juggle.ad.channels.pangle.adapter;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.ad.channels.AdChannelManager;
import com.zaldetec.juggle.ad.channels.ChannelAdUtils;
import com.zaldetec.juggle.ad.channels.base.AdChannelType;
import com.zaldetec.juggle.ad.channels.base.AdFormatType;
import com.zaldetec.juggle.ad.channels.base.ChannelAdConfig;
import com.zaldetec.juggle.ad.channels.base.DefaultRewardedAdTypeAdapter;
import com.zaldetec.juggle.ad.channels.base.IAdLoadListener;
import com.zaldetec.juggle.ad.channels.base.IRewardedAdInteractionListener;
import com.zaldetec.juggle.ad.channels.common.ReportHelper;
import com.zaldetec.juggle.ad.pangle.PangleReport;
import com.zaldetec.juggle.ad.sdkbusiness.BusinessCutHelper;
import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.bytedance.sdk.openadsdk.api.PAGClientBidding;
import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionCallback;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdLoadListener;
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest;

import com.zaldetec.juggle.ad.channels.common.LogTags;

/**
 * Wraps one Pangle rewarded ad at a time behind DefaultRewardedAdTypeAdapter. Bidding results passed to win and
 * loss are forwarded to that ad.
 */
public class PangleRewardedAdapter extends DefaultRewardedAdTypeAdapter implements PAGClientBidding {
    /**
     * The ad from the latest successful load. It is null before then and after resetAfterClose,
     * and win, loss, hasChannelAd, isReady and createWAdConfig all read it.
     */
    private PAGRewardedAd rewardedAd;
    public PangleRewardedAdapter(ChannelAdConfig config) {
        super(config);
    }

    @Override
    public ChannelAdConfig createWAdConfig() {
        // Starts from the base config and adds Pangle fields only when an ad is held. networkName
        // is set before the lookup, so it stays set even if reading request_id throws, for example
        // on a missing map or a non-String value failing the cast. An empty request_id leaves both
        // creative ids as the base config had them.
        ChannelAdConfig config = super.createWAdConfig();
        if (rewardedAd != null) {
            try {
                config.networkName = "pangle";
                String requestId = (String) rewardedAd.getMediaExtraInfo().get("request_id");
                if (StringUtils.isNotEmpty(requestId)){
                    config.adCreateId = requestId;
                    config.adCreateReviewId = requestId;
                }
            } catch (Exception ignored) {
            }
        }
        return config;
    }

    @Override
    public AdChannelType getAdChannelType() {
        return AdChannelType.PANGLE;
    }

    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        // Without a held ad the result is only logged. Exceptions from logging or the SDK call are
        // swallowed, so a bidding report never throws to the caller.
        try {
            if (rewardedAd != null) {
                if (AdFlags.adEnabled) {
                    LogTags.log("RewardedAd loss auctionPrice: " + auctionPrice +
                            ",lossReason: "+ lossReason+
                            ",winBidder :"+winBidder);
                }
                rewardedAd.loss(auctionPrice,lossReason,winBidder);
            } else {
                if (AdFlags.adEnabled) {
                    LogTags.log("RewardedAd loss  not ready " +
                            " auctionPrice: " + auctionPrice +
                            ",lossReason: "+ lossReason+
                            ",winBidder :"+winBidder);
                }
            }
        }catch (Exception ignored){}
    }

    @Override
    public boolean hasChannelAd() {
        // Needs only an instance. isReady also needs the isReady flag, and only isValid checks the
        // one hour age.
        return rewardedAd != null;
    }

    @Override
    public boolean isReady() {
        // The flag alone is not enough because resetAfterClose here nulls rewardedAd without this
        // class touching isReady.
        return rewardedAd != null && isReady;
    }

    @Override
    public boolean isValid(boolean clearAd) {
        // Expiry is checked only for a ready ad. A non-positive mOnAdLoadedTime, as onError sets,
        // skips the age test. Example: an ad loaded at t still passes at exactly t + 3,600,000 ms
        // and fails at t + 3,600,001 ms, since the comparison is strict.
        if (isReady()) {
            // A loaded ad expires after one hour
            if (mOnAdLoadedTime > 0 && System.currentTimeMillis() - mOnAdLoadedTime > 60 * 60 * 1000) {
                // With clearAd false an expired ad stays held, so hasChannelAd and isReady still
                // report it while this returns false.
                if (clearAd) {
                    resetAfterClose();
                }
                if (AdFlags.adEnabled) {
                    LogTags.log("Reward is inValid and clear ad: " + clearAd);
                }
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void loadReward(String adUnitId, IAdLoadListener listener) {
        // Passing true clears an expired ad here, so a new load proceeds instead of handing back
        // the stale one. A ready ad goes straight to this listener, which is not stored as
        // mAdLoadLister.
        if (isValid(true)){
            if (AdFlags.adEnabled) {
                LogTags.log("rewardedAd 已经存在，不需要在加载");
            }
            if (listener != null){
                listener.onAdLoaded(createWAdConfig());
            }
            return;
        }

        // A second call during an in-flight load gets AD_REWARD_IS_LOADING instead of starting a
        // parallel request. Only the first call's listener receives that load's result.
        if (isLoading) {
            if (AdFlags.adEnabled) {
                LogTags.log("rewardedAd Reward is isLoading, don't load again");
            }
            if (listener != null) {
                listener.onError(createWAdConfig(), adUnitId, PangleErrorType.AD_REWARD_IS_LOADING.getCode(),PangleErrorType.AD_REWARD_IS_LOADING.getMessage());
            }
            return;
        }

        // The unit and listener are kept so that onAdDismissed can reload the same unit and report
        // to the same listener.
        this.adUnitId = adUnitId;
        isLoading = true;
        mAdLoadLister = listener;
        // Elapsed realtime times the load independently of wall clock changes. Expiry uses wall
        // clock time through mOnAdLoadedTime.
        long time = SystemClock.elapsedRealtime();
        // The anonymous Pangle listener captures this call's local listener and start time, so
        // each load reports to the listener passed with it even if mAdLoadLister changes later.
        PAGRewardedAd.loadAd(adUnitId, new PAGRewardedRequest(), new PAGRewardedAdLoadListener() {
            @Override
            public void onAdLoaded(PAGRewardedAd ad) {
                isLoading = false;
                // State is set before the price is parsed, so createWAdConfig below sees the ad and its
                // request_id.
                rewardedAd = ad;
                isReady = true;
                mOnAdLoadedTime = System.currentTimeMillis();
                try {
                    if (rewardedAd != null){
                        // Only Double or Integer prices are taken. Any other type leaves ecpm
                        // at its previous value. Parse errors are logged and never block
                        // onAdLoaded2.
                        Object price = rewardedAd.getMediaExtraInfo().get("price");
                        // Example: a Double 1.25 is stored as is, an Integer 3 is unboxed and
                        // stored, and a String "1.25" matches neither branch.
                        if (price instanceof Double){
                            ecpm = (double) price;
                        }else if (price instanceof Integer){
                            ecpm = (int) price;
                        }
                        if (AdFlags.adEnabled) {
                            LogTags.log("pangle RewardedAd parser  price: " + " " + ecpm);
                        }
                    }
                }catch (Exception e){
                    if (AdFlags.adEnabled) {
                        LogTags.log("pangle onAdLoaded error: " + e);
                        e.printStackTrace();
                    }
                }
                if (AdFlags.adEnabled) {
                    LogTags.log(" pangle RewardedAd loaded() price: " + " " + ecpm);
                }
                ChannelAdConfig loadAdInfo = createWAdConfig();
                // Measured from this load's start. Example: a load started at 10,000 ms elapsed
                // realtime that loaded at 10,850 ms gives 850.
                loadAdInfo.loadDuration = SystemClock.elapsedRealtime() - time;
                if (listener != null) {
                    listener.onAdLoaded(loadAdInfo);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (AdFlags.adEnabled) {
                    LogTags.log(" pangle RewardedAd Callback --> onError: " + code + ", " + message +"new");
                }
                isLoading = false;
                // Disables the expiry check in isValid. rewardedAd and isReady are not touched
                // here.
                mOnAdLoadedTime = -1;
                // Built after the state changes. Any ad still held from an earlier load supplies
                // its request_id to this error config.
                ChannelAdConfig loadAdInfo = createWAdConfig();
                loadAdInfo.loadDuration = SystemClock.elapsedRealtime() - time;
                if (listener != null) {
                    listener.onError(loadAdInfo, adUnitId, code, message);
                }
            }
        });
    }

    @Override
    public void resetAfterClose() {
        // The base reset runs first, then the held ad is dropped so that hasChannelAd, isReady,
        // win and loss stop using it.
        super.resetAfterClose();
        rewardedAd = null;
    }

    @Override
    public void win(Double auctionBidToWin) {
        try {
            if (rewardedAd != null) {
                if (AdFlags.adEnabled) {
                    LogTags.log("RewardedAd win auctionBidToWin: " + auctionBidToWin);
                }
                // As in loss, the bid is forwarded only when an ad is held.
                rewardedAd.win(auctionBidToWin);
            } else {
                if (AdFlags.adEnabled) {
                    LogTags.log("RewardedAd notReady and no win call " +
                            "auctionBidToWin : "+auctionBidToWin);
                }
            }
        }catch (Exception ignored){}
    }

    @Override
    public void showReward(final Activity activity, String adUnitId, ChannelAdConfig config, IRewardedAdInteractionListener showListener) {
        // The Activity is checked first, so a bad Activity fails with AD_SHOW_REWARD_ACTIVITY_NUll
        // even when an ad is ready.
        if (!ChannelAdUtils.isActivityValid(activity)) {
            if (AdFlags.adEnabled) {
                LogTags.log("Please pass in the top Activity");
            }
            if (showListener != null) {
                showListener.onAdShowFailed(createWAdConfig(),PangleErrorType.AD_SHOW_REWARD_ACTIVITY_NUll.getCode(),PangleErrorType.AD_SHOW_REWARD_ACTIVITY_NUll.getMessage());
            }
            return;
        }
        if (isReady()) {
            // The config snapshot is taken before posting, so every callback for this show reports
            // the same ad info even after the adapter resets or reloads.
            RewardInteractionCallback adInteractionCallback = new RewardInteractionCallback(this,showListener, createWAdConfig());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because resetAfterClose may run between the ready check and this
                    // posted runnable.
                    if (rewardedAd != null) {
                        rewardedAd.setAdInteractionCallback(adInteractionCallback);
                        // The callback is attached before show so that the ad's first events reach
                        // it.
                        rewardedAd.show(activity);
                    } else {
                        if (AdFlags.adEnabled) {
                            LogTags.log("Ad instance is empty");
                        }
                        if (showListener != null){
                            showListener.onAdShowFailed(createWAdConfig(),PangleErrorType.AD_REWARD_IS_NOT_READY.getCode(),PangleErrorType.AD_REWARD_IS_NOT_READY.getMessage());
                        }
                    }
                }
            });
        } else {
            if (AdFlags.adEnabled) {
                LogTags.log("Reward is not ready");
            }
            if (showListener != null) {
                showListener.onAdShowFailed(createWAdConfig(),PangleErrorType.AD_REWARD_IS_NOT_READY.getCode(),PangleErrorType.AD_REWARD_IS_NOT_READY.getMessage());
            }
        }
    }

    @Override
    public boolean isAdCloseAutoLoad() {
        // Returning true makes RewardInteractionCallback reload after each dismissal.
        return true;
    }

    /**
     * Forwards one show's Pangle events to the caller's listener together with the config captured
     * at show time. It tracks whether a reward was earned, and on dismissal it resets and reloads
     * the owning adapter.
     */
    public static class RewardInteractionCallback extends PAGRewardedAdInteractionCallback {
        private final IRewardedAdInteractionListener listener;
        private final ChannelAdConfig adInfo;
        /**
         * Set by onUserEarnedReward and cleared by onUserEarnedRewardFail. Whichever of these ran
         * last before dismissal decides the flag passed to onAdDismissed.
         */
        private boolean rewarded = false;
        private final PangleRewardedAdapter adapter;

        RewardInteractionCallback(PangleRewardedAdapter adapter, IRewardedAdInteractionListener listener, ChannelAdConfig adInfo) {
            this.listener = listener;
            this.adInfo = adInfo;
            this.adapter = adapter;
        }

        @Override
        public void onAdShowed() {
            if (AdFlags.adEnabled) {
                LogTags.log(" Reward Callback --> onAdShowed: ");
            }
            if (listener != null) {
                listener.onAdShowed(adInfo);
            }
        }

        @Override
        public void onAdClicked() {
            if (AdFlags.adEnabled) {
                LogTags.log("Reward Callback --> onAdClicked: ");
            }
            if (listener != null){
                listener.onAdClicked(adInfo);
            }
        }

        @Override
        public void onUserEarnedReward(PAGRewardItem rewardItem) {
            // The reward amount and name are only logged. The listener receives just the ad
            // config.
            String message = "";
            if (rewardItem != null) {
                message = " amount:" + rewardItem.getRewardAmount() + " name:" + rewardItem.getRewardName();
            }
            rewarded = true;
            if (AdFlags.adEnabled) {
                LogTags.log("Reward Callback --> " + message);
            }
            if (listener != null) {
                listener.onUserEarnedReward(adInfo);
            }
        }

        @Override
        public void onUserEarnedRewardFail(@NonNull PAGErrorModel errorModel) {
            rewarded = false;
            // Defaults stand in when reading the error model throws. If the code is read but the
            // message read throws, the model's code is kept with the default message.
            int code = PangleErrorType.AD_REWARD_EARNED_FAIL.getCode();
            String msg = PangleErrorType.AD_REWARD_EARNED_FAIL.getMessage();
            try {
                code = errorModel.getErrorCode();
                msg = errorModel.getErrorMessage();
                String message = " errorCode:" + errorModel.getErrorCode() + " errorMsg:" + errorModel.getErrorMessage();
                if (AdFlags.adEnabled) {
                    LogTags.log("Reward Callback --> onUserEarnedRewardFail : " + message);
                }
            }catch (Exception e){
                if (AdFlags.adEnabled) {
                    LogTags.log("Reward onUserEarnedRewardFail error : "+e);
                }
            }

            if (listener != null) {
                listener.onUserEarnedRewardFail(code,msg);
            }

        }

        @Override
        public void onAdDismissed() {
            if (AdFlags.adEnabled) {
                LogTags.log("Reward Callback --> onAdDismissed: ");
            }
            // The listener hears about the dismissal, with the reward flag, before the adapter is
            // reset and reloaded.
            if (listener != null) {
                listener.onAdDismissed(adInfo, rewarded);
            }
            if (adapter != null) {
                // Reset comes before the reload. Otherwise isValid(true) in loadReward would
                // still see the ad that was just shown and report it as loaded.
                adapter.resetAfterClose();
                if (adapter.isAdCloseAutoLoad()) {
                    if (AdFlags.adEnabled) {
                        LogTags.log("Reward Callback --> reloadAd: " + adapter.adUnitId);
                    }
                    try {
                        // Load start is reported through the channel report when any channel report is
                        // registered, otherwise through the business path. Errors are ignored so the
                        // reload still runs.
                        if (AdChannelManager.getInstance().getAdxChannelReport() != null || !AdChannelManager.getInstance().getChannelReportMaps().isEmpty()) {
                            ReportHelper.requestChannelAdLoadActionTrack(AdChannelType.PANGLE, AdFormatType.rewardAd,adapter.adUnitId);
                        }else {
                            PangleReport.reportBusinessPangleRequestActionTrackByReward(BusinessCutHelper.getInstance().getPangleRewardAdunit());
                        }
                    }catch (Exception ignored){}
                    // The reload reports to mAdLoadLister, the listener stored by the last load
                    // that actually started. A caller that only got a cached ad back from
                    // loadReward is not notified.
                    adapter.loadReward(adapter.adUnitId, adapter.mAdLoadLister);
                }
            }
        }

        @Override
        public void onAdShowFailed(@NonNull PAGErrorModel errorModel) {
            // Uses the same fallback as onUserEarnedRewardFail, with defaults kept only for the
            // part of the error model that could not be read. The adapter is not reset here, so
            // the ad stays held after a failed show.
            int code = PangleErrorType.AD_REWARD_SHOW_FAIL.getCode();
            String msg = PangleErrorType.AD_REWARD_SHOW_FAIL.getMessage();
            try {
                code = errorModel.getErrorCode();
                msg = errorModel.getErrorMessage();
                if (AdFlags.adEnabled) {
                    LogTags.log("Reward Callback --> onAdShowFailed " +
                            "code: " + errorModel.getErrorCode() + "," +
                            "message: " + errorModel.getErrorMessage());
                }
            }catch (Exception e){
                if (AdFlags.adEnabled) {
                    LogTags.log("Reward onAdShowFailed error : "+e);
                }
            }

            if (listener != null){
                listener.onAdShowFailed(adInfo,code,msg);
            }
        }
    }
}
