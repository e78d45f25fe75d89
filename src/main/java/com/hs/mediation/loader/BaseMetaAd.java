/*
 * Base for Meta Audience Network ads. innerLoad initializes the Meta SDK through MetaHelper and
 * then runs the subclass's doStartLoadAd, or reports error 5002 on failure. Helpers supply a bid
 * token for the ad unit, a load-duration suffix for log lines, and a mapping from Meta errors to
 * SDK errors.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.text.TextUtils;

import com.hs.ads.AdError;
import com.hs.ads.base.BidResponseBean;
import com.hs.ads.base.HSBaseAd;
import com.hs.ads.base.InitListener;
import com.hs.common.AdAdaptersId;
import com.hs.mediation.helper.MetaHelper;

public abstract class BaseMetaAd extends HSBaseAd {
    private static final String TAG = "BaseMetalAd.Base";

    /**
     * Holds a bid response bean that destroy clears.
     */
    private BidResponseBean mBidBean;

    protected BaseMetaAd(Context context, String adKey) {
        super(context, adKey);
    }

    /**
     * Returns an empty string when the ad unit id is empty. Otherwise it returns the server-issued
     * token for that id.
     */
    protected String getBidToken() {
        final String placement = getAdUnitId();
        if (TextUtils.isEmpty(placement)) {
            return "";
        } else {
            return getBidTokenFromServer(placement);
        }
    }

    /**
     * Package-private log suffix. For example, a load duration of 350 produces ", duration:350".
     */
    String getLoadDurationLog() {
        return ", duration:" + getLoadDuration();
    }

    @Override
    protected void innerLoad() {
        MetaHelper.initialize(getContext(), new InitListener() {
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
     * Maps Meta error codes. Four codes share INTERNAL_ERROR, and 1002 becomes
     * LOAD_TOO_FREQUENTLY. Unlisted codes become 5001 with Meta's message, and a null error
     * becomes UNKNOWN_ERROR.
     */
    protected AdError parseToHsError(com.facebook.ads.AdError error) {
        AdError adError;
        if (null != error) {
            int errorCode = error.getErrorCode();
            switch (errorCode) {
                case 1000:
                    adError = AdError.NETWORK_ERROR;
                    break;
                case 1002:
                    adError = AdError.LOAD_TOO_FREQUENTLY;
                    break;
                case 1001:
                    adError = AdError.NO_FILL;
                    break;
                case 2000:
                    adError = AdError.SERVER_ERROR;
                    break;
                case 2001:
                case 2003:
                case 2004:
                case 2006:
                    adError = AdError.INTERNAL_ERROR;
                    break;
                case 6003:
                    adError = AdError.UN_SUPPORT_TYPE_ERROR;
                    break;
                default:
                    adError = new AdError(5001, error.getErrorMessage());
                    break;
            }
        } else {
            adError = AdError.UNKNOWN_ERROR;
        }
        return adError;
    }

    @Override
    protected void destroy() {
        super.destroy();
        mBidBean = null;
    }

    @Override
    public int getNetworkId() {
        return AdAdaptersId.HSNetwork_Meta;
    }

    @Override
    public String getNetworkName() {
        return "Meta";
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    /**
     * Performs the Meta-specific load once initialization has succeeded.
     */
    protected abstract void doStartLoadAd();
}
