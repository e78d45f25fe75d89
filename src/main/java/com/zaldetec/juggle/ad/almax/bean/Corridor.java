/*
 * Holds one ad unit id with a high and a low price bound, all fixed at construction and exposed
 * only through getters.
 */
package com.zaldetec.juggle.ad.almax.bean;

import com.zaldetec.juggle.ad.almax.mediation.KatAdALMaxAdapter;

public class Corridor {
    private String unitId;
    private double highPrice;
    private double lowPrice;

    /**
     * Stores not the raw unitId but the result of KatAdALMaxAdapter.getSubStringFormMulti called
     * with that string, a comma separator and index.
     */
    public Corridor(String unitId, int index, double highPrice, double lowPrice) {
        this.unitId = KatAdALMaxAdapter.getSubStringFormMulti(unitId, ",", index);
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
    }

    public Corridor(String unitId, double highPrice, double lowPrice) {
        this.unitId = unitId;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
    }

    public double getHighPrice() {
        return highPrice;
    }

    public double getLowPrice() {
        return lowPrice;
    }

    public String getUnitId() {
        return unitId;
    }
}
