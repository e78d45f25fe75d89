/*
 * A value object of three public final flags set once in the constructor, so readers use the
 * fields directly and the values never change afterwards.
 */
package support;

/**
 * Which sources the interstitial loaders may use, and whether they load once the SDK is up, as
 * AEConfig built it for the interstitial format.
 */
public class InterstitialSupportConfig {
    public final boolean supportPangle;
    public final boolean supportAdx;
    public final boolean sdkInitLoad;

    public InterstitialSupportConfig(boolean supportPangle, boolean supportAdx, boolean sdkInitLoad) {
        this.supportPangle = supportPangle;
        this.supportAdx = supportAdx;
        this.sdkInitLoad = sdkInitLoad;
    }
}
