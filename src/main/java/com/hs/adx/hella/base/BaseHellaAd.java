/*
 * Base for ads of the Hella network. It keeps the context for subclasses, reports Hella as the
 * network name and an empty track key, and requires each subclass to expose its AdData.
 */
package com.hs.adx.hella.base;

import android.content.Context;

import com.hs.adx.base.HSBaseAd;
import com.hs.adx.hella.internal.AdData;

public abstract class BaseHellaAd extends HSBaseAd {

    public static final String NETWORK_ID = "Hella";

    protected Context mContext;

    public BaseHellaAd(Context context, String unitId) {
        super(context, unitId);
        mContext = context;
    }

    @Override
    public String getNetworkName() {
        return NETWORK_ID;
    }

    @Override
    public String getTrackKey() {
        return "";
    }

    public abstract AdData getAdData();
}
