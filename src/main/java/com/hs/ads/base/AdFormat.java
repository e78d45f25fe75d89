/*
 * Enum of three ad formats, each carrying a short name; the ad size is a mutable field shared by
 * every user of that constant.
 */
package com.hs.ads.base;

public enum AdFormat {
    BANNER("BANNER"),
    INTERSTITIAL("INTER"),
    REWARDED_AD("REWARDED");

    private final String name;
    private AdSize adSize;

    AdFormat(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public AdFormat setAdSize(AdSize adSize) {
        this.adSize = adSize;
        return this;
    }
}
