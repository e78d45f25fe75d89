/*
 * Reads the account cache anew on every call and builds a new object each time, so a sign-out is
 * reflected at once and no two callers share one result.
 */
package account;

import com.zaldetec.juggle.common.utils.StringUtils;

import org.cocos2dx.javascript.auth.AccountCache;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in account as the game's web pages need it: its "token" and "providerUid", read from
 * the stored account. Null when no one is signed in (signed out, or no token and provider id).
 */
public class LoginStore {

    public static JSONObject getLoginInfo() {
        AccountCache cache = AccountCache.getInstance();
        // A signed-out cache returns null even while a token is still stored; the token and
        // provider id must both be non-empty to get past this check.
        if (cache.isSignOut() || StringUtils.isEmpty(cache.getToken())
                || StringUtils.isEmpty(cache.getProviderUid())) {
            return null;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("token", cache.getToken());
            info.put("providerUid", cache.getProviderUid());
        } catch (JSONException e) {
            return null;
        }
        return info;
    }
}
