/*
 * Supplies the no-op base that platform auth providers extend: it stores the activity, config and
 * callback passed to the constructor, and leaves initialize, signIn, signOut and
 * handleActivityResult empty for subclasses to override. All results go out through three helpers.
 * Each helper does nothing when no callback was given, and it swallows any exception the callback
 * throws, so a failing listener never breaks the provider's own flow.
 */
package org.cocos2dx.javascript.auth.platform;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.javascript.auth.AuthBaseConfig;

import org.json.JSONObject;

public class BaseAuthProvider implements AuthProvider {
    public static final String VERSION = "0.1.0";
    /**
     * Taken from the runtime class, so each subclass logs under its own name rather than this
     * class's.
     */
    protected String TAG = this.getClass().getSimpleName();

    protected Activity mActivity;
    protected AuthBaseConfig mAuthBaseConfig;
    protected AuthCallback mAuthCallback;

    //异常
    protected int ERROR_EXCEPTION_SDK_CODE = 9900;
    protected String ERROR_EXCEPTION_SDK_MSG = "发生异常";

    //取消授权
    protected int ERROR_CANCEL_CODE = 9001;
    protected String ERROR_CANCEL_MSG = "取消授权";

    protected int ERROR_FAILED_CODE = 9002;
    protected String ERROR_FAILED_MSG = "授权失败";

    protected int ERROR_EXCEPTION_PLATFORM_OTHER = 9003;

    //异常
    protected int ERROR_EXCEPTION_PLATFORM_CODE = 9004;
    protected String ERROR_EXCEPTION_PLATFORM_MSG = "未知异常";

    public BaseAuthProvider() {
    }

    public BaseAuthProvider(Activity activity, AuthBaseConfig authBaseConfig, AuthCallback authCallback) {
        this.mActivity = activity;
        this.mAuthBaseConfig = authBaseConfig;
        this.mAuthCallback = authCallback;
    }

    @Override
    public void initialize() {

    }

    private void printApkSignatureSHA1() {
    }

    private String getSHA1FromSignature(byte[] signatureBytes) throws Exception {
        String str = "";

        return str;
    }

    @Override
    public void signIn() {

    }

    @Override
    public void signOut() {

    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    protected void callbackSuccess(String data) {
        if (mAuthCallback != null) {
            try {
                mAuthCallback.onAuthSuccess(data);
            } catch (Exception e) {

            }
        }
    }

    protected void callbackFail(int code, String data) {
        if (mAuthCallback != null) {
            try {
                mAuthCallback.onAuthFailure(code, data);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Adds the version key to the caller's own object before serialising it, so the caller also
     * sees that key afterwards.
     */
    protected void callbackInfo(JSONObject jsonObject) {
        if (mAuthCallback != null) {
            try {
                jsonObject.put("version", VERSION);
                mAuthCallback.onAuthInfo(jsonObject.toString());
            } catch (Exception e) {

            }
        }
    }
}
