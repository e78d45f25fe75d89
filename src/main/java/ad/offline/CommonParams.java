/*
 * Assembles the shared request body and tracking headers. buildCommonBody combines app, device and
 * user sections with the WebView user agent and a millisecond timestamp. Each section comes from
 * its own helper, which catches its own errors and returns whatever keys it managed to add. Server
 * URL, app id and session id are read from the DeviceIds ad config JSON through readConfigField
 * and kept in static fields after the first read. The tracking-header methods are separate and
 * only add a request id and the app token.
 */
package ad.offline;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hs.adx.network.NetworkChecker;
import com.hs.adx.utils.AppUtils;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.UserInfoHelper;
import com.hs.adx.utils.device.AdvertisingIdClient;
import com.hs.adx.utils.device.DeviceUtils;
import com.hs.adx.utils.setting.CommonConfigHelper;

import ad.multisection.AdClickHelper;
import app.ads4.AdRecord;
import app.cloudconfig.AdConfigHelper;
import app.log.AdxLogger;
import device.DeviceInfo;
import identity.DeviceIds;
import org.cocos2dx.javascript.google.RemoteConfigManager;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonParams {


    /**
     * Filled on the first getSessionId call. readConfigField never returns null, so an empty
     * config is cached as "" and is not read again.
     */
    static String sessionId = null;
    /**
     * Set once by getServerAndAppId and kept for the life of the process, even when both strings
     * are empty.
     */
    static Pair<String, String> serverAndAppId = null;

    // ==================== 内部实现 ====================

    public static JSONObject buildCommonBody(Context context, AdRecord info) {
        JSONObject reqData = new JSONObject();
        try {
            // A JSONException here stops the remaining puts. The partly filled body is still
            // returned, with the later keys such as ts missing.
            reqData.put("app", buildAppInfo(context));
            reqData.put("device", buildDeviceInfo(context, info));
            reqData.put("user", buildUserInfo(context, info));
            reqData.put("ua", CommonUtils.getWebViewUA());
            reqData.put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            AdxLogger.logWarning("createCommonReqBody", "#createCommonReqBody exception =" + e.getMessage());
        }
        return reqData;
    }


    private static JSONObject buildAppInstallInfo(Context context) {
        try {
            // The install config is a JSON array of objects with pkg_name and an optional
            // match_scheme. The result maps each pkg_name to 1 or 0. For example,
            // [{"pkg_name":"a"}] yields {"a":1} or {"a":0}, depending on
            // AdClickHelper.isAppInstalled.
            String config = AdConfigHelper.getInstallInfos();
            AdxLogger.logDebug("CommonParams", "#getAppInstallInfo installConfig=" + config);
            if (TextUtils.isEmpty(config)) {
                return new JSONObject();
            }
            JSONArray installConfigArray = new JSONArray(config);
            if (installConfigArray.length() == 0) {
                return new JSONObject();
            }
            JSONObject appData = new JSONObject();
            for (int i = 0; i < installConfigArray.length(); i++) {
                JSONObject jsonObject = installConfigArray.optJSONObject(i);
                String pkgName = jsonObject.optString("pkg_name");
                String matchScheme = jsonObject.optString("match_scheme");
                // A non-empty match_scheme takes priority and is checked with
                // AppUtils.isAppInstalledByIntent; otherwise the package name is checked. If a
                // pkg_name appears twice, the later entry's result replaces the earlier one.
                if (!TextUtils.isEmpty(matchScheme)) {
                    boolean installed = AppUtils.isAppInstalledByIntent(context, matchScheme);
                    appData.put(pkgName, installed ? 1 : 0);
                } else {
                    boolean appInstalled = AdClickHelper.isAppInstalled(context, pkgName);
                    appData.put(pkgName, appInstalled ? 1 : 0);
                }
            }
            return appData;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static JSONObject buildAppInfo(Context context) {
        JSONObject result = new JSONObject();
        // A getter that throws ends the try block, so the keys after it are missing while the
        // earlier ones stay.
        try {
            result.put("app_token", AppUtils.getAppToken());
            result.put("app_name", AppUtils.getAppName(context));
            result.put("package_name", AppUtils.getPkgName(context));
            result.put("version_code", AppUtils.getAppVerCode(context));
            result.put("version_name", AppUtils.getAppVerName(context));
            result.put("package_install_path", context.getPackageResourcePath());
            result.put("app_running_time", AppUtils.getAppRunningTime());
            result.put("app_open_cnt", CommonConfigHelper.getLaunchTime());
            result.put("sdk_version", AppUtils.getSdkVerName());
        } catch (Exception ignored) {
        }
        return result;
    }

    private static JSONObject buildDeviceInfo(Context context, AdRecord info) {
        JSONObject result = new JSONObject();
        try {
            Resources resources = context.getResources();
            result.put("type", 4);
            result.put("os", "android");
            result.put("os_version", Build.VERSION.RELEASE);
            result.put("rom_version", Build.VERSION.INCREMENTAL);
            result.put("gaid", DeviceUtils.getGAID(context));
            result.put("oaid", DeviceInfo.getDeviceId(context));
            result.put("vendor", Build.MANUFACTURER);
            result.put("android_id", com.zaldetec.juggle.common.utils.DeviceInfo.getAndroidId(context));
            result.put("model", Build.MODEL);
            result.put("net", NetworkChecker.getConnectType(context));
            // Estimated wall-clock boot time, computed as the current time minus the time since
            // boot. For example, 1,700,000 ms now minus 400,000 ms since boot gives 1,300,000.
            // Changing the device clock shifts this value, while power_on_time does not change.
            result.put("boot", System.currentTimeMillis() - SystemClock.elapsedRealtime());
            // Milliseconds since boot from elapsedRealtime, which keeps counting during deep
            // sleep.
            result.put("power_on_time", SystemClock.elapsedRealtime());
            result.put("screen_width", resources.getDisplayMetrics().widthPixels);
            result.put("screen_height", resources.getDisplayMetrics().heightPixels);
            result.put("screenscale", resources.getDisplayMetrics().scaledDensity);
            result.put("sys_compilling_time", Build.TIME);
            result.put("offset", DeviceUtils.getTimeZoneOffsetByMin());
            result.put("timezone", DeviceUtils.getTimeZoneDisplayName());
            result.put("language", Locale.getDefault().getLanguage());
            result.put("locale_language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
            result.put("total_mem", DeviceUtils.getTotalMemory(context));
            result.put("is_screen_off", DeviceUtils.getIsScreenOff(context) ? 1 : 0);
            result.put("cpu_num", DeviceUtils.getCPU());
            result.put("cpu_max_freq", DeviceUtils.getCPUMaxFreqKHz());
            result.put("cpu_min_freq", DeviceUtils.getCPUMinFreqKHz());
            result.put("battery_remaining_pct", DeviceUtils.getSystemLeftBattery(context));
            result.put("is_charging", DeviceUtils.getIsBatteryCharging(context));
            result.put("total_space", DeviceUtils.getTotalStorageSize(context));
            result.put("free_space_in", DeviceUtils.getFreeSpace(context));
            result.put("sdcard_size", DeviceUtils.getExternalTotalStorage());
            result.put("root", DeviceUtils.isRoot());
            result.put("enable_assisted_clicking", DeviceUtils.getAccessibilityServiceEnable(context));
            result.put("low_power_mode", DeviceUtils.isPowerSaveMode(context));
            result.put("dpi", resources.getDisplayMetrics().densityDpi);
            result.put("gg_service_ver", AdvertisingIdClient.getGMSVersionName(context));
            result.put("adb_status", DeviceUtils.isAdbDebugEnable(context));
            result.put("mccmnc", DeviceUtils.getMCCMNC(context));
            result.put("carrier", DeviceUtils.getCarrier(context));
            result.put("airplane", DeviceUtils.isAirModeOn(context));
            result.put("screen_bright", DeviceUtils.getSystemBrightness(context));
            result.put("display_type", getDisplayType(info));
            // This key is added last, so a failure in any earlier device getter also drops the
            // install info. buildAppInstallInfo itself does not throw.
            result.put("app_install_info", buildAppInstallInfo(context));
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 构建追踪请求头（x-request-id + hungry-app-id）。
     */
    public static Map<String, String> buildTrackingHeaders() {
        // Each call gets a fresh random UUID, so every request has its own id. LinkedHashMap keeps
        // the headers in insertion order.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("x-request-id", UUID.randomUUID().toString());
        headers.put("hungry-app-id", AppUtils.getAppToken());
        return headers;
    }

    /**
     * 构建追踪请求头，使用指定的 requestId。
     */
    public static Map<String, String> buildTrackingHeadersWithId(String requestId) {
        // Builds the same headers but with an id chosen by the caller, so several requests can
        // carry one id. A null id is stored as is.
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("x-request-id", requestId);
        headers.put("hungry-app-id", AppUtils.getAppToken());
        return headers;
    }

    private static int getDisplayType(AdRecord info) {
        // A null record or priority 0 maps to 1, and any other priority, such as 3, is sent
        // unchanged, so the value sent is never 0.
        if (info == null || info.getPriority() == 0) {
            return 1;
        }
        return info.getPriority();
    }

    @NonNull
    public static Pair<String, String> getServerAndAppId() {
        // The first result is returned from then on, even when both fields are empty, so later
        // changes to the ad config are not picked up.
        if(serverAndAppId != null) {
            return serverAndAppId;
        }
        String server = readConfigField("server_url");
        String appId = readConfigField("app_id");
        serverAndAppId = new Pair<>(server, appId);
        return serverAndAppId;
    }

    // ==================== 公共工具 ====================

    public static String getSessionId() {
        // Cached the same way as getServerAndAppId.
        if(sessionId != null){
            return sessionId;
        }
        sessionId = readConfigField("session_id");
        return sessionId;
    }


    private static JSONObject buildUserInfo(Context context, @Nullable AdRecord info) {
        JSONObject result = new JSONObject();
        try {
            // Values are fetched in order, and a throw stops the rest, leaving a partial user
            // object.
            result.put("gdpr_tc", UserInfoHelper.getGdprTcfInfo());
            result.put("distinct_id", DeviceIds.getDistinctId());
            result.put("program_id", DeviceIds.getProgramId());
            // Without a record, game_program_id is sent as an empty string instead of being left
            // out.
            result.put("game_program_id", info == null ? "" : info.getCreativeInfo());
            result.put("product_program_id", RemoteConfigManager.getInstance().getString("product_program_id", ""));
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String readConfigField(String field) {
        try {
            // Every failure path returns "" rather than null: an empty field name, an empty
            // config, a field name not found in the text, or malformed JSON.
            if (TextUtils.isEmpty(field)) {
                return "";
            }
            String adConfigStr = DeviceIds.getAdConfig();
            if (TextUtils.isEmpty(adConfigStr)) {
                return "";
            }
            // This substring test skips parsing when the name appears nowhere in the text. It can
            // also match inside a value; parsing then still runs, and optString returns "" if the
            // key is absent.
            if (adConfigStr.contains(field)) {
                JSONObject adConfig = new JSONObject(adConfigStr);
                return adConfig.optString(field);
            }
        } catch (JSONException ignored) {
        }
        return "";
    }
}
