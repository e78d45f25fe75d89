package com.moloco.sdk.adapter.admob

import com.google.android.gms.ads.MobileAds

/**
 * Public Facing Version Class. Should be used to communicate library's Version.
 */
object Version {
    /**
     * MolocoSdkAdapter version
     */
    const val admobAdapterVersion = "2.3.0.0"

    /**
     * Current admob sdk version used
     */
    val admobSdkVersion: String
        get() = MobileAds.getVersion().toString()
}
