/*
 * Delegates to BusinessEcpmMapHelper with the interstitial ad type and a table name built from the
 * map type, and adds nothing besides the guard on the type.
 */
package com.zaldetec.juggle.ad.almax.helper;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;

/**
 * The bx5732 extra variant of the cut-load-count eCPM map: the map type set by the 5732 to 5739
 * configs (1, 2, 5 or 10; -1 while unset) picks the interstitial table "bx5732_<type>" from the
 * same per-country assets that BusinessEcpmMapHelper reads. No type, no table or a count outside
 * every bucket gives 0.
 */
public final class BusinessEcpmMapHelperBy5732 {

    private BusinessEcpmMapHelperBy5732() {
    }

    public static double getEcpmByCutLoadCount(int mapType, long cutLoadCount) {
        // The unset value -1 and zero stop here with 0. Type 5, for example, asks for the table
        // "bx5732_5".
        if (mapType <= 0) {
            return 0;
        }
        return BusinessEcpmMapHelper.getEcpmByCutLoadCount(WAdConfig.AdType.interstitialAd, "bx5732_" + mapType, cutLoadCount);
    }
}
