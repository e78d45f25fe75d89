/*
 * Turns periodic connectionInfo polls into a flow shared on the IO dispatcher, and both suspend
 * methods simply collect from it. Because sharing uses WhileSubscribed, the polling loop runs only
 * while at least one collector is subscribed.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.adapter

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.plus

/**
* Polls the current connection info every 3 seconds and shares it with subscribers.
*/
internal class ConnectionStatusServiceImpl(context: Context, scope: CoroutineScope) : ConnectionStatusService {
    override val currentConnectionInfoEvent = flow {
        while (true) {
            emit(connectionInfo(context = context))
            delay(3000)
        }
    }.shareIn(
        scope = scope + Dispatchers.IO,
        started = SharingStarted.WhileSubscribed(),
        replay = 0
    )

    /**
     * With replay 0, a caller that joins while polling is already running waits for the next
     * emission, which can take up to one poll interval.
     */
    override suspend fun currentConnectionInfo(): ConnectionInfo? = currentConnectionInfoEvent.first()

    /**
     * Null snapshots are skipped, so this suspends across polls until some network is active.
     */
    override suspend fun awaitConnection(): ConnectionInfo = currentConnectionInfoEvent.first { it != null } as ConnectionInfo
}
