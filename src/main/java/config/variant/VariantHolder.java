package config.variant;

import config.api.BannerSwitch;
import config.api.PlacementSwitch;

/**
 * Holds the banner and placement switches. Both getters return null until the matching setter has
 * run, and the setters replace the value without checks.
 */
public class VariantHolder {

    public static BannerSwitch getBannerVariant() {
        return bannerVariant;
    }

    private static BannerSwitch bannerVariant;

    public static PlacementSwitch getPlacementVariant() {
        return placementVariant;
    }

    private static PlacementSwitch placementVariant;

    public static void setBannerVariant(BannerSwitch bannerSwitchVariant) {
        bannerVariant = bannerSwitchVariant;
    }

    public static void setPlacementVariant(PlacementSwitch placementSwitchVariant) {
        placementVariant = placementSwitchVariant;
    }
}
