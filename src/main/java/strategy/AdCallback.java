/*
 * Settings object created only through Builder. The builder holds the defaults, build copies them
 * into final fields, and the getters are named after the corridor and retry rules rather than
 * after the fields. Several names share one field: getMode and getRetryMode both return
 * retryCount, force comes out as isLastEcpmCorridor, exclusive as isServerFloor, and showFlag as
 * isServerFloorAlways. enabled has no getter and shows up only in toString.
 */
package strategy;

/**
 * Per-group settings of one interstitial manager, set by the interstitial controller for each test
 * group (InsertAdController's setAdUnitConfig calls). The manager reads them only for the "each"
 * group. Built with {@link Builder}; an unset field keeps its default.
 *
 * The retry count picks the retry rule (1: high priority, 3: no no-fill intercept). The group
 * switches stand for the corridor rules of their groups: showFlag (fs6425) the server floor on
 * every load, force (fs6504, fs6523, fs6832) the last-eCPM corridor, skipAb (fs6524) a retry after
 * a failed load, preload (fs6525) the US/EU corridor, exclusive (fs6624) the one-time server floor,
 * first the show-count corridor.
 */
public class AdCallback {
    /**
     * Each field mirrors the Builder field of the same name; the getter names below, not these
     * field names, say what each one controls.
     */
    private final boolean autoLoad;
    private final boolean enabled;
    private final int retryCount;
    private final boolean first;
    private final boolean force;
    private final boolean showFlag;
    private final boolean skipAb;
    private final boolean preload;
    private final boolean exclusive;
    // No group sets these; they stay off.
    private final boolean autoRetryDisabled = false;
    private final boolean refreshFloorOnFail = false;
    private final boolean fallbackFloorOnFail = false;

    /**
     * Private, so every instance goes through Builder.build. The builder's values are read at this
     * moment, so changing the builder later does not change an object already built.
     */
    private AdCallback(Builder builder) {
        autoLoad = builder.autoLoad;
        enabled = builder.enabled;
        retryCount = builder.retryCount;
        first = builder.first;
        force = builder.force;
        showFlag = builder.showFlag;
        skipAb = builder.skipAb;
        preload = builder.preload;
        exclusive = builder.exclusive;
    }

    /** The wait rule of a load: the retry count (3 skips the short wait, 1 takes it). */
    public int getMode() {
        // Returns the same value as getRetryMode; with the default of 0, neither the 1 rule nor
        // the 3 rule is chosen.
        return retryCount;
    }

    /** The no-fill rule of a failed load: the retry count (3 no intercept, 1 high priority). */
    public int getRetryMode() {
        return retryCount;
    }

    public boolean isShowCountCorridor() {
        return first;
    }

    public boolean isLastEcpmCorridor() {
        return force;
    }

    public boolean isUseuCorridor() {
        return preload;
    }

    public boolean isServerFloor() {
        return exclusive;
    }

    public boolean isServerFloorAlways() {
        return showFlag;
    }

    public boolean isAutoRetryDisabled() {
        // Always false, because the field is fixed at its declaration and no builder setter exists
        // for it.
        return autoRetryDisabled;
    }

    /** Whether the manager loads again by itself once its ad is closed. */
    public boolean reloadOnHidden() {
        // True unless the builder turned autoLoad off, since the builder's default is true.
        return autoLoad;
    }

    public boolean refreshFloorOnFail() {
        // Always false, for the same reason as isAutoRetryDisabled.
        return refreshFloorOnFail;
    }

    public boolean fallbackFloorOnFail() {
        return fallbackFloorOnFail;
    }

    public boolean retryOnFail() {
        // Returns skipAb, the switch for retrying after a failed load.
        return skipAb;
    }

    @Override
    public String toString() {
        // Lists the nine fields the builder sets, enabled included; the three fixed switches are
        // left out.
        return "AdCallback{autoLoad=" + autoLoad + ", enabled=" + enabled + ", retryCount=" + retryCount
                + ", first=" + first + ", force=" + force + ", showFlag=" + showFlag + ", skipAb=" + skipAb
                + ", preload=" + preload + ", exclusive=" + exclusive + "}";
    }

    /**
     * Defaults are autoLoad and enabled on, retryCount 0 and every group switch off. Each setter
     * returns this, so calls chain; for example, new
     * Builder().setRetryCount(3).setForce(true).build() gives retryCount 3 and force true, with
     * autoLoad and enabled still on and the rest off.
     */
    public static class Builder {
        private boolean autoLoad = true;
        private boolean enabled = true;
        private int retryCount = 0;
        private boolean first = false;
        private boolean force = false;
        private boolean showFlag = false;
        private boolean skipAb = false;
        private boolean preload = false;
        private boolean exclusive = false;

        public Builder setAutoLoad(boolean autoLoad) {
            this.autoLoad = autoLoad;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * No range check: any int is stored, and getMode and getRetryMode both return it later.
         */
        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setFirst(boolean first) {
            this.first = first;
            return this;
        }

        public Builder setForce(boolean force) {
            this.force = force;
            return this;
        }

        public Builder setShowFlag(boolean showFlag) {
            this.showFlag = showFlag;
            return this;
        }

        public Builder setSkipAb(boolean skipAb) {
            this.skipAb = skipAb;
            return this;
        }

        public Builder setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Builder setExclusive(boolean exclusive) {
            this.exclusive = exclusive;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so one builder can
         * produce several objects.
         */
        public AdCallback build() {
            return new AdCallback(this);
        }
    }
}
