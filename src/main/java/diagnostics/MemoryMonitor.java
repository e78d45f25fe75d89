/*
 * Reports the device's available and total memory in GB. While enabled is true, it also uses the
 * available figure to free the banner when memory is short. checkMemory compares that figure with
 * lowThreshold, midThreshold and highThreshold, in that order. In the critical, low and normal
 * bands, the bannerOn and bannerOff flags change only when the band changes. The band just under
 * highThreshold frees the banner without touching either flag.
 */
package diagnostics;

import android.app.ActivityManager;
import android.content.Context;

import cn.prisavan.android.utils.q_2;

import org.cocos2dx.javascript.AppActivity;

/**
 * 内存监控工具类
 */
public class MemoryMonitor {
    private static volatile boolean bannerOn = true;
    private static volatile boolean bannerOff = true;
    public static volatile boolean enabled = false;
    /** 低内存阈值（GB），低于该值时释放 Banner，bannerOn 置 true、bannerOff 置 false */
    private static volatile double midThreshold;
    /** 超低内存阈值（GB），低于该值时释放 Banner 并关闭两个标记 */
    private static volatile double lowThreshold;
    /** 中内存阈值（GB），低于该值时仅释放 Banner */
    private static volatile double highThreshold;

    /**
     * 描述内存：返回“可用 / 总量”（GB），并按可用内存做检查
     */
    public static String describeMemory(Context context) {
        // 获取可用内存大小
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Dividing bytes by 1024 three times gives GiB; for example, 3221225472 bytes becomes 3.0.
        double availMem = memoryInfo.availMem / 1024.d / 1024.d / 1024.d;
        availMem = q_2.a(availMem);
        double totalMem = memoryInfo.totalMem / 1024.d / 1024.d / 1024.d;
        totalMem = q_2.a(totalMem);
        // Runs on every describeMemory call, so memory is re-checked whenever the description is
        // built.
        checkMemory(availMem);
        return availMem + " / " + totalMem;
    }

    /**
     * @param availMem 可用内存（GB）
     */
    private static void checkMemory(double availMem) {
        if(!enabled) {
            return;
        }
        // Thresholds are tested from the smallest up. For availMem 1.5 with low 1, mid 2 and high
        // 3, only onLowMemory runs.
        if (availMem < lowThreshold) {
            onCriticalMemory();
        } else if (availMem < midThreshold) {
            onLowMemory();
        } else if (availMem < highThreshold) {
            // Frees the banner but leaves both flags as they were.
            releaseBanner();
        } else {
            onNormalMemory();
        }
    }

    /**
     * 正常内存
     */
    private static void onNormalMemory() {
        if(bannerOff && bannerOn) {
            return;
        }
        bannerOff = true;
        bannerOn = true;
    }

    /**
     * 超低内存
     */
    private static void onCriticalMemory() {
        // Acts once per entry into this band; once both flags are false, further critical readings
        // skip the release.
        if(bannerOn || bannerOff) {
            bannerOn = false;
            bannerOff = false;
            releaseBanner();
        }
    }

    /**
     * 低内存
     */
    private static void onLowMemory() {
        if((!bannerOff) && bannerOn) {
            return;
        }
        bannerOff = false;
        bannerOn = true;
        releaseBanner();
    }

    /**
     * 释放banner资源
     */
    private static void releaseBanner() {
        try {
            // isBannerShow is cleared before destroyBanner is called. A second call therefore does
            // nothing, even when app was null and no banner was destroyed.
            if(AppActivity.isBannerShow) {
                AppActivity.isBannerShow = false;
                AppActivity app = AppActivity.app;
                if(app != null) {
                    app.destroyBanner();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * @return bannerOn 标记
     */
    public static boolean isBannerOn() {
        return bannerOn;
    }

    /**
     * @return bannerOff 标记
     */
    public static boolean isBannerOff() {
        return bannerOff;
    }
}
