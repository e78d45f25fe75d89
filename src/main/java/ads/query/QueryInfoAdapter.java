/*
 * Requests Google Mobile Ads QueryInfo signals for an ad type. getRequestKey turns the callback
 * type into a request key, the factory builds the AdRequest, and QueryInfo.generate reports back
 * to a QueryInfoCallback that wraps the given manager and result store.
 */
package ads.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import adtypes.AdCallback;

import querybase.QueryCollectorBase;
import querybase.QueryResultHandler;
import querybase.QueryResultStore;

import requestfactory.AdRequestFactory;

public class QueryInfoAdapter extends QueryCollectorBase {

    private AdRequestFactory requestFactory;

    public QueryInfoAdapter(AdRequestFactory requestFactory) {
        this.requestFactory = requestFactory;
    }

    @Override
    public void requestQueryInfo(Context context, AdCallback adCallback, com.unity3d.scar.adapter.common.a_2 gmaManager, QueryResultStore adData) {
        String typeKey = getRequestKey(adCallback);

        requestQueryInfoWithKey(context, typeKey, adCallback, gmaManager, adData);
    }

    @Override
    public void requestQueryInfoWithKey(Context context, String requestKey, AdCallback adCallback,
                  com.unity3d.scar.adapter.common.a_2 gmaManager, QueryResultStore adData) {

        // A fresh AdRequest and callback are made on each call, each tied to this request key.
        AdRequest adRequest = requestFactory.createAdRequest();
        QueryInfoCallback queryInfoLoadCallback = new QueryInfoCallback(requestKey, new QueryResultHandler<>(gmaManager, adData));

        QueryInfo.generate(context, getAdFormat(adCallback), adRequest, queryInfoLoadCallback);
    }

    public AdFormat getAdFormat(AdCallback type) {
        // Only BANNER and REWARDED map to their own formats; every other type falls back to
        // INTERSTITIAL, and a null type makes the switch throw NullPointerException.
        switch (type) {
            case BANNER:
                return AdFormat.BANNER;
            case REWARDED:
                return AdFormat.REWARDED;
            default:
                return AdFormat.INTERSTITIAL;
        }
    }
}
