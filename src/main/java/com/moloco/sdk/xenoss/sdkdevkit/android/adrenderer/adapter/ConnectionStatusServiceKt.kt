/*
 * Keeps one lazily created ConnectionStatusServiceImpl, built from the application context and the
 * shared scope, and every ConnectionStatusService() call returns that same instance.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.adapter

import com.moloco.sdk.internal.scheduling.ScopeProvider
import com.moloco.sdk.xenoss.sdkdevkit.android.core.applicationContext

private val instance: Lazy<ConnectionStatusServiceImpl> = lazy {
    ConnectionStatusServiceImpl(
        context = applicationContext(),
        scope = ScopeProvider.scope()
    )
}

internal fun ConnectionStatusService(): ConnectionStatusService = getInstance()

private fun getInstance(): ConnectionStatusServiceImpl = instance.value
