/*
 * Starts the game activity under Robolectric and reads its analytics records to check the
 * s_app_detect event's oid_b property. It should be "1" when the package manager resolves an app
 * for the OIDB action intent, and "0" when nothing resolves it. Each test builds a fresh activity,
 * so the check runs at that activity's start.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start's check whether the device holds an app answering the OIDB action. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    /**
     * The intent action the first test registers an app for; a ResolveInfo added for an Intent
     * with this action is what makes the start report "1".
     */
    private static final String OIDB = "com.android.intent.action.OIDB";

    @Before
    public void noAdIdService() {
        // The activity start can bind the advertising-ID service; declaring its action unbindable
        // makes Robolectric refuse that bind in every test.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(
                "com.google.android.gms.ads.identifier.service.START");
    }

    private static String detectedAtStart() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the work the start posted to the main looper, so the detection event is recorded
        // before the records are read.
        shadowOf(Looper.getMainLooper()).idle();
        ThinkingAnalyticsSDK thinking = ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(game, "YOUR_TA_APP_ID", "https://analytics.example"));
        String found = null;
        // Keeps the oid_b value of the last s_app_detect record; the result stays null when there
        // is no such record or the record has no oid_b.
        for (JSONObject record : thinking.getRecords()) {
            if ("s_app_detect".equals(record.optString("#event_name"))) {
                found = record.getJSONObject("properties").optString("oid_b", null);
            }
        }
        return found;
    }

    @Test
    public void theStartReportsAnInstalledOidbApp() throws Exception {
        ResolveInfo oidbApp = new ResolveInfo();
        oidbApp.activityInfo = new ActivityInfo();
        oidbApp.activityInfo.packageName = "com.example.oidb";
        oidbApp.activityInfo.name = "com.example.oidb.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(OIDB), oidbApp);

        assertEquals("1", detectedAtStart());
    }

    @Test
    public void withoutOneTheStartReportsZero() throws Exception {
        assertEquals("0", detectedAtStart());
    }
}
