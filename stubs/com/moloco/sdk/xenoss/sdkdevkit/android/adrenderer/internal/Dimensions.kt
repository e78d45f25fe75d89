// Stand-in for the Moloco SDK renderer helpers (not served): pixel to dp conversion.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

fun Int.pxToDp(density: Float): Float = if (density == 0f) 0f else this / density
