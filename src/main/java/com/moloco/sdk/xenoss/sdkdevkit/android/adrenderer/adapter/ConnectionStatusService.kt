/*
 * Exposes connection info as a shared stream, a one-shot read and a suspend-until-connected wait.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.adapter

import kotlinx.coroutines.flow.SharedFlow

interface ConnectionStatusService {
    val currentConnectionInfoEvent: SharedFlow<ConnectionInfo?>

    suspend fun currentConnectionInfo(): ConnectionInfo?

    suspend fun awaitConnection(): ConnectionInfo
}
