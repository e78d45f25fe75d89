/*
 * Checks that the screenshot listener reports an analytics event for a user in the stored
 * experiment group only while an activity is in front, and only once per burst of media changes.
 * It initialises the data layer and ThinkingAnalytics and stores the group in MMKV. It then starts
 * the listener and simulates new images by notifying a MediaStore content change, counting
 * matching records in the SDK.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.zaldetec.juggle.common.utils.AdConfigStore;
import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.LizDataInitConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The screenshot monitor that the remote config starts for the users of its test group. */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotExperimentTest {

    private static final String EVENT = "game_setting_gaming_screenshot_click";

    /**
     * Counts records whose event name is the screenshot event; other events in the SDK's record
     * list are ignored.
     */
    private static int tracked(ThinkingAnalyticsSDK sdk) {
        int count = 0;
        for (JSONObject r : sdk.getRecords()) {
            if (EVENT.equals(r.optString("#event_name"))) {
                count++;
            }
        }
        return count;
    }

    private static void newImage(Context context) {
        Uri image = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "101");
        // Notifying the change on an image row reaches content observers registered for the images
        // collection; the idle lets their callbacks run.
        context.getContentResolver().notifyChange(image, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewImageWhileTheGameIsInFrontIsReportedOnceAsAScreenshot() {
        Context context = RuntimeEnvironment.getApplication();
        LizDataInitConfig config = new LizDataInitConfig();
        config.thinkingAppId = "test-thinking-app";
        config.isInitFirebase = false;
        GlDataManager.init(context, config, null, null);
        ThinkingAnalyticsSDK sdk = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(context, "test-thinking-app", "https://analytics.example"));
        // The group value is stored before the listener starts, so it is in place when the start
        // reads the experiment.
        AdConfigStore.getInstance().getMmkv().putString("key_sp_screenshot_experiment", "screenshot_group1");

        ScreenshotExperiment.startScreenshotListener();
        // in the background nothing is reported
        newImage(context);
        assertEquals(0, tracked(sdk));

        // Setting up the activity moves it to resumed, which puts the game in front for the next
        // notifications.
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        newImage(context);
        // a burst of changes within half a second counts once
        newImage(context);
        assertEquals(1, tracked(sdk));

        ScreenshotExperiment.stopScreenshotListener();
        // Stopping the listener and destroying the activity keep the observer and the foreground
        // state from reaching later tests.
        game.pause().stop().destroy();
    }
}
