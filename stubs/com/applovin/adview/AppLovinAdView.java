package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;

/**
 * Stand-in for the AppLovin SDK's direct banner view: loadNextAd gets the zone's next ad from the
 * stand-in ad service, tells the load listener, and then (the ad being rendered in the view) the
 * display listener.
 */
public class AppLovinAdView extends RelativeLayout {
    private final AppLovinAdSize size;
    private final String zoneId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AppLovinAdLoadListener loadListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdViewEventListener eventListener;
    private AppLovinAd currentAd;
    private boolean destroyed;

    public AppLovinAdView(AppLovinAdSize size, Context context) {
        this(size, null, context);
    }

    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.size = size;
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        this.displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        this.clickListener = listener;
    }

    public void setAdViewEventListener(AppLovinAdViewEventListener listener) {
        this.eventListener = listener;
    }

    public AppLovinAdSize getSize() {
        return size;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void loadNextAd() {
        if (destroyed) {
            return;
        }
        AppLovinAdService.loadNextAd(getContext(), zoneId, size, false, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(final AppLovinAd ad) {
                if (destroyed) {
                    return;
                }
                currentAd = ad;
                if (loadListener != null) {
                    loadListener.adReceived(ad);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && displayListener != null) {
                            displayListener.adDisplayed(ad);
                        }
                    }
                });
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                if (!destroyed && loadListener != null) {
                    loadListener.failedToReceiveAd(errorCode);
                }
            }
        });
    }

    public void destroy() {
        if (!destroyed && currentAd != null && displayListener != null) {
            displayListener.adHidden(currentAd);
        }
        destroyed = true;
        currentAd = null;
    }
}
