/*
 * Turns a Moloco SDK init status into the matching AdMob initialization callback and logs the
 * outcome either way. The callback is null when the SDK is started from an ad load rather than
 * from initialize, so only the log line is written then.
 */
package com.google.ads.mediation.moloco

import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.Initialization
import com.moloco.sdk.publisher.MolocoInitStatus

/**
 * @param initializationCompleteCallback instance will be kept be the class to notify Admob
 * with the appropriate Moloco SDK Init result.
 */
internal class InitStatusHandler(private val initializationCompleteCallback: InitializationCompleteCallback?) :
    (MolocoInitStatus) -> Unit {

    override fun invoke(status: MolocoInitStatus) {
        val message = status.description

        // Every status other than SUCCESS is treated as a failure, and its description becomes the
        // failure message AdMob receives.
        if (status.initialization == Initialization.SUCCESS) {
            val logger = AdmobAdapter.logger
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "Initialization success. $message")
            initializationCompleteCallback?.onInitializationSucceeded()
        } else {
            val logger = AdmobAdapter.logger
            MolocoLogger.adapter(logger.TAG, logger.isDebugBuild, "Initialization failed. $message")
            initializationCompleteCallback?.onInitializationFailed(message)
        }
    }
}
