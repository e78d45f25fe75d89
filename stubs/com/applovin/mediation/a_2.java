package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK (no network here): the SDK's internal factory (obfuscated name) that hands out a segment collection builder. */
public class a_2 {
    public static MaxSegmentCollection.Builder a() {
        return MaxSegmentCollection.builder();
    }
}
