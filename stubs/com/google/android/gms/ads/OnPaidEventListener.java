package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads (no network here): told the value of each paid impression. */
public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
