/*
 * Adapts a Moloco rewarded interstitial ad to AdMob's rewarded mediation interface. The caller
 * passes an ad object to load, which starts loading through loadFullscreenAd. On success the
 * object is kept, and AdMob's load callback returns the show callback; on failure a no-fill error
 * is reported. showAd then gives the kept ad a new show listener, which forwards each Moloco show
 * event to the show callback. After destroy, showAd reports a show failure instead.
 */
package com.google.ads.mediation.moloco

import android.content.Context

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAd
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

internal class AdmobRewardedAdAdapter(
    private val logger: AdapterLogger,
    private val userId: String?,
    private val displayManagerName: String,
    private val displayManagerVersion: String,
) : MediationRewardedAd {

    /**
     * Set only by a successful load and cleared by destroy; showAd treats null as not ready to
     * show.
     */
    private var ad: RewardedInterstitialAd? = null
    /**
     * Assigned from callback.onSuccess when a load succeeds; showAd reads it on both of its paths,
     * so showAd must follow a successful load.
     */
    private lateinit var showCallback: MediationRewardedAdCallback

    private val adFormatType = AdFormatType.REWARDED

    /**
     * Each Moloco show event is logged with the format name and then forwarded to the matching
     * call on the AdMob callback.
     */
    private fun createAdShowListener(adFormatType: AdFormatType, listener: MediationRewardedAdCallback) = object : RewardedInterstitialAdShowListener {

        override fun onAdClicked(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} ")
            listener.reportAdClicked()
        }

        override fun onAdHidden(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} ")
            listener.onAdClosed()
        }

        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} ")
            // Every Moloco show error becomes the same fixed code and message, so the Moloco error
            // details are not passed to AdMob.
            listener.onAdFailedToShow(AdError(106, "${adFormatType.toTitlecase()} Ad failed to be shown", "com.moloco.sdk"))
        }

        override fun onAdShowSuccess(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} ")
            // On each successful show, the impression is reported before onAdOpened.
            listener.reportAdImpression()
            listener.onAdOpened()
        }

        override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} ")
            listener.onVideoComplete()
        }

        override fun onRewardedVideoStarted(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} ")
            listener.onVideoStart()
        }

        override fun onUserRewarded(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} ")
            listener.onUserEarnedReward(RewardItem.DEFAULT_REWARD)
        }
    }

    fun destroy() {
        ad?.destroy()
        ad = null
    }

    fun load(ad: RewardedInterstitialAd,
             adUnitId: String,
             context: Context,
             callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
             adm: String?) {
        val loadListener = object : AdLoad.Listener {
            override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} ")
                // Assigns the load argument, which shadows the field, so the ad only becomes
                // showable once this success callback runs.
                this@AdmobRewardedAdAdapter.ad = ad
                showCallback = callback.onSuccess(this@AdmobRewardedAdAdapter)
            }

            override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} ")
                // Every load failure maps to the same no-fill error, whatever the Moloco error
                // was.
                callback.onFailure(AdmobAdapter.adErrorNoFill)
            }
        }

        ad.loadFullscreenAd(adUnitId, userId, displayManagerName, displayManagerVersion, adFormatType, context, loadListener, adm)
    }

    override fun showAd(context: Context) {
        // The local copy lets the null check smart-cast the mutable field for the show call below.
        val ad = ad
        if (ad == null) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${adFormatType.toTitlecase()} Rewarded object is null, so cannot show it")
            showCallback.onAdFailedToShow(FullscreenAd.adFailedToBeShownError(adFormatType))
            return
        }
        ad.show(createAdShowListener(adFormatType, showCallback))
    }

}
