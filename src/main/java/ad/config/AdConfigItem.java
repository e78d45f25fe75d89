/*
 * Holds an immutable set of per-manager switches that a Builder fills in and build() fixes. The
 * getters only read fields. Several getters share one field, so setting one group switch on the
 * builder turns on every getter that reads it. The retry, auto-retry and refill getters return
 * false whatever the builder held.
 */
package ad.config;

/**
 * Per-manager settings of one rewarded MAX manager, set by RewardAdManager for each test group:
 * whether the manager may load and show, its priority (1 high, 3 no intercept) and whether its
 * ad is cached. Built with {@link Builder}; an unset field keeps its default.
 */
public class AdConfigItem {
    private final boolean loadEnabled;
    private final boolean showEnabled;
    private final int priority;
    private final boolean cacheEnabled;
    // Group-specific switches (rv6425, rv6504, rv6524, rv6624); all off unless set.
    private final boolean rv6425Enabled;
    private final boolean rv6504Enabled;
    private final boolean rv6524Enabled;
    private final boolean rv6624Enabled;

    /**
     * Copies every builder field once, so later builder calls do not reach this item and one
     * Builder can build several items with different values.
     */
    private AdConfigItem(Builder builder) {
        loadEnabled = builder.loadEnabled;
        showEnabled = builder.showEnabled;
        priority = builder.priority;
        cacheEnabled = builder.cacheEnabled;
        rv6425Enabled = builder.rv6425Enabled;
        rv6504Enabled = builder.rv6504Enabled;
        rv6524Enabled = builder.rv6524Enabled;
        rv6624Enabled = builder.rv6624Enabled;
    }

    public boolean isLoadEnabled() {
        return loadEnabled;
    }

    public boolean isShowEnabled() {
        return showEnabled;
    }

    /**
     * The builder does not check the range, so any int is passed through as set, and an unset
     * priority stays 0.
     */
    public int getPriority() {
        return priority;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    // The managers ask for each group's floor rule by what it does. Each rule stands with the bx
    // group that the managers pair it with: rv6425 always applies the server floor (with
    // isBx6425Group), rv6624 is its sibling that applies a positive server floor only (with the
    // low-eCPM units), rv6504 keys the last eCPM by priority score (isBx6406Allowed, "6504") and
    // rv6524 by the reward request state (next to isBx6524Allowed).

    public boolean isServerFloorAlwaysEnabled() {
        // isServerFloorAlwaysEnabled, isFloorEnabled and usesFloorPriceOnly all read
        // rv6425Enabled, so the three always agree.
        return rv6425Enabled;
    }

    public boolean isFloorEnabled() {
        return rv6425Enabled;
    }

    public boolean usesFloorPriceOnly() {
        return rv6425Enabled;
    }

    /**
     * isServerFloorEnabled, isFailFloorEnabled and usesServerFloor all read rv6624Enabled and
     * cannot differ.
     */
    public boolean isServerFloorEnabled() {
        return rv6624Enabled;
    }

    public boolean isFailFloorEnabled() {
        return rv6624Enabled;
    }

    public boolean usesServerFloor() {
        return rv6624Enabled;
    }

    /**
     * Both rv6504 getters return the same field.
     */
    public boolean isPriorityEcpmEnabled() {
        return rv6504Enabled;
    }

    public boolean usesEcpmFactor() {
        return rv6504Enabled;
    }

    /**
     * Both rv6524 getters return the same field.
     */
    public boolean isTagFloorEnabled() {
        return rv6524Enabled;
    }

    public boolean usesLastEcpmCorridor() {
        return rv6524Enabled;
    }

    // No group of RewardAdManager turns on the per-unit retry, auto-retry or refill-on-close
    // rules, so these stay off.

    public boolean isRetryEnabled() {
        return false;
    }

    /**
     * Derived from isRetryEnabled, so changing that one method changes all three retry answers
     * together.
     */
    public boolean isRetryAllowed() {
        return isRetryEnabled();
    }

    public boolean shouldRetryOnFail() {
        return isRetryEnabled();
    }

    public boolean isAutoRetryDisabled() {
        return false;
    }

    /**
     * Both aliases forward to isAutoRetryDisabled, so all three always return false together.
     */
    public boolean isDisableAutoRetry() {
        return isAutoRetryDisabled();
    }

    public boolean shouldDisableAutoRetry() {
        return isAutoRetryDisabled();
    }

    public boolean isAutoFillEnabled() {
        return false;
    }

    /**
     * Forwards to isAutoFillEnabled, so this always returns false as well.
     */
    public boolean shouldAutoReloadOnHide() {
        return isAutoFillEnabled();
    }

    @Override
    public String toString() {
        // Lists every field, including the four group switches, so a logged item shows its full
        // state.
        return "AdConfigItem{loadEnabled=" + loadEnabled + ", showEnabled=" + showEnabled
                + ", priority=" + priority + ", cacheEnabled=" + cacheEnabled
                + ", rv6425Enabled=" + rv6425Enabled + ", rv6504Enabled=" + rv6504Enabled
                + ", rv6524Enabled=" + rv6524Enabled + ", rv6624Enabled=" + rv6624Enabled + "}";
    }

    /**
     * Starts with load and show on, priority 0 and every other switch off. Each setter returns the
     * builder so calls chain, and a setter called twice keeps the last value.
     */
    public static class Builder {
        private boolean loadEnabled = true;
        private boolean showEnabled = true;
        private int priority = 0;
        private boolean cacheEnabled = false;
        private boolean rv6425Enabled = false;
        private boolean rv6504Enabled = false;
        private boolean rv6524Enabled = false;
        private boolean rv6624Enabled = false;

        public Builder setLoadEnabled(boolean loadEnabled) {
            this.loadEnabled = loadEnabled;
            return this;
        }

        public Builder setShowEnabled(boolean showEnabled) {
            this.showEnabled = showEnabled;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setRv6425Enabled(boolean on) {
            this.rv6425Enabled = on;
            return this;
        }

        public Builder setRv6504Enabled(boolean on) {
            this.rv6504Enabled = on;
            return this;
        }

        public Builder setRv6524Enabled(boolean on) {
            this.rv6524Enabled = on;
            return this;
        }

        public Builder setRv6624Enabled(boolean on) {
            this.rv6624Enabled = on;
            return this;
        }

        /**
         * Each call makes a new item from the builder's current values.
         */
        public AdConfigItem build() {
            return new AdConfigItem(this);
        }
    }
}
