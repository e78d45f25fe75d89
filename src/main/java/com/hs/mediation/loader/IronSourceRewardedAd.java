/*
 * Loads and shows an IronSource demand-only rewarded video for one instance id (mSpotId) under an
 * ad unit. doStartLoadAd asks IronSourceHelper whether the spot may load, then saves the start
 * time, locks the spot, registers mChangedListener under NOTIFY_KEY, installs the IronSource
 * listener and starts the load. Each IronSource callback becomes a Bundle posted through
 * ChangeListenerManager. onListenerChange drops events for other instance ids, updates the shared
 * spot state and forwards load results and ad actions to the base class. The CAN_LOAD/LOCKED state
 * lives in IronSourceHelper, keyed by unit id and spot id, so every object with the same pair sees
 * it.
 */
package com.hs.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.hs.ads.AdError;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.FullScreenAdWrapper;
import com.hs.ads.base.IAdListener;
import com.hs.api.IFullScreenAd;
import com.hs.mediation.helper.IronSourceHelper;
import com.hs.adx.network.networkchange.ChangedListener;
import com.hs.net.change.ChangeListenerManager;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;


import java.util.HashMap;
import java.util.Map;

public class IronSourceRewardedAd extends BaseIronSourceAd implements IFullScreenAd {

    private static final String TAG = "IronSource.RewardedAd";

    /**
     * Every instance of this class uses the same key, so onListenerChange also matches the
     * instance_id in the Bundle against mSpotId.
     */
    private final static String NOTIFY_KEY = AdFormat.REWARDED_AD + "-ad_load_result";

    /**
     * Kept in a field so that the object passed to registerChangedListener is the same one later
     * passed to unregisterChangedListener.
     */
    private ChangedListener mChangedListener = (key, value) -> {
        onListenerChange(key, value);
    };

    protected IronSourceRewardedAd(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG, "IronSource.RewardedAd#startLoad spotId:" + mSpotId + ",unitId:" + getAdUnitId());
        // When refused, the spot state is left alone because another load holds it, so
        // changeToCanLoad is not called on this path.
        if (!IronSourceHelper.canLoadAd(getAdUnitId(), mSpotId)) {
            SLog.d(TAG, "#doStartLoad: Return with is loading");
            onAdLoadError(new AdError(5001, "Cannot load because loading is in progress"));
            return;
        }
        // The IronSource load call needs an Activity, taken from the lifecycle tracker's current
        // top activity.
        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        if (activity == null) {
            SLog.d(TAG, "#doStartLoad: Return with top activity is null");
            changeToCanLoad();
            onAdLoadError(new AdError(5001, "Cannot load top activity is null"));
            return;
        }
        // This must run before the listener is set and the load starts. It saves the start time,
        // locks the spot and passes mChangedListener in, so even the earliest callback finds all
        // three in place. The missing-activity return above releases the spot claimed by canLoadAd.
        setRequestLogicForIronSource();
        initListeners();
        // The result arrives later through the listener installed above and reaches this object
        // only via onListenerChange.
        IronSource.loadISDemandOnlyRewardedVideo(activity, mSpotId);
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.REWARDED_AD;
    }

    @Override
    protected void onAdLoadTimeoutError() {
        changeToCanLoad();
    }

    @Override
    public boolean isAdReady() {
        // Readiness is asked of IronSource for this instance id on every call rather than taken
        // from the stored spot state.
        return IronSource.isISDemandOnlyRewardedVideoAvailable(mSpotId);
    }

    @Override
    public void show() {
        // When nothing is available this only logs; no impression-error action reaches the
        // listeners.
        if (isAdReady()) {
            IronSource.showISDemandOnlyRewardedVideo(mSpotId);
        } else {
            SLog.w(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * The callbacks below only package events. The decisions are made in onListenerChange, by
     * whichever registered object has a matching mSpotId.
     */
    private void initListeners() {
        // Every callback puts instanceId in its Bundle and tags its event with NOTIFY_KEY. Any exception
        // while building or passing the Bundle is swallowed, so none reaches the IronSource
        // callback.
        IronSource.setISDemandOnlyRewardedVideoListener(new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened(String instanceId) {
                SLog.d(TAG, "IronSource.RewardedAd#onRewardedVideoAdOpened spotId:" + mSpotId);
                try {
                    Bundle data = new Bundle();
                    // An opened ad counts as the impression; onListenerChange also turns it into a
                    // revenue action.
                    data.putSerializable("action", IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    data.putString("instance_id", instanceId);
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRewardedVideoAdClosed(String instanceId) {
                SLog.d(TAG, "IronSource.RewardedAd#onRewardedVideoAdClosed unitId:" + getAdUnitId() + ",spotId:" + mSpotId);
                try {
                    Bundle data = new Bundle();
                    data.putSerializable("action", IAdListener.AdAction.AD_ACTION_CLOSED);
                    data.putString("instance_id", instanceId);
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(String instanceId) {
                SLog.d(TAG, "IronSource.RewardedAd#onRewardedVideoAdRewarded spotId:" + mSpotId);
                try {
                    Bundle data = new Bundle();
                    // The reward callback is reported as AD_ACTION_COMPLETE.
                    data.putSerializable("action", IAdListener.AdAction.AD_ACTION_COMPLETE);
                    data.putString("instance_id", instanceId);
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
                SLog.d(TAG, "IronSource.RewardedAd#onRewardedVideoAdShowFailed spotId:" + mSpotId + ", errorMessage:" + error.toString());
                try {
                    Bundle data = new Bundle();
                    data.putSerializable("action", IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                    data.putString("instance_id", instanceId);
                    // Show failures carry code 6001 with the IronSource error text, read back
                    // under "fail_reason" in onListenerChange.
                    data.putSerializable("fail_reason", new AdError(6001, error.toString()));
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRewardedVideoAdClicked(String instanceId) {
                SLog.d(TAG, "IronSource.RewardedAd#onRewardedVideoAdClicked unitId:" + getAdUnitId() + ",spotId:" + mSpotId);
                try {
                    Bundle data = new Bundle();
                    data.putSerializable("action", IAdListener.AdAction.AD_ACTION_CLICKED);
                    data.putString("instance_id", instanceId);
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRewardedVideoAdLoadSuccess(String instanceId) {
                try {
                    Bundle data = new Bundle();
                    // "result" is checked again in onListenerChange before onAdLoaded is called;
                    // the failure callback sets it to false.
                    data.putBoolean("result", true);
                    data.putSerializable("action", IAdListener.AdAction.AD_ACTION_AD_LOADED);
                    data.putString("instance_id", instanceId);
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
                try {
                    // The IronSource error is converted by the base-class helper before it is put
                    // in the Bundle as "fail_reason".
                    AdError hsAdError = parseToHsError(error);
                    Bundle data = new Bundle();
                    data.putBoolean("result", false);
                    data.putSerializable("fail_reason", hsAdError);
                    data.putSerializable("action", IAdListener.AdAction.AD_ACTION_AD_LOAD_ERROR);
                    data.putString("instance_id", instanceId);
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }
        });
    }

    private void unRegisterLoadResultChange() {
        ChangeListenerManager.getInstance().unregisterChangedListener(NOTIFY_KEY, mChangedListener);
    }

    private void onListenerChange(String key, Object value) {
        SLog.d(TAG, "onListenerChange() value =" + (value != null ? value.toString() : "null"));
        if (TextUtils.equals(key, NOTIFY_KEY)) {
            // The timing fields are refreshed before the Bundle and instance checks, so every
            // event on the key, including those for other spots, rewrites load_time from the time
            // saved for this unit id and spot id.
            long startLoadTime = IronSourceHelper.getCurrentTimeForStartLoad(getContext(), getAdUnitId(), mSpotId);
            getAdInfo().putLong("load_time", startLoadTime);
            getAdInfo().setLoadStartTime(startLoadTime);
            if (!(value instanceof Bundle)) return;
            Bundle data = (Bundle) value;
            // All objects share one key, so this is the step that keeps an event for instance B
            // from being acted on by the object for instance A.
            if (!TextUtils.equals(data.getString("instance_id"), mSpotId)) return;
            IAdListener.AdAction action = (IAdListener.AdAction) data.getSerializable("action");
            if (action == null) return;
            // Load error, close and show failure end the cycle. They free the spot and stop
            // listening. Any other action, such as loaded, impression, click or complete, keeps
            // the spot LOCKED, so a new load on this spot is refused while an ad is loaded or on
            // screen.
            if (IAdListener.AdAction.AD_ACTION_AD_LOAD_ERROR == action
                    || IAdListener.AdAction.AD_ACTION_CLOSED == action
                    || IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR == action) {
                changeToCanLoad();
                unRegisterLoadResultChange();
            } else {
                changeToLocked();
            }
            switch (action) {
                case AD_ACTION_AD_LOADED:
                    // The end time is taken when the callback is handled and pairs with the start
                    // time read back from IronSourceHelper above.
                    getAdInfo().setLoadEndTime(System.currentTimeMillis());
                    if (data.getBoolean("result")) {
                        SLog.i(TAG, "IronSource.RewardedAd#onRewardedVideoAdLoadSuccess unitId:" + getAdUnitId() + ",spotId:" + mSpotId + ", duration:" + getLoadDuration());
                        onAdLoaded(new FullScreenAdWrapper(getAdInfo(), this));
                    }
                    break;
                case AD_ACTION_AD_LOAD_ERROR:
                    getAdInfo().setLoadEndTime(System.currentTimeMillis());
                    // fail_reason may be missing, in which case hsError is null; the log prints
                    // "null" and the same null value goes to onAdLoadError.
                    if (!data.getBoolean("result")) {
                        AdError hsError = (AdError) data.getSerializable("fail_reason");
                        SLog.i(TAG, "IronSource.RewardedAd#onRewardedVideoAdLoadFailed unitId:" + getAdUnitId() + ",spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + ((hsError != null) ? hsError.getErrorMessage() : "null"));

                        onAdLoadError(hsError);
                    }
                    break;
                case AD_ACTION_IMPRESSION:
                    // Each opened callback yields two actions, the impression first and then
                    // revenue.
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
                    break;
                case AD_ACTION_CLOSED:
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                    break;
                case AD_ACTION_IMPRESSION_ERROR:
                    // The error is passed in a map under "adError"; if building it throws, the
                    // action is still reported, without details.
                    try {
                        AdError adError = (AdError) data.getSerializable("fail_reason");
                        Map<String, Object> errors = new HashMap<>();
                        errors.put("adError", adError);
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR, errors);
                    } catch (Throwable ignore) {
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                    }
                    break;
                case AD_ACTION_CLICKED:
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                    break;
                case AD_ACTION_COMPLETE:
                    notifyAdAction(IAdListener.AdAction.AD_ACTION_COMPLETE);
                    break;
            }
        }
    }

    /**
     * Registration happens on every load through setRequestLogicForIronSource; it is undone only
     * on the three ending actions in onListenerChange.
     */
    private void registerAdLoadResultChange() {
        ChangeListenerManager.getInstance().registerChangedListener(NOTIFY_KEY, mChangedListener);
    }

    private void setRequestLogicForIronSource() {
        // The time stored here is what onListenerChange later reads back with the same context,
        // unit id and spot id.
        IronSourceHelper.saveCurrentTimeForStartLoad(getContext(), getAdUnitId(), mSpotId);
        changeToLocked();
        registerAdLoadResultChange();
    }

    /**
     * Writes to the shared state in IronSourceHelper rather than to a field, so it also affects
     * other objects for the same unit id and spot id.
     */
    private void changeToCanLoad() {
        IronSourceHelper.changeInstanceState(
                getAdUnitId(), mSpotId, IronSourceHelper.INSTANCE_STATE.CAN_LOAD);
    }

    private void changeToLocked() {
        IronSourceHelper.changeInstanceState(
                getAdUnitId(), mSpotId, IronSourceHelper.INSTANCE_STATE.LOCKED);
    }
}
