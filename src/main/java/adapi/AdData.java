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
}
