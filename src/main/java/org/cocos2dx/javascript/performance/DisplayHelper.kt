/*
 * Reads display values from the WindowManager of the Context obtained from ec.f(), querying the
 * display again on every call. getDisplaySize and getWidthAndHeight both fill DisplayMetrics from
 * the default display, and getRotation maps the Surface rotation constant to a byte code. A null
 * from ec.f() makes each method return a fixed fallback before any system call.
 */
package org.cocos2dx.javascript.performance

import android.content.Context
import android.util.DisplayMetrics
import android.view.Surface
import android.view.WindowManager
import com.inmobi.media.ec
import com.inmobi.media.q3
import kotlin.math.roundToInt

/**
 * Reads the display each time it is asked (PerformanceUtil caches the same values when the cache
 * group is on).
 */
object DisplayHelper {
    /**
     * Display size in dp with its density. Without a Context this returns q3(0, 0, 2f).
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getDisplaySize(): q3 {
        val context: Context = ec.f() ?: return q3(0, 0, 2f)
        val displayMetrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        val density = displayMetrics.density
        // Pixels are divided by density and rounded. For example, 1080x2340 at density 2.75 gives
        // 393 by 851.
        return q3(
            (displayMetrics.widthPixels / density).roundToInt(),
            (displayMetrics.heightPixels / density).roundToInt(),
            density
        )
    }

    /**
     * 0° and unknown give 1, 90° gives 3, 180° gives 2, 270° gives 4. Without a Context, 1.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getRotation(): Byte {
        val context: Context = ec.f() ?: return 1
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Only the three listed constants get their own code. ROTATION_0 and any other value take
        // the else branch.
        return when (wm.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 3.toByte()
            Surface.ROTATION_180 -> 2.toByte()
            Surface.ROTATION_270 -> 4.toByte()
            else -> 1.toByte()
        }
    }

    /**
     * Width and height in pixels as "WxH". Without a Context, "0x0".
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getWidthAndHeight(): String {
        val context: Context = ec.f() ?: return "0x0"
        val displayMetrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        // Raw pixels, not dp as in getDisplaySize; for example, 1080x2340.
        return "${displayMetrics.widthPixels}x${displayMetrics.heightPixels}"
    }
}
