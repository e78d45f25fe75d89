package com.zaldetec.juggle.ad.channels.base;

import android.app.Activity;
import android.content.Context;

import java.util.List;

/**
 * 渠道广告接口
 */
public interface IAdChannelType {
    /**
     * Each implementation answers for its own channel, but the lookup and show methods still take
     * a channel type, format and ad unit id explicitly.
     */
    AdChannelType getChannelType();

    /**
     * The result arrives through the listener's onSuccess or onError(code, message) rather than a
     * return value.
     */
    void init(Context context, ChannelAdConfig config, IAdInitListener mAdInitListener);

    /**
     * This takes one flag for the whole channel, with no ad unit or format argument.
     */
    void setVideoMute(boolean mMute);

    /**
     * 广告是否有效
     */
    boolean isValid(AdChannelType aDcnType, AdFormatType adcnFormatType, String mAdUnitId, boolean mAutoLoadAfterFailed);

    /**
     * 加载激励视频
     */
    void loadReward(String adUnitId, ChannelAdConfig config, IAdLoadListener adLoadListener);

    /**
     * 加载插屏
     */
    void loadInters(String adUnitId, ChannelAdConfig config, IAdLoadListener adLoadListener);

    /**
     * 广告是否可用
     *
     * @param adChannelType   adUuid渠道,
     * @param adcnFormatType 广告类型,我们自定的ecpm，如果是adx则需要自定义
     * @return true可用，false不可用
     */
    boolean isReady(AdChannelType adChannelType, AdFormatType adcnFormatType);

    /**
     * @param adChannelType   adUuid渠道,
     * @param adcnFormatType 广告类型,我们自定的ecpm，如果是adx则需要自定义
     * @param adUnitId      mAdUnitId，如果是adx需要自家去搜索可用的id
     */
    boolean isReady(AdChannelType adChannelType, AdFormatType adcnFormatType, String adUnitId);

    /**
     * @param adUnitId mAdUnitId，如果是adx需要自家去搜索可用的id
     */
    void showReward(Activity mActivity, String adUnitId, ChannelAdConfig config, IRewardedAdInteractionListener mRewardListener);

    /**
     * @param adUnitId mAdUnitId，如果是adx需要自家去搜索可用的id
     */
    void showInters(Activity mActivity, String adUnitId, ChannelAdConfig config, IIntersAdInteractionListener mInterListener);

    /**
     * 获取指定渠道、广告类型和广告ID的ECPM信息
     *
     * @param adChannelType   广告渠道类型。
     * @param adcnFormatType 广告类型。
     * @param adUnitId      广告ID。
     * @return 对应的ChannelAdConfig信息，如果不存在返回null。
     */
    ChannelAdConfig getEcpmInfo(AdChannelType adChannelType, AdFormatType adcnFormatType, String adUnitId);

    /**
     * 获取指定渠道和广告类型的所有广告ECPM信息
     *
     * @param adChannelType   广告渠道类型。
     * @param adcnFormatType 广告类型。
     * @return 所有对应的ChannelAdConfig信息列表。
     */
    List<ChannelAdConfig> getAllEcpmInfo(AdChannelType adChannelType, AdFormatType adcnFormatType);

    /**
     * 获取指定渠道和广告类型的最大ECPM值
     *
     * @param adChannelType   广告渠道类型。
     * @param cnFormatType 广告类型。
     */
    double getMaxEcpm(AdChannelType adChannelType, AdFormatType cnFormatType);

    /**
     * 获取指定渠道和广告类型的最大ECPM信息
     *
     * @param adChannelType   广告渠道类型。
     * @param cnFormatType 广告类型。
     */
    ChannelAdConfig getMaxEcpmInfo(AdChannelType adChannelType, AdFormatType cnFormatType);

}
