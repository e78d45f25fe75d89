package ad.callback;

/**
 * Per-manager settings of one interstitial MAX manager, set by InterstitialAdHandler for each test
 * group: whether the manager preloads (may load), whether it is enabled (may show), its retry
 * count (1 high priority, 3 no no-fill intercept) and whether it is the primary manager. Built
 * with {@link Builder}; an unset field keeps its default.
 */
public class AdLoadCallback {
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

    @Override
    public String toString() {
        return "AdLoadCallback{preload=" + preload + ", enabled=" + enabled
                + ", retryCount=" + retryCount + ", primary=" + primary
                + ", fs6425Mode=" + fs6425Mode + ", fs6504Mode=" + fs6504Mode + ", fs6524Mode=" + fs6524Mode
                + ", fs6525Mode=" + fs6525Mode + ", fs6624Mode=" + fs6624Mode + "}";
    }

    public static class Builder {
        private boolean preload = true;
        private boolean enabled = true;
        private int retryCount = 0;
        private boolean primary = false;
        private boolean fs6425Mode = false;
        private boolean fs6504Mode = false;
        private boolean fs6524Mode = false;
        private boolean fs6525Mode = false;
        private boolean fs6624Mode = false;

        public Builder preload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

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
