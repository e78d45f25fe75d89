/*
 * Reads the advertising id through the library's AdvertisingIdClient and returns it as a string,
 * never null.
 */
package com.zaldetec.juggle.datareport.appsflyer;

import android.content.Context;

import com.hs.adx.utils.device.AdvertisingIdClient;

public class PaAFAdvertisingIdClient {

    /**
     * The Google advertising id, "" when it cannot be read. Must not be called on the main
     * thread.
     */
    public static String getGAID(Context context) {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        // A null info and an info whose id is null both become "".
        if (info == null || info.getId() == null) {
            return "";
        }
        return info.getId();
    }
}
