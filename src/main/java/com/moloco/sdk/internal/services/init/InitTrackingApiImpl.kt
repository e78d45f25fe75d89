/*
 * Builds a tracking URL that describes the result of SDK initialization and hands it to the HTTP
 * request client. invoke logs the status first, then maps the region with stringify and puts that
 * value into the endpoint template. It then appends the package name, a true/false status and,
 * only for a failure that carries a code, the error code.
 */
package com.moloco.sdk.internal.services.init

import android.net.Uri
import com.moloco.sdk.Init
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.internal.Result
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.HttpRequestClient

/**
 * InitTrackingApi implementation
 */
internal class InitTrackingApiImpl(
    private val endpoint: String,
    private val applicationPackageName: String,
    private val httpRequestClient: HttpRequestClient,
) : InitTrackingApi {
    private fun logInitStatus(initStatus: Result<Unit, Int>) {
        when (initStatus) {
            is Result.Success -> {
                MolocoLogger.debug("InitTrackingApiImpl", "Reporting InitTracking success")
            }
            is Result.Failure -> {
                MolocoLogger.debug("InitTrackingApiImpl", "Reporting InitTracking failure: ${initStatus.value}")
            }
        }
    }

    override fun invoke(
        initStatus: Result<Unit, Int>,
        region: Init.SDKInitResponse.Region,
    ) {
        // Every exception is caught and logged here, so a failed report never reaches the caller.
        try {
            logInitStatus(initStatus)

            // Any region that stringify does not map returns here, and then no request is sent.
            val regionValue = stringify(region) ?: return
            // Every "{{region}}" in the endpoint is replaced, so a template containing {{region}}
            // gets "eu" there for Region.EU.
            val preparedUrl = Uri.parse(endpoint.replace("{{region}}", regionValue)).buildUpon()
                .appendQueryParameter("package_name", applicationPackageName)
                .appendQueryParameter(
                    "status",
                    if (initStatus is Result.Success) "true" else "false",
                ).run {
                    // run yields the builder in every branch, so a Failure with a null code just
                    // omits err_code.
                    if (initStatus is Result.Failure) {
                        initStatus.value?.let { errCode ->
                            appendQueryParameter("err_code", errCode.toString())
                        } ?: this
                    } else {
                        this
                    }
                }.build()
            httpRequestClient.send(preparedUrl.toString())
        } catch (e: Exception) {
            MolocoLogger.error("InitTrackingApiImpl", "invoke()", e)
        }
    }

    companion object {
        // Maps the init response region to the value substituted into the endpoint template
        private fun stringify(region: Init.SDKInitResponse.Region): String? =
            when (region) {
                Init.SDKInitResponse.Region.US -> "us"
                Init.SDKInitResponse.Region.EU -> "eu"
                // ASIA and INDIA share the same "asia" value.
                Init.SDKInitResponse.Region.ASIA -> Asia
                Init.SDKInitResponse.Region.INDIA -> Asia
                else -> null
            }

        private const val Asia = "asia"
    }
}
