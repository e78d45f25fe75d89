/*
 * Assembles the JSON pieces that both cut strategies post: user identity with attribution extras,
 * a device and locale context, a cold-start count and single ad revenue entries. It also loads and
 * saves the revenue history in the key-value store reached through ConfigManager. Each builder
 * returns a new object and fills in defaults when data is absent. The time helpers shift epoch
 * seconds by the device's current time-zone offset.
 */
package ads.cut;

import android.os.Build;

import androidx.annotation.NonNull;

import com.zaldetec.juggle.common.utils.DeviceInfo;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.ConfigManager;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.Calendar;
import java.util.TimeZone;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.DemokApplication;
import org.cocos2dx.javascript.DeviceUtils;
import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import ad.model.AdSdkSettings;

/**
 * 构建切量请求参数的公共方法
 * <p>
 * 提供构建用户信息、用户上下文、广告收益等参数的公共方法，供不同的切量策略使用
 * </p>
 */
public final class ReportParams {

    /**
     * 构建用户基础信息
     */
    public static JSONObject buildUserInfo() {
        JSONObject jsonObject = new JSONObject();
        // distinctId is sent as an empty string when the tracker has none.
        JsonUtils.putString(jsonObject, "distinctId", StringUtils.isNotEmpty(GlDataManager.thinking.distinctId())
                ? GlDataManager.thinking.distinctId()
                : "");

        // 解析 afJson 并确保包含所有必需的字段
        JSONObject extra = JsonUtils.parseJsonObject(DemokApplication.afJson);

        // When parsing yields null, an empty object is used so the defaults below still fill it.
        if (extra == null) {
            extra = new JSONObject();
        }

        // Each expected key is added only when absent, so values already in the parsed data are
        // kept. Missing ones default to "" or, for is_first_launch, to false.
        if (!extra.has("install_time")) {
            JsonUtils.putString(extra, "install_time", "");
        }

        if (!extra.has("s_uid_af")) {
            JsonUtils.putString(extra, "s_uid_af", "");
        }

        if (!extra.has("af_message")) {
            JsonUtils.putString(extra, "af_message", "");
        }

        if (!extra.has("af_status")) {
            JsonUtils.putString(extra, "af_status", "");
        }

        if (!extra.has("is_first_launch")) {
            JsonUtils.putBoolean(extra, "is_first_launch", false);
        }

        // extra is sent as a serialized string inside the object, not as a nested JSON object.
        JsonUtils.putString(jsonObject, "extra", extra.toString());

        return jsonObject;
    }

    /**
     * 构建广告收益数据
     */
    @NonNull
    public static JSONObject buildAdRevenue(AdSdkSettings adSdkSettings) {
        // A null settings object, or any exception while building, yields an empty object, so
        // callers never receive null.
        try {
            if (adSdkSettings != null) {
                JSONObject jsonObject = new JSONObject();
                JsonUtils.putDouble(jsonObject, "revenue", adSdkSettings.ratio);
                JsonUtils.putLong(jsonObject, "timestamp", currentTimestamp());
                // Only interstitialAd maps to "INTER"; every other adType, including null, is
                // labelled "REWARDED".
                JsonUtils.putString(jsonObject, "ad_format", AdSdkSettings.AdType.interstitialAd.equals(adSdkSettings.adType) ? "INTER" : "REWARDED");
                JsonUtils.putString(jsonObject, "ad_platform", adSdkSettings.mediator);

                // extra is a list of key/value pair objects: "aduint_id" holds bannerId and
                // "placement_id" holds rewardId.
                JSONArray extraArray = new JSONArray();

                JSONObject adUnitIdEntry = new JSONObject();
                JsonUtils.putString(adUnitIdEntry, "key", "aduint_id");
                JsonUtils.putString(adUnitIdEntry, "value", adSdkSettings.bannerId);
                JsonUtils.addJsonObject(extraArray, adUnitIdEntry);

                JSONObject placementIdEntry = new JSONObject();
                JsonUtils.putString(placementIdEntry, "key", "placement_id");
                JsonUtils.putString(placementIdEntry, "value", adSdkSettings.rewardId);
                JsonUtils.addJsonObject(extraArray, placementIdEntry);

                JsonUtils.putJsonArray(jsonObject, "extra", extraArray);
                new StringBuilder()
                        .append("saveCalbeRelConfigInfo save ad in cache Json： ")
                        .append(jsonObject);

                return jsonObject;
            }
        } catch (Exception e) {
        }

        return new JSONObject();
    }

    /**
     * 构建用户上下文
     * @param adFormat 广告格式
     * @param isFirstAd 是否首次广告
     */
    public static JSONObject buildUserContext(String adPlatform, AppActivity activity, boolean isFirstAd, String reqId, String adFormat) {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putString(jsonObject, "adFormat", adFormat);
        JsonUtils.putString(jsonObject, "appVer", "8.0.0");

        // "n2" marks an absent value. The lookup tries hs_country_code_value, then countryCode,
        // then ip_country, and finally the device country code. An empty string counts as absent
        // only at the ip_country step, so an empty earlier value is sent as is.
        String country = ConfigManager.getInstance().getString2("hs_country_code_value", "n2");

        if (StringUtils.isEqual("n2", country)) {
            country = ConfigManager.getInstance().getString2("countryCode", "n2");
        }

        if (StringUtils.isEqual("n2", country)) {
            country = ConfigManager.getInstance().getString2("ip_country", "n2");

            if (StringUtils.isEqual("n2", country) || StringUtils.isEqual("", country)) {
                country = DeviceInfo.getCountryCode();
            }
        }

        JsonUtils.putString(jsonObject, "country", country);
        JsonUtils.putString(jsonObject, "deviceModel",  Build.MODEL);
        JsonUtils.putString(jsonObject, "expName", adPlatform);
        // isColdStart is always 0 here; the cold-start count travels separately through
        // buildColdStart.
        JsonUtils.putInt(jsonObject, "isColdStart", 0);
        JsonUtils.putInt(jsonObject, "isFirstAd", isFirstAd ? 1 : 0);
        JsonUtils.putString(jsonObject, "network", DeviceInfo.getNetworkType(activity));
        JsonUtils.putString(jsonObject, "os", "Android");
        JsonUtils.putString(jsonObject, "osVer", Build.VERSION.RELEASE);
        JsonUtils.putString(jsonObject, "reqId", reqId);

        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();

        long sysTime = cal.getTimeInMillis() / 1000;

        // getOffset 需要毫秒时间，才能得到当前日期（含夏令时）的偏移
        int offset = tz.getOffset(cal.getTimeInMillis());

        int timezoneOffsetSeconds = offset / 1000;
        // Integer division drops any fraction toward zero. An offset of 19,800,000 ms (UTC+5:30)
        // gives 19,800 s and timeZone 5, while UTC-3:30 gives -12,600 s and -3.
        int timezoneOffsetHour = timezoneOffsetSeconds / 3600;

        JsonUtils.putInt(jsonObject, "timeZone", timezoneOffsetHour);
        // timestamp is epoch seconds plus the offset, that is, local wall-clock seconds, the same
        // value currentTimestamp computes.
        JsonUtils.putLong(jsonObject,"timestamp", sysTime + timezoneOffsetSeconds);

        String carrier = "";

        // Any exception from HSTracker leaves carrier empty, and an empty carrier falls back to
        // DeviceInfo's carrier name on the next line.
        try {
            carrier = HSTracker.getCarrier();
        } catch (Exception e) {

        }

        JsonUtils.putString(jsonObject, "carrier", StringUtils.isEmpty(carrier) ? DeviceInfo.getCarrierName(activity) : carrier);
        JsonUtils.putString(jsonObject, "cpu", String.valueOf(DeviceUtils.getCPU()));
        JsonUtils.putString(jsonObject, "disk", String.valueOf(DeviceUtils.getDiskSizeG(activity)));
        JsonUtils.putString(jsonObject, "manufacturer", String.valueOf(Build.MANUFACTURER));
        JsonUtils.putString(jsonObject, "ram", String.valueOf(DeviceUtils.RAMTotalValueG));
        JsonUtils.putString(jsonObject, "system_language", DeviceInfo.getChannel(activity));

        return jsonObject;
    }

    /**
     * 构建冷启动信息
     */
    public static JSONObject buildColdStart() {
        JSONObject jsonObject = new JSONObject();
        // Reads the stored "coldTimes_8000" count, defaulting to 1 when nothing is stored.
        int coldTimes = ConfigManager.getInstance().getMmkv().getInt("coldTimes_8000", 1);
        JsonUtils.putInt(jsonObject, "cold_start_num", coldTimes);

        return jsonObject;
    }

    /**
     * 获取当前时间戳（秒级，按本地时区偏移）
     */
    public static long currentTimestamp() {
        Calendar cal = Calendar.getInstance();
        TimeZone tz = TimeZone.getDefault();

        // Example: epoch 1,700,000,000 s on a UTC+8 device (offset 28,800,000 ms, so 28,800 s)
        // returns 1,700,028,800.
        long sysTime = cal.getTimeInMillis() / 1000;

        int offset = tz.getOffset(cal.getTimeInMillis());

        int timezoneOffsetSeconds = offset / 1000;

        return sysTime + timezoneOffsetSeconds;
    }

    /**
     * 从本地存储加载广告历史
     *
     * @param key 存储的 key
     * @return 广告历史数组
     */
    @NonNull
    public static JSONArray loadHistory(String key) {
        try {
            // Absent, empty or unparsable stored text all give a new empty array, so the result is
            // never null; only JSONException is caught.
            String historyStr = ConfigManager.getInstance().getMmkv().getString(key, null);

            if (StringUtils.isNotEmpty(historyStr)) {
                return new JSONArray(historyStr);
            }
        } catch (JSONException ignored) {

        }

        return new JSONArray();
    }

    /**
     * 保存广告历史到本地存储
     *
     * @param key 存储的 key
     * @param history 广告历史数组
     */
    public static void saveHistory(String key, JSONArray history) {
        try {
            // Null or empty arrays are not written, so this method never clears an existing stored
            // history.
            if (history != null && history.length() > 0) {
                ConfigManager.getInstance().getMmkv().putString(key, history.toString());
            }
        } catch (Exception ignored) {

        }
    }
}
