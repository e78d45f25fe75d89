/*
 * Supplies a device id that is an empty string for every context.
 */
package device;

import android.content.Context;

public class DeviceInfo {

    public static String getDeviceId(Context context){
        return "";
    }
}
