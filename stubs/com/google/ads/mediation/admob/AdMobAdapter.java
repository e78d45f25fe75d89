package com.google.ads.mediation.admob;

/**
 * Stand-in for Google Mobile Ads' own AdMob adapter class: the project names it only as the key of
 * its network extras bundle on an AdRequest.
 */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
