package com.hs.mediation.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.hs.ads.base.a;
import com.hs.ads.base.g_2;
import com.hs.ads.base.j_2;
import com.hs.api.IFullScreenAd;
import com.hs.mediation.helper.IronSourceHelper;
import com.hs.net.change.b;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.logger.IronSourceError;

import i.a.a.c;
import i.a.a.e;

import java.util.HashMap;
import java.util.Map;

/**
 * Rewarded ad loaded through IronSource demand-only calls keyed by mSpotId. Each callback packs
 * its event into a Bundle and passes it with NOTIFY_KEY to com.hs.net.change.a.a().c.
 * onListenerChange, reached through mChangedListener, handles these Bundles and moves the spot
 * between LOCKED and CAN_LOAD in IronSourceHelper.
 */
public class IronSourceRewardedAd extends BaseIronSourceAd implements IFullScreenAd {

    private static final String TAG = "IronSource.RewardedAd";

    /**
     * Every instance of this class uses the same key, so onListenerChange matches on the key
     * alone, not on which spot sent the event.
     */
    private final static String NOTIFY_KEY = a.REWARDED_AD + "-ad_load_result";

    private b mChangedListener = (key, value) -> {
        onListenerChange(key, value);
    };

    protected IronSourceRewardedAd(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    protected void doStartLoadAd() {
        e.a(TAG, "IronSource.RewardedAd#startLoad spotId:" + mSpotId + ",unitId:" + getAdUnitId());
        if (!IronSourceHelper.canLoadAd(getAdUnitId(), mSpotId)) {
            e.a(TAG, "#doStartLoad: Return with is loading");
            onAdLoadError(new i.a.a.a(5001, "Cannot load because loading is in progress"));
            return;
        }
        Activity activity = c.e().f();
        if (activity == null) {
            e.a(TAG, "#doStartLoad: Return with top activity is null");
            onAdLoadError(new i.a.a.a(5001, "Cannot load top activity is null"));
            return;
        }
        // This must run before the listener is set and the load starts. It saves the start time,
        // locks the spot and passes mChangedListener in, so even the earliest callback finds all
        // three in place. The two early returns above leave the spot state unchanged.
        setRequestLogicForIronSource();
        initListeners();
        IronSource.loadISDemandOnlyRewardedVideo(activity, mSpotId);
    }

    @Override
    public a getAdFormat() {
        return a.REWARDED_AD;
    }

    @Override
    protected void onAdLoadTimeoutError() {
        // This only resets the spot to CAN_LOAD. unRegisterLoadResultChange is not called here.
        changeToCanLoad();
    }

    @Override
    public boolean isAdReady() {
        return IronSource.isISDemandOnlyRewardedVideoAvailable(mSpotId);
    }

    @Override
    public void show() {
        // When the ad is not ready, nothing is shown and no action is posted for this call.
        if (isAdReady()) {
            IronSource.showISDemandOnlyRewardedVideo(mSpotId);
        } else {
            e.g(TAG, "The rewarded ad wasn't ready yet.");
        }
    }

    private void initListeners() {
        // Every callback ignores instanceId and tags its event with NOTIFY_KEY. Any exception
        // while building or passing the Bundle is swallowed, so none reaches the IronSource
        // callback.
        IronSource.setISDemandOnlyRewardedVideoListener(new ISDemandOnlyRewardedVideoListener() {
            @Override
            public void onRewardedVideoAdOpened(String instanceId) {
                e.a(TAG, "IronSource.RewardedAd#onRewardedVideoAdOpened spotId:" + mSpotId);
                try {
                    Bundle data = new Bundle();
                    data.putSerializable("action", j_2.AD_ACTION_IMPRESSION);
                    com.hs.net.change.a.a().c(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRewardedVideoAdClosed(String instanceId) {
                e.a(TAG, "IronSource.RewardedAd#onRewardedVideoAdClosed unitId:" + getAdUnitId() + ",spotId:" + mSpotId);
                try {
                    Bundle data = new Bundle();
                    data.putSerializable("action", j_2.AD_ACTION_CLOSED);
                    com.hs.net.change.a.a().c(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRewardedVideoAdRewarded(String instanceId) {
                e.a(TAG, "IronSource.RewardedAd#onRewardedVideoAdRewarded spotId:" + mSpotId);
                try {
                    Bundle data = new Bundle();
                    data.putSerializable("action", j_2.AD_ACTION_COMPLETE);
                    com.hs.net.change.a.a().c(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
                e.a(TAG, "IronSource.RewardedAd#onRewardedVideoAdShowFailed spotId:" + mSpotId + ", errorMessage:" + error.toString());
                try {
                    Bundle data = new Bundle();
                    data.putSerializable("action", j_2.AD_ACTION_IMPRESSION_ERROR);
                    // A show failure always carries code 6001 with the IronSource error text.
                    data.putSerializable("fail_reason", new i.a.a.a(6001, error.toString()));
                    com.hs.net.change.a.a().c(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRewardedVideoAdClicked(String instanceId) {
                e.a(TAG, "IronSource.RewardedAd#onRewardedVideoAdClicked unitId:" + getAdUnitId() + ",spotId:" + mSpotId);
                try {
                    Bundle data = new Bundle();
                    data.putSerializable("action", j_2.AD_ACTION_CLICKED);
                    com.hs.net.change.a.a().c(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRewardedVideoAdLoadSuccess(String instanceId) {
                try {
                    Bundle data = new Bundle();
                    // "result" is set only on load events. onListenerChange reads it with
                    // Bundle.getBoolean, which returns false when the key is absent.
                    data.putBoolean("result", true);
                    data.putSerializable("action", j_2.AD_ACTION_AD_LOADED);
                    com.hs.net.change.a.a().c(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }

            @Override
            public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
                try {
                    i.a.a.a hsAdError = parseToHsError(error);
                    Bundle data = new Bundle();
                    data.putBoolean("result", false);
                    data.putSerializable("fail_reason", hsAdError);
                    data.putSerializable("action", j_2.AD_ACTION_AD_LOAD_ERROR);
                    com.hs.net.change.a.a().c(NOTIFY_KEY, data);
                } catch (Exception ignore) {
                }
            }
        });
    }

    private void unRegisterLoadResultChange() {
        com.hs.net.change.a.a().e(NOTIFY_KEY, mChangedListener);
    }

    private void onListenerChange(String key, Object value) {
        e.a(TAG, "onListenerChange() value =" + (value != null ? value.toString() : "null"));
        if (TextUtils.equals(key, NOTIFY_KEY)) {
            // This is read on every key match, before the Bundle check, so load_time is refreshed
            // even for events that are then dropped.
            long startLoadTime = IronSourceHelper.getCurrentTimeForStartLoad(getContext(), getAdUnitId(), mSpotId);
            getAdInfo().e("load_time", startLoadTime);
            getAdInfo().V(startLoadTime);
            if (!(value instanceof Bundle)) return;
            Bundle data = (Bundle) value;
            j_2 action = (j_2) data.getSerializable("action");
            if (action == null) return;
            // Load error, close and show failure end the cycle: the spot returns to CAN_LOAD and
            // mChangedListener is removed. Every other action, including a successful load, keeps
            // the spot LOCKED.
            if (j_2.AD_ACTION_AD_LOAD_ERROR == action
                    || j_2.AD_ACTION_CLOSED == action
                    || j_2.AD_ACTION_IMPRESSION_ERROR == action) {
                changeToCanLoad();
                unRegisterLoadResultChange();
            } else {
                changeToLocked();
            }
            switch (action) {
                case AD_ACTION_AD_LOADED:
                    getAdInfo().U(System.currentTimeMillis());
                    // This acts only when the flag agrees with the action. A mismatched Bundle
                    // just updates the time.
                    if (data.getBoolean("result")) {
                        e.d(TAG, "IronSource.RewardedAd#onRewardedVideoAdLoadSuccess unitId:" + getAdUnitId() + ",spotId:" + mSpotId + ", duration:" + getLoadDuration());
                        onAdLoaded(new g_2(getAdInfo(), this));
                    }
                    break;
                case AD_ACTION_AD_LOAD_ERROR:
                    getAdInfo().U(System.currentTimeMillis());
                    if (!data.getBoolean("result")) {
                        // This may be null. The message then shows "null", and null is passed on
                        // as is.
                        i.a.a.a hsError = (i.a.a.a) data.getSerializable("fail_reason");
                        e.d(TAG, "IronSource.RewardedAd#onRewardedVideoAdLoadFailed unitId:" + getAdUnitId() + ",spotId:" + mSpotId + ", duration:" + getLoadDuration() + ", error:" + ((hsError != null) ? hsError.getErrorMessage() : "null"));

                        onAdLoadError(hsError);
                    }
                    break;
                case AD_ACTION_IMPRESSION:
                    notifyAdAction(j_2.AD_ACTION_IMPRESSION);
                    // Each impression also reports AD_ACTION_REVENUE straight after it.
                    notifyAdAction(j_2.AD_ACTION_REVENUE);
                    break;
                case AD_ACTION_CLOSED:
                    notifyAdAction(j_2.AD_ACTION_CLOSED);
                    break;
                case AD_ACTION_IMPRESSION_ERROR:
                    // A fail_reason of another type throws on the cast. The catch still reports
                    // the impression error, just without details.
                    try {
                        i.a.a.a adError = (i.a.a.a) data.getSerializable("fail_reason");
                        Map<String, Object> errors = new HashMap<>();
                        errors.put("adError", adError);
                        notifyAdAction(j_2.AD_ACTION_IMPRESSION_ERROR, errors);
                    } catch (Throwable ignore) {
                        notifyAdAction(j_2.AD_ACTION_IMPRESSION_ERROR);
                    }
                    break;
                case AD_ACTION_CLICKED:
                    notifyAdAction(j_2.AD_ACTION_CLICKED);
                    break;
                case AD_ACTION_COMPLETE:
                    notifyAdAction(j_2.AD_ACTION_COMPLETE);
                    break;
            }
        }
    }

    private void registerAdLoadResultChange() {
        com.hs.net.change.a.a().d(NOTIFY_KEY, mChangedListener);
    }

    private void setRequestLogicForIronSource() {
        IronSourceHelper.saveCurrentTimeForStartLoad(getContext(), getAdUnitId(), mSpotId);
        changeToLocked();
        registerAdLoadResultChange();
    }

    private void changeToCanLoad() {
        IronSourceHelper.changeInstanceState(
                getAdUnitId(), mSpotId, IronSourceHelper.INSTANCE_STATE.CAN_LOAD);
    }

    private void changeToLocked() {
        IronSourceHelper.changeInstanceState(
                getAdUnitId(), mSpotId, IronSourceHelper.INSTANCE_STATE.LOCKED);
    }
}
