/*
 * Keeps the signed-in account's token, provider uid, sign-out flag, token status and device id in
 * memory, loaded once from a JSON string stored under "account_json" in MMKV when the shared
 * instance is first built. The setters change only the in-memory record and return the instance so
 * calls can be chained. Nothing is persisted until saveCache writes the whole record back under
 * the same key. A flag that is true only when both token and provider uid are non-empty is
 * recomputed on load and on each save.
 */
package org.cocos2dx.javascript.auth;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;

import org.cocos2dx.javascript.JSONUtils;
import org.json.JSONObject;

public class AccountCache {
    public static final String TAG = "AccountControl";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once even across threads.
     */
    private static class InstanceHolder {
        private static final AccountCache instance = new AccountCache();

        static AccountCache getInstance() {
            return instance;
        }
    }

    public static AccountCache getInstance(){
        return AccountCache.InstanceHolder.getInstance();
    }

    public static final String PREF_KEY = "account_json";

    /**
     * Set only in the constructor and in saveCache, so after a setter changes token or providerUid
     * this still reflects the last load or save until saveCache runs.
     */
    private boolean isDataHttp = false;

    private CacheData mCacheData;

    public AccountCache(){
        String account_cache = VSPUtils.getInstance().getMMKV().getString(PREF_KEY, "");
        mCacheData = new CacheData();
        // With nothing stored, the defaults stay: null token and providerUid, signOut false,
        // tokenStatus 1, deviceid "".
        if (!StringUtils.isNotEmpty(account_cache))
            return;
        JSONObject cacheJSON = JSONUtils.newJSONObject(account_cache);
        // Keys absent from the stored JSON fall back to the defaults given in each opt call, e.g.
        // a record without "hs_token_status" loads as status 1.
        if (cacheJSON != null) {
            mCacheData.token = cacheJSON.optString("hs_token", "");
            mCacheData.providerUid = cacheJSON.optString("hs_provider_uid", "");
            mCacheData.signOut = cacheJSON.optBoolean("hs_signOut", false);
            mCacheData.tokenStatus = cacheJSON.optInt("hs_token_status", 1);
            mCacheData.deviceid = cacheJSON.optString("hs_deviceid", "");
            // Both fields must be non-empty; a stored token with an empty uid leaves the flag
            // false.
            if (StringUtils.isNotEmpty(mCacheData.token) &&
                    StringUtils.isNotEmpty(mCacheData.providerUid)){
                isDataHttp = true;
            }
        } else {
            //缓存异常
            VSPUtils.getInstance().getMMKV().remove(PREF_KEY);
        }
    }

    public AccountCache setSignOut(boolean signOut) {
        mCacheData.signOut = signOut;
        return this;
    }

    public AccountCache setProviderUid(String providerUid) {
        mCacheData.providerUid = providerUid;
        return this;
    }

    public AccountCache setToken(String token) {
        mCacheData.token = token;
        return this;
    }

    public AccountCache setTokenStatus(int status) {
        mCacheData.tokenStatus = status;
        return this;
    }

    public AccountCache setDeviceid(String deviceid) {
        mCacheData.deviceid = deviceid;
        return this;
    }

    public boolean isDataPushOrPull(){
        return isDataHttp;
    }

    public String getProviderUid() {
        return mCacheData.providerUid;
    }

    public String getToken() {
        return mCacheData.token;
    }

    public int getTokenStatus() {
        return mCacheData.tokenStatus;
    }

    public String getDeviceid() {
        return mCacheData.deviceid;
    }

    public boolean isSignOut() {
        return mCacheData.signOut;
    }

    /**
     * toJson is called twice, once to test and once to store; it returns "" only if building the
     * JSON threw, and then nothing is written and the flag keeps its old value.
     */
    public void saveCache(){
        if (null == mCacheData)
            return;
        if (StringUtils.isNotEmpty(mCacheData.toJson())){
            VSPUtils.getInstance().getMMKV().putString(PREF_KEY, mCacheData.toJson());
            if (StringUtils.isNotEmpty(mCacheData.token) &&
                    StringUtils.isNotEmpty(mCacheData.providerUid)){
                isDataHttp = true;
            }else {
                isDataHttp = false;
            }
        }
    }

    /**
     * Non-static inner class holding the persisted fields; key names in toJson must match the ones
     * read in the AccountCache constructor.
     */
    private class CacheData {
        String providerUid;
        String token;
        boolean signOut = false;
        /* default 1 */
        int tokenStatus = 1;
        String deviceid = "";

        public String toJson(){
            String json = "";
            try {
                JSONObject cacheJSON = new JSONObject();
                // With org.json, putting a null value removes the key, so a null token or uid is
                // left out of the JSON and reloads as "".
                cacheJSON.put("hs_token", token);
                cacheJSON.put("hs_provider_uid", providerUid);
                cacheJSON.put("hs_signOut", signOut);
                cacheJSON.put("hs_token_status", tokenStatus);
                cacheJSON.put("hs_deviceid", deviceid);
                json = cacheJSON.toString();
            } catch (Exception e) {
            }
            return json;
        }
    }
}
