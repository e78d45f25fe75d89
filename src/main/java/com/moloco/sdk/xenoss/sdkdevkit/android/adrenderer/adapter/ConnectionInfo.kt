package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.adapter

/**
 * Snapshot of the active network, as built by connectionInfo.
 */
class ConnectionInfo(
    /**
     * Whether connection is metered.
     */
    val isMetered: Boolean,
    /**
     * Type of connection.
     */
    val type: ConnectionType,
)
