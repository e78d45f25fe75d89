// Stand-in for the Moloco SDK (not served): what a load or show hands back to its listeners.
package com.moloco.sdk.publisher

/** A loaded ad: the ad unit it was loaded for and the price its bid response named (null when loaded by ad unit). */
data class MolocoAd(
    val networkName: String,
    val adUnitId: String,
    val revenue: Float?,
)

data class MolocoAdError(
    val networkName: String,
    val adUnitId: String,
    val errorType: ErrorType,
    val description: String,
) {
    enum class ErrorType {
        SDK_NOT_INITIALIZED,
        AD_LOAD_FAILED,
        AD_BID_PARSE_ERROR,
        AD_SHOW_ERROR_NOT_LOADED,
    }
}
