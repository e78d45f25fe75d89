package adapi;

import android.os.Bundle;

/**
 * What an ADX ad exposes to the code that loads and shows it: ids, creative urls, price and the
 * open-app template.
 */
public interface AdData {
    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getIconUrl();

    String getImageUrl();

    String getVideoUrl();

    String getLandingUrl();

    String getCreativeId();

    String getDeepLinkUrl();

    String getOpenAppTemplate();

    boolean isCrossAd();

    double getPrice();

    double getRevenue();

    Bundle toBundle();

    // The load and show tags, position, scene and group id of the placement the ad was loaded for;
    // an ad that was handed none answers empty, the defaults of the configs they are copied into.
    default String getLoadTag() {
        return "";
    }

    default String getShowTag() {
        return "";
    }

    default String getPosition() {
        return "";
    }

    default String getScene() {
        return "";
    }

    default String getGroupId() {
        return "";
    }
}
