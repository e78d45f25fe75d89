/*
 * Shared base for ads loaded through AdMob mediation. innerLoad moves to the UI thread, where
 * tryInitializeAdNetWork initializes AdMob through AdMobMediationHelper. Success continues in the
 * subclass's doStartLoadAd, and failure reports error 5002. Subclasses build requests with
 * getAdRequest and translate load failures with parseToHsError. After a result, they call
 * appendAdInfoWithResult to record the source name, placement and revenue on an AdInfo.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.hs.ads.AdError;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.HSBaseAd;
import com.hs.ads.base.InitListener;
import com.hs.ads.mediation.MediationResultData;
import com.hs.api.HsAdSdk;
import com.hs.common.AdAdaptersId;
import com.hs.mediation.helper.AdMobMediationHelper;

import org.json.JSONObject;

public abstract class BaseAdMobMediationAd extends HSBaseAd {
    private static final String TAG = "BaseAdMobMediationAd";

    /**
     * Returned by getNetworkName as the network name of every AdMob-mediated loader.
     */
    public static final String NETWORK_ID = "AdMobMediation";

    protected BaseAdMobMediationAd(Context context, String adKey) {
        super(context, adKey);
    }

    /**
     * Looks in the adapter credentials for zoneId, then zone_id, then instanceId, and keeps the
     * first non-empty value. If none is set, it falls back to a fixed name chosen by ad format.
     * For example, an interstitial with no credential keys yields inter_regular. Returns an empty
     * string when adapterResponseInfo is null or the format is not banner, interstitial or
     * rewarded.
     */
    private String getPlacementId(AdInfo adInfo, AdapterResponseInfo adapterResponseInfo) {
        String placementId = "";
        if (adapterResponseInfo != null) {
            final Bundle bundle = adapterResponseInfo.getCredentials();
            if (bundle.containsKey("zoneId")) {
                placementId = bundle.getString("zoneId");
            }
            if (TextUtils.isEmpty(placementId) && bundle.containsKey("zone_id")) {
                placementId = bundle.getString("zone_id");
            }
            if (TextUtils.isEmpty(placementId) && bundle.containsKey("instanceId")) {
                placementId = bundle.getString("instanceId");
            }
            if (TextUtils.isEmpty(placementId)) {
                AdFormat adFormat = adInfo.getAdFormat();
                if (AdFormat.BANNER == adFormat) {
                    placementId = "banner_regular";
                } else if (AdFormat.INTERSTITIAL == adFormat) {
                    placementId = "inter_regular";
                } else if (AdFormat.REWARDED_AD == adFormat) {
                    placementId = "inter_videoa";
                }
            }
            SLog.i(TAG, "#appendAdInfoWithResult placementId:" + placementId);
        }
        return placementId;
    }

    /**
     * Writes result data onto adInfo only when responseInfo is present. adValue may be null, in
     * which case revenue stays 0.
     */
    protected void appendAdInfoWithResult(@Nullable ResponseInfo responseInfo, AdInfo adInfo, @Nullable AdValue adValue) {
        try {
            SLog.i(TAG, "#appendAdInfoWithResult:" + adInfo.toString());
            double revenue = 0d;
            if (null != adValue) {
                // Micros are converted to whole units, so 2,500,000 micros becomes 2.5.
                revenue = adValue.getValueMicros() / 1000000d;
            }
            if (responseInfo != null) {
                AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                String adSourceName = "";
                if (adapterResponseInfo != null) {
                    adSourceName = adapterResponseInfo.getAdSourceName();
                }
                // A custom event reports a generic source name, so the instance name is used
                // instead. This branch is reached only when adapterResponseInfo was non-null,
                // because an empty name never equals the literal.
                if ("Custom Event".equals(adSourceName)) {
                    adSourceName = adapterResponseInfo.getAdSourceInstanceName();
                }
                final String placementId = getPlacementId(adInfo, adapterResponseInfo);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("placementId", placementId);
                jsonObject.put("networkName", adSourceName);
                jsonObject.put("revenue", revenue);
                adInfo.setMediationResultData(new MediationResultData(jsonObject));
                // The bid is revenue scaled by 1000, so a revenue of 2.5 gives a bid of 2500.
                adInfo.setBid(revenue * 1000);
            }
        } catch (Exception e) {
            //do nothing.
        }
    }

    protected AdRequest getAdRequest() {
        // Consent reported by HsAdSdk decides between a plain request and one that carries AdMob
        // network extras.
        if (HsAdSdk.canCollectUserInfo()) {
            return new AdRequest.Builder().build();
        } else {
            // Request non-personalized ads.
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            return new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
    }

    protected void tryInitializeAdNetWork() {
        // Prefers the running top activity and falls back to the ad's own context when none is
        // running.
        Context currentActivity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        AdMobMediationHelper.initialize(currentActivity == null ? getContext() : currentActivity, new InitListener() {
            @Override
            public void onInitFinished() {
                doStartLoadAd();
            }

            @Override
            public void onInitFailed(String errorMsg) {
                // A failed initialization never reaches doStartLoadAd; the load ends with error
                // 5002 and the helper's message.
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
     * Maps AdMob load error codes to SDK errors. An invalid request is reported as UNKNOWN_ERROR,
     * unmapped codes become error 5001 with AdMob's message, and a null error becomes 5001 with a
     * fixed text.
     */
    protected AdError parseToHsError(LoadAdError adError) {
        AdError ret;
        if (null != adError) {
            switch (adError.getCode()) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    ret = AdError.INTERNAL_ERROR;
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    ret = AdError.UNKNOWN_ERROR;
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    ret = AdError.NETWORK_ERROR;
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    ret = AdError.NO_FILL;
                    break;
                default:
                    ret = new AdError(5001, adError.getMessage());
                    break;
            }
        } else {
            ret = new AdError(5001, "adError is null");
        }
        return ret;
    }

    @Override
    public int getNetworkId() {
        return AdAdaptersId.HSNetwork_AdmobMediation;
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
     * Performs the network-specific load and is called only from the successful initialization
     * callback.
     */
    protected abstract void doStartLoadAd();
}
