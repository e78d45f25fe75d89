/*
 * Connects Moloco fullscreen ads, both interstitial and rewarded, to the Google Mobile Ads
 * mediation interfaces. The outer class holds one loaded ad in fullscreenAd, which both inner
 * classes share. Each inner load creates a Moloco ad and loads it through loadFullscreenAd. Only
 * on success does it store the ad and keep the show callback returned by onSuccess. showAd then
 * wraps that callback with createFullscreenAdShowListener, which turns Moloco show events into
 * mediation callback calls, so load must succeed before showAd, and destroy releases the ad.
 */
package com.google.ads.mediation.moloco

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationAdCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.loadAd
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.FullscreenAd
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

/**
 * Keeps the user id and display manager name and version that every load passes on, plus the
 * single loaded ad used by show, showAd and destroy.
 */
class AdmobFullscreenAdAdapter(
    val logger: AdapterLogger,
    private val userId: String?,
    private val displayManagerName: String,
    private val displayManagerVersion: String,
) {
    /**
     * Set only in a load success callback and cleared by destroy. Because Interstitial and
     * Rewarded share this field, the ad loaded most recently by either one is the ad that show and
     * showAd use.
     */
    private var fullscreenAd: FullscreenAd<in RewardedInterstitialAdShowListener>? = null

    /**
     * Logs the format and ad unit id, then hands the ad to the loadAd extension with this
     * adapter's userId and display manager fields. The given listener decides whether the ad is
     * kept.
     */
    private fun loadFullscreenAd(
        ad: FullscreenAd<in RewardedInterstitialAdShowListener>,
        adUnitId: String,
        adFormatType: AdFormatType,
        context: Activity,
        listener: AdLoad.Listener,
    ) {
        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " " + adUnitId)

        ad.loadAd(
            context,
            adFormatType,
            adUnitId,
            userId,
            displayManagerName,
            displayManagerVersion,
            listener,
        )
    }

    /**
     * The safe call makes destroy a no-op before any load or when called twice. Clearing the field
     * makes a later show return a failure and showAd only log.
     */
    fun destroy() {
        fullscreenAd?.destroy()
        fullscreenAd = null
    }

    /**
     * Reports the outcome as a Result instead of throwing. It returns a failure wrapping
     * IllegalStateException when no ad is loaded, and success once the listener has been handed to
     * the ad.
     */
    fun show(
        adFormatType: AdFormatType,
        showListener: RewardedInterstitialAdShowListener,
    ): Result<Unit> {
        // Copying the mutable property into a local lets the null check smart-cast it.
        val ad = fullscreenAd
        return if (ad == null) {
            val msg = "Cannot show $adFormatType, because object is null"
            MolocoLogger.error("AdmobAdapter", msg, Throwable(), true)
            Result.failure(IllegalStateException(msg))
        } else {
            ad.show(showListener)
            Result.success(Unit)
        }
    }

    /**
     * showCallback is lateinit and assigned only in the load success callback, just after
     * fullscreenAd is set. A showAd that finds an ad therefore normally also finds the callback.
     */
    inner class Interstitial : MediationInterstitialAd {
        val adFormatType = AdFormatType.INTERSTITIAL
        lateinit var showCallback: MediationInterstitialAdCallback

        fun load(
            adUnitId: String,
            activity: Activity,
            callback:
                MediationAdLoadCallback<
                    MediationInterstitialAd, MediationInterstitialAdCallback
                    >,
        ) {
            // A null result means the Moloco object could not be created; the load reports an
            // invalid server parameters error and stops without requesting an ad.
            val ad = Moloco.createInterstitial(activity, adUnitId)
            if (ad == null) {
                MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " Cannot create Interstitial object")
                callback.onFailure(AdmobAdapter.adErrorInvalidServerParameters)
                return
            }

            loadFullscreenAd(
                ad = ad,
                adUnitId = adUnitId,
                adFormatType = adFormatType,
                context = activity,
                listener = object : AdLoad.Listener {
                    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " ")
                        // The ad is stored before onSuccess runs, so it is already in place when
                        // AdMob receives this object and may call showAd. The callback that
                        // onSuccess returns later receives the show events.
                        fullscreenAd = ad
                        showCallback = callback.onSuccess(this@Interstitial)
                    }

                    // Every load failure is reported as no fill, whatever molocoAdError holds.
                    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " ")
                        callback.onFailure(AdmobAdapter.adErrorNoFill)
                    }
                },
            )
        }

        /**
         * The context argument is not used. With no loaded ad this only logs, and no failure
         * callback reaches AdMob.
         */
        override fun showAd(context: Context) {
            fullscreenAd?.let { ad ->
                val showListener = createFullscreenAdShowListener(
                    adFormatType,
                    showCallback,
                )

                ad.show(showListener)
            } ?: MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " Interstitial object is null, so cannot show it")
        }
    }

    /**
     * Follows the same flow as Interstitial but creates a rewarded interstitial. Its
     * MediationRewardedAdCallback is what lets the show listener forward reward and video events.
     */
    inner class Rewarded : MediationRewardedAd {
        val adFormatType = AdFormatType.REWARDED
        lateinit var showCallback: MediationRewardedAdCallback

        fun load(
            adUnitId: String,
            activity: Activity,
            callback:
                MediationAdLoadCallback<
                    MediationRewardedAd, MediationRewardedAdCallback
                    >,
        ) {
            // As in Interstitial, a null object ends the load with the invalid server parameters
            // error.
            val ad = Moloco.createRewardedInterstitial(activity, adUnitId)
            if (ad == null) {
                MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " Cannot create Rewarded object")
                callback.onFailure(AdmobAdapter.adErrorInvalidServerParameters)
                return
            }

            loadFullscreenAd(
                ad = ad,
                adUnitId = adUnitId,
                adFormatType = adFormatType,
                context = activity,
                listener = object : AdLoad.Listener {
                    override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " ")
                        // The stored ad goes into the same shared field used by Interstitial.
                        fullscreenAd = ad
                        showCallback = callback.onSuccess(this@Rewarded)
                    }

                    override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " ")
                        callback.onFailure(AdmobAdapter.adErrorNoFill)
                    }
                },
            )
        }

        /**
         * With no loaded ad this only logs; the context argument is not used.
         */
        override fun showAd(context: Context) {
            fullscreenAd?.let { ad ->
                val showListener = createFullscreenAdShowListener(
                    adFormatType,
                    showCallback,
                )
                ad.show(showListener)
            } ?: MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " Rewarded object is null, so cannot show it")
        }
    }

    // Forward Moloco callbacks from publisher-sdk to ADMOB equivalents (MediationXxxxAdCallback for fullscreen ad types)
    @Suppress("LongMethod")
    private fun createFullscreenAdShowListener(
        adFormatType: AdFormatType,
        listener: MediationAdCallback,
    ): RewardedInterstitialAdShowListener = object : RewardedInterstitialAdShowListener {

        // A successful show reports an impression first and then opens the ad, for both formats.
        override fun onAdShowSuccess(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " ")
            listener.reportAdImpression()
            listener.onAdOpened()
        }

        // Clicks are forwarded for either format, because reportAdClicked is on the common
        // MediationAdCallback.
        override fun onAdClicked(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " ")

            listener.reportAdClicked()
        }

        // Only a rewarded callback can grant a reward, and the reward is always
        // RewardItem.DEFAULT_REWARD rather than anything read from molocoAd. An interstitial
        // callback here leads to a logged UnexpectedListenerThrowable.
        override fun onUserRewarded(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " ")

            when (listener) {
                is MediationRewardedAdCallback ->
                    listener.onUserEarnedReward(RewardItem.DEFAULT_REWARD)

                else -> logError(AdmobAdapter.UnexpectedListenerThrowable(listener))
            }
        }

        // Builds a fixed AdError with code 106, domain com.moloco.sdk and a message naming the
        // format. onAdFailedToShow is declared separately on each callback type, so both types are
        // matched, and any other type is only logged.
        override fun onAdShowFailed(molocoAdError: MolocoAdError) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " ")

            val adError = AdError(
                /* errorCode = */ 106,
                /* message = */ "${adFormatType.toTitlecase()} Ad failed to be shown",
                /* domain = */ "com.moloco.sdk",
            )
            when (listener) {
                is MediationInterstitialAdCallback ->
                    listener.onAdFailedToShow(adError)
                is MediationRewardedAdCallback ->
                    listener.onAdFailedToShow(adError)
                else -> logError(AdmobAdapter.UnexpectedListenerThrowable(listener))
            }
        }

        // Hiding the ad maps to onAdClosed for both formats.
        override fun onAdHidden(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " ")

            listener.onAdClosed()
        }

        // Video start has a mediation equivalent only on the rewarded callback; other callback
        // types are logged.
        override fun onRewardedVideoStarted(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " ")

            when (listener) {
                is MediationRewardedAdCallback ->
                    listener.onVideoStart()
                else -> logError(AdmobAdapter.UnexpectedListenerThrowable(listener))
            }
        }

        // Video completion is treated like video start: forwarded to rewarded callbacks and logged
        // for any other type.
        override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, adFormatType.toTitlecase() + " ")

            when (listener) {
                is MediationRewardedAdCallback ->
                    listener.onVideoComplete()
                else -> logError(AdmobAdapter.UnexpectedListenerThrowable(listener))
            }
        }

        // Logs with the AdmobAdapter tag and the throwable that carries the unexpected listener,
        // and does not throw, so the event is dropped after logging.
        private fun logError(error: Throwable) {
            MolocoLogger.error(
                "AdmobAdapter",
                "Unknown Fullscreen ad listener type.",
                error,
                true,
            )
        }
    }
}
