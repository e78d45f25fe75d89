/*
 * Declares a package-private isSend flag and a static getConfigFromDatatester entry point.
 */
package org.cocos2dx.javascript.datatester;

public class GameHelper {
    static boolean isSend = false;

    public static void getConfigFromDatatester() {
    }

}
