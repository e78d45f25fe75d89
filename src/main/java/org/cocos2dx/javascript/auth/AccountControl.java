/*
 * Routes account requests from the game script to Google sign-in, sign-out, profile and progress
 * upload, data download and token refresh, and reports outcomes back through CallbackCenter.
 * execute parses the request JSON, rejects missing fields, applies the token gate to guarded apis
 * and then dispatches to an execute method. The network methods build a parameter map stamped with
 * a nonce and a timestamp, sign it with SortParamKeyUtils, and pass it to AccountHttp with an
 * HsAuthCallbck subclass that handles the reply. Google sign-in is asynchronous: executeBind
 * starts it, handleActivityResult forwards the activity result, and onAuthSuccess sends the bind
 * request. Token state lives in the shared AccountCache singleton, where status 1 means valid and
 * status 3 marks a refresh in flight.
 */
package org.cocos2dx.javascript.auth;

import android.app.Activity;
import android.content.Intent;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.HSTracker;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JSONUtils;
import org.cocos2dx.javascript.auth.bean.DataBind;
import org.cocos2dx.javascript.auth.bean.DataInfo;
import org.cocos2dx.javascript.auth.platform.AuthProvider;
import org.cocos2dx.javascript.season.HttpManager;
import org.cocos2dx.javascript.utils.SortParamKeyUtils;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

public class AccountControl implements AuthProvider.AuthCallback {
    public static final String TAG = "AccountControl";
    // 关闭服务端的所有交互功能
    private boolean isOpenServer = true;
    /**
     * Created only when the server switch is on and otherwise left null, but execute returns
     * before using it whenever isOpenServer is false.
     */
    private AuthManager mAuthManager;
    private AccountHttp mHttpManager;
    private Activity mActivity;
    /**
     * Time in ms of the last accepted bind, signOut or signAgain call. All three share it, so any
     * of them arriving within 1000 ms of another is dropped with no callback to script.
     */
    private long clickTime = 0;
    /**
     * Resolved once in the constructor and sent as the X-Device-ID header on every request built
     * here, and also as device_id in the bind and refresh bodies.
     */
    private String mDeviceId = "";
    private String mPackagename = "";
    /**
     * Nickname and avatar from the latest bind or signAgain request. onAuthSuccess reads them
     * later, when the Google result arrives, so they must be set before sign-in completes.
     */
    private String mNickName = "";
    private String mAvatar = "";
    /**
     * Token status saved by executeRefreshToken just before it writes 3, so that endFailedRefresh
     * can put it back if the refresh fails.
     */
    private int mStatusBeforeRefresh;

    /**
     * handleActivityResult ignores results that carry any other request code.
     */
    public static final int REQUESTCODE_SIGN_GOOGLE = 900100;
    /**
     * Set by executeBind before sign-in starts. handleActivityResult forwards a result only while
     * this is non-empty.
     */
    private String signPlatform;

    /**
     * Sends account errors as a single tracking event type, with the stage, api, code and message
     * under s_ keys.
     */
    public static class Track {
        public static final String EVENTNAME_EXCEPTION = "s_account_exception";
        public static final String EXCEPTION_STAGE_EXCEPTION = "exception";//方法内主流程的捕获
        public static final String EXCEPTION_STAGE_NET_FAIL = "net_fail";
        public static final String EXCEPTION_STAGE_JSON_NATIVE = "json_native";
        public static final String EXCEPTION_STAGE_JSON_REQUEST = "json_request";
        public static final String EXCEPTION_STAGE_JSON_SERVER = "json_server";
        public static final String EXCEPTION_STAGE_PLATFORM = "platform";// 三方登录过程中的异常
        public static final String EXCEPTION_STAGE_HTTP_START = "http_start";
        public static final String EXCEPTION_STAGE_RESPONSE_PARSER = "response_parser";//response响应解析
        public static final String EXCEPTION_STAGE_RESPONSE_ERROR = "response_error";//response响应错误处理、服务器返回errorBody
        public static final String EXCEPTION_STAGE_CALLBACK = "callback";

        /**
         * Short form with no api name and the default catch code.
         */
        public static void sendEventException(String stage, String catchMsg) {
            sendEventException(stage, "", "6782", catchMsg);
        }

        public static void sendEventException(String stage, String api, String catchCode, String catchMsg) {
            try {
                // An empty stage sends nothing. Any exception thrown while sending is swallowed,
                // so tracking cannot throw into the caller.
                if (StringUtils.isNotEmpty(stage)) {
                    JsonBuilder jsonBuilder = new JsonBuilder();
                    jsonBuilder.put("s_stage", stage);
                    jsonBuilder.put("s_api", api);
                    // An empty code falls back to the same default that the short overload uses.
                    if (StringUtils.isEmpty(catchCode)) {
                        catchCode = "6782";
                    }
                    jsonBuilder.put("s_catch_code", catchCode);
                    jsonBuilder.put("s_catch_msg", catchMsg);
                    GlDataManager.thinking.eventTracking(EVENTNAME_EXCEPTION, jsonBuilder.builder());
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Only google is handled by executeBind and executeSignOut. facebook reaches their
     * unknown-channel branch.
     */
    public enum PlatformType {
        google,
        facebook,
    }

    /**
     * Constant names are matched against the request's api string and sent back as the api of
     * callbacks, so renaming a constant changes the strings that script must send and receive.
     */
    public enum ApiName {
        getInfo,// 获取运营配置接口bean
        bind,// 绑定三方账号
        signAgain,// 三方账号再次登录
        signOut,// 账号登出，服务端不进行通知
        dataPushProfile,// 只上传三方昵称头像
        dataPushGame,// 只上传关卡进度
        dataPushUser,// 上传关卡进度和三方昵称头像
        dataPull,// 从服务端拉取数据
        refreshtoken,// 刷新token
    }

    /**
     * Holder class: the single instance is built when getInstance first runs, and class
     * initialization runs the constructor only once.
     */
    private static class InstanceHolder {
        private static final AccountControl instance = new AccountControl();

        public static AccountControl get() {
            return instance;
        }
    }

    /**
     * Every caller shares this one instance, and with it the cached nickname, avatar, platform and
     * click-time fields.
     */
    public static AccountControl getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Base for response handlers. It unwraps the server envelope, turns failures into script
     * callbacks and tracking events, and restores the token status when a refresh fails.
     */
    public abstract class HsAuthCallbck implements HttpManager.Callback {
        public String mApiName = "";

        public HsAuthCallbck(String apiName) {
            mApiName = apiName;
        }

        protected abstract void onSuccessReal(JSONObject data);

        @Override
        public void onSuccess(String bodyStr) {
            try {
                JSONObject jsData = null;
                JSONObject json = JSONUtils.newJSONObject(bodyStr);
                if (json != null) {
                    // Only code 200 in the body counts as success. For example, a body of
                    // {"code":500} delivered with HTTP 200 still produces the generic failure
                    // callback.
                    int code = json.optInt("code", -1);
                    if (code == 200) {
                        // data is read as a string and parsed again, so both a nested object and a
                        // JSON-encoded string reach onSuccessReal.
                        String data = json.optString("data", "");
                        jsData = JSONUtils.newJSONObject(data);
                        onSuccessReal(jsData);
                    } else {
                        // The server's own code and message are not passed on here, so script only
                        // sees a generic failure.
                        new CallbackCenter().setApi(mApiName).setMsg("失败").callbackNative();
                    }
                } else {
                    new CallbackCenter().setApi(mApiName).setMsg("服务端数据错误").callbackNative();
                }
            } catch (Exception e) {
                // Exceptions from parsing and from onSuccessReal itself both land here.
                new CallbackCenter().setApi(mApiName).setMsg(e.toString()).callbackNative();
                Track.sendEventException(Track.EXCEPTION_STAGE_RESPONSE_PARSER, mApiName, "", e.toString());
            }
            // Runs on every path above. If a refreshtoken reply did not store a new token, the
            // status is still 3 and gets restored.
            endFailedRefresh(mApiName);
        }

        @Override
        public void onError(int httpStatus, String errorBody) {
            try {
                // 状态码错误：JsonUtils.newJsonObject，比如401和403的处理
                JSONObject jsError = JSONUtils.newJSONObject(errorBody);
                int code = 0;
                String message = "";
                if (jsError != null) {
                    code = jsError.optInt("code", 0);
                    message = jsError.optString("message", "");
                }
                // A non-zero server code takes precedence over the HTTP status. A body of
                // {"code":40101} gives "40101", while an unparsable body with status 500 gives
                // "500".
                String codeStr = code != 0 ? "" + code : "" + httpStatus;
                String trackedMessage = StringUtils.isEmpty(message) ? errorBody : message;
                // Restores the status before the executeRefreshToken call below, so a new refresh
                // records the restored status rather than 3.
                endFailedRefresh(mApiName);
                Track.sendEventException(Track.EXCEPTION_STAGE_RESPONSE_ERROR, mApiName, codeStr, trackedMessage);
                // A 401 both starts a refresh and, through the else branch below, sends the error
                // body to script.
                if (httpStatus == 401) {
                    // 刷新Token
                    executeRefreshToken();
                }
                if (httpStatus == 403) {
                    // 通知登出使用者
                    try {
                        // Sign-out errors are ignored so that the local token and provider uid are
                        // still cleared.
                        getAuthManager().signOut("google");
                    } catch (Exception e) {
                    }
                    // 清理token等数据
                    AccountCache.getInstance().setToken("").setProviderUid("").saveCache();
                    new CallbackCenter().setApi(mApiName).setMsg("多设备登录").setCode(CallbackCenter.STATUS_ERROR_TOKEN_OFFLINE).callbackNative();
                } else {
                    new CallbackCenter().setApi(mApiName).setMsg(errorBody).callbackNative();
                }
            } catch (Exception e) {
                // Failures while handling the error are only tracked; script gets no callback.
                Track.sendEventException(Track.EXCEPTION_STAGE_EXCEPTION, mApiName, "6782", e.toString());
            }
        }

        @Override
        public void onFailure(int errorCode, String message) {
            try {
                // A network failure has no HTTP status, so errorCode is tracked as the catch code
                // instead.
                endFailedRefresh(mApiName);
                Track.sendEventException(Track.EXCEPTION_STAGE_NET_FAIL, mApiName, "" + errorCode, message);
                new CallbackCenter().setApi(mApiName).setMsg(message).callbackNative();
            } catch (Exception e) {
                Track.sendEventException(Track.EXCEPTION_STAGE_EXCEPTION, mApiName, "6782", e.toString());
            }
        }
    }

    /**
     * Reads the server switch from MMKV, defaulting to true. When it is off, nothing else is set
     * up and both managers stay null.
     */
    public AccountControl() {
        try {
            isOpenServer = VSPUtils.getInstance().getMMKV().getBoolean("is_open_account_boolean", true);
            if (isOpenServer) {
                String deviceId = "";
                // Device id lookup order is the cached value, then the tracker id, then a random
                // UUID. A newly chosen id is saved, so later runs reuse it.
                if (StringUtils.isEmpty(AccountCache.getInstance().getDeviceid())) {
                    deviceId = HSTracker.getInstance().getDeviceId();
                    if (StringUtils.isEmpty(deviceId)) {
                        deviceId = UUID.randomUUID().toString();
                    }
                    mDeviceId = deviceId;
                    AccountCache.getInstance().setDeviceid(deviceId).saveCache();
                } else {
                    mDeviceId = AccountCache.getInstance().getDeviceid();
                }
                mPackagename = Cocos2dxHelper.getPackageName();
                // This instance is passed as the auth callback, so provider results come back to
                // onAuthSuccess and onAuthFailure.
                mAuthManager = new AuthManager(AppActivity.app, null, this);
                mHttpManager = new AccountHttp();
            }
        } catch (Exception e) {
            Track.sendEventException(Track.EXCEPTION_STAGE_EXCEPTION, "construct", "6782", e.toString());
        }
    }

    /**
     * Entry point from script. param is JSON with a string api and an object apiParam; bind and
     * signOut also read platform from the top level, not from apiParam. Rejections answer through
     * CallbackCenter, while debounced calls get no answer and exceptions only reach tracking.
     */
    public void execute(Activity activity, String param) {
        String api = "";
        try {
            JSONObject json = JSONUtils.newJSONObject(param);
            if (json == null) {
                // A missing or unparsable param has no api, so this callback carries no api name.
                new CallbackCenter().setMsg("param缺失").callbackNative();
                Track.sendEventException(Track.EXCEPTION_STAGE_EXCEPTION, "", "6782", "param缺失");
                return;
            }
            api = json.optString("api", "");
            if (StringUtils.isEmpty(api)) {
                new CallbackCenter().setMsg("api参数缺失").callbackNative();
                Track.sendEventException(Track.EXCEPTION_STAGE_EXCEPTION, "", "6782", "api参数缺失");
                return;
            }
            // Checked before apiParam, so a closed server answers even when apiParam is absent.
            if (!isOpenServer) {
                new CallbackCenter().setApi(api).setMsg("服务端已关闭该功能").callbackNative();
                return;
            }

            JSONObject apiParam = json.optJSONObject("apiParam");
            if (apiParam == null) {
                new CallbackCenter().setApi(api).setMsg("apiParam参数缺失").callbackNative();
                Track.sendEventException(Track.EXCEPTION_STAGE_EXCEPTION, api, "6782", "apiParam参数缺失");
                return;
            }

            mActivity = activity;
            AuthManager authManager = getAuthManager();
            if (authManager == null) {
                new CallbackCenter().setApi(api).setMsg("SDK创建失败").callbackNative();
                return;
            }

            // 需要校验权限的api
            if (StringUtils.equals(api, ApiName.dataPushUser.name()) || StringUtils.equals(api, ApiName.dataPushGame.name()) || StringUtils.equals(api, ApiName.dataPull.name()) || StringUtils.equals(api, ApiName.dataPushProfile.name())
                    || StringUtils.equals(api, ApiName.refreshtoken.name()) || StringUtils.equals(api, ApiName.signAgain.name())
            ) {
                // Guard order is token present, then status 1, then not signed out. signAgain
                // skips only the last check.
                if (!AccountCache.getInstance().isDataPushOrPull()) {
                    new CallbackCenter().setApi(api).setCode(CallbackCenter.STATUS_ERROR_TOKEN_MISS).setMsg("Token缺失").callbackNative();
                    return;
                }
                // Status 3 means a refresh is already pending, so only other bad statuses start a
                // new one. Either way this call fails now, and script must send it again.
                if (AccountCache.getInstance().getTokenStatus() != 1) {
                    // token不正确
                    new CallbackCenter().setApi(api).setCode(CallbackCenter.STATUS_ERROR_TOKEN_INVALID).setMsg("Token已失效").callbackNative();
                    if (AccountCache.getInstance().getTokenStatus() != 3) {
                        executeRefreshToken();
                    }
                    return;
                }
                if (!StringUtils.equals(api, ApiName.signAgain.name())) {
                    if (AccountCache.getInstance().isSignOut()) {
                        // 执行过登出操作
                        new CallbackCenter().setApi(api).setCode(CallbackCenter.STATUS_ERROR_SIGNOUT).setMsg("请先调用SignAgain").callbackNative();
                        return;
                    }
                }
            }

            // Dispatch uses the exact api name. Names outside ApiName fall through to the
            // unknown-api callback.
            if (StringUtils.equals(ApiName.getInfo.name(), api)) {
                executeGetInfo();
            } else if (StringUtils.equals(ApiName.bind.name(), api)) {
                // The timestamp is taken before the nickname and avatar checks, so a rejected call
                // still blocks a retry for 1000 ms.
                if (System.currentTimeMillis() - clickTime > 1000) {
                    clickTime = System.currentTimeMillis();
                    mNickName = apiParam.optString("nickname", "");
                    if (StringUtils.isEmpty(mNickName)) {
                        new CallbackCenter().setApi(api).setMsg("apiParam的nickname缺失").callbackNative();
                        return;
                    }
                    mAvatar = apiParam.optString("avatar", "");
                    if (StringUtils.isEmpty(mAvatar)) {
                        new CallbackCenter().setApi(api).setMsg("apiParam的avatar缺失").callbackNative();
                        return;
                    }
                    // Passes the whole request, since platform is read from the top level.
                    executeBind(json);
                }
            } else if (StringUtils.equals(ApiName.signOut.name(), api)) {
                if (System.currentTimeMillis() - clickTime > 1000) {
                    clickTime = System.currentTimeMillis();
                    executeSignOut(json);
                }
            } else if (StringUtils.equals(ApiName.dataPushGame.name(), api) || StringUtils.equals(ApiName.dataPushUser.name(), api) || StringUtils.equals(ApiName.dataPushProfile.name(), api)) {
                if (StringUtils.equals(ApiName.dataPushProfile.name(), api)) {
                    JSONObject profile = apiParam.optJSONObject("profile");
                    if (profile == null) {
                        new CallbackCenter().setApi(api).setMsg("apiParam的profile参数错误").callbackNative();
                        return;
                    }
                    executeDataPushProfile(profile);
                } else if (StringUtils.equals(ApiName.dataPushGame.name(), api)) {
                    JSONObject game_progress = apiParam.optJSONObject("game_progress");
                    if (game_progress == null) {
                        new CallbackCenter().setApi(api).setMsg("apiParam的game_progress参数错误").callbackNative();
                        return;
                    }
                    executeDataPushGame(game_progress);
                } else if (StringUtils.equals(ApiName.dataPushUser.name(), api)) {
                    // dataPushUser needs both objects; if either one is missing, the whole call is
                    // rejected.
                    JSONObject game_progress = apiParam.optJSONObject("game_progress");
                    if (game_progress == null) {
                        new CallbackCenter().setApi(api).setMsg("apiParam的game_progress参数错误").callbackNative();
                        return;
                    }
                    JSONObject profile = apiParam.optJSONObject("profile");
                    if (profile == null) {
                        new CallbackCenter().setApi(api).setMsg("apiParam的profile参数错误").callbackNative();
                        return;
                    }
                    executeDataPushUser(game_progress, profile);
                }
            } else if (StringUtils.equals(ApiName.signAgain.name(), api)) {
                if (System.currentTimeMillis() - clickTime > 1000) {
                    clickTime = System.currentTimeMillis();
                    mNickName = apiParam.optString("nickname", "");
                    if (StringUtils.isEmpty(mNickName)) {
                        new CallbackCenter().setApi(api).setMsg("apiParam的nickname缺失").callbackNative();
                        return;
                    }
                    mAvatar = apiParam.optString("avatar", "");
                    if (StringUtils.isEmpty(mAvatar)) {
                        new CallbackCenter().setApi(api).setMsg("apiParam的avatar缺失").callbackNative();
                        return;
                    }
                    // signAgain sends apiParam itself as the profile, so the nickname and avatar
                    // travel inside it along with any other keys.
                    executeSignAgain(apiParam);
                }
            } else if (StringUtils.equals(ApiName.dataPull.name(), api)) {
                // A pull sends only nonce and t in its body.
                executeDataPull(json);
            } else if (StringUtils.equals(ApiName.refreshtoken.name(), api)) {
                // A direct refreshtoken request only gets here with status 1, so that is the prior
                // status it records.
                executeRefreshToken();
            } else {
                new CallbackCenter().setApi(api).setMsg("未知的api").callbackNative();
            }

        } catch (Exception e) {
            Track.sendEventException(Track.EXCEPTION_STAGE_EXCEPTION, api, "6782", e.toString());
        }
    }

    /**
     * Forwards a Google sign-in result to the auth manager. Errors are swallowed, so a failure
     * here produces no callback.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUESTCODE_SIGN_GOOGLE) {
            // Result returned from launching the Intent
            if (!StringUtils.isEmpty(signPlatform)) {
                AuthManager authManager = getAuthManager();
                if (authManager != null) {
                    try {
                        authManager.handleActivityResult(signPlatform, requestCode, resultCode, data);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private AuthManager getAuthManager() {
        return mAuthManager;
    }

    // 绑定三方账号
    private void executeBind(JSONObject param) {
        String platformStr = param.optString("platform", "");
        // Any other platform gets the unknown-channel answer, and that callback's api is the
        // platform string rather than bind.
        if (StringUtils.equals(PlatformType.google.name(), platformStr)) {
            signPlatform = PlatformType.google.name();
            try {
                // init runs before every signIn.
                getAuthManager().init("google");
                getAuthManager().signIn("google");
            } catch (Exception e) {
                Track.sendEventException(Track.EXCEPTION_STAGE_EXCEPTION, ApiName.bind.name(), "6782", e.toString());
            }
        } else {
            new CallbackCenter().setApi(platformStr).setMsg("未知渠道").callbackNative();
            Track.sendEventException(Track.EXCEPTION_STAGE_EXCEPTION, ApiName.bind.name(), "6782", "未知渠道");
        }
    }

    // 账号再次登录
    private void executeSignAgain(JSONObject param) {
        executeDataPushProfileBySignAgain(param);
    }

    // 账号登出
    private void executeSignOut(JSONObject param) {
        String platform = param.optString("platform", "");
        if (StringUtils.equals(PlatformType.google.name(), platform)) {
            try {
                // The signed-out flag is set first. Guarded apis other than signAgain are then
                // refused until a signAgain or bind reply clears it.
                AccountCache.getInstance().setSignOut(true);
                getAuthManager().signOut("google");
                // The success payload is a DataBind with an empty nickname and no archive.
                new CallbackCenter().setApi(ApiName.signOut.name()).setData(new DataBind("", platform, null).toJson()).setCode(CallbackCenter.STATUS_SUCCESS).callbackNative();
            } catch (Exception e) {
                new CallbackCenter().setApi(platform).setMsg("加载失败").callbackNative();
                Track.sendEventException(Track.EXCEPTION_STAGE_EXCEPTION, ApiName.signOut.name(), "6782", e.toString());
            }
        } else {
            new CallbackCenter().setApi(platform).setMsg("未知渠道").callbackNative();
        }
    }

    // 获取一些运营的配置信息
    private void executeGetInfo() {
        try {
            new CallbackCenter().setApi(ApiName.getInfo.name()).setCode(CallbackCenter.STATUS_SUCCESS).setData(new DataInfo(isOpenServer).toJson()).callbackNative();
        } catch (Exception e) {
        }
    }

    // 更新游戏关卡进度
    private void executeDataPushGame(JSONObject param) {
        executeDataPush(ApiName.dataPushGame.name(), param, null);
    }

    // 更新三方用户的数据，比如昵称和头像
    private void executeDataPushProfile(JSONObject param) {
        executeDataPush(ApiName.dataPushProfile.name(), null, param);
    }

    // 更新游戏关卡进度和三方用户的数据
    private void executeDataPushUser(JSONObject gameProgress, JSONObject profile) {
        executeDataPush(ApiName.dataPushUser.name(), gameProgress, profile);
    }

    // 三方账号重新登录后同步三方账号的信息
    private void executeDataPushProfileBySignAgain(JSONObject param) {
        executeDataPush(ApiName.signAgain.name(), null, param);
    }


    /**
     * Shared by the three push apis and signAgain. Null parts are left out of the body, so
     * dataPushGame sends no profile key. t is in seconds: 12345678 ms gives 12345. The signature
     * covers the same map that is sent, so add any new key before it is computed.
     */
    private void executeDataPush(String api, JSONObject gameProgress, JSONObject profile) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("nonce", UUID.randomUUID().toString());
        paramsMap.put("t", System.currentTimeMillis() / 1000);
        if (gameProgress != null) {
            paramsMap.put("game_progress", gameProgress);
        }
        if (profile != null) {
            paramsMap.put("profile", profile);
        }
        JSONObject paramsJson = new JSONObject(paramsMap);
        String signParamStr = SortParamKeyUtils.encryptPostParam(paramsJson);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/json");
        headerMap.put("X-Device-ID", mDeviceId);
        headerMap.put("signature", signParamStr);
        headerMap.put("Authorization", "Bearer " + AccountCache.getInstance().getToken());
        // api serves both as the base callback's name and as DataPushCallback.api.
        mHttpManager.dataPush(api, headerMap, paramsMap, new DataPushCallback(this, api, api));
    }

    private void executeDataPull(JSONObject param) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("nonce", UUID.randomUUID().toString());
        paramsMap.put("t", System.currentTimeMillis() / 1000);
        JSONObject paramsJson = new JSONObject(paramsMap);
        String signParamStr = SortParamKeyUtils.encryptPostParam(paramsJson);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("X-Device-ID", mDeviceId);
        headerMap.put("signature", signParamStr);
        headerMap.put("Authorization", "Bearer " + AccountCache.getInstance().getToken());
        mHttpManager.dataPull(headerMap, paramsMap, new DataPullCallback(this, ApiName.dataPull.name()));
    }

    /**
     * Asks for a new token for the stored provider uid. platform and provider are both sent as 1,
     * the same values the bind request uses.
     */
    private void executeRefreshToken() {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("package_name", mPackagename);
        Integer pt = 1;
        paramsMap.put("platform", pt);
        paramsMap.put("provider", pt);
        paramsMap.put("provider_uid", AccountCache.getInstance().getProviderUid());
        paramsMap.put("device_id", mDeviceId);
        paramsMap.put("nonce", UUID.randomUUID().toString());
        paramsMap.put("t", System.currentTimeMillis() / 1000);
        JSONObject paramsJson = new JSONObject(paramsMap);
        String signParamStr = SortParamKeyUtils.encryptPostParam(paramsJson);

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/json");
        headerMap.put("X-Device-ID", mDeviceId);
        headerMap.put("signature", signParamStr);
        // Status 3 is set before sending. Guarded apis then answer 3003 without starting another
        // refresh until RefreshTokenCallback sets 1 or a failed refresh restores the status it had
        // before.
        if (AccountCache.getInstance().getTokenStatus() != 3) {
            mStatusBeforeRefresh = AccountCache.getInstance().getTokenStatus();
        }
        AccountCache.getInstance().setTokenStatus(3).saveCache();
        new AccountHttp().refreshToken(headerMap, paramsMap, new RefreshTokenCallback(this, ApiName.refreshtoken.name()));
    }

    /**
     * Rolls back status 3 only for the refreshtoken handler. Failures of other apis, and a refresh
     * that already stored status 1, leave the status alone.
     */
    private void endFailedRefresh(String apiName) {
        if (StringUtils.equals(apiName, ApiName.refreshtoken.name()) && AccountCache.getInstance().getTokenStatus() == 3) {
            AccountCache.getInstance().setTokenStatus(mStatusBeforeRefresh).saveCache();
        }
    }

    /**
     * token is a JSON string from the provider. The server token is read from the key "token".
     * Platforms other than google are ignored without a callback.
     */
    @Override
    public void onAuthSuccess(String token) {
        // If parsing gives null, the problem is only tracked and script gets no bind callback.
        JSONObject json = JSONUtils.newJSONObject(token);
        if (json != null) {
            String serverToken = json.optString("token", "");
            if (StringUtils.equals(json.optString("platform", ""), PlatformType.google.name())) {
                // These come from the bind or signAgain request that preceded sign-in.
                if (StringUtils.isEmpty(mNickName) || StringUtils.isEmpty(mAvatar)) {
                    new CallbackCenter().setApi(ApiName.bind.name()).setMsg("昵称和头像参数缺失").callbackNative();
                    return;
                }
                if (StringUtils.isEmpty(serverToken)) {
                    new CallbackCenter().setApi(ApiName.bind.name()).setMsg("三方Token缺失").callbackNative();
                    return;
                }
                // The provider token goes to the sign endpoint. BindCallback stores the server
                // token and provider uid that come back.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("package_name", mPackagename);
                paramsMap.put("nickname", mNickName);
                paramsMap.put("avatar", mAvatar);
                Integer pt = 1;
                paramsMap.put("platform", pt);
                paramsMap.put("provider", pt);
                paramsMap.put("token", serverToken);
                paramsMap.put("device_id", mDeviceId);
                paramsMap.put("nonce", UUID.randomUUID().toString());
                paramsMap.put("t", System.currentTimeMillis() / 1000);
                JSONObject paramsJson = new JSONObject(paramsMap);
                String signParamStr = SortParamKeyUtils.encryptPostParam(paramsJson);
                Map<String, String> headerMap = new HashMap<>();
                headerMap.put("X-Device-ID", mDeviceId);
                headerMap.put("signature", signParamStr);
                headerMap.put("Content-Type", "application/json");
                new AccountHttp().sign(headerMap, paramsMap, new BindCallback(this, ApiName.bind.name()));
            }
        } else {
            Track.sendEventException(Track.EXCEPTION_STAGE_PLATFORM, ApiName.bind.name(), "6782", "JSON为null或格式有误");
        }
    }

    @Override
    public void onAuthInfo(String authInfo) {

    }

    @Override
    public void onAuthFailure(int errorCode, String errorMessage) {
        // A cancellation is not tracked but is still reported, with the provider's code passed to
        // script unchanged.
        if (errorCode != CallbackCenter.PLATFORM_CANCEL) {
            Track.sendEventException(Track.EXCEPTION_STAGE_PLATFORM, ApiName.bind.name(), "" + errorCode, errorMessage);
        }
        new CallbackCenter().setApi(ApiName.bind.name()).setCode(errorCode).setMsg(errorMessage).callbackNative();
    }
}
