/*
 * Reports display size, rotation, window width, memory description and network type through static
 * methods. When shouldCacheWidth() on Opt49th6GroupABHelper returns true, display values are
 * measured once and kept in private fields until updateCache() zeroes them. When it returns false,
 * each call goes to DisplayHelper, or re-measures the width. Zero means "not cached", so a value
 * that measures as zero is measured again on every call. Memory descriptions can be limited to one
 * refresh per second, and two scheduled thread pools passed in from outside are stored and kept
 * from timing out their core threads.
 */
package org.cocos2dx.javascript.utils

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.util.DisplayMetrics
import android.view.Surface
import android.view.WindowManager
import com.inmobi.media.ec
import com.inmobi.media.q3
import diagnostics.MemoryMonitor
import java.util.concurrent.ScheduledThreadPoolExecutor
import kotlin.math.roundToInt
import org.cocos2dx.javascript.datatester.Opt49th6GroupABHelper
import org.cocos2dx.javascript.performance.DisplayHelper
import org.cocos2dx.javascript.performance.NetworkHelper

object PerformanceUtil {
    /**
     * When true, getThinkingMemoryInfo serves a cached description instead of querying
     * MemoryMonitor on every call.
     */
    @JvmField
    var sMemoryTestOpen = false

    /**
     * elapsedRealtime milliseconds of the last throttled refresh.
     */
    @Volatile
    private var sLastGetMemoryTime: Long = 0

    @Volatile
    private var sLastMemoryInfo: String? = null

    /**
     * Stores its result in sCacheWidth instead of returning it. On R and later the width comes
     * from the current window bounds, and before R from the default display's widthPixels.
     */
    private fun getWindowWidth(context: Context) {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            sCacheWidth = windowManager.currentWindowMetrics.bounds.width()
        } else {
            @Suppress("DEPRECATION") var display = windowManager.defaultDisplay
            @Suppress("DEPRECATION") var metrics = DisplayMetrics()
            @Suppress("DEPRECATION") display.getMetrics(metrics)
            @Suppress("DEPRECATION") sCacheWidth = metrics.widthPixels
        }

    }

    private var sPThreadPoolEx: ScheduledThreadPoolExecutor? = null
    private var sMessagingServiceThreadPoolEx: ScheduledThreadPoolExecutor? = null

    @JvmStatic
    fun createMessagingServiceThreadPool(msgThreadPoolEx: ScheduledThreadPoolExecutor) {
        // Passing the same instance again does nothing. A different instance replaces the stored
        // one and has core-thread timeout disabled, so its idle core threads stay alive. The old
        // pool is only dropped, not shut down.
        if (sMessagingServiceThreadPoolEx == null || sMessagingServiceThreadPoolEx !== msgThreadPoolEx) {
            sMessagingServiceThreadPoolEx = msgThreadPoolEx
            msgThreadPoolEx.allowCoreThreadTimeOut(false)
        }
    }

    @JvmStatic
    fun createPThreadPool(pThreadPoolEx: ScheduledThreadPoolExecutor, isHighPriority: Boolean) {
        if (sPThreadPoolEx == null || sPThreadPoolEx !== pThreadPoolEx) {
            sPThreadPoolEx = pThreadPoolEx
            pThreadPoolEx.allowCoreThreadTimeOut(false)
        }
    }

    @JvmStatic
    fun getHsMemoryInfo(owner: Any?, context: Context): String? {
        return MemoryMonitor.describeMemory(context)
    }

    @JvmStatic
    fun getThinkingMemoryInfo(owner: Any?, context: Context): String? {
        return if (!sMemoryTestOpen) {
            MemoryMonitor.describeMemory(context)
        } else {
            // Example: after a refresh at 5000 ms, a call at 5800 returns the stored text, while a
            // call at 6001 refreshes it. A null from describeMemory is stored and returned as is.
            if (SystemClock.elapsedRealtime() - sLastGetMemoryTime > 1000) {
                sLastGetMemoryTime = SystemClock.elapsedRealtime()
                sLastMemoryInfo = MemoryMonitor.describeMemory(context)
            }
            sLastMemoryInfo
        }
    }

    @JvmStatic
    fun getNetInfo(): String {
        return NetworkHelper.getNetworkType()
    }

    /**
     * These caches serve only the shouldCacheWidth() path, and 0 marks each one as unset.
     */
    private var sCachedWidth = 0
    private var sCachedHeight = 0
    private var sCachedDensity = 0f
    private var sCachedRotation: Byte = 0
    private var sCachedPixelWidth = 0
    private var sCachedPixelHeight = 0

    /**
     * 获取 Q3 Instance
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getQ3Instance(): q3 {
        return if (Opt49th6GroupABHelper.getInstance().shouldCacheWidth()) {
            // All three values must be nonzero before the cache is trusted.
            if (sCachedWidth != 0 && sCachedHeight != 0 && sCachedDensity != 0f) {
                q3(sCachedWidth, sCachedHeight, sCachedDensity)
            } else {
                // This fallback is not cached, so the next call tries again.
                val context: Context = ec.f() ?: return q3(0, 0, 2f)

                val displayMetrics = DisplayMetrics()
                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.defaultDisplay.getMetrics(displayMetrics)

                val density = displayMetrics.density
                // The pixel sizes are converted to density-independent units. Example: 1080 px at
                // density 2.75 gives 392.7, rounded to 393.
                val widthPixels = (displayMetrics.widthPixels / density).roundToInt()
                val heightPixels = (displayMetrics.heightPixels / density).roundToInt()

                sCachedWidth = widthPixels
                sCachedHeight = heightPixels
                sCachedDensity = density

                q3(widthPixels, heightPixels, density)
            }

        } else {
            DisplayHelper.getDisplaySize()
        }
    }

    /**
     * 获取屏幕旋转角
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getRotation(): Byte {
        return if (Opt49th6GroupABHelper.getInstance().shouldCacheWidth()) {
            // Stored rotations are always 1 to 4, so 0 only ever means unmeasured.
            if (sCachedRotation.toInt() != 0) {
                sCachedRotation
            } else {
                val context: Context = ec.f() ?: return 1

                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                // These are the method's own codes, not Surface constants: 0° and any unknown
                // value give 1, 90° gives 3, 180° gives 2 and 270° gives 4.
                val rotation = when (wm.defaultDisplay.rotation) {
                    Surface.ROTATION_90 -> 3.toByte()
                    Surface.ROTATION_180 -> 2.toByte()
                    Surface.ROTATION_270 -> 4.toByte()
                    else -> 1.toByte()
                }

                sCachedRotation = rotation
                rotation
            }
        } else {
            DisplayHelper.getRotation()
        }
    }

    @JvmStatic
    fun updateCache() {
        // Zeroing every cache, including sCacheWidth, forces the next getter call to measure
        // again. When shouldCacheWidth() is false nothing is cleared, and those getters do not
        // read the caches anyway.
        if (Opt49th6GroupABHelper.getInstance().shouldCacheWidth()) {
            sCacheWidth = 0
            sCachedWidth = 0
            sCachedHeight = 0
            sCachedDensity = 0f
            sCachedRotation = 0
            sCachedPixelWidth = 0
            sCachedPixelHeight = 0
        }
    }

    /**
     *  获取当前屏幕宽高
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getWidthAndHeight(): String {
        return if (Opt49th6GroupABHelper.getInstance().shouldCacheWidth()) {
            // Unlike getQ3Instance, this reports raw pixels, for example "1080x2400".
            if (sCachedPixelWidth != 0 && sCachedPixelHeight != 0) {
                "${sCachedPixelWidth}x$sCachedPixelHeight"
            } else {
                // "0x0" is returned without caching, so a later call retries.
                val context: Context = ec.f() ?: return "0x0"

                val displayMetrics = DisplayMetrics()

                val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                wm.defaultDisplay.getMetrics(displayMetrics)

                val widthPixels = displayMetrics.widthPixels
                val heightPixels = displayMetrics.heightPixels

                sCachedPixelWidth = widthPixels
                sCachedPixelHeight = heightPixels

                "${widthPixels}x$heightPixels"
            }
        } else {
            DisplayHelper.getWidthAndHeight()
        }
    }

    @JvmStatic
    fun shouldLog(tag: String?): Boolean {
        // This returns false for every tag.
        return false
    }

    /**
     * This holds the raw window width in pixels for getApplicationWindowWidth, and is separate
     * from sCachedWidth, which is in density-independent units.
     */
    private var sCacheWidth = 0

    @JvmStatic
    fun getApplicationWindowWidth(context: Context): Int {
        // With caching on, the width is measured only while sCacheWidth is 0. With caching off it
        // is measured every time, but still written to sCacheWidth before being returned.
        if (Opt49th6GroupABHelper.getInstance().shouldCacheWidth()) {
            if (sCacheWidth == 0) {
                getWindowWidth(context)
            }
        } else {
            getWindowWidth(context)
        }
        return sCacheWidth
    }
}
