/*
 * Reads the real, full-size metrics of the activity's display and returns them as a ScreenData in
 * pixels, dp and density. API 30 and later use Activity.display, while older versions go through
 * WindowManager's default display.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.pxToDp

@Suppress("DEPRECATION")
@SuppressLint("NewApi")
class AndroidScreenService(private val activity: Activity) : ScreenService {
    override suspend fun invoke(): ScreenData {
        val displayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // If no display is available, the metrics keep DisplayMetrics' zero field defaults, so
            // the pixel and density values in the result are zero.
            activity.display?.getRealMetrics(displayMetrics)
        } else {
            @Suppress("DEPRECATION")
            ContextCompat.getSystemService(activity, WindowManager::class.java)?.defaultDisplay?.getRealMetrics(displayMetrics)
        }
        // Both dp values are derived from the pixel counts with pxToDp, using the same reported
        // density.
        return ScreenData(
            widthPixels = displayMetrics.widthPixels,
            heightPixels = displayMetrics.heightPixels,
            widthDp = displayMetrics.widthPixels.pxToDp(displayMetrics.density),
            heightDp = displayMetrics.heightPixels.pxToDp(displayMetrics.density),
            densityDpi = displayMetrics.densityDpi,
            density = displayMetrics.density,
        )
    }
}
