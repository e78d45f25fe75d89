/*
 * Static holder for one BannerVariant and one PlacementVariant shared by all callers. Each getter
 * returns null until its setter has been called, and a later set replaces the value for everyone.
 */
package config.variant;

public class VariantHolder {

    public static BannerVariant getBannerVariant() {
        return bannerVariant;
    }

    private static BannerVariant bannerVariant;

    public static PlacementVariant getPlacementVariant() {
        return placementVariant;
    }

    private static PlacementVariant placementVariant;

    public static void setBannerVariant(BannerVariant bannerSwitchVariant) {
        bannerVariant = bannerSwitchVariant;
    }

    public static void setPlacementVariant(PlacementVariant placementSwitchVariant) {
        placementVariant = placementSwitchVariant;
    }
}
