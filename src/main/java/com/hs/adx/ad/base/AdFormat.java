/*
 * Lists the ad formats, each with a short name and a numeric type; the two banner sizes share the
 * name BANNER and differ only by type.
 */
package com.hs.adx.ad.base;

/**
 * @description: The format of the ad type
 */
public enum AdFormat {
    BANNER_320("BANNER", 3),
    BANNER_300("BANNER", 4),
    INTERSTITIAL("INTER", 1),
    REWARDED_AD("REWARDED", 2);

    private final String name;
    private final int type;
    /**
     * Enum constants are singletons, so an adSize set here is seen by every user of that constant.
     */
    private AdSize adSize;

    AdFormat(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the same constant so calls can be chained.
     */
    public AdFormat setAdSize(AdSize adSize) {
        this.adSize = adSize;
        return this;
    }
}
