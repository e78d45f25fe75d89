/*
 * Interstitial form of the unit adapter. It fixes the format to interstitial and supplies empty
 * load and show hooks for a channel to override. On close it resets the unit's state and, only if
 * isAdCloseAutoLoad allows, reports a load action and reloads the same unit with the last stored
 * load listener.
 */
package com.zaldetec.juggle.ad.channels.base;

import android.app.Activity;

import com.zaldetec.juggle.ad.channels.common.ReportHelper;

/**
 * 插屏适配器
 */
public abstract class DefaultIntersAdTypeAdapter extends DefaultAdTypeAdapter {

    /**
     * 插屏广告展示回调
     */
    protected IIntersAdInteractionListener mShowActionListener;

    public DefaultIntersAdTypeAdapter(ChannelAdConfig adConfig) {
        super(adConfig);
    }

    @Override
    protected void OnAdClose() {
        resetAfterClose();
        boolean autoLoad = isAdCloseAutoLoad();
        if (autoLoad) {
            ReportHelper.requestChannelAdLoadActionTrack(getAdChannelType(), getFormatType(),adUnitId);
            // The reload goes through the usual loadInters guards; resetAfterClose has just
            // cleared isReady, so the default valid check does not end it early.
            loadInters(adUnitId, mAdLoadLister);
        }
    }

    @Override
    public AdFormatType getFormatType() {
        return AdFormatType.interstitialAd;
    }

    @Override
    protected void _loadAd(String adUnitId, IAdLoadListener adLoadLister) {

    }

    @Override
    protected void _showInter(Activity activity, String adUnitId,
                              ChannelAdConfig adConfig,
                              IIntersAdInteractionListener mShowActionListener) {
    }

    @Override
    public void _showReward(Activity activity, String adUnitId, ChannelAdConfig adConfig, IRewardedAdInteractionListener interactionListener) {

    }
}
