/*
 * Returns the first listed platform name found inside an adapter class name, "null" for null input
 * and "unknown" when nothing matches.
 */
package com.zaldetec.juggle.ad.admob.mediation;

public class OffAdPlatform {
    private static String[] platformArray = new String[]{
            "admob",
            "facebook",
            "applovin",
            "unity",
            "inmobi",
            "vungle"
    };

    public static String format(String adapterClassName) {
        if (adapterClassName == null) return "null";
        // Earlier entries win when a name contains several.
        for (String platform : platformArray) {
            if (adapterClassName.contains(platform)) {
                return platform;
            }
        }
        return "unknown";
    }
}
