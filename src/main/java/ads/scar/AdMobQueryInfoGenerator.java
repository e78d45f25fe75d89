/*
 * Collects ad request signals by asking the Google Mobile Ads SDK to generate QueryInfo.
 * collectSignal looks up the ad unit for a format and delegates to collectSignalForAdUnit. That
 * method builds an AdRequest from the injected provider and starts generation. The result arrives
 * later in a QueryInfoResultCallback that wraps the listener and the CollectedSignals passed in.
 */
package ads.scar;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import scarformat.ScarAdFormat;

import scarrequest.AdRequestProvider;

import scarsignals.CollectedSignals;
import scarsignals.QuerySignalCollector;
import scarsignals.SignalCallback;

public class AdMobQueryInfoGenerator extends QuerySignalCollector {
    private AdRequestProvider requestProvider;

    public AdMobQueryInfoGenerator(AdRequestProvider requestProvider){
        this.requestProvider = requestProvider;
    }

    @Override
    public void collectSignal(Context context, ScarAdFormat adFormat, com.unity3d.scar.adapter.common.a_2 signalCollectionListener, CollectedSignals params) {
        String adUnitId = getAdUnitId(adFormat);
        collectSignalForAdUnit(
                context,
                adUnitId,
                adFormat,
                signalCollectionListener,
                params);
    }

    @Override
    public void collectSignalForAdUnit(Context context, String adUnitId, ScarAdFormat adFormat, com.unity3d.scar.adapter.common.a_2 signalCollectionListener, CollectedSignals params) {

        // A fresh request is built from the provider on every collection.
        AdRequest adRequest = requestProvider.createAdRequest();

        QueryInfoResultCallback queryInfoGenerationCallback =
                new QueryInfoResultCallback(
                        adUnitId,
                        new SignalCallback<>(signalCollectionListener, params));

        // generate returns at once, so the outcome reaches the listener only through the callback.
        QueryInfo.generate(
                context,
                toAdFormat(adFormat),
                adRequest,
                queryInfoGenerationCallback);
    }

    /**
     * Any format other than banner, interstitial or rewarded maps to UNKNOWN; a null format throws
     * NullPointerException at the switch.
     */
    public AdFormat toAdFormat(ScarAdFormat format) {
        switch (format) {
            case BANNER:
                return AdFormat.BANNER;
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return AdFormat.UNKNOWN;
        }
    }
}
