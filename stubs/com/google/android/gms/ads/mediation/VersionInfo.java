package com.google.android.gms.ads.mediation;

/** Stand-in for Google Mobile Ads (no network here): the older mediation name of the version number. */
public class VersionInfo extends com.google.android.gms.ads.VersionInfo {
    public VersionInfo(int major, int minor, int micro) {
        super(major, minor, micro);
    }
}
