/*
 * Static hooks for ad and app lifecycle events: recordAdShow captures an "ad_show" record through
 * APMPortal when the performance-group helper asks for tracing, and checkMemoryInfo gives a
 * memory-based yes or no. The other record and update methods have empty bodies, so calling them
 * has no effect.
 */
package org.cocos2dx.javascript.opt;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.hs.apm.APMPortal;
import com.hs.apm.MemoryChecker;

import org.cocos2dx.javascript.datatester.Performance45th2GroupHelper;
import org.cocos2dx.javascript.datatester.Performance47th1GroupHelper;
import org.json.JSONObject;

public class APMManager {

    public static void updateAdInfo(WAdConfig wAdConfig) {
    }

    public static void recordAdLoad() {
    }

    public static void recordAdShow() {
        if (Performance47th1GroupHelper.getInstance().needTrace()) {
            APMPortal.getInstance().capture("ad_show",new JSONObject(),Performance47th1GroupHelper.getInstance().getValidityPeriod());
        }
    }

    public static void recordGameEnd() {
    }

    public static void recordActivityCreateStart() {
    }

    public static void recordActivityCreateEnd() {
    }

    public static void recordAdInit() {
    }

    /**
     * Returns true unless intervention is on and the variant is "4512" or "4513" with low memory,
     * where a free ratio of 5% or less counts as low. "4512" blocks when either the native heap or
     * the VM ratio is low, "4513" only when both are. Example: native 40 of 1000 free (0.04) and
     * VM 200 of 512 free (0.39) gives false for "4512" and true for "4513". updateInfo runs just
     * before returning false; null memory info yields true.
     */
    public static boolean checkMemoryInfo(){

        String numWay = Performance45th2GroupHelper.getOptWayNum();
        if (Performance45th2GroupHelper.needIntervention){
            if ("4512".equals(numWay)){
                MemoryChecker.MemoryInfo memoryInfo = APMPortal.getInstance().getMemoryInfo();
                if (memoryInfo != null) {
                    float nativePercent =  memoryInfo.getNativeHeapFreeSize() *1.0f / memoryInfo.getNativeHeapSize();
                    float memoryPercent =  memoryInfo.getVmFreeMemory() *1.0f / memoryInfo.getVmMaxMemory();
                    if (nativePercent <= 0.05f || memoryPercent <= 0.05f) {
                        Performance45th2GroupHelper.getInstance().updateInfo(numWay);
                        return false;
                    }
                }
            }else if ("4513".equals(numWay)){

                MemoryChecker.MemoryInfo memoryInfo = APMPortal.getInstance().getMemoryInfo();
                if (memoryInfo != null) {
                    float nativePercent =  memoryInfo.getNativeHeapFreeSize() *1.0f / memoryInfo.getNativeHeapSize();
                    float memoryPercent =  memoryInfo.getVmFreeMemory() *1.0f / memoryInfo.getVmMaxMemory();
                    if (nativePercent <= 0.05f && memoryPercent <= 0.05f) {
                        Performance45th2GroupHelper.getInstance().updateInfo(numWay);
                        return false;
                    }
                }

            }

        }

        return true;
    }

}
