/*
 * Shows a banner view fed from a per-unit ad cache and keeps it fresh with two main-thread timers.
 * One timer requests new ads while the cache is below its configured cap; the other swaps the
 * displayed view from cache. The timers, the auto-refresh load callback and startAutoRefresh act
 * only while hasStartLoad is true. load or setStartEnable(true) turns that flag on;
 * stopBannerAutoRefresh and destroy turn it off and clear pending messages. A connectivity-change
 * listener calls startAutoRefresh, which also needs the flag set first.
 */
package com.hs.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.hs.ads.AdError;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.AdWrapper;
import com.hs.ads.base.BannerAdWrapper;
import com.hs.ads.base.BannerViewController;
import com.hs.ads.base.IAdListener;
import com.hs.ads.core.AdCacheManager;
import com.hs.common.NotifyAdHelper;
import com.hs.config.ConfigParseHelper;
import com.hs.net.change.ChangeListenerManager;
import com.hs.adx.network.networkchange.ChangedListener;
import com.hs.stats.AdFunnelStats;
import com.hs.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 *  支持获取广告数据后马上展示，及按缓存策略展示
 *  autoRefreshAdLoadInnerListener 之外的，都是与缓存无关的广告数据
 */
public class HSBanner extends HSAd implements IBannerAd {
    private static final String TAG = "HSBanner";
    /**
     * Handler message code for the timer that requests a new ad.
     */
    private static final int REFRESH_HANDLER_WHAT = 101;
    /**
     * Handler message code for the timer that swaps the displayed view from cache.
     */
    private static final int BANNER_VIEW_REFRESH = 102;

    /**
     * Gate for all refreshing, checked by every timer message, by both trigger methods and by the
     * auto-refresh load callback.
     */
    private AtomicBoolean hasStartLoad = new AtomicBoolean(false);
    /**
     * True after the last refreshBannerView found a banner. While it stays true, auto-loaded ads
     * go to the cache instead of redrawing the view.
     */
    private AtomicBoolean mIsBannerReadyWhenToShow = new AtomicBoolean(false);

    /**
     * Each listener is built at most once in createAdLoadInnerListener and reused for later loads
     * of the same kind.
     */
    private IAdListener.AdLoadInnerListener autoRefreshAdLoadInnerListener;
    private IAdListener.AdLoadInnerListener manualAdLoadInnerListener;

    private BannerViewController bannerViewController;
    private Handler handler;
    //新请求的间隔
    private long mBannerRequestInterval;
    //View重新设置的间隔
    private long refreshInterval;
    /**
     * Cap on cached ads for this unit. requestLoadAd loads only while the cached count is below
     * it, so a cap of 0 never loads.
     */
    private int bannerMaxCachedCount;

    /**
     * Registered in the constructor and unregistered in destroy; any other key only logs.
     */
    private ChangedListener mChangedListener = (key, data) -> {
        Logger.d(TAG, "onListenerChange() ");
        if (TextUtils.equals(key, "connectivity_change")) {
            //判断了是否正常使用中才会去刷新，不需要额外判断只是是否调用过destroy
            startAutoRefresh();
        }
    };

    public HSBanner(Context context, String unitId) {
        super(context, unitId);
        mAdSize = AdSize.BANNER;
        handler = new AutoRefreshHandler(this);
        // Both intervals start from the same configured value. setRefreshInterval later overrides
        // only the request interval, so view swaps keep the configured pace.
        mBannerRequestInterval = ConfigParseHelper.getBannerRefreshInterval(getUnitId());
        refreshInterval = ConfigParseHelper.getBannerRefreshInterval(getUnitId());
        bannerMaxCachedCount = ConfigParseHelper.getBannerCacheCount(getUnitId());
        Logger.d(TAG, "#refreshInterval =" + refreshInterval + ", bannerMaxCachedCount =" + bannerMaxCachedCount);
        bannerViewController = new BannerViewController(context);
        // The listener stays registered from construction until destroy, even while refreshing is
        // stopped.
        registerNetworkChange();
    }

    /**
     * 只要调用一次，就会全部使用缓存展示一次banner view
     */
    private void refreshBannerView() {
        AdWrapper adWrapper = getLoadedAd(true);
        Logger.d(TAG, "#refreshBannerView mLoadedAd=" + mLoadedAd);
        int cachedCount = AdCacheManager.getInstance().getCachedAdCountByUnitId(mUnitId);
        // A null or non-banner result marks the banner not ready, and the controller is not
        // refreshed.
        if (adWrapper instanceof BannerAdWrapper) {
            if(HsAdSdk.isBidTestGroup(adWrapper.getFormat())) {
                NotifyAdHelper.notifyWinBeforeShowAd(adWrapper.getAdInfo());
            }
            bannerViewController.refreshBanner((BannerAdWrapper)adWrapper);
            // The view timer is re-armed only after a successful swap. An empty cache therefore
            // lets it lapse until a later refreshBannerView succeeds.
            triggerViewAutoInvalidate();
            mIsBannerReadyWhenToShow.set(true);
            toastShowAdInfo(adWrapper.getAdInfo());
        } else {
            mIsBannerReadyWhenToShow.set(false);
            Logger.d(TAG, "#refreshBannerView no ready");
        }
        // Reported on both branches, with the cache count and cap, so not-ready outcomes are
        // tracked too.
        AdFunnelStats.collectBannerReadyEvent(mUnitId, mIsBannerReadyWhenToShow.get(), cachedCount, bannerMaxCachedCount);
    }

    private void registerNetworkChange() {
        ChangeListenerManager.getInstance().registerChangedListener("connectivity_change", mChangedListener);
    }

    /**
     * Returns true only when a load was started. Example: with a cap of 3 and 2 cached, it calls
     * innerLoad and returns true; with 3 cached, it returns false and loads nothing.
     */
    private boolean requestLoadAd() {
        int cachedCount = AdCacheManager.getInstance().getCachedAdCountByUnitId(getUnitId());
        Logger.d(TAG, "#requestLoadAd cachedCount = " + cachedCount + ", bannerMaxCachedCount =" + bannerMaxCachedCount);
        if (cachedCount < bannerMaxCachedCount) {
            innerLoad(true, false);
            return true;
        }
        return false;
    }

    /**
     * 是否should refresh,主要用来控制是否需要刷新。
     */
    private boolean shouldRefresh() {
        return hasStartLoad.get();
    }

    /**
     * 仅用于展示的定时任务
     * 当前只控制定时任务的开启/关闭，属于一段时间内的情况，不考虑网络变化对其的影响（改为用户触发，操作时）
     */
    private void triggerViewAutoInvalidate() {
        // An interval of 0 or less disables view swapping entirely.
        boolean refreshOn = refreshInterval > 0L;
        boolean shouldRefresh = shouldRefresh();
        Logger.d(TAG, "#triggerViewAutoInvalidate refreshOn=" + refreshOn + ", shouldRefresh =" + shouldRefresh);
        if (refreshOn && shouldRefresh) {
            // Removing before sending keeps at most one pending view-swap message and restarts its
            // full delay.
            handler.removeMessages(BANNER_VIEW_REFRESH);
            handler.sendEmptyMessageDelayed(BANNER_VIEW_REFRESH, refreshInterval);
        }
    }

    /**
     * 请求广告的定时任务
     * 当前只控制定时任务的开启/关闭，属于一段时间内的情况，不考虑网络变化对其的影响（改为用户触发，操作时）
     */
    private void triggerAutoRefresh() {
        // A request interval of 0 or less disables the request timer.
        boolean refreshOn = mBannerRequestInterval > 0L;
        boolean shouldRefresh = shouldRefresh();
        Logger.d(TAG, "#triggerAutoRefresh refreshOn=" + refreshOn + ", shouldRefresh =" + shouldRefresh);
        if (refreshOn && shouldRefresh) {
            //停止后再进入，也只会有一个任务，避免重复请求
            handler.removeMessages(REFRESH_HANDLER_WHAT);
            handler.sendEmptyMessageDelayed(REFRESH_HANDLER_WHAT, mBannerRequestInterval);
        }
    }

    private void stopAutoRefresh() {
        Logger.d(TAG, "#stopAutoRefresh");
        // A null token removes every pending message and callback, so both timers stop together.
        handler.removeCallbacksAndMessages(null);
    }

    private void unRegisterNetworkChange() {
        ChangeListenerManager.getInstance().unregisterChangedListener("connectivity_change", mChangedListener);
    }

    @Override
    protected IAdListener.AdLoadInnerListener createAdLoadInnerListener(boolean fromAutoRefresh) {
        // Manual loads only hand the ad to the caller; they never touch the shown view or the
        // timers.
        if (!fromAutoRefresh && manualAdLoadInnerListener == null) {
            manualAdLoadInnerListener = new IAdListener.AdLoadInnerListener() {
                @Override
                public void onAdLoadError(AdError adError) {
                    // Read into a local so the null check and the call use the same listener even
                    // if the field changes in between.
                    IAdListener.AdLoadListener listener = mAdLoadListener;
                    if (listener != null) {
                        listener.onAdLoadError(adError);
                    }
                }
                @Override
                public void onAdLoaded(AdWrapper adWrapper) {
                    // The newest ad is kept as mLoadedAd for the caller.
                    mLoadedAd = adWrapper;
                    IAdListener.AdLoadListener listener = mAdLoadListener;
                    if (listener != null) {
                        listener.onAdLoaded(HSBanner.this);
                    }
                }
            };
        }
        if (fromAutoRefresh && autoRefreshAdLoadInnerListener == null) {
            autoRefreshAdLoadInnerListener = new IAdListener.AdLoadInnerListener() {
                @Override
                public void onAdLoadError(AdError adError) {
                    Logger.d(TAG, "#onAdLoadError adError=" +  adError.getErrorMessage());
                    IAdListener.AdLoadListener listener = mAdLoadListener;
                    if (listener != null) {
                        listener.onAdLoadError(adError);
                    }
                }

                @Override
                public void onAdLoaded(AdWrapper adWrapper) {
                    mLoadedAd = adWrapper;
                    Logger.d(TAG, "#onAdLoaded adWrapper= %s,", adWrapper.getAdInfo().toString());
                    //只有展示中的Banner会处理广告加载成功，避免定时任务比Destroy任务慢，在Destroy处理后再处理。
                    if (shouldRefresh()) {
                        Logger.d(TAG, "#onAdLoaded : mIsBannerReadyWhenToShow = " + mIsBannerReadyWhenToShow);
                        //播放中的广告无需再去刷出来，这里没有考虑一直拉了很多条广告的坑，后面做优化
                        if (!mIsBannerReadyWhenToShow.get()) {
                            // Redraws only when nothing is ready, such as after the cache ran dry.
                            // On success this also restarts the lapsed view timer.
                            refreshBannerView();
                        }
                        IAdListener.AdLoadListener listener = mAdLoadListener;
                        if (listener != null) {
                            listener.onAdLoaded(HSBanner.this);
                        }
                        //尝试去请求缓存，如果缓存达到上限，将不会再去请求
                        boolean hasRealLoad = requestLoadAd();
                        // Chains loads: each auto-loaded ad starts another request while the cache
                        // is below the cap and resets the request timer's delay. At the cap
                        // nothing starts here, and any timer message already pending still fires
                        // later.
                        if (hasRealLoad) {
                            Logger.d(TAG, "#onAdLoaded : real start new load");
                            triggerAutoRefresh();
                        } else {
                            Logger.d(TAG, "#onAdLoaded : hasRealLoad is false");
                        }
                    } else {
                        Logger.d(TAG, "#onAdLoaded : shouldRefresh=false return");
                    }
                }
            };
        }
        IAdListener.AdLoadInnerListener listener = fromAutoRefresh ? autoRefreshAdLoadInnerListener : manualAdLoadInnerListener;
        // The chosen listener is also recorded in mAdLoadInnerListener.
        mAdLoadInnerListener = listener;
        return listener;
    }

    @Override
    public void destroy() {
        // The flag is cleared and the queue emptied before handler and controller are nulled.
        // Every path that uses them first checks shouldRefresh, so late callbacks stop there.
        super.destroy();
        setStartEnable(false);
        stopAutoRefresh();
        bannerViewController = null;
        handler = null;
        unRegisterNetworkChange();
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.BANNER.setAdSize(mAdSize);
    }

    @Override
    public View getAdView() {
        // The current action listener is passed on each request, so one set after construction
        // still reaches the controller.
        bannerViewController.setAdActionListener(getAdActionListener());
        return bannerViewController;
    }

    @Override
    public AdSize getAdSize() {
        return mAdSize;
    }

    @Override
    public void load() {
        // The flag is set first so that triggerAutoRefresh, called right after, is not rejected by
        // shouldRefresh.
        setStartEnable(true);
        super.load();
        triggerAutoRefresh();
    }

    /**
     * 标识Banner已经启动要adapter传入
     */
    public void setStartEnable(boolean startEnable) {
        hasStartLoad.set(startEnable);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    /**
     * Takes seconds, so 30 becomes 30000 ms for the request timer. A value of 0 or less keeps the
     * previous interval, and a message already pending keeps its old delay.
     */
    public void setRefreshInterval(int refreshInterval) {
        if (refreshInterval > 0) {
            this.mBannerRequestInterval = refreshInterval * 1000L;
        }
        Logger.d(TAG, "#setRefreshInterval refreshInterval=" + mBannerRequestInterval);
    }

    /**
     * 仅adapter调用，其他地方不要调用
     * 在广告真正展示的时候触发，需要考虑LoadAd在多种场景下触发同一个广告
     */
    public void startAutoRefresh() {
        // Runs three steps in order: top up the cache, restart the request timer, then show a
        // cached banner at once, which re-arms the view timer if one is found.
        if (shouldRefresh()) {
            Logger.d(TAG, "#startAutoRefresh success");
            requestLoadAd();
            triggerAutoRefresh();
            refreshBannerView();
        } else {
            Logger.d(TAG, "#startAutoRefresh return");
        }
    }

    /**
     * 仅adapter调用，其他地方不要调用
     * 更新广告状态为停止展示，停止后将会停止请求新广告及刷新缓存中的View
     */
    public void stopBannerAutoRefresh() {
        Logger.d(TAG, "#stopBannerAutoRefresh hasStartLoad=" + hasStartLoad.get());
        // compareAndSet clears the queue only on the true-to-false transition, so repeated stops
        // do nothing extra.
        if (hasStartLoad.compareAndSet(true, false)) {
            stopAutoRefresh();
        }
    }

    /**
     * Holds the banner weakly and runs on the main looper, so delayed messages do not keep a
     * dropped banner alive.
     */
    private static class AutoRefreshHandler extends Handler {

        WeakReference<HSBanner> bannerRef;

        AutoRefreshHandler(HSBanner hsBanner) {
            super(Looper.getMainLooper());
            bannerRef = new WeakReference<>(hsBanner);
        }
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Logger.d(TAG, "#handleMessage msg what =" + msg.what);
            if (bannerRef == null || bannerRef.get() == null) {
                Logger.d(TAG, "#handleMessage hsBannerWeakReference null return");
                return;
            }
            HSBanner hsBanner = bannerRef.get();
            // A message that arrives after the flag was cleared also empties the queue, ending
            // both timers.
            if (!hsBanner.shouldRefresh()) {
                Logger.d(TAG, "#handleMessage should not refresh return");
                hsBanner.stopAutoRefresh();
                return;
            }
            switch (msg.what) {
                case REFRESH_HANDLER_WHAT: {
                    Logger.d(TAG, "#handleMessage request ad");
                    hsBanner.requestLoadAd();
                    // Re-arms after every request, whether or not a load started, so the request
                    // timer keeps ticking until stopped.
                    hsBanner.triggerAutoRefresh();
                    break;
                }
                case BANNER_VIEW_REFRESH: {
                    Logger.d(TAG, "#handleMessage refresh banner view");
                    // Does not re-arm here; refreshBannerView re-arms the view timer only when it
                    // found a banner.
                    hsBanner.refreshBannerView();
                    break;
                }
            }
        }
    }

}
