/*
 * Base for rewarded-ad adapters: it fixes the format to rewardAd, leaves the generic load hook and
 * both show hooks empty, and on close resets state and, when the dispatch policy allows, reloads
 * the same ad unit.
 */
package com.zaldetec.juggle.ad.channels.base;

import android.app.Activity;

import com.zaldetec.juggle.ad.channels.common.ReportHelper;

public abstract class DefaultRewardedAdTypeAdapter extends DefaultAdTypeAdapter {
    protected IRewardedAdInteractionListener mShowRewardListener;

    public DefaultRewardedAdTypeAdapter(ChannelAdConfig config) {
        super(config);
    }

    @Override
    protected void OnAdClose() {
        resetAfterClose();
        if (isAdCloseAutoLoad()) {
            // Because getFormatType returns rewardAd, this logs the batched event
            // ad_load_start_reward for the same adUnitId before the reload starts.
            ReportHelper.requestChannelAdLoadActionTrack(getAdChannelType(), getFormatType(), adUnitId);
            loadReward(adUnitId, mAdLoadLister);
        }
    }

    /**
     * Left empty; rewarded loads in this class go through loadReward instead.
     */
    @Override
    protected void _loadAd(String adUnitId, IAdLoadListener adLoadListener) {
        // do nothing
    }

    @Override
    public AdFormatType getFormatType() {
        return AdFormatType.rewardAd;
    }

    @Override
    public void _showReward(Activity activity, String adUnitId, ChannelAdConfig config, IRewardedAdInteractionListener listener) {
        // do nothing
    }

    @Override
    protected void _showInter(Activity activity, String adUnitId, ChannelAdConfig config, IIntersAdInteractionListener listener) {
        // do nothing
    }
}
