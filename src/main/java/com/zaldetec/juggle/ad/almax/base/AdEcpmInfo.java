/*
 * Serializable value holder pairing an eCPM figure with a network name and an object name; the
 * constructor sets all three and only getters read them, though the fields stay package-visible.
 */
package com.zaldetec.juggle.ad.almax.base;

import java.io.Serializable;

public class AdEcpmInfo implements Serializable {

    double ecpm;
    String networkName;
    String objName;

    public AdEcpmInfo(String objName, double ecpm, String networkName) {
        this.objName = objName;
        this.ecpm = ecpm;
        this.networkName = networkName;
    }

    /**
     * 返回单位ecpm
     */
    public double getEcpm() {
        return ecpm;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getObjName() {
        return objName;
    }

    /**
     * toString leaves out objName.
     */
    @Override
    public String toString() {
        return "AdEcpmInfo{" +
                "ecpm=" + ecpm +
                ", networkName='" + networkName + '\'' +
                '}';
    }
}
