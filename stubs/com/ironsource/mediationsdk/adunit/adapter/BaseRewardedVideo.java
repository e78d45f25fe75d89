// Stand-in for the ironSource custom rewarded video base class: gives access to its network adapter.
package com.ironsource.mediationsdk.adunit.adapter;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData;
import com.ironsource.mediationsdk.model.NetworkSettings;

public abstract class BaseRewardedVideo<Adapter extends BaseAdapter> {
    private final NetworkSettings networkSettings;

    public BaseRewardedVideo(NetworkSettings networkSettings) {
        this.networkSettings = networkSettings;
    }

    @SuppressWarnings("unchecked")
    public Adapter getNetworkAdapter() {
        return networkSettings == null ? null : (Adapter) networkSettings.getNetworkAdapter();
    }

    public abstract void loadAd(AdData adData, Activity activity, RewardedVideoAdListener listener);

    public abstract void showAd(AdData adData, RewardedVideoAdListener listener);

    public abstract boolean isAdAvailable(AdData adData);
}
