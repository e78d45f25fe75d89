// Stand-in for the Smaato banner sizes.
package com.smaato.sdk.banner.ad;

public enum BannerAdSize {
    XX_LARGE_320x50(320, 50), MEDIUM_RECTANGLE_300x250(300, 250), LEADERBOARD_728x90(728, 90),
    SKYSCRAPER_120x600(120, 600);

    public final int width;
    public final int height;

    BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
