/*
 * Checks that an in-app review request ends with the right callback code and the right analytics
 * record, depending on whether the Play Store package is installed. setUp starts GlDataManager
 * with a ThinkingData app id and takes the shared ThinkingAnalyticsSDK for that same id, so the
 * test can read back the events the review flow recorded. Each test calls TAppReviewManager.action
 * and drains the main looper. It then compares the callback code with the status of the last
 * s_app_review_end event.
 */
package com.zaldetec.juggle.social.appreview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.LizDataInitConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TAppReviewManagerTest {

    private ThinkingAnalyticsSDK thinking;
    /**
     * A one-element array, so the callback lambda can store the code it is given while capturing
     * only a final field. It holds null until a callback arrives.
     */
    private final String[] status = new String[1];

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        LizDataInitConfig config = new LizDataInitConfig();
        config.thinkingAppId = "test-thinking-app";
        config.isInitFirebase = false;
        GlDataManager.init(context, config, null, null);
        thinking = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(context, "test-thinking-app", "https://analytics.example"));
    }

    /**
     * Scans every recorded event and keeps the status of the last s_app_review_end one, so an
     * earlier review in the same run cannot decide the result. Returns null when no such event was
     * recorded.
     */
    private String lastReviewEndStatus() {
        String last = null;
        for (JSONObject record : thinking.getRecords()) {
            if ("s_app_review_end".equals(record.optString("#event_name"))) {
                last = record.optJSONObject("properties").optString("s_app_review_status");
            }
        }
        return last;
    }

    private void review(Activity activity) {
        new TAppReviewManager().action(activity, SReviewType.In_Review, Boolean.FALSE,
                (code, msg) -> status[0] = code);
        // Runs whatever the action posted to the main looper before the asserts read status[0].
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inAppReviewRunsThroughThePlayStoreFlow() {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        // Registering com.android.vending with the shadow package manager is what separates this
        // test from the next one, which leaves it out and expects InReviewFail with status fail.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playStore);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        review(activity);

        assertEquals("InReviewEnd", status[0]);
        assertEquals("success", lastReviewEndStatus());
    }

    @Test
    public void inAppReviewWithoutPlayStoreFailsAndSaysSo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        review(activity);

        assertEquals("InReviewFail", status[0]);
        assertEquals("fail", lastReviewEndStatus());
    }
}
