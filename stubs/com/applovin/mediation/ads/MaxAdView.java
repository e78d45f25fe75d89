package com.applovin.mediation.ads;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.applovin.impl.mediation.MaxAdImpl;
import com.applovin.impl.mediation.MaxErrorImpl;
import com.applovin.impl.mediation.MaxStandInNetwork;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin MAX banner/MREC view. Each loadAd asks the stand-in network and calls
 * back onAdLoaded, then (the banner being shown in the view) onAdRevenuePaid and
 * onCreativeIdGenerated; or onAdLoadFailed. Auto-refresh is only recorded: there is no timer
 * reloading the view here.
 */
public class MaxAdView extends RelativeLayout {
    private final String adUnitId;
    private final MaxAdFormat adFormat;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener adReviewListener;
    private String placement;
    private String customData;
    private boolean autoRefresh = true;
    private boolean loading;
    private boolean destroyed;
    private MaxAdImpl currentAd;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    /**
     * The sdk argument is ignored here, whereas the SDK makes the view load through the
     * AppLovinSdk instance it is given.
     */
    public MaxAdView(String adUnitId, AppLovinSdk sdk, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, AppLovinSdk sdk, Context context) {
        this(adUnitId, adFormat, context);
    }

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.adUnitId = attrs != null ? attrs.getAttributeValue(null, "adUnitId") : null;
        this.adFormat = MaxAdFormat.BANNER;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public MaxAdFormat getAdFormat() {
        return adFormat;
    }

    public void setListener(MaxAdViewAdListener listener) {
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
     * The value is stored but never read here, since loadAd copies only the string extra
     * parameters, whereas the SDK hands local extra parameters on to the mediated network
     * adapters.
     */
    public void setLocalExtraParameter(String key, Object value) {
        if (key != null) {
            localExtraParameters.put(key, value);
        }
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void loadAd() {
        if (destroyed || loading) {
            return;
        }
        loading = true;
        final long start = SystemClock.uptimeMillis();
        final Map<String, String> params = new HashMap<>(extraParameters);
        MaxStandInNetwork.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (destroyed) {
                    return;
                }
                Object result = MaxStandInNetwork.load(getContext(), adFormat, adUnitId, params, start);
                if (result instanceof MaxAdImpl) {
                    final MaxAdImpl ad = (MaxAdImpl) result;
                    ad.setPlacement(placement);
                    currentAd = ad;
                    if (listener != null) {
                        listener.onAdLoaded(ad);
                    }
                    // No creative view is ever added to this layout, so the view stays blank on
                    // screen, whereas the SDK's MaxAdView renders the loaded banner inside itself;
                    // only the callbacks that follow display are imitated.
                    MaxStandInNetwork.post(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            if (revenueListener != null) {
                                revenueListener.onAdRevenuePaid(ad);
                            }
                            if (adReviewListener != null) {
                                adReviewListener.onCreativeIdGenerated(ad.getAdReviewCreativeId(), ad);
                            }
                        }
                    });
                } else if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, (MaxErrorImpl) result);
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        currentAd = null;
        listener = null;
        revenueListener = null;
        adReviewListener = null;
    }
}
