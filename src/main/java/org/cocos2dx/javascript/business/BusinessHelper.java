/*
 * Classifies the user by the application's layer type, starts interstitial loads on three
 * FiAdManager slots, and pushes business-version and ad-way data to GlDataManager analytics.
 * Reporting reads a server JSON result. reportBusinessVersionAndAdWayNum also keeps the batch
 * version in the public static businessVersion field.
 */
package org.cocos2dx.javascript.business;

import android.text.TextUtils;

import com.zaldetec.juggle.ad.almax.api.WAdConfig;
import com.zaldetec.juggle.ad.almax.type.interstitial.PluInterstitialAdLoadListener;
import com.zaldetec.juggle.ad.api.FiAdManager;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessHelper {

    /**
     * Empty until reportBusinessVersionAndAdWayNum finds business_v in a result; a later result
     * that has the key overwrites it.
     */
    public static String businessVersion = "";

    /**
     * True only for layer types p5, InterF or AdF. A null layerType gives false, because the
     * literal sits on the left of equals.
     */
    public static boolean isUserGroupAByBusiness() {
        boolean isUserGroupAByBusiness = false;
        if ("p5".equals(DemokApplication.layerType) || "InterF".equals(DemokApplication.layerType) || "AdF".equals(DemokApplication.layerType)) {
            isUserGroupAByBusiness = true;
        }
        return isUserGroupAByBusiness;
    }

    /**
     * The listeners in this method and the two below ignore both outcomes, so they only start a
     * load on the loadone, load or loadtwo slot and report nothing back.
     */
    public static void loadInterOne(AppActivity activity) {
        FiAdManager.interstitial.loadone(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(WAdConfig wAdConfig) {
            }

            @Override
            public void onInterstitialLoadFail(String errCode, String errorMsg) {
            }
        });

    }

    public static void loadInterOrn(AppActivity activity) {
        FiAdManager.interstitial.load(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(WAdConfig wAdConfig) {
            }

            @Override
            public void onInterstitialLoadFail(String errCode, String errorMsg) {
            }
        });
    }

    public static void loadInterTwo(AppActivity activity) {
        FiAdManager.interstitial.loadtwo(activity, new PluInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess(WAdConfig wAdConfig) {
            }

            @Override
            public void onInterstitialLoadFail(String errCode, String errorMsg) {
            }
        });

    }

    /**
     * Does nothing unless result has business_v. For business_v "53-2" and adwayNum 5353, it sets
     * the super property data_ad_waynum to {"pici":"53-2","1":"5353"}, with the number sent as a
     * string. Exceptions are caught here, so callers never see them.
     */
    public static void reportBusinessVersionAndAdWayNum(final JSONObject result, final int adwayNum) {
        try {
            if (null != result && result.has("business_v")) {
                businessVersion = result.getString("business_v");
                final JSONObject adWayNumInfo = new JSONObject();
                adWayNumInfo.put("pici", businessVersion);
                adWayNumInfo.put("1", String.valueOf(adwayNum));

                final Map<String, Object> superPro = new HashMap<>();
                superPro.put("data_ad_waynum", adWayNumInfo);

                GlDataManager.setSuperProperties(superPro);
            }
        } catch (Exception e) {
        }
    }

    /**
     * result must be non-null. Reporting happens only when the local layer type and the server
     * value under userGroupKey are both one of p5, InterF or AdF, and ataAppStatus is "1". adMaxY
     * is wrapped in brackets, so a comma list such as "1,2" becomes the array [1,2]. A malformed
     * value is only printed.
     */
    public static void reportUserGroupAByBusiniess(final JSONObject result, final String userGroupKey, final String adMaxYKey, final int adwaynum, final String ataAppStatus) throws JSONException {
        // The getString calls outside the inner try blocks pass a JSONException up to the caller,
        // as the throws clause declares.
        if (result.has(userGroupKey)) {
            final String userGroupAByBusinessValue = result.getString(userGroupKey);
            if (!TextUtils.isEmpty(userGroupAByBusinessValue)) {
                boolean isUserGroupAByBusinessServerAb = "p5".equals(userGroupAByBusinessValue)
                        || "InterF".equals(userGroupAByBusinessValue) || "AdF".equals(userGroupAByBusinessValue);

                if (isUserGroupAByBusiness() && isUserGroupAByBusinessServerAb) {
                    // The ad-way number is set as a user property first, whether or not adMaxY is
                    // present or parses.
                    if ("1".equals(ataAppStatus)) {
                        try { //上报adwaynum
                            final JSONObject adWayNumProperty = new JSONObject();
                            adWayNumProperty.put("layertype0903_adwaynum", adwaynum);
                            GlDataManager.thinking.user_set(adWayNumProperty);
                        } catch (JSONException e) {
                        }
                        if (result.has(adMaxYKey)) {
                            final String adMaxY = result.getString(adMaxYKey);
                            if (!TextUtils.isEmpty(adMaxY)) {
                                try {
                                    // A single value such as "3" becomes [3]. The array goes under
                                    // the key layertype0903_adMaxY to user_uniqAppend.
                                    final JSONArray adMaxYArray = new JSONArray("[" + adMaxY + "]");
                                    final JSONObject adMaxYProperty = new JSONObject();
                                    adMaxYProperty.put("layertype0903_adMaxY", adMaxYArray);//上报adMaxY
                                    GlDataManager.thinking.user_uniqAppend(adMaxYProperty);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
