/*
 * Dispatches JSON commands from the game to an account service. execute() parses the api name and
 * apiParam, checks the feature switch and, for data and token calls, the cached login state. It
 * then starts either a Google sign-in through PlatformAuthSdk or a signed HTTP request through
 * ApiClient. Each request body carries a random nonce and a seconds timestamp and is signed with
 * SignatureUtils, and the signature and device id go in the headers. Results arrive asynchronously
 * through onAuthSuccess/onAuthError and ApiResponseCallback subclasses, which report to the game
 * via ResultReporter. AccountCache holds the shared token, status and signed-out state that gate
 * later calls.
 */
package app.account;

import android.app.Activity;
import android.content.Intent;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.TrackParamsBuilder;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import signing.SignatureUtils;

import accountdata.AccountInfoPayload;
import accountdata.ProfileData;

import java.util.HashMap;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsonHelper;
import org.cocos2dx.javascript.auth.platform.AuthProvider;
import org.cocos2dx.javascript.season.HttpRequester;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class AccountSdk implements AuthProvider.AuthCallback {
    /**
     * Switch read from MMKV at construction. When it is false, no platform or HTTP client is built
     * and execute rejects every named api.
     */
    boolean accountEnabled;
    private Activity activity;
    /**
     * Null when the feature is off or construction threw; execute checks it before dispatching
     * anything.
     */
    PlatformAuthSdk platformSdk;
    ApiClient apiClient;
    /**
     * Debounce timestamp shared by loginWithPlatform (2 s window) and signOut (1 s window), so a
     * sign-in shortly after a sign-out is also ignored.
     */
    private long lastCallTime;
    private String deviceId;
    private String packageName;
    /**
     * Api whose platform sign-in is in progress. onAuthSuccess, onAuthError and BindCallback
     * report under it, so a newer call replaces it.
     */
    String currentApi;
    /**
     * Filled from apiParam by bind and signAgain. bindForAccountInfo does not set it, so that call
     * sends whatever the last bind or signAgain left, or "".
     */
    private String nickname;
    private String avatar;
    /**
     * Set only when a Google sign-in starts; onActivityResult forwards nothing until then.
     */
    private String platform;
    /**
     * Status to restore if a refresh fails. It is not overwritten while the status is already 3,
     * so repeated refreshes keep the status from before the first one.
     */
    private int statusBeforeRefresh;

    private static class SdkHolder {
        private static final AccountSdk instance = new AccountSdk();

        static AccountSdk getInstance() {
            return instance;
        }
    }

    public static AccountSdk getInstance() {
        return SdkHolder.getInstance();
    }

    /**
     * Runs once through the holder. Any exception is logged and leaves platformSdk and apiClient
     * null, which execute then reports.
     */
    public AccountSdk() {
        this.accountEnabled = true;
        this.lastCallTime = 0;
        this.deviceId = "";
        this.packageName = "";
        this.currentApi = "";
        this.nickname = "";
        this.avatar = "";
        try {
            // Defaults to true when the key was never stored.
            this.accountEnabled = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_account_boolean", true);
            if (this.accountEnabled) {
                // The device id comes from the cache, else from HSTracker, else a random UUID.
                if (StringUtils.isEmpty(AccountCache.getInstance().getDeviceId())) {
                    String deviceId = HSTracker.getInstance().getDeviceId();
                    if (StringUtils.isEmpty(deviceId)) {
                        deviceId = UUID.randomUUID().toString();
                    }
                    this.deviceId = deviceId;
                    // Saved at once so the same id is reused on later starts and sent as
                    // X-Device-ID.
                    AccountCache.getInstance().setDeviceId(deviceId).save();
                } else {
                    this.deviceId = AccountCache.getInstance().getDeviceId();
                }

                packageName = Cocos2dxHelper.getPackageName();
                platformSdk = new PlatformAuthSdk(AppActivity.app, null, this);
                apiClient = new ApiClient();
            }
        } catch (Exception ex) {
            AccountLogger.logEvent("exception", "construct", "7850", ex.toString());
        }
    }

    /**
     * Only "google" is handled; any other value, including facebook or a missing platform, is
     * reported under the platform name rather than apiName. lastCallTime is updated before the
     * platform check, so even a rejected call restarts the window. For example, with calls at 0 ms
     * and 1500 ms, the second returns with no report.
     */
    private void loginWithPlatform(JSONObject command, String apiName) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated calls within two seconds
        if (currentTimeMillis - this.lastCallTime < 2000) {
            return;
        }
        this.lastCallTime = currentTimeMillis;
        this.currentApi = apiName;
        String platformName = command.optString("platform", "");
        if (StringUtils.isEqual(LoginPlatform.google.name(), platformName)) {
            this.platform = LoginPlatform.google.name();
            try {
                this.platformSdk.prepare(platformName);
                // Success or failure is reported later through onAuthSuccess or onAuthError, not
                // here.
                this.platformSdk.signIn(platformName);
                return;
            } catch (Exception e) {
                AccountLogger.logEvent("exception", this.currentApi, "7850", e.toString());
                return;
            }
        }
        new ResultReporter().setApi(platformName).setMessage("未知渠道").report();
        AccountLogger.logEvent("exception", this.currentApi, "7850", "未知渠道");
    }

    /**
     * The command is not used; the body holds only nonce and t. Signing runs after the body is
     * complete, so any field added later would not be covered by the signature.
     */
    private void pullData(JSONObject command) {
        HashMap body = new HashMap();
        body.put("nonce", UUID.randomUUID().toString());
        // Unix time in seconds, e.g. 12,345 ms becomes 12.
        body.put("t", System.currentTimeMillis() / 1000);
        String signature = SignatureUtils.sign(new JSONObject(body));

        HashMap headers = new HashMap();
        headers.put("X-Device-ID", this.deviceId);
        headers.put("signature", signature);
        headers.put("Authorization", "Bearer " + AccountCache.getInstance().getToken());
        this.apiClient.requestDataPull(headers, body, new DataPullCallback(this, AccountApi.dataPull.name()));
    }

    /**
     * Shared by dataPushGame, dataPushProfile, dataPushUser and signAgain. A null part is left out
     * of the body rather than sent as null. Unlike pullData, it also sets a JSON Content-Type
     * header.
     */
    private void pushData(String apiName, JSONObject gameProgress, JSONObject profile) {
        HashMap body = new HashMap();
        body.put("nonce", UUID.randomUUID().toString());
        body.put("t", System.currentTimeMillis() / 1000);
        if (gameProgress != null) {
            body.put("game_progress", gameProgress);
        }
        if (profile != null) {
            body.put("profile", profile);
        }
        String signature = SignatureUtils.sign(new JSONObject(body));
        HashMap headers = new HashMap();
        headers.put("Content-Type", "application/json");
        headers.put("X-Device-ID", this.deviceId);
        headers.put("signature", signature);
        headers.put("Authorization", "Bearer " + AccountCache.getInstance().getToken());
        // apiName names both the request and the callback. The callback uses it to decide whether to
        // clear the signed-out flag.
        this.apiClient.requestDataPush(apiName, headers, body, new SignAgainCallback(this, apiName, apiName));
    }

    private void pushGameProgress(JSONObject gameProgress) {
        pushData(AccountApi.dataPushGame.name(), gameProgress, null);
    }

    private void pushProfile(JSONObject profile) {
        pushData(AccountApi.dataPushProfile.name(), null, profile);
    }

    private void signAgain(JSONObject profile) {
        pushData(AccountApi.signAgain.name(), null, profile);
    }

    private void pushUserData(JSONObject gameProgress, JSONObject profile) {
        pushData(AccountApi.dataPushUser.name(), gameProgress, profile);
    }

    /**
     * Answers synchronously with code 1 and the enabled flag; it needs no token.
     */
    private void getInfo() {
        new ResultReporter().setApi(AccountApi.getInfo.name()).setCode(1).setData(new AccountInfoPayload(this.accountEnabled).toJson()).report();
    }

    /**
     * Status 3 is set before the request so that execute does not start a second refresh. It
     * returns to 1 when a response carries a non-empty token; a failed refresh restores the status
     * it had before. Until then, gated calls are rejected with 3003.
     */
    private void refreshToken() {
        // Unlike data calls, no Authorization header is sent; the provider uid and device id in
        // the signed body identify the account.
        HashMap body = new HashMap();
        body.put("package_name", this.packageName);
        body.put("platform", 1);
        body.put("provider", 1);
        body.put("provider_uid", AccountCache.getInstance().getProviderUid());
        body.put("device_id", this.deviceId);
        body.put("nonce", UUID.randomUUID().toString());
        body.put("t", System.currentTimeMillis() / 1000);
        String signature = SignatureUtils.sign(new JSONObject(body));
        HashMap headers = new HashMap();
        headers.put("Content-Type", "application/json");
        headers.put("X-Device-ID", this.deviceId);
        headers.put("signature", signature);
        // Mark the token as being refreshed
        if (AccountCache.getInstance().getTokenStatus() != 3) {
            this.statusBeforeRefresh = AccountCache.getInstance().getTokenStatus();
        }
        AccountCache.getInstance().setTokenStatus(3).save();
        new ApiClient().requestRefreshToken(headers, body, new RefreshTokenCallback(this, AccountApi.refreshtoken.name()));
    }

    /**
     * ApiResponseCallback calls this after every outcome of every request. It acts only for the
     * refreshtoken callback and only while status is still 3. A successful refresh has already set
     * 1, so nothing is restored. For example, a refresh started from status 1 that hits a network
     * failure goes 1 → 3 → 1.
     */
    private void endFailedRefresh(String apiName) {
        if (StringUtils.equals(apiName, AccountApi.refreshtoken.name()) && AccountCache.getInstance().getTokenStatus() == 3) {
            AccountCache.getInstance().setTokenStatus(this.statusBeforeRefresh).save();
        }
    }

    private void handleSignAgain(JSONObject profile) {
        signAgain(profile);
    }

    /**
     * The signed-out flag is set in memory only and reaches storage with the next save(). Success
     * is reported immediately, before any result from the platform. The token is kept, so data
     * calls then get 3002 until signAgain clears the flag.
     */
    private void signOut(JSONObject command) {
        String platformName = command.optString("platform", "");
        if (StringUtils.isEqual(LoginPlatform.google.name(), platformName)) {
            try {
                AccountCache.getInstance().setSignedOut(true);
                this.platformSdk.signOut(platformName);
                new ResultReporter().setApi(AccountApi.signOut.name()).setData(new ProfileData("", platformName, null).toJson()).setCode(1).report();
            } catch (Exception e) {
                new ResultReporter().setApi(platformName).setMessage("加载失败").report();
                AccountLogger.logEvent("exception", AccountApi.signOut.name(), "7850", e.toString());
            }
        } else {
            new ResultReporter().setApi(platformName).setMessage("未知渠道").report();
        }
    }

    @Override
    public void onAuthSuccess(String authResult) {
        StringBuilder sb = new StringBuilder();
        sb.append("PlatformCallback : onAuthSuccess : ");
        sb.append(authResult);
        JSONObject parseJson = JsonHelper.parseJson(authResult);
        if (parseJson != null) {
            String token = parseJson.optString("token", "");
            String platformName = parseJson.optString("platform", "");
            if (StringUtils.isEqual(platformName, LoginPlatform.google.name())) {
                if (StringUtils.isEqual(this.currentApi, AccountApi.bind.name()) && (StringUtils.isEmpty(this.nickname) || StringUtils.isEmpty(this.avatar))) {
                    new ResultReporter().setApi(this.currentApi).setMessage("昵称和头像参数缺失").report();
                } else if (StringUtils.isEmpty(token)) {
                    new ResultReporter().setApi(this.currentApi).setMessage("三方Token缺失").report();
                } else {
                    HashMap body = new HashMap();
                    body.put("package_name", this.packageName);
                    body.put("nickname", this.nickname);
                    body.put("avatar", this.avatar);
                    body.put("platform", 1);
                    body.put("provider", 1);
                    body.put("token", token);
                    body.put("device_id", this.deviceId);
                    body.put("nonce", UUID.randomUUID().toString());
                    body.put("t", System.currentTimeMillis() / 1000);
                    String signature = SignatureUtils.sign(new JSONObject(body));
                    HashMap headers = new HashMap();
                    headers.put("X-Device-ID", this.deviceId);
                    headers.put("signature", signature);
                    headers.put("Content-Type", "application/json");
                    new ApiClient().requestBind(headers, body, new BindCallback(this, this.currentApi));
                }
            }
        } else {
            // A malformed auth result is only logged; the game gets no report.
            AccountLogger.logEvent("platform", this.currentApi, "7850", "JSON为null或格式有误");
        }
    }

    @Override
    public void onAuthError(int code, String message) {
        if (code != 9001) {
            AccountLogger.logEvent("exception", this.currentApi, code + "", message);
        }
        new ResultReporter().setApi(this.currentApi).setCode(code).setMessage(message).report();
    }

    @Override
    public void onAuthCancel(String str) {
    }

    /**
     * Entry point for game commands, e.g.
     * {"api":"dataPushGame","apiParam":{"game_progress":{...}}}. Checks run in order: parse, api
     * name, feature switch, apiParam, SDK presence, token gate, then dispatch. Each failed check
     * reports and returns. Exceptions are caught and only logged, so the game gets no report for
     * them.
     */
    public void execute(Activity activity, String json) {
        String api = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("execute : ");
            sb.append(json);
            JSONObject parseJson = JsonHelper.parseJson(json);
            if (parseJson == null) {
                new ResultReporter().setMessage("param缺失").report();
                AccountLogger.logEvent("exception", "", "7850", "param缺失");
                return;
            }
            api = parseJson.optString("api", "");
            if (StringUtils.isEmpty(api)) {
                new ResultReporter().setMessage("api参数缺失").report();
                AccountLogger.logEvent("exception", "", "7850", "api参数缺失");
            } else if (!this.accountEnabled) {
                new ResultReporter().setApi(api).setMessage("服务端已关闭该功能").report();
            } else {
                // apiParam must be an object even for calls that ignore it, such as getInfo,
                // signOut or dataPull.
                JSONObject apiParam = parseJson.optJSONObject("apiParam");
                if (apiParam == null) {
                    new ResultReporter().setApi(api).setMessage("apiParam参数缺失").report();
                    AccountLogger.logEvent("exception", api, "7850", "apiParam参数缺失");
                    return;
                }
                this.activity = activity;
                if (this.platformSdk == null) {
                    new ResultReporter().setApi(api).setMessage("SDK创建失败").report();
                    return;
                }
                // These calls need a valid token and a signed-in account
                if (StringUtils.isEqual(api, AccountApi.dataPushUser.name()) || StringUtils.isEqual(api, AccountApi.dataPushGame.name()) || StringUtils.isEqual(api, AccountApi.dataPull.name()) || StringUtils.isEqual(api, AccountApi.dataPushProfile.name()) || StringUtils.isEqual(api, AccountApi.refreshtoken.name()) || StringUtils.isEqual(api, AccountApi.signAgain.name())) {
                    // Checked in order: login (3001), token status (3003, which also starts a
                    // refresh unless one is running), then signed-out (3002, skipped for
                    // signAgain, which is how the flag is cleared). refreshtoken is gated too, so
                    // the game can refresh only a token with status 1. For example, during a
                    // refresh the status is 3, so a call gets 3003 and no second refresh starts.
                    if (!AccountCache.getInstance().isLoggedIn()) {
                        new ResultReporter().setApi(api).setCode(3001).setMessage("Token缺失").report();
                        return;
                    }
                    if (AccountCache.getInstance().getTokenStatus() != 1) {
                        new ResultReporter().setApi(api).setCode(3003).setMessage("Token已失效").report();
                        if (AccountCache.getInstance().getTokenStatus() != 3) {
                            refreshToken();
                        }
                        return;
                    }
                    if (!StringUtils.isEqual(api, AccountApi.signAgain.name()) && AccountCache.getInstance().isSignedOut()) {
                        new ResultReporter().setApi(api).setCode(3002).setMessage("请先调用SignAgain").report();
                        return;
                    }
                }
                if (StringUtils.isEqual(AccountApi.getInfo.name(), api)) {
                    getInfo();
                } else if (StringUtils.isEqual(AccountApi.bind.name(), api) || StringUtils.isEqual(AccountApi.signAgain.name(), api)) {
                    // bind and signAgain both require nickname and avatar. signAgain sends the
                    // whole apiParam as the profile, while bind keeps them in fields for
                    // onAuthSuccess.
                    this.nickname = apiParam.optString("nickname", "");
                    if (StringUtils.isEmpty(this.nickname)) {
                        new ResultReporter().setApi(api).setMessage("apiParam的nickname缺失").report();
                    } else {
                        this.avatar = apiParam.optString("avatar", "");
                        if (StringUtils.isEmpty(this.avatar)) {
                            new ResultReporter().setApi(api).setMessage("apiParam的avatar缺失").report();
                        } else if (StringUtils.isEqual(AccountApi.signAgain.name(), api)) {
                            handleSignAgain(apiParam);
                        } else if (StringUtils.isEqual(AccountApi.bind.name(), api)) {
                            loginWithPlatform(parseJson, AccountApi.bind.name());
                        }
                    }
                } else if (StringUtils.isEqual(AccountApi.signOut.name(), api)) {
                    // A 1 s debounce on the shared lastCallTime. A rejected call is dropped
                    // without a report and, unlike sign-in, does not restart the window.
                    if (System.currentTimeMillis() - this.lastCallTime > 1000) {
                        this.lastCallTime = System.currentTimeMillis();
                        signOut(parseJson);
                    }
                } else if (StringUtils.isEqual(AccountApi.dataPushGame.name(), api) || StringUtils.isEqual(AccountApi.dataPushUser.name(), api) || StringUtils.isEqual(AccountApi.dataPushProfile.name(), api)) {
                    // dataPushGame needs game_progress, dataPushProfile needs profile and
                    // dataPushUser needs both. Since the outer test leaves only these three names,
                    // the middle branch is dataPushProfile.
                    JSONObject gameProgress = apiParam.optJSONObject("game_progress");
                    if (StringUtils.isEqual(AccountApi.dataPushGame.name(), api)) {
                        if (gameProgress == null) {
                            new ResultReporter().setApi(api).setMessage("apiParam的game_progress参数错误").report();
                            return;
                        }
                        pushGameProgress(gameProgress);
                    } else if (!StringUtils.isEqual(AccountApi.dataPushUser.name(), api)) {
                        JSONObject profile = apiParam.optJSONObject("profile");
                        if (profile == null) {
                            new ResultReporter().setApi(api).setMessage("apiParam的profile参数错误").report();
                            return;
                        }
                        pushProfile(profile);
                    } else {
                        if (gameProgress == null) {
                            new ResultReporter().setApi(api).setMessage("apiParam的game_progress参数错误").report();
                            return;
                        }
                        JSONObject profile = apiParam.optJSONObject("profile");
                        if (profile == null) {
                            new ResultReporter().setApi(api).setMessage("apiParam的profile参数错误").report();
                            return;
                        }
                        pushUserData(gameProgress, profile);
                    }
                } else if (StringUtils.isEqual(AccountApi.dataPull.name(), api)) {
                    pullData(parseJson);
                } else if (StringUtils.isEqual(AccountApi.refreshtoken.name(), api)) {
                    refreshToken();
                } else if (StringUtils.isEqual(AccountApi.bindForAccountInfo.name(), api)) {
                    // Skips the nickname and avatar checks and goes straight to sign-in.
                    loginWithPlatform(parseJson, AccountApi.bindForAccountInfo.name());
                } else {
                    new ResultReporter().setApi(api).setMessage("未知的api").report();
                }
            }
        } catch (Exception e) {
            AccountLogger.logEvent("exception", api, "7850", e.toString());
        }
    }

    /**
     * Forwards only results with request code 900100, and only after a sign-in has set platform.
     * Exceptions from the platform SDK are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 900100 && !StringUtils.isEmpty(this.platform)) {
            PlatformAuthSdk platformAuthSdk = this.platformSdk;
            if (platformAuthSdk != null) {
                try {
                    platformAuthSdk.handleActivityResult(this.platform, requestCode, resultCode, data);
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Sends one s_account_exception analytics event. An empty stage sends nothing, an empty code
     * becomes "7850", and exceptions from tracking are swallowed.
     */
    public static class AccountLogger {
        public static void logEvent(String stage, String api, String code, String message) {
            try {
                if (StringUtils.isNotEmpty(stage)) {
                    TrackParamsBuilder params = new TrackParamsBuilder();
                    params.put("s_stage", stage);
                    params.put("s_api", api);
                    if (StringUtils.isEmpty(code)) {
                        code = "7850";
                    }
                    params.put("s_catch_code", code);
                    params.put("s_catch_msg", message);
                    GlDataManager.thinking.eventTracking("s_account_exception", params.build());
                }
            } catch (Exception ignored) {
            }
        }
    }

    public enum LoginPlatform {
        google,
        facebook
    }

    /**
     * execute and the callbacks compare these constant names as api strings and report them back,
     * so renaming one changes the strings the game must send.
     */
    public enum AccountApi {
        getInfo,
        bind,
        signAgain,
        signOut,
        dataPushProfile,
        dataPushGame,
        dataPushUser,
        dataPull,
        refreshtoken,
        bindForAccountInfo
    }

    /**
     * An inner class, so it can reach the SDK's refresh state; subclasses are built with
     * accountSdk.super(name). It handles three HttpRequester outcomes: a response body, an HTTP
     * error and a network failure. Each outcome calls endFailedRefresh.
     */
    public abstract class ApiResponseCallback implements HttpRequester.ResponseCallback {
        public String apiName;

        public ApiResponseCallback(String apiName) {
            this.apiName = apiName;
        }

        /**
         * Only an envelope with code 200 reaches onResponse, which gets data re-parsed from its
         * string form and may receive null, which each subclass checks. endFailedRefresh runs
         * after onResponse, so a refresh that returned a token has already set status 1 and is
         * left alone.
         */
        @Override
        public void onSuccess(String response) {
            try {
                JSONObject parseJson = JsonHelper.parseJson(response);
                if (parseJson == null) {
                    new ResultReporter().setApi(this.apiName).setMessage("服务端数据错误").report();
                } else if (parseJson.optInt("code", -1) != 200) {
                    new ResultReporter().setApi(this.apiName).setMessage("失败").report();
                } else {
                    onResponse(JsonHelper.parseJson(parseJson.optString("data", "")));
                }
            } catch (Exception e) {
                new ResultReporter().setApi(this.apiName).setMessage(e.toString()).report();
                AccountLogger.logEvent("response_parser", this.apiName, "", e.toString());
            }
            AccountSdk.this.endFailedRefresh(this.apiName);
        }

        protected abstract void onResponse(JSONObject data);

        @Override
        public void onError(int statusCode, String body) {
            try {
                JSONObject parseJson = JsonHelper.parseJson(body);
                String message = "";
                int code = 0;
                if (parseJson != null) {
                    code = parseJson.optInt("code", 0);
                    message = parseJson.optString("message", "");
                }
                AccountSdk.this.endFailedRefresh(this.apiName);
                AccountLogger.logEvent("response_error", this.apiName, code == 0 ? statusCode + "" : code + "", StringUtils.isEmpty(message) ? body : message);
                if (statusCode == 401) {
                    AccountSdk.this.refreshToken();
                }
                // Signed in on another device
                if (statusCode == 403) {
                    try {
                        // A failed platform sign-out is ignored so the local token is still
                        // cleared.
                        AccountSdk.this.platformSdk.signOut("google");
                    } catch (Exception e) {
                    }
                    AccountCache.getInstance().setToken("").setProviderUid("").save();
                    new ResultReporter().setApi(this.apiName).setMessage("多设备登录").setCode(3004).report();
                    return;
                }
                new ResultReporter().setApi(this.apiName).setMessage(body).report();
            } catch (Exception ex) {
                AccountLogger.logEvent("exception", this.apiName, "7850", ex.toString());
            }
        }

        @Override
        public void onFailure(int code, String message) {
            try {
                AccountSdk.this.endFailedRefresh(this.apiName);
                AccountLogger.logEvent("net_fail", this.apiName, code + "", message);
                new ResultReporter().setApi(this.apiName).setMessage(message).report();
            } catch (Exception e) {
                AccountLogger.logEvent("exception", this.apiName, "7850", e.toString());
            }
        }
    }
}
