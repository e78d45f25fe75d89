/*
 * Serves as the MediationInterstitialAd that AdMob holds after a successful load. loadAd starts
 * the Moloco load. On success it stores the InterstitialAd and passes this object to onSuccess,
 * keeping the returned callback in showCallback. showAd later shows the stored ad with a listener
 * that turns Moloco show events into AdMob callbacks. So showAd depends on a successful loadAd
 * having happened first.
 */
package com.google.ads.mediation.moloco

import android.content.Context

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.loadAd
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.AdShowListener
import com.moloco.sdk.publisher.InterstitialAd
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError

/**
 * Loads a Moloco interstitial for AdMob and forwards its show events to AdMob's callback, as
 * [AdmobRewardedAdAdapter] does for rewarded ads.
 */
class AdmobInterstitialAdAdapter(
    private val logger: AdapterLogger,
    private val userId: String?,
    private val displayManagerName: String,
    private val displayManagerVersion: String,
) : MediationInterstitialAd {

    /**
     * Null until a load succeeds. showAd checks it before showing.
     */
    private var ad: InterstitialAd? = null
    /**
     * Because it is lateinit, reading it before a successful load throws
     * UninitializedPropertyAccessException, and that includes showAd's null branch.
     */
    private lateinit var showCallback: MediationInterstitialAdCallback

    private val adFormatType = AdFormatType.INTERSTITIAL

    private fun createAdShowListener(listener: MediationInterstitialAdCallback) = object : AdShowListener {
        override fun onAdShowSuccess(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} onAdShowSuccess")
            // Each successful show reports the impression before onAdOpened.
            listener.reportAdImpression()
            listener.onAdOpened()
        }

        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} onAdShowFailed")
            // Uses code 106 with domain "com.moloco.sdk". The Moloco error itself is not
            // forwarded.
            listener.onAdFailedToShow(AdError(106, "${adFormatType.toTitlecase()} Ad failed to be shown", "com.moloco.sdk"))
        }

        override fun onAdClicked(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} onAdClicked")
            listener.reportAdClicked()
        }

        override fun onAdHidden(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} onAdHidden")
            listener.onAdClosed()
        }
    }

    fun loadAd(
        interstitialAd: InterstitialAd,
        adUnitId: String,
        context: Context,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
        placementId: String?,
    ) {
        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} load $adUnitId placement $placementId")
        interstitialAd.loadAd(
            context = context,
            format = adFormatType,
            adUnitId = adUnitId,
            userId = userId,
            displayManagerName = displayManagerName,
            displayManagerVersion = displayManagerVersion,
            loadListener = object : AdLoad.Listener {
                override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                    // The ad is stored before onSuccess, so a showAd made right after success
                    // finds it.
                    ad = interstitialAd
                    showCallback = callback.onSuccess(this@AdmobInterstitialAdAdapter)
                }

                override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                    callback.onFailure(AdmobAdapter.adErrorNoFill)
                }
            },
        )
    }

    override fun showAd(context: Context) {
        // Takes a local copy of the mutable property so that the null check smart-casts.
        val ad = ad
        if (ad == null) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} Interstitial object is null, so cannot show it")
            // This branch reports FullscreenAd's error, not the code 106 error that the show
            // listener uses.
            showCallback.onAdFailedToShow(FullscreenAd.adFailedToBeShownError(adFormatType))
            return
        }
        ad.show(createAdShowListener(showCallback))
    }
}
