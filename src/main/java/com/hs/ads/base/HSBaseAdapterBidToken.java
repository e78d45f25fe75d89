/*
 * Base for adapters that obtain a bid token asynchronously and report it through
 * OnBidTokenGetListener. The default getBidToken does nothing, so the listener is never called
 * unless a subclass overrides it. The constructor's Context is kept apart from the per-call one.
 */
package com.hs.ads.base;

import android.content.Context;

public abstract class HSBaseAdapterBidToken {
    private final Context mContext;

    public HSBaseAdapterBidToken(Context application) {
        mContext = application;
    }

    public void getBidToken(Context context, OnBidTokenGetListener onBidTokenGetListener) {

    }

    public Context getContext() {
        return mContext;
    }

    public interface OnBidTokenGetListener {
        void onSuccess(String token);

        void onFail(String msg);

    }

}
