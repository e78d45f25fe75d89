/*
 * Same shape as the interstitial config but a separate type, so the two formats cannot be passed
 * in place of each other; its public final flags are set once in the constructor.
 */
package support;

/**
 * Which sources the reward loaders may use, and whether they load once the SDK is up, as
 * AEConfig built it for the reward format.
 */
public class RewardSupportConfig {
    public final boolean supportPangle;
    public final boolean supportAdx;
    public final boolean sdkInitLoad;

    public RewardSupportConfig(boolean supportPangle, boolean supportAdx, boolean sdkInitLoad) {
        this.supportPangle = supportPangle;
        this.supportAdx = supportAdx;
        this.sdkInitLoad = sdkInitLoad;
    }
}
