// Stand-in for an InMobi SDK internal (obfuscated name): a display size in dp with its density.
package com.inmobi.media;

public final class q3 {
    public final int a;
    public final int b;
    public final float c;

    public q3(int width, int height, float density) {
        this.a = width;
        this.b = height;
        this.c = density;
    }

    public int getWidth() {
        return a;
    }

    public int getHeight() {
        return b;
    }

    public float getDensity() {
        return c;
    }
}
