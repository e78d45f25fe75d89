/*
 * Routes JSON account requests from the game script either to a Google sign-in provider or to a
 * signed HTTP account service, and sends each result back as an AccountCallback. execute first
 * validates the request. It then checks token APIs against the stored token status and sign-out
 * flag. Finally it either starts a provider sign-in or posts data directly. A successful sign-in
 * reaches onAuthSuccess, which posts the bind request. currentApi, nickname, avatar, lastCallTime
 * and activity are shared across calls, so a later request overwrites what a pending one stored.
 * Server replies go through ResponseCallback subclasses, which report errors, react to 401 and
 * 403, and end a pending token refresh.
 */
package account;

import android.app.Activity;
import android.content.Intent;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;
import java.util.UUID;

import payload.AccountPayload;

import org.cocos2dx.javascript.auth.AccountControl;
import org.cocos2dx.javascript.auth.CallbackCenter;
import org.cocos2dx.javascript.auth.bean.DataInfo;
import org.cocos2dx.javascript.utils.SortParamKeyUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.auth.platform.AuthProvider;
import org.cocos2dx.javascript.JsonUtils;
import org.cocos2dx.javascript.season.HttpRequest;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class AccountBridge implements AuthProvider.AuthCallback {

    /**
     * Read once in the constructor. When false, no provider or client is built, and execute
     * refuses every request that gets past its param and api checks.
     */
    private boolean enabled = true;
    /**
     * Null when the feature is disabled or construction failed early, and execute then answers
     * with an SDK creation failure. platformLogin replaces it with one bound to the caller's
     * activity.
     */
    private AuthManager authProvider;
    private UserApiClient httpClient;
    /**
     * Millisecond time of the last accepted platformLogin or signOut; both throttles read and
     * write this one value.
     */
    private long lastCallTime = 0;
    private String deviceId = "";
    private String packageName = "";
    /**
     * Name of the API whose provider sign-in is in flight; the auth callbacks and BindCallback
     * report under this name.
     */
    private String currentApi = "";
    /**
     * Set only once a Google sign-in starts; onActivityResult ignores results until then.
     */
    private String currentPlatform;
    private Activity activity;
    /**
     * Filled by execute for bind and signAgain and kept afterwards, so later binds reuse the last
     * values.
     */
    private String nickname = "";
    private String avatar = "";
    /**
     * Token status saved by refreshToken before it writes 3, and put back by endFailedRefresh when
     * the refresh does not yield a token.
     */
    private int statusBeforeRefresh;

    public AccountBridge() {
        try {
            // A missing key defaults to enabled.
            enabled = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_account_boolean", true);
            if (enabled) {
                // The device id is chosen once and saved. It comes from the stored value if
                // present, then from the tracker's id, then from a random UUID, so later
                // constructions reuse the same X-Device-ID.
                if (StringUtils.isEmpty(AccountManager.getInstance().getDeviceId())) {
                    String newDeviceId = HSTracker.getInstance().getDeviceId();
                    if (StringUtils.isEmpty(newDeviceId)) {
                        newDeviceId = UUID.randomUUID().toString();
                    }
                    deviceId = newDeviceId;
                    AccountManager.getInstance().setDeviceId(newDeviceId).save();
                } else {
                    deviceId = AccountManager.getInstance().getDeviceId();
                }
                packageName = Cocos2dxHelper.getPackageName();
                // Built with the application-level AppActivity.app; platformLogin later rebuilds
                // it with the activity passed to execute.
                authProvider = new AuthManager(AppActivity.app, null, this);
                httpClient = new UserApiClient();
            }
        } catch (Exception e) {
            // A failure before authProvider is assigned leaves it null, which execute reports as
            // an SDK creation failure; nothing is rethrown.
            ErrorReporter.report("exception", "construct", "8000", e.toString());
        }
    }

    /**
     * Holder defers building the bridge until the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class Holder {
        private static final AccountBridge instance = new AccountBridge();

        static AccountBridge get() {
            return instance;
        }
    }

    public static AccountBridge getInstance() {
        return Holder.get();
    }

    @Override
    public void onAuthInfo(String provider) {
    }

    @Override
    public void onAuthFailure(int errorCode, String errorMessage) {
        // A user cancellation is not reported as an error, but the game still gets a callback
        // carrying the code and message.
        if (errorCode != CallbackCenter.PLATFORM_CANCEL) {
            ErrorReporter.report("exception", currentApi, errorCode + "", errorMessage);
        }
        new AccountCallback().setApi(currentApi).setCode(errorCode).setMsg(errorMessage).send();
    }

    @Override
    public void onAuthSuccess(String payload) {
        JSONObject params = JsonUtils.parseJsonObject(payload);
        if (params != null) {
            String token = params.optString("token", "");
            // Only a Google payload is handled; any other platform value ends here with no
            // callback.
            if (StringUtils.equals(params.optString("platform", ""), AccountBridge.Platform.google.name())) {
                // Only bind demands nickname and avatar. bindForAccountInfo goes ahead with
                // whatever the last bind or signAgain left, possibly empty strings.
                if (StringUtils.equals(currentApi, ApiName.bind.name())) {
                    if (StringUtils.isEmpty(nickname) || StringUtils.isEmpty(avatar)) {
                        new AccountCallback().setApi(currentApi).setMsg("昵称和头像参数缺失").send();
                        return;
                    }
                }
                if (StringUtils.isEmpty(token)) {
                    new AccountCallback().setApi(currentApi).setMsg("三方Token缺失").send();
                    return;
                }
                // The body sent is the same map that is signed below. 't' is Unix seconds, so 5123
                // ms becomes 5, and a fresh nonce makes each signature differ.
                HashMap<String, Object> paramsMap = new HashMap<String, Object>() {{
                    put("package_name", packageName);
                    put("nickname", nickname);
                    put("avatar", avatar);
                    put("platform", 1);
                    put("provider", 1);
                    put("token", token);
                    put("device_id", deviceId);
                    put("nonce", UUID.randomUUID().toString());
                    put("t", System.currentTimeMillis() / 1000);
                }};
                // The signature covers the map as it stands here, so any field must be added
                // before this line.
                String signature = SortParamKeyUtils.encryptPostParam(new JSONObject(paramsMap));
                HashMap<String, String> headerParams = new HashMap<String, String>();
                headerParams.put("X-Device-ID", deviceId);
                headerParams.put("signature", signature);
                headerParams.put("Content-Type", "application/json");
                // BindCallback receives currentApi, so the reply is reported as bind or
                // bindForAccountInfo.
                new UserApiClient().bindAccount(headerParams, paramsMap, new BindCallback(this, currentApi));
            }
        } else {
            // An unparsable payload is only reported; the game gets no callback.
            ErrorReporter.report("platform", currentApi, "8000", "JSON为null或格式有误");
        }
    }

    private void platformLogin(JSONObject params, String api) {
        long currentTimeMillis = System.currentTimeMillis();
        // A call less than 2000 ms after the previous accepted platformLogin or signOut is dropped
        // with no callback. For example, a call at 10000 ms after one at 8500 ms sees 1500 and
        // returns.
        if (currentTimeMillis - lastCallTime < 2000) {
            return;
        }
        lastCallTime = currentTimeMillis;
        // Set only after the throttle, so a dropped call leaves the earlier API's name in place
        // for pending callbacks.
        currentApi = api;
        String platform = params.optString("platform", "");
        if (StringUtils.equals(AccountBridge.Platform.google.name(), platform)) {
            currentPlatform = AccountBridge.Platform.google.name();
            try {
                // Rebuilt for each sign-in with the activity from execute, replacing the instance
                // made in the constructor.
                authProvider = new AuthManager(activity, null, this);
                authProvider.initProvider(platform);
                authProvider.signIn(platform);
            } catch (Exception e) {
                ErrorReporter.report("exception", currentApi, "8000", e.toString());
            }
        } else {
            // This callback carries the platform string as its api, not the requested API name.
            new AccountCallback().setApi(platform).setMsg("未知渠道").send();
            ErrorReporter.report("exception", currentApi, "8000", "未知渠道");
        }
    }

    /**
     * Takes a JSON request with 'api' and 'apiParam', plus 'platform' for sign-in APIs. Checks run
     * in order: parseable JSON, api present, feature enabled, apiParam present, provider built,
     * then the token gate. Each failure sends one callback and stops. Exceptions are reported
     * under whatever api was read so far.
     */
    public void execute(Activity act, String params) {
        String api = "";
        try {
            JSONObject jsonObject = JsonUtils.parseJsonObject(params);
            if (jsonObject == null) {
                new AccountCallback().setMsg("param缺失").send();
                ErrorReporter.report("exception", "", "8000", "param缺失");
                return;
            }
            api = jsonObject.optString("api", "");
            if (StringUtils.isEmpty(api)) {
                new AccountCallback().setMsg("api参数缺失").send();
                ErrorReporter.report("exception", "", "8000", "api参数缺失");
                return;
            }
            if (!enabled) {
                new AccountCallback().setApi(api).setMsg("服务端已关闭该功能").send();
                return;
            }
            JSONObject apiParam = jsonObject.optJSONObject("apiParam");
            if (apiParam == null) {
                new AccountCallback().setApi(api).setMsg("apiParam参数缺失").send();
                ErrorReporter.report("exception", api, "8000", "apiParam参数缺失");
                return;
            }
            // Stored before the provider check, so platformLogin always uses the latest caller's
            // activity.
            activity = act;
            if (authProvider == null) {
                new AccountCallback().setApi(api).setMsg("SDK创建失败").send();
                return;
            }
            // These APIs need a stored token with status 1 and, apart from signAgain, an account
            // that is not signed out. bind, bindForAccountInfo, getInfo and signOut skip this
            // gate.
            if (StringUtils.equals(api, ApiName.dataPushUser.name())
                    || StringUtils.equals(api, ApiName.dataPushGame.name())
                    || StringUtils.equals(api, ApiName.dataPull.name())
                    || StringUtils.equals(api, ApiName.dataPushProfile.name())
                    || StringUtils.equals(api, ApiName.refreshtoken.name())
                    || StringUtils.equals(api, ApiName.signAgain.name())
            ) {
                if (!AccountManager.getInstance().isLoggedIn()){
                    new AccountCallback().setApi(api).setCode(CallbackCenter.STATUS_ERROR_TOKEN_MISS).setMsg("Token缺失").send();
                    return;
                }
                // token status: 1 = valid, 3 = refresh in progress
                if (AccountManager.getInstance().getTokenStatus() != 1){
                    // Any status other than 1 refuses the call. A refresh starts unless one is
                    // already pending, so repeated calls during a refresh do not stack requests.
                    // The refused request itself is not queued.
                    new AccountCallback().setApi(api).setCode(CallbackCenter.STATUS_ERROR_TOKEN_INVALID).setMsg("Token已失效").send();
                    if (AccountManager.getInstance().getTokenStatus() != 3){
                        refreshToken();
                    }
                    return;
                }
                // signAgain is the call whose success clears the signed-out flag, so it has to get
                // past this check.
                if (!StringUtils.equals(api, ApiName.signAgain.name())){
                    if (AccountManager.getInstance().isSignOut()) {
                        new AccountCallback().setApi(api).setCode(CallbackCenter.STATUS_ERROR_SIGNOUT).setMsg("请先调用SignAgain").send();
                        return;
                    }
                }
            }
            if (StringUtils.equals(ApiName.getInfo.name(), api)) {
                getInfo();
            } else if (StringUtils.equals(ApiName.bind.name(), api) || StringUtils.equals(ApiName.signAgain.name(), api)) {
                // Kept in fields because onAuthSuccess reads them after the sign-in completes.
                nickname = apiParam.optString("nickname", "");
                if (StringUtils.isEmpty(nickname)) {
                    new AccountCallback().setApi(api).setMsg("apiParam的nickname缺失").send();
                    return;
                }
                avatar = apiParam.optString("avatar", "");
                if (StringUtils.isEmpty(avatar)) {
                    new AccountCallback().setApi(api).setMsg("apiParam的avatar缺失").send();
                    return;
                }

                if (StringUtils.equals(ApiName.signAgain.name(), api)) {
                    // signAgain skips provider sign-in and posts apiParam as the profile, using
                    // the existing token.
                    handleSignAgain(apiParam);
                } else if (StringUtils.equals(ApiName.bind.name(), api)) {
                    platformLogin(jsonObject, ApiName.bind.name());
                }
            } else if (StringUtils.equals(ApiName.signOut.name(), api)) {
                // signOut uses its own 1000 ms window on the shared lastCallTime. The test is
                // strictly greater, so a call exactly 1000 ms later is still dropped, and a
                // dropped call sends no callback.
                if(System.currentTimeMillis() - lastCallTime > 1000) {
                    lastCallTime = System.currentTimeMillis();
                    signOut(jsonObject);
                }
            } else if (StringUtils.equals(api, ApiName.dataPushGame.name()) || StringUtils.equals(api, ApiName.dataPushUser.name()) || StringUtils.equals(api, ApiName.dataPushProfile.name())) {
                if (StringUtils.equals(ApiName.dataPushProfile.name(), api)) {
                    JSONObject profile = apiParam.optJSONObject("profile");
                    if (profile == null) {
                        new AccountCallback().setApi(api).setMsg("apiParam的profile参数错误").send();
                        return;
                    }
                    pushProfile(profile);
                } else if (StringUtils.equals(ApiName.dataPushGame.name(), api)) {
                    JSONObject game_progress = apiParam.optJSONObject("game_progress");
                    if (game_progress == null) {
                        new AccountCallback().setApi(api).setMsg("apiParam的game_progress参数错误").send();
                        return;
                    }
                    pushGameProgress(game_progress);
                } else if (StringUtils.equals(ApiName.dataPushUser.name(), api)) {
                    // dataPushUser needs both objects; if either is missing, the method stops
                    // before any request.
                    JSONObject game_progress = apiParam.optJSONObject("game_progress");
                    if (game_progress == null) {
                        new AccountCallback().setApi(api).setMsg("apiParam的game_progress参数错误").send();
                        return;
                    }
                    JSONObject profile = apiParam.optJSONObject("profile");
                    if (profile == null) {
                        new AccountCallback().setApi(api).setMsg("apiParam的profile参数错误").send();
                        return;
                    }
                    pushUser(game_progress, profile);
                }
            } else if (StringUtils.equals(ApiName.dataPull.name(), api)) {
                // Only nonce and time go into the request; no field of the request JSON is read.
                pullData(jsonObject);
            } else if (StringUtils.equals(ApiName.refreshtoken.name(), api)) {
                refreshToken();
            } else if (StringUtils.equals(ApiName.bindForAccountInfo.name(), api)) {
                // Unlike bind, this path needs no nickname or avatar and is not checked against
                // the token gate.
                platformLogin(jsonObject, ApiName.bindForAccountInfo.name());
            }else {
                new AccountCallback().setApi(api).setMsg("未知的api").send();
            }
        } catch (Exception e) {
            // Exceptions are only reported; no callback reaches the game.
            ErrorReporter.report("exception", api, "8000", e.toString());
        }

    }

    /**
     * The whole apiParam, including nickname and avatar, goes up as the profile.
     */
    private void handleSignAgain(JSONObject data) {
        signAgain(data);
    }

    private void signAgain(JSONObject profile) {
        pushData(ApiName.signAgain.name(), null, profile);
    }

    private void getInfo() {
        // Reached only after execute confirmed enabled, so the flag sent here is always true; no
        // network call is made.
        new AccountCallback().setApi(ApiName.getInfo.name()).setCode(CallbackCenter.STATUS_SUCCESS).setData(new DataInfo(enabled).toJson()).send();
    }

    private void signOut(JSONObject params) {
        String platform = params.optString("platform", "");
        if (StringUtils.equals(AccountBridge.Platform.google.name(), platform)) {
            try {
                // Set before the provider sign-out, so it stays set even if signOut throws, and
                // token APIs other than signAgain are then refused. It is written to storage only
                // by a later save().
                AccountManager.getInstance().setSignOut(true);
                authProvider.signOut(platform);
                // The success payload has an empty nickname and no archive.
                new AccountCallback().setApi(ApiName.signOut.name()).setData(new AccountPayload("", platform, null).build()).setCode(CallbackCenter.STATUS_SUCCESS).send();
            } catch (Exception e) {
                new AccountCallback().setApi(platform).setMsg("加载失败").send();
                ErrorReporter.report("exception", ApiName.signOut.name(), "8000", e.toString());
            }
        } else {
            new AccountCallback().setApi(platform).setMsg("未知渠道").send();
        }

    }

    private void pushProfile(JSONObject object) {
        pushData(ApiName.dataPushProfile.name(), null, object);
    }

    private void pushUser(JSONObject process, JSONObject object) {
        pushData(ApiName.dataPushUser.name(), process, object);
    }

    private void pushGameProgress(JSONObject object) {
        pushData(ApiName.dataPushGame.name(), object, null);
    }

    /**
     * Used by the profile, game, user and signAgain pushes. Null parts are left out of the body,
     * so dataPushGame sends only game_progress, while dataPushProfile and signAgain send only
     * profile. execute has already confirmed the bearer token has status 1.
     */
    private void pushData(String api, JSONObject process, JSONObject object) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>() {{
            put("nonce", UUID.randomUUID().toString());
            put("t", System.currentTimeMillis() / 1000);
            if (process != null) put("game_progress", process);
            if (object != null) put("profile", object);
        }};
        String signature = SortParamKeyUtils.encryptPostParam(new JSONObject(paramsMap));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Content-Type", "application/json");
        headerParams.put("X-Device-ID", deviceId);
        headerParams.put("signature", signature);
        headerParams.put("Authorization", "Bearer " + AccountManager.getInstance().getToken());
        // api is given to uploadArchive and twice to DataPushCallback: once as apiName for error
        // reports and once as the name on the success callback.
        httpClient.uploadArchive(api, headerParams, paramsMap, new DataPushCallback(this, api, api));
    }

    /**
     * Unlike the pushes, this request sends no Content-Type header.
     */
    private void pullData(JSONObject params) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>() {{
            put("nonce", UUID.randomUUID().toString());
            put("t", System.currentTimeMillis() / 1000);
        }};
        String signature = SortParamKeyUtils.encryptPostParam(new JSONObject(paramsMap));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("X-Device-ID", deviceId);
        headerParams.put("signature", signature);
        headerParams.put("Authorization", "Bearer " + AccountManager.getInstance().getToken());
        httpClient.requestArchives(headerParams, paramsMap, new DataPullCallback(this, ApiName.dataPull.name()));
    }

    /**
     * Status 3 is saved before the request, so execute() refuses token APIs and starts no second
     * refresh meanwhile. A new token (RefreshTokenCallback, BindCallback) sets it back to 1; a
     * failed refresh restores the status it had before.
     */
    private void refreshToken() {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>() {{
            put("package_name", packageName);
            put("platform", 1);
            put("provider", 1);
            put("provider_uid", AccountManager.getInstance().getProviderUid());
            put("device_id", deviceId);
            put("nonce", UUID.randomUUID().toString());
            put("t", System.currentTimeMillis() / 1000);
        }};
        String signature = SortParamKeyUtils.encryptPostParam(new JSONObject(paramsMap));
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("Content-Type", "application/json");
        headerParams.put("X-Device-ID", deviceId);
        headerParams.put("signature", signature);
        // Keeps the first saved status while a refresh is pending, so a second call does not save
        // 3 as the status to restore. For example, from status 2 the first call saves 2 and writes
        // 3; the second sees 3 and keeps 2.
        if (AccountManager.getInstance().getTokenStatus() != 3) {
            statusBeforeRefresh = AccountManager.getInstance().getTokenStatus();
        }
        // Written and saved before the request is sent, so a reply arriving at any time finds the
        // pending state.
        AccountManager.getInstance().setTokenStatus(3).save();
        new UserApiClient().refreshToken(headerParams, paramsMap, new RefreshTokenCallback(this, ApiName.refreshtoken.name()));
    }

    /**
     * Runs after every reply but acts only for the refresh API and only while the status is still
     * 3. After a successful refresh, which wrote 1, it does nothing.
     */
    private void endFailedRefresh(String api) {
        if (StringUtils.equals(api, ApiName.refreshtoken.name()) && AccountManager.getInstance().getTokenStatus() == 3) {
            AccountManager.getInstance().setTokenStatus(statusBeforeRefresh).save();
        }
    }

    /**
     * Lowercase names are matched against the request's 'platform' value; only google is handled.
     */
    public enum Platform {
        google, facebook
    }

    /**
     * Constant names are the exact 'api' strings execute matches and the names sent back in
     * callbacks.
     */
    public enum ApiName {
        getInfo,
        bind,
        signAgain,
        signOut,
        dataPushProfile,
        dataPushGame,
        dataPushUser,
        dataPull,
        refreshtoken,
        bindForAccountInfo,
    }

    public static class ErrorReporter {

        /**
         * Sends one analytics event per error. Nothing is sent for an empty stage, an empty code
         * becomes 8000, and any tracking failure is swallowed, so reporting never throws.
         */
        public static void report(String stage, String api, String code, String msg) {
            try {
                if (StringUtils.isNotEmpty(stage)) {
                    EventParamBuilder params = new EventParamBuilder();
                    params.put("s_stage", stage);
                    params.put("s_api", api);
                    params.put("s_catch_code", StringUtils.isEmpty(code) ? "8000" : code);
                    params.put("s_catch_msg", msg);
                    GlDataManager.thinking.eventTracking("s_account_exception", params.build());
                }
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * An inner class, so each subclass must be built with an enclosing bridge (bridge.super), and
     * it calls endFailedRefresh on that bridge.
     */
    public abstract class ResponseCallback implements HttpRequest.HttpCallback {

        public String apiName;

        public ResponseCallback(String api) {
            apiName = api;
        }

        @Override
        public void onError(int code, String response) {
            try {
                JSONObject jsonObject = JsonUtils.parseJsonObject(response);
                String message = "";
                // serverCode stays 0 when the body is not JSON or has no code. The report then
                // uses the HTTP code, and the raw response when message is empty.
                int serverCode = 0;
                if (jsonObject != null) {
                    serverCode = jsonObject.optInt("code", 0);
                    message = jsonObject.optString("message", "");
                }
                // Restores the status before the 401 branch below can start a new refresh, which
                // then saves that restored value as the one to return to.
                endFailedRefresh(apiName);
                ErrorReporter.report("response_error", apiName, serverCode == 0 ? code + "" : serverCode + "", StringUtils.isEmpty(message) ? response : message);
                // A 401 starts a token refresh and still falls through to the generic callback
                // carrying the raw response.
                if (code == 401) {
                    refreshTokenOf(AccountBridge.this);
                }
                // A 403 signs the Google provider out and clears token and provider uid. The save
                // then marks the account logged out, and the game gets the offline status code.
                if (code == 403) {
                    try {
                        getAuthProvider(AccountBridge.this).signOut("google");
                    } catch (Exception e) {

                    }
                    AccountManager.getInstance().setToken("").setProviderUid("").save();
                    new AccountCallback().setApi(apiName).setMsg("多设备登录").setCode(CallbackCenter.STATUS_ERROR_TOKEN_OFFLINE).send();
                } else {
                    new AccountCallback().setApi(apiName).setMsg(response).send();
                }
            } catch (Exception e) {
                ErrorReporter.report("exception", apiName, "8000", e.toString());
            }

        }

        @Override
        public void onFailure(int code, String error) {
            try {
                endFailedRefresh(apiName);
                ErrorReporter.report("net_fail", apiName, code + "", error);
                new AccountCallback().setApi(apiName).setMsg(error).send();
            } catch (Exception e) {
                ErrorReporter.report("exception", apiName, "8000", e.toString());
            }

        }

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject jsonObject = JsonUtils.parseJsonObject(response);
                if (jsonObject != null) {
                    // Success needs body code 200, whatever the HTTP status. data is read as text
                    // and parsed again, so handleData may receive null and each subclass checks
                    // for it.
                    if (jsonObject.optInt("code", -1) == 200) {
                        JSONObject data = JsonUtils.parseJsonObject(jsonObject.optString("data", ""));
                        handleData(data);
                    } else {
                        new AccountCallback().setApi(apiName).setMsg("失败").send();
                    }
                } else {
                    new AccountCallback().setApi(apiName).setMsg("服务端数据错误").send();
                }
            } catch (Exception e) {
                new AccountCallback().setApi(apiName).setMsg(e.toString()).send();
                ErrorReporter.report("response_parser", apiName, "", e.toString());
            }
            // Outside the try, so it runs on every path. After a non-200 reply or an empty
            // refreshed token, the pending status 3 is put back.
            endFailedRefresh(apiName);

        }

        protected abstract void handleData(JSONObject data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only the Google sign-in request code, and only after platformLogin chose a
        // platform; provider errors are swallowed.
        if (requestCode == AccountControl.REQUESTCODE_SIGN_GOOGLE && !StringUtils.isEmpty(currentPlatform)) {
            if (authProvider != null) {
                try {
                    authProvider.onActivityResult(currentPlatform, requestCode, resultCode, data);
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * These static accessors let the package-level callbacks reach the bridge's private state.
     */
    static AuthManager getAuthProvider(AccountBridge bridge) {
        return bridge.authProvider;
    }

    static String getCurrentApi(AccountBridge bridge) {
        return bridge.currentApi;
    }

    static void refreshTokenOf(AccountBridge bridge) {
        bridge.refreshToken();
    }
}
