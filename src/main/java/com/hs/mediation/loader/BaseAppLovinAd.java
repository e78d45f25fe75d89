/*
 * Base for AppLovin ads. It initializes the AppLovin SDK through AppLovinHelper and then lets the
 * subclass load in doStartLoadAd, or reports error 5002 if initialization fails. It also converts
 * AppLovin integer error codes into SDK errors.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.applovin.sdk.AppLovinErrorCodes;
import com.hs.ads.AdError;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.base.HSBaseAd;
import com.hs.ads.base.InitListener;
import com.hs.common.AdAdaptersId;
import com.hs.mediation.helper.AppLovinHelper;

public abstract class BaseAppLovinAd extends HSBaseAd {

    protected BaseAppLovinAd(Context context, String adKey) {
        super(context, adKey);
    }

    /**
     * Returns the running top activity when there is one, otherwise the ad's context, for subclass
     * calls that need an activity.
     */
    protected Context getActivityContext() {
        Context currentActivity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        return currentActivity == null ? getContext() : currentActivity;
    }

    @Override
    protected void innerLoad() {
        // Initialization always uses the ad's context, unlike getActivityContext.
        AppLovinHelper.initialize(getContext(), new InitListener() {
            @Override
            public void onInitFinished() {
                doStartLoadAd();
            }

            @Override
            public void onInitFailed(String errorMsg) {
                onAdLoadError(new AdError(5002, errorMsg));
            }
        });
    }

    /**
     * The checks run in order: NO_FILL and NO_NETWORK first, then -1001 as a timeout, then any
     * code of 500 or above as a server error. So 600 yields SERVER_ERROR, and any other code falls
     * through to error 5001 with a fixed message.
     */
    protected AdError parseToHsError(int errorCode) {
        AdError ret;
        if (AppLovinErrorCodes.NO_FILL == errorCode) {
            ret = AdError.NO_FILL;
        } else if (AppLovinErrorCodes.NO_NETWORK == errorCode) {
            ret = AdError.NETWORK_ERROR;
        } else if (-1001 == errorCode) {
            ret = AdError.TIMEOUT_ERROR;
        } else if (errorCode >= 500) {
            ret = AdError.SERVER_ERROR;
        } else {
            ret = new AdError(5001, "Internal errors");
        }
        return ret;
    }

    @Override
    public int getNetworkId() {
        return AdAdaptersId.HSNetwork_AppLovin;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    /**
     * Performs the AppLovin-specific load once initialization has succeeded.
     */
    protected abstract void doStartLoadAd();
}
