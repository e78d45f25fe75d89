/*
 * Turns a mediation result JSON object into a placement id, a normalized network name, a numeric
 * network id and a revenue value. The constructor reads the raw fields and passes the network name
 * through transformNetworkName. That method collapses spelling variants into one canonical name,
 * and transformNetworkId then maps that name to a fixed int. Any exception while parsing is
 * swallowed, so a bad or null object leaves the defaults of "" and 0. The setters overwrite fields
 * directly and do not re-run either transform.
 */
package com.hs.ads.mediation;

import android.text.TextUtils;

import com.hs.utils.log.Logger;

import org.json.JSONObject;

public class MediationResultData {

    private static final String TAG = "MediationResultData";
    protected String placementId = "";
    protected String networkName = "";
    protected int networkId = 0;
    protected double adRevenue = 0;


    public MediationResultData(JSONObject json) {
        Logger.d(TAG, "MediationResultData json =" + json);
        try {
            placementId = json.optString("placementId");

            // Map sub channel names to the existing channel names to facilitate data aggregation
            networkName = transformNetworkName(json.optString("networkName"));
            // The id must be derived after the name is normalized, because the id table only knows
            // canonical names; for example "Applovin (bidding)" becomes "AppLovin" and then 1.
            networkId = transformNetworkId(networkName);

            // A missing or non-numeric "revenue" yields 0 rather than throwing.
            adRevenue = json.optDouble("revenue", 0d);
        } catch (Exception ignore) {
        }
    }

    // 将网络名称转化为hs自己的id
    private int transformNetworkId(String networkName) {
        // An empty or null name gives id 0, matching the field default.
        if (TextUtils.isEmpty(networkName)) {
            return 0;
        }
        // Both the "X Network" and "X" spellings map to the same id; a name that
        // transformNetworkName passes through unchanged, such as "Facebook", still matches here
        // and gives 18.
        switch (networkName) {
            case "AdColony":
                return 7;
            case "amazon":
                return 8;
            case "AppLovin Network":
            case "AppLovin":
                return 1;
            case "Liftoff Monetize":
                return 19;
            case "Pangle Network":
            case "Pangle":
                return 13;
            case "Facebook":
            case "Meta":
                return 18;
            case "Verve":
                return 6;
            case "Inmobi":
                return 15;
            case "Ogury Network":
            case "Ogury":
                return 17;
            case "IronSource Network":
            case "IronSource":
                return 2;
            case "Mintegral":
                return 14;
            case "BidMachine Network":
            case "BidMachine":
                return 9;
            case "Chartboost":
                return 12;
            case "GAdManager Network":
            case "GAdManager":
                return 11;
            case "UnityAds Network":
            case "UnityAds":
                return 5;
            case "Fyber Network":
            case "Fyber":
                return 16;
            case "AdMob Network":
            case "AdMob":
                return 3;
            case "Max":
                return 20;
            case "PubMatic":
                return 23;
            default:
                break;
        }
        // Names not in the table fall back to String.hashCode, which is deterministic but may be
        // negative.
        return networkName.hashCode();
    }

    private String transformNetworkName(String networkName) {
        if (TextUtils.isEmpty(networkName)) {
            return "";
        }

        // Exact spellings are tried first; anything not matched falls through to the
        // case-insensitive substring checks below.
        switch (networkName) {
            case "Applovin (bidding)":
            case "APPLOVIN":
            case "APPLOVIN_EXCHANGE":
            case "AppLovin":
                return "AppLovin";
            case "DT Exchange":
            case "Fyber":
                return "Fyber";
            case "ironSource":
                return "IronSource";
            case "Google Ad Manager":
                return "GAdManager";
            case "Unity Ads":
                return "UnityAds";
            case "Google AdMob":
                return "AdMob";
            case "Max":
                return "Max";

            case "Pangle":
                return "Pangle";
            case "Ogury":
                return "Ogury";
            case "BidMachine":
                return "BidMachine";

            default:
                break;
        }
        // 使用正则化处理已知广告ad
        String adNetworkName = networkName;
        if (networkName.toLowerCase().contains("PubMatic".toLowerCase())) {
            adNetworkName = "PubMatic";
        }
        if (networkName.toLowerCase().contains("Verve".toLowerCase())) {
            adNetworkName = "Verve";
        }
        if (networkName.toLowerCase().contains("Inmobi".toLowerCase())) {
            adNetworkName = "Inmobi";
        }
        if (networkName.toLowerCase().contains("Liftoff Monetize".toLowerCase()) || networkName.toLowerCase().contains("vungle")) {
            adNetworkName = "Liftoff Monetize";
        }
        if (networkName.toLowerCase().contains("Mintegral".toLowerCase())) {
            adNetworkName = "Mintegral";
        }
        // The second clause also matches when the input is a fragment of "unityads", so "Unity"
        // becomes "UnityAds", though a later AdColony, amazon or Chartboost match still overrides
        // it.
        if (networkName.toLowerCase().contains("UnityAds".toLowerCase()) || "UnityAds".toLowerCase().contains(networkName.toLowerCase())) {
            adNetworkName = "UnityAds";
        }
        if (networkName.toLowerCase().contains("AdColony".toLowerCase())) {
            adNetworkName = "AdColony";
        }
        if (networkName.toLowerCase().contains("amazon")) {
            adNetworkName = "amazon";
        }
        if (networkName.toLowerCase().contains("Chartboost".toLowerCase())) {
            adNetworkName = "Chartboost";
        }
        return adNetworkName;
    }

    public double getAdRevenue() {
        return adRevenue;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setAdRevenue(double adRevenue) {
        this.adRevenue = adRevenue;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    /**
     * The name is stored as given, without normalization, and networkId is left unchanged.
     */
    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "MediationResultData{" +
                "placementId='" + placementId + '\'' +
                ", networkName='" + networkName + '\'' +
                ", networkId='" + networkId + '\'' +
                ", adRevenue=" + adRevenue +
                '}';
    }
}
