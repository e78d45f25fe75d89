/*
 * A fixed-value RefreshStrategy: the seconds given at construction come back unchanged on every
 * call, without a range check, so zero or a negative value passes through.
 */
package refresh;

import com.zaldetec.juggle.ad.almax.type.banner.RefreshStrategy;

/**
 * The refresh time that AEBannerConfig hands to the bidding banner, in seconds.
 */
public class BannerRefreshConfig implements RefreshStrategy {
    private final int refreshSeconds;

    public BannerRefreshConfig(int refreshSeconds) {
        this.refreshSeconds = refreshSeconds;
    }

    @Override
    public int getRefreshSeconds() {
        return refreshSeconds;
    }
}
