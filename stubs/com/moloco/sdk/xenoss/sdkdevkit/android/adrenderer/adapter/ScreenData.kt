// Stand-in for the Moloco SDK screen data (not served): display size in pixels and dp, and density.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.adapter

data class ScreenData(
    val widthPixels: Int,
    val heightPixels: Int,
    val widthDp: Float,
    val heightDp: Float,
    val densityDpi: Int,
    val density: Float,
)
