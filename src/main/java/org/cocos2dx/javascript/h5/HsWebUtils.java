/*
 * Checks network availability through ConnectivityManager's active network info.
 */
package org.cocos2dx.javascript.h5;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HsWebUtils {
    /**
     * 网络可用
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }
}
