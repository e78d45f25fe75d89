/*
 * Holds the width and height in dp of a banner slot, with the two common sizes as shared
 * constants; toString gives a suffix such as "_320x50" for BANNER.
 */
package com.hs.adx.ad.base;

/**
 * Size of a banner ad in dp.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return "_" + mWidth + "x" + mHeight;
    }
}
