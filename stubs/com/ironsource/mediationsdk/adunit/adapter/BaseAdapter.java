// Stand-in for the ironSource custom network adapter base class.
package com.ironsource.mediationsdk.adunit.adapter;

import android.content.Context;

import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;

public abstract class BaseAdapter {
    private boolean adapterDebug;

    public abstract void init(AdData adData, Context context, NetworkInitializationListener listener);

    public abstract String getNetworkSDKVersion();

    public abstract String getAdapterVersion();

    public void setAdapterDebug(boolean adapterDebug) {
        this.adapterDebug = adapterDebug;
    }

    public boolean isAdapterDebug() {
        return adapterDebug;
    }
}
