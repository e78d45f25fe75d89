// Stand-in for the Moloco SDK (not served): the parameters Moloco.initialize is handed.
package com.moloco.sdk.publisher.init

import android.content.Context

data class MolocoInitParams(
    val appKey: String,
    val context: Context,
)
