/*
 * Keeps one mutable MemoryInfo in a singleton. updateMemoryInfo overwrites all nine of its fields
 * with system memory from ActivityManager, this process's Java heap from Runtime, and native heap
 * figures from Debug. getMemoryInfo always returns that same object, so holders see the values
 * change after each update. Every value reads zero or false until the first update. The fields are
 * written one at a time without locking, so a reader on another thread can see a mix of old and
 * new values.
 */
package com.hs.apm;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

public class MemoryChecker {

    private MemoryChecker() {

    }

    private static class MemoryCheckerHolder {
        private static final MemoryChecker instance = new MemoryChecker();
    }

    public static MemoryChecker getInstance() {
        return MemoryChecker.MemoryCheckerHolder.instance;
    }

    /**
     * All sizes are in bytes, as the Android and Java sources report them.
     */
    public static class MemoryInfo {
        /**
         * 系统可用内存
         */
        private long availMem = 0;

        public long getAvailMem() {
            return availMem;
        }

        /**
         * 系统是否处于低内存运行
         */
        private boolean lowMemory = false;

        public boolean isLowMemory() {
            return lowMemory;
        }

        /**
         * 系统剩余内存，低于此值视为低内存，则lowMemory返回true，并且杀死后台进程
         */
        private long threshold = 0;

        public long getThreshold() {
            return threshold;
        }

        /**
         * Java虚拟机最大可用内存
         */
        private long vmMaxMemory = 0;

        public long getVmMaxMemory() {
            return vmMaxMemory;
        }

        /**
         * Java虚拟机当前的总内存
         */
        private long vmTotalMemory = 0;

        public long getVmTotalMemory() {
            return vmTotalMemory;
        }

        /**
         * Java虚拟机空闲的内存
         */
        private long vmFreeMemory = 0;

        public long getVmFreeMemory() {
            return vmFreeMemory;
        }

        /**
         * C语言堆(Native heap)的总大小
         */
        private long nativeHeapSize = 0;

        public long getNativeHeapSize() {
            return nativeHeapSize;
        }

        /**
         * C语言堆(Native heap)已分配的内存
         */
        private long nativeHeapAllocatedSize = 0;

        public long getNativeHeapAllocatedSize() {
            return nativeHeapAllocatedSize;
        }

        /**
         * C语言堆(Native heap)空闲的内存
         */
        private long nativeHeapFreeSize = 0;

        public long getNativeHeapFreeSize() {
            return nativeHeapFreeSize;
        }

        /***
         * 更新内存信息
         */
        public void updateMemoryInfo(Context context) {
            // The context must provide ACTIVITY_SERVICE; the result is cast to ActivityManager and
            // used without a null check.
            ActivityManager memoryManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            memoryManager.getMemoryInfo(memoryInfo);

            this.availMem = memoryInfo.availMem;
            this.lowMemory = memoryInfo.lowMemory;
            this.threshold = memoryInfo.threshold;
            // These three describe this process's Java heap: max is its ceiling, total is the
            // amount currently reserved, and free is the unused part of total. Example: total 64
            // MB and free 16 MB mean 48 MB in use.
            this.vmMaxMemory = Runtime.getRuntime().maxMemory();
            this.vmTotalMemory = Runtime.getRuntime().totalMemory();
            this.vmFreeMemory = Runtime.getRuntime().freeMemory();
            // Native heap size is allocated plus free bytes of the process's native allocator.
            this.nativeHeapSize = Debug.getNativeHeapSize();
            this.nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize();
            this.nativeHeapFreeSize = Debug.getNativeHeapFreeSize();
        }
    }

    private final MemoryInfo mMemoryInfo = new MemoryInfo();

    public MemoryInfo getMemoryInfo() {
        return mMemoryInfo;
    }

    public void updateMemoryInfo(Context context) {
        // Refreshes the shared object in place rather than replacing it.
        mMemoryInfo.updateMemoryInfo(context);
    }
}
