package com.hs.mediation.loader;

import android.content.Context;

import com.hs.ads.base.h_2;
import com.hs.mediation.helper.IronSourceHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;

import i.a.a.a;

public abstract class BaseIronSourceAd extends h_2 {

    protected BaseIronSourceAd(Context context, String placementId) {
        super(context, placementId);
    }

    @Override
    public String getTrackKey() {
        return null;
    }

    @Override
    public int getNetworkId() {
        // Same number that initialize passes to i.a.a.b.g for the app key.
        return 2;
    }

    @Override
    public String getNetworkName() {
        return "IronSource";
    }

    @Override
    protected void innerLoad() {
        // initialize is a no-op after the first success and can return without initializing when
        // no activity is on top. The load starts either way.
        IronSourceHelper.initialize(getContext());
        doStartLoadAd();
    }

    protected abstract void doStartLoadAd();

    /**
     * Codes not listed here become error 5001 carrying the IronSource message. This includes 508,
     * 524 and 620, which the banner loader builds locally.
     */
    protected a parseToHsError(IronSourceError ironSourceError) {
        a hsError;
        switch (ironSourceError.getErrorCode()) {
            case 605:
            case 606:
                hsError = a.NO_FILL;
                break;
            case 1020:
            case 1021:
                hsError = a.PARAMETER_ERROR;
                break;
            case 607:
            case 608:
            case 609:
            case 1025:
            case 1052:
            case 1055:
                hsError = a.TIMEOUT_ERROR;
                break;
            default:
                hsError = new a(5001, ironSourceError.getErrorMessage());
                break;
        }
        return hsError;
    }


}
