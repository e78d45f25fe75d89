/*
 * Two enums: one names when a load happens and the other how a serial load proceeds, each carrying
 * an int code. getName returns the lowercased constant name, for example PRELOAD_AFTER_SHOWN gives
 * "preload_after_shown".
 */
package com.hs.ads.core;

public interface AdLoadStrategy {

    enum AdLoadTiming {
        DEFAULT(0),
        PRELOAD(10),
        PRELOAD_AFTER_SHOWN(20),
        START_LOAD(30);

        AdLoadTiming(int mode) {
            mLoadTiming = mode;
        }

        int mLoadTiming;

        public int getIntValue() {
            return mLoadTiming;
        }

        public String getName() {
            return name().toLowerCase();
        }
    }

    /**
     * 广告Load模式
     */
    enum AdLoadMode {
        SERIAL_STRICT(10),
        SERIAL_SOFT(20);

        AdLoadMode(int mode) {
            mAdLoadMode = mode;
        }

        int mAdLoadMode;

        public String getName() {
            return name().toLowerCase();
        }
    }
}
