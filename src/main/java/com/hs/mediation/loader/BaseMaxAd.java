/*
 * Base for AppLovin MAX ads. innerLoad initializes MAX through MaxHelper and then calls the
 * subclass's doStartLoadAd, or reports error 5002. After a load, subclasses pass the MaxAd to
 * appendAdInfoWithResult, which records the serving network, placement and revenue on the AdInfo.
 * parseToHsError converts MAX integer error codes to SDK errors.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxErrorCode;
import com.hs.ads.AdError;
import com.hs.ads.CommonActivityLifecycle;
import com.hs.ads.SLog;
import com.hs.ads.base.AdFormat;
import com.hs.ads.base.AdInfo;
import com.hs.ads.base.HSBaseAd;
import com.hs.ads.base.InitListener;
import com.hs.ads.mediation.MediationResultData;
import com.hs.common.AdAdaptersId;
import com.hs.mediation.helper.MaxHelper;

import org.json.JSONObject;

public abstract class BaseMaxAd extends HSBaseAd {
    protected BaseMaxAd(Context context, String adKey) {
        super(context, adKey);
    }

    /**
     * Gives a fallback placement by ad format: banner_regular, inter_regular, or inter_videoa for
     * rewarded. Other formats get an empty string.
     */
    private String getNetworkPlacementByAdType(AdInfo adInfo) {
        String placementId = "";
        AdFormat adFormat = adInfo.getAdFormat();
        if (AdFormat.BANNER == adFormat) {
            placementId = "banner_regular";
        } else if (AdFormat.INTERSTITIAL == adFormat) {
            placementId = "inter_regular";
        } else if (AdFormat.REWARDED_AD == adFormat) {
            placementId = "inter_videoa";
        }
        return placementId;
    }

    /**
     * Revenue is copied straight from the MaxAd without unit conversion, and no bid is set on
     * adInfo.
     */
    protected void appendAdInfoWithResult(@NonNull MaxAd maxAd, AdInfo adInfo) {
        try {
            SLog.i("BaseMaxAd", "#appendAdInfoWithResult:" + adInfo.toString());
            JSONObject jsonObject = new JSONObject();
            final String networkPlacement = maxAd.getNetworkPlacement();
            final String networkName = maxAd.getNetworkName();
            // The network placement is replaced by the format fallback in three cases: it is
            // empty, it is exactly "1", or the network is Verve. "1".contains accepts only "" and
            // "1". For example, placement "1" on a banner records banner_regular, while "abc" on
            // an interstitial is kept as is.
            if (TextUtils.isEmpty(networkPlacement) || "1".contains(networkPlacement) || "Verve".equalsIgnoreCase(networkName)) {
                jsonObject.put("placementId", getNetworkPlacementByAdType(adInfo));
            } else {
                jsonObject.put("placementId", networkPlacement);
            }
            jsonObject.put("networkName", networkName);
            jsonObject.put("revenue", maxAd.getRevenue());
            adInfo.setMediationResultData(new MediationResultData(jsonObject));
        } catch (Exception e) {
            //do nothing.
        }
    }

    /**
     * Returns the top activity if one is running, otherwise the ad's context.
     */
    protected Context getActivityContext() {
        Context currentActivity = CommonActivityLifecycle.getInstance().getRunningTopActivity();
        return currentActivity == null ? getContext() : currentActivity;
    }

    @Override
    protected void innerLoad() {
        MaxHelper.initialize(getContext(), new InitListener() {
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
     * Maps only NO_FILL and four specific negative codes, so -5206 yields TIMEOUT_ERROR. Any other
     * code becomes error 5001 with a fixed message.
     */
    protected AdError parseToHsError(int errorCode) {
        AdError ret;
        if (MaxErrorCode.NO_FILL == errorCode) {
            ret = AdError.NO_FILL;
        } else if (-5207 == errorCode) {
            ret = AdError.NETWORK_ERROR;
        } else if (-5206 == errorCode) {
            ret = AdError.TIMEOUT_ERROR;
        } else if (-5205 == errorCode) {
            ret = AdError.DIS_CONDITION_ERROR;
        } else if (-5208 == errorCode) {
            ret = AdError.SERVER_ERROR;
        } else {
            ret = new AdError(5001, "Internal errors");
        }
        return ret;
    }

    @Override
    public int getNetworkId() {
        return AdAdaptersId.HSNetwork_Max;
    }

    @Override
    public String getNetworkName() {
        return "Max";
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    protected abstract void doStartLoadAd();
}
