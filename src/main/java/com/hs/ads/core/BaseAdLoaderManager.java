/*
 * Runs one ad unit's load. startLoad gets a placement strategy for the unit id and starts its
 * waterfall items, and subclasses may start mediation items too; each item gets a loader that
 * reports to one shared inner listener. That listener caches each result and passes it to
 * triggerOnSpotCallback. There the best ad so far is kept, and the next items start or, once the
 * strategy is done or canceled, the load is finished: status is set, the strategy and manager are
 * unregistered, the observer is told once on the UI thread, and bid win/loss notices go out.
 * resetFlags readies the instance for another startLoad.
 */
package com.hs.ads.core;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldetec.juggle.ad.hs.config.ConfigSpUtil;
import com.hs.ads.AdError;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.AdSize;
import com.hs.ads.base.AdWrapper;
import com.hs.ads.base.HSBaseAd;
import com.hs.ads.base.IAdListener;
import com.hs.common.AdSettingHelper;
import com.hs.common.ClassLoaderManager;
import com.hs.common.NotifyAdHelper;
import com.hs.common.PlacementStrategy;
import com.hs.common.PlacementStrategyManager;
import com.hs.stats.AdFunnelStats;
import com.hs.adx.utils.Reflector;
import com.hs.utils.log.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * fireMediation and sendScheduleDelay are empty here, so subclasses supply mediation start-up and
 * scheduling if they need them.
 */
public abstract class BaseAdLoaderManager {
    private static final String TAG = "BaseAdLoaderManager";

    protected final Context mContext;
    protected PlacementStrategy mPlacementStrategy;
    protected String mUnitId;
    /**
     * Set true only once a finished load has no item still loading; cancelAdLoad then goes
     * straight to onDestroy.
     */
    protected boolean hasFinishedAllItems;
    protected IAdListener.AdLoadInnerListener mAdLoadInnerListener;
    /**
     * Used when no strategy is held; it is copied into each new strategy in startLoad and set back
     * to DEFAULT once all items are done.
     */
    protected AdLoadStrategy.AdLoadTiming mLoadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;
    protected AdFormat mAdFormat;
    protected AdSize mAdSize;
    protected AtomicBoolean mIsLoading = new AtomicBoolean(false);
    /**
     * Makes the finishing block in triggerOnSpotCallback run once per load; initListeners and
     * resetFlags clear it.
     */
    protected final AtomicBoolean hasFinishedLoad = new AtomicBoolean(false);
    /**
     * The outside observer set by setAdListener, told at most once per load; loaders report to
     * mAdLoadInnerListener instead.
     */
    private IAdListener.AdLoadInnerListener mObserverAdLoadInnerListener;
    private final AtomicBoolean hasNotifiedObserver = new AtomicBoolean(false);
    /**
     * Set when onDestroy arrives before the observer was told; notifyObserver checks it in its
     * finally block.
     */
    private final AtomicBoolean isWaitingToDestroy = new AtomicBoolean(false);
    private final AtomicBoolean isFirstCheckFastReturn = new AtomicBoolean(true);
    /**
     * Time of the first _startLoad in a load, used only for durations in logs; zero means not yet
     * started.
     */
    private long mLoadTimestamp;
    private final AtomicBoolean hasCanceled = new AtomicBoolean(false);
    /**
     * Best ad so far, replaced in triggerOnSpotCallback when it is empty, no longer valid or
     * beaten by a new ad.
     */
    private volatile AdWrapper mLoadedMaxBidAd;
    private boolean mIsPreloadAd;
    /**
     * Lets onDestroy act once; startLoad clears it only when it fetches a new strategy.
     */
    private final AtomicBoolean hasDestroyed = new AtomicBoolean(false);

    public BaseAdLoaderManager(Context context, String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    /**
     * Builds a loader through its (Context, String) constructor and returns null on any exception,
     * which doLoadItem treats as an unsupported network.
     */
    protected HSBaseAd createMediationLoader(Context context, String className, String unitId) {
        HSBaseAd mediationLoader = null;
        try {
            mediationLoader = (HSBaseAd) Reflector.createInstanceOfClassByClazzName(className,
                    new Object[]{context, unitId}, Context.class, String.class);
        } catch (Exception e) {
            Logger.w(TAG, "createMediationLoader " + e);
        }
        return mediationLoader;
    }

    /**
     * Keeps the held best ad while it is valid; otherwise falls back to the ad cached for this
     * unit id, which may be null and then leads to NO_FILL.
     */
    private AdWrapper getLoadedAd() {
        if(mLoadedMaxBidAd == null || !mLoadedMaxBidAd.isValid()){
            mLoadedMaxBidAd = AdCacheManager.getInstance().getCachedAdByUnitId(mUnitId);
        }
        return mLoadedMaxBidAd;
    }

    /**
     * Clears the per-load state each time, but builds the listener only once; later loads reuse it
     * because it reads the fields at call time. It must run before any error path, since
     * onAdLoadError needs mAdLoadInnerListener.
     */
    private void initListeners() {
        Logger.d(TAG, "#initListeners start mAdLoadInnerListener=" + mAdLoadInnerListener);
        hasFinishedLoad.set(false);
        hasNotifiedObserver.set(false);
        Logger.d(TAG, "#initListeners before reset mLoadedMaxBidAd=" + mLoadedMaxBidAd);
        mLoadedMaxBidAd = null;
        if (mAdLoadInnerListener != null) {
            return;
        }
        mAdLoadInnerListener = new IAdListener.AdLoadInnerListener() {
            @Override
            public void onAdLoaded(AdWrapper loadedAd) {
                // Every loaded ad is cached first, even when no callback follows, so getLoadedAd
                // can find it later.
                AdCacheManager.getInstance().setCachedAd(mUnitId, loadedAd);
                // A mediation result reaches triggerOnSpotCallback only when a strategy exists and
                // its waterfall is empty; otherwise it is just cached.
                if (loadedAd.getAdInfo().isMediation()
                        && (mPlacementStrategy == null || !mPlacementStrategy.getWaterfallItemsList()
                        .isEmpty())) {
                    //不触发回调
                } else {
                    triggerOnSpotCallback(loadedAd, null);
                }
            }

            @Override
            public void onAdLoadError(AdError e) {
                // A plain error reaches triggerOnSpotCallback with no ad, so the load either moves
                // to the next items or finishes.
                triggerOnSpotCallback(null, e);
            }

            @Override
            public void onAdLoadError(AdInfo adInfo, AdError error) {
                // Per-item mediation errors use the same gate as mediation successes; the rest go
                // to the inherited handler.
                if (adInfo.isMediation() && (mPlacementStrategy == null
                        || !mPlacementStrategy.getWaterfallItemsList()
                        .isEmpty())) {
                    //不触发回调
                } else {
                    super.onAdLoadError(adInfo, error);
                }
            }

            @Override
            public void onAdLoaded(AdInfo adInfo, AdWrapper adWrapper) {
                super.onAdLoaded(adInfo, adWrapper);
            }
        };
    }

    /**
     * Rules are checked in order and the first that applies decides: the item that matches the
     * overall highest-eCPM ad wins; in the bidding add-cache test group the first filled bidder
     * wins; in the banner top-cache group the second filled bidder wins; anything else loses.
     */
    private boolean isBidAdWin(@NonNull AdInfo adInfo, @NonNull AdInfo biggestAdInfo,
            @Nullable AdInfo bidMaxAdInfo, @Nullable AdInfo bidSecondMaxAdInfo,
            AdFormat adFormat) {
        if (isSameAdWrapper(adInfo, biggestAdInfo)) {
            return true;
        }

        if (isBiddingAddCacheTestGroup(adFormat) && bidMaxAdInfo != null) {
            Logger.d("BidAdOpt", "#isBidAdWin isBiddingAddCacheTestGroup adFormat=" + adFormat);
            return isSameAdWrapper(adInfo, bidMaxAdInfo);
        }

        if (ConfigSpUtil.isHsBannerBiddingTopCacheTestGroup() && AdFormat.BANNER == adFormat
                && bidSecondMaxAdInfo != null) {
            Logger.d("BidAdOpt",
                    "#isBidAdWin isHsBannerBiddingTopCacheTestGroup adFormat=" + adFormat);
            return isSameAdWrapper(adInfo, bidSecondMaxAdInfo);
        }

        return false;
    }

    private boolean isOnStartLoadTiming(AdLoadStrategy.AdLoadTiming loadTiming) {
        return loadTiming == AdLoadStrategy.AdLoadTiming.START_LOAD;
    }

    private boolean isBiddingAddCacheTestGroup(AdFormat adFormat) {
        return ConfigSpUtil.isHSBiddingAddCacheTest(adFormat);
    }

    /**
     * Two infos match only on equal network name, spot id and positive loaded time. For example
     * loaded times 5000 and 5000 match, but 0 and 0 do not, so an unfilled item never counts as
     * the winner.
     */
    private boolean isSameAdWrapper(@NonNull AdInfo adInfo, @NonNull AdInfo adInfo2) {
        if (!adInfo.getNetworkName().equals(adInfo2.getNetworkName())) {
            return false;
        }
        if (!adInfo.getSpotId().equals(adInfo2.getSpotId())) {
            return false;
        }
        if (adInfo.getLoadedTime() <= 0) {
            return false;
        }
        return adInfo.getLoadedTime() == adInfo2.getLoadedTime();
    }

    /**
     * Starts from the final ad's eCPM and raises it to any filled waterfall item that pays more.
     * For example, a final ad at 2.0 with filled items at 1.5 and 3.0 makes the 3.0 item the
     * winner, and 3.0 is the price sent to every bidder. Strict > keeps the earlier item on a tie.
     * Each bidding item not yet notified then gets a win or loss notice, and filled losers leave
     * the cache.
     */
    private void notifyBidAdIfHas(AdWrapper finalAdWrapper) {
        if (mPlacementStrategy == null || mPlacementStrategy.isEmpty() || finalAdWrapper == null) {
            return;
        }

        AdInfo biggestAdInfo = finalAdWrapper.getAdInfo();
        AdFormat adFormat = biggestAdInfo.getAdFormat();
        double biggest = biggestAdInfo.getEcpm();
        List<AdInfo> waterfallItems = mPlacementStrategy.getWaterfallItemsList();

        AdInfo bidMaxAdInfo = null;
        AdInfo bidSecondMaxAdInfo = null;
        boolean hasBidItem = false;
        for (AdInfo adInfo : waterfallItems) {
            // 瀑布流有填充，且填充的价格大于当前值，则更新最大价格值
            if (adInfo.hasSucceed()) {
                final double ecpm = adInfo.getEcpm();
                if (ecpm > biggest) {
                    biggestAdInfo = adInfo;
                    biggest = ecpm;
                }

                // bidMaxAdInfo is the first filled bidding item in list order, not the
                // highest-priced one. The second-slot check comes first so that one item can't
                // fill both slots in the same pass.
                if (isBiddingAddCacheTestGroup(adFormat)) {
                    if (AdFormat.BANNER == adFormat && adInfo.isBidding() && bidMaxAdInfo != null
                            && bidSecondMaxAdInfo == null) {
                        bidSecondMaxAdInfo = adInfo;
                    }

                    if (adInfo.isBidding() && bidMaxAdInfo == null) {
                        bidMaxAdInfo = adInfo;
                    }
                }
            }

            // 瀑布流有参与竞价
            if (adInfo.isBidding() && !hasBidItem) {
                hasBidItem = true;
            }
        }

        if (!hasBidItem) {
            Logger.d("BidAdOpt", "#notifyBidAdIfHas no bid ad in waterfall list and return");
            return;
        }

        Logger.d("BidAdOpt", "#notifyBidAdIfHas biggestAdInfo=%s", biggestAdInfo.toString());
        Logger.d("BidAdOpt", "#notifyBidAdIfHas bidMaxAdInfo=%s  bidSecondMaxAdInfo=%s",
                bidMaxAdInfo == null ? "" : bidMaxAdInfo.toString(),
                bidSecondMaxAdInfo == null ? "" : bidSecondMaxAdInfo.toString());

        for (AdInfo adInfo : waterfallItems) {
            if (!adInfo.isBidding() || adInfo.hasNotifyBid()) {
                continue;
            }

            // Each item has its own try block, so one failed notice does not stop the rest.
            try {
                if (isBidAdWin(adInfo, biggestAdInfo, bidMaxAdInfo, bidSecondMaxAdInfo,
                        adFormat)) {
                    Logger.d("BidAdOpt", "#notifyBidAdIfHas bid ad win and notify win");
                    notifyWinUrl(biggestAdInfo.getEcpm(), adInfo);
                } else {
                    Logger.d("BidAdOpt", "#notifyBidAdIfHas is not bid ad win and notify fail");
                    notifyLossUrl(biggestAdInfo.getEcpm(), adInfo);
                    // 竞败主动清理缓存
                    if (adInfo.hasSucceed()) {
                        Logger.d("BidAdOpt", "#notifyBidAdIfHas not win price and remove from cache");
                        AdCacheManager.getInstance().removeAdOnBiddingFail(adInfo);
                    } else {
                        Logger.d("BidAdOpt",
                                "#notifyBidAdIfHas not win price and no fill so no need remove");
                    }
                }
            } catch (Exception e) {
                Logger.w(TAG, "#notifyBidAdIfHas fail exception=" + e.getMessage());
            }
        }
    }

    private void notifyLossUrl(double highestPrice, AdInfo adInfo) {
        NotifyAdHelper.notifyLossUrl(highestPrice, adInfo);
    }

    /**
     * Checks first on the calling thread, then again on the UI thread with compareAndSet. Two
     * calls still give only one delivery, and a null mObserverAdLoadInnerListener skips delivery.
     */
    private void notifyObserver(AdWrapper adWrapper, AdError error) {
        Logger.d(TAG, "#notifyObserver adWrapper=" + adWrapper);
        if (mObserverAdLoadInnerListener == null || hasNotifiedObserver.get()) {
            return;
        }
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                if (mObserverAdLoadInnerListener == null) {
                    return;
                }

                if (!hasNotifiedObserver.compareAndSet(false, true)) {
                    return;
                }

                Logger.d(TAG, String.format("%s will notify observer with %s, duration = %s",
                        getIdForLogger(), adWrapper != null ? "succeed, ["
                                + adWrapper.getSpotId() + "]" : error, System.currentTimeMillis()
                                - mLoadTimestamp));
                try {
                    Logger.d(TAG, "#notifyObserver callBackOnUIThread adWrapper=" + adWrapper);
                    if (adWrapper != null) {
                        mObserverAdLoadInnerListener.onAdLoaded(adWrapper);
                    } else {
                        mObserverAdLoadInnerListener.onAdLoadError(error);
                    }
                } catch (Throwable e) {
                    Logger.w(TAG, e);
                } finally {
                    if (isWaitingToDestroy.get()) {
                        onDestroy();
                    }
                }
            }
        });
    }

    private void notifyWinUrl(double highestPrice, AdInfo adInfo) {
        NotifyAdHelper.notifyWinUrl(highestPrice, adInfo);
    }

    /**
     * Synchronized because loader callbacks, cancelAdLoad and the start paths all enter here. When
     * no valid best ad is held, even a null adWrapper replaces it. A valid best ad is replaced
     * only by an ad whose win() beats it.
     */
    private synchronized void triggerOnSpotCallback(@Nullable AdWrapper adWrapper, AdError error) {
        if (mLoadedMaxBidAd == null || !mLoadedMaxBidAd.isValid()
                || (adWrapper != null && adWrapper.win(mLoadedMaxBidAd))) {
            mLoadedMaxBidAd = adWrapper;
            Logger.d(TAG, "#triggerOnSpotCallback mLoadedMaxBidAd reset=" + mLoadedMaxBidAd);
        }
        // Canceling forces the finishing path, so no further items start after cancelAdLoad.
        if (hasCanceled.get() || checkHasFinished()) {
            Logger.d(TAG, "#triggerOnSpotCallback has finish ");
            if (hasFinishedLoad.compareAndSet(false, true)) {
                if (mLoadedMaxBidAd != null && mLoadedMaxBidAd.isFastReturn()) {
                    Logger.d(TAG,
                            String.format("%s has FastReturn load of placement", getIdForLogger()));
                } else {
                    Logger.d(TAG, String.format("%s has finished load of placement %s",
                            getIdForLogger(),
                            mLoadedMaxBidAd == null ? "with no result" : "with CachedAd"));
                }
                if (mPlacementStrategy != null) {
                    // The status chosen depends only on whether a best ad exists.
                    mPlacementStrategy.setLoadStatus(mLoadedMaxBidAd != null ? 2 : 3);
                }
                PlacementStrategyManager.getInstance()
                        .removeFinishedPlacementStrategyById(mUnitId);
                AdLoaderManagerFactory.removeAdLoaderManager(mUnitId, false);
                // notifyObserver only posts to the UI thread, so the observer call may come after
                // the bid notices and stats below.
                notifyObserver(mLoadedMaxBidAd, error);
                notifyBidAdIfHas(mLoadedMaxBidAd);
                if (mPlacementStrategy != null) {
                    if (mLoadedMaxBidAd != null) {
                        AdFunnelStats.collectWaterFallLoadSuccess(
                                mUnitId,
                                AdSettingHelper.getRequestUniqueId(mUnitId),
                                mAdFormat.getName(),
                                mLoadedMaxBidAd.getAdInfo().getRulesId(),
                                mPlacementStrategy
                        );
                    } else {
                        AdFunnelStats.collectWaterFallLoadFail(mUnitId, mAdFormat.getName(),
                                mPlacementStrategy, error.getErrorMessage());
                    }
                }
            }
            // Runs on this and every later callback until no item is still loading. Only then is
            // the strategy dropped and the instance marked done. If the observer call is still
            // pending, onDestroy only sets the waiting flag.
            if (mPlacementStrategy != null && !mPlacementStrategy.hasLoadingItem()) {
                Logger.d(TAG, String.format(
                        "%s has finished of placement and all item step into death",
                        getIdForLogger()));
                mLoadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;
                mIsLoading.set(false);
                mPlacementStrategy = null;
                hasFinishedAllItems = true;
                onDestroy();
            }
        } else {
            Logger.d(TAG, String.format(
                    "%s#triggerOnSpotCallback will start next item with adError = %s",
                    getIdForLogger(), error));
            try {
                // Any AdError from starting the next items turns into an error callback that comes
                // back here. This is reentrant, which the synchronized lock allows.
                _startLoad();
            } catch (AdError e) {
                onAdLoadError(e);
            }
        }
    }

    /**
     * With everything finished this reports through onAdLoaded, which gives NO_FILL if no ad is
     * found. Otherwise the timestamp is set only on the first call of a load, and waterfall and
     * mediation items are started. This path always passes forFirst=true.
     */
    protected synchronized void _startLoad() throws AdError {
        if (checkHasFinished()) {
            Logger.d(TAG,
                    String.format("%s will break this request, as all items have finished",
                            getIdForLogger()));
            onAdLoaded();
            return;
        }
        if (mPlacementStrategy != null) {
            mPlacementStrategy.fireLoad();
        }
        if (mLoadTimestamp == 0) {
            mLoadTimestamp = System.currentTimeMillis();
        }
        if (mPlacementStrategy != null) {
            fireWaterfall(true);
            fireMediation();
        }
    }

    /**
     * The canceled flag is set before anything else, so any callback that follows finishes instead
     * of starting more items. If a waterfall item has filled, the cached ad is reported; otherwise
     * a cancel error with the given message is reported.
     */
    public void cancelAdLoad(String errorMessage) {
        hasCanceled.set(true);
        if (hasFinishedAllItems) {
            onDestroy();
            return;
        }
        if(hasFinishedLoad.get()){
            return;
        }

        if (checkHasFilled()) {
            Logger.d(TAG, "#cancelAdLoad Loaded");
            onAdLoaded();
        } else {
            Logger.d(TAG, "#cancelAdLoad error");
            onAdLoadError(AdError.CANCEL_ERROR.setErrorMessage(errorMessage));
        }
    }

    /**
     * Returns true when no strategy is held. Otherwise it is true only if some waterfall item has
     * filled; mediation items are not checked.
     */
    protected synchronized boolean checkHasFilled() {
        boolean hasFill = false;

        if (mPlacementStrategy == null) {
            return true;
        }

        for (AdInfo adInfo : mPlacementStrategy.getWaterfallItemsList()) {
            if (adInfo != null && adInfo.hasSucceed()) {
                hasFill = true;
                break;
            }
        }
        return hasFill;
    }

    /**
     * With an empty waterfall, a filled mediation item means finished, and an idle or unfinished
     * one means not finished. When every mediation item has finished with no fill, the load is
     * finished too. With a non-empty waterfall the mediation loop does nothing, and the load is
     * finished only when no waterfall item is idle or running; for example [finished, running]
     * gives false.
     */
    protected boolean checkHasFinished() {
        if (mPlacementStrategy == null || mPlacementStrategy.isEmpty() || mPlacementStrategy.isFinished()) {
            return true;
        }

        boolean hasNoStartItems = false;
        for (AdInfo adInfo : mPlacementStrategy.getMediationItemsList()) {
            if (adInfo == null) {
                continue;
            }

            //瀑布流为空且mediation有填充，视为结束
            if (adInfo.hasSucceed() && mPlacementStrategy.getWaterfallItemsList().isEmpty()) {
                Logger.d(TAG, "mediation success return finished");
                return true;
            }

            // 瀑布流为空且mediation未开始或未结束
            if (mPlacementStrategy.getWaterfallItemsList().isEmpty() && (adInfo.isIdle()
                    || !adInfo.hasFinished())) {
                hasNoStartItems = true;
            }
        }

        if (hasNoStartItems) {//瀑布流为空时需等待mediation结束
            Logger.d(TAG, "mediation no finish and waterfall is null, return no finish");
            return false;
        }


        boolean hasIdleOrRunningItem = false;
        for (AdInfo adInfo : mPlacementStrategy.getWaterfallItemsList()) {
            if (adInfo == null) {
                continue;
            }
            if (adInfo.isIdle() || !adInfo.hasFinished()) {
                hasIdleOrRunningItem = true;
                break;
            }
        }
        Logger.d(TAG, "waterfall hasIdleOrRunningItem=" + hasIdleOrRunningItem);
        return !hasIdleOrRunningItem;
    }

    /**
     * Only idle items start. A null loader marks the item failed, records it and reports the error
     * through the inner listener, which may move the load on. Otherwise the item is marked started
     * before the load runs on a background task, so a later call won't start it twice.
     */
    protected boolean doLoadItem(AdInfo adInfo) {
        if (mPlacementStrategy == null || adInfo == null || !adInfo.isIdle()) {
            return false;
        }
        HSBaseAd loader = null;
        if (ConfigSpUtil.isNoReflectionTestGroup()) {
            loader = ClassLoaderManager.getMediationLoaderClazz(mContext, adInfo.getSpotId(),
                    adInfo.getNetworkNameNormal(), mPlacementStrategy.getAdFormat());
        } else {
            String loaderClass = adInfo.getLoaderClassName(mPlacementStrategy.getAdFormat());
            Logger.d(TAG, "#doLoadItem loaderClassName=" + loaderClass);
            loader = createMediationLoader(mContext, loaderClass, adInfo.getSpotId());
        }
        if (loader == null) {
            Logger.d(TAG,
                    String.format("%s NONSUPPORT, cannot create a correct mediation",
                            adInfo.getDetailId()));
            adInfo.updateLoadStatus(AdInfo.LoadStatus.STATUS_FAILED);
            AdError adError = AdError.UN_SUPPORT_TYPE_ERROR;
            AdFunnelStats.collectAdNotSupport(adInfo, adError);
            if (mAdLoadInnerListener != null) {
                mAdLoadInnerListener.onAdLoadError(adInfo, adError);
            }
            return false;
        }
        Logger.d(TAG, " mediationLoaderClass =" + loader.getClass().getCanonicalName());
        loader.setAdLoadListener(mAdLoadInnerListener);
        adInfo.setAdSize(mAdSize);
        adInfo.updateLoadStatus(AdInfo.LoadStatus.STATUS_START);
        adInfo.setUserValue(AdSettingHelper.getUserValueByUnitId(mUnitId));

        Logger.d(TAG, String.format("%s#doLoadItem with %s on [%s]", adInfo.getDetailId(),
                loader.getClass().getCanonicalName(), System.currentTimeMillis() - mLoadTimestamp));
        HSBaseAd finalLoader = loader;
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() {
                if (finalLoader != null && adInfo != null) {
                    finalLoader.load(adInfo);
                }
            }
        }, 4);

        return true;
    }

    protected void fireMediation() {

    }

    /**
     * Later rounds use forFirst=false, which checks for finish before looking for the next items.
     */
    protected synchronized void fireWaterfall() {
        fireWaterfall(false);
    }

    /**
     * Does nothing after a cancel, without a strategy, or once the load has finished. An empty
     * waterfall also returns here, leaving mediation to decide.
     */
    protected synchronized void fireWaterfall(boolean forFirst) {
        if (hasCanceled.get() || mPlacementStrategy == null || hasFinishedLoad.get()) {
            return;
        }

        if(mPlacementStrategy.getWaterfallItemsList().isEmpty()) {
            Logger.d(TAG, "#fireWaterfall return for waterfall list is null");
            return;
        }

        if(!forFirst && checkHasFinished()){
            onAdLoaded();
            return;
        }

        List<AdInfo> adInfoList = mPlacementStrategy.findNextWaterfallItems(mUnitId, forFirst, mIsPreloadAd);
        Logger.d(TAG, "#fireWaterfall adInfoList=" + adInfoList.size());
        // When the next items are just one entry that is already marked succeeded, the strategy is
        // marked succeeded and the result is reported without loading.
        if (adInfoList.size() == 1 && adInfoList.get(0).hasSucceedByPassingRestrictions()) {
            mPlacementStrategy.setLoadStatus(AdInfo.LoadStatus.STATUS_SUCCEED);
            Logger.d(TAG,
                    String.format("%s #dirty finished with %s", getIdForLogger(), adInfoList.get(0)));
            onAdLoaded();
            return;
        } else {
            boolean hasExecuted = false;
            for (AdInfo adInfo : adInfoList) {
                if (doLoadItem(adInfo)) {
                    hasExecuted = true;
                }
            }
            // If none of the chosen items could start and nothing is left running, the result is
            // reported now, since no loader callback will come.
            if (!hasExecuted && checkHasFinished()) {
                onAdLoaded();
            }
        }
    }

    protected long getMinFastReturnTime() {
        return 0;
    }

    /**
     * Gives unitId#rid, or unitId#NilStrategy when no strategy is held.
     */
    protected String getIdForLogger() {
        return mUnitId + "#" + (mPlacementStrategy == null ? "NilStrategy" : mPlacementStrategy.getRId());
    }

    /**
     * The strategy's timing comes first; the stored field is used only when no strategy is held.
     */
    public AdLoadStrategy.AdLoadTiming getLoadTiming() {
        return mPlacementStrategy != null ? mPlacementStrategy.getLoadTiming() : mLoadTiming;
    }

    public boolean isLoading() {
        return mIsLoading.get();
    }

    public BaseAdLoaderManager markLoading() {
        mIsLoading.set(true);
        return this;
    }

    /**
     * Errors go through the inner listener, so they take the same path as loader errors into
     * triggerOnSpotCallback.
     */
    protected void onAdLoadError(AdError adError) {
        Logger.d(TAG, String.format("%s #onAdLoadError %s", getIdForLogger(), adError));
        if (mAdLoadInnerListener != null) {
            mAdLoadInnerListener.onAdLoadError(adError);
        }
    }

    /**
     * Compares Looper objects to run on the main thread, posting to it when called from another
     * thread.
     */
    protected void onAdLoaded() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            onAdLoaded(false);
        } else {
            TaskHelper.getInstance().run(new Task.UICallBackTask() {
                @Override
                public void callBackOnUIThread() {
                    onAdLoaded(false);
                }
            });
        }
    }

    /**
     * Acts once until startLoad fetches a new strategy. If the observer has not been told yet,
     * only the waiting flag is set and nothing else is cleaned up.
     */
    public void onDestroy() {
        Logger.d(TAG, String.format("%s #onDestroy called", getIdForLogger()));
        if (!hasDestroyed.compareAndSet(false, true)) {
            return;
        }

        if (!hasNotifiedObserver.get()) {
            isWaitingToDestroy.set(true);
            return;
        }

        // Requests still in flight are canceled only when the strategy still has items loading.
        if(mPlacementStrategy != null && mPlacementStrategy.hasLoadingItem()){
            mPlacementStrategy.forceCancelRequestingItem();
        }

        resetFlags();
        Logger.d(TAG, String.format("%s #onDestroy executed", getIdForLogger()));
    }

    /**
     * Sends the best ad, or a NO_FILL error, through the inner listener. A mediation ad is cached
     * there but triggers no callback while the waterfall is non-empty.
     */
    protected void onAdLoaded(boolean fastReturn) {
        AdWrapper adWrapper = getLoadedAd();
        if (adWrapper == null) {
            Logger.d(TAG, String.format("%s #onAdLoadError NO FILL", getIdForLogger()));
            onAdLoadError(AdError.NO_FILL);
        } else {
            adWrapper.setFastReturn(fastReturn);
            if (mAdLoadInnerListener != null) {
                mAdLoadInnerListener.onAdLoaded(adWrapper);
            }
        }
    }

    /**
     * Clears the per-load flags only; the strategy, the best ad and hasDestroyed are left as they
     * are.
     */
    protected void resetFlags() {
        hasNotifiedObserver.set(false);
        isWaitingToDestroy.set(false);
        mIsLoading.set(false);
        hasFinishedLoad.set(false);
        isFirstCheckFastReturn.set(true);
        mLoadTimestamp = 0;
        hasCanceled.set(false);
        hasFinishedAllItems = false;
    }

    protected void sendScheduleDelay(long duration) {
    }

    public BaseAdLoaderManager setAdFormat(AdFormat adFormat) {
        mAdFormat = adFormat;
        return this;
    }

    public BaseAdLoaderManager setAdListener(IAdListener.AdLoadInnerListener adListener) {
        mObserverAdLoadInnerListener = adListener;
        return this;
    }

    public BaseAdLoaderManager setAdSize(AdSize adSize) {
        mAdSize = adSize;
        return this;
    }

    /**
     * Passes the timing to the current strategy and also stores it for strategies fetched later.
     */
    public BaseAdLoaderManager setLoadTiming(AdLoadStrategy.AdLoadTiming loadTiming) {
        if (mPlacementStrategy != null) {
            mPlacementStrategy.setLoadTiming(loadTiming);
        }
        mLoadTiming = loadTiming;
        return this;
    }

    /**
     * A strategy is fetched only when none is held. A new one clears the destroy flag and per-load
     * flags; a held one is reused as it is. A missing or empty strategy ends the load with
     * PARAMETER_ERROR through the inner listener, which initListeners has already set up.
     */
    public void startLoad(boolean isPreload) {
        mIsPreloadAd = isPreload;
        initListeners();
        if (mPlacementStrategy == null) {
            mPlacementStrategy = PlacementStrategyManager.getInstance()
                    .getPlacementStrategyById(mUnitId, mAdFormat);
            hasDestroyed.set(false);
            resetFlags();
        }
        if (mPlacementStrategy == null || mPlacementStrategy.isEmpty()) {
            if(mPlacementStrategy != null) {
                mPlacementStrategy.setLoadStatus(AdInfo.LoadStatus.STATUS_FAILED);
            }
            Logger.out(String.format("Please check if the mUnitId[%s] is correct, or contact us", mUnitId));
            onAdLoadError(AdError.PARAMETER_ERROR);
            return;
        }
        mPlacementStrategy.setLoadTiming(mLoadTiming);
        mPlacementStrategy.setAdFormat(mAdFormat);
        mPlacementStrategy.setAdSize(mAdSize);
        mIsLoading.set(true);
        try {
            _startLoad();
        } catch (AdError e) {
            onAdLoadError(e);
        }
    }
}
