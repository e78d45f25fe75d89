/*
 * Starts interstitial loads through AdDispatch.interstitial and pushes ad-way configuration fields
 * into analytics properties. Each load helper hands the dispatcher a listener that, when
 * AdFlags.adEnabled is set, only assembles status text. loadInterstitialWithRetry adds one
 * follow-up load, posted to the main-thread handler. The report methods read a JSON config object
 * and send values through GlDataManager; reportBusinessVersion also keeps the last business_v in
 * the static businessVersion field, and reportLayerType depends on isSeasonLayerAb reading
 * DemokApplication.layerType.
 */
package ads.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.AdFlags;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import ad.model.AdSdkSettings;

import ad.parse.AdConfigParser;

import manager.AdDispatch;

import app.interstitial.AdLoadListener2;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLoadHelper {

    /**
     * Bound to the main looper, so work posted here runs on the UI thread whichever thread
     * delivered the load callback.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Compares with the literals on the left, so a null layerType simply gives false.
     */
    public static boolean isSeasonLayerAb() {
        return ("p5".equals(DemokApplication.layerType) || "InterF".equals(DemokApplication.layerType) ||
                "AdF".equals(DemokApplication.layerType) || "Season5".equals(DemokApplication.layerType) ||
                "Season5old".equals(DemokApplication.layerType));
    }

    /**
     * 加载广告单元1
     */
    public static void loadInterstitialOne(final AppActivity activity) {
        AdDispatch.interstitial.loadone(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adInfo) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadInterOne-----onInterstitialLoadSuccess, adUnitId: ").append(adInfo.bannerId);
                }
            }

            @Override
            public void onError(String adUnitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadInterOne-----onInterstitialLoadFail errorMsg:").append(errorMsg)
                            .append(", adUnitId : ").append(adUnitId);
                }
            }
        });
    }

    /**
     * 加载广告单元2
     */
    public static void loadInterstitialOrn(final AppActivity activity) {
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adInfo) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadInterOrn-----onInterstitialLoadSuccess, adUnitId: ").append(adInfo.bannerId);
                }
            }

            @Override
            public void onError(String adUnitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadInterOrn-----onInterstitialLoadFail errorMsg:").append(errorMsg)
                            .append(", adUnitId : ").append(adUnitId);
                }
            }
        });
    }

    /**
     * 加载广告单元2，满足条件时重试1次
     */
    public static void loadInterstitialWithRetry(final AppActivity activity) {
        AdDispatch.interstitial.load(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adInfo) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadInterOrn-----onInterstitialLoadSuccess, adUnitId: ").append(adInfo.bannerId);
                }
            }

            @Override
            public void onError(final String adUnitId, String errorMsg) {
                if (AdFlags.adEnabled) {
                    new StringBuilder().append("loadInterOrn-----onInterstitialLoadFail errorMsg:").append(errorMsg)
                            .append(", adUnitId: ").append(adUnitId);
                }
                // Retries only when AdConfigParser.isAdLoading does not match the error message.
                // The retry calls loadInterstitialOrn, whose listener never reloads, so one failed
                // call leads to at most one extra attempt instead of a loop.
                if (!AdConfigParser.isAdLoading(errorMsg)) {
                    if (AdFlags.adEnabled) {
                        new StringBuilder().append("loadInterOrn\uff0c \u5931\u8d25\u91cd\u8bd51\u6b21\uff0cadUnitId: ")
                                .append(adUnitId);
                    }
                    // Posting defers the second load until the current error callback has
                    // returned, and runs it on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadInterstitialOrn(activity);
                        }
                    });
                }
            }
        });
    }

    /**
     * Both callbacks are empty, so the outcome of this load is not observed here.
     */
    public static void loadTwoInterstitial(final AppActivity activity) {
        AdDispatch.interstitial.loadtwo(activity, new AdLoadListener2() {
            @Override
            public void onLoaded(AdSdkSettings adInfo) {
            }

            @Override
            public void onError(String adUnitId, String errorMsg) {
            }
        });
    }

    /**
     * Stays empty until reportBusinessVersion finds a business_v key, then is overwritten on each
     * such call.
     */
    public static String businessVersion = "";

    /**
     * Sends two separate super properties, each in its own try, so a bad install-hour value does
     * not stop the ad-way number from being sent.
     */
    public static void reportInstallTimeHour(JSONObject adWayJson, int adwaynum) {
        try {
            if (adWayJson != null && adWayJson.has("s_ad_installtime_hour")) {
                String installtime_hour = adWayJson.getString("s_ad_installtime_hour");
                if (!TextUtils.isEmpty(installtime_hour)) {
                    // A non-numeric value throws NumberFormatException, which is caught below, and
                    // the install hour is then not reported. Negatives are clamped, so "-3" is
                    // sent as 0 while "12" is sent as 12.
                    int installTime_hour = Integer.parseInt(installtime_hour);
                    if (installTime_hour < 0) {
                        installTime_hour = 0;
                    }
                    Map<String, Object> superProperties = new HashMap<>();
                    superProperties.put("s_ad_installtime_hour", installTime_hour);
                    GlDataManager.setSuperProperties(superProperties);
                }
            }
        } catch (Exception e) {
            boolean enabled = AdFlags.adEnabled;
        }

        // Only a positive adwaynum is reported; 0 or a negative value leaves this property unset.
        if(adwaynum > 0){
            try {
                Map<String, Object> superProperties = new HashMap<>();
                superProperties.put("s_ad_public_adwaynum", adwaynum);
                GlDataManager.setSuperProperties(superProperties);
            } catch (Exception e) {
                boolean enabled = AdFlags.adEnabled;
            }
        }

    }

    public static void reportBusinessVersion(JSONObject adWayJson, int adwaynum) {

        try {
            if (adWayJson != null && adWayJson.has("business_v")) {
                // Assigned before the JSON is built, so businessVersion keeps the new value even
                // if a later step throws and the report is skipped.
                businessVersion = adWayJson.getString("business_v");
                String pici = businessVersion;
                JSONObject innerKvJson = new JSONObject();
                innerKvJson.put("pici", pici);
                // The ad-way number is sent as text under key "1". Example: business_v "b7" with
                // adwaynum 12 yields {"pici":"b7","1":"12"}.
                innerKvJson.put("1", String.valueOf(adwaynum));
                Map<String, Object> superProperties = new HashMap<>();
                superProperties.put("data_ad_waynum", innerKvJson);
                GlDataManager.setSuperProperties(superProperties);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * adWayJson must not be null, and a JSONException from reading either key goes to the caller;
     * only the two analytics calls catch their own errors.
     */
    public static void reportLayerType(JSONObject adWayJson, String layertypeKey, String adMaxYKey, int adwaynum, String adWayAbV1) throws JSONException {
        if (adWayJson.has(layertypeKey)) {
            String layerType = adWayJson.getString(layertypeKey);
            if (!TextUtils.isEmpty(layerType)) {
                // This list differs from isSeasonLayerAb by one entry:
                // "key_layer_type_season_0808" is accepted here and "Season5" is not. The check
                // passes only when the app layer and the config layer each match their own list.
                boolean isLayerNum = "p5".equals(layerType) || "InterF".equals(layerType) ||
                        "AdF".equals(layerType) || "key_layer_type_season_0808".equals(layerType) ||
                        "Season5old".equals(layerType);
                if (isSeasonLayerAb() && isLayerNum) {
                    // Only the exact string "1" enables the report; null or any other value skips
                    // both user calls.
                    if ("1".equals(adWayAbV1)) {
                        try {
                            JSONObject innerKvJson = new JSONObject();
                            innerKvJson.put("layertype0808_adwaynum", adwaynum);
                            // A failure here is ignored, so the adMaxY step below still runs.
                            GlDataManager.thinking.user_set(innerKvJson);
                        } catch (JSONException ignored) {
                        }

                        if (adWayJson.has(adMaxYKey)) {
                            String adMaxY = adWayJson.getString(adMaxYKey);
                            if (!TextUtils.isEmpty(adMaxY)) {
                                JSONArray adMaxYArr;
                                try {
                                    // Wraps the comma-separated value in brackets so it parses as
                                    // a JSON array, for example "3,5" becomes [3,5]. Text that is
                                    // not valid array content throws here, and nothing is
                                    // appended.
                                    adMaxYArr = new JSONArray("[" + adMaxY + "]");
                                    JSONObject innerKvJson = new JSONObject();
                                    innerKvJson.put("layertype0808_adMaxY", adMaxYArr);
                                    GlDataManager.thinking.user_uniqAppend(innerKvJson);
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
