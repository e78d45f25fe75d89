package com.google.android.gms.ads.preload;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

/** Stand-in for Google Mobile Ads (no network here): which ad unit to keep ads ready for, and how many. */
public class PreloadConfiguration {
    private final String adUnitId;
    private final AdFormat adFormat;
    private final AdRequest adRequest;
    private final int bufferSize;

    private PreloadConfiguration(Builder b) {
        this.adUnitId = b.adUnitId;
        this.adFormat = b.adFormat;
        this.adRequest = b.adRequest;
        this.bufferSize = b.bufferSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public AdFormat getAdFormat() {
        return adFormat;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public static class Builder {
        private final String adUnitId;
        private final AdFormat adFormat;
        private AdRequest adRequest = new AdRequest.Builder().build();
        private int bufferSize = 2;

        public Builder(String adUnitId, AdFormat adFormat) {
            this.adUnitId = adUnitId;
            this.adFormat = adFormat;
        }

        public Builder setAdRequest(AdRequest adRequest) {
            this.adRequest = adRequest;
            return this;
        }

        public Builder setBufferSize(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public PreloadConfiguration build() {
            return new PreloadConfiguration(this);
        }
    }
}
