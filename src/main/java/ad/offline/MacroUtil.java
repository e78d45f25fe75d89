/*
 * Fills placeholder tokens in tracking URLs with device, app and ad values. The two static methods
 * share no state. replaceAfClickMacros first hands the URL to AdDataHelper.replaceAdMacro and then
 * fills brace tokens such as {gaid}, while replaceMacros fills dollar tokens such as ${gaid}. Each
 * token is checked with contains and, if present, every occurrence is replaced, and missing string
 * values become empty text. Any exception is logged at debug level, and the URL is returned with
 * whatever replacements were made before it.
 */
package ad.offline;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.log.AdxLogger;
import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdDataHelper;
import com.hs.adx.utils.AppUtils;
import com.hs.adx.utils.CommonUtils;
import com.hs.adx.utils.device.DeviceUtils;
import identity.DeviceIds;

import java.util.Locale;

/**
 * Holds only static methods; callers pass the Context and AdData on every call, so nothing has to
 * be set up first.
 */
public class MacroUtil {


    /**
     * Returns the click URL with ad macros and the fixed brace tokens filled in; null or empty
     * input comes back unchanged. Example: "c?id={clickid}&l={lang}" with request id "r1" and an
     * en_US default locale becomes "c?id=r1&l=en".
     */
    public static String replaceAfClickMacros(Context context, String clickUrl, AdData adData) {

        if (TextUtils.isEmpty(clickUrl)) {
            return clickUrl;
        }

        try {
            if (AdxLogger.isDebugEnabled()) {
                AdxLogger.logDebug("Macro", "before replaceAfClickMacroUrlsForParam url=" + clickUrl);
            }

            // Ad-specific macros are resolved first, and the brace checks below run on the result,
            // so they see whatever this call leaves in the string.
            clickUrl = AdDataHelper.replaceAdMacro(adData, clickUrl);

            // Tokens are matched as plain substrings, so a "${ua}" in the input would also match
            // here and leave its dollar sign in front of the user agent.
            if (clickUrl.contains("{ua}")) {
                String userAgent = CommonUtils.getWebViewUA();
                clickUrl = clickUrl.replace("{ua}", userAgent);
            }

            // An empty or null request id removes the {clickid} token instead of leaving it in the
            // URL.
            if (clickUrl.contains("{clickid}")) {
                String requestId = adData.getRequestId();
                if (TextUtils.isEmpty(requestId)) {
                    requestId = "";
                }
                clickUrl = clickUrl.replace("{clickid}", requestId);
            }

            // The GAID is fetched from DeviceUtils only when the token is present; when it is
            // unavailable the token is replaced with nothing.
            if (clickUrl.contains("{gaid}")) {
                String gaid = DeviceUtils.getGAID(context);
                if (TextUtils.isEmpty(gaid)) {
                    gaid = "";
                }
                clickUrl = clickUrl.replace("{gaid}", gaid);
            }

            // Build.MODEL and Build.VERSION.RELEASE are inserted as they are, without URL
            // encoding, so a space in a model name reaches the URL unchanged.
            if (clickUrl.contains("{af_model}")) {
                clickUrl = clickUrl.replace("{af_model}", Build.MODEL);
            }

            if (clickUrl.contains("{af_os_version}")) {
                clickUrl = clickUrl.replace("{af_os_version}", Build.VERSION.RELEASE);
            }

            // Only the language code of the default locale is used, for example "en" from en_US.
            if (clickUrl.contains("{lang}")) {
                clickUrl = clickUrl.replace("{lang}", Locale.getDefault().getLanguage());
            }

            if (clickUrl.contains("{distinct_id}")) {
                String distinctid = DeviceIds.getDistinctId();
                if (TextUtils.isEmpty(distinctid)) {
                    distinctid = "";
                }
                clickUrl = clickUrl.replace("{distinct_id}", distinctid);
            }

            if (clickUrl.contains("{program_id}")) {
                String programid = DeviceIds.getProgramId();
                if (TextUtils.isEmpty(programid)) {
                    programid = "";
                }
                clickUrl = clickUrl.replace("{program_id}", programid);
            }

            if (clickUrl.contains("{game_program_id}")) {
                // the game program id overrides the ad's session id when present
                String sessionId = adData.getSessionId();
                if (!TextUtils.isEmpty(DeviceIds.getGameProgramId())) {
                  sessionId = DeviceIds.getGameProgramId();
                }
                // With neither a game program id nor a session id, the token is removed.
                if (TextUtils.isEmpty(sessionId)) {
                    sessionId = "";
                }

                clickUrl = clickUrl.replace("{game_program_id}", sessionId);
            }


            if (AdxLogger.isDebugEnabled()) {
                AdxLogger.logDebug("Macro", "after replaceAfClickMacroUrlsForParam url=" + clickUrl);
            }
        } catch (Exception e) {
            AdxLogger.logDebug("Macro", "replaceAfClickMacroUrlsForParam exception=" + e.getMessage());
        }
        return clickUrl;
    }

    /**
     * Returns the URL with every ${...} token it knows filled from the app, device, locale, clock
     * or adData; null or empty input is returned unchanged. Tokens are handled one after another
     * in a fixed order, and each check is independent of the others.
     */
    public static String replaceMacros(Context context, String macroUrl, AdData adData) {
        if (TextUtils.isEmpty(macroUrl)) {
            return macroUrl;
        }

        try {
            if (AdxLogger.isDebugEnabled()) {
                AdxLogger.logDebug("Macro", "before replaceMacroUrlsForParam url=" + macroUrl);
            }

            // The package name, version name, version code and SDK version describe the host app;
            // a null context throws here and the catch returns the URL untouched.
            if (macroUrl.contains("${bundle_id}")) {
                macroUrl = macroUrl.replace("${bundle_id}", context.getPackageName());
            }

            if (macroUrl.contains("${ver}")) {
                macroUrl = macroUrl.replace("${ver}", AppUtils.getAppVerName(context));
            }

            // "${ver}" does not match inside "${ver_n}" because of the closing brace, so these two
            // checks could run in either order.
            if (macroUrl.contains("${ver_n}")) {
                macroUrl = macroUrl.replace("${ver_n}", String.valueOf(AppUtils.getAppVerCode(context)));
            }

            if (macroUrl.contains("${sdk_ver}")) {
                macroUrl = macroUrl.replace("${sdk_ver}", AppUtils.getSdkVerName());
            }

            if (macroUrl.contains("${os}")) {
                macroUrl = macroUrl.replace("${os}", "android");
            }

            // Country and language both come from Locale.getDefault(), for example "US" and "en"
            // for en_US, so they follow the device setting at call time.
            if (macroUrl.contains("${country}")) {
                macroUrl = macroUrl.replace("${country}", Locale.getDefault().getCountry());
            }

            if (macroUrl.contains("${ua}")) {
                String userAgent = CommonUtils.getWebViewUA();
                macroUrl = macroUrl.replace("${ua}", userAgent);
            }

            if (macroUrl.contains("${os_version}")) {
                macroUrl = macroUrl.replace("${os_version}", Build.VERSION.RELEASE);
            }

            if (macroUrl.contains("${language}")) {
                macroUrl = macroUrl.replace("${language}", Locale.getDefault().getLanguage());
            }

            if (macroUrl.contains("${devicetype}")) {
                macroUrl = macroUrl.replace("${devicetype}", "4");
            }

            if (macroUrl.contains("${crid}")) {
                String cridStr = adData.getCreativeId();
                if (TextUtils.isEmpty(cridStr)) {
                    cridStr = "";
                }
                macroUrl = macroUrl.replace("${crid}", cridStr);
            }

            if (macroUrl.contains("${rid}")) {
                String adrequestid = adData.getRequestId();
                if (TextUtils.isEmpty(adrequestid)) {
                    adrequestid = "";
                }
                macroUrl = macroUrl.replace("${rid}", adrequestid);
            }

            if (macroUrl.contains("${p_type}")) {
                // Needs adData.getAdFormat() to be non-null; otherwise the exception ends
                // replacement and the later tokens stay in the URL.
                macroUrl = macroUrl.replace("${p_type}", String.valueOf(adData.getAdFormat().getType()));
            }

            // Each call inserts the current time in milliseconds, so the same template yields a
            // different URL every time.
            if (macroUrl.contains("${cst}")) {
                macroUrl = macroUrl.replace("${cst}", String.valueOf(System.currentTimeMillis()));
            }

            if (macroUrl.contains("${ad_type}")) {
                String resourceType = String.valueOf(adData.getMaterialType());
                if (TextUtils.isEmpty(resourceType)) {
                    resourceType = "";
                }
                macroUrl = macroUrl.replace("${ad_type}", resourceType);
            }

            if (macroUrl.contains("${pid}")) {
                String pid = String.valueOf(adData.getAdUnitId());
                if (TextUtils.isEmpty(pid)) {
                    pid = "";
                }
                macroUrl = macroUrl.replace("${pid}", pid);
            }

            if (macroUrl.contains("${campaign_id}")) {
                String cid = adData.getCrossCampaignId();
                if (TextUtils.isEmpty(cid)) {
                    cid = "";
                }
                macroUrl = macroUrl.replace("${campaign_id}", cid);
            }

            if (macroUrl.contains("${model}")) {
                macroUrl = macroUrl.replace("${model}", Build.MODEL);
            }

            if (macroUrl.contains("${vendor}")) {
                macroUrl = macroUrl.replace("${vendor}", Build.MANUFACTURER);
            }

            if (macroUrl.contains("${sid}")) {
                String sid = String.valueOf(adData.getRequestId());
                if (TextUtils.isEmpty(sid)) {
                    sid = "";
                }
                macroUrl = macroUrl.replace("${sid}", sid);
            }



            // ${idfa} and ${idfv} are always replaced with empty text.
            if (macroUrl.contains("${idfa}")) {
                macroUrl = macroUrl.replace("${idfa}", "");
            }

            if (macroUrl.contains("${idfv}")) {
                macroUrl = macroUrl.replace("${idfv}", "");
            }

            if (macroUrl.contains("${gaid}")) {
                String gaid = DeviceUtils.getGAID(context);
                if (TextUtils.isEmpty(gaid)) {
                    gaid = "";
                }
                macroUrl = macroUrl.replace("${gaid}", gaid);
            }


            if (macroUrl.contains("${distinct_id}")) {
                String distinctid = DeviceIds.getDistinctId();
                if (TextUtils.isEmpty(distinctid)) {
                    distinctid = "";
                }
                macroUrl = macroUrl.replace("${distinct_id}", distinctid);
            }

            if (macroUrl.contains("${program_id}")) {
                String programid = DeviceIds.getProgramId();
                if (TextUtils.isEmpty(programid)) {
                    programid = "";
                }
                macroUrl = macroUrl.replace("${program_id}", programid);
            }

            // Same rule as the {game_program_id} case in replaceAfClickMacros: the game program id
            // wins, then the session id, else empty text.
            if (macroUrl.contains("${game_program_id}")) {
                String sessionId = adData.getSessionId();
                if (!TextUtils.isEmpty(DeviceIds.getGameProgramId())) {
                    sessionId = DeviceIds.getGameProgramId();
                }
                if (TextUtils.isEmpty(sessionId)) {
                    sessionId = "";
                }
                macroUrl = macroUrl.replace("${game_program_id}",sessionId);
            }



            if (AdxLogger.isDebugEnabled()) {
                AdxLogger.logDebug("Macro", "after replaceMacroUrlsForParam url=" + macroUrl);
            }
        } catch (Exception e) {
            AdxLogger.logDebug("Macro", "replaceMacroUrlsForParam exception=" + e.getMessage());
        }
        return macroUrl;
    }
}
