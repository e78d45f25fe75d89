/*
 * Produces a Google Mobile Ads query string for an ad format and passes it to the caller's
 * listeners. It builds an AdRequest from the injected factory and wraps the two listeners in
 * AdQueryCallbackWrapper. It then passes a QueryInfoCallbackAdapter to QueryInfo.generate, which
 * answers asynchronously. loadQueryInfo gets the ad unit id from the inherited getAdUnitId before
 * delegating.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import adrequest.AdRequestFactory;

import adtypes.AdType;

import querybase.AdLoadCallback;
import querybase.AdQueryCallbackWrapper;
import querybase.AdQueryProvider;

public class AdQueryGenerator extends AdQueryProvider {
    private AdRequestFactory requestProvider;
    public AdQueryGenerator(AdRequestFactory requestProvider) {
        this.requestProvider = requestProvider;
    }

    @Override
    public void loadQueryInfoForFormat(
            Context context,
            String adUnitId,
            AdType adType,
            com.unity3d.scar.adapter.common.a_2 generationListener,
            AdLoadCallback listener
    ) {
        // A fresh request is built for each call; the factory decides its contents.
        AdRequest adRequest = this.requestProvider.createAdRequest();

        QueryInfoCallbackAdapter callbackAdapter =
                new QueryInfoCallbackAdapter(adUnitId, new AdQueryCallbackWrapper<>(generationListener, listener));
            QueryInfo.generate(context,toAdFormat(adType),adRequest, callbackAdapter);
    }

    @Override
    public void loadQueryInfo(
            Context context,
            AdType adType,
            com.unity3d.scar.adapter.common.a_2 generationListener,
            AdLoadCallback listener
    ){
        loadQueryInfoForFormat(context, getAdUnitId(adType),adType, generationListener, listener);
    }

    /**
     * Any type other than banner, interstitial or rewarded maps to UNKNOWN instead of failing.
     */
    public AdFormat toAdFormat(AdType adType){
        AdFormat adType2;
        switch (adType) {
            case BANNER:
                adType2 = AdFormat.BANNER;
                break;
            case INTERSTITIAL:
                adType2 = AdFormat.INTERSTITIAL;
                break;
            case REWARDED:
                adType2 = AdFormat.REWARDED;
                break;
            default:
                adType2 = AdFormat.UNKNOWN;
                break;
        }
        return adType2;
    }
}
