/*
 * Suspending source of the current screen's dimensions and density as ScreenData.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.adapter

interface ScreenService {
    suspend operator fun invoke(): ScreenData
}
