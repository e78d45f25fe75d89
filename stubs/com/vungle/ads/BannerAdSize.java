// Stand-in for the Vungle banner sizes.
package com.vungle.ads;

public enum BannerAdSize {
    BANNER(320, 50), BANNER_SHORT(300, 50), BANNER_LEADERBOARD(728, 90), VUNGLE_MREC(300, 250);

    private final int width;
    private final int height;

    BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
