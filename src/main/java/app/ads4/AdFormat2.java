/*
 * Enumerates the three ad formats, each with a short name and a numeric type code, and lets
 * callers attach an AdSize to a format.
 */
package app.ads4;

import com.hs.adx.ad.base.AdSize;

/**
 * 广告形式枚举
 */
public enum AdFormat2 {

    /**
     * 横幅
     */
    BANNER("BANNER", 3),
    /**
     * 插屏
     */
    INTERSTITIAL("INTER", 1),
    /**
     * 激励视频
     */
    REWARDED_AD("REWARDED", 2);
    private final String name;
    private final int type;
    private AdSize adSize;

    AdFormat2(String name, int type) {
        this.name = name;
        this.type = type;
    }

    /**
     * 获取广告尺寸
     *
     * @return AdSize
     */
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
     * This changes the shared enum constant, so the size applies to every holder of this format
     * and the last call wins; it returns this for chaining.
     */
    public AdFormat2 setAdSize(AdSize adSize) {
        this.adSize = adSize;
        return this;
    }
}
