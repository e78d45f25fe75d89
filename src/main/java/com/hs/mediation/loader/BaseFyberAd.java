/*
 * Base for Fyber ads. innerLoad initializes the Fyber SDK through FyberHelper and then calls the
 * subclass's doStartLoadAd. parseToHsError turns an InneractiveErrorCode reported by a failed load
 * into an SDK error.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.hs.ads.AdError;
import com.hs.ads.base.HSBaseAd;
import com.hs.ads.base.InitListener;
import com.hs.common.AdAdaptersId;
import com.hs.mediation.helper.FyberHelper;

public abstract class BaseFyberAd extends HSBaseAd {

    protected BaseFyberAd(Context context, String adKey) {
        super(context, adKey);
    }

    @Override
    protected void innerLoad() {
        FyberHelper.initialize(getContext(), new InitListener() {
            @Override
            public void onInitFinished() {
                doStartLoadAd();
            }

            @Override
            public void onInitFailed(String errorMsg) {
                doStartLoadAd();
            }
        });
    }

    /**
     * Both timeout codes share TIMEOUT_ERROR, and a connection error maps to DIS_CONDITION_ERROR.
     * Any unlisted code becomes error 5001 carrying the enum's text. The argument must be
     * non-null, because switching on a null enum throws NullPointerException.
     */
    protected AdError parseToHsError(InneractiveErrorCode inneractiveErrorCode) {
        AdError ret;
        switch (inneractiveErrorCode) {
            case SDK_INTERNAL_ERROR:
                ret = AdError.INTERNAL_ERROR;
                break;
            case SERVER_INTERNAL_ERROR:
                ret = AdError.SERVER_ERROR;
                break;
            case CANCELLED:
                ret = AdError.CANCEL_ERROR;
                break;
            case CONNECTION_ERROR:
                ret = AdError.DIS_CONDITION_ERROR;
                break;
            case UNSUPPORTED_SPOT:
                ret = AdError.UN_SUPPORT_TYPE_ERROR;
                break;
            case CONNECTION_TIMEOUT:
            case LOAD_TIMEOUT:
                ret = AdError.TIMEOUT_ERROR;
                break;
            case NO_FILL:
                ret = AdError.NO_FILL;
                break;
            default:
                ret = new AdError(5001, inneractiveErrorCode.toString());
        }
        return ret;
    }

    @Override
    public int getNetworkId() {
        return AdAdaptersId.HSNetwork_Fyber;
    }

    @Override
    public String getNetworkName() {
        return "Fyber";
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    /**
     * Performs the Fyber-specific load and is called from either initialization outcome.
     */
    protected abstract void doStartLoadAd();
}
