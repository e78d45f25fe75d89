/*
 * Singleton A/B helper for the CENA7 privacy experiment whose state comes from a remote request.
 * initData reads a "url" from the payload and sends an AdWayNumRequest carrying the scheme key.
 * The success callback parses "data.switch" and "data.type" into the instance fields.
 * isFeatureEnabled reports the switch, while shouldShowPrivacyDialog and the isSwitchOnWithType
 * methods combine the switch and type, the first also using AppActivity.isOpenUmp.
 */
package app.abtest;

import android.util.Log;

import com.zaldetec.juggle.common.utils.StringUtils;

import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.AdWayNumRequest;
import org.json.JSONObject;

import network.ResponseCallback;
import abbase.AbHelperBase;

public class PrivacyPreferenceHelper extends AbHelperBase {
    /**
     * Becomes true only when the response's "switch" value equals "1"; it is written nowhere else.
     */
    private boolean switchOn = false;
    /**
     * Holds the raw "type" string from the response. Only the values "1" and "2" are tested, and
     * any other value makes both type checks false.
     */
    private String type = "";

    private static class InstanceHolder {
        private static final PrivacyPreferenceHelper instance = new PrivacyPreferenceHelper();

        static PrivacyPreferenceHelper getInstance() {
            return instance;
        }
    }

    private PrivacyPreferenceHelper() {
    }

    public static PrivacyPreferenceHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    protected String getCurrentTypeName() {
        return "PrivacyPreferenceHelper";
    }

    @Override
    protected String getPlaceholderLayer() {
        return "CENA7_pp00";
    }

    @Override
    protected String getWayNumKey() {
        return "s_cen_waynum";
    }

    @Override
    protected String setAbTestKey() {
        return "CENA7";
    }

    private boolean hasTypeTwo() {
        return StringUtils.isEqual(type, "2");
    }

    private boolean hasTypeOne() {
        return StringUtils.isEqual(type, "1");
    }

    /**
     * The only case that returns false is switch on, type "1" and isOpenUmp false. For example,
     * switch "1", type "2" gives true whatever isOpenUmp holds.
     */
    public boolean shouldShowPrivacyDialog() {
        // && binds tighter than ||, so this is (switch on, type "1" and isOpenUmp) or not (switch
        // on and type "1"). With type "" or the switch off it is true.
        return isSwitchOnWithTypeOne() && AppActivity.isOpenUmp.get() || !isSwitchOnWithTypeOne();
    }

    /**
     * Requires both conditions, so a type of "2" has no effect while the switch is off.
     */
    public boolean isSwitchOnWithTypeTwo() {
        return switchOn && hasTypeTwo();
    }

    public boolean isSwitchOnWithTypeOne() {
        return switchOn && hasTypeOne();
    }

    /**
     * wayNumKey is used only as a request parameter; the fields depend solely on the response
     * body.
     */
    @Override
    protected void initData(String wayNumKey, JSONObject jsonObject) {
        try {
            // Without a "url" key, or with an empty url, no request is sent and both fields stay
            // unchanged.
            if (jsonObject.has("url")) {
                String url = jsonObject.getString("url");
                if (StringUtils.isNotEmpty(url)) {
                    // The switch and type change only in the asynchronous callback. Until it
                    // succeeds, or after a failure, they keep their earlier values, which start as
                    // false and "". isFeatureEnabled can return false until then.
                    new AdWayNumRequest(url, wayNumKey).sendRequest(new ResponseCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject resultJson = new JSONObject(result);
                                // A response without "data" leaves both fields unchanged. Each
                                // inner key is applied independently, so a missing "type" keeps
                                // the previous type.
                                if (resultJson.has("data")) {
                                    JSONObject dataJsonObject = resultJson.getJSONObject("data");

                                    if (dataJsonObject.has("switch")) {
                                        // org.json getString coerces a numeric 1 to "1", so both
                                        // forms turn the switch on. Values such as "0" or "true"
                                        // turn it off.
                                        String switchString = dataJsonObject.getString("switch");
                                        switchOn = StringUtils.isEqual(switchString, "1");
                                    }
                                    if (dataJsonObject.has("type")) {
                                        type = dataJsonObject.getString("type");
                                    }
                                }
                            } catch (Exception e) {
                                Log.getStackTraceString(e);
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {
                            new StringBuilder().append(" GetPrivacyModel onFailure = ").append(e.toString());
                        }
                    });
                }
            }

        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

    }

    @Override
    protected boolean isFeatureEnabled() {
        // The type is ignored here, so the feature counts as enabled for any type once the switch
        // is on.
        return switchOn;
    }
}
