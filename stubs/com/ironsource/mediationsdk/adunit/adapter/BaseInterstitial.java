// Stand-in for the ironSource custom interstitial base class: gives access to its network adapter.
package com.ironsource.mediationsdk.adunit.adapter;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class BaseInterstitial<Adapter extends BaseAdapter> {
    private final NetworkSettings networkSettings;

    public BaseInterstitial(NetworkSettings networkSettings) {
        this.networkSettings = networkSettings;
    }

    @SuppressWarnings("unchecked")
    public Adapter getNetworkAdapter() {
        return networkSettings == null ? null : (Adapter) networkSettings.getNetworkAdapter();
    }

    public abstract void loadAd(AdData adData, Activity activity, InterstitialAdListener listener);

    public abstract void showAd(AdData adData, InterstitialAdListener listener);

    public abstract boolean isAdAvailable(AdData adData);
}
