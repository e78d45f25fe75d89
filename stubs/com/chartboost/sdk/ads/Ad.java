// Stand-in for a Chartboost ad (the type events point back to).
package com.chartboost.sdk.ads;

public interface Ad {
    String getLocation();

    void cache();

    void show();

    boolean isCached();
}
