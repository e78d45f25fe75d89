package com.google.ads.mediation.moloco

import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.admob.Version
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.init.MolocoInitParams

/**
 * Moloco Mediation Adapter
 * Provide init method and the ability to create (load) ads for certain ad formats (Banner, Interstitial, Rewarded, Native)
 */
class AdmobAdapter : Adapter() {
    /**
     * Created once per adapter instance and reused by every interstitial load, unlike banner and
     * native adapters, which are built fresh on each load. SDK_VERSION is read here at
     * construction, so changing it afterwards does not reach this instance.
     */
    @VisibleForTesting
    val admobInterstitialAdAdapter = AdmobInterstitialAdAdapter(
        logger,
        null,
        DISPLAY_MANAGER,
        SDK_VERSION
    )

    /**
     * Shared across all rewarded loads of this adapter instance, and fixed to the SDK_VERSION in
     * effect at construction, like the interstitial adapter.
     */
    @VisibleForTesting
    internal val admobRewardedAdAdapter = AdmobRewardedAdAdapter(
        logger,
        null,
        DISPLAY_MANAGER,
        SDK_VERSION
    )

    /**
     * A common method for initializing the Moloco SDK with the given appKey.
     * The optional callback is notified with the init result.
     */
    private fun initializeMolocoSdk(
        context: Context,
        appKey: String,
        initializationCompleteCallback: InitializationCompleteCallback? = null,
    ) {
        // The callback is null when init is triggered from an ad load. The handler then only logs
        // and nobody is notified.
        val initStatusHandler = InitStatusHandler(initializationCompleteCallback)

        Moloco.initialize(
            initParams = MolocoInitParams(appKey = appKey, context = context),
            onInitFinished = InitializationListenerAdapter(initStatusHandler),
        )
    }

    /**
     * Helper method
     * Get version info from string version
     */
    private fun toVersionInfo(versionString: String): VersionInfo {
        // Parse the major, minor, and micro version
        val minorVersionDelimiter = versionString.indexOf("-")
        // Everything from the first "-" on is dropped, so "3.1.2-rc1" parses as "3.1.2".
        val version =
            if (minorVersionDelimiter != -1) {
                versionString.substring(0, minorVersionDelimiter)
            } else {
                versionString
            }

        val parts = version.split(".")

        // If parse fails, fail with 0.0.0
        return try {
            // Fewer than three dot-separated parts throws an index error, and a non-numeric part
            // throws NumberFormatException. Both land in the catch below and give 0.0.0.
            val major = parts[0].toInt()
            val minor = parts[1].toInt()
            val patch = parts[2].toInt()

            // An optional fourth part is folded into the micro version as patch * 100 + part
            val microString = parts.getOrNull(3)
            val micro =
                microString?.let {
                    patch * 100 + microString.toInt()
                } ?: patch

            VersionInfo(major, minor, micro)
        } catch (e: Exception) {
            VersionInfo(0, 0, 0)
        }
    }

    /**
     * Helper method
     * Will try to Initialize Moloco SDK if appKey kv-string passed in `bundle`,
     * otherwise will do nothing
     */
    private fun tryInitializeMolocoSdk(
        context: Context,
        bundle: Bundle
    ) {
        // A missing or empty "parameter" value yields null, so init is silently skipped.
        val appKey = parseAppKey(bundle)

        if (appKey == null) {
            // skip if it is not provided in serverParameters
            return
        }

        initializeMolocoSdk(context, appKey)
    }

    /**
     * Returns the SDK version represented as a [VersionInfo].
     */
    override fun getSDKVersionInfo(): VersionInfo {
        return toVersionInfo(SDK_VERSION)
    }

    /**
     * Returns the adapter version represented as a [VersionInfo].
     */
    override fun getVersionInfo(): VersionInfo {
        return toVersionInfo(ADAPTER_VERSION)
    }

    /**
     * Initializes the Moloco SDK
     */
    override fun initialize(
        context: Context,
        initializationCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: List<MediationConfiguration>,
    ) {
        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "Initialization start")

        // The first configuration with a non-empty "parameter" wins. Keys in later configurations
        // are ignored.
        val appKey = parseAppKey(mediationConfigurations)

        // initialize Moloco SDK
        if (appKey != null) {
            initializeMolocoSdk(context, appKey, initializationCompleteCallback)
        } else {
            MolocoLogger.adapter(
                logger.TAG,
                logger.isDebugBuild,
                "Initialization failed. ${"Initialization failed as there was no `appKey` sent in the `parameter`"}"
            )
            // Reported before the SDK is touched, so no init attempt is made without a key.
            initializationCompleteCallback.onInitializationFailed(
                "Initialization failed as there was no `appKey` sent in the `parameter`"
            )
        }
    }

    /**
     * Loads banner ads
     */
    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) = loadBannerAd(adConfiguration, callback, null)

    /**
     * Go through all the steps to load Banner
     */
    @VisibleForTesting
    internal fun loadBannerAd(
        adConfiguration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>,
        placementId: String? = null,
    ) {
        val format = AdFormatType.BANNER
        val bundle = adConfiguration.serverParameters
        val context = adConfiguration.context

        // Check if init is called before loading ad
        if (!Moloco.isInitialized()) {
            // try to initialize if possible even if appropriate callback is missed
            tryInitializeMolocoSdk(context, bundle)
            return callback.onFailure(adErrorSDKNotInitialized)
        }

        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${format.toTitlecase()} Server params: $bundle")

        // Holds the ad unit id, not the app key. Test requests ignore "label" and use the test
        // placement.
        val appKey = parseAdUnitId(bundle, adConfiguration.isTestRequest)
        if (appKey == null) {
            MolocoLogger.adapter(
                logger.TAG,
                logger.isDebugBuild,
                "${format.toTitlecase()} Ad load failure. Reason: Ad Unit id is null"
            )
            return callback.onFailure(adErrorInvalidServerParameters)
        }

        val banner = Moloco.createBanner(appKey)

        // A null from the SDK is reported as code 102, the same as a missing ad unit id.
        if (null == banner) {
            MolocoLogger.adapter(
                logger.TAG,
                logger.isDebugBuild,
                "${format.toTitlecase()} Cannot create Banner object"
            )
            return callback.onFailure(adErrorInvalidServerParameters)
        }

        // A new banner adapter per load, so it picks up the current SDK_VERSION.
        val admobBannerAdAdapter =
            AdmobBannerAdAdapter(
                logger,
                null,
                DISPLAY_MANAGER,
                SDK_VERSION
            )

        return admobBannerAdAdapter.loadAndShow(
            banner,
            appKey,
            context,
            callback,
            placementId,
        )
    }

    /**
     * Loads interstitial ads
     */
    override fun loadInterstitialAd(
        adConfiguration: MediationInterstitialAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
    ) = loadInterstitialAd(adConfiguration, callback, null)

    /**
     * Loads native ads
     */
    override fun loadNativeAd(
        adConfiguration: MediationNativeAdConfiguration,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
    ) = loadNativeAd(adConfiguration, callback, null)

    /**
     * Loads Rewarded ads
     */
    override fun loadRewardedAd(
        adConfiguration: MediationRewardedAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) = loadRewardedAd(adConfiguration, callback, null)

    /**
     * Go through all the steps to load Interstitial
     */
    @VisibleForTesting
    fun loadInterstitialAd(
        adConfiguration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>,
        placementId: String? = null,
    ) {
        val format = AdFormatType.INTERSTITIAL
        val bundle = adConfiguration.serverParameters
        val context = adConfiguration.context

        // Check if init is called before loading ad
        if (!Moloco.isInitialized()) {
            // try to initialize if possible even if appropriate callback is missed
            tryInitializeMolocoSdk(context, bundle)
            return callback.onFailure(adErrorSDKNotInitialized)
        }

        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${format.toTitlecase()} Server params: $bundle")

        // Ad unit id, taken from "label" or the test placement.
        val appKey = parseAdUnitId(bundle, adConfiguration.isTestRequest)
        if (appKey == null) {
            MolocoLogger.adapter(
                logger.TAG,
                logger.isDebugBuild,
                "${format.toTitlecase()} Ad load failure. Reason: Ad Unit id is null"
            )
            return callback.onFailure(adErrorInvalidServerParameters)
        }

        val ad = Moloco.createInterstitial(appKey)
        if (null == ad) {
            MolocoLogger.adapter(
                logger.TAG,
                logger.isDebugBuild,
                "${format.toTitlecase()} Cannot create Interstitial object"
            )
            return callback.onFailure(adErrorInvalidServerParameters)
        }

        // Goes through the shared instance created at construction.
        return admobInterstitialAdAdapter.loadAd(
            interstitialAd = ad,
            adUnitId = appKey,
            context = context,
            callback = callback,
            placementId = placementId
        )
    }

    /**
     * Go through all the steps to load Native
     */
    @VisibleForTesting
    fun loadNativeAd(
        adConfiguration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>,
        placementId: String? = null,
    ) {
        // Native loads are always requested in this one format, which is also passed on to the
        // native adapter.
        val format = AdFormatType.NATIVE_MEDIUM_IMAGE
        val bundle = adConfiguration.serverParameters
        val context = adConfiguration.context

        // Check if init is called before loading ad
        if (!Moloco.isInitialized()) {
            // try to initialize if possible even if appropriate callback is missed
            tryInitializeMolocoSdk(context, bundle)
            return callback.onFailure(adErrorSDKNotInitialized)
        }

        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${format.toTitlecase()} Server params: $bundle")

        val appKey = parseAdUnitId(bundle, adConfiguration.isTestRequest)
        if (appKey == null) {
            MolocoLogger.adapter(
                logger.TAG,
                logger.isDebugBuild,
                "${format.toTitlecase()} Ad load failure. Reason: Ad unit id is null"
            )
            return callback.onFailure(adErrorInvalidServerParameters)
        }

        val ad = Moloco.createNativeAd(appKey)
        if (null == ad) {
            MolocoLogger.adapter(
                logger.TAG,
                logger.isDebugBuild,
                "${format.toTitlecase()} Cannot create Native Ad object"
            )
            return callback.onFailure(adErrorInvalidServerParameters)
        }

        val admobNativeAdAdapter =
            AdmobNativeAdAdapter(
                logger,
                null,
                DISPLAY_MANAGER,
                SDK_VERSION
            )

        // A new native adapter per load.
        return admobNativeAdAdapter.load(
            nativeAd = ad,
            nativeAdFormat = format,
            adUnitId = appKey,
            context = context,
            callback = callback,
            placementId = placementId
        )
    }

    /**
     * Go through all the steps to load Rewarded
     */
    @VisibleForTesting
    fun loadRewardedAd(
        adConfiguration: MediationAdConfiguration,
        callback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
        placementId: String? = null,
    ) {
        val format = AdFormatType.REWARDED
        val bundle = adConfiguration.serverParameters
        val context = adConfiguration.context

        // Check if init is called before loading ad
        if (!Moloco.isInitialized()) {
            // try to initialize if possible even if appropriate callback is missed
            tryInitializeMolocoSdk(context, bundle)
            return callback.onFailure(adErrorSDKNotInitialized)
        }

        MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "${format.toTitlecase()} Server params: $bundle")

        val appKey = parseAdUnitId(bundle, adConfiguration.isTestRequest)
        if (appKey == null) {
            MolocoLogger.adapter(
                logger.TAG,
                logger.isDebugBuild,
                "${format.toTitlecase()} Ad load failure. Reason: ad unit id is null"
            )
            return callback.onFailure(adErrorInvalidServerParameters)
        }

        // Rewarded ads are created through the rewarded-interstitial factory.
        val ad = Moloco.createRewardedInterstitial(appKey)
        if (null == ad) {
            MolocoLogger.adapter(
                logger.TAG,
                logger.isDebugBuild,
                "${format.toTitlecase()} Cannot create Rewarded object"
            )
            return callback.onFailure(adErrorInvalidServerParameters)
        }

        // Goes through the shared rewarded instance.
        return admobRewardedAdAdapter.load(
            ad = ad,
            adUnitId = appKey,
            context = context,
            callback = callback,
            adm = placementId
        )
    }

    /** Logged when a show event reaches a callback type that cannot take it. */
    class UnexpectedListenerThrowable(listener: Any) :
        Throwable("Unexpected listener type: ${listener.javaClass.name}")

    companion object {
        /**
         * The debug flag is fixed to false here. Every log call passes it along with TAG.
         */
        internal val logger = AdapterLogger(TAG, false)
        const val SDK_ERROR_DOMAIN = "com.moloco.sdk"
        const val TAG = "AdmobAdapter"

        /**
         * For display manager
         */
        private const val DISPLAY_MANAGER = "MOLOCO_SDK_ADMOB"

        /**
         * For display manager
         * Passed as display manager version to the ad adapters
         */
        @VisibleForTesting
        var SDK_VERSION = Version.admobSdkVersion

        /**
         * Version reported by [getVersionInfo]
         */
        @VisibleForTesting
        var ADAPTER_VERSION = "2.3.0.0"

        /**
         * Load failures use codes 101 to 103 under SDK_ERROR_DOMAIN. Changing the codes changes
         * what callers receive in onFailure.
         */
        val adErrorSDKNotInitialized = AdError(101, "Sdk was not initialized", SDK_ERROR_DOMAIN)
        val adErrorInvalidServerParameters =
            AdError(102, "Missing or invalid server parameters.", SDK_ERROR_DOMAIN)
        val adErrorNoFill = AdError(103, "No fill", SDK_ERROR_DOMAIN)

        /**
         * Reads the appKey from the server parameter named "parameter"
         */
        private fun parseAppKey(bundle: Bundle): String? {
            val appKey = bundle.getString("parameter")

            // An empty string is treated the same as a missing key.
            if (appKey.isNullOrEmpty()) {
                return null
            }
            return appKey
        }

        /**
         * Reads the ad unit id from the server parameter named "label",
         * or returns the test placement for test requests
         */
        private fun parseAdUnitId(bundle: Bundle, isTestRequest: Boolean): String? {
            // Checked before the bundle is read, so in test mode the "label" value is never used,
            // even when present.
            if (isTestRequest) {
                MolocoLogger.adapter(
                    logger.TAG,
                    logger.isDebugBuild,
                    "Admob is running in test mode, moloco_test_placement will be used"
                )
                return "moloco_test_placement"
            }

            val adUnitId = bundle.getString("label")

            if (adUnitId.isNullOrEmpty()) {
                return null
            }
            return adUnitId
        }

        /**
         * Returns the first appKey found in the server parameters of the given configurations
         */
        private fun parseAppKey(mediationConfigurations: List<MediationConfiguration>): String? {
            // Configurations are scanned in list order, and the scan stops at the first usable
            // key.
            for (configuration in mediationConfigurations) {
                val appKey = parseAppKey(configuration.serverParameters)
                if (null != appKey) {
                    return appKey
                }
            }

            return null
        }
    }
}
