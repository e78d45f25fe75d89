/*
 * Builds the JSON sections of the eCPM request bodies and manages the stored ad history. Each
 * builder reads device, configuration and analytics state at call time and returns a new object,
 * with defaults for several missing values. History is stored as one JSON array string per key in
 * the MMKV store from AdConfigStore. loadHistory and saveHistory read and write it, and
 * buildRevenueJson produces its entries. Timestamps are local wall-clock seconds: epoch seconds
 * plus the default time zone's offset.
 */
package app.obvoto;

import android.os.Build;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.common.utils.DeviceInfo;
import org.cocos2dx.javascript.language.LanguageManager;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;
import java.util.TimeZone;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.JsonHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestBuilder {

    // ========== ActUserInfo ==========

    public static JSONObject buildUserInfo() {
        // Produces ActUserInfo with a distinctId and an extra field that holds the attribution
        // object as text.
        JSONObject actUserInfo = new JSONObject();

        // distinctId
        String distinctId;
        // When the analytics id is empty, an empty string is sent, so the key is always present.
        if (StringUtils.isNotEmpty(GlDataManager.thinking.distinctId())) {
            distinctId = GlDataManager.thinking.distinctId();
        } else {
            distinctId = "";
        }
        JsonHelper.putString(actUserInfo, "distinctId", distinctId);

        // extra (JSONObject -> string)
        JSONObject sAppConfig = JsonHelper.parseJson(DemokApplication.afConversionJson);
        // When parsing yields null, an empty object is used instead.
        if (sAppConfig == null) {
            sAppConfig = new JSONObject();
        }
        // Each of the five keys gets a default only when it is missing, so values from the
        // conversion data are kept.
        if (!sAppConfig.has("install_time")) {
            JsonHelper.putString(sAppConfig, "install_time", "");
        }
        if (!sAppConfig.has("s_uid_af")) {
            JsonHelper.putString(sAppConfig, "s_uid_af", "");
        }
        if (!sAppConfig.has("af_message")) {
            JsonHelper.putString(sAppConfig, "af_message", "");
        }
        if (!sAppConfig.has("af_status")) {
            JsonHelper.putString(sAppConfig, "af_status", "");
        }
        if (!sAppConfig.has("is_first_launch")) {
            JsonHelper.putBoolean(sAppConfig, "is_first_launch", false);
        }
        // extra is stored as serialized JSON text, not as a nested object.
        JsonHelper.putString(actUserInfo, "extra", sAppConfig.toString());

        return actUserInfo;
    }

    // ========== Ad History Info ==========

    /**
     * Builds an ad history entry from adInfo.
     */
    @NonNull
    public static JSONObject buildRevenueJson(s0.AdInfo adInfo) {
        // Returns an empty object, never null, when adInfo is null or any step throws.
        try {
            if (null != adInfo) {
                JSONObject jsonObject = new JSONObject();
                JsonHelper.putDouble(jsonObject, "revenue", adInfo.revenue);
                // Uses currentTimestamp, so the value is in local seconds rather than UTC.
                JsonHelper.putLong(jsonObject, "timestamp", currentTimestamp());
                // Only interstitial ads are labeled INTER; every other format is recorded as
                // REWARDED.
                String adType = "REWARDED";
                if (s0.AdInfo.AdFormat2.interstitialAd.equals(adInfo.format)) {
                    adType = "INTER";
                }
                JsonHelper.putString(jsonObject, "ad_format", adType);
                JsonHelper.putString(jsonObject, "ad_platform", adInfo.platform);
                // extra is a list of key/value pairs holding the ad unit id and the placement id.
                JSONArray extra = new JSONArray();
                JSONObject unitid = new JSONObject();
                JsonHelper.putString(unitid, "key", "aduint_id");
                JsonHelper.putString(unitid, "value", adInfo.adUnitId);
                JsonHelper.addToJsonArray(extra, unitid);
                JSONObject placement_id = new JSONObject();
                JsonHelper.putString(placement_id, "key", "placement_id");
                JsonHelper.putString(placement_id, "value", adInfo.placementId);
                JsonHelper.addToJsonArray(extra, placement_id);
                JsonHelper.putJsonArray(jsonObject, "extra", extra);
                return jsonObject;
            }
        } catch (Exception ignored) {
        }
        return new JSONObject();
    }

    // ========== UserContext ==========

    public static JSONObject buildUserContext(String expName, AppActivity activity,
            boolean isFirstAd, String reqId, String adFormat) {
        // Values are read fresh on each call, while appVer, isColdStart and os are fixed.
        JSONObject userContext = new JSONObject();

        // adFormat
        JsonHelper.putString(userContext, "adFormat",adFormat);

        // appVer
        JsonHelper.putString(userContext, "appVer", "7.9.2");

        // country
        String countryCode = AdConfigStore.getInstance().getString2("hs_country_code_value",
                "n2");
        // The country is looked up in this order: hs_country_code_value, countryCode, ip_country,
        // then the device country, with "n2" marking a value that was not found. Only the
        // ip_country step also treats an empty string as missing, so an empty value from the first
        // two keys is kept.
        if (StringUtils.isEqual("n2", countryCode)) {
            countryCode = AdConfigStore.getInstance().getString2("countryCode",
                    "n2");
        }
        if (StringUtils.isEqual("n2", countryCode)) {
            countryCode = AdConfigStore.getInstance().getString2("ip_country",
                    "n2");
            if (StringUtils.isEqual("n2", countryCode) || StringUtils.isEqual("", countryCode)) {
                countryCode = DeviceInfo.getCountry();
            }
        }
        JsonHelper.putString(userContext, "country", countryCode);

        // deviceModel
        JsonHelper.putString(userContext, "deviceModel", Build.MODEL);

        // expName
        JsonHelper.putString(userContext, "expName", expName);

        // isColdStart
        JsonHelper.putInt(userContext, "isColdStart", 0);

        // isFirstAd
        JsonHelper.putInt(userContext, "isFirstAd", isFirstAd ? 1 : 0);

        // network
        JsonHelper.putString(userContext, "network", DeviceInfo.getNetworkType(activity));

        // os
        JsonHelper.putString(userContext, "os", "Android");

        // osVer
        JsonHelper.putString(userContext, "osVer", Build.VERSION.RELEASE);

        // reqId
        JsonHelper.putString(userContext, "reqId", reqId);

        // timeZone + timestamp (in seconds)
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        // For example, in UTC+8 the offset is 28800000 ms, which gives timeZone 8 and a timestamp
        // of epoch seconds plus 28800. Integer division truncates, so UTC+5:30 (19800 s) reports
        // timeZone 5.
        long currentSec = cal.getTimeInMillis() / 1000;
        // getOffset at the current instant includes daylight saving time when it is in effect.
        int offsetMs = tz.getOffset(cal.getTimeInMillis());
        int offsetSec = offsetMs / 1000;
        JsonHelper.putInt(userContext, "timeZone", offsetSec / 3600);
        JsonHelper.putLong(userContext, "timestamp", currentSec + offsetSec);

        // carrier
        String carrier;
        // If the tracker's carrier call throws or returns an empty value, the carrier name from
        // the device is used.
        try {
            carrier = HSTracker.getCarrier();
        } catch (Exception e) {
            carrier = "";
        }
        if (StringUtils.isEmpty(carrier)) {
            carrier = DeviceInfo.getCarrierName(activity);
        }
        JsonHelper.putString(userContext, "carrier", carrier);

        // cpu
        JsonHelper.putString(userContext, "cpu", String.valueOf(DeviceUtils.getCPU()));

        // disk
        JsonHelper.putString(userContext, "disk",
                String.valueOf(DeviceUtils.getDiskSizeG(activity)));

        // manufacturer
        JsonHelper.putString(userContext, "manufacturer", String.valueOf(Build.MANUFACTURER));

        // ram
        JsonHelper.putString(userContext, "ram", String.valueOf(DeviceUtils.RAMTotalValueG));

        // system_language
        JsonHelper.putString(userContext, "system_language",
                LanguageManager.getSystemLanguage());

        return userContext;
    }

    // ========== Cold Start Info ==========
    public static JSONObject buildColdStartInfo() {
        JSONObject userContext = new JSONObject();

        // The stored count defaults to 1 when the key has never been written.
        int times = AdConfigStore.getInstance().getMmkv().getInt("coldTimes_7850", 1);

        JsonHelper.putInt(userContext, "cold_start_num", times);

        return userContext;
    }


    // ========== Utilities ==========

    public static long currentTimestamp() {
        // Uses the same local-time arithmetic as buildUserContext, epoch seconds plus the zone
        // offset, so the result is not a UTC timestamp.
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();
        long currentSec = cal.getTimeInMillis() / 1000;
        int offsetMs = tz.getOffset(cal.getTimeInMillis());
        int offsetSec = offsetMs / 1000;
        return currentSec + offsetSec;
    }


    @NonNull
    public static JSONArray loadHistory(String key) {
        try {
            // A missing key, an empty string or malformed JSON all give a new empty array, so
            // callers never receive null.
            String stringJson = AdConfigStore.getInstance().getMmkv().getString(key, null);
            if (StringUtils.isNotEmpty(stringJson)) {
                return new JSONArray(stringJson);
            }
        } catch (JSONException e) {
        }
        return new JSONArray();
    }

    public static void saveHistory(String key, JSONArray jsonArray) {
        try {
            // Null or empty arrays are not written, so any earlier stored value stays in place;
            // write errors are swallowed.
            if (jsonArray != null && jsonArray.length() > 0) {
                AdConfigStore.getInstance().getMmkv().putString(key, jsonArray.toString());
            }
        } catch (Exception e) {
        }
    }
}
