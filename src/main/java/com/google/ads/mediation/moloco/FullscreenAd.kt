/*
 * Builds the AdMob show-failure error used when no loaded ad object exists, naming the ad format.
 */
package com.google.ads.mediation.moloco

import com.google.android.gms.ads.AdError
import com.moloco.sdk.publisher.AdFormatType

internal object FullscreenAd {

    internal fun adFailedToBeShownError(adFormatType: AdFormatType): AdError {
        return AdError(106, "${adFormatType.toTitlecase()} Ad failed to be shown, because object is null.", "com.moloco.sdk")
    }
}
