/*
 * Base for per-format ad adapters. startLoad stores the request record, stamps its load time and
 * arms a main-thread timeout before calling the startRequest hook. A subclass reports the outcome
 * with onAdLoaded, dispatchLoaded or notifyLoadError, and each of these clears the timeout,
 * updates the record's load state and forwards to the load listener. After loading, notifyAdAction
 * turns ad actions into calls on the interaction listener and tracks whether a reward was granted
 * before close.
 */
package ad.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

import app.ads4.AdAction;
import app.ads4.AdFormat2;
import app.ads4.AdInfo;
import app.ads4.AdInteractionListener2;
import app.ads4.AdLoadListener2;
import app.ads4.AdRecord;
import com.hs.adx.ad.base.AdSize;
import app.cloudconfig.AdConfigHelper;
import app.log.AdxLogger;
import com.hs.adx.ad.core.AdError;
import com.hs.adx.ad.core.AdError2;
import com.hs.adx.hella.internal.AdData;

/**
 * 广告加载抽象类.
 */
public abstract class BaseAdapter {
    private final Handler timeoutHandler;
    private final Context context;
    private AdRecord requestInfo;
    private AdInteractionListener2 actionListener;
    private AdLoadListener2 loadListener;
    private boolean rewarded;

    public BaseAdapter(Context context) {
        this.context = context;
        // Bound to the main looper, so timeout errors are delivered on the main thread whatever
        // thread started the load.
        timeoutHandler = new Handler(Looper.getMainLooper()) { // 使用主线程Looper
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) return;

                // Message 7 is the one startLoad schedules. Other messages are ignored.
                if (msg.what == 7) { // 仅处理超时消息
                    notifyLoadError(new AdError2(AdError.TIMEOUT_ERROR.getErrorCode(), AdError.TIMEOUT_ERROR.getErrorMessage()));
                }
            }
        };
    }

    /**
     * Get current processing request information.
     */
    public AdRecord getRequestInfo() {
        return requestInfo;
    }

    /**
     * get ad size setting.
     */
    public AdSize getSettings() {
        // Falls back to AdSize.BANNER when there is no request yet or it carries no size.
        return requestInfo != null && requestInfo.getAdSize() != null ? requestInfo.getAdSize() : AdSize.BANNER;
    }

    public String getPlacementId() {
        return requestInfo == null ? "" : requestInfo.getAdUnitId();
    }

    /**
     * Start load advertisement request.
     */
    public void startLoad(AdRecord record) {
        record.updateLoadState(1);
        this.requestInfo = record;
        requestInfo.putLong("load_time", System.currentTimeMillis());
        AdxLogger.logDebug("HSBaseAd", "cache is null");
        // Clears any timeout left from an earlier load so only this request can time out.
        timeoutHandler.removeCallbacksAndMessages(null);
        // The delay comes from AdConfigHelper in milliseconds. If no result clears it first, a
        // timeout error is reported through notifyLoadError.
        timeoutHandler.sendEmptyMessageDelayed(7, AdConfigHelper.getAdRequestTimeout());
        //start request.
        try {
            startRequest();
        } catch (Throwable e) {
            notifyLoadError(new AdError2(AdError.UNKNOWN_ERROR.getErrorCode(), e.getMessage()));
        }

    }

    /**
     * Empty here. Subclasses issue the actual request and must report back, or the timeout ends
     * the load.
     */
    protected void startRequest() {
    }

    /**
     * Check whether the advertisement is ready.
     */
    public abstract boolean isReady();

    /**
     * Dispatch an ad action to the interaction listener.
     */
    public void notifyAdAction(AdAction action, Map<String, Object> extraGroup) {

        AdxLogger.logDebug("HSBaseAd", "notifyAdAction mAdActionListener =" + actionListener + ", action =" + action.getActionName());
        AdData adData = null;
        try {
            // adData stays null when the map is absent or its adData value has another type, and
            // listeners then receive null.
            if (extraGroup != null && extraGroup.get("adData") instanceof AdData) {
                adData = (AdData) extraGroup.get("adData");
            }
        } catch (Exception e) {
        }
        switch (action) {
            case AD_ACTION_IMPRESSION_ERROR:
                // Falls back to UNKNOWN_ERROR when the map carries no AdError2 under adError.
                AdError2 error = AdError2.UNKNOWN_ERROR;
                if (extraGroup != null && extraGroup.get("adError") instanceof AdError2) {
                    error = (AdError2) extraGroup.get("adError");
                }
                if (actionListener != null) {
                    actionListener.onAdImpressionError(error);
                }
                break;
            case AD_ACTION_IMPRESSION:
                if (actionListener != null) {
                    actionListener.onAdImpression(adData);
                }
                break;
            case AD_ACTION_REVENUE:
                if (actionListener != null) {
                    actionListener.onAdRevenue(adData);
                }

                break;
            case AD_ACTION_CLICKED:
                if (actionListener != null) {
                    actionListener.onAdClicked(adData);
                }
                break;
            case AD_ACTION_REWARDED:
                // Set before the listener call and kept until resetRewardFlag, so the close
                // callback reports it.
                rewarded = true;
                if (actionListener != null) {
                    actionListener.onAdRewarded(adData);
                }
                break;
            case AD_ACTION_CLOSED:
                if (actionListener != null) {
                    actionListener.onAdClosed(rewarded, adData);
                }
                // The subclass hook runs after the listener has seen the close.
                onAdClosed();

                break;
        }
    }

    /**
     * notify ad data loading failed.
     */
    protected void notifyLoadError(AdError2 error) {

        // Needs requestInfo set by startLoad. Cancelling the timeout first keeps a late timeout
        // from reporting a second error.
        timeoutHandler.removeCallbacksAndMessages(null);
        requestInfo.updateLoadStateAndCore(3, error);
        if (loadListener != null) {
            loadListener.onAdLoadError(error);
        }
    }

    /**
     * call when ad load success.
     */
    protected void onAdLoaded(AdInfo ad) {
        dispatchLoaded(ad, false);
    }

    protected void dispatchLoaded(AdInfo ad, boolean fromCache) {
        // A null ad counts as a no-fill error rather than a success.
        if (ad == null) {
            notifyLoadError(AdError2.NO_FILL);
            return;
        }
        timeoutHandler.removeCallbacksAndMessages(null);
        requestInfo.updateLoadStateWithFlag(2, fromCache);
        if (loadListener != null) {
            loadListener.onAdLoaded(ad);

        }
    }


    /**
     * called after the closed action has been dispatched.
     */
    protected void onAdClosed() {

    }

    public void resetRewardFlag() {
        // Only rewarded requests clear the flag, and requestInfo must already be set.
        if (AdFormat2.REWARDED_AD == requestInfo.getAdFormat()) {
            rewarded = false;
        }
    }


    public void setActionListener(AdInteractionListener2 actionListener) {
        this.actionListener = actionListener;
    }

    public void setLoadListener(AdLoadListener2 loadListener) {
        this.loadListener = loadListener;
    }
}
