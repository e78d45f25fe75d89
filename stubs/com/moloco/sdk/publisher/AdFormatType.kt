// Stand-in for the Moloco SDK (not served): the ad formats the adapter asks for.
package com.moloco.sdk.publisher

enum class AdFormatType {
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE_MEDIUM_IMAGE;

    /** The format name for logs: "NATIVE_MEDIUM_IMAGE" gives "Native medium image". */
    fun toTitlecase(): String =
        name.lowercase().replace('_', ' ').replaceFirstChar { it.titlecase() }
}
