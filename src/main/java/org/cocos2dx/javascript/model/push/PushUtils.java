/*
 * Shared helpers for the push plan classes. reset reschedules a push under the current plan,
 * userSet reports the current plan number to analytics, and wayNum9999 assigns and persists a
 * fallback plan number when none is set. All three read or write the static AppActivity.opewaynum,
 * so callers such as checkWayNum set that field first.
 */
package org.cocos2dx.javascript.model.push;

import android.text.TextUtils;

import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.datatester.DataTesterHelper;
import org.cocos2dx.javascript.datatester.PushHelper;
import org.cocos2dx.javascript.report.ReportHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUtils {

    public static final String PORTAL_9_NEW_USER = "9_new_user";

    public static void reset(AppActivity activity, String pushToken) {
        // The permission check runs first, and the network check only after it, so a task is sent
        // only when both pass.
        if (ReportHelper.Push.checkNotifiPermission(activity, AppActivity.opewaynum, "", PushModel.taskType)) {
            if (activity == null || !activity.isNetworkAvailable()) {
                return;
            }
            // Passes true and the "reset" portal, where newUserGuide callers pass false and their
            // own portal.
            PushModel.sendPushTask(activity, pushToken, 0, true, "reset");

        }
    }

    public static void userSet() {
        if (!StringUtils.equals(AppActivity.opewaynum, "")) {
            try {
                    // The raw value is wrapped in brackets and parsed, so "9999" becomes the array
                    // [9999]. A JSONException is printed, and the reports after the failing step
                    // are skipped.
                    JSONArray opewaynumArray = new JSONArray("[" + AppActivity.opewaynum + "]");
                    JSONObject uniqJson = new JSONObject();
                    uniqJson.put("opewaynum", opewaynumArray);
                    //去重
                    GlDataManager.thinking.user_uniqAppend(uniqJson);
                    JSONObject userSetJson = new JSONObject();
                    userSetJson.put("s_user_opewaynum", AppActivity.opewaynum);
                    GlDataManager.thinking.user_set(userSetJson);
                    // The profile is also set through DataTesterHelper only when
                    // PushHelper.isHsPushNum() is true.
                    if (PushHelper.isHsPushNum()) {
                        DataTesterHelper.profileSet(uniqJson);
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void wayNum9999(String spKey, String portal) {
        // Does nothing when a plan number already exists, so it never overwrites one.
        if (TextUtils.isEmpty(AppActivity.opewaynum)) {
            AppActivity.opewaynum = "9999";
            try {
                    JSONArray opewaynumArray = new JSONArray("[" + AppActivity.opewaynum + "]");
                    JSONObject uniqJson = new JSONObject();
                    uniqJson.put("opewaynum", opewaynumArray);
                    //去重
                    GlDataManager.thinking.user_uniqAppend(uniqJson);
                    JSONObject userSetJson = new JSONObject();
                    userSetJson.put("s_user_opewaynum", AppActivity.opewaynum);
                    GlDataManager.thinking.user_set(userSetJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (PORTAL_9_NEW_USER.equals(portal)) {
                new StringBuilder().append("new user 走到兜底策略 ").append(AppActivity.opewaynum);
            }
            // Persists "9999" under the caller's key; checkWayNum treats that value like empty, so
            // an assigned group can still replace it later.
            VSPUtils.getInstance().getMMKV().putString(spKey, AppActivity.opewaynum);
        }
    }
}
