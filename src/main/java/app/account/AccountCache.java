/*
 * Keeps one process-wide account record in memory: token, provider uid, signed-out flag, token
 * status and device id. It persists that record as a JSON string under "account_json" in the MMKV
 * store from AdConfigStore. The constructor loads and parses that string once, marks the account
 * logged in when token and provider uid are both non-empty, and removes the entry when it cannot
 * be parsed. Setters change only the in-memory record and return the cache for chaining. Nothing
 * is written until save(), which also recomputes the logged-in flag and refreshes the snapshot
 * that getRawJson() returns.
 */
package app.account;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.JsonHelper;
import org.json.JSONObject;

public class AccountCache {
    /**
     * Last JSONObject built by AccountData.toJsonString(); it stays an empty object until a stored
     * record is loaded or save() runs.
     */
    private JSONObject rawJson;
    /**
     * Recomputed from token and provider uid only in the constructor and in save(). Setters alone
     * never change it, so setToken("") leaves it true until save() is called.
     */
    private boolean loggedIn = false;
    private AccountData accountData;

    /**
     * The signedOut, tokenStatus and deviceId defaults match the fallbacks the constructor uses
     * for missing keys, e.g. tokenStatus 1 and signedOut false. token and providerUid start as
     * null on a fresh record.
     */
    private class AccountData {
        String token;
        String providerUid;
        boolean signedOut = false;
        int tokenStatus = 1;
        String deviceId = "";
        /**
         * Serializes the five fields under the hs_ keys the constructor reads back and, as a side
         * effect, replaces the outer cache's rawJson with the object it built. If building throws,
         * the exception is swallowed and "" is returned, which makes save() skip the write.
         */
        public String toJsonString() {
            String jsonString = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("hs_token", this.token);
                jsonObject.put("hs_provider_uid", this.providerUid);
                jsonObject.put("hs_signOut", this.signedOut);
                jsonObject.put("hs_token_status", this.tokenStatus);
                jsonObject.put("hs_deviceid", this.deviceId);
                jsonString = jsonObject.toString();
                rawJson = jsonObject;
            } catch (Exception ignored) {
            }
            return jsonString;
        }
    }
    /**
     * Initialization-on-demand holder: the JVM creates the instance the first time getInstance()
     * touches this class, so the store is read only at that point.
     */
    private static class AccountCacheHolder {
        private static final AccountCache instance = new AccountCache();

        static AccountCache getInstance() {
            return instance;
        }
    }
    public static AccountCache getInstance() {
        return AccountCacheHolder.getInstance();
    }
    /**
     * Reads the stored record synchronously. An empty stored string keeps the defaults; an
     * unparseable one is removed so later starts do not parse it again.
     */
    public AccountCache() {
        this.rawJson = new JSONObject();
        String cache = AdConfigStore.getInstance().getMmkv().getString("account_json", "");
        this.accountData = new AccountData();
        if (StringUtils.isNotEmpty(cache)) {
            JSONObject parseJson = JsonHelper.parseJson(cache);
            if (parseJson != null) {
                this.accountData.token = parseJson.optString("hs_token", "");
                this.accountData.providerUid = parseJson.optString("hs_provider_uid", "");
                this.accountData.signedOut = parseJson.optBoolean("hs_signOut", false);
                this.accountData.tokenStatus = parseJson.optInt("hs_token_status", 1);
                this.accountData.deviceId = parseJson.optString("hs_deviceid", "");
                // Logged in means only that token and provider uid are present; token status and
                // the signed-out flag are kept separately and checked by AccountSdk.
                if (StringUtils.isNotEmpty(this.accountData.token) && StringUtils.isNotEmpty(this.accountData.providerUid)) {
                    this.loggedIn = true;
                }
                // Called only to fill rawJson from the loaded values; the returned string is not
                // used.
                this.accountData.toJsonString();
            } else {
                // Cached value is not valid JSON
                AdConfigStore.getInstance().getMmkv().remove("account_json");
            }
        }
    }
    public JSONObject getRawJson() {
        return this.rawJson;
    }
    public String getDeviceId() {
        return this.accountData.deviceId;
    }
    public String getProviderUid() {
        return this.accountData.providerUid;
    }
    public String getToken() {
        return this.accountData.token;
    }
    public int getTokenStatus() {
        return this.accountData.tokenStatus;
    }
    public boolean isLoggedIn() {
        return this.loggedIn;
    }
    public boolean isSignedOut() {
        return this.accountData.signedOut;
    }
    /**
     * Writes the record and then sets loggedIn from token and provider uid. For example, after a
     * 403 clears both to "", this sets it false. When toJsonString() returns "", nothing is
     * written and loggedIn keeps its value.
     */
    public void save() {
        if (this.accountData == null) {
            return;
        }
        if (StringUtils.isNotEmpty(this.accountData.toJsonString())) {
            AdConfigStore.getInstance().getMmkv().putString("account_json", this.accountData.toJsonString());
            if (StringUtils.isNotEmpty(this.accountData.token) && StringUtils.isNotEmpty(this.accountData.providerUid)) {
                StringBuilder sb = new StringBuilder();
                sb.append("cache save isHttp start : ");
                sb.append(this.loggedIn);
                this.loggedIn = true;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("cache save isHttp end : ");
                sb2.append(this.loggedIn);
                return;
            }
            this.loggedIn = false;
        }
    }
    /**
     * Like the other setters, this changes memory only; callers chain save() to persist, as
     * AccountSdk does.
     */
    public AccountCache setDeviceId(String deviceId) {
        this.accountData.deviceId = deviceId;
        return this;
    }
    public AccountCache setProviderUid(String providerUid) {
        this.accountData.providerUid = providerUid;
        return this;
    }
    public AccountCache setSignedOut(boolean signedOut) {
        this.accountData.signedOut = signedOut;
        return this;
    }
    public AccountCache setToken(String token) {
        this.accountData.token = token;
        return this;
    }
    public AccountCache setTokenStatus(int tokenStatus) {
        this.accountData.tokenStatus = tokenStatus;
        return this;
    }
}
