/*
 * Creates Google and Facebook sign-in providers by reflection, keyed by platform name, and routes
 * init, sign-in, sign-out and activity results to the provider named by the caller. Registration
 * happens in the constructor; a provider whose class or constructor cannot be loaded is simply
 * absent from the map. Because each provider is given this manager as its callback, provider
 * results pass through here and are forwarded to the caller's callback. A Google provider reported
 * as unavailable is removed so later calls for it no longer reach it.
 */
package org.cocos2dx.javascript.auth;

import android.app.Activity;
import android.content.Intent;

import com.zaldetec.juggle.common.utils.StringUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.JSONUtils;
import org.cocos2dx.javascript.auth.platform.AuthProvider;
import org.json.JSONObject;

public class AuthManager implements AuthProvider.AuthCallback {
    public static final String TAG = "AuthControl";

    private Activity mActivity;
    private AuthBaseConfig mAuthBaseConfig;
    private AuthProvider.AuthCallback mAuthCallback;
    /**
     * Keys are the platform strings "google" and "facebook" used at registration; lookups with any
     * other name find nothing.
     */
    private Map<String, AuthProvider> authProviders = new HashMap<>();
    private boolean isInit = false;

    public AuthManager(Activity activity, AuthBaseConfig authBaseConfig, AuthProvider.AuthCallback callback) {
        mActivity = activity;
        mAuthBaseConfig = authBaseConfig;
        mAuthCallback = callback;
        // Each registration has its own try so a failure loading one provider does not stop the
        // other from registering.
        try {
            registerProviderGoogle();
        }catch (Exception e){
        }
        try {
            registerProviderFacebook();
        }catch (Exception e){
        }
    }

    private void registerProvider(String platform, String clazzClassPath, Activity activity) throws Exception {
        Class<?> providerClass = Class.forName(clazzClassPath);
        // The provider class must declare a constructor taking exactly (Activity, AuthBaseConfig,
        // AuthCallback); otherwise an exception is thrown and that platform is skipped.
        Constructor<?> constructor = providerClass.getDeclaredConstructor(Activity.class, AuthBaseConfig.class, AuthProvider.AuthCallback.class);
        AuthProvider provider = (AuthProvider) constructor.newInstance(activity, mAuthBaseConfig,this);
        authProviders.put(platform, provider);
    }

    private void registerProviderFacebook() throws Exception {
        registerProvider("facebook",
                "org.cocos2dx.javascript.auth.platform.FacebookAuthProvider", mActivity);
    }

    private void registerProviderGoogle() throws Exception {
        registerProvider("google",
                "org.cocos2dx.javascript.auth.platform.GoogleAuthProvider", mActivity);
    }

    /**
     * 初始化对应平台的sdk
     * @param api
     */
    public void init(String api) throws Exception {
        // An unknown platform returns silently without changing isInit.
        AuthProvider authProvider = authProviders.get(api);
        if (null == authProvider)
            return;
        authProvider.initialize();
        // isInit is shared by all platforms: once any provider initializes, handleActivityResult
        // forwards results for every registered provider.
        isInit = true;
    }

    public void handleActivityResult(final String platform, int requestCode, int resultCode, Intent data) {
        if (isInit) {
            AuthProvider authProvider = authProviders.get(platform);
            if (null != authProvider)
                authProvider.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 登录第三方平台api，返回结果
     * @param api
     */
    public void signIn(String api) {
        // signIn does not check isInit; only an unregistered platform is reported, with code -1.
        AuthProvider authProvider = authProviders.get(api);
        if (null != authProvider) {
            authProvider.signIn();
        } else {
            if (null != mAuthCallback)
                mAuthCallback.onAuthFailure(-1, "Auth provider not registered: " + api);
        }
    }

    public void signOut(String api) {
        AuthProvider authProvider = authProviders.get(api);
        if (null != authProvider) {
            authProvider.signOut();
        } else {
            if (null != mAuthCallback)
                mAuthCallback.onAuthFailure(-1, "Auth provider not registered: " + api);
        }
    }

    @Override
    public void onAuthSuccess(String GmsToken) {
        if (null != mAuthCallback)
            mAuthCallback.onAuthSuccess(GmsToken);
    }

    @Override
    public void onAuthInfo(String info) {
        // Unparseable info is ignored.
        JSONObject infoJson = JSONUtils.newJSONObject(info);
        if (null == infoJson)
            return;
        String platform = infoJson.optString("platform","");
        // A missing isAvailable counts as true, so the provider is removed only when the flag is
        // explicitly false.
        boolean isAvailable = infoJson.optBoolean("isAvailable",true);
        // 下次初始化忽略此platform,只对google
        if (StringUtils.equals(platform, AccountControl.PlatformType.google.name()) && !isAvailable) {
            // PlatformType.google.name() yields "google", matching the key used in
            // registerProviderGoogle.
            authProviders.remove(AccountControl.PlatformType.google.name());
        }
    }

    @Override
    public void onAuthFailure(int errorCode, String errorMessage) {
        if (null != mAuthCallback)
            mAuthCallback.onAuthFailure(errorCode, errorMessage);
    }

}
