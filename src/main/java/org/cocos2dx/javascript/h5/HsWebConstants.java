/*
 * Holds the shared log tag and an enum of API names.
 */
package org.cocos2dx.javascript.h5;

public class HsWebConstants {

    public static final String TAG = "HsH5";

    public enum ApiName {
        getUserEmail,
        forum,
        playTiktok,
        marketing,
        marketingJson
    }
}
