/*
 * Keeps the account token, provider uid, sign-out flag, token status and device id in memory, and
 * stores them as one JSON string under 'account_json' through AdConfigStore. Setters only change
 * memory and can be chained. save() writes the JSON and recomputes loggedIn, which is true only
 * when both token and provider uid are non-empty. accountJson mirrors the last serialized object,
 * so callers should read it after a save().
 */
package account;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.JsonUtils;
import org.json.JSONObject;

public class AccountManager {

    private boolean loggedIn = false;
    private AccountData data;
    private JSONObject accountJson = new JSONObject();

    /**
     * Missing keys fall back to defaults: status 1 and not signed out. An unparsable stored string
     * is deleted, so the next construction starts empty. toJson is called here only to fill
     * accountJson.
     */
    public AccountManager() {
        String json = AdConfigStore.getInstance().getMmkv().getString("account_json", "");
        data = new AccountData();
        if (StringUtils.isNotEmpty(json)) {
            JSONObject jsonObject = JsonUtils.parseJsonObject(json);
            if (jsonObject != null) {
                data.token = jsonObject.optString("hs_token", "");
                data.providerUid = jsonObject.optString("hs_provider_uid", "");
                data.signOut = jsonObject.optBoolean("hs_signOut", false);
                data.tokenStatus = jsonObject.optInt("hs_token_status", 1);
                data.deviceId = jsonObject.optString("hs_deviceid", "");
                if (StringUtils.isNotEmpty(data.token) && StringUtils.isNotEmpty(data.providerUid)) {
                    loggedIn = true;
                }
                data.toJson();
            } else {
                AdConfigStore.getInstance().getMmkv().remove("account_json");
            }
        }
    }

    public static AccountManager getInstance() {
        return Holder.get();
    }

    public JSONObject getAccountJson() {
        return accountJson;
    }

    public String getDeviceId() {
        return data.deviceId;
    }

    public String getProviderUid() {
        return data.providerUid;
    }

    public String getToken() {
        return data.token;
    }

    public int getTokenStatus() {
        return data.tokenStatus;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isSignOut() {
        return data.signOut;
    }

    /**
     * Nothing is written unless toJson succeeds. It runs twice, and each run replaces accountJson.
     */
    public void save() {
        if (data == null) return;
        if (StringUtils.isNotEmpty(data.toJson())) {
            AdConfigStore.getInstance().getMmkv().putString("account_json", data.toJson());
            if (StringUtils.isNotEmpty(data.token) && StringUtils.isNotEmpty(data.providerUid)) {
                loggedIn = true;
            } else {
                loggedIn = false;
            }
        }
    }

    /**
     * Each setter changes memory only; callers chain them and end with save() to persist.
     */
    public AccountManager setDeviceId(String deviceId) {
        data.deviceId = deviceId;
        return this;
    }

    public AccountManager setProviderUid(String providerUid) {
        data.providerUid = providerUid;
        return this;
    }

    public AccountManager setSignOut(boolean signOut) {
        data.signOut = signOut;
        return this;
    }

    public AccountManager setToken(String token) {
        data.token = token;
        return this;
    }

    public AccountManager setTokenStatus(int tokenStatus) {
        data.tokenStatus = tokenStatus;
        return this;
    }

    /**
     * When nothing is stored, token and providerUid stay null, status is 1 and the device id is
     * empty.
     */
    private class AccountData {
        String token;
        String providerUid;
        boolean signOut = false;
        int tokenStatus = 1;
        String deviceId = "";

        /**
         * Side effect: replaces the outer accountJson with the object just built. On a JSON error
         * it returns an empty string, which save() treats as nothing to write.
         */
        public String toJson() {
            String json = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("hs_token", token);
                jsonObject.put("hs_provider_uid", providerUid);
                jsonObject.put("hs_signOut", signOut);
                jsonObject.put("hs_token_status", tokenStatus);
                jsonObject.put("hs_deviceid", deviceId);
                json = jsonObject.toString();
                accountJson = jsonObject;
            } catch (Exception ignore) {
            }
            return json;
        }
    }

    private static class Holder {
        private static final AccountManager instance = new AccountManager();

        static AccountManager get() {
            return instance;
        }
    }
}
