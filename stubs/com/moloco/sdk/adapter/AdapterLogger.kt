// Stand-in for the Moloco SDK adapter helpers (not served): the adapter's log tag and debug flag, and the
// load of an ad by its ad unit (the path taken when no bid response is given).
package com.moloco.sdk.adapter

import android.content.Context
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.StandInAd

class AdapterLogger(val TAG: String, val isDebugBuild: Boolean)

fun AdLoad.loadAd(
    context: Context,
    format: AdFormatType,
    adUnitId: String,
    userId: String?,
    displayManagerName: String,
    displayManagerVersion: String,
    loadListener: AdLoad.Listener?,
) {
    if (this is StandInAd) {
        loader.loadAdUnit(userId, displayManagerName, displayManagerVersion, loadListener)
    } else {
        loadListener?.onAdLoadFailed(
            MolocoAdError("Moloco", adUnitId, MolocoAdError.ErrorType.AD_LOAD_FAILED, "${format.toTitlecase()} ad was not made by Moloco")
        )
    }
}
