/*
 * Base for a single ad unit's adapter. It guards loads and shows, tracks loading and ready state,
 * and hands the channel-specific work to _loadAd, _showInter and _showReward. A load first checks
 * whether the ad is already valid, then whether one is loading or showing; only then does it mark
 * loading, store the unit id and listener, and call _loadAd. Channel code reports back through
 * onAdLoaded or onError, which update the flags and forward to the stored listener. A show checks
 * the Activity and then readiness before forwarding, and readiness needs both the loaded flag and
 * hasChannelAd().
 */
package com.zaldetec.juggle.ad.channels.base;

import android.app.Activity;

import com.zaldetec.juggle.ad.channels.ChannelAdUtils;
import com.zaldetec.juggle.common.utils.AptLog;

/**
 * 默认广告样式适配器,具体广告样式需要继承该类
 */
public abstract class DefaultAdTypeAdapter extends DefaultChannelAdapter implements IAdDispatchStrategy, IAdLoadListener {

    protected final Object mLock = new Object();

    /**
     * 广告配置信息
     */
    public ChannelAdConfig adConfig;

    /**
     * 是否正在加载广告
     */
    public volatile boolean isLoading;

    /**
     * 广告是否加载完毕
     */
    protected volatile boolean isReady;

    /**
     * 广告单元Id
     */
    public volatile String adUnitId = "";

    /**
     * ecpm,当前广告的收益信息
     */
    protected volatile double ecpm = -1;

    /**
     * 加载广告回调监听
     */
    public volatile IAdLoadListener mAdLoadLister;

    /**
     * 广告加载完成后的回调时间戳：毫秒
     */
    public volatile long mOnAdLoadedTime;

    public DefaultAdTypeAdapter(ChannelAdConfig adConfig) {
        super(adConfig);
    }

    /**
     * 检查Activity状态是否有效
     *
     * @param activity Activity对象
     * @return true代表有效、false代表无效
     */
    public boolean checkActivityValidBeforeShow(final Activity activity) {
       return ChannelAdUtils.isActivityValid(activity);
    }

    /**
     * 加载前检查广告是否准备好，如果true代表准备好，广告OK，false代表没有准备好，广告异常
     */
    protected boolean checkAdValidBeforeLoad() {

        // Since isValid defaults to isReady, a ready ad makes a load skip its request; a subclass
        // can change this by overriding isValid.
        return isValid(true);
    }

    /**
     * 检查广告是否准备好，true代表准备好，false代表没有准备好
     *
     * @return true 准备好，false没有准备好
     */
    protected boolean checkAdValidBeforeShow() {
        return isReady();
    }

    /***
     * 加载前，判断是否处于正在加载状态
     */
    protected boolean checkLoadingBeforeLoad() {
        // Only isLoading is consulted, so a second load while one is in flight is rejected with an
        // error rather than queued.
        return isLoading;
    }

    /**
     * 加载前，判断是否处于正在展示状态(如果存在必要-重写)
     */
    protected boolean checkShowingBeforeLoad() {
        return false;
    }

    /**
     * 创建广告信息
     * @return ChannelAdConfig
     */
    public ChannelAdConfig createWAdConfig() {
        // The local config shadows the adConfig field. Revenue is set only when ready, as ecpm
        // divided by 1000; for example, an ecpm of 5.0 gives adRevenue 0.005. Otherwise adRevenue
        // keeps ChannelAdConfig's default.
        ChannelAdConfig adConfig = new ChannelAdConfig();
        adConfig.adUnitId = adUnitId;
        if (isReady()) {
            adConfig.adRevenue = getEcpm() / 1000;
        }
        adConfig.adFormatType = getFormatType();
        adConfig.adChannelType = getAdChannelType();
        return adConfig;
    }

    /**
     * 加载时广告已有效的回调
     */
    public void loadCallbackAdValid(){};

    /**
     * Stays -1 until something sets ecpm; resetAfterClose puts it back to -1.
     */
    public double getEcpm() {
        return ecpm;
    }

    /**
     * 当前是否准备好了广告
     *
     * @return 如果为true代表准备好了广告，false代表没有准备好
     */
    public boolean isReady() {
        // The flag comes from the load callbacks, and hasChannelAd is the subclass's own check;
        // either being false makes the ad not ready.
        return isReady && hasChannelAd();
    }

    /**
     * The isLoadRequest argument is not read here; overrides may use it.
     */
    public boolean isValid(boolean isLoadRequest) {
        return isReady();
    }

    /**
     * 加载插屏的公共方法
     *
     * @param adUnitId       AdUnitId
     * @param loadLister  AdLoadLister
     */
    public void loadInters(String adUnitId, IAdLoadListener loadLister) {

        // An ad that is already valid ends the call through loadCallbackAdValid, which does
        // nothing by default; the given listener is not called at all on this path.
        if (checkAdValidBeforeLoad()) {
            if (AptLog.debug) {

            }
            loadCallbackAdValid();
            return;
        }

        // checkShowingBeforeLoad returns false unless overridden, so by default only an in-flight
        // load blocks.
        boolean shouldReturn = checkLoadingBeforeLoad() || checkShowingBeforeLoad();

        if (shouldReturn) {
            if (AptLog.debug) {

            }
            if (loadLister != null) {
                ChannelAdConfig wadConfig = createWAdConfig();
                loadLister.onError(wadConfig,
                        adUnitId,
                        ChannelErrorType.AD_LOAD_INTERS_AD_IS_LOADING.code,
                        ChannelErrorType.getErrorMsg(getAdChannelType(),ChannelErrorType.AD_LOAD_INTERS_AD_IS_LOADING));
            }
            return;
        }

        // These are set before _loadAd so that a callback arriving synchronously finds the new
        // listener and clears isLoading afterwards, rather than being overwritten by it.
        // onAdLoaded and onError forward to the listener stored here.
        isLoading = true;
        this.adUnitId = adUnitId;
        this.mAdLoadLister = loadLister;

        if (AptLog.debug) {

        }
        _loadAd(adUnitId, loadLister);
    }

    /**
     * 加载激励视频的公共方法
     *
     * @param adUnitId       AdUnitId
     * @param adLoadLister  AdLoadLister
     */
    public void loadReward(String adUnitId, IAdLoadListener adLoadLister) {

        // Same guard order as loadInters, reporting the reward is-loading error instead.
        if (checkAdValidBeforeLoad()) {
            if (AptLog.debug) {

            }
            loadCallbackAdValid();
            return;
        }

        boolean shouldReturn = checkLoadingBeforeLoad() || checkShowingBeforeLoad();

        if (shouldReturn) {
            if (AptLog.debug) {

            }
            if (adLoadLister != null) {
                ChannelAdConfig wadConfig = createWAdConfig();
                adLoadLister.onError(wadConfig,
                        adUnitId,
                        ChannelErrorType.AD_LOAD_REWARD_AD_IS_LOADING.code,
                        ChannelErrorType.getErrorMsg(getAdChannelType(),ChannelErrorType.AD_LOAD_REWARD_AD_IS_LOADING));
            }
            return;
        }
        isLoading = true;
        this.adUnitId = adUnitId;
        this.mAdLoadLister = adLoadLister;
        if (AptLog.debug) {

        }

        _loadAd(adUnitId, adLoadLister);

    }

    @Override
    public void onAdLoaded(ChannelAdConfig adConfig) {
        // Clears loading, marks the ad ready and records the time in milliseconds. ecpm is not
        // touched here.
        isLoading = false;
        isReady = true;
        mOnAdLoadedTime = System.currentTimeMillis();
        if (AptLog.debug) {
        }
        if (mAdLoadLister != null) {
            mAdLoadLister.onAdLoaded(adConfig);
        }
    }

    @Override
    public void onError(ChannelAdConfig adConfig, String adUnitId, int code, String msg) {
        // Any failure also drops readiness, so an earlier loaded ad no longer counts, and -1 marks
        // that there is no load time.
        isLoading = false;
        isReady = false;
        mOnAdLoadedTime = -1L;
        if (AptLog.debug) {
        }
        if (mAdLoadLister != null) {
            mAdLoadLister.onError(adConfig, adUnitId, code, msg);
        }
    }

    /**
     * 关闭后实体类需要重置的属性
     */
    public void resetAfterClose() {
        // isLoading, adUnitId and the stored listener are left as they are, so a reload after
        // close can reuse them.
        ecpm = -1;
        isReady = false;
        mOnAdLoadedTime = -1L;
    }

    /**
     * 展示插屏
     *
     * @param activity    Activity
     * @param adUnitId    AdUnitId
     * @param adConfig    AdConfig
     * @param mShowActionListener IIntersAdInteractionListener
     */
    public void showInters(Activity activity, String adUnitId, ChannelAdConfig adConfig,
                           IIntersAdInteractionListener mShowActionListener) {
        // The Activity is checked before readiness, so an invalid Activity reports the Activity
        // error even when no ad is loaded.
        if (!checkActivityValidBeforeShow(activity)) {
            if (AptLog.debug) {
            }
            if (mShowActionListener != null) {
                ChannelAdConfig wadConfig = createWAdConfig();
                mShowActionListener.onAdShowFailed(wadConfig,
                        ChannelErrorType.AD_CHANNEL_ACTIVITY_INVALID.code,
                        ChannelErrorType.getErrorMsg(getAdChannelType(),ChannelErrorType.AD_CHANNEL_ACTIVITY_INVALID));
            }
            return;
        }
        // Show uses isReady rather than isValid, so a subclass's wider isValid does not let an
        // unready ad through here.
        if (!checkAdValidBeforeShow()) {
            if (AptLog.debug) {
            }
            if (mShowActionListener != null) {
                ChannelAdConfig wadConfig = createWAdConfig();
                mShowActionListener.onAdShowFailed(wadConfig,
                        ChannelErrorType.AD_SHOW_INTERS_AD_INVALID.code,
                        ChannelErrorType.getErrorMsg(getAdChannelType(),ChannelErrorType.AD_SHOW_INTERS_AD_INVALID));
            }
            return;
        }
        if (AptLog.debug) {

        }
        _showInter(activity, adUnitId, adConfig, mShowActionListener);
    }


    /**
     * 展示激励视频
     *
     * @param activity                  Activity
     * @param adUnitId                  AdUnitId
     * @param adConfig                  AdConfig
     * @param rewardedShowActionListener IRewardedAdInteractionListener
     */
    public void showReward(Activity activity, String adUnitId, ChannelAdConfig adConfig,
                           IRewardedAdInteractionListener rewardedShowActionListener) {

        // Same two checks, in the same order, as showInters, with the reward invalid-ad error in
        // the second.
        if (!checkActivityValidBeforeShow(activity)) {
            if (AptLog.debug) {

            }
            if (rewardedShowActionListener != null) {
                ChannelAdConfig wadConfig = createWAdConfig();
                rewardedShowActionListener.onAdShowFailed(wadConfig,
                        ChannelErrorType.AD_CHANNEL_ACTIVITY_INVALID.code,
                        ChannelErrorType.getErrorMsg(getAdChannelType(),ChannelErrorType.AD_CHANNEL_ACTIVITY_INVALID));
            }
            return;
        }
        if (!checkAdValidBeforeShow()) {
            if (AptLog.debug) {

            }
            if (rewardedShowActionListener != null) {
                ChannelAdConfig wadConfig = createWAdConfig();
                rewardedShowActionListener.onAdShowFailed(wadConfig,
                        ChannelErrorType.AD_SHOW_REWARD_AD_INVALID.code,
                        ChannelErrorType.getErrorMsg(getAdChannelType(),ChannelErrorType.AD_SHOW_REWARD_AD_INVALID));
            }
            return;
        }
        if (AptLog.debug) {

        }
        _showReward(activity, adUnitId, adConfig, rewardedShowActionListener);
    }

    /**
     * 关闭广告触发自动加载广告
     *
     * @return true代表关闭触发自动加载
     */
    @Override
    public boolean isAdCloseAutoLoad() {
        // Off by default; DefaultIntersAdTypeAdapter.OnAdClose reads it to decide whether to
        // reload.
        return false;
    }

    /**
     * 当前渠道是否有广告
     *
     * @return true代表有广告；false代表没有广告
     */
    public abstract boolean hasChannelAd();

    /**
     * 广告加载失败是否可以继续加载
     *
     * @return true 继续加载；false代表本轮加载结束
     */
    @Override
    public boolean onAdLoadFailCanTry() {
        return false;
    }

    /**
     * Does nothing here; the interstitial subclass overrides it to reset state and possibly
     * reload.
     */
    protected void OnAdClose() {
    }

    /**
     * 加载广告
     */
    protected abstract void _loadAd(String adUnitId, final IAdLoadListener adLoadLister);
    /**
     * Both values feed createWAdConfig and the channel-specific error messages.
     */
    public abstract AdChannelType getAdChannelType();
    public abstract AdFormatType getFormatType();

    /**
     * 展示并上报展示状态
     *
     * @param activity                Activity
     * @param adUnitId                AdUnitId
     * @param adConfig                AdConfig
     * @param interactionListener IIntersAdInteractionListener
     */
    protected abstract void _showInter(Activity activity, String adUnitId, ChannelAdConfig adConfig,
                                       IIntersAdInteractionListener interactionListener);

    /**
     * 展示激励视频并上报相关状态
     *
     * @param activity                Activity
     * @param adUnitId                AdUnitId
     * @param adConfig                AdConfig
     * @param interactionListener IRewardedAdInteractionListener
     */
    public abstract void _showReward(Activity activity, String adUnitId, ChannelAdConfig adConfig,
                                     IRewardedAdInteractionListener interactionListener);
}
