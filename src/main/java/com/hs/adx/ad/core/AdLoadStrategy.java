package com.hs.adx.ad.core;

/**
 * Defines the available ad load modes and load timings.
 */
public interface AdLoadStrategy {

    /**
     * Defines constants which describe the ad load modes.
     */
    public enum AdLoadMode{

        /**
         * The value is fixed at construction. It is stored in mAdLoadMode, which has no getter
         * here.
         */
        SERIAL_STRICT(10),

        SERIAL_SOFT(20);

        int mAdLoadMode;

        /**
         * Constructs a new ad load mode with the given value.
         *
         * @param adLoadMode The value of this mode.
         */
        AdLoadMode(int adLoadMode) {
            mAdLoadMode = adLoadMode;
        }

        /**
         * Gets the lower-case name for this ad load mode.
         *
         * @return A string name for this mode.
         */
        public String getName() {
            // Lower-cases the constant name, e.g. SERIAL_STRICT becomes "serial_strict".
            return name().toLowerCase();
        }
    }

    /**
     * Defines constants which describe when ad loading occurs.
     */
    public enum AdLoadTiming{
        DEFAULT(0),

        PRELOAD(10),

        PRELOAD_AFTER_SHOWN(20),

        /**
         * This is the highest value, so it is the only timing that passes PlacementStrategy's
         * check of START_LOAD or above.
         */
        START_LOAD(30);

        int mLoadTiming;

        /**
         * Constructs a new load timing with the given value.
         *
         * @param loadTiming The value of this load timing.
         */
        AdLoadTiming(int loadTiming) {
            mLoadTiming = loadTiming;
        }

        /**
         * Gets the value for this load timing type, for use in comparison.
         *
         * @return An int value of this load timing type.
         */
        public int getIntValue() {
            return mLoadTiming;
        }

        /**
         * Gets the lower-case name for this load timing type.
         *
         * @return A string name for this load timing type.
         */
        public String getName() {
            // Lower-cases the constant name, e.g. PRELOAD_AFTER_SHOWN becomes
            // "preload_after_shown".
            return name().toLowerCase();
        }
    }

}
