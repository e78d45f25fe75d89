// Stand-in for the Moloco SDK (not served): initialisation and the ad factories. Initialising needs a
// non-blank app key; the factories hand out an ad only once the SDK is initialised and given an ad unit id.
package com.moloco.sdk.publisher

import android.app.Activity
import android.content.Context
import com.moloco.sdk.publisher.init.MolocoInitParams

object Moloco {
    @Volatile
    private var initialized = false

    @Volatile
    internal var appContext: Context? = null
        private set

    @JvmStatic
    fun initialize(initParams: MolocoInitParams, onInitFinished: MolocoInitializationListener?) {
        // This stub decides initialisation from the app key alone and makes no network call,
        // unlike the Moloco SDK.
        val status = if (initParams.appKey.isBlank()) {
            MolocoInitStatus(Initialization.FAILURE, "App key is empty")
        } else {
            appContext = initParams.context.applicationContext ?: initParams.context
            initialized = true
            MolocoInitStatus(Initialization.SUCCESS, "Initialized with app key ${initParams.appKey}")
        }
        onMain { onInitFinished?.onMolocoInitializationStatus(status) }
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized

    private fun usable(adUnitId: String?): Boolean = initialized && !adUnitId.isNullOrBlank()

    @JvmStatic
    fun createInterstitial(adUnitId: String): InterstitialAd? =
        if (usable(adUnitId)) StandInInterstitialAd(adUnitId) else null

    @JvmStatic
    fun createInterstitial(activity: Activity, adUnitId: String): InterstitialAd? = createInterstitial(adUnitId)

    @JvmStatic
    fun createRewardedInterstitial(adUnitId: String): RewardedInterstitialAd? =
        if (usable(adUnitId)) StandInRewardedInterstitialAd(adUnitId) else null

    @JvmStatic
    fun createRewardedInterstitial(activity: Activity, adUnitId: String): RewardedInterstitialAd? =
        createRewardedInterstitial(adUnitId)

    @JvmStatic
    fun createBanner(adUnitId: String): Banner? {
        val context = appContext
        return if (usable(adUnitId) && context != null) StandInBanner(context, adUnitId) else null
    }

    @JvmStatic
    fun createNativeAd(adUnitId: String): NativeAdForMediation? =
        if (usable(adUnitId)) StandInNativeAd(adUnitId) else null
}
