/*
 * Bridges a Moloco native ad load into AdMob mediation. load starts the Moloco load in the
 * caller's native format. On success it hands AdMob the mapper built from the ad. The callback
 * AdMob returns then reports events through the ad's interaction listener.
 */
package com.google.ads.mediation.moloco

import android.content.Context

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.loadAd
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAdForMediation

/**
 * Loads a Moloco native ad for AdMob: once loaded it is mapped with [MolocoToAdmobNativeAdMapper],
 * and its impression and clicks go to AdMob's native callback.
 */
class AdmobNativeAdAdapter(
    private val logger: AdapterLogger,
    private val userId: String?,
    private val displayManagerName: String,
    private val displayManagerVersion: String,
) {
    fun load(
        nativeAd: NativeAdForMediation,
        nativeAdFormat: AdFormatType,
        adUnitId: String,
        context: Context,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>,
        placementId: String?,
    ) {
        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${nativeAdFormat.toTitlecase()} load $adUnitId placement $placementId")
        nativeAd.loadAd(
            context = context,
            format = nativeAdFormat,
            adUnitId = adUnitId,
            userId = userId,
            displayManagerName = displayManagerName,
            displayManagerVersion = displayManagerVersion,
            loadListener = object : AdLoad.Listener {
                override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                    val showCallback = callback.onSuccess(MolocoToAdmobNativeAdMapper(context, nativeAd))
                    // Attached after onSuccess, so showCallback is set before the ad can report an
                    // impression or a click.
                    nativeAd.interactionListener = object : NativeAdForMediation.InteractionListener {
                        override fun onImpressionHandled() {
                            showCallback.reportAdImpression()
                        }

                        override fun onGeneralClickHandled() {
                            showCallback.reportAdClicked()
                        }
                    }
                }

                override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                    // Any Moloco error becomes AdMob's single no-fill error.
                    callback.onFailure(AdmobAdapter.adErrorNoFill)
                }
            },
        )
    }
}
