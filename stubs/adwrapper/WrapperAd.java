// Stand-in for the ad object the offline/decision ad SDK hands back: the unit id and decision
// values the wrapper was given, and the revenue of the eCPM passed at show.
package adwrapper;

import android.os.Bundle;

import adapi.AdData;

public class WrapperAd implements AdData {
    private final String adUnitId;
    private final String code;
    private final int type;
    private double price;

    WrapperAd(String adUnitId, String code, int type) {
        this.adUnitId = adUnitId;
        this.code = code;
        this.type = type;
    }

    void setPrice(double ecpm) {
        this.price = ecpm;
    }

    int getType() {
        return type;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return "adsdk";
    }

    @Override
    public String getNetworkPlacement() {
        return code;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getImageUrl() {
        return "";
    }

    @Override
    public String getVideoUrl() {
        return "";
    }

    @Override
    public String getLandingUrl() {
        return "";
    }

    @Override
    public String getCreativeId() {
        return adUnitId + "_" + type;
    }

    @Override
    public String getDeepLinkUrl() {
        return "";
    }

    @Override
    public String getOpenAppTemplate() {
        return "";
    }

    @Override
    public boolean isCrossAd() {
        return false;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public double getRevenue() {
        return price / 1000d;
    }

    /** The decision code the ad was loaded with. */
    public String getLoadTag() {
        return code;
    }

    public String getShowTag() {
        return "";
    }

    public String getPosition() {
        return "";
    }

    public String getScene() {
        return "";
    }

    public String getGroupId() {
        return "";
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit_id", adUnitId);
        bundle.putString("creative_id", getCreativeId());
        bundle.putDouble("revenue", getRevenue());
        return bundle;
    }
}
