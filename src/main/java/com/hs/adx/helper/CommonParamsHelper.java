/*
 * Builds the shared JSON request body and the HTTP headers that ad requests carry. The body has
 * app, device and user sections, plus the WebView user agent and a timestamp. Each section builder
 * fills its own JSONObject inside a try with an empty catch. So a failing getter leaves that
 * section with only the fields put before the failure and does not abort the request. The device
 * section also holds an install map built from the install config held by AdConfigHelper.
 */
package com.hs.adx.helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.hs.adx.config.AdConfigHelper;
import com.hs.adx.core.InitProxy;
import com.hs.adx.network.NetworkChecker;
import com.hs.adx.utils.AppUtils;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.UserInfoHelper;
import com.hs.adx.utils.device.AdvertisingIdClient;
import com.hs.adx.utils.device.DeviceUtils;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.utils.oaid.OAIDHelper;
import com.hs.adx.utils.setting.CommonConfigHelper;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonParamsHelper {

    /**
     * Sections are built in order; if a put throws JSONException, the keys after it are left out,
     * and the partly filled body is still returned.
     */
    public static JSONObject createCommonReqBody(Context context) {
        JSONObject reqBody = new JSONObject();
        try {
            reqBody.put("app", getAppObject(context));
            reqBody.put("device", getDeviceObject(context));
            reqBody.put("user", getUserObject(context));
            reqBody.put("ua", CommonUtils.getWebViewUA());
            // Wall-clock milliseconds at the time the body is built.
            reqBody.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            Logger.w("createCommonReqBody", "#createCommonReqBody exception =" + e.getMessage());
        }

        return reqBody;
    }

    private static JSONObject getAppInstallInfo(Context context) {
        try {
            String installConfig = AdConfigHelper.getInstallInfos();
            Logger.d("CommonParams", "#getAppInstallInfo installConfig=" + installConfig);
            // An empty config or empty array gives an empty object rather than null.
            if (TextUtils.isEmpty(installConfig)) {
                return new JSONObject();
            }

            JSONArray configInfos = new JSONArray(installConfig);
            if (configInfos.length() == 0) {
                return new JSONObject();
            }

            JSONObject installInfo = new JSONObject();

            for (int i = 0; i < configInfos.length(); i++) {
                JSONObject info = configInfos.optJSONObject(i);
                // A missing pkg_name becomes the key "", and a repeated pkg_name is overwritten by
                // the later entry.
                String pkg_name = info.optString("pkg_name");
                String scheme = info.optString("match_scheme");
                boolean isInstalled = AppUtils.isAppInstalledByIntent(context, scheme);
                installInfo.put(pkg_name, isInstalled ? 1 : 0);
            }
            return installInfo;
        } catch (Exception e) {
            // A parse error, or a non-object array element (optJSONObject gives null), discards
            // any entries gathered so far and returns {}.
            return new JSONObject();
        }
    }

    /**
     * Any exception leaves only the keys put before it; the empty catch keeps the request going.
     */
    private static JSONObject getAppObject(Context context) {
        JSONObject appObject = new JSONObject();
        try {
            appObject.put("app_token", AppUtils.getAppToken());
            appObject.put("app_name", AppUtils.getAppName(context));
            appObject.put("package_name", AppUtils.getPkgName(context));
            appObject.put("version_code", AppUtils.getAppVerCode(context));
            appObject.put("version_name", AppUtils.getAppVerName(context));
            appObject.put("package_install_path", context.getPackageResourcePath());
            appObject.put("app_running_time", AppUtils.getAppRunningTime());
            appObject.put("app_open_cnt", CommonConfigHelper.getLaunchTime());
            appObject.put("sdk_version", AppUtils.getSdkVerName());
        } catch (Exception e) {
        }

        return appObject;
    }

    private static JSONObject getDeviceObject(Context context) {
        JSONObject deviceObject = new JSONObject();
        try {
            // 获取Resource对象
            Resources resources = context.getResources();

            deviceObject.put("type", 4);//固定写 4
            deviceObject.put("os", "android");

            deviceObject.put("os_version", Build.VERSION.RELEASE);
            deviceObject.put("rom_version", Build.VERSION.INCREMENTAL);
            deviceObject.put("gaid", DeviceUtils.getGAID(context));
            deviceObject.put("oaid", OAIDHelper.getOAID(context));
            deviceObject.put("vendor", Build.MANUFACTURER);
            deviceObject.put("model", Build.MODEL);
            deviceObject.put("net", NetworkChecker.getConnectType(context));
            // Approximate boot time in epoch milliseconds: wall-clock now minus time since boot,
            // e.g. now 1,000,000 and 400,000 elapsed give 600,000. It shifts if the wall clock is
            // changed.
            deviceObject.put("boot", System.currentTimeMillis() - SystemClock.elapsedRealtime());
            deviceObject.put("power_on_time", SystemClock.elapsedRealtime());// 单位：毫秒
            deviceObject.put("screen_width", resources.getDisplayMetrics().widthPixels); // 单位：像素
            deviceObject.put("screen_height", resources.getDisplayMetrics().heightPixels); // 单位：像素
            // scaledDensity is the display density multiplied by the user's font scale, not the
            // plain pixel ratio.
            deviceObject.put("screenscale", resources.getDisplayMetrics().scaledDensity);

            deviceObject.put("sys_compilling_time", Build.TIME);
            deviceObject.put("offset", DeviceUtils.getTimeZoneOffsetByMin());
            deviceObject.put("timezone", DeviceUtils.getTimeZoneDisplayName());
            deviceObject.put("language", Locale.getDefault().getLanguage()); //设备默认的语言 例 zh
            // When the default locale has no country this ends in a bare dash, e.g. "en-".
            deviceObject.put("locale_language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry()); //使用的语言 例 zh-TW

            deviceObject.put("total_mem", DeviceUtils.getTotalMemory(context)); //总内存
            deviceObject.put("is_screen_off", DeviceUtils.getIsScreenOff(context) ? 1 : 0); //是否熄屏
            deviceObject.put("cpu_num", DeviceUtils.getCPU()); //设备的CPU个数
            deviceObject.put("cpu_max_freq", DeviceUtils.getCPUMaxFreqKHz()); //设备的CPU最大频率
            deviceObject.put("cpu_min_freq", DeviceUtils.getCPUMinFreqKHz()); //设备的CPU最小频率
            deviceObject.put("battery_remaining_pct", DeviceUtils.getSystemLeftBattery(context)); //剩余电量
            deviceObject.put("is_charging", DeviceUtils.getIsBatteryCharging(context)); //是否充电
            deviceObject.put("total_space", DeviceUtils.getTotalStorageSize(context)); //内置内存空间
            deviceObject.put("free_space_in", DeviceUtils.getFreeSpace(context)); //剩余内置内存空间
            deviceObject.put("sdcard_size", DeviceUtils.getExternalTotalStorage()); //外置存储总空间

            deviceObject.put("root", DeviceUtils.isRoot()); //设备是否在root状态下
            deviceObject.put("enable_assisted_clicking", DeviceUtils.getAccessibilityServiceEnable(context)); //是否开启辅助模式
            deviceObject.put("low_power_mode", DeviceUtils.isPowerSaveMode(context)); //是否低电量模式
            deviceObject.put("dpi", resources.getDisplayMetrics().densityDpi); //dpi
            deviceObject.put("gg_service_ver", AdvertisingIdClient.getGMSVersionName(context));
            deviceObject.put("adb_status", DeviceUtils.isAdbDebugEnable(context));
            deviceObject.put("mccmnc", DeviceUtils.getMCCMNC(context));
            deviceObject.put("carrier", DeviceUtils.getCarrier(context));
            deviceObject.put("airplane", DeviceUtils.isAirModeOn(context));
            deviceObject.put("screen_bright", DeviceUtils.getSystemBrightness(context));
            deviceObject.put("display_type", 1);

            // Put last, so any earlier exception in this try also leaves out the install map.
            deviceObject.put("app_install_info", getAppInstallInfo(context));
        } catch (Exception e) {
        }

        return deviceObject;
    }

    /**
     * Each call makes a new random request id; LinkedHashMap keeps x-request-id first in the
     * header order.
     */
    public static Map<String, String> getHeader() {
        Map<String, String> headerMap = new LinkedHashMap<>();
        headerMap.put("x-request-id", UUID.randomUUID().toString());
        headerMap.put("hungry-app-id", AppUtils.getAppToken());
        return headerMap;
    }

    /**
     * Same headers as getHeader, but the caller supplies the request id, so the same id can be
     * sent on more than one request.
     */
    public static Map<String, String> getHeaderWithRequestId(String requestId) {
        Map<String, String> headerMap = new LinkedHashMap<>();
        headerMap.put("x-request-id", requestId);
        headerMap.put("hungry-app-id", AppUtils.getAppToken());
        return headerMap;
    }

    /**
     * Holds the GDPR TCF info and the distinct id; a failure leaves only the fields put before it.
     */
    private static JSONObject getUserObject(Context context) {
        JSONObject userObject = new JSONObject();
        try {
            userObject.put("gdpr_tc", UserInfoHelper.getGdprTcfInfo());
            userObject.put("distinct_id", InitProxy.getDistinctId());
        } catch (Exception e) {
        }

        return userObject;
    }

}
