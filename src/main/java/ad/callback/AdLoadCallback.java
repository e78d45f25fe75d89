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

    private AdLoadCallback(Builder builder) {
        preload = builder.preload;
        enabled = builder.enabled;
        retryCount = builder.retryCount;
        primary = builder.primary;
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
                + ", retryCount=" + retryCount + ", primary=" + primary + "}";
    }

    public static class Builder {
        private boolean preload = true;
        private boolean enabled = true;
        private int retryCount = 0;
        private boolean primary = false;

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

        public AdLoadCallback build() {
            return new AdLoadCallback(this);
        }
    }
}
