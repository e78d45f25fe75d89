/*
 * Checks connectivity through ConnectivityManager's active network.
 */
package app.web;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    // 出现异常时按网络可用处理
    public static boolean isNetworkAvailable(Context context) {
        boolean result = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                result = false;
            }
        } catch (Exception ignore) {
        }
        return result;
    }
}
