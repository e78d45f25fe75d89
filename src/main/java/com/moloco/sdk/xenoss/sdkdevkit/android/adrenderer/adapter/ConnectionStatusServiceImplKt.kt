/*
 * Builds a ConnectionInfo snapshot of the active network. On Android 10 and later it uses
 * NetworkCapabilities, and below that the older NetworkInfo API. Both paths take the metered flag
 * from ConnectivityManagerCompat and send cellular cases to one shared mapping of telephony
 * network types. Each path returns null, after logging, when there is no active network or when an
 * exception is thrown.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.net.ConnectivityManagerCompat
import com.moloco.sdk.internal.MolocoLogger

internal fun connectionInfo(context: Context): ConnectionInfo? =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        context.preApi29ConnectionInfo()
    } else {
        context.modernConnectionInfo()
    }

private val Context.connectivityManager: ConnectivityManager
    get() = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

private val Context.telephonyManager: TelephonyManager
    get() = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

/**
 * This works properly only for Android 10 (API level 29) or later.
 */
@RequiresApi(Build.VERSION_CODES.Q)
@SuppressLint("MissingPermission")
private fun Context.modernConnectionInfo(): ConnectionInfo? =
    try {
        // getNetworkCapabilities returns null for a null or unknown network, and the let then
        // yields null for the whole function.
        connectivityManager.getNetworkCapabilities(
            connectivityManager.activeNetwork
        )?.let { capabilities ->
            ConnectionInfo(
                isMetered = ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager),
                type = when {
                    // The first match wins, so a network reporting several transports is labeled
                    // Wi-Fi before Ethernet, and Ethernet before cellular.
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.Ethernet
                    // Reading dataNetworkType can need phone-state permission on newer Android,
                    // and a resulting exception is turned into a logged null by the catch below.
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> telephonyManager.dataNetworkType.toConnectionType()
                    else -> ConnectionType.Unknown
                }
            )
        }
    } catch (e: Exception) {
        MolocoLogger.error("modernConnectionInfo", e.toString(), e)
        null
    }

private fun Context.preApi29ConnectionInfo(): ConnectionInfo? = try {
    // activeNetworkInfo is null when nothing is connected, which makes the result null.
    connectivityManager.activeNetworkInfo?.run {
        ConnectionInfo(
            isMetered = ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager),
            type = when (type) {
                ConnectivityManager.TYPE_WIFI -> ConnectionType.WIFI
                // For mobile networks, NetworkInfo.subtype holds a telephony network type, so the
                // generation labels match the modern path.
                ConnectivityManager.TYPE_MOBILE -> subtype.toConnectionType()
                ConnectivityManager.TYPE_ETHERNET -> ConnectionType.Ethernet
                else -> ConnectionType.Unknown
            }
        )
    }
} catch (e: Exception) {
    MolocoLogger.error("preApi29ConnectionInfo", e.toString(), e)
    null
}

/**
 * Maps a telephony network type to a [ConnectionType].
 */
@Suppress("DEPRECATION")
private fun Int.toConnectionType() = when (this) {
    // Unlisted values, including NETWORK_TYPE_UNKNOWN, fall through to MobileUnknown. For example,
    // LTE maps to Mobile4g and HSPAP to Mobile3g.
    TelephonyManager.NETWORK_TYPE_LTE -> ConnectionType.Mobile4g
    TelephonyManager.NETWORK_TYPE_NR -> ConnectionType.Mobile5g
    // 1
    TelephonyManager.NETWORK_TYPE_GPRS,
    // 2
    TelephonyManager.NETWORK_TYPE_EDGE,
    // 4
    TelephonyManager.NETWORK_TYPE_CDMA,
    // 7
    TelephonyManager.NETWORK_TYPE_1xRTT,
    // 11
    TelephonyManager.NETWORK_TYPE_IDEN,
    -> ConnectionType.Mobile2g
    // 3
    TelephonyManager.NETWORK_TYPE_UMTS,
    // 5
    TelephonyManager.NETWORK_TYPE_EVDO_0,
    // 6
    TelephonyManager.NETWORK_TYPE_EVDO_A,
    // 8
    TelephonyManager.NETWORK_TYPE_HSDPA,
    // 9
    TelephonyManager.NETWORK_TYPE_HSUPA,
    // 10
    TelephonyManager.NETWORK_TYPE_HSPA,
    // 12
    TelephonyManager.NETWORK_TYPE_EVDO_B,
    // 14
    TelephonyManager.NETWORK_TYPE_EHRPD,
    // 15
    TelephonyManager.NETWORK_TYPE_HSPAP,
    -> ConnectionType.Mobile3g

    else -> ConnectionType.MobileUnknown
}
