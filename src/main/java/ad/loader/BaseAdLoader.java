/*
 * Drives loads of one ad unit. load() opens an AdSession, and fireWaterfall() builds the request
 * record and hands it to a BaseAdapter from AdapterFactory on a background task. Every outcome
 * comes back through one internal listener into onLoadResult(), which keeps the first result,
 * passes it to the caller's listener at most once, and then releases the session through finish()
 * and reset(). Atomic flags share this state between the worker task and calling threads and
 * decide which results are delivered. Setters return this for chaining, and their values are read
 * when load() or fireWaterfall() runs.
 */
package ad.loader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.hs.adx.ad.core.AdCacheManager;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.ad.core.AdState;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ad.session.AdSession;
import app.ad.session.AdSessionFactory;
import app.ads4.AdFormat2;
import app.ads4.AdInfo;
import app.ads4.AdLoadListener;
import app.ads4.AdRecord;
import app.ads4.AdSize;
import app.log.AdxLogger;

/**
 * Loads one ad unit through an AdSession and the BaseAdapter matching the ad type.
 */
public class BaseAdLoader {
    private volatile boolean reuseCache = false;
    protected AdFormat2 adType;
    protected String unitId;
    protected AdState adPriority = AdState.DEFAULT;
    protected AdSize settings;
    protected AtomicBoolean loading = new AtomicBoolean(false);
    private Map<String, String> extraParams;
    private Object extra;
    private AdRecord requestInfo;
    private AdLoadListener userListener;
    private volatile AdInfo loadedAd;
    /**
     * Set by the first result of a load, so later results of the same load are not passed on.
     */
    protected final AtomicBoolean resultDelivered = new AtomicBoolean(false);
    /**
     * Ensures the caller's listener is invoked at most once until reset() clears this flag.
     */
    private final AtomicBoolean callbackInvoked = new AtomicBoolean(false);
    /**
     * Records a finish() that arrived before the caller was notified, so notifyListener can call
     * finish() afterwards.
     */
    private final AtomicBoolean finishRequested = new AtomicBoolean(false);
    private final AtomicBoolean readyForLoad = new AtomicBoolean(true);
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * Lets finish() act once. reset() leaves it set, and only load() clears it when it opens a new
     * session.
     */
    private final AtomicBoolean finishing = new AtomicBoolean(false);
    protected AdLoadListener loadListener;
    protected final Context context;
    protected AdSession adapter;
    protected boolean pendingFinish;

    public BaseAdLoader(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }


    /**
     * Reset internal callback state before a new request.
     */
    private void resetState() {
        resultDelivered.set(false);
        callbackInvoked.set(false);
        loadedAd = null;
        // The internal listener is built on the first load and kept for later ones, so onLoadError
        // does nothing before load() has run.
        if (loadListener != null) {
            return;
        }
        loadListener = new AdLoadListener() {
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                // A loaded ad is put in the shared cache under this unit id before the result is
                // handled.
                AdCacheManager.getInstance().cacheAd(unitId, adInfo);
                onLoadResult(adInfo, null);
            }

            @Override
            public void onAdLoadError(AdError error) {
                onLoadResult(null, error);
            }
        };


    }

    /**
     * Invoke the user callback once and release loader resources.
     */
    private void notifyListener(AdInfo adInfo, AdError error) {
        // Without a caller listener, callbackInvoked stays false, so a later finish() only records
        // the request and reset() does not run.
        if (userListener == null) {
            return;
        }
        if (!callbackInvoked.compareAndSet(false, true)) {
            return;
        }
        try {
            if (null != adInfo) {
                userListener.onAdLoaded(adInfo);
            } else {
                userListener.onAdLoadError(error);
            }
        } catch (Exception e) {
            // An exception from the caller's listener is swallowed. finish() may run here and
            // again in finally, and the second call returns at once because finishing is already
            // set.
            if (finishRequested.get()) {
                finish();
            }
            return;
        } finally {
            if (finishRequested.get()) {
                finish();
            }
        }


    }

    /**
     * Accept a load result from the inner listener.
     */
    private synchronized void onLoadResult(@Nullable AdInfo adInfo, AdError error) {
        // An ad that is still available is kept. A new ad replaces it only when none is held or
        // the held one is no longer available, and an error never clears it.
        if ((loadedAd == null || !loadedAd.isAvailable()) && adInfo != null) {
            loadedAd = adInfo;
        }
        if (resultDelivered.compareAndSet(false, true)) {
            if (null != adapter) {
                // The status follows loadedAd, not this call's arguments, so an error result still
                // reports 2 when an earlier ad is held.
                adapter.setStatus(null == loadedAd
                        ? 3 : 2);
            }

            notifyListener(loadedAd, error);
        }
        // For example, a first error with no held ad sets status 3, notifies the caller of the
        // error, then drops the session, clears loading and runs finish(), whose reset() clears
        // the flags.
        if (adapter != null) {
            adPriority = AdState.DEFAULT;
            loading.set(false);
            adapter = null;
            pendingFinish = true;
            finish();
            // finish() may have reset the flags; later results of this load stay undelivered.
            resultDelivered.set(true);
        }
    }

    /**
     * Cancel the current loading request when possible.
     */
    public void cancel(String reason) {
        // Only stops a request not yet submitted: fireWaterfall returns early while this flag is
        // set, and reset() clears it.
        cancelled.set(true);
        if (pendingFinish) {
            finish();
        }
    }

    public AdState getAdPriority() {
        return adapter != null ? adapter.getState() : adPriority;
    }

    public String getRequestId() {
        return requestInfo != null ? requestInfo.getExtraInfo() : "";
    }

    public boolean isLoading() {
        return loading.get();
    }

    /**
     * Submit a waterfall request to the matched adapter.
     */
    protected synchronized void fireWaterfall(String creative, int priority) throws AdError {
        // Returns without any callback when cancelled, when there is no session, or when a result
        // has already arrived, so such a call leaves the caller unnotified.
        if (cancelled.get() || adapter == null || resultDelivered.get()) {
            return;
        }
        requestInfo = adapter.getLoader();
        requestInfo.setAdFormat(adType);
        requestInfo.setCreativeInfo(creative);
        if (null != extra) {
            requestInfo.setAdObject(extra);
        }
        if (null != extraParams) {
            requestInfo.setExtras(extraParams);
        }
        requestInfo.setPriority(priority);
        // A new adapter is made for each request. An unsupported format fails through the internal
        // listener with UN_SUPPORT_TYPE_ERROR.
        BaseAdapter mAdapter = AdapterFactory.createAdapter(context, adType);
        boolean canStartRequest = true;
        if (null == mAdapter) {
            canStartRequest = false;
            requestInfo.updateLoadState(3);
            if (null != loadListener) {
                loadListener.onAdLoadError(AdError.UN_SUPPORT_TYPE_ERROR);
            }
        }
        if (!canStartRequest) {
            if (AdxLogger.isDebugEnabled()) {
                AdxLogger.logDebug("AdMediationModeLoaderManager", "#fireWaterfall  canStartRequest= false and break ad request");
            }
            return;
        }
        mAdapter.setLoadListener(loadListener);
        //set ad size param.
        requestInfo.setAdSize(settings);
        requestInfo.updateLoadState(1);
        // startLoad runs in a TaskHelper task rather than on the calling thread.
        TaskHelper.getInstance().executeWithType(new Task() {
            @Override
            public void doWork() {
                mAdapter.startLoad(requestInfo);
            }
        }, 4);
    }

    /**
     * Mark the current session as loading.
     */
    public BaseAdLoader startLoading() {
        loading.set(true);
        return this;
    }

    /**
     * 请求出错立即回调
     */
    protected void onLoadError(AdError error) {
        if (loadListener != null) {
            loadListener.onAdLoadError(error);
        }
    }

    /**
     * Mark the loader as finished and release resources.
     */
    public void finish() {
        // The first call sets finishing. If the caller has not been notified yet, it records
        // finishRequested and returns without calling reset().
        if (!finishing.compareAndSet(false, true)) {
            return;
        }
        if (!callbackInvoked.get()) {
            finishRequested.set(true);
            return;
        }
        reset();
    }

    /**
     * Reset internal state for reuse.
     */
    protected void reset() {
        callbackInvoked.set(false);
        finishRequested.set(false);
        loading.set(false);
        resultDelivered.set(false);
        readyForLoad.set(true);
        cancelled.set(false);
        pendingFinish = false;
    }

    /**
     * Set ad type.
     */
    public BaseAdLoader setAdType(AdFormat2 adType) {
        this.adType = adType;
        return this;
    }

    /**
     * Set user listener.
     */
    public BaseAdLoader setLoadListener(AdLoadListener listener) {
        userListener = listener;
        return this;
    }

    /**
     * Set ad size.
     */
    public BaseAdLoader setSettings(AdSize settings) {
        this.settings = settings;
        return this;
    }

    /**
     * Set extra object.
     */
    public BaseAdLoader setExtra(Object extra) {
        this.extra = extra;
        return this;
    }

    /**
     * Set extra params.
     */
    public BaseAdLoader setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    /**
     * Set ad state.
     */
    public BaseAdLoader setAdPriority(AdState state) {
        if (adapter != null) {
            adapter.setState(state);
        }
        adPriority = state;
        return this;
    }

    /**
     * Set whether to reuse cache.
     */
    public BaseAdLoader setReuseCache(boolean reuseCache) {
        this.reuseCache = reuseCache;
        return this;
    }

    /**
     * Load ads with waterfall info.
     */
    public void load(String creative, int priority) {
        resetState();
        if (adapter == null) {
            // A session is opened only when none exists. While a previous one is still held, it is
            // reused and the flags are not reset.
            adapter = AdSessionFactory.getInstance().newSession(unitId, adType, reuseCache);
            finishing.set(false);
            reset();
        }
        // A missing session, or one without a loader, fails with PARAMETER_ERROR through the
        // internal listener. With no session, onLoadResult skips the release step.
        if (adapter == null || adapter.isLoaderMissing()) {
            if (adapter != null) {
                adapter.setStatus(3);
            }
            if (AdxLogger.isDebugEnabled()) {
                AdxLogger.logMessage(String.format("Please check if the mUnitId[%s] is correct, or contact us", unitId));
            }
            onLoadError(AdError.PARAMETER_ERROR);
        } else {
            adapter.setState(adPriority);
            adapter.setAdType(adType);
            startLoading();
            try {
                fireWaterfall(creative, priority);
            } catch (AdError e) {
                onLoadError(e);
            }
        }
    }
}
