/*
 * Bridges one Moloco banner load into AdMob mediation. loadAndShow starts the Moloco load with the
 * adapter's user and display-manager details. On success it returns the Banner itself as AdMob's
 * view. It keeps the MediationBannerAdCallback that onSuccess returns, and only then attaches the
 * show listener.
 */
package com.google.ads.mediation.moloco

import android.content.Context
import android.view.View

import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.loadAd
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * Loads a Moloco banner for AdMob: the banner view is handed to AdMob once loaded, and its
 * impression and clicks go to AdMob's banner callback.
 */
class AdmobBannerAdAdapter(
    private val logger: AdapterLogger,
    private val userId: String?,
    private val displayManagerName: String,
    private val displayManagerVersion: String,
) {
    /**
     * Serves both as the load format and as the title-cased prefix of every log line.
     */
    private val adFormatType = AdFormatType.BANNER

    fun loadAndShow(
        banner: Banner,
        adUnitId: String,
        context: Context,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
        placementId: String?,
    ) {
        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} load $adUnitId placement $placementId")
        banner.loadAd(
            context = context,
            format = adFormatType,
            adUnitId = adUnitId,
            userId = userId,
            displayManagerName = displayManagerName,
            displayManagerVersion = displayManagerVersion,
            loadListener = object : AdLoad.Listener {
                override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                    val showCallback = callback.onSuccess(object : MediationBannerAd {
                        // The Banner object is itself the view that AdMob places on screen.
                        override fun getView(): View = banner
                    })
                    // Set after onSuccess, so showCallback exists before any show event can
                    // arrive.
                    banner.adShowListener = object : AdShowListener {
                        override fun onAdShowSuccess(molocoAd: MolocoAd) {
                            showCallback.reportAdImpression()
                        }

                        // Show failures and hiding are only logged. AdMob's banner callback is not
                        // told about them.
                        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} onAdShowFailed")
                        }

                        override fun onAdClicked(molocoAd: MolocoAd) {
                            showCallback.reportAdClicked()
                        }

                        override fun onAdHidden(molocoAd: MolocoAd) {
                            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} onAdHidden")
                        }
                    }
                }

                override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                    // Every Moloco error maps to the same no-fill error, so the Moloco error's
                    // details are not passed on.
                    callback.onFailure(AdmobAdapter.adErrorNoFill)
                }
            },
        )
    }
}
