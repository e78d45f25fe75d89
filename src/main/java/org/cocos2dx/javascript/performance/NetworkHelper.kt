/*
 * Builds a short network-type code for the active network, or "" when no context is returned by
 * ec.f(), pa.a() rejects ACCESS_NETWORK_STATE, or no connectivity data is available. Before
 * Android P it uses the deprecated type and subtype of activeNetworkInfo. From P on it maps the
 * active network's transports to fixed codes.
 */
package org.cocos2dx.javascript.performance

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.inmobi.media.ec
import com.inmobi.media.pa

object NetworkHelper {
    @JvmStatic
    fun getNetworkType(): String {
        val context = ec.f()
        if (context != null && pa.a(
                context,
                "android.permission.ACCESS_NETWORK_STATE"
            )
        ) {
            val networkInfo =
                (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
                    ?: return ""
            // With no active network info the let block is skipped and the method falls through to
            // the final empty-string return.
            networkInfo.activeNetworkInfo?.let {
                return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    val type = it.type
                    val subType = it.subtype
                    when (type) {
                        // Mobile networks give "type|subtype", so the subtype survives in the
                        // code; any other type is its number alone.
                        ConnectivityManager.TYPE_MOBILE -> "$type|$subType"
                        ConnectivityManager.TYPE_WIFI -> "1"
                        else -> "$type"
                    }
                } else {
                    // Even on P and later, the subtype in the cellular code still comes from the
                    // deprecated activeNetworkInfo.
                    val manager = networkInfo.getNetworkCapabilities(networkInfo.activeNetwork)
                        ?: return ""

                    // The checks run in a fixed order, so a network carrying several transports
                    // gets the code of the first match. A network with none of the listed
                    // transports gets "8".
                    if (manager.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        "0|${it.subtype}"
                    } else if (manager.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        "1"
                    } else if (manager.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                        "7"
                    } else if (manager.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        "9"
                    } else if (manager.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        "17"
                    } else if (manager.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                        "10"
                    } else if (manager.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
                        "11"
                    } else "8"
                }
            }
        }
        return ""
    }
}
