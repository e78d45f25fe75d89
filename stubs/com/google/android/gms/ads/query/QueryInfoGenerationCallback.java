package com.google.android.gms.ads.query;

/** Stand-in for Google Mobile Ads: the result of generating query info for a bid request. */
public abstract class QueryInfoGenerationCallback {
    public void onSuccess(QueryInfo queryInfo) {
    }

    public void onFailure(String errorMessage) {
    }
}
