/*
 * Base for InMobi ads. It initializes the InMobi SDK through InMobiHelper and hands control to the
 * subclass's doStartLoadAd, or reports error 5002 when initialization fails. It also supplies a
 * bid token for the ad unit and maps InMobi request statuses to SDK errors.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.text.TextUtils;

import com.hs.ads.AdError;
import com.hs.ads.base.HSBaseAd;
import com.hs.ads.base.InitListener;
import com.hs.common.AdAdaptersId;
import com.hs.mediation.helper.InMobiHelper;
import com.inmobi.ads.InMobiAdRequestStatus;

public abstract class BaseInMobiAd extends HSBaseAd {

    protected BaseInMobiAd(Context context, String adKey) {
        super(context, adKey);
    }

    /**
     * Returns an empty token, without asking the server, when the ad unit id is null or empty.
     * Otherwise the token comes from getBidTokenFromServer for that id.
     */
    protected String getBidToken() {
        final String placement = getAdUnitId();
        if (TextUtils.isEmpty(placement)) {
            return "";
        } else {
            return getBidTokenFromServer(placement);
        }
    }

    @Override
    protected void innerLoad() {
        InMobiHelper.initialize(getContext(), new InitListener() {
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
     * Switches on the status code. An ad that is no longer available is reported as AD_EXPIRED,
     * and unlisted codes become error 5001 with the status message. status must be non-null, since
     * its code is read directly.
     */
    protected AdError parseToHsError(InMobiAdRequestStatus status) {
        AdError ret;
        switch (status.getStatusCode()) {
            case AD_NO_LONGER_AVAILABLE:
                ret = AdError.AD_EXPIRED;
                break;
            case INTERNAL_ERROR:
                ret = AdError.INTERNAL_ERROR;
                break;
            case NETWORK_UNREACHABLE:
                ret = AdError.NETWORK_ERROR;
                break;
            case NO_FILL:
                ret = AdError.NO_FILL;
                break;
            case REQUEST_TIMED_OUT:
                ret = AdError.TIMEOUT_ERROR;
                break;
            case SERVER_ERROR:
                ret = AdError.SERVER_ERROR;
                break;
            default:
                ret = new AdError(5001, status.getMessage());
                break;
        }
        return ret;
    }

    @Override
    public int getNetworkId() {
        return AdAdaptersId.HSNetwork_InMobi;
    }

    @Override
    public String getNetworkName() {
        return "Inmobi";
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    /**
     * Performs the InMobi-specific load after a successful initialization.
     */
    protected abstract void doStartLoadAd();
}
