/*
 * A plain mutable holder with public fields that are read and written directly, with no checks.
 * The nested config, extra and unit objects are created with each instance, so chains such as
 * config.unitIds.maxUnitId or extra.retry.unitId never hit a null parent unless a field is
 * reassigned to null.
 */
package model;

/**
 * Data of one ad as the ad managers pass it around: the unit it was loaded for, the network that
 * filled it, its revenue and the unit ids of its configuration.
 */
public class AdInfo {

    /**
     * The kind of ad an AdInfo describes.
     */
    public enum AdFormat2 {
        interstitialAd, rewardAd
    }

    /**
     * Two fields of the same enum type; nothing here keeps adType and format in step, so each has
     * to be set on its own.
     */
    public AdFormat2 adType;
    public AdFormat2 format;

    public String adUnitId;
    public String unitId;
    public String network;
    public String networkName;
    public String networkPlacement;
    public String placement;
    public String responseId;
    public String dspName;
    public String creativeId;
    public String tag;

    /** Revenue of one impression (ecpm / 1000). */
    public double revenue;
    /** Revenue of one impression as the reward managers read it (ecpm / 1000). */
    public double ecpm;

    public Config config = new Config();
    public Extra extra = new Extra();
    /**
     * Separate instances, so writing unitConfig.unitId leaves rewardUnit.unitId untouched.
     */
    public UnitConfig unitConfig = new UnitConfig();
    public UnitConfig rewardUnit = new UnitConfig();

    /**
     * Private with getters only, so outside code can read these but not assign them; this class
     * itself never writes them.
     */
    private int firstClickable;
    private int secondClickable;
    private int minVersion;
    private int videoPercent;
    private int endCardPercent;

    public int getFirstClickable() {
        return firstClickable;
    }

    public int getSecondClickable() {
        return secondClickable;
    }

    public int getMinVersion() {
        return minVersion;
    }

    public int getVideoPercent() {
        return videoPercent;
    }

    public int getEndCardPercent() {
        return endCardPercent;
    }

    /** A unit id with the unit to fall back on. */
    public static class UnitConfig {
        public String unitId;
        public String fallbackUnitId;
    }

    /** The unit ids this ad is configured with. */
    public static class Config {
        public Unit unit = new Unit();
        public UnitIds unitIds = new UnitIds();
        public Unit placement = new Unit();
    }

    public static class Unit {
        public String adUnitId;
    }

    public static class UnitIds {
        public String maxUnitId;
    }

    /** Extra data of the ad: the unit a failed show is retried with. */
    public static class Extra {
        public Retry retry = new Retry();
    }

    public static class Retry {
        public String unitId;
    }
}
