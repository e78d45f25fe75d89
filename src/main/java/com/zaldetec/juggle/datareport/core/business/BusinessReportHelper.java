/*
 * One static check that reads mediation network strings case-insensitively.
 */
package com.zaldetec.juggle.datareport.core.business;

import java.util.Locale;

public class BusinessReportHelper {

    /**
     * True when the ad came from DT Exchange through bidding: the network name names DT Exchange
     * and the network placement is a bidding one. Either value null gives false.
     */
    public static boolean isContainsDTBidding(String placement, String networkName) {
        if (placement == null || networkName == null) {
            return false;
        }
        // Locale.US keeps lowercasing the same whatever the device locale is; for example "DT
        // Exchange" with "Bidding_Unit" gives true, while "DT Exchange" with "Waterfall" gives
        // false.
        return networkName.toLowerCase(Locale.US).contains("dt exchange")
                && placement.toLowerCase(Locale.US).contains("bidding");
    }
}
