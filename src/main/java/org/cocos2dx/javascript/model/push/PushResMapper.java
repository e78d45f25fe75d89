/*
 * Maps a plan index string to an icon or text resource id, returning 0 when there is no match, and
 * tests whether an index is "1".
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

/**
 * 推送资源映射 - 根据方案号获取推送的 icon 和 text 资源
 */
public class PushResMapper {

    /** 根据方案号获取推送 icon 资源ID */
    public static int getIconResByIndex(String planNum) {
        // TextUtils.equals handles null, so null or any value outside "1" to "12" returns 0.
        // Matching is exact, so "01" also returns 0.
        if (TextUtils.equals("1", planNum)) {
            return 2131231559;
        } else if (TextUtils.equals("2", planNum)) {
            return 2131231553;
        } else if (TextUtils.equals("3", planNum)) {
            return 2131231562;
        } else if (TextUtils.equals("4", planNum)) {
            return 2131231554;
        } else if (TextUtils.equals("5", planNum)) {
            return 2131231563;
        } else if (TextUtils.equals("6", planNum)) {
            return 2131231556;
        } else if (TextUtils.equals("7", planNum)) {
            return 2131231564;
        } else if (TextUtils.equals("8", planNum)) {
            return 2131231557;
        } else if (TextUtils.equals("9", planNum)) {
            return 2131231558;
        } else if (TextUtils.equals("10", planNum)) {
            return 2131231555;
        } else if (TextUtils.equals("11", planNum)) {
            return 2131231561;
        } else if (TextUtils.equals("12", planNum)) {
            return 2131231560;
        }
        return 0;
    }

    /** 根据方案号获取推送 text 资源ID */
    public static int getTextResByIndex(String planNum) {
        // Only "1" to "4" have text ids, and everything else, null included, returns 0.
        if (TextUtils.equals(planNum, "1")) {
            return 2131820551;
        } else if (TextUtils.equals(planNum, "2")) {
            return 2131820552;
        } else if (TextUtils.equals(planNum, "3")) {
            return 2131820553;
        } else if (TextUtils.equals(planNum, "4")) {
            return 2131820554;
        }
        return 0;
    }

    /** 判断是否为非第一方案 */
    public static boolean isNotFirstPlan(String planNum) {
        // Null is not equal to "1", so it counts as not the first plan and returns true.
        return !TextUtils.equals(planNum, "1");
    }

    /** 判断是否为第一方案 */
    public static boolean isFirstPlan(String planNum) {
        return TextUtils.equals(planNum, "1");
    }
}
