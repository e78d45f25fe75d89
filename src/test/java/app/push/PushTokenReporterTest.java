/*
 * Tests that PushTokenReporter.setPushTokenUserProperty turns a token into the "s_pushtoken" user
 * property and tracks one "s_push_token" event. Each test initialises the data manager and takes
 * the shared ThinkingAnalyticsSDK instance for the same app id. Records and user properties
 * persist across tests in this process, so every assertion compares with values read just before
 * the call.
 */
package app.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.zaldetec.juggle.datareport.core.api.GlDataManager;
import com.zaldetec.juggle.datareport.core.api.LizDataInitConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTokenReporterTest {

    /**
     * The data manager is initialised with the analytics app id and Firebase off, and the shared
     * analytics instance for that same app id is returned. This is the instance whose records the
     * tests inspect.
     */
    private static ThinkingAnalyticsSDK initAnalytics() {
        Context context = RuntimeEnvironment.getApplication();
        LizDataInitConfig config = new LizDataInitConfig();
        config.thinkingAppId = "test-thinking-app";
        config.isInitFirebase = false;
        GlDataManager.init(context, config, null, null);
        return ThinkingAnalyticsSDK.sharedInstance(
                TDConfig.getInstance(context, "test-thinking-app", "https://analytics.example"));
    }

    /**
     * Counts every record with this event name, whatever its properties.
     */
    private static int tracked(ThinkingAnalyticsSDK sdk, String name) {
        int count = 0;
        for (JSONObject r : sdk.getRecords()) {
            if (name.equals(r.optString("#event_name"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aNewPushTokenBecomesAUserPropertyAndIsReported() throws Exception {
        ThinkingAnalyticsSDK sdk = initAnalytics();

        // Baseline count: the other test may already have added records to the shared instance.
        int before = tracked(sdk, "s_push_token");

        PushTokenReporter.setPushTokenUserProperty("fcm-token-1");

        assertEquals("fcm-token-1", sdk.getUserProperties().getString("s_pushtoken"));
        assertEquals(before + 1, tracked(sdk, "s_push_token"));
    }

    @Test
    public void anEmptyTokenIsIgnored() {
        ThinkingAnalyticsSDK sdk = initAnalytics();

        // "none" stands for an absent property, so the check holds both when no token was ever set
        // and when one was set earlier.
        String tokenBefore = sdk.getUserProperties().optString("s_pushtoken", "none");
        int before = tracked(sdk, "s_push_token");

        PushTokenReporter.setPushTokenUserProperty("");

        // An empty token leaves both the property and the event count as they were.
        assertEquals(tokenBefore, sdk.getUserProperties().optString("s_pushtoken", "none"));
        assertEquals(before, tracked(sdk, "s_push_token"));
    }
}
