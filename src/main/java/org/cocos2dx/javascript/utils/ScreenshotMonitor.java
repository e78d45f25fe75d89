/*
 * Runs a screenshot-reporting experiment. getUserExperimentGroup assigns each user once to one of
 * three groups and persists the choice in MMKV. start registers a media observer only for the
 * reporting group, and stop unregisters it the same way. The observer, running on the main looper,
 * reports an analytics event when image media changes while the app is in front. The static fields
 * hold the observer, its resolver and the last report time shared by these calls.
 */
package org.cocos2dx.javascript.utils;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.zaldetec.juggle.common.utils.JsonBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.common.utils.VSPUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONObject;

public class ScreenshotMonitor {

    private static final String SCREEN_SHOT_GROUP1 = "screenshot_group1"; // 实验组 需要开启截屏监听上报
    private static final String SCREEN_SHOT_GROUP2 = "screenshot_group2"; // 对照组 不上报
    private static final String SCREEN_SHOT_NO_GROUP = "screenshot_no_group"; // 用户不参与截屏实验

    /**
     * Registered with notifyForDescendants true, so changes to any item under the external images
     * collection trigger onChange.
     */
    private static final Uri IMAGE_CONTENT_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private static final String KEY_SP_SCREENSHOT_EXPERIMENT = "key_sp_screenshot_experiment";
    private static final String S_CENTER_WAY_NUM = "s_cen_waynum";
    private static final String TAG = "ScreenshotMonitor";
    private static final String EVENT_NAME = "game_setting_gaming_screenshot_click";

    private static ContentObserver mediaContentObserver = null;
    private static ContentResolver mediaResolver;
    private static long lastTimeMillis;

    public static String getUserExperimentGroup() {
        // A stored value always wins, so the random draw happens only on the first call.
        String group = VSPUtils.getInstance().getMMKV().getString(KEY_SP_SCREENSHOT_EXPERIMENT, "");
        if (!StringUtils.isEmpty(group)) {
            return group;
        }
        // Draws a value from 0 up to 100. For example, 7.2 gives group1, 15.3 gives group2 and
        // 42.0 gives no group. Only the two experiment groups are tagged on the user through
        // user_uniqAppend, once at assignment.
        double random = Math.random() * 100;
        if (random < 10.0) {// 10%
            group = SCREEN_SHOT_GROUP1;
            GlDataManager.thinking.user_uniqAppend(new JsonBuilder()
                    .putArray(S_CENTER_WAY_NUM, new String[]{SCREEN_SHOT_GROUP1})
                    .builder());
        } else if (random < 20.0) {// 10%
            group = SCREEN_SHOT_GROUP2;
            GlDataManager.thinking.user_uniqAppend(new JsonBuilder()
                    .putArray(S_CENTER_WAY_NUM, new String[]{SCREEN_SHOT_GROUP2})
                    .builder());
        } else {// 80%
            group = SCREEN_SHOT_NO_GROUP;
        }
        VSPUtils.getInstance().getMMKV().putString(KEY_SP_SCREENSHOT_EXPERIMENT, group);

        return group;
    }

    private static void registerContentObserver() {
        try {
            // onChange fires for any image insert or edit, not only screenshots; a null uri, or
            // the app being in the background, is ignored.
            mediaContentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, @Nullable Uri uri) {
                    super.onChange(selfChange, uri);
                    if (uri != null && DemokApplication.getAppInFront()) {
                        onScreenshotDetected();
                    }
                }
            };
            mediaResolver = DemokApplication.mAppContext.getContentResolver();
            mediaResolver.registerContentObserver(IMAGE_CONTENT_URI, true, mediaContentObserver);
        } catch (Exception e) {
            reportException("register_content_observer_failure", e.getMessage());
        }
    }

    // onChange 可能被同一操作触发多次，增加500ms限制避免同一操作数据上报多次。
    private static void reportData() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: reports at 1000 ms, drops a call at 1300 ms, and reports again at 1600 ms,
        // because the gap is measured from the last report sent. lastTimeMillis starts at 0, so
        // the first call always passes.
        if ((currentTimeMillis - lastTimeMillis) < 500) {
            return;
        }
        lastTimeMillis = currentTimeMillis;
        try {
            // Tracking errors are swallowed so an observer callback never throws.
            GlDataManager.thinking.eventTracking(EVENT_NAME, new JSONObject());
        } catch (Exception e) {
        }
    }

    private static void reportException(String stage, String msg) {
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.put("s_stage", stage);
        jsonBuilder.put("s_catch_msg", msg);
        // Every failure event carries the same fixed catch code, and the stage tells register and
        // unregister failures apart.
        jsonBuilder.put("s_catch_code", "6782");
        GlDataManager.thinking.eventTracking("s_app_listener_catch", jsonBuilder.builder());
    }


    /**
     * 根据组别决定是否开启截屏检测
     */
    public static void start() {
        // Assigns a group if none is stored yet. Only group1 registers; the other groups do
        // nothing.
        String userExperimentGroup = getUserExperimentGroup();
        if (StringUtils.equals(SCREEN_SHOT_GROUP1, userExperimentGroup)) {
            registerContentObserver();
        }
    }

    public static void stop() {
        String userExperimentGroup = getUserExperimentGroup();
        // Resolves the group the same way start does, so unregistering happens only for the group
        // that registered.
        if (StringUtils.equals(SCREEN_SHOT_GROUP1, userExperimentGroup)) {
            unregisterContentObserver();
        }
    }

    private static void unregisterContentObserver() {
        try {
            // The null checks cover stop being called when registration never happened or threw.
            if (mediaResolver != null && mediaContentObserver != null) {
                mediaResolver.unregisterContentObserver(mediaContentObserver);
            }
        } catch (Exception e) {
            reportException("unregister_content_observer_failure", e.getMessage());
        }
    }

    /**
     * Routes every detection through the 500 ms debounce in reportData.
     */
    static void onScreenshotDetected() {
        reportData();
    }
}
