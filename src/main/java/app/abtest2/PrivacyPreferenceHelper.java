/*
 * Fetches a privacy-preference switch and type for the "CENA7" bucket. When a way number loads and
 * the JSON carries a valid "url", a PrivacyRequest is sent. Its success callback copies
 * "data.switch" and "data.type" into the two fields, which stay false and "" until a reply
 * arrives. isEnabledType1 and isEnabledType2 need the switch on plus the matching type digit, and
 * needUmpConsent combines type 1 with AppActivity.isOpenUmp.
 */
package app.abtest2;

import android.util.Log;

import com.zaldetec.juggle.common.utils.StringUtils;

import java.io.IOException;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.model.PrivacyRequest;
import org.json.JSONObject;

import app.abtest.AdQBaseAbHelper;
import app.http.HttpCallback;

public class PrivacyPreferenceHelper extends AdQBaseAbHelper {

    private PrivacyPreferenceHelper() {
    }

    private static class PrivacyPreferenceHolder {
        private static final PrivacyPreferenceHelper INSTANCE = new PrivacyPreferenceHelper();

        static PrivacyPreferenceHelper getInstance() {
            return INSTANCE;
        }
    }

    public static PrivacyPreferenceHelper getInstance() {
        return PrivacyPreferenceHolder.getInstance();
    }

    /**
     * Written only in the request callback. A reply without "switch" leaves the previous value in
     * place.
     */
    private boolean switchOn = false;
    private String privacyType = "";

    /**
     * This is a substring test, so a type such as "12" counts as both type 1 and type 2.
     */
    private boolean isType2() {
        return StringUtils.contains(privacyType, "2");
    }

    private boolean isType1() {
        return StringUtils.contains(privacyType, "1");
    }

    @Override
    protected String getWaynumKey() {
        return "s_cen_waynum";
    }

    @Override
    protected String getHitKey() {
        return "CENA7";
    }

    @Override
    protected String getExcludedWaynum() {
        return "CENA7_pp00";
    }

    @Override
    protected String getKeyTypeName() {
        return "PrivacyPreferenceHelper";
    }

    @Override
    protected void onWaynumLoaded(String s, JSONObject jsonObject) {
        try {
            // With no "url" key, or a url that isValidUrl rejects, no request is sent and both
            // fields keep their values.
            if (jsonObject.has("url")) {
                String url = jsonObject.getString("url");
                if (!StringUtils.isValidUrl(url)) {
                    return;
                }
                new PrivacyRequest(url, s).execute(new HttpCallback() {
                    // A failed request does nothing, so switch and type stay as they were.
                    @Override
                    public void onFailure(IOException e) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.has("data")) {
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                if (dataJson.has("switch")) {
                                    String switchValue = dataJson.getString("switch");
                                    // Any value containing "1" turns the switch on, e.g. "1" or
                                    // "10". Any other value turns it off.
                                    switchOn = StringUtils.contains(switchValue, "1");
                                }

                                if (dataJson.has("type")) {
                                    privacyType = dataJson.getString("type");
                                }
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                });
            }

        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

    }

    public boolean needUmpConsent() {
        // Since && binds tighter than ||, this is true whenever type 1 is not enabled, or when
        // type 1 is enabled and isOpenUmp is set.
        return isEnabledType1() && AppActivity.isOpenUmp.get() || !isEnabledType1();
    }
    public boolean isEnabledType2() {
        return switchOn && isType2();
    }

    /**
     * Returns true only after a reply has turned the switch on and set a type containing "1".
     */
    public boolean isEnabledType1() {
        return switchOn && isType1();
    }

}
