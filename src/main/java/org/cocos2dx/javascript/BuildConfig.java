package org.cocos2dx.javascript;

/**
 * What the Android build generates for the app: this is a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
