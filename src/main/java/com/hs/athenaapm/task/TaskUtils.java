/*
 * Decides whether a captured stack is kept: stacks containing the library's own package are
 * rejected.
 */
package com.hs.athenaapm.task;

public class TaskUtils {

    public static boolean blockValid(String blockStack){
        //包含和apm相关的内容则舍去，不统计到最终结果中去
        if (blockStack.indexOf("com.hs.athenaapm") != -1) {
            return false;
        }
        return true;
    }
}
