package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.adapter;

/** Stand-in for the Moloco SDK screen data: display size in pixels and dp, and density. */
public class ScreenData {
    private final int widthPixels;
    private final int heightPixels;
    private final float widthDp;
    private final float heightDp;
    private final int densityDpi;
    private final float density;

    public ScreenData(int widthPixels, int heightPixels, float widthDp, float heightDp, int densityDpi, float density) {
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.densityDpi = densityDpi;
        this.density = density;
    }
}
