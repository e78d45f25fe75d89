/*
 * Runs a screenshot experiment. Each user is assigned to a group once, and only group1 watches the
 * external images store for changes while the app is in the foreground. getScreenshotGroup draws
 * and stores the group on first use. startScreenshotListener and stopScreenshotListener register
 * and unregister the observer for group1 only. Each reported change becomes one screenshot click
 * event, at most one per 500 ms. The observer, the resolver and the last report time are static
 * and shared by all callers.
 */
package utils;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.common.utils.EventParamBuilder;
import com.zaldetec.juggle.common.utils.StringUtils;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;

import org.cocos2dx.javascript.DemokApplication;
import org.json.JSONObject;

public class ScreenshotExperiment {
    private static ContentObserver contentObserver;
    private static ContentResolver contentResolver;
    private static final Uri screenshotUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static long lastClickTime = 0L;


    public static String getScreenshotGroup() {
        String group = AdConfigStore.getInstance().getMmkv().getString("key_sp_screenshot_experiment", "");
        if (StringUtils.isEmpty(group)) {
            // Math.random() * 100 lies in [0, 100). A value below 10 gives group1, 10 up to but
            // not including 20 gives group2, and anything higher gives no group; for example, 15.3
            // gives group2. Both experiment groups are also appended to the user's s_cen_waynum
            // property.
            double random = Math.random() * 100;
            if (random < 10) {
                group = "screenshot_group1";
                GlDataManager.thinking.user_uniqAppend(new EventParamBuilder().putArray("s_cen_waynum", group).build());
                new StringBuilder().append("进入组1 开启截屏监听实验 random").append(random); //组1
            } else if (random < 20) {
                group = "screenshot_group2";
                GlDataManager.thinking.user_uniqAppend(new EventParamBuilder().putArray("s_cen_waynum", group).build());
            } else {
                group = "screenshot_no_group";
            }
            // The no-group value is stored as well, so later calls never draw again and a user
            // stays in one group.
            AdConfigStore.getInstance().getMmkv().putString("key_sp_screenshot_experiment", group);
        }
        return group;
    }


    private static void registerObserver() {
        try {
            // A handler on the main looper makes onChange run on the main thread.
            contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, @Nullable Uri uri) {
                    super.onChange(selfChange, uri);

                    // Every non-null change under the images store counts as a screenshot, but
                    // only while the app is in the foreground.
                    if (uri != null) {
                        if (DemokApplication.isAppInForeground()) {
                            onScreenshot();
                        }
                    }
                }
            };

            contentResolver = DemokApplication.appContext.getContentResolver();

            // true also watches descendant URIs, so changes to individual image rows trigger
            // onChange.
            contentResolver.registerContentObserver(screenshotUri, true, contentObserver);

        } catch (Exception e) {
            reportError("register_content_observer_failure", e.getMessage());
        }

    }

    private static void reportError(String stage, String msg) {
        EventParamBuilder builder = new EventParamBuilder();
        builder.put("s_stage", stage);
        builder.put("s_catch_msg", msg);
        builder.put("s_catch_code", "8000");
        GlDataManager.thinking.eventTracking("s_app_listener_catch", builder.build());
    }

    public static void startScreenshotListener() {
        if (StringUtils.isEqual("screenshot_group1", getScreenshotGroup())) {
            registerObserver();
        }
    }

    public static void stopScreenshotListener() {
        if (StringUtils.isEqual("screenshot_group1", getScreenshotGroup())) {
            unregisterObserver();
        }
    }

    private static void unregisterObserver() {
        try {
            if (contentResolver != null && contentObserver != null) {
                contentResolver.unregisterContentObserver(contentObserver);
            }
        } catch (Exception e) {
            reportError("unregister_content_observer_failure", e.getMessage());
        }

    }

    static void onScreenshot() {
        reportScreenshot();
    }

    private static void reportScreenshot() {
        long currentTime = System.currentTimeMillis();
        // Changes within 500 ms of the last report are dropped. For example, events at 0, 300 and
        // 700 ms report at 0 and 700, because a dropped event does not move lastClickTime.
        if (currentTime - lastClickTime < 500) {
            return;
        }

        lastClickTime = currentTime;
        try {
            GlDataManager.thinking.eventTracking("game_setting_gaming_screenshot_click", new JSONObject());
        } catch (Exception e) {

        }
    }
}
