package org.cocos2dx.javascript.model;

import java.util.List;

import java.util.Arrays;

/**
 * 对象列表助手类，用于将单个对象包装为列表
 */
public final class ObjectListHelperLumen {
    
    /**
     * 将对象包装为列表
     * @param dataSdkTz 要包装的对象
     * @return 只包含该对象的列表
     */
    public static List toList(Object dataSdkTz) {

        // A null argument yields a one-element array holding null.
        return Arrays.asList(new Object[]{dataSdkTz});
    }
}
