package com.google.ads.mediation.moloco

import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener

/**
 * Wraps a status function as a [MolocoInitializationListener].
 * Two adapters are equal when they wrap equal functions.
 */
internal class InitializationListenerAdapter(
    private val function: (status: MolocoInitStatus) -> Unit
) : MolocoInitializationListener {
    override fun onMolocoInitializationStatus(status: MolocoInitStatus) {
        function(status)
    }

    /**
     * Equality rests on the wrapped function. InitStatusHandler does not override equals, so
     * adapters built from separate handlers never compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is MolocoInitializationListener && other is InitializationListenerAdapter && function == other.function

    /**
     * Hashes the wrapped function so that equal adapters hash alike.
     */
    override fun hashCode(): Int {
        return function.hashCode()
    }
}
