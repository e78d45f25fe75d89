/*
 * An immutable settings object: Builder collects values over defaults, and build copies them into
 * final fields. Each of the five group modes backs a set of named accessors, so one mode flag
 * turns a whole rule family on together. The retry and reload accessors are fixed to false, and
 * toString prints every stored field.
 */
package ad.callback;

/**
 * Per-manager settings of one interstitial MAX manager, set by InterstitialAdHandler for each test
 * group: whether the manager preloads (may load), whether it is enabled (may show), its retry
 * count (1 high priority, 3 no no-fill intercept) and whether it is the primary manager. Built
 * with {@link Builder}; an unset field keeps its default.
 */
public class AdLoadCallback {
    /**
     * All fields are final and set only from the Builder, so a built instance never changes and
     * can be handed around freely.
     */
    private final boolean preload;
    private final boolean enabled;
    private final int retryCount;
    private final boolean primary;
    // Group-specific switches (fs6425, fs6504, fs6524, fs6525, fs6624); all off unless set.
    private final boolean fs6425Mode;
    private final boolean fs6504Mode;
    private final boolean fs6524Mode;
    private final boolean fs6525Mode;
    private final boolean fs6624Mode;

    /**
     * Copies the builder's current values; later calls on the same Builder do not reach an
     * instance already built, and one Builder can build several identical instances.
     */
    private AdLoadCallback(Builder builder) {
        preload = builder.preload;
        enabled = builder.enabled;
        retryCount = builder.retryCount;
        primary = builder.primary;
        fs6425Mode = builder.fs6425Mode;
        fs6504Mode = builder.fs6504Mode;
        fs6524Mode = builder.fs6524Mode;
        fs6525Mode = builder.fs6525Mode;
        fs6624Mode = builder.fs6624Mode;
    }

    public boolean isPreload() {
        return preload;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isPrimary() {
        return primary;
    }

    // The managers ask for each group's floor rule by what it does. Each rule stands with the bx
    // group that the managers pair it with: fs6425 always applies the server floor (with
    // isBx6425Unit), fs6624 is its sibling that applies a positive server floor only (with the
    // special low-eCPM placements), fs6504 keys the last eCPM by priority score
    // (isBx6406Allowed, "6504"), fs6524 by the banner request state (next to isBx6524Allowed) and
    // fs6525 needs the per-score useu switch (with isBx6525Allowed).

    public boolean forceServerFloorPrice() {
        // forceServerFloorPrice, isFloorRefreshEnabled and isLastEcpmCorridor all return
        // fs6425Mode, so they can never differ; to split one off, it needs its own field.
        return fs6425Mode;
    }

    public boolean isFloorRefreshEnabled() {
        return fs6425Mode;
    }

    public boolean isLastEcpmCorridor() {
        return fs6425Mode;
    }

    public boolean useServerFloorPrice() {
        // useServerFloorPrice, isCorridorFloorEnabled and isRetryOnFail all return fs6624Mode, so
        // fs6624Mode(true) makes all three answer true together.
        return fs6624Mode;
    }

    public boolean isCorridorFloorEnabled() {
        return fs6624Mode;
    }

    public boolean isRetryOnFail() {
        return fs6624Mode;
    }

    public boolean isLastEcpmCorridorEnabled() {
        // fs6504Mode, fs6524Mode and fs6525Mode each back a pair of accessors that always agree;
        // for example, isCorridorEnabled and isInterDict both follow fs6524Mode.
        return fs6504Mode;
    }

    public boolean isRewardDict() {
        return fs6504Mode;
    }

    public boolean isCorridorEnabled() {
        return fs6524Mode;
    }

    public boolean isInterDict() {
        return fs6524Mode;
    }

    public boolean isUseuCorridorEnabled() {
        return fs6525Mode;
    }

    public boolean isUseuCorridor() {
        return fs6525Mode;
    }

    // No group of InterstitialAdHandler turns on the per-unit retry, auto-retry or reload-on-close
    // rules, so these stay off.

    public boolean isRetryEnabled() {
        // Returns false for every instance, whatever the Builder set; isRetryAllowed delegates
        // here, so changing this one method changes both.
        return false;
    }

    public boolean isRetryAllowed() {
        return isRetryEnabled();
    }

    public boolean isAutoRetryDisabled() {
        // isDisableAutoRetry and isDisableAutoRetryAll both delegate here, so they always match
        // this value.
        return false;
    }

    public boolean isDisableAutoRetry() {
        return isAutoRetryDisabled();
    }

    public boolean isDisableAutoRetryAll() {
        return isAutoRetryDisabled();
    }

    public boolean shouldReload() {
        return false;
    }

    @Override
    public String toString() {
        // A new field must be added here by hand, or it is left out of the printed form.
        return "AdLoadCallback{preload=" + preload + ", enabled=" + enabled
                + ", retryCount=" + retryCount + ", primary=" + primary
                + ", fs6425Mode=" + fs6425Mode + ", fs6504Mode=" + fs6504Mode + ", fs6524Mode=" + fs6524Mode
                + ", fs6525Mode=" + fs6525Mode + ", fs6624Mode=" + fs6624Mode + "}";
    }

    public static class Builder {
        /**
         * The defaults are preload and enabled true, retryCount 0, primary false and every mode
         * off, so new Builder().build() gives a manager that may load and show, is not primary and
         * has no group rule.
         */
        private boolean preload = true;
        private boolean enabled = true;
        private int retryCount = 0;
        private boolean primary = false;
        private boolean fs6425Mode = false;
        private boolean fs6504Mode = false;
        private boolean fs6524Mode = false;
        private boolean fs6525Mode = false;
        private boolean fs6624Mode = false;

        /**
         * Each setter returns this so calls can chain; setting the same value twice keeps the last
         * one.
         */
        public Builder preload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Any int is stored as given with no range check, so values such as 1 or 3 take effect
         * only through the code that reads getRetryCount.
         */
        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder primary(boolean primary) {
            this.primary = primary;
            return this;
        }

        public Builder fs6425Mode(boolean on) {
            this.fs6425Mode = on;
            return this;
        }

        public Builder fs6504Mode(boolean on) {
            this.fs6504Mode = on;
            return this;
        }

        public Builder fs6524Mode(boolean on) {
            this.fs6524Mode = on;
            return this;
        }

        public Builder fs6525Mode(boolean on) {
            this.fs6525Mode = on;
            return this;
        }

        public Builder fs6624Mode(boolean on) {
            this.fs6624Mode = on;
            return this;
        }

        public AdLoadCallback build() {
            return new AdLoadCallback(this);
        }
    }
}
