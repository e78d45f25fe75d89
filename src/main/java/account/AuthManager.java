/*
 * Keeps sign-in providers in a map keyed by platform name and relays their results to the callback
 * given at construction. The constructor loads the google and facebook providers by reflection and
 * skips any that fail to load. Each provider reports back through this object's AuthCallback
 * methods. onActivityResult forwards nothing until initProvider has succeeded for some platform.
 * An availability report can remove the google provider, after which signIn and signOut for google
 * report a failure.
 */
package account;

import android.app.Activity;
import android.content.Intent;

import com.zaldetec.juggle.common.utils.StringUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.JsonUtils;
import org.cocos2dx.javascript.auth.AuthBaseConfig;
import org.cocos2dx.javascript.auth.platform.AuthProvider;
import org.json.JSONObject;

/**
 * 认证管理器：管理多平台认证提供者（Google、Facebook）
 */
public class AuthManager implements AuthProvider.AuthCallback {
    private Activity activity;
    /**
     * Keyed by the platform strings passed to registerProvider. A name that is missing here makes
     * signIn and signOut report code -1 with the name in the message.
     */
    private Map<String, AuthProvider> providers = new HashMap<>();
    private boolean initialized = false;
    private AuthProvider.AuthCallback callback;
    private AuthBaseConfig host;
    /**
     * 构造函数
     */
    public AuthManager(Activity activity, AuthBaseConfig host, AuthProvider.AuthCallback callback) {
        this.activity = activity;
        this.host = host;
        this.callback = callback;
        // 注册支持的平台
        try{
            registerGoogle();
        }catch (Exception e){

        }
        try{
            registerFacebook();
        }catch (Exception e){

        }
    }

    // 通过反射按类名创建认证提供者并注册
    private void registerProvider(String platform, String className, Activity activity) throws Exception {
        // Loading by name keeps this class free of compile-time links to the providers. A provider
        // must declare a constructor taking (Activity, AuthBaseConfig, AuthCallback). It receives
        // this manager as its callback, so its results pass through the methods below.
        Class<?> cls = Class.forName(className); // 运行时加载
        Constructor<?> ctor = cls.getDeclaredConstructor(Activity.class,AuthBaseConfig.class,AuthProvider.AuthCallback.class);
        AuthProvider provider = (AuthProvider)ctor.newInstance(activity, host, this);
        // A second registration under the same platform replaces the earlier provider.
        providers.put(platform, provider);
    }

    // 注册Fb登录
    private void registerFacebook() throws Exception {
        registerProvider("facebook", "org.cocos2dx.javascript.auth.platform.FacebookAuthProvider",activity);
    }
    // 注册google登录
    private void registerGoogle() throws Exception {
        registerProvider("google", "org.cocos2dx.javascript.auth.platform.GoogleAuthProvider",activity);
    }
    /**
     * 认证成功回调
     */
    @Override
    public void onAuthSuccess(String data) {
        if(callback != null){
            callback.onAuthSuccess(data);
        }
    }
    /**
     * 认证失败回调
     */
    @Override
    public void onAuthFailure(int code,String msg) {
        if(callback != null){
            callback.onAuthFailure(code,msg);
        }
    }
    /**
     * 平台可用状态回调
     */
    @Override
    public void onAuthInfo(String data) {
        // Expects JSON text with platform and isAvailable fields. Unparseable input is ignored,
        // and a missing isAvailable counts as available, so only an explicit false removes a
        // provider.
        JSONObject json = JsonUtils.parseJsonObject(data);
        if(json == null){
            return;
        }
        String name = json.optString("platform","");
        boolean isAvailable = json.optBoolean("isAvailable",true);
        // Only google is acted on, and reports for other platforms leave the map unchanged.
        // Platform.google.name() yields google, the same key that registerGoogle stored.
        if(StringUtils.isEqual(name,AccountBridge.Platform.google.name())){
            if(!isAvailable){// 平台不可用时移除对应的认证提供者
                providers.remove(AccountBridge.Platform.google.name());
            }
        }

    }

    /**
     * 转发onActivityResult到认证提供者
     */
    public void onActivityResult(String name,int requestCode, int resultCode, Intent data) {

        // One flag covers every provider, so once any provider has been initialized, results for
        // every registered name are forwarded.
        if(!initialized){
            return;
        }
        AuthProvider authprovider = providers.get(name);
        if(authprovider != null){
            authprovider.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void initProvider(String name) throws Exception {
        AuthProvider authprovider = providers.get(name);
        if(authprovider == null){
            return;
        }
        // initialize runs before the flag is set. If it throws, the flag stays false and the
        // exception reaches the caller. An unknown name returns without setting the flag.
        authprovider.initialize();
        initialized = true;
    }
    /**
     * 发起登录
     * @param providerName 平台名称
     */
    public void signIn(String providerName ) {
        AuthProvider provider = providers.get(providerName);
        if (provider != null) {
            provider.signIn();
        } else if(callback != null){
            callback.onAuthFailure(-1,"Auth provider not registered: " + providerName );
        }
    }

    public void signOut(String providerName){
        AuthProvider provider = providers.get(providerName);
        if (provider != null) {
            provider.signOut();
        } else if(callback != null){
            callback.onAuthFailure(-1,"Auth provider not registered: " + providerName );
        }
    }
}
