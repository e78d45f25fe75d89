// Stand-in for the Moloco SDK (not served): the initialisation result and its listener.
package com.moloco.sdk.publisher

enum class Initialization {
    SUCCESS,
    FAILURE,
}

data class MolocoInitStatus(
    val initialization: Initialization,
    val description: String,
)

interface MolocoInitializationListener {
    fun onMolocoInitializationStatus(status: MolocoInitStatus)
}
