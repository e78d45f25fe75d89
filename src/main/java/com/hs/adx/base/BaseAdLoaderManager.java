/*
 * Drives the load of one ad unit. startLoad looks up the unit's PlacementStrategy and pushes
 * timing, format and size into it, and fireWaterfall builds an interstitial or rewarded loader for
 * the strategy's request and runs its load on a TaskHelper task. Every loader reports through one
 * shared inner listener, which caches a loaded ad and funnels both outcomes into the synchronized
 * triggerOnSpotCallback. That method reports to the observer listener once per load and then drops
 * the strategy, so the next startLoad fetches a fresh one. Atomic flags track loading, cancel and
 * destroy state across the loader's thread and the caller's.
 */
package com.hs.adx.base;

import android.content.Context;

import androidx.annotation.Nullable;

import com.hs.adx.ad.base.AdFormat;
import com.hs.adx.ad.base.AdInfo;
import com.hs.adx.ad.base.AdSize;
import com.hs.adx.ad.base.AdWrapper;
import com.hs.adx.ad.base.IAdListener;
import com.hs.adx.ad.commons.PlacementStrategy;
import com.hs.adx.ad.commons.PlacementStrategyManager;
import com.hs.adx.ad.core.AdCacheManager;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.ad.core.AdLoadStrategy;
import com.hs.adx.hella.interstitial.HellaInterstitialAd;
import com.hs.adx.hella.rewarded.HellaRewardedAd;
import com.hs.adx.utils.Reflector;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAdLoaderManager {
    private static final String TAG = "BaseAdLoaderManager";

    protected final Context mContext;
    protected String mUnitId;
    protected AdFormat mAdFormat;
    protected AdSize mAdSize;

    protected boolean hasFinishedAllItems;  //判断是否完成了所有的发跑
    protected IAdListener.AdLoadInnerListener mAdLoadInnerListener;
    private IAdListener.AdLoadInnerListener mObserverAdLoadInnerListener;

    private long mLoadTimestamp;


    /**
     * Ad handed to callers; volatile because loader callbacks run on other threads.
     * triggerOnSpotCallback keeps the first valid ad, and getLoadedAd refills it from
     * AdCacheManager once it turns invalid.
     */
    private volatile AdWrapper mLoadedBidAd;

    protected AdLoadStrategy.AdLoadTiming mLoadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;

    protected PlacementStrategy mPlacementStrategy;
    protected AtomicBoolean mIsLoading = new AtomicBoolean(false);
    protected final AtomicBoolean hasFinishedLoad = new AtomicBoolean(false); // if had already finished loading
    /**
     * Makes notifyObserver fire at most once per load; initListeners and resetFlags clear it.
     */
    private final AtomicBoolean hasNotifiedObserver = new AtomicBoolean(false);
    /**
     * Set by onDestroy when it runs before the observer has been told.
     */
    private final AtomicBoolean isWaitingToDestroy = new AtomicBoolean(false);
    private final AtomicBoolean isFirstCheckFastReturn = new AtomicBoolean(true);
    private final AtomicBoolean hasCanceled = new AtomicBoolean(false);
    /**
     * Lets onDestroy run its body once; cleared only when startLoad fetches a new strategy.
     */
    private final AtomicBoolean hasDestroyed = new AtomicBoolean(false);

    public BaseAdLoaderManager(Context context, String unitId) {
        mContext = context;
        mUnitId = unitId;
    }

    /**
     * Prefers the held ad while it is valid, otherwise replaces it with whatever the cache holds
     * for this unit, which may be null.
     */
    private AdWrapper getLoadedAd() {
        if (mLoadedBidAd == null || !mLoadedBidAd.isValid()) {
            mLoadedBidAd = AdCacheManager.getInstance().getCachedAdByUnitId(mUnitId);
        }
        return mLoadedBidAd;
    }

    /**
     * Clears the per-load result so a new load can notify again. The inner listener is built only
     * once and reused by every later load, because each loader receives this same instance in
     * fireWaterfall.
     */
    private void initListeners() {
        hasFinishedLoad.set(false);
        hasNotifiedObserver.set(false);
        mLoadedBidAd = null;

        if (mAdLoadInnerListener != null) {
            return;
        }

        mAdLoadInnerListener = new IAdListener.AdLoadInnerListener() {
            @Override
            public void onAdLoadError(AdError error) {
                // 由于回调是在其他线程，会导致多线程的并发出现问题
                triggerOnSpotCallback(null, error);
            }

            @Override
            public void onAdLoaded(AdWrapper report) {
                // 请求成功的时候缓存广告并且增加成功的标记位
                AdCacheManager.getInstance().cacheAd(mUnitId, report);
                triggerOnSpotCallback(report, null);
            }
        };
    }

    private boolean isOnStartLoadTiming(AdLoadStrategy.AdLoadTiming adLoadTiming) {
        return adLoadTiming == AdLoadStrategy.AdLoadTiming.START_LOAD;
    }

    /**
     * Passes the ad when one is present, otherwise the error. Exceptions thrown by the observer
     * are swallowed so they cannot break the callback chain, and a destroy requested earlier is
     * run afterwards.
     */
    private void notifyObserver(AdWrapper adWrapper, AdError error) {
        if (mObserverAdLoadInnerListener != null && hasNotifiedObserver.compareAndSet(false, true)) {
            try {
                if (adWrapper != null) {
                    mObserverAdLoadInnerListener.onAdLoaded(adWrapper);
                } else {
                    mObserverAdLoadInnerListener.onAdLoadError(error);
                }
            } catch (Exception ignored) {
            } finally {
                if (isWaitingToDestroy.get()) {
                    onDestroy();
                }
            }
        }
    }

    /**
     * Common end of every load outcome, synchronized because loader callbacks arrive on worker
     * threads. The observer gets mLoadedBidAd rather than the callback's argument, so an error
     * callback still reports a valid ad held from an earlier success.
     */
    private synchronized void triggerOnSpotCallback(@Nullable AdWrapper adWrapper, AdError error) {
        if (mLoadedBidAd == null || !mLoadedBidAd.isValid()) {
            if (adWrapper != null) {
                // update for can load in multithreading
                mLoadedBidAd = adWrapper;
            }
        }

        // hasFinishedLoad lets only the first outcome of a load set the strategy status (3 when no
        // ad is held, 2 when one is) and reach the observer.
        if (!hasFinishedAllItems && hasFinishedLoad.compareAndSet(false, true)) {
            if (mPlacementStrategy != null) {
                mPlacementStrategy.setLoadStatus(mLoadedBidAd == null ? 3 : 2);
            }
            notifyObserver(mLoadedBidAd, error);
        }

        // Ends the load: the strategy is released so the next startLoad fetches a new one, and
        // later callbacks of this load skip this block.
        if (mPlacementStrategy != null) {
            mLoadTiming = AdLoadStrategy.AdLoadTiming.DEFAULT;
            mIsLoading.set(false);
            mPlacementStrategy = null;
            onDestroy();
            // This must come after onDestroy, because onDestroy may call resetFlags, which clears
            // this flag.
            hasFinishedAllItems = true;
        }
    }

    /**
     * When the strategy's request has already finished, the result is served through onAdLoaded
     * instead of reloading. mLoadTimestamp keeps the first start time until resetFlags zeroes it.
     */
    protected synchronized void _startLoad() throws AdError {
        if (checkHasFinished()) {
            if (Logger.isDebugging()) {
                Logger.d(TAG, "the adInfo have finished request and return");
            }
            onAdLoaded();
            return;
        }

        if (mLoadTimestamp == 0) {
            mLoadTimestamp = System.currentTimeMillis();
        }

        if (mPlacementStrategy != null) {
            mPlacementStrategy.fireLoad();
            fireWaterfall();
        }
    }

    /**
     * Runs on the UI thread through onAdLoaded. With no valid held or cached ad it reports
     * NO_FILL; otherwise the ad goes into the inner listener, which caches it again and reaches
     * triggerOnSpotCallback.
     */
    protected void callBackAdLoaded() {
        AdWrapper loadedAd = getLoadedAd();
        if (loadedAd == null) {
            onAdLoadError(AdError.NO_FILL);
            return;
        }
        if (mAdLoadInnerListener != null) {
            mAdLoadInnerListener.onAdLoaded(loadedAd);
        }
    }

    /**
     * Checks run in order: a finished cycle only releases resources, a load already reported is
     * left alone, a request that succeeded is still delivered, and anything else fails with
     * CANCEL_ERROR carrying errorMessage. hasCanceled also stops fireWaterfall from starting a
     * request.
     */
    public void cancelAdLoad(String errorMessage) {
        hasCanceled.set(true);
        if (hasFinishedAllItems) {
            onDestroy();
            return;
        }

        if (hasFinishedLoad.get()) {
            return;
        }

        if (checkHasFilled()) {
            onAdLoaded();
            return;
        }

        onAdLoadError(AdError.CANCEL_ERROR.setErrorMessage(errorMessage));
    }

    /**
     * 判断是否有填充
     */
    protected synchronized boolean checkHasFilled() {
        // With no strategy this answers true, so cancelAdLoad then delivers whatever getLoadedAd
        // finds, or NO_FILL.
        if (mPlacementStrategy == null) {
            return true;
        }
        AdInfo requestAdInfo = mPlacementStrategy.getRequestAdInfo();
        boolean hasLoadSuccess = false;
        if (requestAdInfo != null && requestAdInfo.hasSucceed()) {
            hasLoadSuccess = true;
        }
        return hasLoadSuccess;
    }

    /**
     * 判断当前策略是否已经完成
     *
     * @return true代表完成，false代表没有完成
     */
    protected boolean checkHasFinished() {
        // A strategy that is missing, empty or finished counts as done; otherwise the request
        // counts as done only once it has left idle and reached a finished state.
        if (mPlacementStrategy == null || mPlacementStrategy.isEmpty() || mPlacementStrategy.isFinished()) {
            return true;
        }
        AdInfo requestAdInfo = mPlacementStrategy.getRequestAdInfo();
        if (!requestAdInfo.isIdle() && requestAdInfo.hasFinished()) {
            return true;
        }
        return false;
    }

    /**
     * 组装SpotLoader
     */
    protected HSBaseAd createMediationLoader(Context context, String className, String unitId) {
        // Builds the class by name through its (Context, String) constructor; any reflection
        // failure, or a class that is not an HSBaseAd, is logged and yields null.
        HSBaseAd adLoader = null;
        try {
            adLoader = (HSBaseAd) Reflector.createInstanceOfClassByClazzName(className,
                    new Object[]{context, unitId}, Context.class,
                    String.class);
        } catch (Exception e) {
            // 忽略反射错误
            Logger.w(TAG, "createMediationLoader " + e);
        }
        return adLoader;
    }

    /**
     * Starts the strategy's request only while it is idle, so a request already started or
     * finished leaves canStartRequest false and nothing happens. Formats other than interstitial
     * and rewarded mark the request failed and report UN_SUPPORT_TYPE_ERROR through the inner
     * listener.
     */
    protected synchronized void fireWaterfall() {
        if (hasCanceled.get() || mPlacementStrategy == null || hasFinishedLoad.get()) {
            return;
        }

        final AdInfo requestInfo = mPlacementStrategy.getRequestAdInfo();
        boolean canStartRequest = false;
        HSBaseAd loader = null;

        if (requestInfo.isIdle()) {
            requestInfo.setAdFormat(mPlacementStrategy.getAdFormat());
            if (AdFormat.INTERSTITIAL == mPlacementStrategy.getAdFormat()) {
                loader = new HellaInterstitialAd(mContext, requestInfo.getUnitId());
            } else if (AdFormat.REWARDED_AD == mPlacementStrategy.getAdFormat()) {
                loader = new HellaRewardedAd(mContext, requestInfo.getUnitId());
            }

            if (loader == null) {
                requestInfo.updateLoadStatus(AdInfo.LoadStatus.STATUS_FAILED);
                if (mAdLoadInnerListener != null) {
                    mAdLoadInnerListener.onAdLoadError(AdError.UN_SUPPORT_TYPE_ERROR);
                }
            } else {
                canStartRequest = true;
            }
        }

        if (!canStartRequest) {
            if (Logger.isDebugging()) {
                Logger.d(TAG, "#fireWaterfall  canStartRequest= false and break ad request");
            }
            return;
        }

        // The shared inner listener is attached before load runs, so every result goes through
        // triggerOnSpotCallback.
        loader.setAdLoadListener(mAdLoadInnerListener);

        requestInfo.setAdSize(mAdSize);
        requestInfo.updateLoadStatus(AdInfo.LoadStatus.STATUS_START);

        final HSBaseAd finalLoader = loader;

        // load runs off the calling thread on a TaskHelper task, and the listener callbacks may
        // come back on that thread.
        TaskHelper.getInstance().run(new Task() {

            @Override
            public void execute() {
                finalLoader.load(requestInfo);
            }
        }, 4);
    }

    protected void fireMediation() {
    }

    protected String getIdForLogger() {
        // For example unit u1 with strategy id s1 gives u1#s1, and u1#NilStrategy when no strategy
        // is held.
        return mUnitId + "#" + (mPlacementStrategy == null ? "NilStrategy" : mPlacementStrategy.getSId());
    }

    public AdLoadStrategy.AdLoadTiming getLoadTiming() {
        // Prefers the strategy's own timing while one is held, since setLoadTiming and startLoad
        // both write into it.
        return mPlacementStrategy != null ? mPlacementStrategy.getLoadTiming() : mLoadTiming;
    }

    public boolean isLoading() {
        return mIsLoading.get();
    }

    public BaseAdLoaderManager markLoading() {
        mIsLoading.set(true);
        return this;
    }

    protected void onAdLoadError(AdError error) {
        if (mAdLoadInnerListener != null) {
            mAdLoadInnerListener.onAdLoadError(error);
        }
    }

    protected void onAdLoaded() {
        // Posts callBackAdLoaded to the UI thread, so the caller returns before any listener
        // fires.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {

            @Override
            public void callBackOnUIThread() {
                callBackAdLoaded();
            }
        });
    }

    /**
     * 外面此时需要做上层引用的动作，释放掉一些广告的关联对象
     */
    public void onDestroy() {
        // Runs at most once until startLoad clears hasDestroyed with a new strategy. If the
        // observer has already been told, the flags are reset; otherwise the request is only
        // recorded in isWaitingToDestroy.
        if (!hasDestroyed.compareAndSet(false, true)) {
            return;
        }

        if (hasNotifiedObserver.get()) {
            resetFlags();
        } else {
            isWaitingToDestroy.set(true);
        }
    }

    /**
     * Returns the manager to its pre-load state; clearing hasFinishedAllItems lets
     * triggerOnSpotCallback notify again on the next load.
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

    public BaseAdLoaderManager setAdFormat(AdFormat adFormat) {
        this.mAdFormat = adFormat;
        return this;
    }

    /**
     * Observer that receives the single outcome of each load through notifyObserver; it is
     * separate from mAdLoadInnerListener, which the loaders call.
     */
    public BaseAdLoaderManager setAdListener(IAdListener.AdLoadInnerListener innerListener) {
        this.mObserverAdLoadInnerListener = innerListener;
        return this;
    }

    public BaseAdLoaderManager setAdSize(AdSize size) {
        mAdSize = size;
        return this;
    }

    public BaseAdLoaderManager setLoadTiming(AdLoadStrategy.AdLoadTiming loadTiming) {
        // Writing into a held strategy keeps getLoadTiming in step with this value.
        if (mPlacementStrategy != null) {
            // 防止策略位不为空的情况下，使用了不同的时机
            mPlacementStrategy.setLoadTiming(loadTiming);
        }

        this.mLoadTiming = loadTiming;
        return this;
    }

    /**
     * Reuses the held strategy while one is kept and fetches a new one only after the previous
     * load dropped it; a new strategy also clears hasDestroyed and all flags. An unknown or empty
     * unit fails with PARAMETER_ERROR, and an AdError thrown while starting goes to the inner
     * listener instead of propagating.
     */
    public void startLoad() {
        initListeners();
        if (mPlacementStrategy == null) {
            mPlacementStrategy = PlacementStrategyManager.getInstance().getPlacementStrategyById(mUnitId, mAdFormat);
            hasDestroyed.set(false);
            resetFlags();
        }
        if (mPlacementStrategy == null || mPlacementStrategy.isEmpty()) {
            if (mPlacementStrategy != null) {
                mPlacementStrategy.setLoadStatus(AdInfo.LoadStatus.STATUS_FAILED);
            }

            if (Logger.isDebugging()) {
                Logger.out(String.format("Please check if the mUnitId[%s] is correct, or contact us", mUnitId));
            }
            onAdLoadError(AdError.PARAMETER_ERROR);
            return;
        }

        mPlacementStrategy.setLoadTiming(mLoadTiming);
        mPlacementStrategy.setAdFormat(mAdFormat);
        mPlacementStrategy.setAdSize(mAdSize);

        mIsLoading.set(true);

        try {
            _startLoad();
        } catch (final AdError adError) {
            onAdLoadError(adError);
        }
    }
}
