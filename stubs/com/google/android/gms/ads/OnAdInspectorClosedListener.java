package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (no network here): told when the ad inspector closes. */
public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
