/*
 * Base for Unity Ads loaders. innerLoad posts to the UI thread, and tryInitializeAdNetWork
 * initializes Unity Ads through UnityAdsHelper using the top activity or the ad's context. Success
 * continues in the subclass's doStartLoadAd, and failure reports error 5002. Two mappers turn
 * Unity load errors and banner errors into SDK errors. Each takes a fallback message for cases
 * without a specific mapping.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.hs.ads.AdError;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.HSBaseAd;
import com.hs.ads.base.InitListener;
import com.hs.common.AdAdaptersId;
import com.hs.mediation.helper.UnityAdsHelper;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;

public abstract class BaseUnityAdsAd extends HSBaseAd {

    /**
     * Returned by getNetworkName for every Unity Ads loader.
     */
    public static final String NETWORK_ID = "UnityAds";

    protected BaseUnityAdsAd(Context context, String adKey) {
        super(context, adKey);
    }

    protected void tryInitializeAdNetWork() {
        // Prefer the running top activity, falling back to the ad's context.
        Context currentActivity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        UnityAdsHelper.initialize(currentActivity == null ? getContext() : currentActivity, new InitListener() {
            @Override
            public void onInitFinished() {
                doStartLoadAd();
            }

            @Override
            public void onInitFailed(String errorMsg) {
                // Initialization failure ends the load with code 5002 and the helper's message;
                // doStartLoadAd is not called.
                onAdLoadError(new AdError(5002, errorMsg));
            }
        });
    }

    @Override
    protected void innerLoad() {
        // Posted through TaskHelper so that initialization runs from callBackOnUIThread.
        TaskHelper.getInstance().run(new Task.UICallBackTask() {
            @Override
            public void callBackOnUIThread() {
                tryInitializeAdNetWork();
            }
        });
    }

    /**
     * Initialization and invalid-argument failures get fixed 5001 messages. Other unlisted values
     * and a null loadError use the caller's errorMsg with code 5001.
     */
    protected AdError parseToHsError(UnityAds.UnityAdsLoadError loadError, String errorMsg) {
        AdError adError;
        if (null != loadError) {
            switch (loadError) {
                case INTERNAL_ERROR:
                    adError = AdError.INTERNAL_ERROR;
                    break;
                case NO_FILL:
                    adError = AdError.NO_FILL;
                    break;
                case TIMEOUT:
                    adError = AdError.TIMEOUT_ERROR;
                    break;
                case INITIALIZE_FAILED:
                    adError = new AdError(5001, "INITIALIZE FAILED");
                    break;
                case INVALID_ARGUMENT:
                    adError = new AdError(5001, "INVALID ARGUMENT");
                    break;
                default:
                    adError = new AdError(5001, errorMsg);
                    break;
            }
        } else {
            adError = new AdError(5001, errorMsg);
        }
        return adError;
    }

    /**
     * Banner errors follow their own rules. Webview and native errors both map to INTERNAL_ERROR,
     * and no fill maps to NO_FILL. Any other code, or a null info, falls back to 5001 with
     * errorMsg.
     */
    protected AdError parseBannerErrorToHsError(BannerErrorInfo bannerErrorInfo, String errorMsg) {
        AdError adError;
        if (null != bannerErrorInfo) {
            switch (bannerErrorInfo.errorCode) {
                case WEBVIEW_ERROR:
                case NATIVE_ERROR:
                    adError = AdError.INTERNAL_ERROR;
                    break;
                case NO_FILL:
                    adError = AdError.NO_FILL;
                    break;
                default:
                    adError = new AdError(5001, errorMsg);
                    break;
            }
        } else {
            adError = new AdError(5001, errorMsg);
        }
        return adError;
    }

    @Override
    public int getNetworkId() {
        return AdAdaptersId.HSNetwork_UnityAds;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_ID;
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    /**
     * Starts the actual Unity Ads load and is reached only after initialization succeeds.
     */
    protected abstract void doStartLoadAd();
}
