/*
 * Sets out the calls a sign-in platform answers: initialize, signIn, signOut, and activity results
 * passed on through handleActivityResult. Every method returns void, so results reach the caller
 * only through AuthCallback.
 */
package org.cocos2dx.javascript.auth.platform;

import android.content.Intent;

/**
 * One sign-in platform (e.g. Google). Providers are built by reflection with an (Activity,
 * AuthBaseConfig, AuthCallback) constructor and report through the AuthCallback.
 */
public interface AuthProvider {

    void initialize();

    void signIn();

    void signOut();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Success carries the platform's account JSON, failure a code and message, info a JSON with
     * "platform" and "isAvailable".
     */
    interface AuthCallback {
        void onAuthSuccess(String data);

        void onAuthFailure(int code, String msg);

        void onAuthInfo(String info);
    }
}
