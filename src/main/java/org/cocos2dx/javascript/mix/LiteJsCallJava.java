/*
 * Lite target is the negation of AppActivity.isADShow; the asset prefix is liteAssets when
 * LiteModeHelper.liteMode is set, else empty.
 */
package org.cocos2dx.javascript.mix;

import org.cocos2dx.javascript.AppActivity;

import report.LiteModeHelper;

public class LiteJsCallJava {


    public static boolean callNativeIsLiteTarget() {
        return !AppActivity.isADShow
                ;
    }

    public static String callNativeGetAssertPrefix() {
        return LiteModeHelper.liteMode ? "liteAssets" : "";
    }

}
