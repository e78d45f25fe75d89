package com.applovin.impl.mediation;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AppLovin MAX SDK's loaded ad: what a stand-in ad object worked out when it
 * loaded (unit id, format, network, revenue from the price it filled at, creative ids).
 */
public class MaxAdImpl implements MaxAd {
    private final MaxAdFormat format;
    private final String adUnitId;
    private final String networkName;
    private final String networkPlacement;
    private final String creativeId;
    private final double revenue;
    private final long requestLatencyMillis;
    private final Map<String, String> adValues = new HashMap<>();
    private String placement;
    private MaxAdWaterfallInfo waterfall;

    public MaxAdImpl(MaxAdFormat format, String adUnitId, String networkName, String networkPlacement,
                     String creativeId, double revenue, long requestLatencyMillis) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.networkName = networkName;
        this.networkPlacement = networkPlacement;
        this.creativeId = creativeId;
        this.revenue = revenue;
        this.requestLatencyMillis = requestLatencyMillis;
    }

    void setWaterfall(MaxAdWaterfallInfo waterfall) {
        this.waterfall = waterfall;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    void putAdValue(String key, String value) {
        adValues.put(key, value);
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        return networkName;
    }

    @Override
    public String getNetworkPlacement() {
        return networkPlacement;
    }

    @Override
    public String getPlacement() {
        return placement;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public String getAdReviewCreativeId() {
        return creativeId;
    }

    @Override
    public double getRevenue() {
        return revenue;
    }

    @Override
    public String getDspName() {
        return adValues.get("dsp_name");
    }

    @Override
    public String getDspId() {
        return adValues.get("dsp_id");
    }

    @Override
    public long getRequestLatencyMillis() {
        return requestLatencyMillis;
    }

    @Override
    public MaxAdWaterfallInfo getWaterfall() {
        return waterfall;
    }

    @Override
    public String getAdValue(String key) {
        return adValues.get(key);
    }

    @Override
    public String getAdValue(String key, String defaultValue) {
        String value = adValues.get(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public String toString() {
        return "MaxAd{format=" + format.getLabel() + ", adUnitId=" + adUnitId + ", network=" + networkName
                + ", revenue=" + revenue + ", placement=" + placement + "}";
    }
}
