/*
 * Loads and shows IronSource demand-only interstitials, passing SDK callbacks through a change bus
 * so that each ad object acts only on its own spot. A load claims the spot in IronSourceHelper,
 * stores a start time, marks the spot LOCKED, registers mChangedListener under NOTIFY_KEY,
 * installs a fresh SDK listener and asks the SDK to load. Each SDK callback is turned into a
 * Bundle that holds an action and a spot_id, and sometimes a result flag or a fail_reason. The bus
 * listener turns that Bundle back into onAdLoaded, onAdLoadError or notifyAdAction, and releases
 * or keeps the spot lock depending on the action.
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
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.logger.IronSourceError;


import java.util.HashMap;
import java.util.Map;

public class IronSourceInterstitialAd extends BaseIronSourceAd implements IFullScreenAd {
    private static final String TAG = "IronSource.InterstitialAd";
    /**
     * Every instance listens on the same key; events carry a spot id and each instance ignores
     * events for other spots. The load start time is re-read from storage on
     * every event.
     */
    private ChangedListener mChangedListener = (key, value) -> {
        SLog.d(IronSourceInterstitialAd.TAG,
                "onListenerChange() value =" + (value != null ? value.toString() : "null"));
        String notifyKey = IronSourceInterstitialAd.NOTIFY_KEY;
        long currentTime;
        IAdListener.AdAction adEvent;
        if (TextUtils.equals(key, notifyKey)) {
            // Runs for every event under the key before the spot filter, so even an instance for
            // another spot overwrites its own load_time and load start time with its stored value.
            currentTime = IronSourceHelper.getCurrentTimeForStartLoad(getContext(),
                    getAdUnitId(), mSpotId);
            long loadTime = currentTime;
            getAdInfo().putLong("load_time", loadTime);
            getAdInfo().setLoadStartTime(loadTime);
            if (value instanceof Bundle) {
                Bundle bundle = (Bundle) value;
                if (!TextUtils.equals(bundle.getString("spot_id"), mSpotId)) {
                    return;
                }
                // A Bundle without an action, such as one not built by initListeners, is dropped
                // here before the spot state is touched.
                adEvent = (IAdListener.AdAction) bundle.getSerializable("action");
                if (adEvent == null) {
                    return;
                }
                // A load error, a close or a show failure ends the current cycle: the spot returns
                // to CAN_LOAD and this instance stops listening. Every other action, including a
                // successful load, leaves the spot LOCKED, so the same unit cannot start another
                // load until the ad closes or fails.
                if (IAdListener.AdAction.AD_ACTION_AD_LOAD_ERROR != adEvent
                        &&
                    IAdListener.AdAction.AD_ACTION_CLOSED != adEvent
                        && IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR != adEvent) {
                    changeToLocked();
                } else {
                    changeToCanLoad();
                    unRegisterLoadResultChange();
                }
                switch (adEvent) {
                    case AD_ACTION_AD_LOADED:
                        getAdInfo().setLoadEndTime(System.currentTimeMillis());
                        // A load is reported only when the "result" flag is true;
                        // onInterstitialAdReady always sets it.
                        if (bundle.getBoolean("result")) {
                            SLog.i(IronSourceInterstitialAd.TAG,
                                    "IronSource.InterstitialAd#onInterstitialAdReady unitId:"
                                        + IronSourceInterstitialAd.this.getAdUnitId()
                                        + ",spotId:"
                                        + IronSourceInterstitialAd.this.mSpotId
                                        + ", duration:"
                                        +  IronSourceInterstitialAd.this.getLoadDuration());
                            IronSourceInterstitialAd.this.onAdLoaded(new FullScreenAdWrapper(getAdInfo(), IronSourceInterstitialAd.this));
                        }
                        break;
                    case AD_ACTION_AD_LOAD_ERROR:
                        getAdInfo().setLoadEndTime(System.currentTimeMillis());
                        // The "result" flag is false for every load failure posted by
                        // onInterstitialAdLoadFailed; fail_reason may still be null if it was
                        // never put into the Bundle, and it is passed on unchanged.
                        if (!bundle.getBoolean("result")) {
                            AdError failReason = (AdError) bundle.getSerializable("fail_reason");
                            SLog.i(IronSourceInterstitialAd.TAG,
                                    "IronSource.InterstitialAd#onInterstitialAdLoadFailed unitId:"
                                        + IronSourceInterstitialAd.this.getAdUnitId()
                                        + ",spotId:"
                                        + IronSourceInterstitialAd.this.mSpotId
                                        + ", duration:"
                                        + IronSourceInterstitialAd.this.getLoadDuration()
                                        + ", error:"
                                        + (failReason != null ? failReason.getErrorMessage()
                                        : "null"));
                            IronSourceInterstitialAd.this.onAdLoadError(failReason);
                        }
                        break;
                    // An opened interstitial is reported to the listeners as both an impression
                    // and a revenue event.
                    case AD_ACTION_IMPRESSION:
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION);
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_REVENUE);
                        break;
                    case AD_ACTION_CLOSED:
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLOSED);
                        break;
                    case AD_ACTION_IMPRESSION_ERROR:
                        // If fail_reason cannot be read as an AdError, for example because it has
                        // another type, the catch still reports the impression error, just without
                        // arguments.
                        try {
                            Map<String, Object> args = new HashMap<>();
                            AdError fail = (AdError) bundle.getSerializable("fail_reason");
                            args.put("adError", fail);
                            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR,
                                    args);
                        } catch (Throwable e) {
                            notifyAdAction(IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                        }
                        break;
                    case AD_ACTION_CLICKED:
                        notifyAdAction(IAdListener.AdAction.AD_ACTION_CLICKED);
                        break;
                }
            }
        }
    };

    /**
     * Shared by all interstitial instances, so every registered listener receives every spot's
     * events and relies on the spot_id filter.
     */
    private static final String NOTIFY_KEY = AdFormat.INTERSTITIAL + "-" + IronSourceHelper.KEY_AD_LOAD_RESULT;

    protected IronSourceInterstitialAd(Context context, String unitId) {
        super(context, unitId);
    }

    @Override
    protected void doStartLoadAd() {
        SLog.d(TAG,
                "IronSource.InterstitialAd#startLoad spotId:" + mSpotId
                        + ",unitId:" + getAdUnitId());
        // canLoadAd claims the spot for this unit before the activity check. The claim is
        // released when the load is refused below.
        if (!IronSourceHelper.canLoadAd(getAdUnitId(), mSpotId)) {
            SLog.d(TAG, "#" + "doStartLoad: Return with is loading");
            // Refused loads get code 5001 and never touch the spot state or the listener
            // registration.
            onAdLoadError(new AdError(5001, "Cannot load because loading is in progress"));
            return;
        }
        Activity activity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        if (activity != null) {
            // Must come before the SDK load: it stores the start time the bus listener reads back,
            // locks the spot and registers the listener that will receive the result.
            setRequestLogicForIronSource();
            // The SDK holds a single interstitial listener, so each load replaces the one
            // installed by the previous load; spot filtering happens on the bus instead.
            initListeners();
            IronSource.loadISDemandOnlyInterstitial(activity, mSpotId);
            return;
        }
        SLog.d(TAG,
                "#" + "doStartLoad: Return with top activity is null");
        // The load never started, so the spot goes back to CAN_LOAD and the same unit can retry.
        changeToCanLoad();
        onAdLoadError(new AdError(5001, "Cannot load top activity is null"));
    }

    @Override
    protected void onAdLoadTimeoutError() {
        changeToCanLoad();
    }

    @Override
    public void show() {
        // When the SDK does not report the spot as ready, the call only logs a warning and no
        // listener is notified.
        if (isAdReady()) {
            IronSource.showISDemandOnlyInterstitial(mSpotId);
        } else {
            SLog.w(TAG, "The interstitial ad wasn't ready yet.");
        }
    }

    @Override
    public AdFormat getAdFormat() {
        return AdFormat.INTERSTITIAL;
    }

    @Override
    public boolean isAdReady() {
        // An empty spot id gives false without asking the SDK.
        return !TextUtils.isEmpty(mSpotId)
                && IronSource.isISDemandOnlyInterstitialReady(mSpotId);
    }

    private void registerAdLoadResultChange() {
        ChangeListenerManager.getInstance().registerChangedListener(NOTIFY_KEY, this.mChangedListener);
    }

    private void unRegisterLoadResultChange() {
        ChangeListenerManager.getInstance().unregisterChangedListener(NOTIFY_KEY,
                this.mChangedListener);
    }

    private void changeToCanLoad() {
        IronSourceHelper.changeInstanceState(getAdUnitId(), mSpotId,
                IronSourceHelper.INSTANCE_STATE.CAN_LOAD);
    }

    private void changeToLocked() {
        IronSourceHelper.changeInstanceState(getAdUnitId(), mSpotId,
                IronSourceHelper.INSTANCE_STATE.LOCKED);
    }

    // IronSource callbacks are forwarded through the change bus under NOTIFY_KEY.
    private void initListeners() {
        // Callbacks pass their spotId argument with each event. Exceptions while posting are swallowed, so they
        // never propagate back into the SDK.
        IronSource.setISDemandOnlyInterstitialListener(new ISDemandOnlyInterstitialListener() {
            @Override
            public void onInterstitialAdReady(String spotId) {
                try {
                    Bundle b = new Bundle();
                    b.putBoolean("result", true);
                    b.putSerializable("action", IAdListener.AdAction.AD_ACTION_AD_LOADED);
                    b.putString("spot_id", spotId);
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, b);
                } catch (Exception e) {
                }
            }


            // Converts the SDK error through parseToHsError before posting, so the bus listener
            // receives the mapped AdError as fail_reason.
            @Override
            public void onInterstitialAdLoadFailed(String spotId,
                                                   IronSourceError ironSourceError) {
                try {
                    AdError error = parseToHsError(ironSourceError);
                    Bundle b = new Bundle();
                    b.putBoolean("result", false);
                    b.putSerializable("fail_reason", error);
                    b.putSerializable("action", IAdListener.AdAction.AD_ACTION_AD_LOAD_ERROR);
                    b.putString("spot_id", spotId);
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, b);
                } catch (Exception e) {
                }
            }


            // Show failures use code 6001 with the SDK error's text, not the parseToHsError
            // mapping.
            @Override
            public void onInterstitialAdShowFailed(String spotId,
                                                   IronSourceError ironSourceError) {
                SLog.d(TAG,
                        "IronSource.InterstitialAd#onInterstitialAdShowFailed spotId:"
                                + mSpotId + ", errorMessage:" + ironSourceError.toString());
                try {
                    Bundle b = new Bundle();
                    b.putSerializable("action", IAdListener.AdAction.AD_ACTION_IMPRESSION_ERROR);
                    b.putString("spot_id", spotId);
                    b.putSerializable("fail_reason", new AdError(6001, ironSourceError.toString()));
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, b);
                } catch (Exception e) {
                }
            }


            @Override
            public void onInterstitialAdOpened(String spotId) {

                SLog.d(TAG,
                        "IronSource.InterstitialAd#onInterstitialAdOpened spotId:"
                                + mSpotId);
                try {
                    Bundle b = new Bundle();
                    b.putSerializable("action", IAdListener.AdAction.AD_ACTION_IMPRESSION);
                    b.putString("spot_id", spotId);
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, b);
                } catch (Exception e) {
                }
            }


            @Override
            public void onInterstitialAdClosed(String spotId) {
                SLog.d(TAG,
                        "IronSource.InterstitialAd#onInterstitialAdClosed unitId:"
                                + getAdUnitId() + ",spotId:"
                                + mSpotId);
                try {
                    Bundle b = new Bundle();
                    b.putSerializable("action", IAdListener.AdAction.AD_ACTION_CLOSED);
                    b.putString("spot_id", spotId);
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, b);
                } catch (Exception e) {
                }
            }


            @Override
            public void onInterstitialAdClicked(String spotId) {
                SLog.d(TAG,
                        "IronSource.InterstitialAd#onInterstitialAdClicked unitId:"
                                + getAdUnitId() + ",spotId:"
                                + mSpotId);
                try {
                    Bundle b = new Bundle();
                    b.putSerializable("action", IAdListener.AdAction.AD_ACTION_CLICKED);
                    b.putString("spot_id", spotId);
                    ChangeListenerManager.getInstance().notifyChange(NOTIFY_KEY, b);
                } catch (Exception e) {
                }
            }


        });
    }

    /**
     * The three steps must run in this order before the SDK load is requested, so that the stored
     * time, the LOCKED state and the registered listener are all in place when the first callback
     * arrives.
     */
    private void setRequestLogicForIronSource() {
        IronSourceHelper.saveCurrentTimeForStartLoad(getContext(), getAdUnitId(), mSpotId);
        changeToLocked();
        registerAdLoadResultChange();
    }
}
