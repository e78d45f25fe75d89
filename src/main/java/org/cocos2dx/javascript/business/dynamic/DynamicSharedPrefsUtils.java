/*
 * Holds a mutable static vid string; isAllowBusinessServerAb always returns false.
 */
package org.cocos2dx.javascript.business.dynamic;

public class DynamicSharedPrefsUtils{

    /***
     * vid
     */
    public static String dynamic_vid = "";

    private DynamicSharedPrefsUtils(){
    }

    /**
     * 是否允许业务服务器ab测实验生效
     */
    public static boolean isAllowBusinessServerAb(){
        return false;
    }

}
