// Stand-in for the Moloco SDK core (not served): the application context the SDK was initialised with.
package com.moloco.sdk.xenoss.sdkdevkit.android.core

import android.content.Context
import com.moloco.sdk.publisher.Moloco

fun applicationContext(): Context =
    Moloco.appContext ?: throw IllegalStateException("Moloco SDK is not initialized")
