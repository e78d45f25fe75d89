/*
 * Applies a new top grade from a JSON message. The value is saved to MMKV and HsWidgetUtils.grade
 * only when it exceeds the stored one. After that, every provider class in widgetClasses is
 * redrawn and the cache's loop is set to its current getNowLoop value.
 */
package org.cocos2dx.javascript.widget;

import android.content.Context;

import com.zaldetec.juggle.common.utils.VSPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HsWidgetMainProcess {

    private static final String TAG_EXPAND = "MainProcess : ";

    public static void refresh(Context context, JSONObject object) {
        // A missing or non-integer topGrade stays 0, which fails the strict comparison when no
        // grade is stored yet.
        int topGrade = 0;
        try {
            topGrade = object.getInt("topGrade");
        } catch (JSONException e) {
        }
        // 1.新的等级大于原始等级才会更新
        int oldGrade = VSPUtils.getInstance().getMMKV().getInt(HsWidgetConstants.SP_TOPGRADE, 0);
        if (oldGrade < topGrade) {
            // 1.保存
            VSPUtils.getInstance().getMMKV().putInt(HsWidgetConstants.SP_TOPGRADE, topGrade);
            HsWidgetUtils.grade = topGrade;

            // 2.更新桌面小组件
            Class<?>[] classes = HsWidgetConstants.widgetClasses;
            int length = classes.length;
            for (int i = 0; i < length; i++) {
                HsWidgetUtils.updateAll(context, classes[i]);
            }

            // 3.更新轮数
            HsWidgetCache.getInstance().updateLoop(HsWidgetCache.getInstance().getNowLoop());
        }
    }
}
