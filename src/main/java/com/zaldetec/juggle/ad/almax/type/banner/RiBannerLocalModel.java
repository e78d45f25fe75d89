/*
 * Serializable holder for banner data: a list of JSON detail objects, a count, a revenue value and
 * a network name, with plain getters and setters and no checks.
 */
package com.zaldetec.juggle.ad.almax.type.banner;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class RiBannerLocalModel implements Serializable {
    private ArrayList<JSONObject> details;
    private int num;
    private double revenue;
    /**
     * Starts as an empty string, while details stays null until setDetails is called.
     */
    private String bannerNetworkName = "";

    public String getBannerNetworkName() {
        return bannerNetworkName;
    }

    public ArrayList<JSONObject> getDetails() {
        return details;
    }

    public int getNum() {
        return num;
    }

    public double getRevenue() {
        return revenue;
    }

    public void setBannerNetworkName(String bannerNetworkName) {
        this.bannerNetworkName = bannerNetworkName;
    }

    public void setDetails(ArrayList<JSONObject> details) {
        this.details = details;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }
}
