/*
 * Base class for AdMob-backed ads in the mediation layer. innerLoad moves to the UI thread and
 * initializes the AdMob SDK through AdMobHelper. Once that finishes it calls the subclass's
 * doStartLoadAd, and an initialization failure ends the load with error code 5002. Subclasses
 * build requests with getAdRequest, which follows the SDK's user-info consent, and convert AdMob
 * load errors with parseToHsError.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.hs.ads.AdError;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.HSBaseAd;
import com.hs.ads.base.InitListener;
import com.hs.api.HsAdSdk;
import com.hs.common.AdAdaptersId;
import com.hs.mediation.helper.AdMobHelper;

public abstract class BaseAdMobAd extends HSBaseAd {

    public static final String NETWORK_ID = "AdMob";

    protected BaseAdMobAd(Context context, String spotId) {
        super(context, spotId);
    }

    @Override
    protected void innerLoad() {
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                tryInitializeAdNetWork();
            }
        });
    }

    /**
     * Called only after AdMob initialization reports success; subclasses issue the actual ad
     * request here.
     */
    protected abstract void doStartLoadAd();

    @Override
    public String getTrackKey() {
        return null;
    }

    @Override
    public int getNetworkId() {
        return AdAdaptersId.HSNetwork_AdMob;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_ID;
    }


    protected AdRequest getAdRequest() {
        if (HsAdSdk.canCollectUserInfo()) {
            return new AdRequest.Builder().build();
        } else {
            Bundle bundle = new Bundle();
            // When user info may not be collected, the npa extra set to "1" asks AdMob for
            // non-personalized ads.
            bundle.putString("npa", "1");
            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                    .build();
        }
    }

    protected com.hs.ads.AdError parseToHsError(LoadAdError error) {
        if (error == null) {
            return new com.hs.ads.AdError(5001, "adError is null");
        }
        com.hs.ads.AdError adError;
        // A no-fill code maps to AdError.NO_FILL and an invalid request maps to UNKNOWN_ERROR. Any
        // code not listed keeps AdMob's message under code 5001, the same code used for a null
        // error.
        switch (error.getCode()) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                adError = AdError.INTERNAL_ERROR;
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                adError = AdError.UNKNOWN_ERROR;
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                adError = AdError.NETWORK_ERROR;
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                adError = AdError.NO_FILL;
                break;
            default:
                adError = new com.hs.ads.AdError(5001, error.getMessage());
                break;
        }
        return adError;
    }

    protected void tryInitializeAdNetWork() {
        Context runningTopActivity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        // Initialization prefers the top running activity and falls back to the ad's own context
        // when none is tracked.
        AdMobHelper.initialize((runningTopActivity == null ? getContext() : runningTopActivity), new InitListener() {
            @Override
            public void onInitFailed(String message) {
                onAdLoadError(new com.hs.ads.AdError(5002, message));
            }

            @Override
            public void onInitFinished() {
                doStartLoadAd();
            }
        });
    }
}
