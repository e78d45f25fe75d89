/*
 * Base for Liftoff Monetize ads backed by the Vungle SDK. innerLoad calls tryInitializeAdNetWork
 * directly, without a thread hop, and that method initializes through VungleHelper and logs the
 * outcome. It then continues in the subclass's doStartLoadAd or reports error 5002. It also
 * fetches a bid token per ad unit and maps VungleError codes to SDK errors.
 */
package com.hs.mediation.loader;

import android.content.Context;
import android.text.TextUtils;

import com.hs.ads.AdError;
import com.hs.ads.SLog;
import com.hs.ads.base.HSBaseAd;
import com.hs.ads.base.InitListener;
import com.hs.common.AdAdaptersId;
import com.hs.mediation.helper.VungleHelper;
import com.vungle.ads.VungleError;

public abstract class BaseVungleAd extends HSBaseAd {
    private static final String TAG = "Vungle.BaseAd";

    /**
     * Used as the network name this loader reports.
     */
    public static final String NETWORK_ID = "Liftoff Monetize";

    protected BaseVungleAd(Context context, String adKey) {
        super(context, adKey);
    }

    /**
     * Returns an empty token for a missing ad unit id. Otherwise it asks getBidTokenFromServer for
     * that id.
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
        tryInitializeAdNetWork();
    }

    protected void tryInitializeAdNetWork() {
        VungleHelper.initialize(getContext(), new InitListener() {
            @Override
            public void onInitFinished() {
                SLog.d(TAG, "initialize, onInitFinished");
                doStartLoadAd();
            }

            @Override
            public void onInitFailed(String errorMsg) {
                SLog.d(TAG, "initialize, onInitFailed : " + errorMsg);
                onAdLoadError(new AdError(5002, errorMsg));
            }
        });
    }

    /**
     * Groups of numeric Vungle codes map to NETWORK_ERROR or SERVER_ERROR. Any other code becomes
     * 5001 with the error's localized message, and a null error becomes UNKNOWN_ERROR.
     */
    protected AdError parseToHsError(VungleError vungleError) {
        AdError ret;
        if (null != vungleError) {
            switch (vungleError.getCode()) {
                case 10020:
                case 10038:
                case 10033:
                case 10034:
                    ret = AdError.NETWORK_ERROR;
                    break;
                case 10001:
                case 10014:
                    ret = AdError.SERVER_ERROR;
                    break;
                default:
                    ret = new AdError(5001, vungleError.getLocalizedMessage());
                    break;
            }
        } else {
            ret = AdError.UNKNOWN_ERROR;
        }
        return ret;
    }

    @Override
    public int getNetworkId() {
        return AdAdaptersId.HSNetwork_LiftoffMonetize;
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
     * Performs the Vungle-specific load after a successful initialization.
     */
    protected abstract void doStartLoadAd();
}
