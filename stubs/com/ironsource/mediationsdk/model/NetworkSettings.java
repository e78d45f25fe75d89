// Stand-in for the ironSource network settings a custom ad unit is made with: the provider and its adapter.
package com.ironsource.mediationsdk.model;

import com.ironsource.mediationsdk.adunit.adapter.BaseAdapter;

public class NetworkSettings {
    private final String providerName;
    private final BaseAdapter networkAdapter;

    public NetworkSettings(String providerName, BaseAdapter networkAdapter) {
        this.providerName = providerName;
        this.networkAdapter = networkAdapter;
    }

    public String getProviderName() {
        return providerName;
    }

    public BaseAdapter getNetworkAdapter() {
        return networkAdapter;
    }
}
