/*
 * Common base for the IronSource ad types. innerLoad makes sure the SDK is initialized and then
 * hands off to the subclass's doStartLoadAd, and parseToHsError turns SDK error codes into the
 * SDK's own AdError values.
 */
package com.hs.mediation.loader;

import android.content.Context;

import com.hs.ads.AdError;
import com.hs.ads.base.HSBaseAd;
import com.hs.common.AdAdaptersId;
import com.hs.mediation.helper.IronSourceHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;


public abstract class BaseIronSourceAd extends HSBaseAd {

    protected BaseIronSourceAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    @Override
    public int getNetworkId() {
        // Same number that initialize passes to AdSourceHelper.getAdSourceKey for the app key.
        return AdAdaptersId.HSNetwork_IronSource;
    }

    @Override
    public String getNetworkName() {
        return "IronSource";
    }

    @Override
    protected void innerLoad() {
        IronSourceHelper.initialize(getContext());
        doStartLoadAd();
    }

    protected abstract void doStartLoadAd();

    /**
     * Groups specific SDK codes into shared errors: 605 or 606 becomes NO_FILL, 1020 or 1021
     * becomes PARAMETER_ERROR, and 607 to 609, 1025, 1052 and 1055 become TIMEOUT_ERROR. Any other
     * code, for example 524, becomes a new AdError with code 5001 that keeps the SDK's message.
     */
    protected AdError parseToHsError(IronSourceError ironSourceError) {
        AdError hsError;
        switch (ironSourceError.getErrorCode()) {
            case 605:
            case 606:
                hsError = AdError.NO_FILL;
                break;
            case 1020:
            case 1021:
                hsError = AdError.PARAMETER_ERROR;
                break;
            case 607:
            case 608:
            case 609:
            case 1025:
            case 1052:
            case 1055:
                hsError = AdError.TIMEOUT_ERROR;
                break;
            default:
                hsError = new AdError(5001, ironSourceError.getErrorMessage());
                break;
        }
        return hsError;
    }


}
