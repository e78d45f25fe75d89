package com.applovin.impl.mediation;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxErrorCode;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin MAX SDK's full-screen ad logic, shared by the interstitial and the
 * rewarded ad. A load asks MaxStandInNetwork and calls back onAdLoaded or onAdLoadFailed; a show
 * calls back, in the SDK's order, onAdDisplayed, onAdRevenuePaid, onCreativeIdGenerated, (for a
 * rewarded ad) onUserRewarded, then onAdHidden. Every callback runs on the main looper.
 * An ad belongs to the process (Application) it was made in, as the SDK's state dies with its
 * process: the main thread of a later process finds it empty, and a load asked for by an
 * earlier process (from a thread it left behind) never lands.
 */
public class MaxFullscreenAdImpl {
    private final String adUnitId;
    private final MaxAdFormat format;
    private Context context;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener adReviewListener;
    private MaxAdImpl loadedAd;
    private boolean loading;
    private boolean showing;
    private boolean destroyed;
    private Context process;

    public MaxFullscreenAdImpl(String adUnitId, MaxAdFormat format, Context context) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.context = context;
        this.process = context != null ? context.getApplicationContext() : ActivityThread.currentApplication();
    }

    /**
     * True when the ad belongs to the running process. The main thread takes an ad of an earlier
     * process over empty, as a new process's ad starts; other threads are left out of it.
     */
    private boolean inProcess() {
        Application current = ActivityThread.currentApplication();
        if (process == current) {
            return true;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return false;
        }
        process = current;
        loadedAd = null;
        loading = false;
        showing = false;
        return true;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        this.adReviewListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        if (key != null) {
            extraParameters.put(key, value);
        }
    }

    /**
     * Local extra parameters are stored but never read here; only the extra parameters reach the
     * load.
     */
    public void setLocalExtraParameter(String key, Object value) {
        if (key != null) {
            localExtraParameters.put(key, value);
        }
    }

    public boolean isReady() {
        return !destroyed && inProcess() && loadedAd != null;
    }

    public void loadAd() {
        if (destroyed || !inProcess() || loading) {
            return;
        }
        loading = true;
        final Context asker = process;
        final long start = SystemClock.uptimeMillis();
        final Map<String, String> params = new HashMap<>(extraParameters);
        MaxStandInNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (asker != ActivityThread.currentApplication()) {
                    return;
                }
                loading = false;
                if (destroyed) {
                    return;
                }
                Object result = MaxStandInNetwork.load(context, format, adUnitId, params, start);
                if (result instanceof MaxAdImpl) {
                    loadedAd = (MaxAdImpl) result;
                    if (listener != null) {
                        listener.onAdLoaded(loadedAd);
                    }
                } else if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, (MaxErrorImpl) result);
                }
            }
        });
    }

    /**
     * customData is ignored and nothing is drawn: every show posts its callbacks at once, so
     * onAdHidden follows without any user closing the ad, and onAdClicked is never called, unlike
     * the SDK's on-screen ad.
     */
    public void showAd(String placement, String customData) {
        if (destroyed) {
            return;
        }
        if (!inProcess()) {
            return;
        }
        if (showing || !isReady()) {
            final MaxAdImpl failedAd = loadedAd != null ? loadedAd
                    : new MaxAdImpl(format, adUnitId, null, null, null, 0, 0);
            final MaxErrorImpl error = showing
                    ? new MaxErrorImpl(MaxErrorCode.FULLSCREEN_AD_ALREADY_SHOWING, "Another ad is already showing")
                    : new MaxErrorImpl(MaxErrorCode.FULLSCREEN_AD_NOT_READY, "Ad is not ready");
            MaxStandInNetwork.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdDisplayFailed(failedAd, error);
                    }
                }
            });
            return;
        }
        final MaxAdImpl ad = loadedAd;
        loadedAd = null;
        showing = true;
        ad.setPlacement(placement);
        final MaxAdListener l = listener;
        final boolean rewarded = l instanceof MaxRewardedAdListener;
        MaxStandInNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdDisplayed(ad);
                }
                if (rewarded) {
                    ((MaxRewardedAdListener) l).onRewardedVideoStarted(ad);
                }
            }
        });
        MaxStandInNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
        MaxStandInNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (adReviewListener != null) {
                    adReviewListener.onCreativeIdGenerated(ad.getAdReviewCreativeId(), ad);
                }
            }
        });
        if (rewarded) {
            MaxStandInNetwork.post(new Runnable() {
                @Override
                public void run() {
                    MaxRewardedAdListener rl = (MaxRewardedAdListener) l;
                    rl.onRewardedVideoCompleted(ad);
                    // The reward is always the default label and amount, where the SDK passes the
                    // reward set up for the ad unit.
                    rl.onUserRewarded(ad, new MaxReward() {
                        @Override
                        public String getLabel() {
                            return MaxReward.DEFAULT_LABEL;
                        }

                        @Override
                        public int getAmount() {
                            return MaxReward.DEFAULT_AMOUNT;
                        }
                    });
                }
            });
        }
        MaxStandInNetwork.post(new Runnable() {
            @Override
            public void run() {
                showing = false;
                if (l != null) {
                    l.onAdHidden(ad);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        loadedAd = null;
        listener = null;
        revenueListener = null;
        adReviewListener = null;
    }
}
