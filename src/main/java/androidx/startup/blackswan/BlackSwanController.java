/*
 * Holds process-wide switches that decide which third-party SDKs start, and the remote config that
 * feeds them. getInitConfigModel requests the init config and saves the server's disable_networks
 * and disable_sdks strings to prefs. initDisableSDKS later reads the saved disable_sdks string and
 * turns flags off. Because it reads prefs, it acts on whatever an earlier successful request
 * stored, which may come from a previous run.
 */
package androidx.startup.blackswan;

import android.content.Context;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.AppConfig;

import org.cocos2dx.javascript.model.InitConfigModel;
import org.json.JSONObject;

public class BlackSwanController {
    /**
     * Every flag starts true and this class only ever sets flags to false, so once cleared a flag
     * stays false for the process.
     */
    public static boolean isInitFireBase = true;
    public static boolean isInitAppsFlyer = true;
    public static boolean isInitPrisaVan = true;
    public static boolean isInitBugSnag = true;
    public static boolean isInitThinking = true;
    public static boolean isInitMAX = true;
    public static boolean isInitADMOB = true;
    public static boolean isInitADX = true;
    public static boolean isInitPANGLE = true;

    public static void getInitConfigModel(Context context) {
        InitConfigModel initConfigRequest = new InitConfigModel();
        initConfigRequest.bundleId = "com.zaldetec.juggle";
        initConfigRequest.appVersion = "7.1.8";
        InitConfigModel.InitConfigCallback configCallback = new InitConfigModel.InitConfigCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // When data is present, a missing key stores an empty string and clears any
                    // earlier setting. A response without data, or onFailure, leaves the stored
                    // values untouched.
                    if (response.has("data")) {
                        JSONObject data = response.getJSONObject("data");
                        if (data.has("disable_networks")) {
                            AppConfig.getInstance().getPrefs().putString("s_disable_networks", data.getString("disable_networks"));
                        } else {
                            AppConfig.getInstance().getPrefs().putString("s_disable_networks", "");
                        }

                        if (data.has("disable_sdks")) {
                            AppConfig.getInstance().getPrefs().putString("s_disable_sdks", data.getString("disable_sdks"));
                        } else {
                            AppConfig.getInstance().getPrefs().putString("s_disable_sdks", "");
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(JSONObject response) {
            }
        };
        initConfigRequest.requestInit(context, configCallback);
    }

    public static void initDisableSDKS() {
        // Matching is plain, case-sensitive substring containment, so the list format does not
        // matter. For example "firebase,adxSDK" clears isInitFireBase and isInitADX; "MAXSDK"
        // would not match "maxSDK".
        String disabledSDKSStr = AppConfig.getInstance().getPrefs().getString("s_disable_sdks", "");
        // An empty or missing stored string leaves every flag true.
        if (StringUtils.isNotEmpty(disabledSDKSStr)) {
            if (disabledSDKSStr.contains("firebase")) {
                isInitFireBase = false;
            }
            if (disabledSDKSStr.contains("appsflyer")) {
                isInitAppsFlyer = false;
            }
            if (disabledSDKSStr.contains("prisavan")) {
                isInitPrisaVan = false;
            }

            if (disabledSDKSStr.contains("thinking")) {
                isInitThinking = false;
            }
            if (disabledSDKSStr.contains("bugsnag")) {
                isInitBugSnag = false;
            }
            if (disabledSDKSStr.contains("maxSDK")) {
                isInitMAX = false;
            }
            if (disabledSDKSStr.contains("admobSDK")) {
                isInitADMOB = false;
            }
            if (disabledSDKSStr.contains("pangleSDK")) {
                isInitPANGLE = false;
            }

            if (disabledSDKSStr.contains("adxSDK")) {
                isInitADX = false;
            }
        }
    }
}
