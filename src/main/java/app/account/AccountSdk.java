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

/**
 * Entry point for account commands sent as JSON through execute. Every outcome goes back through
 * ResultReporter, not through return values or exceptions.
 */
public class AccountSdk implements AuthProvider.AuthCallback {
    boolean accountEnabled;
    private Activity activity;
    PlatformAuthSdk platformSdk;
    ApiClient apiClient;
    private long lastCallTime;
    private String deviceId;
    private String packageName;
    String currentApi;
    private String nickname;
    private String avatar;
    private String platform;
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
     * When the account feature is switched off, platformSdk and apiClient stay null and execute
     * refuses every command.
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
            this.accountEnabled = AdConfigStore.getInstance().getMmkv().getBoolean("is_open_account_boolean", true);
            if (this.accountEnabled) {
                // Device id order of preference: the cached one, then the tracker's, then a random
                // UUID. It is saved so later launches reuse it.
                if (StringUtils.isEmpty(AccountCache.getInstance().getDeviceId())) {
                    String deviceId = HSTracker.getInstance().getDeviceId();
                    if (StringUtils.isEmpty(deviceId)) {
                        deviceId = UUID.randomUUID().toString();
                    }
                    this.deviceId = deviceId;
                    AccountCache.getInstance().setDeviceId(deviceId).save();
                } else {
                    this.deviceId = AccountCache.getInstance().getDeviceId();
                }

                packageName = Cocos2dxHelper.getPackageName();
                platformSdk = new PlatformAuthSdk(AppActivity.app, null, this);
                apiClient = new ApiClient();
            }
        } catch (Exception ex) {
            // A failure here can leave platformSdk null, which execute then reports for every
            // later command.
            AccountLogger.logEvent("exception", "construct", "7850", ex.toString());
        }
    }

    /**
     * lastCallTime is shared with sign-out. A login that starts less than two seconds after any
     * login or sign-out is dropped with no report.
     */
    private void loginWithPlatform(JSONObject jSONObject, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        // Ignore repeated calls within two seconds
        if (currentTimeMillis - this.lastCallTime < 2000) {
            return;
        }
        this.lastCallTime = currentTimeMillis;
        // Set before sign-in because onAuthSuccess uses it to choose its checks and to name the
        // API in its result.
        this.currentApi = str;
        String stringValue = jSONObject.optString("platform", "");
        if (StringUtils.isEqual(LoginPlatform.google.name(), stringValue)) {
            // Remembered so onActivityResult knows which platform to forward the sign-in result
            // to.
            this.platform = LoginPlatform.google.name();
            try {
                this.platformSdk.prepare(stringValue);
                this.platformSdk.signIn(stringValue);
                return;
            } catch (Exception e) {
                AccountLogger.logEvent("exception", this.currentApi, "7850", e.toString());
                return;
            }
        }
        // Any platform other than google, including facebook, ends here.
        new ResultReporter().setApi(stringValue).setMessage("未知渠道").report();
        AccountLogger.logEvent("exception", this.currentApi, "7850", "未知渠道");
    }

    private void pullData(JSONObject jSONObject) {
        HashMap hashMap = new HashMap();
        hashMap.put("nonce", UUID.randomUUID().toString());
        // Timestamp in seconds, e.g. 12345678 ms becomes 12345.
        hashMap.put("t", System.currentTimeMillis() / 1000);
        // The signature covers exactly this map, and the same map is passed to the request, so add
        // fields before signing.
        String c2 = SignatureUtils.sign(new JSONObject(hashMap));

        HashMap hashMap2 = new HashMap();
        hashMap2.put("X-Device-ID", this.deviceId);
        hashMap2.put("signature", c2);
        hashMap2.put("Authorization", "Bearer " + AccountCache.getInstance().getToken());
        this.apiClient.requestDataPull(hashMap2, hashMap, new DataPullCallback(this, AccountApi.dataPull.name()));
    }

    private void pushData(String str, JSONObject jSONObject, JSONObject jSONObject2) {
        HashMap hashMap = new HashMap();
        hashMap.put("nonce", UUID.randomUUID().toString());
        hashMap.put("t", System.currentTimeMillis() / 1000);
        // Only the parts that were given are included in the signed map.
        if (jSONObject != null) {
            hashMap.put("game_progress", jSONObject);
        }
        if (jSONObject2 != null) {
            hashMap.put("profile", jSONObject2);
        }
        String c2 = SignatureUtils.sign(new JSONObject(hashMap));
        HashMap hashMap2 = new HashMap();
        hashMap2.put("Content-Type", "application/json");
        hashMap2.put("X-Device-ID", this.deviceId);
        hashMap2.put("signature", c2);
        hashMap2.put("Authorization", "Bearer " + AccountCache.getInstance().getToken());
        // str names both the request and the callback. The callback uses it to decide whether to
        // clear the signed-out flag.
        this.apiClient.requestDataPush(str, hashMap2, hashMap, new SignAgainCallback(this, str, str));
    }

    private void pushGameProgress(JSONObject jSONObject) {
        pushData(AccountApi.dataPushGame.name(), jSONObject, null);
    }

    private void pushProfile(JSONObject jSONObject) {
        pushData(AccountApi.dataPushProfile.name(), null, jSONObject);
    }

    /**
     * The nickname and avatar parameters go out as the "profile" part.
     */
    private void signAgain(JSONObject jSONObject) {
        pushData(AccountApi.signAgain.name(), null, jSONObject);
    }

    private void pushUserData(JSONObject jSONObject, JSONObject jSONObject2) {
        pushData(AccountApi.dataPushUser.name(), jSONObject, jSONObject2);
    }

    private void getInfo() {
        new ResultReporter().setApi(AccountApi.getInfo.name()).setCode(1).setData(new AccountInfoPayload(this.accountEnabled).toJson()).report();
    }

    /**
     * Status 3 is set before the request so that execute does not start a second refresh. It
     * returns to 1 when a response carries a non-empty token; a failed refresh restores the status
     * it had before. Until then, gated calls are rejected with 3003.
     */
    private void refreshToken() {
        HashMap hashMap = new HashMap();
        hashMap.put("package_name", this.packageName);
        hashMap.put("platform", 1);
        hashMap.put("provider", 1);
        hashMap.put("provider_uid", AccountCache.getInstance().getProviderUid());
        hashMap.put("device_id", this.deviceId);
        hashMap.put("nonce", UUID.randomUUID().toString());
        hashMap.put("t", System.currentTimeMillis() / 1000);
        String c2 = SignatureUtils.sign(new JSONObject(hashMap));
        HashMap hashMap2 = new HashMap();
        hashMap2.put("Content-Type", "application/json");
        hashMap2.put("X-Device-ID", this.deviceId);
        hashMap2.put("signature", c2);
        // Mark the token as being refreshed
        if (AccountCache.getInstance().getTokenStatus() != 3) {
            this.statusBeforeRefresh = AccountCache.getInstance().getTokenStatus();
        }
        AccountCache.getInstance().setTokenStatus(3).save();
        new ApiClient().requestRefreshToken(hashMap2, hashMap, new RefreshTokenCallback(this, AccountApi.refreshtoken.name()));
    }

    private void endFailedRefresh(String str) {
        if (StringUtils.equals(str, AccountApi.refreshtoken.name()) && AccountCache.getInstance().getTokenStatus() == 3) {
            AccountCache.getInstance().setTokenStatus(this.statusBeforeRefresh).save();
        }
    }

    private void handleSignAgain(JSONObject jSONObject) {
        signAgain(jSONObject);
    }

    private void signOut(JSONObject jSONObject) {
        String stringValue = jSONObject.optString("platform", "");
        if (StringUtils.isEqual(LoginPlatform.google.name(), stringValue)) {
            try {
                // The flag is set in memory only and reaches storage on the next save(). Until
                // signAgain succeeds, gated data calls get 3002.
                AccountCache.getInstance().setSignedOut(true);
                this.platformSdk.signOut(stringValue);
                new ResultReporter().setApi(AccountApi.signOut.name()).setData(new ProfileData("", stringValue, null).toJson()).setCode(1).report();
            } catch (Exception e) {
                new ResultReporter().setApi(stringValue).setMessage("加载失败").report();
                AccountLogger.logEvent("exception", AccountApi.signOut.name(), "7850", e.toString());
            }
        } else {
            new ResultReporter().setApi(stringValue).setMessage("未知渠道").report();
        }
    }

    /**
     * Only google results are handled; results for other platforms are ignored without a report.
     */
    @Override
    public void onAuthSuccess(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("PlatformCallback : onAuthSuccess : ");
        sb.append(str);
        JSONObject parseJson = JsonHelper.parseJson(str);
        if (parseJson != null) {
            String stringValue = parseJson.optString("token", "");
            String stringValue2 = parseJson.optString("platform", "");
            if (StringUtils.isEqual(stringValue2, LoginPlatform.google.name())) {
                // For bindForAccountInfo, nickname and avatar are not checked. Whatever the last
                // bind or signAgain stored, or empty strings, is sent.
                if (StringUtils.isEqual(this.currentApi, AccountApi.bind.name()) && (StringUtils.isEmpty(this.nickname) || StringUtils.isEmpty(this.avatar))) {
                    new ResultReporter().setApi(this.currentApi).setMessage("昵称和头像参数缺失").report();
                } else if (StringUtils.isEmpty(stringValue)) {
                    new ResultReporter().setApi(this.currentApi).setMessage("三方Token缺失").report();
                } else {
                    HashMap hashMap = new HashMap();
                    hashMap.put("package_name", this.packageName);
                    hashMap.put("nickname", this.nickname);
                    hashMap.put("avatar", this.avatar);
                    hashMap.put("platform", 1);
                    hashMap.put("provider", 1);
                    hashMap.put("token", stringValue);
                    hashMap.put("device_id", this.deviceId);
                    hashMap.put("nonce", UUID.randomUUID().toString());
                    hashMap.put("t", System.currentTimeMillis() / 1000);
                    String c2 = SignatureUtils.sign(new JSONObject(hashMap));
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("X-Device-ID", this.deviceId);
                    hashMap2.put("signature", c2);
                    hashMap2.put("Content-Type", "application/json");
                    new ApiClient().requestBind(hashMap2, hashMap, new BindCallback(this, this.currentApi));
                }
            }
        } else {
            AccountLogger.logEvent("platform", this.currentApi, "7850", "JSON为null或格式有误");
        }
    }

    @Override
    public void onAuthError(int i, String str) {
        // Code 9001 is still reported to the caller but is not logged as an exception.
        if (i != 9001) {
            AccountLogger.logEvent("exception", this.currentApi, i + "", str);
        }
        new ResultReporter().setApi(this.currentApi).setCode(i).setMessage(str).report();
    }

    @Override
    public void onAuthCancel(String str) {
    }

    /**
     * Expects {"api": name, "apiParam": object}. The platform for login and sign-out is read from
     * the top level, not from apiParam. Checks run in order, and only the first failure is
     * reported.
     */
    public void execute(Activity activity, String str) {
        String str2 = "";
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("execute : ");
            sb.append(str);
            JSONObject parseJson = JsonHelper.parseJson(str);
            if (parseJson == null) {
                new ResultReporter().setMessage("param缺失").report();
                AccountLogger.logEvent("exception", "", "7850", "param缺失");
                return;
            }
            str2 = parseJson.optString("api", "");
            if (StringUtils.isEmpty(str2)) {
                new ResultReporter().setMessage("api参数缺失").report();
                AccountLogger.logEvent("exception", "", "7850", "api参数缺失");
            } else if (!this.accountEnabled) {
                new ResultReporter().setApi(str2).setMessage("服务端已关闭该功能").report();
            } else {
                JSONObject optJSONObject = parseJson.optJSONObject("apiParam");
                if (optJSONObject == null) {
                    new ResultReporter().setApi(str2).setMessage("apiParam参数缺失").report();
                    AccountLogger.logEvent("exception", str2, "7850", "apiParam参数缺失");
                    return;
                }
                this.activity = activity;
                if (this.platformSdk == null) {
                    new ResultReporter().setApi(str2).setMessage("SDK创建失败").report();
                    return;
                }
                // These calls need a valid token and a signed-in account
                if (StringUtils.isEqual(str2, AccountApi.dataPushUser.name()) || StringUtils.isEqual(str2, AccountApi.dataPushGame.name()) || StringUtils.isEqual(str2, AccountApi.dataPull.name()) || StringUtils.isEqual(str2, AccountApi.dataPushProfile.name()) || StringUtils.isEqual(str2, AccountApi.refreshtoken.name()) || StringUtils.isEqual(str2, AccountApi.signAgain.name())) {
                    if (!AccountCache.getInstance().isLoggedIn()) {
                        new ResultReporter().setApi(str2).setCode(3001).setMessage("Token缺失").report();
                        return;
                    }
                    // A status other than 1 returns 3003 at once, and a refresh starts unless one
                    // is already marked in progress with 3. refreshtoken itself passes this gate
                    // only when the status is 1.
                    if (AccountCache.getInstance().getTokenStatus() != 1) {
                        new ResultReporter().setApi(str2).setCode(3003).setMessage("Token已失效").report();
                        if (AccountCache.getInstance().getTokenStatus() != 3) {
                            refreshToken();
                        }
                        return;
                    }
                    // signAgain is exempt because it is the call that clears the signed-out flag.
                    if (!StringUtils.isEqual(str2, AccountApi.signAgain.name()) && AccountCache.getInstance().isSignedOut()) {
                        new ResultReporter().setApi(str2).setCode(3002).setMessage("请先调用SignAgain").report();
                        return;
                    }
                }
                if (StringUtils.isEqual(AccountApi.getInfo.name(), str2)) {
                    getInfo();
                } else if (StringUtils.isEqual(AccountApi.bind.name(), str2) || StringUtils.isEqual(AccountApi.signAgain.name(), str2)) {
                    // Stored in fields because onAuthSuccess sends them with the later bind
                    // request.
                    this.nickname = optJSONObject.optString("nickname", "");
                    if (StringUtils.isEmpty(this.nickname)) {
                        new ResultReporter().setApi(str2).setMessage("apiParam的nickname缺失").report();
                    } else {
                        this.avatar = optJSONObject.optString("avatar", "");
                        if (StringUtils.isEmpty(this.avatar)) {
                            new ResultReporter().setApi(str2).setMessage("apiParam的avatar缺失").report();
                        } else if (StringUtils.isEqual(AccountApi.signAgain.name(), str2)) {
                            handleSignAgain(optJSONObject);
                        } else if (StringUtils.isEqual(AccountApi.bind.name(), str2)) {
                            loginWithPlatform(parseJson, AccountApi.bind.name());
                        }
                    }
                } else if (StringUtils.isEqual(AccountApi.signOut.name(), str2)) {
                    // One-second window on the shared login/sign-out timestamp. A repeat within it
                    // is dropped with no report.
                    if (System.currentTimeMillis() - this.lastCallTime > 1000) {
                        this.lastCallTime = System.currentTimeMillis();
                        signOut(parseJson);
                    }
                } else if (StringUtils.isEqual(AccountApi.dataPushGame.name(), str2) || StringUtils.isEqual(AccountApi.dataPushUser.name(), str2) || StringUtils.isEqual(AccountApi.dataPushProfile.name(), str2)) {
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject("game_progress");
                    if (StringUtils.isEqual(AccountApi.dataPushGame.name(), str2)) {
                        if (optJSONObject2 == null) {
                            new ResultReporter().setApi(str2).setMessage("apiParam的game_progress参数错误").report();
                            return;
                        }
                        pushGameProgress(optJSONObject2);
                    } else if (!StringUtils.isEqual(AccountApi.dataPushUser.name(), str2)) {
                        JSONObject optJSONObject3 = optJSONObject.optJSONObject("profile");
                        if (optJSONObject3 == null) {
                            new ResultReporter().setApi(str2).setMessage("apiParam的profile参数错误").report();
                            return;
                        }
                        pushProfile(optJSONObject3);
                    } else {
                        // dataPushUser needs both the game_progress and the profile objects.
                        if (optJSONObject2 == null) {
                            new ResultReporter().setApi(str2).setMessage("apiParam的game_progress参数错误").report();
                            return;
                        }
                        JSONObject optJSONObject4 = optJSONObject.optJSONObject("profile");
                        if (optJSONObject4 == null) {
                            new ResultReporter().setApi(str2).setMessage("apiParam的profile参数错误").report();
                            return;
                        }
                        pushUserData(optJSONObject2, optJSONObject4);
                    }
                } else if (StringUtils.isEqual(AccountApi.dataPull.name(), str2)) {
                    pullData(parseJson);
                } else if (StringUtils.isEqual(AccountApi.refreshtoken.name(), str2)) {
                    refreshToken();
                } else if (StringUtils.isEqual(AccountApi.bindForAccountInfo.name(), str2)) {
                    loginWithPlatform(parseJson, AccountApi.bindForAccountInfo.name());
                } else {
                    new ResultReporter().setApi(str2).setMessage("未知的api").report();
                }
            }
        } catch (Exception e) {
            AccountLogger.logEvent("exception", str2, "7850", e.toString());
        }
    }

    public void onActivityResult(int i, int i2, Intent intent) {
        // Results are forwarded only for request code 900100 and only after a login has set the
        // platform. Handler exceptions are dropped.
        if (i == 900100 && !StringUtils.isEmpty(this.platform)) {
            PlatformAuthSdk platformAuthSdk = this.platformSdk;
            if (platformAuthSdk != null) {
                try {
                    platformAuthSdk.handleActivityResult(this.platform, i, i2, intent);
                } catch (Exception ignore) {
                }
            }
        }
    }

    public static class AccountLogger {
        /**
         * Nothing is logged when the stage is empty, and an empty code becomes "7850". Tracking
         * failures are swallowed so logging never breaks the caller.
         */
        public static void logEvent(String str, String str2, String str3, String str4) {
            try {
                if (StringUtils.isNotEmpty(str)) {
                    TrackParamsBuilder params = new TrackParamsBuilder();
                    params.put("s_stage", str);
                    params.put("s_api", str2);
                    if (StringUtils.isEmpty(str3)) {
                        str3 = "7850";
                    }
                    params.put("s_catch_code", str3);
                    params.put("s_catch_msg", str4);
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
     * name() values are the "api" strings callers send, so renaming a constant changes which
     * commands are accepted.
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
     * Base for backend responses. Success needs a JSON body with code 200; the "data" string is
     * then parsed and passed to onResponse, possibly as null.
     */
    public abstract class ApiResponseCallback implements HttpRequester.ResponseCallback {
        public String apiName;

        public ApiResponseCallback(String str) {
            this.apiName = str;
        }

        @Override
        public void onSuccess(String str) {
            try {
                JSONObject parseJson = JsonHelper.parseJson(str);
                if (parseJson == null) {
                    new ResultReporter().setApi(this.apiName).setMessage("服务端数据错误").report();
                } else if (parseJson.optInt("code", -1) != 200) {
                    new ResultReporter().setApi(this.apiName).setMessage("失败").report();
                } else {
                    onResponse(JsonHelper.parseJson(parseJson.optString("data", "")));
                }
            } catch (Exception e) {
                // Exceptions thrown by onResponse also land here and are reported with the
                // exception text.
                new ResultReporter().setApi(this.apiName).setMessage(e.toString()).report();
                AccountLogger.logEvent("response_parser", this.apiName, "", e.toString());
            }
            AccountSdk.this.endFailedRefresh(this.apiName);
        }

        protected abstract void onResponse(JSONObject jSONObject);

        @Override
        public void onError(int i, String str) {
            try {
                JSONObject parseJson = JsonHelper.parseJson(str);
                String str2 = "";
                int i2 = 0;
                if (parseJson != null) {
                    i2 = parseJson.optInt("code", 0);
                    str2 = parseJson.optString("message", "");
                }
                String str3 = this.apiName;
                AccountSdk.this.endFailedRefresh(str3);
                // The logged code and message prefer the ones from the error body over the HTTP
                // status and the raw text.
                AccountLogger.logEvent("response_error", str3, i2 == 0 ? i + "" : i2 + "", StringUtils.isEmpty(str2) ? str : str2);
                // A 401 starts a refresh, and the raw error is still reported below.
                if (i == 401) {
                    AccountSdk.this.refreshToken();
                }
                // Signed in on another device
                if (i == 403) {
                    try {
                        AccountSdk.this.platformSdk.signOut("google");
                    } catch (Exception e) {
                    }
                    // Clearing the token and provider uid makes save() mark the account logged
                    // out.
                    AccountCache.getInstance().setToken("").setProviderUid("").save();
                    new ResultReporter().setApi(this.apiName).setMessage("多设备登录").setCode(3004).report();
                    return;
                }
                new ResultReporter().setApi(this.apiName).setMessage(str).report();
            } catch (Exception e2) {
                AccountLogger.logEvent("exception", this.apiName, "7850", e2.toString());
            }
        }

        @Override
        public void onFailure(int i, String str) {
            try {
                // Transport failure with no server response.
                AccountSdk.this.endFailedRefresh(this.apiName);
                AccountLogger.logEvent("net_fail", this.apiName, i + "", str);
                new ResultReporter().setApi(this.apiName).setMessage(str).report();
            } catch (Exception e) {
                AccountLogger.logEvent("exception", this.apiName, "7850", e.toString());
            }
        }
    }
}
